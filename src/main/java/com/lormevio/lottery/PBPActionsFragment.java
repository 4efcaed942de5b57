/*
 * Shows one match's play-by-play panel with four collapsible sections: live sources, match events,
 * technical statistics and a player battle view. The host activity pushes event, statistics,
 * status and start-time data into public methods that rebuild the matching views. A background
 * LoadBattleThread fetches an XML document and posts battle and live-source results to mHandler,
 * which fills the views. After each data change, updateEmptyViewVisibility runs again to decide
 * whether the empty view shows. setItemId must be called before onCreateView, or the battle fetch
 * is skipped.
 */
package com.lormevio.lottery;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.adapters.LiveAdapter;
import com.lormevio.data.PBPEvent;
import com.lormevio.data.PBPTechnicalStatistics;
import com.lormevio.data.LiveInfo;
import com.lormevio.data.PBPBattleData;
import com.lormevio.net.NetworkClient;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.InnerListView;
import com.lormevio.ui.PBPWatchView;
import com.lormevio.ui.ScoreBattleView;
import com.lormevio.ui.TechnicalStatisticsLayout;
import com.lormevio.ui.XScrollView;
import com.lormevio.utils.Utility;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.LotteryConfig;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements OnClickListener so the four section headers can toggle their sections through
 * onClick.
 */
