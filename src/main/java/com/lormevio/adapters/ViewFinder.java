package com.lormevio.adapters;

import android.util.SparseArray;
import android.view.View;

import com.lormevio.lottery.R;

/**
 * Finds a child view by id and caches it on the root view, so that a recycled list row looks each
 * id up only once. The cache lives in a keyed tag of the root, which leaves the plain tag free for
 * the callers' own holders.
 */
public class ViewFinder {

	@SuppressWarnings("unchecked")
	public static View findView(View root, int id) {
		SparseArray<View> cache = (SparseArray<View>) root.getTag(R.id.view_finder_cache);
		if (cache == null) {
			cache = new SparseArray<View>();
			root.setTag(R.id.view_finder_cache, cache);
		}
		View view = cache.get(id);
		if (view == null) {
			view = root.findViewById(id);
			if (view != null) {
				cache.put(id, view);
			}
		}
		return view;
	}

	public static View find(View root, int id) {
		return findView(root, id);
	}
}
