/*
 * Shows the user's bound bank card with the holder name, card number and phone masked. It offers
 * actions chosen by the "state" and "type" intent extras: open the withdrawal page, open the
 * modify page, or ask the server whether the holder may apply for a change. Card data arrives in
 * the intent and is drawn by setBindingInfo, which runs again when the modify page returns a card
 * or the handler receives card info. Network requests post their replies to mHandler, which hides
 * the progress indicator and routes each message by its what code. Two text watchers regroup the
 * card number and the phone into blocks separated by spaces.
 */
package com.lormevio.lottery.drawmoney.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.data.IDBankBindingInfo;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.drawmoney.request.BindingBankCardInfoRequest;
import com.lormevio.lottery.drawmoney.util.BankUtil;
import com.lormevio.net.ApplyForPermissionRequest;
import com.lormevio.net.ChangeBankCardInfoRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

public class DrawMoneyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One of STATE_ISBINDING or STATE_ISREVIEWING, read from the intent; it selects the status
     * icon and text and whether any action is offered.
     */
    private int state;

    /**
     * One of TYPE_TIKUAN or TYPE_MODIFY; it is only consulted while state is STATE_ISBINDING.
     */
    private int type;

    /**
     * When true, leaving this page finishes only this activity and may report RESULT_OK to the
     * caller.
     */
    private boolean fromDrawMoney = false;

    /**
     * Set once the modify page returns a changed card, so that going back tells the caller to
     * reload.
     */
    private boolean refreshDrawMoney = false;

    private IDBankBindingInfo mBindingInfo;

    private TextView mBankState;

    private TextView mHosterName;

    private TextView mCardNum;

    private TextView mBankName;

    private TextView mBankCity;

    private TextView mBankBranch;

    private TextView mBankPhone;

    private RelativeLayout mBankModify;

    private Button mSubmitTiKuan;

    /**
     * -1 means the eligibility check has not answered yet; otherwise it holds the code from
     * message 108, so later clicks reuse it instead of requesting again.
     */
    private int mApplyForResponseCode = -1;

    private String mApplyForResponseMsg;

    public static final int STATE_ISBINDING = 0;

    public static final int STATE_ISREVIEWING = 1;

    public static final int TYPE_TIKUAN = 0;

    public static final int TYPE_MODIFY = 1;

    public static final int REQUEST_MODIFYBANKCARDINFO = 101;

    /**
     * Compared with "1" to decide whether the bank phone row may be shown.
     */
    private String authSwitch;

    /**
     * Every message first hides the loading indicator shown by the request methods, even a message
     * whose code is ignored.
     */
    private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingProgress();
            switch (msg.what) {
                case 1:
                case 2:
                    // Codes 1 and 2 carry an error text; a null obj shows nothing, while an empty
                    // text or the literal "null" falls back to the generic request-data message.
                    if (null != msg.obj) {
                        if (TextUtils.isEmpty(msg.obj.toString()) || "null".equals(msg.obj.toString())) {
                            showToast(getString(R.string.exception_request_data));
                        } else {
                            showToast(msg.obj.toString());
                        }
                    }
                    break;
                case 29:
                    mBindingInfo = (IDBankBindingInfo) msg.obj;
                    setBindingInfo(mBindingInfo);
                    break;
                // arg1 holds the eligibility code and obj its message; both are cached before
                // acting on them.
                case 108:
                    mApplyForResponseCode = msg.arg1;
                    mApplyForResponseMsg = (String) msg.obj;
                    dealApplyForResponse();
                    break;
                // Handled like code 29: the reply replaces the held card info and redraws the
                // page.
                case 157:
                    mBindingInfo = (IDBankBindingInfo) msg.obj;
                    setBindingInfo(mBindingInfo);
                    break;
                default:
                    break;
            }
        }
    }; // message handler

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
        setContentView(R.layout.activity_drawmoney_info);
        mStackManager.addActivity(this);
        // dealIntent must run first so that state, type and mBindingInfo are set, and initViews
        // must run before setBindingInfo so that the text views exist.
        dealIntent(getIntent());
        initViews();
        // With no card info in the intent, this only shows the "try again later" toast and leaves
        // the fields empty.
        setBindingInfo(mBindingInfo);
    }

    private void dealIntent(Intent intent) {
        // Defaults are STATE_ISBINDING and TYPE_MODIFY, and the page counts as not opened from the
        // withdrawal flow.
        state = intent.getIntExtra("state", STATE_ISBINDING);
        type = intent.getIntExtra("type", TYPE_MODIFY);
        fromDrawMoney = intent.getBooleanExtra("fromDrawMoney", false);
        mBindingInfo = (IDBankBindingInfo) intent.getParcelableExtra("bindingBankCardInfo");

        // 鉴权开关
        authSwitch = AppConfig.getInstance(getApplicationContext()).getAuthSwitch();
        Logger.info("鉴权开关(0-关；1-开)---->" + authSwitch + "---->"
                + ("1".equals(authSwitch) ? "开" : "关"));
    }

    private void initViews() {
        TextView label_center = (TextView) findViewById(R.id.label_center);
        label_center.setOnClickListener(this);
        label_center.setText(R.string.drawmoney_info_title);

        mBankState = (TextView) findViewById(R.id.tikuan_bankcard_state);
        mHosterName = (TextView) findViewById(R.id.tikuan_hostername);
        mCardNum = (TextView) findViewById(R.id.tikuan_bankcard);
        mBankName = (TextView) findViewById(R.id.tikuan_bankname);
        mBankCity = (TextView) findViewById(R.id.tikuan_bankcity);
        mBankBranch = (TextView) findViewById(R.id.tikuan_bankbranch);
        mBankPhone = (TextView) findViewById(R.id.tikuan_bankphone);
        mBankModify = (RelativeLayout) findViewById(R.id.tikuan_bankinfo_modify_ll);
        mSubmitTiKuan = (Button) findViewById(R.id.tikuan_submit_tikuan);

        mCardNum.addTextChangedListener(new CardNumberTextWatcher());
        mBankPhone.addTextChangedListener(new PhoneTextWatcher());
    }

    private void setBindingInfo(IDBankBindingInfo bindingInfo) {
        // A null info leaves every view as it was, and nothing below runs.
        if (null == bindingInfo) {
            showToast("未获取到信息，请稍后再试");
            return;
        }
        Logger.debug("银行卡信息：" + mBindingInfo);
        // The status and the actions depend only on state and type, so they are refreshed on each
        // call.
        setBankCardState();
        setActionVisibility();

        // 开户人姓名
        String name = bindingInfo.getHosterName();
        // The first character is replaced with '*' unless the name already starts with one, so
        // "Anna" becomes "*nna" and a one-letter name becomes "*".
        if (!TextUtils.isEmpty(name)) {
            if (name.startsWith("*")) {
                mHosterName.setText(name);
            } else {
                mHosterName.setText("*" + name.substring(1));
            }
        }
        // 银行卡号
        String cardNum = bindingInfo.getCardNum();
        // A number of nine characters or fewer is not shown at all, and one already containing '*'
        // is shown unchanged. Otherwise the first four and last four characters stay and every
        // digit between becomes '*', so "1234567890123456" becomes "1234********3456". The length
        // check guarantees that the middle part is never empty.
        if (!TextUtils.isEmpty(cardNum) && cardNum.length() > 9) {
            if (cardNum.contains("*")) {
                mCardNum.setText(cardNum);
            } else {
                String strMiddle = cardNum.substring(4, cardNum.length() - 4);
                if (!TextUtils.isEmpty(strMiddle)) {
                    strMiddle = strMiddle.replaceAll("[0-9]", "*");
                    cardNum = cardNum.substring(0, 4) + strMiddle
                            + cardNum.substring(cardNum.length() - 4, cardNum.length());
                    mCardNum.setText(cardNum);
                }
            }
        }
        // 银行名称
        String bankName = bindingInfo.getBankName();
        if (!TextUtils.isEmpty(bankName)) {
            mBankName.setText(bankName);
        }
        // 所在城市
        String bankCity = bindingInfo.getBankCity();
        if (!TextUtils.isEmpty(bankCity)) {
            mBankCity.setText(bankCity);
        }
        // 银行支行
        setBankBranchVisible();
        String bankBranch = bindingInfo.getBankBranch();
        if (!TextUtils.isEmpty(bankBranch)) {
            mBankBranch.setText(bankBranch);
        }
        // 银行预留手机号
        String bankPhone = bindingInfo.getBankPhone();
        // The phone row appears only when the value has at least 11 characters, is not the text
        // "(null)" and the auth switch is "1"; otherwise the whole row is hidden.
        if (!TextUtils.isEmpty(bankPhone) && !"(null)".equals(bankPhone) && bankPhone.length() >= 11
                && "1".equals(authSwitch)) {
            findViewById(R.id.tikuan_bankphone_rl).setVisibility(View.VISIBLE);
            if (bankPhone.contains("*")) {
                mBankPhone.setText(bankPhone);
            } else {
                // Keeps the first three and last four characters and stars the digits between, so
                // "13812345678" becomes "138****5678".
                String strMiddle = bankPhone.substring(3, bankPhone.length() - 4);
                if (!TextUtils.isEmpty(strMiddle)) {
                    strMiddle = strMiddle.replaceAll("[0-9]", "*");
                    bankPhone = bankPhone.substring(0, 3) + strMiddle
                            + bankPhone.substring(bankPhone.length() - 4, bankPhone.length());
                    mBankPhone.setText(bankPhone);
                }
            }
        } else {
            findViewById(R.id.tikuan_bankphone_rl).setVisibility(View.GONE);
        }

    }

    private void setBankCardState() {
        Drawable drawable = null;
        int stateResId = 0;
        int txtResId = 0;
        switch (state) {
            case STATE_ISBINDING:
                stateResId = R.drawable.drawmoney_bankinfo_isbinding;
                txtResId = R.string.drawmoney_bankcard_isbinding;
                break;
            case STATE_ISREVIEWING:
                stateResId = R.drawable.drawmoney_bankinfo_isreviewing;
                txtResId = R.string.drawmoney_bankcard_isreviewing;
                break;
        }
        mBankState.setText(getString(txtResId));
        drawable = getResources().getDrawable(stateResId);
        if (null != drawable) {
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // minimum size before the icon is placed above the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        mBankState.setCompoundDrawables(null, drawable, null, null);
    }

    private void setActionVisibility() {
        // Click listeners are attached only to the buttons made visible, so hidden actions never
        // respond; a card under review offers no action.
        switch (state) {
            case STATE_ISBINDING:
                switch (type) {
                    case TYPE_TIKUAN:
                        mBankModify.setVisibility(View.GONE);
                        mSubmitTiKuan.setVisibility(View.VISIBLE);
                        mSubmitTiKuan.setOnClickListener(this);
                        break;
                    case TYPE_MODIFY:
                        mBankModify.setVisibility(View.VISIBLE);
                        mSubmitTiKuan.setVisibility(View.GONE);
                        findViewById(R.id.tikuan_modify_info).setOnClickListener(this);
                        findViewById(R.id.tikuan_applyfor_info).setOnClickListener(this);
                        break;
                }
                break;
            case STATE_ISREVIEWING:
                mBankModify.setVisibility(View.GONE);
                mSubmitTiKuan.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                onBackClick();
                break;
            case R.id.tikuan_submit_tikuan:
                gotoTikuanPage();
                break;
            case R.id.tikuan_modify_info:
                gotoBankCardModifyPage();
                break;
            case R.id.tikuan_applyfor_info:
                // The first click queries eligibility, and the reply arrives as message 108; later
                // clicks replay the cached reply without a network call.
                if (mApplyForResponseCode == -1) {
                    checkApplyForPermission();
                } else {
                    dealApplyForResponse();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    private void onBackClick() {
        // A result is set only when the page was opened from the withdrawal flow, and only
        // RESULT_OK after a successful modification; otherwise the current activity is finished
        // through the stack manager.
        if (fromDrawMoney) {
            if (refreshDrawMoney) {
                setResult(RESULT_OK);
            }
            mStackManager.finishActivity(this);
        } else {
            mStackManager.finishCurrentActivity();
        }
    }

    private void setBankBranchVisible() {
        // Reads the bank code from mBindingInfo rather than from the argument of setBindingInfo;
        // every caller passes that same field.
        String bankCode = mBindingInfo.getBankCode();
        if (!BankUtil.isBranchNotNeeded(bankCode)) {
            findViewById(R.id.tikuan_bankbranch_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.tikuan_bankbranch_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tikuan_bankbranch_divider).setVisibility(View.GONE);
            findViewById(R.id.tikuan_bankbranch_container).setVisibility(View.GONE);
            // Clearing the branch here also changes the object that is later passed to the modify
            // page.
            mBindingInfo.setBankBranch(null);
            mBankBranch.setText(R.string.drawmoney_bank_branch_hint);
        }
    }

    private void gotoBankCardModifyPage() {
        Intent intent = new Intent(this, DrawMoneyModifyActivity.class);
        // The reply comes back in onActivityResult under REQUEST_MODIFYBANKCARDINFO.
        intent.putExtra("type", 0);
        intent.putExtra("bindingBankCardInfo", mBindingInfo);
        startActivityForResult(intent, REQUEST_MODIFYBANKCARDINFO);
    }

    private void gotoTikuanPage() {
        Intent intent = new Intent(this, DrawMoneyTiKuanActivity.class);
        // Started without asking for a result, so nothing from the withdrawal page comes back to
        // this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void gotoSubmitIDCardPage() {
        Intent intent = new Intent(this, DrawMoneyIDCardActivity.class);
        // Passes the holder name as stored on the card info, which can differ from the masked text
        // on screen.
        intent.putExtra("hosterName", mBindingInfo.getHosterName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void dealApplyForResponse() {
        // Code 0 opens the ID card page, codes 1 to 4 show the server message in a dialog, and any
        // other code does nothing.
        switch (mApplyForResponseCode) {
            case 0:
                gotoSubmitIDCardPage();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                DialogUtils.showAlertDialog(this, "提示", "无法修改:" + mApplyForResponseMsg, "知道了");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled modification, or a result without data, leaves the page and refreshDrawMoney
        // untouched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_MODIFYBANKCARDINFO) {
            if (null != data) {
                refreshDrawMoney = true;
                mBindingInfo = (IDBankBindingInfo) data.getParcelableExtra("bindingBankCardInfo");
                setBindingInfo(mBindingInfo);
                Logger.debug("银行卡信息已修改成功，页面信息已刷新");
            }
        }
    }

    private void loadBindingBankCardInfo() {
        if (Utility.isNetworkConnected(this)) {
            showLoadingProgress();
            new BindingBankCardInfoRequest(this, mHandler, AppConfig.getInstance(this).getNewQueryIdBankBindingUrl())
                    .enqueue();
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    private void loadChangeBankCardInfo() {
        if (Utility.isNetworkConnected(this)) {
            showLoadingProgress();
            String url = AppConfig.getInstance(this).getQueryChangeBindBankCardUrl();
            new ChangeBankCardInfoRequest(this, mHandler, url)
                    .enqueue();
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    private void checkApplyForPermission() {
        // Without a network only a toast appears and mApplyForResponseCode stays -1, so the next
        // click tries again.
        if (Utility.isNetworkConnected(this)) {
            showLoadingProgress();
            String url = AppConfig.getInstance(this).getCheckApplyEligibleUrl();
            new ApplyForPermissionRequest(this, mHandler, url).enqueue();
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    /**
     * 银行卡号码格式化watcher
     * 
     */
    class CardNumberTextWatcher implements TextWatcher {

        int lastLength = 0; // 改变前的字符串长度

        int currentLength = 0; // 改变后的字符串长度

        boolean editingFlag = false; // 是否正在编辑

        int cursorPosition = 0; // 光标当前位置

        /**
         * Carries the field's text from onTextChanged to afterTextChanged, where spaces are
         * stripped and reinserted.
         */
        private StringBuffer digitBuffer = new StringBuffer();

        private char digitChars[];

        /**
         * Number of spaces in the text before the change, compared with the number of spaces that
         * regrouping adds.
         */
        int spaceCount = 0;

        /**
         * Arms the reformat only when the length changed and exceeds three characters. When this
         * is reached while editingFlag is already true, as during the setText call in
         * afterTextChanged, it clears the flag, so that nested pass skips the reformat and the
         * watcher does not recurse.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            currentLength = s.length(); // 改变后EditText的字数

            // Because beforeTextChanged has just emptied the buffer, the buffer now holds exactly
            // the new content.
            digitBuffer.append(s.toString());

            // 当改变时改变，并且字数大于3个，并且没有处于编辑中的状态
            if (currentLength != lastLength && currentLength > 3 && !editingFlag) { // 改变变量正在编辑
                editingFlag = true;
            } else {
                editingFlag = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastLength = s.length(); // 变化前的长度

            // 清空旧的增加银行卡数字缓存
            if (digitBuffer.length() > 0) {
                digitBuffer.delete(0, digitBuffer.length());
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
            if (editingFlag) {
                // 获得开始光标的位置，设置新的光标位置
                cursorPosition = mCardNum.getSelectionEnd();
                int index = 0;
                // All existing spaces are removed so that grouping restarts from bare characters.
                while (index < digitBuffer.length()) {
                    if (digitBuffer.charAt(index) == ' ') {
                        digitBuffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                int addIndex = 0;
                int addSpaceCount = 0;

                // 每4位数字后插入一个空格
                for (int i = 0; i < digitBuffer.length(); i++) {
                    // With addIndex at zero the test is true at i = 4, 9, 14, and each insert
                    // shifts the rest right by one, which yields blocks of four: "12345678"
                    // becomes "1234 5678" and "123456789" becomes "1234 5678 9".
                    if ((i + addIndex + 1) % (4 + 1) == 0) {
                        digitBuffer.insert(i, ' ');
                        addSpaceCount++;
                    }
                }

                // 新增加空格字符的个数比旧字符空格字符的个数多
                if (addSpaceCount > spaceCount) {
                    // Moves the cursor right by the number of spaces added beyond those already
                    // present.
                    cursorPosition += addSpaceCount - spaceCount;
                }

                digitChars = new char[digitBuffer.length()];
                digitBuffer.getChars(0, digitBuffer.length(), digitChars, 0);

                String text = digitBuffer.toString();
                int maxSpaceNum = getResources().getInteger(R.integer.max_cardnum);
                // When the character count without spaces exceeds the max_cardnum resource, the
                // text is cut to that many characters plus the old space count, then trimmed.
                if (text.replace(" ", "").length() > maxSpaceNum) {
                    text = text.substring(0, maxSpaceNum + spaceCount).trim();
                }

                // 光标越界处理
                if (cursorPosition > text.length()) {
                    cursorPosition = text.length();
                } else if (cursorPosition < 0) {
                    cursorPosition = 0;
                }

                // This call fires the watcher again while editingFlag is still true, so the nested
                // pass does not reformat.
                mCardNum.setText(text);

                editingFlag = false;
            }

        }

    }

    /**
     * 手机号码格式化watcher
     * 
     */
    class PhoneTextWatcher implements TextWatcher {

        int lastLength = 0; // 改变前的字符串长度

        int currentLength = 0; // 改变后的字符串长度

        boolean editingFlag = false; // 是否正在编辑

        int cursorPosition = 0; // 光标当前位置

        private StringBuffer digitBuffer = new StringBuffer();

        private char digitChars[];

        int spaceCount = 0;

        /**
         * Follows the same arming rule as the card number watcher: the length must change and
         * exceed three characters, and a nested call during setText clears the flag instead.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            currentLength = s.length(); // 改变后EditText的字数

            digitBuffer.append(s.toString());

            // 当改变时改变，并且字数大于3个，并且没有处于编辑中的状态
            if (currentLength != lastLength && currentLength > 3 && !editingFlag) { // 改变变量正在编辑
                editingFlag = true;
            } else {
                editingFlag = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastLength = s.length(); // 变化前的长度

            // 清空旧的增加手机号数字缓存
            if (digitBuffer.length() > 0) {
                digitBuffer.delete(0, digitBuffer.length());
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
            if (editingFlag) {
                // 获得开始光标的位置，设置新的光标位置
                cursorPosition = mBankPhone.getSelectionEnd();
                int index = 0;
                while (index < digitBuffer.length()) {
                    if (digitBuffer.charAt(index) == ' ') {
                        digitBuffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                int addIndex = 0;
                int addSpaceCount = 0;

                // 前3位之后每4位数字插入一个空格
                for (int i = 0; i < digitBuffer.length(); i++) {
                    // Java's remainder keeps the sign, so i below 3 gives a negative non-zero
                    // result. The first space lands at index 3 and later ones at 8 and 13, so
                    // "13812345678" becomes "138 1234 5678".
                    if ((i + addIndex - 3) % (4 + 1) == 0) {
                        digitBuffer.insert(i, ' ');
                        addSpaceCount++;
                    }
                }

                // 新增加空格字符的个数比旧字符空格字符的个数多
                if (addSpaceCount > spaceCount) {
                    cursorPosition += addSpaceCount - spaceCount;
                }

                // 手机号字符
                digitChars = new char[digitBuffer.length()];
                digitBuffer.getChars(0, digitBuffer.length(), digitChars, 0);

                String text = digitBuffer.toString();
                int maxSpaceNum = getResources().getInteger(R.integer.max_phonenum);
                // Cut as for the card number, with the max_phonenum resource as the digit limit.
                if (text.replace(" ", "").length() > maxSpaceNum) {
                    text = text.substring(0, maxSpaceNum + spaceCount).trim();
                }

                // 光标越界处理
                if (cursorPosition > text.length()) {
                    cursorPosition = text.length();
                } else if (cursorPosition < 0) {
                    cursorPosition = 0;
                }

                // As in the card watcher, this re-enters the watcher while editingFlag is true, so
                // the nested pass does not reformat.
                mBankPhone.setText(text);

                editingFlag = false;
            }

        }

    }
}
