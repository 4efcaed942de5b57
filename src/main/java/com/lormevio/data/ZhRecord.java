package com.lormevio.data;

public class ZhRecord {

	private String gid;
	private String zhid;
	private String pnums;
	private String finish;
	private String tmoney;
	private String adddate;
	private String bonus;
	private String success;
	private String casts;
	private String reason;
	private String failure;
	private String zhflag;
	private String zhtype;
	private String detailId;

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setZhid(String zhid) {
		this.zhid = zhid;
	}

	public String getPnums() {
		return pnums;
	}

	public void setPnums(String pnums) {
		this.pnums = pnums;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getTmoney() {
		return tmoney;
	}

	public void setTmoney(String tmoney) {
		this.tmoney = tmoney;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getSuccess() {
		return success;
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

	public void setZhflag(String zhflag) {
		this.zhflag = zhflag;
	}

	public void setZhtype(String zhtype) {
		this.zhtype = zhtype;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}
}
