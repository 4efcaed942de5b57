/*
 * Shows an HTML page passed in the launching intent inside a WebView, titled from the intent, and
 * routes the links it opens. dealIntent reads the extras into fields and loadHtmlData renders
 * them, in that order, both on creation and when a new intent reaches the running activity. The
 * WebViewClient keeps http(s) navigation in the view, shows a trade status dialog for one result
 * path, hands "alipay" URLs to an external app and tel: links to the dialer. Page starts show the
 * progress bar; completion, errors and interception hide it.
 */
package com.lormevio.lottery.recharge.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.ui.ContentLoadingSmoothProgressBar;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

public class HTMLLoadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: the HTML string, a flag asking for it to be URL-decoded, and the page
     * title.
     */
    public static final String HTML_DATA = "html_data";
    public static final String HTML_DECODE = "html_decode";
    public static final String HTML_TITLE = "html_title";

    private static final String TAG = "HTMLLoadActivity";
    private WebView webView;
    private String htmlData;
    private String pageTitle;
    private TextView tvTitle;
    private ContentLoadingSmoothProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Must run before loadHtmlData, which reads the htmlData and pageTitle fields it fills.
        dealIntent(getIntent());
        tvTitle = (TextView) findViewById(R.id.label_center);
        webView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ContentLoadingSmoothProgressBar) findViewById(R.id.progress_bar);
        tvTitle.setOnClickListener(this);
        initWebView();
        loadHtmlData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent calls in step with the content now
        // shown; the same WebView is reused and simply reloaded.
        this.setIntent(intent);
        dealIntent(intent);
        loadHtmlData();
    }

    private void dealIntent(Intent intent) {
        if (intent != null) {
            htmlData = intent.getStringExtra(HTML_DATA);
            pageTitle = intent.getStringExtra(HTML_TITLE);
            // A missing or empty title falls back to a fixed label.
            if (TextUtils.isEmpty(pageTitle)) {
                pageTitle = "充值";
            }
            boolean decodeFlag = intent.getBooleanExtra(HTML_DECODE, false);
            // The decode flag defaults to false, so the HTML is used as given unless the sender
            // asks for decoding; UTF-8 is a standard Java charset, so the catch is not expected to
            // run.
            if (decodeFlag) {
                try {
                    htmlData = URLDecoder.decode(htmlData, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initWebView() {
        final WebSettings webSetting = webView.getSettings();
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持JavaScript
        webSetting.setJavaScriptEnabled(true);
        // 关闭DomStorage
        webSetting.setDomStorageEnabled(false);
        // 自动加载图片
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Renders the WebView on a software layer instead of with hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new HtmlWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    private void loadHtmlData() {
        tvTitle.setText(pageTitle);
        // The HTML string is rendered directly with no base URL, so the initial page itself is not
        // fetched; links clicked in it pass through HtmlWebViewClient.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the centre title closes the page.
            case R.id.label_center:
                finish();
                break;
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only full progress hides the bar; onPageStarted shows it again for the next page.
            if (newProgress == 100) {
                mProgressBar.hide();
            }
        }
    }

    private class HtmlWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // the default implementation cancels the load
            super.onReceivedSslError(view, handler, error);
            mProgressBar.hide();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBar.show();
        }

        /**
         * Every URL reaching this method is consumed, since it returns true at the end: http(s)
         * URLs are loaded explicitly in this WebView unless they carry the trade result path, and
         * a URL matching none of the branches is neither loaded nor handed to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //http协议交给webView加载
            if (url.startsWith("http") || url.startsWith("https")) {
                // For example, a URL containing /user/mlottery.go?tradeStatus=A001 is not loaded;
                // a status dialog is shown instead.
                if (url.contains("/user/mlottery.go")) {
                    showTradeStatus(url);
                } else {
                    Logger.log(TAG, "加载Url = " + url);
                    webView.loadUrl(url);
                }
                // 支付宝支付
            } else if (url.contains("alipay")) {
                // 跳转到支付宝客户端进行支付
                Logger.log(TAG, "拦截Url = " + url);
                mProgressBar.hide();
                webView.stopLoading();
                try {
                    // The URL is parsed as an intent URI; clearing component and selector makes
                    // Android resolve the target from its action, data and categories rather than
                    // any class named in the URI, and BROWSABLE limits it to activities that
                    // accept links from a browser.
                    Intent intent = Intent.parseUri(url, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    // Raises the static refresh flag on UserCenterFragment only after
                    // startActivity returned without throwing.
                    UserCenterFragment.needRefresh = true;
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    // 当前手机未安装支付宝
                    if (e instanceof ActivityNotFoundException) {
                        String promptContent = null;
                        if (url.contains("alipay")) {
                            promptContent = getString(R.string.alipay_wap_uninstalled_hint);
                        }
                        Logger.log(TAG, promptContent);
                        DialogUtils.showDialog(HTMLLoadActivity.this, "温馨提示", promptContent, "知道了");
                    }
                }
            } else if (url.startsWith("tel:")) {
                // A bare "tel:" with no number does nothing; otherwise ACTION_DIAL opens a dialer
                // with the number filled in, without placing the call.
                if (url.length() > "tel:".length()) {
                    try {
                        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(call);
                    } catch (ActivityNotFoundException e) {
                        showToast("抱歉，未找到打电话的应用");
                    }
                }
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.hide();
            Logger.log(TAG, "加载完成url：" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mProgressBar.hide();
        }

        private void showTradeStatus(String url) {
            // A missing tradeStatus parameter becomes an empty string, so the switch never meets
            // null and falls to the default message; for example tradeStatus=A002 selects the
            // payment-failed text.
            String tradeStatus = Uri.parse(url).getQueryParameter("tradeStatus");
            String message;
            switch (tradeStatus == null ? "" : tradeStatus) {
                case "A001":
                    message = "订单支付成功";
                    break;
                case "A002":
                    message = "订单支付失败";
                    break;
                case "A003":
                    message = "支付结果未知";
                    break;
                case "A004":
                    message = "订单受理成功";
                    break;
                case "A005":
                    message = "订单受理失败";
                    break;
                case "A006":
                    message = "交易关闭";
                    break;
                case "A00I":
                    message = "订单未处理";
                    break;
                default:
                    message = getString(R.string.weixin_pay_complete);
                    break;
            }
            Utility.showCustomDialog(HTMLLoadActivity.this, "温馨提示", message, "知道了");
        }
    }
}
