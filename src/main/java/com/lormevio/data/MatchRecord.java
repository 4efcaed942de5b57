package com.lormevio.data;

public class MatchRecord {

	private String nickId;
	private String expectedReturn;
	private String userCount;
	private String rewardMoney;
	private String hideNickId;
	private String maxPercent;
	private String minPercent;
	private String winReturn;
	private String showDetail;
	private String endTime;
	private String gg;
	private String minMoney;
	private String multiple;
	private String extendType;
	private String progress;
	private String mulity;

	public String getNickId() {
		return nickId;
	}

	public void setNickId(String nickId) {
		this.nickId = nickId;
	}

	public void setNickid(String nickId) {
		setNickId(nickId);
	}

	public String getExpectedReturn() {
		return expectedReturn;
	}

	public void setExpectedReturn(String expectedReturn) {
		this.expectedReturn = expectedReturn;
	}

	public void setExpectRoi(String expectedReturn) {
		setExpectedReturn(expectedReturn);
	}

	public String getUserCount() {
		return userCount;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	public void setFollowNum(String userCount) {
		setUserCount(userCount);
	}

	public String getRewardMoney() {
		return rewardMoney;
	}

	public void setRewardMoney(String rewardMoney) {
		this.rewardMoney = rewardMoney;
	}

	public void setFollowReward(String rewardMoney) {
		setRewardMoney(rewardMoney);
	}

	public String getHideNickId() {
		return hideNickId;
	}

	public void setHideNickId(String hideNickId) {
		this.hideNickId = hideNickId;
	}

	public void setHideNickid(String hideNickId) {
		setHideNickId(hideNickId);
	}

	public String getMaxPercent() {
		return maxPercent;
	}

	public void setMaxPercent(String maxPercent) {
		this.maxPercent = maxPercent;
	}

	public void setMaxRatio(String maxPercent) {
		setMaxPercent(maxPercent);
	}

	public String getMinPercent() {
		return minPercent;
	}

	public void setMinPercent(String minPercent) {
		this.minPercent = minPercent;
	}

	public void setMinRatio(String minPercent) {
		setMinPercent(minPercent);
	}

	public String getWinReturn() {
		return winReturn;
	}

	public void setWinReturn(String winReturn) {
		this.winReturn = winReturn;
	}

	public void setRoi(String winReturn) {
		setWinReturn(winReturn);
	}

	public String getShowDetail() {
		return showDetail;
	}

	public void setShowDetail(String showDetail) {
		this.showDetail = showDetail;
	}

	public void setVisible(String showDetail) {
		setShowDetail(showDetail);
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setGg(String gg) {
		this.gg = gg;
	}

	public String getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(String minMoney) {
		this.minMoney = minMoney;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public String getExtendType() {
		return extendType;
	}

	public void setExtendType(String extendType) {
		this.extendType = extendType;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setMulity(String mulity) {
		this.mulity = mulity;
	}

	public String getMultiEnabled() {
		return mulity;
	}

	public String getGuoguanState() {
		return gg;
	}

	public String getGuoguanResult() {
		return multiple;
	}

	public String getStatus() {
		return progress;
	}
}
