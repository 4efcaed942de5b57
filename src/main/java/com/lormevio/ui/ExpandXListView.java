package com.lormevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Scroller;

/**
 * An ExpandableListView with the pull-down refresh header of {@link XListView}. With the pinned
 * group on, the group row of the topmost visible child stays drawn at the top of the list until
 * the next group row pushes it away.
 */
public class ExpandXListView extends ExpandableListView {

	private final static int SCROLL_DURATION = 400;
	private final static float OFFSET_RADIO = 1.8f;

	private float mLastY = -1;
	private Scroller mScroller;
	private XListView.IXListViewListener mListViewListener;
	private XListViewHeader mHeaderView;
	private boolean mPullRefreshing = false;

	private boolean mPinnedGroupEnable = true;
	private View mPinnedView;
	private int mPinnedGroup = -1;
	private int mPinnedOffset;

	public ExpandXListView(Context context) {
		super(context);
		init(context);
	}

	public ExpandXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExpandXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView, null, false);
	}

	public void setXListViewListener(XListView.IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPinnedGroupEnable(boolean enable) {
		mPinnedGroupEnable = enable;
		if (!enable) {
			mPinnedView = null;
			mPinnedGroup = -1;
		}
		invalidate();
	}

	/** Starts a refresh as if the header had been pulled and released. */
	public void handleRefresh() {
		if (mPullRefreshing) {
			return;
		}
		int height = mHeaderView.getVisibleHeight();
		mScroller.startScroll(0, height, 0, mHeaderView.getContentHeight() - height, SCROLL_DURATION);
		invalidate();
		setSelection(0);
		startRefresh();
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisibleHeight();
		if (height == 0 || (mPullRefreshing && height <= mHeaderView.getContentHeight())) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderView.getContentHeight() : 0;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				mHeaderView.setVisibleHeight((int) (deltaY / OFFSET_RADIO) + mHeaderView.getVisibleHeight());
				if (!mPullRefreshing) {
					mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()
							? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				}
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (!mPullRefreshing && mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
					startRefresh();
				}
				resetHeaderHeight();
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

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!mPinnedGroupEnable) {
			return;
		}
		updatePinnedView();
		if (mPinnedView != null) {
			canvas.save();
			canvas.translate(0, mPinnedOffset);
			mPinnedView.draw(canvas);
			canvas.restore();
		}
	}

	/** Picks the group of the topmost row when that row is a child, and how far the next group pushes it up. */
	private void updatePinnedView() {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		int first = getFirstVisiblePosition();
		long packed = getExpandableListPosition(first);
		if (adapter == null || getChildCount() == 0
				|| getPackedPositionType(packed) != PACKED_POSITION_TYPE_CHILD) {
			mPinnedView = null;
			return;
		}
		int group = getPackedPositionGroup(packed);
		if (group != mPinnedGroup || mPinnedView == null) {
			mPinnedView = adapter.getGroupView(group, true, group == mPinnedGroup ? mPinnedView : null, this);
			mPinnedGroup = group;
		}
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
				MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mPinnedView.measure(widthSpec, heightSpec);
		mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
		mPinnedOffset = 0;
		int nextGroupPos = getFlatListPosition(getPackedPositionForGroup(group + 1));
		int index = nextGroupPos - first;
		if (group + 1 < adapter.getGroupCount() && index >= 0 && index < getChildCount()) {
			int top = getChildAt(index).getTop();
			if (top < mPinnedView.getMeasuredHeight()) {
				mPinnedOffset = top - mPinnedView.getMeasuredHeight();
			}
		}
	}
}
