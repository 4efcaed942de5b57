package com.lormevio.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.lottery.R;

/**
 * A centred popup that explains a score column: a title and its explanation over a dimmed screen.
 * A tap anywhere closes it.
 */
public class ScoreExplainPop extends android.widget.PopupWindow {

	private Context mContext;
	private TextView mTitleView;
	private TextView mContentView;

	public ScoreExplainPop(Context context) {
		super(context);
		mContext = context;
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout mask = new LinearLayout(context);
		mask.setGravity(Gravity.CENTER);
		mask.setBackgroundColor(context.getResources().getColor(R.color.ui_mask));
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(context.getResources().getColor(R.color.ui_menu_item_bg));
		box.setPadding(pad, pad, pad, pad);
		mTitleView = new TextView(context);
		mTitleView.setTextSize(16);
		mTitleView.setTextColor(context.getResources().getColor(R.color.ui_text_dark));
		mTitleView.setGravity(Gravity.CENTER);
		box.addView(mTitleView);
		mContentView = new TextView(context);
		mContentView.setTextSize(14);
		mContentView.setTextColor(context.getResources().getColor(R.color.ui_text_gray));
		mContentView.setPadding(0, pad / 2, 0, 0);
		box.addView(mContentView);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = lp.rightMargin = pad * 2;
		mask.addView(box, lp);
		mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(mask);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setContent(String title, String content) {
		mTitleView.setText(title);
		mContentView.setText(content);
	}

	public void showPop() {
		View parent = ((Activity) mContext).getWindow().getDecorView();
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
