package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.ZhRecord;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * The user's chase (追号) orders: date, amount, and periods done of periods planned.
 */
public class ZhuihaoAdapter extends ListDataAdapter<ZhRecord> {

	private LayoutInflater mInflater;

	public ZhuihaoAdapter(Context context, List<ZhRecord> datas) {
		mInflater = LayoutInflater.from(context);
		if (datas != null) {
			mDatas.addAll(datas);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		ZhRecord item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getAdddate());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText(item.getTmoney() + "元");
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText("已追" + item.getSuccess() + "/" + item.getPnums() + "期");
		return convertView;
	}
}
