package com.lormevio.data;

public class KuaipinChartItem {

	private String rank;
	private String nickId;
	private String money;

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setNickId(String nickId) {
		this.nickId = nickId;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/** Rank number. */
	public String a() {
		return rank;
	}

	/** Winner's nick name. */
	public String b() {
		return nickId;
	}

	/** Prize money. */
	public String c() {
		return money;
	}
}
