package com.lormevio.data;

public class UserRankStats {

	private String hideNickid;
	private String monthAwardNum;
	private String monthRankNum;
	private String monthRoi;
	private String monthSharedNum;
	private String nickid;
	private String weekAwardNum;
	private String weekRankNum;
	private String weekRoi;
	private String weekSharedNum;

	public void setHideNickid(String hideNickid) {
		this.hideNickid = hideNickid;
	}

	public void setMonthAwardNum(String monthAwardNum) {
		this.monthAwardNum = monthAwardNum;
	}

	public void setMonthRankNum(String monthRankNum) {
		this.monthRankNum = monthRankNum;
	}

	public void setMonthRoi(String monthRoi) {
		this.monthRoi = monthRoi;
	}

	public void setMonthSharedNum(String monthSharedNum) {
		this.monthSharedNum = monthSharedNum;
	}

	public void setNickid(String nickid) {
		this.nickid = nickid;
	}

	public void setWeekAwardNum(String weekAwardNum) {
		this.weekAwardNum = weekAwardNum;
	}

	public void setWeekRankNum(String weekRankNum) {
		this.weekRankNum = weekRankNum;
	}

	public void setWeekRoi(String weekRoi) {
		this.weekRoi = weekRoi;
	}

	public void setWeekSharedNum(String weekSharedNum) {
		this.weekSharedNum = weekSharedNum;
	}
}
