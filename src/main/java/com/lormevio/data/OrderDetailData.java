package com.lormevio.data;

public class OrderDetailData {

	private String hid;
	private String pid;
	private String endTime;
	private String winRate;
	private String pnum;
	private String itemState;
	private String codes;
	private String desc;
	private String nickId;
	private String auNum;
	private String progress;
	private String totalMoney;
	private String views;
	private String lNum;
	private String iOpen;
	private String returnValue;
	private String rMoney;
	private String owins;
	private String rpMoney;
	private String rprgMoney;
	private String cast;
	private String tax;
	private String btime;
	private String avg;
	private String winInfo;
	private String rNickId;
	private String source;
	private String award;
	private String mulity;
	private String acode;
	private String node;
	private String percent;
	private String paint;
	private String kjTime;

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setWinRate(String winRate) {
		this.winRate = winRate;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public void setItemState(String itemState) {
		this.itemState = itemState;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setNickId(String nickId) {
		this.nickId = nickId;
	}

	public void setAuNum(String auNum) {
		this.auNum = auNum;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setLNum(String lNum) {
		this.lNum = lNum;
	}

	public void setIOpen(String iOpen) {
		this.iOpen = iOpen;
	}

	public void setReturnValue(String returnValue) {
		this.returnValue = returnValue;
	}

	public void setRMoney(String rMoney) {
		this.rMoney = rMoney;
	}

	public void setOwins(String owins) {
		this.owins = owins;
	}

	public void setRpMoney(String rpMoney) {
		this.rpMoney = rpMoney;
	}

	public void setRprgMoney(String rprgMoney) {
		this.rprgMoney = rprgMoney;
	}

	public void setCast(String cast) {
		this.cast = cast;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public void setBtime(String btime) {
		this.btime = btime;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public void setWinInfo(String winInfo) {
		this.winInfo = winInfo;
	}

	public void setRNickId(String rNickId) {
		this.rNickId = rNickId;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public void setMulity(String mulity) {
		this.mulity = mulity;
	}

	public void setAcode(String acode) {
		this.acode = acode;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public void setPaint(String paint) {
		this.paint = paint;
	}

	public void setKjTime(String kjTime) {
		this.kjTime = kjTime;
	}

	public String getPid() {
		return pid;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getDesc() {
		return desc;
	}

	public String getNickId() {
		return nickId;
	}

	public String getAuNum() {
		return auNum;
	}

	public String getProgress() {
		return progress;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public String getLNum() {
		return lNum;
	}

	public String getItemState() {
		return itemState;
	}

	public String getCodes() {
		return codes;
	}

	public String getOwins() {
		return owins;
	}

	public String getWinInfo() {
		return winInfo;
	}

	public String getAward() {
		return award;
	}

	public String getMulity() {
		return mulity;
	}

	public String getAcode() {
		return acode;
	}
}
