/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: the parser of football 让球胜平负 codes ("RQSPF|..."); see JingcaiCodeParser.
 */
package com.caipiao.plugin;

public class FootBallChuanCodeParserL extends JingcaiCodeParser {

	public FootBallChuanCodeParserL() {
		super(false, "RQSPF", null);
	}
}
