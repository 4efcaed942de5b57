/*
 * Shows the detail page of one sports-lottery order, identified by the game id and hid passed in
 * the launching intent. From it the user can buy again, pay a saved order, delete the record, copy
 * the hid or share a screenshot. Types 80 and 81 load through an SfcDataThread and every other
 * type through an OrderDetailThread; both are given mHandler, which dispatches on msg.what to fill
 * the header views, the result fragment, the state progress view and the option menu. The menus
 * list is shared state: dealIntent seeds CopyHid, the order, progress and pairing messages add or
 * remove entries, and refreshMenu sorts it and pushes the labels into mFilterMenu. Paying a saved
 * order first asks the server for odds changes and then either shows an OrderSpChangeDialog or
 * opens DingDanActivity. Sharing draws the content view into a bitmap, stacks two asset images
 * above it on a worker thread and passes the result to the share dialog through the handler.
 */
package com.lormevio.lottery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.lormevio.adapters.OrderSpChangeAdapter;
import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.BonusOptimizeInfo;
import com.lormevio.data.DingDanFBDetailInfo;
import com.lormevio.data.FBOrderInfo;
import com.lormevio.data.LotteryGame;
import com.lormevio.data.ProgressItem;
import com.lormevio.database.LotteryOffsaleControl;
import com.lormevio.lottery.HemaiDetailActivity.HemaiExtraMenu;
import com.lormevio.lottery.shendan.fragment.GodOrderDetialBeforeFragment;
import com.lormevio.lottery.shendan.image.GodOrderImageLoader;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.lottery.user.widget.RoundImageView;
import com.lormevio.net.GameIdRequest;
import com.lormevio.net.LotteryRowsRequest;
import com.lormevio.net.OrderDetailThread;
import com.lormevio.net.SfcDataThread;
import com.lormevio.ui.LormevioOptionMenu;
import com.lormevio.ui.OrderSpChangeDialog;
import com.lormevio.ui.StateProgressView;
import com.lormevio.ui.TwoButtonDialog;
import com.lormevio.ui.XScrollView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Logger;
import com.lormevio.utils.UrlResolver;
import com.lormevio.utils.Utility;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Implements the click listener for its own header and button views, and the option-menu callback
 * so that selections in mFilterMenu come back to onOptionMenuSelected.
 */
