/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: the parser of football mixed-play codes ("HH|..."), whose legs name
 * their play; see JingcaiCodeParser. "1*1" (单关) is allowed only after setDanFlag(true).
 */
package com.caipiao.plugin;

public class FootBallDanCodeParser extends JingcaiCodeParser {

	public FootBallDanCodeParser() {
		super(false, "HH", FOOTBALL_PLAYS);
	}

	/**
	 * Whether every match of the code may be bought as 单关.
	 */
	public void setDanFlag(boolean danguan) {
		mDanguan = danguan;
	}
}
