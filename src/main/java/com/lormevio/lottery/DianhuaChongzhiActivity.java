package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 电话充值. Opened from the order screen for channel "5" once the bound card's bank code is one
 * of CHECK_BACK_CODE. Shows the channel name (title, under "?froms=app&pkg=") and the amount
 * (key_chongzhi_value) it is handed.
 */
public class DianhuaChongzhiActivity extends BaseActivity {

    /**
     * Bank codes (bcode of the bound card) that phone recharge accepts. The app holds no such
     * list, so every card gets the explanation dialog of the order screen.
     */
    public static final String[] CHECK_BACK_CODE = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_plain);
        Intent intent = getIntent();
        String title = intent.getStringExtra("?froms=app&pkg=");
        ((TextView) findViewById(R.id.money_plain_title)).setText(TextUtils.isEmpty(title) ? "电话充值" : title);
        ((TextView) findViewById(R.id.money_plain_content)).setText(
                "充值金额：" + intent.getIntExtra("key_chongzhi_value", 0) + "元");
        findViewById(R.id.money_plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
