package com.lormevio.lottery.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.android.pushservice.PushManager;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送设置：中奖推送开关，存为AppConfig.isAwardAutoPush读取的"USER_AWARD_AUTO_PUSH"。
 * 打开时给当前用户名注册推送TAG，关闭时删除。
 */
public class PushSettingActivity extends BaseActivity {

    private static final String USER_AWARD_AUTO_PUSH = "USER_AWARD_AUTO_PUSH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        findViewById(R.id.push_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final AppConfig config = AppConfig.getInstance(this);
        CheckBox award = (CheckBox) findViewById(R.id.push_setting_award);
        award.setChecked(config.isAwardAutoPush());
        award.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.getAppStartPrefs().edit().putBoolean(USER_AWARD_AUTO_PUSH, isChecked).commit();
                String userName = config.getUserName();
                if (TextUtils.isEmpty(userName)) {
                    return;
                }
                if (isChecked) {
                    Utility.updatePushTags(userName, PushSettingActivity.this);
                } else {
                    List<String> tags = new ArrayList<String>();
                    tags.add(userName);
                    PushManager.delTags(PushSettingActivity.this, tags);
                }
            }
        });
    }
}
