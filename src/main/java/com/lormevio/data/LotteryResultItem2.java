package com.lormevio.data;

public class LotteryResultItem2 {

	private String tid;
	private String mid;
	private String cid;
	private String mn;
	private String sn;
	private String ss;
	private String ms;
	private String hms;
	private String hss;
	private String lose;
	private String mname;
	private String mt;
	private String zclose;

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getMn() {
		return mn;
	}

	public void setMn(String mn) {
		this.mn = mn;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSs() {
		return ss;
	}

	public void setSs(String ss) {
		this.ss = ss;
	}

	public String getMs() {
		return ms;
	}

	public void setMs(String ms) {
		this.ms = ms;
	}

	public String getHms() {
		return hms;
	}

	public void setHms(String hms) {
		this.hms = hms;
	}

	public String getHss() {
		return hss;
	}

	public void setHss(String hss) {
		this.hss = hss;
	}

	public String getLose() {
		return lose;
	}

	public void setLose(String lose) {
		this.lose = lose;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getMt() {
		return mt;
	}

	public void setMt(String mt) {
		this.mt = mt;
	}

	public String getZclose() {
		return zclose;
	}

	public void setZclose(String zclose) {
		this.zclose = zclose;
	}
}
