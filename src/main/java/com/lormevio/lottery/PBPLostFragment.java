/*
 * Shows odds data for a match as three switchable lists (peilv, kaili, gailv) that share one row
 * of column headers. The host passes in the ids and the odds type through setters before the view
 * is created. onCreateView then builds an OddsAdapter per list and starts an OddsLoadThread, which
 * reports back through mHandler. The handler fills all three lists from one message and switches
 * between the lists and an empty view. Tapping a tab title changes mDataType, and refreshContent
 * shows the matching list and rewrites the headers. Pull-to-refresh and the empty view's action
 * button both call loadData again.
 */
package com.lormevio.lottery;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.adapters.OddsAdapter;
import com.lormevio.data.SpOddsItem;
import com.lormevio.net.OddsLoadThread;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.InnerListView;
import com.lormevio.ui.ScoreExplainPop;
import com.lormevio.ui.XScrollView;

import java.util.ArrayList;

public class PBPLostFragment extends BaseFragment implements View.OnClickListener{
	
	private static final String TAG = "PBP_EuropeLostFragment";
	private static final boolean DEBUG = false;
	
	private String itemId = null;
	private String qiHaoId = null;
	private String rid = null;
	private XScrollView mScrollView;
	
	//赔率类型(ERUP_DATA、ASIAN_DATA)
	private int mLostType;
	
	/**
	 * Selects which of the three lists is visible; it starts as peilv in onCreateView and changes
	 * only through onClick.
	 */
	private DATATYPE mDataType;
	
	//赔率
	private TextView mPeilvTitle;
	private InnerListView mPeilvListView = null;
	private OddsAdapter mPeilvAdapter;
	/**
	 * Each of these lists is cleared and refilled in place by the handler, then handed to its
	 * adapter through updateData.
	 */
	private ArrayList<SpOddsItem> mPeilvData = new ArrayList<SpOddsItem>();
	
	//凯利
	private TextView mKailiTitle;
	private InnerListView mKailiListView = null;
	private OddsAdapter mKailiAdapter;
	private ArrayList<SpOddsItem> mKailiData = new ArrayList<SpOddsItem>();
	
	//概率
	private TextView mGailvTitle;
	private InnerListView mGailvListView = null;
	private OddsAdapter mGailvAdapter;
	private ArrayList<SpOddsItem> mGailvData = new ArrayList<SpOddsItem>();
	
	//标题
	private View mItemTitleMain;
	private TextView mItemTitle1;
	private TextView mItemTitle2;
	private TextView mItemTitle3;
	private TextView mItemTitle4;
	
	private EmptyView emptyView;
	//解释弹出框
	private ScoreExplainPop mExplainView;
	/**
	 * Holds the current load, if any, so loadData can cancel it before starting another and
	 * onDestroy can cancel it.
	 */
	private OddsLoadThread mELThread;
	
