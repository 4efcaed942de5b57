package com.lormevio.data;

public class PBPBattleData {

	private String[] sfPlayersA;
	private String[] sfPlayersB;
	private String[] tbPlayersA;
	private String[] tbPlayersB;
	private String[] weakPlayersA;
	private String[] weakPlayersB;

	public String[] getSfPlayersA() {
		return sfPlayersA;
	}

	public void setSfPlayersA(String[] sfPlayersA) {
		this.sfPlayersA = sfPlayersA;
	}

	public String[] getSfPlayersB() {
		return sfPlayersB;
	}

	public void setSfPlayersB(String[] sfPlayersB) {
		this.sfPlayersB = sfPlayersB;
	}

	public String[] getTbPlayersA() {
		return tbPlayersA;
	}

	public void setTbPlayersA(String[] tbPlayersA) {
		this.tbPlayersA = tbPlayersA;
	}

	public String[] getTbPlayersB() {
		return tbPlayersB;
	}

	public void setTbPlayersB(String[] tbPlayersB) {
		this.tbPlayersB = tbPlayersB;
	}

	public String[] getWeakPlayersA() {
		return weakPlayersA;
	}

	public void setWeakPlayersA(String[] weakPlayersA) {
		this.weakPlayersA = weakPlayersA;
	}

	public String[] getWeakPlayersB() {
		return weakPlayersB;
	}

	public void setWeakPlayersB(String[] weakPlayersB) {
		this.weakPlayersB = weakPlayersB;
	}


	/** Whether no player list holds any player. */
	public boolean isEmpty() {
		return isEmpty(sfPlayersA) && isEmpty(sfPlayersB) && isEmpty(tbPlayersA) && isEmpty(tbPlayersB)
				&& isEmpty(weakPlayersA) && isEmpty(weakPlayersB);
	}

	private static boolean isEmpty(String[] players) {
		return players == null || players.length == 0;
	}
}
