/*
 * A ListView whose first header is a FrameLayout that stretches when the user drags down and
 * springs back on release. dispatchTouchEvent turns finger movement into the shared pullDownY
 * value with growing resistance. requestLayout then makes onLayout set the header height to its
 * base height plus pullDownY, and pullBackAnimation drives pullDownY back to zero the same way.
 * Releasing after a pull of at least mRefreshDist calls the OnRefreshListener. While the list
 * scrolls, the header content moves more slowly, and overScrollBy allows over-scroll only once the
 * header is partly scrolled away.
 */
package com.lormevio.lottery.user.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**图片滑动的时候会有伸缩效果*/
public class PullZoomHeaderRefreshListView extends ListView {

    public static final String TAG = "PullZoomHeaderRefreshListView";

	private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;
	private static final float PULL_SCALE = 0.45f;
	private static final float REFRESH_DIST = 100;
	private static final int ZOOMHEADER_HEIGHT = 840;

    /**
     * 显示图片的宽度
     */
    private static final int ZOOMHEADER_WIDTH = 768;

    /**
     * 图片高度的最小值
     */
    private static final int ZOOMHEADER_MIN_HEIGHT = 80;

    private int mMaxYOverscrollDistance; // 最大滑动距离
	private int overScrollMode;

    /**
     * Extra header height in pixels from the current drag, kept between 0 and the list's measured
     * height.
     */
    public float pullDownY = 0;
    /**
     * Divisor applied to each move; it is recomputed after every move so resistance grows as
     * pullDownY grows.
     */
    private float radio = 2;
    int mMinHeight;
    private float downY;
    private float lastY;
    /**
     * 0 while one finger is tracked; -1 after a pointer goes down or up, so the next move only
     * resyncs lastY and adds nothing.
     */
    private int mEvents;

    private View mZoomHeaderView;    // 显示的图片
	private FrameLayout mHeaderContainer;
	private AbsListView.LayoutParams mHeaderParams;
    private int mHeaderHeight;  // 图片现在的高度
    private boolean isParallaxEnabled = true;
	private boolean isOverScrollEnabled = true;

	private OnRefreshListener mRefreshListener;
	private AbsListView.OnScrollListener mScrollListener;
    /**刷新距离*/
    private  int mRefreshDist;

    /**
     * 上拉高度的最大值
     */
    int mMaxHeight;

    /**
     * 下拉刷新监听
     */
    public interface OnRefreshListener {
		public void onRefresh();
	}

