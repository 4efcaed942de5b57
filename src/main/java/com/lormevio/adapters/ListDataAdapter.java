package com.lormevio.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters that show one row for each item of a list they keep.
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {

	protected final List<T> mDatas = new ArrayList<T>();

	/**
	 * Shows datas (no rows for null) in place of the rows shown.
	 */
	protected void replaceData(List<T> datas) {
		if (datas != mDatas) {
			mDatas.clear();
			if (datas != null) {
				mDatas.addAll(datas);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
