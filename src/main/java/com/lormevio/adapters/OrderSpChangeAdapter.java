package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.Lottery;
import com.lormevio.data.LotteryGame;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * The matches of a saved order whose odds changed since it was saved: the match, and per play the picks whose odds went up (↑) or down (↓).
 */
public class OrderSpChangeAdapter extends ListDataAdapter<LotteryGame> {

	private LayoutInflater mInflater;

	public OrderSpChangeAdapter(Context context, List<LotteryGame> datas) {
		mInflater = LayoutInflater.from(context);
		if (datas != null) {
			mDatas.addAll(datas);
		}
	}

	private static String changes(LotteryGame game) {
		StringBuilder text = new StringBuilder();
		if (game.getBetItems() != null) {
			for (Lottery.BetItem item : game.getBetItems()) {
				if (text.length() > 0) {
					text.append("\n");
				}
				text.append(item.getWanfa()).append(":");
				if (item.getBetCodes() != null) {
					for (Lottery.BetCode code : item.getBetCodes()) {
						text.append(" ").append(code.getCode()).append(code.isUp() ? "↑" : "↓");
					}
				}
			}
		}
		return text.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		LotteryGame item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getName());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText("");
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText(changes(item));
		return convertView;
	}
}
