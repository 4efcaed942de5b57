package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.BetRecord2;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * The user's bet orders: date, amount and state.
 */
public class TouzhuListAdapter extends ListDataAdapter<BetRecord2> {

	private LayoutInflater mInflater;

	public TouzhuListAdapter(Context context, List<BetRecord2> datas) {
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
		BetRecord2 item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getBuyDate());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText(item.getMoney() + "元");
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText(item.getState());
		return convertView;
	}
}
