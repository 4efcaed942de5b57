/*
 * Shows an order for confirmation, and runs the top-up flow when the balance is too low or when
 * the screen is opened only to recharge. onCreate reads the order from the launching intent's
 * extras. The kinds of order are a plain bet, a group buy, joining a group buy, a stored order, a
 * follow-buy, or a recharge-only session. Network requests report back as numbered messages on
 * mHandler, which updates balance and shortfall, routes bet results and drives the payment
 * channels. A channel click runs switchPayAction → loadChargeConfig → handler code 93 →
 * checkPayConfigData → limit and fee dialogs → gotoPayPage. The pay button first runs an upgrade
 * check, and code 140 then calls doPayAction.
 */
package com.lormevio.lottery;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.utils.Base64;
import com.alipay.android.utils.PayResult;
import com.alipay.sdk.app.PayTask;
import com.lormevio.activation.ActivationReporter;
import com.lormevio.adapters.AccountAdapter;
import com.lormevio.adapters.DingdanCodeAdapter;
import com.lormevio.adapters.UsefulHongbaoAdapter;
import com.lormevio.security.crypto.StringEncryptor;
import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.AlipayAccountInfo;
import com.lormevio.data.BankInfo;
import com.lormevio.data.BindingInfo;
import com.lormevio.data.CommentResult;
import com.lormevio.data.LDBankData;
import com.lormevio.data.MoneyRecord;
import com.lormevio.data.PayConfigAndBankCardData;
import com.lormevio.data.PayConfigData;
import com.lormevio.data.UpgradeInfo;
import com.lormevio.data.XYKChongzhiUserinfo;
import com.lormevio.data.ZhiFuData;
import com.lormevio.database.LotteryRecordControl;
import com.lormevio.lottery.recharge.activity.HTMLLoadActivity;
import com.lormevio.lottery.recharge.activity.RechargeBankSelectActivity;
import com.lormevio.lottery.recharge.request.PayConfigRequest;
import com.lormevio.lottery.recharge.request.RechargeOrderRequest;
import com.lormevio.lottery.recharge.state.ExternalLinkOpener;
import com.lormevio.lottery.recharge.state.RechargeChannelPrefs;
import com.lormevio.lottery.recharge.state.WxScanLauncher;
import com.lormevio.lottery.user.activity.IdentityCardBindingActivity;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.net.AlipayAccountInfoRequest;
import com.lormevio.net.BetTask;
import com.lormevio.net.BindingInfoRequest;
import com.lormevio.net.CachedHttpTask;
import com.lormevio.net.ChargeConfigRequest;
import com.lormevio.net.ErrorReportRequest;
import com.lormevio.net.ExecutorManager;
import com.lormevio.net.FollowShareRequest;
import com.lormevio.net.HemaiRengouRequest;
import com.lormevio.net.PaySavedOrderRequest;
import com.lormevio.net.RechargeRequest;
import com.lormevio.net.RoutingRunnable;
import com.lormevio.net.UpgradeCheckRequest;
import com.lormevio.net.UserMoneyRequest;
import com.lormevio.ui.InnerListView;
import com.lormevio.ui.TwoButtonDialog;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.BrowserLauncher;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Logger;
import com.lormevio.utils.OrderRequestBuilder;
import com.lormevio.utils.Utility;
import com.lormevio.yintong.pay.utils.YinTongJsonUtils;
import com.lormevio.yintong.pay.utils.YinTongOrderChecker;
import com.lotterypro.weixin.WeChatLauncher;
import com.brinetec.android.plugin.OnUnionPayResultArrivedCallback;
import com.brinetec.android.plugin.BrinetecHelper;
import com.brinetec.android.plugin.BrinetecReceiver;
import com.umeng.analytics.MobclickAgent;
import com.umpay.quickpay.UmpayActivity;
import com.zwxpay.android.h5_library.manager.CheckOderManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DingDanActivity extends BaseActivity implements OnClickListener,
		OnUnionPayResultArrivedCallback {
	private static final String TAG = "DingDanActivity";
	public static final String LOTTERY_YCZS_FLAG = "LOTTERY_YCZS_FLAG";
	public static final String JINGCAI_TYPE_IS2X1 = "JINGCAI_TYPE_IS2X1";
	public static final String JINGCAI_TYPE_FB_DANGUAN = "JINGCAI_TYPE_FB_DANGUAN";
	public static final String LOTTERY_PID = "LOTTERY_PID";
	public static final String LOTTERY_HID = "lottery_hid";
	public static final String DINGDAN_TITLE = "key_dingdan_title";
	public static final String ACTION_BACK_TITLE = "ACTION_BACK_TITLE";
	public static final String DINGDAN_MIN_RANGE = "dingdan_min_range";
	public static final String REFRESH_LIANLIST_ACTION = "com.lormevio.actin.REFRESHLIANLISTACTION";
	public static final String REFRESH_YUE_ACTION = "com.lormevio.actin.REFRESHYUEACTION";
	public static final String GUIDE_LIANLIAN_DELETE = "GUIDE_LIANLIAN_DELETE";
	public static final String LANDONG_SHENGFUTONG = "LANDONG_OR_SHENGFUTONG";
	public static final String GOTOLIANLIAN_ACTION = "com.lormevio.actin.GOTOLIANLIANACTION";
	public static final String GOTOLIANDONG_ACTION = "com.lormevio.actin.GOTOLIANDONGACTION";
	public static final String GOTOSHENGFUTONG_ACTION = "com.lormevio.actin.GOTOSHENGFUTONG_ACTION";
	public static final String GOTORECHARGE_ACTION = "com.lormevio.actin.GOTORECHARGE_ACTION";
	public static final String GOTOAINONG_ACTION = "com.lormevio.actin.GOTOAINONG_ACTION";
	public static final String GOTODIANHUA_ACTION = "com.lormevio.actin.GOTODIANHUAACTION";
	public static final String ACTION = "com.lormevio.lottery.closeactivity";
	public static final String ZHIFU_TYPE = "com.lormevio.actin.ZHIFU_TYPE";
	public static final String ZHIFU_TYPE_SHENDAN = "com.lormevio.actin.ZHIFU_TYPE_SHENDAN";
	public static final String CLOSE_CHARGE_ACTION = "com.lormevio.lottery.closechargeactivity";

	private static final int CHUXUKA_DIANHUA_MAX = 1000;
	/**
	 * Cap used by the amount TextWatcher in onCreate. Any entry longer than nine characters is
	 * reset to this nine-digit value, which still fits in an int, so Integer.parseInt never sees
	 * an amount it cannot hold.
	 */
	private static final int XINYONGKA_LD_MAX = 999999999;

	public static final String DEFAULT_CHARGE_VALUE = "10";
	public static final int YILIAN_WAP_BANKID = 6009;
	public static final int REQUEST_CODE_UMPAY = 1002;

	/**
	 * Handler code whose LDBankData payload, when it has no user name, makes the screen ask the
	 * user to bind an identity card before recharging.
	 */
	private static final int MSG_LD_LOAD_SUCCESS = 1000;
	private ZhiFuData mZhifuData;
	private BetTask mTouzhuThread;
	private RechargeRequest mDoChongzhiThread;
	private HemaiRengouRequest mDoRengouThread;
	private CachedHttpTask mFollowThread;
	private UserMoneyRequest mDoGetZfparamThread;
	private BindingInfoRequest mBindingInfoThread;
	private FollowShareRequest mFollowShareRunnable;
	private PaySavedOrderRequest mPaySavedOrderThread;
	RoutingRunnable mRoutingRunnable;
	/**
	 * Set when the user opens the recharge panel with the top-up button. refreshHongbao reads it
	 * to keep the shortfall row hidden while the panel is open, and to close the panel again once
	 * the balance covers the order.
	 */
	private boolean mDisplayChongzhiContent = false;
	private boolean mIsRengouo = false;
	private boolean mIsXinyongkaChongzhi = false;
	/**
	 * Cleared for jingcai orders and group-buy joins, which carry or need no period. doPayAction
	 * refuses an order with an empty mCurrentPid only while this flag is true.
	 */
	private boolean mNeedGetPid = true;
	private boolean mIsJiangcai = false;
	private boolean misJingcai2X1;
	private boolean mIsFbDanguan;
	private boolean mIsShendan;
	public static boolean mIsFromWEB_ChongZhi;
	private String CHARGE_URL;
	private String bankCardListUrl;

	private TextView mZhanghuZhifuView;
	private TextView mChaeTextView, mNeirongView, chongzhimingxiT;
	private InnerListView codeListView;
	private LinearLayout mChongzhiView;
	private Button mConfirmBtn;
	private Button mUseHongbaoBtn, mGotoChongzhiBtn;
	private ImageView mExpandBtn;
	private TextView mTitle;

	public static final int MIN_RECHARGE_VLALUE = 1;
	private static final int MIN_SPECIAL_VLAUE = 11;
	private static final int MIN_DIANHUA_VLALUE = 21;
	private int mSFTchongzhiChanel = 2;

	private TextView mRemainMoneyView, mTypeNameView, mCurrentPidView,
			mHongbaoValueView;
	private TextView mTotalPriceView;
	private TextView mFangan;
	private RelativeLayout mDetailMsg, mDingdanMsgContent;
	private EditText mChongZhiInputView;
	private View mChaeView, mRechargeDividerView;
	/**
	 * Shortfall in whole yuan, rounded up from amount due minus red packet minus balance. It
	 * pre-fills the recharge input when the top-up panel opens.
	 */
	private int mChaeValue = 0;

	private String mCurrentPid;
	private String mGetTouZhuPid;
	private String mXuanyan;
	/**
	 * mBaodi (guarantee) stays 0 except for group buys. getPidAndMoneyFromRemote subtracts it from
	 * mZhifuValue, so the balance check covers only the part paid now.
	 */
	private int mRengou, mBaodi = 0, mGongkaiType, mTicheng;
	/**
	 * mZhifuValue is what the order costs and mHongbaoValue is the selected red packet. The
	 * account pays the difference, which is shown in mZhanghuZhifuView.
	 */
	private int mZhifuValue = 0, mHongbaoValue = 0;
	private float mRemainMoney;// 账户余额
	private ArrayList<MoneyRecord> mHongbaoList = new ArrayList<MoneyRecord>();
	private UsefulHongbaoAdapter mHongbaoAdapter;
	private PopupWindow mHongbaoPopView;
	private boolean mIsJiangjinyouhua = false, mIsStopTouzhuTiShi = false, mIsYichangzhisheng = false;
	private String mGuoGuaninfo;
	/**
	 * mChongZhiMoney is kept equal to the recharge input by the TextWatcher set up in onCreate.
	 * Every channel request and dialog reads the amount from here, not from the view.
	 */
	private int mTotalPrice, mTotalZhushu, mQiCount, mChongZhiMoney;
	private String mBeiCount;
	private String mLDDingdan;
	private int mHemaiPrice;
	private int mRengouJine;

	private String mJingcaiCode;
	private boolean mzhongJiangStop, mIsZhuijia;
	private LotteryRecordControl mlotteryRecordControl;

	private LDBankData mLdBankData;
	private String mLotteryType;
	private int mDingDanSource;
	private String mBackTitle;
	private String mRengouHid;
	private boolean mShowDetail;
	private String mLotteryHid;
	private String mLLDingdanhao;

	/**
	 * True only for source 25. doPayAction then pays the stored order named by mLotteryHid instead
	 * of building a new bet.
	 */
	private boolean isPayingSavedOrder;
	public static final int MSG_PAY_SAVED_ORDER_SUCCESS = 201;
	public static final int MSG_PAY_SAVED_ORDER_FAILED = 202;

	private String mRealName;
	private String mBankId;
	private String mChargeType;
	private String mChargeWay;
	private BankInfo mDeleteBankInfo;
	private BankInfo mCheckBankInfo;
	private String mZhuihaoStartqi;// 高级追号开始期
	/**
	 * Set by handler codes 8 and 64. Each of those codes hides the loading progress only once both
	 * flags are true.
	 */
	private boolean mMoneyGetCompleted, mPidGetCompleted;
	private boolean mIsBasketball = false;
	private String newCodes;
	private String matchIds;

	/**
	 * Passed to BetTask.setPnFlag when the bet is submitted.
	 */
	private boolean mHasZeroCombination = false;
	/**
	 * Set whenever payment continues outside this screen: an SDK launch, an external browser, or
	 * an app-scheme URL caught by the WebView. onResume then reports the outcome once and clears
	 * the flag.
	 */
	private boolean isWeiXinPay = false;

	private boolean mComeFromGaoJiZhuiHao;
	private String mCardAuthFlag;

	private WeChatLauncher weiXinPay;
	/**
	 * Order id used by onResume to query the payment state of an SDK payment. It comes from the
	 * pay info, or else from the prepay_id query parameter of the pay URL.
	 */
	private String prepayId;

	// 各充值类型对应的充值数据
	private HashMap<String, LDBankData> sChargeTypeData = new HashMap<String, LDBankData>();
	public static final String DINGDAN_CHONGZHI_WAP_URL = "key_dingdan_chongzhi_wap_url";
	public static final String DINGDAN_SOURCE_FROM_GAOJIZHUIHAO = "DINGDAN_SOURCE_FROM_GAOJIZHUIHAO";
	public static final String DINGDAN_SOURCE = "key_dingdan_source";
	/**
	 * Static flag shared with other screens. When false, onCreate relabels the button and title
	 * for buying. When true, gotoPayPage stores the amount as the next default. onDestroy resets
	 * it to false.
	 */
	public static boolean sIsCharge; // 是否是充值
	private Bundle mbundle;
	private View mHongbaoView;
	private TwoButtonDialog.Builder mBuilder;
	private TwoButtonDialog mDialog;
	private BrinetecReceiver mBrinetecReceiver;

	private LinearLayout mBankCardContent;
	private LinearLayout mChuxukaContent;
	private LinearLayout mZhifubaoContent;
	private LinearLayout mOtherContent;

	private BindingInfo mBindInfo;
	private BindingInfo bindingInfo;
	/**
	 * Listens for the identity-binding success broadcast so the pay button works without reopening
	 * the screen.
	 */
	private RefreshBindReceiver mRefreshReceiver = new RefreshBindReceiver();

	// 充值布局中包含的所有支持的充值类型
	private HashMap<String, PayConfigData> mBankConfigList = new HashMap<String, PayConfigData>();

	/**
	 * Default recharge amount used when the order carries no amount. onCreate loads it from
	 * AppConfig and cuts it to whole yuan.
	 */
	public String mLastRechargeMoney;
	private String mChargeConfirm;
	private TextView mChargeTip;
	private AppConfig mConfig;
	/**
	 * Checked by handler code 15 before PayTask starts. It is reset to false in onCreate and
	 * before each RechargeRequest.
	 */
	private boolean hasCancleProgress;

	/**
	 * Receives the result from the plugin receiver registered in onCreate. The JSON must hold
	 * respCode and respDesc. Only code "0000" shows the description and marks the user center for
	 * refresh. Other codes are silent, and malformed JSON only prints a stack trace.
	 */
	@Override
	public void onUnionPayResultArrived(String resultData) {
		Logger.info(TAG, "易联支付结果：" + resultData);
		try {
			JSONObject resultObject = new JSONObject(resultData);
			String code = resultObject.getString("respCode");
			String msg = resultObject.getString("respDesc");
			if ("0000".equals(code)) {
				DialogUtils.showMessageDialog(this, "温馨提示", msg, "确定");
				UserCenterFragment.needRefresh = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the channel rows from the grouped server config. Groups are taken in the
	 * LinkedHashMap's insertion order: the first goes to the bank card container, the second to
	 * chuxuka, the third to zhifubao and the fourth to other. A fifth or later group gets a null
	 * container, which addChargeContent ignores.
	 */
	private void updateChargeList(final PayConfigAndBankCardData datas,
			final int length) {
		if (datas == null) {
			return;
		}
		// Clearing the containers first means a second config reply replaces the rows instead of
		// adding duplicates. If any container is missing, nothing is cleared.
		if (mChuxukaContent != null && mZhifubaoContent != null
				&& mBankCardContent != null && mOtherContent != null) {
			mChuxukaContent.removeAllViews();
			mZhifubaoContent.removeAllViews();
			mBankCardContent.removeAllViews();
			mOtherContent.removeAllViews();
		}

		ArrayList<String> typeNames = new ArrayList<String>();
		LinkedHashMap<String, ArrayList<PayConfigData>> dataMap = datas
				.getMap();
		// i counts every group, including those whose config list is null. For example, if group 0
		// is null, the second group still lands in mChuxukaContent.
		int i = 0;
		for (String chargeType : dataMap.keySet()) {
			typeNames.add(chargeType);
			ArrayList<PayConfigData> configs = dataMap.get(chargeType);
			if (configs != null) {
				LinearLayout content = null;
				switch (i) {
				case 0:
					content = mBankCardContent;
					break;
				case 1:
					content = mChuxukaContent;
					break;
				case 2:
					content = mZhifubaoContent;
					break;
				case 3:
					content = mOtherContent;
					break;
				default:
					break;
				}
				for (int j = 0; j < configs.size(); j++) {
					addChargeContent(content, configs.get(j));
				}
			}
			i++;
		}
	}

	/**
	 * Records the config in mBankConfigList under its rectype, so a later config with the same
	 * rectype replaces the earlier one. It then inflates one row with the name and description,
	 * makes the row call switchPayAction, and appends a 10dp spacer. Null content or config adds
	 * nothing.
	 */
	private void addChargeContent(LinearLayout content, final PayConfigData config) {
		if (content == null || config == null) {
			return;
		}
		mBankConfigList.put(config.getRectype(), config);
		View itemView = LayoutInflater.from(this).inflate(
				R.layout.charge_item, null);
		ImageView logoImg = (ImageView) itemView
				.findViewById(R.id.chongzhi_item_logo);
		TextView title = (TextView) itemView
				.findViewById(R.id.chongzhi_item_title);
		TextView desc = (TextView) itemView
				.findViewById(R.id.chongzhi_item_desc);

		// Without a known icon, the row keeps the logo set in the layout.
		if (RechargeChannelPrefs.hasChannelIcon(config.getRectype())) {
			logoImg.setImageResource(RechargeChannelPrefs.getChannelIcon(config.getRectype()));
		}
		String titleStr = config.getName();
		title.setText(titleStr);
		Logger.info(TAG, "title=" + titleStr);
		desc.setText(config.getDesc());

		View chongzhiItem = itemView.findViewById(R.id.chongzhi_item);

		chongzhiItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switchPayAction(config);
			}
		});
		content.addView(itemView);
		View devider = new View(this);
		devider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Utility.dip2px(this, 10.0F)));
		content.addView(devider);
	}

	/**
	 * Click entry for a channel row. It always asks the server for fresh channel data for the
	 * current amount, even if sChargeTypeData already holds some. Handler code 93 stores the reply
	 * and continues in checkPayConfigData. Configs with an empty rectype are ignored, and the type
	 * is trimmed to match the trimmed key used later.
	 */
	private void switchPayAction(PayConfigData config) {
		if(config==null||TextUtils.isEmpty(config.getRectype())){
			return;
		}
		String payType = config.getRectype().trim();
		loadChargeConfig(String.valueOf(mChongZhiMoney), payType);
	}

	/**
	 * config must be non-null. With no cached LDBankData for the type, it requests the data, and
	 * code 93 calls this method again. With cached data, it runs three gates in order: real-name
	 * binding, the per-transaction limit dialog, then the fee dialog. Only after all three does it
	 * reach gotoPayPage.
	 */
	private void checkPayConfigData(final PayConfigData config) {
		mChargeType = config.getRectype().trim();
		final LDBankData bankData = sChargeTypeData.get(mChargeType);
		if (bankData == null) {// 本地无数据，从服务器取
			loadChargeConfig(String.valueOf(mChongZhiMoney), mChargeType);
		} else {
			// 判断是否需要绑定实名认证信息
			boolean needCheckRealName;
			// Channels that RechargeChannelPrefs groups as alipay or wechat skip the real-name
			// check. Every other channel needs both a user name and a user id.
			if (RechargeChannelPrefs.isAlipayOrWechat(mChargeType)) {
				needCheckRealName = false;
			} else {
				needCheckRealName = true;
			}
			mRealName = bankData.getUserName();
			// The real name is saved here so the transfer flow can put it into AlipayAccountInfo
			// later.
			if (needCheckRealName
					&& (TextUtils.isEmpty(mRealName) || TextUtils
							.isEmpty(bankData.getUserId()))) {
				// A missing name or id stops the payment and offers the binding screen instead.
				showBindIdMessage(getString(R.string.bind_idcard_hint));
			} else {
				checkRechageValue(config.getName(), bankData, new OnNextListener() {

					@Override
					public void onNext() {
						checkRateValue(bankData, new OnNextListener() {
							
							@Override
							public void onNext() {
								gotoPayPage(mChargeType, config);
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Dispatches on charge type. Type "2" opens bank selection with amount, type, name and bank
	 * id. Type "6" (transfer) uses a web page when isWeb is "Y", otherwise it saves the client URI
	 * and loads account info. Types 1, 3–5 and 7–14 post an order through doRechargeAction. Any
	 * other type does nothing, but the amount is still saved below.
	 */
	private void gotoPayPage(String chargeType, PayConfigData config) {
		String money = String.valueOf(mChongZhiMoney);
		switch (chargeType) {
			case "1":
				doRechargeAction(money,config,chargeType);
				break;
			case "2":
				Intent intent = new Intent(this, RechargeBankSelectActivity.class);
				intent.putExtra("recharge_money", money);
				intent.putExtra("recharge_type", chargeType);
				intent.putExtra("recharge_name", config.getName());
				intent.putExtra("recharge_bankid", config.getAndriodBankId());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case "3":
			case "4":
			case "5":
			case "7":
			case "8":
			case "9":
			case "10":
			case "11":
			case "12":
			case "13":
			case "14":
				doRechargeAction(money,config,chargeType);
				break;
			case "6": // 支付宝转账
				if ("Y".equals(config.getIsWeb())) {
					gotoAlipayTransferForWeb(config);
				} else {
					String andHref = config.getAndriodHerf();
					mConfig.setAlipayClientUri(andHref);
					loadAlipayAccountInfo();
				}
				break;
			default:
				break;
		}
		// Only recharge-only sessions remember the amount as the next default. Order-driven
		// top-ups leave the stored value unchanged.
		if (sIsCharge) {
			AppConfig.getInstance(this).setLastRechargeValue(money);
		}
	}
	
	/**
	 * Confirm dialog whose only button opens the identity-card binding screen.
	 */
	private void showBindIdMessage(String msg){
		DialogUtils.showConfirmDialog(DingDanActivity.this, "温馨提示",
				msg, "好", new OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoBindId();
					}
				});
	}

	/**
	 * Posts a recharge order for the channel's Android bank id and amount to the add-money URL.
	 * The result comes back on mHandler. With no network, or an empty bank id, only a toast
	 * appears and no request is made.
	 */
	private void doRechargeAction(final String money,final PayConfigData config,final String rechargeType){
		if (!Utility.isNetworkConnected(this)) {
			showToast(R.string.network_not_connected);
		} else {
			String rechargeId = config.getAndriodBankId();
			if (!TextUtils.isEmpty(rechargeId)) {
				showLoadingProgress();
				String url = mConfig.getAddMoneyPayUrl();
				new RechargeOrderRequest(
						this, mHandler, url,money, rechargeId,
						rechargeType).execute();
			} else {
				showToast("没有找到充值网关");
			}
		}
	}
	
	/**
	 * Builds the transfer page URL from the config link, then opens it in WebActivity. An empty
	 * link shows a retry toast instead.
	 */
	private void gotoAlipayTransferForWeb(PayConfigData data){
		String link = data.getLink();
		if(!TextUtils.isEmpty(link)){
			StringBuilder url = new StringBuilder(link);
			// Makes sure a query starts and ends in a separator. Link "p" becomes "p?", link
			// "p?a=1" becomes "p?a=1&", and "p?" stays as it is. Example result:
			// "p?TOKEN=…&APPID=…&source=…&money=50&" followed by the common params.
			if(!link.contains("?")){
				url.append("?");
			}
			if(!url.toString().endsWith("?")&&
					!url.toString().endsWith("&")){
				url.append("&");
			}
			// Token and app id are Base64-encoded from their bytes in the platform default charset
			// before being added to the query.
			url.append("TOKEN=").append(
					Base64.encode(mConfig.getAtlToken()
							.getBytes()));
			url.append("&");
			url.append("APPID=").append(
					Base64.encode(mConfig.getAtlAppId()
							.getBytes()));
			url.append("&");
			url.append("source=").append(mConfig.getSourceKey());
			url.append("&");
			url.append("money=").append(mChongZhiMoney);
			url.append("&");
			Utility.appendCommonParams(this, url);
			String realUrl = url.toString();
			Logger.info(TAG, "支付宝转账Url = " + realUrl);
			gotoWebPageForRecharge(realUrl, "支付宝转账");
			// This screen's own DingDanReceiver receives the broadcast and refreshes the balance
			// for order sources 20, 22 and 23, so the shortfall is correct after returning from
			// the web transfer.
			sendBroadcast(new Intent(REFRESH_YUE_ACTION));
		}else{
			showToast(R.string.try_again_later_hint);
		}
	}

	/**
	 * Requests the transfer account details. Handler code 160 passes an AlipayAccountInfo payload
	 * to gotoAlipayTransferForAndroid.
	 */
	private void loadAlipayAccountInfo() {
		if (!Utility.isNetworkConnected(this)) {
			showToast(R.string.network_not_connected);
		} else {
			showLoadingProgress();
			Context context = getApplicationContext();
			String url = AppConfig.getInstance(context).getShowAlipayInfoUrl();
			new AlipayAccountInfoRequest(this, mHandler, url).execute();
		}
	}

	/**
	 * Fills in the real name from checkPayConfigData and, as callback URL, the bank id of the
	 * current channel. mChargeType must therefore be a key in mBankConfigList. An empty account
	 * opens AlipayRelatedActivity with type 0 and action 1. Otherwise it opens the transfer screen
	 * directly with the amount.
	 */
	private void gotoAlipayTransferForAndroid(AlipayAccountInfo info) {
		if (info == null) {
			showToast(R.string.try_again_later_hint);
		} else {
			info.setRealName(mRealName);
			info.setCallBackUrl(mBankConfigList.get(mChargeType).getAndriodBankId());
			String account = info.getAccount();
			Intent intent = new Intent();
			intent.putExtra("money", mChongZhiMoney);
			intent.putExtra("AlipayAccountInfo", info);
			if (TextUtils.isEmpty(account)) {
				intent.putExtra("type", 0);
				intent.putExtra("action", 1);
				intent.setClass(this, AlipayRelatedActivity.class);
			} else {
				intent.setClass(this, AlipayTransferActivity.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * The flags tell WebActivity that the page is a recharge, not a pay page, and that sharing is
	 * off. NEW_TASK is set because the screen is started with the activity's own context.
	 */
	private void gotoWebPageForRecharge(String url, String title) {
		Intent webIntent = new Intent(this, WebActivity.class);
		webIntent.putExtra(DINGDAN_CHONGZHI_WAP_URL, url);
		webIntent.putExtra("WEBPAGE_TITLE", title);
		webIntent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
		webIntent.putExtra("FLAG_FROM_RECHARGE", true);
		webIntent.putExtra("FLAG_SHOW_SHARE", false);
		webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(webIntent);
	}
	
	/**
	 * Hands raw HTML to HTMLLoadActivity with the decode flag. Handler code 164 uses it for type
	 * "18" when the run way is "html".
	 */
	private void gotoHTMLLoadPage(String html){
		Intent intent = new Intent(this,HTMLLoadActivity.class);
		intent.putExtra("html_title", "充值");
		intent.putExtra("html_data", html);
		intent.putExtra("html_decode", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void gotoBFBUnionPayPage() {
		 
	}

	/**
	 * Continuation used to chain the limit dialog and the fee dialog. The next step runs only
	 * after the user acknowledges the current one, and a cancelled dialog ends the chain.
	 */
	public interface OnNextListener{
		void onNext();
	}
	
	/**
	 * Compares the integer amount with the channel's limits, which are parsed as doubles, so
	 * non-numeric limits throw. In range, it continues at once. Out of range, it shows the limits,
	 * and "知道了" replaces the input with the server's suggested amount before continuing. Example:
	 * limits 10–5000 and amount 5, with suggestion "10.00", sets the input to "10" and proceeds.
	 */
	private void checkRechageValue(String name,final LDBankData bankData,final OnNextListener listener){
		int money = mChongZhiMoney;
		double minRecharge = Double.parseDouble(bankData.getMinRecharge());
		double maxRecharge = Double.parseDouble(bankData.getMaxRecharge());
		if(money >= minRecharge && money <= maxRecharge){
			if(listener != null){
				listener.onNext();
			}
		}else{
			String message = name + " 每次最低充值" + bankData.getMinRecharge() + "元，每次最高充值" + bankData.getMaxRecharge() + "元";
			TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage(message);
			builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					String suggestMoney = bankData.getRealMoney();
					// A decimal suggestion is cut to whole yuan with a floor of 1, because the
					// TextWatcher parses the field with Integer.parseInt.
					if(!TextUtils.isEmpty(suggestMoney) && suggestMoney.contains(".")){
						suggestMoney = splitMoney(suggestMoney);
					}
					// setText runs the TextWatcher at once, so mChongZhiMoney already holds the
					// suggested amount when onNext reaches gotoPayPage.
					setChongzhiInputValue(String.valueOf(suggestMoney));
					if(listener != null){
						listener.onNext();
					}
				}
			});
			builder.create().show();
		}
	}
	
	/**
	 * A rate of zero or less means no fee, and the flow continues without a dialog. Otherwise the
	 * server's description is shown: "取消" ends the flow and "确定" continues.
	 */
	private void checkRateValue(LDBankData bankData, final OnNextListener listener){
		double rate = bankData.getRate();
		if(rate <= 0){
			if(listener != null){
				listener.onNext();
			}
		}else{
			TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage(bankData.getDesc());
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if(listener != null){
						listener.onNext();
					}
				}
			});
			builder.create().show();
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////////////
	// LIFE CIRCLE

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order of work: read the extras, then fill one of five layouts chosen by ZHIFU_TYPE and
		// DINGDAN_SOURCE. After that it wires the amount watcher, pre-fills the amount, registers
		// the three receivers and requests the channel list. Every branch that shows an order also
		// starts the period and balance request.
		super.onCreate(savedInstanceState);
		setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold,R.anim.hold, R.anim.slide_out_to_bottom);
		mlotteryRecordControl = LotteryRecordControl.getInstance(this);
		setContentView(R.layout.activity_dingdan);
		mConfig = AppConfig.getInstance(this);
		CHARGE_URL = mConfig.getAddMoneyUrl();
		bankCardListUrl = mConfig.getUserAgreeBankListUrl();
		mTotalPrice = 0;
		mTotalZhushu = 0;
		mQiCount = 0;
		mRemainMoney = 0;
		mChongZhiMoney = 0;
		mPidGetCompleted = false;
		mMoneyGetCompleted = false;
		// A stored value like "25.80" becomes "25" and "0.50" becomes "1". The field only holds
		// what Integer.parseInt accepts in the watcher.
		mLastRechargeMoney = mConfig.getLastRechargeValue();
		Logger.info(TAG, "上次充值金额 = " + mLastRechargeMoney);

		if (mLastRechargeMoney.contains(".")) {
			mLastRechargeMoney = splitMoney(mLastRechargeMoney);
		}
		hasCancleProgress = false;
		mDingdanMsgContent = (RelativeLayout) findViewById(R.id.dingdan_msg_content);

		Intent intent = getIntent();
		if (intent != null) {
			mbundle = getIntent().getExtras();
			// Without extras the screen closes before any receiver is registered. onDestroy's try
			// block then absorbs the unregister calls.
			if (mbundle == null) {
				showToast("抱歉,读取数据失败");
				finish();
				return;
			}

			String zhifuType = mbundle.getString(ZHIFU_TYPE);
			mDingDanSource = mbundle.getInt(DINGDAN_SOURCE);
			String title = mbundle.getString(DINGDAN_TITLE);
			mIsJiangcai = mbundle.getBoolean("key_is_jingcai");
			mIsYichangzhisheng = mbundle.getBoolean(LOTTERY_YCZS_FLAG, false);
			misJingcai2X1 = mbundle.getBoolean(JINGCAI_TYPE_IS2X1, false);
			mIsFbDanguan = mbundle.getBoolean(JINGCAI_TYPE_FB_DANGUAN, false);
			mBackTitle = mbundle.getString(DingDanActivity.ACTION_BACK_TITLE);
			mIsBasketball = mbundle.getBoolean("LOTTERY_TYPE_BASKETBALL", false);
			// Jingcai orders bring their own period, pass mode, codes and match ids in the extras.
			// That is why mNeedGetPid is cleared and no period is required before paying.
			if (mIsJiangcai) {
				mNeedGetPid = false;
				mGuoGuaninfo = mbundle.getString("jingcai_play_info");
				mJingcaiCode = mbundle.getString("jingcai_touzhu_info");
				mCurrentPid = mbundle.getString("key_current_pid");
				mIsJiangjinyouhua = mbundle.getBoolean("isJiangjinyouhua",
						false);
				mHasZeroCombination = mbundle.getBoolean("haszerocombination",
						false);
				newCodes = mbundle.getString("touzhucode");
				matchIds = mbundle.getString("matchids");
				Logger.warn(TAG, "mGuoGuaninfo = " + mGuoGuaninfo	+ " mJingcaiCode = " + mJingcaiCode
						+ " mCurrentPid = " + mCurrentPid+ " mIsJiangjinyouhua = " + mIsJiangjinyouhua	+ " newCodes = " + newCodes
						+ " matchIds = " + matchIds+ " mDingDanSource = " + mDingDanSource);
			}

			// 标题栏
			mTitle = (TextView) findViewById(R.id.label_center);
			mTitle.setOnClickListener(this);
			// 底部布局
			mChongzhiView = (LinearLayout) findViewById(R.id.dingdan_chongzhi);
			mConfirmBtn = (Button) findViewById(R.id.dingdan_confirm);
			mGotoChongzhiBtn = (Button) findViewById(R.id.dingdan_goto_chongzhi);
			mGotoChongzhiBtn.setOnClickListener(this);
			mChongZhiInputView = (EditText) findViewById(R.id.chongzhi_input);
			mRechargeDividerView = findViewById(R.id.chongzhi_input_divider);
			mChongZhiInputView
					.setOnFocusChangeListener(mOnFocusChangeListener);
			mChaeView = findViewById(R.id.dingdan_chae);
			mChaeTextView = (TextView) findViewById(R.id.dingdan_user_chae);
			mNeirongView = (TextView) findViewById(R.id.dingdan_neirong);
			mHongbaoView = findViewById(R.id.dingdan_hongbao_content);
			mHongbaoValueView = (TextView) findViewById(R.id.dingdan_hongbao_value);
			mUseHongbaoBtn = (Button) findViewById(R.id.dingdan_hongbao_usebtn);
			mUseHongbaoBtn.setOnClickListener(this);
			mZhanghuZhifuView = (TextView) findViewById(R.id.dingdan_hongbao_zhanghu);

			findViewById(R.id.kefu_call).setOnClickListener(this);
			((TextView) findViewById(R.id.kefu_call_text)).setText(new StringBuilder("客服电话：" + mConfig.getKefuPhoneRaw()).toString());
			mChargeTip = (TextView) findViewById(R.id.chongzhi_tipinfo);
			// Follow-buy branch, reached from the order detail screen. It reuses the jingcai flag
			// so the reply handling treats it like a jingcai order. The amount comes from
			// ZhiFuData through Integer.valueOf, so it must be an integer string.
			if (!TextUtils.isEmpty(zhifuType)
					&& zhifuType.equals(DingDanActivity.ZHIFU_TYPE_SHENDAN)) {
				// 神单详情跳转过来进入支付
				mIsJiangcai = true;
				mTotalPriceView = (TextView) findViewById(R.id.dingdan_total_price);
				mRemainMoneyView = (TextView) findViewById(R.id.dingdan_user_yue);
				mCurrentPidView = (TextView) findViewById(R.id.dingdan_type_qimsg);
				mFangan = (TextView) findViewById(R.id.dingdan_touzhu_msg);
				mConfirmBtn.setOnClickListener(this);
				mTypeNameView = (TextView) findViewById(R.id.dingdan_type_name);
				mTypeNameView.setText("神单跟买");
				findViewById(R.id.dingdan_detail_btn).setVisibility(View.GONE);
				mShowDetail = false;
				mDetailMsg = (RelativeLayout) findViewById(R.id.dingdan_expand_msg);
				mIsShendan = true;
				mZhifuData = (ZhiFuData) mbundle.getSerializable(ZHIFU_TYPE_SHENDAN);
				mLotteryType = mbundle.getString("key_type");
				mBeiCount = mZhifuData.getmMulti();
				mTotalPrice = Integer.valueOf(mZhifuData.getmMoney());
				mCurrentPidView.setText("跟买金额" + mTotalPrice + "元 \n" + mBeiCount
						+ "倍");
				mZhifuValue = mTotalPrice;
				mTotalPriceView.setText(String.valueOf(mTotalPrice));
				getPidAndMoneyFromRemote();
			} else if (mDingDanSource == 25) {
				isPayingSavedOrder = true;
				mLotteryHid = mbundle.getString(LOTTERY_HID);
				mTotalPrice = mbundle.getInt("touzhu_total_price");
				mZhifuValue = mTotalPrice;
				mLotteryType = mbundle.getString("key_type");
				mTotalPriceView = (TextView) findViewById(R.id.dingdan_total_price);
				mTotalPriceView.setText(String.valueOf(mTotalPrice));
				mRemainMoneyView = (TextView) findViewById(R.id.dingdan_user_yue);
				mCurrentPidView = (TextView) findViewById(R.id.dingdan_type_qimsg);
				mFangan = (TextView) findViewById(R.id.dingdan_touzhu_msg);
				mTypeNameView = (TextView) findViewById(R.id.dingdan_type_name);
				mTypeNameView.setText(ActivityNameMapper.getLotteryName(mLotteryType));
				mExpandBtn = (ImageView) findViewById(R.id.dingdan_detail_btn);
				mExpandBtn.setVisibility(View.GONE);
				mConfirmBtn.setOnClickListener(this);
				getPidAndMoneyFromRemote();
			} else if (mDingDanSource == 20
					|| mDingDanSource == 22) {
				mLotteryType = mbundle.getString("key_type");
				// Type "98" takes its period directly from the intent and hides the detail toggle.
				if(!TextUtils.isEmpty(mLotteryType) && mLotteryType.equals("98")){
					mCurrentPid = intent.getStringExtra(LOTTERY_PID);
					findViewById(R.id.dingdan_detail_btn).setVisibility(View.GONE);
				}
				// A period passed by the bet screen is kept in mGetTouZhuPid. Handler code 8 then
				// prefers it over the server's current period.
				String cur = intent
						.getStringExtra("TOUZHU_CURRENT_QISHU");
				if (!TextUtils.isEmpty(cur)) {
					mGetTouZhuPid = cur;
				}
				// 普通投注
				mQiCount = mbundle.getInt("touzhu_total_qi");
				mBeiCount = mbundle.getString("touzhu_total_bei");
				mTotalPrice = mbundle.getInt("touzhu_total_price");
				mTotalZhushu = mbundle.getInt("touzhu_total_zhu");
				mIsZhuijia = mbundle.getBoolean("touzhu_zhuijia");
				mzhongJiangStop = mbundle.getBoolean("touzhu_zhong_stop");
				mZhuihaoStartqi = mbundle.getString("key_zhuihao_startqi");
				mComeFromGaoJiZhuiHao = mbundle.getBoolean(DINGDAN_SOURCE_FROM_GAOJIZHUIHAO,false);

				if(mComeFromGaoJiZhuiHao){
					MobclickAgent.onEvent(this,"ZNZH_JR_QDYY_YM_FWL");
				}

				Logger.debug(TAG, "mzhongJiangStop" + mzhongJiangStop);
				Logger.debug(TAG, "mBeiCount" + mBeiCount);
				Logger.debug(TAG, "mComeFromGaoJiZhuiHao:"+ mComeFromGaoJiZhuiHao);
				mTotalPriceView = (TextView) findViewById(R.id.dingdan_total_price);
				mRemainMoneyView = (TextView) findViewById(R.id.dingdan_user_yue);
				mCurrentPidView = (TextView) findViewById(R.id.dingdan_type_qimsg);
				mFangan = (TextView) findViewById(R.id.dingdan_touzhu_msg);
				codeListView = (InnerListView) findViewById(R.id.dingdan_num_list);
				mConfirmBtn.setOnClickListener(this);
				mTypeNameView = (TextView) findViewById(R.id.dingdan_type_name);
				mExpandBtn = (ImageView) findViewById(R.id.dingdan_detail_btn);
				mExpandBtn.setOnClickListener(this);
				mShowDetail = false;
				mDetailMsg = (RelativeLayout) findViewById(R.id.dingdan_expand_msg);

				// An empty period is normalised to "" so later isEmpty checks and string building
				// behave the same for null and empty.
				if (TextUtils.isEmpty(mCurrentPid)) {
					mCurrentPid = "";
				} else {
					mCurrentPidView.setText("第" + mCurrentPid + "期");
				}
				
				// For the advanced chase this replaces the single-period text with the start
				// period and count.
				if(mComeFromGaoJiZhuiHao){
					String pidText = "自" + mZhuihaoStartqi +"期起追号" + mQiCount +"期";
					mCurrentPidView.setText(pidText);
				}

				StringBuilder sb = new StringBuilder();

				// Source 20 builds the summary from bets, periods and multiple. Only the first
				// value of a comma-separated multiple is shown. Example: 5 bets, 3 periods,
				// mBeiCount "2,2,2", no stop → "5注3期2倍 (中奖后追号不停止)".
				if (mDingDanSource == 20) {
					// 普通投注
					mTotalPriceView.setText(String.valueOf(mTotalPrice));
					if (mIsZhuijia) {// 追加
						sb.append(mTotalZhushu + "注(追加)" + mQiCount + "期");
					} else if (mIsJiangcai) {
						sb.append(mTotalZhushu + "注");
						if (!TextUtils.isEmpty(mBeiCount)) {
							String multi = mBeiCount.contains(",") ? mBeiCount.substring(0, mBeiCount.indexOf(","))
									: mBeiCount;
							sb.append(multi + "倍");
						}
					} else {
						if (!TextUtils.isEmpty(mBeiCount)) {
							String beishu = mBeiCount.contains(",") ? mBeiCount.substring(0, mBeiCount.indexOf(","))
									: mBeiCount;
							sb.append(mTotalZhushu + "注" + mQiCount + "期"
									+ beishu + "倍");
						} else {
							sb.append(mTotalZhushu + "注" + mQiCount + "期");
						}
					}
					// The stop-after-win note is added only for orders that chase more than one
					// period.
					if (mQiCount > 1) {
						if (mzhongJiangStop) {
							sb.append(" (中奖后追号停止)");
						} else {
							sb.append(" (中奖后追号不停止)");
						}
					}
					mZhifuValue = mTotalPrice;
					if (mIsFbDanguan) {
						findViewById(R.id.dingdan_expand_msg).setVisibility(
								View.GONE);
						findViewById(R.id.dingdan_detail_btn).setVisibility(
								View.GONE);
					}
				} else if (mDingDanSource == 22) {
					// 合买投注
					mRengou = mbundle.getInt("key_create_hemai_rengouvalue");
					mBaodi = mbundle.getInt("key_create_hemai_baodivalue");
					mHemaiPrice = mbundle.getInt("key_create_hemai_totalprice");
					mTicheng = mbundle.getInt("key_create_hemai_ticheng");
					mGongkaiType = mbundle
							.getInt("key_create_hemai_gongkaitype");
					mXuanyan = mbundle.getString("key_create_hemai_xuanyan");

					sb.append("方案总额" + mTotalPrice + "元" + ",认购" + mRengou
							+ "元,保底" + mBaodi + "元");
					if (mIsZhuijia) {
						String beishu;
						if (!TextUtils.isEmpty(mBeiCount)
								&& mBeiCount.contains(",")) {
							beishu = mBeiCount.substring(0, mBeiCount.indexOf(","));
						} else {
							beishu = mBeiCount;
						}
						sb.append("(" + mTotalZhushu + "注(追加)" + beishu + "倍)");
					} else {
						if (!mIsFbDanguan) {
							if (TextUtils.isEmpty(mBeiCount)) {
								sb.append("(" + mTotalZhushu + "注)");
							} else {
								String beishu;
								if (mBeiCount.contains(",")) {
									beishu = mBeiCount.substring(0, mBeiCount.indexOf(","));
								} else {
									beishu = mBeiCount;
								}
								sb.append("(" + mTotalZhushu + "注" + beishu
										+ "倍)");
							}
						}
					}
					mTotalPriceView.setText(String.valueOf(mHemaiPrice));
					mZhifuValue = mHemaiPrice;
				}
				mFangan.setText(sb.toString());

				// mLotteryType must be non-null here. Type "70" gets special names for the yczs
				// and 2-choose-1 variants.
				if (mLotteryType.equals("70") && mIsYichangzhisheng) {
					mTypeNameView.setText(R.string.yczs_name);
				} else if (mLotteryType.equals("70") && misJingcai2X1) {
					mTypeNameView.setText("竞彩-2选1");
				} else {
					mTypeNameView.setText(ActivityNameMapper.getLotteryName(mLotteryType));
				}

				// The code list shows the records stored locally for this lottery type. Jingcai
				// hides it and shows the pass mode, unless the order is a single-match football
				// order or has no pass info.
				DingdanCodeAdapter adapter = new DingdanCodeAdapter(this,
						LotteryRecordControl.getInstance(this).getRecords(mLotteryType), null);
				Logger.debug(TAG, "dingdanCode=" + adapter.toString());
				if (mIsJiangcai) {
					codeListView.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(mGuoGuaninfo) && !mIsFbDanguan) {
						mNeirongView.setText("过关方式  " + mGuoGuaninfo);
					} else {
						mNeirongView.setVisibility(View.GONE);
					}
				} else {
					codeListView.setVisibility(View.VISIBLE);
					codeListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				
				getPidAndMoneyFromRemote();

			}  else if (mDingDanSource == 23) {
				mIsRengouo = true;
				// 合买认购
				mNeedGetPid = false;
				findViewById(R.id.dingdan_expand_msg).setVisibility(View.GONE);
				findViewById(R.id.dingdan_detail_btn).setVisibility(View.GONE);
				mTotalPriceView = (TextView) findViewById(R.id.dingdan_total_price);
				mRemainMoneyView = (TextView) findViewById(R.id.dingdan_user_yue);
				mCurrentPidView = (TextView) findViewById(R.id.dingdan_type_qimsg);
				mConfirmBtn.setOnClickListener(this);
				mTypeNameView = (TextView) findViewById(R.id.dingdan_type_name);
				mShowDetail = false;
				mLotteryType = mbundle.getString("key_hemai_join_gid");
				mRengouJine = mbundle.getInt("key_hemai_join_rengou");
				mRengouHid = mbundle.getString("key_hemai_join_hid");
				mTypeNameView.setText(ActivityNameMapper.getLotteryName(mLotteryType) + "-合买认购");
				mTotalPriceView.setText(String.valueOf(mRengouJine));
				mZhifuValue = mRengouJine;
				getPidAndMoneyFromRemote();
			} else {
				// 充值
				Logger.debug(TAG, "chongzhi:");
				mZhifuValue = mbundle.getInt("key_hemai_join_rengou");
				if (mZhifuValue != 0) {
					checkChongzhiInputValue(String.valueOf(mZhifuValue));
				}
				chongzhimingxiT = (TextView) findViewById(R.id.label_right);
				chongzhimingxiT.setText("充值明细");
				chongzhimingxiT.setVisibility(View.VISIBLE);
				chongzhimingxiT.setOnClickListener(this);
				mDingdanMsgContent.setVisibility(View.GONE);
				mConfirmBtn.setVisibility(View.GONE);
				mChongzhiView.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(mLotteryType)) {
				View headerView = findViewById(R.id.dingdan_header);
				if (Utility.isSpecialLotteryType(mLotteryType)) {
					headerView.setBackgroundResource(R.color.fb_color_top_bg);
				} else {
					headerView.setBackgroundResource(R.color.sz_color_top_bg);
				}
			}

			// At start no red packet is chosen, so the account pays the whole order amount.
			mHongbaoValueView.setText(String.valueOf(mHongbaoValue));
			mZhanghuZhifuView.setText(String.valueOf(mZhifuValue - mHongbaoValue));
			if (TextUtils.isEmpty(title)) {
				title = "充值";
			}
			mTitle.setText(title);

			mBankCardContent = (LinearLayout)findViewById(R.id.chongzhi_bankcard);
			mChuxukaContent = (LinearLayout)findViewById(R.id.chongzhi_chuxuka);
			mZhifubaoContent = (LinearLayout)findViewById(R.id.chongzhi_zhifubao);
			mOtherContent = (LinearLayout)findViewById(R.id.shoujichongzhi_other);

			// Keeps mChongZhiMoney equal to the field. Empty means 0. Ten or more characters
			// resets to XINYONGKA_LD_MAX with a toast, and the watcher runs once more with nine
			// digits. Anything else goes through Integer.parseInt.
			mChongZhiInputView.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if (s.length() > 9) {
						mChongZhiMoney = XINYONGKA_LD_MAX;
						setChongzhiInputValue(String.valueOf(mChongZhiMoney));
						showToast("最大输入：" + XINYONGKA_LD_MAX);
					} else {
						if (TextUtils.isEmpty(s)) {
							mChongZhiMoney = 0;
						} else {
							mChongZhiMoney = Integer.parseInt(s.toString());
						}
					}
				}
			});

			// This pre-fill runs after the watcher is attached, so unlike the call in the recharge
			// branch it also sets mChongZhiMoney.
			if (mZhifuValue != 0) {
				checkChongzhiInputValue(String.valueOf(mZhifuValue));
			} else {
				checkChongzhiInputValue(mLastRechargeMoney);
			}

			// One receiver serves all of these actions. ACTION closes the screen,
			// REFRESH_YUE_ACTION reloads the balance, and the GOTO actions open a specific
			// channel.
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION);
			filter.addAction(REFRESH_YUE_ACTION);
			filter.addAction(REFRESH_LIANLIST_ACTION);
			filter.addAction(GOTOLIANLIAN_ACTION);
			filter.addAction(GOTOLIANDONG_ACTION);
			filter.addAction(GOTOSHENGFUTONG_ACTION);
			filter.addAction(GOTOAINONG_ACTION);
			filter.addAction(GOTODIANHUA_ACTION);
			filter.addAction(GOTORECHARGE_ACTION);
			this.registerReceiver(this.mBroadcastReceiver, filter);
			mBrinetecReceiver = BrinetecHelper.registerBrinetecPayBroadcastReceiver(
					this, this);
			IntentFilter filterReshresh = new IntentFilter();
			filterReshresh.addAction("com.lormevio.action.BIND_IDSUCCESS_ACTION");
			registerReceiver(mRefreshReceiver, filterReshresh);
			mBankCardContent.setVisibility(View.VISIBLE);
			mChuxukaContent.setVisibility(View.GONE);
			mZhifubaoContent.setVisibility(View.GONE);
			mOtherContent.setVisibility(View.GONE);
			// Buying sessions relabel the confirm button and title. Recharge-only sessions keep
			// "充值".
			if (!sIsCharge) {
				updateUIByUserLevel();
			}
		} else {
			showToast("抱歉,读取数据失败");
			finish();
			return;
		}
		// Runs for every order type, so the channel rows exist by the time a shortfall opens the
		// recharge panel.
		doGetPayConfig();
	}
	
	/**
	 * Keeps the integer part and raises anything below 1 to "1". Example: "0.3" → "1" and "12.9" →
	 * "12". A non-numeric integer part throws.
	 */
	private String splitMoney(String money){
		String[] array = money.split("\\.");
		int m = Integer.parseInt(array[0]);
		if(m<1){
			return "1";
		}
		return array[0];
	}
	
	private void checkChongzhiInputValue(String amount) {
		setChongzhiInputValue(amount);
	}

	/**
	 * Moves the cursor to the end of the trimmed text after the watcher has updated
	 * mChongZhiMoney.
	 */
	private void setChongzhiInputValue(String min) {
		mChongZhiInputView.setText(min);
		mChongZhiInputView.setSelection(mChongZhiInputView.getText()
				.toString().trim().length());
	}

	private DingDanReceiver mBroadcastReceiver = new DingDanReceiver();

	/**
	 * Runs on every return to the screen. The balance is reloaded for order sources 20, 22 and 23
	 * while mIsXinyongkaChongzhi is set. A pending external payment is then reported once and the
	 * flag cleared.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume");
		Logger.debug(TAG, "mIsXinyongkaChongzhi:" + mIsXinyongkaChongzhi);
		if (mIsXinyongkaChongzhi
				&& (mDingDanSource == 20 || mDingDanSource == 22 || mDingDanSource==23)) {
			getPidAndMoneyFromRemote();
		}
		if (isWeiXinPay) {
			// SDK channels query the order by prepayId and map SUCCESS, NOTPAY, CLOSED and
			// PAYERROR to a message, treating any other state as failure. mChargeType must still
			// be a key in mBankConfigList here.
			if ("Y".equals(mBankConfigList.get(mChargeType).getIsSdk())) {
				CheckOderManager manager = new CheckOderManager();
				manager.a(this, prepayId,
						new CheckOderManager.QueryPayListener() {

							@Override
							public void getPayState(String payState) {
								String msg = null;
								if("SUCCESS".equalsIgnoreCase(payState)){
									msg = "微信支付成功";
								}else if("NOTPAY".equalsIgnoreCase(payState)){
									msg = "微信支付取消";
								}else if("CLOSED".equalsIgnoreCase(payState)){
									msg = "微信支付关闭";
								}else if("PAYERROR".equalsIgnoreCase(payState)){
									msg = "微信支付失败";
								}else{
									msg = "微信支付失败";
								}
								DialogUtils.showMessageDialog(DingDanActivity.this, "温馨提示", msg, "确定");
								UserCenterFragment.needRefresh = true;
								isWeiXinPay = false;
							}
						});
			} else {
				// Non-SDK payments cannot be queried here, so only a completion note is shown and
				// the balance refresh is left to the user center.
				DialogUtils.showMessageDialog(DingDanActivity.this, null,
						getString(R.string.weixin_pay_complete),
						getString(R.string.ok));
				isWeiXinPay = false;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Saves the chosen channel, the amount and the channel data cache so the flow can continue
	 * after the process is recreated. Restore defaults the amount to 10 when it is missing.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("chargeType", mChargeType);
		outState.putInt("chongZhiMoney", mChongZhiMoney);
		outState.putSerializable("sChargeTypeData", sChargeTypeData);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mChargeType = savedInstanceState.getString("chargeType");
		mChongZhiMoney = savedInstanceState.getInt("chongZhiMoney", 10);
		sChargeTypeData = (HashMap<String, LDBankData>) savedInstanceState
				.getSerializable("sChargeTypeData");
	}

	/**
	 * Resets the shared sIsCharge flag, empties the channel cache, unregisters all three receivers
	 * and releases the payment launcher. Any exception in this sequence is logged, not thrown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			sIsCharge = false;
			sChargeTypeData.clear();
			if (mBroadcastReceiver != null) {
				this.unregisterReceiver(this.mBroadcastReceiver);
			}
			if (mRefreshReceiver != null) {
				unregisterReceiver(mRefreshReceiver);
			}
			if (mBrinetecReceiver != null) {
				BrinetecHelper.unRegisterBrinetecPayBroadcastReceiver(this,
						mBrinetecReceiver);
			}
			if (weiXinPay != null) {
				weiXinPay.release();
			}
		} catch (Exception e) {
			Logger.warn(TAG, e.toString());
		}
	}

	/**
	 * Relabels for a purchase session and runs only when sIsCharge is false.
	 */
	private void updateUIByUserLevel() {
		mConfirmBtn.setText("支  付");
		mTitle.setText("购彩");
	}

	/**
	 * Acts only when the server's versionCode is greater than the installed one. Force flag "1"
	 * shows a single-button dialog that cannot be cancelled, opens the URL and finishes the
	 * screen. Otherwise confirm opens the URL and keeps the screen, and cancel just closes the
	 * dialog. Neither path goes on to doPayAction.
	 */
	private void dealUpgrade(final UpgradeInfo info) {
		if (info != null && info.getVersionCode() > Utility.getVersionCode(this)) {
			if (!TextUtils.isEmpty(info.getForceFlag())
					&& info.getForceFlag().equals("1")) {
				final Dialog dialog = new Dialog(this, R.style.dialog);
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.dialog_with_two_button);

				TextView desc = (TextView) dialog
						.findViewById(R.id.two_btn_desc);
				desc.setText(info.getDesc());

				TextView title = (TextView) dialog
						.findViewById(R.id.two_btn_title);
				title.setText("应用升级提醒");
				dialog.findViewById(R.id.cancle_btn).setVisibility(View.GONE);
				dialog.findViewById(R.id.button_devide_line).setVisibility(
						View.GONE);
				dialog.findViewById(R.id.confirm_btn).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								forceUpdate(info.getUrl(), true);
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});
				dialog.show();
			} else {
				final Dialog dialog = new Dialog(this, R.style.dialog);
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.dialog_with_two_button);
				TextView desc = (TextView) dialog
						.findViewById(R.id.two_btn_desc);
				desc.setText(info.getDesc());

				TextView title = (TextView) dialog
						.findViewById(R.id.two_btn_title);
				title.setText("应用升级提醒");

				dialog.findViewById(R.id.cancle_btn).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});

				dialog.findViewById(R.id.confirm_btn).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								forceUpdate(info.getUrl(), false);
							}
						});
				dialog.show();
			}
		}
	}

	/**
	 * Opens the download URL with ACTION_VIEW. If no app can handle it, a toast replaces the
	 * launch and the screen is not finished.
	 */
	private void forceUpdate(String url, boolean isFinish) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			if (isFinish) {
				finish();
			}
		} catch (ActivityNotFoundException e) {
			showToast(getString(R.string.no_activity_found_download));
		}
	}
	
	/**
	 * Only order screens have a balance to refresh. Recharge-only sessions do nothing.
	 */
	private void refreshYue() {
		Logger.info(TAG, "refreshYue:"+mDingDanSource);
		if (mDingDanSource == 20 || mDingDanSource == 22 || mDingDanSource==23) {
			getPidAndMoneyFromRemote();
		}
	}

	/**
	 * Sends the amount due minus guarantee, with the lottery type, to the prepare-pay URL.
	 * Example: a group buy of 100 with guarantee 20 sends "80". The handler's codes 7, 8 and 64
	 * take in the balance, period and red packets. If a request is still running, only the spinner
	 * is shown.
	 */
	private void getPidAndMoneyFromRemote() {
		Logger.info(TAG, "getPidAndMoneyFromRemote");
		if (isNetConneted()) {
			showLoadingProgress();
			// Only one request runs at a time. A finished one that was started is cancelled and
			// replaced.
			if (mDoGetZfparamThread == null || !mDoGetZfparamThread.isRunning()) {
				if (mDoGetZfparamThread != null
						&& mDoGetZfparamThread.isStarted()) {
					mDoGetZfparamThread.cancel();
				}
				mDoGetZfparamThread = null;
				String url = mConfig.getPrepare4PayUrl();
				mDoGetZfparamThread = new UserMoneyRequest(this,
						mHandler, url, String.valueOf(mZhifuValue - mBaodi),
						mLotteryType);
				mDoGetZfparamThread.execute();
			}
		}
	}

	/**
	 * Central click dispatch for the title, detail toggle, red packets, pay, top-up, hotline,
	 * history and the quick amounts.
	 */
	@Override
	public void onClick(View v) {
		Logger.debug(TAG, "Click:" + v.getId());
		switch (v.getId()) {
		case R.id.label_center:
			finish();
			break;
		case R.id.dingdan_detail_btn:
			// Flips the detail section and swaps the arrow icon to match.
			mShowDetail = !mShowDetail;
			if (mShowDetail) {
				mExpandBtn.setImageResource(R.drawable.expand_open);
				mDetailMsg.setVisibility(View.VISIBLE);
			} else {
				mExpandBtn.setImageResource(R.drawable.expand_normal);
				mDetailMsg.setVisibility(View.GONE);
			}
			break;
		case R.id.dingdan_hongbao_usebtn:
			useHongbao(v.getRootView());
			break;
		case R.id.dingdan_confirm:
			// Pay is refused while the server's charge switch is off. Binding info must have
			// arrived (code 23) with idcard "1". The click then only starts the upgrade check, and
			// code 140 calls doPayAction when no upgrade is pending.
			if(!mConfig.isChargeControlOn()){
				DialogUtils.showTipDialog(this, "温馨提示","系统升级中，暂不能进行支付","确定");
				return;
			}
			if (mIsBasketball) {
				MobclickAgent.onEvent(this, "lancai_touzhuyuyue_yuyueduanji");
			}
			if (mBindInfo == null) {
				showToast("请稍等,还未获取到信息");
			} else if (!"1".equals(mBindInfo.getIdcard())) {
				showBindIdMessage(getString(R.string.bind_idcard_tishi));
			} else {
				checkUpgradeInfo();
			}
			break;
		case R.id.dingdan_goto_chongzhi:
			if(!mConfig.isChargeControlOn()){
				DialogUtils.showTipDialog(this, "温馨提示","系统升级中，暂不能进行充值","确定");
				return;
			}
			if (mIsBasketball) {
				MobclickAgent.onEvent(this,
						"lancai_touzhuyuyue_yuyuechongzhi");
			}
			// Swaps the bottom bar for the recharge panel and pre-fills the shortfall, which also
			// updates mChongZhiMoney through the watcher.
			mDisplayChongzhiContent = true;
			mConfirmBtn.setVisibility(View.GONE);
			mGotoChongzhiBtn.setVisibility(View.GONE);
			mChongzhiView.setVisibility(View.VISIBLE);
			if (mChaeValue > 0) {
				checkChongzhiInputValue(String.valueOf(mChaeValue));
			}
			break;
		case R.id.kefu_call:
			Utility.dialServicePhone(this);
			break;
		case R.id.label_right: {
			// The detail screen is configured through static setters before start, so it opens on
			// the recharge entries.
			Intent intent = new Intent(this, AccountDetailActivity.class);
			AccountDetailActivity.setmFlag(14);
			AccountDetailActivity.setmSort(AccountAdapter.SORT_WAY_CZ.chongzhixq);
			AccountDetailActivity.setmPos(1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("default_type", "充值");
			startActivity(intent);
			break;
		}
		// Quick amounts go through setText, so the watcher updates mChongZhiMoney.
		case R.id.chongzhi_quick_item10:
			setChongzhiInputValue(String.valueOf(10));
			break;
		case R.id.chongzhi_quick_item50:
			setChongzhiInputValue(String.valueOf(50));
			break;
		case R.id.chongzhi_quick_item100:
			setChongzhiInputValue(String.valueOf(100));
			break;
		case R.id.chongzhi_quick_item500:
			setChongzhiInputValue(String.valueOf(500));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the current version code with qtype and type "1". The spinner stays up until handler
	 * code 140 arrives.
	 */
	private void checkUpgradeInfo(){
		String checkUrl = mConfig.getCkVersionUrl();
		HashMap<String, String> checkMap = new HashMap<String, String>();
		checkMap.put("qtype", "1");
		checkMap.put("type", "1");
		checkMap.put("aversion", "" + Utility.getVersionCode(this));
		UpgradeCheckRequest runnable = new UpgradeCheckRequest(this,
				mHandler, checkUrl, checkMap);

		Logger.warn(TAG, "CHAECK" + checkUrl);
		ExecutorManager.getInstance().submit(runnable);
		showLoadingProgress();
	}

	/**
	 * Chooses one of four paths. A follow-buy attaches the selected red packet to ZhiFuData and
	 * sends the follow request. A stored order is paid by hid. A bet with no period is refused and
	 * logs code "51". Anything else submits a join or a bet. The progress is made non-cancelable
	 * for the follow and bet requests.
	 */
	private void doPayAction() {
		if (mIsShendan) {
			setProgressCancelable(false);
			showLoadingProgress();

			MoneyRecord hongbao = null;
			if (mHongbaoAdapter != null && mHongbaoAdapter.getSelectedItem() >= 0) {
				hongbao = mHongbaoList.get(mHongbaoAdapter.getSelectedItem());
			}
			if (hongbao != null && mZhifuData != null) {
				mZhifuData.setmRedpacketMoney(hongbao.getMoney());
				mZhifuData.setmCupacketid(hongbao.getId());
			}
			goToShareGodFollow();
		} else if(isPayingSavedOrder) {
			doPaySavedOrder();
		} else if (TextUtils.isEmpty(mCurrentPid) && !mIsRengouo && mNeedGetPid) {
			touzhuFailedDialog("支付失败", "未获取到当前期");
			ActivationReporter.appendLog(this, "51", "0");
		} else {
			setProgressCancelable(false);
			showLoadingProgress();
			if(mDingDanSource == 23){
				bindingRengou();
			}else{
				Logger.debug(TAG, "普通投注确认");
				bindingTouzhu();
			}
		}
	}

	/**
	 * Pays the stored order by gid and hid. The red packet id and money are sent only when both
	 * are non-null. Handler codes 201 and 202 receive the outcome, and a running request blocks a
	 * second one.
	 */
	private void doPaySavedOrder(){
		if (!Utility.isNetworkConnected(this)) {
			showToast("无网络连接");
		}else if(mPaySavedOrderThread == null || !mPaySavedOrderThread.isRunning()){
			MoneyRecord hongbao = null;
			if (mHongbaoAdapter != null && mHongbaoAdapter.getSelectedItem() >= 0) {
				hongbao = mHongbaoList.get(mHongbaoAdapter.getSelectedItem());
			}
			String hongbaoId = null;
			String hongbaoMoney = null;
			if (hongbao != null) {
				hongbaoId = hongbao.getId();
				hongbaoMoney = hongbao.getMoney();
			}
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("gid",mLotteryType);
			params.put("hid", mLotteryHid);
			if(hongbaoId!=null && hongbaoMoney!=null) {
				params.put("cupacketid", hongbaoId);
				params.put("redpacket_money", hongbaoMoney);
			}
			String url = mConfig.getPpayUrl();
			mPaySavedOrderThread = new PaySavedOrderRequest(this, mHandler,
					url, params);
			mPaySavedOrderThread.execute();
			showLoadingProgress();
		}
	}

	/**
	 * Sends the follow-buy fields from ZhiFuData, plus the red packet when one is selected.
	 * Handler codes 174 and 175 show the success and failure of a follow.
	 */
	private void goToShareGodFollow() {
		String hongbaoId = null;
		String hongbaoMoney = null;

		if (!Utility.isNetworkConnected(this)) {
			showToast("无网络连接");
		} else {
			if (mFollowShareRunnable == null || !mFollowShareRunnable.isRunning()) {
				MoneyRecord hongbao = null;
				if (mHongbaoAdapter != null
						&& mHongbaoAdapter.getSelectedItem() >= 0) {
					hongbao = mHongbaoList.get(mHongbaoAdapter
							.getSelectedItem());
				}

				if (hongbao != null) {
					hongbaoId = hongbao.getId();
					hongbaoMoney = hongbao.getMoney();
				}
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("gid", mZhifuData.getmGid());
				params.put("hid", mZhifuData.getmHid());
				params.put("money", mZhifuData.getmMoney());
				params.put("muli", mZhifuData.getmMulti());
				params.put("wrate", mZhifuData.getmWrate());
				if (hongbaoId != null && hongbaoMoney != null) {
					params.put("cupacketid", hongbaoId);
					params.put("redpacket_money", hongbaoMoney);
				}
				String url = mConfig.getFgpCastUrl();
				mFollowShareRunnable = new FollowShareRequest(this,
						mHandler, url, params);
				mFollowShareRunnable.execute();
				showLoadingProgress();
			}
		}
	}

	/**
	 * Builds the bet request string. Jingcai is checked first, whatever the type. For others the
	 * lottery type picks the builder. Source 20 passes false with zeroed group-buy fields, and
	 * other sources pass true with subscription, guarantee, visibility and commission. An
	 * unmatched type returns "", which makes bindingTouzhu send nothing.
	 */
	String getReqCodeByType(String type) {
		Logger.debug(TAG, "lotteryType=" + type);

		MoneyRecord hongbao = null;
		if (mHongbaoAdapter != null && mHongbaoAdapter.getSelectedItem() >= 0) {
			hongbao = mHongbaoList.get(mHongbaoAdapter.getSelectedItem());
		}
		String reqCode = "";
		if (mIsJiangcai) {
			String code = "";
			// Single-match football uses "^^" where other jingcai uses "_". Example: "a=1,b=2"
			// becomes "a_1,b_2" or "a^^1,b^^2".
			if (mIsFbDanguan) {
				code = mJingcaiCode.replaceAll("=", "^^");
			} else {
				code = mJingcaiCode.replaceAll("=", "_");
			}

			String tzRange = getIntent().getStringExtra(
					"TOUZHU_MONEY_RANGE");
			String dingrang = getIntent().getStringExtra(
					DingDanActivity.DINGDAN_MIN_RANGE);

			// Among jingcai variants, the first true flag wins, in this order: single match,
			// optimised prize, yczs, then plain jingcai.
			if (mDingDanSource == 20) {
				Logger.warn(TAG, "mCurrentPid:" + mCurrentPid);
				if (mIsFbDanguan) {
					reqCode = OrderRequestBuilder.buildFbDanguanOrder(this, mLotteryType,
							mCurrentPid, mBeiCount, code, matchIds, newCodes,
							mTotalPrice, false, "", "", 0, 0, 0, 0, 0,
							hongbao, mTotalZhushu, tzRange, dingrang);
				} else if (mIsJiangjinyouhua) {
					reqCode = OrderRequestBuilder.buildOptimizeOrder(this, mLotteryType,
							mCurrentPid, mBeiCount, code, matchIds, newCodes,
							mTotalPrice, false, "", "", 0, 0, 0, 0, 0,
							hongbao, misJingcai2X1, tzRange, dingrang);
				} else if (mIsYichangzhisheng) {
					reqCode = OrderRequestBuilder.buildYczsOrder(this,
							mBeiCount, code, mTotalPrice, false, "",
							mTotalPrice, 0, 0, 0, hongbao, tzRange, dingrang);
				} else {
					reqCode = OrderRequestBuilder.buildJingcaiOrder(this, mLotteryType,
							mCurrentPid, mBeiCount, code, mTotalPrice, false,
							"", "", 0, 0, 0, 0, 0, hongbao, misJingcai2X1,tzRange,dingrang);
				}
			} else {// 合买
				if (mIsFbDanguan) {
					reqCode = OrderRequestBuilder.buildFbDanguanOrder(this, mLotteryType,
							mCurrentPid, mBeiCount, code, matchIds, newCodes,
							mTotalPrice, true, "", mXuanyan, mTotalPrice,
							mRengou, mBaodi, mGongkaiType, mTicheng, hongbao,
							mTotalZhushu, tzRange, dingrang);
				} else if (mIsJiangjinyouhua) {
					reqCode = OrderRequestBuilder.buildOptimizeOrder(this, mLotteryType,
							mCurrentPid, mBeiCount, code, matchIds, newCodes,
							mTotalPrice, true, "", mXuanyan, mTotalPrice,
							mRengou, mBaodi, mGongkaiType, mTicheng, hongbao,
					 misJingcai2X1, tzRange, dingrang);
				} else if (mIsYichangzhisheng) {
					reqCode = OrderRequestBuilder.buildYczsOrder(this, mBeiCount,
							code, mTotalPrice, true, mXuanyan, mRengou, mBaodi,
							mGongkaiType, mTicheng, hongbao, tzRange, dingrang);
				} else {
					reqCode = OrderRequestBuilder.buildJingcaiOrder(this, mLotteryType,
							mCurrentPid, mBeiCount, code, mTotalPrice, true,
							"", mXuanyan, mTotalPrice, mRengou, mBaodi,
							mGongkaiType, mTicheng, hongbao, misJingcai2X1,tzRange,dingrang);
				}
			}
		} else if (type.equals("01")) {
			// Type "01" builds only for sources 20 and 22. Any other source leaves the request
			// empty.
			if (mDingDanSource == 20) {
				reqCode = OrderRequestBuilder.buildNumberOrder(this,
						mlotteryRecordControl, mCurrentPid, mQiCount,
						mzhongJiangStop, mBeiCount, mTotalPrice, false, "",
						"", 0, 0, 0, 0, 0, hongbao);
			} else if (mDingDanSource == 22) {
				reqCode = OrderRequestBuilder.buildNumberOrder(this,
						mlotteryRecordControl, mCurrentPid, mQiCount,
						mzhongJiangStop, mBeiCount, mTotalPrice, true, "",
						mXuanyan, mTotalPrice, mRengou, mBaodi, mGongkaiType,
						mTicheng, hongbao);
			}
		} else if (type.equals("50")) {
			if (mDingDanSource == 20) {// 普通投注
				reqCode = OrderRequestBuilder.buildZhuijiaOrder(this,
						mlotteryRecordControl, mCurrentPid, mQiCount,
						mzhongJiangStop, mBeiCount, mTotalPrice, false, "", "",
						0, 0, 0, 0, 0, mIsZhuijia, hongbao);
			} else {// 合买投注
				reqCode = OrderRequestBuilder.buildZhuijiaOrder(this,
						mlotteryRecordControl, mCurrentPid, mQiCount,
						mzhongJiangStop, mBeiCount, mTotalPrice, true, "",
						mXuanyan, mTotalPrice, mRengou, mBaodi, mGongkaiType,
						mTicheng, mIsZhuijia, hongbao);
			}
		} else if (type.equals("54")
				|| type.equals("56")
				|| type.equals("55")
				|| type.equals("59")
				|| type.equals("57")) {
			reqCode = OrderRequestBuilder.buildOrderWithChase(this, mLotteryType,
					mlotteryRecordControl, mCurrentPid, mQiCount,
					mzhongJiangStop, mBeiCount, mTotalPrice, hongbao, mComeFromGaoJiZhuiHao);

		} else if (type.equals("20") || type.equals("04")) {
			reqCode = OrderRequestBuilder.buildTypedOrder(this, mLotteryType,
					mlotteryRecordControl, mCurrentPid, mQiCount,
					mzhongJiangStop, mBeiCount, mTotalPrice, hongbao);
		} else if (type.equals("08")||type.equals("06")||type.equals("10")||type.equals("09")) {
			reqCode = OrderRequestBuilder.buildTypedChaseOrder(this, mLotteryType,
					mlotteryRecordControl, mCurrentPid, mQiCount,
					mzhongJiangStop, mBeiCount, mTotalPrice, hongbao,type,mComeFromGaoJiZhuiHao);
		} else if (type.equals("52")) {
			if (mDingDanSource == 20) {// 普通投注
				reqCode = OrderRequestBuilder.buildAltOrder(this,
						mlotteryRecordControl, mCurrentPid, mQiCount,
						mzhongJiangStop, mBeiCount, mTotalPrice, false, "", "",
						0, 0, 0, 0, 0, hongbao);
			} else {// 合买投注
				reqCode = OrderRequestBuilder.buildAltOrder(this,
						mlotteryRecordControl, mCurrentPid, mQiCount,
						mzhongJiangStop, mBeiCount, mTotalPrice, true, "",
						mXuanyan, mTotalPrice, mRengou, mBaodi, mGongkaiType,
						mTicheng, hongbao);
			}
		} else if (type.equals("51")) {
			if (mDingDanSource == 20) {
				// 普通投注
				reqCode = OrderRequestBuilder.buildSecondOrder(
						this, mlotteryRecordControl, mCurrentPid, mQiCount,
						mzhongJiangStop, mBeiCount, mTotalPrice, false, "", "",
						0, 0, 0, 0, 0, hongbao);
			} else {// 合买投注
				reqCode = OrderRequestBuilder.buildSecondOrder(
						this, mlotteryRecordControl, mCurrentPid, mQiCount,
						mzhongJiangStop, mBeiCount, mTotalPrice, true, "", mXuanyan,
						mTotalPrice, mRengou, mBaodi, mGongkaiType, mTicheng,
						hongbao);
			}

		} else if (type.equals("07")) {
			if (mDingDanSource == 20) {
				// 普通投注
				reqCode = OrderRequestBuilder.buildThirdOrder(
						this, mlotteryRecordControl, mCurrentPid, mQiCount,
						mzhongJiangStop, mBeiCount, mTotalPrice, false, "", "",
						0, 0, 0, 0, 0, hongbao);
			} else {// 合买投注
				reqCode = OrderRequestBuilder.buildThirdOrder(
						this, mlotteryRecordControl, mCurrentPid, mQiCount,
						mzhongJiangStop, mBeiCount, mTotalPrice, true, "", mXuanyan,
						mTotalPrice, mRengou, mBaodi, mGongkaiType, mTicheng,
						hongbao);
			}
		} else if (type.equals("03")||type.equals("53")) {
			if (mDingDanSource == 20) {
				reqCode = OrderRequestBuilder.buildTypedHemaiOrder(this,
						mlotteryRecordControl, mLotteryType, mCurrentPid,
						mQiCount, mzhongJiangStop, mBeiCount, mTotalPrice,
						false, "", "", 0, 0, 0, 0, 0, hongbao);
			} else {// 合买投注
				reqCode = OrderRequestBuilder.buildTypedHemaiOrder(this,
						mlotteryRecordControl, mLotteryType, mCurrentPid,
						mQiCount, mzhongJiangStop, mBeiCount, mTotalPrice,
						true, "", mXuanyan, mTotalPrice, mRengou, mBaodi,
						mGongkaiType, mTicheng, hongbao);
			}
		} else if (type.equals("58")) {
			reqCode = OrderRequestBuilder
					.buildAltTypedOrder(this, mLotteryType,
							mlotteryRecordControl, mCurrentPid, mQiCount,
							mzhongJiangStop, mBeiCount, mTotalPrice, hongbao);
		}
		Logger.info(TAG, "reqCode = " + reqCode);

		return reqCode;
	}

	/**
	 * The divider is reset to its default first, then switched to the active drawable whenever the
	 * callback fires for the recharge input.
	 */
	private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			mRechargeDividerView.setBackgroundResource(R.drawable.bank_devider_default);
			switch (v.getId()) {
			case R.id.chongzhi_input:
				mRechargeDividerView.setBackgroundResource(R.drawable.bank_devider_active);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * After binding succeeds elsewhere, the cached binding is marked as having an id card so the
	 * pay check passes at once. The channel list is then reloaded.
	 */
	private class RefreshBindReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("com.lormevio.action.BIND_IDSUCCESS_ACTION")) {
				Logger.debug(TAG, "绑定身份证成功");
				if (mBindInfo != null) {
					mBindInfo.setIdcard("1");
				}
				doGetPayConfig();
			}
		}
	}
	
	/**
	 * The charge type is stored before the request because dealBindingInfo, reached through code
	 * 29, switches on mChargeType.
	 */
	private void getBindingInfo(String chargeType) {
		mChargeType = chargeType;
		if (mBindingInfoThread == null || !mBindingInfoThread.isRunning()) {
			if (mBindingInfoThread != null && mBindingInfoThread.isStarted()) {
				mBindingInfoThread.cancel();
				mBindingInfoThread = null;
			}

			mBindingInfoThread = new BindingInfoRequest(this,
					mHandler, getUrl());
			mBindingInfoThread.execute();
			showLoadingProgress();
		}
	}

	private String getUrl() {
		return mConfig.getQueryIdBankBindingUrl();
	}

	/**
	 * Pre-selects the first red packet and shows the list in a popup of 300×240 dp, converted as
	 * density × size + 0.5. For example, at density 2.0 that is 600×480 px. mHongbaoAdapter must
	 * exist, and code 64 creates it only when packets are available.
	 */
	private void useHongbao(View anchorView) {
		Logger.debug(TAG, "useHongbao");
		mHongbaoAdapter.setSelectedItem(0);
		View view = LayoutInflater.from(this).inflate(
				R.layout.hongbaolist_popwindow, null);
		float density = getResources().getDisplayMetrics().density;
		int width = (int) (300.0f * density + 0.5f);
		int height = (int) (density * 240.0f + 0.5f);
		mHongbaoPopView = new PopupWindow(view, width, height, true);

		ListView hongbaoListView = (ListView) view
				.findViewById(R.id.hongbao_info_touzhulist);
		hongbaoListView.setAdapter(mHongbaoAdapter);
		Button closeBtn = (Button) view.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close button and any other dismissal both run refreshHongbao, so the totals
				// always match the final selection.
				mHongbaoPopView.dismiss();
				refreshHongbao();
			}
		});
		mHongbaoPopView.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				refreshHongbao();
			}
		});
		mHongbaoPopView.setAnimationStyle(R.style.BottomUpStyle);

		mHongbaoPopView.setFocusable(true);
		mHongbaoPopView.setOutsideTouchable(true);// 设置非popupwindow区域可触摸
		mHongbaoPopView.setBackgroundDrawable(new BitmapDrawable());
		mHongbaoPopView.showAtLocation(anchorView, Gravity.CENTER_VERTICAL, 0, 0);

	}
	
	/**
	 * Reads the selected packet as an integer, and a non-integer amount counts as 0. It then
	 * recomputes the account share and the shortfall. Example: due 30, packet 5, balance 12.5 →
	 * shortfall ceil(12.5) = 13, the top-up button appears and the input is set to 13.
	 */
	private void refreshHongbao(){
	
		if (mHongbaoAdapter != null && mHongbaoAdapter.getSelectedItem() >= 0) {
			try{
				mHongbaoValue = Integer.valueOf(mHongbaoList.get(
						mHongbaoAdapter.getSelectedItem()).getMoney());
			}catch(Exception e){
				mHongbaoValue = 0;
			}
		} else {
			mHongbaoValue = 0;
		}
		mHongbaoValueView.setText(String.valueOf(mHongbaoValue));
		mZhanghuZhifuView.setText(String.valueOf(mZhifuValue - mHongbaoValue));

		if (mRemainMoney < mZhifuValue - mHongbaoValue) {
			mGotoChongzhiBtn.setVisibility(View.VISIBLE);
			if (!mDisplayChongzhiContent) {
				mChaeView.setVisibility(View.VISIBLE);
			}
			mChaeValue = (int) Math.ceil(mZhifuValue
					- mHongbaoValue - mRemainMoney);
			mChaeTextView.setText(String.valueOf(mChaeValue));
			mConfirmBtn.setVisibility(View.GONE);
			if (mChaeValue > 0) {
				checkChongzhiInputValue(String.valueOf(mChaeValue));
			}
		} else {
			mChaeView.setVisibility(View.GONE);
			mGotoChongzhiBtn.setVisibility(View.GONE);
			// Once the balance is enough, an open recharge panel is closed and the pay button
			// comes back.
			if (mDisplayChongzhiContent) {
				mDisplayChongzhiContent = false;
				mChongzhiView.setVisibility(View.GONE);
			}
			mConfirmBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles a payment result: ret_code "0000" or "2008" leads to signature verification, and
	 * only checkStatus() == 2 counts as verified. A verified SUCCESS or PROCESSING gives state
	 * "0", and everything else gives "-1". Failures are reported with the order number, which
	 * falls back to mLLDingdanhao, when a network is present. All outcomes open
	 * ChargeConfirmSuccessful.
	 */
	private Handler mLLHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!isFinishing()) {
				hideLoadingProgress();
				String resultStr = (String) msg.obj;

				JSONObject obj = YinTongJsonUtils.parse(resultStr);
				String retCode = obj.optString("ret_code");
				String retMsg = obj.optString("ret_msg");
				String noOrder = obj.optString("no_order");
				if (TextUtils.isEmpty(noOrder)) {
					noOrder = mLLDingdanhao;
				}

				Intent intent = new Intent(DingDanActivity.this,
						ChargeConfirmSuccessful.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("CHONGZI_VALUE", mChongZhiMoney);
				intent.putExtra("CHONGZI_CHANNEL", mChargeConfirm);
				intent.putExtra("CHONGZI_DINGDAN", noOrder);
				if ("0000".equals(retCode) || "2008".equals(retCode)) {
					// 验证签名
					YinTongOrderChecker checker = new YinTongOrderChecker(
							resultStr, DingDanActivity.this);
					int authFlag = checker.checkStatus();

					if (authFlag == 2) {

						String payStatus = obj.optString("result_pay");
						if ("SUCCESS".equalsIgnoreCase(payStatus)
								|| "PROCESSING".equalsIgnoreCase(payStatus)) {
							intent.putExtra("CHONGZI_DES",
									getResources().getString(
											R.string.charge_success));
							intent.putExtra("CHONGZI_STATE", "0");
						} else {
							intent.putExtra("CHONGZI_DES", retMsg);
							intent.putExtra("CHONGZI_STATE", "-1");
							if (isNetConneted()) {
								if (!TextUtils.isEmpty(noOrder)) {// 订单号不能为空
									String loadlogUrl = AppConfig.getInstance(
											DingDanActivity.this).getRechargeErrorInfoUrl();
									new ErrorReportRequest(DingDanActivity.this,
											null, loadlogUrl, noOrder, retCode,
											retMsg).execute();
								}
							}
						}

					} else {// 验签失败
						intent.putExtra("CHONGZI_DES",
								getResources().getString(
										R.string.charge_lianlian_errormsg));
						intent.putExtra("CHONGZI_STATE", "-1");
						if (isNetConneted()) {
							if (!TextUtils.isEmpty(noOrder)) {// 订单号不能为空
								String loadlogUrl = AppConfig.getInstance(
										DingDanActivity.this).getRechargeErrorInfoUrl();
								new ErrorReportRequest(DingDanActivity.this, null,
										loadlogUrl, noOrder, retCode, retMsg).execute();
							}
						}
					}
				} else {
					intent.putExtra("CHONGZI_DES", retMsg);
					intent.putExtra("CHONGZI_STATE", "-1");
					// Return code "1006" is not reported.
					if (!"1006".equals(retCode) && isNetConneted()) {
						if (!TextUtils.isEmpty(noOrder)) {// 订单号不能为空
							String loadlogUrl = AppConfig.getInstance(
									DingDanActivity.this).getRechargeErrorInfoUrl();
							new ErrorReportRequest(DingDanActivity.this, null,
									loadlogUrl, noOrder, retCode, retMsg).execute();
						}
					}
					// For the codes listed in isLianlianErrorRemind, a dialog shows the message
					// first and starts the result screen itself.
					if (isLianlianErrorRemind(retCode)) {
						Utility.showDialogAndStart(DingDanActivity.this, "提示", retMsg,
								false, intent);
						return;
					}
				}
				startActivity(intent);
			}
		}

		private boolean isLianlianErrorRemind(String retCode) {

			if ("1006".equals(retCode) ||
					"1900".equals(retCode) ||
					"1901".equals(retCode) ||
					"9700".equals(retCode) ||
					"9701".equals(retCode) ||
					"9702".equals(retCode) ||
					"9703".equals(retCode) ||
					"9704".equals(retCode)) {
				return true;
			}

			return false;
		}
	};

	/**
	 * Receives every request result. It does nothing once the screen is finishing, and otherwise
	 * hides the loading progress before the switch on msg.what.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (isFinishing()) {
				return;
			}
			hideLoadingProgress();
			switch (msg.what) {
			case 2:
				Logger.verbose(TAG, "receive MSG_EXCEPTION");
				hideLoadingProgress();
				ActivationReporter.appendLog(DingDanActivity.this, "011", "接收到异常");
				// Join orders get no toast for request errors. An empty or "null" text falls back
				// to the generic message.
				if (!mIsRengouo && msg.obj != null) {
					if (!TextUtils.isEmpty(msg.obj.toString()) && !"null".equals(msg.obj.toString())) {
						showToast(msg.obj.toString());
					} else {
						showToast(getString(R.string.exception_request_data));
					}
				}
				break;
			// Balance reply. The amount due is the group-buy price for source 22, the join amount
			// for 23, and the total otherwise. Example: a group buy of 100 with balance 60.3 and
			// no packet gives a shortfall of ceil(39.7) = 40, shows the top-up button and hides
			// pay.
			case 7: {
				hideLoadingProgress();
				float zhifuJine;
				if (mDingDanSource == 22) {
					zhifuJine = mHemaiPrice;
				} else if (mDingDanSource == 23) {
					zhifuJine = mRengouJine;
				} else {
					zhifuJine = mTotalPrice;
				}

				Logger.debug(TAG,"mHemaiPrice:"+mHemaiPrice);
				Logger.debug(TAG,"mRengouJine:"+mRengouJine);
				Logger.debug(TAG,"mTotalPrice:"+mTotalPrice);
				Logger.debug(TAG,"zhifuJine:"+zhifuJine);
				Logger.debug(TAG,"mDingDanSource:"+mDingDanSource);
				// msg.obj is converted through its string form, so a non-numeric balance throws
				// here.
				mRemainMoney = Float.valueOf(String.valueOf(msg.obj));
				Logger.debug(TAG,"mHemaiPrice:"+mHemaiPrice);
				Logger.debug(TAG,"mRengouJine:"+mRengouJine);
				Logger.debug(TAG,"mTotalPrice:"+mTotalPrice);
				Logger.debug(TAG,"zhifuJine:"+zhifuJine);
				Logger.debug(TAG,"mDingDanSource:"+mDingDanSource);
				Logger.debug(TAG,"mRemainMoney:"+mRemainMoney);
				mRemainMoneyView.setText(String.valueOf(mRemainMoney));
				mChongzhiView.setVisibility(View.GONE);
				if (mRemainMoney < zhifuJine - mHongbaoValue) {
					mGotoChongzhiBtn.setVisibility(View.VISIBLE);
					mChaeView.setVisibility(View.VISIBLE);
					mChaeValue = (int) Math.ceil(zhifuJine
							- mRemainMoney - mHongbaoValue);
					mChaeTextView.setText(String.valueOf(mChaeValue));
					mConfirmBtn.setVisibility(View.GONE);
				} else {
					mChaeView.setVisibility(View.GONE);
					mGotoChongzhiBtn.setVisibility(View.GONE);
					mConfirmBtn.setVisibility(View.VISIBLE);
				}
				break;
			}
			// Current period reply, ignored for types "80" and "81". A period passed by the bet
			// screen wins over the server's. A stored chase start replaces it unless the server
			// period is already later, in which case a dialog explains that the current period is
			// used. Both periods must parse as long.
			case 8:
				Logger.verbose(TAG, "receive MSG_GET_PID");
				mPidGetCompleted = true;
				if (mPidGetCompleted && mMoneyGetCompleted) {
					hideLoadingProgress();
				}
				if (!"81".equals(mLotteryType) && !"80".equals(mLotteryType)) {
					mCurrentPid = String.valueOf(msg.obj);
					if (!TextUtils.isEmpty(mGetTouZhuPid)) {
						Logger.warn(TAG, "已经有了传递过来的pid ：" + mGetTouZhuPid);
						mCurrentPid = mGetTouZhuPid;
					} else {
						Logger.warn(TAG, "没有传递过来的pid，使用网络请求到的pid：" + mCurrentPid);
					}
					// The advanced chase keeps its own start-period text, so this display update
					// is skipped for it.
					if (!mComeFromGaoJiZhuiHao) {
						if (!TextUtils.isEmpty(mZhuihaoStartqi)) {
							if(Long.valueOf(mCurrentPid) >  Long
									.valueOf(mZhuihaoStartqi)){
								TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(DingDanActivity.this);
								builder.setTitle("提示");
								builder.setMessage(mZhuihaoStartqi + "期已截止,追号起始期设置为当前" + mCurrentPid + "期");
								builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							}else{
								mCurrentPid = mZhuihaoStartqi;
							}
						}

						if (mQiCount < 2) {
							mCurrentPidView.setText("第" + mCurrentPid + "期");
						} else {
							mCurrentPidView.setText("自" + mCurrentPid +"期起追号" + mQiCount +"期");
						}
					}
				}
				break;
			// Bet result array: code, hid, message, period. "0" clears the local records,
			// broadcasts ACTION and opens the success screen. Every registered receiver closes on
			// ACTION, this one included. Codes 1, 2 and 3 lead to login, a balance refresh and the
			// closed-period dialog.
			case 9: {
				hideLoadingProgress();
				Logger.verbose(TAG, "receive MSG_TOUZHU_RESULT");
				final String[] result = (String[]) msg.obj;
				String code = result[0];
				Logger.verbose(TAG, "code:" + code);
				Logger.verbose(TAG, "hid:" + result[1]);
				if (!TextUtils.isEmpty(code)) {
					switch (code) {
					case "0": {
						UserCenterFragment.needRefresh = true;
						mlotteryRecordControl.clearRecords(mLotteryType);
						sendBroadcast(new Intent(ACTION));
						sendBroadcast(new Intent(ACTION));
						Intent intent = new Intent(DingDanActivity.this, PurchaseSuccessActivity.class);

						if (mIsBasketball) {
							intent.putExtra("LOTTERY_TYPE_BASKETBALL", mIsBasketball);
							MobclickAgent.onEvent(DingDanActivity.this, "lancai_dingdanchenggong_fangweiliang");
						}
						intent.putExtra("jingcai", mIsJiangcai);
						intent.putExtra("bindinfo", mBindInfo);
						intent.putExtra("rewardoptimize", mIsJiangjinyouhua);
						intent.putExtra(DINGDAN_SOURCE, mDingDanSource);
						if (mIsYichangzhisheng) {
							intent.putExtra("key_detail_gid", "10000");
						} else {
							intent.putExtra("key_detail_gid",mLotteryType);
						}
						intent.putExtra("key_detail_hid", result[1]);
						intent.putExtra("qicount", mQiCount);
						intent.putExtra("totalprice", mTotalPrice);
						DingDanActivity.this.startActivity(intent);
						DingDanActivity.this.finish();
						break;
					}
					case "1": {
						ActivationReporter.appendLog(DingDanActivity.this, "012", "NOTLOGIN");
						Intent tIntent = new Intent();
						if (mbundle != null) {
							tIntent.putExtras(mbundle);
						}
						tIntent.setClass(DingDanActivity.this,
								NewLoginActivity.class);
						DingDanActivity.this.StartActvitiyWithAnim(tIntent);
						break;
					}
					case "2":
						showToast("余额不足");
						
						Logger.debug(TAG, "code:" + code);
						hideLoadingProgress();
						mPidGetCompleted = true;
						getPidAndMoneyFromRemote();
						ActivationReporter.appendLog(DingDanActivity.this, "013", "NOTAFFORD");
						break;
					case "3":
						ActivationReporter.appendLog(DingDanActivity.this, "014", mLotteryType);
						touzhuFailedDialog("支付失败", "当前期已截止!");
						break;
					// Offers booking the next period. The label uses the last three characters of
					// result[3], dropping the first of those for the listed types. Example:
					// "1234567" → "567", or "67" for type "56". Choosing it resubmits with that
					// period.
					case "110":
						if(!TextUtils.isEmpty(result[3]) && result[3].length()>=3){
							String realQi = result[3].substring(result[3].length()
									- 3, result[3].length());
							if(("56".equals(mLotteryType)
									|| "55".equals(mLotteryType)
									|| "54".equals(mLotteryType)
									|| "57".equals(mLotteryType)
									|| "59".equals(mLotteryType)
									|| "04".equals(mLotteryType)
									|| "20".equals(mLotteryType))
								&& !TextUtils.isEmpty(realQi) && realQi.length()>1){
								realQi = realQi.substring(1,realQi.length());
							}
							if(!TextUtils.isEmpty(realQi)){
								DialogUtils.showChoiceDialog(DingDanActivity.this, "温馨提示",result[2], "预约" + realQi + "期", 
										new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												mCurrentPid = result[3];
												showLoadingProgress();
												bindingTouzhu();
											}
										},"取消");
							}
						}
						break;
					// Only the advanced chase handles this code. Both buttons adopt result[3] as
					// the new start period and update the text, and only "确定" resubmits.
					case "111":
						if(mComeFromGaoJiZhuiHao){
							if(!TextUtils.isEmpty(result[3]) && result[3].length()>=3){
								DialogUtils.showChoiceDialogWithCallbacks(DingDanActivity.this, "温馨提示",mZhuihaoStartqi
										+ "期已截止投注，是否从当前" + result[3] + "开始追号？", "确定", 
										new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												mZhuihaoStartqi = result[3];
												mCurrentPid = mZhuihaoStartqi;
												mCurrentPidView.setText("自" + mZhuihaoStartqi +"期起追号" + mQiCount +"期");
												showLoadingProgress();
												bindingTouzhu();
											}
										},"取消",new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												mZhuihaoStartqi = result[3];
												mCurrentPid = mZhuihaoStartqi;
												mCurrentPidView.setText("自" + mZhuihaoStartqi +"期起追号" + mQiCount +"期");
											}
										});
							}
						}
						break;
					// The first button only adopts the returned period. The booking button also
					// sets mIsStopTouzhuTiShi, which bindingTouzhu passes as the sign flag, and
					// then resubmits.
					case "130":
						if(!TextUtils.isEmpty(result[3]) && result[3].length()>=3){
							String realQi = result[3].substring(result[3].length()
									- 3, result[3].length());
							if(("56".equals(mLotteryType)
									|| "55".equals(mLotteryType)
									|| "54".equals(mLotteryType)
									|| "57".equals(mLotteryType)
									|| "59".equals(mLotteryType)
									|| "04".equals(mLotteryType)
									|| "20".equals(mLotteryType))
								&& !TextUtils.isEmpty(realQi) && realQi.length()>1){
								realQi = realQi.substring(1,realQi.length());
							}
							if(!TextUtils.isEmpty(realQi)){
								DialogUtils.showChoiceDialogWithCallbacks(DingDanActivity.this, "温馨提示",result[2], "取消", 
										new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												mCurrentPid = result[3];
											}
										},"预约" + realQi + "期", 
										new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												mCurrentPid = result[3];
												mIsStopTouzhuTiShi = true;
												bindingTouzhu();
											}
										});
							}
						}
						break;
					// Any other code shows the server's reason, and closing that dialog finishes
					// the screen.
					default:
						ActivationReporter.appendLog(DingDanActivity.this, "06", result[2]);
						touzhuFailedDialog("支付失败", "失败原因:" + result[2]);
						break;
					}
				}
				break;
			}
			// The login screen gets the original extras so the order can be rebuilt after logging
			// in.
			case 10: {
				Logger.verbose(TAG, "receive MSG_LOGOUT");
				hideLoadingProgress();
				Intent logoutIntent = new Intent();
				if (mbundle != null) {
					logoutIntent.putExtras(mbundle);
				}
				logoutIntent.setClass(DingDanActivity.this,
						NewLoginActivity.class);
				StartActvitiyWithAnim(logoutIntent);
				break;
			}
			// The param is unescaped from "&amp;" to "&" before it is loaded as a URL. WebActivity
			// reports back under request code 801.
			case 14: {
				hideLoadingProgress();
				Logger.verbose(TAG, "receive MSG_GET_ZHIFUBAO_WAP");
				String wapParam = String.valueOf(msg.obj);
				if (!TextUtils.isEmpty(wapParam)) {
					Logger.verbose(TAG, "zhifubao wap param:" + wapParam);
					wapParam = wapParam.replaceAll("&amp;", "&");
					Intent wapIntent = new Intent(DingDanActivity.this, WebActivity.class);
					wapIntent.putExtra(DINGDAN_CHONGZHI_WAP_URL, wapParam);
					wapIntent.putExtra("FLAG_FROM_NOT_PAYPAGE", true);
					wapIntent.putExtra("FLAG_SHOW_CLOSE", true);
					startActivityForResult(wapIntent, 801);
				}
				break;
			}
			// PayTask.pay blocks until the payment finishes, so it runs on a new thread. Its
			// result comes back here as code 113.
			case 15:
				hideLoadingProgress();
				if (!hasCancleProgress) {
					final String payInfo = String.valueOf(msg.obj);
					new Thread() {
						@Override
						public void run() {
							String payResult = new PayTask(DingDanActivity.this).pay(payInfo);
							Logger.debug(TAG, "alipay result=" + payResult);
							Message resultMsg = new Message();
							resultMsg.what = 113;
							resultMsg.obj = payResult;
							mHandler.sendMessage(resultMsg);
						}
					}.start();
				}
				break;
			// The holder name and id card are decrypted only when a name is present. The screen
			// returns under request code 10000, which onActivityResult reads.
			case 16: {
				hideLoadingProgress();
				Logger.verbose(TAG, "receive MSG_GET_XINYONGKA");
				XYKChongzhiUserinfo userInfo = (XYKChongzhiUserinfo) msg.obj;
				if (userInfo != null) {
					Logger.verbose(TAG, "trad:" + userInfo.getTradCode());
					Intent umpayIntent = new Intent();
					umpayIntent.putExtra("tradeNo", userInfo.getTradCode());
					umpayIntent.putExtra("iseditable", "0");
					if (!TextUtils.isEmpty(userInfo.getName())) {
						umpayIntent.putExtra("holderName", StringEncryptor.decrypt(userInfo.getName()));
						umpayIntent.putExtra("identityCode", StringEncryptor.decrypt(userInfo.getIdCard()));
					}
					umpayIntent.setClass(DingDanActivity.this, UmpayActivity.class);
					startActivityForResult(umpayIntent, 10000);
				}
				break;
			}
			case 17:
				hideLoadingProgress();
				Logger.verbose(TAG, "receive MSG_GET_CHONGZHI_FAILED");
				zhibubaoAppFailed((String) msg.obj);
				break;
			// Stores the binding info that the pay button checks. A null payload keeps the
			// previous value.
			case 23:
				if (msg.obj != null) {
					mBindInfo = (BindingInfo) msg.obj;
				}
				break;
			case 27:// 获取绑定界面信息失败
				hideLoadingProgress();
				showToast("没有获取到网络信息");
				break;
			case 29:// 获取绑定界面信息成功
				hideLoadingProgress();
				dealBindingInfo((BindingInfo) msg.obj);
				break;
			// Join success: refreshes the group-buy list and the user center, then opens the
			// success screen for mRengouHid and closes this one.
			case 40: {
				Logger.warn(TAG, "MSG_HEMAI_RENGOU_SUCCESS");
				ActivationReporter.appendLog(DingDanActivity.this, "07", mLotteryType);
				sendBroadcast(new Intent("com.lormevio.lottery.refreshhemailist"));
				UserCenterFragment.needRefresh = true;
				Intent intent = new Intent(DingDanActivity.this, PurchaseSuccessActivity.class);
				if (mIsBasketball) {
					intent.putExtra("LOTTERY_TYPE_BASKETBALL", mIsBasketball);
					MobclickAgent.onEvent(DingDanActivity.this, "lancai_dingdanchenggong_fangweiliang");
				}
				intent.putExtra(DINGDAN_SOURCE, mDingDanSource);
				if (mIsYichangzhisheng) {
					intent.putExtra("key_detail_gid", "10000");
				} else {
					intent.putExtra("key_detail_gid", mLotteryType);
				}
				intent.putExtra("key_detail_hid", mRengouHid);
				startActivity(intent);
				finish();
				hideLoadingProgress();
				break;
			}
			case 41:
				hideLoadingProgress();
				try {
					if (msg.obj != null) {
						DialogUtils.showAlertDialog(DingDanActivity.this, "认购失败",
								"失败原因:" + msg.obj.toString(), "确定");
						ActivationReporter.appendLog(DingDanActivity.this, "08", msg.obj.toString());
					} else {
						showToast("抱歉，购彩失败");
						ActivationReporter.appendLog(DingDanActivity.this, "08", "未获取到失败原因");
					}
				} catch (Exception e) {
					Logger.warn(TAG, e.toString());
				}
				break;
			case 56:
				updateChargeList((PayConfigAndBankCardData) msg.obj, msg.arg1);
				break;
			// Literal backslash-n pairs in the server tip become line breaks followed by a space.
			// App types 2, 3 and 4 show the built-in tip instead.
			case 57:
				if (msg.obj != null && mChargeTip != null) {
					Logger.info(TAG, "count:" + msg.obj.toString().indexOf("\n"));
					String tip = msg.obj.toString().replaceAll("\\\\n", "\n ");
					int appType = Utility.getAppType();
					if (appType != 2 && appType != 4 && appType != 3) {
						mChargeTip.setText(tip);
					} else {
						mChargeTip.setText(R.string.chongzhi_tipinfo);
					}
				}
				break;
			case 62: {
				showToast(getString(R.string.shendan_follow_success));
				hideLoadingProgress();
				UserCenterFragment.needRefresh = true;
				Intent intent = new Intent(DingDanActivity.this, DingDanFBDetailActivity.class);
				intent.putExtra("key_detail_source", 20);
				intent.putExtra("key_detail_gid", mLotteryType);
				if (msg.obj != null) {
					intent.putExtra("key_detail_hid", msg.obj.toString());
				}
				startActivity(intent);
				sendBroadcast(new Intent(ACTION));
				sendBroadcast(new Intent(ACTION));
				finish();
				break;
			}
			// Red packet reply. The packet row and adapter appear only when at least one packet
			// exists and the order covers at most one period.
			case 64:
				Logger.verbose(TAG, "receive MSG_USEFUL_HONGBAO");
				Logger.verbose(TAG, "receive MSG_GET_YUE");
				mMoneyGetCompleted = true;
				if (mPidGetCompleted && mMoneyGetCompleted) {
					hideLoadingProgress();
				}
				if (msg.obj != null) {
					mHongbaoList = (ArrayList<MoneyRecord>) msg.obj;
				}

				if (mHongbaoList != null && mHongbaoList.size() >= 1 && mQiCount <= 1) {
					mHongbaoView.setVisibility(View.VISIBLE);
					mHongbaoAdapter = new UsefulHongbaoAdapter(DingDanActivity.this, mHongbaoList);
				} else {
					mHongbaoView.setVisibility(View.GONE);
				}
				break;
			case 68:
				hideLoadingProgress();
				Logger.verbose(TAG, "receive MSG_GET_CHONGZHI_FAILED");
				zhibubaoAppFailed((String) msg.obj);
				break;
			case 84:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				} else {
					showToast(getString(R.string.error_loaddatafailed));
				}
				break;
			// msg.arg1 is the charge type key. LDBankData is cached under it and the flow
			// continues in checkPayConfigData, so that type must already be in mBankConfigList. A
			// BindingInfo payload is stored separately in bindingInfo.
			case 93:
				if (msg.obj != null) {
					String chargeTypeKey = String.valueOf(msg.arg1);
					if (msg.obj instanceof LDBankData) {
						sChargeTypeData.put(chargeTypeKey, (LDBankData) msg.obj);
						checkPayConfigData(mBankConfigList.get(chargeTypeKey));
					} else if (msg.obj instanceof BindingInfo) {
						bindingInfo = (BindingInfo) msg.obj;
					}
				}
				break;
			// The status defaults to "4000" when it cannot be read. "9000" is handled as success,
			// "8000", "4000", "6001" and "6002" show their messages, and other codes show nothing.
			case 113: {
				Logger.verbose(TAG, "receive MSG_ALIPAY_PAYMSG");
				PayResult payResult = new PayResult((String) msg.obj);
				String status="4000";
				try {
					status = payResult.getResultStatus();
				} catch (Exception e) {
				}

				Logger.debug(TAG, "支付宝返回结果" + msg.obj);
				Logger.debug(TAG, "支付宝返回结果getStatus" + status);
				Logger.debug(TAG, "支付宝返回结果resultStatus=" + status);
				if("9000".equals(status)){
					chongzhiSuccess();
				} else if("8000".equals(status)){
					zhibubaoAppFailed("正在处理中");
				}else if("4000".equals(status)){
					zhibubaoAppFailed("订单支付失败");
				}else if("6001".equals(status)){
					zhibubaoAppFailed("用户中途取消");
				}else if("6002".equals(status)){
					zhibubaoAppFailed("网络连接出错");
				}
				break;
			}
			// Code 0 with type 0 means no upgrade, so payment goes ahead. Type 1 with data shows
			// the upgrade dialog. Any other code shows the server message.
			case 140:// 升级检查结果
				hideLoadingProgress();
				if (msg.obj instanceof CommentResult) {
					CommentResult checkResult = (CommentResult) msg.obj;
					if (checkResult.code == 0) {
						if (checkResult.type == 0) {
							doPayAction();
						} else if (checkResult.type == 1 && checkResult.data != null) {
							UpgradeInfo upgradeInfo = (UpgradeInfo) checkResult.data;
							dealUpgrade(upgradeInfo);
						}
					} else {
						showToast(checkResult.msg);
					}
				}
				break;
			case 160:
				if (msg.obj != null && msg.obj instanceof AlipayAccountInfo) {
					gotoAlipayTransferForAndroid((AlipayAccountInfo) msg.obj);
				}
				break;
			// When the channel's isSdk is "Y", the prepay id is taken from the pay info or the
			// URL, "&type=android" is appended, and the SDK page is launched with the result
			// checked in onResume. Otherwise the URL goes through loadWithWebView. An empty URL
			// shows a retry toast.
			case 162:
				if (msg.obj != null && msg.obj instanceof WeChatLauncher.PayInfo) {
					WeChatLauncher.PayInfo payInfo = (WeChatLauncher.PayInfo) msg.obj;
					if (!TextUtils.isEmpty(payInfo.payUrl)) {
						String payUrl = payInfo.payUrl;
						if ("Y".equalsIgnoreCase(mBankConfigList.get(mChargeType).getIsSdk())) {
							prepayId = payInfo.prepayId;
							if (TextUtils.isEmpty(prepayId)) {
								prepayId = Uri.parse(payUrl).getQueryParameter("prepay_id");
							}
							String sdkUrl = payUrl + "&type=android";
							new com.zwxpay.android.h5_library.manager.a(DingDanActivity.this).a(sdkUrl);
							isWeiXinPay = true;
							Logger.info(TAG, "微信支付...SDK");
						} else {
							loadWithWebView(payUrl);
							Logger.info(TAG, "微信支付...WAP");
						}
					} else {
						showToast(R.string.try_again_later_hint);
					}
				}
				break;
			case 163:
				if (msg.obj != null && msg.obj instanceof WeChatLauncher.PayInfo) {
					WeChatLauncher.PayInfo payInfo = (WeChatLauncher.PayInfo) msg.obj;
					weiXinPay = new WeChatLauncher(DingDanActivity.this);
					weiXinPay.pay(payInfo, String.valueOf(mChongZhiMoney));
				}
				break;
			// Type "18" with run way "html" is treated as HTML, not a URL. Everything else is
			// loaded as a URL.
			case 164:
				if (msg.obj != null && msg.obj instanceof String) {
					String url = (String) msg.obj;
					PayConfigData data = mBankConfigList.get(mChargeType);
					if ("18".equals(mChargeType)
							&& "html".equalsIgnoreCase(data.getRunWay())) {
						gotoHTMLLoadPage(url);
					} else {
						loadWithWebView(url);
						Logger.info(TAG, "支付宝...WAP");
					}
				}
				break;
			// The success array holds hid at index 0 and gid at index 1, the reverse of the order
			// the log prints them.
			case 174: {
				Logger.info(TAG, "跟单成功");
				mZhifuData.getmGid();
				mZhifuData.getmHid();
				if (msg.obj != null && msg.obj instanceof String[]) {
					String[] followResult = (String[]) msg.obj;
					String gid = followResult[1];
					String hid = followResult[0];
					Logger.warn(TAG, "跟单成功，获取 gid 和 hid = " + gid + ", " + hid);
					mlotteryRecordControl.clearRecords(mLotteryType);
					Intent intent = new Intent(DingDanActivity.this, PurchaseSuccessActivity.class);
					intent.putExtra("jingcai", mIsJiangcai);
					intent.putExtra("bindinfo", mBindInfo);
					intent.putExtra("rewardoptimize", mIsJiangjinyouhua);
					intent.putExtra("genmai", true);
					intent.putExtra(DINGDAN_SOURCE, mDingDanSource);
					intent.putExtra("key_detail_gid", gid);
					intent.putExtra("key_detail_hid", hid);
					startActivity(intent);
					finish();
				} else {
					Logger.warn(TAG, "跟单成功，没有获取 gid 和 hid。");
				}
				break;
			}
			case 175:
				if (msg.obj != null && msg.obj instanceof String[]) {
					String[] failResult = (String[]) msg.obj;
					Logger.info(TAG, "支付跟单失败 " + failResult[0] + ", desc = " + failResult[1]);
					if (!TextUtils.isEmpty(failResult[1])) {
						DialogUtils.showTipDialog(DingDanActivity.this, "温馨提示", failResult[1], "知道了");
					} else {
						DialogUtils.showTipDialog(DingDanActivity.this, "温馨提示",
								"服务器出了点小问题，请稍后再试", "知道了");
					}
				} else {
					DialogUtils.showTipDialog(DingDanActivity.this, "温馨提示",
							"服务器出了点小问题，请稍后再试", "知道了");
				}
				break;
			// Types "5" and "8" give the payload to WxScanLauncher as the first argument, and type
			// "14" as the third. Others are URL-decoded as UTF-8, falling back to the platform
			// decoder. Type "10" then opens the plugin page, "12" opens WebActivity, and the rest
			// go through loadWithWebView.
			case 200:
				if (msg.obj != null && msg.obj instanceof String) {
					if (!"5".equals(mChargeType) && !"8".equals(mChargeType)) {
						if ("14".equals(mChargeType)) {
							WxScanLauncher.openWxScanRecharge(getContext(), null, (String) msg.obj);
							break;
						}
						String url = msg.obj.toString();
						if (!TextUtils.isEmpty(url)) {
							try {
								url = URLDecoder.decode(url, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								url = URLDecoder.decode(url);
							}
						}
						if ("10".equals(mChargeType)) {
							BrinetecHelper.gotoBrinetecPluginLoadingPage(getContext(), url);
						} else if ("12".equals(mChargeType)) {
							gotoWebPageForRecharge(url, "充值");
						} else {
							loadWithWebView(url);
						}
					} else {
						WxScanLauncher.openWxScanRecharge(getContext(), (String) msg.obj, null);
					}
				}
				break;
			// A stored order is reported to the success screen as source 20, whatever its real
			// source.
			case MSG_PAY_SAVED_ORDER_SUCCESS: {
				UserCenterFragment.needRefresh = true;
				Intent intent = new Intent(DingDanActivity.this, PurchaseSuccessActivity.class);
				intent.putExtra("jingcai", mIsJiangcai);
				intent.putExtra(DINGDAN_SOURCE, 20);
				intent.putExtra("key_detail_gid", mLotteryType);
				intent.putExtra("key_detail_hid", mLotteryHid);
				startActivity(intent);
				finish();
				break;
			}
			case MSG_PAY_SAVED_ORDER_FAILED:
				touzhuFailedDialog("支付失败", (String) msg.obj);
				break;
			case MSG_LD_LOAD_SUCCESS:
				hideLoadingProgress();
				if (msg.obj != null && msg.obj instanceof LDBankData
						&& TextUtils.isEmpty(((LDBankData) msg.obj).getUserName())) {
					showBindIdMessage(getString(R.string.charge_bind_before));
				}
				break;
			// Credentials are cleared on every such reply. The server text and the login screen
			// are shown only when that text is present and not "null".
			case 10000:
				AppConfig.getInstance(DingDanActivity.this).clearAtlCredentials();
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())
						&& !"null".equals(msg.obj.toString())) {
					showToast(msg.obj.toString());
					showToast("请重新登录");
					Intent loginIntent = new Intent(DingDanActivity.this, NewLoginActivity.class);
					StartActvitiyWithAnim(loginIntent);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Sends the amount and charge type to the charge-config URL. Code 93 resumes the flow with the
	 * reply. Nothing is sent offline.
	 */
	private void loadChargeConfig(String money, String chargeType) {
		if (isNetConneted()) {
			showLoadingProgress();
			new ChargeConfigRequest(this, mHandler,mConfig.getChargeConfigUrl(),money, chargeType).execute();
		}
	}

	/**
	 * Runs on the shared executor instead of its own task. The channel rows are built when the
	 * reply reaches the handler.
	 */
	private void doGetPayConfig() {
		if (isNetConneted()) {
			PayConfigRequest runnable = new PayConfigRequest(this,
					mHandler, mConfig.getRechargeListUrl());
			ExecutorManager.getInstance().submit(runnable);
		}
	}

	/**
	 * Picks one of three routes. When openInApp is "N", the URL opens in the external browser and
	 * isWeiXinPay is set. A non-http URL goes to ExternalLinkOpener. Otherwise a WebView that is
	 * never added to the screen follows redirects until an app scheme appears. mChargeType must be
	 * a key in mBankConfigList.
	 */
	private void loadWithWebView(String url) {
		PayConfigData data = mBankConfigList.get(mChargeType);
		data.getRunWay();
		String openInApp = data.getOpenInApp();
		if ("N".equalsIgnoreCase(openInApp)) {
			isWeiXinPay = true;
			BrowserLauncher.open(DingDanActivity.this, url);
		} else if (!url.startsWith("http") && !url.startsWith("https")) {
			ExternalLinkOpener.openExternalLink(this, url);
		} else {
			final WebView webView = new WebView(this);
			WebSettings ws = webView.getSettings();
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
			ws.setJavaScriptEnabled(true);
			ws.setJavaScriptCanOpenWindowsAutomatically(true);
			ws.setDomStorageEnabled(false);
			ws.setBlockNetworkImage(true);
			// The hidden WebView is destroyed on an SSL error, which is cancelled rather than
			// allowed to proceed. It is also destroyed on a load error.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					super.onReceivedSslError(view, handler, error);
					hideLoadingProgress();
					handler.cancel();
					webView.destroy();
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					showLoadingProgress();
				}
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					// HTTP links keep loading in the same WebView. Other schemes are launched only
					// if they contain weixin, alipay or mqqapi, and are otherwise dropped.
					if(url.startsWith("http")
							||url.startsWith("https")){
						Logger.info(TAG, "加载Url = " + url);
						webView.loadUrl(url);
					}else{
						Logger.info(TAG, "拦截Url = " + url);
						if(url.contains("weixin")
								||url.contains("alipay")||url.contains("mqqapi")){
							isWeiXinPay = true;
							hideLoadingProgress();
							webView.stopLoading();
							webView.clearHistory();
							webView.destroy();
							
							// The first attempt treats the link as a plain VIEW URI. If that
							// fails, it is parsed as an intent: URI, restricted to browsable
							// activities, with the component and selector from the URL removed.
							try {
								// 先按普通链接打开
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

								UserCenterFragment.needRefresh = true;
							} catch (NullPointerException	| ActivityNotFoundException e) {
								// 再按 intent 协议解析打开
								try {
									Intent schemeIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
									schemeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
									schemeIntent.setComponent(null);
									schemeIntent.setSelector(null);
									startActivity(schemeIntent);
								} catch (URISyntaxException	| ActivityNotFoundException exception) {
									// If no app can take the link, the pending-payment flag is
									// cleared and a hint names the missing app. A malformed URI
									// fails silently.
									if (exception instanceof ActivityNotFoundException) {
										isWeiXinPay = false;
										String alert = null;
										if(url.contains("weixin")){
											alert = getString(R.string.weixin_uninstalled_hint);
										}else if(url.contains("alipay")){
											alert = getString(R.string.alipay_wap_uninstalled_hint);
										}else if(url.contains("mqqapi")){
											alert = getString(R.string.qq_wap_uninstalled_hint);
										}
										if(!TextUtils.isEmpty(alert)){
											Logger.info(TAG, alert);
											DialogUtils.showTipDialog(DingDanActivity.this, "温馨提示", alert, "知道了");
										}
									}
								}
							}
						}
					}
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					Logger.info(TAG, "加载完成url：" + url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					hideLoadingProgress();
					webView.destroy();
				}
			});
			webView.loadUrl(url);
		}
	}

	/**
	 * ACTION finishes the screen and REFRESH_YUE_ACTION reloads the balance. GOTORECHARGE repeats
	 * the current channel. The channel-specific actions fetch config for types "2", "7", "5" and
	 * "11" with the current amount.
	 */
	class DingDanReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals(ACTION)) {
					finish();
				} else if (action.equals(REFRESH_YUE_ACTION)) {
					refreshYue();
					UserCenterFragment.needRefresh = true;
				} else if (action.equals(GOTOLIANLIAN_ACTION)) {
					Logger.verbose(TAG, "GOTOLIANLIAN_ACTION");
				} else if (action.equals(GOTORECHARGE_ACTION)) {
					if(!TextUtils.isEmpty(mChargeType)){
						loadChargeConfig(String.valueOf(mChongZhiMoney), mChargeType);
					}
				}else if (intent.getAction().equals(GOTOLIANDONG_ACTION)) {
					Logger.verbose(TAG, "GOTOLIANDONG_ACTION");
					loadChargeConfig(String.valueOf(mChongZhiMoney),"2");
				}else if (intent.getAction().equals(GOTOSHENGFUTONG_ACTION)) {
					Logger.verbose(TAG, "GOTOSHENGFUTONG_ACTION");
					loadChargeConfig(String.valueOf(mChongZhiMoney),"7");
				}else if (intent.getAction().equals(GOTODIANHUA_ACTION)) {
					Logger.verbose(TAG, "GOTODIANHUA_ACTION");
					loadChargeConfig(String.valueOf(mChongZhiMoney),"5");
				}else if (intent.getAction().equals(GOTOAINONG_ACTION)) {
					Logger.verbose(TAG, "GOTOAINONG_ACTION");
					loadChargeConfig(String.valueOf(mChongZhiMoney),"11");
				}
			}
		}
	}

	/**
	 * Only one bet task runs at a time. The task is marked multi-period when more than one period
	 * is chased, and gets the zero-combination and sign flags. An empty request string sends
	 * nothing.
	 */
	private void bindingTouzhu() {
		if (mTouzhuThread == null || !mTouzhuThread.isRunning()) {
			if (mTouzhuThread != null && mTouzhuThread.isStarted()) {
				mTouzhuThread.cancel();
				mTouzhuThread = null;
			}

			String reqCode = getReqCodeByType(mLotteryType);
			if (!TextUtils.isEmpty(reqCode)) {

				Logger.info(TAG, "mLotteryType:" + mLotteryType + "，投注请求码：" + reqCode);
				boolean isDuoqi = false;
				if (mQiCount > 1) {
					isDuoqi = true;
				}
				mTouzhuThread = new BetTask(this, mHandler,
						null, reqCode, isDuoqi, mIsJiangjinyouhua, mIsFbDanguan);
				mTouzhuThread.setPnFlag(mHasZeroCombination);
				mTouzhuThread.setSignFlag(mIsStopTouzhuTiShi);
				mTouzhuThread.execute();
			}
		}
	}

	/**
	 * Joins plan mRengouHid with the join amount and an optional red packet. Handler codes 40 and
	 * 41 show the outcome, and a running request blocks another.
	 */
	private void bindingRengou() {
		MoneyRecord hongbao = null;
		if (mHongbaoAdapter != null && mHongbaoAdapter.getSelectedItem() >= 0) {
			hongbao = mHongbaoList.get(mHongbaoAdapter.getSelectedItem());
		}
		String cupPacketId = null;
		String cupacketMoney = null;
		if (hongbao != null) {
			cupPacketId = hongbao.getId();
			cupacketMoney = hongbao.getMoney();
		}
		if (mDoRengouThread == null || !mDoRengouThread.isRunning()) {
			if (mDoRengouThread != null && mDoRengouThread.isStarted()) {
				mDoRengouThread.cancel();
				mDoRengouThread = null;
			}
			String url = mConfig.getPjoinUrl();
			mDoRengouThread = new HemaiRengouRequest(this, mHandler,
					url, mLotteryType, mRengouHid, String.valueOf(mRengouJine), cupPacketId, cupacketMoney);
			mDoRengouThread.execute();
		}
	}

	/**
	 * Type "5" counts as bound only with bank code, card and id card. Types 1, 2 and 7 need only
	 * the id card, and every other type counts as bound. Unbound types get a binding dialog.
	 */
	private void dealBindingInfo(BindingInfo info) {
		int dialogViewId = R.layout.dianhua_recharge_bind_dialog;
		boolean isBound;
		switch (mChargeType) {
		case "5":
			if (!TextUtils.isEmpty(info.getBcode())
					&& !TextUtils.isEmpty(info.getCard())
					&& !TextUtils.isEmpty(info.getIdcard())) {
				isBound = true;
			} else {
				dialogViewId = R.layout.dianhua_recharge_bind_dialog;
				isBound = false;
			}
			break;
		case "1":
		case "2":
		case "7":
			dialogViewId = R.layout.upay_recharge_bind_dialog;
			isBound = !TextUtils.isEmpty(info.getIdcard());
			break;
		default:
			isBound = true;
			break;
		}
		if (!isBound) {// 还未绑定,提示用户去绑定
			Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(dialogViewId);
			dialog.setCancelable(true);
			Button tikuanBtn = (Button) dialog.findViewById(R.id.modify);
			tikuanBtn.setText(getString(R.string.tikuan_goto_bind));
			tikuanBtn.setOnClickListener(new BindingOnClickListener(dialog));
			dialog.show();
		}else{
			int res = -1;
			switch (mChargeType) {
			case "2":
				res = 1;
				break;
			case "5":
				res = 0;
				break;
			case "7":
				res = 2;
				break;
			default:
				res = -1;
				break;
			}
			
			switch (res) {
			case 0:
				boolean isError = true;
				// A bank code outside DianhuaChongzhiActivity.CHECK_BACK_CODE shows the
				// supported-bank note instead of opening the recharge screen.
				for (String sate : DianhuaChongzhiActivity.CHECK_BACK_CODE) {
					if (sate.equals(info.getBcode())) {
						isError = false;
						break;
					}
				}
				if (!isError) {
					Intent intent = new Intent(this,
							DianhuaChongzhiActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PayConfigData data = mBankConfigList.get("5");
					if(data!=null){
						// The extra key is a literal string and is used as it stands.
						intent.putExtra("?froms=app&pkg=", data.getName());
					}
					intent.putExtra("key_chongzhi_value", mChongZhiMoney);
					startActivity(intent);
				} else {
					DialogUtils.showAlertDialog(this, "提示",
							getResources().getString(R.string.chongzhi_yinhang_shuoming),
							getString(R.string.confirm));
				}
				break;
			// Types "2" and "7" confirm the fee first. Type "1" and others do nothing once bound.
			case 1:
			case 2:
				shwoServiceCharge(mChongZhiMoney);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Failure dialog. Confirming it closes the whole order screen.
	 */
	private void touzhuFailedDialog(String title, String message) {
		TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DingDanActivity.this.finish();

					}
				});
		builder.create().show();
	}

	/**
	 * After a recharge, order screens reload the balance so the pay button can return.
	 * Recharge-only sessions confirm and close, showing mBackTitle or the default text.
	 */
	private void chongzhiSuccess() {
		UserCenterFragment.needRefresh = true;
		if(mDingDanSource == 20 ||
				mDingDanSource == 22 || mDingDanSource == 23){
			getPidAndMoneyFromRemote();
		}else{
			TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(this);
			builder.setTitle("充值成功");
			if(!TextUtils.isEmpty(mBackTitle)){
				builder.setMessage(mBackTitle);
			}else{
				builder.setMessage("返回个人中心");
			}
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			builder.create().show();
		}

	}
	
	/**
	 * Plain result dialog that leaves the screen open.
	 */
	private void zhibubaoAppFailed(String msg) {
		TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(this);
		builder.setTitle("充值结果");
		builder.setMessage(msg);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Request 801 (WebActivity): result 10 means paid, which reloads the balance or closes a
	 * recharge-only screen, and 12 shows an empty failure dialog. Request 10000 acts only on
	 * result 88888: "1001" and "1002" show failures and "0000" counts as paid.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultObj) {
		Logger.debug(TAG, "onActivityResult");
		switch (requestCode) {
		case 801:
			switch (resultCode) {
			case 10:
				UserCenterFragment.needRefresh = true;
				if(mDingDanSource == 20 ||
						mDingDanSource == 22 
						|| mDingDanSource == 23){
					getPidAndMoneyFromRemote();
				}else{
					finish();
				}
				break;
			case 12:
				zhibubaoAppFailed("");
				break;
			default:
				break;
			}
			break;
		case 10000:
			Logger.debug(TAG, "from xinyongka:" + resultCode);
			if(resultCode==88888){
				String code = resultObj.getStringExtra("umpResultCode");
				String msg = resultObj.getStringExtra("umpResultMessage");
				if ("1001".equals(code)) {
					zhibubaoAppFailed(msg);
				}else if ("1002".equals(code)) {
					zhibubaoAppFailed("您的真实信息有误,请联系客服核实!");
				}else if("0000".equals(code)){
					UserCenterFragment.needRefresh = true;
					if(mDingDanSource == 20 || mDingDanSource == 22 || mDingDanSource==23){
						getPidAndMoneyFromRemote();
					}else{
						finish();
					}
				}
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Opens the binding screen that matches the charge type. Type "5" binds a bank card, and the
	 * others bind an id card with a type-specific BIND_TYPE; type "11" sends the literal 14. It
	 * then closes the dialog.
	 */
	private class BindingOnClickListener implements OnClickListener{
		private Dialog dialog;
		public BindingOnClickListener(Dialog dialog){
			this.dialog = dialog;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			if ("5".equals(mChargeType)) {
				intent.setClass(DingDanActivity.this, BindingBankCardActivity.class);
				intent.putExtra("BINDBANK_TYPE", 21);
			} else {
				intent.setClass(DingDanActivity.this, IdentityCardBindingActivity.class);
				if("1".equals(mChargeType)){
					intent.putExtra("BIND_TYPE", IdentityCardBindingActivity.BINDTYPE_LIANLIAN);
				}else if("2".equals(mChargeType)){
					intent.putExtra("BIND_TYPE", IdentityCardBindingActivity.BINDTYPE_LIANDONG);
				}else if("7".equals(mChargeType)){
					intent.putExtra("BIND_TYPE", IdentityCardBindingActivity.BINDTYPE_SHENGFUTONG);
				}else if("11".equals(mChargeType)){
					intent.putExtra("BIND_TYPE", 14);
				}
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Opens identity-card binding. Its success broadcast reaches RefreshBindReceiver.
	 */
	private void gotoBindId(){
		Intent intent = new Intent();
		intent.setClass(this, IdentityCardBindingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * The fee is 0.65% of amounts of 2 or more and 0.01 below that, rounded half-up to two
	 * decimals. Example: 100 → 0.65, "到账99.35元", and 1 → 0.01. Confirming sends a RechargeRequest
	 * with mChongZhiMoney and the argument 2, unless one is already running.
	 */
	private void shwoServiceCharge(final double amount) {
		float fee = 0.01f;
		double temp = 0.65 * amount;
		if (amount >= 2.0) {
			fee = (float) (temp / 100);
		}
		BigDecimal bigDecimal = new BigDecimal(fee);
		final float showFee = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
				.floatValue();
		TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("充值实际到账" + (amount - showFee) + "元,手续费"
				+ showFee + "元");
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mDoChongzhiThread == null || !mDoChongzhiThread.isRunning()) {
							if (mDoChongzhiThread != null) {
								mDoChongzhiThread.cancel();
								mDoChongzhiThread = null;
							}
							hasCancleProgress = false;
							mDoChongzhiThread = new RechargeRequest(
									DingDanActivity.this, mHandler,null, 2, mChongZhiMoney,
									null);
							mDoChongzhiThread.execute();
							showLoadingProgress();
							dialog.dismiss();
						}
					}
				});
		builder.create().show();
	}

}
