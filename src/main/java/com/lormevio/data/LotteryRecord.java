package com.lormevio.data;

public class LotteryRecord {

	private String playType;
	private String gid;
	private String firstCodes;
	private String secondCodes;
	private String thirdCodes;
	private String playName;
	private int betCount;
	private String fourthCodes;
	private String numbers;
	private int numberCount;
	private String remark;

	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getFirstCodes() {
		return firstCodes;
	}

	public void setFirstCodes(String firstCodes) {
		this.firstCodes = firstCodes;
	}

	public String getSecondCodes() {
		return secondCodes;
	}

	public void setSecondCodes(String secondCodes) {
		this.secondCodes = secondCodes;
	}

	public String getThirdCodes() {
		return thirdCodes;
	}

	public void setThirdCodes(String thirdCodes) {
		this.thirdCodes = thirdCodes;
	}

	public String getPlayName() {
		return playName;
	}

	public void setPlayName(String playName) {
		this.playName = playName;
	}

	public int getBetCount() {
		return betCount;
	}

	public void setBetCount(int betCount) {
		this.betCount = betCount;
	}

	public String getFourthCodes() {
		return fourthCodes;
	}

	public void setFourthCodes(String fourthCodes) {
		this.fourthCodes = fourthCodes;
	}

	public String getNumbers() {
		return numbers;
	}

	public void setNumbers(String numbers) {
		this.numbers = numbers;
	}

	public int getNumberCount() {
		return numberCount;
	}

	public void setNumberCount(int numberCount) {
		this.numberCount = numberCount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
