/*
 * Confirms a bank-card recharge with an SMS verification code. The activity reads the amount, the
 * chosen card and a channel string ("2", "7" or "11") from its launching intent. It shows a hint
 * built from the card's last four digits and runs a 60-second countdown that locks the resend
 * button. The channel picks one pair of inner ApiRequest classes: one asks the server to send a
 * code and parses the returned trade data, the other submits the typed code. Every request reports
 * back only through mHandler: message 2 carries error text, 119 carries new trade data and
 * restarts the countdown, and 176 signals success. The confirm requests read the trade data stored
 * from the intent or from the last 119 message.
 */
package com.lormevio.lottery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.security.crypto.DataCipher;
import com.lormevio.data.AiNongRechargeInfo;
import com.lormevio.data.BankInfo;
import com.lormevio.data.SFTChongzhiInfo;
import com.lormevio.data.XYKChongzhiUserinfo;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.net.ApiRequest;
import com.lormevio.ui.PopTextDialog;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 充值确认界面
 */
public class ChargeConfirmActivity extends BaseActivity implements View.OnClickListener {
    private static final int ONE_SECOND = 1000;//一秒钟
    /**
     * Counted in ticks, not milliseconds; with ONE_SECOND between ticks the resend button stays
     * locked for about 60 seconds.
     */
    private static final int TIME_LIMIT = 60;// 倒计时的时间限制

    /**
     * Static and assigned in onCreate from AppConfig; the three send-code request constructors
     * read it, so it must be set before any of them is built.
     */
    private static String CHARGE_URL;

    /**
     * Seconds left on the resend lock; countDown resets it to TIME_LIMIT and each runnable tick
     * decrements it until it reaches 0.
     */
    private int mCurrentTime = TIME_LIMIT;//当前倒计时的时间
    /**
     * Read from the intent with a default of 0 and sent as the decimal string in "addmoney" by
     * every send-code request.
     */
    private int mChargeValue;//充值金额
    /**
     * Channel selector; any value other than "2", "7" or "11", or none at all, means submit and
     * resend send nothing and 119 messages are ignored.
     */
    private String mChargeType;
    /**
     * Card record chosen on the previous screen; its card number is decrypted for the hint when
     * the intent carries no plain card number, and resend refuses to run without it.
     */
    private BankInfo mUserPickInfo;//用户充值时选中的数据
    /**
     * Holds the trade number and applyid of channel "11"; AiNongConfirmRequest receives this
     * object at submit time.
     */
    private AiNongRechargeInfo mAiNongTradeData;
    /**
     * Holds the applyid and sessionToken of channel "7", which SftConfirmRequest sends back with
     * the code.
     */
    private SFTChongzhiInfo mSftTradeData;
    /**
     * Holds the trade code of channel "2"; DeductConfirmRequest reads its trade code, so it must
     * be non-null before a type "2" submit.
     */
    private XYKChongzhiUserinfo mTradeData;
    /**
     * When non-empty, the channel "7" and "11" requests encrypt this phone number and
     * mUserBankCard instead of sending the values stored in mUserPickInfo.
     */
    private String mUserPhone;
    /**
     * Unencrypted card number, set only for channels "7" and "11"; it is passed to
     * DataCipher.encrypt before sending and also feeds the hint.
     */
    private String mUserBankCard;// 用户的银行卡号

    private EditText mEditYzm;

    private Button mSendAgain;

    private View mSubmit;

    private TextView mHint;

    private static final String TAG = "ChargeConfirmActivity";

