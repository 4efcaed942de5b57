/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: the parser of football 胜平负 codes ("SPF|..."); see JingcaiCodeParser.
 */
package com.caipiao.plugin;

public class FootBallSingleCodeParser extends JingcaiCodeParser {

	public FootBallSingleCodeParser() {
		super(false, "SPF", null);
	}
}