    /**
     * 滚到滚动监听
     */
	private class InternalScrollerListener implements OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mScrollListener != null) {
				mScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mZoomHeaderView != null && isParallaxEnabled) {
				// top is how many pixels of the header have scrolled off; e.g. a 240 px header
				// whose bottom is at 140 gives top 100, so the content is scrolled to -30, moving
				// at 30% of the list's pace.
				float top = mHeaderHeight - mHeaderContainer.getBottom();
				if(top > 0 && top < mHeaderHeight){
					mZoomHeaderView.scrollTo(0, -(int)(top * 0.3));
				}else if(mZoomHeaderView.getScrollY() != 0){
					mZoomHeaderView.scrollTo(0, 0);
				}
			}

			if (mScrollListener != null) {
				mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	}

	public PullZoomHeaderRefreshListView(Context context) {
		this(context, null);
	}

	public PullZoomHeaderRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    /**
     * 在构造中把容器添加到headerView，这里只需要添加ImageView就行了
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
	public PullZoomHeaderRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

    /**
     * 初始化图片高度
     *
     * @param context
     */
	private void initView(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // 当前照片的和原始照片的尺寸比例
        float scale = metrics.widthPixels*1.0f/ZOOMHEADER_WIDTH;
        // Example on a 1080 px wide screen at density 3: scale is 1.40625, mMinHeight 240,
        // mRefreshDist 144, mMaxHeight 1181 and mMaxYOverscrollDistance 300.
        mMinHeight = (int) (ZOOMHEADER_MIN_HEIGHT * metrics.density + 0.5f);
        mRefreshDist = (int) (mMinHeight * 0.6f);
        mMaxHeight = (int)(scale*ZOOMHEADER_HEIGHT);
        // 图片的容器
		mHeaderContainer = new FrameLayout(context);

		mMaxYOverscrollDistance = (int) (metrics.density * MAX_Y_OVERSCROLL_DISTANCE);
		mHeaderHeight = mMinHeight;
		mHeaderParams = new AbsListView.LayoutParams(metrics.widthPixels, mHeaderHeight);
		mHeaderContainer.setLayoutParams(mHeaderParams);
		// The container is the header from construction on, so setZoomHeaderView only has to fill
		// it.
		addHeaderView(mHeaderContainer);

		overScrollMode = OVER_SCROLL_NEVER;
		super.setOverScrollMode(overScrollMode);
		// This goes through super because the overridden setOnScrollListener only stores the
		// caller's listener.
		super.setOnScrollListener(new InternalScrollerListener());
	}

	public boolean isParallaxEnabled() {
		return isParallaxEnabled;
	}

	public void setParallaxEnabled(boolean parallaxEnabled) {
		this.isParallaxEnabled = parallaxEnabled;
	}

	public boolean isOverScrollEnabled() {
		return isOverScrollEnabled;
	}

	public void setOverScrollEnabled(boolean overScrollEnabled) {
		this.isOverScrollEnabled = overScrollEnabled;
	}

    /**
     * 设置图片显示
     *
     * @param view
     */
    public void setZoomHeaderView(View view) {
        mZoomHeaderView = view;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mZoomHeaderView.setLayoutParams(params);
		// Any earlier view is removed, so the container holds a single child that fills it.
		mHeaderContainer.removeAllViews();
		mHeaderContainer.addView(mZoomHeaderView);
	}

	@Override
	public void setOnScrollListener(OnScrollListener scrollListener) {
		mScrollListener = scrollListener;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mRefreshListener = onRefreshListener;
	}

    /**
     * 根据手势滑动调整图片，实现图片的伸缩
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                mEvents = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mEvents = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mEvents == 0) {
                    // PULL_SCALE 越小图像放大得越快 0.45
                    pullDownY = pullDownY + (event.getY() - lastY) * PULL_SCALE / radio;
                    if (pullDownY < 0) {
                        pullDownY = 0;
                    }
                    if (pullDownY > getMeasuredHeight()) {
                        pullDownY = getMeasuredHeight();
                    }
                } else {
                    mEvents = 0;
                }

                /**弹性系数*/
                radio = (float) (2f + Math.tan(Math.PI / 2 / getMeasuredHeight() * pullDownY) * 2);

                /**这里的lastY必须记录，否则pullDownY的高度会突然增加*/
                lastY = event.getY();
				/**重新应用测算，重新布局*/
                requestLayout();

                break;
            case MotionEvent.ACTION_UP:
                // Release may trigger a refresh and then springs back; cancel only springs back.
                finishPull();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pullDownY > 0) {
                    pullBackAnimation();
                }
                break;
        }
        // Events always go on to the ListView, so normal scrolling and clicks keep working during
        // a pull.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 根据图片的新高度调整头部布局，实现图片的伸缩效果
     *
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The height is truncated to int; e.g. base 240 with pullDownY 2.25 lays out at 242.
		mHeaderParams.height = (int)(mHeaderHeight + pullDownY);
		mHeaderContainer.setLayoutParams(mHeaderParams);
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if (isOverScrollEnabled) {
			// A header bottom at or past its full height means the header is fully shown, so
			// over-scroll is off; once part of it has scrolled away, up to mMaxYOverscrollDistance
			// is allowed.
			if (mHeaderContainer.getBottom() >= mHeaderHeight) {
				maxOverScrollY = 0;
				// overScrollMode mirrors the mode last set on super, so the mode is changed only
				// when it differs.
				if (overScrollMode != OVER_SCROLL_NEVER) {
					overScrollMode = OVER_SCROLL_NEVER;
					super.setOverScrollMode(OVER_SCROLL_NEVER);
				}
			} else {
				maxOverScrollY = mMaxYOverscrollDistance;
				if (overScrollMode != OVER_SCROLL_IF_CONTENT_SCROLLS) {
					overScrollMode = OVER_SCROLL_IF_CONTENT_SCROLLS;
					super.setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
				}
			}
		}

		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

    /**
     * 释放滑动
     */
    private void finishPull() {
        // The refresh check uses pullDownY before the spring-back starts and needs a listener; any
        // positive pull still springs back afterwards.
        if (pullDownY >= mRefreshDist && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
        if (pullDownY > 0) {
            pullBackAnimation();
        }

    }

    /**
     * 图片复位
     */
    private void pullBackAnimation() {
        // 动画
        ValueAnimator animator = ValueAnimator.ofFloat(pullDownY, 0);
        // Animates pullDownY from its current value to 0 over 200 ms, decelerating, with a
        // relayout on every frame so onLayout shrinks the header.
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullDownY = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }

}
