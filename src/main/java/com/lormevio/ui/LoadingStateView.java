package com.lormevio.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a state as an animation in one stroke colour: for success, a circle that closes and then
 * a tick. The listener hears when the animation has ended.
 */
public class LoadingStateView extends View {

	public enum State {
		Success
	}

	private static final long DURATION = 800;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mProgress = 0f;
	private State mState;
	private OnAnimationCompleteListner mListener;

	public LoadingStateView(Context context) {
		super(context);
		init();
	}

	public LoadingStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		mPaint.setColor(Color.GREEN);
	}

	public void setStrokeColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setOnAnimationCompleteListner(OnAnimationCompleteListner listener) {
		mListener = listener;
	}

	public void animatedWithState(State state) {
		mState = state;
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (mListener != null) {
					mListener.onAnimationComplete(animation);
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (60 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mState == null) {
			return;
		}
		float stroke = mPaint.getStrokeWidth();
		float size = Math.min(getWidth(), getHeight()) - stroke * 2;
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		// The first half closes the circle, the second half draws the tick.
		float circle = Math.min(mProgress * 2, 1f);
		canvas.drawArc(new RectF(left, top, left + size, top + size), -90, 360 * circle, false, mPaint);
		if (mProgress > 0.5f) {
			Path tick = new Path();
			tick.moveTo(left + size * 0.27f, top + size * 0.52f);
			tick.lineTo(left + size * 0.44f, top + size * 0.68f);
			tick.lineTo(left + size * 0.74f, top + size * 0.36f);
			PathMeasure measure = new PathMeasure(tick, false);
			Path part = new Path();
			measure.getSegment(0, measure.getLength() * (mProgress - 0.5f) * 2, part, true);
			canvas.drawPath(part, mPaint);
		}
	}

	public interface OnAnimationCompleteListner {
		void onAnimationComplete(Animator animation);
	}
}
