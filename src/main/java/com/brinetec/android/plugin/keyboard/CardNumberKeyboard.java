/*
 * Shows a full-screen numeric keypad for entering a card or ID style number, in either a portrait
 * or a landscape layout. Digit and X keys append to an internal string that is mirrored into an
 * EditText. Optionally a space is inserted after every four characters, and the length limits then
 * count characters without spaces. The OK key checks the minimum length, marks the field red and
 * shows a toast on failure, and otherwise passes the string to the listener. One static instance
 * per context is reused across show2 calls.
 */
package com.brinetec.android.plugin.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brinetec.android.plugin.util.ResourceHelper;

@SuppressLint("ViewConstructor")
public class CardNumberKeyboard extends PopupWindow {
	/**
	 * Cleared in dismiss and replaced when show2 receives a different context.
	 */
	private static CardNumberKeyboard currPw;
	private static int keyboardType; // 1 = portrait layout, otherwise landscape
	private CardInputListener listener;

	/**
	 * Stores every setting before initViews runs, because the click handlers read these fields.
	 */
	private CardNumberKeyboard(View contentView, int width, int height,
			boolean focusable, Context context, String hint, int minLen,
			int maxLen, String defaultInput, boolean okDisabled, boolean grouped) {
		super(contentView, width, height, focusable);

		this.context = context;
		this.rootView = contentView;
		this.minLength = minLen;
		this.maxLength = maxLen;
		this.initialValue = defaultInput;
		this.okDisabled = okDisabled;
		this.grouped = grouped;
		this.hint = hint;
		initViews();
	}

	/**
	 * If a keypad is already tracked for the same context, it is returned unchanged and the other
	 * arguments are ignored. The layout is still inflated, and keyboardType is still overwritten.
	 */
	public static CardNumberKeyboard show2(Context context, View parent,
			String hint, int minLen, int maxLen, String defaultInput,
			boolean okDisabled, boolean grouped, int type, CardInputListener listener) {
		keyboardType = type;
		// Type 1 selects the portrait layout. Any other value selects the landscape one.
		View mRootView = (keyboardType == 1 ? ResourceHelper.inflateLayout(context, "brinetec_plugin_hxkeyboard") : ResourceHelper.inflateLayout(context, "brinetec_plugin_hxkeyboard_land"));
		if (currPw != null && currPw.context != context) {
			currPw = null;
		}
		if (currPw == null) {
			currPw = new CardNumberKeyboard(mRootView, WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT, false, context, hint, minLen, maxLen, 
					defaultInput, okDisabled, grouped);
			currPw.setBackgroundDrawable(new BitmapDrawable());
			currPw.update();
			// Lets the window resize rather than being covered when a soft keyboard appears.
			currPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			currPw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			currPw.setListener(listener);
		}
		
		return currPw;
	}

	/**
	 * input is the source of truth. The EditText only displays it and is rewritten after each
	 * change.
	 */
	private void initViews() {
		inputField = findViewByName("brinetec_keyboard_password_hx");
		inputField.setHint(hint);
		inputField.setMovementMethod(ScrollingMovementMethod.getInstance());
		// With no initial value, input stays empty and the field shows the hint.
		if (initialValue != null) {
			inputField.setText(initialValue);
			inputField.setSelection(initialValue.length());
			input = initialValue;
		}
		
		View.OnClickListener digitClick = new View.OnClickListener() {
			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View v) {
				// The first key press after an error restores the normal field background.
				if (showingError && inputField != null) {
					int vid = ResourceHelper.getDrawableId(context, "brinetec_plugin_editbg");
					inputField.setBackgroundResource(vid);
					showingError = false;
				}
				Button btn = (Button) v;
				btn.setPressed(true);
				String digit = btn.getText().toString();
				int l1 = input.replace(" ", "").length();
				// In grouped mode maxLength counts digits only. With maxLength 8 in grouped mode,
				// "1234 5678" (9 characters) is full.
				if (grouped ? l1 < maxLength : input.length() < maxLength) {
					// in grouped mode a space is inserted before every fifth character
					if (!grouped || input.length() == 0
							|| ((input.length()+1) % 5 != 0))
						input += digit;
					else
						input += " " + digit;
					// The cursor is moved to the end so the newest digit stays visible.
					inputField.setText(input);
					inputField.setSelection(input.length());
				}
			}
		};
		// Keys brinetec_digit_0_hx to brinetec_digit_9_hx share one listener, which appends each
		// button's own text.
		for (int i = 0; i < 10; ++i)
			((Button) findViewByName("brinetec_digit_" + i + "_hx"))
					.setOnClickListener(digitClick);
		Button button_x = ((Button) findViewByName("brinetec_digit_x_hx"));
		button_x.setOnClickListener(digitClick);
		// When okDisabled is set, only the X key is disabled and restyled. The OK key is
		// unaffected.
		if (okDisabled) {
			button_x.setEnabled(false);
			button_x.setBackgroundResource(ResourceHelper.getDrawableId(context, "brinetec_btnenable"));
		}
		// 设置退格[←]的事件
		((LinearLayout) findViewByName("keyboard_back"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// In grouped mode, when the length is a multiple of five, two characters
						// are removed at once. Otherwise one character is removed.
						if (input.length() > 0) {
							if (grouped && input.length()%5 == 0)
								input = input.substring(0, input.length() - 2);
							else 
								input = input.substring(0, input.length() - 1);
							inputField.setText(input);
							inputField.setSelection(input.length());
						}
					}
				});

		((Button) findViewByName("brinetec_digit_ok_hx"))
				.setOnClickListener(new View.OnClickListener() { // 确定
							@Override
							public void onClick(View v) {
								// A minLength of 0 or less skips the check. In grouped mode the
								// count excludes spaces, so "1234 56" counts as 6.
								if (minLength > 0) {
									if (grouped) {
										int len = input.replace(" ", "").length();
										if (len < minLength) {
											String msg = "输入位数少于" + minLength
													+ "位数";
											showError(msg);
											return;
										}
									} else {
										if (input.length() < minLength) {
											String msg = "输入位数少于" + minLength
													+ "位数";
											showError(msg);
											return;
										}
									}
								}
								// The submitted value keeps its grouping spaces.
								listener.onSubmit(input);
								dismiss();
							}
						});
		
		((ImageButton)findViewByName("keyboard_invisable")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// currPw is cleared after the window closes, so the next show2 builds a new keypad.
		currPw = null;
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T findViewByName(String name) {
		return (T) ResourceHelper.findView(rootView, context, name);
	}

	private void showError(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

		int vid = ResourceHelper.getDrawableId(context, "brinetec_keyboard_red_bg");
		// The red background is applied only when the drawable resource resolves to a positive id.
		if (vid > 0 && inputField != null)
			inputField.setBackgroundResource(vid);

		showingError = true;
	}

	public void setListener(CardInputListener listener) {
		this.listener = listener;
	}

	public interface CardInputListener {
		void onSubmit(String value);
	}

	private EditText inputField;
	private Context context;
	private View rootView;
	/**
	 * Starts empty rather than null, so length checks in the key handlers work before any input.
	 */
	private String input = "";
	private int minLength;
	private int maxLength;
	private String initialValue;
	/**
	 * Set by showError and cleared by the next digit press.
	 */
	private boolean showingError;
	private boolean okDisabled;
	private boolean grouped;
	private String hint;
	
}
