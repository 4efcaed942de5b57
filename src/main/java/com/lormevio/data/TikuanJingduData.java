package com.lormevio.data;

import java.io.Serializable;

public class TikuanJingduData implements Serializable {

	private String success;
	private String money;
	private String cashdate;
	private String cashid;
	private String chisconfdate;
	private String cpredicttime;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCashdate() {
		return cashdate;
	}

	public void setCashdate(String cashdate) {
		this.cashdate = cashdate;
	}

	public String getCashid() {
		return cashid;
	}

	public void setCashid(String cashid) {
		this.cashid = cashid;
	}

	public String getChisconfdate() {
		return chisconfdate;
	}

	public void setChisconfdate(String chisconfdate) {
		this.chisconfdate = chisconfdate;
	}

	public String getCpredicttime() {
		return cpredicttime;
	}

	public void setCpredicttime(String cpredicttime) {
		this.cpredicttime = cpredicttime;
	}


	/** The progress of the withdrawal an account record stands for. */
	public static TikuanJingduData from(AccountRecord record) {
		TikuanJingduData data = new TikuanJingduData();
		data.success = record.getCashStatus();
		data.money = record.getMoney();
		data.cashdate = record.getCashDate();
		data.cashid = record.getCashOrderId();
		data.chisconfdate = record.getArriveTime();
		data.cpredicttime = record.getExpectArriveTime();
		return data;
	}
}
