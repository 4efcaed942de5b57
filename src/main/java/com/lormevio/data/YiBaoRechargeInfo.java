package com.lormevio.data;

public class YiBaoRechargeInfo {

	private String resultCode;
	private String customerNo;
	private String requestId;
	private String externalId;
	private String amount;
	private String payUrl;
	private String webCallbackUrl;
	private String code;

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public void setWebCallbackUrl(String webCallbackUrl) {
		this.webCallbackUrl = webCallbackUrl;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
