package com.lormevio.data;

import java.util.ArrayList;

public class ScoreBoard {

	private ArrayList<NextEntry> homeNextList;
	private ArrayList<NextEntry> awayNextList;
	private TeamEntry homeTeam;
	private TeamEntry awayTeam;
	private MatchInfo2 jfInfo;
	private MatchInfo2 homeJqInfo;
	private MatchInfo2 awayJqInfo;

	public ArrayList<NextEntry> getHomeNextList() {
		return homeNextList;
	}

	public void setHomeNextList(ArrayList<NextEntry> homeNextList) {
		this.homeNextList = homeNextList;
	}

	public ArrayList<NextEntry> getAwayNextList() {
		return awayNextList;
	}

	public void setAwayNextList(ArrayList<NextEntry> awayNextList) {
		this.awayNextList = awayNextList;
	}

	public void setHomeTeam(TeamEntry homeTeam) {
		this.homeTeam = homeTeam;
	}

	public void setAwayTeam(TeamEntry awayTeam) {
		this.awayTeam = awayTeam;
	}

	public MatchInfo2 getJfInfo() {
		return jfInfo;
	}

	public void setJfInfo(MatchInfo2 jfInfo) {
		this.jfInfo = jfInfo;
	}

	public MatchInfo2 getHomeJqInfo() {
		return homeJqInfo;
	}

	public void setHomeJqInfo(MatchInfo2 homeJqInfo) {
		this.homeJqInfo = homeJqInfo;
	}

	public MatchInfo2 getAwayJqInfo() {
		return awayJqInfo;
	}

	public void setAwayJqInfo(MatchInfo2 awayJqInfo) {
		this.awayJqInfo = awayJqInfo;
	}

	public static class NextEntry {

		private String ss;
		private String homeName;
		private String c;
		private String guestName;

		public void setSs(String ss) {
			this.ss = ss;
		}

		public void setHomeName(String homeName) {
			this.homeName = homeName;
		}

		public void setC(String c) {
			this.c = c;
		}

		public void setGuestName(String guestName) {
			this.guestName = guestName;
		}
	}

	public static class TeamEntry {

		private String teamId;
		private String teamName;
		private String s3;
		private String s0;
		private String j3;
		private String j0;
		private String status;
		private String rank;

		public void setTeamId(String teamId) {
			this.teamId = teamId;
		}

		public void setTeamName(String teamName) {
			this.teamName = teamName;
		}

		public void setS3(String s3) {
			this.s3 = s3;
		}

		public void setS0(String s0) {
			this.s0 = s0;
		}

		public void setJ3(String j3) {
			this.j3 = j3;
		}

		public void setJ0(String j0) {
			this.j0 = j0;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}
	}
}
