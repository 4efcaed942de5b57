/*
 * Shows an order's progress as three bar segments joined by milestone points, with an optional
 * start-time label and a secondary time label. The constructor inflates the layout and paints
 * every point with the empty drawable. After that, setStateProgressInfo turns a state string and a
 * progress string into segment fills, point drawables and one visible middle label. Points are
 * only ever switched to the full drawable here and are never set back to empty. A later call for
 * an earlier state can therefore leave points from an earlier call still full.
 */
package com.lormevio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wccp.hzdlt.R;

@SuppressLint("NewApi")
public class StateProgressView extends LinearLayout {
	private LinearLayout mContainer;

	private TextView mStartView;
	private TextView mSuccessView;
	/**
	 * Default drawable ids. initView reads the empty one for the starting points, and
	 * setStateProgressInfo reads the full one each time it marks a point reached.
	 */
	private int mEmptyDrawableId = R.drawable.smile_gray;
	private int mFullDrawableId = R.drawable.smile_orange;

	private ImageView mStartTimeTriangle;
	private TextView mStartTime;
	private ProgressBar mState1Porgress;
	private ProgressBar mState2Porgress;
	private ProgressBar mState3Porgress;
	private ImageView mState2Point;
	private ImageView mState3Point;
	private ImageView mState4Point;
	private TextView mMidState1View;
	private TextView mMidState2View;
	private TextView mMidState3View;
	private TextView mKaijingTimeView;

	public StateProgressView(Context context) {
		super(context);
		initView(context);
	}

	public StateProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public StateProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Only changes the ids used by later setImageResource calls. The points already painted in the
	 * constructor keep the default empty drawable.
	 */
	public void setDrawableId(int enptyId, int fullId) {
		mEmptyDrawableId = enptyId;
		mFullDrawableId = fullId;
	}

	/**
	 * A null leftTime leaves the triangle and the label as the layout set them. Any other value
	 * makes both visible and shows the text.
	 */
	public void setStartTime(String leftTime) {
		if (leftTime != null) {
			mStartTimeTriangle.setVisibility(VISIBLE);
			mStartTime.setVisibility(VISIBLE);
			mStartTime.setText(leftTime);
		}
	}

	private void initView(Context context) {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// Inflated with no parent, then attached with FILL_PARENT params so the inflated tree
		// fills this view.
		mContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.progressbar_dingdan_state, null);
		addView(mContainer, params);

		mMidState1View = (TextView) mContainer
				.findViewById(R.id.middle_state1_info);
		mMidState2View = (TextView) mContainer
				.findViewById(R.id.middle_state2_info);
		mMidState3View = (TextView) mContainer
				.findViewById(R.id.middle_state3_info);

		mState2Point = (ImageView) mContainer.findViewById(R.id.state2_point);
		mState3Point = (ImageView) mContainer.findViewById(R.id.state3_point);
		mState4Point = (ImageView) mContainer.findViewById(R.id.state4_point);

		// Every point starts empty. Only points 2 to 4 are held, because setStateProgressInfo
		// never changes the first point.
		mState2Point.setImageResource(mEmptyDrawableId);
		mState3Point.setImageResource(mEmptyDrawableId);
		mState4Point.setImageResource(mEmptyDrawableId);

		mState1Porgress = (ProgressBar) mContainer
				.findViewById(R.id.state1_progress);
		mState2Porgress = (ProgressBar) mContainer
				.findViewById(R.id.state2_progress);
		mState3Porgress = (ProgressBar) mContainer
				.findViewById(R.id.state3_progress);

