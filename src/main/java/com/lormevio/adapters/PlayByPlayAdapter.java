package com.lormevio.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pager of a basketball match screen: count, analysis, PK and odds pages, in the order handed in.
 */
public class PlayByPlayAdapter extends DoubleChromosphereAdapter {

	public PlayByPlayAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
