package com.lormevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as a divider below each row of a vertical RecyclerView, as tall as the
 * drawable's own height.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable mDivider;

	public DividerItemDecoration(Context context, int drawableRes) {
		mDivider = context.getResources().getDrawable(drawableRes);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int top = child.getBottom() + params.bottomMargin;
			mDivider.setBounds(left, top, right, top + dividerHeight());
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, dividerHeight());
	}

	private int dividerHeight() {
		// A shape without a size reports -1: it then takes one pixel.
		return Math.max(mDivider.getIntrinsicHeight(), 1);
	}
}
