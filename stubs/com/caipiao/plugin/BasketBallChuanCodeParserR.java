/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: the parser of basketball 胜分差 codes ("SFC|..."); see JingcaiCodeParser.
 */
package com.caipiao.plugin;

public class BasketBallChuanCodeParserR extends JingcaiCodeParser {

	public BasketBallChuanCodeParserR() {
		super(true, "SFC", null);
	}
}
