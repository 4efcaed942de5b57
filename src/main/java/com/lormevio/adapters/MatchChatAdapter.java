package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.ChatMessage;
import com.wccp.hzdlt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Chat of a match: the sender and time, and the message.
 */
public class MatchChatAdapter extends ListDataAdapter<ChatMessage> {

	private LayoutInflater mInflater;

	public MatchChatAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void resetData(List<ChatMessage> datas) {
		replaceData(datas);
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
