package com.lormevio.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.LotteryFootBall;
import com.lormevio.lottery.FbBuycenterFragment;
import com.wccp.hzdlt.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Ticket adapter of the 竞彩 football confirm screen for 胜平负 and 让球胜平负 (positions 0 and 1):
 * one row per match with its picks and odds, a 胆 toggle and a delete button. The other plays
 * extend it and only read their picks differently (readOptions).
 *
 * Picks are "310"-style strings: each character is one outcome, 3 win, 1 draw, 0 loss, reading
 * the odds "3,1,0" of the match.
 */
public class FootBallTouzhuAdapter extends AbstractTouzhuAdapter {

	/**
	 * How the confirm screen hears of changes made in the list.
	 */
	public interface TouzhuBallCallBack {
		/**
		 * A match was removed: the new match count and the count before.
		 */
		void matchCountChange(int selectedMatches, int minMaches);

		/**
		 * A 胆 was set or cleared.
		 */
		void onDanSet();

		/**
		 * The picks changed.
		 */
		void onContentChange();
	}

	/**
	 * One pick: its text and its odds.
	 */
	protected static class TouzhuOption {
		String desc;
		float odds;

		TouzhuOption(String desc, float odds) {
			this.desc = desc;
			this.odds = odds;
		}
	}

	protected LayoutInflater mInflater;
	protected ArrayList<LotteryFootBall> mMatches = new ArrayList<LotteryFootBall>();
	/**
	 * Item ids of the 胆 matches, in the order they were set.
	 */
	protected ArrayList<String> mDans = new ArrayList<String>();
	/**
	 * How many 胆 the chosen way allows: the smallest leg count of its N串1 ways less one, and none
	 * for 单关 or a multi way.
	 */
	protected int mDanSize = 0;
	/**
	 * The fewest legs a bet of the chosen way joins.
	 */
	private int mMinLegs = 1;
	protected TouzhuBallCallBack mCallBack;
	/**
	 * Shows the handicap beside the host.
	 */
	protected boolean mRangqiu;

	public FootBallTouzhuAdapter(LayoutInflater inflater, Collection<LotteryFootBall> matches,
			Map<String, String> selectedIds, TouzhuBallCallBack callBack) {
		mInflater = inflater;
		mCallBack = callBack;
		mRangqiu = FbBuycenterFragment.sDuochuanPos == 1;
		if (matches != null) {
			for (LotteryFootBall match : matches) {
				String value = selectedIds == null ? null : selectedIds.get(match.getItemid());
				if (!TextUtils.isEmpty(value)) {
					mMatches.add(match);
					mSelects.put(match.getItemid(), value);
				}
			}
		}
		Collections.sort(mMatches, new Comparator<LotteryFootBall>() {
			@Override
			public int compare(LotteryFootBall lhs, LotteryFootBall rhs) {
				return lhs.getItemid().compareTo(rhs.getItemid());
			}
		});
	}

	/**
	 * The picks of one match with their odds.
	 */
	protected ArrayList<TouzhuOption> readOptions(LotteryFootBall match, String value) {
		ArrayList<TouzhuOption> options = new ArrayList<TouzhuOption>();
		if (mRangqiu) {
			addSpf(options, value, match.getRqspf(), "让");
		} else {
			addSpf(options, value, match.getSpf(), "");
		}
		return options;
	}

	/**
	 * The team line: number, host and guest, with the handicap for 让球.
	 */
	protected String getMatchTitle(LotteryFootBall match) {
		StringBuilder title = new StringBuilder();
		if (!TextUtils.isEmpty(match.getName())) {
			title.append(match.getName()).append("  ");
		}
		title.append(match.getHn());
		if (mRangqiu && !TextUtils.isEmpty(match.getClose())) {
			title.append("(").append(match.getClose()).append(")");
		}
		title.append(" VS ").append(match.getGn());
		return title.toString();
	}

