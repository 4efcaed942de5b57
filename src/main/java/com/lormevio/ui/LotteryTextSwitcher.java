package com.lormevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.lormevio.lottery.R;

/**
 * A one-line TextSwitcher of a lottery's facts (pool, bets, winners). With several lines set by
 * {@link #setContents(CharSequence[])}, each {@link #showNextContent()} slides the next one in from
 * below; {@link #setTextWithountAnim(CharSequence)} shows a single line at once.
 */
public class LotteryTextSwitcher extends TextSwitcher {

	private CharSequence[] mContents;
	private int mIndex = 0;

	public LotteryTextSwitcher(Context context) {
		this(context, null);
	}

	public LotteryTextSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(new ViewFactory() {
			@Override
			public View makeView() {
				TextView tv = new TextView(getContext());
				tv.setSingleLine(true);
				tv.setTextSize(12);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextColor(getResources().getColor(R.color.ui_text_gray));
				return tv;
			}
		});
		TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		in.setDuration(300);
		TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1);
		out.setDuration(300);
		setInAnimation(in);
		setOutAnimation(out);
	}

	/** The lines to take turns; the first is shown at once. */
	public void setContents(CharSequence[] contents) {
		mContents = contents;
		mIndex = 0;
		if (contents != null && contents.length > 0) {
			setCurrentText(contents[0]);
		}
	}

	/** Shows one line without sliding; no lines take turns after it. */
	public void setTextWithountAnim(CharSequence text) {
		mContents = null;
		setCurrentText(text);
	}

	/** Slides in the next of the lines set by setContents, after the last the first again. */
	public void showNextContent() {
		if (mContents == null || mContents.length < 2) {
			return;
		}
		mIndex = (mIndex + 1) % mContents.length;
		setText(mContents[mIndex]);
	}
}
