package com.lormevio.data;

public class LotteryBeiShuLimit {

	private String id;
	private int ver;
	private String lotteryId;
	private String betType;
	private String playType;
	private String minBeiShu;
	private String defaultBeiShu;
	private String maxBeiShu;

	public String getId() {
		return id;
	}

	public int getVer() {
		return ver;
	}

	public String getLotteryId() {
		return lotteryId;
	}

	public String getBetType() {
		return betType;
	}

	public String getPlayType() {
		return playType;
	}

	public String getMinBeiShu() {
		return minBeiShu;
	}

	public String getDefaultBeiShu() {
		return defaultBeiShu;
	}

	public String getMaxBeiShu() {
		return maxBeiShu;
	}


	public LotteryBeiShuLimit(String lotteryId, String betType, String id, int ver, String playType,
			String minBeiShu, String maxBeiShu, String defaultBeiShu) {
		this.lotteryId = lotteryId;
		this.betType = betType;
		this.id = id;
		this.ver = ver;
		this.playType = playType;
		this.minBeiShu = minBeiShu;
		this.maxBeiShu = maxBeiShu;
		this.defaultBeiShu = defaultBeiShu;
	}

	@Override
	public String toString() {
		return id + "[" + minBeiShu + "," + maxBeiShu + "," + defaultBeiShu + "]";
	}
}
