package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.data.ChatMessage;
import com.wccp.hzdlt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Chat of a match: the sender and time, and the message.
 */
public class MatchChatAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ChatMessage> mDatas = new ArrayList<ChatMessage>();

	public MatchChatAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void resetData(List<ChatMessage> datas) {
		mDatas.clear();
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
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
		ChatMessage item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getUserName());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(item.getTime())));
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText(item.getContent());
		return convertView;
	}
}
