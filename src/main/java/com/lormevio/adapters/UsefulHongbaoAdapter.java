package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.MoneyRecord;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * Red packets the order can use: name, balance and expiry. A tap picks a packet; a second tap on it clears the pick.
 */
public class UsefulHongbaoAdapter extends ListDataAdapter<MoneyRecord> {

	private LayoutInflater mInflater;

	private int mSelectedItem = -1;

	public UsefulHongbaoAdapter(Context context, List<MoneyRecord> datas) {
		mInflater = LayoutInflater.from(context);
		if (datas != null) {
			mDatas.addAll(datas);
		}
	}

	/**
	 * The picked packet's position, -1 for none.
	 */
	public int getSelectedItem() {
		return mSelectedItem;
	}

	public void setSelectedItem(int position) {
		mSelectedItem = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		MoneyRecord item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getRpName());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText("可用" + item.getKymoney() + "元");
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText("有效期至" + item.getCddate());
		convertView.setBackgroundColor(position == mSelectedItem ? 0xfffde8e8 : 0xffffffff);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectedItem = mSelectedItem == position ? -1 : position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
