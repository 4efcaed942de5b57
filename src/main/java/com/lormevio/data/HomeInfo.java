package com.lormevio.data;

public class HomeInfo {

	private String betNum;
	private String totalPool;
	private String trialNum;
	private String winNum;
	private String day;
	private String gid;
	private String jj;
	private String resultFlag;

	public String getBetNum() {
		return betNum;
	}

	public void setBetNum(String betNum) {
		this.betNum = betNum;
	}

	public void setCycount(String betNum) {
		setBetNum(betNum);
	}

	public String getTotalPool() {
		return totalPool;
	}

	public void setTotalPool(String totalPool) {
		this.totalPool = totalPool;
	}

	public void setPools(String totalPool) {
		setTotalPool(totalPool);
	}

	public String getTrialNum() {
		return trialNum;
	}

	public void setTrialNum(String trialNum) {
		this.trialNum = trialNum;
	}

	public void setTrycode(String trialNum) {
		setTrialNum(trialNum);
	}

	public String getWinNum() {
		return winNum;
	}

	public void setWinNum(String winNum) {
		this.winNum = winNum;
	}

	public void setWins(String winNum) {
		setWinNum(winNum);
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setJj(String jj) {
		this.jj = jj;
	}

	public String getResultFlag() {
		return resultFlag;
	}
}
