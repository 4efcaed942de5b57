package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

/**
 * 充值结果页. Shows the card recharge result its starter hands it: CHONGZI_STATE ("0" success,
 * anything else failure), CHONGZI_DES, CHONGZI_VALUE (amount in yuan), CHONGZI_CHANNEL and
 * CHONGZI_DINGDAN. Laid out like the WeChat Pay result page.
 */
public class ChargeConfirmSuccessful extends BaseActivity implements View.OnClickListener {

    private boolean rechargeSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_pay);
        Intent intent = getIntent();
        rechargeSuccess = "0".equals(intent.getStringExtra("CHONGZI_STATE"));

        ImageView stateIcon = (ImageView) findViewById(R.id.weixin_pay_state_icon);
        TextView stateText = (TextView) findViewById(R.id.weixin_pay_state_text);
        Button submit = (Button) findViewById(R.id.weixin_pay_submit);
        TextView kefu = (TextView) findViewById(R.id.weixin_pay_kefu);
        if (rechargeSuccess) {
            stateText.setText("充值成功");
            stateIcon.setImageResource(R.drawable.charge_confirm_successful);
            submit.setText("完成");
            kefu.setVisibility(View.GONE);
        } else {
            stateText.setText("充值失败");
            stateIcon.setImageResource(R.drawable.charge_confirm_default);
            submit.setText("返回");
            kefu.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.weixin_pay_state_desc)).setText(intent.getStringExtra("CHONGZI_DES"));
        ((TextView) findViewById(R.id.weixin_pay_money)).setText("￥" + intent.getIntExtra("CHONGZI_VALUE", 0));
        ((TextView) findViewById(R.id.weixin_pay_channel)).setText(intent.getStringExtra("CHONGZI_CHANNEL"));
        ((TextView) findViewById(R.id.weixin_pay_order)).setText(intent.getStringExtra("CHONGZI_DINGDAN"));

        submit.setOnClickListener(this);
        kefu.setOnClickListener(this);
        findViewById(R.id.label_center).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_pay_submit:
                // After a successful recharge the balance screens are told to reload.
                if (rechargeSuccess) {
                    Utility.sendRefreshBroadcasts(this);
                }
                finish();
                break;
            case R.id.weixin_pay_kefu:
                Utility.openInBrowser(this, AppConfig.getInstance(getApplicationContext()).getKefuUrl());
                break;
            case R.id.label_center:
                finish();
                break;
            default:
                break;
        }
    }
}
