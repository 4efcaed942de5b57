/*
 * Stand-in for Umpay quick pay's UmpPayInfoBean (the Umpay SDK is not served by a registry):
 * the card holder's data that the app hands to the pay screen.
 */
package com.umpay.quickpay;

public class UmpPayInfoBean {

	private String cardHolder;
	private String editFlag;
	private String cardNo;
	private String mobileId;
	private String identityCode;

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public void setEditFlag(String editFlag) {
		this.editFlag = editFlag;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public void setIdentityCode(String identityCode) {
		this.identityCode = identityCode;
	}
}
