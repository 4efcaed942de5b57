package com.lormevio.data;

import java.util.ArrayList;

public class DrawResult {

	private String date;
	private String winNumber;
	private String pid;
	private String tryCode;
	private LotteryDetailData detailData;
	private ArrayList<MatchResult> matchResults;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setAwardTime(String date) {
		setDate(date);
	}

	public String getWinNumber() {
		return winNumber;
	}

	public void setWinNumber(String winNumber) {
		this.winNumber = winNumber;
	}

	public void setAwardCode(String winNumber) {
		setWinNumber(winNumber);
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTryCode() {
		return tryCode;
	}

	public void setTryCode(String tryCode) {
		this.tryCode = tryCode;
	}

	public LotteryDetailData getDetailData() {
		return detailData;
	}

	public void setDetailData(LotteryDetailData detailData) {
		this.detailData = detailData;
	}

	public ArrayList<MatchResult> getMatchResults() {
		return matchResults;
	}

	public void setMatchResults(ArrayList<MatchResult> matchResults) {
		this.matchResults = matchResults;
	}
}