    /**
     * Runs on the main thread and receives every result posted by the inner requests; each message
     * first hides the loading dialog, whatever its what value.
     */
    private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            hideLoadingProgress();
            switch (msg.what) {
                case 2:// 交易失败！
                    // A failure message whose obj is null shows no toast; an empty text or the
                    // literal string "null" falls back to the generic request-error resource.
                    if (msg.obj != null) {
                        hideLoadingProgress();
                        if (TextUtils.isEmpty(msg.obj.toString()) || "null".equals(msg.obj.toString())) {
                            showToast(getString(R.string.exception_request_data));
                        } else {
                            showToast(msg.obj.toString());
                        }
                    }
                    break;
                case 119:
                    // The object's type must match the current channel; a null or mismatched
                    // object is dropped and the countdown is not restarted.
                    if (!TextUtils.isEmpty(mChargeType)){
                        if ("2".equals(mChargeType)){//将交易数据赋值

                            if (msg.obj != null && msg.obj instanceof XYKChongzhiUserinfo) {
                                showToast("验证码发送成功");
                                mTradeData = (XYKChongzhiUserinfo) msg.obj;
                                countDown();
                            }

                        }else if ("7".equals(mChargeType)){

                            if (msg.obj != null && msg .obj instanceof SFTChongzhiInfo){
                                showToast("验证码发送成功");
                                mSftTradeData = (SFTChongzhiInfo) msg.obj;
                                countDown();
                            }

                        }else if ("11".equals(mChargeType)){
                            if (msg.obj != null && msg.obj instanceof AiNongRechargeInfo) {
                                showToast("验证码发送成功");
                                mAiNongTradeData = (AiNongRechargeInfo) msg.obj;
                                countDown();
                            }
                        }
                    }
                    break;
                case 176:// 提交成功！
                    // DingDanActivity.sIsCharge only chooses the dialog wording; setting
                    // needRefresh lets the user center reload after either wording.
                    if (DingDanActivity.sIsCharge) {
                        showMsg("充值成功", "返回个人中心!");
                    } else {
                        showMsg("充值", "恭喜您充值成功!");
                    }
                    UserCenterFragment.needRefresh = true;
                    break;
            }
        }
    };

    /**
     * 倒计时
     */
    private void countDown(){
        // Resetting before posting makes the first tick show 60 seconds; post runs the first tick
        // immediately instead of after one second.
        mCurrentTime = TIME_LIMIT;// 定义时间
        mHandler.post(mCountDownRunnable); // 开始执行倒计时
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_confirm);
        // Assigned before dealIntent and countDown, because the resend path builds requests that
        // pass CHARGE_URL to their constructors.
        CHARGE_URL = AppConfig.getInstance(this).getAddMoneyUrl();
        // Must precede initView, which reads mUserBankCard and mUserPickInfo to build the card
        // hint.
        dealIntent(getIntent());
        initView();
        // Locks the resend button for the first 60 seconds as soon as the screen opens.
        countDown();// 倒计时
    }

    /**
     * A null intent leaves every field at its default. All three channels read their trade data
     * under the same extra key; channel "11" reads a Parcelable, the others a Serializable. Only
     * channels "7" and "11" also read a plain card number.
     */
    private void dealIntent(Intent intent){
        if (intent != null){
            mChargeValue = intent.getIntExtra("PARAM_CHARGE_VALUE", 0);
            mUserPickInfo = (BankInfo) intent.getSerializableExtra("PARAM_MONEY_VALUE");
            mUserPhone = intent.getStringExtra("USER_PHONE");
            mChargeType = intent.getStringExtra("LANDONG_OR_SHENGFUTONG");
            if (!TextUtils.isEmpty(mChargeType)){
                if ("2".equals(mChargeType)){
                    mTradeData = (XYKChongzhiUserinfo) intent.getSerializableExtra("?froms=app&pkg=");
                }else if ("7".equals(mChargeType)){
                    mSftTradeData = (SFTChongzhiInfo) intent.getSerializableExtra("?froms=app&pkg=");
                    mUserBankCard = intent.getStringExtra("PARAMS_CARD_NUM");
                }else if ("11".equals(mChargeType)){
                    mAiNongTradeData = intent.getParcelableExtra("?froms=app&pkg=");
                    mUserBankCard = intent.getStringExtra("PARAMS_CARD_NUM");
                }
            }

        }
    }

    /**
     * The resend button gets the activity as listener here, but onClick has no case for its id, so
     * taps do nothing until the countdown installs its own listener at zero.
     */
    private void initView(){
        mSubmit = findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        findViewById(R.id.charge_repeat).setOnClickListener(this);
        findViewById(R.id.label_center).setOnClickListener(this);
        mSendAgain = (Button) findViewById(R.id.charge_repeat);
        mEditYzm = (EditText) findViewById(R.id.charge_yzm);
        mEditYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only changes the submit button's look; onClick still checks for empty input on
                // its own.
                if (s.length()>0){
                    mSubmit.setBackgroundResource(R.drawable.btn_bank_confirm_selector);
                }else {
                    mSubmit.setBackgroundResource(R.drawable.login_submit_disable);
                }
            }
        });

        mHint = (TextView) findViewById(R.id.charge_card_hint);
        // Channel "2" never sets mUserBankCard, so its hint always comes from the decrypted card
        // number in mUserPickInfo, which must then be non-null.
        if (!TextUtils.isEmpty(mUserBankCard)){
            setCardCode(mUserBankCard);
        } else {
            setCardCode(DataCipher.decrypt(mUserPickInfo.getCardNo()));
        }
    }

    /**
     * 显示卡号尾号提示，尾号部分标红
     */
    private void setCardCode(String cardNo){
        // The card number needs at least four characters, otherwise substring throws.
        SpannableStringBuilder spannableStringBuilder = null;
        // The prefix "请输入尾号为" is six characters, so the four digits sit at indexes 6 to 9; for a
        // card ending in 5678 the text reads "请输入尾号为5678，…".
        String mHintStr = "请输入尾号为"+cardNo.substring(cardNo.length()-4, cardNo.length())+"，银行预留手机号收到的短信验证码";
        spannableStringBuilder = new SpannableStringBuilder(mHintStr);
        mHintStr = spannableStringBuilder.toString();
        // The base color spans the whole text first; the red span below covers indexes 3 to 9, so
        // "尾号为" plus the four digits end up red.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.charge_ld_hint)), 0, mHintStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.charge_red)), 3, 10,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHint.setText(spannableStringBuilder);
    }


    /**
     * Each tick shows the seconds left, keeps the button disabled, schedules the next tick and
     * then decrements. Starting at 60, the labels run 60 down to 1 over about 60 seconds, and the
     * tick that sees 0 re-enables the button.
     */
    private Runnable mCountDownRunnable = new Runnable() {

        @Override
        public void run() {
            // At zero the runnable is not reposted, so the button stays enabled with this listener
            // until a new countDown call locks it again.
            if (mCurrentTime == 0) {
                mSendAgain.setText("重新发送");
                mSendAgain.setEnabled(true);
                mSendAgain.setOnClickListener(new View.OnClickListener() { // 点击重发
                    @Override
                    public void onClick(View v) {//进行重发
                        // Every send-code request builds its parameters from the card record, so
                        // without it the screen shows an error and closes instead of sending.
                        if (null != mUserPickInfo) {
                            // With no network or no channel type, nothing is sent and no progress
                            // dialog appears.
                            if (!TextUtils.isEmpty(mChargeType) && isNetConneted()) {
                                // Made non-cancelable so the user waits for the handler, which
                                // hides it on any result message.
                                setProgressCancelable(false);
                                showLoadingProgress();
                                if ("2".equals(mChargeType)){
                                    new XykSendCodeRequest(ChargeConfirmActivity.this, mHandler, mUserPickInfo).startRequest();//重发发验证码
                                }else if ("7".equals(mChargeType)){
                                    new SftSendCodeRequest(ChargeConfirmActivity.this, mHandler,mUserPickInfo).startRequest();
                                }else if ("11".equals(mChargeType)){
                                    new AiNongSendCodeRequest(ChargeConfirmActivity.this, mHandler,mUserPickInfo).startRequest();
                                }
                            }
                        } else {
                            showToast("抱歉，参数错误!");
                            finish();
                        }

                    }
                });

            } else {
                mSendAgain.setText("重新发送(" + mCurrentTime + "秒)");
                mSendAgain.setEnabled(false);
                mHandler.postDelayed(this, ONE_SECOND);
                mCurrentTime--;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                finish();
                break;
            case R.id.submit:// 提交
                // Whitespace-only input is trimmed to empty and rejected like no input.
                String yanZvalue = mEditYzm.getText().toString().trim();
                if (TextUtils.isEmpty(yanZvalue)) {
                    showToast("请输入验证码!");
                    return;
                }
                if (!TextUtils.isEmpty(mChargeType) && isNetConneted()) {// 判断网络连接是否存在
                    setProgressCancelable(false);
                    showLoadingProgress();
                    if ("2".equals(mChargeType)){
                        // Channels "2" and "7" pass the card record and read their stored trade
                        // data inside the request; channel "11" passes only its stored trade data.
                        new DeductConfirmRequest(this, mHandler, mUserPickInfo, yanZvalue).startRequest();//提交数据
                    }else if ("7".equals(mChargeType)){
                        new SftConfirmRequest(this,mHandler,mUserPickInfo,yanZvalue).startRequest();
                    }else if ("11".equals(mChargeType)){
                        new AiNongConfirmRequest(this, mHandler,mAiNongTradeData,yanZvalue).startRequest();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to send a code for channel "2" by posting to CHARGE_URL; a successful reply
     * yields the trade data used by DeductConfirmRequest.
     */
    class XykSendCodeRequest extends ApiRequest {

        private BankInfo bankInfo;

        public XykSendCodeRequest(Context context, Handler handler, BankInfo bankInfo) {
            super(context, handler, CHARGE_URL);
            this.bankInfo = bankInfo;
        }

        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {
            // Adds the recharge fields to the list returned by getParams.
            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("addmoney", mChargeValue + ""));

            if (null != bankInfo) {
                params.add(new BasicNameValuePair("bankCode", bankInfo.getBankId()));// 银行code
                params.add(new BasicNameValuePair("cardtype", bankInfo.getCardType()));// 银行卡信用借记卡分类
                // The card type must parse as an integer after trimming, or NumberFormatException
                // is thrown; Utility.getChannelCode combines it with channel "2" to give the
                // bankid value.
                String bankid = Utility.getChannelCode("2", Integer.parseInt(bankInfo.getCardType().trim()));
                params.add(new BasicNameValuePair("bankid", bankid));// 银行ID

            }
            // Sends the card number as stored, the same value initView passes to
            // DataCipher.decrypt.
            params.add(new BasicNameValuePair("cardno", bankInfo.getCardNo()));// 银行卡号
            // Only this channel's send-code request adds handleflag.
            params.add(new BasicNameValuePair("handleflag", "2"));//重新发送验证码
            return new UrlEncodedFormEntity(params, "utf-8");
        }

        @Override
        protected void parseBody(XmlPullParser parser, String state, String msg) throws XmlPullParserException, IOException {
            super.parseBody(parser, state, msg);
            int eventType = parser.getEventType();
            if (!"0".equals(state)) {
                Message message = Message.obtain();
                message.obj = msg;
                message.arg1 = Integer.parseInt(state.trim());
                message.what = 2;
                mHandler.sendMessage(message);
            } else {

                XYKChongzhiUserinfo tradeData = null;
                String name = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    name = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("row".equals(name)) {
                                tradeData = new XYKChongzhiUserinfo();
                                tradeData.setTradCode(parser.getAttributeValue(null, "tradeno"));
                                tradeData.setName(parser.getAttributeValue(null, "realname"));
                                tradeData.setMercustid(parser.getAttributeValue(null, "mercustid"));
                                tradeData.setIdCard(parser.getAttributeValue(null, "cardid"));

                                Message message = Message.obtain();
                                message.obj = tradeData;
                                message.what = 119;
                                mHandler.sendMessage(message);

                            }
                            break;
                    }
                    eventType = parser.next();
                }

            }

        }

    }

    /**
     * Submits the channel "2" code to a fixed path on the resolved domain instead of CHARGE_URL,
     * sending the trade code from the last send-code result.
     */
    class DeductConfirmRequest extends ApiRequest {

        private BankInfo bankInfo;
        private String verifyCode;

        public DeductConfirmRequest(Context context, Handler handler, BankInfo bankInfo, String verifyCode) {
            super(context, handler,
                    AppConfig.getInstance(context).resolveDomain()+"/user/appumpay_send_deduct_money.go");
            this.bankInfo = bankInfo;
            this.verifyCode = verifyCode;
        }

        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {
            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("addmoney", mChargeValue + ""));

            if (null != bankInfo) {
                params.add(new BasicNameValuePair("bankCode", bankInfo.getBankId()));// 银行code
                params.add(new BasicNameValuePair("cardtype", bankInfo.getCardType()));// 银行卡信用借记卡分类
                String bankid = Utility.getChannelCode("2", Integer.parseInt(bankInfo.getCardType().trim()));
                params.add(new BasicNameValuePair("bankid", bankid));// 银行ID
            }

            params.add(new BasicNameValuePair("cardno", bankInfo.getCardNo()));// 银行卡号
            params.add(new BasicNameValuePair("tradeno", mTradeData.getTradCode()));
            params.add(new BasicNameValuePair("verifycode",verifyCode));
            return new UrlEncodedFormEntity(params, "utf-8");
        }

        @Override
        protected void parseBody(XmlPullParser parser, String state, String msg) throws XmlPullParserException, IOException {
            super.parseBody(parser, state, msg);
            // A successful confirmation is judged only by state; the body is not read, and message
            // 176 carries no object.
            if (!"0".equals(state)) {
                Message message = Message.obtain();
                message.obj = msg;
                message.arg1 = Integer.parseInt(state.trim());
                message.what = 2;
                mHandler.sendMessage(message);
            } else {
                Message message = Message.obtain();
                message.what = 176;
                mHandler.sendMessage(message);
            }

        }
    }

    /**
     * Submits the channel "7" code along with the applyid and sessionToken saved from the intent
     * or the last send-code reply.
     */
    class SftConfirmRequest extends ApiRequest{

        private String verifyCode;
        private BankInfo bankInfo;

        public SftConfirmRequest(Context context, Handler handler, BankInfo bankInfo, String verifyCode) {
            super(context, handler, AppConfig.getInstance(context).resolveDomain()+"/user/sft_app_pay_agreePayment.go");
            this.bankInfo = bankInfo;
            this.verifyCode = verifyCode;
        }

        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {

            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("applyid",mSftTradeData.getApplyid()));
            params.add(new BasicNameValuePair("verifycode",verifyCode));
            params.add(new BasicNameValuePair("sessionToken",mSftTradeData.getSessionToken()));

            // Chooses the card source by whether a phone number came in the intent: with one, the
            // encrypted mUserBankCard is sent; without one, the stored card number of the record.
            if (!TextUtils.isEmpty(mUserPhone)){
                params.add(new BasicNameValuePair("cardno", DataCipher.encrypt(mUserBankCard)));
            }else {
                params.add(new BasicNameValuePair("cardno", bankInfo.getCardNo()));
            }
            params.add(new BasicNameValuePair("bankCode",bankInfo.getBankId()));

            return new UrlEncodedFormEntity(params, "utf-8");
        }

        @Override
        protected void parseBody(XmlPullParser parser, String state, String msg) throws XmlPullParserException, IOException {
            super.parseBody(parser, state, msg);
            if (!"0".equals(state)) {
                Message message = Message.obtain();
                message.obj = msg;
                message.arg1 = Integer.parseInt(state.trim());
                message.what = 2;
                mHandler.sendMessage(message);
            } else {
                Message message = Message.obtain();
                message.what = 176;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Channel "7" version of the send-code request; it differs from the channel "2" one by its
     * channel code and by sending a mobile number.
     */
    class SftSendCodeRequest extends ApiRequest{

        private BankInfo bankInfo;

        public SftSendCodeRequest(Context context, Handler handler, BankInfo bankInfo) {
            super(context, handler, CHARGE_URL);
            this.bankInfo = bankInfo;
        }

        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {

            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("addmoney", mChargeValue + ""));

            if (null != bankInfo){
                params.add(new BasicNameValuePair("bankCode", bankInfo.getBankId()));// 银行code
                params.add(new BasicNameValuePair("cardtype", bankInfo.getCardType()));// 银行卡信用借记卡分类
                String bankid = Utility.getChannelCode("7", Integer.parseInt(bankInfo.getCardType().trim()));
                params.add(new BasicNameValuePair("bankid", bankid));// 银行ID
            }

            // Matches the confirm request's choice: with a phone from the intent, both phone and
            // card number are encrypted from intent values; otherwise both come from the card
            // record as stored.
            if (!TextUtils.isEmpty(mUserPhone)){
                params.add(new BasicNameValuePair("mobile", DataCipher.encrypt(mUserPhone)));
                params.add(new BasicNameValuePair("cardno", DataCipher.encrypt(mUserBankCard)));
            }else {
                params.add(new BasicNameValuePair("cardno", bankInfo.getCardNo()));// 银行卡号
                params.add(new BasicNameValuePair("mobile", bankInfo.getMobile()));
            }

            return new UrlEncodedFormEntity(params, "utf-8");
        }

        @Override
        protected void parseBody(XmlPullParser parser, String state, String msg) throws XmlPullParserException, IOException {
            super.parseBody(parser, state, msg);
            int eventType = parser.getEventType();
            if (!"0".equals(state)){
                Message message = Message.obtain();
                message.obj = msg;
                message.arg1 = Integer.parseInt(state.trim());
                message.what = 2;
                mHandler.sendMessage(message);
            } else {
                // Each "row" start tag fills applyid and sessionToken, the two values
                // SftConfirmRequest later sends back.
                SFTChongzhiInfo sftTradeData = null;
                String tagName = null ;
                while (eventType != XmlPullParser.END_DOCUMENT){
                    tagName = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG: // 初始化信息
                            if ("row".equals(tagName)){
                                sftTradeData = new SFTChongzhiInfo();
                                sftTradeData.setApplyid(parser.getAttributeValue(null,"applyid"));
                                sftTradeData.setSessionToken(parser.getAttributeValue(null,"sessionToken"));
                                Message message = Message.obtain();
                                message.obj = sftTradeData;
                                message.what = 119;
                                mHandler.sendMessage(message);
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            }
        }
    }

    /**
     * Channel "11" version of the send-code request; its parameters match the channel "7" one
     * apart from the channel code passed to Utility.getChannelCode.
     */
    class AiNongSendCodeRequest extends ApiRequest{

        private BankInfo bankInfo;

        public AiNongSendCodeRequest(Context context, Handler handler, BankInfo bankInfo) {
            super(context, handler, CHARGE_URL);
            this.bankInfo = bankInfo;
        }

        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {

            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("addmoney", mChargeValue + ""));

            if (null != bankInfo){
                params.add(new BasicNameValuePair("bankCode", bankInfo.getBankId()));// 银行code
                params.add(new BasicNameValuePair("cardtype", bankInfo.getCardType()));// 银行卡信用借记卡分类
                String bankid = Utility.getChannelCode("11", Integer.parseInt(bankInfo.getCardType().trim()));
                params.add(new BasicNameValuePair("bankid", bankid));// 银行ID
            }

            if (!TextUtils.isEmpty(mUserPhone)){
                params.add(new BasicNameValuePair("mobile", DataCipher.encrypt(mUserPhone)));
                params.add(new BasicNameValuePair("cardno", DataCipher.encrypt(mUserBankCard)));
            }else {
                params.add(new BasicNameValuePair("cardno", bankInfo.getCardNo()));// 银行卡号
                params.add(new BasicNameValuePair("mobile", bankInfo.getMobile()));
            }

            return new UrlEncodedFormEntity(params, "utf-8");
        }

        @Override
        protected void parseBody(XmlPullParser parser, String state, String msg) throws XmlPullParserException, IOException {
            super.parseBody(parser, state, msg);
            int eventType = parser.getEventType();
            if (!"0".equals(state)){
                Message message = Message.obtain();
                message.obj = msg;
                message.arg1 = Integer.parseInt(state.trim());
                message.what = 2;
                mHandler.sendMessage(message);
            } else {
                // Each "row" start tag fills trade_no and applyid, which AiNongConfirmRequest
                // later sends as sftOrderNo and applyid.
                AiNongRechargeInfo aiNongTradeData = null;
                String tagName = null ;
                while (eventType != XmlPullParser.END_DOCUMENT){
                    tagName = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG: // 初始化信息
                            if ("row".equals(tagName)){
                                aiNongTradeData = new AiNongRechargeInfo();
                                aiNongTradeData.setTradeNo(parser.getAttributeValue(null,"trade_no"));
                                aiNongTradeData.setApplyid(parser.getAttributeValue(null,"applyid"));
                                Message message = Message.obtain();
                                message.obj = aiNongTradeData;
                                message.what = 119;
                                mHandler.sendMessage(message);
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            }
        }
    }

    /**
     * Submits the channel "11" code. It sends only the trade number, the applyid and the code,
     * with no card or amount, so the trade data given to it must be non-null.
     */
    class AiNongConfirmRequest extends ApiRequest{

        private AiNongRechargeInfo rechargeInfo;
        private String verifyCode;

        public AiNongConfirmRequest(Context context, Handler handler, AiNongRechargeInfo rechargeInfo, String verifyCode) {
            super(context, handler, AppConfig.getInstance(context).resolveDomain()+"/user/jnew_app_pay_agreePayment.go");
            this.rechargeInfo = rechargeInfo;
            this.verifyCode = verifyCode;
        }

        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {

            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("sftOrderNo",rechargeInfo.getTradeNo()));
            params.add(new BasicNameValuePair("applyid",rechargeInfo.getApplyid()));
            params.add(new BasicNameValuePair("verifycode",verifyCode));

            return new UrlEncodedFormEntity(params, "utf-8");
        }

        @Override
        protected void parseBody(XmlPullParser parser, String state, String msg) throws XmlPullParserException, IOException {
            super.parseBody(parser, state, msg);
            parser.getEventType();
            if (!"0".equals(state)){
                Message message = Message.obtain();
                message.obj = msg;
                message.arg1 = Integer.parseInt(state.trim());
                message.what = 2;
                mHandler.sendMessage(message);
            } else {
                Message message = Message.obtain();
                message.what = 176;
                mHandler.sendMessage(message);
            }

        }
    }

    /**
     * Confirming the dialog dismisses it and sends the refresh broadcasts; the activity itself
     * stays open.
     */
    private void showMsg(String title, String msg) {
        PopTextDialog.Builder builder = new PopTextDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Utility.sendRefreshBroadcasts(ChargeConfirmActivity.this);
            }
        });
        PopTextDialog dialog = builder.create();
        dialog.show();
    }
}
