package com.lormevio.data;

import java.util.ArrayList;
import java.util.List;

public class Lottery {

	private String itemId;
	private String name;
	private String hpid;
	private String gameId;
	private List<BetItem> betItems;

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHpid(String hpid) {
		this.hpid = hpid;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setBetItems(List<BetItem> betItems) {
		this.betItems = betItems;
	}


	/** The game to show, with its own copy of the bet items (the parser reuses its item list). */
	public LotteryGame build() {
		return new LotteryGame(itemId, name, hpid, gameId, new ArrayList<BetItem>(betItems));
	}

	public static class BetCode {


		private String code;
		private boolean up;

		public BetCode(String code, boolean up) {
			this.code = code;
			this.up = up;
		}

		public String getCode() {
			return code;
		}

		/** true: the odds went up (trend 1), false: they went down (trend -1). */
		public boolean isUp() {
			return up;
		}
	}

	public static class BetItem {

		private String wanfa;
		private List<BetCode> betCodes;

		public void setWanfa(String wanfa) {
			this.wanfa = wanfa;
		}

		public void setBetCodes(List<BetCode> betCodes) {
			this.betCodes = betCodes;
		}


		public String getWanfa() {
			return wanfa;
		}

		public List<BetCode> getBetCodes() {
			return betCodes;
		}
	}
}
