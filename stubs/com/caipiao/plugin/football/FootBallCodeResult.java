/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: the tickets of one pass way of a football code.
 */
package com.caipiao.plugin.football;

public class FootBallCodeResult {

	private final String detailCodes;

	public FootBallCodeResult(String detailCodes) {
		this.detailCodes = detailCodes;
	}

	/**
	 * The tickets, ";" between them, each "PLAY|legs|M*N" with one play per match, e.g.
	 * "SPF|001=3/1,002=0|2*1".
	 */
	public String getDetailCodes() {
		return detailCodes;
	}
}
