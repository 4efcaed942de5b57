/*
 * Lists CreditRecordData rows with a name, amount and date, using a view holder cached in each
 * row's tag. resetData replaces the list and addMore appends to it; neither redraws, so the caller
 * must call notifyDataSetChanged after them.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.data.CreditRecordData;
import com.wccp.hzdlt.R;

import java.util.ArrayList;

public class KamiHistoryAdapter extends BaseAdapter {

	private ArrayList<CreditRecordData> mList;
	private Context mContext;

	public KamiHistoryAdapter(Context c) {
		mContext = c;
		mList = new ArrayList<CreditRecordData>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the position, not the CreditRecordData entry.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KamiHistoryViewHolder holder = null;
		// Only a new row inflates its layout and looks up its views. A recycled row takes the
		// holder from its tag, and all three texts are overwritten below.
		if (convertView == null) {
			holder = new KamiHistoryViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.kami_history_item, null);
			holder.type = (TextView) convertView
					.findViewById(R.id.kami_history_item_type);
			holder.amount = (TextView) convertView
					.findViewById(R.id.kami_history_item_jine);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.kami_history_item_createtime);
			convertView.setTag(holder);
		} else {
			holder = (KamiHistoryViewHolder) convertView.getTag();
		}
		holder.type.setText(mList.get(position).getCrpName());
		// "元" is appended to whatever getMoney() returns, so "50" shows as "50元".
		holder.amount.setText(mList.get(position).getMoney() + "元");
		holder.createTime.setText(mList.get(position).getAddDate());
		return convertView;
	}

	/**
	 * The entries are copied into mList, so changes to the caller's list afterwards are not seen.
	 */
	public void resetData(ArrayList<CreditRecordData> list) {
		mList.clear();
		mList.addAll(list);
	}

	public void addMore(ArrayList<CreditRecordData> list) {
		mList.addAll(list);
	}

	private class KamiHistoryViewHolder {
		TextView type;
		TextView  amount;
		TextView  createTime;
	}
}
