package com.lormevio.data;

import java.util.List;

public class LotteryGame {

	private String itemId;
	private String name;
	private String hpid;
	private String gameId;
	private List<Lottery.BetItem> betItems;

	public LotteryGame(String itemId, String name, String hpid, String gameId, List<Lottery.BetItem> betItems) {
		this.itemId = itemId;
		this.name = name;
		this.hpid = hpid;
		this.gameId = gameId;
		this.betItems = betItems;
	}

	public String getItemId() {
		return itemId;
	}

	public String getName() {
		return name;
	}

	public String getGameId() {
		return gameId;
	}

	/** Bet items whose odds changed, each with its codes. */
	public List<Lottery.BetItem> getBetItems() {
		return betItems;
	}
}
