package com.lormevio.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.data.LotteryResultItem2;
import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of 竞彩足球 matches: match and time, host, score and guest, and the outcome of the play
 * chosen with setSortWay, worked out from the scores (mn/ms host, sn/ss guest, hms/hss half time,
 * lose the handicap). The list handed in is kept, so the caller may refill it and notify.
 */
public class LotteryResultBallAdapter extends BaseAdapter {

	public enum SORT_WAY {
		shengpingfu, rangqiushengpingfu, bifen, zongjinqiu, banquanchang, bdshengpingfu
	}

	protected LayoutInflater mInflater;
	protected List<LotteryResultItem2> mDatas;
	private SORT_WAY mSortWay = SORT_WAY.shengpingfu;

	public LotteryResultBallAdapter(LayoutInflater inflater, List<LotteryResultItem2> datas) {
		mInflater = inflater;
		mDatas = datas != null ? datas : new ArrayList<LotteryResultItem2>();
	}

	public void setSortWay(SORT_WAY way) {
		mSortWay = way;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the rows, or appends them when append is true.
	 */
	public void updateData(List<LotteryResultItem2> datas, boolean append) {
		if (!append) {
			mDatas.clear();
		}
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	/**
	 * "胜", "平" or "负" for the host after adding the handicap to the host's goals.
	 */
	static String spf(int host, int guest, float handicap) {
		float diff = host + handicap - guest;
		return diff > 0 ? "胜" : diff == 0 ? "平" : "负";
	}

	static float handicap(String lose) {
		return TextUtils.isEmpty(lose) ? 0 : Float.parseFloat(lose.trim());
	}

	static boolean hasScore(String a, String b) {
		return !TextUtils.isEmpty(a) && !TextUtils.isEmpty(b) && TextUtils.isDigitsOnly(a.trim())
				&& TextUtils.isDigitsOnly(b.trim());
	}

	/**
	 * The outcome of the current play; "--" while the match has no score.
	 */
	protected String getResultText(LotteryResultItem2 item) {
		if (!hasScore(item.getMs(), item.getSs())) {
			return "--";
		}
		int host = Integer.parseInt(item.getMs().trim());
		int guest = Integer.parseInt(item.getSs().trim());
		switch (mSortWay) {
		case rangqiushengpingfu:
			return "让球" + spf(host, guest, handicap(item.getLose()));
		case bifen:
			return host + ":" + guest;
		case zongjinqiu:
			return (host + guest) + "球";
		case banquanchang:
			if (!hasScore(item.getHms(), item.getHss())) {
				return "--";
			}
			return spf(Integer.parseInt(item.getHms().trim()), Integer.parseInt(item.getHss().trim()), 0)
					+ spf(host, guest, 0);
		case bdshengpingfu:
			return spf(host, guest, handicap(item.getLose()));
		default:
			return spf(host, guest, 0);
		}
	}

	/**
	 * The team line: host first.
	 */
	protected String getTeams(LotteryResultItem2 item) {
		String score = hasScore(item.getMs(), item.getSs()) ? item.getMs() + ":" + item.getSs() : "VS";
		return item.getMn() + "  " + score + "  " + item.getSn();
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
		LotteryResultItem2 item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(item.getMname() + "  " + item.getMt());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText(getResultText(item));
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText(getTeams(item));
		return convertView;
	}
}
