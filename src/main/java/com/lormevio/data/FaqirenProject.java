package com.lormevio.data;

public class FaqirenProject {

	private String gid;
	private String hid;
	private String nickid;
	private String money;
	private String lnum;
	private String pnum;
	private String aunum;
	private String iorder;
	private String jindu;
	private String views;
	private String gameId;
	private String hallId;
	private String lotteryNum;
	private String playNum;
	private String order;
	private String progress;
	private String rate;

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setNickid(String nickid) {
		this.nickid = nickid;
	}

	public void setNickId(String nickid) {
		setNickid(nickid);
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

	public void setAuNum(String aunum) {
		setAunum(aunum);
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

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setHallId(String hallId) {
		this.hallId = hallId;
	}

	public void setLotteryNum(String lotteryNum) {
		this.lotteryNum = lotteryNum;
	}

	public void setPlayNum(String playNum) {
		this.playNum = playNum;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
