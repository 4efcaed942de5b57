package com.lormevio.lottery;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.ui.ContentLoadingSmoothProgressBar;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.WebViewDownLoadListener;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.net.URISyntaxException;

/**
 * 网页界面：显示key_dingdan_chongzhi_wap_url，标题为WEBPAGE_TITLE（没有时用网页标题）。
 * 充值页到达回调地址时刷新余额；支付页（FLAG_FROM_NOT_PAYPAGE）回到服务器的交易结果页时返回结果码
 * 10（成功）或12（失败）。
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WebActivity";
    public static final String KEY_URL = "key_dingdan_chongzhi_wap_url";
    /** Sent after a login or a binding, so the page is loaded again with the new account. */
    public static final String ACTION_REFRESH = "com.lormevio.webactivity.REFRESHACTION";
    public static final int RESULT_PAY_SUCCESS = 10;
    public static final int RESULT_PAY_FAIL = 12;

    private WebView mWebView;
    private TextView mTitleView;
    private EmptyView mEmptyView;
    private ContentLoadingSmoothProgressBar mProgressBar;
    private String mUrl;
    private String mTitle;
    private boolean mIsPayPage;
    private boolean mFromRecharge;
    private String mRechargeCallback;
    private String mPackageName;

    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            syncCookie();
            mWebView.reload();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        mUrl = intent.getStringExtra(KEY_URL);
        mTitle = intent.getStringExtra("WEBPAGE_TITLE");
        mIsPayPage = intent.getBooleanExtra("FLAG_FROM_NOT_PAYPAGE", false);
        mFromRecharge = intent.getBooleanExtra("FLAG_FROM_RECHARGE", false);
        mRechargeCallback = intent.getStringExtra("RECHARGE_CALLBACK");
        mPackageName = intent.getStringExtra("package_name");

        mTitleView = (TextView) findViewById(R.id.label_center);
        mTitleView.setText(mTitle);
        View back = findViewById(R.id.web_back);
        back.setOnClickListener(this);
        // In read mode this page stands in for the main screen: there is nothing to go back to.
        if (intent.getBooleanExtra("is_read_mode", false)) {
            back.setVisibility(View.GONE);
        }
        View close = findViewById(R.id.web_close);
        close.setOnClickListener(this);
        close.setVisibility(intent.getBooleanExtra("FLAG_SHOW_CLOSE", false) ? View.VISIBLE : View.GONE);
        // Pay and recharge pages turn sharing off; news and activity pages keep it.
        View share = findViewById(R.id.web_share);
        share.setOnClickListener(this);
        share.setVisibility(intent.getBooleanExtra("FLAG_SHOW_SHARE", true) ? View.VISIBLE : View.GONE);

        mProgressBar = (ContentLoadingSmoothProgressBar) findViewById(R.id.progress_bar);
        mWebView = (WebView) findViewById(R.id.webview);
        mEmptyView = (EmptyView) findViewById(R.id.emptyview);
        mEmptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                loadPage();
            }
        });
        initWebView();
        syncCookie();
        registerReceiver(mRefreshReceiver, new IntentFilter(ACTION_REFRESH));
        loadPage();
    }

    private void loadPage() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // Bundled pages (file://) open offline too.
        if (!mUrl.startsWith("file://") && !Utility.isNetworkAvailable(this)) {
            mWebView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setEmptyState(EmptyView.State.NO_NETWORK);
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "loadUrl:" + mUrl);
        mWebView.loadUrl(mUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUserAgentString(settings.getUserAgentString() + ";android_app");
        mWebView.setDownloadListener(new WebViewDownLoadListener(this));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    mProgressBar.hide();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title given by the starter stays.
                if (TextUtils.isEmpty(mTitle)) {
                    mTitleView.setText(title);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return handleHttpUrl(url);
                }
                if (url.startsWith("file://")) {
                    return false;
                }
                openOutside(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.hide();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProgressBar.hide();
                mWebView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setEmptyState(EmptyView.State.BAD_NETWORK);
            }
        });
    }

    /**
     * @return true when the page is done with: the recharge callback or the trade result page.
     */
    private boolean handleHttpUrl(String url) {
        if (mFromRecharge && !TextUtils.isEmpty(mRechargeCallback) && url.startsWith(mRechargeCallback)) {
            UserCenterFragment.needRefresh = true;
            Utility.sendRefreshBroadcasts(this);
            finish();
            return true;
        }
        if (mIsPayPage && url.contains("/user/mlottery.go")) {
            String status = Uri.parse(url).getQueryParameter("tradeStatus");
            boolean failed = !TextUtils.isEmpty(status) && !"A001".equals(status) && !"A004".equals(status);
            setResult(failed ? RESULT_PAY_FAIL : RESULT_PAY_SUCCESS);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Links of other schemes (alipay, weixin, tel, an app's own scheme) go to the app that takes
     * them; a page opened for an app (package_name) sends its links to that app.
     */
    private void openOutside(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (!TextUtils.isEmpty(mPackageName)) {
                intent.setPackage(mPackageName);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (URISyntaxException | ActivityNotFoundException e) {
            Logger.debug(TAG, "无法打开：" + url);
            showToast("未找到可以打开该链接的应用");
        }
    }

    /**
     * The login of the app goes with the page as the TOKEN and APPID cookie.
     */
    @SuppressWarnings("deprecation")
    private void syncCookie() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        AppConfig config = AppConfig.getInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (config.hasAtlCredentials()) {
            cookieManager.setCookie(mUrl, String.format("&TOKEN=%s&APPID=%s&ALLEDN",
                    config.getAtlToken(), config.getAtlAppId()));
        } else {
            cookieManager.removeAllCookie();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_back:
                goBack();
                break;
            case R.id.web_close:
                finish();
                break;
            case R.id.web_share:
                String url = mWebView.getUrl();
                Utility.showShareDialog(this, mTitleView.getText().toString(), "", null,
                        TextUtils.isEmpty(url) ? mUrl : url);
                break;
        }
    }

    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mRefreshReceiver);
        mWebView.destroy();
        super.onDestroy();
    }
}
