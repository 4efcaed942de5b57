package com.lormevio.adapters;

import android.widget.BaseAdapter;

import com.lormevio.data.LotteryFootBall;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the ticket adapters of the 竞彩 confirm screen. An adapter holds the matches the user
 * picked and the picks per match, and hands them back to the screen: the matches and picks to
 * write back to the buy screen, the 胆 (banker) matches, and the odds lists the award range is
 * computed from.
 */
public abstract class AbstractTouzhuAdapter extends BaseAdapter {

	/**
	 * The picks per match, keyed by match item id, in the buy screen's format (the one
	 * FbBuycenterFragment.mSeletcedMatchIds and BBFragment.SELECTED_MATCHES_ID hold):
	 * 胜平负/让球 "310"-style characters; 比分 "win|draw|lose" groups of positions ("0,2||1");
	 * 总进球 goal counts ("0,2"); 半全场 positions ("0,4"); 混投 "SPF|RQSPF;CBF;JQS;BQC";
	 * basketball "TYPE=code/code" joined by "+".
	 */
	protected HashMap<String, String> mSelects = new HashMap<String, String>();

	/**
	 * The number of matches on the ticket (the 单关 adapter counts its bet items).
	 */
	public abstract int getSelectedMatches();

	/**
	 * Takes the chosen way ("2串1,3串1", "单关" …), which bounds how many 胆 matches may be set.
	 */
	public abstract void setDanSize(String danStr);

	/**
	 * The item ids of the matches set as 胆.
	 */
	public abstract ArrayList<String> getDanData();

	public abstract ArrayList<LotteryFootBall> getSelectMes();

	/**
	 * The lowest award of one winning bet at multiple 1, "0.00" form.
	 */
	public abstract String getMinWinValue();

	/**
	 * The highest picked odds of each match that is not a 胆.
	 */
	public abstract ArrayList<Float> getMaxSps();

	public abstract ArrayList<Float> getDanMaxSps();

	public abstract ArrayList<Float> getDanMinSps();

	/**
	 * The lowest picked odds of each match that is not a 胆.
	 */
	public abstract ArrayList<Float> getMinSpsWithOutDan();

	/**
	 * The lowest picked odds of every match.
	 */
	public abstract ArrayList<Float> getMinSps();

	/**
	 * All picked odds of every match, one array a match.
	 */
	public abstract ArrayList<Float[]> getMaxArray();

	public abstract HashMap<String, LotteryFootBall> getSelectedMatchMap();

	public abstract HashMap<String, String> getSelectedIds();
}
