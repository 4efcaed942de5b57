package com.lormevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * A ScrollView with the pull-down refresh header of {@link XListView}. The single child given in
 * the layout is put below the header in a vertical LinearLayout. Pulled past the header's height
 * and released at the top, it calls {@link OnRefreshListener#onRefresh()}; the caller ends the
 * refresh with {@link #onRefreshComplete()}. With scrolling turned off it takes no touches, and
 * neither scrolls nor refreshes by pulling.
 */
public class XScrollView extends ScrollView {

	private final static int SCROLL_DURATION = 400;
	private final static float OFFSET_RADIO = 1.8f;

	private XListViewHeader mHeaderView;
	private Scroller mScroller;
	private OnRefreshListener mRefreshListener;
	private boolean mAllowScroll = true;
	private boolean mRefreshing = false;
	private float mLastY = -1;

	public XScrollView(Context context) {
		super(context);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mHeaderView = new XListViewHeader(context);
		setVerticalFadingEdgeEnabled(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View content = getChildCount() > 0 ? getChildAt(0) : null;
		LinearLayout wrapper = new LinearLayout(getContext());
		wrapper.setOrientation(LinearLayout.VERTICAL);
		wrapper.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		if (content != null) {
			removeView(content);
			wrapper.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
		addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAllowScroll(boolean allow) {
		mAllowScroll = allow;
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	/** Ends a refresh and slides the header shut. */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setState(XListViewHeader.STATE_NORMAL);
		int height = mHeaderView.getVisibleHeight();
		if (height > 0) {
			mScroller.startScroll(0, height, 0, -height, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mAllowScroll) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mAllowScroll) {
			return false;
		}
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mRefreshListener != null && getScrollY() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				mHeaderView.setVisibleHeight((int) (deltaY / OFFSET_RADIO) + mHeaderView.getVisibleHeight());
				if (!mRefreshing) {
					mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()
							? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			int height = mHeaderView.getVisibleHeight();
			if (height > 0) {
				int finalHeight = 0;
				if (!mRefreshing && height > mHeaderView.getContentHeight()) {
					mRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mRefreshListener != null) {
						mRefreshListener.onRefresh();
					}
				}
				if (mRefreshing) {
					finalHeight = mHeaderView.getContentHeight();
				}
				mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
				invalidate();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mHeaderView.setVisibleHeight(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
