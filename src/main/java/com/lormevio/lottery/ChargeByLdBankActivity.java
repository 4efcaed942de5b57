/*
 * Collects a bank card number, a card type and, for some charge channels, a phone number, then
 * starts a recharge through the channel named by the "LANDONG_OR_SHENGFUTONG" extra ("1", "2",
 * "7", "10" or "11"). Each channel is an ApiRequest inner class that builds its form from shared
 * activity fields (mChargeValue, mCheckBankInfo, mUserBankCard) and reports back to mHandler with
 * a what code: 3 carries parsed order info, 2 and 17 carry server text, 99 carries a payment
 * string, and 156 chains the card check into the YiBao order. mHandler then opens WebActivity or
 * ChargeConfirmActivity, or shows a dialog, and YinTong payment results return through mLLHandler.
 * A bank must first come back from BankSelectionActivity through onActivityResult before any
 * request is sent. CardNumberWatcher regroups the typed card number into blocks of four.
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
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.security.crypto.StringEncryptor;
import com.lormevio.data.AiNongRechargeInfo;
import com.lormevio.data.BankInfo;
import com.lormevio.data.SFTChongzhiInfo;
import com.lormevio.data.XYKChongzhiUserinfo;
import com.lormevio.data.YiBaoRechargeInfo;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.net.ApiRequest;
import com.lormevio.ui.PopTextDialog;
import com.lormevio.ui.TwoButtonDialog;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WebUrls;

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
 * Serves as the click listener for every clickable view bound in initView; onClick dispatches them
 * by view id.
 */
