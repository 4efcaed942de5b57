/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: the parser of basketball 胜负 codes ("SF|..."); see JingcaiCodeParser.
 */
package com.caipiao.plugin;

public class BasketBallChuanCodeParserP extends JingcaiCodeParser {

	public BasketBallChuanCodeParserP() {
		super(true, "SF", null);
	}
}
