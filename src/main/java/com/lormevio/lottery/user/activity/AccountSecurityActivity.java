package com.lormevio.lottery.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.utils.AppConfig;

/**
 * 账户安全。启动方不传参数，只显示标题和当前账户。
 */
public class AccountSecurityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_plain);
        ((TextView) findViewById(R.id.account_plain_title)).setText("账户安全");
        ((TextView) findViewById(R.id.account_plain_content)).setText(
                "账户：" + AppConfig.getInstance(this).getUserName());
        findViewById(R.id.account_plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
