package com.lormevio.data;

public class ZhItemData {

	private String czhid;
	private String ccodes;
	private String cperiodid;
	private String ccastdate;
	private String cadddate;
	private String icmoney;
	private String awardcode;
	private String cwininfo;
	private String itax;
	private String extra;
	private String istate;
	private String ijiesuan;
	private String state;
	private String isreturn;
	private String izhflag;
	private String zhtype;
	private String seltype;
	private String source;
	private String stateText;

	public void setCzhid(String czhid) {
		this.czhid = czhid;
	}

	public String getCcodes() {
		return ccodes;
	}

	public void setCcodes(String ccodes) {
		this.ccodes = ccodes;
	}

	public String getCperiodid() {
		return cperiodid;
	}

	public void setCperiodid(String cperiodid) {
		this.cperiodid = cperiodid;
	}

	public void setCcastdate(String ccastdate) {
		this.ccastdate = ccastdate;
	}

	public void setCadddate(String cadddate) {
		this.cadddate = cadddate;
	}

	public void setIcmoney(String icmoney) {
		this.icmoney = icmoney;
	}

	public void setAwardcode(String awardcode) {
		this.awardcode = awardcode;
	}

	public String getCwininfo() {
		return cwininfo;
	}

	public void setCwininfo(String cwininfo) {
		this.cwininfo = cwininfo;
	}

	public void setItax(String itax) {
		this.itax = itax;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setIstate(String istate) {
		this.istate = istate;
	}

	public void setIjiesuan(String ijiesuan) {
		this.ijiesuan = ijiesuan;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setIsreturn(String isreturn) {
		this.isreturn = isreturn;
	}

	public void setIzhflag(String izhflag) {
		this.izhflag = izhflag;
	}

	public void setZhtype(String zhtype) {
		this.zhtype = zhtype;
	}

	public void setSeltype(String seltype) {
		this.seltype = seltype;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStateText() {
		return stateText;
	}

	public void setStateText(String stateText) {
		this.stateText = stateText;
	}
}
