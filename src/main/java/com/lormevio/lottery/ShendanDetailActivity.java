/*
 * Shows one shared betting plan ("神单") looked up by the hid and gid intent extras, and lets the
 * viewer choose a bet multiple and a reward percentage before following it into payment. onCreate
 * reads the extras, builds the views and calls loadData, which starts a MatchDetailRequest that
 * reports back through mHandler. Message 61 carries the MatchRecord that showDetailMsg renders,
 * while messages 62, 79 and 106 fill the result fragment or the option menu. mInfo is state shared
 * by the multiple watcher and getZhifuData; it is set when message 61 arrives. The percentage
 * popup is built from the record's min and max percents, and its selection becomes mDashangPercent
 * in the payment data.
 */
package com.lormevio.lottery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.data.BonusOptimizeInfo;
import com.lormevio.data.DingDanFBDetailInfo;
import com.lormevio.data.ZhiFuData;
import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.MatchRecord;
import com.lormevio.lottery.HemaiDetailActivity.HemaiExtraMenu;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.net.MatchDetailRequest;
import com.lormevio.ui.LormevioOptionMenu;
import com.lormevio.utils.Utility;
import com.lormevio.utils.AppConfig;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Serves as the click listener for the header and bottom-bar views and as the option-menu
 * callback, so onClick dispatches by view id and onOptionMenuSelected dispatches by menu entry.
 */
public class ShendanDetailActivity extends BaseActivity implements View.OnClickListener ,LormevioOptionMenu.OptionMenuSelectedCallbak{
	private static final String TAG = "ShendanDetailActivity";
	private static final boolean DEBUG = false;
	private TextView mTitleView;
	private ImageView mOptionView;				
	TextView mUserCount,mMoneyTime,mName,mHuibao,mHuibaoDesc;
	TextView mDashang,mTouzhuMoney;
	TextView mDashangJine;
	View mGenmaiView;
	EditText mBeishu;
	private MatchDetailRequest mDetailThread;
	private String mHid,mNickId,mHideNickId,mGid,mExtendType;
	private ProgressDialog mProgressDialog;
	public ArrayList<DingDanFBDetailInfo> detail = new ArrayList<DingDanFBDetailInfo>();
	/**
	 * Mode flags: mIsDanguan comes from extend type 11, 12 or 13, mIsJingcai2X1 from gid 70 with
	 * type 8 or 14, mIsYczs from gid 70 with type 7, and mIsJjyh is set by messages 78 and 79; all
	 * of them are passed on to the result fragment.
	 */
	private boolean 
		mIsDanguan,//判断是不是单关
		mIsJingcai2X1,//是否是竟足2串1
		mIsJjyh,
		mIsYczs;
	private FragmentJcResult mResultListFragment;
	private View mDashangParent,mDashangArrow;
	@SuppressWarnings("deprecation")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if (mProgressDialog != null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			switch(msg.what)
			{
			case 1:
			case 2:
				if (msg.obj != null) {
					// Empty text or the literal "null" falls back to the generic request-error
					// string.
					if (TextUtils.isEmpty(msg.obj.toString()) || "null".equals(msg.obj.toString())){
						showToast(getString(R.string.exception_request_data));
					}else{
						showToast(msg.obj.toString());						
					}
				}
				break;
			case 27:
				if (mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}				
				showToast("没有获取到网络信息");
			break;
			case 61:
				if (mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				// Kept in a field because the multiple watcher and getZhifuData read the minimum
				// money, expected return and extend type from it.
				mInfo = (MatchRecord) msg.obj;
				showDetailMsg(mInfo);
				break;
			case 62:
				ArrayList<DingDanFBDetailInfo> AdviseList = (ArrayList<DingDanFBDetailInfo>) msg.obj;
				// The full list is copied into detail before any pruning; gotoScorePage builds its
				// match ids from detail. Nothing happens when the fragment is null, which is the
				// case when the record hides its detail.
				if(mResultListFragment != null && AdviseList!=null){
					detail.clear();
					detail.addAll(AdviseList);
					if(mResultListFragment!=null){
						// A single-match plan with, say, 3 entries loses its first entry and shows
						// the other 2 as a single-match list, while detail still holds all 3. A
						// list with only 1 entry goes to the match-list path instead.
						if (mIsDanguan && AdviseList.size() > 1) {
							AdviseList.remove(0);
							mResultListFragment.updateDanguanList(AdviseList);
						}else{
							mResultListFragment.updateDuizhenList(AdviseList, mIsJingcai2X1, mIsYczs);
						}
					}
				}
				break;
			case 78:
				mIsJjyh = true;
				break;
			case 79:
				mIsJjyh = true;
				if (mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}				
				ArrayList<BonusOptimizeInfo> list = (ArrayList<BonusOptimizeInfo>) msg.obj;
				if(mResultListFragment != null){
					mResultListFragment.updateJJYHList(list, false);
				}					
				break;

			case 106:
				// Accepted when no record has arrived yet or the record allows detail. Removing
				// before adding keeps the pairing entry from appearing twice if 106 arrives again,
				// and refreshMenu re-sorts the list and rebuilds the menu.
				if(null==mInfo||"true".equals(mInfo.getShowDetail()))
				{
					menus.remove(HemaiExtraMenu.PeiduiXiangqing);
					mYczsDuizhenMsg = (ArrayList<HashMap<String, String>>) msg.obj;
					menus.add(HemaiExtraMenu.PeiduiXiangqing);
					refreshMenu(menus);
				}

				break;
			default:
				break;
			}
		}
	};
	private int mPwHeight;
	private ListView mPwDashangList;
	private PopupWindow pwDashang;
	private View mPwMask;
	private int mDashangPercent;
	private View mDetailDivider;
	private View mDetailInVisiable;
	private View mBeishuParent;
	private LormevioOptionMenu mFilterMenu;
	ArrayList<HashMap<String,String>> mYczsDuizhenMsg;
	private MatchRecord mInfo;
	/**
	 * Milliseconds used by both the show and the hide animation of the percentage popup.
	 */
	private final int mAnimationDuration = 300;//浮层动画时间
	
