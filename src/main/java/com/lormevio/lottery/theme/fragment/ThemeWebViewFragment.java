/*
 * Shows a single web page in a WebView, with a title label, a progress bar and an EmptyView for
 * the offline state. onCreate reads the title and URL from the arguments, and handleUrl rewrites
 * the URL. initViews then wires the views, configures the WebView and sets cookies for that final
 * URL. Loading is deferred until onTabClick(true) finds a network or onNetChange reports one, and
 * hasLoad limits the first load to once. onDestroy blanks, detaches and destroys the WebView.
 */
package com.lormevio.lottery.theme.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lormevio.interfaces.BottomTabOnclickListener;
import com.lormevio.lottery.BaseFragment;
import com.lormevio.lottery.R;
import com.lormevio.ui.ContentLoadingSmoothProgressBar;
import com.lormevio.ui.EmptyView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.UrlResolver;
import com.lormevio.utils.Utility;

/**
 * 普通文章页。只显示文章的WEB页。
 */
public class ThemeWebViewFragment extends BaseFragment implements BottomTabOnclickListener {

    private static final String TAG = "ThemeWebViewFragment";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_URL = "key_url";

    private String mTitle; //标题
    private String mUrl;   //内容页链接

    private EmptyView emptyView;  //网络异常页
    private WebView mWebView;     //WEB载体
    private ContentLoadingSmoothProgressBar mProgressBar;
    private boolean hasLoad = false;  //是否已加载过页面，未加载时在切换回来或网络恢复时加载

    public static ThemeWebViewFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, url);
        ThemeWebViewFragment fragment = new ThemeWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, mTitle and mUrl stay null and handleUrl is not called.
        if (null != args) {
            mTitle = args.getString(KEY_TITLE);
            mUrl = args.getString(KEY_URL);
            handleUrl();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_webview, container, false);
        initViews(view);
        return view;
    }

    protected void initViews(View view) {
        TextView labelCenter = (TextView) view.findViewById(R.id.label_center);
        if (labelCenter != null) {
            labelCenter.setText(mTitle);
        }

        mProgressBar = (ContentLoadingSmoothProgressBar) view.findViewById(R.id.progress_bar);
        mWebView = (WebView) view.findViewById(R.id.webview);
        emptyView = (EmptyView) view.findViewById(R.id.emptyview);
        emptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                // The retry action reloads the current page and swaps the empty view back for the
                // WebView.
                mWebView.reload();
                emptyView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        });

        initWebView();
        initWebViewSettings();
        syncCookie();
    }

    @Override
    public void onTabClick(boolean show) {
        if (!show) {  //如果界面消失
            return;
        }

        //如果有网络
        if (Utility.isNetworkAvailable(getContext())) {
            emptyView.setEmptyState(1);
            emptyView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            // Only the first visit with a network loads the URL. Later tab returns keep whatever
            // page is showing.
            if (!hasLoad) {
                mWebView.loadUrl(mUrl);
                hasLoad = true;
            }
        } else {  //如果网络异常
            // Hides the progress bar so it does not stay over the offline view.
            mProgressBar.setVisibility(View.GONE);
            emptyView.setEmptyState(2);
            emptyView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetChange(boolean isOn) {
        // Reconnection triggers a load only if nothing was loaded yet. A page already shown is not
        // reloaded.
        if (isOn && !hasLoad) {
            emptyView.setEmptyState(1);
            emptyView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(mUrl);
            hasLoad = true;
        }
    }

    private void handleUrl() {
        // Non-empty URLs are passed to UrlResolver unless they use the file, content or ftp
        // scheme.
        if (!TextUtils.isEmpty(mUrl) && !mUrl.startsWith("file://") && !mUrl.startsWith("content://") && !mUrl.startsWith("ftp://")) {
            mUrl = UrlResolver.resolveUrl(mUrl);
        }

        StringBuilder sb = new StringBuilder(mUrl);
        if (!sb.toString().contains("?")) {
            sb.append("?");
        }
        if (!sb.toString().endsWith("?") && !sb.toString().endsWith("&")) {
            sb.append("&");
        }
        if (!sb.toString().contains("from=android")) {
            sb.append("from=android");
            sb.append("&");
        }
        // The builder is passed to Utility.appendCommonParams before the result becomes mUrl.
        Utility.appendCommonParams(getContext(),sb);
        mUrl = sb.toString();
        Logger.d(TAG, mUrl);
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView. Returning true tells the
                // WebView the app handled it.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible while progress is below 100 and hides at 100.
                if (newProgress == 100) {
                    // Close progressBar
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    // Open progressBar
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 设置CustomUserAgent
        String CustomUserAgent = mWebView.getSettings().getUserAgentString();
        // Requests carry the default user agent followed by ";android_app".
        mWebView.getSettings().setUserAgentString(CustomUserAgent + ";android_app");
        mWebView.requestFocus();
    }

    /**
     * 同步cookie
     */
    @SuppressWarnings("deprecation")
    private void syncCookie() {
        // Application context is used for the config lookup and the cookie sync manager, not the
        // fragment's context.
        AppConfig mAppConfig = AppConfig.getInstance(getContext().getApplicationContext());
        CookieSyncManager.createInstance(getContext().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // There are three cases. A URL containing outsideChain=1 gets a cookie built only from its
        // host and path, so host h with path /a/b gives ";domain=h;path=/a/b". Otherwise, when a
        // token exists, all cookies are cleared and the token and app id are set. With neither,
        // all cookies are cleared.
        if (mUrl.contains("outsideChain=1")) {
            Uri loadUrl = Uri.parse(mUrl);
            cookieManager.setAcceptCookie(true);
            String newCookie_domain = String.format(";domain=%s", loadUrl.getHost());
            String newCookie_path = String.format(";path=%s", loadUrl.getPath());
            String newCookie = newCookie_domain;
            newCookie += newCookie_path;
            cookieManager.setCookie(mUrl, newCookie);
            Logger.log(TAG, "newCookie = " + newCookie);
        } else if (!TextUtils.isEmpty(mAppConfig.getAtlToken())) {
            cookieManager.setAcceptCookie(true);
            // Existing cookies are removed before the token cookie is written, so only the new
            // value remains for the page.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            String newCookie_token = String.format("&TOKEN=%s", mAppConfig.getAtlToken());
            String newCookie_appid = String.format("&APPID=%s", mAppConfig.getAtlAppId());
            String newCookie_alldn = "&ALLEDN";
            String newCookie = newCookie_token;
            newCookie += newCookie_appid;
            newCookie += newCookie_alldn;
            // 更新cookie
            cookieManager.setCookie(mUrl, newCookie);
        } else {
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
        }

        // Flushes the cookie changes through CookieSyncManager before the page is loaded.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView exists only if onCreateView ran, so it is checked for null first.
        if (null != mWebView) {
            try {
                // Blank content is loaded and the history cleared before the WebView is removed
                // from its parent, stopped and destroyed. Any exception ends the teardown early,
                // and finally still clears the field.
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mWebView.clearHistory();
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.stopLoading();
                mWebView.destroy();
            } catch (Exception e) {
                return;
            } finally {
                mWebView = null;
            }
        }
    }
}
