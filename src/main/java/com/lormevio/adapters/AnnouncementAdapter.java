package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.data.Announcement;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * Announcement list: the title, with the date on the line below. The screens open the url of the
 * tapped row themselves.
 */
public class AnnouncementAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Announcement> mList;

	public AnnouncementAdapter(Context context, List<Announcement> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		Announcement item = mList.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getTitle());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText(item.getDate());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText("");
		return convertView;
	}
}
