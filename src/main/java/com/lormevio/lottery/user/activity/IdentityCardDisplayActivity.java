package com.lormevio.lottery.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;

/**
 * 实名认证成功后显示绑定的姓名（"BINDED_NAME"）和身份证号（"BINDED_ID_NUM"）。
 */
public class IdentityCardDisplayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_plain);
        ((TextView) findViewById(R.id.account_plain_title)).setText("实名认证");
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.account_plain_content)).setText(
                "姓名：" + intent.getStringExtra("BINDED_NAME") + "\n身份证号："
                        + intent.getStringExtra("BINDED_ID_NUM"));
        findViewById(R.id.account_plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
