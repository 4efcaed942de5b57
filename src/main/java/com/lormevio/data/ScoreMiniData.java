package com.lormevio.data;

public class ScoreMiniData {

	private String sid;
	private String viewCount;
	private String hostScore;
	private String guestScore;
	private String goalTime;
	private String halfStartTime;
	private String status;

	public String getSid() {
		return sid;
	}

	public String getViewCount() {
		return viewCount;
	}

	public String getHostScore() {
		return hostScore;
	}

	public String getGuestScore() {
		return guestScore;
	}

	public String getGoalTime() {
		return goalTime;
	}

	public String getHalfStartTime() {
		return halfStartTime;
	}

	public String getStatus() {
		return status;
	}
}
