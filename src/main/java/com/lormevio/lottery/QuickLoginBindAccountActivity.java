/*
 * Lets a user arriving from a WeChat or Alipay quick login pick an existing account to link, or
 * create a new one. onCreate finishes every activity the shared stack manager tracks and pushes
 * this one. initView then builds the list adapter, which dealIntet fills, so those calls must run
 * in that order. The "source" extra (1 for WeChat, 2 for Alipay) decides which login data, extra
 * keys and analytics events go to each follow-up screen. Any other value leaves the list empty,
 * and both the add-account click and the account callback do nothing. Back is passed to the stack
 * manager instead of default handling.
 */
package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lormevio.adapters.QuickLoginBindAccountAdapter;
import com.lormevio.data.LormevioAccountData;
import com.lormevio.data.WXLoginData;
import com.lormevio.data.ZfbResponseData;
import com.lormevio.ui.InnerListView;
import com.lormevio.utils.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QuickLoginBindAccountActivity extends BaseActivity implements View.OnClickListener,
        QuickLoginBindAccountAdapter.ClickAccountBack {
    private static final String TAG = "QuickLoginBindAccountActivity";
    private static final boolean DEBUG = false;
    /**
     * This is the extra key under which the chosen account's nickid is sent to the check screen;
     * the key string is used exactly as spelled.
     */
    public static final String USERNAME = "USETNAME";
    private LinearLayout mCpLayout;
    private RelativeLayout mAddAccount;

    private InnerListView mCPListView;
    private List<LormevioAccountData> mDatas;
    private QuickLoginBindAccountAdapter mAdapter;
    private WXLoginData mWXLoginData;
    private ImageView mChanPinDesc;
    private String mPhoneNumber;
    private ImageView mBackTitle;
    /**
     * These are the values of the "source" extra, and mLoginSource holds 0 when the extra is
     * absent.
     */
    public static final int WEIXIN_LOGIN = 1;
    public static final int ZFB_LOGIN = 2;
    private int mLoginSource = 0;
    private ZfbResponseData mZfbLoginData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
        setContentView(R.layout.activity_quick_login_bind_account);
        // Clears any activities the stack manager still tracks so that this screen is the only one
        // it holds.
        if (mStackManager != null && mStackManager.getActivityCount() != 0) {
            mStackManager.finishAllActivities();
        }
        mStackManager.pushActivity(this);
        initView();
        // This must follow initView, because dealIntet calls mAdapter.resetData.
        dealIntet();
    }

    private void dealIntet() {
        Intent intent = getIntent();
        mLoginSource = intent.getIntExtra("source", 0);
        if (mLoginSource == WEIXIN_LOGIN) {
            mWXLoginData = (WXLoginData) intent.getSerializableExtra("WX");
            mPhoneNumber = intent.getStringExtra("mobile");
            // On the WeChat path the account list comes from the "caiyiaccount" extra. A missing
            // or empty list leaves the adapter untouched.
            mDatas = (ArrayList<LormevioAccountData>) getIntent().getSerializableExtra("caiyiaccount");
            if ((mDatas != null) && (mDatas.size() > 0)) {
                mAdapter.resetData(mDatas);
            }
        } else if (mLoginSource == ZFB_LOGIN) {
            mZfbLoginData = (ZfbResponseData) intent.getSerializableExtra("ZFB");
            mPhoneNumber = intent.getStringExtra("mobile");
            // On the Alipay path the accounts come from the response object, and the adapter is
            // reset only when that object is present and its list is non-empty.
            if ((mZfbLoginData != null) && (mZfbLoginData.getDatas().size() > 0)) {
                mAdapter.resetData(mZfbLoginData.getDatas());
            }
        }
    }

    private void initView() {
        mBackTitle = (ImageView) findViewById(R.id.label_center);
        mBackTitle.setOnClickListener(this);
        mAddAccount = (RelativeLayout) findViewById(R.id.linear_add_account);
        mAddAccount.setOnClickListener(this);

        mChanPinDesc = (ImageView) findViewById(R.id.chanpin_info);
        mChanPinDesc.setOnClickListener(this);

        mCPListView = (InnerListView) findViewById(R.id.chanping_list);
        mCpLayout = (LinearLayout) findViewById(R.id.linear_chanpin);
        mAdapter = new QuickLoginBindAccountAdapter(this, this);
        mCPListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                onBackPressed();
                break;
            case R.id.chanpin_info:
                Intent intent = new Intent(this, TouzhuXieyiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // Opens the product page in TouzhuXieyiActivity, using the URL from AppConfig and
                // the title "产品".
                bundle.putString("url", AppConfig.getInstance(this).getBlankValue());
                bundle.putString("title", "产品");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.linear_add_account:
                // Each branch forwards its login data under its own key ("WX" or "ZFB"), along
                // with the mobile number and source, so the name screen knows which path it is on.
                if (mLoginSource == WEIXIN_LOGIN) {
                    //新建微信账号
                    MobclickAgent.onEvent(this, "weixin_quicklogin_xinjian");
                    Intent add = new Intent(this, QuickLoginSetNameActivity.class);
                    add.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    add.putExtra("WX", mWXLoginData);
                    add.putExtra("mobile", mPhoneNumber);
                    add.putExtra("source", WEIXIN_LOGIN);
                    startActivity(add);
                } else if (mLoginSource == ZFB_LOGIN) {
                    //新建支付宝账号
                    MobclickAgent.onEvent(this, "zhifubao_quicklogin_xinjian");
                    Intent add = new Intent(this, QuickLoginSetNameActivity.class);
                    add.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    add.putExtra("ZFB", mZfbLoginData);
                    add.putExtra("mobile", mPhoneNumber);
                    add.putExtra("source", ZFB_LOGIN);
                    startActivity(add);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void accountCallback(LormevioAccountData data) {
        if (mLoginSource == WEIXIN_LOGIN) {
            //绑定已经有的彩易账号
            Intent bind = new Intent(this, QuickLoginCheckAccountActivity.class);
            bind.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            bind.putExtra("WX", mWXLoginData);
            bind.putExtra(USERNAME, data.getNickid());
            bind.putExtra("mobile", mPhoneNumber);
            bind.putExtra("source", WEIXIN_LOGIN);
            startActivity(bind);
            MobclickAgent.onEvent(this, "weixin_quicklogin_guanlian");
        } else if (mLoginSource == ZFB_LOGIN) {
            // On the Alipay path, a missing mobile number falls back to the Alipay-bound number,
            // and the field keeps it for later taps.
            if (TextUtils.isEmpty(mPhoneNumber)) {
                mPhoneNumber = mZfbLoginData.getAlipayMobileno();
            }
            //绑定已经有的彩易账号
            Intent bind = new Intent(this, QuickLoginCheckAccountActivity.class);
            bind.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            bind.putExtra("ZFB", mZfbLoginData);
            bind.putExtra("mobile", mPhoneNumber);
            bind.putExtra(USERNAME, data.getNickid());
            bind.putExtra("source", ZFB_LOGIN);
            startActivity(bind);
            MobclickAgent.onEvent(this, "zhifubao_quicklogin_guanlian");
        }
    }

    /**
     * Pops this activity from the stack manager instead of calling the default back handling.
     */
    private void onBackClick() {
        mStackManager.popActivity(this);
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

}
