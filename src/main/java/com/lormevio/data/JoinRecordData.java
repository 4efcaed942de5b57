package com.lormevio.data;

public class JoinRecordData {

	private String nickId;
	private String bMoney;
	private String buyDate;
	private String rpMoney;
	private String rMoney;

	public void setNickId(String nickId) {
		this.nickId = nickId;
	}

	public void setBMoney(String bMoney) {
		this.bMoney = bMoney;
	}

	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}

	public void setRpMoney(String rpMoney) {
		this.rpMoney = rpMoney;
	}

	public void setRMoney(String rMoney) {
		this.rMoney = rMoney;
	}

	public String getNickId() {
		return nickId;
	}

	public String getBMoney() {
		return bMoney;
	}

	public String getBuyDate() {
		return buyDate;
	}
}
