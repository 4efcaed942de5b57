/*
 * Shows a full-screen password keypad whose ten digit keys are labelled from a fresh random
 * permutation each time it is built, so key positions do not reveal digits. Key presses append to
 * an EditText up to maxLength, and clear removes the last character. OK either marks the field red
 * with a toast when the password is shorter than minLength, or dismisses and passes the text to
 * the listener. A static instance is reused while the context stays the same. On three device
 * models in portrait, the keyboard layout gets a bottom margin.
 */
package com.brinetec.android.plugin.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinetec.android.plugin.util.DeviceHelper;
import com.brinetec.android.plugin.util.ResourceHelper;

import java.util.Random;

@SuppressLint("ViewConstructor")
public class PasswordKeyboard extends PopupWindow {
	/**
	 * Cleared in dismiss and replaced when show3 receives another context.
	 */
	private static PasswordKeyboard currPw = null;
	private PasswordInputListener listener;
	private int maxLength = 0;
	private int minLength = 0;
	/**
	 * Set when OK rejects a short password and cleared on the next digit press.
	 */
	private boolean errorShown;
	private LinearLayout keyboardLayout ;
	private PasswordKeyboard(View contentView, int width, int height,
			boolean focusable, Context context,
			int minPasswordLength,
			int maxPasswordLength, int orientation) {
		super(contentView, width, height, focusable);

		this.context = context;
		this.rootView = contentView;
		this.minLength = minPasswordLength;
		this.maxLength = maxPasswordLength;
		this.orientation = orientation;
		initViews();
	}

	/**
	 * Returns the tracked instance if one exists for the same context. In that case the lengths,
	 * orientation and listener passed here are ignored.
	 */
	public static PasswordKeyboard show3(Context context, View parent,
			int minPasswordLength,
			int maxPasswordLength, int orientation, PasswordInputListener listener) {
		// Orientation 1 selects the portrait layout. Any other value selects the landscape one.
		View mRootView = (orientation == 1?ResourceHelper.inflateLayout(context, "brinetec_plugin_keyboard"):ResourceHelper.inflateLayout(context, "brinetec_plugin_keyboard_land"));
		if (currPw != null && currPw.context != context) {
			currPw = null;
		}
		if (currPw == null) {
			currPw = new PasswordKeyboard(mRootView,
					WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT, false, context,
					minPasswordLength,
					maxPasswordLength, orientation);
			currPw.setBackgroundDrawable(new BitmapDrawable());
			currPw.update();
			currPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			currPw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			currPw.setListener(listener);
		}
		
		return currPw;
	}

