/*
 * Confirmation screen for a football or basketball match bet. It takes the matches picked on the
 * list screens from static fields of FbBuycenterFragment or BBFragment and shows them through an
 * AbstractTouzhuAdapter chosen by play position. The user picks a multiplier and one or more pass
 * ways in an expandable panel. Every change of picks, 胆, way or multiplier goes through
 * setGuoGuan, which queues a job on a single-thread executor: the job builds the bet code, parses
 * it for price and combination results, estimates the min~max prize and posts it to mHandler as
 * what 0. Confirming validates locally, then sends a status request whose what-139 reply opens the
 * order screen.
 */
package com.lormevio.lottery;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caipiao.plugin.BasketBallDanCodeParser;
import com.caipiao.plugin.FootBallChuanCodeParserL;
import com.caipiao.plugin.FootBallChuanCodeParserM;
import com.caipiao.plugin.FootBallChuanCodeParserN;
import com.caipiao.plugin.FootBallChuanCodeParserO;
import com.caipiao.plugin.BasketBallChuanCodeParserP;
import com.caipiao.plugin.BasketBallChuanCodeParserQ;
import com.caipiao.plugin.BasketBallChuanCodeParserR;
import com.caipiao.plugin.BasketBallChuanCodeParserS;
import com.caipiao.plugin.FootBallDanCodeParser;
import com.caipiao.plugin.FootBallSingleCodeParser;
import com.caipiao.plugin.football.FootBallCodeResult;
import com.caipiao.plugin.basketball.BasketBallCodeResult;
import com.caipiao.plugin.calc.CodeCalculator;
import com.caipiao.plugin.helper.CodeFormatException;
import com.lormevio.activation.ActivationReporter;
import com.lormevio.adapters.AbstractTouzhuAdapter;
import com.lormevio.adapters.BasketBallDXFTouzhuAdapter;
import com.lormevio.adapters.BasketBallHtTouzhuAdapter;
import com.lormevio.adapters.BasketBallSFCTouzhuAdapter;
import com.lormevio.adapters.BasketBallTouzhuAdapter;
import com.lormevio.adapters.FB2X1TouzhuAdapter;
import com.lormevio.adapters.FBBqcTouzhuAdapter;
import com.lormevio.adapters.FBTotalGoalTouzhuAdapter;
import com.lormevio.adapters.FootBallGuoguanAdapter;
import com.lormevio.adapters.FootBallTouzhuAdapter;
import com.lormevio.adapters.FootBallTouzhuHTAdapter;
import com.lormevio.adapters.FootballBifenTouzhuAdapter;
import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.CommentResult;
import com.lormevio.data.LotteryBeiShuLimit;
import com.lormevio.data.LotteryFootBall;
import com.lormevio.database.LotteryOffsaleControl;
import com.lormevio.database.LotteryQiShuBeiShuControl;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.net.BetTask;
import com.lormevio.ui.PopTextDialog;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.MatchSaleChecker;
import com.lormevio.utils.OrderRequestBuilder;
import com.lormevio.utils.RequestHelper;
import com.lormevio.utils.ScoreCodes;
import com.lormevio.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Implements the click listener, with every view routed by id in onClick, and the two adapter
 * callback interfaces, served by choiceCallBack, changeMuitliChuan, matchCountChange, onDanSet and
 * onContentChange. The field type fixes football (0) or basketball (1) for the life of the screen.
 * Most switches below branch on it together with the static position of the matching fragment.
 */
