/*
 * Collects an Alipay account, an order number and a transfer amount and sends them with
 * AlipaySupplementRequest to the add-money URL. Three text watchers enable submit only when every
 * field is filled. The result comes back to mHandler as code 160, and its arg1 picks a plain
 * dialog, a customer-service dialog or a rebind dialog. The rebind dialog opens
 * AlipayRelatedActivity in replace mode with the account info from the launching intent. Leaving
 * the page returns RESULT_OK with a flag once any request has succeeded.
 */
package com.lormevio.lottery;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.data.AlipayAccountInfo;
import com.lormevio.net.AlipaySupplementRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

public class AlipaySupplementActivity extends BaseActivity implements View.OnClickListener {

	private AlipayAccountInfo mAlipayAccountInfo;
	/**
	 * Read from the "money" extra, 10 by default, and only forwarded to the replace page.
	 */
	private int money;

	private TextView mUserName;
	private EditText mAlipayAccount;
	private EditText mOrderNumber;
	private EditText mTransferMoney;

	private Button mSubmit;

	private String userName;
	/**
	 * Set by the first successful result and never reset, so a later failure leaves it true.
	 */
	private boolean isSuccessSupplement = false;

	private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingProgress();

			switch (msg.what) {
			// supplement request finished
			case 160:
				// arg1 picks the reply: 0 means success, 100 shows the service dialog, 110 shows
				// the rebind dialog, and any other value shows msg.obj as plain text.
				int code = msg.arg1;
				Logger.debug("code = " + code + ",desc = " + msg.obj);
				if (code == 0) {
					isSuccessSupplement = true;
					DialogUtils.showTextDialog(AlipaySupplementActivity.this, "温馨提示", "充值成功", "确定");
				} else if (code == 100) {
					showNowConnotSupplementDialog((String) msg.obj);
				} else if (code == 110) {
					showConnotSupplementDialog((String) msg.obj);
				} else {
					DialogUtils.showTextDialog(AlipaySupplementActivity.this, "温馨提示", (String) msg.obj, "确定");
				}
				// Runs after every result of this request. Clearing the fields fires the watchers,
				// which disable submit again.
				clearAlldata();
				break;
			// request failed
			case 1:
			case 2:
				// A null obj shows nothing. An empty text or the literal text "null" shows the
				// generic error.
				if (msg.obj != null) {
					if (TextUtils.isEmpty(msg.obj.toString()) || "null".equals(msg.obj.toString())) {
						showToast(getString(R.string.exception_request_data));
					} else {
						showToast(msg.obj.toString());
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_supplement);
		mStackManager.addActivity(this);

		dealIntent(getIntent());
		initViews();
	}

	private void dealIntent(Intent intent) {
		money = intent.getIntExtra("money", 10);
		mAlipayAccountInfo = intent.getParcelableExtra("AlipayAccountInfo");
	}

	private void initViews() {
		TextView labelCenter = (TextView) findViewById(R.id.label_center);
		labelCenter.setText(R.string.alipay_supplement_title);
		labelCenter.setOnClickListener(this);

		mUserName = (TextView) findViewById(R.id.alipay_supplement_username);
		// The user name is only displayed and is not sent with the request.
		userName = AppConfig.getInstance(getApplicationContext()).getUserName();
		mUserName.setText(userName);

		mAlipayAccount = (EditText) findViewById(R.id.alipay_supplement_alipay_account);
		mAlipayAccount.addTextChangedListener(new SupplementTextWatcher());

		mOrderNumber = (EditText) findViewById(R.id.alipay_supplement_order_number);
		mOrderNumber.addTextChangedListener(new SupplementTextWatcher());
		mTransferMoney = (EditText) findViewById(R.id.alipay_supplement_transfer_money);
		mTransferMoney.addTextChangedListener(new SupplementTextWatcher());

		findViewById(R.id.alipay_supplement_order_number_help).setOnClickListener(this);

		mSubmit = (Button) findViewById(R.id.alipay_supplement_submit);
		mSubmit.setOnClickListener(this);
		// Starts disabled until SupplementTextWatcher sees all three fields filled.
		mSubmit.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_center:
			onBackClick();
			break;
		case R.id.alipay_supplement_order_number_help:
			String strTitle = getString(R.string.alipay_image_look_order_title);
			CharSequence strMessage = Html.fromHtml(getString(R.string.alipay_image_look_order_message));
			String strClose = getString(R.string.close);
			DialogUtils.showImageDialog(this, strTitle, strMessage, strClose, R.drawable.help_look_order);
			break;
		case R.id.alipay_supplement_submit:
			String strAccount = mAlipayAccount.getText().toString().trim();
			String strOrderNumber = mOrderNumber.getText().toString().trim();
			// The amount is only trimmed, so it is sent as the typed text with no number parsing
			// here.
			String strTransferMoney = mTransferMoney.getText().toString().trim();

			if (TextUtils.isEmpty(strAccount)) {
				showToast(R.string.alipay_supplement_alipay_account_hint);
			} else if (TextUtils.isEmpty(strOrderNumber)) {
				showToast(R.string.alipay_supplement_order_number_hint);
			} else if (TextUtils.isEmpty(strTransferMoney)) {
				showToast(R.string.alipay_supplement_transfer_money_hint);
			} else {
				alipaySupplementOrder(strAccount, strOrderNumber, strTransferMoney);
			}
			break;
		}
	}

