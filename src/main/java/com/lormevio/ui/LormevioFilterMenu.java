package com.lormevio.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.lottery.R;

/**
 * A drop-down list of sort or filter names, the chosen one marked with a tick. A tap marks it,
 * closes the list and reports the position to the {@link FilterMenuSelectedCallbak}.
 */
public class LormevioFilterMenu {

	private Context mContext;
	private String[] mNames;
	private FilterMenuSelectedCallbak mCallback;
	private PopupWindow mPopup;
	private ArrayAdapter<String> mAdapter;
	private int mSelectedPos = 0;

	public LormevioFilterMenu(Context context, String[] names, FilterMenuSelectedCallbak callback) {
		mContext = context;
		mNames = names;
		mCallback = callback;
		ListView listView = new ListView(context);
		listView.setBackgroundColor(context.getResources().getColor(R.color.ui_menu_item_bg));
		mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				boolean selected = position == mSelectedPos;
				tv.setText(selected ? mNames[position] + "  ✓" : mNames[position]);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextColor(mContext.getResources().getColor(selected ? R.color.ui_accent : R.color.ui_text_dark));
				return tv;
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setDefPos(position);
				mPopup.dismiss();
				if (mCallback != null) {
					mCallback.onFilterMenuSelected(position);
				}
			}
		});
		mPopup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.ui_menu_item_bg)));
	}

	/** The position marked as chosen. */
	public void setDefPos(int pos) {
		mSelectedPos = pos;
		mAdapter.notifyDataSetChanged();
	}

	/** Opens the list below the anchor, or closes it when it is open. */
	public void showMenu(View anchor) {
		if (mPopup.isShowing()) {
			mPopup.dismiss();
		} else {
			mPopup.showAsDropDown(anchor);
		}
	}

	public interface FilterMenuSelectedCallbak {
		void onFilterMenuSelected(int position);
	}
}
