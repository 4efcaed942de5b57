/*
 * Stand-in for com.imbryk.viewPager.LoopViewPager (no registry serves it), written from its
 * callers: a ViewPager whose pages run round in a loop.
 *
 * With more than one page, the adapter is wrapped with one extra page at each end: inner page 0
 * shows the last real page and inner page count + 1 shows the first. Once a scroll comes to rest
 * on one of those, the pager jumps without animation to the real page it shows. The wrapped
 * adapter is handed the inner position (its getItem maps it with toRealPosition), while
 * getCurrentItem, setCurrentItem, getAdapter and the page-change listener speak of real pages.
 * Real page count (one past the last) is taken as the first page, so "next" may always be
 * (getCurrentItem() + 1).
 */
package com.imbryk.viewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LoopViewPager extends ViewPager {

	private PagerAdapter mAdapter;
	private OnPageChangeListener mOuterListener;
	private int mLastReported = -1;

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The real position of an inner position, for an adapter of count real pages: inner 0 is the
	 * last page, inner 1 the first, and inner count + 1 the first again.
	 */
	public static int toRealPosition(int position, int count) {
		position = position - 1;
		if (position < 0) {
			position += count;
		} else {
			position = position % count;
		}
		return position;
	}

	private boolean isLooping() {
		return mAdapter != null && mAdapter.getCount() > 1;
	}

	private int toInnerPosition(int realPosition) {
		return isLooping() ? realPosition + 1 : realPosition;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		mAdapter = adapter;
		mLastReported = -1;
		super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
		super.setCurrentItem(toInnerPosition(0), false);
	}

	@Override
	public PagerAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public int getCurrentItem() {
		int inner = super.getCurrentItem();
		return isLooping() ? toRealPosition(inner, mAdapter.getCount()) : inner;
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(toInnerPosition(item));
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(toInnerPosition(item), smoothScroll);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOuterListener = listener;
	}

	private void init() {
		super.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (isLooping() && positionOffset == 0) {
					// At rest on an extra end page: go to the real page it shows.
					int count = mAdapter.getCount();
					if (position == 0) {
						LoopViewPager.super.setCurrentItem(count, false);
					} else if (position == count + 1) {
						LoopViewPager.super.setCurrentItem(1, false);
					}
				}
				if (mOuterListener != null) {
					int real = isLooping() ? toRealPosition(position, mAdapter.getCount()) : position;
					mOuterListener.onPageScrolled(real, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				int real = isLooping() ? toRealPosition(position, mAdapter.getCount()) : position;
				// The jump from an extra page to its real twin selects the same real page again.
				if (real != mLastReported) {
					mLastReported = real;
					if (mOuterListener != null) {
						mOuterListener.onPageSelected(real);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mOuterListener != null) {
					mOuterListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/**
	 * The wrapped adapter with the two extra pages; it hands inner positions on.
	 */
	private class LoopAdapter extends PagerAdapter {
		private final PagerAdapter mReal;

		LoopAdapter(PagerAdapter real) {
			mReal = real;
			real.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					if (getAdapter() == mReal) {
						notifyDataSetChanged();
					}
				}
			});
		}

		@Override
		public int getCount() {
			int count = mReal.getCount();
			return count > 1 ? count + 2 : count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return mReal.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			mReal.destroyItem(container, position, object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			mReal.setPrimaryItem(container, position, object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			mReal.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			mReal.finishUpdate(container);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return mReal.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			return mReal.getItemPosition(object);
		}

		@Override
		public Parcelable saveState() {
			return mReal.saveState();
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			mReal.restoreState(state, loader);
		}
	}
}
