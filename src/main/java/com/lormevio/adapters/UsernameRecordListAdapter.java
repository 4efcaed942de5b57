package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.UserNameRecord;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * The accounts logged in on this device: name and login type.
 */
public class UsernameRecordListAdapter extends ListDataAdapter<UserNameRecord> {

	private LayoutInflater mInflater;

	public UsernameRecordListAdapter(Context context, List<UserNameRecord> datas) {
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
		UserNameRecord item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getUserName());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText(item.getTypeName());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText("");
		return convertView;
	}
}
