package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.LotteryResultItem;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * Latest draw of each lottery: name, period and date, and the drawn numbers.
 */
public class LotteryResultAdapter extends ListDataAdapter<LotteryResultItem> {

	private LayoutInflater mInflater;

	public LotteryResultAdapter(LayoutInflater inflater, List<LotteryResultItem> datas) {
		mInflater = inflater;
		resetData(datas);
	}

	public void resetData(List<LotteryResultItem> datas) {
		replaceData(datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		LotteryResultItem item = mDatas.get(position);
		// LotteryResultRequest copies the 胜负彩 row as gid 81 and keeps its name.
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText("81".equals(item.getGid()) ? "任选九" : item.getGname());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText("第" + item.getPid() + "期  " + item.getAwardTime());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText(item.getCode());
		return convertView;
	}
}
