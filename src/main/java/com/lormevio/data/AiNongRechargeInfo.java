package com.lormevio.data;

import java.io.Serializable;

public class AiNongRechargeInfo implements Serializable {

	private String tradeNo;
	private String applyId;

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}
}
