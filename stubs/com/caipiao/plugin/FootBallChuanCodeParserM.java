/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: the parser of football 比分 codes ("CBF|..."); see JingcaiCodeParser.
 */
package com.caipiao.plugin;

public class FootBallChuanCodeParserM extends JingcaiCodeParser {

	public FootBallChuanCodeParserM() {
		super(false, "CBF", null);
	}
}
