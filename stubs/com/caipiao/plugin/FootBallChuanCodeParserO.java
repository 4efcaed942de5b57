/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: the parser of football 总进球 codes ("JQS|..."); see JingcaiCodeParser.
 */
package com.caipiao.plugin;

public class FootBallChuanCodeParserO extends JingcaiCodeParser {

	public FootBallChuanCodeParserO() {
		super(false, "JQS", null);
	}
}
