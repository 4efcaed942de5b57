/*
 * Runs a cash-withdrawal screen. It loads the user's bound bank card and withdrawable balance,
 * takes an amount, and leads a withdrawal through password entry, a validity check request and the
 * final draw request. Every network reply comes back through the single mHandler, which hides the
 * loading indicator and switches on msg.what, so control moves from a request method to a handler
 * case and then to the next request or dialog. The amount, password and binding info live in
 * fields because the click handler, dialogs and request methods read them at different moments.
 * The form container starts hidden and shifted up by the description's measured height, and slides
 * down each time binding info is applied.
 */
package com.lormevio.lottery.drawmoney.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.adapters.AccountAdapter;
import com.lormevio.data.CommentResult;
import com.lormevio.data.DeductInfo;
import com.lormevio.data.IDBankBindingInfo;
import com.lormevio.data.TikuanJingduData;
import com.lormevio.lottery.AccountDetailActivity;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.NewForgetPwdActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.TikuanJingduActivity;
import com.lormevio.lottery.drawmoney.request.BindingBankCardInfoRequest;
import com.lormevio.lottery.drawmoney.net.CheckDrawMoneyTask;
import com.lormevio.lottery.drawmoney.net.DrawMoneyTask;
import com.lormevio.lottery.user.activity.PasswordSetActivity;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.net.BankBindingInfoRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Logger;
import com.lormevio.utils.UrlResolver;
import com.lormevio.utils.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One onClick switch serves the page's own buttons and also the submit button inside the password
 * dialog, which registers this activity as its listener.
 */
public class DrawMoneyTiKuanActivity extends BaseActivity implements View.OnClickListener {
        /**
         * Upper bound checked by the amount watcher's last branch, where a parsed amount above it
         * is replaced by this value.
         */
        private static final double MAX_DRAWMONEY = 99999999.99;
        /**
         * Request code that links gotoBankCardInfoPage with onActivityResult, so only a result
         * from that page triggers a reload.
         */
        private static final int    REQUEST_BANKCARDINFO = 100;
        /**
         * Length of the container's slide-down animation, in milliseconds.
         */
        private static final int    ANIM_DURATION        = 800;
        private TextView            mLabelBadge;
        private LinearLayout        llDrawMonry;
        private TextView            mTikuanDesc;
        private DisplayImageOptions mCacheOptions;
        private TextView            mBankLogoText;
        private ImageView           mBankLogoIcon;
        private TextView            mBankName;
        private TextView            mBankWeihao;
        private EditText            mTikuanMoney;
        private TextView            mTikuanCount;
        private ImageView           mMoneyClean;
        private Button              mSubmit;
        /**
         * Stays null until handler case 29 stores the loaded info, and it is read later by the
         * confirm click and gotoBankCardInfoPage.
         */
        private IDBankBindingInfo   mBindingInfo;
        private ObjectAnimator      llAnimation;
        /**
         * Natural height of the description view; it serves as both the negative top margin and
         * the slide distance, so the two cancel out.
         */
        private int                 descHeight;
        /**
         * Written by setBindingInfo: it is true only when the count row is shown and the remaining
         * count is above zero.
         */
        private boolean             canDrawMoney = true;

