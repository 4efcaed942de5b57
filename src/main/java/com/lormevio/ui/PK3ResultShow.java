package com.lormevio.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.lottery.R;

/**
 * Shows a happy-poker-3 draw as a row of cards. The draw is a comma-separated list of cards; a
 * card is its suit code 01 to 04 (黑桃, 红桃, 梅花, 方块, as the app codes suits) followed by its rank
 * 01 to 13 (A to K), e.g. "0201" is ♥A. A two-digit card is a rank alone.
 */
public class PK3ResultShow extends LinearLayout {

	private static final String[] SUITS = { "♠", "♥", "♣", "♦" };
	private static final String[] RANKS = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };

	public PK3ResultShow(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setResult(String result) {
		removeAllViews();
		if (result == null) {
			return;
		}
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		for (String card : result.split(",")) {
			card = card.trim();
			String suit = "";
			String rankCode = card;
			if (card.length() == 4) {
				suit = symbol(SUITS, card.substring(0, 2));
				rankCode = card.substring(2);
			}
			String rank = symbol(RANKS, rankCode);
			TextView tv = new TextView(getContext());
			tv.setText(suit + (rank.length() > 0 ? rank : card));
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(pad, pad / 2, pad, pad / 2);
			tv.setBackgroundColor(Color.WHITE);
			boolean red = "♥".equals(suit) || "♦".equals(suit);
			tv.setTextColor(getResources().getColor(red ? R.color.ui_accent : R.color.ui_text_dark));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.rightMargin = pad;
			addView(tv, lp);
		}
	}

	/** The entry for a 1-based two-digit code, or "" when the code is not one of them. */
	private static String symbol(String[] table, String code) {
		try {
			int i = Integer.parseInt(code) - 1;
			return i >= 0 && i < table.length ? table[i] : "";
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
