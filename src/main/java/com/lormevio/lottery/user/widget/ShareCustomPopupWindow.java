package com.lormevio.lottery.user.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.lottery.R;
import com.umeng.socialize.media.UMImage;

/**
 * The share sheet at the bottom of the screen. It shows the share targets and "取消"; a tap on a
 * target closes the sheet and hands the target and the {@link ShareModel} to the listener, which
 * does the sharing. The app's code handles one target, copying the link ({@link #COPYLINK}).
 */
public class ShareCustomPopupWindow extends PopupWindow {

    public static final SharePlatformItem COPYLINK = new SharePlatformItem("复制链接");

    private static final SharePlatformItem[] PLATFORMS = { COPYLINK };

    private Activity mActivity;
    private ShareModel mShareModel;
    private OnPlatformClickListener mListener;

    public ShareCustomPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);

        LinearLayout mask = new LinearLayout(activity);
        mask.setOrientation(LinearLayout.VERTICAL);
        mask.setGravity(Gravity.BOTTOM);
        mask.setBackgroundColor(activity.getResources().getColor(R.color.ui_mask));
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setClickable(true);
        sheet.setBackgroundColor(activity.getResources().getColor(R.color.ui_menu_item_bg));
        TextView title = makeText("分享到", R.color.ui_text_gray, pad);
        sheet.addView(title);
        LinearLayout targets = new LinearLayout(activity);
        targets.setOrientation(LinearLayout.HORIZONTAL);
        for (final SharePlatformItem platform : PLATFORMS) {
            TextView item = makeText(platform.name, R.color.ui_text_dark, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onPlatformClick(platform, mShareModel);
                    }
                }
            });
            targets.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        sheet.addView(targets);
        TextView cancel = makeText("取消", R.color.ui_text_dark, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sheet.addView(cancel);
        mask.addView(sheet, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(mask);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private TextView makeText(String text, int colorRes, int pad) {
        TextView tv = new TextView(mActivity);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(mActivity.getResources().getColor(colorRes));
        return tv;
    }

    public void setShareModel(ShareModel shareModel) {
        mShareModel = shareModel;
    }

    public void setOnPlatformClickListener(OnPlatformClickListener listener) {
        mListener = listener;
    }

    public void show() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** What is shared: texts, thumbnail and link. */
    public static class ShareModel {
        public String appName;
        public String title;
        public String content;
        public String summary;
        public UMImage image;
        public String shareUrl;
    }

    /** A share target, shown by its name. */
    public static class SharePlatformItem {
        public final String name;

        public SharePlatformItem(String name) {
            this.name = name;
        }
    }

    public interface OnPlatformClickListener {
        void onPlatformClick(SharePlatformItem platform, ShareModel shareModel);
    }
}
