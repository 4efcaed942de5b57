/*
 * Runs the last screen of a bank-card recharge: it reads the amount, card and routing from the
 * launching intent, takes a phone number, and sends a charge request to the add-money URL for the
 * chosen channel. Each ApiRequest inner class builds its form body from the shared fields
 * mChargeValue, mCheckBankInfo and CHARGE_URL, parses the XML reply and posts a message to
 * mHandler. mHandler dispatches on msg.what and on mChargeType to open the next screen, start a
 * pay handler or show an error dialog. mChargeType must be set before a request is enqueued,
 * because a what=3 reply is read only through it. UmPay results come back through onActivityResult
 * and LianLian results through mLLHandler; both build the ChargeConfirmSuccessful intent and
 * report failures with RechargeErrorReportRequest.
 */
package com.lormevio.lottery;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormevio.data.AiNongRechargeInfo;
import com.lormevio.data.BankInfo;
import com.lormevio.data.SFTChongzhiInfo;
import com.lormevio.data.XYKChongzhiUserinfo;
import com.lormevio.data.YiBaoRechargeInfo;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.net.ApiRequest;
import com.lormevio.net.ChargeRoutingRequest;
import com.lormevio.net.RechargeErrorReportRequest;
import com.lormevio.security.crypto.StringEncryptor;
import com.lormevio.ui.PopTextDialog;
import com.lormevio.ui.TwoButtonDialog;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WebUrls;
import com.lormevio.yintong.pay.utils.YinTongJsonUtils;
import com.lormevio.yintong.pay.utils.YinTongOrderChecker;
import com.lormevio.yintong.pay.utils.YinTongPayHandler;
import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.b_2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Listens to its own clicks for the back label, the phone-hint icon and the submit button, all
 * handled in onClick.
 */
