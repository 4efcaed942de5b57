package com.lormevio.data;

public class BankCardApplyData {

	private String applyState;
	private String remark;
	private String reviewerDate;
	private String bankCard;
	private String oldBankCard;

	/** A bank card change request: its state, the reviewer's remark and date, the new and the old card. */
	public BankCardApplyData(String applyState, String remark, String reviewerDate, String bankCard, String oldBankCard) {
		this.applyState = applyState;
		this.remark = remark;
		this.reviewerDate = reviewerDate;
		this.bankCard = bankCard;
		this.oldBankCard = oldBankCard;
	}

	public String getRemark() {
		return remark;
	}

	public String getBankCard() {
		return bankCard;
	}

}
