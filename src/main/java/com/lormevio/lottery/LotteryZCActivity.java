package com.lormevio.lottery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.LotteryFootBall;
import com.lormevio.net.ZuCaiMatchThread;

import java.util.List;

/**
 * 足彩: 胜负彩 (80) and 任选九 (81) share this screen; its starters set {@link #pot} before the
 * start (0 for 80, 1 for 81); a deep link hands the gid as key_type instead. It loads the current
 * fixture list with ZuCaiMatchThread, which fills {@link #qici} with the periods on sale, and shows
 * the period and the matches.
 */
public class LotteryZCActivity extends BaseActivity {

	/** 0 = 胜负彩 (80), 1 = 任选九 (81). */
	public static int pot = 0;

	/** The periods on sale: "当前期…" first, then "预售期…"; written by ZuCaiMatchThread. */
	public static String[] qici;

	private TextView mContent;
	private String mEndTime = "";

	private final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 61:
					// "et,fet": the sale end time comes first.
					mEndTime = String.valueOf(msg.obj).split(",")[0];
					break;
				case 176:
					showMatches((List<LotteryFootBall>) msg.obj);
					break;
				case 1:
				case 2:
					if (msg.obj != null) {
						showToast(msg.obj.toString());
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		// A deep link sets no pot but hands the gid as key_type.
		String gid = getIntent().getStringExtra("key_type");
		if ("80".equals(gid) || "81".equals(gid)) {
			pot = "80".equals(gid) ? 0 : 1;
		}
		((TextView) findViewById(R.id.games_plain_title)).setText(pot == 0 ? "胜负彩" : "任选九");
		mContent = (TextView) findViewById(R.id.games_plain_content);
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new ZuCaiMatchThread(getApplicationContext(), mHandler).enqueue();
	}

	private void showMatches(List<LotteryFootBall> matches) {
		StringBuilder text = new StringBuilder();
		if (qici != null && qici.length > 0) {
			text.append(qici[0]).append('期');
		}
		if (!"null".equals(mEndTime) && mEndTime.length() > 0) {
			text.append("  截止：").append(mEndTime);
		}
		for (int i = 0; i < matches.size(); i++) {
			LotteryFootBall match = matches.get(i);
			text.append('\n').append(i + 1).append(". ").append(match.getHn()).append(" VS ")
					.append(match.getGn());
		}
		mContent.setText(text);
	}
}
