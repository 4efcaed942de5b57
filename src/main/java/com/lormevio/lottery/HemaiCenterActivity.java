package com.lormevio.lottery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.HemaiCenterData;
import com.lormevio.data.HemaiUser;
import com.lormevio.net.HemaiCenterRequest;
import com.lormevio.utils.AppConfig;

import java.util.ArrayList;

/**
 * 合买大厅. A deep link (Common, page 53) starts it with no extras. It runs HemaiCenterRequest on
 * getToHmCenterUrl and lists what it reads, one line a row: the money of the plans on sale (83),
 * each game's plans and members (81), the sponsors (82).
 */
public class HemaiCenterActivity extends BaseActivity {

	private final StringBuilder mText = new StringBuilder();
	private TextView mContent;

	private Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 83:
				mText.append("合买总额：").append(msg.obj).append("元\n");
				break;
			case 81:
				for (HemaiCenterData game : (ArrayList<HemaiCenterData>) msg.obj) {
					mText.append(ActivityNameMapper.getLotteryName(game.getGid())).append(" ").append(game.getCount())
							.append("个方案 ").append(game.getUserCount()).append("人参与\n");
				}
				break;
			case 82:
				for (HemaiUser user : (ArrayList<HemaiUser>) msg.obj) {
					mText.append(userLine(user)).append('\n');
				}
				break;
			case 2:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				return;
			default:
				return;
			}
			mContent.setText(mText);
		}
	};

	/** A sponsor in one line: name, game, money of the plans, members, wins (the search reads no count). */
	static String userLine(HemaiUser user) {
		StringBuilder line = new StringBuilder(user.getNickId()).append(" ")
				.append(ActivityNameMapper.getLotteryName(user.getGid())).append(" 发起").append(user.getAllc())
				.append("元 ").append(user.getAunum()).append("人参与");
		if (user.getWinTimes() != null) {
			line.append(" 中奖").append(user.getWinTimes()).append("次");
		}
		return line.append(" 奖金").append(user.getTwMoney()).append("元").toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		((TextView) findViewById(R.id.games_plain_title)).setText("合买大厅");
		mContent = (TextView) findViewById(R.id.games_plain_content);
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new HemaiCenterRequest(this, mHandler, AppConfig.getInstance(this).getToHmCenterUrl()).execute();
	}
}
