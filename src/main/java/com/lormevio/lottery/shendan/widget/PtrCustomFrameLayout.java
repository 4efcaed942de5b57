/*
 * Pull-to-refresh frame that installs its own header at construction and classifies each touch
 * gesture as horizontal or vertical from its first scroll step. A GestureDetector is fed every
 * event except ACTION_UP and ACTION_CANCEL. Its onScroll callback sets mIsHorizontalMode once per
 * gesture, guarded by the isOnce flag. dispatchTouchEvent sends horizontal gestures to
 * dispatchTouchEventSupper instead of the pull-handling super.dispatchTouchEvent, so sideways
 * drags do not pull the header. Ending events reset all three flags, so the next gesture is
 * classified afresh.
 */
package com.lormevio.lottery.shendan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 此类用来处理下拉刷新
 */
public class PtrCustomFrameLayout extends PtrFrameLayout {

    private PtrCustomDefaultHeader mPtrClassicHeader;
    private GestureDetector detector;
    /**
     * True until onScroll has classified the current gesture; reset to true on ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean isOnce = true;
    /**
     * Mirrors the last value a child passed to requestDisallowInterceptTouchEvent, and is cleared
     * when the gesture ends.
     */
    private boolean mIsDisallowIntercept = false;
    private boolean mIsHorizontalMode = false;

    public PtrCustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        initGesture();
    }

    public PtrCustomFrameLayout(Context context) {
        this(context, null);
    }

    public PtrCustomFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        mPtrClassicHeader = new PtrCustomDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    private void initGesture() {
        detector = new GestureDetector(getContext(), gestureListener);
    }


    private android.view.GestureDetector.OnGestureListener gestureListener = new android.view.GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes detector.onTouchEvent report true for ACTION_DOWN, but
            // mIsHorizontalMode is still false then, so the down event still reaches
            // super.dispatchTouchEvent.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        /**
         * 判断是否是水平滚动
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Compares absolute step sizes, and ties count as vertical. For example, distanceX -12
            // and distanceY 5 give 12 > 5, so the gesture is horizontal. Only the first call per
            // gesture sets the mode; later calls only change the return value.
            if ((distanceX < 0 ? -distanceX : distanceX) > (distanceY < 0 ? -distanceY : distanceY)) {
                if (isOnce) {
                    isOnce = false;
                    mIsHorizontalMode = true;
                }
                return true;
            } else {
                if (isOnce) {
                    isOnce = false;
                    mIsHorizontalMode = false;
                }
                return false;
            }
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Ending events reset the per-gesture state before dispatch and are not fed to the
        // detector.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isOnce = true;
            mIsHorizontalMode = false;
            mIsDisallowIntercept = false;
            return super.dispatchTouchEvent(event);
        } else {
            // detector.onTouchEvent is evaluated first, so the detector sees every non-ending
            // event whatever the flags are. Both branches route a horizontal gesture the same way.
            if (detector.onTouchEvent(event) && mIsDisallowIntercept && mIsHorizontalMode) {
                return dispatchTouchEventSupper(event);
            } else if (mIsHorizontalMode) {
                return dispatchTouchEventSupper(event);
            }
            return super.dispatchTouchEvent(event);
        }
    }


    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public PtrCustomDefaultHeader getHeader() {
        return mPtrClassicHeader;
    }

    /**
     * Specify the last update time by this key string
     */
    public void setLastUpdateTimeKey(String key) {
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeKey(key);
        }
    }

    /**
     * Using an object to specify the last update time.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
        }
    }

}
