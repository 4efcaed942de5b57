/*
 * Shows the detail screen for one match: a collapsing header with team names, logos, score and
 * status sits above four swipeable tab fragments. onCreate builds the views and fragments first.
 * It then reads the intent extras, gives the item id to every fragment, requests the match detail
 * once and starts a periodic score poll, which onPause cancels and onResume restarts. Background
 * requests report through the shared mHandler, and its message codes drive every header update.
 * The live button fetches a source list into a bottom popup, where a choice opens VideoActivity;
 * the follow button sends a follow or unfollow request.
 */
package com.lormevio.lottery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.adapters.PlayByPlayAdapter;
import com.lormevio.adapters.ZhiboyuanAdapter;
import com.lormevio.data.MatchDetail;
import com.lormevio.data.ZhiboSource;
import com.lormevio.data.MatchStatus2;
import com.lormevio.net.MatchListRequest;
import com.lormevio.net.BasketMiniScoreTask;
import com.lormevio.net.ApiRequest;
import com.lormevio.net.FocusMatchRequest;
import com.lormevio.net.ExecutorManager;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.ui.InnerListView;
import com.lormevio.ui.PopupWindow;
import com.lormevio.utils.AppConfig;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PlayByPlayBBActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
		View.OnClickListener, ZhiboyuanAdapter.ZhiboCallBack {

	/**
	 * Extra keys read by processExtraData. getStartIntent writes the same values as string
	 * literals, so any change here must be matched there, including the sort key, whose value
	 * differs from its constant name.
	 */
	static final String PARAM_ITEM_ID = "PARAM_ITEM_ID";
	static final String PARAM_QIHAO_ID = "PARAM_QIHAO_ID";
	static final String PARAM_MID = "PARAM_MID";
	static final String PARAM__SORT = "PARAM__SORT_ID";

	static final boolean DEBUG = false;
	public static final String TAG = "PlayByPlayBBActivity";

	private String mItemId;
	private String mQiHaoId;
	private String mMid;
	private String mSort;

	private AppConfig mConfig;
	private LormevioSwitchTitle mSwitchTitle;
	private PbpBBAnalyseFragment mAnalyseFragment;
	private PbpBBOddsFragment mOddsFragment;
	private PbpBBPkFragment mPkFragment;
	private PbpBBCountFragment mCountFragment;
	private TextView mHostName, mGuestName, mMatchTime, mMatchData, mTtime,
			mTNameg, mTNameh, mKezi, mTbifen, mZhuzi, mWanChang;

	private ImageView mGusetView, mHosetView, mZhiboView, mGuanzhuIV,
			mAnimationView, mOngoingindicatorHeader;
	private RelativeLayout mRname, mGuanzhu, mBifen;
	private CoordinatorLayout mCoordLayout;

	private InnerListView mListZhibo;
	private MatchListRequest mGetNowStateRunnable;
	private ZhiboListTask mZbyRunnable;
	private FocusMatchRequest mFocusDataThrad;
	private PopupWindow mPopupMenu;
	/**
	 * Handle to the periodic mini-score task, kept so cancelUpdateMiniScore can stop polling when
	 * the activity pauses.
	 */
	private ScheduledFuture mUpdateBasketMiniTask;
	private LinearLayout mScrollHeader;
	private ZhiboyuanAdapter mZhiboyuanAdapter;
	/**
	 * Each flag records which side of its scroll threshold was last animated, so onOffsetChanged
	 * starts a fade only when a threshold is crossed and not on every offset event.
	 */
	private boolean mIsAvatarShown;
	private boolean mIstitleShow;
	private AppBarLayout mAppBar;

	/**
	 * Collapsible range of the app bar in pixels; onOffsetChanged reads it again on every call, so
	 * the value read in initView is only a starting value.
	 */
	private int mMaxScrollSize;
	/**
	 * A fraction, unlike PERCENTAGE_TO_ANIMATE_AVATAR: onOffsetChanged multiplies it by 100 to
	 * compare with an integer percentage, giving 80 to show the score bar and 60 to hide it again.
	 */
	private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.8f;

	private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
	/**
	 * Already a percentage: the scroll header and follow area fade out at 40 percent collapse and
	 * return below it.
	 */
	private static final float PERCENTAGE_TO_ANIMATE_AVATAR = 40;

	/**
	 * Logos are cached on disk, decoded as RGB_565 at two bytes per pixel, and subsampled by an
	 * integer factor to fit their views.
	 */
	DisplayImageOptions mDisplayOptions;
	ImageLoader mImageLoader = ImageLoader.getInstance();

	private final String CODE_WEIKAISAI = "0";
	private final String CODE_WANSAI1 = "100";
	private final String CODE_WANSAI2 = "110";
	private final String CODE_DIYIJIE = "13";
	private final String CODE_DIERJIE = "14";
	private final String CODE_DISANJIE = "15";
	private final String CODE_DISIJIE = "16";
	private final String CODE_DIERJIE_KAISHI = "31";
	private final String CODE_ZHONGCHANG = "32";
	private final String CODE_DISIJIE_KAISHI = "33";
	private final String CODE_JIASHI1 = "34";
	private final String CODE_JIASHI2 = "35";
	private final String CODE_JIASHI3 = "40";
	private final String CODE_YANQI = "60";
	private final String CODE_QISAI = "90";

	/**
	 * Builds the launch intent with literal keys that equal the PARAM_ constants. itemId feeds the
	 * fragments, the detail request and status matching, while mid is used only by the follow
	 * request.
	 */
	public static Intent getStartIntent(Context context, String itemId,
			String qiHaoId, String sort, String mid) {
		Intent intent = new Intent(context, PlayByPlayBBActivity.class);
		intent.putExtra("PARAM_ITEM_ID", itemId);
		intent.putExtra("PARAM_QIHAO_ID", qiHaoId);
		intent.putExtra("PARAM__SORT_ID", sort);
		intent.putExtra("PARAM_MID", mid);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_by_play_bb_activity);
		mConfig = AppConfig.getInstance(this);
		mDisplayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		initView();
		processExtraData(getIntent());

	}

	/**
	 * Copies the four extras into fields, passes the item id to each tab fragment, then starts the
	 * one-off detail request and the periodic score poll. onResume runs after onCreate and cancels
	 * the poll scheduled here before scheduling its own, so only one poll is active. A null intent
	 * leaves everything unloaded.
	 */
	private void processExtraData(Intent intent) {
		if (intent != null) {
			mItemId = intent.getStringExtra(PARAM_ITEM_ID);
			mQiHaoId = intent.getStringExtra(PARAM_QIHAO_ID);
			mMid = intent.getStringExtra(PARAM_MID);
			mSort = intent.getStringExtra(PARAM__SORT);
			mAnalyseFragment.setItemId(mItemId);
			mOddsFragment.setItemId(mItemId);
			mPkFragment.setItemId(mItemId);
			mCountFragment.setItemId(mItemId);
			loadData();
			scheduleUpdateMiniBasket();

		}

	}

	/**
	 * Parses with the full pattern and formats with the short one, so the year and seconds are
	 * dropped and only month-day and hour:minute remain. Any exception during parsing returns the
	 * input unchanged.
	 */
	private String convertTime(String strTime) {

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
				Locale.getDefault());
		String ztime;

		try {
			ztime = sdf.format(sdf1.parse(strTime));
		} catch (Exception e) {
			return strTime;
		}
		return ztime;
	}

	/**
	 * Looks up the header views, wires the tab pager and registers this activity as click listener
	 * and app bar offset listener.
	 */
	private void initView() {
		mSwitchTitle = (LormevioSwitchTitle) findViewById(R.id.switch_title);
		ViewPager viewPage = (ViewPager) findViewById(R.id.viewpager);
		// With four pages, a limit of three keeps every fragment alive while swiping, so none is
		// recreated or loses its state.
		viewPage.setOffscreenPageLimit(3);
		String array[] = getResources().getStringArray(R.array.PBPBBTitles);
		List<String> mTitles = Arrays.asList(array);
		mSwitchTitle.setParams(viewPage, mTitles, null);
		mAnalyseFragment = new PbpBBAnalyseFragment();
		mOddsFragment = new PbpBBOddsFragment();
		mPkFragment = new PbpBBPkFragment();
		mCountFragment = new PbpBBCountFragment();
		// Adapter order fixes the tab positions used below: 0 mCountFragment, 1 mAnalyseFragment,
		// 2 mPkFragment, 3 mOddsFragment.
		PlayByPlayAdapter adapter = new PlayByPlayAdapter(
				getSupportFragmentManager(), Arrays.asList(
						(Fragment) mCountFragment, (Fragment) mAnalyseFragment,
						(Fragment) mPkFragment, (Fragment) mOddsFragment));
		viewPage.setAdapter(adapter);
		findViewById(R.id.pbp_back).setOnClickListener(this);
		mHostName = (TextView) findViewById(R.id.host_name);
		mGuestName = (TextView) findViewById(R.id.guest_name);
		mMatchTime = (TextView) findViewById(R.id.match_time);
		mGusetView = (ImageView) findViewById(R.id.image_guest);
		mHosetView = (ImageView) findViewById(R.id.image_host);
		mZhiboView = (ImageView) findViewById(R.id.zhibo);
		mZhiboView.setOnClickListener(this);

		mTNameg = (TextView) findViewById(R.id.gname);
		mTNameh = (TextView) findViewById(R.id.hname);
		mTtime = (TextView) findViewById(R.id.time);

		mAppBar = (AppBarLayout) findViewById(R.id.appbar);
		mAppBar.addOnOffsetChangedListener(this);
		mMaxScrollSize = mAppBar.getTotalScrollRange();

		mZhuzi = (TextView) findViewById(R.id.tv_zhudui);
		mKezi = (TextView) findViewById(R.id.tv_kedui);
		mTbifen = (TextView) findViewById(R.id.bifen);

		mRname = (RelativeLayout) findViewById(R.id.layout_name);
		mGuanzhuIV = (ImageView) findViewById(R.id.guanzhu);
		mGuanzhuIV.setOnClickListener(this);
		mGuanzhu = (RelativeLayout) findViewById(R.id.layout_guanzhu);
		mBifen = (RelativeLayout) findViewById(R.id.layout_bifen);
		mMatchData = (TextView) findViewById(R.id.match_data);
		mWanChang = (TextView) findViewById(R.id.wanchang);
		mAnimationView = (ImageView) findViewById(R.id.ongoingindicator);
		mCoordLayout = (CoordinatorLayout) findViewById(R.id.coordlayout);
		mIsAvatarShown = true;
		mIstitleShow = false;
		mScrollHeader = (LinearLayout) findViewById(R.id.layout_scroll_header);
		mOngoingindicatorHeader = (ImageView) findViewById(R.id.ongoingindicator_header);
		viewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

			@Override
			public void onPageSelected(int position) {
				// On every page change, tells the odds fragment whether it is now the selected
				// page, position 3.
				mOddsFragment.onFocusChange(position == 3);
				// Each page change also logs one analytics event for the page it lands on.
				switch (position) {
					case 0:
						MobclickAgent.onEvent(PlayByPlayBBActivity.this,"shikuang_fangwenliang");
						break;
					case 1:
						MobclickAgent.onEvent(PlayByPlayBBActivity.this,"fenxiye_fangwenliang");
						break;
					case 2:
						MobclickAgent.onEvent(PlayByPlayBBActivity.this,"shiliPK_fangwenliang");
						break;
					case 3:
						MobclickAgent.onEvent(PlayByPlayBBActivity.this,"peilv_fangwenliang");
						break;
					default:
						break;
				}
			}
		});
		// Starts at index 1, the analyse page; message 176 moves it to 0 for any match status
		// other than "0".
		mSwitchTitle.refreshPos(1);
	}

	/**
	 * The first call builds the popup and its adapter and shows it at the bottom of the
	 * coordinator layout; later calls toggle it between shown and dismissed. Message 3 calls this
	 * before updataData because the adapter exists only after the first build.
	 */
	private void showLivePopupWindow() {

		if (mPopupMenu == null) {
			View popupView = LayoutInflater.from(this).inflate(
					R.layout.zhibodetial, null);
			// Tapping anywhere on the popup content, not only the cancel label, dismisses it.
			popupView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupMenu.isShowing()) {
						mPopupMenu.dismiss();
					}

				}
			});
			TextView cancelView = (TextView) popupView
					.findViewById(R.id.zhibo_cancel);
			mPopupMenu = new PopupWindow(popupView,
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);// 创建PopupWindow实例

			mPopupMenu.setContentView(popupView);
			mPopupMenu.setFocusable(true);
			mPopupMenu.setOutsideTouchable(true);
			mPopupMenu.setAnimationStyle(R.style.mypopwindow_anim_style);

			mListZhibo = (InnerListView) popupView
					.findViewById(R.id.listview_zhibo);
			// This activity implements ZhiboCallBack and is passed in here, so the chosen source
			// is handled by ZhiboDataback.
			mZhiboyuanAdapter = new ZhiboyuanAdapter(getLayoutInflater(), this,
					this);
			mListZhibo.setAdapter(mZhiboyuanAdapter);
			mPopupMenu.showAtLocation(mCoordLayout, Gravity.BOTTOM, 0, 0);
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (mPopupMenu != null && mPopupMenu.isShowing()) {
						mPopupMenu.dismiss();
					}
				}
			});

		} else {
			if (mPopupMenu.isShowing()) {
				mPopupMenu.dismiss();
			} else {
				mPopupMenu.showAtLocation(mCoordLayout, Gravity.BOTTOM, 0, 0);

			}
		}
	}

	/**
	 * Starts the match detail request unless one is still running, so repeated calls never
	 * overlap. If the previous request reports shouldRetry, it gets onCancelled before its
	 * reference is replaced. Results arrive on mHandler.
	 */
	private void loadData() {
		if (mGetNowStateRunnable == null || !mGetNowStateRunnable.isRunning()) {
			if (mGetNowStateRunnable != null
					&& mGetNowStateRunnable.shouldRetry()) {
				mGetNowStateRunnable.onCancelled();
			}

			// id carries the item id and qc the value from PARAM_QIHAO_ID; doFocusMatch sends the
			// same qc.
			HashMap<String, String> params = new HashMap<String, String>(2);
			params.put("id", mItemId);
			params.put("qc", mQiHaoId);
			String basketScoreUrl = mConfig.getBasketScoreUrl();
			mGetNowStateRunnable = new MatchListRequest(this, mHandler,
					basketScoreUrl, params);
			mGetNowStateRunnable.enqueue();
		}
	}

	/**
	 * Creates a new score task on each call and schedules it with zero initial delay and a period
	 * of 5, in the units ExecutorManager uses. Results post to mHandler. The returned future
	 * replaces the stored one, so callers cancel the old task first, as onResume does.
	 */
	private void scheduleUpdateMiniBasket() {
		String url = mConfig.getLqChangeUrl();
		BasketMiniScoreTask updateMiniScoreTask = new BasketMiniScoreTask(
				this, mHandler, url);
		mUpdateBasketMiniTask = ExecutorManager.getInstance().schedulePeriodic(
				updateMiniScoreTask, 0L, 5L);
	}

	/**
	 * cancel(true) also interrupts a run in progress. The future is kept, and cancelling it again
	 * in onResume has no further effect.
	 */
	private void cancelUpdateMiniScore() {
		if (mUpdateBasketMiniTask != null) {
			mUpdateBasketMiniTask.cancel(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pbp_back:
			MobclickAgent.onEvent(this.getApplicationContext(),"dingbuneinong_fanhuidianji");
			finish();
			break;

		case R.id.guanzhu:
			MobclickAgent.onEvent(this.getApplicationContext(),"dingbuneinong_shoucangdianji");
			// Flips the follow state first, so both the icon and the request show the new state
			// before any server reply.
			isGuanzhu = !isGuanzhu;
			if (isGuanzhu) {
				mGuanzhuIV.setImageResource(R.drawable.score_guangzhu_hou);
				doFocusMatch(isGuanzhu);
			} else {
				mGuanzhuIV.setImageResource(R.drawable.guanzhu);
				doFocusMatch(isGuanzhu);

			}

			break;
		case R.id.zhibo:
				MobclickAgent.onEvent(this.getApplicationContext(),"dingbuneinong_zhibodianji");
				String url = mConfig.getLqMobileDoUrl();
				// A press while the previous source request is still running is ignored, so at
				// most one source request runs at a time.
				if (mZbyRunnable != null && mZbyRunnable.isRunning())
					return;
				if (mZbyRunnable != null) {
					if (mZbyRunnable.shouldRetry())
						mZbyRunnable.onCancelled();
				}

				mZbyRunnable = null;
				mZbyRunnable = new ZhiboListTask(this, mHandler, url, mItemId);

				// Without a connection, the task is created but never submitted and no loading
				// progress shows. When it is submitted, the progress stays until mHandler's next
				// message hides it.
				if (isNetConneted()) {
					showLoadingProgress();
					ExecutorManager.getInstance().submit(mZbyRunnable);
				}

			break;

		}

	}

	/**
	 * Current follow state as shown by the icon; message 176 sets it from the detail's focus flag,
	 * and each follow tap toggles it.
	 */
	private boolean isGuanzhu = false;

	/**
	 * Sends follow (ftype 1) or unfollow (ftype 0) for the match identified by mMid, not mItemId,
	 * with gameid fixed at 1 and an empty gtype. The previous request reference is replaced
	 * without waiting for it, after onCancelled if it reports shouldRetry.
	 */
	private void doFocusMatch(boolean bFocus) {

		String url = mConfig.getMatchFollowUrl();
		HashMap<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("id", mMid);
		queryParams.put("qc", mQiHaoId);
		queryParams.put("sort", mSort);
		queryParams.put("gtype", "");
		queryParams.put("gameid", "1");
		if (bFocus) {
			queryParams.put("ftype", "1");
		} else {
			queryParams.put("ftype", "0");
		}
		if (mFocusDataThrad != null) {
			if (mFocusDataThrad.shouldRetry())
				mFocusDataThrad.onCancelled();
		}
		mFocusDataThrad = null;
		mFocusDataThrad = new FocusMatchRequest(this, mHandler,
				url, queryParams);

		ExecutorManager.getInstance().submit(mFocusDataThrad);
	}

	/**
	 * Created on the activity's main thread, so messages from background requests are handled on
	 * the UI thread, where the views can be changed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message, success or failure, first hides the loading progress shown by the
			// live button.
			hideLoadingProgress();
			switch (msg.what) {
			// Codes 1 and 3 come from ZhiboListTask: 1 when the server's result code is not "0", 3
			// with the parsed source list, which may be empty.
			case 1:
				showToast(getString(R.string.error_live_source));
				break;

			case 2:
				showToast(getString(R.string.error_loaddatafailed));
				break;

			case 3:

				List<ZhiboSource> list = (List<ZhiboSource>) msg.obj;
				if (list != null) {
					showLivePopupWindow();
					mZhiboyuanAdapter.updataData(list);

				}

				break;

			case 176: {
				// Message 176 fills the header from a match detail.
				MatchDetail mMatchdetail = (MatchDetail) msg.obj;
				if (mMatchdetail != null) {
					// Names longer than five characters are cut to their first five, so a
					// seven-character name loses its last two; the header and the collapsed bar
					// get the same text.
					if (mMatchdetail.getHostName().length() > 5) {
						mHostName.setText(mMatchdetail.getHostName().substring(
								0, 5));
						mTNameh.setText(mMatchdetail.getHostName().substring(
								0, 5));
					} else {
						mHostName.setText(mMatchdetail.getHostName());
						mTNameh.setText(mMatchdetail.getHostName());
					}

					if (mMatchdetail.getGuestName().length() > 5) {
						mGuestName.setText(mMatchdetail.getGuestName()
								.substring(0, 5));
						mTNameg.setText(mMatchdetail.getGuestName().substring(
								0, 5));
					} else {
						mGuestName.setText(mMatchdetail.getGuestName());
						mTNameg.setText(mMatchdetail.getGuestName());
					}
					// Status "0" shows the start time and selects tab 1; any other status hides
					// both time views and selects tab 0.
					if ("0".equals(mMatchdetail.getStatus())) {// 未开赛
						mMatchTime.setText(convertTime(mMatchdetail
								.getStartTime()));
						mTtime.setText(convertTime(mMatchdetail.getStartTime()));
						mSwitchTitle.refreshPos(1);
					} else {
						mMatchTime.setVisibility(View.INVISIBLE);
						mTtime.setVisibility(View.INVISIBLE);
						mSwitchTitle.refreshPos(0);
					}

					// Statuses 100 and 110 hide the follow button and show the score guest first,
					// so guest 98 and host 102 reads "98 - 102".
					if ("100".equals(mMatchdetail.getStatus())
							|| "110".equals(mMatchdetail.getStatus())) {

						mGuanzhuIV.setVisibility(View.GONE);
						mWanChang.setText("完场");
						mMatchData.setText(mMatchdetail.getGuestScore() + " - "
								+ mMatchdetail.getHostScore());
						mTbifen.setText(mMatchdetail.getGuestScore() + " - "
								+ mMatchdetail.getHostScore());

					} else {
						// Status 60 leaves the follow button as it was and shows the score only
						// when both sides have one; otherwise the collapsed score bar shows the
						// status label instead. Status 90 does the same and also hides the follow
						// button.
						if ("60".equals(mMatchdetail.getStatus())) {
							mWanChang.setText("延期");
							if (!TextUtils.isEmpty(mMatchdetail.getGuestScore())
									&& !TextUtils.isEmpty(mMatchdetail
											.getHostScore())) {
								mMatchData.setText(mMatchdetail
										.getGuestScore()
										+ " - "
										+ mMatchdetail.getHostScore());
								mTbifen.setText(mMatchdetail.getGuestScore()
										+ " - " + mMatchdetail.getHostScore());
							} else {
								mTbifen.setText("延期");
							}

						} else if ("90".equals(mMatchdetail.getStatus())) {
							mGuanzhuIV.setVisibility(View.GONE);
							mWanChang.setText("弃赛");
							if (!TextUtils.isEmpty(mMatchdetail.getGuestScore())
									&& !TextUtils.isEmpty(mMatchdetail
											.getHostScore())) {
								mMatchData.setText(mMatchdetail
										.getGuestScore()
										+ " - "
										+ mMatchdetail.getHostScore());
								mTbifen.setText(mMatchdetail.getGuestScore()
										+ " - " + mMatchdetail.getHostScore());
							} else {
								mTbifen.setText("弃赛");
							}

						} else {
							// Any other status shows the follow button only when credentials are
							// stored. A focus flag of "true" or "false" sets the icon and
							// isGuanzhu, and any other value leaves both unchanged.
							if (mConfig.hasAtlCredentials()) { // 已登录
								mGuanzhuIV.setVisibility(View.VISIBLE);

								if ("true".equals(mMatchdetail.getFocusFlag())) {
									mGuanzhuIV
											.setImageResource(R.drawable.score_guangzhu_hou);
									isGuanzhu = true;
								} else if ("false".equals(mMatchdetail
										.getFocusFlag())) {
									mGuanzhuIV
											.setImageResource(R.drawable.guanzhu);
									isGuanzhu = false;
								}

							} else {
								mGuanzhuIV.setVisibility(View.GONE);
							}
						}
					}
					mImageLoader.displayImage(mMatchdetail.getGuestLogo(), mGusetView,
							mDisplayOptions);
					mImageLoader.displayImage(mMatchdetail.getHostLogo(), mHosetView,
							mDisplayOptions);

					// The live button appears only for a count above zero; the literal string
					// "null" is checked before parseInt, and an empty value or zero hides it.
					if (!TextUtils.isEmpty(mMatchdetail.getZhiboCount())
							&& !"null".equals(mMatchdetail.getZhiboCount())
							&& Integer.parseInt(mMatchdetail.getZhiboCount()) > 0) {
						mZhiboView.setVisibility(View.VISIBLE);
					} else {
						mZhiboView.setVisibility(View.GONE);
					}

				}
			}

				break;
			// Only the entry whose match id equals mItemId is applied, so mItemId must be non-null
			// here. Scores are shown guest - host, as message 176 shows them.
			case 148: {

				// Message 148 carries a batch of match statuses. Every entry with this match id is
				// applied, and later entries overwrite earlier ones.
				ArrayList<MatchStatus2> mMatchstatus = (ArrayList<MatchStatus2>) msg.obj;

				boolean exist = false;
				if (mMatchstatus != null && mMatchstatus.size() > 0) {

					for (int i = 0; i < mMatchstatus.size(); i++) {
						MatchStatus2 item = mMatchstatus.get(i);
						if (mItemId.equals(item.getMatchId())) {
							// Scores update only when both sides are non-empty, so a partial entry
							// keeps the previous score on screen.
							if (!TextUtils.isEmpty(item.getHostScore())
									&& !TextUtils
											.isEmpty((item.getGuestScore()))) {
								mMatchData.setText(item.getGuestScore() + " - "
										+ item.getHostScore());
								mTbifen.setText(item.getGuestScore() + " - "
										+ item.getHostScore());
							}
							// Quarter codes 13 to 16 and overtime codes 34, 35 and 40 run the live
							// indicator; the break codes 31, 32 and 33, and every other code, hide
							// it.
							if ("13".equals(item.getStatusCode())
									|| "14".equals(item.getStatusCode())
									|| "15".equals(item.getStatusCode())
									|| "16".equals(item.getStatusCode())
									|| "34".equals(item.getStatusCode())
									|| "35".equals(item.getStatusCode())
									|| "40".equals(item.getStatusCode())) {
								showMoveingState(mAnimationView);
								showMoveingState(mOngoingindicatorHeader);
							} else {
								mAnimationView.setVisibility(View.GONE);
								mOngoingindicatorHeader.setVisibility(View.GONE);

							}

							// Sport type "0" uses the quarter labels of getStatus and type "1" the
							// half labels of getStatusNCAA; type "0" with code 14 and match time
							// 05:12 shows the code-14 label, a space and 05:12. Codes 100 and 110
							// show the finished label, code 0 leaves the label untouched, and
							// other sport types change nothing here.
							if ("0".equals(item.getSportType())) {
								if ("0".equals(item.getStatusCode())
										|| "100".equals(item.getStatusCode())
										|| "110".equals(item.getStatusCode())) {
									if ("100".equals(item.getStatusCode())
											|| "110".equals(item
													.getStatusCode())) {
										mWanChang.setText("完场");
									}
								} else {
									String status = getStatus(item
											.getStatusCode());
									String end = status + " "
											+ item.getMatchTime();
									mWanChang.setText(end);
								}
							} else if ("1".equals(item.getSportType())) {
								if ("0".equals(item.getStatusCode())
										|| "100".equals(item.getStatusCode())
										|| "110".equals(item.getStatusCode())) {
									if ("100".equals(item.getStatusCode())
											|| "110".equals(item
													.getStatusCode())) {
										mWanChang.setText("完场");
									}
								} else {
									String status = getStatusNCAA(item
											.getStatusCode());
									String end = status + " "
											+ item.getMatchTime();
									mWanChang.setText(end);
								}
							}
							exist = true;
						}
					}
				}

				// The start time views are shown when the batch has no entry for this match and
				// hidden when it has one, so a batch can show times again that message 176 hid.
				if (!exist) {
					mTtime.setVisibility(View.VISIBLE);
					mMatchTime.setVisibility(View.VISIBLE);
				} else {
					mTtime.setVisibility(View.INVISIBLE);
					mMatchTime.setVisibility(View.INVISIBLE);
				}

				break;
			}

			default:
				break;

			}

		}

	};

	/**
	 * Makes the view visible if it is not already, then loads the animation from resources, sets
	 * it on the view and starts it; this runs for each status batch while the match is in a
	 * running code.
	 */
	private void showMoveingState(ImageView imageview) {

		if (imageview.getVisibility() != View.VISIBLE) {
			imageview.setVisibility(View.VISIBLE);
		}

		AnimationDrawable animation = (AnimationDrawable) getResources()
				.getDrawable(R.anim.football_shrank);

		imageview.setImageDrawable(animation);
		animation.start();

	}

	@Override
	protected void onPause() {
		super.onPause();
		cancelUpdateMiniScore();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cancelling first keeps a second periodic task from running alongside the one already
		// scheduled.
		cancelUpdateMiniScore();
		scheduleUpdateMiniBasket();
	}

	/**
	 * Maps a status code to its label for four-quarter play. 31 shares the second-quarter label
	 * with 14, and 33 the fourth-quarter label with 16; an unknown code returns an empty string.
	 */
	private String getStatus(String code) {
		String status = "";

		switch (code) {
		case "0":
			status = "未开赛";
			break;

		case "13":
			status = "第1节";
			break;

		case "14":
			status = "第2节";
			break;

		case "31":
			status = "第2节";
			break;

		case "32":
			status = "中场";
			break;

		case "15":
			status = "第3节";
			break;

		case "16":
			status = "第4节";
			break;

		case "33":
			status = "第4节";
			break;

		case "34":
		case "35":
		case "40":
			status = "加时";
			break;

		case "100":
		case "110":
			status = "完场";
			break;

		case "60":
			status = "延期";
			break;

		case "90":
			status = "弃赛";
			break;
		}

		return status;

	}

	/**
	 * Half-based variant: 13 and 15 map to the two halves, while quarter-only codes such as 14,
	 * 16, 31 and 33 fall through to the empty string.
	 */
	private String getStatusNCAA(String code) {
		String status = "";

		switch (code) {
		case "0":
			status = "未开赛";
			break;

		case "13":
			status = "上半场";
			break;

		case "32":
			status = "中场";
			break;

		case "15":
			status = "下半场";
			break;

		case "34":
		case "35":
		case "40":
			status = "加时";
			break;

		case "100":
		case "110":
			status = "完场";
			break;

		case "60":
			status = "延期";
			break;

		case "90":
			status = "弃赛";
			break;

		}

		return status;

	}

	/**
	 * Fetches the live sources for one match and reports through the handler it is given, which is
	 * mHandler here.
	 */
	class ZhiboListTask extends ApiRequest {
		private String matchId;

		public ZhiboListTask(Context context, Handler handler, String url,
				String MatchId) {
			super(context, handler, url);
			matchId = MatchId;
		}

		@Override
		protected HttpEntity createEntity()
				throws UnsupportedEncodingException {
			// Adds flag 1 and the match id to the parameters from the base class, then
			// form-encodes them as UTF-8.
			List<NameValuePair> nvps = getParams();
			nvps.add(new BasicNameValuePair("flag", "1"));
			nvps.add(new BasicNameValuePair("id", matchId));

			return new UrlEncodedFormEntity(nvps, "utf-8");
		}

		@Override
		protected void parseBody(XmlPullParser parser, String recode,
				String message) throws XmlPullParserException, IOException {
			// The base parse runs first. A result code other than "0" sends message 1 and builds
			// no list; otherwise each "row" start tag becomes one source from its name and url
			// attributes, read without a namespace, with null for a missing attribute.
			super.parseBody(parser, recode, message);
			int eventCode = parser.getEventType();
			String name;
			List<ZhiboSource> data = new ArrayList<ZhiboSource>();

			if (!"0".equals(recode)) {
				Message msg = android.os.Message.obtain();
				msg.what = 1;
				getHandler().sendMessage(msg);
			} else {
				// getName is read on every event but used only at start tags; next() advances to
				// the end of the document, so rows at any depth are collected.
				while (XmlPullParser.END_DOCUMENT != eventCode) {
					name = parser.getName();
					if (eventCode == XmlPullParser.START_TAG) {

						if ("row".equals(name)) {
							ZhiboSource mZhiboInfo = new ZhiboSource();
							String nameString = parser.getAttributeValue(null,
									"name");
							String url = parser.getAttributeValue(null, "url");
							mZhiboInfo.setName(nameString);
							mZhiboInfo.setUrl(url);
							data.add(mZhiboInfo);

						}
					}
					eventCode = parser.next();
				}
				// The list is sent even when empty, and message 3 then still opens the popup.
				Message msg = android.os.Message.obtain();
				msg.obj = data;
				msg.what = 3;
				getHandler().sendMessage(msg);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		
		 if (ev.getAction() == MotionEvent.ACTION_UP) {
			 boolean isShowAll = Math.abs(mAppBar.getY()) / mAppBar.getTotalScrollRange() <= 0.5f;
			 mAppBar.setExpanded(isShowAll, true);
		       }
		return super.dispatchTouchEvent(ev);
	}

	
	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		
		
		mMaxScrollSize = appBarLayout.getTotalScrollRange();
		//百分比
        int percentage = (Math.abs(verticalOffset)) * 100
                / mMaxScrollSize;
        
		if (percentage >= PERCENTAGE_TO_ANIMATE_AVATAR && mIsAvatarShown){
			mIsAvatarShown= false;
			propertyValuesHolder(mScrollHeader, 200,
					View.INVISIBLE);
			propertyValuesHolder(mGuanzhu, 200,
					View.INVISIBLE);
			mGuanzhu.setVisibility(View.GONE);
			}
		
		
		if (percentage < PERCENTAGE_TO_ANIMATE_AVATAR && !mIsAvatarShown){
			mIsAvatarShown=true;
			propertyValuesHolder(mScrollHeader, 200,
					View.VISIBLE);
			propertyValuesHolder(mGuanzhu, 200,
					View.VISIBLE);
			mGuanzhu.setVisibility(View.VISIBLE);
		}
		
		if (percentage >= (PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR*100) && !mIstitleShow) {
			mIstitleShow= true;
			
			propertyHead(mBifen, 200,
					View.VISIBLE);
			mBifen.setVisibility(View.VISIBLE);

		}
		
		if (percentage < (PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR*100 - 20)   && mIstitleShow) {
			mIstitleShow = false;
			propertyHead(mBifen, 200,
					View.INVISIBLE);
			mBifen.setVisibility(View.GONE);
            
		}
		
	
	}

	@Override
	public void ZhiboDataback(String data) {

		// Opens the chosen source in VideoActivity under the TARGET_URL extra, then closes the
		// popup.
		Intent intent = new Intent();
		intent.setClass(this, VideoActivity.class);
		intent.putExtra("TARGET_URL", data);
		startActivity(intent);
		mPopupMenu.dismiss();

	}
	
    /**
     * 动画
     * @param view 控件动画
     * @param duration 整个动画所需要的时间
     */
    public void propertyValuesHolder(View view,long duration,int d) {

        // INVISIBLE fades to transparent while shrinking to half size, VISIBLE reverses it, and
        // any other value does nothing. Visibility itself is left to the caller, which
        // onOffsetChanged sets after starting the animation.
        if(d == View.INVISIBLE){

            ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("alpha",1, 0),
                    PropertyValuesHolder.ofFloat("scaleX",1,(float)0.5),
                    PropertyValuesHolder.ofFloat("scaleY",1,(float)0.5)
            ).setDuration(duration).start();


        }
        else if(d == View.VISIBLE) {

            ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("alpha", 0, 1),
                    PropertyValuesHolder.ofFloat("scaleX", (float) 0.5, 1),
                    PropertyValuesHolder.ofFloat("scaleY", (float) 0.5, 1)
            ).setDuration(duration).start();

        }
    }
    
    /**
     * Alpha-only counterpart of propertyValuesHolder, used for the score bar. Again only INVISIBLE
     * and VISIBLE animate, and the caller sets visibility.
     */
    public void propertyHead(View view,long duration,int d) {

        if(d == View.INVISIBLE){
            ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("alpha",1, 0)
            	
            ).setDuration(duration).start();


        }
        else if(d == View.VISIBLE) {
            ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("alpha", 0, 1)
            ).setDuration(duration).start();

        }
    }
	
	
}
