package com.lormevio.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pager of a lottery screen: the pages are the fragments the screen hands in, in their order
 * (buy, results, rules).
 */
public class DoubleChromosphereAdapter extends WeiCaiFragmentPagerAdapter {

	protected List<Fragment> mFragments;

	public DoubleChromosphereAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments == null ? 0 : mFragments.size();
	}
}
