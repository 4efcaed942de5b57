package com.lormevio.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.lottery.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The options list of a title bar's menu button. Its entries can be replaced while the screen
 * runs; a tap closes the list and reports the entry's position to the
 * {@link OptionMenuSelectedCallbak}, which reads the entry back through {@link #getCategories()}.
 */
public class LormevioOptionMenu {

	private Context mContext;
	private String[] mCategories;
	private OptionMenuSelectedCallbak mCallback;
	private PopupWindow mPopup;
	private ArrayAdapter<String> mAdapter;

	public LormevioOptionMenu(Context context, String[] categories, OptionMenuSelectedCallbak callback) {
		mContext = context;
		mCallback = callback;
		ListView listView = new ListView(context);
		listView.setBackgroundColor(context.getResources().getColor(R.color.ui_menu_item_bg));
		mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(mContext.getResources().getColor(R.color.ui_text_dark));
				return tv;
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPopup.dismiss();
				if (mCallback != null) {
					mCallback.onOptionMenuSelected(position);
				}
			}
		});
		int width = (int) (150 * context.getResources().getDisplayMetrics().density);
		mPopup = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.ui_menu_item_bg)));
		resetData(categories);
	}

	public void resetData(String[] categories) {
		mCategories = categories;
		mAdapter.clear();
		mAdapter.addAll(Arrays.asList(categories));
		mAdapter.notifyDataSetChanged();
	}

	public String[] getCategories() {
		return mCategories;
	}

	/** Opens the list below the anchor, or closes it when it is open. */
	public void showMenu(View anchor) {
		if (mPopup.isShowing()) {
			mPopup.dismiss();
		} else if (mCategories.length > 0) {
			mPopup.showAsDropDown(anchor);
		}
	}

	public interface OptionMenuSelectedCallbak {
		void onOptionMenuSelected(int position);
	}
}
