package com.lormevio.lottery;

/**
 * SMS-code confirm step of the routed card recharge (NewChargeThreeStepActivity, Shengfutong "7"
 * and Ainong "11"). It is started with the extras ChargeConfirmActivity reads (amount under
 * PARAM_CHARGE_VALUE, BankInfo under PARAM_MONEY_VALUE, USER_PHONE, PARAMS_CARD_NUM,
 * LANDONG_OR_SHENGFUTONG and the trade data), so it does that screen's work.
 */
public class NewChargeConfirmActivity extends ChargeConfirmActivity {
}
