package com.lormevio.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lormevio.interfaces.CloseInterface;

/**
 * Recognises the close gesture, a mostly horizontal fling to the right, and tells its target.
 */
public class CloseGestureListener extends GestureDetector.SimpleOnGestureListener {

	/** Minimum rightward travel of the fling, in dp. */
	private static final int MIN_DISTANCE_DP = 100;

	private final CloseInterface mTarget;
	private final float mMinDistance;

	public CloseGestureListener(Context context, CloseInterface target) {
		mTarget = target;
		mMinDistance = MIN_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = Math.abs(e2.getY() - e1.getY());
		if (dx > mMinDistance && dy < dx / 2) {
			mTarget.onCloseGesture();
			return true;
		}
		return false;
	}
}
