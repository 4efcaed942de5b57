package com.lormevio.data;

public class HemaiCenterData {

	private String gid;
	private String count;
	private String userCount;

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	public String getGid() {
		return gid;
	}

	public String getCount() {
		return count;
	}

	public String getUserCount() {
		return userCount;
	}
}