public class DingDanFBDetailActivity extends BaseActivity implements View.OnClickListener,
		LormevioOptionMenu.OptionMenuSelectedCallbak {

	private static final String TAG = "DingDanFBDetailActivity";
	private static final boolean DEBUG = false;

	/**
	 * Extra keys read by dealIntent; GID and HID are also put on the intent that opens
	 * ChupiaoMingxiActivity.
	 */
	public static final String DINGDAN_DETAIL_GID = "key_detail_gid";
	public static final String DINGDAN_DETAIL_HID = "key_detail_hid";
	public static final String DINGDAN_DETAIL_SOURCE = "key_detail_source";
	public static final String DINGDAN_DETAIL_RESULT = "key_detail_result";
	public static final String DINGDAN_DETAIL_YOUHUA = "key_detail_youhua";

	/**
	 * what codes handled by mHandler for the odds-change check: success shows the change dialog or
	 * pays directly, and failure shows a retry toast.
	 */
	public static final int MSG_GET_SP_CHANGE_SUCCESS = 99;
	public static final int MSG_GET_SP_CHANGE_FAILED = 100;
	/**
	 * Prefix for a per-game preference flag. The stored value true, which is also the default when
	 * the key is absent, means push tags still need adding; it is set to false once the tag update
	 * has been scheduled.
	 */
	private static final String PUSH_TAG_HASADDED = "PUSH_TAG_HASADDED_";
	private static final String GUIDE_ZHIBO = "GUIDE_ZHIBO";
	private static final String GUIDE_SHENDAN = "GUIDE_SHENDAN";
	private static final String PAY_SAVED_ORDER_URL = "/trade/ppay.go";
	private static final String SP_CHANGE_URL = "/trade/spchangecheck.go";
	/**
	 * Codes for the screenshot share flow: doMerge sends SHARE_RESULT1 before starting its merge
	 * thread and SHARE_RESULT2 once the combined bitmap is ready. SHARE_SHENDAN carries arg1 0 on
	 * success.
	 */
	private static final int SHARE_RESULT1 = 4097;
	private static final int SHARE_RESULT2 = 4098;
	public static final int SHARE_SHENDAN = 4099;

	// 订单id
	private String mBuyId;

	/**
	 * Result list fragment; it is null while the order has no betting detail, and message 62 uses
	 * that to send the rows to beforeFragment instead.
	 */
	private FragmentJcResult mResultListFragment;

	/**
	 * Match rows from the last message 62; gotoScorePage joins their mids into the score page
	 * request.
	 */
	public ArrayList<DingDanFBDetailInfo> detail = new ArrayList<>();
	/**
	 * Bonus-optimisation combinations from the last message 79, replaced wholesale on each
	 * delivery.
	 */
	public ArrayList<BonusOptimizeInfo> zuheDetail = new ArrayList<>();

	private View mOptionView;
	private TextView mJiangjinView;
	private TextView mBianhaoView;
	private View mDingdanContentView;
	private XScrollView mScrollView;
	private TextView mTotalJineView;
	private TextView mJineMingxiView;
	private View mDetailDivider;
	private View mDetailTouzhuContent;
	private StateProgressView mStateProgress;
	private TextView mTitleView;

	private String mLotteryType;
	private String mLotteryHid;
	private OrderDetailThread mDingdanThread;
	private GameIdRequest mDelThread;
	private String mZhuijia = "";
	/**
	 * Pre-tax bonus string from the order summary; empty or "0" is treated as no win both in
	 * showDetailMsg and in message 70.
	 */
	private String mJiangjinValue = "0";
	private String mJiangjingShuiE;
	private LormevioOptionMenu mFilterMenu;
	/**
	 * Option-menu entries shared across the handler cases. Entries are added only after a contains
	 * check or a remove, so none appears twice, and refreshMenu sorts the list by getIdx before
	 * display.
	 */
	private ArrayList<HemaiDetailActivity.HemaiExtraMenu> menus = new ArrayList<>(2);

	/**
	 * Taken from the order's same flag; when the page was opened from a chart, it alone decides
	 * whether ChupiaoMingxi is offered.
	 */
	private boolean isSame = false;
	private View buttonContainer;
	/**
	 * True when the saved flag is "-1". It turns the share button into a pay or rebuy button and
	 * lets checkForSavedOrder cut the menu down.
	 */
	private boolean isSavedOrder = false;
	/**
	 * Set only by a payFlag of "1" or "0"; any other value leaves the state from the previous
	 * load.
	 */
	private boolean canPay = false;
	private boolean isShenDanOpen = true;
	private boolean isFromChart;
	private TextView shendanBtnContinue;
	private TextView shendanBtnShare;
	private ProgressDialog mProgressDialog;
	private String mShareUrl;
	private AppConfig mConfig;
	private LotteryRowsRequest mCheckSpChangeThread;
	ArrayList<String> mOffsaleData;
	private SfcDataThread mDoGetSfcDataThread;

	private SharedPreferences mSp;
	private SharedPreferences.Editor mEditor;
	private OrderSpChangeAdapter mSpChangeAdapter;
	private OrderSpChangeDialog mSpChangeDialog;
	private String mTotalPrice;

	/**
	 * Play-type flags set in showDetailMsg; they decide which list the result fragment shows and
	 * which screen the continue button opens.
	 */
	private boolean mIsDanguan;
	private boolean mIsJingcai2X1;
	private boolean mIsYczs;
	private boolean mIsJjyh;
	// 判断投注内容中是否含有"过关0"
	private boolean mHasZeroCombination;

	/**
	 * Last order summary from message 61; the reward dialog, the share cases, message 106 and
	 * gotoScorePage all read it.
	 */
	private FBOrderInfo mDingdanInfo;

	/**
	 * Static, so the row count from arg1 of message 62 is shared by every instance of this
	 * activity.
	 */
	public static int mListSize = 0;
	//////////////////////////////// 神单布局～～～
	private View shendangenmacontainer;
	private TextView shendan_genma_jinge_detail;
	private TextView shendan_fadanren;
	private RoundImageView shendan_fadanren_img;
	private TextView genma_dashang_detail;
	private View shendanzhongjiangcontainer;
	private TextView shendanzhongjiangdeatil;
	private GodOrderDetialBeforeFragment beforeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold,
				R.anim.slide_out_to_bottom);
		setContentView(R.layout.activity_dingdan_jcdetail);
		findViewById(R.id.dingdan_detail_header).setBackgroundResource(R.color.fb_color_top_bg);

		// Activity-private preferences that hold the per-game push-tag flags and the guide flags.
		mSp = getPreferences(0);
		mEditor = mSp.edit();

		mScrollView = (XScrollView) findViewById(R.id.dingdan_detail_scroll);
		buttonContainer = findViewById(R.id.dingdan_detail_button_container);
		mProgressDialog = Utility.createProgressDialog(this);
		mProgressDialog.setCancelable(true);

		// Game ids that are off sale; onClick refuses to pay a saved order whose type is in this
		// list.
		mOffsaleData = LotteryOffsaleControl.getInstance(this).loadOffsaleGids();

		// /////////////// header
		mTitleView = (TextView) findViewById(R.id.label_center);
		mConfig = AppConfig.getInstance(this);
		mConfig = AppConfig.getInstance(this);
		isShenDanOpen = mConfig.isNewShendanOpen();
		mTitleView.setText("自购详情");
		mTitleView.setOnClickListener(this);

		// Fills mLotteryType, mLotteryHid, mBuyId and isFromChart from the launch intent; every
		// loading call below depends on these fields.
		Bundle bundle = dealIntent(null);
		int source = bundle.getInt(DINGDAN_DETAIL_SOURCE);
		// Source 20 marks a launch from a push message; for that case the game's push tags are
		// refreshed once per game type.
		if (source == 20) {
			// 如果是PUSH消息过来的 赶紧把标签添加了
			if (!TextUtils.isEmpty(mLotteryType)) {
				boolean status = mSp.getBoolean(PUSH_TAG_HASADDED + mLotteryType, true);
				// 如果没有添加过 则增加 否则什么都不用做
				if (status) {
					try {
						Logger.info(TAG, "mLotteryType:" + mLotteryType);
						// The tag change runs 5 seconds later on the UI thread through the title
						// view. Deleting and then setting the same two tags (the game id and its
						// category) registers them again.
						mTitleView.postDelayed(new Runnable() {
							@Override
							public void run() {
								Logger.verbose(TAG, "ADD PUSH TAG");
								ArrayList<String> pushtags = new ArrayList<>();
								pushtags.add(mLotteryType);
								pushtags.add(Utility.getLotteryCategory(mLotteryType));
								PushManager.delTags(getApplicationContext(), pushtags);
								PushManager.setTags(getApplicationContext(), pushtags);
							}
						}, 5000);

					} catch (Exception e) {
						Logger.error(TAG, e.toString());
					}
					// The flag is cleared as soon as the task is scheduled, so a later push launch
					// for the same game skips this block even if the delayed task never ran.
					mEditor.putBoolean(PUSH_TAG_HASADDED + mLotteryType, false);
					mEditor.commit();
				}
			} else {
				Logger.info(TAG, "未取到彩种类型");
			}

		}

		// ///////////////////////////// 赛程进度
		mStateProgress = (StateProgressView) findViewById(R.id.state_progress);

		mTotalJineView = (TextView) findViewById(R.id.dingdan_detail_totaljine);
		mJineMingxiView = (TextView) findViewById(R.id.dingdan_detail_jinemingxi);
		mJiangjinView = (TextView) findViewById(R.id.dingdan_detail_jiangjin);
		mBianhaoView = (TextView) findViewById(R.id.dingdan_detail_bianhao);
		mDingdanContentView = findViewById(R.id.dingdan_detail_content);

		findViewById(R.id.header_refresh).setOnClickListener(this);
		shendanBtnContinue = (TextView) findViewById(R.id.dingdan_continue);
		shendanBtnContinue.setOnClickListener(this);
		shendanBtnShare = (TextView) findViewById(R.id.dingdan_share);
		shendanBtnShare.setOnClickListener(this);

		mDetailDivider = findViewById(R.id.dingdan_detail_invisiable_line);
		mDetailTouzhuContent = findViewById(R.id.dingdan_touzhu_content);
		shendangenmacontainer = findViewById(R.id.share_shendan_genma_container);
		shendan_genma_jinge_detail = (TextView) findViewById(R.id.share_shendan_genma_jinge_detail);
		shendan_fadanren = (TextView) findViewById(R.id.shendan_genmai_fadanren);
		shendan_fadanren.setOnClickListener(this);
		shendan_fadanren_img = (RoundImageView) findViewById(R.id.shendan_genmai_fadanren_head_img);
		genma_dashang_detail = (TextView) findViewById(R.id.share_shendan_genma_dashang_detail);
		findViewById(R.id.share_shendan_genma_dashang_detail_explain).setOnClickListener(this);
		findViewById(R.id.share_shendan_genma_dashang_detail).setOnClickListener(this);

		shendanzhongjiangcontainer = findViewById(R.id.share_shendan_genma_zhongjiang_container);
		shendanzhongjiangdeatil = (TextView) findViewById(R.id.share_shendan_genma_zhongjiang_detail);
		TextView view = (TextView)findViewById(R.id.dingdan_detail_tishi);
		if (Utility.isInHiddenList(mLotteryType)) {
			view.setVisibility(View.GONE);
		}
		// Types 80 and 81 use their own query URL and request class; the same branch is repeated
		// for pull refresh, header refresh and onNewIntent.
		if(!(mLotteryType.equals("80")||mLotteryType.equals("81"))){
			loadData();
		}else{
			getData();
		}

		mFilterMenu = new LormevioOptionMenu(this, new String[] {}, this);
		mOptionView = findViewById(R.id.header_option);
		mOptionView.setOnClickListener(this);

		// Pull-to-refresh reloads through the same branch. mHandler calls onRefreshComplete on
		// every message it receives, which ends the pull state.
		mScrollView.setonRefreshListener(new XScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mProgressDialog.show();
				if(!(mLotteryType.equals("80")||mLotteryType.equals("81"))){
					loadData();
				}else{
					getData();
				}

			}
		});

		updateUIByUserLevel(mConfig.getUserLevel());
		// Adds the placeholder fragment to the result container; showDetailMsg swaps in
		// FragmentJcResult later when the order has betting detail.
		initNoTouZhuDetailFragment();

	}


	@Nullable
	private Bundle dealIntent(Intent intent) {
		Bundle bundle;
		if (intent == null) {
			bundle = getIntent().getExtras();
		} else {
			bundle = intent.getExtras();
		}
		if (bundle != null) {
			mLotteryType = bundle.getString(DINGDAN_DETAIL_GID);
			mLotteryHid = bundle.getString(DINGDAN_DETAIL_HID);
			mBuyId = bundle.getString("HEMAI_BUYID");
			isFromChart = bundle.getBoolean("IS_FROM_CHART");
			if (!menus.contains(HemaiExtraMenu.CopyHid)) {
				menus.add(HemaiExtraMenu.CopyHid);
			}
		}

		Logger.debug(TAG,
				"buyId=" + mBuyId + ", lotterytype = " + mLotteryType + ", lotteryhid = "
						+ mLotteryHid);

		return bundle;
	}

	/**
	 * Creates FragmentJcResult and replaces whatever is in the result container, including the
	 * placeholder. It is skipped while finishing or stopped, and also while the current fragment
	 * is still attached, so repeated summaries reuse one fragment. initView gets a listener that
	 * opens the score page.
	 */
	private void initDetailFragment() {
		if(!(isFinishing()||isStop())){
			if (mResultListFragment == null || !mResultListFragment.isAdded()) {
				mResultListFragment = new FragmentJcResult();

				if (!TextUtils.isEmpty(mLotteryType)) {
					try {
						Integer.valueOf(mLotteryType);
					} catch (NumberFormatException e) {
						Logger.error(TAG, e.toString());
					}
				}

				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				// commitAllowingStateLoss lets the commit run from a handler callback after state
				// has been saved, without throwing.
				ft.replace(R.id.fragment_jc_result, mResultListFragment).commitAllowingStateLoss();
				mResultListFragment.initView(mLotteryType, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(DingDanFBDetailActivity.this, "11003");
						gotoScorePage();
					}
				});
			}
		}
	}

	/**
	 * Adds rather than replaces the placeholder; a new one is made only when the old one is
	 * missing or detached.
	 */
	private void initNoTouZhuDetailFragment() {
		if(!(isFinishing()||isStop())){
			if (beforeFragment == null || !beforeFragment.isAdded()) {
				beforeFragment = new GodOrderDetialBeforeFragment();
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.fragment_jc_result, beforeFragment).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Sorts the shared list in place by menu index and lets checkForSavedOrder override it. It
	 * then copies the descriptions into the popup menu; an empty result hides the header option
	 * button.
	 */
	private void refreshMenu(ArrayList<HemaiDetailActivity.HemaiExtraMenu> mFilterMenuDatas) {
		Collections.sort(mFilterMenuDatas, new Comparator<HemaiExtraMenu>() {
			@Override
			public int compare(HemaiExtraMenu lhs, HemaiExtraMenu rhs) {
				return lhs.getIdx() - rhs.getIdx();
			}
		});
		checkForSavedOrder(mFilterMenuDatas);
		String[] data = new String[mFilterMenuDatas.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = mFilterMenuDatas.get(i).getDesc();
		}
		mFilterMenu.resetData(data);
		if (data.length == 0) {
			mOptionView.setVisibility(View.GONE);
		} else {
			mOptionView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * For a saved order the list is cut to delete plus copy when a buy id exists, or emptied
	 * otherwise, which hides the option button. The change is made to the shared list itself, so
	 * later messages start from the reduced list.
	 */
	private void checkForSavedOrder(ArrayList<HemaiDetailActivity.HemaiExtraMenu> mFilterMenuDatas2) {
		if (isSavedOrder) {
			if (mBuyId != null) {
				mFilterMenuDatas2.clear();
				mFilterMenuDatas2.add(HemaiExtraMenu.ShanchuJilu);
				mFilterMenuDatas2.add(HemaiExtraMenu.CopyHid);
			} else {
				mFilterMenuDatas2.clear();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		dealIntent(intent);
		if(!(mLotteryType.equals("80")||mLotteryType.equals("81"))){
			loadData();
		}else{
			getData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Scales to exactly w by h with separate x and y factors, so the aspect ratio is not kept. For
	 * example, 200x100 scaled to 100x100 uses factors 0.5 and 1.0. Filtering is on.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		      int width = bitmap.getWidth();
		        int height = bitmap.getHeight();
		        Matrix matrix = new Matrix();
		        float scaleWidht = ((float) w / width);
		        float scaleHeight = ((float) h / height);
		        matrix.postScale(scaleWidht, scaleHeight);
		       return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
		                true);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.share_shendan_genma_dashang_detail:
		case R.id.share_shendan_genma_dashang_detail_explain:
			// Reads the ratio from mDingdanInfo, so it depends on message 61 having arrived; a
			// trailing percent sign is stripped before formatting.
			String ratio = mDingdanInfo.getRewardRatio();
			if (!TextUtils.isEmpty(ratio) && ratio.endsWith("%")) {
				ratio = ratio.replace("%", "");
			}
			String content = getString(R.string.dingdan_fb_detail_reward_ratio_des, ratio);
			SpannableString cnt = new SpannableString(content);
			// Colours red the text from just after the first "的" through the last "%", percent
			// sign included.
			cnt.setSpan(new ForegroundColorSpan(Color.RED), content.indexOf("的") + 1,
					content.lastIndexOf("%") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			DialogUtils.showMessageDialog(this, "温馨提示", cnt, "确定");
			break;
		case R.id.label_center:
			finish();
			break;
		case R.id.dingdan_continue:// 投注
			Intent it = new Intent();
			// The special play type opens its own screen. Otherwise the game id picks the betting
			// screen, and an id that is not a number falls back to 70, the football screen.
			if (mIsYczs) {
				it.setClass(DingDanFBDetailActivity.this, LotteryYCZSActivity.class);
			} else {

				int gid;
				try {
					gid = Integer.valueOf(mLotteryType);
				} catch (Exception e) {
					gid = 70;
					Logger.error(TAG, "dingdan_continue parse gid failed!");
				}
				switch (gid) {
				case 72:
				case 70:
					/* 竞彩足球 */
					it.setClass(DingDanFBDetailActivity.this, LotteryFootballActivity.class);
					break;
				case 71:
					/* 竞彩篮球 */
					it.setClass(DingDanFBDetailActivity.this, BasketBallActivity.class);
					break;
				case 90:
				case 91:
				case 92:
				case 93:
					it.setClass(DingDanFBDetailActivity.this, LotteryFootballActivity.class);
					break;
				case 97:
				case 96:
				case 95:
				case 94:
					it.setClass(DingDanFBDetailActivity.this, BasketBallActivity.class);
					break;
				case 80:
				case 81:
				    it.setClass(DingDanFBDetailActivity.this, LotteryZCActivity.class);
				    // Sets the static pot field on LotteryZCActivity to 0 for game 80 and 1 for
				    // game 81 before it is started.
				    LotteryZCActivity.pot = (gid==80)?0:1;
					break;

				case 84:
					/* 胜负彩投注 */
					it.setClass(DingDanFBDetailActivity.this, LotteryShengfuGuoguanActivity.class);
					break;
				case 85:
				case 86:
				case 87:
				case 88:
				case 89:
					/* 北京单场 */
					it.setClass(DingDanFBDetailActivity.this, LotteryBeiDanActivity.class);
					break;
				default:
					// 未知彩种不跳转
					return;
				}
			}
			startActivity(it);
			break;
		case R.id.dingdan_share:
			// For a saved order this button means pay or buy again; it does nothing until the
			// order summary has arrived.
			if (isSavedOrder && mDingdanInfo != null) {
				if (canPay) {
					if (mOffsaleData != null && !TextUtils.isEmpty(mLotteryType)
							&& mOffsaleData.contains(mLotteryType)) {
						showToast(getString(R.string.lottery_offsale_hint));
						break;
					}
					// Once the odds-change dialog exists it is shown again as it is, with the list
					// from the first check; before that, a check request is started.
					if (mSpChangeDialog != null) {
						mSpChangeDialog.show();
					} else {
						doGetSpChange();
					}

				} else {
					// 重新购买这一单 进入彩种投注界面
					Utility.startLotteryActivity(DingDanFBDetailActivity.this, mLotteryType);
				}
			}
			break;
		case R.id.header_refresh: {
			mProgressDialog.show();
			if(!(mLotteryType.equals("80")||mLotteryType.equals("81"))){
				loadData();
			}else{
				getData();
			}
		}
			break;
		// Builds the share image from the content view; doMerge continues the work off the UI
		// thread.
		case R.id.header_share: {
			showToast("正在进入分享");
			getandSaveCurrentImage();
		}
			break;
		case R.id.header_option:
			MobclickAgent.onEvent(this, "10021");
			mFilterMenu.showMenu(v);
			break;
		}
	}


	/**
	 * Created while the activity is constructed, so it runs on the main thread; network results
	 * and share results land here, and every view update happens on the UI thread. Each message
	 * first ends the pull-to-refresh state.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			mScrollView.onRefreshComplete();
			switch (msg.what) {
			case 2:// 连接失败，不执行操作
			{
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					showToast("网络异常，请稍后重试");
				} catch (Exception e) {
					Logger.error(TAG, e.toString());
				}

			}
				break;
			case 27: {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				showToast("没有获取到网络信息");
			}
				break;
			// Order summary. It is stored in mDingdanInfo, which later cases and clicks depend on,
			// and it drives the pay and saved state, the header views and the delete menu item.
			case 61:// 竞彩足球订单信息
			{
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Logger.debug(TAG, "receive MSG_JCFOOTBALL_INFO");
				mDingdanInfo = (FBOrderInfo) msg.obj;

				String payFlag = mDingdanInfo.getPayFlag();
				String savedFlag = mDingdanInfo.getSavedFlag();
				// payFlag "1" or "0" sets canPay; other values leave it as it was after the
				// previous load.
				if ("1".equals(payFlag)) {
					canPay = true;
				} else if ("0".equals(payFlag)) {
					canPay = false;
				}

				if ("-1".equals(savedFlag)) {
					isSavedOrder = true;
				} else {
					isSavedOrder = false;
				}

				// 判断投注内容中是否含有过关0
				if ("1".equals(mDingdanInfo.getZeroComboFlag())) {
					mHasZeroCombination = true;
				}

				mTotalPrice = mDingdanInfo.getTotalPrice();
				buttonContainer.setVisibility(View.VISIBLE);
				showDetailMsg(mDingdanInfo);

				// ///////////////////////////////////////////////////////////////
				int source_flag = 0;

				// Saved flags 3, 4 and 5 make the order deletable, and so does an order status of
				// "2"; the delete item is added only when a buy id is also known.
				String flag = savedFlag;
				if (flag.equals("3") || flag.equals("4") || flag.equals("5")) {
					source_flag = 1;
				} else {
					source_flag = 0;
				}

				if (mBuyId != null
						&& (source_flag != 0 || mDingdanInfo.getOrderStatus().equals("2"))) {
					if (!menus.contains(HemaiExtraMenu.ShanchuJilu)) {
						menus.add(HemaiExtraMenu.ShanchuJilu);
					}
				} else {
					menus.remove(HemaiExtraMenu.ShanchuJilu);
				}
				// A non-empty same flag decides the delete item last and overrides the result
				// above. For example, a same flag of "0" removes the item even when the saved flag
				// was "3".
				if (!TextUtils.isEmpty(mDingdanInfo.getSameFlag())) {
					isSame = mDingdanInfo.getSameFlag().equals("1");
					if (mDingdanInfo.getSameFlag().equals("1")) {
						if (!menus.contains(HemaiExtraMenu.ShanchuJilu)) {
							menus.add(HemaiExtraMenu.ShanchuJilu);
						}
					} else {
						menus.remove(HemaiExtraMenu.ShanchuJilu);
					}

				}
				refreshMenu(menus);
				// ////////////////////////////////////////////////////////


			}
				break;
			case 62:// 竞彩足球投注详情
			{
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Logger.debug(TAG, "receive MSG_JCFOOTBALL_DETAIL 加载完所有数据");

				// arg1 carries the list size, stored in the static mListSize.
				mListSize = msg.arg1;
				ArrayList<DingDanFBDetailInfo> temp = (ArrayList<DingDanFBDetailInfo>) msg.obj;

				Logger.debug(TAG, "temp.size()=" + temp.size());
				// Without a result fragment, meaning the order has no betting detail, the rows go
				// to the placeholder fragment with the issue text. A bonus-optimisation suffix is
				// added when that flag is "1".
				if(mResultListFragment == null && beforeFragment != null){
					Logger.error(TAG, "仍然有内容！！！ 只显示投注的对阵内容");
					detail.clear();
					detail.addAll(temp);
					Logger.error(TAG, temp.toString());
					if (mDingdanInfo != null) {
						if ("1".equals(mDingdanInfo.getBonusOptFlag())) {
							beforeFragment.updataDetail(temp, " " + mDingdanInfo.getIssue() + "，奖金优化");
						} else {
							beforeFragment.updataDetail(temp, " "  + mDingdanInfo.getIssue());
						}
					}
				}else{
					detail.clear();
					detail.addAll(temp);
					if (mResultListFragment != null) {
						// For single-match play with more than one row, the first row is removed
						// before display. detail still holds every row, because it was filled
						// before the removal.
						if (mIsDanguan && temp.size() > 1) {
							temp.remove(0);
							mResultListFragment.updateDanguanList(temp);
						} else {
							mResultListFragment.updateDuizhenList(temp, mIsJingcai2X1, mIsYczs);
						}
					}
				}

			}
				break;
			// Progress state: shows the step view, and shows the draw time only when one is given
			// and the status is not "3".
			case 70: {
				Logger.info(TAG, " MSG_JCFOOTBALL_PROGRESS_INFO 获取到进度 状态");
				mStateProgress.setVisibility(View.VISIBLE);
				ProgressItem item = (ProgressItem) msg.obj;
				Logger.info(TAG, "进度详情 ：" + item.toString());
				mStateProgress.setStateProgressInfo(item.getStatus(), item.getPrizeCode(),
						item.getProgressText());
				if (!TextUtils.isEmpty(item.getKaijiangTime())
						&& !"3".equals(item.getStatus())) {
					mStateProgress.setKaijiangTime(item.getKaijiangTime());
					mStateProgress.displayKaijiangTime();
				} else {
					mStateProgress.hidKaijiangTime();
				}
				// Status "3" with prize code "100" settles the bonus text: "未中奖" for an empty or
				// "0" bonus, otherwise the amount, plus the after-tax amount when that is non-zero
				// and different. For example, bonus 100 with taxed 80 shows "100元(税后奖金80元)".
				if (item.getStatus().equals("3") && item.getPrizeCode().equals("100")) {
					if (TextUtils.isEmpty(mJiangjinValue) || mJiangjinValue.equals("0")) {
						mJiangjinView.setText("未中奖");
					} else {
						mJiangjinView.setText(String.format("%s元", mJiangjinValue));
						if (!TextUtils.isEmpty(mJiangjingShuiE)&& !"0".equals(mJiangjingShuiE)
								&& !mJiangjinValue.equals(mJiangjingShuiE)) {
							mJiangjinView.append(String.format("(税后奖金%s元)", mJiangjingShuiE));
						}

					}

				}

					// Status and prize code are parsed with Integer.valueOf, so both must be
					// integer strings at this point.
					int stateCode = Integer.valueOf(item.getStatus());
					int prizeCode = Integer.valueOf(item.getPrizeCode());
					// ChupiaoMingxi is offered when the state is 1 with prize 100, or any state
					// above 1, and the game is supported, the summary has arrived and its touzhu
					// flag is not "false". State 2 with any prize qualifies; state 1 with prize 50
					// does not.
					if (((stateCode == 1 && prizeCode == 100) || stateCode > 1)
						&& (ActivityNameMapper.getSupportFlag(mLotteryType) != 0 && mDingdanInfo != null)
							&& ("false".equals(mDingdanInfo.getTouzhuFlag()) == false)) {
						if (!menus.contains(HemaiExtraMenu.ChupiaoMingxi)) {
							menus.add(HemaiExtraMenu.ChupiaoMingxi);
						}
					} else {
						menus.remove(HemaiExtraMenu.ChupiaoMingxi);
					}
					// When the page came from a chart, the same flag alone decides, overriding the
					// result above.
					if (isFromChart) {
						if (isSame) {
							if (!menus.contains(HemaiExtraMenu.ChupiaoMingxi)) {
								menus.add(HemaiExtraMenu.ChupiaoMingxi);
							}
						} else {
							menus.remove(HemaiExtraMenu.ChupiaoMingxi);
						}
					}
					refreshMenu(menus);
					break;
				}
			// Only marks the order as bonus-optimised; showDetailMsg and gotoScorePage read
			// mIsJjyh.
			case 78: {
				Logger.info(TAG, "MSG_JCFOOTBALL_SHOW_ZUHELIST 是奖金优化。");
				mIsJjyh = true;
			}
				break;

			case 79: {
				mIsJjyh = true;
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Logger.debug(TAG, "receive MSG_JCFOOTBALL_ZUHE_DETAIL");

				// Replaces zuheDetail and passes the same list to the result fragment, if there is
				// one, together with the zero-combination flag.
				ArrayList<BonusOptimizeInfo> temp_zuhe = (ArrayList<BonusOptimizeInfo>) msg.obj;
				zuheDetail.clear();
				zuheDetail.addAll(temp_zuhe);

				if (mResultListFragment != null) {
					mResultListFragment.updateJJYHList(temp_zuhe, mHasZeroCombination);
				}

			}
				break;
			case MSG_GET_SP_CHANGE_SUCCESS: {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Logger.info(TAG, "获取sp变化值 结果");
				ArrayList<LotteryGame> list = (ArrayList<LotteryGame>) msg.obj;

				// A null or empty list means no odds changed, so payment starts directly.
				if (list == null || list.size() == 0) {
					doPaySavedOrder();
				} else {
					showSpChangeDialog(list);
				}
				break;
			}
			case MSG_GET_SP_CHANGE_FAILED: {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Logger.info(TAG, "获取sp变化值 结果失败");
				showToast("检测失败，请重试");
				break;
			}
			// The delete succeeded: shows the server text, marks the user centre for refresh,
			// broadcasts the record refresh action and closes this page.
			case 102:
			{
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				String showMsg = (String) msg.obj;
				showToast(showMsg);
				UserCenterFragment.needRefresh = true;
				sendBroadcast(new Intent("RECORD_REFRESH_ACTION"));
				MobclickAgent.onEvent(DingDanFBDetailActivity.this, "10012");
				finish();
				break;
			}
			case 103:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Utility.showPopupDialog(DingDanFBDetailActivity.this, "删除失败", (String) msg.obj, "确认");
				break;
			// Pairing data. The item is removed first so it is never listed twice, then put back
			// at the front only when the share status is not "2", the special-play flag is not
			// "false" and the message carries a list. This reads mDingdanInfo, so message 61 must
			// come first.
			case 106:
				/*
				 * 如果没有数据 不去现实查看赛事配对项，刷新后重新确认
				 */
				boolean hasAdded = menus.remove(HemaiExtraMenu.PeiduiXiangqing);
				if (!("2".equals(mDingdanInfo.getShareStatus()) || "false".equals(mDingdanInfo
						.getYczsFlag()))) {
					if (msg.obj != null && msg.obj instanceof ArrayList) {
						mYczsDuizhenMsg = (ArrayList<HashMap<String, String>>) msg.obj;
						menus.add(0, HemaiExtraMenu.PeiduiXiangqing);
						refreshMenu(menus);
					}
				} else {
					// In this path the menu is redrawn only when an item was actually removed.
					if (hasAdded) {
						refreshMenu(menus);
					}
				}
				break;
			case 172:
			{
				// 分享成功··
				hideLoadingProgress();
				Logger.info("分享神单成功");
				// The share button is relabelled and the order is marked shared only when the
				// success dialog is dismissed.
				DialogUtils.showMessageDialog(DingDanFBDetailActivity.this, "分享成功",
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								shendanBtnShare.setVisibility(View.VISIBLE);
								shendanBtnShare.setText("查看分享详情");
								mDingdanInfo.setShared("1");
							}
						});
				break;

			}
			case 173:
			{
				hideLoadingProgress();
				if (msg.obj != null && msg.obj instanceof String[]) {
					String[] severError = (String[]) msg.obj;

					// The error comes as a string array whose second entry is the message; an
					// empty entry falls back to a generic text.
					DialogUtils.showMessageDialog(DingDanFBDetailActivity.this, "温馨提示",
							TextUtils.isEmpty(severError[1]) ? "出错了，请稍候再试" : severError[1], "确定");
				}
				break;
			}

			// The merged bitmap is ready; opens the share dialog with shareover and an empty game
			// id.
			case SHARE_RESULT2: {
				shareUsingUmeng(DingDanFBDetailActivity.this, "");
				break;
			}
			case SHARE_SHENDAN:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// arg1 0 means the share went through; otherwise msg.obj is appended to the
				// failure toast.
				if(msg.arg1 == 0)
				{
					showToast("分享成功！");
					mDingdanInfo.setShared("1");
					shendanBtnShare.setVisibility(View.VISIBLE);
					shendanBtnShare.setText("查看分享方案");
				}else{
					showToast("分享失败！\n " + msg.obj);
				}

				break;
			}

		}
	};

	/**
	 * Fills the header views from the order summary, sets the play-type flags, sets up the bottom
	 * buttons for saved, sponsor-shared and normal orders, and finally picks which fragment fills
	 * the result area.
	 */
	private void showDetailMsg(FBOrderInfo dbean) {
		mDingdanContentView.setVisibility(View.VISIBLE);
		//////////////////////////////////
			if (mLotteryType.equals("70") && "7".equals(dbean.getPlayType())) {
			mIsYczs = true;
			mTitleView.setText(R.string.yczs_name);
		} else if (mLotteryType.equals("70")
					&& ("8".equals(dbean.getPlayType()) || "14".equals(dbean.getPlayType()))) {
			mIsJingcai2X1 = true;
			mTitleView.setText(R.string.jc2x1_name);
		} else {
			mIsYczs = false;
			mIsJingcai2X1 = false;
			mTitleView.setText(ActivityNameMapper.getLotteryName(mLotteryType));

		}
		///////////////////////////////////
		if ("11".equals(dbean.getPlayType()) || "12".equals(dbean.getPlayType())
				|| "13".equals(dbean.getPlayType())) {
			mIsDanguan = true;
		} else {
			mIsDanguan = false;
		}

		/** 1期次 **/
		String period = dbean.getPeriod();
		if (!TextUtils.isEmpty(period)) {
			String str = "  " + period + "期";
			SpannableString ss = new SpannableString(str);
			AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(12, true);// 12sp
			ss.setSpan(textSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		/** 2总金额 **/
		String totalP = dbean.getTotalPrice() + "元";
		if (!TextUtils.isEmpty(dbean.getMultiple())) {
			totalP += "(" + dbean.getMultiple() + "倍) ";
		}

		mTotalJineView.setText(totalP);

		/** 3金额明细 **/
		String jineMingxi = dbean.getAmountDetail();
		if (!TextUtils.isEmpty(jineMingxi)) {
			mJineMingxiView.setText("(" + jineMingxi + ")");
		}else {

			mJineMingxiView.setText("");
		}

		/** 4奖金 **/
		mJiangjinValue = dbean.getBonusAmount();
		mJiangjingShuiE = dbean.getTaxedBonus();


		/**6编号**/
		mBianhaoView.setText("编号：" + mLotteryHid);

		// Keeps the text between the first "-" and the last ":". For a year-month-day
		// hour:minute:second value this leaves month-day hour:minute. Any exception falls back to
		// the full string.
		String startTime = dbean.getStartTime();
		if (!TextUtils.isEmpty(startTime)) {
			try {
				int start = startTime.indexOf("-");
				int end = startTime.lastIndexOf(":");
				if (start != -1 && end != -1) {
					mStateProgress.setStartTime(startTime.substring(start + 1, end));
				}
			} catch (Exception e) {
				mStateProgress.setStartTime(startTime);
			}
		}

		String shareStatus = dbean.getShareStatus();

		//////////////////////////////////////
		if (isSavedOrder) {
			// 分享
			shendanBtnShare.setVisibility(View.VISIBLE);
			if (canPay) {
				shendanBtnShare.setText("立即支付");
			} else {
				shendanBtnShare.setText("重新买一单");
			}
			// 继续投注
			shendanBtnContinue.setVisibility(View.GONE);

			/** 7奖金 **/
			if (TextUtils.isEmpty(mJiangjinValue) || mJiangjinValue.equals("0")) {
				if ("2".equals(dbean.getOrderStatus())) {
					mJiangjinView.setText("未中奖");
				}

			} else {
				if (!TextUtils.isEmpty(mJiangjingShuiE) && !"0".equals(mJiangjingShuiE)) {
					if (mJiangjinValue.equals(mJiangjingShuiE)) {
						mJiangjinView.setText(mJiangjinValue + "元");
					} else {
						mJiangjinView.setText(mJiangjinValue + "元(税后奖金" + mJiangjingShuiE + "元)");
					}

				} else {
					mJiangjinView.setText(mJiangjinValue + "元");
				}
			}


		} else {

			shendanBtnContinue.setVisibility(View.VISIBLE);
			shendanBtnContinue.setText("继续购买");
			// Share status "1" hides sharing. Status "2" shows the sponsor block with name,
			// avatar, reward ratio (a percent sign is added when missing), amount and the bonus
			// split.
			if ("1".equals(shareStatus)) {
				// 如果已经分享过,就不显示分享
				shendanBtnShare.setVisibility(View.GONE);
			} else if ("2".equals(shareStatus)) {

				findViewById(R.id.dingdan_detail_zhongqian_qinkuang_container).setVisibility(
						View.GONE);
				shendanBtnShare.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(dbean.getSponsorName())) {
					shendan_fadanren.setText(dbean.getSponsorName());
				} else {
					// Without a sponsor name the name view is disabled, so its click does nothing.
					shendan_fadanren.setEnabled(false);
				}

				GodOrderImageLoader.displayImage(
						UrlResolver.resolveUrl(dbean.getSponsorAvatarUrl()), shendan_fadanren_img,
						GodOrderImageLoader.buildDisplayOptions());
				shendanBtnContinue.setText("继续购买");
				shendangenmacontainer.setVisibility(View.VISIBLE);
				String ratio = dbean.getRewardRatio();
				if (!TextUtils.isEmpty(ratio) && !ratio.endsWith("%")) {
					ratio += "%";
				}
				genma_dashang_detail.setText(ratio);
				String jinge = dbean.getTotalPrice() + "元";
				if (!TextUtils.isEmpty(dbean.getMultiple())) {
					jinge += "(" + dbean.getMultiple() + "倍)";
				}
				if (!TextUtils.isEmpty(dbean.getAmountDetail())) {
					jinge += "   (" + dbean.getAmountDetail() + ")";
				}
				shendan_genma_jinge_detail.setText(jinge);

				if (TextUtils.isEmpty(mJiangjinValue) || mJiangjinValue.equals("0")) {
					if ("2".equals(dbean.getOrderStatus())) {
						shendanzhongjiangcontainer.setVisibility(View.VISIBLE);
						shendanzhongjiangdeatil.setText("未中奖");
					} else {
						shendanzhongjiangcontainer.setVisibility(View.GONE);
					}

				} else {
					shendanzhongjiangcontainer.setVisibility(View.VISIBLE);
					// The sponsor reward defaults to "0" when absent. For example, bonus 200,
					// taxed 160 and reward 10 reads as 200 pre-tax, 160 after tax, 10 to the
					// sponsor.
					String dashang = "0";
					if (!TextUtils.isEmpty(dbean.getRewardAmount())) {
						dashang = dbean.getRewardAmount();
					}
					if (!TextUtils.isEmpty(mJiangjingShuiE) && !"0".equals(mJiangjingShuiE)) {
						if (mJiangjinValue.equals(mJiangjingShuiE)) {
							shendanzhongjiangdeatil.setText("方案奖金" + mJiangjinValue + "元，打赏发单人"
									+ dashang + "元");
						} else {
							shendanzhongjiangdeatil.setText("方案奖金税前" + mJiangjinValue + "元，税后"
									+ mJiangjingShuiE + "元，打赏发单人" + dashang + "元");
						}

					} else {
						shendanzhongjiangdeatil.setText("方案奖金" + mJiangjinValue + "元，打赏发单人"
								+ dashang + "元");
					}
				}

			} else if (ActivityNameMapper.isSpecialLottery(mLotteryType)
					&& "0".equals(dbean.getOrderStatus()) && "0".equals(shareStatus)) {
				// 分享
				if (isShenDanOpen) {
					shendanBtnShare.setVisibility(View.GONE);
				} else {
					shendanBtnShare.setVisibility(View.GONE);
				}

			} else {
				shendanBtnShare.setVisibility(View.GONE);
			}

		}
		//////////////////////////////////////////////////
		/** 5 统计分割线 **/
		boolean touzhuFlag = !"false".equals(dbean.getTouzhuFlag());
		if (touzhuFlag) {
			mDetailDivider.setVisibility(View.GONE);
			mDetailTouzhuContent.setBackgroundResource(0);
			initDetailFragment();
			if (mResultListFragment != null) {

				mResultListFragment.updateGuoguanMsg(dbean.getIssue(), dbean.getMultiple(),
						mIsYczs, mIsJjyh);
			}
		} else {
			mDetailDivider.setVisibility(View.GONE);
			mDetailTouzhuContent.setBackgroundResource(R.drawable.buycenter_card);
			mResultListFragment = null;
			initNoTouZhuDetailFragment();
		}



	}




	private void updateUIByUserLevel(int level) {
		// Levels 1 and above relabel the continue button with the appointment string.
		if (level >= 1) {
			shendanBtnContinue.setText(R.string.continueappointment);
		}
	}

	/*
	 * 根据gid hid 获取足球详情
	 */
	private void loadData() {
		// Starts a detail request only when none is running; a finished old request is cancelled
		// and dropped first. The request is given mHandler, where its results are dispatched.
		if (mDingdanThread == null || !mDingdanThread.isRunning()) {
			if (mDingdanThread != null) {
				mDingdanThread.onCancelled();
				mDingdanThread = null;
			}
			Logger.debug(TAG, "mLotteryType = " + mLotteryType + ", mLotteryHid = " + mLotteryHid
					+ ", isFromChart = " + isFromChart);

			String url = mConfig.getQviewUrl();
			mDingdanThread = new OrderDetailThread(this, mHandler, url, mLotteryType, mLotteryHid,
					isFromChart);
			mDingdanThread.enqueue();
		}
	}

	/**
	 * The same one-request-at-a-time pattern for types 80 and 81, using the Z view query URL.
	 */
	private void getData() {
		if(mDoGetSfcDataThread==null||!mDoGetSfcDataThread.isRunning())
		{
			if (mDoGetSfcDataThread != null) {
				mDoGetSfcDataThread.onCancelled();
				mDoGetSfcDataThread = null;
			}
			String url = mConfig.getQueryZviewUrl();
			mDoGetSfcDataThread = new SfcDataThread(this, mHandler, url, mLotteryType,
						mLotteryHid);

			mDoGetSfcDataThread.enqueue();

		}
	}




	/**
	 * Opens the payment screen with source 25, the game type, the hid and the total as an int. A
	 * total that is not an integer, such as "12.5", is logged and sent as 0.
	 */
	private void doPaySavedOrder() {
		Intent intent = new Intent(this, DingDanActivity.class);
		final Bundle mdata = new Bundle();
		final String data = "自购-支付";
		mdata.putInt("key_dingdan_source", 25);
		mdata.putString("key_dingdan_title", data);
		mdata.putBoolean("key_is_jingcai", true);
		mdata.putString("key_type", mLotteryType);
		mdata.putString("lottery_hid", mLotteryHid);
		int price = 0;
		try {
			price = Integer.parseInt(mTotalPrice);
		} catch (NumberFormatException e) {
			Logger.info(TAG, "订单详情页支付金额格式错误");
		}
		mdata.putInt("touzhu_total_price", price);
		intent.putExtras(mdata);
		startActivity(intent);

	}

	/**
	 * Checks connectivity first. The progress dialog is shown only when a request is actually
	 * started; a check that is already running is left alone.
	 */
	private void doGetSpChange() {
		if (!Utility.isNetworkAvailable(this)) {
			showToast("无网络连接");
			return;
		}

		if (mCheckSpChangeThread == null || !mCheckSpChangeThread.isRunning()) {
			HashMap<String, String> param = new HashMap<>();
			param.put("gid", mLotteryType);
			param.put("hid", mLotteryHid);

			mCheckSpChangeThread = new LotteryRowsRequest(this, mHandler,
					mConfig.resolveDomain() + SP_CHANGE_URL, param);
			mCheckSpChangeThread.enqueue();
			mProgressDialog.show();
		}

	}

	/**
	 * Share image parts: two is the screenshot of the content view, one and thr are mutable copies
	 * of the two asset images, and shareover is the merged result that shareUsingUmeng reads.
	 */
	private Bitmap two;
	private Bitmap one;
	private Bitmap thr;
	private Bitmap shareover;

	/**
	 * Draws the content view at its current size into an ARGB bitmap, decodes both asset images
	 * and closes their streams in finally, then hands off to doMerge. Any exception ends in a
	 * toast.
	 */
	private void getandSaveCurrentImage() {
		try {
			Bitmap bmp = Bitmap.createBitmap(mDingdanContentView.getWidth(),
					mDingdanContentView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			mDingdanContentView.draw(canvas);
			two = bmp;

			Bitmap share1;
			Bitmap share2;
			InputStream img1 = getAssets().open("shareimg1.png");
			try {
				share1 = BitmapFactory.decodeStream(img1);
			} finally {
				img1.close();
			}
			InputStream img2 = getAssets().open("shareimg2.png");
			try {
				share2 = BitmapFactory.decodeStream(img2);
			} finally {
				img2.close();
			}
			one = share1.copy(Bitmap.Config.ARGB_8888, true);
			thr = share2.copy(Bitmap.Config.ARGB_8888, true);

			doMerge();
		} catch (Exception e) {
			showToast("亲,分享出了一点小问题哟");
			e.printStackTrace();
		}

	}

	/**
	 * Needs the left image and the screenshot. The canvas is as tall as the screenshot plus the
	 * left image. The left image sits 15px from the left, the right image 15px from the right
	 * edge, the screenshot below them, and a line marks the join. For example, a 720x1000
	 * screenshot under a 120-high image gives a 720x1120 bitmap with the line at y=120.
	 */
	public void doMerge() {
		if (one != null && two != null) {
			mHandler.sendEmptyMessage(SHARE_RESULT1);
			new Thread() {
				@Override
				public void run() {

					try {
						Bitmap share = Bitmap.createBitmap(two.getWidth(),
								two.getHeight() + one.getHeight(), Bitmap.Config.ARGB_8888);
						Canvas cs = new Canvas();
						cs.setBitmap(share);
						cs.drawColor(getResources().getColor(R.color.white));
						cs.drawBitmap(one, 15, 0, null);
						cs.drawBitmap(thr,
								two.getWidth() - thr.getWidth() - 15, 0, null);
						cs.drawBitmap(two, 0, one.getHeight(), null);

						Paint p = new Paint();
						p.setColor(getResources().getColor(R.color.ent_time_color));
						cs.drawLine(0, one.getHeight(), two.getWidth(),
								one.getHeight(), p);
						cs.save(Canvas.ALL_SAVE_FLAG);
						shareover = share;
						mHandler.sendEmptyMessage(SHARE_RESULT2);

					} catch (OutOfMemoryError e) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								showToast("亲,分享出了一点小问题哟");
							}
						});
					}

				}
			}.start();

		}
	}

	/**
	 * Wraps the merged bitmap for the share dialog together with mShareUrl.
	 */
	public void shareUsingUmeng(Activity atc, String gid) {

		Utility.showShareDialog(this, "", gid, new UMImage(atc, shareover), mShareUrl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share library so its share callbacks can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 跳转到赛果页
	 */
	final void gotoScorePage() {
		StringBuilder result = new StringBuilder();
		if (mIsJjyh) {
			Logger.verbose(TAG, "奖金优化方案");
		}
		int gidNum = 0;
		try {
			gidNum = Integer.parseInt(mLotteryType);
		} catch (NumberFormatException e) {
			Logger.error(TAG, e.toString());
		}
		if (84 <= gidNum && gidNum <= 89) {
			if (mDingdanInfo != null) {
				result.append(mDingdanInfo.getPeriod()).append(",");
			}
		}
		for (int i = 0; i < detail.size(); i++) {

			// The header row has no mid: it adds nothing.
			result.append(TextUtils.isEmpty(detail.get(i).getMid()) ? "" : detail.get(i).getMid());
			// No comma follows the last row or a row without a mid.
			if (i != detail.size() - 1 && !TextUtils.isEmpty(detail.get(i).getMid())) {
				result.append(",");
			}

		}

		if (84 <= gidNum && gidNum <= 89) {
			if (mDingdanInfo != null) {
				result.append("&flag=1");
			}
		}

		Logger.verbose(TAG, "pids :" + result.toString());
		if (detail == null || detail.size() == 0 || TextUtils.isEmpty(result.toString())) {
			showToast(getString(R.string.score_nomatch_pids));
		} else {
			MobclickAgent.onEvent(this, "10016");
			Intent intent = new Intent(this, ScoreRecordActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("SOURCE_FROM_RECORD", true);
			intent.putExtra("SOURCE_FROM_RECORD_PIDS", result.toString());
			intent.putExtra("SOURCE_GID", mLotteryType);
			startActivity(intent);
		}
	}

	@Override
	public void onOptionMenuSelected(int position) {
		// The chosen label is mapped back to its enum by description, so the labels must stay
		// distinct.
		HemaiExtraMenu menu = HemaiExtraMenu.getMenuByDesc(mFilterMenu.getCategories()[position]);
		switch (menu) {
			case ChupiaoMingxi: {
				Intent intent = new Intent(this, ChupiaoMingxiActivity.class);
				intent.putExtra(DINGDAN_DETAIL_GID, mLotteryType);
				intent.putExtra(DINGDAN_DETAIL_HID, mLotteryHid);
				startActivity(intent);
			}
				break;

			case ShanchuJilu: {// 删除记录
				TwoButtonDialog.Builder bd = new TwoButtonDialog.Builder(this);
				bd.setTitle("温馨提示");
				bd.setMessage("记录删除后无法恢复,您确认要删除吗?");
				bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Starts the delete request and then shows the progress dialog; handler
						// cases 102 and 103 dismiss it.
						deleteDingdan();
						mProgressDialog.show();
					}
				});
				bd.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				bd.create().show();
			}
				break;

			case PeiduiXiangqing: {
				// mYczsDuizhenMsg is filled only by message 106.
				if (mYczsDuizhenMsg == null) {
					showToast("没有获取到配对内容，请刷新重试");
					return;
				}
				Intent intent = new Intent(this, LotteryYCZSDetailActivity.class);
				intent.putExtra("YCZS_PEIDUI_ALL_MSG", mYczsDuizhenMsg);
				startActivity(intent);
			}
				break;
		case CopyHid:
			MobclickAgent.onEvent(this, "11001");
			Utility.copyToClipboard(mLotteryHid, this);
			break;
		default:
			Logger.error(TAG, "unhandler menu item->" + menu);
			break;
		}
	}

	ArrayList<HashMap<String, String>> mYczsDuizhenMsg;

	private void deleteDingdan() {
		// Hides the record by buy id and game type, using the same one-request-at-a-time pattern
		// as loadData.
		if (mDelThread == null || !mDelThread.isRunning()) {
			if (mDelThread != null) {
				mDelThread.onCancelled();
				mDelThread = null;
			}
			String url = mConfig.getHideBuyRecordUrl();
			mDelThread = new GameIdRequest(this, mHandler, url, mBuyId, mLotteryType);
			mDelThread.enqueue();
		}
	}

	/**
	 * Shows the live guide stub and hides it again on tap, storing false under GUIDE_ZHIBO.
	 */
	private void checkZhiboGuide() {
		View view = findViewById(R.id.viewstub_ssq);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.vs_ssq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				mEditor.putBoolean(GUIDE_ZHIBO, false);
				mEditor.commit();
			}
		});
	}

	/**
	 * Waits until the result fragment is visible, checking again 300ms after each post. It then
	 * scrolls to the bottom and, 100ms later, places the share guide over the share button by
	 * setting its bottom margin from the scroll height, the bottom of the button's parent and the
	 * scroll offset.
	 */
	private void showShendanGuide() {
		if (isStop() || isFinishing() || mResultListFragment == null) {
			return;
		}
		if (!mResultListFragment.isVisible()) {
			// 列表尚不可见时稍后重试
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.postDelayed(new Runnable() {
						@Override
						public void run() {
							showShendanGuide();
						}
					}, 300);
				}
			});

		} else {
			mScrollView.fullScroll(XScrollView.FOCUS_DOWN);
			mScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isStop() || isFinishing()) {
						// 等待中Activity 被销毁
						return;
					}
					View view_shendan = findViewById(R.id.viewstub_shendan_share);
					if (view_shendan != null) {
						view_shendan.setVisibility(View.VISIBLE);
					}

					View vg_shendan = findViewById(R.id.guide_shendan_share);
					int share_top = mScrollView.getHeight()
							- ((View) shendanBtnShare.getParent()).getBottom()
							+ mScrollView.getScrollY();
					int share_bottom = share_top + shendanBtnShare.getHeight();
					int marginBottom = (((View) mScrollView.getParent()).getHeight()
							+ share_bottom - mScrollView.getBottom());

					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vg_shendan
							.getLayoutParams();
					lp.bottomMargin = marginBottom;
					vg_shendan.setLayoutParams(lp);

					findViewById(R.id.v_guide_shendan).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									v.setVisibility(View.GONE);
									// Tapping the guide hides it and stores false under
									// GUIDE_SHENDAN.
									mEditor.putBoolean(GUIDE_SHENDAN, false);
									mEditor.commit();
								}
							});
				}
			}, 100);

		}

	}
	private void showSpChangeDialog(ArrayList<LotteryGame> data) {
		// The adapter and dialog are built only on the first call, with that call's list; later
		// calls show the same dialog again. Confirm pays and cancel only dismisses.
		if (mSpChangeDialog == null) {
			mSpChangeAdapter = new OrderSpChangeAdapter(this, data);
			mSpChangeDialog = new OrderSpChangeDialog(this, R.style.TwoButtonDialog,
					mSpChangeAdapter);
			mSpChangeDialog.createView();
			mSpChangeDialog.setOnConfirmClickListener("立即支付", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					doPaySavedOrder();
				}
			});
			mSpChangeDialog.setOnCancelClickListener("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
		}

		mSpChangeDialog.show();
	}
}
