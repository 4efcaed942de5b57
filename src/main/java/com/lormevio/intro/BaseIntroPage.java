package com.lormevio.intro;

import android.support.v4.app.Fragment;

/**
 * A page of the intro pager; the pager starts its animation when the page is selected.
 */
public abstract class BaseIntroPage extends Fragment {

	public abstract void startAnimation();
}
