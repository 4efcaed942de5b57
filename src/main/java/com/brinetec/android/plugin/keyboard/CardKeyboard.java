/*
 * Shows a bottom-anchored popup where the user types a card verification code on a shuffled digit
 * pad and picks a card expiry month and year, then hands the two-digit year, two-digit month and
 * code to a CardInputListener. showKeyboard keeps one popup in a static field, and dismiss clears
 * that field, so a later call builds a fresh popup. The constructor runs initViews, which lays out
 * the digit keys in random order and wires the delete, cancel and confirm keys. It also chooses
 * the expiry input by API level: two spinners below 11, otherwise a text field that opens
 * ExpiryDatePickerDialog. The spinner and dialog handlers write yearValue and monthValue, which
 * the confirm handler validates and passes on.
 */
package com.brinetec.android.plugin.keyboard;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.brinetec.android.plugin.util.ResourceHelper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

@SuppressLint({"ViewConstructor"})
public class CardKeyboard extends PopupWindow
{
    public static final int UNSET = -1;
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;
    // The popup currently shown; it is replaced when showKeyboard is called from a different
    // activity and is cleared by dismiss.
    private static CardKeyboard instance;
    private View contentView;
    private BrinetecPluginLoadingActivity activity;

    // Most digits the key handler appends; a press that would go past it is ignored.
    private int maxLength = 0;
    // Fewest characters, after trimming, that the confirm key accepts as a code.
    private int cvnLength = 0;
    private CardInputListener listener;
    private LinearLayout editLayout;
    private LinearLayout validityLayout;
    private EditText passwordField;
    private TextView validityText;
    private Button confirmButton;
    // Set when confirm rejected a short code and painted the code row red; the next digit press
    // restores the normal background and clears it.
    private boolean errorShown;
    private int orientation;

    private LinearLayout spinnerLayout;
    private Calendar calendar;
    private ExpiryDatePickerDialog datePickerDialog;
    // Two-digit year, e.g. "27" for 2027, written by the year spinner or the date dialog; set to
    // "" when the spinner reports no selection.
    private String yearValue;
    // Two-digit month from "01" to "12", written by the month spinner or the date dialog; set to
    // "" when the spinner reports no selection.
    private String monthValue;
    // Spinner labels, filled only below API 11. They hold the current year and the next 20, the
    // current year's months from the present month to 12, and all 12 months for later years.
    private List<String> yearItems = new ArrayList<String>();
    private List<String> otherYearMonthItems = new ArrayList<String>();
    private List<String> currentYearMonthItems = new ArrayList<String>();

    // If a keypad is already open for the same activity it is returned as is. All arguments,
    // including the new listener, are then ignored, and the freshly inflated layout goes unused.
    public static CardKeyboard showKeyboard(BrinetecPluginLoadingActivity activity, View parent,
                                            int cvnLength, int maxLength, String merId, int orientation, CardInputListener listener)
    {
        // The portrait layout is used only for SCREEN_ORIENTATION_PORTRAIT; every other value gets
        // the landscape layout.
        View layout;
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            layout = ResourceHelper.inflateLayout(activity, "brinetec_plugin_credit_keyboard");
        else
            layout = ResourceHelper.inflateLayout(activity, "brinetec_plugin_credit_keyboard_land");
        // A popup left over from another activity is dropped, so the new one binds to the calling
        // activity's views.
        if (instance != null && instance.activity != activity)
            instance = null;
        if (instance == null)
        {
            // UNSET (-1) is the same value as Android's MATCH_PARENT, so the popup fills the
            // parent window in both directions; focusable is false.
            instance = new CardKeyboard(activity, layout, UNSET, UNSET, false, cvnLength, maxLength, merId, orientation, listener);
            instance.setBackgroundDrawable(new BitmapDrawable());
            instance.update();
            instance.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Anchored to the bottom edge of the parent's window with no offset.
            instance.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            instance.setListener(listener);
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    private CardKeyboard(BrinetecPluginLoadingActivity activity, View contentView, int width, int height,
                         boolean focusable, int cvnLength, int maxLength, String merId, int orientation, CardInputListener listener)
    {
        super(contentView, width, height, focusable);

        this.activity = activity;
        this.contentView = contentView;
        this.orientation = orientation;
        this.maxLength = maxLength;
        this.cvnLength = cvnLength;
        this.listener = listener;

        // Runs last because every view lookup inside it needs both contentView and activity
        // already assigned.
        initViews();
    }

    // Shared by all ten digit keys; the digit appended is the key's current label, not its
    // position in the layout.
    private OnClickListener digitClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (errorShown)
            {
                int style = ResourceHelper.getDrawableId(activity, "brinetec_plugin_editbg");
                editLayout.setBackgroundResource(style);
                errorShown = false;
            }

            Button button = (Button) view;
            view.setPressed(true);
            CharSequence text = passwordField.getText();
            boolean flag = TextUtils.isEmpty(text);
            // Example with maxLength 3: "12" becomes "123", and a fourth press is ignored. An
            // empty field always takes the digit, even when maxLength is 0.
            if ((flag) || (text.length() < maxLength))
            {
                CharSequence newtext = appendText(button.getText());
                passwordField.setText(newtext);
            }

        }
    };

