package com.lormevio.data;

public class OrderItem {

	private String money;
	private String bonus;
	private String codes;
	private String periodId;
	private String state;

	public void setMoney(String money) {
		this.money = money;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}

	public void setPeriodId(String periodId) {
		this.periodId = periodId;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMoney() {
		return money;
	}

	public String getBonus() {
		return bonus;
	}

	public String getCodes() {
		return codes;
	}

	public String getState() {
		return state;
	}
}
