package com.lormevio.data;

public class BetRecord {

	private String xid;
	private String uid;
	private String gg;
	private String zs;
	private String money;
	private String hid;
	private String betMoney;
	private String buyId;

	public void setXid(String xid) {
		this.xid = xid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setGg(String gg) {
		this.gg = gg;
	}

	public void setZs(String zs) {
		this.zs = zs;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setBetMoney(String betMoney) {
		this.betMoney = betMoney;
	}

	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}

	/** Buy id of the order behind the row. */
	public String getBuyId() {
		return buyId;
	}

	/** Bet money, shown up to its decimal point. */
	public String getBetMoney() {
		return betMoney;
	}

	/** Project id; empty for a row that cannot be opened. */
	public String getHid() {
		return hid;
	}

	/** Rank number. */
	public String getXid() {
		return xid;
	}

	/** User name. */
	public String getUid() {
		return uid;
	}

	/** Prize money. */
	public String getMoney() {
		return money;
	}
}
