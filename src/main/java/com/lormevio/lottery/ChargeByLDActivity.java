/*
 * Lets the user top up a fixed amount with one of their saved bank cards, or add a new card or
 * delete saved ones. The amount, card data, title and charge type come in through the Intent; the
 * card list is shown through LianDongListAdapter, which calls back into callBack when a card is
 * tapped and into deleteBank in manage mode. callBack picks one ApiRequest subclass by the charge
 * type string, and that request parses the XML reply and posts a message to mHandler. mHandler
 * then opens a web page or a confirmation screen, or passes a URL to YinTongPayHandler, whose
 * result comes back through mLLHandler. A registered broadcast receiver lets other screens close
 * this one.
 */
package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.adapters.LianDongListAdapter;
import com.lormevio.data.AiNongRechargeInfo;
import com.lormevio.data.BankInfo;
import com.lormevio.data.LDBankData;
import com.lormevio.data.SFTChongzhiInfo;
import com.lormevio.data.XYKChongzhiUserinfo;
import com.lormevio.data.YiBaoRechargeInfo;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.net.ApiRequest;
import com.lormevio.net.DeleteBankRequest;
import com.lormevio.ui.InnerListView;
import com.lormevio.ui.TwoButtonDialog;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WebUrls;
import com.lormevio.yintong.pay.utils.YinTongJsonUtils;
import com.lormevio.yintong.pay.utils.YinTongOrderChecker;
import com.lormevio.yintong.pay.utils.YinTongPayHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * lianDongListView中的子项的count为bankInfos的数目
 * </p>
 */