    private void initViews()
    {
        // Digit keys are wired before passwordField is looked up; this works because their
        // handlers read passwordField only when a key is pressed.
        initDigitKeys();

        int m1 = ResourceHelper.getId(activity, "brinetec_keyboard_editText");
        int m2 = ResourceHelper.getId(activity, "brinetec_ckb_vailbg");

        editLayout = (LinearLayout) contentView.findViewById(m1);
        validityLayout = (LinearLayout) contentView.findViewById(m2);

        int m3 = ResourceHelper.getId(activity, "brinetec_keyborad_cancel");
        // The cancel key is wired only when its id lookup returns non-zero, so a layout without
        // that key still loads.
        if (m3 != 0)
        {
            contentView.findViewById(m3).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });
        }

        spinnerLayout = (LinearLayout) contentView.findViewById(ResourceHelper.getId(activity, "brinetec_plugin_ckb_spinnerlayout"));
        validityText = (TextView) contentView.findViewById(ResourceHelper.getId(activity, "brinetec_ckb_vail"));
        // Build.VERSION.SDK holds the API level as a string; below 11, two spinners replace the
        // date dialog.
        if (Integer.valueOf(Build.VERSION.SDK) < 11)
        {// SDK低于11时用下拉菜单选择有效期
            spinnerLayout.setVisibility(View.VISIBLE);
            validityText.setVisibility(View.GONE);

            final Spinner monthSpinner = (Spinner) contentView.findViewById(ResourceHelper.getId(activity, "brinetec_cqpAuth_month_edit"));
            final Spinner yearSpinner = (Spinner) contentView.findViewById(ResourceHelper.getId(activity, "brinetec_cqpAuth_year_edit"));
            calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so 1 is added to get a value from 1 to 12.
            int month = this.calendar.get(Calendar.MONTH) + 1;
            int year = this.calendar.get(Calendar.YEAR);
            // Gives 21 entries, e.g. 2025 through 2045 when the current year is 2025.
            for (int yearNode = year; yearNode <= year + 20; yearNode++)
            {
                yearItems.add(" " + yearNode + "年");
            }
            // Example in October: the current-year list holds only 10, 11 and 12, so a past month
            // can't be picked for this year.
            for (int monthNode = month; monthNode <= 12; monthNode++)
            {
                currentYearMonthItems.add(" " + monthNode + "月");
            }
            for (int monthNode = 1; monthNode <= 12; monthNode++)
            {
                otherYearMonthItems.add(" " + monthNode + "月");
            }

            final ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, yearItems);
            yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            yearSpinner.setAdapter(yearAdapter);
            yearSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
            {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Example: " 2031年" loses its suffix and space to become "2031", and
                    // substring(2) then keeps "31".
                    yearValue = yearAdapter.getItem(position).replace("年", "").replace(" ", "").substring(2);
                    Log.d("spinner", "年份选则：" + yearValue);

                    // 当用户选择了当前年份的时候,为monthSpinner添加当前年份的月份
                    if (position == 0)
                    {
                        // A new adapter and listener are attached on every year change, so the
                        // month list and monthValue follow the chosen year.
                        final ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, currentYearMonthItems);
                        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        monthSpinner.setAdapter(monthAdapter);
                        monthSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
                        {
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                            {
                                // Example: " 3月" becomes "3" and is padded to "03"; "11" is left
                                // as is.
                                monthValue = monthAdapter.getItem(position).replace("月", "").replace(" ", "");
                                if (Integer.valueOf(monthValue) < 10)
                                {
                                    monthValue = "0" + monthValue;
                                }
                                Log.d("spinner", "当前月份选则：" + monthValue);
                            }

                            public void onNothingSelected(AdapterView<?> parent)
                            {
                                // "" is the value the confirm handler treats as no selection.
                                monthValue = "";
                            }
                        });
                    }
                    else
                    {// 否则则添加其他年份的月份
                        final ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, otherYearMonthItems);
                        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        monthSpinner.setAdapter(monthAdapter);
                        monthSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
                        {
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                            {
                                monthValue = monthAdapter.getItem(position).replace("月", "").replace(" ", "");
                                if (Integer.valueOf(monthValue) < 10)
                                {
                                    monthValue = "0" + monthValue;
                                }
                                Log.d("spinner", "当前月份选则：" + monthValue);
                            }

                            public void onNothingSelected(AdapterView<?> parent)
                            {
                                monthValue = "";

                            }
                        });
                    }
                }

                public void onNothingSelected(AdapterView<?> parent)
                {
                    yearValue = "";
                }
            });
        }
        else
        {// Api Level >= 11
            spinnerLayout.setVisibility(View.GONE);
            validityText.setVisibility(View.VISIBLE);

            // Expiry is judged by month, not by day: only an earlier year, or an earlier month of
            // the current year, is rejected. A rejected date leaves the earlier text and values
            // unchanged.
            OnDateSetListener dataListener = new OnDateSetListener()
            {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                {
                    Calendar selectDate = Calendar.getInstance();

                    if (year < selectDate.get(Calendar.YEAR))
                    {
                        Toast.makeText(activity, "信用卡有效期过期，请重新选择", Toast.LENGTH_LONG).show();
                    }
                    else if ((year == selectDate.get(Calendar.YEAR)) && (monthOfYear < selectDate.get(Calendar.MONTH)))
                    {
                        Toast.makeText(activity, "信用卡有效期过期，请重新选择", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // calendar is always assigned by the click handler before it opens the
                        // dialog, so it is set here; it is reused to store the chosen date.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);// DatePicker中0表示一月
                        calendar.set(Calendar.DATE, dayOfMonth);
                        // Example: year 2027 with monthOfYear 5 shows "6月 / 2027年" and stores
                        // monthValue "06" and yearValue "27".
                        String dfString = (calendar.get(Calendar.MONTH) + 1) + "月" + " / " + calendar.get(Calendar.YEAR) + "年"; // 新的日期展示格式

                        validityText.setText(dfString);
                        monthValue = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                        if (Integer.valueOf(monthValue) < 10)
                        {
                            monthValue = "0" + monthValue;
                        }

                        yearValue = String.valueOf(calendar.get(Calendar.YEAR)).substring(2);
                    }
                }
            };

            validityText.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opening the picker clears any red error background that confirm set on the
                    // expiry row.
                    int style = ResourceHelper.getDrawableId(activity, "brinetec_plugin_editbg");
                    validityLayout.setBackgroundResource(style);

                    // A fresh Calendar opens the dialog on today's date.
                    calendar = Calendar.getInstance();
                    datePickerDialog = new ExpiryDatePickerDialog(activity,
                            ResourceHelper.getResourceId(activity, "brinetec_datepPickDialog", "style"),
                            dataListener, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DATE));
                    datePickerDialog.show();
                    datePickerDialog.setCanceledOnTouchOutside(false);
                    // The dialog is resized after show() to 85% of the display width, e.g. 918 px
                    // on a screen 1080 px wide.
                    Display d = activity.getWindowManager().getDefaultDisplay();
                    LayoutParams p = datePickerDialog.getWindow().getAttributes();
                    p.height = LayoutParams.WRAP_CONTENT;
                    p.width = (int) (d.getWidth() * 0.85);
                    datePickerDialog.getWindow().setAttributes(p);

                }
            });
        }

        passwordField = ((EditText) findViewByName("brinetec_keyboard_password"));
        passwordField.setTextColor(Color.BLACK);
        passwordField.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                passwordField.setHint("");
            }
        });
        confirmButton = ((Button) findViewByName("brinetec_confirm_keyboard"));
        confirmButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // Checks run in order, expiry first and code length second; the first failure
                // shows a toast and leaves the popup open. On API 11 and above, expiry counts as
                // missing while validityText is empty, which lasts until a valid date is chosen.
                if (("".equals(validityText.getText().toString())) && (Integer.valueOf(Build.VERSION.SDK) >= 11))
                {
                    int style = ResourceHelper.getDrawableId(activity, "brinetec_keyboard_red_bg");
                    validityLayout.setBackgroundResource(style);

                    Toast.makeText(activity, "请点击输入有效期", Toast.LENGTH_LONG).show();
                }
                else if ((Integer.valueOf(Build.VERSION.SDK) < 11) && ("".equals(monthValue)) && ("".equals(yearValue)))
                {
                    int style = ResourceHelper.getDrawableId(activity, "brinetec_keyboard_red_bg");
                    validityLayout.setBackgroundResource(style);

                    Toast.makeText(activity, "请输入有效期", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Spaces at either end are trimmed before the length check and are not passed
                    // on.
                    String password = passwordField.getText().toString();
                    password = password.trim();
                    // Example with cvnLength 3: "12" fails and paints the code row red, while
                    // "123" passes.
                    if (password.length() < cvnLength)
                    {
                        showError("CVN位数不宜小于" + cvnLength + "位", "brinetec_keyboard_red_bg");
                        errorShown = true;
                    }
                    else
                    {
                        // Dismissing first also clears the shared instance, so a listener that
                        // calls showKeyboard gets a new popup.
                        dismiss();

                        if (listener != null)
                        {
                            // Arguments are the two-digit year, the two-digit month, then the
                            // code, e.g. ("27", "06", "123").
                            listener.onInputComplete(yearValue, monthValue, password);
                        }
                    }
                }
            }
        });
    }

    // The background changes only when the style name resolves to a positive id and the code row
    // exists; the toast is always shown.
    public void showError(String text, String style)
    {
        int id = ResourceHelper.getDrawableId(activity, style);
        if ((id > 0) && (editLayout != null))
            editLayout.setBackgroundResource(id);
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    private void initDigitKeys()
    {
        LinearLayout deleteButton = findViewByName("brinetec_digit_clear");
        deleteButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String str = passwordField.getText().toString();
                // Removes the last character; when one character or none is left, the field is
                // emptied.
                if ((str != null) && (str.length() > 1))
                {
                    str = str.substring(0, str.length() - 1);
                    passwordField.setText(str);
                }
                else
                {
                    passwordField.setText(null);
                }
            }
        });
        // Key brinetec_digit_i shows digits[i], so which digit sits where changes with every new
        // keypad.
        int[] digits = shuffledDigits();
        // Keys are looked up by the names brinetec_digit_0 to brinetec_digit_9, so the layout must
        // define all ten.
        for (int i = 0; i <= 9; i++)
        {
            Button button = findViewByName("brinetec_digit_" + i);
            button.setOnClickListener(digitClickListener);
            button.setText(String.valueOf(digits[i]));
        }
    }

    // Returns the field's live text as typed so far, untrimmed.
    public CharSequence getText()
    {
        return passwordField.getText();
    }

    // Clearing instance after the window closes makes the next showKeyboard call build a new popup
    // instead of returning this one.
    @Override
    public void dismiss()
    {
        super.dismiss();
        instance = null;
    }

    // Returns the current field text followed by the key label; the caller sets it on the field.
    private String appendText(CharSequence text)
    {
        CharSequence charsequence = passwordField.getText();
        return new StringBuilder(charsequence).append(text).toString();
    }

    // Draws the digits 0 to 9 without replacement using SecureRandom, so each digit appears
    // exactly once in a random order.
    private int[] shuffledDigits()
    {
        int digits[] = new int[10];
        int temp[] = new int[10];
        temp[0] = 0;
        temp[1] = 1;
        temp[2] = 2;
        temp[3] = 3;
        temp[4] = 4;
        temp[5] = 5;
        temp[6] = 6;
        temp[7] = 7;
        temp[8] = 8;
        temp[9] = 9;

        Random random = new SecureRandom();
        for (int i = 0; i < temp.length; i++)
        {
            // Only temp[0..9-i] still hold undrawn digits. Example: with i 0 and a draw of 3,
            // digits[0] is 3 and temp[3] takes the 9 from the last slot. The next draw, among
            // temp[0..8], can still yield 9 but never 3.
            int digitIndex = random.nextInt(temp.length - i);
            digits[i] = temp[digitIndex];
            temp[digitIndex] = temp[temp.length - 1 - i];
        }
        return digits;
    }

    // The generic return lets callers assign the result to the view type they expect; a wrong type
    // fails with ClassCastException at the assignment.
    private <T extends View> T findViewByName(String name)
    {
        return ResourceHelper.findView(contentView, activity, name);
    }

    public void setListener(CardInputListener listener)
    {
        this.listener = listener;
    }

    // Called once, after validation passes and the popup has been dismissed.
    public interface CardInputListener
    {
        public void onInputComplete(String year, String month, String cvn);
    }

}
