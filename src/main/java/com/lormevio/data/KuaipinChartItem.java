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
	public String getRank() {
		return rank;
	}

	/** Winner's nick name. */
	public String getNickId() {
		return nickId;
	}

	/** Prize money. */
	public String getMoney() {
		return money;
	}
}
