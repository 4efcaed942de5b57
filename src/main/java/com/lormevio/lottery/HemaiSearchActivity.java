package com.lormevio.lottery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.HemaiUser;
import com.lormevio.net.HemaiSearchUserRequest;
import com.lormevio.utils.AppConfig;

import java.util.ArrayList;

/**
 * 合买搜索. The game screens start it with Search_key, the gids to search in, comma separated
 * ("01", "70,72,90,91,92,93" …); it shows the games. A typed name and 搜索 run
 * HemaiSearchUserRequest on getQhmuserUrl (查询合买用户信息) for those gids and list the sponsors it
 * reads, one line a row.
 */
public class HemaiSearchActivity extends BaseActivity {

	private final StringBuilder mText = new StringBuilder();
	private TextView mContent;

	private Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 80:
				// "tp,pn,total"
				mText.append("共").append(msg.obj.toString().split(",")[2]).append("人\n");
				break;
			case 78:
			case 79:
				for (HemaiUser user : (ArrayList<HemaiUser>) msg.obj) {
					mText.append(HemaiCenterActivity.userLine(user)).append('\n');
				}
				break;
			case 1:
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hemai_search);
		((TextView) findViewById(R.id.games_plain_title)).setText("合买搜索");
		final String key = getIntent().getStringExtra("Search_key");
		final StringBuilder games = new StringBuilder();
		if (!TextUtils.isEmpty(key)) {
			for (String gid : key.split(",")) {
				String name = ActivityNameMapper.getLotteryName(gid.trim());
				// The play gids of a game (72, 90 … of 竞彩足球) have no name of their own.
				if (!TextUtils.isEmpty(name)) {
					games.append(games.length() == 0 ? "彩种：" : "、").append(name);
				}
			}
		}
		mContent = (TextView) findViewById(R.id.games_plain_content);
		mContent.setText(games);
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.hemai_search_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = ((EditText) findViewById(R.id.hemai_search_name)).getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					showToast("请输入用户名");
					return;
				}
				mText.setLength(0);
				mText.append(games).append('\n');
				new HemaiSearchUserRequest(HemaiSearchActivity.this, mHandler,
						AppConfig.getInstance(HemaiSearchActivity.this).getQhmuserUrl(), name, "1", key, true).execute();
			}
		});
	}
}
