/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: the parser of basketball 让分胜负 codes ("RFSF|..."); see JingcaiCodeParser.
 */
package com.caipiao.plugin;

public class BasketBallChuanCodeParserQ extends JingcaiCodeParser {

	public BasketBallChuanCodeParserQ() {
		super(true, "RFSF", null);
	}
}