public class ChargeByLdBankActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChargeByLdBankActivity";
    /**
     * 充值的value值
     */
    private int mChargeValue;
    /**
     * 持卡人姓名
     */
    private String mHosterName;
    /**
     * 充值卡类型
     */
    private String mChargeType;
    /**
     * 充值请手机号
     */
    public static final String PHONE_NUM = "USER_PHONE";

    private EditText mUserCard;
    private EditText mUserPhone;
    private Button mSubmit;
    private TextView mHosterHint;
    private ImageView mClearBtn;
    private TextView mCardType;
    /**
     * 用户输入的银行卡号
     */
    private String mUserBankCard;

    /**
     * Extra key for the space-free card number passed to ChargeConfirmActivity.
     */
    public static final String PARAMS_CARD_NUM = "PARAMS_CARD_NUM";

    /**
     * Both URLs are filled from AppConfig in onCreate; BANKINFO_URL is used only by BankInfoTask
     * and CHARGE_URL by every order task.
     */
    private String BANKINFO_URL;
    private String CHARGE_URL;
    /**
     * 选择的银行信息类
     */
    private BankInfo mCheckBankInfo;

    /**
     * Matched in onActivityResult for a result carrying umpResultCode; this class itself launches
     * only REQUEST_CODE.
     */
    public static final int REQUEST_CODE_UMPAY = 1002;
    /**
     * Request code for BankSelectionActivity, whose result supplies mCheckBankInfo.
     */
    public static final int REQUEST_CODE = 1000;

    private String kefuUrl;

    /**
     * Dispatches task results by msg.what; the tasks post here from parseBody, and the codes
     * decide which payment screen or message follows.
     */
    private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message once activityRef yields null, so no dialog or activity is opened
            // for an activity that is gone.
            if (activityRef.get() == null) {
                return;
            }
            // Runs for every code, so the spinner shown when a request started is cleared whether
            // it succeeded or failed.
            hideLoadingProgress();
            switch (msg.what) {
                // Code 3 comes from the row parsers; the object type must match the channel, e.g.
                // channel "7" accepts only SFTChongzhiInfo, and a mismatched or null object is
                // dropped without a message.
                case 3:
                    //success
                    Object result = msg.obj;
                    if (!TextUtils.isEmpty(mChargeType)) {
                        if ("2".equals(mChargeType)) {//联动优势
                            if (null != result && result instanceof XYKChongzhiUserinfo) {
                                XYKChongzhiUserinfo info = (XYKChongzhiUserinfo) result;
                                gotoUMPay(info);
                            }
                        } else if ("7".equals(mChargeType)) {//盛付通
                            if (null != result && result instanceof SFTChongzhiInfo) {
                                gotoChargeConfirm((SFTChongzhiInfo) result);
                            }
                        } else if ("10".equals(mChargeType)) {//易宝充值
                            if (null != result && result instanceof YiBaoRechargeInfo) {
                                gotoYiBaoRecharge((YiBaoRechargeInfo) result);
                            }
                        } else if ("11".equals(mChargeType)) {//爱农驿站
                            if (null != result && result instanceof AiNongRechargeInfo) {
                                gotoAiNongChargeConfirm((AiNongRechargeInfo) result);
                            }
                        }
                    }

                    break;
                // Code 2 means the server code was not the task's success code; msg.obj holds the
                // server message and is shown only when non-empty.
                case 2:
                    int errorCode = msg.arg1;
                    Object obj = msg.obj;
                    if (null != obj && !TextUtils.isEmpty(obj.toString())) {
                        showMsg("提示", obj.toString(), false);
                    }
                    break;
                // Posted by LandongChargeTask when the server code is not "0" or the info is empty.
                case 17:
                    if (null != msg.obj && !TextUtils.isEmpty(msg.obj.toString())) {
                        showMsg("提示", msg.obj.toString(), false);
                    } else {
                        showToast("未获取到信息!");
                    }
                    break;
                // Code 99 comes only from LandongChargeTask with the URL-decoded info string;
                // YinTongPayHandler reports its outcome to mLLHandler, not to this handler.
                case 99:
                    hideLoadingProgress();
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        new com.lormevio.yintong.pay.utils.YinTongPayHandler(mLLHandler, ChargeByLdBankActivity.this)
                                .pay(msg.obj.toString(), false);
                    }
                    break;
                // Code 156 comes only from BankInfoTask after the card check returns "0"; the
                // spinner is shown again because the line above just hid it for this message.
                case 156:
                    if (isNetConneted()) {
                        showLoadingProgress();
                        new YiBaoChargeTask(ChargeByLdBankActivity.this, mHandler, mUserBankCard).startRequest();
                    }
                    break;
            }
        }
    };
    /**
     * Parses the YinTong result string as JSON; the charge counts as done only when ret_code is
     * 0000 or 2008, checkSign returns 2 and result_pay is SUCCESS or PROCESSING in any letter
     * case.
     */
    private Handler mLLHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignores results that arrive once the activity has begun finishing.
            if (isFinishing()) {
                return;
            }
            hideLoadingProgress();
            String result = (String) msg.obj;
            JSONObject resultObj = com.lormevio.yintong.pay.utils.YinTongJsonUtils.parseJson(result);
            String retCode = resultObj.optString("ret_code");
            String retMsg = resultObj.optString("ret_msg");
            if ("0000".equals(retCode) || "2008".equals(retCode)) {
                com.lormevio.yintong.pay.utils.YinTongOrderChecker checker = new com.lormevio.yintong.pay.utils.YinTongOrderChecker(result, ChargeByLdBankActivity.this);

                // A passing ret_code whose sign check does not return 2 is reported with a fixed
                // tampering message instead of the server text.
                if (checker.checkSign() == 2) {
                    String resultPay = resultObj.optString("result_pay");
                    if ("SUCCESS".equalsIgnoreCase(resultPay) || "PROCESSING".equalsIgnoreCase(resultPay)) {
                        chongzhiSuccess();
                        // 充值成功
                    } else {
                        commonDialogOneBtn("充值失败", retMsg, "确定", false);
                    }
                } else {
                    commonDialogOneBtn("充值失败", "您的订单信息已被非法篡改", "确定", false);
                }
            } else {
                // optString yields an empty string for a missing ret_msg, which commonDialogOneBtn
                // still shows because it skips only null.
                commonDialogOneBtn("提示", retMsg, "确定", false);
            }
        }
    };

    /**
     * 单按钮弹层
     */
    private void commonDialogOneBtn(String titleText, String msg, String btnText, final boolean finish) {
        if (msg == null) {
            return;
        }
        TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(this);
        builder.setTitle(titleText);
        builder.setMessage(msg);
        builder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finish) {
                    finish();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 用户中心充值成功信息显示
     */
    private void chongzhiSuccess() {
        UserCenterFragment.needRefresh = true;
        TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(this);
        builder.setTitle("充值成功");
        sendBroadcast(new Intent("com.lormevio.actin" + ".REFRESHYUEACTION"));
        if (DingDanActivity.sIsCharge) {
            builder.setMessage("返回个人中心!");
        } else {
            builder.setMessage("恭喜您充值成功!");
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Utility.sendRefreshBroadcasts(ChargeByLdBankActivity.this);
            }
        });
        builder.create().show();
    }

    /**
     * 充值信息显示
     */
    private void showMsg(String tag, String message, final boolean isSuccess) {
        PopTextDialog.Builder builder = new PopTextDialog.Builder(this);
        builder.setTitle(tag);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isSuccess) {
                    Utility.sendRefreshBroadcasts(ChargeByLdBankActivity.this);
                }
            }
        });

        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_by_ld_bank);
        // The URLs are resolved before initView, so they are ready before any task can be
        // constructed from a click.
        CHARGE_URL = AppConfig.getInstance(this).getAddMoneyUrl();
        BANKINFO_URL = AppConfig.getInstance(this).getCheckBankCardInfoUrl();
        // Must run before initView, which reads mChargeType to decide the phone row and
        // mHosterName for the hint.
        dealIntent(getIntent());
        initView();
    }

    /**
     * A null intent leaves the three fields at their defaults, 0 and null.
     */
    private void dealIntent(Intent intent) {
        if (null != intent) {
            mChargeValue = intent.getIntExtra("PARAM_MONEY_VALUE", 0);
            mHosterName = intent.getStringExtra("HOSETNAME");
            mChargeType = intent.getStringExtra("LANDONG_OR_SHENGFUTONG");
        }
    }

    /**
     * First step of the YiBao ("10") flow; when offline it does nothing and shows no message.
     */
    private void checkBankInfo() {
        if (isNetConneted()) {
            showLoadingProgress();
            new BankInfoTask(ChargeByLdBankActivity.this, mHandler, BANKINFO_URL).startRequest();
        }

    }


    /**
     * Binds views and click targets and builds the holder hint; it depends on dealIntent having
     * already run.
     */
    private void initView() {
        findViewById(R.id.label_center).setOnClickListener(this);
        findViewById(R.id.charge_info_user).setOnClickListener(this);
        findViewById(R.id.charge_card_type).setOnClickListener(this);
        mUserCard = (EditText) findViewById(R.id.charge_number);
        mUserCard.setHint(getString(R.string.charge_number_hint));
        mClearBtn = (ImageView) findViewById(R.id.charge_clear);
        mClearBtn.setOnClickListener(this);
        CardNumberWatcher watcher = new CardNumberWatcher();
        mUserCard.addTextChangedListener(watcher);
        mHosterHint = (TextView) findViewById(R.id.charge_hosterhint);
        TextView textView = (TextView) findViewById(R.id.charge_card_hint);
        textView.setText("卡   号");
        mCardType = (TextView) findViewById(R.id.charge_card);
        mCardType.setText("请选择卡类型");
        mSubmit = (Button) findViewById(R.id.charge_next);
        mSubmit.setOnClickListener(this);
        View chartKefu = findViewById(R.id.tv_chart_kefu);
        chartKefu.setOnClickListener(this);


        // 配置文本框中的内容
        StringBuilder sb = new StringBuilder();
        sb.append("请绑定持卡人");
        String string = sb.toString();
        // Keeps every character after the first, e.g. "李小明" becomes "*小明".
        if (!TextUtils.isEmpty(mHosterName)) {
            mHosterName = "*" + mHosterName.substring(1);
        }
        sb.append(mHosterName);
        // str ends right after the name, so the red span covers exactly the masked name; with
        // "请绑定持卡人" of length 6 and "*三" the span runs from 6 to 8.
        String str = sb.toString();
        sb.append("的银行卡");
        SpannableString spanStr = new SpannableString(sb.toString());
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.charge_red)), string.length(),
                str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHosterHint.setText(spanStr);

        // The phone row is shown for every channel except 10, 1 and 2, and mUserPhone is assigned
        // only in this branch, so it stays null for those three channels.
        if (!"10".equals(mChargeType) && !"1".equals(mChargeType) && !"2".equals(mChargeType)) {
            findViewById(R.id.charge_phone_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.charge_info).setOnClickListener(this);
            mUserPhone = (EditText) findViewById(R.id.charge_phone);
            mUserPhone.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only changes the button's look; the click handler makes its own checks. The
                    // card length here still counts the grouping spaces.
                    boolean valid = Utility.isFullMatchOne(s.toString())
                            && mUserCard.getText().toString().length() > 5;
                    if (valid) {
                        mSubmit.setBackgroundResource(R.drawable.btn_bank_confirm_selector);
                    } else {
                        mSubmit.setBackgroundResource(R.drawable.login_submit_disable);
                    }
                }
            });
        } else {
            findViewById(R.id.charge_phone_rl).setVisibility(View.GONE);
        }

    }

    /**
     * A null result resets the label but keeps any earlier mCheckBankInfo, so a later submit still
     * uses the bank chosen before.
     */
    private void refreshBankInfo(BankInfo info) {
        if (null == info) {
            mCardType.setText("请选择卡类型");
        } else {
            mCheckBankInfo = info;
            mCardType.setText(info.getBankName() + "   " + info.getCardYypeName());
        }
    }

    /**
     * Opens the pay URL in WebActivity together with the callback URL; unlike the other goto
     * methods it leaves this activity open.
     */
    private void gotoUMPay(XYKChongzhiUserinfo info) {
        if (null == info) {
            showToast("未获取到信息!");
        } else {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("key_dingdan_chongzhi_wap_url", info.getPayurl());
            intent.putExtra("WEBPAGE_TITLE", "充值");
            intent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
            intent.putExtra("FLAG_FROM_RECHARGE", true);
            intent.putExtra("FLAG_SHOW_SHARE", false);
            intent.putExtra("RECHARGE_CALLBACK", info.getCallbackurl());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Passes the bank, order info, amount, phone and card to ChargeConfirmActivity and closes this
     * screen; BankInfo goes under the PARAM_MONEY_VALUE key, the same key BankSelectionActivity
     * uses to return it. Channel 7 always has the phone row, so mUserPhone is set.
     */
    private void gotoChargeConfirm(SFTChongzhiInfo info) {
        if (null == info) {
            showToast("未获取到信息!");
        } else {
            Intent intent = new Intent(this, ChargeConfirmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PARAM_MONEY_VALUE", mCheckBankInfo);
            intent.putExtra("?froms=app&pkg=", info);
            intent.putExtra("PARAM_CHARGE_VALUE", mChargeValue);
            intent.putExtra(PHONE_NUM, mUserPhone.getText().toString().trim());
            intent.putExtra(PARAMS_CARD_NUM, mUserBankCard);
            intent.putExtra("LANDONG_OR_SHENGFUTONG", mChargeType);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sends the same extras as gotoChargeConfirm but with AiNongRechargeInfo; channel 11 also has
     * the phone row, so mUserPhone is set.
     */
    private void gotoAiNongChargeConfirm(AiNongRechargeInfo info) {
        if (null == info) {
            showToast("未获取到信息!");
        } else {
            Intent intent = new Intent(this, ChargeConfirmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PARAM_MONEY_VALUE", mCheckBankInfo);
            intent.putExtra("?froms=app&pkg=", info);
            intent.putExtra("PARAM_CHARGE_VALUE", mChargeValue);
            intent.putExtra(PHONE_NUM, mUserPhone.getText().toString().trim());
            intent.putExtra(PARAMS_CARD_NUM, mUserBankCard);
            intent.putExtra("LANDONG_OR_SHENGFUTONG", mChargeType);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens the YiBao payUrl in WebActivity without a callback extra and then finishes this
     * activity.
     */
    private void gotoYiBaoRecharge(YiBaoRechargeInfo info) {
        if (null == info) {
            showToast("未获取到信息!");
        } else {
            String url = info.getPayUrl();
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("key_dingdan_chongzhi_wap_url", url);
            intent.putExtra("WEBPAGE_TITLE", "充值");
            intent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
            intent.putExtra("FLAG_FROM_RECHARGE", true);
            intent.putExtra("FLAG_SHOW_SHARE", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                onBackPressed();
                break;
            case R.id.charge_info_user:
                // Appends the raw customer-service phone from AppConfig to the hint text.
                String msg = getString(R.string.charge_hoster_hint_desc)
                        + AppConfig.getInstance(ChargeByLdBankActivity.this).getKefuPhoneRaw();
                Utility.showPopupDialog(ChargeByLdBankActivity.this, getString(R.string.charge_hoster_hint), msg,
                        getString(R.string.intro_iknow));
                break;
            case R.id.charge_card_type:
                // Passes the channel code on to the picker; the chosen BankInfo comes back through
                // onActivityResult under REQUEST_CODE.
                Intent intent = new Intent(ChargeByLdBankActivity.this, BankSelectionActivity.class);
                intent.putExtra("LANDONG_OR_SHENGFUTONG", mChargeType);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.charge_clear:
                if (null != mUserCard) {
                    mUserCard.setText("");
                }
                break;
            case R.id.charge_info:
                showPhoneHint();
                break;
            case R.id.charge_next:
                // 判断选项是否完全无误
                // 获取用户的输入内容
                mUserBankCard = mUserCard.getText().toString().trim();
                mUserBankCard = mUserBankCard.replaceAll(" ", "");

                Utility.hideSoftInput(this, v);
                // Checks run in order: a bank is chosen, the card has at least 5 characters, then
                // the channel is dispatched; YiBao (10) verifies the card first, while UMPay (2)
                // sends the order straight away.
                if (null == mCheckBankInfo) {
                    showToast("请选择卡类型");
                } else if (mUserBankCard.length() < 5) {
                    showToast("请输入正确的银行卡号");
                } else if ("10".equals(mChargeType)) {
                    //易宝充值
                    checkBankInfo();
                } else if ("2".equals(mChargeType)) {
                    //联动优势
                    if (isNetConneted()) {
                        showLoadingProgress();
                        new UmPayChargeTask(ChargeByLdBankActivity.this, mHandler, "", mUserBankCard).startRequest();
                    }
                } else {
                    // Type "1" has no phone row (mUserPhone stays null) and needs no phone.
                    String phone = null == mUserPhone ? "" : mUserPhone.getText().toString().trim();
                    // Every other channel but "1" requires a phone matching isFullMatchOne; when
                    // offline or with no type, nothing is sent.
                    if ("1".equals(mChargeType) || Utility.isFullMatchOne(phone)) {
                        // The spinner is shown before the channel branches are tried, and mHandler
                        // hides it when the task reports.
                        if (!TextUtils.isEmpty(mChargeType) && isNetConneted()) {
                            showLoadingProgress();
                            // 盛富通支付
                            if ("7".equals(mChargeType)) {
                                new ShengFuTongChargeTask(ChargeByLdBankActivity.this, mHandler, phone, mUserBankCard)
                                        .startRequest();
                            } else if ("11".equals(mChargeType)) {
                                new AiNongChargeTask(ChargeByLdBankActivity.this, mHandler, phone, mUserBankCard)
                                        .startRequest();
                            } else if ("1".equals(mChargeType)) {
                                new LandongChargeTask(ChargeByLdBankActivity.this, mHandler, phone, mUserBankCard)
                                        .startRequest();
                            }
                        }
                    } else {
                        // Reached only for channels other than 1, 2 and 10, all of which have the
                        // phone row, so mUserPhone is set here.
                        showToast(getString(R.string.charge_phone_correct));
                        mUserPhone.setError(getString(R.string.charge_phone_correct));
                    }
                }

                break;
            case R.id.tv_chart_kefu:
                // Opens the customer-service URL from AppConfig in a browser.
                AppConfig appConfig = AppConfig.getInstance(this);
                String kefuUrl = appConfig.getKefuUrl();
                Utility.openInBrowser(this, kefuUrl);
                break;
        }
    }

    /**
     * Shows the phone explanation dialog; its single button only dismisses it.
     */
    private void showPhoneHint() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.charge_phone_dialog);
        View confirm = dialog.findViewById(R.id.pop_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In this branch umpResultCode "0000" counts as success and shows a success dialog that
        // sends refresh broadcasts on confirm; any other code puts umpResultMessage in a toast.
        if (requestCode == REQUEST_CODE_UMPAY) {
            Log.i(TAG, resultCode + " umpResultMessage:" + data.getStringExtra("umpResultMessage") + "\n umpResultCode:"
                    + data.getStringExtra("umpResultCode") + "\n orderId:" + data.getStringExtra("orderId"));
            super.onActivityResult(requestCode, resultCode, data);
            if (data.getStringExtra("umpResultCode").equals("0000")) {
                if (DingDanActivity.sIsCharge) {
                    showMsg("充值成功", "返回个人中心!", true);
                } else {
                    showMsg("充值", "恭喜您充值成功!", true);
                }
                UserCenterFragment.needRefresh = true;
            } else {
                showToast("抱歉支付失败:" + data.getStringExtra("umpResultMessage"));
            }
        } else if (requestCode == REQUEST_CODE) {
            // A cancelled picker can deliver null data, which leaves the current selection
            // unchanged.
            if (data != null) {
                // The bank comes back as a Serializable under the PARAM_MONEY_VALUE extra.
                BankInfo intent = (BankInfo) data.getSerializableExtra("PARAM_MONEY_VALUE");
                refreshBankInfo(intent);
            }
        }


    }

    /**
     * Back-press confirmation: cancel keeps the user here, confirm finishes the activity.
     */
    private void showMsg() {
        PopTextDialog.Builder builder = new PopTextDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认取消添加银行卡？");
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        showMsg();
    }

    /************************ 内部类 *********************************************/

    /**
     * 请求网络，获取银行卡信息
     */
    class BankInfoTask extends ApiRequest {

        /**
         * Card check for the YiBao flow; a passing check leads mHandler to start YiBaoChargeTask.
         */
        public BankInfoTask(Context context, Handler handler, String requestUrl) {
            super(context, handler, requestUrl);
        }

        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {
            // Starts from the list that ApiRequest.getParams returns and appends this task's
            // fields to it.
            List<NameValuePair> params = getParams();
            // 请求部分参数处理
            String userBankCard = StringEncryptor.encrypt(mUserBankCard.replaceAll("\\+", "%2B"));
            params.add(new BasicNameValuePair("bankCard", userBankCard));
            // yzm depends on the channel: 2 sends "0", 7 sends "2", 10 sends "3" plus the card
            // type (type "2" gives "32") with bankName, 1 sends "5" plus the type with bankName,
            // and any other channel sends no yzm.
            if (mChargeType != null && "2".equals(mChargeType)) {
                params.add(new BasicNameValuePair("yzm", "0"));
            } else if (mChargeType != null && "7".equals(mChargeType)) {
                params.add(new BasicNameValuePair("yzm", "2"));
            } else if (mChargeType != null && "10".equals(mChargeType)) {
                params.add(new BasicNameValuePair("yzm", "3" + mCheckBankInfo.getCardType()));
                params.add(new BasicNameValuePair("bankName", mCheckBankInfo.getBankName()));
            } else if (mChargeType != null && "1".equals(mChargeType)) {
                params.add(new BasicNameValuePair("yzm", "5" + mCheckBankInfo.getCardType()));
                params.add(new BasicNameValuePair("bankName", mCheckBankInfo.getBankName()));
            }
            return new UrlEncodedFormEntity(params, "utf-8");
        }

        @Override
        protected void parseBody(XmlPullParser parser, String code, String msg) throws XmlPullParserException,
                IOException {
            super.parseBody(parser, code, msg);

            // Code "0" means the check passed and triggers the YiBao order through 156; any other
            // code reports msg as code 2 with the parsed number in arg1.
            if (!"0".equals(code)) {
                Message msgObj = Message.obtain();
                msgObj.obj = msg;
                msgObj.arg1 = Integer.parseInt(code.trim());
                msgObj.what = 2;
                mHandler.sendMessage(msgObj);
            } else {
                Message message = Message.obtain();
                message.what = 156;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * 联动优势充值
     */
    class UmPayChargeTask extends ApiRequest {

        /**
         * Card number with spaces removed in the constructor; the email argument is passed as an
         * empty string by its only caller.
         */
        private String cardNumber;
        private String email;

        public UmPayChargeTask(Context context, Handler handler, String email, String cardNumber) {
            super(context, handler, CHARGE_URL);
            this.email = email;
            this.cardNumber = cardNumber.replaceAll(" ", "");
        }

        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {
            List<NameValuePair> params = getParams();
            // The amount is sent as the decimal string of mChargeValue, e.g. 100 becomes "100".
            params.add(new BasicNameValuePair("addmoney", String.valueOf(mChargeValue)));

            if (mCheckBankInfo != null) {
                params.add(new BasicNameValuePair("bankCode", mCheckBankInfo.getBankId()));
                params.add(new BasicNameValuePair("cardtype", mCheckBankInfo.getCardType()));
                // The card type must parse as an integer once trimmed, otherwise parseInt throws;
                // the number and channel "2" go to getChannelCode to produce bankid.
                int swipe = Integer.parseInt(mCheckBankInfo.getCardType().trim());
                String useSwipe = Utility.getChannelCode("2", swipe);
                params.add(new BasicNameValuePair("bankid", useSwipe));
            }

            params.add(new BasicNameValuePair("cardno", StringEncryptor.encrypt(cardNumber)));
            params.add(new BasicNameValuePair("handleflag", "1"));
            Logger.log("AbstractRunnable", "充值参数：" + params.toString());
            return new UrlEncodedFormEntity(params, "utf-8");
        }

        @Override
        protected void parseBody(XmlPullParser parser, final String code, String msg) throws XmlPullParserException,
                IOException {
            super.parseBody(parser, code, msg);
            if (!"0".equals(code)) {
                Message msgObj = Message.obtain();
                msgObj.obj = msg;
                msgObj.arg1 = Integer.parseInt(code.trim());
                msgObj.what = 2;
                mHandler.sendMessage(msgObj);
            } else {
                // The scan starts from the parser's current event, wherever super.parseBody left
                // it, and runs to END_DOCUMENT.
                int eventType = parser.getEventType();
                while (XmlPullParser.END_DOCUMENT != eventType) {
                    String nodeName = parser.getName();
                    // Each "row" start tag becomes one XYKChongzhiUserinfo posted as code 3, so
                    // several rows would post several messages.
                    if (eventType == XmlPullParser.START_TAG && "row".equals(nodeName)) {
                        XYKChongzhiUserinfo info = new XYKChongzhiUserinfo();
                        info.setTradCode(parser.getAttributeValue(null, "tradeno"));
                        info.setName(parser.getAttributeValue(null, "realname"));
                        info.setMercustid(parser.getAttributeValue(null, "mercustid"));
                        info.setIdCard(parser.getAttributeValue(null, "cardid"));
                        info.setPayurl(parser.getAttributeValue(null, "h5payUrl"));
                        info.setCallbackurl(parser.getAttributeValue(null, "callBackUrl"));
                        Logger.log(TAG, info.toString());
                        Message msgFinish = Message.obtain();
                        msgFinish.obj = info;
                        msgFinish.what = 3;
                        mHandler.sendMessage(msgFinish);
                    }
                    eventType = parser.next();
                }
            }
        }
    }

    /**
     * 盛付通充值
     */
    class ShengFuTongChargeTask extends ApiRequest {
        private String cardNumber;
        private String phone;

        public ShengFuTongChargeTask(Context context, Handler handler, String phone, String cardNumber) {
            // The phone reaching this task has already passed isFullMatchOne in onClick.
            super(context, handler, CHARGE_URL);
            this.phone = phone;
            this.cardNumber = cardNumber.replaceAll(" ", "");
        }

        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {
            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("addmoney", String.valueOf(mChargeValue)));
            if (mCheckBankInfo != null) {
                params.add(new BasicNameValuePair("bankCode", mCheckBankInfo.getBankId()));
                params.add(new BasicNameValuePair("cardtype", mCheckBankInfo.getCardType()));
                int swipe = Integer.parseInt(mCheckBankInfo.getCardType().trim());
                // Same bankid derivation as the other order tasks, but with channel code "7".
                String useSwipe = Utility.getChannelCode("7", swipe);
                params.add(new BasicNameValuePair("bankid", useSwipe));
            }
            params.add(new BasicNameValuePair("cardno", StringEncryptor.encrypt(cardNumber)));
            // The phone is encrypted the same way as the card.
            params.add(new BasicNameValuePair("mobile", StringEncryptor.encrypt(phone)));
            return new UrlEncodedFormEntity(params, "utf-8");
        }

        @Override
        protected void parseBody(XmlPullParser parser, final String code, String msg) throws XmlPullParserException,
                IOException {
            super.parseBody(parser, code, msg);

            if (!"0".equals(code)) {
                Message msgObj = Message.obtain();
                msgObj.obj = msg;
                msgObj.arg1 = Integer.parseInt(code.trim());
                msgObj.what = 2;
                mHandler.sendMessage(msgObj);
            } else {
                int eventType = parser.getEventType();
                while (XmlPullParser.END_DOCUMENT != eventType) {
                    String nodeName = parser.getName();
                    // A row supplies applyid and sessionToken, which travel inside SFTChongzhiInfo
                    // to ChargeConfirmActivity.
                    if (eventType == XmlPullParser.START_TAG && "row".equals(nodeName)) {
                        SFTChongzhiInfo info = new SFTChongzhiInfo();
                        String applyid = parser.getAttributeValue(null, "applyid");
                        info.setApplyid(applyid);
                        String sessionToken = parser.getAttributeValue(null, "sessionToken");
                        info.setSessionToken(sessionToken);
                        Message msgFinish = Message.obtain();
                        msgFinish.obj = info;
                        msgFinish.what = 3;
                        mHandler.sendMessage(msgFinish);
                    }
                    eventType = parser.next();
                }
            }

        }
    }

    /**
     * 爱农驿站充值请求
     */
    class AiNongChargeTask extends ApiRequest {
        private String cardNumber;
        private String phone;

        /**
         * The card is stored as given; the click handler has already removed its spaces.
         */
        public AiNongChargeTask(Context context, Handler handler, String phone, String cardNumber) {
            super(context, handler, CHARGE_URL);
            this.cardNumber = cardNumber;
            this.phone = phone;
        }

        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {
            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("addmoney", String.valueOf(mChargeValue)));
            if (mCheckBankInfo != null) {
                params.add(new BasicNameValuePair("bankCode", mCheckBankInfo.getBankId()));
                params.add(new BasicNameValuePair("cardtype", mCheckBankInfo.getCardType()));
                int swipe = Integer.parseInt(mCheckBankInfo.getCardType().trim());
                // Channel code "11" selects this channel's bankid.
                String userSwipe = Utility.getChannelCode("11", swipe);
                params.add(new BasicNameValuePair("bankid", userSwipe));
            }
            String card = StringEncryptor.encrypt(cardNumber);
            String card_phone = StringEncryptor.encrypt(phone);
            params.add(new BasicNameValuePair("cardno", card));
            params.add(new BasicNameValuePair("mobile", card_phone));
            Log.e(TAG, "constructEntity: " + params.toString());
            return new UrlEncodedFormEntity(params, "utf-8");
        }

        @Override
        protected void parseBody(XmlPullParser parser, final String code, String msg) throws XmlPullParserException,
                IOException {
            super.parseBody(parser, code, msg);

            if (!"0".equals(code)) {
                Message msgObj = Message.obtain();
                msgObj.obj = msg;
                msgObj.arg1 = Integer.parseInt(code.trim());
                msgObj.what = 2;
                mHandler.sendMessage(msgObj);
            } else {
                int eventType = parser.getEventType();
                while (XmlPullParser.END_DOCUMENT != eventType) {
                    String nodeName = parser.getName();
                    // A row supplies trade_no and applyid for AiNongRechargeInfo, posted as code
                    // 3.
                    if (eventType == XmlPullParser.START_TAG && "row".equals(nodeName)) {
                        AiNongRechargeInfo info = new AiNongRechargeInfo();
                        String tradeno = parser.getAttributeValue(null, "trade_no");
                        info.setTradeNo(tradeno);
                        String applyid = parser.getAttributeValue(null, "applyid");
                        info.setApplyId(applyid);
                        Message msgFinish = Message.obtain();
                        msgFinish.obj = info;
                        msgFinish.what = 3;
                        mHandler.sendMessage(msgFinish);
                    }
                    eventType = parser.next();
                }
            }

        }
    }

    /**
     * 充值
     */
    private class LandongChargeTask extends ApiRequest {
        private String cardNumber;

        /**
         * Only the card is stored; this channel's form carries no phone.
         */
        public LandongChargeTask(Context context, Handler handler, String phone, String cardNumber) {
            super(context, handler, CHARGE_URL);
            this.cardNumber = cardNumber;
        }

        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {
            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("addmoney", String.valueOf(mChargeValue)));
            if (null != mCheckBankInfo) {
                params.add(new BasicNameValuePair("bankCode", mCheckBankInfo.getBankId()));
                params.add(new BasicNameValuePair("cardtype", mCheckBankInfo.getCardType()));
                int swipe = Integer.parseInt(mCheckBankInfo.getCardType().trim());
                String useSwipe = Utility.getChannelCode("1", swipe);
                params.add(new BasicNameValuePair("bankid", useSwipe));
            }
            String card = StringEncryptor.encrypt(cardNumber);
            // The encrypted card is sent under the name "coupon" rather than "cardno".
            params.add(new BasicNameValuePair("coupon", card));
            Log.e(TAG, "constructEntity: " + params.toString());
            return new UrlEncodedFormEntity(params, "utf-8");
        }

        @Override
        protected void parseBody(XmlPullParser parser, final String code, String msg) throws XmlPullParserException,
                IOException {
            super.parseBody(parser, code, msg);
            // Ignores the code argument and reads the code attribute of the first Resp tag
            // instead; the break ends the scan after that tag.
            int eventType = parser.getEventType();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String nodeName = parser.getName();
                if (eventType == XmlPullParser.START_TAG && "Resp".equals(nodeName)) {
                    String resultCode = parser.getAttributeValue(null, "code");
                    // Success with a non-empty info posts the URL-decoded info as code 99; success
                    // with no info posts 17 without text, which shows the 未获取到信息 toast.
                    if (resultCode.equals("0")) {
                        String info = parser.getAttributeValue(null, "info");
                        if (TextUtils.isEmpty(info)) {
                            Message message = Message.obtain();
                            message.what = 17;
                            mHandler.sendMessage(message);
                        } else {
                            Message msgChongzhi = Message.obtain();
                            msgChongzhi.what = 99;
                            msgChongzhi.obj = URLDecoder.decode(info, "UTF-8");
                            mHandler.sendMessage(msgChongzhi);
                        }
                    } else {
                        // A failure posts 17 with the desc attribute, shown as a dialog when
                        // non-empty.
                        Message message = Message.obtain();
                        message.what = 17;
                        message.obj = parser.getAttributeValue(null, "desc");
                        mHandler.sendMessage(message);

                    }

                    break;
                }
                eventType = parser.next();
            }
        }
    }

    /**
     * 易宝充值
     */
    class YiBaoChargeTask extends ApiRequest {

        private String cardNumber;

        /**
         * Started only from mHandler code 156, with mUserBankCard as the card.
         */
        public YiBaoChargeTask(Context context, Handler handler, String cardNumber) {
            super(context, handler, CHARGE_URL);
            this.cardNumber = cardNumber;
        }

        @Override
        protected HttpEntity createEntity() throws UnsupportedEncodingException {
            List<NameValuePair> params = getParams();
            params.add(new BasicNameValuePair("addmoney", String.valueOf(mChargeValue)));
            // All card fields are added only when a bank is set, which the submit checks already
            // ensure on this path.
            if (null != mCheckBankInfo) {
                params.add(new BasicNameValuePair("bankCode", mCheckBankInfo.getBankId()));
                params.add(new BasicNameValuePair("cardtype", mCheckBankInfo.getCardType()));
                params.add(new BasicNameValuePair("cardno", StringEncryptor.encrypt(cardNumber)));
                int swipe = Integer.parseInt(mCheckBankInfo.getCardType().trim());
                String useSwipe = Utility.getChannelCode("10", swipe);
                params.add(new BasicNameValuePair("bankid", useSwipe));
                // webcallbackurl is built by WebUrls from the AppConfig source key.
                String notice = AppConfig.getInstance(getContext()).getSourceKey();
                params.add(new BasicNameValuePair("webcallbackurl", WebUrls.buildSourceUrl(notice)));
            }
            return new UrlEncodedFormEntity(params, "utf-8");
        }

        @Override
        protected void parseBody(XmlPullParser parser, final String code, String msg) throws XmlPullParserException,
                IOException {
            super.parseBody(parser, code, msg);
            // Unlike the other tasks, YiBao treats code "1" as success.
            if (!"1".equals(code)) {
                Message msgObj = Message.obtain();
                msgObj.obj = msg;
                msgObj.arg1 = Integer.parseInt(code.trim());
                msgObj.what = 2;
                mHandler.sendMessage(msgObj);
            } else {
                int eventType = parser.getEventType();
                while (XmlPullParser.END_DOCUMENT != eventType) {
                    String nodeName = parser.getName();
                    // Each row fills a YiBaoRechargeInfo, whose payurl is what gotoYiBaoRecharge
                    // opens; the code stored on it is the success code "1".
                    if (eventType == XmlPullParser.START_TAG && "row".equals(nodeName)) {
                        YiBaoRechargeInfo info = new YiBaoRechargeInfo();
                        info.setCode(code);
                        String customerno = parser.getAttributeValue(null, "customerno");
                        info.setCustomerNo(customerno);
                        info.setRequestId(parser.getAttributeValue(null, "requestid"));
                        info.setExternalId(parser.getAttributeValue(null, "externalid"));
                        info.setAmount(parser.getAttributeValue(null, "amount"));
                        info.setPayUrl(parser.getAttributeValue(null, "payurl"));
                        info.setWebCallbackUrl(parser.getAttributeValue(null, "webcallbackurl"));
                        Message msgFinish = Message.obtain();
                        msgFinish.obj = info;
                        msgFinish.what = 3;
                        mHandler.sendMessage(msgFinish);
                    }
                    eventType = parser.next();
                }
            }
        }
    }

    /**
     * 银行卡号输入时每四位插入一个空格
     */
    class CardNumberWatcher implements TextWatcher {

        /**
         * prevLength and spaceCount are captured in beforeTextChanged and currLength and buffer in
         * onTextChanged; afterTextChanged relies on TextWatcher calling the three in that order.
         */
        int prevLength = 0;
        int currLength = 0;
        /**
         * Toggled so the setText in afterTextChanged, which re-enters this watcher, does not
         * reformat a second time.
         */
        boolean changed = false;
        int selectionPos = 0;
        private char[] charBuffer;
        private StringBuffer buffer = new StringBuffer();
        int spaceCount = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currLength = s.length();
            // buffer was cleared in beforeTextChanged, so it now holds exactly the new text.
            buffer.append(s.toString());
            // Reformatting needs a changed length of at least 4, e.g. typing a fourth digit into
            // "123" qualifies, while a same-length replacement does not.
            if (currLength != prevLength && currLength > 3 && changed == false) {
                changed = true;
            } else {
                // Also clears changed when it was already true, which is the case during the
                // nested call from setText, and this stops the recursion.
                changed = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Counting the old spaces lets afterTextChanged move the cursor by only the newly
            // added ones.
            prevLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is shown only while the field has text.
            if (s.length() > 0) {
                mClearBtn.setVisibility(View.VISIBLE);
            } else {
                mClearBtn.setVisibility(View.INVISIBLE);
            }
            if (null != mSubmit) {
                // The card text here includes the grouping spaces; types "10", "1" and "2" need no
                // phone.
                boolean cardValid = s.length() > 5 && ("10".equals(mChargeType) || "2".equals(mChargeType)
                        || "1".equals(mChargeType)
                        || Utility.isFullMatchOne(mUserPhone.getText().toString()));
                if (cardValid) {
                    mSubmit.setBackgroundResource(R.drawable.btn_bank_confirm_selector);
                } else {
                    mSubmit.setBackgroundResource(R.drawable.login_submit_disable);
                }
            }
            String sourceString;
            if (changed) {
                // The cursor end is saved before the text is rebuilt.
                selectionPos = mUserCard.getSelectionEnd();
                // The index advances only when nothing was deleted, so adjacent spaces are all
                // removed.
                for (int i = 0; i < buffer.length(); ) {
                    if (buffer.charAt(i) == ' ') {
                        buffer.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }
                int addSpaceCount = 0;
                // Inserting wherever (i+1)%5 is 0 puts spaces at 4, 9, 14 and so on, because the
                // bound rereads the growing length; e.g. "123456789" becomes "1234 5678 9" with
                // addSpaceCount 2.
                for (int i = 0; i < buffer.length(); i++) {
                    if ((i + 1) % 5 == 0) {
                        buffer.insert(i, ' ');
                        addSpaceCount++;
                    }
                }
                // Typing a fifth digit into "1234 " yields "12345" with cursor 5 and spaceCount 0;
                // one space is added, so the cursor moves to 6, after the new digit in "1234 5".
                if (addSpaceCount > spaceCount) {
                    selectionPos = selectionPos + (addSpaceCount - spaceCount);
                }
                charBuffer = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), charBuffer, 0);
                sourceString = buffer.toString();
                // Clamps the cursor into the new text's range before it is applied.
                if (selectionPos > sourceString.length()) {
                    selectionPos = sourceString.length();
                } else if (selectionPos < 0) {
                    selectionPos = 0;
                }
                // setText re-runs this watcher; changed is still true at that point, so the nested
                // onTextChanged sets it to false and the nested pass skips formatting.
                mUserCard.setText(sourceString);
                Selection.setSelection(mUserCard.getText(), selectionPos);
                changed = false;
            }
        }
    }
}
