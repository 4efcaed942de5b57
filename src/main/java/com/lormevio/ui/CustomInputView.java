/*
 * A comment box with a character cap: after inflation it finds its EditText, submit Button, status
 * view and pen icon among its children and wires them together. A TextWatcher saves the old text
 * in beforeTextChanged when an edit would pass the cap. In afterTextChanged it then puts that text
 * back and shows a toast. Otherwise it enables the button and hides the pen when there is text,
 * and does the reverse when the text is empty. Focus changes mark the status view as selected, and
 * both focus changes and button clicks go to optional listeners. The child fields are null until
 * onFinishInflate runs.
 */
package com.lormevio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wccp.hzdlt.R;

public class CustomInputView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    EditText sInputView;
    ImageView sInputPen;
    View sInputStatus;
    Button sButton;
    OnButtonClickListener sButtonClickListener;
    OnInputFocusChangeListener sInputFocusChangeListener;

    /**
     * The watcher reads this on every edit, so a change made by setMaxTextCount applies from the
     * next edit.
     */
    private int sMaxTextCount = MAX_TEXT_COUNT;
    private static final int MAX_TEXT_COUNT = 500;

    @SuppressLint("NewApi")
    public CustomInputView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomInputView(Context context) {
        super(context);
    }

    /**
     * Children from XML exist only once inflation has finished, which is why the lookups and
     * listener wiring happen here rather than in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sInputView = (EditText) findViewById(R.id.input);
        sButton = (Button) findViewById(R.id.submit);
        sInputStatus = findViewById(R.id.inputstatus);
        sInputPen = (ImageView) findViewById(R.id.inputpen);
        sInputView.setOnFocusChangeListener(this);
        sInputView.addTextChangedListener(new TextWatcher() {

            // State carried from beforeTextChanged to afterTextChanged of the same edit.
            String lasttext = "";
            int lastsize = 0;
            boolean exceeded = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // after - count is the net growth of the edit, so deletions and same-length
                // replacements are never checked.
                if (after - count > 0) { // 可能会添加
                    if (!TextUtils.isEmpty(s)) {
                        lastsize = s.length();
                    } else {
                        lastsize = 0;
                    }
                    // Example: 498 chars with a cap of 500, inserting 5 gives 5 + 0 + 498 = 503 >
                    // 500, so the 498-char text is kept for restoring.
                    if (after - count + lastsize > sMaxTextCount) { // 会被增加，提示
                        exceeded = true;
                        lasttext = s.toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restoring with setText fires this watcher again. The flag is cleared first so
                // that nested pass shrinks the text, sees exceeded false and takes the non-empty
                // branch.
                if (exceeded) {
                    exceeded = false;
                    sInputView.setText(lasttext);
                    // Puts the caret after the restored text, not where setText leaves it.
                    sInputView.setSelection(lasttext.length());
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "评论最多" + sMaxTextCount + "字", Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.isEmpty(s.toString())) {
                    sButton.setEnabled(false);
                    sInputPen.setVisibility(View.VISIBLE);
                } else {
                    sButton.setEnabled(true);
                    if (sInputPen.getVisibility() == View.VISIBLE) {
                        sInputPen.setVisibility(View.GONE);
                    }
                }
            }
        });
        sButton.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == sInputView) {
            sInputStatus.setSelected(hasFocus);
        }
        if (sInputFocusChangeListener != null) {
            sInputFocusChangeListener.onInputFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onClick(View v) {
        if (sButtonClickListener != null) {
            sButtonClickListener.onInputButtonClick(v);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        sButtonClickListener = listener;
    }

    public void setInputFocusChangeListener(OnInputFocusChangeListener listener) {
        sInputFocusChangeListener = listener;
    }


    public EditText getInputView() {
        return sInputView;
    }

    public Button getButton() {
        return sButton;
    }

    public String getText() {
        return sInputView.getText().toString();
    }

    public void setText(String str) {
        sInputView.setText(str);
    }

    public void setHint(String str) {
        sInputView.setHint(str);
    }

    /**
     * Text already longer than a new, smaller cap is not trimmed, but any edit that lengthens it
     * is reverted.
     */
    public void setMaxTextCount(int max) {
        sMaxTextCount = max;
    }

    public interface OnButtonClickListener {
        void onInputButtonClick(View view);
    }

    public interface OnInputFocusChangeListener {
        void onInputFocusChange(View view, boolean hasFocus);
    }
}
