package com.lormevio.data;

public class MoneyRecord {

	private String id;
	private String money;
	private String rpName;
	private String kymoney;
	private String cddate;
	private String scale;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCptid(String id) {
		setId(id);
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setIrmoney(String money) {
		setMoney(money);
	}

	public String getRpName() {
		return rpName;
	}

	public void setRpName(String rpName) {
		this.rpName = rpName;
	}

	public String getKymoney() {
		return kymoney;
	}

	public void setKymoney(String kymoney) {
		this.kymoney = kymoney;
	}

	public String getCddate() {
		return cddate;
	}

	public void setCddate(String cddate) {
		this.cddate = cddate;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}
}
