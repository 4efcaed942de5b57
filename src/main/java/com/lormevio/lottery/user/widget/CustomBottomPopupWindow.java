package com.lormevio.lottery.user.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.lottery.R;

/**
 * An action sheet at the bottom of the screen over a dimmed page: an optional title, the actions
 * given to {@link #setListAction} and "取消". A tap on an action closes the sheet and tells the
 * listener the action's text and index; a tap on "取消" or on the dimmed page only closes it.
 */
public class CustomBottomPopupWindow extends PopupWindow {

    private Context mContext;
    private LinearLayout mSheet;
    private TextView mTitleView;
    private LinearLayout mActions;

    public CustomBottomPopupWindow(Context context) {
        super(context);
        mContext = context;
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);

        LinearLayout mask = new LinearLayout(context);
        mask.setOrientation(LinearLayout.VERTICAL);
        mask.setGravity(Gravity.BOTTOM);
        mask.setBackgroundColor(context.getResources().getColor(R.color.ui_mask));
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSheet = new LinearLayout(context);
        mSheet.setOrientation(LinearLayout.VERTICAL);
        mSheet.setClickable(true);
        mSheet.setBackgroundColor(context.getResources().getColor(R.color.ui_menu_bg));
        mTitleView = new TextView(context);
        mTitleView.setTextSize(13);
        mTitleView.setTextColor(context.getResources().getColor(R.color.ui_text_gray));
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(pad, pad, pad, pad);
        mTitleView.setVisibility(View.GONE);
        mSheet.addView(mTitleView);
        mActions = new LinearLayout(context);
        mActions.setOrientation(LinearLayout.VERTICAL);
        mSheet.addView(mActions);
        TextView cancel = makeItem("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad / 2;
        mSheet.addView(cancel, lp);
        mask.addView(mSheet, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(mask);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public CustomBottomPopupWindow setTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomBottomPopupWindow setListAction(final OnActionItemClickListener listener, String... actions) {
        mActions.removeAllViews();
        for (int i = 0; i < actions.length; i++) {
            final int index = i;
            final TextView item = makeItem(actions[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onActionItemClickListener(item.getText(), index);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 1;
            mActions.addView(item, lp);
        }
        return this;
    }

    public void show() {
        View parent = ((Activity) mContext).getWindow().getDecorView();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private TextView makeItem(String text) {
        int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(mContext.getResources().getColor(R.color.ui_text_dark));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        tv.setBackgroundColor(mContext.getResources().getColor(R.color.ui_menu_item_bg));
        return tv;
    }

    public interface OnActionItemClickListener {
        void onActionItemClickListener(CharSequence title, int index);
    }
}
