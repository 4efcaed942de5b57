package com.lormevio.data;

public class HemaiUser {

	private String aunum;
	private String allc;
	private String gid;
	private String rnickid;
	private String nickId;
	private String twMoney;
	private String winTimes;

	public void setAunum(String aunum) {
		this.aunum = aunum;
	}

	public void setAllc(String allc) {
		this.allc = allc;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setRnickid(String rnickid) {
		this.rnickid = rnickid;
	}

	public void setNickId(String nickId) {
		this.nickId = nickId;
	}

	public void setNickid(String nickId) {
		setNickId(nickId);
	}

	public void setTwMoney(String twMoney) {
		this.twMoney = twMoney;
	}

	public void setTwmoney(String twMoney) {
		setTwMoney(twMoney);
	}

	public void setWinTimes(String winTimes) {
		this.winTimes = winTimes;
	}

	public String getNickId() {
		return nickId;
	}

	public String getGid() {
		return gid;
	}

	public String getAunum() {
		return aunum;
	}

	public String getAllc() {
		return allc;
	}

	public String getTwMoney() {
		return twMoney;
	}

	public String getWinTimes() {
		return winTimes;
	}
}
