/*
 * Debug screen that shows package, version, channel and two AppConfig switches, and offers three
 * tools. Domain switching works through fields shared with the radio listener: presets set domain
 * directly, while the custom option shows inputs that onClick reads into domain and port. The
 * result is saved in the user preferences from AppConfig and domains are refreshed. A dialog then
 * clears credentials and returns to MainActivity. URL testing remembers the last URL, adds
 * from=android and common parameters, and opens it in WebActivity. A third button opens
 * EncodeActivity.
 */
package com.lormevio.lottery.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.MainActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.WebActivity;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.util.Locale;

public class DebugActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DebugActivity";
    private static final String PREFS_DOMAIN = "PREFS_DOMAIN";
    private static final String DEBUG_URL_TEST = "DEBUG_URL_TEST";
    /**
     * Stored as an empty string when the online domain is chosen and as its own key name for any
     * other domain.
     */
    private static final String NOT_CHANGE_DOMAIN = "NOT_CHANGE_DOMAIN";


    private EditText edtDomain;
    private EditText edtPort;
    private EditText edtUrl;
    private LinearLayout llInput;
    private AppConfig mConfig;
    private SharedPreferences mSharedPreferences;

    //网站
    private String domain, port;
    public static final String DOMAIN_TEST1 = "http://test.example";
    public static final String DOMAIN_TEST2 = "http://test.example";
    public static final String DOMAIN_ONLINE = "http://online.example";
    /**
     * True while the custom radio option is selected; it decides whether the switch button reads
     * domain and port from the inputs or keeps the preset domain.
     */
    private boolean isInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newdebug);
        mConfig = AppConfig.getInstance(getApplicationContext());
        mSharedPreferences = mConfig.getUserPrefs();
        initViews();
    }

    private void initViews() {

        TextView mTitleTv = (TextView) findViewById(R.id.label_center);
        mTitleTv.setText("DEBUG_MODE");
        mTitleTv.setOnClickListener(this);
        TextView t = (TextView) findViewById(R.id.debug_releasetime);
        t.setText(format("打包时间：%s", "2017-12-21 17:36:59"));
        t = (TextView) findViewById(R.id.debug_packagename);
        t.setText(format("包名：%s", getPackageName()));
        // When the package lookup fails this is an empty PackageInfo, so the labels show a null
        // name and version code 0 instead of crashing.
        PackageInfo info = getVersionInfo();
        t = (TextView) findViewById(R.id.debug_version_name);
        t.setText(format("版本名称：V%s", info.versionName));
        t = (TextView) findViewById(R.id.debug_version_code);
        t.setText(format("版本号：%d", info.versionCode));
        t = (TextView) findViewById(R.id.debug_source);
        t.setText(format("source：%s", Utility.getChannelInfo(this, true)));
        t = (TextView) findViewById(R.id.debug_channel);
        t.setText(format("渠道：%s", Utility.getChannelInfo(this, false)));
        t = (TextView) findViewById(R.id.debug_recharge_open);
        t.setText(format("充值开关：%s", mConfig.isChargeControlOn() ? "开启" : "关闭"));

        t = (TextView) findViewById(R.id.debug_read_mode);
        t.setText(format("阅读模式：%s", mConfig.isReadModeOn() ? "开启" : "关闭"));

        edtDomain = (EditText) findViewById(R.id.debug_edt_domain);
        edtPort = (EditText) findViewById(R.id.debug_edt_port);

        edtUrl = (EditText) findViewById(R.id.debug_edt_url);
        llInput = (LinearLayout) findViewById(R.id.debug_input_container);

        String s = mSharedPreferences.getString(DEBUG_URL_TEST, "http://");
        if (TextUtils.isEmpty(s)) {
            s = "http://";
        }
        edtUrl.setText(s);
        // Places the cursor after the prefilled text so typing continues it.
        edtUrl.setSelection(edtUrl.length());

        //域名切换
        findViewById(R.id.debug_btn_open_encode_decode).setOnClickListener(this);
        findViewById(R.id.debug_btn_switch_domain).setOnClickListener(this);
        findViewById(R.id.debug_btn_open_url).setOnClickListener(this);

        RadioGroup rg = (RadioGroup) findViewById(R.id.debug_rg_switch_domain);
        if (rg != null) {
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.debug_rb_mobile) {
                        isInput = false;
                        llInput.setVisibility(View.GONE);
                        domain = DOMAIN_ONLINE;
                    } else if (checkedId == R.id.debug_rb_t2015) {
                        isInput = false;
                        llInput.setVisibility(View.GONE);
                        domain = DOMAIN_TEST2;
                    } else if (checkedId == R.id.debug_rb_mobile_gs) {
                        isInput = false;
                        llInput.setVisibility(View.GONE);
                        domain = DOMAIN_TEST2;
                    } else if (checkedId == R.id.debug_rb_input) {
                        isInput = true;
                        llInput.setVisibility(View.VISIBLE);
                        edtDomain.requestFocus();
                        edtDomain.setSelection(edtDomain.length());
                    }
                }
            });
            rg.requestFocus();
            // When this changes the selection it fires the listener above, which sets domain to
            // DOMAIN_ONLINE, so pressing the switch button without touching the options saves the
            // online domain.
            rg.check(R.id.debug_rb_mobile);
        }


    }

    /**
     * Formats with the device's default locale, so numbers such as the version code follow local
     * conventions.
     */
    private String format(String template, Object... value) {
        return String.format(Locale.getDefault(), template, value);
    }

    private PackageInfo getVersionInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                finish();
                break;
            case R.id.debug_btn_switch_domain:

                // In preset mode domain comes from the radio selection and no port is used.
                if (isInput) {
                    domain = edtDomain.getText().toString().trim();
                    port = edtPort.getText().toString().trim();
                } else {
                    port = null;
                }

                // A bare scheme counts as empty. Example: custom input abc with port 8080 gets the
                // http scheme prefixed and then :8080 appended, while a preset is stored unchanged
                // with no port.
                if (!TextUtils.isEmpty(domain) && !"http://".equals(domain) && !"https://".equals(domain)) {
                    if (!domain.startsWith("http://")
                            && !domain.startsWith("https://")) {
                        domain = "http://" + domain;
                    }
                    SharedPreferences.Editor edit = mSharedPreferences.edit();

                    // Compared before the port is appended, so the online domain typed in custom
                    // mode with a port still writes the empty flag.
                    if (DOMAIN_ONLINE.equals(domain)) {
                        edit.putString(NOT_CHANGE_DOMAIN, "");
                    } else {
                        edit.putString(NOT_CHANGE_DOMAIN, NOT_CHANGE_DOMAIN);
                    }
                    if (!TextUtils.isEmpty(port)) {
                        domain = domain + ":" + port;
                    }
                    Logger.debug(TAG, "切换的域名：" + domain);
                    edit.putString(PREFS_DOMAIN, domain);
                    // commit() writes synchronously, so the new domain is already stored when
                    // refreshDomains() runs on the next line.
                    edit.commit();

                    AppConfig.getInstance(this).refreshDomains();
                    DialogUtils.showSingleButtonDialog(this, "设置成功", "请重新登录", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs only when the dialog button is pressed: credentials are cleared
                            // and MainActivity is brought to the top of the task with CLEAR_TOP.
                            AppConfig.getInstance(DebugActivity.this).clearAtlCredentials();
                            Intent intent = new Intent(DebugActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            // Static flags set on UserCenterFragment for it to read later.
                            UserCenterFragment.needClearCash = true;
                            UserCenterFragment.needRefresh = true;
                        }
                    });
                } else {
                    showToast("域名不能为空");
                }
                break;

            case R.id.debug_btn_open_url:
                String url = edtUrl.getText().toString().trim();
                if (TextUtils.isEmpty(url) || "http://".equals(url) || "https://".equals(url)) {
                    showToast("请输入要打开的Url");
                } else {
                    if (!url.startsWith("http://")
                            && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    // Saved after the scheme is added but before parameters are appended, so the
                    // next prefill is the plain URL.
                    mSharedPreferences.edit().putString(DEBUG_URL_TEST, url).apply();

                    // Example: abc/page becomes the http-prefixed URL, gains "?", needs no "&"
                    // since it ends with "?", then gets "from=android&". x?a=1 gains "&" and then
                    // "from=android&". The from=android test is a substring match anywhere in the
                    // URL, so an existing one is not added twice.
                    StringBuilder uSB = new StringBuilder(url);
                    if (!url.contains("?")) {
                        uSB.append("?");
                    }
                    if (!uSB.toString().endsWith("?") && !uSB.toString().endsWith("&")) {
                        uSB.append("&");
                    }
                    if (!uSB.toString().contains("from=android")) {
                        uSB.append("from=android");
                        uSB.append("&");
                    }

                    // Further parameters are appended by Utility into the same builder after
                    // from=android.
                    Utility.appendCommonParams(this, uSB);

                    String finalUrl = uSB.toString();
                    Logger.debug("DebugActivity", "要打开的Url：" + finalUrl);
                    Intent intent3 = new Intent(DebugActivity.this, WebActivity.class);
                    // The extras carry the final URL, a page title and flags for WebActivity.
                    intent3.putExtra("key_dingdan_chongzhi_wap_url", finalUrl);
                    intent3.putExtra("WEBPAGE_TITLE", "测试");
                    intent3.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent3.putExtra("FLAG_SHOW_SHARE", false);
                    startActivity(intent3);
                }
                break;

            case R.id.debug_btn_open_encode_decode:
                Intent intent = new Intent(this, EncodeActivity.class);
                startActivity(intent);
                break;

        }
    }
}
