/*
 * Lets the user bind an Alipay account. In replace mode it first shows the saved account
 * read-only. Intent extras set the mode (type), the action code sent to the server, the amount and
 * the account info, and the mode decides which views show and whether fields can be edited. In
 * bind mode the text watchers enable submit, and a tap checks the fields and starts
 * AlipayBindRequest, whose reply reaches mHandler. On success an animated state dialog appears,
 * and when its animation ends another message opens the transfer page. In replace mode, submit
 * reopens this activity in bind mode with the same extras.
 */
package com.lormevio.lottery;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.data.AlipayAccountInfo;
import com.lormevio.net.AlipayBindRequest;
import com.lormevio.ui.LoadingStateView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;

public class AlipayRelatedActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Page modes read from the "type" extra. TYPE_RELATED shows editable fields and TYPE_REPLACE
	 * shows the saved account read-only.
	 */
	public static final int TYPE_RELATED = 0;
	public static final int TYPE_REPLACE = 1;

	/**
	 * Action codes read from the "action" extra and passed unchanged to AlipayBindRequest. A
	 * replace page keeps its action when it reopens itself in bind mode.
	 */
	public static final int ACTION_RELATED = 1;
	public static final int ACTION_REPLACE = 2;

	private AlipayAccountInfo mAlipayAccountInfo;

	/**
	 * Amount from the "money" extra, 10 by default. This page only forwards it to the next page.
	 */
	private int money;
	private int type;

	private EditText edtAccount;
	private EditText edtRealName;
	private EditText edtNickName;

	private TextView mRelatedHint;

	private Button mSubmit;

	private int action;

	/**
	 * Handles request results and the delayed dialog message on the UI thread. Every message hides
	 * the loading progress first, including the 161 message that showStateDialog posts.
	 */
	private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingProgress();

			switch (msg.what) {
			// bind request finished
			case 159:
				// An arg1 of 0 means the bind succeeded. Any other value shows msg.obj, cast to
				// String, as the error text.
				if (msg.arg1 == 0) {
					showStateDialog(AlipayRelatedActivity.this, getString(R.string.alipay_related_success_hint));
				} else {
					DialogUtils.showTextDialog(AlipayRelatedActivity.this, "温馨提示", (String) msg.obj, "确定");
				}
				break;
			// request failed
			case 1:
			case 2:
				// A null obj shows nothing. An empty text or the literal text "null" falls back to
				// the generic request error.
				if (msg.obj != null) {
					if (TextUtils.isEmpty(msg.obj.toString()) || "null".equals(msg.obj.toString())) {
						showToast(getString(R.string.exception_request_data));
					} else {
						showToast(msg.obj.toString());
					}
				}
				break;
			// success animation of the state dialog finished
			case 161:
				// obj carries the state dialog, which is closed before the transfer page opens.
				if (msg.obj != null && msg.obj instanceof DialogInterface) {
					((DialogInterface) msg.obj).dismiss();
				}
				gotoAlipayTransferPage();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_alipay_related);
		mStackManager.addActivity(this);

		// The order matters: initViews branches on type, so the extras must be read first, and
		// setAlipayAccountInfo fills views that initViews looks up.
		dealIntent(getIntent());
		initViews();
		setAlipayAccountInfo();
	}

	private void dealIntent(Intent intent) {
		money = intent.getIntExtra("money", 10);
		type = intent.getIntExtra("type", TYPE_RELATED);
		action = intent.getIntExtra("action", ACTION_RELATED);
		mAlipayAccountInfo = intent.getParcelableExtra("AlipayAccountInfo");
	}

	private void initViews() {
		TextView labelCenter = (TextView) findViewById(R.id.label_center);
		labelCenter.setText(R.string.alipay_related_title);
		labelCenter.setOnClickListener(this);

		mRelatedHint = (TextView) findViewById(R.id.alipay_related_page_hint);
		edtAccount = (EditText) findViewById(R.id.alipay_related_account);
		edtRealName = (EditText) findViewById(R.id.alipay_related_realname);
		edtNickName = (EditText) findViewById(R.id.alipay_related_nickname);

		edtAccount.addTextChangedListener(new RelatedTextWatcher());
		edtRealName.addTextChangedListener(new RelatedTextWatcher());
		edtNickName.addTextChangedListener(new RelatedTextWatcher());

		// Any other type value leaves the help link and the field gravity as the layout defines
		// them.
		if (type == TYPE_RELATED) {
			findViewById(R.id.alipay_related_account_help).setVisibility(View.VISIBLE);
			findViewById(R.id.alipay_related_account_help).setOnClickListener(this);
		} else if (type == TYPE_REPLACE) {
			findViewById(R.id.alipay_related_account_help).setVisibility(View.GONE);
			findViewById(R.id.alipay_related_deail_hint).setVisibility(View.GONE);

			edtAccount.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			edtRealName.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			edtNickName.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		}

		mSubmit = (Button) findViewById(R.id.alipay_related_submit);
		mSubmit.setOnClickListener(this);
	}

	/**
	 * When there is no account info, nothing is filled and initPageType does not run, so the hint
	 * and the submit label stay as in the layout.
	 */
	private void setAlipayAccountInfo() {
		if (mAlipayAccountInfo == null) {
			showToast(R.string.try_again_later_hint);
		} else {
			initPageType();

			// Replace mode shows only the rows whose saved value is non-empty.
			if (type == TYPE_REPLACE) {
				String strAccount = mAlipayAccountInfo.getAlipayAccount();
				if (TextUtils.isEmpty(strAccount)) {
					findViewById(R.id.alipay_related_devider2).setVisibility(View.GONE);
					findViewById(R.id.alipay_related_account_rl).setVisibility(View.GONE);
				} else {
					findViewById(R.id.alipay_related_devider2).setVisibility(View.VISIBLE);
					findViewById(R.id.alipay_related_account_rl).setVisibility(View.VISIBLE);
					edtAccount.setText(strAccount);
				}

				// This check runs after the account check and sets devider2 again, so the real
				// name decides its final visibility. For example, an account with no real name
				// hides it.
				String strRealName = mAlipayAccountInfo.getAlipayRealName();
				if (!TextUtils.isEmpty(strRealName)) {
					findViewById(R.id.alipay_related_devider2).setVisibility(View.VISIBLE);
					findViewById(R.id.alipay_related_realname_rl).setVisibility(View.VISIBLE);
					edtRealName.setText(strRealName);
				} else {
					findViewById(R.id.alipay_related_devider2).setVisibility(View.GONE);
					findViewById(R.id.alipay_related_realname_rl).setVisibility(View.GONE);
				}

				String strNickName = mAlipayAccountInfo.getAlipayNickName();
				if (!TextUtils.isEmpty(strNickName)) {
					findViewById(R.id.alipay_related_devider3).setVisibility(View.VISIBLE);
					findViewById(R.id.alipay_related_nickname_rl).setVisibility(View.VISIBLE);
					edtNickName.setText(strNickName);
				} else {
					findViewById(R.id.alipay_related_devider3).setVisibility(View.GONE);
					findViewById(R.id.alipay_related_nickname_rl).setVisibility(View.GONE);
				}
			}
		}
	}

	private void initPageType() {
		if (type == TYPE_RELATED) {
			// Stays "***" when no real name is available.
			String decodeName = "***";
			if (mAlipayAccountInfo != null && !TextUtils.isEmpty(mAlipayAccountInfo.getUserRealName())) {
				String realName = mAlipayAccountInfo.getUserRealName();

				// mask the first character of the real name
				if (realName.startsWith("*")) {
					decodeName = realName;
				} else {
					// Only the first character is replaced, e.g. a three-character name "ABC"
					// becomes "*BC" and a one-character name becomes just "*".
					decodeName = "*" + realName.substring(1);
				}

			} else {
				showToast("真实姓名获取失败");
			}

			String strHint = String.format(getString(R.string.alipay_related_relate_hint), decodeName);
			Spannable sRelateHint = new SpannableString(strHint);

			// Styles the characters from index 10 up to 8 before the end of the formatted hint.
			// The text must be at least 18 characters long or setSpan throws.
			sRelateHint.setSpan(new TextAppearanceSpan(this, R.style.alipay_related_realname), 10, strHint.length() - 8,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			mRelatedHint.setText(sRelateHint);
			mSubmit.setText(R.string.related);
			// Stays disabled until RelatedTextWatcher sees an account plus a real name or a
			// nickname.
			mSubmit.setEnabled(false);
			edtAccount.requestFocus();

		} else if (type == TYPE_REPLACE) {
			mRelatedHint.setText(R.string.alipay_related_replace_hint);

			// The fields become read-only and greyed out; editing happens on the bind-mode page
			// that submit opens.
			Utility.setEditTextFocusable(edtAccount, false);
			edtAccount.setTextColor(getResources().getColor(R.color.drawmoney_edithint));
			Utility.setEditTextFocusable(edtRealName, false);
			edtRealName.setTextColor(getResources().getColor(R.color.drawmoney_edithint));
			Utility.setEditTextFocusable(edtNickName, false);
			edtNickName.setTextColor(getResources().getColor(R.color.drawmoney_edithint));
			mSubmit.setText(R.string.modify);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_center:
			onBackClick();
			break;

		case R.id.alipay_related_account_help:
			DialogUtils.showImageDialog(this, "如何查看支付宝账户", null, null, R.drawable.help_look_alipay_account);
			break;
		case R.id.alipay_related_submit:
			if (type == TYPE_RELATED) {
				// Spaces inside the account are removed as well, e.g. " 138 0013 " becomes
				// "1380013". The watcher only trims.
				String strAccount = edtAccount.getText().toString().trim().replace(" ", "");
				String strRealName = edtRealName.getText().toString().trim();
				String strNickName = edtNickName.getText().toString().trim();

				if (TextUtils.isEmpty(strAccount)) {
					showToast("支付宝账户(邮箱或手机号)不能为空");
				} else if (TextUtils.isEmpty(strRealName) && TextUtils.isEmpty(strNickName)) {
					showToast("姓名和昵称不能同时为空");
				} else {
					relatedAlipayAccount(strAccount, strRealName, strNickName, action);
				}
			} else if (type == TYPE_REPLACE) {
				// Opens a new instance of this activity in bind mode, and this page stays open
				// underneath. For example, a replace page opened with ACTION_REPLACE reopens in
				// bind mode and still binds with ACTION_REPLACE.
				gotoAlipayRelatedPage();
			}
			break;
		}
	}

	private void relatedAlipayAccount(String strAccount, String strRealName, String strNickName, int action) {
		// Without a network connection no request is sent and no loading is shown.
		if (!Utility.isNetworkAvailable(this)) {
			showToast(R.string.network_not_connected);
		} else {
			showLoadingProgress();

			String bindAlipayAccountUrl = AppConfig.getInstance(getApplicationContext()).getBindUpdateAlipayUrl();
			// mHandler treats code 159 as the bind result and codes 1 or 2 as failures.
			AlipayBindRequest alipayBindRequest = new AlipayBindRequest(this, mHandler, bindAlipayAccountUrl,
					strAccount, null, strRealName, strNickName, action);
			alipayBindRequest.execute();
		}
	}

	private void gotoAlipayTransferPage() {
		// The transfer page receives the account info this page was started with, not the values
		// typed here.
		Intent alipayTransferIntent = new Intent(this, AlipayTransferActivity.class);
		alipayTransferIntent.putExtra("money", money);
		alipayTransferIntent.putExtra("isFromRelatedPage", true);
		alipayTransferIntent.putExtra("AlipayAccountInfo", mAlipayAccountInfo);
		startActivity(alipayTransferIntent);
	}

	private void gotoAlipayRelatedPage() {
		Intent alipayRelatedIntent = new Intent(this, AlipayRelatedActivity.class);
		alipayRelatedIntent.putExtra("money", money);
		alipayRelatedIntent.putExtra("type", TYPE_RELATED);
		alipayRelatedIntent.putExtra("action", action);
		alipayRelatedIntent.putExtra("AlipayAccountInfo", mAlipayAccountInfo);
		startActivity(alipayRelatedIntent);
	}

	/**
	 * Only bind mode toggles submit. In replace mode, the text filled in from the saved info
	 * leaves the button unchanged.
	 */
	private class RelatedTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// initViews attaches the watchers before it assigns mSubmit, so a change in between
			// must not touch the button.
			if (mSubmit == null)
				return;
			if (type == TYPE_RELATED) {
				String strAccount = edtAccount.getText().toString().trim();
				String strRealName = edtRealName.getText().toString().trim();
				String strNickName = edtNickName.getText().toString().trim();

				if (TextUtils.isEmpty(strAccount) || (TextUtils.isEmpty(strRealName) && TextUtils.isEmpty(strNickName))) {
					mSubmit.setEnabled(false);
				} else {
					mSubmit.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Shows a centered square dialog with a success animation. When the animation completes,
	 * message 161 carrying the dialog is posted 500 ms later, and mHandler then closes the dialog
	 * and opens the transfer page.
	 */
	public void showStateDialog(Context context, String message) {
		final Dialog dialog = new Dialog(context, R.style.bottomDialog);

		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_state_dialog, null);
		final LoadingStateView stateView = (LoadingStateView) contentView.findViewById(R.id.state_dialog_stateview);
		stateView.setStrokeColor(getResources().getColor(R.color.alipay_transfer_state));
		stateView.setOnAnimationCompleteListner(new LoadingStateView.OnAnimationCompleteListner() {

			@Override
			public void onAnimationComplete(Animator animation) {
				Message msg = Message.obtain();
				msg.obj = dialog;
				msg.what = 161;
				mHandler.sendMessageDelayed(msg, 500);
			}
		});

		TextView title = (TextView) contentView.findViewById(R.id.state_dialog_message);
		title.setText(message);

		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				stateView.animatedWithState(LoadingStateView.State.Success);
			}
		});

		dialog.show();

		// Measured after show() with unconstrained specs to get the content's natural size.
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		contentView.measure(widthSpec, heightSpec);

		// square dialog sized to the larger measured side
		int measuredHeight = contentView.getMeasuredHeight();
		int measuredWidth = contentView.getMeasuredWidth();
		// For example, content measuring 300 by 200 pixels gives a 300 by 300 window.
		int rectLength = measuredHeight > measuredWidth ? measuredHeight : measuredWidth;

		Window win = dialog.getWindow();
		win.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = win.getAttributes();
		params.height = rectLength;
		params.width = rectLength;
		win.setAttributes(params);
	}

	@Override
	public void onBackPressed() {
		onBackClick();
	}

	/**
	 * The slide-out to the bottom pairs with the slide-in the supplement page uses when it opens
	 * replace mode.
	 */
	private void onBackClick() {
		mStackManager.finishActivity(this);

		if (type == TYPE_REPLACE) {
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
		}
	}
}
