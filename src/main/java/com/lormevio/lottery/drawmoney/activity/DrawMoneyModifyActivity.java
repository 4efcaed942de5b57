package com.lormevio.lottery.drawmoney.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.IDBankBindingInfo;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;

/**
 * 修改银行卡信息, started for a result by the card info page with the bound card
 * (bindingBankCardInfo). Shows that card; the card info page reloads only on RESULT_OK with a
 * changed card, so leaving here without a change gives back RESULT_CANCELED.
 */
public class DrawMoneyModifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_plain);
        ((TextView) findViewById(R.id.money_plain_title)).setText("修改银行卡信息");
        IDBankBindingInfo info = (IDBankBindingInfo) getIntent().getParcelableExtra("bindingBankCardInfo");
        if (info != null) {
            StringBuilder text = new StringBuilder();
            text.append("开户银行：").append(TextUtils.isEmpty(info.getBankName()) ? "" : info.getBankName());
            String cardNum = info.getCardNum();
            if (!TextUtils.isEmpty(cardNum) && cardNum.length() > 4) {
                text.append("\n银行卡号：尾号").append(cardNum.substring(cardNum.length() - 4));
            }
            if (!TextUtils.isEmpty(info.getBankCity())) {
                text.append("\n所在城市：").append(info.getBankCity());
            }
            if (!TextUtils.isEmpty(info.getBankBranch())) {
                text.append("\n开户支行：").append(info.getBankBranch());
            }
            ((TextView) findViewById(R.id.money_plain_content)).setText(text);
        }
        findViewById(R.id.money_plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
