/*
 * Lets the user post a comment on a match record, identified by key_rid, together with an optional
 * win, draw or loss pick. setSelected keeps the pick in mCurrentOption, and a TextWatcher limits
 * the text to MAX_LENGTH characters. Tapping publish calls doSubmitComment, which checks the input
 * and starts a CommentSubmitThread that answers through mHandler. On success the screen broadcasts
 * the new pick inside the app and closes. On failure it shows the error and makes the option views
 * clickable again.
 */
package com.lormevio.lottery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.net.CommentSubmitThread;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

public class SubmitMatchPredictActivity extends BaseActivity implements
		View.OnClickListener {

	private static final boolean DEBUG = false;
	private static final String TAG = "SubmitMatchPredictActivity";
	/**
	 * This path is appended to the domain from AppConfig.resolveDomain to form the submit URL.
	 */
	private static final String NEW_COMMENT_URL = "/trade/reply.go";
	private static final int MAX_LENGTH = 500;
	private String mRid;
	private String mUserid;
	ImageView mShengImage;
	ImageView mPingImage;
	ImageView mFuImage;

	TextView mShengText;
	TextView mPingText;
	TextView mFuText;

	EditText mCommentView;
	TextView mCommentLengthView;
	TextView mSubmitBtn;
	TextView mTitle;
	/**
	 * Stays null until the user picks an option or one is preset from key_option, and null means
	 * no prediction is sent.
	 */
	FragmentMatchPredict.OPTION mCurrentOption;
	private CommentSubmitThread mSubmitThread;
	ProgressDialog mProgress;

	/**
	 * mHandler dispatches on these codes: success closes the screen, and failure keeps it open for
	 * another try.
	 */
	public static final int MSG_SUBMIT_SUCCESS = 0x15;
	public static final int MSG_SUBMIT_FAIL = 0x16;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUBMIT_SUCCESS:
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				showToast("发布成功");
				// 发送广播通知赛果预测选项已更新
				Intent intent = new Intent("com.lormevio.lottery.action.change_option");
				intent.putExtra("key_new_option",
						getOptionString(mCurrentOption));
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				Utility.hideSoftInput(
						SubmitMatchPredictActivity.this,
						mCommentView);
				finish();
				break;
			case MSG_SUBMIT_FAIL:
				// obj holds the error text. Re-enabling the option views lets the user change the
				// pick and submit again.
				String error = (String) msg.obj;
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				showToast(error);
				switchClickable(true);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitmatchpredict);

		mRid = getIntent().getStringExtra("key_rid");
		mUserid = getIntent().getStringExtra("key_userid");
		// Without a record id there is nothing to reply to, so the screen closes before any views
		// are set up.
		if (TextUtils.isEmpty(mRid)) {
			showToast("参数错误");
			finish();
		} else {
			initViews();
		}
	}

	@Override
	protected void onDestroy() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden as the activity is destroyed, but only while an input method
		// is active.
		if (imm.isActive()) {
			// 隐藏虚拟键盘
			Utility.hideSoftInput(SubmitMatchPredictActivity.this,
					mCommentView);
		}
		super.onDestroy();
	}

	private void initViews() {
		mTitle = (TextView) this.findViewById(R.id.label_center);
		mTitle.setText("发条球评");
		mTitle.setOnClickListener(this);
		mSubmitBtn = (TextView) this.findViewById(R.id.label_right);
		mSubmitBtn.setVisibility(View.VISIBLE);
		mSubmitBtn.setText("发布球评");
		mSubmitBtn.setOnClickListener(this);
		mShengImage = (ImageView) findViewById(R.id.shengimage);
		mPingImage = (ImageView) findViewById(R.id.pingimage);
		mFuImage = (ImageView) findViewById(R.id.fuimage);

		mShengText = (TextView) findViewById(R.id.shengtext);
		mPingText = (TextView) findViewById(R.id.pingtext);
		mFuText = (TextView) findViewById(R.id.futext);

		mShengText.setOnClickListener(this);
		mPingText.setOnClickListener(this);
		mFuText.setOnClickListener(this);

		mCommentView = (EditText) this.findViewById(R.id.comment);
		mCommentLengthView = (TextView) this.findViewById(R.id.commentlength);

		mShengImage.setOnClickListener(this);
		mPingImage.setOnClickListener(this);
		mFuImage.setOnClickListener(this);

		mCommentView.addTextChangedListener(new TextWatcher() {
			// These two fields carry state from beforeTextChanged to afterTextChanged within a
			// single edit.
			private boolean overLimit = false;
			private String lastText;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// The length after the edit is the current length minus the replaced chars plus
				// the inserted ones. Example: 498 chars with 5 pasted and none replaced gives 503,
				// which is over 500, so the text from before the edit is saved.
				if (s.length() + after - count > MAX_LENGTH) {
					overLimit = true;
					lastText = s.toString();
					showToast("最多输入" + MAX_LENGTH + "字");
				}
			}

			public void afterTextChanged(Editable s) {
				// The flag is cleared before setText restores the saved text. setText fires this
				// watcher again, and that nested pass sees the flag off and updates the counter.
				if (overLimit) {
					overLimit = false;
					mCommentView.setText(lastText);
					return;
				}
				int length = s.length();
				mCommentLengthView.setText(length + "/" + MAX_LENGTH);
			}
		});
		// The default of -1 matches no case in initOption, so nothing is preselected.
		int option = getIntent().getIntExtra("key_option", -1);
		initOption(option);
	}

	private void initOption(int option) {
		// Codes 3, 1 and 0 map to SHENG, PING and FU, and any other value leaves no option
		// selected.
		switch (option) {
		case 3:
			setSelected(FragmentMatchPredict.OPTION.SHENG);
			break;
		case 1:
			setSelected(FragmentMatchPredict.OPTION.PING);
			break;
		case 0:
			setSelected(FragmentMatchPredict.OPTION.FU);
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_center: {
			Utility.hideSoftInput(
					SubmitMatchPredictActivity.this, mCommentView);
			finish();
			break;
		}
		case R.id.label_right: {
			String comment = mCommentView.getText().toString();
			// mCurrentOption may be null here, meaning a comment without a prediction.
			doSubmitComment(mCurrentOption, comment);
			break;
		}
		case R.id.shengimage:
		case R.id.shengtext:
			setSelected(FragmentMatchPredict.OPTION.SHENG);
			break;
		case R.id.pingimage:
		case R.id.pingtext:
			setSelected(FragmentMatchPredict.OPTION.PING);
			break;
		case R.id.fuimage:
		case R.id.futext:
			setSelected(FragmentMatchPredict.OPTION.FU);
			break;
		}
	}

	private void doSubmitComment(FragmentMatchPredict.OPTION option, String comment) {
		// Nothing is sent when offline or while the previous submit thread still reports itself
		// running, which stops repeated taps from sending twice.
		if (!Utility.isNetworkAvailable(this)) {
			showToast("无网络链接");
			return;
		} else if (null != mSubmitThread && mSubmitThread.isRunning()) {
			return;
		}
		// Either the text or the option may be empty, but not both.
		if (TextUtils.isEmpty(comment) && option == null) {
			showToast("评论和赛果预测不能全部为空");
			return;
		}
		String submitUrl = AppConfig
				.getInstance(SubmitMatchPredictActivity.this)
				.resolveDomain() + NEW_COMMENT_URL;
		String optionString = getOptionString(option);
		mSubmitThread = new CommentSubmitThread(this, mHandler, submitUrl, mRid,
				comment, null, "1", optionString, mUserid);
		mSubmitThread.start();
		mProgress = Utility.createProgressDialog(SubmitMatchPredictActivity.this);
		mProgress.setCancelable(true);
		// Only the option views are locked, so the pick cannot change while the request is
		// pending. The handler unlocks them on failure.
		switchClickable(false);

	}

	private String getOptionString(FragmentMatchPredict.OPTION option) {
		// Gives the enum's value() as a decimal string, or null when nothing is picked.
		return option == null ? null : option.value() + "";
	}

	/**
	 * Picking the option that is already current returns early. Otherwise the chosen option is
	 * highlighted, and the two others go through setUnSelected before mCurrentOption is updated,
	 * so the old choice is still current at that point.
	 */
	private void setSelected(FragmentMatchPredict.OPTION option) {
		if (option == mCurrentOption) {
			return;
		}
		switch (option) {
		case SHENG:
			mShengImage.setImageResource(R.drawable.choice_sheng_selected);
			mShengText.setTextColor(getResources().getColor(
					R.color.choice_sheng_text_color));
			setUnSelected(FragmentMatchPredict.OPTION.PING);
			setUnSelected(FragmentMatchPredict.OPTION.FU);
			break;
		case PING:
			mPingImage.setImageResource(R.drawable.choice_ping_selected);
			mPingText.setTextColor(getResources().getColor(
					R.color.choice_ping_text_color));
			setUnSelected(FragmentMatchPredict.OPTION.SHENG);
			setUnSelected(FragmentMatchPredict.OPTION.FU);
			break;
		case FU:
			mFuImage.setImageResource(R.drawable.choice_fu_selected);
			mFuText.setTextColor(getResources().getColor(
					R.color.choice_fu_text_color));
			setUnSelected(FragmentMatchPredict.OPTION.SHENG);
			setUnSelected(FragmentMatchPredict.OPTION.PING);
			break;
		}
		mCurrentOption = option;
	}

	private void setUnSelected(FragmentMatchPredict.OPTION option) {
		// Only the option that is still current needs greying, because the other two already show
		// the unselected look.
		if (option == mCurrentOption) {
			switch (option) {
			case SHENG:
				mShengImage.setImageResource(R.drawable.choice_unselected);
				mShengText.setTextColor(getResources().getColor(
						R.color.choice_gray_text_color));
				break;
			case PING:
				mPingImage.setImageResource(R.drawable.choice_unselected);
				mPingText.setTextColor(getResources().getColor(
						R.color.choice_gray_text_color));
				break;
			case FU:
				mFuImage.setImageResource(R.drawable.choice_unselected);
				mFuText.setTextColor(getResources().getColor(
						R.color.choice_gray_text_color));
				break;
			}
		}
	}

	/**
	 * Covers only the six option views, and the title and publish views are left untouched.
	 */
	private void switchClickable(boolean clickable) {
		mShengImage.setClickable(clickable);
		mPingImage.setClickable(clickable);
		mFuImage.setClickable(clickable);
		mShengText.setClickable(clickable);
		mPingText.setClickable(clickable);
		mFuText.setClickable(clickable);
	}
}