public class TouzhuBallActivity extends BaseActivity implements View.OnClickListener,
		FootBallGuoguanAdapter.ChoiceClick, FootBallTouzhuAdapter.TouzhuBallCallBack {

	private static final String TAG = "TouzhuBallActivity";
	
	private static final boolean DEBUG = false;

	/**
	 * Broadcast action that makes each registered instance of this screen finish through
	 * CloseReceiver. This screen also sends it itself after a successful save.
	 */
	public static final String ACTION = "com.lormevio.lottery.closeactivity";

	/**
	 * Value meaning no pass way is chosen. setGuoguanText shows the hint text and clears
	 * mGuoguanSet whenever mSelectedGuoguan equals it. resetGuoguanData falls back to it when too
	 * few matches remain.
	 */
	private static final String DEFAULT_GUOGUAN = "1串1";

	public static final String LOTTERY_MSG = "LOTTERY_MSG";

	/**
	 * Intent extra read by dealIntent. LOTTERY_TYPE_BASKETBALL selects basketball,
	 * LOTTERY_TYPE_GYJ closes the screen at once, and any other or missing value means football.
	 * initQiShuBeiShu and initPlayType read the same extra again.
	 */
	public static final String LOTTERY_TYPE = "LOTTERY_TYPE";
	
	public static final String LOTTERY_TYPE_GYJ = "LOTTERY_TYPE_GYJ";
	
	public static final String LOTTERY_TYPE_BASKETBALL = "LOTTERY_TYPE_BASKETBALL";
	
	public static final String LOTTERY_ALL_DANGUAN_SALE = "LOTTERY_ALL_DANGUAN_SALE";

	/**
	 * KEY_LOTTERY_TYPE through KEY_IS_2X1 are mostly the extras that dealWithBonusOptimize puts on
	 * the BonusOptimizeActivity intent.
	 */
	public static final String KEY_LOTTERY_TYPE = "lottery_type";
	
	public static final String KEY_BALL_TYPE = "ball_type";

	public static final String KEY_MATCH_ITEMS = "matchids";

	public static final String KEY_TOUZHUCODE = "touzhucode";
	
	/**
	 * The value sent under this key is mPrice/2*mBeishu, the note count times the multiplier. For
	 * example, mPrice 12 and mBeishu 5 send 30.
	 */
	public static final String KEY_ZHUSHU = "mPrice";

	public static final String KEY_MONEY = "money";

	public static final String KEY_BEISHU = "beishu";

	public static final String KEY_CHUANG = "chuan";
	
	public static final String KEY_IS_2X1 = "is2x1";

	public static boolean Need_Refresh_Guoguan = false;
	
	/**
	 * Price of one multiplier of the bet, taken from the parser's getPrice. The screen counts 2
	 * per note, so the note count is mPrice/2 and the total is mPrice*mBeishu. For example, 12
	 * with a multiplier of 5 shows 6 notes and 60.
	 */
	private int mPrice;

	private Button mTouzhuBtn;
	
	private LinearLayout mBeishuChoiceView;

	private Button mMatchAdd;

	/**
	 * Limit row picked in initQiShuBeiShu. While it is null, the static bounds below keep their
	 * starting values.
	 */
	private LotteryBeiShuLimit mLotteryBeiShu;
	
	/**
	 * The bounds are static, so values loaded by initBeiShu stay in force for later instances in
	 * the same process. The watcher on mBeishuView clamps typed input against MIN_BEI_SHU and
	 * MAX_BEI_SHU.
	 */
	private static int MAX_BEI_SHU = 99999;
	
	private static int MIN_BEI_SHU = 5; 
	private static int DEFAULT_BEI_SHU=5; 

	/**
	 * Group titles passed to FootBallGuoguanAdapter. With one or two matches only the first title
	 * is passed, together with a single way row.
	 */
	private static final String[] GUOGUAN_FREE = { "自由过关", "多串过关"};

	/**
	 * Single-way rows indexed by the capped match count minus 3. Row 0 serves 3 matches (2串1, 3串1)
	 * and row 5 serves 8 matches. Both sports use it whenever not every selected match allows 单关.
	 */
	private static final String[][] JCLQ_GUOGUAN = { { "2串1", "3串1" }, { "2串1", "3串1", "4串1" },
			{ "2串1", "3串1", "4串1", "5串1" },
			{ "2串1", "3串1", "4串1", "5串1", "6串1" },
			{ "2串1", "3串1", "4串1", "5串1", "6串1", "7串1" },
			{ "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1" } };

	/**
	 * Same layout as JCLQ_GUOGUAN but led by 单关, used when every match allows it. Because of that
	 * leading entry, 2串1 sits at position 1 here and at position 0 there. That position is what
	 * gets added to mFreePositions.
	 */
	private static final String[][] JCZQ_GUOGUAN_BF = { { "单关", "2串1", "3串1" },
			{ "单关", "2串1", "3串1", "4串1" },
			{ "单关", "2串1", "3串1", "4串1", "5串1" },
			{ "单关", "2串1", "3串1", "4串1", "5串1", "6串1" },
			{ "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1" },
			{ "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1" } };

	/**
	 * Multi-way rows with the same index rule. 3 matches give only 3串3 and 3串4, and each further
	 * match appends the ways of that size. Row 5, for 8 matches, holds 32 entries.
	 */
	private static final String[][] JCZQ_DUOCHUAN = { { "3串3", "3串4" },
			{ "3串3", "3串4", "4串4", "4串5", "4串6", "4串11" },
			{ "3串3", "3串4", "4串4", "4串5", "4串6", "4串11", "5串5", "5串6",
					"5串10", "5串16", "5串20", "5串26" },
			{ "3串3", "3串4", "4串4", "4串5", "4串6", "4串11", "5串5", "5串6",
					"5串10", "5串16", "5串20", "5串26", "6串6", "6串7", "6串15", "6串20",
					"6串22", "6串35", "6串42", "6串50", "6串57" },
			{ "3串3", "3串4", "4串4", "4串5", "4串6", "4串11", "5串5", "5串6",
					"5串10", "5串16", "5串20", "5串26", "6串6", "6串7", "6串15", "6串20",
					"6串22", "6串35", "6串42", "6串50", "6串57", "7串7", "7串8", "7串21",
					"7串35", "7串120" },
			{ "3串3", "3串4", "4串4", "4串5", "4串6", "4串11", "5串5", "5串6",
					"5串10", "5串16", "5串20", "5串26", "6串6", "6串7", "6串15", "6串20",
					"6串22", "6串35", "6串42", "6串50", "6串57", "7串7", "7串8", "7串21",
					"7串35", "7串120", "8串8", "8串9", "8串28", "8串56", "8串70", "8串247" } };
	
	/**
	 * Pick order for BQC picks. calMostAward uses a pick's position here as the index into the
	 * match's getBqc odds. For example, "1-0" is position 5.
	 */
	public static final String[] BQC_TOUZHU={"3-3","3-1","3-0","1-3","1-1","1-0","0-3","0-1","0-0"};

	/**
	 * Static, public positions of the selected single ways in the way list: 0 or 1 depending on
	 * whether 单关 leads the row. onDestroy clears this list and resets mMultiPosition, so the next
	 * instance does not inherit them.
	 */
	public static ArrayList<Integer> mFreePositions = new ArrayList<Integer>();

	public static int mMultiPosition = -1;

	private TextView mTouzhuTotalPrice;

	private TextView mGuoguan;
	
	private ImageView mGuoguanTrig;

	private TextView mTouzhuTotalZhu;

	private TextView mAwardMoney;

	private ListView mList;

	private ExpandableListView mGuoguanList;
	
	private TextView mMuitliHint;

	private ProgressBar mProgressbar;

	private FootBallGuoguanAdapter mGuoguanAdapter;

	private TextView mTitleView;

	/**
	 * Lottery code string set by dealIntent or initFootball from the fragment position. It goes
	 * into the order intents and URL, the status request and the off-sale check.
	 */
	private String mLotteryType;
	
	/**
	 * Current multiplier, written by the mBeishuView watcher. It holds 0 when the field is empty
	 * or not a number, which makes the displayed total 0.
	 */
	private int mBeishu = MIN_BEI_SHU;

	private EditText mBeishuView;
	
	private TextView mBeishu1;
	
	private TextView mBeishu2;
	
	private TextView mBeishu3;
	
	private TextView mBeishu4;

	/**
	 * True while the way panel is open. onBackPressed and the multiplier field close the panel
	 * before doing anything else.
	 */
	private boolean mGuoguanShowing = false;
	
	/**
	 * True once a way other than DEFAULT_GUOGUAN is chosen. setGuoGuan, confirm, save and bonus
	 * optimisation all refuse to go on while it is false.
	 */
	private boolean mGuoguanSet = false;

	private float mHemaiBtnYLocation = 0;

	private FrameLayout mHolderView;
	
	private int type = 0;

	/**
	 * Chosen way text, possibly several ways joined by commas such as "2串1,3串1". setGuoguanText
	 * copies it into mGuoguan, and the runnable reads the way part of the bet code from that
	 * label.
	 */
	private String mSelectedGuoguan = "1串1";

	private AbstractTouzhuAdapter mTouzhuAdapter;

	/**
	 * Result of the last successful parse. lists holds its code results, which calMostAward walks.
	 * Both are written on the executor thread.
	 */
	private CodeCalculator gcc;
	
	private String touzhuCode;
	
	private List<Object> lists;
	
	private static final int MAX_SFC_MATCH_COUNT = 4;
	
	/**
	 * Maximum prize from the last estimate, already times 2 and mBeishu and formatted to two
	 * decimals. It is passed to the order screens and the order URL.
	 */
	private String mMaxRange;
	
	/**
	 * Lottery codes that are off sale, loaded once at creation. Confirm stops with a hint when
	 * mLotteryType is among them.
	 */
	private ArrayList<String> mOffsaleData;
	
	private CloseReceiver mCloaseReceiver = new CloseReceiver();

	/**
	 * Created in initData. With a single worker, computation jobs run one at a time in the order
	 * setGuoGuan submits them.
	 */
	private Executor mExecutor;
	
	private String choice;
	
	/**
	 * Thread object wrapping runnable. It is handed to mExecutor as a plain Runnable rather than
	 * started itself.
	 */
	private Thread computeThread;
	
	/**
	 * Shown while an order is being saved. what 2 and what 9 in mHandler dismiss it and set it
	 * back to null.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Set only for football position 6. It makes checkIsAllDanGuanData return false for football,
	 * and it is passed to the order URL and the bonus optimiser.
	 */
	private boolean is2X1=false;
	
	/**
	 * Which screen the what-139 status reply opens. onClick sets it to TouZhu just before sending
	 * the request.
	 */
	private StatusCheckType mStatusCheckType;
	
	private Button mBonusOptimize;
	
	private String mGyjGid;
	
	/**
	 * WIN_ITEMS, PING_ITEMS and LOSE_ITEMS joined in that order form the 31-entry score order used
	 * to index a match's getCbf odds. "1:0" is index 0, "0:0" is 13 and "0:1" is 18.
	 */
	private static final String[] WIN_ITEMS = { "1:0", "2:0", "2:1", "3:0",
			"3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2" , "9:0" };

	private static final String[] PING_ITEMS = { "0:0", "1:1", "2:2", "3:3" , "9:9" };

	private static final String[] LOSE_ITEMS = { "0:1", "0:2", "1:2", "0:3",
			"1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5" , "0:9" };
	
	private boolean mIsAllchouseHasDanguan=false;

	final int mCenterDegress = 180;

	final int mFinalDegress = 360;

	final int mAniDuration = 500;

	/**
	 * Created as a field on the UI thread, so its messages run there. The compute job posts its
	 * result here, so the summary views are only touched on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 carries the estimate text: "min~max", a lone max, or "--" after an error in
			// calMostAward. It also hides the progress bar that setGuoGuan shows for more than six
			// matches.
			switch (msg.what) {
			case 0:
				mProgressbar.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(msg.obj.toString())) {
					String money = msg.obj.toString().trim();
					// The whole text is kept, for example "27.00~120.00". gotoTouzhu and
					// getReqCodeByType later take the part before "~" as the minimum prize.
					mTempMinMoney = money;
					String awardText = "理论奖金：" + money;
					// The colour span starts after the label, so only the amount is coloured.
					int start = awardText.indexOf("理论奖金：") + "理论奖金：".length();
					SpannableStringBuilder builder = new SpannableStringBuilder(awardText);
					builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.football_selected_num)),
							start, awardText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					mAwardMoney.setText(builder);
				} else {
					mAwardMoney.setText(R.string.touzhu_zhongjiang);
				}
				// Total and note count come from mPrice. mPrice 12 with mBeishu 5 gives "合计 60 元"
				// and "共6注". The red span covers only the number between "合计 " and " 元".
				String priceText = "合计 " + mPrice * mBeishu + " 元";
				int priceStart = priceText.indexOf("合计 ") + "合计 ".length();
				int priceEnd = priceText.indexOf(" 元");
				SpannableString priceSpan = new SpannableString(priceText);
				priceSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#f34649")), priceStart, priceEnd,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTouzhuTotalPrice.setText(priceSpan);
				mTouzhuTotalZhu.setText("共" + mPrice / 2 + "注");
				break;
			// Save failure: close the progress dialog, then report.
			case 2:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				showToast("保存订单失败");
				break;
			// Save reply as a three-element String array. result[0] equal to "0" means success,
			// and result[1] is sent as key_detail_hid to the detail screen. Otherwise result[2] is
			// shown, or a default text when it is empty. An array of any other length only closes
			// the dialog.
			case 9:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				String[] result = (String[]) msg.obj;
				if (result != null && result.length == 3) {
					if ("0".equals(result[0])) {
						showToast("保存成功");
						Intent intent = new Intent();
						intent.setClass(TouzhuBallActivity.this, DingDanFBDetailActivity.class);
						intent.putExtra("key_detail_gid", mLotteryType);
						intent.putExtra("key_detail_hid", result[1]);
						startActivity(intent);
						// This broadcast also reaches this screen's own CloseReceiver, so the
						// screen finishes along with any other registered instance. needRefresh
						// asks the user centre to reload.
						sendBroadcast(new Intent(ACTION));
						UserCenterFragment.needRefresh = true;
						break;
					}
					String desc = result[2];
					showToast(TextUtils.isEmpty(desc) ? "保存订单失败" : desc);
				}
				break;
			// Status reply for the confirm flow. Only code 0 with status 0 goes on to the screen
			// chosen by mStatusCheckType. Any other code or status shows desc.
			case 139:
				hideLoadingProgress();
				if (msg.obj instanceof CommentResult) {
					CommentResult status = (CommentResult) msg.obj;
					if (status.code == 0) {
						if (status.status == 0) {
							switch (mStatusCheckType) {
							case Hemai:
								gotoHemai();
								return;
							case TouZhu:
								gotoTouzhu();
								return;
							default:
								return;
							}
						}
						showToast(status.desc);
						break;
					}
					showToast(status.desc);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The order matters. dealIntent must set type and mLotteryType before initViews picks texts by
	 * type. initQiShuBeiShu writes into the mBeishuView made by initViews. initData builds the
	 * adapters and starts the first computation last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setPendingTransition(R.anim.slide_in_from_right,R.anim.hold, R.anim.hold, R.anim.slide_out_to_right);
		
		setContentView(R.layout.activity_touzhu_ball);
		
		mOffsaleData=LotteryOffsaleControl.getInstance(this).loadOffsaleGids();
		
		dealIntent(getIntent());
		
		initViews();
		
		initQiShuBeiShu();
		
		initData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		dealIntent(getIntent());
	}
	
	/**
	 * Sets type and mLotteryType from the intent. Basketball takes its code from BBFragment.POS 0
	 * to 5, and any other POS leaves mLotteryType unset. A null intent or any value other than the
	 * two named ones falls back to initFootball.
	 */
	private void dealIntent(Intent intent){
		if(null == intent){
			initFootball();
			return;
		}
		String mLotteryMes=intent.getStringExtra(LOTTERY_TYPE);
		if(LOTTERY_TYPE_BASKETBALL.equals(mLotteryMes)){
			mIsAllchouseHasDanguan=intent.getBooleanExtra(LOTTERY_ALL_DANGUAN_SALE, false);
			type = 1;
			// Each position maps to a lottery code; 5 (单关-混投) is the 单关 game 74.
			switch(BBFragment.POS){
			case 0:
				mLotteryType = "94";
				break;
			case 1:
				mLotteryType = "95";
				break;
			case 2:
				mLotteryType = "97";
				break;
			case 3:
				mLotteryType = "96";
				break;
			case 4:
				mLotteryType = "71";
				break;
			case 5:
				mLotteryType = "74";
				break;
			}
		}else if(LOTTERY_TYPE_GYJ.equals(mLotteryMes)){
			finish();
		}else{
			mIsAllchouseHasDanguan=intent.getBooleanExtra(LOTTERY_ALL_DANGUAN_SALE, false);
			initFootball();
		}
	}
	
	/**
	 * Loads multiplier limits when the control enables them. gid is "70" for football and "71" for
	 * basketball. A row must match the lottery id, the bet type "BS" and the play type resolved
	 * from initPlayType.
	 */
	private void initQiShuBeiShu() {
		LotteryQiShuBeiShuControl qsbsControl = LotteryQiShuBeiShuControl
				.getInstance(this);
		boolean beiShuCtrlEnabled = qsbsControl.isBeiShuEnabled();
		String gid="70";
		if (LOTTERY_TYPE_BASKETBALL.equals(getIntent()
						.getStringExtra(LOTTERY_TYPE))) {
			gid="71";
		}
		if (beiShuCtrlEnabled) {
			String lotteryId = qsbsControl.getLotteryId(gid);
			String playType = qsbsControl.resolvePlayType(gid, initPlayType());
			String betType = "BS";
			ArrayList<LotteryBeiShuLimit> beiShuLimits = qsbsControl
					.queryBeiShuLimits(gid, playType, betType);
			if (beiShuLimits == null || beiShuLimits.size() == 0) {
				return;
			}
			// Each matching row calls initBeiShu, so if several match, the last one decides the
			// bounds. An empty or null list, or a disabled control, keeps the current static
			// values.
			for (LotteryBeiShuLimit lb : beiShuLimits) {
				if (lotteryId.equals(lb.getLotteryId())) {
					if (betType.equals(lb.getBetType())) {
						if (playType.equals(lb.getPlayType())) {
							mLotteryBeiShu = lb;
							Logger.info(TAG, gid + "-玩法：" + playType + "," + "倍数限制:"
									+ lb.toString());
							initBeiShu();
						}
					}
				}
			}
		}
	}

	/**
	 * Maps the fragment position to the play-type key used for the limit lookup. For example,
	 * basketball POS 3 gives "sfc" and football position 6 gives "txo". Unlisted positions fall
	 * back to "ht".
	 */
	private String initPlayType() {
		String playType = "spf";
		if ((getIntent() != null)
				&& LOTTERY_TYPE_BASKETBALL.equals(getIntent().getStringExtra(
						LOTTERY_TYPE))) {
			switch (BBFragment.POS) {
			case 0:
				playType = "sf";
				break;
			case 1:
				playType = "rfsf";
				break;
			case 2:
				playType = "dxf";
				break;
			case 3:
				playType = "sfc";
				break;
			case 4:
				playType = "ht";
				break;
			case 5:
				playType = "dggp";
				break;
			default:
				playType = "ht";
			}	
		} else {
			switch (FbBuycenterFragment.sDuochuanPos) {
			case 0:
				playType = "spf";
				break;
			case 1:
				playType = "rqspf";
				break;
			case 2:
				playType = "bf";
				break;
			case 3:
				playType = "zjq";
				break;
			case 4:
				playType = "bqc";
				break;
			case 5:
				playType = "ht";
				break;
			case 6:
				playType = "txo";
				break;
			default:
				playType = "ht";
			}
		}

		return playType;
	}
	
	/**
	 * Parses min, default and max from the limit row into the static bounds. If one of them fails
	 * to parse, the ones parsed before it keep their new values and the field text is left as it
	 * was.
	 */
	private void initBeiShu() {
		if (mLotteryBeiShu != null) {
			mLotteryBeiShu.getMinBeiShu();
			try {
				MIN_BEI_SHU = Integer.parseInt(mLotteryBeiShu.getMinBeiShu());
				DEFAULT_BEI_SHU = Integer.parseInt(mLotteryBeiShu.getDefaultBeiShu());
				MAX_BEI_SHU = Integer.parseInt(mLotteryBeiShu.getMaxBeiShu());
				// Top-level users get 1 as both minimum and default. The maximum from the row
				// still applies.
				if(AppConfig.getInstance(getApplicationContext()).isTopUserLevel()){
					DEFAULT_BEI_SHU=1;
					MIN_BEI_SHU=1;
				}
				// setText fires the watcher, which stores the default in mBeishu. No computation
				// starts here, because mGuoguanSet is still false before initData runs.
				mBeishuView.setText(String.valueOf(DEFAULT_BEI_SHU));
				mBeishuView.setSelection(mBeishuView.length());
			} catch (NumberFormatException e) {
				Logger.warn(TAG, " 彩种的限制倍数 错误！");
			}
		}
	}

	/**
	 * Maps FbBuycenterFragment.sDuochuanPos to the football lottery code. Positions 5 and 6 share
	 * "70", and 6 also sets is2X1. An unlisted position leaves mLotteryType unchanged.
	 */
	private void initFootball() {
		type = 0;
		
		switch (FbBuycenterFragment.sDuochuanPos) {
		case 0:
			mLotteryType = "72";
			break;
		case 2:
			mLotteryType = "91";
			break;
		case 4:
			mLotteryType = "92";
			break;
		case 3:
			mLotteryType = "93";
			break;
		case 1:
			mLotteryType = "90";
			break;
		case 5:
			mLotteryType = "70";
			break;
		case 6:
			mLotteryType = "70";
			is2X1=true;
			break;
		}
	}
	
	/**
	 * Cleans up the shared static state so the next instance starts fresh, then releases the
	 * receiver and the compute thread object.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFreePositions.clear();
		mMultiPosition = -1;
		try {
			// Wrapped in a try because initData returns before registering when no football match
			// is selected. Unregistering a receiver that was never registered throws.
			if (null != mCloaseReceiver) {
				unregisterReceiver(mCloaseReceiver);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		if(computeThread!=null&&computeThread.isAlive()){
			computeThread.interrupt();
			computeThread=null;
		}
	}

	/**
	 * Binds views and listeners. The add-match label and the title depend on type, so dealIntent
	 * must already have run. Two footers go under the match list: an image, then the agreement row
	 * whose title opens TouzhuXieyiActivity.
	 */
	private void initViews() {
		mTouzhuBtn = (Button) findViewById(R.id.touzhu_confirm);
		mTouzhuBtn.setOnClickListener(this);
		mBeishuChoiceView = (LinearLayout)findViewById(R.id.beishu);

		mMatchAdd = (Button) findViewById(R.id.match_add);
		mMatchAdd.setOnClickListener(this);
		
		View triView=findViewById(R.id.top_label_triangle);
		triView.setVisibility(View.GONE);

		mProgressbar = (ProgressBar) findViewById(R.id.progressbar);

		mGuoguanList = (ExpandableListView) findViewById(R.id.guoguanList);
		mMuitliHint = (TextView)findViewById(R.id.multiguoguan);
		
		mBeishu1 = (TextView)findViewById(R.id.beishu1);
		mBeishu2 = (TextView)findViewById(R.id.beishu2);
		mBeishu3 = (TextView)findViewById(R.id.beishu3);
		mBeishu4 = (TextView)findViewById(R.id.beishu4);
		
		mBeishu1.setOnClickListener(this);
		mBeishu2.setOnClickListener(this);
		mBeishu3.setOnClickListener(this);
		mBeishu4.setOnClickListener(this);
		mBeishuView = (EditText)findViewById(R.id.touzhu_edit_bei);
		// Starts at the static minimum. initBeiShu may overwrite it with the loaded default right
		// after.
		mBeishuView.setText(String.valueOf(MIN_BEI_SHU));
		// While the field has focus, the quick multiplier row is shown and an open way panel is
		// closed first. Losing focus hides the row again.
		mBeishuView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (mGuoguanShowing) {
						hideGuoguan();
					}
					mBeishuChoiceView.setVisibility(View.VISIBLE);
				} else {
					mBeishuChoiceView.setVisibility(View.GONE);
				}
			}
		});
		
		// A click on a field that already has focus brings no focus change, so the click repeats
		// the same steps.
		mBeishuView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mGuoguanShowing) {
					hideGuoguan();
				}
				mBeishuChoiceView.setVisibility(View.VISIBLE);
			}
		});
		
		// Shows the number of matches taken over from the list screen. matchCountChange updates
		// this label later.
		switch (type) {
		case 0:
			mMatchAdd.setText("添加赛事(已选"
					+ FbBuycenterFragment.mSelectedMatches.size() + "场)");
			break;
		case 1:
			mMatchAdd.setText("添加赛事(已选"
					+ BBFragment.SELECTED_MATCHES.size() + "场)");
			break;
		}

		mAwardMoney = (TextView) findViewById(R.id.touzhu_ball_award);
		mTouzhuTotalPrice = (TextView) findViewById(R.id.touzhu_total_price);
		mTouzhuTotalZhu = (TextView) findViewById(R.id.touzhu_total_zhu);

		// 设置标题
		mTitleView = (TextView) findViewById(R.id.commen_header_back);
		mTitleView.setOnClickListener(this);
		switch (type) {
		case 0:
			mTitleView.setText(getString(R.string.touzhu_football_title));
			break;
		case 1:
			mTitleView.setText(getString(R.string.touzhu_jclq_title));
			break;
		}

		TextView hemaiView = (TextView) findViewById(R.id.label_right);
		hemaiView.setVisibility(View.GONE);
		// 初始化ListView
		mList = (ListView) findViewById(R.id.match_list);
		
		LayoutInflater lInflater = getLayoutInflater();
		
		// Both footers are inflated against mList without attaching. addFooterView then places the
		// image above the agreement row.
		View confirmLayout=lInflater.inflate(R.layout.touzhu_xieyi_checkbox, mList, false);
		ImageView dynamicImage=(ImageView)lInflater.inflate(R.layout.touzhuball_footer, mList, false);
		mList.addFooterView(dynamicImage);
		
		confirmLayout.findViewById(R.id.touzhu_xieyi_title).setOnClickListener(this);
		mList.addFooterView(confirmLayout);
		
		// 过关文本框编辑
		mGuoguan = (TextView) findViewById(R.id.touzhu_edit_qi);
		
		mGuoguanTrig = (ImageView)findViewById(R.id.iv_touzhu_edit_qi);

		mGuoguan.setOnClickListener(this);
		
		mBonusOptimize=(Button)findViewById(R.id.touzhu_jiangjinyouhua_btn);
		mBonusOptimize.setOnClickListener(this);
		mBonusOptimize.setVisibility(View.INVISIBLE);

		mHolderView = (FrameLayout) findViewById(R.id.holderview);
		mHolderView.setOnClickListener(this);
		
		mBeishuView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Strips one leading zero when more text follows, so "05" becomes "5". setText
				// re-enters the watcher, so "005" is stripped twice.
				if (!TextUtils.isEmpty(s)) {
					String as = s.toString();
					if (as.startsWith("0") && s.length() > 1) {
						CharSequence subSequence = s.toString().subSequence(1, s.toString().length());
						mBeishuView.setText(subSequence);
						mBeishuView.setSelection(mBeishuView.length());
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Text that is empty or not a number leaves value at 0. Every path except the
				// over-maximum return stores value in mBeishu and recomputes through setGuoGuan.
				int value = 0;
				try {
					value = Integer.valueOf(s.toString());
				} catch (NumberFormatException e) {
				}
				// A lone "0" is replaced by the minimum. The nested watcher call and this pass
				// both store the minimum.
				if ("0".equals(s.toString().trim())) {
					mBeishuView.setText(String.valueOf(MIN_BEI_SHU));
					mBeishuView.setSelection(mBeishuView.length());
					value = MIN_BEI_SHU;
				} else if (value != 0 && value < MIN_BEI_SHU ) {
						showToast("最小输入" + MIN_BEI_SHU + "倍");
				} else if (value > MAX_BEI_SHU) {
						mBeishuView.setText(String.valueOf(MAX_BEI_SHU));
						mBeishuView.setSelection(mBeishuView.length());
						showToast("最大投注" + MAX_BEI_SHU + "倍");
						return;
				}
				mBeishu = value;
				setGuoGuan();
			}
		});
		updateUIByUserLevel(AppConfig.getInstance(this).getUserLevel());
	}
	
	/**
	 * Levels 1 and above get the appointment label and RequestHelper's title refresh. Lower levels
	 * get the normal confirm label. CloseReceiver calls this again when the level changes.
	 */
	private void updateUIByUserLevel(int userLevel) {
		if (userLevel >= 1) {
			mTouzhuBtn.setText(R.string.makeappointment);
			RequestHelper.refreshBetText(mTitleView);
		} else {
			mTouzhuBtn.setText(R.string.touzhu_confirm);
		}
	}
	
	/**
	 * Hint shown when no way is chosen. From the first "(" to the end, the text is drawn at 10dp
	 * in the pressed colour. Without a "(" it is returned plain.
	 */
	private SpannableString getEmptyGuoguanText(){
		String text=getResources().getString(R.string.guoguanfangshi);
		SpannableString spannableText=new SpannableString(text);
		int start=text.indexOf("(");
		if(start!=-1){
			ForegroundColorSpan colorSpan=new ForegroundColorSpan(getResources().getColor(R.color.guoguan_color_pressed));
			AbsoluteSizeSpan defaultSpan=new AbsoluteSizeSpan(10, true);
			spannableText.setSpan(defaultSpan, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableText.setSpan(colorSpan, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableText;
	}
	
	/**
	 * Keeps mGuoguanSet in step with mSelectedGuoguan. Call it after every change of
	 * mSelectedGuoguan: setGuoGuan, confirm and save read only mGuoguanSet, and the runnable reads
	 * the way from the label set here. The default way also switches the label to multi-line for
	 * the hint.
	 */
	private void setGuoguanText(){
		if(DEFAULT_GUOGUAN.equals(mSelectedGuoguan)){
			mGuoguan.setSingleLine(false);
			mGuoguan.setText(getEmptyGuoguanText());
			mGuoguanSet=false;
		}else{
			mGuoguan.setSingleLine(true);
			mGuoguan.setText(mSelectedGuoguan);
			mGuoguanSet=true;
		}
		Logger.info(TAG, "mGuoguanSet="+mGuoguanSet);
		Logger.info(TAG, "mSelectedGuoguan="+mSelectedGuoguan);
	}

	/**
	 * Picks the starting way from the number of selected matches and whether every one allows 单关,
	 * builds the play-specific adapter and the way list, runs a first computation and registers
	 * CloseReceiver. One match without 单关 leaves the way unset and builds no way adapter.
	 */
	private void initData() {
		// Single worker, so each computation submitted by setGuoGuan waits for the one before it.
		mExecutor=Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
		boolean checkIsAllDanGuanData = checkIsAllDanGuanData(false);
		switch (type) {
		case 0:
			// An empty football selection sends the user to MainActivity and returns before the
			// receiver is registered. This screen is not finished here.
			int length = FbBuycenterFragment.mSelectedMatches.size();
				if(length==0){
					showToast("数据不正确，请重新选择比赛");
					Intent gotoMain=new Intent();
					gotoMain.setClass(TouzhuBallActivity.this, MainActivity.class);
					startActivity(gotoMain);
					return;
				}else if (length == 1) {
					if (checkIsAllDanGuanData) {
						mSelectedGuoguan = "单关";
						setGuoguanText();
						// 单关 is position 0 in the one-entry list built below for a single match.
						mFreePositions.add(0);
					}
				} else if (length == 2) {
					mSelectedGuoguan = "2串1";
					setGuoguanText();
					if (checkIsAllDanGuanData) {
						// With 单关 leading the row, 2串1 is at position 1; without it, 2串1 is at
						// position 0.
						mFreePositions.add(1);
					} else {
						mFreePositions.add(0);
					}
				} else {
					if (checkIsAllDanGuanData) {
						mSelectedGuoguan = "2串1";
						mFreePositions.add(1);
					} else {
						mSelectedGuoguan = "2串1";
						mFreePositions.add(0);
					}
					setGuoguanText();
				}
				// One adapter per play position. Each receives the fragment's static match list
				// and id map, plus this screen as callback.
				switch (FbBuycenterFragment.sDuochuanPos) {
				case 0:
				case 1:
					mTouzhuAdapter = new FootBallTouzhuAdapter(getLayoutInflater(),
							FbBuycenterFragment.mSelectedMatches, FbBuycenterFragment.mSeletcedMatchIds,this);
					break;
				case 2:
					mTouzhuAdapter = new FootballBifenTouzhuAdapter(getLayoutInflater(),
							FbBuycenterFragment.mSelectedMatches, FbBuycenterFragment.mSeletcedMatchIds,this);
					break;
				case 3:
					mTouzhuAdapter = new FBTotalGoalTouzhuAdapter(getLayoutInflater(),
							FbBuycenterFragment.mSelectedMatches, FbBuycenterFragment.mSeletcedMatchIds,this);
					break;
				case 4:
					mTouzhuAdapter = new FBBqcTouzhuAdapter(getLayoutInflater(),
							FbBuycenterFragment.mSelectedMatches, FbBuycenterFragment.mSeletcedMatchIds,this);
					break;
				case 5:
					mTouzhuAdapter = new FootBallTouzhuHTAdapter(getLayoutInflater(),
							FbBuycenterFragment.mSelectedMatches, FbBuycenterFragment.mSeletcedMatchIds,this);
					break;
				case 6:
					mTouzhuAdapter = new FB2X1TouzhuAdapter(getLayoutInflater(),
							FbBuycenterFragment.mSelectedMatches, FbBuycenterFragment.mSeletcedMatchIds,this);
					break;
				}
				mTouzhuAdapter.setDanSize(mSelectedGuoguan);
				mList.setAdapter(mTouzhuAdapter);
				// One or two matches get fixed lists. One match only gets a way list when it
				// allows 单关; otherwise mGuoguanAdapter stays null.
				if (mTouzhuAdapter.getSelectedMatches() == 1) {
					if (checkIsAllDanGuanData) {
						mGuoguanAdapter = new FootBallGuoguanAdapter(this,
								new String[] { "单关" },
								new String[] { GUOGUAN_FREE[0] },
								new String[] { GUOGUAN_FREE[0] }, mGuoguanList ,this);
					}
				} else if (mTouzhuAdapter.getSelectedMatches() == 2) {
					if (checkIsAllDanGuanData) {
						mGuoguanAdapter = new FootBallGuoguanAdapter(this,
								new String[] { "单关", "2串1" },
								new String[] { GUOGUAN_FREE[0] },
								new String[] { GUOGUAN_FREE[0] }, mGuoguanList,this);
					} else {
						mGuoguanAdapter = new FootBallGuoguanAdapter(this,
								new String[] { "2串1" },
								new String[] { GUOGUAN_FREE[0] },
								new String[] { GUOGUAN_FREE[0] }, mGuoguanList,this);
					}
				} else {
					// Caps the count that selects the way rows. The limits are: at most 8; at most
					// 4 for positions 2 and 4; for position 5, at most 6 with mContainsOnlyZjq or
					// 4 with mContainsBBZ; at most 6 for position 3; and at least 3. So
					// thelength-3 indexes rows 0 to 5. For example, 10 matches at position 2 give
					// 4, which selects row 1, with ways up to 4串11.
					int thelength=FbBuycenterFragment.mSelectedMatches.size();
					if(thelength == 0){
						showToast("数据不正确，请重新选择比赛");
						Intent gotoMain=new Intent();
						gotoMain.setClass(TouzhuBallActivity.this, MainActivity.class);
						startActivity(gotoMain);
						return;						
					}
					if(thelength > 8){
						thelength = 8;
					}
					if (type == 0) {
						if ((FbBuycenterFragment.sDuochuanPos == 2||FbBuycenterFragment.sDuochuanPos == 4)
								&&thelength > 4) {
							thelength = 4;
						}
					}
					if(FbBuycenterFragment.sDuochuanPos == 5){
						if(FbBuycenterFragment.mContainsOnlyZjq){
							if(thelength > 6){
								thelength = 6;
							}
						}else if(FbBuycenterFragment.mContainsBBZ){
							if(thelength > 4){
								thelength = 4;
							}							
						}
					}
					if (type == 0 && FbBuycenterFragment.sDuochuanPos == 3 && thelength > 6) {
						thelength = 6;
			        }
					if(!(thelength >= 3)){
						thelength = 3;
					}
					if (checkIsAllDanGuanData) {
						mGuoguanAdapter = new FootBallGuoguanAdapter(this,
								JCZQ_GUOGUAN_BF[thelength - 3],
								JCZQ_DUOCHUAN[thelength - 3], GUOGUAN_FREE, mGuoguanList,this);
					} else {
						mGuoguanAdapter = new FootBallGuoguanAdapter(this,
								JCLQ_GUOGUAN[thelength - 3],
								JCZQ_DUOCHUAN[thelength - 3], GUOGUAN_FREE, mGuoguanList,this);
					}
				}
			
			mGuoguanList.setAdapter(mGuoguanAdapter);
			break;
		// Basketball follows the football pattern, but calls setGuoguanText once for all counts
		// and takes its adapter from BBFragment.POS.
		case 1:
			int secLength = BBFragment.SELECTED_MATCHES.size();
			if (secLength == 1) {
				if (checkIsAllDanGuanData) {
					mSelectedGuoguan = "单关";
					mFreePositions.add(0);
				}
			} else if (secLength == 2) {
				if (checkIsAllDanGuanData) {
					mFreePositions.add(1);
				} else {
					mFreePositions.add(0);
				}
				mSelectedGuoguan = "2串1";
			} else {
				if (checkIsAllDanGuanData) {
					mSelectedGuoguan = "2串1";
					mFreePositions.add(1);
				} else {
					mSelectedGuoguan = "2串1";
					mFreePositions.add(0);
				}
			}
			setGuoguanText();
			switch (BBFragment.POS) {
			case 0:
			case 1:
				mTouzhuAdapter = new BasketBallTouzhuAdapter(getLayoutInflater(),
						BBFragment.SELECTED_MATCHES, BBFragment.SELECTED_MATCHES_ID,this);
				break;
			case 2:
				mTouzhuAdapter = new BasketBallDXFTouzhuAdapter(getLayoutInflater(),
						BBFragment.SELECTED_MATCHES, BBFragment.SELECTED_MATCHES_ID,this);
				break;
			case 3:
				mTouzhuAdapter = new BasketBallSFCTouzhuAdapter(getLayoutInflater(),
						BBFragment.SELECTED_MATCHES, BBFragment.SELECTED_MATCHES_ID,this);
				break;
			case 4:
				mTouzhuAdapter = new BasketBallHtTouzhuAdapter(getLayoutInflater(),
						BBFragment.SELECTED_MATCHES, BBFragment.SELECTED_MATCHES_ID,this,false);
				break;
			case 5:
				mTouzhuAdapter = new BasketBallHtTouzhuAdapter(getLayoutInflater(),
						BBFragment.SELECTED_MATCHES, BBFragment.SELECTED_MATCHES_ID,this,true);
				break;				
			}
			mTouzhuAdapter.setDanSize(mSelectedGuoguan);
			mList.setAdapter(mTouzhuAdapter);
			if (mTouzhuAdapter.getSelectedMatches() == 1) {
				if (checkIsAllDanGuanData) {
					mGuoguanAdapter = new FootBallGuoguanAdapter(TouzhuBallActivity.this,
							new String[] { "单关" },
							new String[] { GUOGUAN_FREE[0] },
							new String[] { GUOGUAN_FREE[0] }, mGuoguanList,this);
				}
			} else if (mTouzhuAdapter.getSelectedMatches() == 2) {
				if (checkIsAllDanGuanData) {
					mGuoguanAdapter = new FootBallGuoguanAdapter(
							TouzhuBallActivity.this, new String[] { "单关",
									"2串1" },
							new String[] { GUOGUAN_FREE[0] },
							new String[] { GUOGUAN_FREE[0] }, mGuoguanList,this);
				} else {
					mGuoguanAdapter = new FootBallGuoguanAdapter(
							TouzhuBallActivity.this, new String[] { "2串1" },
							new String[] { GUOGUAN_FREE[0] },
							new String[] { GUOGUAN_FREE[0] }, mGuoguanList,this);
				}
			} else {
				// Basketball caps: at most 8, and 4 for POS 3 or for POS 4 when
				// BBFragment.isHtContainSfc. For example, 6 matches at POS 3 give 4, which selects
				// row 1.
				int length2 = BBFragment.SELECTED_MATCHES.size();
				int secLen=0;
				if(length2 > 8){
					secLen = 8;
				}else{
					secLen = length2;
				}
				if ((type == 1 && BBFragment.POS ==3 && secLen > 4)
						|| (BBFragment.isHtContainSfc && BBFragment.POS ==4)) {
					if(BBFragment.isHtContainSfc && BBFragment.POS ==4){
						if(secLen > 4){
							secLen = 4;
						}
					}else{
						secLen = 4;
					}
		        }
				if (checkIsAllDanGuanData) {
					mGuoguanAdapter = new FootBallGuoguanAdapter(
							TouzhuBallActivity.this,
							JCZQ_GUOGUAN_BF[secLen - 3],
							JCZQ_DUOCHUAN[secLen - 3], GUOGUAN_FREE, mGuoguanList ,this);
				} else {
					mGuoguanAdapter = new FootBallGuoguanAdapter(
							TouzhuBallActivity.this,
							JCLQ_GUOGUAN[secLen - 3],
							JCZQ_DUOCHUAN[secLen - 3], GUOGUAN_FREE, mGuoguanList,this);
				}
			}
			mGuoguanList.setAdapter(mGuoguanAdapter);
			break;
		}
		// First estimate. It only runs when a way was set above.
		setGuoGuan();

		// Registered last, so the early return above leaves the receiver unregistered; onDestroy
		// guards against that.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		filter.addAction("com.lormevio.lottery.ACTION_USER_LEVEL_CHANGED");
		registerReceiver(mCloaseReceiver, filter);
	}
	
	/**
	 * Checks, in order: a way is set, more than one note, no "$" in the bet code, at most 1000
	 * notes, 2 to 6 matches, exactly one way, and that way ends in "串1". Then it copies the
	 * selection back to the fragments and opens BonusOptimizeActivity.
	 */
	private void dealWithBonusOptimize(){
		if(!mGuoguanSet){
			showToast("请选择过关方式");
			showGuoguan();
		}else if(mPrice/2==1){
			showToast(getString(R.string.touzhu_min_youhua_zhushi));
		}else if(touzhuCode.contains("$")){
			showToast(getString(R.string.youhua_dan_limit));
		}else if(mPrice/2>1000){
			showToast(getString(R.string.touzhu_max_youhua_zhushu));
		}else if(mTouzhuAdapter.getSelectedMatches()<2){
			showToast(getString(R.string.touzhu_atleaset));
		}else if(mTouzhuAdapter.getSelectedMatches()>6){
			showToast(getString(R.string.touzhu_limit_youhua));
		}else{
			String guoguan = mGuoguan.getText().toString();
			if(guoguan==null||guoguan.length()<2){
				return;
			}
			if(guoguan.contains(",")){
				showToast(getString(R.string.touzhu_limitone));
			}else if(!"串1".equals(guoguan.substring(guoguan.length()-2))){
				showToast(getString(R.string.touzhu_limit_guoguan));
			}else{
				updateData();
				if(FbBuycenterFragment.mSelectedMatches.size()==0&&BBFragment.SELECTED_MATCHES.size()==0){
					showToast("无法进行奖金优化");
				}else{
					Intent intent = new Intent();
					// Only the first character is read, which covers the ways that pass the checks
					// above. "4串1" gives 4.
					intent.putExtra(KEY_CHUANG, Integer.parseInt(guoguan.substring(0, 1)));
					intent.putExtra(KEY_BEISHU, mBeishu);
					intent.putExtra(KEY_ZHUSHU, mPrice/2*mBeishu);
					intent.putExtra(KEY_LOTTERY_TYPE, mLotteryType);
					intent.putExtra(KEY_BALL_TYPE, String.valueOf(type));
					intent.putExtra(KEY_TOUZHUCODE, touzhuCode);
					intent.putExtra(KEY_IS_2X1, is2X1);
					intent.setClass(TouzhuBallActivity.this, BonusOptimizeActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Dispatches by view id. The back title and add-match both copy the adapter's current
	 * selection into the fragment statics before finishing, so the list screen sees the edits made
	 * here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_right:
			saveOrder();
			break;
		case R.id.touzhu_edit_qi:
		case R.id.iv_touzhu_edit_qi:
			if (type != 2) {
				MobclickAgent.onEvent(this, "10015");
				ActivationReporter.appendLog(getApplicationContext(), "40", "4");
				switchGuoguan();
			}
			break;
		// The quick buttons only set the text. The watcher stores the value and recomputes.
		case R.id.beishu1:
			mBeishuView.setText(String.valueOf(5));
			break;
		case R.id.beishu2:
			mBeishuView.setText(String.valueOf(10));
			break;
		case R.id.beishu3:
			mBeishuView.setText(String.valueOf(20));
			break;
		case R.id.beishu4:
			mBeishuView.setText(String.valueOf(50));
			break;
		// Confirm gates, in order: at least one match; a single match only if it allows 单关; a way
		// chosen; the multiplier passes dealBeforConfirm; network up; no estimate still running;
		// lottery not off sale.
		case R.id.touzhu_confirm:
			ActivationReporter.appendLog(getApplicationContext(), "40", "1");
			if(type == 1){
                MobclickAgent.onEvent(this, "lancai_touzhuqueding_yuyue");
			}
			boolean checkIsAllDanGuanData = checkIsAllDanGuanData(true);
			if (mTouzhuAdapter.getSelectedMatches() < 1) {
				showToast(getString(R.string.touzhu_atleasetone));
				break;
			}else if(mTouzhuAdapter.getSelectedMatches() == 1 &&!checkIsAllDanGuanData){
				showToast(getString(R.string.touzhu_atleasetone));
				break;
			}
			if (!mGuoguanSet) {
				showToast("请选择过关方式");
				showGuoguan();
				break;
			}
			if(!dealBeforConfirm()){
				if(!Utility.isNetworkAvailable(this)){
					showToast(getString(R.string.network_not_connected));
					break;
				}
				// The progress bar is only visible while an estimate for more than six matches
				// runs. The what-0 message hides it again.
				if (mProgressbar.isShown()) {
					showToast("请稍等，正在计算注数");
					break;
				}
				if(mOffsaleData!=null&&!TextUtils.isEmpty(mLotteryType)&&mOffsaleData.contains(mLotteryType)){
					showToast(getString(R.string.lottery_offsale_hint));
					break;
				}
				// The reply arrives in mHandler as what 139 and, on success, calls gotoTouzhu.
				mStatusCheckType = StatusCheckType.TouZhu;
				RequestHelper.sendActivityRequest(this,mHandler,mLotteryType,"3"); 
				showLoadingProgress();
			}
			
			break;
		// Saves the edits back and returns to the match list. isMatchChanedByUser tells the
		// fragment its lists were edited here.
		case R.id.match_add:
			ActivationReporter.appendLog(getApplicationContext(), "40", "2");
			switch (type) {
			case 0:
				FbBuycenterFragment.mSelectedMatches.clear();
				FbBuycenterFragment.mSelectedMatches.addAll(mTouzhuAdapter
						.getSelectMes());
				FbBuycenterFragment.mSeletcedMatchIds.clear();
				FbBuycenterFragment.mSeletcedMatchIds.putAll(mTouzhuAdapter
						.getSelectedIds());
				FbBuycenterFragment.isMatchChanedByUser=true;
				break;
			case 1:
				MobclickAgent.onEvent(this, "lancai_touzhuqueding_tianjiasaishi");
				BBFragment.SELECTED_MATCHES.clear();
				BBFragment.SELECTED_MATCHES.addAll(mTouzhuAdapter
						.getSelectMes());
				BBFragment.SELECTED_MATCHES_ID.clear();
				BBFragment.SELECTED_MATCHES_ID.putAll(mTouzhuAdapter
						.getSelectedIds());
				BBFragment.isMatchChanedByUser=true;
				break;
			}
			finish();
			break;
		// The holder is made visible with the way panel. Tapping it closes the panel.
		case R.id.holderview:
			hideGuoguan();
			break;
		case R.id.touzhu_jiangjinyouhua_btn:
			if(!mGuoguanSet){
				showToast("请选择过关方式");
				showGuoguan();
			}else{
				dealWithBonusOptimize();
			}
			break;
		// Same write-back as add-match, for the title's back action.
		case R.id.commen_header_back:
			ActivationReporter.appendLog(getApplicationContext(), "40", "5");
			switch (type) {
			case 0:
				FbBuycenterFragment.mSelectedMatches.clear();
				FbBuycenterFragment.mSelectedMatches.addAll(mTouzhuAdapter
						.getSelectMes());
				FbBuycenterFragment.mSeletcedMatchIds.clear();
				FbBuycenterFragment.mSeletcedMatchIds.putAll(mTouzhuAdapter
						.getSelectedIds());
				FbBuycenterFragment.isMatchChanedByUser=true;
				break;
			case 1:
				BBFragment.SELECTED_MATCHES.clear();
				BBFragment.SELECTED_MATCHES.addAll(mTouzhuAdapter
						.getSelectMes());
				BBFragment.SELECTED_MATCHES_ID.clear();
				BBFragment.SELECTED_MATCHES_ID.putAll(mTouzhuAdapter
						.getSelectedIds());
				BBFragment.isMatchChanedByUser=true;
				break;
			}
			finish();
			break;
		// The agreement title opens the agreement page with the URL from AppConfig.
		case R.id.touzhu_xieyi_title:
			ActivationReporter.appendLog(getApplicationContext(), "40", "3");
			Intent xyIntent=new Intent(this,TouzhuXieyiActivity.class);
			xyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			xyIntent.putExtra("url", AppConfig.getInstance(this).getConstantUrl());
			startActivity(xyIntent);
			break;
		}
	}
	
	/**
	 * Returns true after warning and resetting the field to the minimum when the text is empty,
	 * "0" or a number under MIN_BEI_SHU. A true result stops the confirm flow in onClick.
	 */
	private boolean dealBeforConfirm(){
		boolean result=false;
		
		if (TextUtils.isEmpty(mBeishuView.getText())||"0".equals(mBeishuView.getText().toString()) || Integer.valueOf(mBeishuView.getText().toString()) < MIN_BEI_SHU) {
			showToast("亲，最少输入" + MIN_BEI_SHU);
			mBeishuView.setText(String.valueOf(MIN_BEI_SHU));
			mBeishuView.setSelection(mBeishuView.length());
			result=true;
		}
		return result;
	}
	
	/**
	 * Builds the self-purchase order intent: way text, bet code, lottery code, multiplier, total
	 * mBeishu*mPrice and note count mPrice/2. Basketball adds LOTTERY_TYPE_BASKETBALL, and
	 * football position 6 sets JINGCAI_TYPE_IS2X1.
	 */
	private void gotoTouzhu(){
		boolean needLogin = false;
		Intent intent = new Intent();
		if(type == 0 && 6 == FbBuycenterFragment.sDuochuanPos){
			intent.putExtra("JINGCAI_TYPE_IS2X1", true);
		}else{
			intent.putExtra("JINGCAI_TYPE_IS2X1", false);
		}
		
		if(type==1){
			intent.putExtra(LOTTERY_TYPE_BASKETBALL, true);
		}
		
		intent.putExtra("key_is_jingcai", true);
		
		intent.putExtra("jingcai_play_info", mGuoguan.getText().toString());
		intent.putExtra("jingcai_touzhu_info", touzhuCode);
		intent.putExtra("key_type", mLotteryType);
		final String beishuText =String.valueOf(mBeishu);
		intent.putExtra("touzhu_total_bei",beishuText);
		intent.putExtra("touzhu_total_price", mBeishu * mPrice);
		intent.putExtra("touzhu_total_zhu", mPrice/2);
		intent.putExtra("key_dingdan_title","自购-支付");
		intent.putExtra("touzhu_zhuijia", false);
		intent.putExtra("touzhu_total_qi", 1);
		// It only goes on once an estimate exists. The minimum sent is the part before "~", so
		// "27.00~120.00" gives "27.00"; a lone value is sent whole.
		if(!TextUtils.isEmpty(mTempMinMoney)){
			if(mTempMinMoney.contains("~")){
				String substring = mTempMinMoney.substring(0,mTempMinMoney.indexOf("~"));
				intent.putExtra("dingdan_min_range",substring);
				Logger.info(TAG, "最小理论奖金"+substring);
			}else{
				intent.putExtra("dingdan_min_range",mTempMinMoney);
				Logger.info(TAG, "最小理论奖金"+mTempMinMoney);
			}
			if(mLotteryType.equals("98")){
				intent.putExtra("LOTTERY_PID", mGyjGid);
			}
			intent.putExtra("TOUZHU_MONEY_RANGE",mMaxRange);
			intent.putExtra("key_dingdan_source",20);
			Logger.info(TAG, "min money: " + mTempMinMoney + ", max money: " + mMaxRange);
			//如果已经登录直接进入，否则返回登录界面
			if (!TextUtils.isEmpty(AppConfig.getInstance(this).getAtlToken())) {
				intent.setClass(this, DingDanActivity.class);
			}else{
				showToast(getString(R.string.login_first));
				intent.putExtra("login_source", 20);
				intent.setClass(this, NewLoginActivity.class);
				needLogin = true;
			}
			
			// Without a token from getAtlToken, the intent was retargeted to NewLoginActivity with
			// login_source 20 and is opened with the animation helper.
			if(needLogin){
				StartActvitiyWithAnim(intent);
			}else{
				startActivity(intent);
			}
		}else{
			Logger.info(TAG, "未获取到当前奖金");
		}
	}
	
	/**
	 * Same core extras as gotoTouzhu, sent to the joint-buy screen with source 22. No prize range
	 * and no login check.
	 */
	private void gotoHemai(){
		Intent intent = new Intent(this,CreateHemaiActivity.class);
		if(type == 0 && 6 == FbBuycenterFragment.sDuochuanPos){
			intent.putExtra("JINGCAI_TYPE_IS2X1", true);
		}else{
			intent.putExtra("JINGCAI_TYPE_IS2X1", false);
		}
		intent.putExtra("key_is_jingcai", true);
		intent.putExtra("jingcai_play_info", mGuoguan.getText().toString());
		intent.putExtra("jingcai_touzhu_info", touzhuCode);
		intent.putExtra("key_type", mLotteryType);
		final String beishuText = String.valueOf(mBeishu);
		intent.putExtra("touzhu_total_bei",beishuText);
		intent.putExtra("touzhu_total_price", mBeishu * mPrice);
		intent.putExtra("touzhu_total_zhu", mPrice/2);
		intent.putExtra("key_dingdan_title","合买-支付");
		intent.putExtra("touzhu_zhuijia", false);
		intent.putExtra("touzhu_total_qi", 1);
		intent.putExtra("key_dingdan_source",22);
		startActivity(intent);
	}
	
	/**
	 * Needs network, stored credentials and a chosen way. Without credentials, gotoLogin shows a
	 * login dialog.
	 */
	private void saveOrder() {
		if (Utility.isNetworkAvailable(this)) {
			if (AppConfig.getInstance(this).hasAtlCredentials()) {
				if(!mGuoguanSet){
					showToast("请选择过关方式");
					showGuoguan();
				}else{
					// mHandler closes this dialog on what 2 or 9.
					mProgressDialog=Utility.createProgressDialog(this);
					new BetTask(TouzhuBallActivity.this, mHandler,null, getReqCodeByType(mLotteryType), false,false,false).execute();
				}
			} else {
				gotoLogin();
			}
		} else {
			showToast("无网络连接");
		}
		
	}
	
	/**
	 * Builds the order URL from the current state. mLotteryType supplies the code and
	 * mPrice*mBeishu the total. Returns "" while no bet code has been built yet.
	 */
	String getReqCodeByType(String type){
		String result="";
		if(TextUtils.isEmpty(touzhuCode)){
			return result;
		}
		// Every "=" in the bet code becomes "_". The minimum prize is the part of mTempMinMoney
		// before "~", or null before any estimate.
		String betCode=touzhuCode.replaceAll("=", "_");
		String payStr=null;
		if(TextUtils.isEmpty(mTempMinMoney)){
			Logger.info(TAG, "未获取到当前奖金");
			payStr=null;
		}else{
			if(mTempMinMoney.contains("~")){
				String substring = mTempMinMoney.substring(0,mTempMinMoney.indexOf("~"));
				payStr=substring;
				Logger.info(TAG, "最小理论奖金"+substring);
			}else{
				payStr=mTempMinMoney;
				Logger.info(TAG, "最小理论奖金"+mTempMinMoney);
			}
		}
		result=OrderRequestBuilder.buildOrderUrl(this, mLotteryType, "", String.valueOf(mBeishu), betCode,mPrice*mBeishu,Boolean.valueOf(false),"", "", 0, 0, 0, 0, 0, null, is2X1,mMaxRange,payStr);
		// Turns "upay=0" in the built URL into "upay=1".
		return result.replace("upay=0", "upay=1");
	}
	
	/**
	 * Dialog offering login; the positive button opens NewLoginActivity in a new task.
	 */
	private void gotoLogin() {
		PopTextDialog.Builder dialogBuilder = new PopTextDialog.Builder(this);
		dialogBuilder.setTitle("温馨提示").setShowClose(true);
		dialogBuilder.setMessage(getString(R.string.saveorder_gotologin));
		dialogBuilder.setPositiveButton(getString(R.string.login),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						final Intent intent = new Intent();
						intent.setClass(TouzhuBallActivity.this, NewLoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						StartActvitiyWithAnim(intent);
					}
				});
		dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialogBuilder.create().show();
	}

	/**
	 * Resets the summary to default texts while no way is set. Otherwise it submits a new estimate
	 * to mExecutor, unless there are no matches, or a single match that does not allow 单关. Because
	 * the executor has one thread, the last submission is displayed last.
	 */
	private void setGuoGuan() {
		if (!mGuoguanSet) {
			mAwardMoney.setText(getString(R.string.touzhu_zhongjiang));
			mTouzhuTotalPrice.setText(R.string.touzhu_total_price);
			mTouzhuTotalZhu.setText(R.string.touzhu_total_zhu);
		} else {
			switch (type) {
			case 0:
			case 1:
				mAwardMoney.setVisibility(View.VISIBLE);
				mGuoguan.setVisibility(View.VISIBLE);
				// Interrupts the previous thread object only if it reports alive.
				if(computeThread != null && computeThread.isAlive()){
					computeThread.interrupt();
					computeThread = null;
				}
				if(mTouzhuAdapter!=null){
					// Over six matches, the default texts and the progress bar are shown until
					// what 0 arrives. Confirm refuses while the bar is visible.
					if(mTouzhuAdapter.getSelectedMatches()>6){
						mProgressbar.setVisibility(View.VISIBLE);
						mAwardMoney.setText(getString(R.string.touzhu_zhongjiang));
						mTouzhuTotalPrice.setText(R.string.touzhu_total_price);
						mTouzhuTotalZhu.setText(R.string.touzhu_total_zhu);
					}else{
						if(mTouzhuAdapter.getSelectedMatches()<1){
							mAwardMoney.setText(getString(R.string.touzhu_zhongjiang));
							mTouzhuTotalPrice.setText(R.string.touzhu_total_price);
							mTouzhuTotalZhu.setText(R.string.touzhu_total_zhu);
							break;
						}else{
							// A single match only gets an estimate when it allows 单关.
							if(mTouzhuAdapter.getSelectedMatches()<2&&!checkIsAllDanGuanData(true)){
								mAwardMoney.setText(getString(R.string.touzhu_zhongjiang));
								mTouzhuTotalPrice.setText(R.string.touzhu_total_price);
								mTouzhuTotalZhu.setText(R.string.touzhu_total_zhu);
								break;
							}
						}
					}
				}
				computeThread=null;
				// The executor calls this Thread's run method, which runs runnable. The thread
				// name is only set on the wrapper object.
				computeThread=new Thread(runnable);
				computeThread.setName("ThreadForcastMoney");
				mExecutor.execute(computeThread);
				break;
			}
		}
	}
	
	/**
	 * Odds lists refilled from the adapter by calHtReward. maxSp and minSp come from getMaxSps and
	 * getMinSpsWithOutDan. The Dan lists come from getDanMaxSps and getDanMinSps and are
	 * multiplied into mMaxDanMoney and mMinDanMoney.
	 */
	ArrayList<Float> maxSp = new ArrayList<Float>();
	
	ArrayList<Float> minSp=new ArrayList<Float>();
	
	ArrayList<Float> maxDanSp=new ArrayList<Float>();
	
	ArrayList<Float> minDanSp=new ArrayList<Float>();
	
	/**
	 * Runs on the executor thread. It builds the bet code from the adapter, appends the way,
	 * parses the code with the parser for the sport and position to set mPrice and lists, then
	 * estimates the prize range.
	 */
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			touzhuCode=ScoreCodes.generateCode(type, mTouzhuAdapter);
			// The button belongs to the UI, so its visibility is set on the UI thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					updateBonusOptimizeButtonVisibility();
				}
			});
			
			// Turns the label into the way part of the code: "2串1,3串3" gives "2*1,3*3", and "单关"
			// gives "1*1". The code then reads "bet|2*1,3*3".
			choice=mGuoguan.getText().toString().replaceAll("串", "*").replaceAll("单关", "1*1");
			touzhuCode = touzhuCode+"|"+choice;
			
			switch(type){
			case 0:
				switch(FbBuycenterFragment.sDuochuanPos){
				// In every case below, a CodeFormatException leaves mPrice and lists as the
				// previous successful parse set them. The estimate that follows then uses those
				// older values.
				case 0:
					FootBallSingleCodeParser footBallSingleCodeParser=new FootBallSingleCodeParser();
					
					try {
						gcc=footBallSingleCodeParser.parseCode(touzhuCode);
						mPrice=gcc.getPrice();
						lists =gcc.getCodeResults();
					} catch (CodeFormatException e) {
						break;
					}
					break;
				case 1:
					FootBallChuanCodeParserL footBallChuanCodeParserL=new FootBallChuanCodeParserL();
					
					try {
						gcc=footBallChuanCodeParserL.parseCode(touzhuCode);
						mPrice=gcc.getPrice();
						lists =gcc.getCodeResults();
					} catch (CodeFormatException e) {
						break;
					}
					break;
				case 2:
					FootBallChuanCodeParserM footBallChuanCodeParserM=new FootBallChuanCodeParserM();
					
					try {
						gcc=footBallChuanCodeParserM.parseCode(touzhuCode);
						mPrice=gcc.getPrice();
						lists =gcc.getCodeResults();
					} catch (CodeFormatException e) {
						break;
					}
					break;
				case 3:
					FootBallChuanCodeParserO footBallChuanCodeParserO=new FootBallChuanCodeParserO();
					
					try {
						gcc=footBallChuanCodeParserO.parseCode(touzhuCode);
						mPrice=gcc.getPrice();
						lists =gcc.getCodeResults();
					} catch (CodeFormatException e) {
						break;
					}
					break;
				case 4:
					FootBallChuanCodeParserN footBallChuanCodeParserN=new FootBallChuanCodeParserN();
					
					try {
						gcc=footBallChuanCodeParserN.parseCode(touzhuCode);
						mPrice=gcc.getPrice();
						lists =gcc.getCodeResults();
					} catch (CodeFormatException e) {
						break;
					}
					break;
				case 5:
				case 6:
					FootBallDanCodeParser ftChuanCodeParserP=new FootBallDanCodeParser();
					
					try {
						// The parser for mixed play is told whether every match allows 单关, read
						// from the adapter's current selection.
						ftChuanCodeParserP.setDanFlag(checkIsAllDanGuanData(true));
						gcc=ftChuanCodeParserP.parseCode(touzhuCode);
						mPrice=gcc.getPrice();
						lists =gcc.getCodeResults();
					} catch (CodeFormatException e) {
						break;
					}
					break;
				}
				break;
			case 1:
				switch (BBFragment.POS) {
				case 0:
					BasketBallChuanCodeParserP bsChuanCodeParserP=new BasketBallChuanCodeParserP();
					
					try {
						gcc=bsChuanCodeParserP.parseCode(touzhuCode);
						mPrice=gcc.getPrice();
						lists =gcc.getCodeResults();
					} catch (CodeFormatException e) {
						break;
					}
					break;
				case 1:
					BasketBallChuanCodeParserQ bsChuanCodeParserQ=new BasketBallChuanCodeParserQ();
					
					try {
						gcc=bsChuanCodeParserQ.parseCode(touzhuCode);
						mPrice=gcc.getPrice();
						lists =gcc.getCodeResults();
					} catch (CodeFormatException e) {
						break;
					}
					break;
				case 2:
					BasketBallChuanCodeParserS bsChuanCodeParserS=new BasketBallChuanCodeParserS();
					
					try {
						gcc=bsChuanCodeParserS.parseCode(touzhuCode);
						mPrice=gcc.getPrice();
						lists =gcc.getCodeResults();
					} catch (CodeFormatException e) {
						break;
					}
					break;
				case 3:
					BasketBallChuanCodeParserR bsChuanCodeParserR=new BasketBallChuanCodeParserR();
					
					try {
						gcc=bsChuanCodeParserR.parseCode(touzhuCode);
						mPrice=gcc.getPrice();
						lists =gcc.getCodeResults();
					} catch (CodeFormatException e) {
						break;
					}
					break;
				case 4:
				case 5:
					BasketBallDanCodeParser bsChuanCodeParserT=new BasketBallDanCodeParser();
					
					try {
						bsChuanCodeParserT.setDanFlag(checkIsAllDanGuanData(true));
						gcc=bsChuanCodeParserT.parseCode(touzhuCode);
						mPrice=gcc.getPrice();
						lists =gcc.getCodeResults();
					} catch (CodeFormatException e) {
						break;
					}
					break;
				}
				break;
			}
			// Mixed football whose code ends in "*1", such as "...|2*1,3*1", uses the odds-list
			// estimate in calHtReward. Everything else walks the parsed results in calMostAward.
			if (type==0&&(FbBuycenterFragment.sDuochuanPos==5||FbBuycenterFragment.sDuochuanPos==6)
					&&touzhuCode.endsWith("*1")) {
				calHtReward();			
			}else {
				calMostAward();
			}
		}
	};
	
	private void updateBonusOptimizeButtonVisibility(){
		if("91".equals(mLotteryType) || "92".equals(mLotteryType) ||"93".equals(mLotteryType) || FbBuycenterFragment.mContainsBBZ || FbBuycenterFragment.mContainsOnlyZjq || (type == 0 && 6 == FbBuycenterFragment.sDuochuanPos)){
			mBonusOptimize.setVisibility(View.VISIBLE);
		}else{
			mBonusOptimize.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Toggles the way panel, used by the way label and its arrow.
	 */
	public void switchGuoguan() {
		if (mGuoguanShowing) {
			hideGuoguan();
		} else {
			showGuoguan();
		}
	}

	/**
	 * Hides the keyboard and the multiplier row, shows the panel and the holder, and expands the
	 * first group.
	 */
	private void showGuoguan() {
		Utility.hideSoftInput(this, mBeishuView);
		mHolderView.setVisibility(View.VISIBLE);
		mGuoguanList.setVisibility(View.VISIBLE);
		
		if (mBeishuChoiceView != null) {
			mBeishuChoiceView.setVisibility(View.GONE);
		}
		 // A lone match that can't be bought singly has no way list.
		 int groupCount = mGuoguanList.getExpandableListAdapter() == null ? 0
				 : mGuoguanList.getExpandableListAdapter().getGroupCount();
		 if(groupCount>0){
		 mGuoguanList.expandGroup(0);
		 }
		 // The second group opens only for a multi way, one not ending in "1" or ending in "11".
		 // "3串3" and "4串11" open it; "3串1" does not.
		 if(groupCount==2){
			 if(mSelectedGuoguan!=null){
				 if(!mSelectedGuoguan.endsWith("1")||mSelectedGuoguan.endsWith("11")){
					 mGuoguanList.expandGroup(1);
					 if(mMuitliHint!=null){
						 mMuitliHint.setVisibility(View.VISIBLE);
					 }
				 }
			 }
		 }
		 mGuoguanShowing = true;
	}

	/**
	 * Closes the panel and its hint. The multiplier row is hidden as well.
	 */
	private void hideGuoguan() {
		mHolderView.setVisibility(View.GONE);
		mGuoguanList.setVisibility(View.GONE);
		mBeishuChoiceView.setVisibility(View.GONE);
		if (mMuitliHint != null) {
			mMuitliHint.setVisibility(View.GONE);
		}
		mGuoguanShowing = false;

	}
	
	/**
	 * Shows the mapped text of a multi way on mMuitliHint. An empty text leaves the old one.
	 */
	private void refreshMuitliGuoguanHint(TextView hint,String hintText) {
		if (hint != null 
				&& !TextUtils.isEmpty(hintText) && !TextUtils.isEmpty(hintText)) {
			 mMuitliHint.setText(hintText);
		}
	}
	
	/**
	 * Stores a way tapped in the panel, passes it to the adapter, refreshes the label and
	 * mGuoguanSet, then recomputes.
	 */
	@Override
	public void choiceCallBack(int groupPosition, int childPosition,
			String chinldItem) {
		mSelectedGuoguan=chinldItem;
		mTouzhuAdapter.setDanSize(mSelectedGuoguan);
		setGuoguanText();
		setGuoGuan();
		// A choice in group 0 hides the multi-way hint. A choice in group 1 shows it with the text
		// from ActivityNameMapper.
		switch (groupPosition) {
		case 0:
			if(mMuitliHint != null) {
				mMuitliHint.setVisibility(View.GONE);
			}
			break;
		case 1:
			if(mMuitliHint != null) {
				 if (mMuitliHint.getVisibility() != View.VISIBLE) {
					 mMuitliHint.setVisibility(View.VISIBLE);
				 }
			}
			refreshMuitliGuoguanHint(mMuitliHint, ActivityNameMapper.mapGuoguan(chinldItem));
			break;
				
		}
	}

	/**
	 * Runs when the adapter's match count changes. It copies the selection back, rebuilds the way
	 * lists through resetGuoguanData (which also resets the way), and caps selectedMatches at the
	 * returned maximum.
	 */
	@Override
	public void matchCountChange(int selectedMatches, int minMaches) {
		Logger.info("balltest", "MatchCountChange:" + selectedMatches);
		updateData();
		mMatchAdd.setText("添加赛事(已选" + selectedMatches + "场)");
		String lastGuoGuan =mSelectedGuoguan;
		Logger.info("balltest", "old guoguan="+mSelectedGuoguan);
		int max = resetGuoguanData();
		
		if(selectedMatches > max){
			selectedMatches = max;
		}
		// Below minMaches, only ways whose leading count fits are kept. "2串1,3串1" with 2 matches
		// keeps "2串1". If none fits, DEFAULT_GUOGUAN is used.
		if(selectedMatches < minMaches && !DEFAULT_GUOGUAN.equals(mSelectedGuoguan)){
			String[] guoguans = mSelectedGuoguan.split(",");
			ArrayList<String> ways = new ArrayList<String>();
			for (String way : guoguans) {
				if (way.equals("单关")&&selectedMatches >= 1) {
					ways.add(way);
				} else {
					String childWay = way;
					int index = childWay.indexOf("串");
					// A way without "串", other than an allowed 单关, ends the update here. The label
					// and the estimate stay as they were.
					if (index == -1) {
						// 格式错误
						return;
					}
					childWay = childWay.substring(0, index);
					try {
						int count = Integer.parseInt(childWay);
						if(count <= selectedMatches){
							ways.add(way);
						}
					} catch (NumberFormatException e) {
						Logger.info("balltest",e.toString());
					}
				}
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ways.size(); i++) {
				String way = ways.get(i);
				if(i == 0){
					sb.append(way);
				}else{
					sb.append("," + way);
				}
			}
			String newGuoGuanInfo = sb.toString();
			String tempValue = newGuoGuanInfo;
			if(tempValue.length() > 0){
				mSelectedGuoguan = tempValue;
			}else{
				mSelectedGuoguan =DEFAULT_GUOGUAN;
			}
			Logger.info("balltest", "new guoguan="+mSelectedGuoguan);
		}
		// The toast appears whenever the way differs from the one held on entry, including the
		// reset done by resetGuoguanData.
		if(!lastGuoGuan.equals(mSelectedGuoguan)){
			showToast("过关方式已发生变化");
		}
		// The 胆 count follows the way left after the reset, so the code stays valid.
		mTouzhuAdapter.setDanSize(mSelectedGuoguan);
		setGuoguanText();
		setGuoGuan();
	}

	
	/**
	 * Rebuilds the way lists for the adapter's current count and resets the way to that count's
	 * default. Returns 0 if either adapter is missing.
	 */
	private int resetGuoguanData(){
		int max=0;
		// Too few matches means none when 单关 is allowed, or fewer than two otherwise. In that case
		// the way is cleared, the panel lists are emptied, a warning shows and 0 is returned.
		if (mTouzhuAdapter != null && mGuoguanAdapter != null) {
			boolean checkIsAllDanGuanData = checkIsAllDanGuanData(true);
			max = mTouzhuAdapter.getSelectedMatches();
			if(checkIsAllDanGuanData){
				if(max < 1){
					mFreePositions.clear();
					mMultiPosition = -1;
					mSelectedGuoguan=DEFAULT_GUOGUAN;
					mGuoguanAdapter.resetData(new String[] {},
							new String[] { GUOGUAN_FREE[0] }, new String[] { GUOGUAN_FREE[0] });
					showToast(getString(R.string.touzhu_atleasetone));
					return 0;
				}
			}else if(max < 2){
				mFreePositions.clear();
				mMultiPosition = -1;
				mSelectedGuoguan=DEFAULT_GUOGUAN;
				mGuoguanAdapter.resetData(new String[] {},
						new String[] { GUOGUAN_FREE[0] }, new String[] { GUOGUAN_FREE[0] });
				showToast(getString(R.string.touzhu_atleaset));
				return 0;
			}
			// One match returns 1 and two return 2, with the same lists and positions that
			// initData uses.
			if (mTouzhuAdapter.getSelectedMatches() == 1) {
				if (checkIsAllDanGuanData) {
					mFreePositions.clear();
					mSelectedGuoguan = "单关";
					mFreePositions.add(0);
					mMultiPosition = -1;
					mGuoguanAdapter.resetData(new String[] { "单关" },
							new String[] { GUOGUAN_FREE[0] }, new String[] { GUOGUAN_FREE[0] });
					max=1; 
				} else {
					max=0;
				}
			} else if (mTouzhuAdapter.getSelectedMatches() == 2) {
				if (checkIsAllDanGuanData) {
					mFreePositions.clear();
					mMultiPosition = -1;
					mSelectedGuoguan = "2串1";
					mFreePositions.add(1);
					mGuoguanAdapter.resetData(new String[] { "单关",
							"2串1" }, new String[] { GUOGUAN_FREE[0] }, new String[] { GUOGUAN_FREE[0] });
					max=2;
				} else {
					mFreePositions.clear();
					mMultiPosition = -1;
					mSelectedGuoguan = "2串1";
					mFreePositions.add(0);
					mGuoguanAdapter.resetData(new String[] { "2串1" }, new String[] { GUOGUAN_FREE[0] }, new String[] { GUOGUAN_FREE[0] });
					max=2;
				}
			} else{
				
				// More matches are capped like in initData, but without the lower clamp, since the
				// count already exceeds two here. For example, 7 matches at football position 3
				// return 6, which selects row 3.
				if(max > 8){
					max = 8;
				}
				if (type == 0 && FbBuycenterFragment.sDuochuanPos == 3 && max > 6) {
					max = 6;
		        }
				if (type == 0 && FbBuycenterFragment.sDuochuanPos == 4 && max > 4) {
					max = 4;
		        }
				 if ((type == 1 && BBFragment.POS==3&& max > 4)
						|| (BBFragment.isHtContainSfc && BBFragment.POS==4 && max > 4) ||(type == 0 && FbBuycenterFragment.sDuochuanPos == 2 && max > 4)
						|| (FbBuycenterFragment.sDuochuanPos == 5 && FbBuycenterFragment.mContainsBBZ && max > 4)) {
						max = 4;
			     }
				 if (type == 0 && FbBuycenterFragment.sDuochuanPos == 5 && FbBuycenterFragment.mContainsOnlyZjq && max > 6) {
						max = 6;
				}
				if (checkIsAllDanGuanData) {
					mFreePositions.clear();
					mMultiPosition = -1;
					mSelectedGuoguan = "2串1";
					mFreePositions.add(1);
					mGuoguanAdapter.resetData(JCZQ_GUOGUAN_BF[max - 3],JCZQ_DUOCHUAN[max - 3], GUOGUAN_FREE);
				} else {
					mFreePositions.clear();
					mMultiPosition = -1;
					mSelectedGuoguan = "2串1";
					mFreePositions.add(0);
					mGuoguanAdapter.resetData(JCLQ_GUOGUAN[max - 3],JCZQ_DUOCHUAN[max - 3], GUOGUAN_FREE);
				}
			}
		}
		return max;
	}
	
	/**
	 * Returns true when no selected match fails its sale check, so 单关 may be offered. An empty
	 * selection also gives true. Matches lacking a sale string or id count as passing.
	 */
	private boolean checkIsAllDanGuanData(boolean height){
		boolean result=false;
		// With height false it reads the fragment statics; with true it reads the adapter's
		// current selection. Mixed positions (football 5, basketball 4) use isHtSaleOpen or
		// isBasketSaleOpen; other positions use isSaleOpen. Football with is2X1 always gives
		// false.
		if(!height){
			if (type == 0) {
				boolean [] saleOk =  new boolean[FbBuycenterFragment.mSelectedMatches.size()];
				boolean [] danSaleOk =  new boolean[FbBuycenterFragment.mSelectedMatches.size()];
				boolean isHt=FbBuycenterFragment.sDuochuanPos==5;
				int step=0;
				for(LotteryFootBall item : FbBuycenterFragment.mSelectedMatches){
					saleOk[step]=true;
					danSaleOk[step]=true;
					String gid=FbBuycenterFragment.mSeletcedMatchIds.get(item.getItemid());
					String isale=item.getIsale();
					if(TextUtils.isEmpty(isale)||TextUtils.isEmpty(gid)){
						step++;
						continue;
					}
					if(isHt){
						danSaleOk[step]=MatchSaleChecker.isHtSaleOpen(isale, gid);
					}
					saleOk[step]=MatchSaleChecker.isSaleOpen(isale, FbBuycenterFragment.sDuochuanPos, false, true);
					step++;
				}
				if(!is2X1){
					boolean saleDanGuan=isBooleanArrayContainFalse(danSaleOk);
					boolean isAllKaishouDanGuan=isBooleanArrayContainFalse(saleOk);
					Logger.warn(TAG, "saleDanGuan:"+saleDanGuan+", isAllKaishouDanGuan:"+isAllKaishouDanGuan+", 是否是混合："+isHt);
					result=isHt?saleDanGuan:isAllKaishouDanGuan;
				}
			}else if(type == 1){
				boolean isHht=BBFragment.POS==4;
				boolean[] saleOk =  new boolean[BBFragment.SELECTED_MATCHES.size()];
				boolean[] danSaleOk =  new boolean[BBFragment.SELECTED_MATCHES.size()];
				int step=0;
				for(LotteryFootBall item : BBFragment.SELECTED_MATCHES){
					saleOk[step]=true;
					danSaleOk[step]=true;
					String gid=BBFragment.SELECTED_MATCHES_ID.get(item.getItemid());
					if(TextUtils.isEmpty(item.getIsale())||TextUtils.isEmpty(gid)){
						step++;
						continue;
					}
					if(isHht){
						saleOk[step]=MatchSaleChecker.isBasketSaleOpen(item.getIsale(), gid);
					}
					danSaleOk[step]=MatchSaleChecker.isSaleOpen(item.getIsale(), BBFragment.POS, true, true);
					step++;
				}
				boolean isBBAllDanGuanSale=isBooleanArrayContainFalse(danSaleOk);
				boolean isBBHHAllDanGuanSale=isBooleanArrayContainFalse(saleOk);
				Logger.warn(TAG, "isBBAllDanGuanSale:"+isBBAllDanGuanSale+", isBBHHAllDanGuanSale:"+isBBHHAllDanGuanSale+", 是否是混合："+isHht);
				result=isHht?isBBHHAllDanGuanSale:isBBAllDanGuanSale;
			}
		}else{
			boolean [] saleOk =  new boolean[mTouzhuAdapter.getSelectMes().size()];
			boolean [] danSaleOk =  new boolean[mTouzhuAdapter.getSelectMes().size()];
			boolean isHt=FbBuycenterFragment.sDuochuanPos==5;
			boolean isHht=BBFragment.POS==4;
			int step=0;
			for(LotteryFootBall item : mTouzhuAdapter.getSelectMes()){
				String gid=mTouzhuAdapter.getSelectedIds().get(item.getItemid().trim());
				if(type==0){
					saleOk[step]=true;
					danSaleOk[step]=true;
					String isale=item.getIsale();
					if(TextUtils.isEmpty(isale)||TextUtils.isEmpty(gid)){
						step++;
						continue;
					}
					if(isHt){
						danSaleOk[step]=MatchSaleChecker.isHtSaleOpen(isale, gid);
					}
					saleOk[step]=MatchSaleChecker.isSaleOpen(isale, FbBuycenterFragment.sDuochuanPos, false, true);
					step++;
				}else if(type==1){
					saleOk[step]=true;
					danSaleOk[step]=true;
					String isale=item.getIsale();
					if(TextUtils.isEmpty(isale)||TextUtils.isEmpty(gid)){
						step++;
						continue;
					}
					if(isHht){
						danSaleOk[step]=MatchSaleChecker.isBasketSaleOpen(isale, gid);
					}
					saleOk[step]=MatchSaleChecker.isSaleOpen(isale, BBFragment.POS, true, true);
					step++;
				}
			}
			// Both checks are computed for every match, and the result picks the one that fits the
			// position.
			boolean saleDanGuan=isBooleanArrayContainFalse(danSaleOk);
			boolean isAllKaishouDanGuan=isBooleanArrayContainFalse(saleOk);
			Logger.warn(TAG, "saleDanGuan:"+saleDanGuan+", isAllKaishouDanGuan:"+isAllKaishouDanGuan+", 是否是混合："+(type==0?isHt:isHht));
			if (type == 0) {
				if(!is2X1){
					result=isHt?saleDanGuan:isAllKaishouDanGuan;
				}
			}else if(type == 1){
				result=isHht?saleDanGuan:isAllKaishouDanGuan;
			}
		}
		return result;
	}

	/**
	 * Copies the adapter's selection and id map into the statics of the current sport and flags
	 * them as edited by the user. onClick and onKeyUp repeat the same copy inline.
	 */
	public void updateData() {
		switch (type) {
		case 0:
			FbBuycenterFragment.mSelectedMatches.clear();
			FbBuycenterFragment.mSelectedMatches.addAll(mTouzhuAdapter
					.getSelectMes());
			FbBuycenterFragment.mSeletcedMatchIds.clear();
			FbBuycenterFragment.mSeletcedMatchIds.putAll(mTouzhuAdapter
					.getSelectedIds());
			FbBuycenterFragment.isMatchChanedByUser=true;
			break;
		case 1:
			BBFragment.SELECTED_MATCHES.clear();
			BBFragment.SELECTED_MATCHES.addAll(mTouzhuAdapter
					.getSelectMes());
			BBFragment.SELECTED_MATCHES_ID.clear();
			BBFragment.SELECTED_MATCHES_ID.putAll(mTouzhuAdapter
					.getSelectedIds());
			BBFragment.isMatchChanedByUser=true;
			break;
		}		
	}

	/**
	 * Registered in initData for ACTION and the user-level change action, and released in
	 * onDestroy.
	 */
	class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Marks both fragments' lists as changed before finishing, whichever sport this screen
			// shows.
			if(ACTION.equals(action)){
				FbBuycenterFragment.isMatchChaned=true;
				BBFragment.isMatchChaned=true;
				finish();
			}else if("com.lormevio.lottery.ACTION_USER_LEVEL_CHANGED".equals(action)){
				int level= intent.getIntExtra("KEY_USER_LEVEL", 0);
				updateUIByUserLevel(level);
			}
		}
	}
	
	/**
	 * 更改串数
	 */
	@Override
	public void changeMuitliChuan(String str) {
		// Stores a multi-way choice and refreshes the label and adapter. It does not recompute;
		// the estimate follows on the next setGuoGuan call.
		Logger.info(TAG, "changeMuitliChuan value" +str);
		if (!TextUtils.isEmpty(str)) {
			mSelectedGuoguan = str;
			setGuoguanText();
			mTouzhuAdapter.setDanSize(mSelectedGuoguan);
		}
	}
	
	/**
	 * A 胆 change in the adapter only needs a new estimate.
	 */
	@Override
	public void onDanSet() {
        setGuoGuan();
	}

	/**
	 * Content changes are copied back to the fragments before recomputing.
	 */
	@Override
	public void onContentChange() {
		Logger.info(TAG, "onContentChange ====== ");
		updateData();
		setGuoGuan();
	}
	
	/**
	 * Back first closes an open way panel and only leaves the screen on the next press.
	 */
	@Override
	public void onBackPressed() {
		if(mGuoguanShowing){
			hideGuoguan();
		}else{
			super.onBackPressed();
		}
	}
	
	/**
	 * Copies the selection back on every back key-up, whether or not the panel was open.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			switch (type) {
			case 0:
				FbBuycenterFragment.mSelectedMatches.clear();
				FbBuycenterFragment.mSelectedMatches.addAll(mTouzhuAdapter
						.getSelectMes());
				FbBuycenterFragment.mSeletcedMatchIds.clear();
				FbBuycenterFragment.mSeletcedMatchIds.putAll(mTouzhuAdapter
						.getSelectedIds());
				FbBuycenterFragment.isMatchChanedByUser=true;
				break;
			case 1:
				BBFragment.SELECTED_MATCHES.clear();
				BBFragment.SELECTED_MATCHES.addAll(mTouzhuAdapter
						.getSelectMes());
				BBFragment.SELECTED_MATCHES_ID.clear();
				BBFragment.SELECTED_MATCHES_ID.putAll(mTouzhuAdapter
						.getSelectedIds());
				BBFragment.isMatchChanedByUser=true;
				break;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Appends each value followed by a comma, so [1.5, 2.0] gives "1.5,2.0,".
	 */
	private String printList(ArrayList<Float> list) {
		StringBuilder builder = new StringBuilder();
		Iterator<Float> iterator = list.iterator();
		while (iterator.hasNext()) {
			builder.append(iterator.next() + ",");
		}
		return builder.toString();
	}
	
	/**
	 * Two-decimal format used by calHtReward; 27 prints as "27.00".
	 */
	DecimalFormat df = new DecimalFormat("#.00"); 

	/**
	 * Adds one way's share to the mixed estimate. Each combination holds gar minus mDanSize plain
	 * picks, so 3串1 with one 胆 combines plain picks two at a time.
	 */
	private void calReward(int gar){
		int subGar = gar - mDanSize;
		mMaxMoney +=mMaxDanMoney * Utility.sumCombinationProducts(maxSp, subGar);
		double min = Utility.minCombinationProduct(minSp, subGar) * mMinDanMoney;
		if (mMinMoney > min) {
			mMinMoney = min;
		}
	}
	
	/**
	 * Same as calReward(gar), with both the maximum part and the minimum candidate multiplied by
	 * num. calHtReward gets num from Utility.countCombinations for multi ways.
	 */
	private void calReward(int gar,int num){
		int subGar = gar - mDanSize;
		mMaxMoney +=mMaxDanMoney * Utility.sumCombinationProducts(maxSp, subGar)*num;
		double min = Utility.minCombinationProduct(minSp, subGar) * mMinDanMoney * num;
		if (mMinMoney > min) {
			mMinMoney = min;
		}
		
	}

	/**
	 * Running state of the mixed estimate; calHtReward resets all of it except mTempMinMoney and
	 * mDanSize. mMinMoney starts at Double.MAX_VALUE so the first candidate replaces it.
	 * mTempMinMoney instead holds the last text mHandler showed.
	 */
	double mMaxMoney=0;
	double mMinMoney=Double.MAX_VALUE;
	String mTempMinMoney=null;
	double mMaxDanMoney=1;
	double mMinDanMoney=1;
	int mDanSize = 0;

	/**
	 * Estimates the prize range for mixed bets from the adapter's odds lists, and posts it as what
	 * 0 after scaling by 2 and mBeishu. It is synchronized, so two runs on this instance cannot
	 * interleave on the shared fields.
	 */
	private synchronized void calHtReward(){
		mMaxMoney=0;
		mMinMoney=Double.MAX_VALUE;
		mMaxDanMoney=1;
		mMinDanMoney=1; 
		// Reads the ways after the last "|" and drops the "*", so "2*1,3*1" gives 21 and 31, and
		// "4*11" gives 411.
		String[] split = touzhuCode.substring(touzhuCode.lastIndexOf("|")+1).split(",");
		int[] gars = new int[split.length];
		for (int i=0;i<split.length;i++) {
			gars[i]=Integer.parseInt(split[i].replace("*", ""));
		}
		// The lists are replaced with the adapter's current ones on each run.
		maxSp = mTouzhuAdapter.getMaxSps();
		minSp = mTouzhuAdapter.getMinSpsWithOutDan();
		maxDanSp = mTouzhuAdapter.getDanMaxSps();
		minDanSp = mTouzhuAdapter.getDanMinSps();
		ArrayList<String> danData = mTouzhuAdapter.getDanData();
		// The 胆 odds are multiplied into one factor for each bound. With no 胆, both stay 1.
		for (Float float1 : maxDanSp) {
			mMaxDanMoney *= float1;
		}
		for (Float float1 : minDanSp) {
			mMinDanMoney *= float1;
		}
		mDanSize = danData.size();
		// The selected match count feeds the Utility.countCombinations factors below.
		int length = mTouzhuAdapter.getSelectedMatches();
		for (int i : gars) {
			switch(i){
			case 11:
				calReward(1);
				break;
			case 21:
				calReward(2);
				break;
			case 31:
				calReward(3);
				break;
			case 33:
				calReward(2,Utility.countCombinations(length-2, 1));
				break;
			case 34:
				calReward(2,Utility.countCombinations(length-2, 1));
				calReward(3);
				break;
			case 41:
				calReward(4);
				break;
			case 44:
				calReward(3,Utility.countCombinations(length-3, 1));
				break;
			case 45:
				calReward(3,Utility.countCombinations(length-3, 1));
				calReward(4);
				break;
			case 46:
				calReward(2,Utility.countCombinations(length-2, 2));
			break;
			case 51:
				calReward(5);
				break;
			case 55:
				calReward(4,Utility.countCombinations(length-4, 1));
				break;
			case 56:
				calReward(4,Utility.countCombinations(length-4, 1));
				calReward(5);
				break;
			case 61:
				calReward(6);
				break;
			case 66:
				calReward(5,Utility.countCombinations(length-5, 1));
				break;
			case 67:
				calReward(5,Utility.countCombinations(length-5, 1));
				calReward(6);
				break;
			case 71:
				calReward(7);
				break;
			case 77:
				calReward(6,Utility.countCombinations(length-6, 1));
				break;
			case 78:
				calReward(6,Utility.countCombinations(length-6, 1));
				calReward(7);
				break;
			case 81:
				calReward(8);
				break;
			case 88:
				calReward(7,Utility.countCombinations(length-7, 1));
				break;
			case 89:
				calReward(7,Utility.countCombinations(length-7, 1));
				calReward(8);
				break;
			case 411:
				calReward(2,Utility.countCombinations(length-2, 2));
				calReward(3,Utility.countCombinations(length-3, 1));
				calReward(4);
				break;
			case 510:
				calReward(2,Utility.countCombinations(length-2, 3));
				break;
			case 516:
				calReward(3,Utility.countCombinations(length-3, 2));
				calReward(4,Utility.countCombinations(length-4, 1));
				calReward(5);
				break;
			case 520:
				calReward(2,Utility.countCombinations(length-2, 3));
				calReward(3,Utility.countCombinations(length-3, 2));
				break;
			case 526:
				calReward(2,Utility.countCombinations(length-2, 3));
				calReward(3,Utility.countCombinations(length-3, 2));
				calReward(4,Utility.countCombinations(length-4, 1));
				calReward(5);
				break;
			case 615:
				calReward(2,Utility.countCombinations(length-2, 4));
				break;
			case 620:
				calReward(3,Utility.countCombinations(length-3, 3));
				break;
			case 622:
				calReward(4,Utility.countCombinations(length-4, 2));
				calReward(5,Utility.countCombinations(length-5, 1));
				calReward(6);
				break;
			case 635:
				calReward(2,Utility.countCombinations(length-2, 4));
				calReward(3,Utility.countCombinations(length-3, 3));
				break;
			case 642:
				calReward(3,Utility.countCombinations(length-3, 3));
				calReward(4,Utility.countCombinations(length-4, 2));
				calReward(5,Utility.countCombinations(length-5, 1));
				calReward(6);
				break;
			case 650:
				calReward(2,Utility.countCombinations(length-2, 4));
				calReward(3,Utility.countCombinations(length-3, 3));
				calReward(4,Utility.countCombinations(length-4, 2));
				break;
			case 657:
				calReward(2,Utility.countCombinations(length-2, 4));
				calReward(3,Utility.countCombinations(length-3, 3));
				calReward(4,Utility.countCombinations(length-4, 2));
				calReward(5,Utility.countCombinations(length-5, 1));
				calReward(6);
				break;
			case 721:
				calReward(5,Utility.countCombinations(length-5, 2));
				break;
			case 735:
				calReward(4,Utility.countCombinations(length-4, 3));
			break;
			case 828:
				calReward(6,Utility.countCombinations(length-6, 2));
				break;
			case 856:
				calReward(5,Utility.countCombinations(length-5, 3));
				break;
			case 870:
				calReward(4,Utility.countCombinations(length-4, 4));
				break;
			case 7120:
				calReward(2,Utility.countCombinations(length-2, 5));
				calReward(3,Utility.countCombinations(length-3, 4));
				calReward(4,Utility.countCombinations(length-4, 3));
				calReward(5,Utility.countCombinations(length-5, 2));
				calReward(6,Utility.countCombinations(length-6, 1));
				calReward(7);
				break;
			case 8247:
				calReward(2,Utility.countCombinations(length-2, 6));
				calReward(3,Utility.countCombinations(length-3, 5));
				calReward(4,Utility.countCombinations(length-4, 4));
				calReward(5,Utility.countCombinations(length-5, 3));
				calReward(6,Utility.countCombinations(length-6, 2));
				calReward(7,Utility.countCombinations(length-7, 1));
				calReward(8);
				break;
			}
		}
		
		// The maximum, times 2 and mBeishu, is also stored in mMaxRange for the order screens.
		Message message=Message.obtain();
		message.what=0;
		mMaxRange=df.format(mMaxMoney * 2 * mBeishu);
		// The minimum stays at Double.MAX_VALUE only when no way number matched a case; then only
		// the maximum is sent. For example, a minimum of 1.5 with mBeishu 5 sends "15.00~"
		// followed by the maximum.
		if(mMinMoney!=Double.MAX_VALUE){
			message.obj=df.format(mMinMoney * 2 * mBeishu)+"~"+mMaxRange;
		}else{
			message.obj=""+mMaxRange;
		}
		mHandler.sendMessage(message);
	}
	 
	/**
	 * Estimates the range from the parsed results. The maximum sums the entries' maxima, and the
	 * minimum is the lowest entry minimum; both are then times 2 and mBeishu. Any exception, such
	 * as a pick whose match is absent from the map, posts "--".
	 */
	private void calMostAward(){ 
		// Without a successful parse nothing is posted, so the summary keeps its current text.
		if(lists==null){
			return ;
		}
		try{
		// Match id to match, used to read the odds for each pick.
		HashMap<String, LotteryFootBall> selectedMatchMap = mTouzhuAdapter.getSelectedMatchMap();
		// minMoney starts at Float.MAX_VALUE, which the end of the method checks to decide whether
		// a minimum exists.
		double maxMoney=0,minMoney=Float.MAX_VALUE;
		for(Object object:lists){
			String[] spResults=null;
			switch(type){
			case 0:
				spResults=((FootBallCodeResult)object).getDetailCodes().split(";");
				break;
			case 1:
				spResults=((BasketBallCodeResult)object).getDetailCodes().split(";");
				break;
			}
			for(String spResult:spResults){
				double maxMul=0;
				double minMul=Double.MAX_VALUE;
				// Each entry is prefix|picks|way. For example, "SPF|a=3/1,b=0|2*1" gives picks
				// "a=3/1,b=0" and way "21".
				String matchs=spResult.substring(spResult.indexOf("|")+1,spResult.lastIndexOf("|"));
				String gar=spResult.substring(spResult.lastIndexOf("|")+1).replace("*", "").trim();
				String[] spArray =matchs.split(",");
				ArrayList<Float> maxMultisps = new ArrayList<Float>();
				ArrayList<Float> subSps = new ArrayList<Float>();
				
				for(int i=0;i<spArray.length;i++){
					String sp=spArray[i];
					String gid="";
					String playKey = "";
					String touzhu = "";
					// Mixed positions carry the play key in each pick. With one "=" the form is
					// "id>KEY=picks". With two, the id is before the first "=" and the key lies
					// between ">" and the last "=".
					if((type==1&&BBFragment.POS==4)||(type==0&&FbBuycenterFragment.sDuochuanPos==5)||(type==0&&FbBuycenterFragment.sDuochuanPos==6)){
						// 混合过关的投注项带玩法标识
						if(sp.indexOf("=")!=sp.lastIndexOf("=")){
							gid=sp.substring(0,sp.indexOf("="));
							playKey = sp.substring(sp.indexOf(">")+1,sp.lastIndexOf("="));
							touzhu = sp.substring(sp.lastIndexOf("=")+1,sp.length());
						}else{
							gid=sp.substring(0,sp.indexOf(">"));
							playKey = sp.substring(sp.indexOf(">")+1,sp.indexOf("="));
							touzhu = sp.substring(sp.indexOf("=")+1,sp.length());
						}
						
					}else{
						// Other positions have "id=picks" and take the play key from the position.
						gid=sp.substring(0,sp.indexOf("="));
						touzhu=sp.substring(sp.indexOf("=")+1,sp.length());
						// The prefix is the part of the entry before the first "|".
						String prefix=spResult.substring(0,spResult.indexOf("|"));
						if(!prefix.equals("CBF")&&!prefix.equals("JQS")&&!prefix.equals("BQC")
								&&(!FbBuycenterFragment.mContainsBBZ||!FbBuycenterFragment.mContainsOnlyZjq)
								&&type!=1&&(BBFragment.POS!=4||BBFragment.POS!=3)){
							touzhu=touzhu.replace("/", "").trim();
						}
						switch(type){
							case 0:
								switch(FbBuycenterFragment.sDuochuanPos){
									case 0:
										playKey="SPF";
										break;
									case 1:
										playKey="RQSPF";
										break;
									case 2:
										playKey="CBF";
										break;
									case 3:
										playKey="JQS";
										break;
									case 4:
										playKey="BQC";
										break;
								}
									break;
							case 1:
								switch(BBFragment.POS){
									case 0:
										playKey="SF";
										break;
									case 1:
										playKey="RFSF";
										break;
									case 2:
										playKey="DXF";
										break;
									case 3:
										playKey="SFC";
										break;
								}
								break;
						}
					}
					
					// An id missing from the map gives null. The odds read below then throws,
					// which leads to the "--" result.
					LotteryFootBall footBall = selectedMatchMap.get(gid);
					switch(type){
					case 0:
						// SPF odds are three values in the order 3, 1, 0. Each pick adds one value
						// to maxMultisps and one to subSps.
						if(playKey.equals("SPF")){
							String[] split = footBall.getSpf().split(",");
							float computelgtemp = 1f;
							float computegttemp = 1f;
							if (touzhu.contains("/")) {
								touzhu =touzhu.replaceAll("/", "");
							}
							// Three picks take the highest and lowest of all three odds. Two picks
							// take the odds of each digit and order them. One pick uses its odds
							// for both. Odds "1.50,3.20,5.00" with picks "3/0" give 5.00 high and
							// 1.50 low.
							switch (touzhu.length()) {
							case 3: {
								float first = Float.parseFloat(split[0]);
								float second = Float.parseFloat(split[1]);
								float third = Float.parseFloat(split[2]);
								computegttemp = Math.max(first, Math.max(second, third));
								computelgtemp = Math.min(first, Math.min(second, third));
							}
								break;
							case 2:
								String firstStr = "" + touzhu.charAt(0);
								String secondStr = "" + touzhu.charAt(1);
								switch (Integer.valueOf(firstStr.trim())) {
								case 3:
									computegttemp = Float.parseFloat(split[0]);
									break;
								case 1:
									computegttemp = Float.parseFloat(split[1]);
									break;
								case 0:
									computegttemp = Float.parseFloat(split[2]);
								}
								computelgtemp = -1f;
								switch (Integer.valueOf(secondStr.trim())) {
								case 3:
									computelgtemp = Float.parseFloat(split[0]);
									break;
								case 1:
									computelgtemp = Float.parseFloat(split[1]);
									break;
								case 0:
									computelgtemp = Float.parseFloat(split[2]);
								}
								if (computegttemp < computelgtemp) {
									float temp = computegttemp;
									computegttemp = computelgtemp;
									computelgtemp = temp;
								}
								break;
							case 1:
								if (touzhu.equals("3")) {
									computegttemp = Float.parseFloat(split[0]);
								} else if (touzhu.equals("1")) {
									computegttemp = Float.parseFloat(split[1]);
								}else if (touzhu.equals("0")) {
									computegttemp = Float.parseFloat(split[2]);
								}
								computelgtemp = computegttemp;
							}

							maxMultisps.add(computegttemp);
							subSps.add(computelgtemp);
						} else if (playKey.equals("RQSPF")) {
							String[] split = footBall.getRqspf().split(",");
							float computelgtemp = 1f;
							float computegttemp = 1f;
							if (touzhu.contains("/")) {
								touzhu =touzhu.replaceAll("/", "");
							}
							switch (touzhu.length()) {
							case 3: {
								float first = Float.parseFloat(split[0]);
								float second = Float.parseFloat(split[1]);
								float third = Float.parseFloat(split[2]);
								computegttemp = Math.max(first, Math.max(second, third));
								computelgtemp = Math.min(first, Math.min(second, third));
							}
								break;
							case 2:
								String maxStr = "" + touzhu.charAt(0);
								String minStr = "" + touzhu.charAt(1);
								switch (Integer.valueOf(maxStr.trim())) {
								case 3:
									computegttemp = Float.parseFloat(split[0]);
									break;
								case 1:
									computegttemp = Float.parseFloat(split[1]);
									break;
								case 0:
									computegttemp = Float.parseFloat(split[2]);
								}
								computelgtemp = -1f;
								switch (Integer.valueOf(minStr.trim())) {
								case 3:
									computelgtemp = Float.parseFloat(split[0]);
									break;
								case 1:
									computelgtemp = Float.parseFloat(split[1]);
									break;
								case 0:
									computelgtemp = Float.parseFloat(split[2]);
								}
								if (computegttemp < computelgtemp) {
									float temp = computegttemp;
									computegttemp = computelgtemp;
									computelgtemp = temp;
								}
								break;
							case 1:
								if (touzhu.equals("3")) {
									computegttemp = Float.parseFloat(split[0]);
								} else if (touzhu.equals("0")) {
									computegttemp = Float.parseFloat(split[2]);
								}else if (touzhu.equals("1")) {
									computegttemp = Float.parseFloat(split[1]);
								}
								computelgtemp = computegttemp;
							}
							maxMultisps.add(computegttemp);
							subSps.add(computelgtemp);
						} else if (playKey.equals("CBF")) {
							float computelgtemp = 1f;
							float computegttemp = 1f;
							String[] all = sp.substring(sp.lastIndexOf("=")+1,sp.length()).split("\\/");
							String[] split = footBall.getCbf().split(",");
							List<String> scores = new ArrayList<String>();
							scores.addAll(Arrays.asList(WIN_ITEMS));
							scores.addAll(Arrays.asList(PING_ITEMS));
							scores.addAll(Arrays.asList(LOSE_ITEMS));
							for (int j=0;j<all.length;j++) {
								float index = Float.valueOf(split[scores.indexOf(all[j])]);
								if (j==0) {
									computelgtemp=index;
								}
								if (computegttemp<index) {
									computegttemp = index;
								}
								if (computelgtemp>index) {
									computelgtemp=index;
								}
							}
							maxMultisps.add(computegttemp);
							subSps.add(computelgtemp);
						} else if (playKey.equals("JQS")) {
							float computelgtemp = 1f;
							float computegttemp = 1f;
							String[] all = sp.substring(sp.indexOf("=")+1,sp.length()).split("\\/");
							String[] split = footBall.getJqs().split(",");
							for (int j=0;j<all.length;j++) {
								float index = Float.valueOf(split[Integer.valueOf(all[j])]);
								if (j==0) {
									computelgtemp=index;
								}
								if (computegttemp<index) {
									computegttemp = index;
								}
								if (computelgtemp>index) {
									computelgtemp=index;
								}
							}
							maxMultisps.add(computegttemp);
							subSps.add(computelgtemp);
						} else if (playKey.equals("BQC")) {
							float computelgtemp = 1f;
							float computegttemp = 1f;
							String[] all = sp.substring(sp.indexOf("=")+1,sp.length()).split("\\/");
							String[] split = footBall.getBqc().split(",");
							List<String> scores = new ArrayList<String>();
							scores.addAll(Arrays.asList(BQC_TOUZHU));
							for (int j=0;j<all.length;j++) {
								float index = Float.valueOf(split[scores.indexOf(all[j])]);
								if (j==0) {
									computelgtemp=index;
								}
								if (computegttemp<index) {
									computegttemp = index;
								}
								if (computelgtemp>index) {
									computelgtemp=index;
								}
							}
							maxMultisps.add(computegttemp);
							subSps.add(computelgtemp);
						}
						break;
					case 1:
						// DXF reads two getHtn odds. With one pick, "3" takes the first and "0"
						// the second. With two picks the larger odds goes into maxMultisps and the
						// smaller into subSps.
						if (playKey.equals("DXF")) {
							String[] split = footBall.getHtn().split(",");
							float computelgtemp = 1f;
							float computegttemp = 1f;
							switch (touzhu.length()) {
							case 1:
								if (touzhu.equals("3")) {
									computegttemp = Float.parseFloat(split[0]);
								} else if (touzhu.equals("0")) {
									computegttemp = Float.parseFloat(split[1]);
								}
								computelgtemp = computegttemp;
								break;
							default: {
								float d = Float.parseFloat(split[0]);
								float x = Float.parseFloat(split[1]);
								if (d < x) {
									computegttemp = d;
									computelgtemp = x;
								} else {
									computegttemp = x;
									computelgtemp = d;
								}
							}
							}
							maxMultisps.add(computelgtemp);
							subSps.add(computegttemp);
						}
						// SF and RFSF follow the DXF pattern on getSpf and getRqspf, with "3"
						// reading the second value and "0" the first.
						if (playKey.equals("SF")) {
							String[] split = footBall.getSpf().split(",");
							float computelgtemp = 1f;
							float computegttemp = 1f;
							switch (touzhu.length()) {
							case 1:
								if (touzhu.equals("3")) {
									computegttemp = Float.parseFloat(split[1]);
								} else if (touzhu.equals("0")) {
									computegttemp = Float.parseFloat(split[0]);
								}
								computelgtemp = computegttemp;
								break;
							default: {
								float d = Float.parseFloat(split[0]);
								float x = Float.parseFloat(split[1]);
								if (d < x) {
									computegttemp = d;
									computelgtemp = x;
								} else {
									computegttemp = x;
									computelgtemp = d;
								}
							}
							}
							maxMultisps.add(computelgtemp);
							subSps.add(computegttemp);
						} else if (playKey.equals("RFSF")) {
							String[] split = footBall.getRqspf().split(",");
							float computelgtemp = 1f;
							float computegttemp = 1f;
							switch (touzhu.length()) {
							case 1:
								if (touzhu.equals("3")) {
									computegttemp = Float.parseFloat(split[1]);
								}else if (touzhu.equals("0")) {
									computegttemp = Float.parseFloat(split[0]);
								}
								computelgtemp = computegttemp;
								break;
							default: {
								float d = Float.parseFloat(split[0]);
								float x = Float.parseFloat(split[1]);
								if (d < x) {
									computegttemp = d;
									computelgtemp = x;
								} else {
									computegttemp = x;
									computelgtemp = d;
								}
							}
							}
							maxMultisps.add(computelgtemp);
							subSps.add(computegttemp);
						}else if (playKey.equals("SFC")) {
							float computelgtemp = Float.MAX_VALUE;
							float computegttemp = Float.MIN_VALUE;
							float odds;
							String[] all = touzhu.split("/");
							String[] split = footBall.getGm().split(",");
							// Only a list of exactly 12 odds is read. Otherwise the starting
							// values Float.MIN_VALUE and Float.MAX_VALUE are added unchanged.
							if (all != null && split != null && 12 == split.length) {
								for (int j = 0; j < all.length; j++) {
									switch (Integer.valueOf("" + all[j].charAt(0))) {
									case 1:
										odds = Float.valueOf(split[Integer
												.valueOf("" + all[j].charAt(1)) - 1]);
										if(odds>computegttemp){
											computegttemp=odds;
										}
										if(odds<computelgtemp){
											computelgtemp=odds;
										}
										break;
									case 0:
										odds = Float.valueOf(split[Integer
												.valueOf("" + all[j].charAt(1)) - 1 + 6]);
										if(odds>computegttemp){
											computegttemp=odds;
										}
										if(odds<computelgtemp){
											computelgtemp=odds;
										}
									}
								}
							}
							maxMultisps.add(computegttemp);
							subSps.add(computelgtemp);
						}

						break;
					}
				}
				// The way number selects combination sizes, matching calHtReward. A single way N串1
				// uses size N for both bounds. A multi way sums the sizes it contains for the
				// maximum and takes its smallest size for the minimum.
				int parseInt = Integer.parseInt(gar);
				switch(parseInt){
				case 11:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 1);
					minMul=Utility.minCombinationProduct(subSps, 1);
					break;
				case 21:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 2);
					minMul=Utility.minCombinationProduct(subSps, 2);
					break;
				case 31:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 3);
					minMul=Utility.minCombinationProduct(subSps, 3);
					break;
				case 33:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 2);
					minMul=Utility.minCombinationProduct(subSps, 2);
					break;
				// 34 stands for 3串4: sizes 2 and 3 are summed for the maximum, and the minimum
				// uses size 2.
				case 34: {
					double sum2=Utility.sumCombinationProducts(maxMultisps, 2);
					minMul=Utility.minCombinationProduct(subSps, 2);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 3)+sum2;
				}
					break;
				case 41:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 4);
					minMul=Utility.minCombinationProduct(subSps, 4);
					break;
				case 44:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 3);
					minMul=Utility.minCombinationProduct(subSps, 3);
					break;
				case 45: {
					double sum3=Utility.sumCombinationProducts(maxMultisps, 3);
					minMul=Utility.minCombinationProduct(subSps, 3);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 4)+sum3;
				}
					break;
				case 46:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 2);
					minMul=Utility.minCombinationProduct(subSps, 2);
					break;
				case 51:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 5);
					minMul=Utility.minCombinationProduct(subSps, 5);
					break;
				case 55:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 4);
					minMul=Utility.minCombinationProduct(subSps, 4);
					break;
				case 56: {
					double sum4=Utility.sumCombinationProducts(maxMultisps, 4);
					minMul=Utility.minCombinationProduct(subSps, 4);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 5)+sum4;
				}
					break;
				case 61:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 6);
					minMul=Utility.minCombinationProduct(subSps, 6);
					break;
				case 66:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 5);
					minMul=Utility.minCombinationProduct(subSps, 5);
					break;
				case 67: {
					double sum5=Utility.sumCombinationProducts(maxMultisps, 5);
					minMul=Utility.minCombinationProduct(subSps, 5);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 6)+sum5;
				}
					break;
				case 71:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 7);
					minMul=Utility.minCombinationProduct(subSps, 7);
					break;
				case 77:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 6);
					minMul=Utility.minCombinationProduct(subSps, 6);
					break;
				case 78: {
					double sum6=Utility.sumCombinationProducts(maxMultisps, 6);
					minMul=Utility.minCombinationProduct(subSps, 6);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 7)+sum6;
				}
					break;
				case 81:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 8);
					minMul=Utility.minCombinationProduct(subSps, 8);
					break;
				case 88:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 7);
					minMul=Utility.minCombinationProduct(subSps, 7);
					break;
				case 89: {
					double sum7=Utility.sumCombinationProducts(maxMultisps, 7);
					minMul=Utility.minCombinationProduct(subSps, 7);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 8)+sum7;
				}
					break;
				case 411: {
					double sum2=Utility.sumCombinationProducts(maxMultisps, 2);
					minMul=Utility.minCombinationProduct(subSps, 2);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 3)+sum2+Utility.sumCombinationProducts(maxMultisps, 4);
				}
					break;
				case 510:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 2);
					minMul=Utility.minCombinationProduct(subSps, 2);
					break;
				case 516: {
					double sum3=Utility.sumCombinationProducts(maxMultisps, 3);
					minMul=Utility.minCombinationProduct(subSps, 3);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 4)+sum3+Utility.sumCombinationProducts(maxMultisps, 5);
				}
					break;
				case 520: {
					double sum2=Utility.sumCombinationProducts(maxMultisps, 2);
					minMul=Utility.minCombinationProduct(subSps, 2);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 3)+sum2;
				}
					break;
				case 526: {
					double sum2=Utility.sumCombinationProducts(maxMultisps, 2);
					minMul=Utility.minCombinationProduct(subSps, 2);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 3)+sum2+Utility.sumCombinationProducts(maxMultisps, 4)
							+Utility.sumCombinationProducts(maxMultisps, 5);
				}
					break;
				case 620:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 3);
					minMul=Utility.minCombinationProduct(subSps, 3);
					break;
				case 622: {
					double sum4=Utility.sumCombinationProducts(maxMultisps, 4);
					minMul=Utility.minCombinationProduct(subSps, 4);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 5)+sum4+Utility.sumCombinationProducts(maxMultisps, 6);
				}
					break;
				case 635: {
					double sum2=Utility.sumCombinationProducts(maxMultisps, 2);
					minMul=Utility.minCombinationProduct(subSps, 2);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 3)+sum2;
				}
					break;
				case 642: {
					double sum3=Utility.sumCombinationProducts(maxMultisps, 3);
					minMul=Utility.minCombinationProduct(subSps, 3);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 4)+sum3+Utility.sumCombinationProducts(maxMultisps, 5)
							+Utility.sumCombinationProducts(maxMultisps, 6);
				}
					break;
				case 650: {
					double sum2=Utility.sumCombinationProducts(maxMultisps, 2);
					minMul=Utility.minCombinationProduct(subSps, 2);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 3)+sum2+Utility.sumCombinationProducts(maxMultisps, 4);
				}
					break;
				case 657: {
					double inner1=Utility.sumCombinationProducts(maxMultisps, 3);
					double inner2=Utility.sumCombinationProducts(maxMultisps, 4);
					double inner3=Utility.sumCombinationProducts(maxMultisps, 5);
					double inner4=Utility.sumCombinationProducts(maxMultisps, 6);
					double inner5=Utility.sumCombinationProducts(maxMultisps, 2);
					minMul=Utility.minCombinationProduct(subSps, 2);
					maxMul=inner5+inner1+inner2+inner3+inner4;
				}
					break;
				case 721:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 5);
					minMul=Utility.minCombinationProduct(subSps, 5);
					break;
				case 735:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 4);
					minMul=Utility.minCombinationProduct(subSps, 4);
					break;
				case 828:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 6);
					minMul=Utility.minCombinationProduct(subSps, 6);
					break;
				case 856:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 5);
					minMul=Utility.minCombinationProduct(subSps, 5);
					break;
				case 870:
					maxMul=Utility.sumCombinationProducts(maxMultisps, 4);
					minMul=Utility.minCombinationProduct(subSps, 4);
					break;
				case 7120: {
					double inner1=Utility.sumCombinationProducts(maxMultisps, 3);
					double inner2=Utility.sumCombinationProducts(maxMultisps, 4);
					double inner3=Utility.sumCombinationProducts(maxMultisps, 5);
					double inner4=Utility.sumCombinationProducts(maxMultisps, 6);
					double inner5=Utility.sumCombinationProducts(maxMultisps, 2);
					minMul=Utility.minCombinationProduct(subSps, 2);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 7)+(inner1+inner5+inner2+inner3+inner4);
				}
					break;
				case 8247: {
					double sum2=Utility.sumCombinationProducts(maxMultisps, 2);
					minMul=Utility.minCombinationProduct(subSps, 2);
					maxMul=Utility.sumCombinationProducts(maxMultisps, 3)+sum2+Utility.sumCombinationProducts(maxMultisps, 4)
							+Utility.sumCombinationProducts(maxMultisps, 5)+Utility.sumCombinationProducts(maxMultisps, 6)
							+Utility.sumCombinationProducts(maxMultisps, 7)+Utility.sumCombinationProducts(maxMultisps, 8);
				}
					break;
				// A way number without a case adds nothing and leaves the minimum open.
				default:
					minMul=Double.MAX_VALUE;
					maxMul=0;
					break;
				}
				// The maximum sums over all entries, while the minimum keeps the lowest entry.
				maxMoney+=maxMul;
				minMoney=minMul<minMoney?minMul:minMoney;
			}
		}
		
		// "#.00" gives two decimals, for example "27.00".
		DecimalFormat df = new DecimalFormat("#.00");
		Message message=Message.obtain();
		message.what=0;
		String maxRange=df.format(maxMoney * 2 * mBeishu);
		mMaxRange = maxRange;
		// Without any minimum, only the formatted maximum is sent.
		if(minMoney!=Float.MAX_VALUE){
			message.obj=df.format(2 * minMoney * mBeishu)+"~"+maxRange;
		}else{
			message.obj=""+maxRange;
		}
		mHandler.sendMessage(message);
		}catch(Exception e){
			// Any failure shows "--" as the estimate. mHandler stores that text in mTempMinMoney
			// too.
			Message message=Message.obtain();
			message.what=0;
			message.obj="--";
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * Returns true only when every element is true. An empty array gives true.
	 */
	private boolean isBooleanArrayContainFalse(boolean[] booleanArray){
		boolean hasFalse=false;
		for(int i=0;i<booleanArray.length;i++){
			if(!booleanArray[i]){
				hasFalse=true;
				break;
			}
		}
		return !hasFalse;
	}
	
	/**
	 * Next screen after the status reply: Hemai leads to gotoHemai and TouZhu to gotoTouzhu.
	 */
	private enum StatusCheckType{
		Hemai,
		TouZhu
	}
	
}
