package com.lormevio.data;

import org.xmlpull.v1.XmlPullParser;

public class FBOrderInfo {

	private String shared;
	private String rewardRatio;
	private String payFlag;
	private String savedFlag;
	private String zeroComboFlag;
	private String totalPrice;
	private String orderStatus;
	private String sameFlag;
	private String bonusOptFlag;
	private String issue;
	private String touzhuFlag;
	private String shareStatus;
	private String yczsFlag;
	private String playType;
	private String period;
	private String multiple;
	private String amountDetail;
	private String bonusAmount;
	private String taxedBonus;
	private String startTime;
	private String sponsorName;
	private String sponsorAvatarUrl;
	private String rewardAmount;

	public void setShared(String shared) {
		this.shared = shared;
	}

	public String getRewardRatio() {
		return rewardRatio;
	}

	public String getPayFlag() {
		return payFlag;
	}

	public String getSavedFlag() {
		return savedFlag;
	}

	public String getZeroComboFlag() {
		return zeroComboFlag;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getSameFlag() {
		return sameFlag;
	}

	public String getBonusOptFlag() {
		return bonusOptFlag;
	}

	public String getIssue() {
		return issue;
	}

	public String getTouzhuFlag() {
		return touzhuFlag;
	}

	public String getShareStatus() {
		return shareStatus;
	}

	public String getYczsFlag() {
		return yczsFlag;
	}

	public String getPlayType() {
		return playType;
	}

	public String getPeriod() {
		return period;
	}

	public String getMultiple() {
		return multiple;
	}

	public String getAmountDetail() {
		return amountDetail;
	}

	public String getBonusAmount() {
		return bonusAmount;
	}

	public String getTaxedBonus() {
		return taxedBonus;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public String getSponsorAvatarUrl() {
		return sponsorAvatarUrl;
	}

	public String getRewardAmount() {
		return rewardAmount;
	}

	/** An order as the rows tag of the order view gives it: each field from its attribute. */
	public static FBOrderInfo read(XmlPullParser parser) {
		FBOrderInfo info = new FBOrderInfo();
		info.shared = parser.getAttributeValue(null, "shared");
		info.rewardRatio = parser.getAttributeValue(null, "rewardRatio");
		info.payFlag = parser.getAttributeValue(null, "payFlag");
		info.savedFlag = parser.getAttributeValue(null, "savedFlag");
		info.zeroComboFlag = parser.getAttributeValue(null, "zeroComboFlag");
		info.totalPrice = parser.getAttributeValue(null, "totalPrice");
		info.orderStatus = parser.getAttributeValue(null, "orderStatus");
		info.sameFlag = parser.getAttributeValue(null, "sameFlag");
		info.bonusOptFlag = parser.getAttributeValue(null, "bonusOptFlag");
		info.issue = parser.getAttributeValue(null, "issue");
		info.touzhuFlag = parser.getAttributeValue(null, "touzhuFlag");
		info.shareStatus = parser.getAttributeValue(null, "shareStatus");
		info.yczsFlag = parser.getAttributeValue(null, "yczsFlag");
		info.playType = parser.getAttributeValue(null, "playType");
		info.period = parser.getAttributeValue(null, "period");
		info.multiple = parser.getAttributeValue(null, "multiple");
		info.amountDetail = parser.getAttributeValue(null, "amountDetail");
		info.bonusAmount = parser.getAttributeValue(null, "bonusAmount");
		info.taxedBonus = parser.getAttributeValue(null, "taxedBonus");
		info.startTime = parser.getAttributeValue(null, "startTime");
		info.sponsorName = parser.getAttributeValue(null, "sponsorName");
		info.sponsorAvatarUrl = parser.getAttributeValue(null, "sponsorAvatarUrl");
		info.rewardAmount = parser.getAttributeValue(null, "rewardAmount");
		return info;
	}
}
