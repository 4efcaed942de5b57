package com.lormevio.data;

import java.io.Serializable;

public class BankInfo implements Serializable {

	private String cardYypeName;
	private String cardType;
	private String bankId;
	private String bankName;
	private String authOk;
	private String bankCode;
	private String mobile;
	private String cardNo;
	private String userPayId;
	private String linkImg;

	public String getCardYypeName() {
		return cardYypeName;
	}

	public void setCardYypeName(String cardYypeName) {
		this.cardYypeName = cardYypeName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getAuthOk() {
		return authOk;
	}

	public void setAuthOk(String authOk) {
		this.authOk = authOk;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getUserPayId() {
		return userPayId;
	}

	public String getLinkImg() {
		return linkImg;
	}
}