        /**
         * Captured on the confirm click and sent by both the validity check and the draw request,
         * so it must be set before either runs.
         */
        private String              money;
        /**
         * Captured when the password dialog is submitted and reused by drawMoney after the check
         * comes back.
         */
        private String              password;
        private TextView            tvSetPassword;
        private EditText            mCheckPassword;
        /**
         * Created once on first use and reused for every later password prompt.
         */
        private Dialog              mCheckDialog;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
                setContentView(R.layout.activity_drawmoney_tikuan);
                // If the shared stack manager already holds entries, finishAll is called before
                // this activity is pushed.
                if (mStackManager.getSize() != 0) {
                        mStackManager.finishAll();
                }
                mStackManager.pushActivity(this);
                // The view is reset before each load so an old logo is not shown while the new one
                // loads, and disk caching lets a repeat visit reuse the image.
                mCacheOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true).build();
                initViews();
                // The form stays hidden until this request's reply is applied in setBindingInfo.
                loadBindingBankCardInfo();
        }

        private void initViews() {
                llDrawMonry = (LinearLayout) findViewById(R.id.tikuan_container);
                // Hidden until binding info arrives; setBindingInfo makes it visible.
                llDrawMonry.setVisibility(View.GONE);
                findViewById(R.id.label_center).setOnClickListener(this);
                ((TextView) findViewById(R.id.label_right)).setOnClickListener(this);
                findViewById(R.id.tikuan_kefu).setOnClickListener(this);
                findViewById(R.id.tikuan_bankinfo_rl).setOnClickListener(this);
                mLabelBadge = (TextView) findViewById(R.id.label_badge);
                mTikuanDesc = (TextView) findViewById(R.id.tikuan_desc);
                mBankLogoText = (TextView) findViewById(R.id.tikuan_bank_logo_text);
                mBankLogoIcon = (ImageView) findViewById(R.id.tikuan_bank_logo_icon);
                mBankName = (TextView) findViewById(R.id.tikuan_bank_name);
                mBankWeihao = (TextView) findViewById(R.id.tikuan_bank_weihao);
                mTikuanMoney = (EditText) findViewById(R.id.tikuan_money);
                mTikuanCount = (TextView) findViewById(R.id.tikuan_count_hint);
                mMoneyClean = (ImageView) findViewById(R.id.tikuan_money_clear);
                mMoneyClean.setOnClickListener(this);
                mSubmit = (Button) findViewById(R.id.tikuan_confirm);
                mSubmit.setOnClickListener(this);
                // Kept disabled until the amount watcher sees text and reaches its last branch.
                mSubmit.setEnabled(false);
                mTikuanMoney.addTextChangedListener(moneyWatcher);
                // Order matters here: the height must be measured before the margin and the
                // animation use it, or both would get zero.
                getDescHeight();
                initScrollParams();
                initAnimation();
        }

        private void getDescHeight() {
                // Unspecified specs let the view report its natural height for its current text,
                // free of any parent limit.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mTikuanDesc.measure(widthSpec, heightSpec);
                descHeight = mTikuanDesc.getMeasuredHeight();
        }

        private void initScrollParams() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llDrawMonry.getLayoutParams();
                // A negative top margin lifts the container by the description height, so the
                // description starts hidden; for example, a measured height of 120 px gives a
                // margin of -120.
                params.topMargin = -descHeight;
                llDrawMonry.setLayoutParams(params);
        }

        private void initAnimation() {
                // Moving from 0 to descHeight shifts the container back down by exactly the hidden
                // amount, which reveals the description.
                llAnimation = ObjectAnimator.ofFloat(llDrawMonry, View.TRANSLATION_Y, 0F, descHeight);
                llAnimation.setDuration(ANIM_DURATION);
        }

        // 加载绑定的银行卡信息
        private void loadBindingBankCardInfo() {
                // When offline, only a toast is shown, and no progress indicator appears that
                // would need hiding.
                if (!Utility.isNetworkConnected(this)) {
                        showToast(getString(R.string.network_not_connected));
                } else {
                        showLoadingProgress();
                        String url = AppConfig.getInstance(this).getNewQueryIdBankBindingUrl();
                        // The reply goes to mHandler, which hides the progress indicator shown
                        // just above.
                        new BindingBankCardInfoRequest(this, mHandler, url).sendRequest();
                }
        }

        private void loadChangeBankCardInfo() {
                if (!Utility.isNetworkConnected(this)) {
                        showToast(getString(R.string.network_not_connected));
                } else {
                        showLoadingProgress();
                        // Follows the same pattern as loadBindingBankCardInfo, with its own URL
                        // and request class; the reply also goes to mHandler.
                        String url = AppConfig.getInstance(this).getQueryChangeBindBankCardUrl();
                        new BankBindingInfoRequest(this, mHandler, url).sendRequest();
                }
        }

        private void setBindingInfo(IDBankBindingInfo info) {
                // On null it shows a toast and returns, so the container stays hidden if it was
                // not yet shown.
                if (info == null) {
                        showToast("未获取到信息，请稍后再试");
                        return;
                }
                String badge = info.getBadgeText();
                // The badge is hidden for an empty value or "0"; any other text is shown as it
                // stands.
                if (TextUtils.isEmpty(badge) || "0".equals(badge)) {
                        mLabelBadge.setVisibility(View.GONE);
                } else {
                        mLabelBadge.setVisibility(View.VISIBLE);
                        mLabelBadge.setText(badge);
                }
                mTikuanDesc.setText(info.getDesc());
                String bankName = info.getBankName();
                String logoUrl = info.getBankLogoUrl();
                // Without a logo URL, a text placeholder stands in for the image; with one, the
                // image view loads the resolved URL.
                if (TextUtils.isEmpty(logoUrl)) {
                        mBankLogoText.setVisibility(View.VISIBLE);
                        mBankLogoIcon.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(bankName)) {
                                // The placeholder shows the bank name's first character; for an
                                // empty name, the previous text is kept.
                                mBankLogoText.setText(String.valueOf(bankName.charAt(0)));
                        }
                } else {
                        mBankLogoText.setVisibility(View.GONE);
                        mBankLogoIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(UrlResolver.resolveUrl(logoUrl), mBankLogoIcon, mCacheOptions);
                }
                mBankName.setText(bankName);
                String cardNumber = info.getCardNumber();
                if (!TextUtils.isEmpty(cardNumber)) {
                        // Shows only the last four characters; for example, "6222021234" is shown
                        // as "(尾号1234)".
                        mBankWeihao.setText("(尾号" + cardNumber.substring(cardNumber.length() - 4, cardNumber.length()) + ")");
                }
                String drawableMoney = info.getDrawableMoney();
                // An empty balance is shown as "0" in the amount hint.
                if (TextUtils.isEmpty(drawableMoney)) {
                        drawableMoney = "0";
                }
                mTikuanMoney.setHint(String.format(getString(R.string.drawmoney_money_hint), drawableMoney));
                // The remaining count is shown only for binding state "0" or "1001"; any other
                // state hides it and sets canDrawMoney to false.
                if ("0".equals(mBindingInfo.getBindingState()) || "1001".equals(mBindingInfo.getBindingState())) {
                        mTikuanCount.setVisibility(View.VISIBLE);
                        String drawCount = info.getDrawCount().trim();
                        // A count of zero or below, or an empty count, shows the used-up message
                        // instead of the count.
                        if (!TextUtils.isEmpty(drawCount) && Integer.parseInt(drawCount) > 0) {
                                mTikuanCount.setText(String.format(getString(R.string.drawmoney_count_hint), drawCount));
                                canDrawMoney = true;
                        } else {
                                // 当前提款次数已用完
                                mTikuanCount.setText(R.string.drawmoney_nocount_hint);
                                canDrawMoney = false;
                        }
                } else {
                        mTikuanCount.setVisibility(View.GONE);
                        canDrawMoney = false;
                }
                // Becomes visible on the first successful load; later loads find it already
                // visible.
                if (llDrawMonry.getVisibility() != View.VISIBLE) {
                        llDrawMonry.setVisibility(View.VISIBLE);
                }
                // The slide runs again on every call, from translation 0 to descHeight.
                llAnimation.start();
        }

        public void onClick(View v) {
                switch (v.getId()) {
                        case R.id.label_center:
                                onBackClick();
                                break;
                        case R.id.label_right:
                                gotoTikuanDetailPage();
                                break;
                        case R.id.tikuan_bankinfo_rl:
                                // Tapping the card row does nothing until the binding info has
                                // loaded.
                                if (mBindingInfo != null) {
                                        gotoBankCardInfoPage(mBindingInfo);
                                }
                                break;
                        case R.id.tikuan_money_clear:
                                mTikuanMoney.setText("");
                                break;
                        case R.id.tikuan_confirm:
                                // Stored in a field because checkDrawMoneyValidity, drawMoney and
                                // the confirm dialog all read it later.
                                money = mTikuanMoney.getText().toString().trim();
                                String drawableMoney = mBindingInfo.getDrawableMoney().trim();
                                String drawCount = mBindingInfo.getDrawCount().trim();
                                // The checks run in this order: balance under 10, amount under 10,
                                // amount over balance, draw count, then review state. Only the
                                // first failing rule reports. An empty amount skips both amount
                                // checks, and an empty balance both balance checks.
                                if (!TextUtils.isEmpty(drawableMoney)
                                                && Double.parseDouble(drawableMoney) < 10) {
                                        showToast("可提现金额小于10元，不能进行提款，若有疑问，可联系在线客服");
                                } else if (!TextUtils.isEmpty(money)
                                                && Double.parseDouble(money) < 10) {
                                        showToast("每次最少提款10元");
                                        // Replacing the text runs moneyWatcher, which reformats
                                        // the new value.
                                        mTikuanMoney.setText("10");
                                        mTikuanMoney.setSelection(mTikuanMoney.length());
                                } else if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(drawableMoney)
                                                && Double.parseDouble(money) > Double
                                                                .parseDouble(drawableMoney)) {
                                        showToast("最多可提现" + drawableMoney + "元");
                                        mTikuanMoney.setText(drawableMoney);
                                        mTikuanMoney.setSelection(mTikuanMoney.length());
                                } else if (!TextUtils.isEmpty(drawCount)
                                                && Integer.parseInt(drawCount) > 0) {
                                        // Even with draws left, state "1000" blocks the withdrawal
                                        // with the under-review toast; every other state goes on
                                        // to the password step.
                                        if("1000".equals(mBindingInfo.getBindingState())){
                                                showToast("银行卡变更信息审核中，暂不能进行提款");
                                        }else{
                                                dealPasswordSetDialog();
                                        }
                                } else {
                                        showToast("每日限制提款3次，今日提款次数已用完，请明日再使用");
                                }
                                break;
                        case R.id.tikuan_kefu:
                                Utility.openInBrowser(this,AppConfig.getInstance(getApplicationContext()).getKefuUrl());
                                break;
                        // Reached from the password dialog's submit button, since
                        // showCheckPasswordDialog registers this activity as its listener.
                        case R.id.tikuan_check_submit:
                                password = mCheckPassword.getText().toString().trim();
                                if(TextUtils.isEmpty(password)){
                                        showToast("请输入账户登录密码");
                                } else{
                                        Utility.hideSoftInput(this, mCheckPassword);
                                        // The dialog is closed before the check is sent, so a
                                        // failed check shows its message over the page itself.
                                        mCheckDialog.dismiss();
                                        checkDrawMoneyValidity();
                                }
                                break;
                        default:
                                break;
                }
        }
        /** 处理设置账户密码的相关逻辑 */
        private void dealPasswordSetDialog() {
                 // With no login password set, a prompt offers the set-password page, and the
                 // password dialog is not shown.
                 if(Utility.isPasswordNotSet(this)) {
                         DialogUtils.showMessageDialog(this,
                         "设置登录密码",
                         "为保证您账户安全，提款前，\n请先设置账户登录密码",
                         "设置密码", new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                                 gotoSetPasswordPage();
                                 }
                         });
                 } else {
                this.showCheckPasswordDialog();
                    }
        }
        private void gotoForgetPasswordPage() {
                Intent intent = new Intent(this, NewForgetPwdActivity.class);
                // Each page here is started with the new-task flag rather than as a plain child of
                // this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
        }

        private void gotoSetPasswordPage() {
                Intent intent = new Intent(this, PasswordSetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
        }

        /**
         * 验证提款请求
         */
        private void checkDrawMoneyValidity(){
                // The password is only checked here; drawMoney is sent only after the handler's
                // case 141 reply allows it.
                if (!Utility.isNetworkConnected(this)) {
                        showToast(R.string.network_not_connected);
                } else {
                        showLoadingProgress();
                        String url = AppConfig.getInstance(this).getCheckDrawMoneyValidityUrl();
                        // Sends the amount and password captured earlier, and the reply arrives in
                        // handler case 141.
                        new CheckDrawMoneyTask(this, mHandler, url, money, password).sendRequest();
                }
        }
        /**
         * 提款请求
         */
        private void drawMoney(){
                if (!Utility.isNetworkConnected(this)) {
                        showToast(R.string.network_not_connected);
                } else {
                        showLoadingProgress();
                        String url = AppConfig.getInstance(this).getNewDrawMoneyUrl();
                        // Sends the same amount and password that passed the check.
                        new DrawMoneyTask(this, mHandler, url, money, password).sendRequest();
                }
        }

        private void showConfirmDialog(final DeductInfo deduction) {
            // A bottom-anchored dialog is built anew on each call, so it carries no state from
            // earlier showings.
            final Dialog dialog = new Dialog(this, R.style.bottomDialog);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_withdraw_precheck, null);
            dialog.setContentView(view);
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Makes the sheet span the full screen width, with its height wrapped to the content.
            dialog.getWindow().setLayout(wmlp.width, wmlp.height);
            ((TextView) view.findViewById(R.id.withdraw)).setText(money + "元");
            ((TextView) view.findViewById(R.id.fee)).setText(deduction.deductMoney + "元");
            ((TextView) view.findViewById(R.id.left)).setText(deduction.accMoney + "元");
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only dismisses the dialog, so no request is sent.
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Confirming here is the only way a code 101 reply leads on to the draw
                    // request.
                    drawMoney();
                }
            });
            dialog.show();
        }

        /**
         * Single callback for every request on this screen; msg.what selects the case, and msg.obj
         * carries the payload.
         */
        private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
                @Override
                public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Runs before the switch, so every reply, known or not, clears the
                        // indicator that a request method showed.
                        hideLoadingProgress();
                        switch (msg.what) {
                                case 29:
                                        // Stored in the field before it is applied, because
                                        // setBindingInfo and later clicks read mBindingInfo.
                                        mBindingInfo = (IDBankBindingInfo) msg.obj;
                                        setBindingInfo(mBindingInfo);
                                        break;
                                case 141: {
                                    if (msg.obj instanceof CommentResult) {
                                        CommentResult result = (CommentResult) msg.obj;
                                        // A status of 0 leads to a branch on code; any other
                                        // status shows result.message in a dialog.
                                        if (result.status == 0) {
                                            if (result.code == 0) {
                                                // Code 0 skips the fee dialog and sends the draw
                                                // request at once.
                                                drawMoney();
                                            } else if (result.data != null && result.code == 101) {
                                                if (isWindowAttached()) {
                                                    if ((result.data != null) && (result.data instanceof DeductInfo)) {
                                                        DeductInfo deduction = (DeductInfo) result.data;
                                                        showConfirmDialog(deduction);
                                                    } else {
                                                        DialogUtils.showMessageDialog(DrawMoneyTiKuanActivity.this,
                                                                "提示", "抱歉，提款信息错误", "知道了");
                                                    }
                                                }
                                            } else if (result.code == 110) {
                                                Utility.showToast(DrawMoneyTiKuanActivity.this, result.message);
                                            } else {
                                                DialogUtils.showMessageDialog(DrawMoneyTiKuanActivity.this, "提示",
                                                        result.message, "好");
                                            }
                                        } else {
                                            DialogUtils.showMessageDialog(DrawMoneyTiKuanActivity.this, "提示",
                                                    result.message, "好");
                                        }
                                    }
                                }
                                break;
                                case 157:
                                        // Opens the card page with the info carried in this
                                        // message.
                                        gotoBankCardInfoPage((IDBankBindingInfo) msg.obj);
                                        break;
                                case 176:
                                        // A null payload is ignored; otherwise the data is passed
                                        // to the progress page.
                                        if (msg.obj != null) {
                                                TikuanJingduData success_jingduData = (TikuanJingduData) msg.obj;
                                                // 提款申请成功
                                                gotoTikuanJinduPage(success_jingduData);
                                        }
                                        break;
                                case 1:
                                case 2:
                                        // Cases 1 and 2 share one path: the payload's text is
                                        // shown as a toast, or a generic error if that text is
                                        // empty or "null".
                                        if (msg.obj != null) {
                                                if (TextUtils.isEmpty(msg.obj.toString())
                                                                || "null".equals(msg.obj.toString())) {
                                                        showToast(getString(R.string.exception_request_data));
                                                } else {
                                                        showToast(msg.obj.toString());
                                                }
                                        }
                                        break;
                                default:
                                        break;
                        }
                }
        };


        /**
         * Shapes the amount as it is typed; setText or delete calls inside it fire this watcher
         * again with the new text.
         */
        private TextWatcher moneyWatcher = new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                        String temp = s.toString().trim();
                        int length = temp.length();
                        // Only the last branch enables submit; the branches above only rewrite the
                        // text and rely on the repeat call.
                        if (length > 0) {
                                mMoneyClean.setVisibility(View.VISIBLE);
                                // A lone "." becomes "0." with the cursor at the end.
                                if (length == 1 && temp.startsWith(".")) {
                                        mTikuanMoney.setText("0.");
                                        mTikuanMoney.setSelection(mTikuanMoney.length());
                                } else if (length == 2 && temp.startsWith("0")) {
                                        temp = temp.substring(1, 2);
                                        if ("0".equals(temp)) {
                                                mTikuanMoney.setText("0");
                                                mTikuanMoney.setSelection(mTikuanMoney.length());
                                        } else if (!"0".equals(temp) && !".".equals(temp)) {
                                                mTikuanMoney.setText(temp);
                                                mTikuanMoney.setSelection(mTikuanMoney.length());
                                        }
                                } else if (!temp.startsWith(".") && temp.contains(".")) {
                                        int posIndex = temp.indexOf(".");
                                        temp = temp.substring(posIndex + 1, length);
                                        if (temp.length() > 2) {
                                                s.delete(posIndex + 3, length);
                                        }
                                } else if (!temp.contains(".") && length > 8) {
                                        s.delete(8, length);
                                } else {
                                        // Parses the amount, caps it at MAX_DRAWMONEY, and then
                                        // allows submission.
                                        if (Double.parseDouble(temp) > MAX_DRAWMONEY) {
                                                mTikuanMoney.setText(String.valueOf(MAX_DRAWMONEY));
                                                mTikuanMoney.setSelection(mTikuanMoney.length());
                                        }
                                        mSubmit.setEnabled(true);
                                }
                        } else {
                                // Empty text hides the clear icon and disables submit again.
                                mMoneyClean.setVisibility(View.GONE);
                                mSubmit.setEnabled(false);
                        }
                }
        };

        @Override
        public void onBackPressed() {
                onBackClick();
        }

        private void onBackClick() {
                mStackManager.popActivity(this);
        }

        private void gotoBankCardInfoPage(IDBankBindingInfo info) {
                Intent intent = new Intent(this, DrawMoneyInfoActivity.class);
                intent.putExtra("fromDrawMoney", true);
                intent.putExtra("type", DrawMoneyInfoActivity.TYPE_MODIFY);
                // The state extra follows the binding state: "0" or "1001" maps to binding, "1000"
                // to reviewing, and any other state sends no state extra.
                if ("0".equals(mBindingInfo.getBindingState()) || "1001".equals(mBindingInfo.getBindingState())) {
                        intent.putExtra("state", DrawMoneyInfoActivity.STATE_ISBINDING);
                } else if ("1000".equals(mBindingInfo.getBindingState())) {
                        intent.putExtra("state", DrawMoneyInfoActivity.STATE_ISREVIEWING); // 绑定银行卡变更审核中
                }
                intent.putExtra("bindingBankCardInfo", info);
                // A RESULT_OK reply comes back to onActivityResult under REQUEST_BANKCARDINFO.
                startActivityForResult(intent, REQUEST_BANKCARDINFO);
        }

        private void gotoTikuanDetailPage() {
                Intent intent = new Intent(this, AccountDetailActivity.class);
                // These static setters run before the intent starts, and the values 15, tikuanxq
                // and 2 are passed as they stand.
                AccountDetailActivity.setmFlag(15);
                AccountDetailActivity.setmSort(AccountAdapter.SORT_WAY_CZ.tikuanxq);
                AccountDetailActivity.setmPos(2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("default_type", "提款");
                startActivity(intent);
        }

        private void gotoTikuanJinduPage(TikuanJingduData jingduData) {
                // Sets the user center's static refresh flag before leaving.
                UserCenterFragment.needRefresh = true;
                startActivity(TikuanJingduActivity.getStartIntent(this, jingduData, true));
                // Pops this screen from the stack after the progress page is started.
                onBackClick();
        }

        private void showCheckPasswordDialog() {
                // The dialog's views and listeners are wired only on the first call.
                if (mCheckDialog == null) {
                        mCheckDialog = new Dialog(this, R.style.dialog);
                        mCheckDialog.setContentView(R.layout.drawmoney_check_password_dialog);
                        mCheckPassword = (EditText) mCheckDialog.findViewById(R.id.tikuan_check_password);
                        tvSetPassword = (TextView) mCheckDialog.findViewById(R.id.tikuan_check_forgetpwd);
                        tvSetPassword.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        gotoForgetPasswordPage();
                                }
                        });
                        // Submit is handled by the activity's onClick, under case
                        // tikuan_check_submit.
                        mCheckDialog.findViewById(R.id.tikuan_check_submit).setOnClickListener(this);
                        mCheckDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                        // Raises the keyboard for the password field each time the
                                        // dialog is shown.
                                        Utility.showSoftInput(DrawMoneyTiKuanActivity.this, mCheckPassword);
                                }
                        });
                }
                // Clears any earlier entry so each prompt starts empty.
                mCheckPassword.setText("");
                mCheckDialog.show();
                // The width is 80% of the display, recomputed on each showing; for example, a
                // display 1080 px wide gives 864.
                int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                Window window = mCheckDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = width;
                window.setAttributes(lp);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (resultCode == Activity.RESULT_OK) {
                        if (requestCode == REQUEST_BANKCARDINFO) {
                                // A changed card reloads the binding info and balance, and the
                                // reply goes through handler case 29 again.
                                loadBindingBankCardInfo();
                                // Re-applies the negative top margin from the current descHeight
                                // before the reloaded info slides the container down.
                                initScrollParams();
                                Logger.log("银行卡信息已修改，重新加载绑定银行卡信息和可提款金额");
                        }
                }
        }

}
