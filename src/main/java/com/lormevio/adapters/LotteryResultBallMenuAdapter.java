package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wccp.hzdlt.R;

/**
 * A grid of play names in the 竞彩足球 play menu; the current play is marked.
 */
public class LotteryResultBallMenuAdapter extends BaseAdapter {

	private String[] mNames;
	private LayoutInflater mInflater;
	private int mSelectedItem = -1;

	public LotteryResultBallMenuAdapter(String[] names, Context context) {
		mNames = names;
		mInflater = LayoutInflater.from(context);
	}

	public void setSelectedItem(int position) {
		mSelectedItem = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNames.length;
	}

	@Override
	public Object getItem(int position) {
		return mNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_menu_item, parent, false);
		}
		TextView name = (TextView) ViewFinder.findView(convertView, R.id.tv_adapter_menu);
		name.setText(mNames[position]);
		boolean selected = position == mSelectedItem;
		name.setSelected(selected);
		name.setBackgroundColor(selected ? 0xffe03c3c : 0xffeeeeee);
		name.setTextColor(selected ? 0xffffffff : 0xff333333);
		return convertView;
	}
}
