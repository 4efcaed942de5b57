package com.lormevio.data;

import java.io.Serializable;

public class XYKChongzhiUserinfo implements Serializable {

	private String tradCode;
	private String name;
	private String idCard;
	private String mercustid;
	private String payurl;
	private String callbackurl;
	private String aplyid;

	public String getTradCode() {
		return tradCode;
	}

	public void setTradCode(String tradCode) {
		this.tradCode = tradCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getMercustid() {
		return mercustid;
	}

	public void setMercustid(String mercustid) {
		this.mercustid = mercustid;
	}

	public String getPayurl() {
		return payurl;
	}

	public void setPayurl(String payurl) {
		this.payurl = payurl;
	}

	public String getCallbackurl() {
		return callbackurl;
	}

	public void setCallbackurl(String callbackurl) {
		this.callbackurl = callbackurl;
	}

	public String getAplyid() {
		return aplyid;
	}

	public void setAplyid(String aplyid) {
		this.aplyid = aplyid;
	}
}
