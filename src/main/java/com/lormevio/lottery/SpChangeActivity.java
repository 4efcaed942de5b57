/*
 * Shows how the odds of one match changed for each betting company. The intent extras supply the
 * company names and ids, the match id, the period and the odds type. Picking a company, pulling to
 * refresh and tapping the empty view's action all call updateData. updateData clears the detail
 * list, finds the company id at the same index as the name and calls loadData. loadData starts an
 * OddsLoadThread that posts its result to mHandler. mHandler ends the refresh, stores the refresh
 * time, copies in any non-empty result and then decides whether the empty view is shown.
 */
package com.lormevio.lottery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.adapters.SpChangeDetailAdapter;
import com.lormevio.adapters.SpCompanyAdapter;
import com.lormevio.data.SpOddsItem;
import com.lormevio.net.OddsLoadThread;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.XListView;
import com.lormevio.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 赔率变化
 */
public class SpChangeActivity extends BaseActivity implements View.OnClickListener, SpCompanyAdapter.SPCompanyIntf {
	public static final String SP_TYPE = "SP_TYPE";
	/**
	 * The extra key is spelled CURENT_QI, so senders must use this constant rather than a literal
	 * built from its name.
	 */
	public static final String CURRENT_QI = "CURENT_QI";// 期号
	public static final String COMPANY_NAME = "COMPANY_NAME";// 当前选中的公司名
	public static final String COMPANY_LIST = "COMPANY_LIST";// 公司名称列表(用,分隔)
	/**
	 * Ids pair with the names in COMPANY_LIST by position, so the two strings must list companies
	 * in the same order for getCIdByName to pick the right id.
	 */
	public static final String COMPANYID_LIST = "COMPANYID_LIST";// 公司id列表(用,分隔)
	public static final String ITEM_ID = "ITEM_ID";

	private static final String REFRESH_TIME_KEY = "last_refresh_time";
	private static final String TAG = "SpChangeActivity";
	private static final boolean DEBUG = false;
	private TextView mHint;
	private LinearLayout mTitleMain;
	private TextView mSpTitleView1;
	private TextView mSpTitleView2;
	private TextView mSpTitleView3;
	/**
	 * Holds the most recent non-empty result, and only a new non-empty list replaces it.
	 */
	private ArrayList<SpOddsItem> mSPData = new ArrayList<SpOddsItem>();
	private SpChangeDetailAdapter mSpDetalAdapter;
	private ArrayList<String> mCompanyList;
	private ArrayList<String> mCompanyIDList;
	private ListView mCompanyListView;
	private SpCompanyAdapter mSpCompanyAdapter;
	private XListView mSpListView;
	private ProgressDialog mProgressDialog;
	private OddsLoadThread mOddsThread;
	private String mId;
	private String mQi;
	private int mType;
	private TextView mBackView;

	private String mCurrentName;
	private EmptyView mEmptyView;
	private SharedPreferences mSharedPreferences;

	// 界面刷新消息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 等待下拉刷新控件消失
			mSpListView.stopRefresh();
			mSpListView.HideHeader();
			String time_format = getString(R.string.time_fortmat);
			String current_time = (new SimpleDateFormat(time_format)).format(new Date());
			mSpListView.setRefreshTime(current_time);
			// onCreate reads this saved time back, so the next launch shows when the list was last
			// refreshed.
			mSharedPreferences.edit().putString(REFRESH_TIME_KEY, current_time).commit();