	/**
	 * Entries currently offered in the option menu. In this class only message 106 adds to it, and
	 * refreshMenu sorts it in place.
	 */
	private ArrayList<HemaiDetailActivity.HemaiExtraMenu> menus = new ArrayList<HemaiDetailActivity.HemaiExtraMenu>(2);

	/* (non-Javadoc)
	 * @see com.lormevio.lottery.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before initView because initView puts mHideNickId into the name
		// view. loadData comes last because its handler callbacks expect the views to exist.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shendan_detail);
		Intent intent = getIntent();
		mHid = intent.getStringExtra("key_detail_hid");
		mGid = intent.getStringExtra("key_detail_gid");
		mNickId = intent.getStringExtra("FLAG_NICK_NAME");
		mHideNickId = intent.getStringExtra("FLAG_HIDE_NICK_NAME");
		mExtendType = intent.getStringExtra("FLAG_HIDE_EXTEND_TYPE");
		initView();
		loadData();
	}

	private void initView(){
		findViewById(R.id.header).setBackgroundResource(R.color.fb_color_top_bg);
		mTitleView = (TextView) findViewById(R.id.label_center);
		mTitleView.setText("神单详情");
		mTitleView.setOnClickListener(this);
		mHuibaoDesc = (TextView) findViewById(R.id.shendan_huibao_desc);
		mHuibao = (TextView) findViewById(R.id.shendan_huibao);
		mMoneyTime = (TextView) findViewById(R.id.shendan_money_time);
		mName = (TextView) findViewById(R.id.shendan_user);
		mUserCount = (TextView) findViewById(R.id.shendan_user_count);
		mDashangJine = (TextView) findViewById(R.id.shendan_dashang_jine);
		findViewById(R.id.header_zhibo).setOnClickListener(this);
		findViewById(R.id.shendan_dashang_user).setOnClickListener(this);
		mGenmaiView = findViewById(R.id.shendan_touzhu);
		mBeishu = (EditText) findViewById(R.id.shendan_beishu);
		mDashang = (TextView) findViewById(R.id.shendan_dashang);
		mDashangParent = findViewById(R.id.shendan_dashang_parent);
		mDashangParent.setOnClickListener(this);
		mDashangArrow = findViewById(R.id.shendan_dashang_arrow);
		mTouzhuMoney = (TextView) findViewById(R.id.shendan_touzhu_jine);
		findViewById(R.id.shendan_touzhu_genmai).setOnClickListener(this);
		mPwMask = findViewById(R.id.shendan_popup_mask);
		mDetailDivider = findViewById(R.id.shendan_detail_invisiable_line);
		mDetailInVisiable = findViewById(R.id.shendan_detail_invisiable);
		mBeishuParent = findViewById(R.id.shendan_beishu_parent);
		// Shows the masked nickname until showDetailMsg replaces it with the record's value.
		mName.setText(mHideNickId);
		mBeishu.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Input above 99999, or input that does not parse (for example, too many digits for an
			// int), is rewritten to 99999. Setting the text re-enters this watcher, which then
			// parses the value and computes the amount.
			final int maxAmount = 99999;
			DecimalFormat amountFormat = new DecimalFormat("0.00");
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field or exactly "0" only shows the minimum-multiple toast and leaves
				// the amount text as it was.
				if (TextUtils.isEmpty(s) || s.toString().equals("0")){
					showToast("最少1倍");
					return;
				}
				int value;
				try{
					value = Integer.valueOf(s.toString());
					if (value > maxAmount) {
						mBeishu.setText(maxAmount + "");
						return;
					}
				}catch(Exception e){
					mBeishu.setText(maxAmount + "");
					return;
				}
				// Example: multiple 3, minimum money 2 and expected return "150%" give price 6 and
				// award 6*150/100 = 9, shown as "共3倍6元\n预计奖金9.00元". Any failure, such as mInfo
				// still being null or a field that is not numeric, is swallowed and the text stays
				// unchanged.
				try{
					int minMoney = Integer.valueOf(mInfo.getMinMoney());
					float rate = Float.valueOf(mInfo.getExpectedReturn().replace("%", ""));
					int price = value * minMoney;
					mTouzhuMoney.setText(getAwardText(value, price, amountFormat.format(price * rate / 100)));
				}catch(Exception e){
				}
			}
		});
		// Starts with no entries; refreshMenu supplies them once pairing data arrives.
		mFilterMenu = new LormevioOptionMenu(this,new String[0],this);
		mOptionView=(ImageView) findViewById(R.id.header_option);
		mOptionView.setOnClickListener(ShendanDetailActivity.this);
	}


	@Override
	public void  onOptionMenuSelected(int pos){
		// The tapped label is turned back into a menu entry through its description, so the labels
		// passed to resetData must match the descriptions getMenuByDesc knows.
		HemaiExtraMenu menu = HemaiExtraMenu.getMenuByDesc(mFilterMenu.getCategories()[pos]);
		switch(menu){
			case ChupiaoMingxi:
				Intent intent = new Intent(ShendanDetailActivity.this, ChupiaoMingxiActivity.class);
				intent.putExtra("key_detail_gid", mGid);
				intent.putExtra("key_detail_hid", mHid);
				startActivity(intent);
				break;
			case PeiduiXiangqing:
				// mYczsDuizhenMsg is set only by message 106, so until then this entry shows a
				// retry toast.
				if(null==mYczsDuizhenMsg){
					showToast("没有获取到配对内容，请刷新重试");
					return;
				}
				intent= new Intent(ShendanDetailActivity.this, LotteryYCZSDetailActivity.class);
				intent.putExtra("YCZS_PEIDUI_ALL_MSG",mYczsDuizhenMsg);
				startActivity(intent);
				break;
			case CopyHid:
				MobclickAgent.onEvent(this,"11001");
				Utility.copyToClipboard(mHid,ShendanDetailActivity.this);
				break;
		}
	}

	private void refreshMenu(ArrayList<HemaiExtraMenu> menuList){
		// Sorting by getIdx gives the menu a fixed order whatever order the entries were added in.
		Collections.sort(menuList, new Comparator<HemaiDetailActivity.HemaiExtraMenu>() {
			@Override
			public int compare(HemaiExtraMenu left, HemaiExtraMenu right) {
				return left.getIdx() - right.getIdx();
			}
		});
		String[] categories = new String[menuList.size()];
		for (int i = 0; i < categories.length; i++) {
			categories[i] = menuList.get(i).getDesc();
		}
		mFilterMenu.resetData(categories);
		// The option button is hidden when there is nothing to offer.
		if (categories.length == 0){
			mOptionView.setVisibility(View.GONE);
		}else{
			mOptionView.setVisibility(View.VISIBLE);
		}

	}


	private void showDetailMsg(MatchRecord info){
		// Picks the title and mode: gid "70" with type 7 is the yczs mode, gid "70" with type 8 or
		// 14 is the 2x1 mode, and any other case clears both flags and takes the title from the
		// gid mapping.
		if(mGid.equals("70")&& "7".equals(info.getExtendType())){
			mIsYczs=true;
			mTitleView.setText(R.string.yczs_name);
		}else if(mGid.equals("70")&&("8".equals(info.getExtendType())|| "14".equals(info.getExtendType()))){
			mIsJingcai2X1=true;
			mTitleView.setText(R.string.jc2x1_name);
		}else{
			mIsYczs =false;
			mIsJingcai2X1=false;
			String name = ActivityNameMapper.getNameByGid(mGid);
			mTitleView.setText(name);
		}
		// Decided by extend type alone, whatever the gid.
		mIsDanguan = "11".equals(info.getExtendType())
				|| "12".equals(info.getExtendType()) || "13".equals(info.getExtendType());

		if ("true".equals(info.getMultiEnabled())){
			mBeishuParent.setVisibility(View.VISIBLE);
		}else{
			mBeishuParent.setVisibility(View.GONE);
		}
		mNickId = info.getNickId();
		mHideNickId = info.getHideNickId();
		mUserCount.setText("(" + info.getUserCount() + ")");
		// The popup opens with the midpoint selected, so min 5 and max 10 select 7 by integer
		// division. Percents that do not parse skip building the popup; if none exists yet, the
		// tap handler then does nothing.
		try{
			int min = Integer.valueOf(info.getMinPercent());
			int max = Integer.valueOf(info.getMaxPercent());
			initDashangPopup(min, max, (min + max) / 2);					
		}catch(Exception e){
			
		}
		mName.setText(info.getHideNickId());
		// When detail is shown, the placeholder is hidden and the fragment is added with the pass
		// state. Otherwise the fragment is removed and the field set to null, so later 62 and 79
		// messages skip their updates.
		if ("true".equals(info.getShowDetail())) {
			mDetailDivider.setVisibility(View.GONE);
			mDetailInVisiable.setVisibility(View.GONE);
			initDetailFragment();
			if (mResultListFragment != null) {
				mResultListFragment.updateGuoguanMsg(info.getGuoguanState(), info.getGuoguanResult(), mIsYczs, mIsJjyh);
			}
		}else{
			mDetailDivider.setVisibility(View.VISIBLE);
			mDetailInVisiable.setVisibility(View.VISIBLE);
			findViewById(R.id.header_zhibo).setVisibility(View.GONE);
			if (mResultListFragment != null && mResultListFragment.isAdded()){
				getSupportFragmentManager().beginTransaction().remove(mResultListFragment).commitAllowingStateLoss();
			}
			mResultListFragment = null;
		}
		// Status "1" shows the winning return. The span runs from the end of the prefix to one
		// before the end, so for reward "12" only "12" turns red and "元" keeps its color.
		if ("1".equals(info.getStatus())){
			mHuibao.setText(info.getWinReturn());
			mHuibaoDesc.setText("中奖回报");
			if (TextUtils.isEmpty(info.getRewardMoney())){
				mDashangJine.setText("未获得打赏");
			}else{
				SpannableString text = new SpannableString("累积获得打赏" + info.getRewardMoney() + "元");
				text.setSpan(new ForegroundColorSpan(0xffec2424), "累积获得打赏".length(), text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mDashangJine.setText(text);
			}
		}else{
			mHuibaoDesc.setText("预期回报");
			mHuibao.setText(info.getExpectedReturn());
			mDashangJine.setText("");
		}
		// The follow bar appears for status "0". It is hidden again below when the logged-in user
		// name equals the plan's nick id, and in that case the full nickname is shown.
		if ("0".equals(info.getStatus())){
			mGenmaiView.setVisibility(View.VISIBLE);
		}else{
			mGenmaiView.setVisibility(View.GONE);
		}
		
		AppConfig config = AppConfig.getInstance(this);
		String nickName = config.getUserName();
		if (TextUtils.isEmpty(nickName)) nickName = "";
		if (!TextUtils.isEmpty(mNickId) && mNickId.equals(nickName)){
			mGenmaiView.setVisibility(View.GONE);
			mName.setText(mNickId);
		}else{
			mName.setText(mHideNickId);
		}
		// The end time is reformatted from full date-time to month-day hour-minute. If parsing
		// fails, the raw string is kept.
		String time = info.getEndTime();
		SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat to = new SimpleDateFormat("MM-dd HH:mm");
		try {
			time = to.format(from.parse(time));
		} catch (Exception e) {
		}
		mMoneyTime.setText(info.getMinMoney() + "元起投" + "  " + time + "截止");
		// Setting "1" fires the watcher, which now has mInfo and fills in the amount text for a
		// multiple of 1.
		mBeishu.setText("1");
	}

	private void initDetailFragment(){
		// Skips fragment transactions when the activity is finishing or isStop reports true.
		if (isFinishing() || isStop()){
			return;
		}
		// An already-added fragment returns early, so a repeated message 61 does not add a second
		// one.
		if (mResultListFragment == null ||  !mResultListFragment.isAdded()){
			mResultListFragment = new FragmentJcResult();		
		}else{
			return;
		}
		// gid stays 0 when mGid is empty or not numeric, which leaves the range test below false.
		int gid = 0;
		if (!TextUtils.isEmpty(mGid)){
			try{
				gid = Integer.valueOf(mGid);
			}catch (NumberFormatException e) {
				Log.e(TAG, e.toString());
			}
		}
		boolean needTime = false;
		// The score-page link is wanted for gid 90, 91, 92, 93, 72 or 70, or for 85 to 89 by the
		// 84 < gid <= 89 test.
		if ((!TextUtils.isEmpty(mGid) && (mGid.equals("90")||mGid.equals("91")) || mGid.equals("92")
				|| mGid.equals("93") || mGid.equals("72") || mGid.equals("70") 
					|| (84 < gid && gid <= 89))){
			needTime = true;
		}
		if (needTime){
			findViewById(R.id.header_zhibo).setVisibility(View.VISIBLE);
		}
		// Without needTime the fragment gets a null listener and so has no handler for jumping to
		// scores.
		View.OnClickListener listener = needTime ? new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ShendanDetailActivity.this,"11003");
				gotoScorePage();
			}
		} : null;
		// The commit is asynchronous, so initView runs on the new instance before it is attached.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_jc_result,
				mResultListFragment).commitAllowingStateLoss();
		mResultListFragment.initView(mGid,listener);
	}

	
	
	private void gotoScorePage() {
		// Builds a comma-joined id list and skips the comma after an empty id. Mids "a", "" and
		// "c" give "a,c": a comma after "a", none after the empty id, none after the last one.
		StringBuilder pidbuilder = new StringBuilder();
		for (int i = 0; i < detail.size(); i++) {
			pidbuilder.append(detail.get(i).getMid());
			if (i != detail.size()-1 && !TextUtils.isEmpty(detail.get(i).getMid())) {
				pidbuilder.append(",");
			}
		}
		// An empty list, or ids that are all empty, shows the no-match toast instead of opening
		// scores.
		if (detail == null || detail.size() == 0 || TextUtils.isEmpty(pidbuilder.toString())) {
			showToast(getString(R.string.score_nomatch_pids));
		} else {
			MobclickAgent.onEvent(ShendanDetailActivity.this,"10016");
			Intent targetView = new Intent(ShendanDetailActivity.this, ScoreRecordActivity.class);
			targetView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			targetView.putExtra("SOURCE_FROM_RECORD", true);
			targetView.putExtra("SOURCE_FROM_RECORD_PIDS", pidbuilder.toString());
			targetView.putExtra("SOURCE_GID", mGid);
			startActivity(targetView);
		}
	}

	
	/**
	 * Only the award figure between "预计奖金" and the trailing "元" gets the price color.
	 */
	private CharSequence getAwardText(int bnum, int price, String awardText) {
		String text = "共" + bnum + "倍" + price + "元\n预计奖金";
		SpannableString spannable = new SpannableString(text + awardText + "元");
		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bottom_price_num)), 
				text.length(), (text + awardText).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * Rows list percents from high to low, so row 0 is the maximum. The selection is stored as a
	 * percent rather than a row index.
	 */
	class MPopAdapter extends BaseAdapter {
		private int mMinPercent, mMaxPercent;
		private int mSelectedPercent;

		public int getSelectedPercent() {
			return mSelectedPercent;
		}

		/**
		 * A row converts to a percent as max minus position, clamped to the range; with min 5 and
		 * max 10, row 2 is 8.
		 */
		public void setSelectedPos(int position) {
			mSelectedPercent = Math.min(mMaxPercent, Math.max(mMinPercent,
					mMaxPercent - position));
		}

		/**
		 * Default range 1 to 6 with 5 selected.
		 */
		public MPopAdapter() {
			this(1, 6, 5);
		}

		int itemHeight;

		/**
		 * Each row is 27dp high; the total is used to size the popup and to offset it above its
		 * anchor.
		 */
		public int getRequestHeight() {
			return getCount() * itemHeight;
		}

		private MPopAdapter(int minPercent, int maxPercent, int selectedPercent) {
			// The minimum is clamped to 1..99, the maximum to min..99 and the selection to
			// min..max; (0, 120, 200) becomes 1, 99, 99.
			mMinPercent = Math.max(1, Math.min(99, minPercent));
			mMaxPercent = Math.max(mMinPercent, Math.min(99, maxPercent));
			mSelectedPercent = Math.min(mMaxPercent, Math.max(mMinPercent,
					selectedPercent));
			itemHeight = Utility.dpToPxInt(ShendanDetailActivity.this, 27.0f);
		}

		@Override
		public int getCount() {
			return mMaxPercent - mMinPercent + 1;
		}

		@Override
		public Object getItem(int position) {
			return mMinPercent + position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				tv = new TextView(ShendanDetailActivity.this);
				tv.setHeight(itemHeight);
				tv.setWidth(LayoutParams.MATCH_PARENT);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
			} else {
				tv = (TextView) convertView;
			}
			// The selected percent's row gets an orange background and white text, and the other
			// rows are reset because views are recycled.
			int percent = mMaxPercent - position;
			tv.setText(percent + "%");
			if (percent == mSelectedPercent) {
				tv.setBackgroundColor(0xFFfd9226);
				tv.setTextColor(0xFFffffff);
			} else {
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextColor(0xFF212121);
			}
			return tv;
		}
	};

	
	
	private void initDashangPopup(int minPercent, int maxPercent,
			int selectedPercent) {
		mPwDashangList = new ListView(this);
		mPwDashangList.setBackgroundResource(R.drawable.buycenter_card);
		final MPopAdapter mPopAdapter = new MPopAdapter(minPercent, maxPercent,
				selectedPercent);
		// The height is capped at the display height so the upward offset cannot exceed the
		// screen.
		mPwHeight = mPopAdapter.getRequestHeight();
		mPwHeight = Math.max(
				0,
				Math.min(mPwHeight, getWindowManager().getDefaultDisplay()
						.getHeight()));
		mPwDashangList.setAdapter(mPopAdapter);
		mPwDashangList.setCacheColorHint(Color.TRANSPARENT);
		mPwDashangList.setSelector(R.drawable.list_selector);
		mPwDashangList.setDivider(getResources().getDrawable(
				R.drawable.listview_divider));
		mPwDashangList.setDividerHeight(1);
		mDashangPercent = mPopAdapter.getSelectedPercent();
		mDashang.setText("" + mDashangPercent + "%");
		// A tap stores the new percent and dismisses the popup. The dismiss listener then writes
		// the same value back into the label.
		mPwDashangList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPopAdapter.setSelectedPos(position);
				mPopAdapter.notifyDataSetChanged();
				mDashangPercent = mPopAdapter.getSelectedPercent();
				pwDashang.dismiss();
				mDashang.setText(mDashangPercent + "%");
			}
		});
		// A focusable popup with a non-null background drawable, so touches outside it dismiss it.
		pwDashang = new PopupWindow(mPwDashangList, getResources().getDimensionPixelSize(R.dimen.shendan_dashang_percent_width),
				LayoutParams.WRAP_CONTENT, true);
		pwDashang.setAnimationStyle(0);
		pwDashang.setOutsideTouchable(true);
		pwDashang.setBackgroundDrawable(new ColorDrawable(0));
		// Runs on every dismissal, whether by a tap on a row or outside the popup, so the label
		// always gets the percent back in place of "收起".
		pwDashang.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				showPopupHideAnim();
				mDashangPercent = mPopAdapter.getSelectedPercent();
				mDashang.setText(mDashangPercent + "%");
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.label_center:
			finish();
			break;
		case R.id.shendan_dashang_user:
			Intent dashangUser = new Intent(this, HMUsersActivity.class);
			dashangUser.putExtra("FLAG_FROM_GENMAI", true);
			dashangUser.putExtra("key_hid", mHid);
			startActivity(dashangUser);
			break;
		case R.id.shendan_dashang_parent:
			if (pwDashang != null){
				mDashang.setText("收起");
				// By default showAsDropDown places the popup below the anchor; an offset of minus
				// its own height plus the anchor height puts its bottom at the anchor's top. With
				// heights 162 and 40 the offset is -202.
				pwDashang.showAsDropDown(mDashangParent, 0, -mPwHeight - mDashangParent.getHeight());
				showPopupShowAnim();
			}
			break;
		case R.id.shendan_touzhu_genmai:
			AppConfig config = AppConfig.getInstance(this);
			// An empty app id counts as logged out and opens the login screen instead of payment.
			if (TextUtils.isEmpty(config.getAtlAppId())){
				showToast(getString(R.string.login_first));
				Intent intent = new Intent(this, NewLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				StartActvitiyWithAnim(intent);
				return;
			}
			if (TextUtils.isEmpty(mGid) || TextUtils.isEmpty(mHid)){
				showToast("未取得方案详情,请稍后再试!");
				return;
			}
			// The payment screen gets the follow data from getZhifuData, including the chosen
			// multiple and percent.
			Intent bet = new Intent(this, DingDanActivity.class);
			bet.putExtra("key_dingdan_title", "支付");
			bet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			bet.putExtra("com.lormevio.actin.ZHIFU_TYPE", "com.lormevio.actin.ZHIFU_TYPE_SHENDAN");
			bet.putExtra("com.lormevio.actin.ZHIFU_TYPE_SHENDAN", getZhifuData());
			bet.putExtra("key_dingdan_source", 20);
			bet.putExtra("key_type", mGid);
			bet.putExtra("key_is_jingcai", true);
			startActivity(bet);
			break;
		case R.id.header_zhibo:
			MobclickAgent.onEvent(this,"10016");
			gotoScorePage();
			break;
		case R.id.header_option:
			MobclickAgent.onEvent(this,"10021");
			mFilterMenu.showMenu(v);
			break;
		}
	}
	
	
	/**
	 * Both views start from alpha 0 and fade in while the arrow turns from 0 to 180 degrees.
	 */
	private void showPopupShowAnim(){
		if (mPwDashangList != null){
			ViewHelper.setAlpha(mPwMask, 0);
			ViewHelper.setAlpha(mPwDashangList,0);
			mPwMask.setVisibility(View.VISIBLE);
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(mPwMask, "alpha", new float[]{0, 1}),
					ObjectAnimator.ofFloat(mPwDashangList, "alpha",new float[]{0,1}),
					ObjectAnimator.ofFloat(mDashangArrow,"rotation",new float[]{0,180}));
			set.setInterpolator(new LinearInterpolator());
			set.setDuration(mAnimationDuration).start();
		}
	}
	
	/**
	 * The arrow turns from 180 to 360 degrees, back to its starting look. The mask stays VISIBLE,
	 * only faded to alpha 0.
	 */
	private void showPopupHideAnim(){
		if (mPwDashangList != null){
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(mPwMask, "alpha", new float[]{1, 0}),
					ObjectAnimator.ofFloat(mPwDashangList, "alpha",new float[]{1,0}),
					ObjectAnimator.ofFloat(mDashangArrow,"rotation",new float[]{180,360}));
			set.setInterpolator(new LinearInterpolator());
			set.setDuration(mAnimationDuration).start();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The request is cancelled and pending messages are removed so no result reaches the
		// handler after destroy.
		if (mDetailThread != null && mDetailThread.isCancelable()){
			mDetailThread.cancel();
		}
		mHandler.removeCallbacksAndMessages(null);
		if (mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		if (pwDashang != null && pwDashang.isShowing()){
			pwDashang.dismiss();
			pwDashang = null;
		}
	}

	private void loadData(){
		// A running request is left alone; otherwise any earlier cancelable request is cancelled
		// before a new one starts.
		if (mDetailThread != null && mDetailThread.isRunning()){
			return;
		}
		if (mDetailThread != null && mDetailThread.isCancelable()){
			mDetailThread.cancel();
		}
		
		if (mProgressDialog == null){
			mProgressDialog = Utility.createProgressDialog(this);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.show();
		AppConfig config = AppConfig.getInstance(this);
		String url = config.getSharedProjUrl();
		mDetailThread = new MatchDetailRequest(this, mHandler, url, mGid, mHid, mExtendType);
		mDetailThread.startRequest();
	}
	
	/**
	 * The price is the multiple times the minimum money; a multiple of 4 with minimum 2 gives "8"
	 * for money, bnum and tnum, and "4" for multi. If parsing fails, a toast is shown and price
	 * stays 0. The early bnum of "1" is overwritten by the price.
	 */
	private ZhiFuData getZhifuData(){
		ZhiFuData data = new ZhiFuData();
		data.setmGid(mGid);
		data.setmHid(mHid);
		data.setmPlay("1");
		data.setmType("0");
		data.setmUpay("0");
		data.setmBnum("1");
		data.setExtendtype(mInfo.getExtendType());
		String bnum = mBeishu.getText().toString();
		if (TextUtils.isEmpty(bnum)) bnum = "1";
		int price = 0;
		try{
			int b = Integer.valueOf(bnum);
			price = b * Integer.valueOf(mInfo.getMinMoney());
		}catch(NumberFormatException e){
			Log.e(TAG, e.toString());
			showToast("抱歉处理数据出错!");
		}catch (Exception e) {
			Log.e(TAG, e.toString());
			showToast("抱歉处理数据出错!");
		}
		data.setmMoney("" + price);
		data.setmBnum("" + price);
		data.setmTnum("" + price);
		data.setmMulti(bnum);
		data.setmWrate("" + mDashangPercent);
		return data;
	}
	
	

}
