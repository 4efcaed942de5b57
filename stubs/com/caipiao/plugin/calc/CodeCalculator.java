/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers (TouzhuBallActivity and its award code): counts the bets of a parsed
 * 竞彩 code for each pass way, gives the price at 2 yuan a bet, and splits the code into its
 * tickets (the detail codes that the award range is worked out from).
 *
 * A pass way "M*N" takes M matches at a time; within those M it stands for the bets of every
 * combination of each of its leg counts: "3*1" is the 3-match combination, "3*4" the three 2-match
 * ones and the 3-match one, "4*6" the six 2-match ones. With more than M matches, every M-match
 * group counts. 胆 (banker) matches are in every group. A match with c picks gives c bets to each
 * combination it is in (in mixed play its picks of all plays add up, as one ticket takes one play
 * of a match).
 */
package com.caipiao.plugin.calc;

import com.caipiao.plugin.basketball.BasketBallCodeResult;
import com.caipiao.plugin.football.FootBallCodeResult;
import com.caipiao.plugin.helper.CodeFormatException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeCalculator {

	/**
	 * The leg counts of each pass way.
	 */
	private static final Map<String, int[]> WAYS = new HashMap<String, int[]>();

	static {
		for (int m = 1; m <= 8; m++) {
			WAYS.put(m + "*1", new int[] { m });
		}
		WAYS.put("3*3", new int[] { 2 });
		WAYS.put("3*4", new int[] { 2, 3 });
		WAYS.put("4*4", new int[] { 3 });
		WAYS.put("4*5", new int[] { 3, 4 });
		WAYS.put("4*6", new int[] { 2 });
		WAYS.put("4*11", new int[] { 2, 3, 4 });
		WAYS.put("5*5", new int[] { 4 });
		WAYS.put("5*6", new int[] { 4, 5 });
		WAYS.put("5*10", new int[] { 2 });
		WAYS.put("5*16", new int[] { 3, 4, 5 });
		WAYS.put("5*20", new int[] { 2, 3 });
		WAYS.put("5*26", new int[] { 2, 3, 4, 5 });
		WAYS.put("6*6", new int[] { 5 });
		WAYS.put("6*7", new int[] { 5, 6 });
		WAYS.put("6*15", new int[] { 2 });
		WAYS.put("6*20", new int[] { 3 });
		WAYS.put("6*22", new int[] { 4, 5, 6 });
		WAYS.put("6*35", new int[] { 2, 3 });
		WAYS.put("6*42", new int[] { 3, 4, 5, 6 });
		WAYS.put("6*50", new int[] { 2, 3, 4 });
		WAYS.put("6*57", new int[] { 2, 3, 4, 5, 6 });
		WAYS.put("7*7", new int[] { 6 });
		WAYS.put("7*8", new int[] { 6, 7 });
		WAYS.put("7*21", new int[] { 5 });
		WAYS.put("7*35", new int[] { 4 });
		WAYS.put("7*120", new int[] { 2, 3, 4, 5, 6, 7 });
		WAYS.put("8*8", new int[] { 7 });
		WAYS.put("8*9", new int[] { 7, 8 });
		WAYS.put("8*28", new int[] { 6 });
		WAYS.put("8*56", new int[] { 5 });
		WAYS.put("8*70", new int[] { 4 });
		WAYS.put("8*247", new int[] { 2, 3, 4, 5, 6, 7, 8 });
	}

	/**
	 * One match of a code: its legs, one a play, each with its count of picks.
	 */
	public static class Match {
		final boolean dan;
		final List<String> legs = new ArrayList<String>();
		int picks;

		public Match(boolean dan) {
			this.dan = dan;
		}

		public boolean isDan() {
			return dan;
		}

		/**
		 * A leg as it stands in a ticket ("001=3/1" or "001>SPF=3/1") and its count of picks.
		 */
		public void addLeg(String leg, int legPicks) {
			legs.add(leg);
			picks += legPicks;
		}
	}

	private final List<Object> codeResults = new ArrayList<Object>();
	private int price;

	/**
	 * @param basketball whether the results are BasketBallCodeResult, else FootBallCodeResult
	 * @param play the code's play, the first part of each ticket
	 * @param matches the matches in code order
	 * @param ways the pass ways, e.g. "2*1", "3*4", "1*1"
	 * @throws CodeFormatException for an unknown way, fewer matches than a way takes, or as many
	 *             胆 as a way takes matches
	 */
	public CodeCalculator(boolean basketball, String play, List<Match> matches, List<String> ways)
			throws CodeFormatException {
		int dans = 0;
		for (Match match : matches) {
			if (match.dan) {
				dans++;
			}
		}
		for (String way : ways) {
			int[] sizes = WAYS.get(way);
			if (sizes == null) {
				throw new CodeFormatException("unknown pass way " + way);
			}
			int m = Integer.parseInt(way.substring(0, way.indexOf('*')));
			if (matches.size() < m) {
				throw new CodeFormatException(way + " needs " + m + " matches");
			}
			if (dans > 0 && dans >= m) {
				throw new CodeFormatException(way + " allows fewer than " + m + " 胆");
			}
			StringBuilder details = new StringBuilder();
			long bets = 0;
			List<List<Match>> groups = new ArrayList<List<Match>>();
			choose(matches, 0, m - dans, new ArrayList<Match>(), groups);
			for (List<Match> group : groups) {
				bets += countBets(group, sizes);
				addTickets(details, play, group, way);
			}
			price += (int) (bets * 2);
			String detailCodes = details.length() > 0 ? details.substring(1) : "";
			codeResults.add(basketball ? new BasketBallCodeResult(detailCodes)
					: new FootBallCodeResult(detailCodes));
		}
	}

	/**
	 * The price of the code at multiple 1: 2 yuan a bet.
	 */
	public int getPrice() {
		return price;
	}

	/**
	 * One FootBallCodeResult or BasketBallCodeResult a pass way, in code order.
	 */
	public List<Object> getCodeResults() {
		return codeResults;
	}

	/**
	 * Adds to out every group of the matches from index on that holds all their 胆 and need more
	 * matches, in code order.
	 */
	private static void choose(List<Match> matches, int index, int need, List<Match> chosen,
			List<List<Match>> out) {
		if (index == matches.size()) {
			if (need == 0) {
				out.add(new ArrayList<Match>(chosen));
			}
			return;
		}
		Match match = matches.get(index);
		if (match.dan || need > 0) {
			chosen.add(match);
			choose(matches, index + 1, match.dan ? need : need - 1, chosen, out);
			chosen.remove(chosen.size() - 1);
		}
		if (!match.dan) {
			choose(matches, index + 1, need, chosen, out);
		}
	}

	/**
	 * The bets of one group: for each leg count k of the way, the sum over every k-match
	 * combination of the product of its picks.
	 */
	private static long countBets(List<Match> group, int[] sizes) {
		// e[k] = sum of the products of the picks of every k matches so far
		long[] e = new long[group.size() + 1];
		e[0] = 1;
		for (Match match : group) {
			for (int k = group.size(); k >= 1; k--) {
				e[k] += e[k - 1] * match.picks;
			}
		}
		long bets = 0;
		for (int k : sizes) {
			bets += e[k];
		}
		return bets;
	}

	/**
	 * Appends ";play|legs|way" for every way to take one leg of each match of the group.
	 */
	private static void addTickets(StringBuilder out, String play, List<Match> group, String way) {
		int[] index = new int[group.size()];
		while (true) {
			out.append(';').append(play).append('|');
			for (int i = 0; i < group.size(); i++) {
				if (i > 0) {
					out.append(',');
				}
				out.append(group.get(i).legs.get(index[i]));
			}
			out.append('|').append(way);
			int i = group.size() - 1;
			while (i >= 0 && ++index[i] == group.get(i).legs.size()) {
				index[i] = 0;
				i--;
			}
			if (i < 0) {
				return;
			}
		}
	}
}
