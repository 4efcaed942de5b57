package com.lormevio.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.lottery.R;

/**
 * Tells the user that the odds (sp) of a saved order's matches have changed: a title, the list
 * the adapter shows, and a cancel and a confirm button. {@link #createView()} builds the content;
 * the buttons' texts and listeners are set after it.
 */
public class OrderSpChangeDialog extends Dialog {

	private ListAdapter mAdapter;
	private Button mConfirmButton;
	private Button mCancelButton;

	public OrderSpChangeDialog(Context context, int theme, ListAdapter adapter) {
		super(context, theme);
		mAdapter = adapter;
	}

	public void createView() {
		Context context = getContext();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(context.getResources().getColor(R.color.ui_menu_item_bg));

		TextView title = new TextView(context);
		title.setText("赔率变化提示");
		title.setTextSize(17);
		title.setTextColor(context.getResources().getColor(R.color.ui_text_dark));
		title.setGravity(Gravity.CENTER);
		title.setPadding(pad, pad, pad, pad / 2);
		root.addView(title);

		ListView list = new ListView(context);
		list.setAdapter(mAdapter);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		mCancelButton = new Button(context);
		mCancelButton.setTextColor(context.getResources().getColor(R.color.ui_text_dark));
		buttons.addView(mCancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mConfirmButton = new Button(context);
		mConfirmButton.setTextColor(context.getResources().getColor(R.color.ui_accent));
		buttons.addView(mConfirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	public void setOnConfirmClickListener(String text, final OnClickListener listener) {
		bind(mConfirmButton, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	public void setOnCancelClickListener(String text, final OnClickListener listener) {
		bind(mCancelButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	private void bind(Button button, String text, final OnClickListener listener, final int which) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(OrderSpChangeDialog.this, which);
			}
		});
	}
}
