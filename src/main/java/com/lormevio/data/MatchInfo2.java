package com.lormevio.data;

import java.util.ArrayList;
import java.util.List;

public class MatchInfo2 {

	private String c0;
	private String c3;
	private String desc;
	private String teamId;
	private List<MatchItem> matchItems = new ArrayList<MatchItem>();

	public String getC0() {
		return c0;
	}

	public String getLoseText() {
		return getC0();
	}

	public void setC0(String c0) {
		this.c0 = c0;
	}

	public String getC3() {
		return c3;
	}

	public String getWinText() {
		return getC3();
	}

	public void setC3(String c3) {
		this.c3 = c3;
	}

	public String getDesc() {
		return desc;
	}

	public String getTitle() {
		return getDesc();
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public List<MatchItem> getMatchItems() {
		return matchItems;
	}

	public List<MatchItem> getMatchList() {
		return getMatchItems();
	}

	public static class MatchItem {

		private String keName;
		private String zhuName;
		private String rangfen;
		private String daxiao;
		private String matchName;
		private String matchTime;
		private String score;
		private String homeId;
		private String guestId;
		private String result;

		public String getKeName() {
			return keName;
		}

		public void setKeName(String keName) {
			this.keName = keName;
		}

		public void setGuestName(String keName) {
			setKeName(keName);
		}

		public String getZhuName() {
			return zhuName;
		}

		public void setZhuName(String zhuName) {
			this.zhuName = zhuName;
		}

		public void setHomeName(String zhuName) {
			setZhuName(zhuName);
		}

		public String getRangfen() {
			return rangfen;
		}

		public void setRangfen(String rangfen) {
			this.rangfen = rangfen;
		}

		public void setRf(String rangfen) {
			setRangfen(rangfen);
		}

		public String getDaxiao() {
			return daxiao;
		}

		public void setDaxiao(String daxiao) {
			this.daxiao = daxiao;
		}

		public void setDx(String daxiao) {
			setDaxiao(daxiao);
		}

		public String getMatchName() {
			return matchName;
		}

		public void setMatchName(String matchName) {
			this.matchName = matchName;
		}

		public String getMatchTime() {
			return matchTime;
		}

		public void setMatchTime(String matchTime) {
			this.matchTime = matchTime;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public void setHomeId(String homeId) {
			this.homeId = homeId;
		}

		public void setGuestId(String guestId) {
			this.guestId = guestId;
		}

		public void setResult(String result) {
			this.result = result;
		}
	}
}
