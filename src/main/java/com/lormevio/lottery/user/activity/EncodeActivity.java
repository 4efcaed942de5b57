package com.lormevio.lottery.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;

/**
 * 调试页的"加密/解密"入口。启动方不传参数，只显示标题。
 */
public class EncodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_plain);
        ((TextView) findViewById(R.id.account_plain_title)).setText("加密/解密");
        findViewById(R.id.account_plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
