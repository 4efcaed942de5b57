package com.lormevio.data;

public class BetRecord2 {

	private String shareGod;
	private String gid;
	private String pid;
	private String projid;
	private String buyDate;
	private String money;
	private String type;
	private String cast;
	private String istate;
	private String state;
	private String buyId;
	private int cancel;
	private int award;
	private int returnAward;
	private String rmoney;

	public void setShareGod(String shareGod) {
		this.shareGod = shareGod;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setProjid(String projid) {
		this.projid = projid;
	}

	public String getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCast(String cast) {
		this.cast = cast;
	}

	public void setIstate(String istate) {
		this.istate = istate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}

	public void setCancel(int cancel) {
		this.cancel = cancel;
	}

	public void setAward(int award) {
		this.award = award;
	}

	public void setReturnAward(int returnAward) {
		this.returnAward = returnAward;
	}

	public void setRmoney(String rmoney) {
		this.rmoney = rmoney;
	}
}
