package com.lormevio.data;

public class DingDanFBDetailInfo {

	private String mname;
	private String code;
	private String mgn;
	private String mhn;
	private String lose;
	private String mid;
	private String mhhs;
	private String mhgs;
	private String mhs;
	private String mgs;
	private String mIsDan;
	private String close;
	private String zclose;
	private String spValue;
	private String currentGoal;

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMgn() {
		return mgn;
	}

	public void setMgn(String mgn) {
		this.mgn = mgn;
	}

	public String getMhn() {
		return mhn;
	}

	public void setMhn(String mhn) {
		this.mhn = mhn;
	}

	public void setLose(String lose) {
		this.lose = lose;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMhhs() {
		return mhhs;
	}

	public void setMhhs(String mhhs) {
		this.mhhs = mhhs;
	}

	public String getMhgs() {
		return mhgs;
	}

	public void setMhgs(String mhgs) {
		this.mhgs = mhgs;
	}

	public String getMhs() {
		return mhs;
	}

	public void setMhs(String mhs) {
		this.mhs = mhs;
	}

	public String getMgs() {
		return mgs;
	}

	public void setMgs(String mgs) {
		this.mgs = mgs;
	}

	public String getmIsDan() {
		return mIsDan;
	}

	public void setmIsDan(String mIsDan) {
		this.mIsDan = mIsDan;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public void setZclose(String zclose) {
		this.zclose = zclose;
	}

	public void setSpValue(String spValue) {
		this.spValue = spValue;
	}

	public String getCurrentGoal() {
		return currentGoal;
	}

	public void setCurrentGoal(String currentGoal) {
		this.currentGoal = currentGoal;
	}
}
