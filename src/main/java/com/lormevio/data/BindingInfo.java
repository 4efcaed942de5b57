package com.lormevio.data;

import java.io.Serializable;

public class BindingInfo implements Serializable {

	private String mobbind;
	private String card;
	private String idcard;
	private String bankcity;
	private String bcode;
	private String dmoney;
	private String mobile;
	private String name;
	private String bankname;
	private String bankprov;
	private String moblogin;
	private String takingMoneyNums;
	private String tkMoneyDesc;
	private String switchFlag;

	public void setMobbind(String mobbind) {
		this.mobbind = mobbind;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setBankcity(String bankcity) {
		this.bankcity = bankcity;
	}

	public String getBcode() {
		return bcode;
	}

	public void setBcode(String bcode) {
		this.bcode = bcode;
	}

	public void setDmoney(String dmoney) {
		this.dmoney = dmoney;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public void setBankprov(String bankprov) {
		this.bankprov = bankprov;
	}

	public void setMoblogin(String moblogin) {
		this.moblogin = moblogin;
	}

	public void setTakingMoneyNums(String takingMoneyNums) {
		this.takingMoneyNums = takingMoneyNums;
	}

	public void setTkMoneyDesc(String tkMoneyDesc) {
		this.tkMoneyDesc = tkMoneyDesc;
	}

	public void setSwitchFlag(String switchFlag) {
		this.switchFlag = switchFlag;
	}
}
