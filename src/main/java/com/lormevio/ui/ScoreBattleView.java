package com.lormevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.lottery.R;

/**
 * The line-ups of a basketball match side by side: starters (首发), bench (替补) and absent
 * players (伤停), team A on the left and team B on the right. A missing list shows "无".
 */
public class ScoreBattleView extends LinearLayout {

	public ScoreBattleView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ScoreBattleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void updateData(String[] sfPlayersA, String[] sfPlayersB, String[] tbPlayersA,
			String[] tbPlayersB, String[] weakPlayersA, String[] weakPlayersB) {
		removeAllViews();
		addSection("首发", sfPlayersA, sfPlayersB);
		addSection("替补", tbPlayersA, tbPlayersB);
		addSection("伤停", weakPlayersA, weakPlayersB);
	}

	private void addSection(String title, String[] playersA, String[] playersB) {
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setPadding(0, pad, 0, pad);
		row.addView(makeText(join(playersA), Gravity.LEFT, R.color.ui_text_dark),
				new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		row.addView(makeText(title, Gravity.CENTER, R.color.ui_text_gray),
				new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		row.addView(makeText(join(playersB), Gravity.RIGHT, R.color.ui_text_dark),
				new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		addView(row);
	}

	private TextView makeText(String text, int gravity, int colorRes) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(13);
		tv.setGravity(gravity);
		tv.setTextColor(getResources().getColor(colorRes));
		return tv;
	}

	private static String join(String[] players) {
		if (players == null || players.length == 0) {
			return "无";
		}
		StringBuilder sb = new StringBuilder();
		for (String p : players) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(p);
		}
		return sb.toString();
	}
}
