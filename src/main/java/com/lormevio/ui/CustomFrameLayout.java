package com.lormevio.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A FrameLayout that closes the soft keyboard when the user touches outside the focused input
 * while the keyboard is up. Whether it is up is kept in {@link #inShowingInputMethod}, which the
 * screen with the input sets when the input gains or loses focus.
 */
public class CustomFrameLayout extends FrameLayout {

	public static boolean inShowingInputMethod = false;

	public CustomFrameLayout(Context context) {
		super(context);
	}

	public CustomFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (inShowingInputMethod && ev.getAction() == MotionEvent.ACTION_DOWN) {
			View focused = findFocus();
			if (focused instanceof EditText) {
				Rect rect = new Rect();
				focused.getGlobalVisibleRect(rect);
				if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					InputMethodManager imm = (InputMethodManager) getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
					focused.clearFocus();
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
