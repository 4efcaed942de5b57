package com.lormevio.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The app's base for pagers whose pages are fragments kept by the FragmentManager.
 */
public abstract class WeiCaiFragmentPagerAdapter extends FragmentPagerAdapter {

	public WeiCaiFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
