package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lormevio.adapters.DoubleChromosphereAdapter;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pages of a game's screen as Arrange5Activity and QiLeCaiLotteryActivity lay them out: its buy
 * center where it has one, then its draw history (LotteryResultFragment with the gid, canExpand but
 * for the quick games) and its rules (PlayFragment). FOCUS_KAIJIANG, as the draw lists and the
 * finder send it, turns to the draw history; FLAG_NEEDTOUZHU to the first page.
 */
public abstract class LotteryPagesActivity extends LotteryBuyBaseActivity implements View.OnClickListener,
		LormevioSwitchTitle.PageChangeListener {

	private LormevioSwitchTitle mSwitchTitle;
	private TextView mBackView;
	private TextView mLabel;
	private String mLotteryName;
	/** The page of the draw history: 1 after a buy center, else 0. */
	private int mResultPos;

	/** Shows the pages of game gid named name: buyCenter (or null), the draw history, the rules at ruleUrl. */
	protected void initPages(String gid, String name, String ruleUrl, Fragment buyCenter) {
		setContentView(R.layout.activity_arrange5);
		mLotteryName = name;
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		mSwitchTitle = (LormevioSwitchTitle) findViewById(R.id.topswitch);
		List<String> titles = Arrays.asList(getResources().getStringArray(R.array.LotteryTitlesNoFst));
		ArrayList<Fragment> pages = new ArrayList<Fragment>();
		if (buyCenter != null) {
			pages.add(buyCenter);
		} else {
			titles = titles.subList(1, titles.size());
		}
		LotteryResultFragment resultFragment = new LotteryResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("gid", gid);
		// 快开彩种的开奖只列出，不展开奖级
		bundle.putBoolean("canExpand", !Utility.isGroupNumberType(gid));
		resultFragment.setArguments(bundle);
		mResultPos = pages.size();
		pages.add(resultFragment);
		PlayFragment play = new PlayFragment();
		play.setUrl(ruleUrl);
		pages.add(play);
		mSwitchTitle.setParams(viewPager, titles, this);
		viewPager.setAdapter(new DoubleChromosphereAdapter(getSupportFragmentManager(), pages));

		mBackView = (TextView) findViewById(R.id.commen_header_back);
		mBackView.setOnClickListener(this);
		mLabel = (TextView) findViewById(R.id.commen_header_label);
		findViewById(R.id.top_label_triangle).setVisibility(View.GONE);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		mSwitchTitle.refreshPos(intent.getBooleanExtra("FOCUS_KAIJIANG", false) ? mResultPos : 0);
	}

	@Override
	public void pageChange(int pos) {
		mLabel.setText(pos < mResultPos ? "" : pos == mResultPos ? "开奖" : "玩法规则");
		mBackView.setText(mLotteryName);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.commen_header_back) {
			finish();
		}
	}
}