		mKaijingTimeView = (TextView) mContainer.findViewById(R.id.state_time);
		mStartTime = (TextView) mContainer.findViewById(R.id.start_time);
		mStartTimeTriangle = (ImageView) mContainer
				.findViewById(R.id.startTimeTriangle);
		mStartView = (TextView) mContainer.findViewById(R.id.start);
		mSuccessView = (TextView) mContainer.findViewById(R.id.success);

	}

	/**
	 * A level of 1 or more swaps the start and success labels to the appointment strings. Zero or
	 * negative levels leave the layout's own text.
	 */
	private void updateUIByUserLevel(int userLevel) {
		if (userLevel >= 1) {
			mStartView.setText(R.string.startappointment);
			mSuccessView.setText(R.string.appointmentsuccess);
		}
	}

	public void setStateProgressInfo(String state, String progress, String info) {
		// Defaults are state 1 and progress 0. If either parse throws, s is forced back to 1 and p
		// keeps whatever was assigned before the throw. For example, ("2", "x") sets s to 2, then
		// the progress parse fails, so the view shows state 1 in progress. A null state also
		// throws and is caught.
		int s = 1;
		int p = 0;
		try {
			s = Integer.valueOf(state);
			p = Integer.valueOf(progress);
		} catch (Exception e) {
			s = 1;
		}

		// State values outside 1 to 3 fall to the default branch and change nothing on screen.
		switch (s) {
		case 1:
			// Progress below 100, negatives included, means the state is in progress. 100 or more
			// means it is finished.
			if (p < 100) {
				mMidState1View.setVisibility(View.VISIBLE);
				mMidState2View.setVisibility(View.INVISIBLE);
				mMidState3View.setVisibility(View.INVISIBLE);

				mMidState1View.setText(info);
				// The segment in progress gets a fixed 50, not p, so p = 10 and p = 99 look the
				// same.
				mState1Porgress.setProgress(50);
				mState2Porgress.setProgress(0);
				mState3Porgress.setProgress(0);
			} else {
				mMidState1View.setVisibility(View.INVISIBLE);
				mMidState2View.setVisibility(View.INVISIBLE);
				mMidState3View.setVisibility(View.INVISIBLE);

				// Finishing a state fills its own segment and lights the point at its end, here
				// point 2.
				mState2Point.setImageResource(mFullDrawableId);

				mState1Porgress.setProgress(100);
				mState2Porgress.setProgress(0);
				mState3Porgress.setProgress(0);
			}
			break;
		case 2:
			if (p < 100) {
				mMidState1View.setVisibility(View.INVISIBLE);
				mMidState2View.setVisibility(View.VISIBLE);
				mMidState3View.setVisibility(View.INVISIBLE);
				// Points for earlier states are set to full again, so a single call for state 2 is
				// enough without earlier calls for state 1.
				mState2Point.setImageResource(mFullDrawableId);
				mMidState2View.setText(info);

				mState1Porgress.setProgress(100);
				mState2Porgress.setProgress(50);
				mState3Porgress.setProgress(0);
			} else {
				mMidState1View.setVisibility(View.INVISIBLE);
				mMidState2View.setVisibility(View.INVISIBLE);
				mMidState3View.setVisibility(View.INVISIBLE);

				mState2Point.setImageResource(mFullDrawableId);
				mState3Point.setImageResource(mFullDrawableId);

				mState1Porgress.setProgress(100);
				mState2Porgress.setProgress(100);
				mState3Porgress.setProgress(0);
			}
			break;
		case 3:
			if (p < 100) {
				mMidState1View.setVisibility(View.INVISIBLE);
				mMidState2View.setVisibility(View.INVISIBLE);
				mMidState3View.setVisibility(View.VISIBLE);
				mState2Point.setImageResource(mFullDrawableId);
				mState3Point.setImageResource(mFullDrawableId);
				mMidState3View.setText(info);

				mState1Porgress.setProgress(100);
				mState2Porgress.setProgress(100);
				mState3Porgress.setProgress(50);
			} else {
				mMidState1View.setVisibility(View.INVISIBLE);
				mMidState2View.setVisibility(View.INVISIBLE);
				mMidState3View.setVisibility(View.INVISIBLE);

				mState2Point.setImageResource(mFullDrawableId);
				mState3Point.setImageResource(mFullDrawableId);
				// A finished state 3 fills all three segments and lights every held point.
				mState4Point.setImageResource(mFullDrawableId);

				mState1Porgress.setProgress(100);
				mState2Porgress.setProgress(100);
				mState3Porgress.setProgress(100);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * GONE also removes the label's space from the layout. displayKaijiangTime brings it back.
	 */
	public void hidKaijiangTime() {
		mKaijingTimeView.setVisibility(View.GONE);
	}

	public void displayKaijiangTime() {
		mKaijingTimeView.setVisibility(View.VISIBLE);
	}

	public void setKaijiangTime(String kaijiangTime) {
		mKaijingTimeView.setText(kaijiangTime);
	}
}
