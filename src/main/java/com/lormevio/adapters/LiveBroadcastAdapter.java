package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.LiveBroadcastData;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * The text live of a match: one row per event, its time and text.
 */
public class LiveBroadcastAdapter extends ListDataAdapter<LiveBroadcastData.LiveEvent> {

	private LayoutInflater mInflater;

	public LiveBroadcastAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void updateData(List<LiveBroadcastData.LiveEvent> datas) {
		replaceData(datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		LiveBroadcastData.LiveEvent item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getText());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText(item.getTime());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText("");
		return convertView;
	}
}
