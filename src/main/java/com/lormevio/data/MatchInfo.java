package com.lormevio.data;

public class MatchInfo {

	private String pid;
	private String desc;
	private String itemId;
	private String hn;
	private String gn;
	private String bt;
	private String et;
	private String ms;
	private String ss;
	private String rs;
	private String close;
	private String mname;
	private String cl;
	private String iaudit;
	private String icancel;
	private String isale;
	private String rz;
	private String sp3;
	private String sp0;
	private String istatus;
	private String ccup;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setHn(String hn) {
		this.hn = hn;
	}

	public void setGn(String gn) {
		this.gn = gn;
	}

	public void setBt(String bt) {
		this.bt = bt;
	}

	public void setEt(String et) {
		this.et = et;
	}

	public void setMs(String ms) {
		this.ms = ms;
	}

	public void setSs(String ss) {
		this.ss = ss;
	}

	public void setRs(String rs) {
		this.rs = rs;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public void setCl(String cl) {
		this.cl = cl;
	}

	public void setIaudit(String iaudit) {
		this.iaudit = iaudit;
	}

	public void setIcancel(String icancel) {
		this.icancel = icancel;
	}

	public void setIsale(String isale) {
		this.isale = isale;
	}

	public void setRz(String rz) {
		this.rz = rz;
	}

	public void setSp3(String sp3) {
		this.sp3 = sp3;
	}

	public void setSp0(String sp0) {
		this.sp0 = sp0;
	}

	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}

	public void setCcup(String ccup) {
		this.ccup = ccup;
	}

	public String getPid() {
		return pid;
	}

	public String getItemId() {
		return itemId;
	}

	public String getHn() {
		return hn;
	}

	public String getGn() {
		return gn;
	}

	public String getEt() {
		return et;
	}

	public String getClose() {
		return close;
	}

	public String getMname() {
		return mname;
	}

	public String getSp3() {
		return sp3;
	}

	public String getSp0() {
		return sp0;
	}
}
