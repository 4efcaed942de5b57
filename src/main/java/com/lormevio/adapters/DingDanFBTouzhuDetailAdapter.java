package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.BonusOptimizeInfo;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * The bets of a bonus-optimised (奖金优化) order: the combination, its way and its multiple.
 */
public class DingDanFBTouzhuDetailAdapter extends ListDataAdapter<BonusOptimizeInfo> {

	private LayoutInflater mInflater;

	public DingDanFBTouzhuDetailAdapter(Context context, String gid, List<BonusOptimizeInfo> datas) {
		mInflater = LayoutInflater.from(context);
		if (datas != null) {
			mDatas.addAll(datas);
		}
	}

	public void updateData(List<BonusOptimizeInfo> datas) {
		replaceData(datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		BonusOptimizeInfo item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getStr());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText(item.getBs() + "倍");
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText(item.getGg());
		return convertView;
	}
}
