/*
 * Shows a settings screen with rows for version check, customer service, messages and about-us.
 * The service row opens the URL from AppConfig.getKefuUrl in a browser, and the messages and
 * about-us rows start their activities. After the view exists, checkUpdateVersion reads upgrade
 * details from the "AppStartInfo" preferences. It builds an UpgradeInfo only for a newer, complete
 * entry, and setVersionHint enables or disables the version row to match. Clicking that row shows
 * the upgrade dialog only when the info was built.
 */
package com.lormevio.lottery.theme.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.data.UpgradeInfo;
import com.lormevio.interfaces.BottomTabOnclickListener;
import com.lormevio.lottery.BaseFragment;
import com.lormevio.lottery.NewsMsgActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.activity.AboutUsActivity;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;

public class ThemeSettingFragment extends BaseFragment implements View.OnClickListener, BottomTabOnclickListener {
    /**
     * Keys read from the PREFS_NAME preferences file by checkUpdateVersion.
     */
    private static final String APP_UPGRADE_CONTENT = "APP_UPGRADE_CONTENT";
    private static final String APP_UPGRADE_URL = "APP_UPGRADE_URL";
    private static final String APP_UPGRADE_TYPE = "APP_UPGRADE_TYPE";
    private static final String APP_UPGRADE_VERSION = "APP_UPGRADE_VERSION";
    private static final String PREFS_NAME = "AppStartInfo";

    private TextView tvVersionHint;
    private RelativeLayout rlVersionCheck;
    /**
     * Stays null unless the stored upgrade entry passes every check in checkUpdateVersion. onClick
     * tests it before showing the dialog.
     */
    private UpgradeInfo version; //新版本信息

    public static ThemeSettingFragment newInstance() {
        Bundle args = new Bundle();
        ThemeSettingFragment fragment = new ThemeSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_setting, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        rlVersionCheck = (RelativeLayout) view.findViewById(R.id.setting_version_check_rl);
        rlVersionCheck.setOnClickListener(this);
        tvVersionHint = (TextView) view.findViewById(R.id.setting_version_check_hint);
        view.findViewById(R.id.setting_service_rl).setOnClickListener(this);
        view.findViewById(R.id.setting_news_rl).setOnClickListener(this);
        view.findViewById(R.id.setting_about_us_rl).setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than earlier because setVersionHint needs tvVersionHint and
        // rlVersionCheck. initViews sets them inside onCreateView, which precedes onViewCreated.
        checkUpdateVersion();
    }

    @Override
    public void onTabClick(boolean isEntered) {

    }

    @Override
    public void onNetChange(boolean isOn) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_version_check_rl:
                if (version != null) {
                    DialogUtils.showUpgradeDialog(getContext(), version);
                }
                break;
            case R.id.setting_about_us_rl:
                gotoAboutUsPage();
                break;
            case R.id.setting_service_rl:
                String kefuUrl = AppConfig.getInstance(getContext()).getKefuUrl();
                Utility.openInBrowser(getActivity(), kefuUrl);
                break;
            case R.id.setting_news_rl:
                gotoMessagePage();
                break;
        }
    }

    private void checkUpdateVersion() {
        SharedPreferences sp = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // With no stored value, vercode is 0, so the newer-version test fails whenever the
        // installed code is 0 or more.
        int vercode = sp.getInt(APP_UPGRADE_VERSION, 0);
        int currentVerCode = Utility.getVersionCode(getContext());
        String url = sp.getString(APP_UPGRADE_URL, "");
        String content = sp.getString(APP_UPGRADE_CONTENT, "");
        // The default "0" is not empty, so a missing type never blocks the check. Only the
        // version, url and content decide that case.
        String upType = sp.getString(APP_UPGRADE_TYPE, "0");

        // All four conditions must hold. A stored code of 12 against an installed 10, with url and
        // content present, marks a new version. A stored code of 10 against an installed 10 does
        // not.
        if (vercode > currentVerCode && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(upType)) {
            version = new UpgradeInfo();
            version.setVersionCode(vercode);
            version.setContent(content);
            version.setUpgradeType(upType);
            version.setUrl(url);

            setVersionHint(true);
        } else {
            setVersionHint(false);
        }
    }

    /**
     * Disabling the row also stops its clicks from reaching onClick, so the dialog is reachable
     * only while a newer version is offered.
     */
    private void setVersionHint(boolean isNew) {
        if (isNew) {
            tvVersionHint.setText(R.string.has_new_version);
            tvVersionHint.setEnabled(true);
            rlVersionCheck.setEnabled(true);
        } else {
            tvVersionHint.setText(R.string.is_latest_version);
            tvVersionHint.setEnabled(false);
            rlVersionCheck.setEnabled(false);
        }
    }

    private void gotoMessagePage() {
        Intent intent = new Intent(getActivity(), NewsMsgActivity.class);
        // FLAG_ACTIVITY_NEW_TASK starts the activity as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void gotoAboutUsPage() {
        Intent intent = new Intent(getContext(), AboutUsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
