package com.lormevio.data;

import java.util.ArrayList;

public class FaqirenDetailData {

	private String allc;
	private String isdz;
	private String auNum;
	private String nickId;
	private String rNickId;
	private String gId;
	private String tMoney;
	private String twMoney;
	private String maxMoney;
	private String pTimes;
	private String pSuccess;
	private String winTimes;
	private String cGameIds;
	private String perRank;
	private String rate;
	private Integer totalHistory;
	private Integer totalHemai;
	private ArrayList<FaqirenWinHistoryData> winHistorys;
	private ArrayList<FaqirenProject> heMaiLists;

	public void setAllc(String allc) {
		this.allc = allc;
	}

	public void setIsdz(String isdz) {
		this.isdz = isdz;
	}

	public void setAuNum(String auNum) {
		this.auNum = auNum;
	}

	public void setNickId(String nickId) {
		this.nickId = nickId;
	}

	public void setrNickId(String rNickId) {
		this.rNickId = rNickId;
	}

	public void setgId(String gId) {
		this.gId = gId;
	}

	public void settMoney(String tMoney) {
		this.tMoney = tMoney;
	}

	public void setTwMoney(String twMoney) {
		this.twMoney = twMoney;
	}

	public void setMaxMoney(String maxMoney) {
		this.maxMoney = maxMoney;
	}

	public void setpTimes(String pTimes) {
		this.pTimes = pTimes;
	}

	public void setpSuccess(String pSuccess) {
		this.pSuccess = pSuccess;
	}

	public void setWinTimes(String winTimes) {
		this.winTimes = winTimes;
	}

	public void setcGameIds(String cGameIds) {
		this.cGameIds = cGameIds;
	}

	public void setPerRank(String perRank) {
		this.perRank = perRank;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setTotalHistory(Integer totalHistory) {
		this.totalHistory = totalHistory;
	}

	public void setTotalHemai(Integer totalHemai) {
		this.totalHemai = totalHemai;
	}

	public void setWinHistorys(ArrayList<FaqirenWinHistoryData> winHistorys) {
		this.winHistorys = winHistorys;
	}

	public void setHeMaiLists(ArrayList<FaqirenProject> heMaiLists) {
		this.heMaiLists = heMaiLists;
	}
}