			// 等待对话框消失
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			// Code 101 carries the odds list in obj. A null or empty list leaves the adapter as
			// updateData cleared it, so updateEmptyViewState then shows the empty view.
			case 101: {// 处理数据
				@SuppressWarnings("unchecked")
				ArrayList<SpOddsItem> alist = (ArrayList<SpOddsItem>) msg.obj;
				int error_code = msg.arg1;
				if (alist != null && alist.size() > 0) {
					mSPData.clear();
					mSPData.addAll(alist);
					mSpDetalAdapter.updateData(mSPData);
				}
				updateEmptyViewState();
				break;
			}
			case 102:
				updateEmptyViewState();
				break;
			default:
				updateEmptyViewState();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spchange);
		// 获取页面传递参数
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			mCurrentName = b.getString(COMPANY_NAME);
			mQi = b.getString(CURRENT_QI);
			mType = b.getInt(SP_TYPE);
			String[] companyNames = (b.getString(COMPANY_LIST)).split(",");
			// Names and ids are paired by index. If the id list is shorter, the loop throws at the
			// first unmatched name and the exception is swallowed, so only names that got an id
			// are listed.
			try {
				String[] companyIds = (b.getString(COMPANYID_LIST)).split(",");
				mCompanyList = new ArrayList<String>();
				mCompanyIDList = new ArrayList<String>();
				for (int i = 0; i < companyNames.length; i++) {
					mCompanyList.add(companyNames[i]);
					mCompanyIDList.add(companyIds[i]);
				}
			} catch (Exception e) {
			}
			mId = b.getString(ITEM_ID);
		}
		findViewById(R.id.spchange_header).setBackgroundResource(R.color.fb_color_top_bg);
		mHint = (TextView) findViewById(R.id.spchange_hint);
		mTitleMain = (LinearLayout) findViewById(R.id.odd_item_title_main);
		mBackView = (TextView) findViewById(R.id.label_center);
		mBackView.setText("赔率变化");
		mBackView.setOnClickListener(this);
		mSpTitleView1 = (TextView) findViewById(R.id.sp_sheng);
		mSpTitleView2 = (TextView) findViewById(R.id.sp_ping);
		mSpTitleView3 = (TextView) findViewById(R.id.sp_fu);
		mEmptyView = (EmptyView) findViewById(R.id.emptyview);
		mEmptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
			@Override
			public void onActionClick() {
				updateData(mCurrentName);
			}
		});
		// Type 3 shows a single handicap column in place of the three win, draw and loss columns.
		if (3 == mType) {
			mSpTitleView1.setVisibility(View.GONE);
			mSpTitleView2.setText("盘口");
			mSpTitleView3.setVisibility(View.GONE);
		}
		mCompanyListView = (ListView) findViewById(R.id.company_list);
		mSpCompanyAdapter = new SpCompanyAdapter(this, this);
		mCompanyListView.setAdapter(mSpCompanyAdapter);
		// getPreferences returns a file private to this activity, so the refresh time is kept for
		// this screen only and survives restarts.
		mSharedPreferences = getPreferences(MODE_PRIVATE);
		String last_refresh_time = mSharedPreferences.getString(REFRESH_TIME_KEY, "");
		mSpListView = (XListView) findViewById(R.id.sp_list);
		mSpListView.setRefreshTime(last_refresh_time);
		mSpListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				updateData(mCurrentName);
			}

			@Override
			public void onLoadMore() {

			}
		});
		mSpDetalAdapter = new SpChangeDetailAdapter(this, mType);
		mSpListView.setAdapter(mSpDetalAdapter);
		mSpCompanyAdapter.updateData(mCompanyList);

		mProgressDialog = Utility.createProgressDialog(this);
		mProgressDialog.setCancelable(true);
		updateData(mCurrentName);
	}

	/**
	 * Without a network it fetches nothing: it closes the dialog, shows a toast and shows the
	 * empty view. Otherwise it calls cancel on any earlier thread before replacing it and starting
	 * the new one.
	 */
	private void loadData(String cid) {
		if (!Utility.isNetworkAvailable(this)) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			showToast(R.string.network_not_connected);
			updateEmptyViewState();
			return;
		}
		if (mOddsThread != null) {
			mOddsThread.cancel();
		}
		mOddsThread = new OddsLoadThread(this, mHandler, mId, mQi, cid, mType, PlayByPlayActivity.mGid);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		mOddsThread.start();
	}

	/**
	 * The position comes from indexOf. An unknown name gives -1, which throws inside the try, so
	 * the id falls back to "1". Example: names "A,B" with ids "7,9" give "9" for B and "1" for an
	 * unknown name.
	 */
	private String getCIdByName(int position) {
		String cid = "1";
		try {
			cid = mCompanyIDList.get(position);
		} catch (Exception e) {
		}
		return cid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_center:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void companySelCallBack(String name) {
		// Tapping the company that is already selected does nothing, so it does not trigger a
		// reload.
		if (!mCurrentName.equals(name)) {
			mCurrentName = name;
			updateData(mCurrentName);
		}
	}

	/**
	 * The old rows are cleared before the request starts, so odds from the previous company are
	 * never shown beside the newly highlighted name.
	 */
	private void updateData(String companyName) {
		mSpCompanyAdapter.updateSelName(companyName);
		mCompanyListView.setSelection(mCompanyList.indexOf(companyName));
		mSpDetalAdapter.clearData();
		loadData(getCIdByName(mCompanyList.indexOf(companyName)));
	}

	private void updateEmptyViewState() {
		// When there are no rows and the network is up, the hint, column titles and company list
		// stay visible so the user can pick another company. When offline they are hidden and only
		// the empty view remains.
		if ((mSpDetalAdapter == null) || mSpDetalAdapter.isEmpty()) {
			// show error view.
			if(Utility.isNetworkAvailable(this)){
				mHint.setVisibility(View.VISIBLE);
				mTitleMain.setVisibility(View.VISIBLE);
				mCompanyListView.setVisibility(View.VISIBLE);
			}else{
				mHint.setVisibility(View.GONE);
				mTitleMain.setVisibility(View.GONE);
				mCompanyListView.setVisibility(View.GONE);
			}
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.GONE);
		}
	}

}
