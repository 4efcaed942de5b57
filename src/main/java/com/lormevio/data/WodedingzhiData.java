package com.lormevio.data;

public class WodedingzhiData {

	private String rec;
	private String nickId;
	private String gameId;
	private String owner;
	private String state;
	private String limit;
	private String minMoney;
	private String maxMoney;
	private String addDate;
	private String bMoney;
	private String nums;
	private String tMoney;
	private String iType;
	private String rate;
	private String buy;
	private String itimes;
	private String opTime;

	public void setRec(String rec) {
		this.rec = rec;
	}

	public void setNickId(String nickId) {
		this.nickId = nickId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(String minMoney) {
		this.minMoney = minMoney;
	}

	public String getMaxMoney() {
		return maxMoney;
	}

	public void setMaxMoney(String maxMoney) {
		this.maxMoney = maxMoney;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public String getbMoney() {
		return bMoney;
	}

	public void setbMoney(String bMoney) {
		this.bMoney = bMoney;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public void settMoney(String tMoney) {
		this.tMoney = tMoney;
	}

	public String getiType() {
		return iType;
	}

	public void setiType(String iType) {
		this.iType = iType;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	public String getItimes() {
		return itimes;
	}

	public void setItimes(String itimes) {
		this.itimes = itimes;
	}

	public void setOpTime(String opTime) {
		this.opTime = opTime;
	}
}
