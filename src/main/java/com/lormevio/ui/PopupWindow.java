package com.lormevio.ui;

import android.view.View;

/**
 * The app's popup window; it is the platform PopupWindow under the app's own name, built from a
 * content view and its size.
 */
public class PopupWindow extends android.widget.PopupWindow {

	public PopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}
}
