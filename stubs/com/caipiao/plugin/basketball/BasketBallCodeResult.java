/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: the tickets of one pass way of a basketball code.
 */
package com.caipiao.plugin.basketball;

public class BasketBallCodeResult {

	private final String detailCodes;

	public BasketBallCodeResult(String detailCodes) {
		this.detailCodes = detailCodes;
	}

	/**
	 * The tickets, ";" between them, each "PLAY|legs|M*N" with one play per match, e.g.
	 * "HH|301>SF=3,302>DXF=3/0|2*1".
	 */
	public String getDetailCodes() {
		return detailCodes;
	}
}
