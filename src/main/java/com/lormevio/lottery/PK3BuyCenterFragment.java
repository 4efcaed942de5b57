package com.lormevio.lottery;

import android.os.Bundle;
import android.text.TextUtils;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.LotteryRecord;
import com.lormevio.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 快乐扑克3（58）选号。任选N：从A~K中至少选N张，注数C(n, N)；同花、同花顺选花色，
 * 顺子、豹子、对子选牌型，每个一注。号码为两位数（01起），牌型号码为下面各表的序号。
 */
public class PK3BuyCenterFragment extends NumberBuyFragment {

	public static final String[] DUIZI_TITLE = { "A,A", "2,2", "3,3", "4,4", "5,5", "6,6", "7,7",
			"8,8", "9,9", "10,10", "J,J", "Q,Q", "K,K" };
	public static final String[] BAOZI_TITLE = { "A,A,A", "2,2,2", "3,3,3", "4,4,4", "5,5,5",
			"6,6,6", "7,7,7", "8,8,8", "9,9,9", "10,10,10", "J,J,J", "Q,Q,Q", "K,K,K" };
	public static final String[] SHUNZI_TITLE = { "A,2,3", "2,3,4", "3,4,5", "4,5,6", "5,6,7",
			"6,7,8", "7,8,9", "8,9,10", "9,10,J", "10,J,Q", "J,Q,K", "Q,K,A" };
	private static final String[] CARDS = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J",
			"Q", "K" };
	private static final String[] SUITS = { "黑桃", "红桃", "梅花", "方块" };
	private static final String[] SUIT_SHUNZI = { "黑桃顺子", "红桃顺子", "梅花顺子", "方块顺子" };

	/** 玩法，HappyPoker3Activity.PK3PlayType 的名字，如"renxuan2" */
	private String mPlayType = "renxuan1";
	private BallArea mCards;

	@Override
	protected String getGid() {
		return "58";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("key_play_type"))) {
			mPlayType = getArguments().getString("key_play_type");
		}
	}

	@Override
	protected void initAreas() {
		setPlayType(mPlayType);
	}

	public void setPlayType(String playType) {
		mPlayType = playType;
		String title;
		if (playType.startsWith("tonghua")) {
			title = "选择花色";
		} else if ("shunzi".equals(playType)) {
			title = "选择顺子";
		} else if ("baozi".equals(playType)) {
			title = "选择豹子";
		} else if ("duizi".equals(playType)) {
			title = "选择对子";
		} else {
			title = "至少选择" + getRenxuanCount() + "张";
		}
		String[] labels = labelsOf(playType);
		mCards = new BallArea(title, 1, labels.length, true, false, 0);
		mCards.labels = labels;
		List<BallArea> areas = new ArrayList<BallArea>();
		areas.add(mCards);
		setAreas(areas);
	}

	/** 玩法的牌面，与 Utility.parseLotteryRecords 显示的一致 */
	private static String[] labelsOf(String playType) {
		if ("tonghua".equals(playType)) {
			return SUITS;
		} else if ("tonghuashun".equals(playType)) {
			return SUIT_SHUNZI;
		} else if ("shunzi".equals(playType)) {
			return titles(SHUNZI_TITLE);
		} else if ("baozi".equals(playType)) {
			return titles(BAOZI_TITLE);
		} else if ("duizi".equals(playType)) {
			return titles(DUIZI_TITLE);
		}
		return CARDS;
	}

	/**
	 * 记录中显示的牌面（如"Q K"，继续购买时由 Utility.parseLotteryRecords 填入）换回投注码（如"12 13"），
	 * 不是牌面的照旧。
	 */
	public static String toCodes(String playType, String shown) {
		List<String> labels = Arrays.asList(labelsOf(playType));
		StringBuilder codes = new StringBuilder();
		for (String label : shown.trim().split("\\s+")) {
			int i = labels.indexOf(label);
			codes.append(codes.length() > 0 ? " " : "").append(i < 0 ? label : (i < 9 ? "0" : "") + (i + 1));
		}
		return codes.toString();
	}

	private static String[] titles(String[] source) {
		String[] labels = new String[source.length];
		for (int i = 0; i < source.length; i++) {
			labels[i] = source[i].replace(",", "");
		}
		return labels;
	}

	/** 任选N的N，其他玩法为0 */
	private int getRenxuanCount() {
		if (mPlayType.startsWith("renxuan")) {
			try {
				return Integer.parseInt(mPlayType.substring("renxuan".length()));
			} catch (NumberFormatException e) {
			}
		}
		return 0;
	}

	public void netChangedCallBack(boolean connected) {
		onNetChanged(connected);
	}

	@Override
	protected int countBets() {
		if (mCards == null) {
			return 0;
		}
		int n = getRenxuanCount();
		return n > 0 ? Utility.combination(mCards.size(), n) : mCards.size();
	}

	@Override
	protected String checkPick() {
		int n = Math.max(getRenxuanCount(), 1);
		return mCards.size() < n ? "请至少选择" + n + "个号码" : null;
	}

	/**
	 * firstCodes 为牌面，如"A 5"；下单时由 toCodes 换回号码。
	 */
	@Override
	protected LotteryRecord buildRecord() {
		String code = ActivityNameMapper.getPlayCode(mPlayType);
		LotteryRecord record = new LotteryRecord();
		StringBuilder shown = new StringBuilder();
		for (int n : mCards.picked) {
			shown.append(shown.length() > 0 ? " " : "").append(mCards.labels[n - 1]);
		}
		record.setFirstCodes(shown.toString());
		record.setPlayName(ActivityNameMapper.getPlayName(getGid() + code));
		record.setPlayType(mPlayType);
		return record;
	}

	@Override
	protected boolean isFromTouzhu() {
		return false;
	}

	@Override
	protected int getOldId() {
		return -1;
	}
}
