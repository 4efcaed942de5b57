/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: the parser of basketball 大小分 codes ("DXF|..."); see JingcaiCodeParser.
 */
package com.caipiao.plugin;

public class BasketBallChuanCodeParserS extends JingcaiCodeParser {

	public BasketBallChuanCodeParserS() {
		super(true, "DXF", null);
	}
}
