/*
 * Shows the about screen with the app version, a store-rating entry, an optional service phone row
 * and a title that closes the screen, and one onClick switch routes every tap by view id. Taps on
 * the logo drive a timing state in gotoDebugPage that opens DebugActivity after a run of quick
 * taps, and resetTimer clears that state. mHandler opens the page whose id arrives as a String
 * with MSG_FUNCTIONINTRODUCTION.
 */
package com.lormevio.lottery.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WeakHandler;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    public static final int MSG_FUNCTIONINTRODUCTION = 1;

    private static final String TAG = "AboutUsActivity";

    private boolean isFirstClick = true;
    /**
     * -1 means no run is in progress; otherwise it holds the time of the last counted tap, since
     * gotoDebugPage moves it forward on each quick tap.
     */
    private long mStartTime = -1L;
    private int mCount = 0;
    private final int mClickCount = 4;// 最少几次
    private final int mMinDuration = 600;// 两次按钮之间的间隔也需要少于600ms
    /**
     * Also measured from the last counted tap: a longer gap clears the run, while a gap between
     * 600 and 1500 ms neither counts nor clears it.
     */
    private final int mAllDruation = 1500;// 所有的按下的时长

    private WeakHandler mHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, including unknown codes.
            hideLoadingProgress();
            switch (msg.what) {
                case MSG_FUNCTIONINTRODUCTION:
                    if (msg.obj != null && msg.obj instanceof String) {
                        String url = msg.obj.toString();
                        Utility.gotoPageById(AboutUsActivity.this, url, "功能介绍");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        initViews();
    }

    private void initViews() {
        TextView mTitleTv = (TextView) findViewById(R.id.label_center);
        mTitleTv.setText(R.string.about_us);
        mTitleTv.setOnClickListener(this);

        String mVerName = "V" + Utility.getVersionName(this);
        TextView mTvVersion = (TextView) findViewById(R.id.aboutus_app_version);
        mTvVersion.setText(mVerName);
        findViewById(R.id.aboutus_app_logo).setOnClickListener(this);

        findViewById(R.id.aboutus_enjoy_good_rl).setOnClickListener(this);

        AppConfig aConfig = AppConfig.getInstance(this);
        String customerText = aConfig.getKefuPhoneRaw();
        // "--" counts as no number: the row and its divider are hidden and get no click listener,
        // so that row never reaches onClick.
        if (TextUtils.isEmpty(customerText) || "--".equals(customerText)) {
            findViewById(R.id.aboutus_divider_1).setVisibility(View.GONE);
            findViewById(R.id.aboutus_service_phone_rl).setVisibility(View.GONE);
        } else {
            TextView servicePhone = (TextView) findViewById(R.id.aboutus_service_phone);
            servicePhone.setText(customerText);
            findViewById(R.id.aboutus_divider_1).setVisibility(View.VISIBLE);
            findViewById(R.id.aboutus_service_phone_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.aboutus_service_phone_rl).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aboutus_app_logo:
                gotoDebugPage();
                break;
            case R.id.aboutus_enjoy_good_rl:
                if (Utility.isNetworkConnected(AboutUsActivity.this)) {
                    gotoEnjoyGoodPage();
                } else {
                    DialogUtils.showNoNetworkDialog(this);
                }
                break;
            case R.id.aboutus_service_phone_rl:
                Utility.dialServicePhone(this);
                break;
            case R.id.label_center:
                finish();
                break;
        }

    }


    private void gotoEnjoyGoodPage() {
        try {
            // If no app handles this market link, startActivity throws ActivityNotFoundException,
            // which is only logged, so the tap shows nothing.
            String marketUrl = "market://details?id=" + getPackageName();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(marketUrl));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Logger.error(TAG, "您的设备没有安装应用市场");
        }
    }


    /**
     * Trace: tap 1 sets mStartTime, and its gap of about 0 ms makes mCount 1; taps 2 to 4, each
     * under 600 ms after the last, raise it to 4; tap 5 sees mCount >= 4 and opens DebugActivity.
     * A tap more than 1500 ms after the last counted one resets the run.
     */
    private void gotoDebugPage() {
        if (isFirstClick) {
            mStartTime = System.currentTimeMillis();
            isFirstClick = false;
        }

        if (mStartTime != -1L) {

            if (mCount >= mClickCount) {
                showToast("恭喜您打开调试模式");
                Intent intent = new Intent(this, DebugActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // With mStartTime now -1 the gaps computed below are huge, so this tap is not
                // counted and the later check resets again, leaving the state cleared.
                resetTimer();
            }

            long minDuration = System.currentTimeMillis() - mStartTime;
            if (minDuration < mMinDuration) {
                mStartTime = System.currentTimeMillis();
                mCount++;
            }

            long allDuration = System.currentTimeMillis() - mStartTime;
            if (allDuration > mAllDruation) {
                resetTimer();
            }
        }

    }

    private void resetTimer() {
        mStartTime = -1L;
        mCount = 0;
        isFirstClick = true;
    }


}
