/*
 * Shows the user how much to transfer and to which receiving account, then hands the payment off
 * to an external app. The receiving account info comes from the intent, or from
 * AlipayAccountInfoRequest when it lacks a display name. Tapping the transfer button sends a
 * RechargeRequest. mHandler takes the replies: a URI string in alipayUri is loaded into the
 * WebView, and AlipayWebViewClient launches matching non-http links as intents. Shared state ties
 * the steps together: isAlipayTransfer is set at launch and read in onResume to show a completion
 * dialog once, and mAlipayAccountInfo plus alipayDisplay drive the hint text, which
 * onActivityResult redraws after the supplement page.
 */
package com.lormevio.lottery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lormevio.data.AlipayAccountInfo;
import com.lormevio.lottery.recharge.request.RechargeRequest;
import com.lormevio.net.AlipayAccountInfoRequest;
import com.lormevio.net.AlipaySupplementRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WebUrls;

import java.net.URISyntaxException;

public class AlipayTransferActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AlipayTransferActivity";

    /**
     * Request code for the supplement page; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int REQUEST_CODE_SUPPLEMENT = 100;

    /**
     * Comes from the "money" extra and defaults to 10; it is formatted into the hint text and sent
     * as a string with the recharge request.
     */
    private int money;

    private TextView mTransferHint, mTransferDesc;

    private WebView mAlipayWebView;// 蚂蚁金服支付界面

    /**
     * Never set to false in this class, so every launched payment link also copies the user name
     * from AppConfig to the clipboard.
     */
    private boolean isCopyUserName = true; // 是否拷贝用户真实姓名

    /**
     * Set when a payment link is handed to another app; onResume consumes it once to show the
     * completion dialog.
     */
    private boolean isAlipayTransfer = false;

    private boolean isFromRelatedPage = false; // 是否来自于相关页面

    /**
     * Starts from the URI stored in AppConfig, and a what 200 reply replaces it; openAlipayClient
     * refuses to load when it is empty.
     */
    private String alipayUri;

    /**
     * Cached by setAlipayAccountInfo so that onActivityResult can redraw the hint with the same
     * name.
     */
    private String alipayDisplay = null;

    private AlipayAccountInfo mAlipayAccountInfo; // 支付宝收款信息

    /**
     * Definition of the Handler
     */
    private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {

        // Routes request replies by msg.what; codes not listed are ignored apart from hiding the
        // progress.
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so every reply clears the progress that its request showed.
            hideLoadingProgress();
            switch (msg.what){

                // A payment URI string is stored and loaded at once; a reply of any other type is
                // dropped.
                case 200:
                    if (msg.obj != null && msg.obj instanceof String) {
                        alipayUri = msg.obj.toString();
                        openAlipayClient();
                    }
                    break;

                // Codes 1 and 2 carry an error text; an empty text or the literal "null" falls
                // back to a generic resource string, and a null obj shows nothing.
                case 1:
                case 2:
                    if (msg.obj != null) {
                        if (TextUtils.isEmpty(msg.obj.toString()) || "null".equals(msg.obj.toString())) {
                            showToast(getString(R.string.exception_request_data));
                        } else {
                            showToast(msg.obj.toString());
                        }
                    }
                    break;

                case 160: // 获取对应支付宝收款信息
                    if (msg.obj != null && msg.obj instanceof AlipayAccountInfo) {
                        // The previous callback URL is kept so a reply without one does not erase
                        // the gateway that doRechargeAction needs; e.g. old "cbA" with a new empty
                        // value leaves "cbA".
                        String oldCallBackUrl = null;
                        if (mAlipayAccountInfo != null) {
                            oldCallBackUrl = mAlipayAccountInfo.getCallBackUrl();
                        }
                        mAlipayAccountInfo = ((AlipayAccountInfo) msg.obj);
                        if (TextUtils.isEmpty(mAlipayAccountInfo.getCallBackUrl())) {
                            mAlipayAccountInfo.setCallBackUrl(oldCallBackUrl);
                        }

                        setAlipayAccountInfo();
                    } else if (msg.obj instanceof String) {
                        if (msg.arg1 == 0) {
                            openAlipayClient();
                        } else {
                            if (!TextUtils.isEmpty(msg.obj.toString())) {
                                DialogUtils.showPopupDialog(AlipayTransferActivity.this, "温馨提示", msg.obj.toString(), "确定");
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_transfer);

        // Empties the stack manager before pushing, so this activity becomes its only tracked
        // entry; onBackClick pops it again.
        if(mStackManager.getStackSize() != 0){
            mStackManager.clearStack();
        }

        mStackManager.pushActivity(this);
        // Must run before the check below, because it fills mAlipayAccountInfo from the extras.
        dealIntent(getIntent());
        initViews();

        // Fetches from the network only when no info was passed or the passed info has no display
        // name; otherwise the passed info is shown directly.
        if (mAlipayAccountInfo == null || TextUtils.isEmpty(mAlipayAccountInfo.getAlipayDisplay())) {
            loadAlipayAccountInfo();
        } else {
            setAlipayAccountInfo();
        }
    }

    private void dealIntent(Intent intent) {
        money = intent.getIntExtra("money", 10);
        isFromRelatedPage = intent.getBooleanExtra("isFromRelatedPage", false);
        mAlipayAccountInfo = intent.getParcelableExtra("AlipayAccountInfo");

        if (isFromRelatedPage) { // 从相关页面进来时，只保留姓名、说明和回调地址
            String userName = mAlipayAccountInfo.getUserName();
            String desc = mAlipayAccountInfo.getDesc();
            // The callback URL, held here in a local named secretKey, survives the rebuild so a
            // recharge can still be sent; the display name is not copied over.
            String secretKey = mAlipayAccountInfo.getCallBackUrl();

            mAlipayAccountInfo = new AlipayAccountInfo();
            mAlipayAccountInfo.setUserName(userName);
            mAlipayAccountInfo.setDesc(desc);
            mAlipayAccountInfo.setCallBackUrl(secretKey);
        }

        // 从本地取得alipay的调用地址
        String tempUri = AppConfig.getInstance(getApplicationContext()).getAlipayClientUri();
        // An empty stored value leaves alipayUri unset until a what 200 reply arrives.
        if (!TextUtils.isEmpty(tempUri)) {
            alipayUri = tempUri;
        }
    }

    private void initViews() {
        TextView headLabel = (TextView) findViewById(R.id.label_center);
        headLabel.setText(R.string.alipay_transfer_title);
        headLabel.setOnClickListener(this);

        TextView helpLabel = (TextView) findViewById(R.id.label_help);
        helpLabel.setVisibility(View.VISIBLE);
        helpLabel.setOnClickListener(this);

        mTransferHint = (TextView) findViewById(R.id.alipay_transfer_page_hint);
        mTransferDesc = (TextView) findViewById(R.id.alipay_transfer_desc);

        findViewById(R.id.alipay_transfer_goto_transfer).setOnClickListener(this);
        findViewById(R.id.alipay_transfer_supplement).setOnClickListener(this);
        findViewById(R.id.alipay_transfer_kefu).setOnClickListener(this);

        mAlipayWebView = (WebView) findViewById(R.id.alipay_webview);
        initWebViewSettings();
        // The client intercepts navigations so that payment links leave the WebView and go to
        // another app.
        mAlipayWebView.setWebViewClient(new AlipayWebViewClient());
    }

    private void setAlipayAccountInfo() {
        alipayDisplay = mAlipayAccountInfo.getAlipayDisplay();
        // A supplement state of "1" picks the plain hint2; any other value, null included, picks
        // hint1 with its clickable tail.
        boolean showHint1 = !"1".equals(mAlipayAccountInfo.getSupplementState());
        setAlipayPageHintInfo(alipayDisplay, showHint1);

        String desc = mAlipayAccountInfo.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            // The description may hold literal backslash-n pairs, which become real line breaks;
            // e.g. "a\\nb" shows as two lines.
            if (desc.contains("\\n")) {
                desc = desc.replace("\\n", "\n");
            }

            mTransferDesc.setText(desc);
        }
    }

    private void setAlipayPageHintInfo(final String name, boolean hint1) {
        if (hint1) {
            String text = String.format(getString(R.string.alipay_transfer_page_hint1), money, name);
            SpannableString hintText = new SpannableString(text);
            // The amount style spans from char 4 over as many chars as the amount has digits; e.g.
            // money 100 styles [4,7), so the template must put the amount at index 4.
            hintText.setSpan(new TextAppearanceSpan(this, R.style.alipay_transfer_money), 4,
                    String.valueOf(money).length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The last two characters get both the replace style and the click span; e.g. a
            // 30-char text marks [28,30).
            hintText.setSpan(new TextAppearanceSpan(this, R.style.alipay_transfer_replace), text.length() - 2, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hintText.setSpan(new ReplaceClickSpan(), text.length() - 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTransferHint.setText(hintText);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            mTransferHint.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            String text = String.format(getString(R.string.alipay_transfer_page_hint2), money, name);
            SpannableString hintText = new SpannableString(text);
            hintText.setSpan(new TextAppearanceSpan(this, R.style.alipay_transfer_money), 4,
                    String.valueOf(money).length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // No movement method is set here, because this hint has no clickable part.
            mTransferHint.setText(hintText);
        }
    }

    /**
     * 获取显示用的支付宝信息
     */
    private void loadAlipayAccountInfo() {
        if (!Utility.isNetworkAvailable(this)) {
            showToast(R.string.network_not_connected);
        } else {
            showLoadingProgress();
            String url = AppConfig.getInstance(getApplicationContext()).getShowAlipayInfoUrl();
            // Account info objects that come back through mHandler are handled in its case 160.
            new AlipayAccountInfoRequest(this, mHandler, url).enqueue();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared before the dialog is shown, so returning again later does not show it twice.
        if (isAlipayTransfer) {
            isAlipayTransfer = false;
            Utility.showCustomDialog(this, null, getString(R.string.alipay_transfer_complete), getString(R.string.ok));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                onBackClick();
                break;

            case R.id.alipay_transfer_supplement: // 补充支付宝账号引导
                gotoAlipaySupplementPage();
                break;

            case R.id.alipay_transfer_goto_transfer: // 去支付宝转账
                // 走充值接口
                doRechargeAction();
                break;

            case R.id.alipay_transfer_kefu: // 联系客服
                Utility.openInBrowser(this, AppConfig.getInstance(getApplicationContext()).getKefuUrl());
                break;

            case R.id.label_help: // 使用帮助
                gotoAlipayTransferUseHelpPage();
                break;
        }
    }

    /**
     * @define 调用支付宝app
     */
    private void openAlipayClient() {
        if (!Utility.isNetworkAvailable(this)) {
            showToast(R.string.network_not_connected);
        } else if (mAlipayWebView == null || TextUtils.isEmpty(alipayUri)) {
            showToast("出错啦，请稍后再试");
        } else {
            showLoadingProgress();
            // The progress is hidden when the WebViewClient hands off a payment link, or when the
            // next handler message arrives.
            mAlipayWebView.loadUrl(alipayUri);
        }
    }

    /**
     * @define 去支付宝客户端转账
     */
    private void doRechargeAction() {
        if (!Utility.isNetworkAvailable(this)) {
            showToast(R.string.network_not_connected);
        } else {
            // The callback URL acts as the recharge gateway; without it only a toast appears and
            // no request is sent.
            String callBackUrl = mAlipayAccountInfo == null ? null : mAlipayAccountInfo.getCallBackUrl();
            if (TextUtils.isEmpty(callBackUrl)) {
                showToast("没有找到充值网关");
            } else {
                showLoadingProgress();
                String url = AppConfig.getInstance(getApplicationContext()).getAddMoneyExtraUrl();
                // A URI string that arrives later as what 200 is stored in alipayUri and loaded by
                // openAlipayClient.
                new RechargeRequest(this, mHandler, url, String.valueOf(money), callBackUrl, "6").enqueue();
            }
        }
    }

    /**
     * @define 生成一笔支付宝转账单
     *
     * @param reason
     */
    @SuppressWarnings("unused")
    private void creatAlipayTransferOrder(String reason) {
        if (!Utility.isNetworkAvailable(this)) {
            showToast(R.string.network_not_connected);
        } else {
            showLoadingProgress();
            String url = AppConfig.getInstance(getApplicationContext()).getAddMoneyPayUrl();
            new AlipaySupplementRequest(this, mHandler, url, null, null, reason).enqueue();
        }
    }

    /**
     * @define 跳转到相关说明页
     */
    private void gotoAlipayReplacePage() {
        Intent intent = new Intent(this, AlipayRelatedActivity.class);
        intent.putExtra("money", money);
        // Passes the whole current info object, so the related page gets the callback URL that
        // dealIntent keeps when control comes back.
        intent.putExtra("AlipayAccountInfo", mAlipayAccountInfo);
        intent.putExtra("type", AlipayRelatedActivity.TYPE_REPLACE);
        intent.putExtra("action", AlipayRelatedActivity.ACTION_REPLACE);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    /**
     * @define 跳转到完善支付宝账号页面
     */
    private void gotoAlipaySupplementPage() {
        Intent intent = new Intent(this, AlipaySupplementActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("AlipayAccountInfo", mAlipayAccountInfo);
        startActivityForResult(intent, REQUEST_CODE_SUPPLEMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results from the supplement page that include data are handled; other results
        // are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SUPPLEMENT && data != null) {
            boolean supplementState = data.getBooleanExtra("supplementState", false);
            // Redraws only when the account was not yet supplemented and the result reports
            // success; passing !supplementState, which is false here, selects hint2.
            if (!"1".equals(mAlipayAccountInfo.getSupplementState()) && supplementState) {
                setAlipayPageHintInfo(alipayDisplay, !supplementState);
            }
        }
    }

    /**
     * 前往支付宝转账的帮助说明
     */
    private void gotoAlipayTransferUseHelpPage() {
        Utility.gotoPageById(this, WebUrls.zfbTransferHelpUrl, "支付宝转账-使用帮助");
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the header label, popping from the stack manager
        // instead of calling finish directly.
        onBackClick();
    }

    private void onBackClick() {
        mStackManager.popActivity(this);
    }

    class ReplaceClickSpan extends ClickableSpan {

        @Override
        public void onClick(View arg0) {
            gotoAlipayReplacePage();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Gives a white background and no underline, so the clickable tail keeps the look set
            // by its TextAppearanceSpan.
            ds.bgColor = Color.WHITE;
            ds.setUnderlineText(false);
        }
    }

    /**
     * @define 跳转到支付宝
     */
    class AlipayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拦截地址
            Logger.log(TAG, "拦截Url = " + url);
            // Links starting with http, and any link without "alipay" in it, stay in the WebView;
            // only non-http links that contain "alipay" are launched outside.
            if (url.startsWith("http") || url.startsWith("https") || !url.contains("alipay")) {
                view.loadUrl(url);
            } else {
                // The loading progress ends here, because the page load stops at the hand-off.
                hideLoadingProgress();
                // Set before launching so onResume shows the completion dialog once; a missing
                // target app also clears it again.
                isAlipayTransfer = true;
                // 复制到剪切板
                if (isCopyUserName) {
                    String userName = AppConfig.getInstance(getApplicationContext()).getUserName();
                    Utility.copyToClipboardResult(AlipayTransferActivity.this, userName);
                }

                try {
                    // Parses the link, which may be an intent: URI, into an Intent.
                    Intent intent = Intent.parseUri(url, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component, and the selector where the API allows it, and adding
                    // BROWSABLE limits the launch to activities that accept browsable links.
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    AlipayTransferActivity.this.startActivity(intent);
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    // Only a missing target app clears the flag and explains itself in a dialog; a
                    // link that fails to parse shows nothing.
                    if (e instanceof ActivityNotFoundException) {
                        isAlipayTransfer = false;
                        DialogUtils.showPopupDialog(AlipayTransferActivity.this, "温馨提示", getString(R.string.alipay_uninstalled_hint), "知道了");
                    }
                }
            }

            // Returning true tells the WebView that this client handled every URL, including the
            // ones it reloads itself.
            return true;
        }
    }

    /**
     * @define 初始化webview设置
     */
    private void initWebViewSettings() {
        WebSettings webSettings = mAlipayWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 开启JavaScript支持
        webSettings.setAppCacheEnabled(false);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(false); // 不显示内置缩放控件
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mAlipayWebView.requestFocus();

        // With LOAD_NO_CACHE every load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // On API 17 and above, the user agent is set explicitly to the platform default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            mAlipayWebView.getSettings().setUserAgentString(WebSettings.getDefaultUserAgent(this));
    }

}