	private void initViews() {

		// on these models the portrait keyboard is lifted by a bottom margin
		if( android.os.Build.MODEL.equalsIgnoreCase("HTC D826t")&& orientation == 1 ){
			// The margin equals the navigation bar height that DeviceHelper reports for this
			// context.
			int height = DeviceHelper.getNavigationBarHeight(context);
			RelativeLayout layout = (RelativeLayout) findViewByName("brinetec_keyboardLayout");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			params.bottomMargin = height;
			Log.d("hx", "heght" +  height);
			layout.setLayoutParams(params);
		}
		if( android.os.Build.MODEL.equalsIgnoreCase("ALE-UL00")&& orientation == 1 ){
			int height = DeviceHelper.getNavigationBarHeight(context);
			RelativeLayout layout = (RelativeLayout) findViewByName("brinetec_keyboardLayout");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			params.bottomMargin = height;
			Log.d("hx", "heght" +  height);
			layout.setLayoutParams(params);
		}
		if( android.os.Build.MODEL.equalsIgnoreCase("PLK-AL10")&& orientation == 1 ){
			int height = DeviceHelper.getNavigationBarHeight(context);
			RelativeLayout layout = (RelativeLayout) findViewByName("brinetec_keyboardLayout");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			params.bottomMargin = height;
			Log.d("hx", "heght" +  height);
			layout.setLayoutParams(params);
		}
		
		findViewByName("brinetec_digitBodyLayout").setVisibility(View.VISIBLE);
		final EditText passwordField = (EditText) findViewByName("brinetec_keyboard_password");
		passwordField.setTextColor(Color.BLACK);
		passwordField.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the field clears its hint.
				passwordField.setHint("");
				
			}
		});
		// Key brinetec_digit_i shows seq[i], so each digit sits in a different place every time the
		// keypad is built.
		int[] seq = shuffledDigits(10);
		
		// Button i gets both its label and its click value from seq[i]. The listener appends the
		// button's current text, not i.
		for (int i=0; i<seq.length; i++) {
			Button digitBtn = (Button) findViewByName("brinetec_digit_" + i);
			digitBtn.setText(String.valueOf(seq[i]));
			digitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first key press after a rejected submit restores the normal background.
					if (errorShown) {
						int vid = ResourceHelper.getDrawableId(context, "brinetec_plugin_editbg");
						passwordField.setBackgroundResource(vid);
						errorShown = false;
					}
					Button btn = (Button) v;
					btn.setPressed(true);
					String originDigit = passwordField.getText().toString();
					// An empty field always accepts the first digit, even when maxLength is 0.
					if (TextUtils.isEmpty(originDigit) || originDigit.length() < maxLength) {
						String digit = btn.getText().toString();
						passwordField.setText(originDigit + digit);
					}
				}
			});
		}
		
		LinearLayout clearButton = (LinearLayout) findViewByName("brinetec_digit_clear");
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String originDigit = passwordField.getText().toString();
				String digit = null;
				// With one character left, digit stays null and setText(null) empties the field.
				// An already empty field stays empty.
				if (originDigit != null && originDigit.length() > 1)
					digit = originDigit.substring(0, originDigit.length() - 1);
				passwordField.setText(digit);
			}
		});
		
		Button cancelBtn = (Button) findViewByName("brinetec_keyborad_cancel");
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		Button okButton = (Button) findViewByName("brinetec_confirm_keyboard");
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String password = passwordField.getText().toString();
				// Shorter passwords are rejected. The keypad stays open with a red background and
				// a toast naming minLength.
				if (password.length() < minLength  ) {
					String tipmsg = "密码位数不宜小于" + minLength + "位";
					int vid = ResourceHelper.getDrawableId(context, "brinetec_keyboard_red_bg");
					if (vid>0&&passwordField!=null)
						passwordField.setBackgroundResource(vid);

					Toast.makeText(context, tipmsg, Toast.LENGTH_LONG).show();
					errorShown = true;
				} else {
					
					// The keypad is dismissed, and currPw cleared, before the listener runs. The
					// listener call is skipped when none is set.
					dismiss();
					if (listener != null)
						listener.onSubmit(password);
				}
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		currPw = null;
	}

	/**
	 * 产生 0 到 x-1 的随机排列
	 * 
	 * @param x
	 *            数列长度
	 * @return 打乱后的数列
	 */
	private int[] shuffledDigits(int x) {
		// retOrigin is the pool of unpicked values. Slots 0 to n of it always hold exactly the
		// values not yet placed in ret.
		int[] ret = new int[x];
		int[] retOrigin = new int[x];
		for (int i=0; i<x; i++)	retOrigin[i] = i;

		Random rnd = new Random();
		
		for (int i=0; i<x; i++) {
			int n = x-i-1;
			// For x = 3, picking j = 1 takes 1 and moves 2 into slot 1, leaving pool [0, 2].
			// Picking j = 0 then takes 0, and the last step takes 2, giving [1, 0, 2].
			int j = rnd.nextInt(n+1); // [0, n]
			ret[i] = retOrigin[j];
			// The picked slot is filled with the last pool entry, so each value can be drawn only
			// once.
			retOrigin[j] = retOrigin[n];
		}

		return ret;
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T findViewByName(String name) {
		return (T) ResourceHelper.findView(rootView, context, name);
	}

	public void setListener(PasswordInputListener listener) {
		this.listener = listener;
	}

	public interface PasswordInputListener {
		void onSubmit(String password);
	}

	private Context context;
	private View rootView;
	/**
	 * 1 selects the portrait layout and enables the model-specific bottom margin.
	 */
	private int orientation;

}
