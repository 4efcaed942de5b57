package com.lormevio.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.lottery.R;

/**
 * A drop-down grid of the names it is given, shown below the view that opens it. A tap marks the
 * item, closes the menu and reports the position to the {@link MenuSelectedCallbak}. While open,
 * the indicator view (the title's triangle) is turned upside down. One item may carry a "新" mark.
 */
public class LormevioGridMenu {

	private Context mContext;
	private String[] mNames;
	private MenuSelectedCallbak mCallback;
	private View mIndicator;
	private PopupWindow mPopup;
	private GridView mGridView;
	private GridAdapter mAdapter;
	private int mSelectedPos = -1;
	private int mNewPos = -1;

	public LormevioGridMenu(Context context, String[] names, MenuSelectedCallbak callback, View indicator) {
		mContext = context;
		mNames = names;
		mCallback = callback;
		mIndicator = indicator;
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (10 * density);

		mGridView = new GridView(context);
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(pad);
		mGridView.setVerticalSpacing(pad);
		mGridView.setPadding(pad, pad, pad, pad);
		mGridView.setBackgroundColor(context.getResources().getColor(R.color.ui_menu_bg));
		mGridView.setSelector(new ColorDrawable(0));
		mAdapter = new GridAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelectedPos(position);
				mPopup.dismiss();
				if (mCallback != null) {
					mCallback.onMenuSelected(position, view);
				}
			}
		});

		mPopup = new PopupWindow(mGridView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.ui_menu_bg)));
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mIndicator != null) {
					mIndicator.setRotation(0);
				}
			}
		});
	}

	/** The number of columns. */
	public void setGridItemSize(int columns) {
		mGridView.setNumColumns(columns);
	}

	public void setSelectedPos(int pos) {
		mSelectedPos = pos;
		mAdapter.notifyDataSetChanged();
	}

	/** Marks the item at pos as new; a negative pos marks none. */
	public void setNewPos(int pos) {
		mNewPos = pos;
		mAdapter.notifyDataSetChanged();
	}

	public void disMisNew() {
		setNewPos(-1);
	}

	/** Opens the menu below the anchor, or closes it when it is open. */
	public void showMenu(View anchor) {
		if (mPopup.isShowing()) {
			mPopup.dismiss();
			return;
		}
		mAdapter.notifyDataSetChanged();
		mPopup.showAsDropDown(anchor);
		if (mIndicator != null) {
			mIndicator.setRotation(180);
		}
	}

	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mNames == null ? 0 : mNames.length;
		}

		@Override
		public Object getItem(int position) {
			return mNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(mContext);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(14);
				int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
				tv.setPadding(pad, pad, pad, pad);
			}
			String name = mNames[position];
			tv.setText(position == mNewPos ? name + " 新" : name);
			boolean selected = position == mSelectedPos;
			tv.setTextColor(mContext.getResources().getColor(selected ? R.color.ui_menu_item_bg : R.color.ui_text_dark));
			tv.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.ui_accent : R.color.ui_menu_item_bg));
			return tv;
		}
	}

	public interface MenuSelectedCallbak {
		void onMenuSelected(int position, View v);
	}
}