	private void clearAlldata() {
		mAlipayAccount.setText("");
		mOrderNumber.setText("");
		mTransferMoney.setText("");
	}

	private void alipaySupplementOrder(String strAccount, String strOrderNumber, String strTransferMoney) {
		// Without a network connection nothing is sent and no loading is shown.
		if (!Utility.isNetworkAvailable(this)) {
			showToast(R.string.network_not_connected);
		} else {
			showLoadingProgress();

			String addMoneyPayUrl = AppConfig.getInstance(getApplicationContext()).getAddMoneyPayUrl();

			AlipaySupplementRequest alipaySupplementRequest = new AlipaySupplementRequest(this, mHandler,
					addMoneyPayUrl, strAccount, strOrderNumber, strTransferMoney);

			alipaySupplementRequest.execute();
		}
	}

	/**
	 * Shows the server text with buttons to dial customer service, open the service web page, or
	 * close, and each button dismisses the dialog first. An empty message leaves the layout's own
	 * text in place.
	 */
	private void showNowConnotSupplementDialog(String message) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.alipay_text_service_dialog);

		if (!TextUtils.isEmpty(message)) {
			// turn escaped line breaks from the server into real ones
			if (message.contains("\\n")) {
				message = message.replace("\\n", "\n");
			}
			TextView txtMessage = (TextView) dialog.findViewById(R.id.alipay_service_message);
			txtMessage.setText(message);
		}

		dialog.findViewById(R.id.alipay_service_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utility.dialServicePhone(AlipaySupplementActivity.this);
			}
		});

		dialog.findViewById(R.id.alipay_service_online).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String url = AppConfig.getInstance(getApplicationContext()).getKefuUrl();
				Utility.openInBrowser(AlipaySupplementActivity.this, url);
			}
		});

		dialog.findViewById(R.id.alipay_service_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows the server text with a button that leads to rebinding the Alipay account through
	 * gotoAlipayReplacePage.
	 */
	private void showConnotSupplementDialog(String message) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.alipay_text_replace_dialog);

		if (!TextUtils.isEmpty(message)) {
			// Same escaped line-break conversion as in the service dialog, e.g. "a\\nb" splits
			// into two lines.
			if (message.contains("\\n")) {
				message = message.replace("\\n", "\n");
			}
			TextView txtMessage = (TextView) dialog.findViewById(R.id.alipay_replace_message);
			txtMessage.setText(message);
		}

		dialog.findViewById(R.id.alipay_replace_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				gotoAlipayReplacePage();
			}
		});

		dialog.findViewById(R.id.alipay_replace_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Opens the related page in replace mode with ACTION_REPLACE. Its submit reopens it in bind
	 * mode with the same action, and the slide-in here pairs with the slide-out that page uses
	 * when going back.
	 */
	private void gotoAlipayReplacePage() {
		Intent alipayRelatedIntent = new Intent(this, AlipayRelatedActivity.class);
		alipayRelatedIntent.putExtra("money", money);
		alipayRelatedIntent.putExtra("AlipayAccountInfo", mAlipayAccountInfo);
		alipayRelatedIntent.putExtra("type", AlipayRelatedActivity.TYPE_REPLACE);
		alipayRelatedIntent.putExtra("action", AlipayRelatedActivity.ACTION_REPLACE);
		startActivity(alipayRelatedIntent);
		overridePendingTransition(R.anim.slide_in_from_bottom, 0);
	}

	private class SupplementTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Runs for changes in any of the three fields. Submit is enabled only when all the
			// trimmed values are non-empty.
			String strAccount = mAlipayAccount.getText().toString().trim();
			String strOrderNumber = mOrderNumber.getText().toString().trim();
			String strTransferMoney = mTransferMoney.getText().toString().trim();

			if (!TextUtils.isEmpty(strAccount) && strAccount.length() > 0 && !TextUtils.isEmpty(strOrderNumber)
					&& strOrderNumber.length() > 0 && !TextUtils.isEmpty(strTransferMoney)
					&& strTransferMoney.length() > 0) {
				mSubmit.setEnabled(true);
			} else {
				mSubmit.setEnabled(false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		onBackClick();
	}

	private void onBackClick() {
		// Without a success no result is set, so the caller receives the default RESULT_CANCELED.
		if (isSuccessSupplement) {
			Intent intent = new Intent();
			intent.putExtra("supplementState", isSuccessSupplement);
			setResult(RESULT_OK, intent);
		}
		mStackManager.finishActivity(this);
	}
}
