package com.lormevio.data;

public class AccountRecord {

	private String time;
	private String inOutType;
	private String tradeType;
	private String amount;
	private String chargeOrderId;
	private String description;
	private String cashOrderId;
	private String arriveTime;
	private String expectArriveTime;
	private String cashStatus;
	private String wf;
	private String bh;
	private String money;
	private String confDate;
	private String type;
	private String state;
	private String cashDate;
	private String hid;
	private String gid;
	private String orderGid;
	private String summary;
	private String chargeInfo;
	private String orderHid;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setAddDate(String time) {
		setTime(time);
	}

	public String getInOutType() {
		return inOutType;
	}

	public void setInOutType(String inOutType) {
		this.inOutType = inOutType;
	}

	public void setIType(String inOutType) {
		setInOutType(inOutType);
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setIBizType(String tradeType) {
		setTradeType(tradeType);
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setIMoney(String amount) {
		setAmount(amount);
	}

	public String getChargeOrderId() {
		return chargeOrderId;
	}

	public void setChargeOrderId(String chargeOrderId) {
		this.chargeOrderId = chargeOrderId;
	}

	public void setApplyId(String chargeOrderId) {
		setChargeOrderId(chargeOrderId);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMemo(String description) {
		setDescription(description);
	}

	public String getCashOrderId() {
		return cashOrderId;
	}

	public void setCashOrderId(String cashOrderId) {
		this.cashOrderId = cashOrderId;
	}

	public void setCashId(String cashOrderId) {
		setCashOrderId(cashOrderId);
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public void setConfDay(String arriveTime) {
		setArriveTime(arriveTime);
	}

	public String getExpectArriveTime() {
		return expectArriveTime;
	}

	public void setExpectArriveTime(String expectArriveTime) {
		this.expectArriveTime = expectArriveTime;
	}

	public void setPredictTime(String expectArriveTime) {
		setExpectArriveTime(expectArriveTime);
	}

	public String getCashStatus() {
		return cashStatus;
	}

	public void setCashStatus(String cashStatus) {
		this.cashStatus = cashStatus;
	}

	public void setSuccess(String cashStatus) {
		setCashStatus(cashStatus);
	}

	public void setWf(String wf) {
		this.wf = wf;
	}

	public void setBh(String bh) {
		this.bh = bh;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setConfDate(String confDate) {
		this.confDate = confDate;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCashDate(String cashDate) {
		this.cashDate = cashDate;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getOrderGid() {
		return orderGid;
	}

	public String getSummary() {
		return summary;
	}

	public String getChargeInfo() {
		return chargeInfo;
	}

	public String getOrderHid() {
		return orderHid;
	}


	public String getCashDate() {
		return cashDate;
	}
}