	private LinearLayout titleLayout;
	/**
	 * Passed to setType; ASIAN_DATA changes both the load type and the peilv header text.
	 */
	public static final int ERUP_DATA = 10;
	public static final int ASIAN_DATA = 11;
	
	
	/**
	 * Created without a Looper, so it is bound to the thread that constructs the fragment and
	 * handleMessage runs there, where view updates are allowed.
	 */
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			
			// Skips every message once the fragment is detached, because the view fields below
			// would then point at a discarded layout.
			if(isAdded()){
				mScrollView.onRefreshComplete();
				switch (msg.what) {
				//加载成功
				case 101:
					mItemTitleMain.setVisibility(View.VISIBLE);
					ArrayList<ArrayList<SpOddsItem>> dataLists = (ArrayList<ArrayList<SpOddsItem>>) msg.obj;
					// Only the first list decides between content and the empty view; if it is
					// null or empty, the kaili and gailv lists are left unchanged even if they
					// hold rows.
					if(null == dataLists.get(0) || 0 >= dataLists.get(0).size()){
						titleLayout.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						break;
					}
					titleLayout.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					
					// Lists 0, 1 and 2 of the payload map to peilv, kaili and gailv, in that
					// order.
					mPeilvData.clear();
					mPeilvData.addAll(dataLists.get(0));
					mPeilvAdapter.updateData(mPeilvData);
					
					mKailiData.clear();
					mKailiData.addAll(dataLists.get(1));
					mKailiAdapter.updateData(mKailiData);
					
					mGailvData.clear();
					mGailvData.addAll(dataLists.get(2));
					mGailvAdapter.updateData(mGailvData);
					break;
				//无数据或加载失败
				case 2:
				// Code 2 and code 102 are handled the same way; 102 is also sent directly from
				// onCreateView when there is nothing to load.
				case 102:
					titleLayout.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					mItemTitleMain.setVisibility(View.GONE);
					break;
				}
			}
		}
		
	};
	
	public void refreshData(int matchType){
		
	}
	
	
	/**
	 * Must be called before onCreateView, since the adapters read mLostType only when they are
	 * constructed.
	 */
	public void setType(int type){
		mLostType = type;
	}
	
	
	/**
	 * The constant passed to each OddsAdapter and the key refreshContent uses to choose which list
	 * and headers to show.
	 */
	public enum DATATYPE{
		peilv,
		kaili,
		gailv
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent and returned unattached; the fragment
		// framework adds it to the container.
		View view = inflater.inflate(R.layout.pbp_odds, null);
		
		this.titleLayout = (LinearLayout) view.findViewById(R.id.title);
		mDataType = DATATYPE.peilv;
		mExplainView = new ScoreExplainPop(getActivity());
		
		mScrollView = (XScrollView) view.findViewById(R.id.scrollview);
		// On API level 10 and below the scroll view's own scrolling is turned off.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            mScrollView.setAllowScroll(false);
        }
		mScrollView.setonRefreshListener(new XScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
		
		mItemTitleMain = view.findViewById(R.id.odd_item_title_main);
		mItemTitle1 = (TextView) view.findViewById(R.id.odd_item_title1);
		mItemTitle2 = (TextView) view.findViewById(R.id.odd_item_title2);
		mItemTitle3 = (TextView) view.findViewById(R.id.odd_item_title3);
		mItemTitle3.setOnClickListener(this);
		mItemTitle4 = (TextView) view.findViewById(R.id.odd_item_title4);
		mPeilvTitle = (TextView) view.findViewById(R.id.odd_title_peilv);
		mPeilvTitle.setOnClickListener(this);
		mKailiTitle = (TextView) view.findViewById(R.id.odd_title_kaili);
		mKailiTitle.setOnClickListener(this);
		mGailvTitle = (TextView) view.findViewById(R.id.odd_title_gailv);
		mGailvTitle.setOnClickListener(this);
		
		mPeilvListView = (InnerListView) view.findViewById(R.id.oddsList_peilv);
		mPeilvListView.setFocusable(false);
		mKailiListView = (InnerListView) view.findViewById(R.id.oddsList_kaili);
		mKailiListView.setFocusable(false);
		mGailvListView = (InnerListView) view.findViewById(R.id.oddsList_gailv);
		mGailvListView.setFocusable(false);
		
		emptyView = (EmptyView) view.findViewById(R.id.no_battle);
		emptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
			@Override
			public void onActionClick() {
				loadData();
			}
		});
		
		// Only the peilv adapter receives true for the fourth argument; the other two receive
		// false.
		mPeilvAdapter = new OddsAdapter(getActivity(), new ArrayList<SpOddsItem>(),mLostType,true,DATATYPE.peilv);
		mPeilvListView.setAdapter(mPeilvAdapter);
		
		mKailiAdapter = new OddsAdapter(getActivity(), new ArrayList<SpOddsItem>(),mLostType,false,DATATYPE.kaili);
		mKailiListView.setAdapter(mKailiAdapter);
		
		mGailvAdapter = new OddsAdapter(getActivity(), new ArrayList<SpOddsItem>(),mLostType,false,DATATYPE.gailv);
		mGailvListView.setAdapter(mGailvAdapter);
		
		// The ids reach the adapters only when both are non-empty, and only at this point; setters
		// called after onCreateView do not reach them.
		if(!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(qiHaoId)){
			mPeilvAdapter.setItemId(itemId);
			mPeilvAdapter.setQiHaoId(qiHaoId);
			
			mKailiAdapter.setItemId(itemId);
			mKailiAdapter.setQiHaoId(qiHaoId);
			
			mGailvAdapter.setItemId(itemId);
			mGailvAdapter.setQiHaoId(qiHaoId);
		}
		refreshContent();
		// With neither itemId nor rid set, no load starts and the empty state is shown straight
		// away through the handler.
		if(TextUtils.isEmpty(itemId) && TextUtils.isEmpty(rid)){
			mHandler.sendEmptyMessage(102);
		}else{
			loadData();
		}
		return view;
	}
	
	/**
	 * Does nothing while detached, so a refresh or a retry tap that arrives after removal starts
	 * no thread.
	 */
	private void loadData(){
		if(!isAdded() || null == getActivity()){
			return;
		}
		// Cancels a load still in progress so that its thread is discarded before a new one
		// replaces it.
		if(null != mELThread && mELThread.isLoading()){
			mELThread.cancelLoad();
			mELThread = null;
		}
		// Example: with mLostType set to ERUP_DATA, itemId empty and rid set, type becomes 2.
		// ASIAN_DATA gives 1 whatever the ids are, and the remaining cases give 0.
		int type = 0;
		if(ASIAN_DATA == mLostType){
			type = 1;
		}else if(TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(rid)){
			type = 2;
		}
		
		// rid only decides the type above; the thread receives itemId and the static
		// PlayByPlayActivity.mGid.
		mELThread = new OddsLoadThread(getActivity(), mHandler, itemId, type, PlayByPlayActivity.mGid);
		mELThread.startLoad();
	}
	
	
	@Override
	public void onDestroy() {
		if(null != mELThread && mELThread.isLoading()){
			mELThread.cancelLoad();
		}
		mELThread = null;
		// Drops any result already posted, so nothing reaches the handler after destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Read only in onCreateView and loadData, so it must be set before the view is created.
	 */
	public void setItemId(String itemId){
		this.itemId = itemId;
	}
	
	public void setQiHaoId(String qiHaoId) {
		this.qiHaoId = qiHaoId;
	}
	
	public void setRid(String rid) {
		this.rid = rid;
	}

	/**
	 * Each branch sets every list, tab and header, so the result depends only on mDataType and not
	 * on the previous state.
	 */
	private void refreshContent() {
		switch (mDataType) {
		case peilv:
			mPeilvListView.setVisibility(View.VISIBLE);
			mKailiListView.setVisibility(View.GONE);
			mGailvListView.setVisibility(View.GONE);
			mPeilvTitle.setBackgroundResource(R.drawable.score_menu_selected);
			mPeilvTitle.setTextColor(getResources().getColor(R.color.score_peilv_green_color));
			mKailiTitle.setBackgroundResource(R.drawable.rect_white_bg_shape);
			mKailiTitle.setTextColor(getResources().getColor(R.color.score_credit_title_color));
			mGailvTitle.setBackgroundResource(R.drawable.rect_white_bg_shape);
			mGailvTitle.setTextColor(getResources().getColor(R.color.score_credit_title_color));
			
			mItemTitle1.setText("公司名");
			mItemTitle4.setText("返还率");
			// Clears the icon that the kaili and gailv branches put on the third header, which is
			// the one that opens the explanation.
			mItemTitle3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			if(ASIAN_DATA == mLostType){
				mItemTitle2.setText("初始盘口");
				mItemTitle3.setText("最新盘口");
			}else{
				mItemTitle2.setText("初始赔率");
				mItemTitle3.setText("最新赔率");
			}
			break;
		case kaili:
			mPeilvListView.setVisibility(View.GONE);
			mKailiListView.setVisibility(View.VISIBLE);
			mGailvListView.setVisibility(View.GONE);
			mPeilvTitle.setBackgroundResource(R.drawable.rect_white_bg_shape);
			mPeilvTitle.setTextColor(getResources().getColor(R.color.score_credit_title_color));
			mKailiTitle.setBackgroundResource(R.drawable.score_menu_selected);
			mKailiTitle.setTextColor(getResources().getColor(R.color.score_peilv_green_color));
			mGailvTitle.setBackgroundResource(R.drawable.rect_white_bg_shape);
			mGailvTitle.setTextColor(getResources().getColor(R.color.score_credit_title_color));
			
			mItemTitle1.setText("公司名");
			mItemTitle2.setText("初盘指数");
			mItemTitle3.setText("最新指数");
			// The icon on the third header marks it as tappable; onClick shows the kaili
			// explanation popup for it.
			mItemTitle3.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.explain_icorn), null);
			mItemTitle4.setText("返还率");
			break;
		case gailv:
			mPeilvListView.setVisibility(View.GONE);
			mKailiListView.setVisibility(View.GONE);
			mGailvListView.setVisibility(View.VISIBLE);
			mPeilvTitle.setBackgroundResource(R.drawable.rect_white_bg_shape);
			mPeilvTitle.setTextColor(getResources().getColor(R.color.score_credit_title_color));
			mKailiTitle.setBackgroundResource(R.drawable.rect_white_bg_shape);
			mKailiTitle.setTextColor(getResources().getColor(R.color.score_credit_title_color));
			mGailvTitle.setBackgroundResource(R.drawable.score_menu_selected);
			mGailvTitle.setTextColor(getResources().getColor(R.color.score_peilv_green_color));
			
			mItemTitle1.setText("公司名");
			mItemTitle2.setText("初盘概率");
			mItemTitle3.setText("最新概率");
			mItemTitle3.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.explain_icorn), null);
			mItemTitle4.setText("返还率");
			break;
		}
		
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.odd_title_peilv:
			mDataType = DATATYPE.peilv;
			refreshContent();
			break;
		case R.id.odd_title_kaili:
			mDataType = DATATYPE.kaili;
			refreshContent();
			break;
		case R.id.odd_title_gailv:
			mDataType = DATATYPE.gailv;
			refreshContent();
			break;
		// The third header opens a popup only in kaili and gailv modes; in peilv mode a tap does
		// nothing.
		case R.id.odd_item_title3:
			switch (mDataType) {
			case kaili:
				mExplainView.setContent(getActivity().getResources().getString(R.string.score_kaili_explain_title), getActivity().getResources().getString(R.string.score_kaili_explain_content));
				mExplainView.showPop();
				break;
			case gailv:
				mExplainView.setContent(getActivity().getResources().getString(R.string.score_gailv_explain_title), getActivity().getResources().getString(R.string.score_gailv_explain_content));
				mExplainView.showPop();
				break;
			}
			break;
		}
	}
	
}
