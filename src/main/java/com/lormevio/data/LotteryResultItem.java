package com.lormevio.data;

public class LotteryResultItem {

	private String pid;
	private String gid;
	private String gname;
	private String code;
	private String awardTime;
	private String tryCode;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAwardTime() {
		return awardTime;
	}

	public void setAwardTime(String awardTime) {
		this.awardTime = awardTime;
	}

	public String getTryCode() {
		return tryCode;
	}

	public void setTryCode(String tryCode) {
		this.tryCode = tryCode;
	}

	/** The lottery's id: the same value as the gid. */
	public String getLotteryId() {
		return gid;
	}


	/** A copy holding the same values, to be changed apart from this one. */
	public LotteryResultItem copy() {
		LotteryResultItem item = new LotteryResultItem();
		item.pid = pid;
		item.gid = gid;
		item.gname = gname;
		item.code = code;
		item.awardTime = awardTime;
		item.tryCode = tryCode;
		return item;
	}
}
