package com.lormevio.data;

public class ProjectInfo {

	private String gid;
	private String hid;
	private String nickId;
	private String money;
	private String lnum;
	private String pnum;
	private String aunum;
	private String iorder;
	private String jindu;
	private String views;
	private String isJoin;
	private String rate;

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setNickId(String nickId) {
		this.nickId = nickId;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setLnum(String lnum) {
		this.lnum = lnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public void setAunum(String aunum) {
		this.aunum = aunum;
	}

	public void setIorder(String iorder) {
		this.iorder = iorder;
	}

	public void setJindu(String jindu) {
		this.jindu = jindu;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
