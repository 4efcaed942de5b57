package com.lormevio.data;

public class LotteryOffsaleData {

	private String gid;
	private boolean offsale;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public boolean isOffsale() {
		return offsale;
	}

	public void setOffsale(boolean offsale) {
		this.offsale = offsale;
	}
}
