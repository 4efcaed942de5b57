package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.LotteryRecord;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * The picks of a number-game order on the pay screen: one row per saved pick, its codes.
 */
public class DingdanCodeAdapter extends ListDataAdapter<LotteryRecord> {

	private LayoutInflater mInflater;

	/**
	 * Set on each row with the row's position as tag; null when rows can't be removed.
	 */
	private View.OnClickListener mDeleteListener;

	public DingdanCodeAdapter(Context context, List<LotteryRecord> records, View.OnClickListener deleteListener) {
		mInflater = LayoutInflater.from(context);
		if (records != null) {
			mDatas.addAll(records);
		}
		mDeleteListener = deleteListener;
	}

	private static String joinCodes(LotteryRecord record) {
		StringBuilder codes = new StringBuilder();
		if (record.getSecondCodes() != null && record.getSecondCodes().length() > 0) {
			codes.append("| ").append(record.getSecondCodes());
		}
		if (record.getThirdCodes() != null && record.getThirdCodes().length() > 0) {
			codes.append(" | ").append(record.getThirdCodes());
		}
		return codes.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		LotteryRecord item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getFirstCodes());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText("");
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText(joinCodes(item));
		if (mDeleteListener != null) {
			convertView.setTag(position);
			convertView.setOnClickListener(mDeleteListener);
		}
		return convertView;
	}
}