	static void addSpf(ArrayList<TouzhuOption> options, String value, String odds, String prefix) {
		String[] sps = odds.split(",");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '3') {
				options.add(new TouzhuOption(prefix + "胜", Float.parseFloat(sps[0])));
			} else if (c == '1') {
				options.add(new TouzhuOption(prefix + "平", Float.parseFloat(sps[1])));
			} else if (c == '0') {
				options.add(new TouzhuOption(prefix + "负", Float.parseFloat(sps[2])));
			}
		}
	}

	/**
	 * Scores as "win|draw|lose" groups of positions, e.g. "0,2||1". The odds run over all scores
	 * in that order.
	 */
	static void addCbf(ArrayList<TouzhuOption> options, String value, String odds) {
		String[] sps = odds.split(",");
		String[][] items = { FootballBifenAdapter.win_item, FootballBifenAdapter.ping_item,
				FootballBifenAdapter.lose_item };
		String[] groups = value.split("\\|");
		int offset = 0;
		for (int i = 0; i < groups.length && i < items.length; i++) {
			for (String pos : groups[i].split(",")) {
				if (TextUtils.isEmpty(pos)) continue;
				int p = Integer.parseInt(pos.trim());
				options.add(new TouzhuOption(items[i][p], Float.parseFloat(sps[offset + p])));
			}
			offset += items[i].length;
		}
	}

	/**
	 * Goal counts "0,2,7"; each is the index of its odds.
	 */
	static void addJqs(ArrayList<TouzhuOption> options, String value, String odds) {
		String[] sps = odds.split(",");
		for (String goal : value.split(",")) {
			if (TextUtils.isEmpty(goal)) continue;
			int g = Integer.parseInt(goal.trim());
			options.add(new TouzhuOption(g >= 7 ? "7+球" : g + "球", Float.parseFloat(sps[g])));
		}
	}

	/**
	 * Half/full positions "0,4"; each is the index into FBBqcAdapter.TOUZHU_ITEMS and the odds.
	 */
	static void addBqc(ArrayList<TouzhuOption> options, String value, String odds) {
		String[] sps = odds.split(",");
		for (String pos : value.split(",")) {
			if (TextUtils.isEmpty(pos)) continue;
			int p = Integer.parseInt(pos.trim());
			options.add(new TouzhuOption(FBBqcAdapter.TOUZHU_ITEMS[p], Float.parseFloat(sps[p])));
		}
	}

	private ArrayList<TouzhuOption> optionsOf(LotteryFootBall match) {
		return readOptions(match, mSelects.get(match.getItemid()));
	}

	@Override
	public int getCount() {
		return mMatches.size();
	}

	@Override
	public Object getItem(int position) {
		return mMatches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_touzhu_item, parent, false);
		}
		final LotteryFootBall match = mMatches.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_touzhu_match)).setText(getMatchTitle(match));
		StringBuilder picks = new StringBuilder();
		for (TouzhuOption option : optionsOf(match)) {
			if (picks.length() > 0) {
				picks.append("  ");
			}
			picks.append(option.desc).append(" ").append(option.odds);
		}
		((TextView) ViewFinder.findView(convertView, R.id.tv_touzhu_selection)).setText(picks);

		TextView dan = (TextView) ViewFinder.findView(convertView, R.id.tv_touzhu_dan);
		final boolean isDan = mDans.contains(match.getItemid());
		dan.setSelected(isDan);
		dan.setBackgroundColor(isDan ? 0xffe03c3c : 0xffdddddd);
		dan.setTextColor(isDan ? 0xffffffff : 0xff333333);
		// A 胆 can be set only while the way allows one more.
		dan.setEnabled(isDan || mDans.size() < mDanSize);
		dan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDan) {
					mDans.remove(match.getItemid());
				} else if (mDans.size() < mDanSize) {
					mDans.add(match.getItemid());
				}
				notifyDataSetChanged();
				if (mCallBack != null) mCallBack.onDanSet();
			}
		});
		ViewFinder.findView(convertView, R.id.iv_touzhu_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int before = mMatches.size();
				mMatches.remove(match);
				mSelects.remove(match.getItemid());
				mDans.remove(match.getItemid());
				notifyDataSetChanged();
				if (mCallBack != null) mCallBack.matchCountChange(mMatches.size(), before);
			}
		});
		return convertView;
	}

	@Override
	public int getSelectedMatches() {
		return mMatches.size();
	}

	@Override
	public void setDanSize(String danStr) {
		int size = 0;
		int legs = 1;
		if (!TextUtils.isEmpty(danStr) && !danStr.contains("单关")) {
			int minLegs = Integer.MAX_VALUE;
			boolean free = true;
			for (String way : danStr.split(",")) {
				int index = way.indexOf("串");
				if (index < 1 || !way.endsWith("串1")) {
					free = false;
					break;
				}
				minLegs = Math.min(minLegs, Integer.parseInt(way.substring(0, index)));
			}
			// "1串1" is the screen's mark for no way chosen; it allows no 胆 either.
			if (free && minLegs != Integer.MAX_VALUE) {
				size = minLegs - 1;
			} else if (!free) {
				legs = 2;
			}
		}
		mDanSize = Math.max(0, size);
		mMinLegs = Math.max(legs, mDanSize + 1);
		// A way with fewer legs drops the 胆 set last. The screen recomputes after setting the way.
		while (mDans.size() > mDanSize) {
			mDans.remove(mDans.size() - 1);
		}
		notifyDataSetChanged();
	}

	@Override
	public ArrayList<String> getDanData() {
		ArrayList<String> dans = new ArrayList<String>();
		for (LotteryFootBall match : mMatches) {
			if (mDans.contains(match.getItemid())) {
				dans.add(match.getItemid());
			}
		}
		return dans;
	}

	@Override
	public ArrayList<LotteryFootBall> getSelectMes() {
		return mMatches;
	}

	@Override
	public String getMinWinValue() {
		// The cheapest winning bet joins the lowest odds of the fewest legs the way allows.
		ArrayList<Float> mins = getMinSps();
		Collections.sort(mins);
		int legs = Math.min(mMinLegs, mins.size());
		float value = 2;
		for (int i = 0; i < legs; i++) {
			value *= mins.get(i);
		}
		return new DecimalFormat("0.00").format(value);
	}

	private float max(ArrayList<TouzhuOption> options) {
		float max = 0;
		for (TouzhuOption option : options) {
			max = Math.max(max, option.odds);
		}
		return max;
	}

	private float min(ArrayList<TouzhuOption> options) {
		float min = Float.MAX_VALUE;
		for (TouzhuOption option : options) {
			min = Math.min(min, option.odds);
		}
		return min;
	}

	/**
	 * The max (or min) odds of the 胆 matches (dan true) or of the others.
	 */
	private ArrayList<Float> sps(boolean dan, boolean max) {
		ArrayList<Float> list = new ArrayList<Float>();
		for (LotteryFootBall match : mMatches) {
			if (mDans.contains(match.getItemid()) == dan) {
				ArrayList<TouzhuOption> options = optionsOf(match);
				list.add(max ? max(options) : min(options));
			}
		}
		return list;
	}

	@Override
	public ArrayList<Float> getMaxSps() {
		return sps(false, true);
	}

	@Override
	public ArrayList<Float> getDanMaxSps() {
		return sps(true, true);
	}

	@Override
	public ArrayList<Float> getDanMinSps() {
		return sps(true, false);
	}

	@Override
	public ArrayList<Float> getMinSpsWithOutDan() {
		return sps(false, false);
	}

	@Override
	public ArrayList<Float> getMinSps() {
		ArrayList<Float> list = new ArrayList<Float>();
		for (LotteryFootBall match : mMatches) {
			list.add(min(optionsOf(match)));
		}
		return list;
	}

	@Override
	public ArrayList<Float[]> getMaxArray() {
		ArrayList<Float[]> list = new ArrayList<Float[]>();
		for (LotteryFootBall match : mMatches) {
			ArrayList<TouzhuOption> options = optionsOf(match);
			Float[] odds = new Float[options.size()];
			for (int i = 0; i < odds.length; i++) {
				odds[i] = options.get(i).odds;
			}
			list.add(odds);
		}
		return list;
	}

	@Override
	public HashMap<String, LotteryFootBall> getSelectedMatchMap() {
		HashMap<String, LotteryFootBall> map = new HashMap<String, LotteryFootBall>(mMatches.size());
		for (LotteryFootBall match : mMatches) {
			map.put(match.getItemid(), match);
		}
		return map;
	}

	@Override
	public HashMap<String, String> getSelectedIds() {
		return new HashMap<String, String>(mSelects);
	}
}