public class PBPActionsFragment extends BaseFragment implements
		View.OnClickListener {
	private static final String TAG = "PBPActionsFragment";
	/**
	 * Assigned in onCreateView and replaced through setStatus; initEventLayout only checks whether
	 * the status equals 4.
	 */
	private static final int DEFAULT_STATUS = 15;
	/**
	 * Public so the host can pass it to updateUI, which then resets the event, statistics and
	 * battle sections to their no-data state.
	 */
	public static final int STATUS_UNBEGIN = 17;
	private static final boolean DEBUG = false;
	/**
	 * Used as both the width and height in dp of the watch view, converted to pixels by
	 * Utility.dpToPxInt.
	 */
	private static final int DEFAULT_TEXT_SIZE = 28;

	private PlayByPlayActivity mActivity;
	private TextView mNoBattleView;
	private TextView mNSTextView;// not-start textView
	private LinearLayout mAILinearLayout;// action linearLayout
	private TechnicalStatisticsLayout mTSLayout;// technical layout
	private ScoreBattleView mBattleView;
	private EmptyView mEmptyView;

	private ProgressBar eventPB, techPB;
	private TextView noEvent, noTechnical;
	private LinearLayout actionTitleLayout;

	private View mLiveMainView, mEventMainView, mTSMainView, mBattleMainView;
	private View mLiveTitleView, mEventTitleView, mTSTitleView,
			mBattleTitleView;
	private ImageView mLiveArrowView, mEventArrowView, mTSArrowView,
			mBattleArrowView;
	private InnerListView mLiveListView;
	private TextView mLiveTipView;
	private XScrollView mScrollView;

	/**
	 * Handler codes set by LoadBattleThread; the handler also reacts to the literal codes 2, 101
	 * and 102.
	 */
	private static final int MSG_LIVE_LIST = 1001;
	private static final int MSG_TXTLIVE_INFO = 1002;

	/**
	 * Only the newest loader is tracked; loadBattleData interrupts and replaces any older one that
	 * is still alive.
	 */
	private LoadBattleThread mLBThread;
	/**
	 * Written by LoadBattleThread and read by mHandler and updateEmptyViewVisibility; null until a
	 * row element has been parsed.
	 */
	private PBPBattleData pbaData;

	private ArrayList<LiveInfo> mLiveData;
	/**
	 * Stored before the attach check in updateEventData, so updateEmptyViewVisibility can see it
	 * even if the list arrived while detached.
	 */
	private ArrayList<PBPEvent> mEventData; // 从外部传进来的事件数据
	private PBPTechnicalStatistics mTSData; // 从外部传进来的技术统计数据
    private String mGid;
	private String mRid; // 文字直播参数
	private String mDate; // 文字直播参数
	private String mItemId;

	private int mStatus;
	/**
	 * The values 0 to 5 are the eventCode numbers mapped to icons in getEventDrawable; code 6 is
	 * handled separately in initEventLayout and has no icon.
	 */
	private final int TYPE_JINQIU = 0;
	private final int TYPE_DIANQIU = 1;
	private final int TYPE_WULONG = 2;
	private final int TYPE_HUANGPAI = 3;
	private final int YTPE_HONGPAI = 4;
	private final int YTPE_LHBH = 5;
	private final int YTPE_HUANREN = 6;

	/**
	 * Expected as hours, minutes and seconds separated by colons; updateStartTime replaces it, and
	 * initEventLayout uses the hour and minute for the watch view.
	 */
	private String time = "00:00:00";

	private LiveAdapter mLiveAdapter;
	/**
	 * Each flag true means that section's body is visible with the up arrow; refreshAreaTitle
	 * applies all four together.
	 */
	private boolean mIsExtendLive = true;
	private boolean mIsExtendEvent = true;
	private boolean mIsExtendTs = true;
	private boolean mIsExtendBattle = true;
	/**
	 * Only the value "1", together with non-empty mDate, mRid and mItemId, adds the text-live
	 * entry to the live list.
	 */
	private String mTxtZb = "0";// 文字直播标志
    /**
     * Holds the latest non-empty event list for initEventLayout; it holds the same PBPEvent
     * objects as the list passed in, not copies of them.
     */
    ArrayList<PBPEvent> mPEventData = new ArrayList<PBPEvent>();

	/**
	 * Read in onCreateView to decide whether to start the battle load, and appended to the battle
	 * URL and the text-live data.
	 */
	public void setItemId(String itemId) {
		mItemId = itemId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resets on every view creation, so a status set before the view was rebuilt is lost until
		// setStatus is called again.
		mStatus = DEFAULT_STATUS;
		View view = inflater.inflate(R.layout.pbp_actions, null);

		mEmptyView = (EmptyView) view.findViewById(R.id.emptyview);
		mScrollView = (XScrollView) view.findViewById(R.id.scrollview);
		if(Build.VERSION.SDK_INT <= 10){
			mScrollView.setAllowScroll(false);
		}

		// The empty view's action button and pull-to-refresh both lead to loadData.
		mEmptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
			@Override
			public void onActionClick() {
				loadData();
			}
		});

		mScrollView.setonRefreshListener(new XScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});

		mNSTextView = (TextView) view.findViewById(R.id.not_started);
		mAILinearLayout = (LinearLayout) view.findViewById(R.id.actions_info);
		mTSLayout = (TechnicalStatisticsLayout) view.findViewById(R.id.ts_info);
		eventPB = (ProgressBar) view.findViewById(R.id.event_loading);
		techPB = (ProgressBar) view.findViewById(R.id.technic_loading);
		noEvent = (TextView) view.findViewById(R.id.no_event);
		noTechnical = (TextView) view.findViewById(R.id.no_technical);
		mNoBattleView = (TextView) view.findViewById(R.id.no_battle);

		actionTitleLayout = (LinearLayout) view
				.findViewById(R.id.action_icons);
		mLiveTipView = (TextView) view.findViewById(R.id.live_no_data);
		// Every newly created view starts with all four sections expanded, whatever the user
		// toggled before.
		mIsExtendLive = true;
		mIsExtendEvent = true;
		mIsExtendTs = true;
		mIsExtendBattle = true;

		mLiveMainView = view.findViewById(R.id.action_live_main);
		mEventMainView = view.findViewById(R.id.action_event_main);
		mTSMainView = view.findViewById(R.id.action_ts_main);
		mBattleMainView = view.findViewById(R.id.action_battle_main);

		mLiveTitleView = view.findViewById(R.id.action_live_title);
		mLiveTitleView.setOnClickListener(this);
		mEventTitleView = view.findViewById(R.id.action_event_title);
		mEventTitleView.setOnClickListener(this);
		mTSTitleView = view.findViewById(R.id.action_ts_title);
		mTSTitleView.setOnClickListener(this);
		mBattleTitleView = view.findViewById(R.id.action_battle_title);
		mBattleTitleView.setOnClickListener(this);

		mLiveArrowView = (ImageView) view
				.findViewById(R.id.action_live_title_right);
		mEventArrowView = (ImageView) view
				.findViewById(R.id.action_event_title_right);
		mTSArrowView = (ImageView) view
				.findViewById(R.id.action_ts_title_right);
		mBattleArrowView = (ImageView) view
				.findViewById(R.id.action_battle_title_right);

		mBattleView = (ScoreBattleView) view.findViewById(R.id.battle_content);
		mLiveListView = (InnerListView) view
				.findViewById(R.id.action_live_list);
		mLiveAdapter = new LiveAdapter(getActivity());
		mLiveListView.setAdapter(mLiveAdapter);
		mLiveData = new ArrayList<LiveInfo>();
		// Must run after the main and arrow views above are found, since it dereferences all
		// eight.
		refreshAreaTitle();
		// With no item id there is nothing to fetch, so message 102 goes straight to the no-battle
		// text.
		if (!TextUtils.isEmpty(mItemId)) {
			loadBattleData();
		} else {
			mHandler.sendEmptyMessage(102);
		}

		return view;
	}

	/**
	 * Does nothing when detached; otherwise interrupts any running loader, drops it from mLBThread
	 * and starts a fresh LoadBattleThread.
	 */
	private void loadBattleData() {
		if (!isAdded() || getActivity() == null) {
			return;
		}
		if (mLBThread != null && mLBThread.isAlive()) {
			mLBThread.interrupt();
			mLBThread = null;
		}
		mLBThread = new LoadBattleThread();
		mLBThread.start();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mActivity stays null for any other host, and loadData then does nothing while the
		// network is up.
		if (activity instanceof PlayByPlayActivity) {
			this.mActivity = (PlayByPlayActivity) activity;
		}
	}

	/**
	 * When online, refreshing is delegated to the activity's initTopData; the refresh indicator is
	 * closed later by updateEventData, updaTechnicalData or updateUI, each of which calls
	 * onRefreshComplete. When offline, the indicator closes at once and a toast is shown.
	 */
	private void loadData() {
		if (WeiCai.isNetworkConnected) {
		    if(mActivity != null) {
                mActivity.initTopData();
            }
		} else {
			mScrollView.onRefreshComplete();
			showToast(R.string.network_not_connected);
		}
	}

	/**
	 * Maps each expand flag to its section: true gives VISIBLE with score_up, false gives GONE
	 * with score_down.
	 */
	private void refreshAreaTitle() {
		if (mIsExtendLive) {
			mLiveMainView.setVisibility(View.VISIBLE);
			mLiveArrowView.setImageResource(R.drawable.score_up);
		} else {
			mLiveMainView.setVisibility(View.GONE);
			mLiveArrowView.setImageResource(R.drawable.score_down);
		}

		if (mIsExtendEvent) {
			mEventMainView.setVisibility(View.VISIBLE);
			mEventArrowView.setImageResource(R.drawable.score_up);
		} else {
			mEventMainView.setVisibility(View.GONE);
			mEventArrowView.setImageResource(R.drawable.score_down);
		}

		if (mIsExtendTs) {
			mTSMainView.setVisibility(View.VISIBLE);
			mTSArrowView.setImageResource(R.drawable.score_up);
		} else {
			mTSMainView.setVisibility(View.GONE);
			mTSArrowView.setImageResource(R.drawable.score_down);
		}
		if (mIsExtendBattle) {
			mBattleMainView.setVisibility(View.VISIBLE);
			mBattleArrowView.setImageResource(R.drawable.score_up);
		} else {
			mBattleMainView.setVisibility(View.GONE);
			mBattleArrowView.setImageResource(R.drawable.score_down);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.log("直播 = " + mIsExtendLive + ",事件 = " + mIsExtendEvent + ",技术统计 = "
				+ mIsExtendTs + ",阵容 = " + mIsExtendBattle);
	}

	/**
	 * These getters return null until onCreateView has run.
	 */
	public TextView getmNSTextView() {
		return mNSTextView;
	}

	public LinearLayout getmAILinearLayout() {
		return mAILinearLayout;
	}

	public TechnicalStatisticsLayout getmTSLayout() {
		return mTSLayout;
	}

	/**
	 * A non-empty list is copied into mPEventData and the event rows are rebuilt; a null or empty
	 * list shows the no-event text and hides the action icon row without touching the rows already
	 * shown.
	 */
	public void updateEventData(ArrayList<PBPEvent> eventData,String gid) {
	    this.mEventData = eventData;
	    if (!isAdded() || getActivity() == null) {
			return;
		}
	    mScrollView.onRefreshComplete();
		if (eventData != null && eventData.size() > 0) {
			noEvent.setVisibility(View.GONE);
			actionTitleLayout.setVisibility(View.VISIBLE);
			mPEventData.clear();
			mPEventData.addAll(eventData);
			initEventLayout(gid);
		} else {
			noEvent.setText("暂无比赛事件数据");
			noEvent.setVisibility(View.VISIBLE);
			actionTitleLayout.setVisibility(View.GONE);
		}
		updateEmptyViewVisibility();
	}

	/*
	 * eventCode(int) 事件代码(进球:0,点球:1,乌龙:2,黄牌:3,红牌:4,黄转红:5,换人:6)
	 */
	private void initEventLayout(String gid) {
		// Builds the event list top to bottom: a status header row, then one row per event placed
		// by team side, then the watch view.
		if (!isAdded() || getActivity() == null) {
			return;
		}
		// Hides the progress bar that startLoadingEvent showed.
		eventPB.setVisibility(View.GONE);
		if (mPEventData == null || mPEventData.size() <= 0) {
			noEvent.setText("暂无比赛时间数据");
			noEvent.setVisibility(View.VISIBLE);
			return;
		}
		noEvent.setVisibility(View.GONE);
		// Clears earlier rows so that repeated updates replace the list instead of adding to it.
		mAILinearLayout.removeAllViews();
		View graySiteView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pbp_over_action_item, null);
		TextView timeView = (TextView) graySiteView.findViewById(R.id.time);
		// Status 4 selects the finished label; every other value, including DEFAULT_STATUS 15,
		// selects the in-progress label.
		if (mStatus == 4) {
			timeView.setText("已完赛");
		} else {
			timeView.setText("进行中");
		}
		mAILinearLayout.addView(graySiteView);
		PBPWatchView watchView = new PBPWatchView(getActivity());
		watchView.setLayoutParams(new ViewGroup.LayoutParams(Utility
				.dpToPxInt(getActivity(), DEFAULT_TEXT_SIZE), Utility
				.dpToPxInt(getActivity(), DEFAULT_TEXT_SIZE)));
		// Example: time "19:45:00" splits into three parts, so the watch gets 19 % 12 = 7 and 45;
		// with fewer than three parts it gets 12 / 4 = 3 and 0.
		String[] ts = time.split(":");
		if (ts.length > 2) {
			watchView.setTime(Float.parseFloat(ts[0]) % 12, Float.parseFloat(ts[1]));
		} else {
			watchView.setTime(12 / 4, 0);
		}
		View itemView = null;

        // An event whose teamFlag is neither "0" nor "-1" gets no view and is skipped.
        for (PBPEvent pbpEvent : mPEventData) {
            String teamFlag = pbpEvent.getTeamFlag();
            itemView = getEventItemView(teamFlag);
            if (itemView == null) {
                continue;
            }
            TextView tptTime = (TextView) itemView.findViewById(R.id.time);
            TextView tptName = (TextView) itemView.findViewById(R.id.name);
            TextView tptNext = (TextView) itemView.findViewById(R.id.next);
            // A missing or non-numeric code leaves -1, which takes the plain branch below, and
            // getEventDrawable returns null for it, so the row has no icon.
            int eventCode = -1;
            try {
                eventCode = Integer.valueOf(pbpEvent.getEventCode());
            } catch (Exception e) {
            }
            // Code 6 shows two names: content "X,Y" sets player name X and next name Y on the
            // event itself. Without a comma, the names already on the event are shown.
            if (6 == eventCode) {
                if (!TextUtils.isEmpty(pbpEvent.getContent()) && pbpEvent.getContent().contains(",")) {
                    String[] str = pbpEvent
                            .getContent().split(",");
                    if(str.length > 1) {
                        pbpEvent.setPlayerName(str[0]);
                        pbpEvent.setNextName(str[1]);
                    }
                }
                tptNext.setVisibility(View.VISIBLE);
                tptTime.setText(pbpEvent.getTimeText());
                tptName.setText(pbpEvent.getPlayerName());
                tptNext.setText(pbpEvent.getNextName());
                // Home rows put the player icons on the right side of the text, away rows on the
                // left; any other flag never reaches here.
                if("0".equals(teamFlag)) {
                    tptName.setCompoundDrawablesWithIntrinsicBounds(null,
                            null,
                            getResources().getDrawable(
                                    R.drawable.player_up), null);
                    tptNext.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(
                                    R.drawable.player_down), null);
                }else if("-1".equals(teamFlag)) {
                    tptName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.player_up), null, null, null);
                    tptNext.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.player_down), null,
                            null, null);
                }
            } else {
                tptNext.setVisibility(View.GONE);
                tptTime.setText(pbpEvent.getTimeText());
                tptName.setText(pbpEvent.getContent());
                // Same left or right placement as above, with the icon chosen by the event code.
                if("0".equals(teamFlag)) {
                    tptName.setCompoundDrawablesWithIntrinsicBounds(null,
                            null,
                            getEventDrawable(String.valueOf(eventCode)), null);
                }else if("-1".equals(teamFlag)) {
                    tptName.setCompoundDrawablesWithIntrinsicBounds(getEventDrawable(String.valueOf(eventCode)),
                            null, null, null);
                }
            }
            mAILinearLayout.addView(itemView);
        }
		// The watch view always goes last, below every event row.
		mAILinearLayout.addView(watchView);
		mAILinearLayout.invalidate();
		}



	/**
	 * 根据事件code来获取事件图片
	 */
	private Drawable getEventDrawable(String code) {
		Drawable draw = null;
		if (!TextUtils.isEmpty(code)) {
			int event = Integer.parseInt(code);
			if(getActivity() == null) {
				Log.i(TAG, "Activity is null ,getResources() will fail");
				return null;
			}
			Resources res = getResources();
			if(res == null) {
				return null;
			}
			switch (event) {
			case TYPE_JINQIU:
				draw = res.getDrawable(R.drawable.pbp_shot_goal);
				break;
			case TYPE_DIANQIU:
				draw = res.getDrawable(R.drawable.pbp_shoot);
				break;
			case TYPE_WULONG:
				draw = res.getDrawable(R.drawable.pbp_own_goal);
				break;
			case TYPE_HUANGPAI:
				draw = res.getDrawable(R.drawable.pbp_yellow_card);
				break;
			case YTPE_HONGPAI:
				draw = res.getDrawable(R.drawable.pbp_red_card);
				break;
			case YTPE_LHBH:
				draw = res.getDrawable(R.drawable.pbp_yellow_to_red);
				break;
			default:
				// default nothing to do
				break;
			}
		}
		return draw;
	}

	// teamFlag: "0" 主队, "-1" 客队
	private View getEventItemView(String teamFlag) {
		View view = null;
		if("0".equals(teamFlag)) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pbp_zd_action_item, null);
		}else if("-1".equals(teamFlag)){
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pbp_kd_action_item, null);
		}

		return view;

	}

	/**
	 * A null result shows the no-statistics text. Otherwise the nine stat pairs become a 9 by 2
	 * Integer array, with the A value in column 0 and the B value in column 1. A null or
	 * non-numeric stat string makes parseInt throw out of this method before setData runs.
	 */
	public void updaTechnicalData(PBPTechnicalStatistics ts) {
		this.mTSData = ts;
        if (!isAdded() || getActivity() == null) {
			return;
		}
		mScrollView.onRefreshComplete();
		if (isAdded() && techPB != null) {
			techPB.setVisibility(View.GONE);
			if (ts == null) {
				noTechnical.setText("暂无技术统计数据");
				noTechnical.setVisibility(View.VISIBLE);
				mTSLayout.setVisibility(View.GONE);
			} else {
				noTechnical.setVisibility(View.GONE);
				mTSLayout.setVisibility(View.VISIBLE);
				// Row order follows stat1 to stat9, so index 0 is stat1 and index 8 is stat9 for
				// mTSLayout.
				Integer[][] data = new Integer[][] {
						new Integer[] {
								Integer.parseInt(ts.getStat1A()),
								Integer.parseInt(ts.getStat1B()) },
						new Integer[] {
								Integer.parseInt(ts.getStat2A()),
								Integer.parseInt(ts.getStat2B()) },
						new Integer[] {
								Integer.parseInt(ts.getStat3A()),
								Integer.parseInt(ts.getStat3B()) },
						new Integer[] {
								Integer.parseInt(ts.getStat4A()),
								Integer.parseInt(ts.getStat4B()) },
						new Integer[] {
								Integer.parseInt(ts.getStat5A()),
								Integer.parseInt(ts.getStat5B()) },
						new Integer[] {
								Integer.parseInt(ts.getStat6A()),
								Integer.parseInt(ts.getStat6B()) },
						new Integer[] {
								Integer.parseInt(ts.getStat7A()),
								Integer.parseInt(ts.getStat7B()) },
						new Integer[] {
								Integer.parseInt(ts.getStat8A()),
								Integer.parseInt(ts.getStat8B()) },
						new Integer[] {
								Integer.parseInt(ts.getStat9A()),
								Integer.parseInt(ts.getStat9B()) } };

				mTSLayout.setData(data);
			}
		}
		updateEmptyViewVisibility();

	}

	/**
	 * initEventLayout hides this progress bar again once it builds rows.
	 */
	public void startLoadingEvent() {
		eventPB.setVisibility(View.VISIBLE);
		noEvent.setVisibility(View.GONE);
	}

	/**
	 * INVISIBLE keeps the statistics layout's space while loading; updaTechnicalData later sets it
	 * VISIBLE or GONE.
	 */
	public void startLoadingTechnical() {
		techPB.setVisibility(View.VISIBLE);
		mTSLayout.setVisibility(View.INVISIBLE);
		noTechnical.setVisibility(View.GONE);
	}

	/**
	 * Keeps only the part after the first space: "<day> 19:45:00" yields "19:45:00". Input with no
	 * space leaves time unchanged. The new time only shows on the next initEventLayout.
	 */
	public void updateStartTime(String startTime) {
		String[] sTime = startTime.split(" ");
		if (sTime.length > 1) {
			time = sTime[1];
		}
	}

	/**
	 * Returns early until the view exists. STATUS_UNBEGIN expands the event, statistics and battle
	 * sections (the live flag is left alone) and shows both no-data texts. Status -1 shows the
	 * empty view. Every other value shows the action icon row.
	 */
	public void updateUI(int status) {
		if (actionTitleLayout == null || !isAdded() || getActivity() == null) {
			return;
		}
		mScrollView.onRefreshComplete();
		switch (status) {
		case STATUS_UNBEGIN:
            actionTitleLayout.setVisibility(View.GONE);
            mIsExtendEvent = true;
            mIsExtendTs = true;
            mIsExtendBattle=true;
            refreshAreaTitle();
            noEvent.setText("暂无比赛事件数据");
            noEvent.setVisibility(View.VISIBLE);
            noTechnical.setText("暂无技术统计数据");
            noTechnical.setVisibility(View.VISIBLE);
            mTSLayout.setVisibility(View.GONE);
            break;
		case -1:
			actionTitleLayout.setVisibility(View.GONE);
			// updateEmptyViewVisibility below hides this again if any section already has data.
			mEmptyView.setVisibility(View.VISIBLE);
			break;
        default:
            actionTitleLayout.setVisibility(View.VISIBLE);
		}
		updateEmptyViewVisibility();
	}

	/**
	 * Only affects the header label the next time initEventLayout runs.
	 */
	public void setStatus(int status) {
		mStatus = status;
	}

	/**
	 * If any of the live, event, statistics or battle data is present, the empty view is hidden.
	 * If none is, it is shown only when the network is unavailable; otherwise its visibility is
	 * left as it was.
	 */
	private void updateEmptyViewVisibility() {
		boolean show = false;
		boolean l = mLiveData != null && mLiveData.size() > 0;
		boolean e = mEventData != null && mEventData.size() > 0;
		boolean t = mTSData != null;
		boolean b = pbaData != null && (!pbaData.isEmpty());

		if(l || e || t || b) {
			show = false;
		}else {
			show = true;
		}

		if(!show) {
			mEmptyView.setVisibility(View.GONE);
		}else {
			if(!Utility.isNetworkAvailable(getActivity())) {
				mEmptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Flips the flag of the tapped header and reapplies all four sections.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_live_title:
			mIsExtendLive = !mIsExtendLive;
			refreshAreaTitle();
			break;
		case R.id.action_event_title:
			mIsExtendEvent = !mIsExtendEvent;
			refreshAreaTitle();
			break;
		case R.id.action_ts_title:
			mIsExtendTs = !mIsExtendTs;
			refreshAreaTitle();
			break;
		case R.id.action_battle_title:
			mIsExtendBattle = !mIsExtendBattle;
			refreshAreaTitle();
			break;
		}
	}

	/**
	 * Messages that arrive after the fragment is detached are dropped. Codes 2 and 102 set the
	 * no-battle text, 101 fills the battle view from pbaData, and the two live codes rebuild the
	 * live list or store the text-live fields. Every handled message ends by recomputing the empty
	 * view.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!PBPActionsFragment.this.isAdded()) {
				return;
			}
			switch (msg.what) {
			case 2:
				mBattleView.setVisibility(View.GONE);
				mNoBattleView.setText("暂无对战数据");
				break;
			case 101:
				// pbaData is read when the message is handled, so if several rows were parsed,
				// this shows the most recent one.
				if (pbaData == null || pbaData.isEmpty()) {
					mBattleView.setVisibility(View.GONE);
					mNoBattleView.setText("暂无对战数据");
				} else {
					mBattleView.updateData(pbaData.getSfPlayersA(),
							pbaData.getSfPlayersB(), pbaData.getTbPlayersA(),
							pbaData.getTbPlayersB(), pbaData.getWeakPlayersA(),
							pbaData.getWeakPlayersB());
					mBattleView.setVisibility(View.VISIBLE);

					mNoBattleView.setVisibility(View.GONE);
				}
				break;
			case 102:
				mBattleView.setVisibility(View.GONE);
				mNoBattleView.setText("暂无对战数据");
				break;
			case MSG_LIVE_LIST:
				// The payload is a JSON array of objects with liveFrom and liveUrl. A
				// JSONException stops parsing and keeps only the entries added before it; the list
				// is cleared first, so only the latest message counts.
				String tvLive = (String) msg.obj;
				mLiveData.clear();
				if (!TextUtils.isEmpty(tvLive)) {
					JSONArray array;
					JSONObject info;
					try {
						array = new JSONArray(tvLive);
						for (int i = 0; i < array.length(); i++) {
							info = (JSONObject) array.opt(i);
							LiveInfo liveInfo = new LiveInfo();
							liveInfo.setServerLive(true);
							liveInfo.setLiveFrom(info.getString("liveFrom"));
							liveInfo.setLiveUrl(info.getString("liveUrl"));
							try {
								// videoUrl is optional; when it is absent the exception is
								// swallowed and the entry is still added.
								liveInfo.setVideoUrl(info.getString("videoUrl"));
								// 会有Exception异常，显式捕获
							} catch (Exception ignored) {
							}
							mLiveData.add(liveInfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The worker thread writes mTxtZb, mRid and mDate directly when it parses rows, so
				// these are already set when a later row's live list message is handled. The
				// adapter is given the activity's static mGid.
				if ("1".equals(mTxtZb) && !TextUtils.isEmpty(mDate)
						&& !TextUtils.isEmpty(mRid) && !TextUtils.isEmpty(mItemId)) {
					LiveInfo liveInfo = new LiveInfo();
					liveInfo.setServerLive(false);
					liveInfo.setLiveFrom("文字直播");
					mLiveData.add(liveInfo);
					mLiveAdapter.setTextZhiboData(mDate, mRid, PlayByPlayActivity.mGid, mItemId);
				}
				// The text-live entry alone is enough to show the list instead of the no-live tip.
				if (mLiveData.size() > 0) {
					mLiveAdapter.resetData(mLiveData);
					mLiveAdapter.notifyDataSetChanged();
					mLiveTipView.setVisibility(View.GONE);
				} else {
					mLiveTipView.setVisibility(View.VISIBLE);
					mLiveTipView.setText("暂无直播数据");
				}
				break;
			case MSG_TXTLIVE_INFO:
				// The payload is "flag,rid,date" built by string concatenation, so a missing
				// attribute arrives as the text "null". Fewer than three parts throws inside the
				// try, keeping the assignments made before the failure. The date is also copied to
				// FootballCommentFragment.mDate.
				String txtZhiboInfo = (String) msg.obj;
				try {
					String[] txtInfo = txtZhiboInfo.split(",");
					mTxtZb = txtInfo[0];
					mRid = txtInfo[1];
					mDate = txtInfo[2];
					FootballCommentFragment.mDate = mDate;
				} catch (Exception ignored) {
				}

				break;
			}
			updateEmptyViewVisibility();
		}

	};

	/**
	 * Runs at background priority and requests the battle XML for PlayByPlayActivity.mGid and
	 * mItemId. The rn query value from Math.random makes every request URL distinct, and the
	 * Cookie header carries LotteryConfig.selectedCode. Any non-200 status or any exception posts
	 * code 2.
	 */
	class LoadBattleThread extends Thread {
		@Override
		public void run() {
			NetworkClient httpClient = null;
			try {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				httpClient =  Utility
						.createHttpClient(getActivity());
				String url = AppConfig
						.getInstance(getActivity()).getRoundPlayerDataUrl(PlayByPlayActivity.mGid);
				url += mItemId + ".xml?rn=" + Math.random();
				HttpGet httpRequest = new HttpGet(url);
				httpRequest.setHeader("Cookie", LotteryConfig.selectedCode);
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() != 200) {
					mHandler.sendEmptyMessage(2);
					return;
				}
				InputStream is = httpResponse.getEntity().getContent();
				XmlPullParserFactory ff = XmlPullParserFactory.newInstance();
				XmlPullParser xp = ff.newPullParser();
				xp.setInput(is, "utf-8");
				int eventType = xp.getEventType();
				// Pull-parses the stream; only start tags named rows and row are acted on, and
				// everything else just advances.
				while (eventType != XmlPullParser.END_DOCUMENT) {// 解析循环
					String nodeName = xp.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// 文字直播相关数据
						if ("rows".equals(nodeName)) {
							mTxtZb = xp.getAttributeValue(null, "textLive");// 文字直播标志
							mRid = xp.getAttributeValue(null, "rid");
							mDate = xp.getAttributeValue(null, "timekey");
							Message msg1 = mHandler.obtainMessage();
							msg1.what = MSG_TXTLIVE_INFO;
							msg1.obj = mTxtZb + "," + mRid + "," + mDate;
							mHandler.sendMessage(msg1);
						} else if ("row".equals(nodeName)) {
							// Each row builds a new PBPBattleData and posts both 101 and its live
							// list, so with several rows, the last one parsed wins.
							pbaData = new PBPBattleData();
							String match = xp.getAttributeValue(null,
									"SFPlayerA");
							String tvLive = xp.getAttributeValue(null, "tvlive");
							// An empty attribute leaves that player list unset on the battle data.
							if (!"".equals(match)) {
								pbaData.setSfPlayersA(match.split(","));
							}
							match = xp.getAttributeValue(null, "SFPlayerB");
							if (!"".equals(match)) {
								pbaData.setSfPlayersB(match.split(","));
							}

							match = xp.getAttributeValue(null, "TBPlayerA");
							if (!"".equals(match)) {
								pbaData.setTbPlayersA(match.split(","));
							}
							match = xp.getAttributeValue(null, "TBPlayerB");
							if (!"".equals(match)) {
								pbaData.setTbPlayersB(match.split(","));
							}
							match = xp.getAttributeValue(null, "weakPlayerA");
							if (!"".equals(match)) {
								pbaData.setWeakPlayersA(match.split(","));
							}
							match = xp.getAttributeValue(null, "weakPlayerB");
							if (!"".equals(match)) {
								pbaData.setWeakPlayersB(match.split(","));
							}
							if (pbaData != null) {
								mHandler.sendEmptyMessage(101);
							}
							Message msg1 = mHandler.obtainMessage();
							msg1.what = MSG_LIVE_LIST;
							msg1.obj = tvLive;
							mHandler.sendMessage(msg1);
						}
					}
					eventType = xp.next();
				}
				// A document with no row element leaves pbaData null and shows the no-battle text
				// through 102.
				if (pbaData == null) {
					mHandler.sendEmptyMessage(102);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(2);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(2);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(2);
			} finally {
                // Runs on every path, including the early return after a non-200 status.
                if (httpClient != null) {
                    httpClient.close();
                }
			}
		}
	};


}
