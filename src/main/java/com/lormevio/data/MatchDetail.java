package com.lormevio.data;

public class MatchDetail {

	private String hostName;
	private String hostScore;
	private String startTime;
	private String focusFlag;
	private String zhiboCount;
	private String hostLogo;
	private String zid;
	private String st;
	private String guestName;
	private String guestScore;
	private String status;
	private String guestLogo;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setHomeName(String hostName) {
		setHostName(hostName);
	}

	public String getHostScore() {
		return hostScore;
	}

	public void setHostScore(String hostScore) {
		this.hostScore = hostScore;
	}

	public void setHomeScore(String hostScore) {
		setHostScore(hostScore);
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setMatchTime(String startTime) {
		setStartTime(startTime);
	}

	public String getFocusFlag() {
		return focusFlag;
	}

	public void setFocusFlag(String focusFlag) {
		this.focusFlag = focusFlag;
	}

	public void setFollow(String focusFlag) {
		setFocusFlag(focusFlag);
	}

	public String getZhiboCount() {
		return zhiboCount;
	}

	public void setZhiboCount(String zhiboCount) {
		this.zhiboCount = zhiboCount;
	}

	public void setLive(String zhiboCount) {
		setZhiboCount(zhiboCount);
	}

	public String getHostLogo() {
		return hostLogo;
	}

	public void setHostLogo(String hostLogo) {
		this.hostLogo = hostLogo;
	}

	public void setHomeLogo(String hostLogo) {
		setHostLogo(hostLogo);
	}

	public void setZid(String zid) {
		this.zid = zid;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getGuestName() {
		return guestName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public String getGuestScore() {
		return guestScore;
	}

	public void setGuestScore(String guestScore) {
		this.guestScore = guestScore;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGuestLogo() {
		return guestLogo;
	}

	public void setGuestLogo(String guestLogo) {
		this.guestLogo = guestLogo;
	}
}
