/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: the parser of football 半全场 codes ("BQC|..."); see JingcaiCodeParser.
 */
package com.caipiao.plugin;

public class FootBallChuanCodeParserN extends JingcaiCodeParser {

	public FootBallChuanCodeParserN() {
		super(false, "BQC", null);
	}
}
