package com.lormevio.lottery.user.model;

public class LotteryRecord2 {

	private String lotteryCode;
	private String periodNumber;
	private String createTime;
	private String amount;
	private String followType;
	private String winAmount;
	private String totalPeriods;
	private String finishedPeriods;
	private String totalAmount;
	private String orderTime;
	private String winPrize;
	private String winStatus;
	private String projid;
	private String icast;
	private String istate;
	private String state;
	private String status;
	private String buyId;
	private String cancel;
	private String returnMoney;
	private String allMoney;
	private String realMoney;
	private String iend;
	private String shareGod;
	private String zhid;
	private String success;
	private String casts;
	private String reason;
	private String failure;
	private String zhtype;
	private String detailId;
	private String orderStatus;
	private String statusLabel;

	public String getLotteryCode() {
		return lotteryCode;
	}

	public void setLotteryCode(String lotteryCode) {
		this.lotteryCode = lotteryCode;
	}

	public void setGid(String lotteryCode) {
		setLotteryCode(lotteryCode);
	}

	public String getPeriodNumber() {
		return periodNumber;
	}

	public void setPeriodNumber(String periodNumber) {
		this.periodNumber = periodNumber;
	}

	public void setPid(String periodNumber) {
		setPeriodNumber(periodNumber);
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setBuyDate(String createTime) {
		setCreateTime(createTime);
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setMoney(String amount) {
		setAmount(amount);
	}

	public String getFollowType() {
		return followType;
	}

	public void setFollowType(String followType) {
		this.followType = followType;
	}

	public void setTy(String followType) {
		setFollowType(followType);
	}

	public String getWinAmount() {
		return winAmount;
	}

	public void setWinAmount(String winAmount) {
		this.winAmount = winAmount;
	}

	public void setAward(String winAmount) {
		setWinAmount(winAmount);
	}

	public String getTotalPeriods() {
		return totalPeriods;
	}

	public void setTotalPeriods(String totalPeriods) {
		this.totalPeriods = totalPeriods;
	}

	public void setPnums(String totalPeriods) {
		setTotalPeriods(totalPeriods);
	}

	public String getFinishedPeriods() {
		return finishedPeriods;
	}

	public void setFinishedPeriods(String finishedPeriods) {
		this.finishedPeriods = finishedPeriods;
	}

	public void setFinish(String finishedPeriods) {
		setFinishedPeriods(finishedPeriods);
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTmoney(String totalAmount) {
		setTotalAmount(totalAmount);
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setAddDate(String orderTime) {
		setOrderTime(orderTime);
	}

	public String getWinPrize() {
		return winPrize;
	}

	public void setWinPrize(String winPrize) {
		this.winPrize = winPrize;
	}

	public void setBonus(String winPrize) {
		setWinPrize(winPrize);
	}

	public String getWinStatus() {
		return winStatus;
	}

	public void setWinStatus(String winStatus) {
		this.winStatus = winStatus;
	}

	public void setZhflag(String winStatus) {
		setWinStatus(winStatus);
	}

	public String getProjid() {
		return projid;
	}

	public void setProjid(String projid) {
		this.projid = projid;
	}

	public void setIcast(String icast) {
		this.icast = icast;
	}

	public void setIstate(String istate) {
		this.istate = istate;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBuyId() {
		return buyId;
	}

	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public void setReturnMoney(String returnMoney) {
		this.returnMoney = returnMoney;
	}

	public void setAllMoney(String allMoney) {
		this.allMoney = allMoney;
	}

	public void setRealMoney(String realMoney) {
		this.realMoney = realMoney;
	}

	public void setIend(String iend) {
		this.iend = iend;
	}

	public void setShareGod(String shareGod) {
		this.shareGod = shareGod;
	}

	public String getZhid() {
		return zhid;
	}

	public void setZhid(String zhid) {
		this.zhid = zhid;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setCasts(String casts) {
		this.casts = casts;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setFailure(String failure) {
		this.failure = failure;
	}

	public void setZhtype(String zhtype) {
		this.zhtype = zhtype;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getStatusLabel() {
		return statusLabel;
	}

	/** The row's istate: "-1" for a saved, unpaid order. */
	public String getPayState() {
		return istate;
	}
}
