package com.lormevio.data;

public class ScoreData {

	private String guestScore;
	private String hostScore;
	private String halfStartTime;
	private String goalTime;
	private String status;
	private String gid;
	private String focusFlag;
	private String hostName;
	private String guestName;
	private String hostLogo;
	private String guestLogo;
	private String itemNo;
	private String matchNo;
	private String league;
	private String viewCount;
	private String liveChannels;
	private String sid;
	private String matchTime;
	private String lotteryMatchId;
	private String qihao;
	private String rid;
	private String mid;

	public String getGuestScore() {
		return guestScore;
	}

	public void setGuestScore(String guestScore) {
		this.guestScore = guestScore;
	}

	public String getHostScore() {
		return hostScore;
	}

	public void setHostScore(String hostScore) {
		this.hostScore = hostScore;
	}

	public String getHalfStartTime() {
		return halfStartTime;
	}

	public void setHalfStartTime(String halfStartTime) {
		this.halfStartTime = halfStartTime;
	}

	public void setGoalTime(String goalTime) {
		this.goalTime = goalTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getFocusFlag() {
		return focusFlag;
	}

	public void setFocusFlag(String focusFlag) {
		this.focusFlag = focusFlag;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getGuestName() {
		return guestName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public String getHostLogo() {
		return hostLogo;
	}

	public void setHostLogo(String hostLogo) {
		this.hostLogo = hostLogo;
	}

	public String getGuestLogo() {
		return guestLogo;
	}

	public void setGuestLogo(String guestLogo) {
		this.guestLogo = guestLogo;
	}

	public String getItemNo() {
		return itemNo;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public String getMatchNo() {
		return matchNo;
	}

	public String getLeague() {
		return league;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public String getViewCount() {
		return viewCount;
	}

	public String getLiveChannels() {
		return liveChannels;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}

	public String getLotteryMatchId() {
		return lotteryMatchId;
	}

	public void setLotteryMatchId(String lotteryMatchId) {
		this.lotteryMatchId = lotteryMatchId;
	}

	public String getQihao() {
		return qihao;
	}

	public void setQihao(String qihao) {
		this.qihao = qihao;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	/** The id the match is followed by (matchFollow.go). */
	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}
}
