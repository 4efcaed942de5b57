package com.lormevio.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lormevio.lottery.R;

import java.util.Locale;

/**
 * A drop-down date picker for the results pages. "确定" closes it and reports the date as
 * yyyy-MM-dd to the {@link IDateSelectedListener}. Dates after today can't be picked.
 */
public class LormevioDatePickerMenu {

	private PopupWindow mPopup;
	private DatePicker mDatePicker;
	private IDateSelectedListener mListener;

	public LormevioDatePickerMenu(Context context, IDateSelectedListener listener) {
		mListener = listener;
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setBackgroundColor(context.getResources().getColor(R.color.ui_menu_item_bg));
		mDatePicker = new DatePicker(context);
		mDatePicker.setMaxDate(System.currentTimeMillis());
		content.addView(mDatePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Button confirm = new Button(context);
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMenu();
				if (mListener != null) {
					mListener.onDateSelected(String.format(Locale.getDefault(), "%04d-%02d-%02d",
							mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth()));
				}
			}
		});
		content.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.ui_menu_item_bg)));
	}

	/** Shows the given date; month counts from 1. */
	public void setDate(int year, int month, int day) {
		mDatePicker.updateDate(year, month - 1, day);
	}

	public void showView(View anchor) {
		mPopup.showAsDropDown(anchor);
	}

	public void hideMenu() {
		mPopup.dismiss();
	}

	public boolean isShowing() {
		return mPopup.isShowing();
	}

	public interface IDateSelectedListener {
		void onDateSelected(String date);
	}
}
