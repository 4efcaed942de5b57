package com.lormevio.lottery.drawmoney.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;

/**
 * 绑定银行卡 for withdrawals, opened from the user centre when no card is bound. Shows the card
 * holder's name it is handed (hosterName), masked as the card info page masks it.
 */
public class DrawMoneyBindingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_plain);
        ((TextView) findViewById(R.id.money_plain_title)).setText("绑定银行卡");
        String name = getIntent().getStringExtra("hosterName");
        if (!TextUtils.isEmpty(name)) {
            if (!name.startsWith("*")) {
                name = "*" + name.substring(1);
            }
            ((TextView) findViewById(R.id.money_plain_content)).setText("开户人：" + name);
        }
        findViewById(R.id.money_plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
