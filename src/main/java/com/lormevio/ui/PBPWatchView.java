package com.lormevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.lormevio.lottery.R;

/**
 * A small clock face that shows a match event's time with an hour and a minute hand.
 */
public class PBPWatchView extends View {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mHour;
	private float mMinute;

	public PBPWatchView(Context context) {
		super(context);
		mPaint.setColor(getResources().getColor(R.color.ui_text_gray));
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/** The hour on a 12-hour face (fractions allowed) and the minute. */
	public void setTime(float hour, float minute) {
		mHour = hour;
		mMinute = minute;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - 2;
		if (radius <= 0) {
			return;
		}
		float stroke = Math.max(radius / 8f, 1f);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		canvas.drawCircle(cx, cy, radius, mPaint);
		// The hour hand also moves on with the minutes: 7:30 points half-way to 8.
		double hourAngle = Math.toRadians((mHour + mMinute / 60f) * 30 - 90);
		double minuteAngle = Math.toRadians(mMinute * 6 - 90);
		canvas.drawLine(cx, cy, cx + (float) (Math.cos(hourAngle) * radius * 0.5),
				cy + (float) (Math.sin(hourAngle) * radius * 0.5), mPaint);
		canvas.drawLine(cx, cy, cx + (float) (Math.cos(minuteAngle) * radius * 0.8),
				cy + (float) (Math.sin(minuteAngle) * radius * 0.8), mPaint);
	}
}
