/*
 * A DatePickerDialog for a card's expiry month and year. It sets a fixed title, keeps the
 * activity's soft keyboard hidden, and uses reflection to hide the picker's day column so only
 * month and year show. On API 21 and later, the day spinner is found inside the picker's mDelegate
 * object; on older levels, fields named mDayPicker or mDaySpinner on the picker itself are hidden.
 * The dialog still reports a full date to the caller's OnDateSetListener.
 */
package com.brinetec.android.plugin.keyboard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

class ExpiryDatePickerDialog extends DatePickerDialog
{

    @SuppressWarnings("deprecation")
    public ExpiryDatePickerDialog(Activity context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth)
    {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);

        this.setTitle("设置有效期");
        // Applies to the owning activity's window, not to the dialog's own window.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        DatePicker picker = this.getDatePicker();
        try
        {
            // From API 21 the day field is looked up inside the object held in mDelegate, one
            // level below the picker.
            if (Integer.valueOf(Build.VERSION.SDK) >= 21)
            {
                Field[] pf = picker.getClass().getDeclaredFields();
                for (Field f : pf)
                {
                    if (f.getName().equals("mDelegate"))
                    {
                        f.setAccessible(true);
                        Object obj = new Object();
                        obj = f.get(picker);
                        pf = obj.getClass().getDeclaredFields();
                        for (Field f_ : pf)
                        {
                            if (f_.getName().equals("mDaySpinner"))
                            {
                                f_.setAccessible(true);
                                Object dayPicker = new Object();
                                dayPicker = f_.get(obj);
                                ((View) dayPicker).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            else
            {
                Field[] datePickerfFields = picker.getClass().getDeclaredFields();
                // 循环控件若有mDayPicker 和mDaySpinner 全隐藏
                for (Field w : datePickerfFields)
                {
                    Log.d("hx", "时间选择器" + w.getName());
                    // Either name is hidden if it is present; fields with any other name are left
                    // alone.
                    if (w.getName().equals("mDayPicker") || w.getName().equals("mDaySpinner"))
                    {
                        w.setAccessible(true);
                        Object dayPicker = new Object();
                        dayPicker = w.get(picker);
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (SecurityException mE)
        {
            Log.d("ERROR", mE.getMessage());
        }
        catch (IllegalArgumentException mE)
        {
            Log.d("ERROR", mE.getMessage());
        }
        catch (IllegalAccessException mE)
        {
            Log.d("ERROR", mE.getMessage());
        }

        Calendar.getInstance().set(year, monthOfYear, dayOfMonth);

    }

    /**
     * The base handler may retitle the dialog after each change, so the fixed title is set again
     * once it has run.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day)
    {
        super.onDateChanged(view, year, month, day);
        this.setTitle("设置有效期");
    }

}
