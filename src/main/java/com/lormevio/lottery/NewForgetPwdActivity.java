/*
 * Screen where a user enters a user name and an 11-digit mobile number to start password recovery.
 * Both fields drive the confirm button's enabled state: a plain watcher on the name field, and
 * PhoneNumberWatcher on the phone field, which also regroups the number as 3, 4 and 4 digits
 * separated by spaces. On confirm the inputs are checked, then checkUser sends them through
 * MobileBindRequest. The reply arrives on mHandler, which either opens the SMS check screen or
 * shows the returned text. mUserName and mPhoneNum are captured at the click and reused when the
 * reply arrives.
 */
package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormevio.net.MobileBindRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;

import java.util.regex.Pattern;

//新的忘记密码界面
public class NewForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "NewForgetPwdActivity";
    private EditText mEtUserName, mEtPhone;
    private Button mConfirm;
    /**
     * Values captured at the last confirm click; the reply handler forwards these, not the live
     * field text, to the next screen.
     */
    private String mUserName, mPhoneNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_forget_pwd_activity);
        // Activities already tracked by mStackManager are asked to finish before this one is
        // pushed onto it.
        if (mStackManager.getActivityCount() > 0) {
            mStackManager.finishAllActivities();
        }
        mStackManager.pushActivity(this);
        initView();
    }

    private void initView(){
        findViewById(R.id.label_center).setOnClickListener(this);
        mConfirm =(Button)findViewById(R.id.confirm);
        mConfirm.setOnClickListener(this);
        mEtUserName = (EditText)findViewById(R.id.et_username);
        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped because PhoneNumberWatcher inserts them, so "138 1234 5678"
                // counts as 11 and, with a non-empty name, enables confirm; the phone watcher
                // makes the same check from its side.
                if (s.length()>0 && mEtPhone.getText().toString().replaceAll(" ", "").length()==11) {
                    mConfirm.setEnabled(true);
                } else {
                    mConfirm.setEnabled(false);
                }
            }
        });
        // The name watcher above reads mEtPhone only when text changes, and by then this
        // assignment has run.
        mEtPhone = (EditText)findViewById(R.id.et_mobnumber);
        mEtPhone.addTextChangedListener(new PhoneNumberWatcher());
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.label_center:
                Utility.hideSoftInput(this,mConfirm);
                mStackManager.popActivity(this);
                break;
            case R.id.confirm:
                // Network is checked here with a dialog and again in checkUser with a toast.
                if (!Utility.isNetworkAvailable(this)) {
                    DialogUtils.showNoNetworkDialog(this);
                    break;
                }

                // The name is trimmed, while the phone loses every space, undoing the grouping
                // PhoneNumberWatcher adds.
                mUserName = mEtUserName.getText().toString().trim();

                mPhoneNum = mEtPhone.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(mUserName)) {
                    showToast(getString(R.string.login_input_usrname_error));
                    break;
                }
                // Only the length is checked here, not the characters themselves.
                if (mPhoneNum.length() != 11) {
                    showToast(R.string.user_mobile_illegal);
                    break;
                }
                Utility.hideSoftInput(this,mConfirm);
                checkUser(mUserName,mPhoneNum);
                break;
        }
    }

    /**
     * Sends the recovery request; the loading indicator shown here is hidden by mHandler on any
     * reply message.
     */
    private void checkUser(String name,String phone){
        if(!Utility.isNetworkAvailable(this)){
            showToast(R.string.network_not_connected);
            return ;
        }
        showLoadingProgress();
        String url = AppConfig.getInstance(NewForgetPwdActivity.this).getForgetPwdNewUrl();
        MobileBindRequest request = new MobileBindRequest(this,mHandler,url,name,phone);
        request.enqueue();
    }

    /**
     * Receives the request's result and hides the progress indicator on every message first. The
     * what value then picks one of three branches: open RegisterMobileCheckSmsActivity with flag
     * "forget" plus the captured mobile and nickname, toast the message text, or show it in an
     * alert dialog. Any other what value only hides the progress.
     */
    private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            hideLoadingProgress();
            switch (msg.what){
                case 108:
                    Intent intent = new Intent(NewForgetPwdActivity.this,RegisterMobileCheckSmsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("flag","forget");
                    intent.putExtra("mobile",mPhoneNum);
                    intent.putExtra("nickname",mUserName);
                    startActivity(intent);
                    break;
                case 2:
                    // Text is shown only when the reply carries an object; otherwise the branch
                    // does nothing beyond hiding the progress.
                    if(msg.obj!=null){
                        showToast(msg.obj.toString());
                    }
                    break;
                case 109:
                    if(msg.obj!=null){
                        DialogUtils.showAlertDialog(NewForgetPwdActivity.this, "温馨提示", msg.obj.toString(), "确定");
                    }
                    break;
            }
        }

    };

    /**
     * True only when Utility.isFullMatchThree accepts the string and getLen gives 4 to 16
     * inclusive; a 3-character name that passes the pattern still yields false.
     */
    protected boolean checkUserNameLegal(String data){
        if(Utility.isFullMatchThree(data)){
            int len = getLen(data);
            if(len<4||len>16){
                return false;
            }
            return true;
        }else{
            return false;
        }
    }
    /**
     * Both branches add 1, so the result equals the number of chars; a name of five CJK characters
     * gives 5, the same as a five-letter Latin name.
     */
    private int getLen(String str){
        int value = 0;
        String temp;
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]+");
        int n = str.length();
        for(int i=0;i<n;i++){
            temp = String.valueOf(str.charAt(i));
            if(p.matcher(temp).matches()){
                value += 1;
            }else{
                value += 1;
            }
        }
        return value;
    }

    /**
     * Regroups the phone field as the user types, putting spaces after the third and seventh
     * digits, shifting the cursor past added spaces, capping the digits at R.integer.max_phonenum
     * and updating the confirm button. beforeTextChanged records the old length and space count,
     * and onTextChanged copies the new text into buffer and decides whether to reformat.
     * afterTextChanged then rewrites the field.
     */
    class PhoneNumberWatcher implements TextWatcher {
        private char[] chars;
        private int oldSize = 0, newSize = 0;//前一次的长度，当前长度
        private boolean isChanged = false;
        private int selEndIndex = 0;
        private StringBuffer buffer = new StringBuffer();
        private int numDiff = 0;//老的空格数

        public PhoneNumberWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Buffer is emptied on each change so it holds only the text appended by the matching
            // onTextChanged call.
            oldSize = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            numDiff = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    numDiff++;
                }
            }

        }

        //s该对象都包含了数字和空格
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            newSize = s.length();
            buffer.append(s.toString());
            // The flag turns off if it was already on. The setText in afterTextChanged fires this
            // watcher again while isChanged is still true, so that nested pass clears it and skips
            // reformatting, which stops endless recursion. Lengths of 3 or less are never
            // reformatted.
            if (newSize != oldSize && newSize > 3 && !isChanged) {
                isChanged = true;
            } else {
                isChanged = false;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isChanged) {
                // The cursor is read before the field is rewritten, since setText moves it.
                selEndIndex = mEtPhone.getSelectionEnd();
                int index = 0;
                //去掉以前的空格
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                int numDiff1 = 0;
                // Buffer grows as spaces go in, so the loop reaches index 8 after the first
                // insert: "13812345678" becomes "138 12345678" at i=3, then "138 1234 5678" at
                // i=8, with numDiff1 = 2. Four digits "1381" give "138 1".
                for(int i=0;i<buffer.length();i++){
                	if(i==3||i==8){
                		buffer.insert(i, ' ');
                		numDiff1++;
                	}
                }
                //如果新的空格数大于老的空格数，则说明空格增加了，光标往后移动增加的空格数。
                if(numDiff1>numDiff){
                	selEndIndex += (numDiff1-numDiff);
                }
                chars = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), chars, 0);
                String str = buffer.toString();

                int maxLen = getResources().getInteger(R.integer.max_phonenum);
                // Excess digits are cut at maxLen plus the spaces just inserted, then trimmed.
                // With maxLen 11 and 12 digits, "138 1234 56789" (14 chars) is cut to 13 chars,
                // "138 1234 5678".
                if (str.replace(" ", "").length() > maxLen) {
                    str = str.substring(0, maxLen + numDiff1).trim();
                }
                // Same rule as the name watcher, but it runs only on passes that reformat.
                if(str.replace(" ", "").length() == 11 && mEtUserName.getText().length()>0){
                    mConfirm.setEnabled(true);
                } else {
                    mConfirm.setEnabled(false);
                }
                // The clamp keeps setSelection within the new text, for example after truncation
                // shortens it.
                if (selEndIndex > str.length()) {
                    selEndIndex = str.length();
                } else if (selEndIndex < 0) {
                    selEndIndex = 0;
                }
                mEtPhone.setText(str);
                Selection.setSelection(mEtPhone.getText(), selEndIndex);
                // Reset after setText so the next user edit starts from a clear flag; the nested
                // watcher pass has already run by here.
                isChanged = false;
            }
        }
    }
}
