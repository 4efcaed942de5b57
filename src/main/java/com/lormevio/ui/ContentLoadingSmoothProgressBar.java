package com.lormevio.ui;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;

/**
 * The web pages' thin loading bar. {@link #show()} shows it only when loading takes a moment, and
 * {@link #hide()} keeps it up a short while once shown, so it doesn't flicker (the support
 * library's ContentLoadingProgressBar does both). It runs indeterminate.
 */
public class ContentLoadingSmoothProgressBar extends ContentLoadingProgressBar {

	public ContentLoadingSmoothProgressBar(Context context) {
		this(context, null);
	}

	public ContentLoadingSmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
