package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.MatchData;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * Past meetings of a team: the teams, the score, league and date.
 */
public class FightAdapter extends ListDataAdapter<MatchData> {

	private LayoutInflater mInflater;

	public FightAdapter(LayoutInflater inflater, List<MatchData> datas, String teamId) {
		mInflater = inflater;
		resetData(datas);
	}

	public void resetData(List<MatchData> datas) {
		replaceData(datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		MatchData item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getHostName() + " VS " + item.getGuestName());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText(item.getHostScore() + ":" + item.getGuestScore());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText(item.getMatchName() + "  " + item.getMatchTime());
		return convertView;
	}
}
