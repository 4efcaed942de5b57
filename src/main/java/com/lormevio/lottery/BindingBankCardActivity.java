package com.lormevio.lottery;

import com.lormevio.lottery.drawmoney.activity.DrawMoneyBindingActivity;

/**
 * 绑定银行卡 under the name the recharge and ID-binding screens start (BINDBANK_TYPE 21 from the
 * phone recharge channel): the same bank-card binding screen as DrawMoneyBindingActivity.
 */
public class BindingBankCardActivity extends DrawMoneyBindingActivity {
}
