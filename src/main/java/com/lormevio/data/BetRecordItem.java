package com.lormevio.data;

public class BetRecordItem {

	private String xid;
	private String uid;
	private String all;
	private String one;
	private String right;
	private String money;
	private String hid;
	private String buyId;

	public void setXid(String xid) {
		this.xid = xid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAll(String all) {
		this.all = all;
	}

	public void setOne(String one) {
		this.one = one;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}
}
