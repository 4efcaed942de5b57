/*
 * Binds KuaipinChartItem entries as chart rows showing rank, nickname and winnings, with
 * alternating row backgrounds. setChartList copies in a new list and clearChartList empties it;
 * neither calls notifyDataSetChanged, so callers must notify to refresh.
 */
package com.lormevio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.data.KuaipinChartItem;
import com.wccp.hzdlt.R;

import java.util.ArrayList;

public class KuaipinChartAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList< KuaipinChartItem> mCharList;
	private static final String TAG = "KuaipinChartAdapter";
	private static final boolean DEBUG = false;
	public KuaipinChartAdapter(LayoutInflater layoutInflater) {
		mInflater = layoutInflater;
		mCharList = new ArrayList< KuaipinChartItem>();
	}

	@Override
	public int getCount() {
		return mCharList.size();
	}

	/**
	 * Returns null, so items are read only inside getView.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KuaipinChartViewHolder holder;
		if (convertView == null) {
			holder = new KuaipinChartViewHolder();
			convertView = mInflater.inflate(R.layout.kuaipin_chart_item, null);
			holder.num = (TextView) convertView.findViewById(R.id.kuaipin_chart_item_num);
			holder.username = (TextView) convertView.findViewById(R.id.kuaipin_chart_item_username);
			holder.award = (TextView) convertView.findViewById(R.id.kuaipin_chart_item_award);

			convertView.setTag(holder);
		} else {
			holder = (KuaipinChartViewHolder) convertView.getTag();
		}
		
		holder.num.setText( mCharList.get(position).getRank());
		holder.username.setText(mCharList.get(position).getNickId());
		// The currency mark is appended to the raw money text, so "8" shows as "8元".
		holder.award.setText(mCharList.get(position).getMoney()+"元");
		// Even positions get the chart background colour and odd ones white, so positions 0, 2 and
		// 4 are shaded; both branches set it because rows are recycled.
		if(position%2==0){
			convertView.setBackgroundResource(R.color.chart_itembg_color);
		}else{
			convertView.setBackgroundResource(R.color.white);
		}
		return convertView;
	}


	/**
	 * The argument's entries are copied, so changing that list later has no effect on the chart.
	 */
	public void setChartList( ArrayList< KuaipinChartItem> mCharList) {
		this.mCharList.clear();
		this.mCharList.addAll(mCharList);
	}
	public void clearChartList() {
		this.mCharList.clear();
	}

	private class KuaipinChartViewHolder {
		private TextView num;
		private TextView username;
		private TextView award;
	}


}
