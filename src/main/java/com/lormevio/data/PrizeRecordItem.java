package com.lormevio.data;

public class PrizeRecordItem {

	private String xid;
	private String uid;
	private String prize;
	private String money;
	private String jj;
	private String hid;
	private String buyId;

	public void setXid(String xid) {
		this.xid = xid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setJj(String jj) {
		this.jj = jj;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}
}