public class NewChargeThreeStepActivity extends BaseActivity implements View.OnClickListener {
    private Button mSubmit;
    private EditText mUserPhone;
    /**
     * Amount from the PARAM_MONEY_VALUE extra, 0 when absent; checkRechageValue may overwrite it
     * with the channel limit, and every request reads it when its body is built, not when it is
     * constructed.
     */
    private int mChargeValue;
    /**
     * Extra key under which the plain, unencrypted phone number is forwarded to
     * NewChargeConfirmActivity.
     */
    public static final String PHONE_NUM = "USER_PHONE";
    /**
     * Filled from the edit text only when submit is pressed; onClick returns early while it is
     * shorter than 11 characters.
     */
    private String mPhoneNumber;//手机号
    /**
     * mChargeType is set right before a request is enqueued and is also forwarded as
     * LANDONG_OR_SHENGFUTONG; mChargeConfirm is the "bank name - card type name" label shown on
     * the result screen as CHONGZI_CHANNEL.
     */
    private String mChargeType, mChargeConfirm;//1连连,2联动优势(umpay),7盛付通,10易宝,11爱农
    /**
     * Order numbers taken from the channel replies, used as CHONGZI_DINGDAN when the pay result
     * carries no order id of its own.
     */
    private String mLLDingdanhao, mLDDingdanhao;//连连和联动优势返回的订单号
    private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
        // Runs on the main thread and hides the loading progress before every case, so each
        // request reply, success or failure, ends the spinner. Cases: 2 server error text, 3
        // parsed channel data, 17 LianLian failure text, 99 LianLian pay payload, 102 routing
        // result, 103 plain message text.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingProgress();
            switch (msg.what) {
                case 2:
                    int errType = msg.arg1;
                    // The request classes put the server's info text in obj; a dialog appears only
                    // when that text is non-empty.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        showMsg("提示", msg.obj.toString(), false);
                    }
                    break;
                case 3:
                    // A what=3 reply carries a different data class per channel, so mChargeType
                    // chooses the branch and the instanceof check drops an object that does not
                    // match the current channel.
                    if (!TextUtils.isEmpty(mChargeType)) {
                        if ("2".equals(mChargeType)) {
                            if (msg.obj != null && msg.obj instanceof XYKChongzhiUserinfo) {
                                XYKChongzhiUserinfo userinfo = (XYKChongzhiUserinfo) msg.obj;
                                // Kept so onActivityResult can still name the order when the pay
                                // result comes back without an orderId.
                                mLDDingdanhao = userinfo.getAplyid();
                                gotoUMPay(userinfo);
                            }
                        } else if ("7".equals(mChargeType)) {
                            if (msg.obj != null && msg.obj instanceof SFTChongzhiInfo) {
                                SFTChongzhiInfo sftChongzhiInfo = (SFTChongzhiInfo) msg.obj;
                                gotoChargeConfirm(sftChongzhiInfo);
                            }
                        } else if ("10".equals(mChargeType)){
                            if (msg.obj != null && msg.obj instanceof YiBaoRechargeInfo) {
                                YiBaoRechargeInfo yiBaoRechargeInfo = (YiBaoRechargeInfo)msg.obj;
                                gotoYiBaoRecharge(yiBaoRechargeInfo);
                                // The web page opened by gotoYiBaoRecharge takes over, so this
                                // screen closes right after.
                                NewChargeThreeStepActivity.this.finish();
                            }
                        }else if("11".equals(mChargeType)){
                            if (msg.obj != null && msg.obj instanceof AiNongRechargeInfo) {
                                AiNongRechargeInfo info = (AiNongRechargeInfo) msg.obj;
                                gotoAiNongChargeConfirm(info);
                            }
                        }
                    }
                    break;
                case 17://连连
                    // LianLianChargeRequest sends what=17 with no obj when the trade info is
                    // empty; TextUtils.isEmpty(null) is true, so in that case no dialog appears.
                    if (!TextUtils.isEmpty((String)msg.obj)){
                        showMsg("提示", msg.obj.toString(), false);
                    }
                    break;
                // obj is the URL-decoded trade info from LianLianChargeRequest; no_order is saved
                // as a fallback order number, and the pay outcome later arrives in mLLHandler,
                // which is passed to YinTongPayHandler here.
                case 99: {//连连
                    // Already done at the top of handleMessage; calling it again has no further
                    // effect on the flow.
                    hideLoadingProgress();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jo = YinTongJsonUtils.toJsonObject((String) msg.obj);
                        mLLDingdanhao = jo.optString("no_order");
                        YinTongPayHandler yinTongPayHandler = new YinTongPayHandler(mLLHandler, NewChargeThreeStepActivity.this);
                        //连连支付
                        yinTongPayHandler.pay((String) msg.obj, false);
                    }
                }
                break;
                case 102: {//充值渠道
                    // The routing string is split on "_": index 0 names the channel and index 3 is
                    // the bankId; for "name_a_b_77" the channel is "name" and the bankId is "77".
                    // At least four parts are expected.
                    final String routing = (String) msg.obj;
                    if (!TextUtils.isEmpty(routing)) {
                        // This handler reads arg1 as the card auth flag and arg2 as the per-charge
                        // limit in whole units, so the limit string never has a decimal point
                        // here.
                        final int authFlag = msg.arg1;
                        final String[] chargeRouting = routing.split("_");
                        mBankId = chargeRouting[3];
                        // Stored so that gotoChargeConfirm and gotoAiNongChargeConfirm forward the
                        // flag from this routing, not the one from the intent.
                        mCardAuthFlag = "" + authFlag;
                        String limitPerCharge = "" + msg.arg2;
                        // The channel request is sent only from onNext, which checkRechageValue
                        // calls at once when the amount is within 1..limit and otherwise after the
                        // user accepts the clamped amount.
                        checkRechageValue(mCheckBankInfo.getBankName(), limitPerCharge, new DingDanActivity.OnNextListener() {
                            @Override
                            public void onNext() {
                                String routingName = chargeRouting[0];
                                int position;
                                // Maps the routing name to a position first and then the position
                                // to a request class; an unknown name gives -1 and nothing is
                                // sent.
                                switch (routingName) {
                                    case "yeepay":
                                        position = 3;
                                        break;
                                    case "shengpay":
                                        position = 1;
                                        break;
                                    case "lianlianpay":
                                        position = 0;
                                        break;
                                    case "chinagpay":
                                        position = 4;
                                        break;
                                    case "umpay":
                                        position = 2;
                                        break;
                                    default:
                                        position = -1;
                                        break;
                                }
                                switch (position) {
                                    // Each case sets mChargeType before enqueueing so that the
                                    // what=3 reply takes the matching branch; authFlag comes from
                                    // the routing message and not from mCardAuthFlag, though both
                                    // hold the same value by now.
                                    case 0://连连
                                        mChargeType = "1";
                                        if (isNetConneted()) {
                                            showLoadingProgress();
                                            // The constructor order is (bankId, coupon, authFlag,
                                            // mobile), so the card number goes into the coupon
                                            // slot and is sent encrypted under the "coupon" key.
                                            new LianLianChargeRequest(NewChargeThreeStepActivity.this, mHandler,
                                                    chargeRouting[3], mCardNumber, "" + authFlag, mPhoneNumber).enqueue();
                                        }
                                        break;
                                    case 1://盛付通
                                        mChargeType = "7";
                                        if (isNetConneted()) {
                                            showLoadingProgress();
                                            new ShengFuTongChargeRequest(NewChargeThreeStepActivity.this, mHandler,
                                                    mPhoneNumber, mCardNumber, "" + authFlag, chargeRouting[3]).enqueue();
                                        }
                                        break;
                                    case 2:// umpay
                                        mChargeType = "2";
                                        if (isNetConneted()) {
                                            showLoadingProgress();
                                            new UmPayChargeRequest(NewChargeThreeStepActivity.this, mHandler,
                                                    mPhoneNumber, mCardNumber, "" + authFlag, chargeRouting[3]).enqueue();
                                        }
                                        break;
                                    case 3://易宝
                                        mChargeType = "10";
                                        if (isNetConneted()) {
                                            showLoadingProgress();
                                            // This channel sends no phone number; its reply
                                            // carries a pay URL that is opened in a web page.
                                            new YiBaoChargeRequest(NewChargeThreeStepActivity.this, mHandler,
                                                    mCardNumber, "" + authFlag, chargeRouting[3]).enqueue();
                                        }
                                        break;
                                    case 4://爱农驿站
                                        mChargeType = "11";
                                        if (isNetConneted()) {
                                            showLoadingProgress();
                                            new AiNongChargeRequest(NewChargeThreeStepActivity.this, mHandler,
                                                    mPhoneNumber, mCardNumber, "" + authFlag, chargeRouting[3]).enqueue();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }
                break;
                case 103: {
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        showMsg("提示", msg.obj.toString(), false);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Held so that getChargeRouting does not start a second routing lookup while one is still in
     * progress.
     */
    private ChargeRoutingRequest mRoutingRunnable;
    /**
     * The bankId taken from index 3 of the routing string, forwarded as the BANKID extra to the
     * confirm screen.
     */
    private String mBankId;//充值渠道的bankId
    private String mCardAuthFlag;//卡认证标识
    /**
     * Add-money URL read in onCreate; every charge request posts to it, so it must be set before
     * any request is constructed.
     */
    private String CHARGE_URL;
    private AppConfig mConfig;
    /**
     * Routing string passed in by the previous screen, in the same underscore format that case 102
     * splits.
     */
    private String mChargeRouting;
    private String mCardNumber;//充值的卡号
    private BankInfo mCheckBankInfo;//从上一页传过来的银行卡信息
    /**
     * String extra that onClick compares with "true" to choose between its two submit paths.
     */
    private String mFFStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_charge_three_step);
        mConfig = AppConfig.getInstance(this);
        CHARGE_URL = mConfig.getAddMoneyUrl();
        initView();
        dealIntent(getIntent());
    }

    /**
     * A null intent leaves every field unset and mChargeValue at 0; mChargeConfirm is built only
     * when bank info was passed.
     */
    private void dealIntent(Intent intent){
        if (intent!=null){
            mChargeRouting = intent.getStringExtra("CHARGE_ROUTING");//充值渠道
            mChargeValue = intent.getIntExtra("PARAM_MONEY_VALUE", 0);//充值金额
            mCheckBankInfo = (BankInfo) intent.getSerializableExtra("PARAM_CHARGE_VALUE");//银行卡信息
            mCardNumber = intent.getStringExtra("PARAMS_CARD_NUM");//充值的卡号
            mCardAuthFlag = intent.getStringExtra("CARD_AUTHFLAG");
            mFFStep = intent.getStringExtra("FROM_FIRST_STEP");
            if (mCheckBankInfo!=null){
                mChargeConfirm = mCheckBankInfo.getBankName() + " - " + mCheckBankInfo.getCardYypeName();
            }
        }
    }

    /**
     * Wires the three clickable views and a watcher on the phone field.
     */
    private void initView(){
        findViewById(R.id.label_center).setOnClickListener(this);
        findViewById(R.id.charge_info).setOnClickListener(this);
        mSubmit = (Button) findViewById(R.id.charge_next);
        mSubmit.setOnClickListener(this);
        mUserPhone = (EditText) findViewById(R.id.charge_phone);
        mUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the button background changes with the result of Utility.isFullMatchOne on
                // the current text; the button stays clickable, so onClick does its own length
                // check.
                if(Utility.isFullMatchOne(s.toString())){
                    mSubmit.setBackgroundResource(R.drawable.btn_bank_confirm_selector);
                }else{
                    mSubmit.setBackgroundResource(R.drawable.login_submit_disable);
                }
            }
        });

    }

    /**
     * Back and the title label both go through the leave-confirmation dialog; submit reads the
     * phone number and chooses a channel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.label_center://返回
                onBackPressed();
                break;
            case R.id.charge_info:
                showPhoneHint();
                break;
            case R.id.charge_next:
                // The keyboard is hidden before validation so that any dialog or next screen is
                // not covered by it.
                Utility.hideSoftInput(this,v);
                mPhoneNumber = mUserPhone.getText().toString();
                // Input shorter than 11 characters is ignored with no message; "1380013" (7
                // characters) returns here.
                if (mPhoneNumber.length()<11){
                    return;
                }
                // With mFFStep "true", the typed card number is sent and mCheckBankInfo must be
                // non-null; otherwise null is sent as cardNo and the requests fall back to the
                // card number stored in mCheckBankInfo.
                if ("true".equals(mFFStep)){
                    // authOk "0" or cardType "1" uses the passed routing directly; authOk "1" with
                    // cardType "0" asks the server for a routing (reply what=102); any other mix
                    // of values does nothing.
                    if ("0".equals(mCheckBankInfo.getAuthOk())||"1".equals(mCheckBankInfo.getCardType())){
                        if (!TextUtils.isEmpty(mChargeRouting)) {
                            String[] chargeRouting = mChargeRouting.split("_");
                            mBankId = chargeRouting[3];
                            String routingName = chargeRouting[0];
                            int position = -1;
                            // Only three routing names are recognised on this path; any other
                            // leaves position at -1, so no request is sent and no progress is
                            // shown.
                            switch (routingName) {
                                case "shengpay":
                                    position = 0;
                                    break;
                                case "umpay":
                                    position = 1;
                                    break;
                                case "chinagpay":
                                    position = 2;
                                    break;
                            }
                            switch (position) {
                                case 0://盛付通
                                    mChargeType = "7";
                                    if (isNetConneted()) {
                                        showLoadingProgress();
                                        new ShengFuTongChargeRequest(NewChargeThreeStepActivity.this, mHandler,
                                                mPhoneNumber,mCardNumber,mCardAuthFlag,chargeRouting[3]).enqueue();
                                    }

                                    break;
                                case 1:// umpay
                                    mChargeType = "2";
                                    if (isNetConneted()) {
                                        showLoadingProgress();
                                        UmPayChargeRequest expenseRequest = new UmPayChargeRequest(this, mHandler,
                                                mPhoneNumber,mCardNumber,mCardAuthFlag,chargeRouting[3]);
                                        expenseRequest.enqueue();
                                    }
                                    break;
                                case 2: //爱农驿站
                                    mChargeType = "11";
                                    if (isNetConneted()) {
                                        showLoadingProgress();
                                        new AiNongChargeRequest(this, mHandler, mPhoneNumber, mCardNumber, mCardAuthFlag, chargeRouting[3]).enqueue();
                                    }



                                    break;
                            }
                        }
                    }else if ("1".equals(mCheckBankInfo.getAuthOk())&&"0".equals(mCheckBankInfo.getCardType())){
                        // Asks the server which channel to use; the reply comes back as what=102
                        // and continues in the handler's routing case.
                        getChargeRouting(mCardNumber,mCheckBankInfo,mPhoneNumber);
                    }
                }else{
                    if (!TextUtils.isEmpty(mChargeRouting)) {
                        String[] chargeRouting = mChargeRouting.split("_");
                        mBankId = chargeRouting[3];
                        String routingName = chargeRouting[0];
                        int position = -1;
                        switch (routingName) {
                            case "shengpay":
                                position = 0;
                                break;
                            case "umpay":
                                position = 1;
                                break;
                            case "chinagpay":
                                position = 2;
                                break;
                        }
                        switch (position) {
                            case 0://盛付通
                                mChargeType = "7";
                                if (isNetConneted()) {
                                    showLoadingProgress();
                                    new ShengFuTongChargeRequest(NewChargeThreeStepActivity.this, mHandler,
                                            mPhoneNumber,null,mCardAuthFlag,chargeRouting[3]).enqueue();
                                }

                                break;
                            case 1:// umpay
                                mChargeType = "2";
                                if (isNetConneted()) {
                                    showLoadingProgress();
                                    UmPayChargeRequest expenseRequest = new UmPayChargeRequest(this, mHandler,
                                            mPhoneNumber,null,mCardAuthFlag,chargeRouting[3]);
                                    expenseRequest.enqueue();
                                }
                                break;
                            case 2: //爱农驿站
                                mChargeType = "11";
                                if (isNetConneted()) {
                                    showLoadingProgress();
                                    new AiNongChargeRequest(this, mHandler, mPhoneNumber, null, mCardAuthFlag, chargeRouting[3]).enqueue();
                                }

                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The mCheckBankInfo parameter hides the field of the same name, but callers pass that field.
     * Progress is shown first, and a new lookup is created only when there is none or the last one
     * is no longer in progress; a finished one that is still alive is cancelled before it is
     * replaced.
     */
    private void getChargeRouting(String mCardNum, BankInfo mCheckBankInfo, String phoneNumber) {
        if (isNetConneted()) {
            showLoadingProgress();
            if ((mRoutingRunnable != null && !mRoutingRunnable.isInProgress())
                    || mRoutingRunnable == null) {
                if (mRoutingRunnable != null && mRoutingRunnable.isAlive()) {
                    mRoutingRunnable.cancel();
                }
                mRoutingRunnable = null;
                mRoutingRunnable = new ChargeRoutingRequest(this, mHandler, mConfig.getRechargeRoutingUrl(), mCheckBankInfo, mChargeValue, mCardNum, phoneNumber);
                mRoutingRunnable.enqueue();
            }
        }
    }

    /**
     * Builds the card-holder bean from the what=3 reply: holder name and ID number are decrypted,
     * the card number is the typed one or else the decrypted stored one, and the phone is taken
     * again from the edit text. The bean goes to b_2.a together with the trade code, mercustid,
     * card type, bank id and REQUEST_CODE_UMPAY.
     */
    private void gotoUMPay(XYKChongzhiUserinfo userinfo) {
        if (userinfo == null) {
            showToast(getResources().getString(R.string.charge_duanxin_uget));
        } else {
            UmpPayInfoBean bean = new UmpPayInfoBean();
            bean.setCardHolder(StringEncryptor.decrypt(userinfo.getName()));
            bean.setEditFlag("0");
            if (!TextUtils.isEmpty(mCardNumber)) {
                bean.setCardNo(mCardNumber);
            } else {
                bean.setCardNo(StringEncryptor.decrypt(mCheckBankInfo.getCardNo()));
            }

            bean.setMobileId(mUserPhone.getText().toString().trim());
            bean.setIdentityCode(StringEncryptor.decrypt(userinfo.getIdCard()));
            b_2.a(this, userinfo.getTradCode(), userinfo.getMercustid(), mCheckBankInfo.getCardType(), mCheckBankInfo
                    .getBankId(), bean, NewChargeThreeStepActivity.REQUEST_CODE_UMPAY);
        }
    }

    /**
     * Request code that onActivityResult matches to handle the UmPay result.
     */
    public static final int REQUEST_CODE_UMPAY = 1002;

    /**
     * Builds the result screen intent from the returned extras; orderId falls back to
     * mLDDingdanhao. Code "0000" gives state "0" and flags UserCenterFragment for refresh; any
     * other code gives state "-1" and sends an error report when online and an order id is known.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UMPAY) {
            Log.i(TAG, resultCode + " umpResultMessage:" + data.getStringExtra("umpResultMessage") + "\n umpResultCode:"
                    + data.getStringExtra("umpResultCode") + "\n orderId:" + data.getStringExtra("orderId"));
            String umpResultCode = data.getStringExtra("umpResultCode");
            String umpResultMessage = data.getStringExtra("umpResultMessage");
            String orderId = data.getStringExtra("orderId");
            if (TextUtils.isEmpty(orderId)) {
                orderId = mLDDingdanhao;
            }
            Intent sucIntent = new Intent(this, ChargeConfirmSuccessful.class);
            sucIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sucIntent.putExtra("CHONGZI_VALUE", mChargeValue);
            sucIntent.putExtra("CHONGZI_CHANNEL", mChargeConfirm);
            sucIntent.putExtra("CHONGZI_DINGDAN", orderId);
            sucIntent.putExtra("CHONGZI_DES", umpResultMessage);
            if (data.getStringExtra("umpResultCode").equals("0000")) {
                sucIntent.putExtra("CHONGZI_STATE", "0");
                UserCenterFragment.needRefresh = true;
            } else {
                sucIntent.putExtra("CHONGZI_STATE", "-1");
                if (isNetConneted() && !TextUtils.isEmpty(orderId)) {
                    String promoteUrl = AppConfig.getInstance(this).getRechargeErrorInfoUrl();
                    new RechargeErrorReportRequest(this, null, promoteUrl, orderId, umpResultCode, umpResultMessage).enqueue();
                }
                // For these four codes the message is shown through Utility.showDialogAndStart
                // with the prepared intent, and the method returns before its own startActivity
                // and finish.
                if ("1001".equals(umpResultCode) || "00060723".equals(umpResultCode)
                        || "00060792".equals(umpResultCode)
                        || "00060794".equals(umpResultCode)) {
                    Utility.showDialogAndStart(this, "提示", data.getStringExtra(
                            "umpResultMessage"), true, sucIntent);
                    return;
                }
            }
            this.startActivity(sucIntent);
            finish();
        }
    }

    /**
     * Forwards the ShengFuTong session data to NewChargeConfirmActivity. With a typed card number,
     * the number and the plain phone go as extras; otherwise the encrypted phone is set on
     * mCheckBankInfo, which travels in the intent.
     */
    private void gotoChargeConfirm(SFTChongzhiInfo sftChongzhiInfo) {
        if (sftChongzhiInfo == null) {
            showToast(getResources().getString(R.string.charge_duanxin_uget));
        } else {
            String phone = StringEncryptor.encrypt(
                    mUserPhone.getText().toString().trim());
            Intent newActivityIntent = new Intent(this, NewChargeConfirmActivity.class);
            newActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(mCardNumber)) {
                newActivityIntent.putExtra("PARAMS_CARD_NUM", mCardNumber);
                newActivityIntent.putExtra(PHONE_NUM, mUserPhone.getText().toString().trim());
            } else {
                mCheckBankInfo.setMobile(phone);
            }
            newActivityIntent.putExtra("BANKID", mBankId);
            newActivityIntent.putExtra("CARD_AUTHFLAG", mCardAuthFlag);
            // The bank info goes under PARAM_MONEY_VALUE and the amount under PARAM_CHARGE_VALUE,
            // the reverse of the keys dealIntent reads, so the receiving screen must read them
            // this way round.
            newActivityIntent.putExtra("PARAM_MONEY_VALUE", mCheckBankInfo);
            newActivityIntent.putExtra("?froms=app&pkg=", sftChongzhiInfo);
            newActivityIntent.putExtra("PARAM_CHARGE_VALUE", mChargeValue);
            newActivityIntent.putExtra("LANDONG_OR_SHENGFUTONG", mChargeType);
            this.startActivity(newActivityIntent);
            finish();
        }
    }


    /**
     * Same hand-off as gotoChargeConfirm for the AiNong reply, with mChargeType "11" forwarded as
     * LANDONG_OR_SHENGFUTONG.
     */
    private void gotoAiNongChargeConfirm(AiNongRechargeInfo aiNongRechargeInfo) {
        if (aiNongRechargeInfo == null) {
            showToast(getResources().getString(R.string.charge_duanxin_uget));
        } else {
            String phone = StringEncryptor.encrypt(
                    mUserPhone.getText().toString().trim());
            Intent newActivityIntent = new Intent(this, NewChargeConfirmActivity.class);
            newActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(mCardNumber)) {
                newActivityIntent.putExtra("PARAMS_CARD_NUM", mCardNumber);
                newActivityIntent.putExtra(PHONE_NUM, mUserPhone.getText().toString().trim());
            } else {
                mCheckBankInfo.setMobile(phone);
            }
            newActivityIntent.putExtra("BANKID", mBankId);
            newActivityIntent.putExtra("CARD_AUTHFLAG", mCardAuthFlag);
            newActivityIntent.putExtra("PARAM_MONEY_VALUE", mCheckBankInfo);
            newActivityIntent.putExtra("?froms=app&pkg=", aiNongRechargeInfo);
            newActivityIntent.putExtra("PARAM_CHARGE_VALUE", mChargeValue);
            // Put again without the empty check, so the PARAMS_CARD_NUM extra is present even when
            // mCardNumber is empty or null.
            newActivityIntent.putExtra("PARAMS_CARD_NUM", mCardNumber);
            newActivityIntent.putExtra("LANDONG_OR_SHENGFUTONG", mChargeType);
            this.startActivity(newActivityIntent);
            finish();
        }
    }




    /**
     * Opens the pay URL from the YiBao reply in WebActivity, marked as a recharge page with
     * sharing off, then closes this screen.
     */
    private void gotoYiBaoRecharge(YiBaoRechargeInfo info){
        if (info == null) {
            showToast(getResources().getString(R.string.charge_duanxin_uget));
        } else {
            String payUrl = info.getPayUrl();
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("key_dingdan_chongzhi_wap_url", payUrl);
            intent.putExtra("WEBPAGE_TITLE", "充值");
            intent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
            intent.putExtra("FLAG_FROM_RECHARGE",true);
            intent.putExtra("FLAG_SHOW_SHARE", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            finish();
        }
    }

    /**
     * Shows the phone-number hint dialog from its layout; its confirm button only dismisses it.
     */
    private void showPhoneHint(){
        final Dialog dialog = new Dialog(NewChargeThreeStepActivity.this,R.style.dialog);
        dialog.setContentView(R.layout.charge_phone_dialog);
        dialog.findViewById(R.id.pop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The flag sends a refresh broadcast after confirm; every call in this class passes false.
     */
    private void showMsg(String title, String msg, final boolean isIntoCardManPage) {
        final PopTextDialog.Builder builder = new PopTextDialog.Builder(NewChargeThreeStepActivity.this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isIntoCardManPage) {
                    Utility.sendRefreshBroadcasts(NewChargeThreeStepActivity.this);
                }
            }
        });
        final PopTextDialog dialog = builder.create();
        // A dialog that was just created is not showing yet, so this check always passes here.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Asks before leaving; confirm finishes the activity, cancel keeps the user on the page.
     */
    private void showMsg() {
        PopTextDialog.Builder builder = new PopTextDialog.Builder(NewChargeThreeStepActivity.this);
        builder.setTitle("提示");
        builder.setMessage("确认取消添加银行卡？");
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Overridden so that the system back key, like the title label, asks for confirmation instead
     * of closing at once.
     */
    @Override
    public void onBackPressed() {
        showMsg();
    }

    /**
     * Inner, non-static class, so createEntity reads the activity's current mChargeValue and
     * mCheckBankInfo at send time, including an amount clamped by checkRechageValue.
     */
    class UmPayChargeRequest extends ApiRequest {
        private String mobile;
        private String cardNo;
        private String cardAuthFlag;
        private String bankId;
        /**
         * Spaces are removed from the card number, so "1234 5678" becomes "12345678"; an empty or
         * null cardNo stays null, and createEntity then falls back to the stored card.
         */
        public UmPayChargeRequest(Context context, Handler handler, String mobile,String cardNo,String cardAuthFlag,String bankId) {
            super(context, handler, CHARGE_URL);
            this.mobile = mobile;
            if (!TextUtils.isEmpty(cardNo)){
                this.cardNo = cardNo.replaceAll(" ","");
            }
            this.cardAuthFlag= cardAuthFlag;
            this.bankId = bankId;
        }

        /**
         * Adds the amount, bank fields, auth flag, card number, handleflag and encrypted mobile to
         * the base parameters from getParams, posted as UTF-8 form data.
         */
        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {
            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("addmoney", mChargeValue + ""));
            if ( mCheckBankInfo != null ) {
                params.add(new BasicNameValuePair("bankCode", mCheckBankInfo.getBankId()));
                params.add(new BasicNameValuePair("cardtype", mCheckBankInfo.getCardType()));
                // bankid, which comes from the routing, is sent only when bank info exists.
                params.add(new BasicNameValuePair("bankid", bankId));
            }
            params.add(new BasicNameValuePair("cardAuthFlag", cardAuthFlag));
            // A typed card number is encrypted first; the stored card number is sent as it is,
            // since it is already held in the form that gotoUMPay has to decrypt.
            if (!TextUtils.isEmpty(cardNo)) {
                String realName = StringEncryptor.encrypt(cardNo);
                params.add(new BasicNameValuePair("cardno", realName));
            } else if ( mCheckBankInfo != null ) {
                params.add(new BasicNameValuePair("cardno", mCheckBankInfo.getCardNo()));
            }
            // handleflag is sent only by this request class.
            params.add(new BasicNameValuePair("handleflag", "1"));
            String phoneNumber = StringEncryptor.encrypt(mobile);
            params.add(new BasicNameValuePair("mobile",phoneNumber));

            return new UrlEncodedFormEntity(params, "utf-8");
        }

        /**
         * A code other than "0" becomes a what=2 message with the info text and the numeric code
         * in arg1. On "0" the whole document is walked, and each <row> start tag yields one
         * XYKChongzhiUserinfo posted as what=3, so two rows would trigger gotoUMPay twice.
         */
        @Override
        protected void parseBody(XmlPullParser parser, String code, String info) throws XmlPullParserException, IOException {
            super.parseBody(parser, code, info);
            if ( !"0".equals(code) ) {
                Message msg = Message.obtain();
                msg.obj = info;
                msg.arg1 = Integer.parseInt(code.trim());
                msg.what = 2;
                mHandler.sendMessage(msg);
            } else {
                int eventType = parser.getEventType();
                while ( XmlPullParser.END_DOCUMENT != eventType ) {
                    String nodeName = parser.getName();
                    if ( XmlPullParser.START_TAG == eventType ) {
                        if ( "row".equals(nodeName) ) {
                            XYKChongzhiUserinfo userInfo = new XYKChongzhiUserinfo();
                            userInfo.setTradCode( parser.getAttributeValue(null, "tradeno") );
                            userInfo.setName( parser.getAttributeValue(null, "realname") );
                            userInfo.setMercustid( parser.getAttributeValue(null, "mercustid") );
                            userInfo.setIdCard( parser.getAttributeValue(null, "cardid") );
                            userInfo.setAplyid( parser.getAttributeValue(null,"applyid"));
                            Message msg = Message.obtain();
                            msg.obj = userInfo;
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                        }
                    }
                    eventType = parser.next();
                }
            }
        }
    }

    /**
     * Builds the same kind of body as UmPayChargeRequest, except that it keeps cardNo as given
     * without removing spaces, sends no handleflag, and leaves out cardAuthFlag when it is empty.
     */
    class ShengFuTongChargeRequest extends ApiRequest {//盛付通
        private String mobile;
        private String cardNo;
        private String cardAuthFlag;
        private String bankId;
        public ShengFuTongChargeRequest(Context context, Handler handler, String mobile,String cardNo,String cardAuthFlag,String bankId) {
            super(context, handler, CHARGE_URL);
            this.mobile = mobile;
            this.cardNo = cardNo;
            this.cardAuthFlag = cardAuthFlag;
            this.bankId = bankId;
        }

        /**
         * The card number is encrypted only when one was passed; otherwise the stored value from
         * mCheckBankInfo is sent unchanged.
         */
        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {
            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("addmoney", mChargeValue + ""));
            if ( mCheckBankInfo != null ) {
                params.add(new BasicNameValuePair("bankCode", mCheckBankInfo.getBankId()));
                params.add(new BasicNameValuePair("cardtype", mCheckBankInfo.getCardType()));
                params.add(new BasicNameValuePair("bankid", bankId));
           }
            if (!TextUtils.isEmpty(cardAuthFlag)) {
                params.add(new BasicNameValuePair("cardAuthFlag", cardAuthFlag));
            }
            if (!TextUtils.isEmpty(cardNo)) {
                String realCardNo = StringEncryptor.encrypt(cardNo);
                params.add(new BasicNameValuePair("cardno",realCardNo));
            } else if ( mCheckBankInfo != null ) {
                params.add(new BasicNameValuePair("cardno",mCheckBankInfo.getCardNo()));
            }
            String realMobile = StringEncryptor.encrypt(mobile);
            params.add(new BasicNameValuePair("mobile",realMobile));
                return new UrlEncodedFormEntity(params, "utf-8");
        }

        /**
         * A code other than "0" posts what=2 with the info text; on success each <row> gives an
         * SFTChongzhiInfo with applyid and sessionToken, posted as what=3 for gotoChargeConfirm.
         */
        @Override
        protected void parseBody(XmlPullParser parser, String code, String info) throws XmlPullParserException, IOException {
            super.parseBody(parser, code, info);
            if ( !"0".equals(code) ) {//失败
                Message msg = Message.obtain();
                msg.obj = info;
                msg.arg1 = Integer.parseInt(code.trim());
                msg.what = 2;
                mHandler.sendMessage(msg);
            } else {
                int eventType = parser.getEventType();
                while ( XmlPullParser.END_DOCUMENT != eventType ) {
                    String nodeName = parser.getName();
                    if ( XmlPullParser.START_TAG == eventType ) {
                        if ( "row".equals(nodeName) ) {
                            SFTChongzhiInfo sftChongzhiInfo = new SFTChongzhiInfo();
                            sftChongzhiInfo.setApplyid( parser.getAttributeValue(null,"applyid"));
                            sftChongzhiInfo.setSessionToken(parser.getAttributeValue(null,"sessionToken"));
                            Message msg = Message.obtain();
                            msg.obj = sftChongzhiInfo;
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                        }
                    }
                    eventType = parser.next();
                }
            }
        }
    }

    /**
     * Requests LianLian trade data; the reply becomes the payload handed to YinTongPayHandler in
     * case 99.
     */
    private class LianLianChargeRequest extends ApiRequest {
        private String coupon;
        private String bankId;
        private String cardAuthFlag;
        private String mobile;

        /**
         * The "coupon" parameter receives the card number from the routing case and is encrypted
         * into the coupon field.
         */
        public LianLianChargeRequest(Context context, Handler handler, String bankId, String coupon, String cardAuthFlag, String mobile) {
            super(context, handler, CHARGE_URL);
            this.coupon = coupon;
            this.bankId = bankId;
            this.cardAuthFlag = cardAuthFlag;
            this.mobile = mobile;
        }

        /**
         * Unlike the other channels, bankid is sent even without bank info, and the mobile is
         * always encrypted.
         */
        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {
            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("addmoney", mChargeValue + ""));
            params.add(new BasicNameValuePair("cardAuthFlag", cardAuthFlag));
            if ( mCheckBankInfo != null ) {
                params.add(new BasicNameValuePair("bankCode", mCheckBankInfo.getBankId()));
                params.add(new BasicNameValuePair("cardtype", mCheckBankInfo.getCardType()));
            }
            params.add(new BasicNameValuePair("bankid", bankId));
            params.add(new BasicNameValuePair("coupon",
                    StringEncryptor.encrypt(coupon)));
            params.add(new BasicNameValuePair("mobile", StringEncryptor.encrypt(mobile)));
            return new UrlEncodedFormEntity(params, "utf-8");
        }

        /**
         * Ignores the code argument and reads the code attribute of the first <Resp> element
         * instead, then stops the walk with break. Code "0" with non-empty info sends the
         * URL-decoded info as what=99; empty info sends what=17 without text; any other code sends
         * what=17 with the desc attribute.
         */
        @Override
        protected void parseBody(XmlPullParser parser, String code, String info) throws XmlPullParserException,
                IOException {
            super.parseBody(parser, code, info);
            int eventType = parser.getEventType();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String nodeName = parser.getName();
                if (XmlPullParser.START_TAG == eventType && "Resp".equals(nodeName)) {
                    String chuibankafei = parser.getAttributeValue(null, "code");
                    if (chuibankafei.equals("0")) {
                        String trade_no = parser.getAttributeValue(null, "info");
                        if (TextUtils.isEmpty(trade_no)) {
                            Message msg = Message.obtain();
                            msg.what = 17;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 99;
                            // The info attribute is URL-encoded, so it is decoded before
                            // YinTongJsonUtils parses it in case 99.
                            msg.obj = URLDecoder.decode(trade_no, "UTF-8");
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 17;
                        msg.obj = parser.getAttributeValue(null, "desc");
                        mHandler.sendMessage(msg);
                    }
                    break;
                }
                eventType = parser.next();
            }
        }
    }



    //连连请求结果
    private Handler mLLHandler = new Handler() {
        // Receives the LianLian pay result string and does nothing once the activity is finishing.
        // ret_code "0000" or "2008" goes on to YinTongOrderChecker, and only a check() result of 2
        // leads on to result_pay; "SUCCESS" or "PROCESSING" in any case gives state "0". For
        // example, "2008" with check 2 and "processing" counts as success. Unlike the UmPay path,
        // it never sets UserCenterFragment.needRefresh.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!NewChargeThreeStepActivity.this.isFinishing()) {

                hideLoadingProgress();
                String resultInfo = (String) msg.obj;
                JSONObject jsonObject = YinTongJsonUtils.toJsonObject(resultInfo);
                String retCode = jsonObject.optString("ret_code");
                String retMsg = jsonObject.optString("ret_msg");
                String dingdannum = jsonObject.optString("no_order");
                // Falls back to the no_order saved in case 99 when the result itself has none.
                if (TextUtils.isEmpty(dingdannum)) {
                    dingdannum = mLLDingdanhao;
                }
                Intent inte = new Intent(NewChargeThreeStepActivity.this, ChargeConfirmSuccessful.class);
                inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                inte.putExtra("CHONGZI_VALUE", mChargeValue);
                inte.putExtra("CHONGZI_CHANNEL", mChargeConfirm);
                inte.putExtra("CHONGZI_DINGDAN", dingdannum);
                if ("0000".equals(retCode) || "2008".equals(retCode)) {
                    YinTongOrderChecker mOrderChecker = new YinTongOrderChecker(resultInfo, NewChargeThreeStepActivity.this);
                    int orderCheckResult = mOrderChecker.check();
                    if (orderCheckResult == 2) {
                        String result = jsonObject.optString("result_pay");
                        if ("SUCCESS".equalsIgnoreCase(result) || "PROCESSING".equalsIgnoreCase(result)) {// 支付成功
                            inte.putExtra("CHONGZI_DES", getResources().getString(R.string.charge_success));
                            inte.putExtra("CHONGZI_STATE", "0");
                        } else {
                            inte.putExtra("CHONGZI_DES", retMsg);
                            inte.putExtra("CHONGZI_STATE", "-1");
                        }
                    } else {
                        // A check() result other than 2 is always treated as failure with a fixed
                        // error text and is reported when online.
                        inte.putExtra("CHONGZI_DES", getResources().getString(R.string.charge_lianlian_errormsg));
                        inte.putExtra("CHONGZI_STATE", "-1");
                        if (isNetConneted() && !TextUtils.isEmpty(dingdannum)) {
                            String promoteUrl = AppConfig.getInstance(NewChargeThreeStepActivity.this)
                                    .getRechargeErrorInfoUrl();
                            new RechargeErrorReportRequest(NewChargeThreeStepActivity.this, null, promoteUrl, dingdannum, retCode, retMsg)
                                    .enqueue();
                        }

                    }
                } else {
                    inte.putExtra("CHONGZI_DES", retMsg);
                    inte.putExtra("CHONGZI_STATE", "-1");
                    // Code "1006" is never reported; all other failure codes are reported when
                    // online and an order number is known.
                    if (!"1006".equals(retCode)) {
                        if (isNetConneted() && !TextUtils.isEmpty(dingdannum)) {
                            String promoteUrl = AppConfig.getInstance(NewChargeThreeStepActivity.this)
                                    .getRechargeErrorInfoUrl();
                            new RechargeErrorReportRequest(NewChargeThreeStepActivity.this, null, promoteUrl, dingdannum, retCode, retMsg)
                                    .enqueue();
                        }
                    }
                    // For these codes the message dialog starts the result screen itself, so the
                    // method returns before its own startActivity and finish.
                    if ("1006".equals(retCode) || "1900".equals(retCode) || "1901".equals(retCode)
                            || "9700".equals(retCode) || "9701".equals(retCode) || "9702".equals(retCode)
                            || "9703".equals(retCode) || "9704".equals(retCode)) {
                        Utility.showDialogAndStart(NewChargeThreeStepActivity.this, "提示", retMsg, true, inte);
                        return;
                    }

                }
                NewChargeThreeStepActivity.this.startActivity(inte);
                finish();
            }
        }
    };


    //检查充值金额是否在渠道单次限额内
    private void checkRechageValue(String bankName, final String limitPerCharge, final DingDanActivity.OnNextListener onNextListener) {
        // Accepts the current amount when it lies between 1 and the parsed limit and calls onNext
        // at once. Otherwise it shows a dialog whose only button sets mChargeValue to the limit
        // and then continues; for 5000 with limit "3000", the charge goes ahead with 3000. An
        // amount of 0 also ends up at the limit.
        String title = "提示";
        String msgText = null;
        int value = this.mChargeValue;
        double minValue = Double.parseDouble("1");
        double maxValueD = Double.parseDouble(limitPerCharge);
        if (value >= minValue && value <= maxValueD) {
            if (onNextListener != null) {
                onNextListener.onNext();
            }
        } else {
            msgText = bankName + " 每次最低充值1元，" + "每次最高充值" + limitPerCharge + "元";
            TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(msgText);
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String max = limitPerCharge;
                    // A decimal limit is cut to its integer part before Integer.parseInt, which
                    // would fail on "2000.5".
                    if (!TextUtils.isEmpty(max) && max.contains(".")) {
                        max = splitMoney(max);
                    }
                    NewChargeThreeStepActivity.this.mChargeValue = Integer.parseInt(max);
                    if (onNextListener != null) {
                        onNextListener.onNext();
                    }
                }
            });
            builder.create().show();
        }
    }

    //截取字符串的整数部分
    private String splitMoney(String money) {
        // Keeps the text before the first dot: "2000.50" gives "2000". Results below 1 are raised
        // to 1, so "0.5" gives "1".
        String temp = money.split("\\.")[0];
        if (Integer.parseInt(temp) < 1) {
            temp = "1";
        }
        return temp;
    }

    /**
     * Log tag for the UmPay result log and the debug parameter dump.
     */
    private static final String TAG = "NewChargeThreeStepActivity";
    /**
     * Compile-time switch; while false, the block that logs request parameters never runs.
     */
    private static final boolean DEBUG = false;


    //爱农驿站充值
    class AiNongChargeRequest extends ApiRequest {
        /**
         * Sends the AiNong charge request; its body follows the ShengFuTong rules, with the auth
         * flag sent only when present and the card number encrypted when typed or else taken from
         * the stored value.
         */
        private String mobile;
        private String cardNo;
        private String cardAuthFlag;
        private String bankId;

        /**
         * Stores the arguments unchanged; unlike UmPayChargeRequest, no spaces are removed from
         * the card number.
         */
        public AiNongChargeRequest(Context context, Handler handler, String mobile, String cardNo, String cardAuthFlag, String bankId) {
            super(context, handler, CHARGE_URL);
            this.cardNo = cardNo;
            this.mobile = mobile;
            this.cardAuthFlag = cardAuthFlag;
            this.bankId = bankId;
        }

        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {
            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("addmoney",mChargeValue+ ""));
            if (!TextUtils.isEmpty(cardAuthFlag)){
                params.add(new BasicNameValuePair("cardAuthFlag",cardAuthFlag));
            }
            if ( mCheckBankInfo != null ) {
                params.add(new BasicNameValuePair("bankCode", mCheckBankInfo.getBankId()));
                params.add(new BasicNameValuePair("cardtype", mCheckBankInfo.getCardType()));
                params.add(new BasicNameValuePair("bankid", bankId));
            }
            if (!TextUtils.isEmpty(cardNo)){
                String realCardNo = StringEncryptor.encrypt(cardNo);
                params.add(new BasicNameValuePair("cardno", realCardNo));
            }else if( mCheckBankInfo != null ){
                params.add(new BasicNameValuePair("cardno",mCheckBankInfo.getCardNo()));
            }
            String userPhone = StringEncryptor.encrypt(mobile);
            params.add(new BasicNameValuePair("mobile",userPhone));

            // 请求参数含卡号和手机号，只在调试时输出
            if(DEBUG){
                Log.e(TAG, "constructEntity: " + params.toString());
            }

            return new UrlEncodedFormEntity(params,"utf-8");
        }

        /**
         * The server text arrives here as desc. A code other than "0" posts what=2; on success
         * each <row> gives an AiNongRechargeInfo with trade_no and applyid, posted as what=3 for
         * gotoAiNongChargeConfirm.
         */
        @Override
        protected void parseBody(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
            super.parseBody(parser, code, desc);
            if (!"0".equals(code)) { //充值失败处理
                Message msg = Message.obtain();
                msg.obj = desc;
                msg.arg1 = Integer.parseInt(code.trim());
                msg.what = 2;
                mHandler.sendMessage(msg);
            } else {  //充值成功
                int eventType = parser.getEventType();
                while (XmlPullParser.END_DOCUMENT != eventType) {
                    String nodeName = parser.getName();
                    if (XmlPullParser.START_TAG == eventType) {
                        if ("row".equals(nodeName)) {
                            AiNongRechargeInfo aiNongRechargeInfo = new AiNongRechargeInfo();
                            aiNongRechargeInfo.setTradeNo(parser.getAttributeValue(null,"trade_no"));
                            aiNongRechargeInfo.setApplyId(parser.getAttributeValue(null,"applyid"));
                            Message msg = Message.obtain();
                            msg.obj = aiNongRechargeInfo;
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                        }
                    }

                    eventType = parser.next();
                }

            }
        }
    }



    /**
     * Sends the YiBao charge request, which carries no phone number and names a web callback URL
     * for the page that completes the payment.
     */
    class YiBaoChargeRequest extends ApiRequest{
        private String cardNo;
        private String cardAuthFlag;
        private String bankId;
        public YiBaoChargeRequest(Context context, Handler handler, String cardNo, String cardAuthFlag, String bankId) {
            super(context, handler, CHARGE_URL);
            this.cardNo = cardNo;
            this.cardAuthFlag = cardAuthFlag;
            this.bankId = bankId;
        }

        /**
         * cardno, bankid and webcallbackurl are added only when bank info exists, and the card
         * number is encrypted without an empty check.
         */
        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {
            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("addmoney", mChargeValue + ""));
            params.add(new BasicNameValuePair("cardAuthFlag", cardAuthFlag));
            if ( mCheckBankInfo != null ) {
                params.add(new BasicNameValuePair("bankCode", mCheckBankInfo.getBankId()));
                params.add(new BasicNameValuePair("cardtype", mCheckBankInfo.getCardType()));
                params.add(new BasicNameValuePair("cardno", StringEncryptor.encrypt(cardNo)));
                params.add(new BasicNameValuePair("bankid", bankId));
                // The callback URL is built from the app's source key, which getContext() lets
                // this request read from AppConfig.
                params.add(new BasicNameValuePair("webcallbackurl", WebUrls.buildSourceUrl(AppConfig.getInstance(getContext()).getSourceKey())));
            }
            return new UrlEncodedFormEntity(params, "utf-8");
        }

        /**
         * Here success is code "1", not "0" as in the other channels; any other code posts what=2.
         * Each <row> gives a YiBaoRechargeInfo whose payurl gotoYiBaoRecharge opens.
         */
        @Override
        protected void parseBody(XmlPullParser parser, String code, String info) throws XmlPullParserException, IOException {
            super.parseBody(parser, code, info);
            if ( !"1".equals(code) ) {//失败
                Message msg = Message.obtain();
                msg.obj = info;
                msg.arg1 = Integer.parseInt(code.trim());
                msg.what = 2;
                mHandler.sendMessage(msg);
            } else {
                int eventType = parser.getEventType();
                while ( XmlPullParser.END_DOCUMENT != eventType ) {
                    String nodeName = parser.getName();
                    if ( XmlPullParser.START_TAG == eventType ) {
                        if ( "row".equals(nodeName) ) {
                            YiBaoRechargeInfo yiBaoRechargeInfo = new YiBaoRechargeInfo();
                            // The success code, always "1" in this branch, is stored with the rest
                            // of the row data.
                            yiBaoRechargeInfo.setCode(code);
                            yiBaoRechargeInfo.setCustomerNo(parser.getAttributeValue(null,"customerno"));
                            yiBaoRechargeInfo.setRequestId(parser.getAttributeValue(null, "requestid"));
                            yiBaoRechargeInfo.setExternalId(parser.getAttributeValue(null, "externalid"));
                            yiBaoRechargeInfo.setAmount(parser.getAttributeValue(null, "amount"));
                            yiBaoRechargeInfo.setPayUrl(parser.getAttributeValue(null, "payurl"));
                            yiBaoRechargeInfo.setWebCallbackUrl(parser.getAttributeValue(null, "webcallbackurl"));
                            Message msg = Message.obtain();
                            msg.obj = yiBaoRechargeInfo;
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                        }
                    }
                    eventType = parser.next();
                }
            }
        }
    }

}
