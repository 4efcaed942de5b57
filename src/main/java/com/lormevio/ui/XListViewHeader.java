package com.lormevio.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.lottery.R;

/**
 * The pull-down header of XListView, ExpandXListView and XScrollView: a hint, the last refresh
 * time and a spinner. Its shown height is set from outside while it is pulled; the content keeps
 * its full height and is clipped from the top.
 */
public class XListViewHeader extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mTimeTextView;
	private int mState = STATE_NORMAL;
	private final int mContentHeight;

	public XListViewHeader(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.BOTTOM);
		float density = context.getResources().getDisplayMetrics().density;
		mContentHeight = (int) (60 * density);

		mContainer = new LinearLayout(context);
		mContainer.setOrientation(HORIZONTAL);
		mContainer.setGravity(Gravity.CENTER);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(View.INVISIBLE);
		mContainer.addView(mProgressBar);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER);
		mHintTextView = new TextView(context);
		mHintTextView.setTextSize(14);
		mHintTextView.setTextColor(getResources().getColor(R.color.ui_text_dark));
		mHintTextView.setText("下拉刷新");
		texts.addView(mHintTextView);
		mTimeTextView = new TextView(context);
		mTimeTextView.setTextSize(12);
		mTimeTextView.setTextColor(getResources().getColor(R.color.ui_text_gray));
		mTimeTextView.setVisibility(View.GONE);
		texts.addView(mTimeTextView);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) (10 * density);
		mContainer.addView(texts, lp);

		addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));
		setVisibleHeight(0);
	}

	public void setState(int state) {
		if (state == mState) {
			return;
		}
		switch (state) {
		case STATE_NORMAL:
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintTextView.setText("下拉刷新");
			break;
		case STATE_READY:
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintTextView.setText("松开刷新数据");
			break;
		case STATE_REFRESHING:
			mProgressBar.setVisibility(View.VISIBLE);
			mHintTextView.setText("正在加载...");
			break;
		}
		mState = state;
	}

	public int getState() {
		return mState;
	}

	/** An empty time hides the time line. */
	public void setRefreshTime(String time) {
		if (TextUtils.isEmpty(time)) {
			mTimeTextView.setVisibility(View.GONE);
		} else {
			mTimeTextView.setText("最后更新：" + time);
			mTimeTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		// The content's height, not the header's: a list measures a header of height 0 as
		// wrap_content, which would show the whole header.
		android.view.ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		return mContainer.getLayoutParams().height;
	}

	/** The full height of the content: pulled past it, a release refreshes. */
	public int getContentHeight() {
		return mContentHeight;
	}
}
