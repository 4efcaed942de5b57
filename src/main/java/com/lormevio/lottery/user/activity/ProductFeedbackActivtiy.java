package com.lormevio.lottery.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.lottery.user.model.UserCenterInfo;
import com.lormevio.lottery.user.request.FeedbackRequest;
import com.lormevio.lottery.user.utils.FeedbackLimitUtils;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

/**
 * 意见反馈：提交文字意见（FeedbackRequest），联系手机号不填时用"我的"里的绑定手机号。
 * 提交成功计入每日次数（SystemSettingActivity按每日10次限制进入）。
 */
public class ProductFeedbackActivtiy extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ProductFeedbackActivtiy";
    private EditText mContent;
    private EditText mMobile;

    private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingProgress();
            switch (msg.what) {
                case 176:
                    if (msg.arg1 == 0) {
                        FeedbackLimitUtils.addSubmitCount(ProductFeedbackActivtiy.this,
                                "get_feedback_submit_count", "get_feedback_submit_time");
                        showToast("提交成功，感谢您的反馈");
                        finish();
                    } else if (msg.obj != null) {
                        showToast(msg.obj.toString());
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        showToast(msg.obj.toString());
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
        setContentView(R.layout.activity_product_feedback);
        findViewById(R.id.feedback_back).setOnClickListener(this);
        findViewById(R.id.feedback_submit).setOnClickListener(this);
        mContent = (EditText) findViewById(R.id.feedback_content);
        mMobile = (EditText) findViewById(R.id.feedback_mobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_back:
                finish();
                break;
            case R.id.feedback_submit:
                if (!Utility.isNetworkAvailable(this)) {
                    showToast(getString(R.string.network_not_connected));
                    return;
                }
                String content = mContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入您的意见或建议");
                    return;
                }
                String mobile = mMobile.getText().toString().trim();
                UserCenterInfo user = UserCenterFragment.userCenterInfo;
                // The request falls back to the profile's mobile only when none is typed.
                if (TextUtils.isEmpty(mobile) && (user == null || TextUtils.isEmpty(user.getMobile()))) {
                    showToast("请输入手机号码");
                    return;
                }
                Utility.hideSoftInput(this, mContent);
                showLoadingProgress();
                new FeedbackRequest(this, mHandler, AppConfig.getInstance(this).getFeedbackUrl(),
                        user, content, mobile, null, "", "").start();
                break;
            default:
                break;
        }
    }
}
