package com.lormevio.data;

import java.util.ArrayList;
import java.util.List;

public class LDBankData {

	private String minRecharge;
	private String maxRecharge;
	private String realMoney;
	private String desc;
	private double rate;
	private String userName;
	private String userId;
	private List<BankInfo> bankInfos = new ArrayList<BankInfo>();

	public String getMinRecharge() {
		return minRecharge;
	}

	public void setMinRecharge(String minRecharge) {
		this.minRecharge = minRecharge;
	}

	public String getMaxRecharge() {
		return maxRecharge;
	}

	public void setMaxRecharge(String maxRecharge) {
		this.maxRecharge = maxRecharge;
	}

	public String getMoney() {
		return realMoney;
	}

	public String getRealMoney() {
		return realMoney;
	}

	public void setRealMoney(String realMoney) {
		this.realMoney = realMoney;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<BankInfo> getBankInfos() {
		return bankInfos;
	}
}