public class ChargeByLDActivity extends BaseActivity implements
		View.OnClickListener, LianDongListAdapter.LianDongCallBack {
	/**
	 * Log tag used by the request classes when they log parameters and parsed rows.
	 */
	private static final String TAG = "ChargeByLDActivity";
	/**
	 * Single sink for request results, keyed by msg.what: 2 is a server error, 3 is parsed order
	 * info, 17 is a message to toast, 99 is a decoded URL, and 102/103 are the delete result.
	 * Every branch runs after hideLoadingProgress, so the spinner shown by callBack or deleteBank
	 * is cleared whatever the outcome.
	 */
	private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stops early when activityRef no longer yields the activity, so no toast or
			// navigation is attempted on a gone screen.
			if (activityRef.get() == null) {
				return;
			}
			hideLoadingProgress();
			switch (msg.what) {
			case 2:
				// arg1 holds the parsed server retCode. Code 1 suppresses the toast; any other
				// code, for example 3, shows the response text carried in obj.
				if (msg.arg1 != 1) {
					if (!TextUtils.isEmpty(msg.obj.toString())) {
						showToast(msg.obj.toString());
					}
				}
				break;

			case 3:

				// The object type in a what-3 message depends on which request sent it, so both
				// the charge type and the instanceof check must match before the object is cast.
				// Type "1" never posts 3, so it reaches none of these branches.
				if ("2".equals(mChargeType)) {
					if (msg.obj != null
							&& msg.obj instanceof XYKChongzhiUserinfo) {
						XYKChongzhiUserinfo userinfo = (XYKChongzhiUserinfo) msg.obj;
						gotoUMPay(userinfo);
					}
				} else if ("7".equals(mChargeType)) {
					if (msg.obj != null && msg.obj instanceof SFTChongzhiInfo) {
						gotoChargeConfirm((SFTChongzhiInfo) msg.obj);
					}
				} else if ("10".equals(mChargeType)) {
					if (msg.obj != null
							&& msg.obj instanceof YiBaoRechargeInfo) {
						gotoYiBaoRecharge((YiBaoRechargeInfo) msg.obj);
					}
				} else if ("11".equals(mChargeType)) {
					if (msg.obj != null
							&& msg.obj instanceof AiNongRechargeInfo) {
						gotoAiNongChargeConfirm((AiNongRechargeInfo) msg.obj);
					}
				}

				break;

			// SimpleChargeRequest posts 17 without obj when the info attribute is empty, so the
			// null check keeps that case silent.
			case 17:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					showToast(msg.obj.toString());
				}
				break;

			// obj is the URL-decoded info string from SimpleChargeRequest. The payment handler is
			// given mLLHandler, so its final outcome arrives there and not here.
			case 99:
				hideLoadingProgress();
				if (!TextUtils.isEmpty(msg.obj.toString())) {
					YinTongPayHandler mYinTongPayHandler = new YinTongPayHandler(mLLHandler,
							ChargeByLDActivity.this);
					mYinTongPayHandler.handle(msg.obj.toString(), false);
				}
				break;

			case 102:
				hideLoadingProgress();
				// obj is cast to BankInfo and removed from the adapter. The visibility update then
				// hides the manage label and leaves manage mode if that was the last card.
				if (msg.obj != null && mLianDongListAdapter != null) {
					mLianDongListAdapter.removeBank((BankInfo) msg.obj);
					showToast("删除银行卡成功！");
					updateLianDongListVisiablity();
				}
				break;

			case 103:
				hideLoadingProgress();
				showToast("删除银行卡失败！");
				break;
			}
		}
	};
	/**
	 * Intent key for the amount as an int on the way in. gotoChargeConfirm reuses this key for the
	 * picked BankInfo and sends the amount under PARAM_CHARGE_VALUE instead.
	 */
	public static final String PARAM_MONEY_VALUE = "PARAM_MONEY_VALUE";
	public static final String PARAM_CHARGE_VALUE = "PARAM_CHARGE_VALUE";
	/**
	 * Extra key under which the card holder name is passed to ChargeByLdBankActivity.
	 */
	public static final String HOSTER = "HOSETNAME";
	private InnerListView mLiandongListView;
	private LianDongListAdapter mLianDongListAdapter;
	private LDBankData mBankData;
	/**
	 * Card tapped last in callBack; gotoChargeConfirm and gotoAiNongChargeConfirm forward it to
	 * the next screen.
	 */
	private BankInfo mUserPickInfo;
	private TextView mTitle;
	private TextView mManageView;
	private TextView mLdHint;
	/**
	 * Top-up amount shown with 元 in the hint and sent as the addmoney form value. It stays 0 when
	 * the extra is missing.
	 */
	private int mChargeValue;
	private String mHosterName;
	private String mChargeTitle;
	/**
	 * Code that selects the request class in callBack and the branch in mHandler case 3. The codes
	 * "1", "2", "7", "10" and "11" are handled.
	 */
	private String mChargeType;
	/**
	 * Filled in onCreate before any request can be built; every request class passes it to
	 * ApiRequest as the target URL.
	 */
	private String CHARGE_URL;
	private static final String UMPAY_AES_KEY = "<UMPAY_AES_KEY>";
	/**
	 * True while the card list is in delete mode. onPause turns the adapter's mode off but keeps
	 * this flag, so onResume can turn it back on.
	 */
	private boolean isManagedMode = false;
	private CloseSelfReceiver closeSelfReceiver;
	private EditText mUserCard;
	private ImageView mClearBtn;
	private TextView mChargeHint;

	/**
	 * A null intent leaves every field at its default; the title is read from the
	 * "?froms=app&pkg=" key.
	 */
	private void dealIntent(Intent intent) {
		if (intent != null) {
			mChargeValue = intent.getIntExtra(PARAM_MONEY_VALUE, 0);
			mBankData = (LDBankData) intent
					.getSerializableExtra(PARAM_CHARGE_VALUE);
			mChargeTitle = intent
					.getStringExtra("?froms=app&pkg=");
			mChargeType = intent.getStringExtra("LANDONG_OR_SHENGFUTONG");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_by_ld);
		// Read before initView so that card taps, which build requests from CHARGE_URL, always
		// find it set.
		CHARGE_URL = AppConfig.getInstance(this).getAddMoneyUrl();
		// Must run before initView, which builds the hint and the list from the intent values.
		dealIntent(getIntent());
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lormevio.lottery.closechargeactivity");
		closeSelfReceiver = new CloseSelfReceiver();
		// Balanced by unregisterReceiver in onDestroy.
		registerReceiver(closeSelfReceiver, filter);
	}

	private void initView() {

		mTitle = (TextView) findViewById(R.id.label_center);
		mTitle.setOnClickListener(this);
		mManageView = (TextView) findViewById(R.id.label_manage);
		mManageView.setOnClickListener(this);

		if (!TextUtils.isEmpty(mChargeTitle)) {
			mTitle.setText(mChargeTitle);
		}
		mLdHint = (TextView) findViewById(R.id.charge_ld_hint);
		StringBuilder sb = new StringBuilder();
		// With amount 100, rate 2 and money 98 this builds "本次充值100元,收取2%手续费,实际到账98元".
		sb.append("本次充值").append(mChargeValue).append("元");
		if (mBankData != null && mBankData.getRate() > 0) {
			// 显示手续费信息
			sb.append(",收取").append(mBankData.getRate()).append("%手续费,实际到账");
			// The prefix is captured before the credited amount is appended, so its length marks
			// where the red span starts.
			String hint = sb.toString();
			sb.append(mBankData.getMoney()).append("元");
			SpannableString spannableString = new SpannableString(
					sb.toString());
			// 设置提示文本颜色
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.charge_ld_hint));
			spannableString.setSpan(colorSpan, 0, hint.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置提示数字颜色
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.charge_red));
			// 到账金额红色显示
			spannableString.setSpan(redSpan, hint.length(), sb.length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mLdHint.setText(spannableString);
		} else {
			mLdHint.setText(sb.toString());
		}
		// The add-card button is wired only when bank data arrived. The adapter exists only when
		// there is at least one card and stays null otherwise, which the null checks elsewhere
		// allow for.
		if (mBankData != null) {
			findViewById(R.id.charge_add).setOnClickListener(this);
			mHosterName = mBankData.getUserName();
			if (mBankData.getBankInfos().size() > 0) {
				mLiandongListView = (InnerListView) findViewById(R.id.liandong_list);
				mLianDongListAdapter = new LianDongListAdapter(this, this);
				mLianDongListAdapter.setListData(mBankData.getBankInfos());
				mLiandongListView.setAdapter(mLianDongListAdapter);
				updateLianDongListVisiablity();

			}
		}
	}

	/**
	 * Needs a non-null adapter. An empty list also resets manage mode and the label, so a later
	 * added card starts outside delete mode.
	 */
	private void updateLianDongListVisiablity() {
		if (mLianDongListAdapter.getCount() < 1) {
			mManageView.setText("管理");
			mManageView.setVisibility(View.GONE);
			isManagedMode = false;
			mLianDongListAdapter.setManageEnabled(false);
		} else {
			mManageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Puts back the delete mode that onPause turned off on the adapter.
		if (mLianDongListAdapter != null && isManagedMode) {
			mLianDongListAdapter.setManageEnabled(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mLianDongListAdapter != null && isManagedMode) {
			mLianDongListAdapter.setManageEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_center:
			finish();
			break;
		// Each tap flips manage mode, and the label shows "完成" while editing and "管理" otherwise.
		case R.id.label_manage:
			isManagedMode = !isManagedMode;
			mLianDongListAdapter.setManageEnabled(isManagedMode);
			if (isManagedMode) {
				mManageView.setText("完成");
			} else {
				mManageView.setText("管理");
			}
			break;
		// Only the adapter's mode is turned off here; isManagedMode stays set, so onResume turns
		// delete mode back on when the user returns.
		case R.id.charge_add:
			if (mLiandongListView != null && mLianDongListAdapter != null
					&& isManagedMode) {
				mLianDongListAdapter.setManageEnabled(false);
			}
			Intent intent = new Intent(this, ChargeByLdBankActivity.class);
			intent.putExtra(HOSTER, mHosterName);
			intent.putExtra("LANDONG_OR_SHENGFUTONG", mChargeType);
			intent.putExtra(PARAM_MONEY_VALUE, mChargeValue);
			// The holder name, charge type and amount go with the add-card screen so it can run
			// the same charge flow.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void callBack(BankInfo bankInfo) { // 执行具体的充值请求
		// In delete mode taps are ignored here. The pick is stored before the network check, so it
		// is set even when no request is sent.
		if (!mLianDongListAdapter.isManageEnabled()) {
			this.mUserPickInfo = bankInfo;
			// Returns before the spinner is shown when offline or when no charge type came in.
			if (!isNetConneted() || TextUtils.isEmpty(mChargeType)) {
				return;
			}
			showLoadingProgress();
			if ("2".equals(mChargeType)) {
				new UmPayChargeRequest(this, mHandler, bankInfo).execute();
			} else if ("7".equals(mChargeType)) { // 盛付通第二次请求
				new ShengFuTongChargeRequest(this, mHandler, bankInfo).execute();
			}else if ("10".equals(mChargeType)) { // 易宝第二次请求
	            new YiBaoChargeRequest(this, mHandler, bankInfo).execute();
	        }else if ("11".equals(mChargeType)) { // 艾农第二次请求
	            new AiNongChargeRequest(this, mHandler, bankInfo).execute();
	        }else if ("1".equals(mChargeType)) {
				new SimpleChargeRequest(this, mHandler, bankInfo).execute();
			} // 充值方式类型
		}
	}

	/**
	 * Request for charge type "1". Its reply carries a payment string in a Resp element instead of
	 * row elements.
	 */
	class SimpleChargeRequest extends ApiRequest {

		private BankInfo bankInfo;

		public SimpleChargeRequest(Context mContext, Handler mHandler,
				BankInfo bankInfo) {
			super(mContext, mHandler, CHARGE_URL);
			this.bankInfo = bankInfo;
		}

		@Override
		protected HttpEntity createEntity()
				throws UnsupportedEncodingException {
			// getParams comes from ApiRequest; this adds the amount and, when a card is given, the
			// bank code, card type and card number (sent as "coupon").
			List<NameValuePair> params = getParams();
			params.add(new BasicNameValuePair("addmoney", mChargeValue + ""));
			if (bankInfo != null) {
				params.add(new BasicNameValuePair("bankCode", bankInfo
						.getBankId()));
				params.add(new BasicNameValuePair("cardtype", bankInfo
						.getCardType()));
				params.add(new BasicNameValuePair("coupon", bankInfo
						.getCardNo()));
				// Card type must be a whole number after trimming, or Integer.parseInt throws. The
				// channel code comes from charge type "1" plus that number.
				String channelCode = Utility.getChannelCode("1",
						Integer.parseInt(bankInfo.getCardType().trim()));
				params.add(new BasicNameValuePair("bankid", channelCode));
			}
			Logger.log(TAG, params.toString());
			return new UrlEncodedFormEntity(params, "utf-8");
		}

		@Override
		protected void parseBody(XmlPullParser parser, String retCode,
				String retMsg) throws XmlPullParserException, IOException {
			super.parseBody(parser, retCode, retMsg);
			// Reads events until the first Resp start tag, then returns, so later Resp elements
			// are ignored.
			int eventType = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String tag = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("Resp".equals(tag)) {
						String ResultCode = parser.getAttributeValue(null,
								"code");
						// Code "0" with a non-empty info attribute yields message 99. An empty
						// info yields 17 without text, and any other code yields 17 carrying the
						// desc attribute.
						if (ResultCode.equals("0")) {

							String yintongUrl = parser.getAttributeValue(null,
									"info");
							if (TextUtils.isEmpty(yintongUrl)) {
								Message msg = Message.obtain();
								msg.what = 17;
								mHandler.sendMessage(msg);
							} else {
								Message msg = Message.obtain();
								msg.what = 99;
								// The info value arrives URL-encoded; for example "%3D" becomes
								// "=" before it reaches the payment handler.
								msg.obj = URLDecoder.decode(yintongUrl, "UTF-8");
								mHandler.sendMessage(msg);
							}

						} else {
							Message msg = Message.obtain();
							msg.what = 17;
							msg.obj = parser.getAttributeValue(null, "desc");
							mHandler.sendMessage(msg);
						}
						// 只处理第一个Resp节点
						return;
					}
				}
				eventType = parser.next();
			}
		}
	}

	// 充值方式为umPay
	class UmPayChargeRequest extends ApiRequest {

		/**
		 * Card the user tapped; its card number and mobile are always sent, while the bank code,
		 * card type and channel code are added only when mBankData is set.
		 */
		private BankInfo bankInfo;

		public UmPayChargeRequest(Context mContext, Handler mHandler,
				BankInfo bankInfo) {
			super(mContext, mHandler, CHARGE_URL);
			this.bankInfo = bankInfo;
		}

		@Override
		protected HttpEntity createEntity()
				throws UnsupportedEncodingException {
			List<NameValuePair> params = getParams();
			params.add(new BasicNameValuePair("addmoney", mChargeValue + ""));
			if (mBankData != null) {
				params.add(new BasicNameValuePair("bankCode", bankInfo
						.getBankId()));
				params.add(new BasicNameValuePair("cardtype", bankInfo
						.getCardType()));
				String channelCode = Utility.getChannelCode("2",
						Integer.parseInt(bankInfo.getCardType().trim()));
				params.add(new BasicNameValuePair("bankid", channelCode));
			}
			params.add(new BasicNameValuePair("cardno", bankInfo.getCardNo()));
			// handleflag "2" is sent only by this request type.
			params.add(new BasicNameValuePair("handleflag", "2"));
			params.add(new BasicNameValuePair("mobile", bankInfo
					.getMobile()));
			return new UrlEncodedFormEntity(params, "utf-8");
		}

		@Override
		protected void parseBody(XmlPullParser parser, String retCode,
				String response) throws XmlPullParserException, IOException {
			super.parseBody(parser, retCode, response);
			Logger.log(TAG, "second charge reqeust dingdan");
			// Any retCode other than "0" is reported as message 2, with arg1 from
			// Integer.parseInt, so the code must be numeric.
			if (!"0".equals(retCode)) {
				Message msg = Message.obtain();
				msg.obj = response;
				msg.arg1 = Integer.parseInt(retCode.trim());
				msg.what = 2;
				mHandler.sendMessage(msg);
			} else {
				int eventType = parser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String tag = parser.getName();

					switch (eventType) {
					case XmlPullParser.START_TAG:
						// Each row element yields one message 3. gotoUMPay finishes the activity,
						// so the first row is the one acted on.
						if ("row".equals(tag)) {
							XYKChongzhiUserinfo userinfo = new XYKChongzhiUserinfo();
							userinfo.setTradCode(parser.getAttributeValue(null,
									"tradeno"));
							userinfo.setName(parser.getAttributeValue(null,
									"realname"));
							userinfo.setMercustid(parser.getAttributeValue(null,
									"mercustid"));
							userinfo.setIdCard(parser.getAttributeValue(null,
									"cardid"));
							userinfo.setPayurl(parser.getAttributeValue(null,
									"h5payUrl"));
							userinfo.setCallbackurl(parser.getAttributeValue(
									null, "callBackUrl"));
							Logger.log(TAG, userinfo.toString());
							Message msg = Message.obtain();
							msg.obj = userinfo;
							msg.what = 3;
							mHandler.sendMessage(msg);
						}
					default:
						break;
					}
					eventType = parser.next();
				}
			}
		}
	}

	/**
	 * Request for charge type "7". It sends the same fields as the type "2" request except
	 * handleflag; a row gives the applyid and session token for the confirmation screen.
	 */
	class ShengFuTongChargeRequest extends ApiRequest {
		private BankInfo bankInfo;

		public ShengFuTongChargeRequest(Context mContext, Handler mHandler,
				BankInfo bankInfo) {
			super(mContext, mHandler, CHARGE_URL);
			this.bankInfo = bankInfo;
		}

		@Override
		protected HttpEntity createEntity()
				throws UnsupportedEncodingException {
			List<NameValuePair> params = getParams();
			params.add(new BasicNameValuePair("addmoney", mChargeValue + ""));
			if (mBankData != null) {
				params.add(new BasicNameValuePair("bankCode", bankInfo
						.getBankId()));
				params.add(new BasicNameValuePair("cardtype", bankInfo
						.getCardType()));
				String channelCode = Utility.getChannelCode("7",
						Integer.parseInt(bankInfo.getCardType().trim()));
				params.add(new BasicNameValuePair("bankid", channelCode));
			}
			params.add(new BasicNameValuePair("cardno", bankInfo.getCardNo()));
			params.add(new BasicNameValuePair("mobile", bankInfo
					.getMobile()));
			return new UrlEncodedFormEntity(params, "utf-8");
		}

		@Override
		protected void parseBody(XmlPullParser parser, String retCode,
				String response) throws XmlPullParserException, IOException {
			super.parseBody(parser, retCode, response);
			Logger.log(TAG, "second charge reqeust dingdan");
			// Non-"0" codes go to message 2 with the numeric code in arg1, as in the other request
			// classes.
			if (!"0".equals(retCode)) {
				Message msg = Message.obtain();
				msg.obj = response;
				msg.arg1 = Integer.parseInt(retCode.trim());
				msg.what = 2;
				mHandler.sendMessage(msg);
			} else {
				int eventType = parser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String tag = parser.getName();

					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("row".equals(tag)) {
							SFTChongzhiInfo info = new SFTChongzhiInfo();
							info.setApplyid(parser
									.getAttributeValue(null, "applyid"));
							info.setSessionToken(parser.getAttributeValue(null,
									"sessionToken"));
							Message msg = Message.obtain();
							msg.obj = info;
							msg.what = 3;
							mHandler.sendMessage(msg);
						}
					default:
						break;
					}
					eventType = parser.next();
				}
			}
		}
	}

	/**
	 * Finishes this screen when another component broadcasts the close action that onCreate
	 * registered.
	 */
	class CloseSelfReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				if (intent.getAction().equals(
						"com.lormevio.lottery.closechargeactivity")) {
					finish();
				}
			}
		}
	}

	/**
	 * Request for charge type "11". Every card field, mobile included, is added only when a card
	 * is given.
	 */
	class AiNongChargeRequest extends ApiRequest {

	    private BankInfo bankInfo;

	    public AiNongChargeRequest(Context mContext, Handler mHandler,
	            BankInfo bankInfo) {
	        super(mContext, mHandler, CHARGE_URL);
	        this.bankInfo = bankInfo;
	    }

	    @Override
	    protected HttpEntity createEntity()
	            throws UnsupportedEncodingException {
	        List<NameValuePair> params = getParams();
	        params.add(new BasicNameValuePair("addmoney", mChargeValue + ""));
	        if (bankInfo != null) {
	            params.add(new BasicNameValuePair("bankCode", bankInfo
	                    .getBankId()));
	            params.add(new BasicNameValuePair("cardtype", bankInfo
	                    .getCardType()));
	            params.add(new BasicNameValuePair("cardno", bankInfo
	                    .getCardNo()));
	            String channelCode = Utility.getChannelCode("11",
	                    Integer.parseInt(bankInfo.getCardType().trim()));
	            params.add(new BasicNameValuePair("bankid", channelCode));
	            params.add(new BasicNameValuePair("mobile", bankInfo
	                    .getMobile()));
	        }
	        return new UrlEncodedFormEntity(params, "utf-8");
	    }

	    @Override
	    protected void parseBody(XmlPullParser parser, String retCode,
	            String response) throws XmlPullParserException, IOException {
	        super.parseBody(parser, retCode, response);
	        // Success here is retCode "0"; a row supplies trade_no and applyid for the
	        // confirmation screen.
	        if (!"0".equals(retCode)) {
	            Message msg = Message.obtain();
	            msg.obj = response;
	            msg.arg1 = Integer.parseInt(retCode.trim());
	            msg.what = 2;
	            mHandler.sendMessage(msg);
	        } else {
				int eventType = parser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String tag = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("row".equals(tag)) {
	                        AiNongRechargeInfo info = new AiNongRechargeInfo();			
	                        info.setTradeNo(parser.getAttributeValue(null,
	                                "trade_no"));
	                        info.setApplyId(parser.getAttributeValue(null,
	                                "applyid"));
	                        Message msg = Message.obtain();
	                        msg.obj = info;
	                        msg.what = 3;
	                        mHandler.sendMessage(msg);
	                    }
	                default:
	                    break;
	                }
	                eventType = parser.next();
	            }
	        }
	    }
	}
	
	// -----------------------易宝交易--------------------------
	class YiBaoChargeRequest extends ApiRequest {

	    private BankInfo bankInfo;

	    public YiBaoChargeRequest(Context mContext, Handler mHandler,
	            BankInfo bankInfo) {
	        super(mContext, mHandler, CHARGE_URL);
	        this.bankInfo = bankInfo;
	    }

	    @Override
	    protected HttpEntity createEntity()
	            throws UnsupportedEncodingException {
	        List<NameValuePair> params = getParams();
	        params.add(new BasicNameValuePair("addmoney", mChargeValue + ""));
	        if (bankInfo != null) {
	            params.add(new BasicNameValuePair("bankCode", bankInfo
	                    .getBankId()));
	            params.add(new BasicNameValuePair("cardtype", bankInfo
	                    .getCardType()));
	            params.add(new BasicNameValuePair("cardno", bankInfo
	                    .getCardNo()));
	            String channelCode = Utility.getChannelCode("10",
	                    Integer.parseInt(bankInfo.getCardType().trim()));
	            params.add(new BasicNameValuePair("bankid", channelCode));
	            String callbackUrl = WebUrls.buildSourceUrl(AppConfig.getInstance(
	                    getContext()).getSourceKey());
	            params.add(new BasicNameValuePair("webcallbackurl", callbackUrl));
	        }
	        return new UrlEncodedFormEntity(params, "utf-8");
	    }

	    @Override
	    protected void parseBody(XmlPullParser parser, String retCode,
	            String response) throws XmlPullParserException, IOException {
	        super.parseBody(parser, retCode, response);
	        // Unlike the other requests, this one treats retCode "1" as success; any other code
	        // becomes message 2.
	        if (!"1".equals(retCode)) {
	            Message msg = Message.obtain();
	            msg.obj = response;
	            msg.arg1 = Integer.parseInt(retCode.trim());
	            msg.what = 2;
	            mHandler.sendMessage(msg);
	        } else {
				int eventType = parser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					String tag = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("row".equals(tag)) {
							YiBaoRechargeInfo info = new YiBaoRechargeInfo();
							// The success code is kept on the info object alongside the row's
							// customer, request, external id, amount and URL fields.
							info.setResultCode(retCode);
							info.setCustomerNo(parser.getAttributeValue(null,
									"customerno"));
							info.setRequestId(parser.getAttributeValue(null,
									"requestid"));
							info.setExternalId(parser.getAttributeValue(null,
									"externalid"));
							info.setAmount(parser.getAttributeValue(null,
									"amount"));
							info.setPayUrl(parser.getAttributeValue(null,
									"payurl"));
							info.setWebCallbackUrl(parser.getAttributeValue(null,
									"webcallbackurl"));
							Message msg = Message.obtain();
							msg.obj = info;
							msg.what = 3;
							mHandler.sendMessage(msg);
						}
					default:
						break;
					}
					eventType = parser.next();
				}
			}
		}
	}
	/**
	 * 银通支付结果处理
	 */
	private Handler mLLHandler = new Handler() {
		// Receives the payment result from YinTongPayHandler as a JSON string and chooses between
		// the success dialog and an error dialog.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A result that arrives after the screen starts finishing is dropped.
			if (isFinishing()) {
				return;
			}
			hideLoadingProgress();
			String resultMsg = (String) msg.obj;
			JSONObject json = YinTongJsonUtils.parse(resultMsg);
			String retCode = json.optString("ret_code");
			String retMessage = json.optString("ret_msg");
			// Only codes "0000" and "2008" go on to the order check; a result_pay of SUCCESS or
			// PROCESSING, in any letter case, counts as success.
			if ("0000".equals(retCode) || "2008".equals(retCode)) {
				YinTongOrderChecker checker = new YinTongOrderChecker(resultMsg, ChargeByLDActivity.this);
				// 2 表示订单校验通过
				if (checker.getStatus() == 2) {
					String result = json.optString("result_pay");
					if ("SUCCESS".equalsIgnoreCase(result) || "PROCESSING".equalsIgnoreCase(result)) {
						// 充值成功，刷新余额
						chongzhiSuccess();
					}else{
						// 充值失败
						commonDialogOneBtn("充值失败", retMessage, "确定", false);						
					}
				}else{
					// 订单校验失败
					commonDialogOneBtn("充值失败", "您的订单信息已被非法篡改", "确定", false);
					
				}
			} else {// 其他情况,直接返回错误信息
				// optString returns "" for a missing ret_msg, so the dialog still opens, since
				// commonDialogOneBtn skips only null.
				commonDialogOneBtn("提示", retMessage, "确定", false);						
				
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Turns off adapter delete mode before the screen is destroyed.
		if (mLianDongListAdapter != null && isManagedMode) {
			mLianDongListAdapter.setManageEnabled(false);
		}
		if (null != closeSelfReceiver) {
			unregisterReceiver(closeSelfReceiver);
		}
		hideLoadingProgress();
		super.onDestroy();
	}

	@Override
	public void deleteBank(BankInfo info) {
		// Both the bank id and the user pay id are required before a delete request is sent.
		if (TextUtils.isEmpty(info.getBankId())
				|| TextUtils.isEmpty(info.getUserPayId())) {
			showToast("参数有误");
			return;
		}
		// 网络可用--再请求
		if (isNetConneted()) {
			showLoadingProgress();
			// The channel code uses the current charge type and the card's numeric type. The
			// result comes back to mHandler as 102 or 103, and nothing happens when offline.
			String channelCode = Utility.getChannelCode(mChargeType,
					Integer.parseInt(info.getCardType().trim()));
			new DeleteBankRequest(this, mHandler, AppConfig.getInstance(this)
					.getDeleteSignCardUrl(), channelCode, info).execute();
		}
	}

	/**
	 * Shows nothing when message is null. When finish is true, the OK button also closes the
	 * activity; every call in this class passes false.
	 */
	private void commonDialogOneBtn(String title, String message,
			String button, final boolean finish) {
		if (null != message) {

			TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(this);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setPositiveButton(button,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (finish) {
								finish();
							}
						}
					});
			TwoButtonDialog shopTypeDialog = builder.create();
			shopTypeDialog.show();
		}
	}

	private void chongzhiSuccess() {
	    // Flags the user center for a refresh and broadcasts a balance refresh before the dialog
	    // is shown.
	    UserCenterFragment.needRefresh = true;
		TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(this);
		builder.setTitle("充值成功");
		// 刷新余额
        sendBroadcast(new Intent("com.lormevio.actin.REFRESHYUEACTION"));
		// The dialog text depends on DingDanActivity.sIsCharge; OK also sends the app's refresh
		// broadcasts.
		if (DingDanActivity.sIsCharge)
			builder.setMessage("返回个人中心!");
		else
			builder.setMessage("恭喜您充值成功!");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Utility.sendRefreshBroadcasts(ChargeByLDActivity.this);
			}
		});
		TwoButtonDialog shopTypeDialog = builder.create();
		shopTypeDialog.show();
	}

	private void gotoUMPay(XYKChongzhiUserinfo userinfo) {
		if (null == userinfo) {
			showToast("未获取到信息!");
		} else {
			// Opens the pay URL in WebActivity in recharge mode with the server's callback URL,
			// then finishes this screen.
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("key_dingdan_chongzhi_wap_url",
					userinfo.getPayurl());
			intent.putExtra("WEBPAGE_TITLE", "充值");
			intent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
			intent.putExtra("FLAG_FROM_RECHARGE", true);
			intent.putExtra("FLAG_SHOW_SHARE", false);
			intent.putExtra("RECHARGE_CALLBACK", userinfo.getCallbackurl());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}

	private void gotoChargeConfirm(SFTChongzhiInfo info) {
		if (null == info) {
			showToast("未获取到信息!");
		} else {
			// The picked card goes under PARAM_MONEY_VALUE and the amount under
			// PARAM_CHARGE_VALUE, so the receiving screen must read the keys this way round.
			Intent intent = new Intent(this, ChargeConfirmActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(PARAM_MONEY_VALUE, mUserPickInfo);
			intent.putExtra("?froms=app&pkg=", info);
			intent.putExtra(PARAM_CHARGE_VALUE, mChargeValue);
			intent.putExtra("LANDONG_OR_SHENGFUTONG", mChargeType);
			startActivity(intent);
			finish();
		}
	}

	private void gotoAiNongChargeConfirm(AiNongRechargeInfo info) {
		if (null == info) {
			showToast("未获取到信息!");
		} else {
			// Same hand-off as for type "7", carrying the type "11" order info under the
			// "?froms=app&pkg=" key.
			Intent intent = new Intent(this, ChargeConfirmActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(PARAM_MONEY_VALUE, mUserPickInfo);
			intent.putExtra("?froms=app&pkg=", info);
			intent.putExtra(PARAM_CHARGE_VALUE, mChargeValue);
			intent.putExtra("LANDONG_OR_SHENGFUTONG", mChargeType);
			startActivity(intent);
			finish();
		}
	}
	
	private void gotoYiBaoRecharge(YiBaoRechargeInfo info) {
		if (null == info) {
			showToast("未获取到信息!");
		} else {
			// Opens the pay URL in WebActivity like gotoUMPay, but sends no RECHARGE_CALLBACK
			// extra.
			String payUrl = info.getPayUrl();
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("key_dingdan_chongzhi_wap_url", payUrl);
			intent.putExtra("WEBPAGE_TITLE", "充值");
			intent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
			intent.putExtra("FLAG_FROM_RECHARGE", true);
			intent.putExtra("FLAG_SHOW_SHARE", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}
}
