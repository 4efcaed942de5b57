package com.lormevio.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.lottery.R;

import java.util.Arrays;
import java.util.List;

/**
 * The row of page titles above a ViewPager. A tap on a title turns the pager to that page, and a
 * page change (by tap, swipe or {@link #refreshPos(int)}) marks its title and is reported to the
 * {@link PageChangeListener}. Without titles the lottery screens' three pages are named.
 */
public class LormevioSwitchTitle extends LinearLayout {

	/** The pages of a lottery screen: buying, results and rules. */
	private static final String[] DEFAULT_TITLES = { "投注", "开奖", "玩法" };

	private ViewPager mViewPager;
	private PageChangeListener mListener;
	private ViewPager.OnPageChangeListener mPageChangeListener;
	private TextView[] mTitleViews = new TextView[0];
	private int mNowPageId = 0;

	public LormevioSwitchTitle(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public LormevioSwitchTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setParams(ViewPager viewPager, List<String> titles, PageChangeListener listener) {
		if (mViewPager != null && mPageChangeListener != null) {
			mViewPager.removeOnPageChangeListener(mPageChangeListener);
		}
		mViewPager = viewPager;
		mListener = listener;
		if (titles == null) {
			titles = Arrays.asList(DEFAULT_TITLES);
		}
		removeAllViews();
		mTitleViews = new TextView[titles.size()];
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < titles.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(titles.get(i));
			tv.setTextSize(15);
			tv.setGravity(Gravity.CENTER);
			int pad = (int) (10 * density);
			tv.setPadding(0, pad, 0, pad);
			final int pos = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshPos(pos);
				}
			});
			addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mTitleViews[i] = tv;
		}
		if (mViewPager != null) {
			mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					onPageChanged(position);
				}
			};
			mViewPager.addOnPageChangeListener(mPageChangeListener);
		}
		markTitle(mNowPageId);
	}

	/** Turns to the page at pos. When the pager already shows it, the listener is still told. */
	public void refreshPos(int pos) {
		if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getCurrentItem() != pos) {
			mViewPager.setCurrentItem(pos);
		} else {
			onPageChanged(pos);
		}
	}

	public int getNowPageId() {
		return mNowPageId;
	}

	private void onPageChanged(int pos) {
		mNowPageId = pos;
		markTitle(pos);
		if (mListener != null) {
			mListener.pageChange(pos);
		}
	}

	private void markTitle(int pos) {
		for (int i = 0; i < mTitleViews.length; i++) {
			boolean selected = i == pos;
			mTitleViews[i].setSelected(selected);
			mTitleViews[i].setTextColor(getResources().getColor(selected ? R.color.ui_accent : R.color.ui_text_dark));
		}
	}

	public interface PageChangeListener {
		void pageChange(int position);
	}
}
