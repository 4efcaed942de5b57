package com.lormevio.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of fragments that keeps every page's view: a page scrolled out of the
 * offscreen limit is not destroyed, so a buy page keeps its selection when the user comes back.
 */
public class FragmentKeepAdapter extends DoubleChromosphereAdapter {

	public FragmentKeepAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不销毁页面，保留其状态
	}
}
