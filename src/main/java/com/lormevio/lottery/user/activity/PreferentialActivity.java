package com.lormevio.lottery.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.request.VipMoneyRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

/**
 * 我的优惠：先显示"我的"传来的优惠金额（"MONEY"），再用VipMoneyRequest取最新的金额（row@vmoney）。
 */
public class PreferentialActivity extends BaseActivity {

    private TextView mMoney;

    private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 176:
                    if (msg.obj != null) {
                        mMoney.setText("优惠金额：" + msg.obj);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        showToast(msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_plain);
        ((TextView) findViewById(R.id.account_plain_title)).setText("我的优惠");
        findViewById(R.id.account_plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMoney = (TextView) findViewById(R.id.account_plain_content);
        CharSequence money = getIntent().getCharSequenceExtra("MONEY");
        mMoney.setText("优惠金额：" + (money == null ? "" : money));
        if (Utility.isNetworkAvailable(this)) {
            new VipMoneyRequest(this, mHandler, AppConfig.getInstance(this).getMyDiscountUrl()).start();
        }
    }
}
