package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.SpOddsItem;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * The changes of one company's odds: time, then win, draw and lose. Type 3 (the handicap) shows
 * only the middle column, the 盘口.
 */
public class SpChangeDetailAdapter extends ListDataAdapter<SpOddsItem> {

	private LayoutInflater mInflater;
	private int mType;

	public SpChangeDetailAdapter(Context context, int type) {
		mInflater = LayoutInflater.from(context);
		mType = type;
	}

	public void updateData(List<SpOddsItem> datas) {
		replaceData(datas);
	}

	public void clearData() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_odds_row, parent, false);
		}
		SpOddsItem item = mDatas.get(position);
		int sides = mType == 3 ? View.GONE : View.VISIBLE;
		((TextView) ViewFinder.findView(convertView, R.id.tv_odds_name)).setText(item.getTime());
		TextView win = (TextView) ViewFinder.findView(convertView, R.id.tv_odds_1);
		win.setVisibility(sides);
		win.setText(item.getSheng());
		((TextView) ViewFinder.findView(convertView, R.id.tv_odds_2)).setText(item.getPing());
		TextView lose = (TextView) ViewFinder.findView(convertView, R.id.tv_odds_3);
		lose.setVisibility(sides);
		lose.setText(item.getFu());
		return convertView;
	}
}
