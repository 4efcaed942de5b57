/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: TouzhuBallActivity hands it the code of the confirm screen, its
 * award code reads the tickets back, and FbDanguanTouzhuAdapter writes the same legs for 单关.
 *
 * The grammar of a 竞彩 code:
 *   code    = PLAY "|" legs "|" ways
 *   legs    = [ leg { "," leg } "$" ] leg { "," leg }     the legs before "$" are 胆 (banker)
 *   leg     = gid "=" picks                               one play (PLAY is the play)
 *           | gid ">" PLAY "=" picks                      mixed play (PLAY is "HH"); a match
 *                                                         may have one such leg per play
 *   picks   = pick { "/" pick }
 *   ways    = way { "," way }                             "1*1" (单关), "2*1", "3*4" ...
 * Picks: SPF, RQSPF 3 1 0; CBF the scores "1:0" ... "9:0", "0:0" ... "9:9", "0:1" ... "0:9";
 * JQS 0 to 7; BQC "3-3" ... "0-0"; SF, RFSF, DXF 3 0; SFC two digits, 1 (host) or 0 (guest)
 * and the margin band 1 to 6.
 * E.g. "SPF|001=3/1,002=0|2*1", "CBF|001=1:0$002=0:0/1:1,003=2:1|3*1",
 * "HH|001>SPF=3,001>CBF=1:0,002>RQSPF=0|2*1".
 */
package com.caipiao.plugin;

import com.caipiao.plugin.calc.CodeCalculator;
import com.caipiao.plugin.helper.CodeFormatException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class JingcaiCodeParser {

	private static final List<String> SPF = Arrays.asList("3", "1", "0");
	private static final List<String> CBF = Arrays.asList("1:0", "2:0", "2:1", "3:0", "3:1",
			"3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "9:0", "0:0", "1:1", "2:2", "3:3",
			"9:9", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5",
			"2:5", "0:9");
	private static final List<String> JQS = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7");
	private static final List<String> BQC = Arrays.asList("3-3", "3-1", "3-0", "1-3", "1-1",
			"1-0", "0-3", "0-1", "0-0");
	private static final List<String> SF = Arrays.asList("3", "0");
	private static final List<String> SFC = Arrays.asList("11", "12", "13", "14", "15", "16",
			"01", "02", "03", "04", "05", "06");

	static final List<String> FOOTBALL_PLAYS = Arrays.asList("SPF", "RQSPF", "CBF", "JQS", "BQC");
	static final List<String> BASKETBALL_PLAYS = Arrays.asList("SF", "RFSF", "DXF", "SFC");

	private final boolean mBasketball;
	private final String mPlay;
	private final List<String> mMixedPlays;
	/**
	 * Whether "1*1" (单关) may be bought; mixed play allows it only when told so.
	 */
	boolean mDanguan;

	/**
	 * @param mixedPlays the plays a mixed leg may name, or null for a one-play code of play
	 */
	JingcaiCodeParser(boolean basketball, String play, List<String> mixedPlays) {
		mBasketball = basketball;
		mPlay = play;
		mMixedPlays = mixedPlays;
		mDanguan = mixedPlays == null;
	}

	/**
	 * Parses a code and counts its bets.
	 *
	 * @throws CodeFormatException when the code does not follow the grammar above
	 */
	public CodeCalculator parseCode(String code) throws CodeFormatException {
		if (code == null) {
			throw new CodeFormatException("no code");
		}
		String[] parts = code.split("\\|", -1);
		if (parts.length != 3 || !parts[0].equals(mPlay)) {
			throw new CodeFormatException("not a " + mPlay + " code: " + code);
		}
		List<String> ways = new ArrayList<String>();
		for (String way : parts[2].split(",", -1)) {
			way = way.trim();
			if (ways.contains(way) || "1*1".equals(way) && !mDanguan) {
				throw new CodeFormatException("way " + way + " not allowed in " + code);
			}
			ways.add(way);
		}
		String[] legGroups = parts[1].split("\\$", -1);
		if (legGroups.length > 2) {
			throw new CodeFormatException("more than one $ in " + code);
		}
		Map<String, CodeCalculator.Match> matches = new LinkedHashMap<String, CodeCalculator.Match>();
		Set<String> seen = new HashSet<String>();
		for (int g = 0; g < legGroups.length; g++) {
			boolean dan = legGroups.length == 2 && g == 0;
			for (String leg : legGroups[g].split(",", -1)) {
				int eq = leg.lastIndexOf('=');
				int gt = leg.indexOf('>');
				String gid;
				String play;
				if (mMixedPlays == null) {
					gid = eq < 0 || gt >= 0 ? "" : leg.substring(0, eq);
					play = mPlay;
				} else {
					int first = leg.indexOf('=');
					gid = gt < 0 ? "" : leg.substring(0, first >= 0 && first < gt ? first : gt);
					play = gt < 0 || eq < gt ? "" : leg.substring(gt + 1, eq);
					if (!mMixedPlays.contains(play)) {
						throw new CodeFormatException("bad play in leg " + leg);
					}
				}
				if (gid.length() == 0 || !seen.add(gid + ">" + play)) {
					throw new CodeFormatException("bad leg " + leg);
				}
				int picks = countPicks(play, leg.substring(eq + 1));
				CodeCalculator.Match match = matches.get(gid);
				if (match == null) {
					match = new CodeCalculator.Match(dan);
					matches.put(gid, match);
				} else if (match.isDan() != dan) {
					throw new CodeFormatException("match both 胆 and not in " + code);
				}
				match.addLeg(leg, picks);
			}
		}
		return new CodeCalculator(mBasketball, mPlay, new ArrayList<CodeCalculator.Match>(
				matches.values()), ways);
	}

	/**
	 * The count of distinct valid picks of a play.
	 */
	private static int countPicks(String play, String picks) throws CodeFormatException {
		List<String> valid;
		if ("SPF".equals(play) || "RQSPF".equals(play)) {
			valid = SPF;
		} else if ("CBF".equals(play)) {
			valid = CBF;
		} else if ("JQS".equals(play)) {
			valid = JQS;
		} else if ("BQC".equals(play)) {
			valid = BQC;
		} else if ("SFC".equals(play)) {
			valid = SFC;
		} else {
			valid = SF;
		}
		Set<String> chosen = new HashSet<String>();
		for (String pick : picks.split("/", -1)) {
			if (!valid.contains(pick) || !chosen.add(pick)) {
				throw new CodeFormatException("bad " + play + " pick " + pick);
			}
		}
		return chosen.size();
	}
}
