/*
 * Shows the live page for one match: a header with the teams, kickoff time and score or status,
 * and a list of live events. While the activity is resumed, two periodic tasks run. MatchScoreTask
 * fetches the event feed from a JSON URL built from the date and id extras, and
 * SingleMatchScoreTask fetches the header data from a per-game XML URL. Both post their results to
 * mHandler, which either updates the list adapter or calls dealTopData. onPause cancels both
 * tasks, and each one can also be stopped early once the match is reported finished.
 */
package com.lormevio.lottery;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.adapters.LiveBroadcastAdapter;
import com.lormevio.data.LiveBroadcastData;
import com.lormevio.data.MatchStatus;
import com.lormevio.data.PBPTopData;
import com.lormevio.net.ExecutorManager;
import com.lormevio.net.MatchScoreTask;
import com.lormevio.net.SingleMatchScoreTask;
import com.lormevio.utils.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public class LiveBroadcastActivity extends BaseActivity {

    private static final String TAG = "LiveBroadcastActivity";
    private static final boolean DEBUG = false;

    public static final int MSG_SUCCESS = 100;
    public static final int MSG_FAILED = 101;

    /**
     * Status code in the live feed after which polling of the event list stops.
     */
    private static final String STATUS_CODE_ENDED = "100";

    //views
    private TextView mHost;
    private TextView mGuest;
    private TextView mTime;
    private TextView mScore;

    private ListView mList;
    private LiveBroadcastAdapter mAdapter;

    private String mUrl;

    /**
     * Handle of the event-list poll, kept so that onPause and the ended-status check in mHandler
     * can cancel it.
     */
    private ScheduledFuture mLiveTask;

    private LiveBroadcastData mLiveData;
    private List<LiveBroadcastData.LiveEvent> mEventData;

    private String mItemid;
    private String mGid;
    /**
     * Handle of the header poll, cancelled in onPause or by dealTopData for a finished match.
     */
    private ScheduledFuture mSingleMatchScoreTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_broadcast);

        String date = getIntent().getStringExtra("date");
        String id = getIntent().getStringExtra("id");
        mGid = getIntent().getStringExtra("gid");
        mItemid = getIntent().getStringExtra("itemid");
        // The date and id extras go straight into the path; string concatenation turns a missing
        // extra into the text null instead of failing here.
        mUrl = AppConfig.getInstance(this).resolveDomain()
                + "/zlk/jsbf/livematch/"
                + date
                + "/" + id + ".json";

        mList = (ListView) findViewById(R.id.list);
        mAdapter = new LiveBroadcastAdapter(this);
        mList.setAdapter(mAdapter);

        mHost = (TextView) findViewById(R.id.hostteam);
        mGuest = (TextView) findViewById(R.id.guestteam);
        mTime = (TextView) findViewById(R.id.time);
        mScore = (TextView) findViewById(R.id.score);
    }

    private void loadLiveBroadcast() {
        MatchScoreTask task = new MatchScoreTask(this, mHandler, mUrl);
        // Starts a repeating task on the shared executor with arguments 0 and 10. The future is
        // overwritten on each onResume, so the matching cancel in onPause is what keeps a single
        // poll running.
        mLiveTask = ExecutorManager.getInstance().schedulePeriodic(task, 0L, 10L);
    }

    private void cancelLiveBroadcast() {
        if (mLiveTask != null) {
            // cancel(true) also interrupts a fetch that is in progress.
            mLiveTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both polls start in onResume, not onCreate, so they restart every time the activity
        // returns to the foreground.
        loadLiveBroadcast();
        loadSingleMatchScore(mItemid, mGid);
    }

    @Override
    protected void onPause() {
        // Both feeds stop before super.onPause, so no fetching goes on while the activity is
        // paused.
        cancelLiveBroadcast();
        cancelSingleMatchScoreTask();
        super.onPause();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void dealTopData() {
        // The status string must be numeric, because it drives both the enum lookup and the direct
        // numeric checks below.
        int iStust = Integer.parseInt(mTopData.getStatus());
        if (mHost == null || mGuest == null || mScore == null) {
            return;
        }
        mHost.setText(mTopData.getHostTeam());
        mGuest.setText(mTopData.getGuestTeam());
        mTime.setText("开赛: " + mTopData.getMatchTime());
        // 只有上半场、中场、下半场的状态值用于计算进行时间
        int nExtraTimeIndex = -1;
        // Only status values up to 3 are passed on as the half index. Any larger status leaves -1,
        // which getIngTime handles in its default case by returning an empty string; for example,
        // status 3 gives half 3, while status 8 gives -1.
        if (iStust <= 3) {
            nExtraTimeIndex = iStust;
        }

        //统一枚举判断
        MatchStatus status = MatchStatus
                .getMatchStatus(iStust);
        switch (status) {
            case 腰斩:
                mScore.setText("腰斩");
                break;
            case 未开赛:
                mScore.setText("未开");
                break;
            case 待定:
                mScore.setText("待定");
                break;
            case 延期:
                mScore.setText("延期");
                break;
            case 下半场:
            case 中场:
            case 上半场:
            case 加时:
            case 点球:
                mScore.setText(mTopData.getHostScore() + "-" + mTopData.getGuestScore());
                // Within the in-play group, statuses 8, 2 and 11 show a fixed label instead of
                // minutes; the other in-play statuses show getIngTime's minute string.
                if (iStust == 8) {
                    mTime.setText("加");
                } else if (iStust == 2) {
                    mTime.setText("中");
                } else if (11 == iStust) {
                    mTime.setText("点球");
                } else {
                    mTime.setText(getIngTime(this, mTopData.getMatchTime(),
                            mTopData.getRealStartTime(), mTopData.getNowTime(), nExtraTimeIndex));
                }
                break;
            case 已完赛:
                mTime.setText("比赛已结束");
                mScore.setText(mTopData.getHostScore() + " - " + mTopData.getGuestScore());
                // The elapsed time is computed here only to decide whether to stop the header
                // poll, which is cancelled just when the result is a plain integer above 15.
                String ingtime = getIngTime(this,
                        mTopData.getMatchTime(), mTopData.getRealStartTime(),
                        mTopData.getNowTime(), nExtraTimeIndex);
                if (!" ".equals(ingtime) && !"".equals(ingtime)
                        && Integer.parseInt(ingtime) > 15) {
                    cancelSingleMatchScoreTask();
                }
                break;
        }
    }

    /**
     * Turns two timestamps, parsed with the time_fortmat pattern, into an elapsed-minutes label.
     * It counts from realStatrTime when that is non-empty and from beginTime otherwise. The
     * difference is in whole minutes, truncated by integer division. Exceptions from parsing are
     * swallowed, and the label then keeps its initial single space.
     */
    public String getIngTime(Context context, String beginTime,
                             String realStatrTime, String nowTime, int nHalf) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                context.getString(R.string.time_fortmat));
        String strIngTime = " ";
        try {
            if (!TextUtils.isEmpty(realStatrTime)) {
                long mbtime = sdf.parse(realStatrTime).getTime();
                long metime = sdf.parse(nowTime).getTime();
                long minterval = (metime - mbtime) / (1000 * 60);

                // A non-positive interval (the clock is not past the start yet) shows a single
                // space whatever the half.
                if (minterval <= 0) {
                    strIngTime = " ";
                } else {
                    // With a real start time, half 1 is capped at 45', half 2 always shows 45',
                    // and half 3 adds 45 and caps at 90+'. For example, 30 minutes into half 3
                    // gives 75', while 50 minutes gives 95, which is over 90, so 90+' is shown.
                    switch (nHalf) {
                        case 1:
                            if (minterval <= 0) {
                                strIngTime = " ";
                            } else if (minterval > 45) {
                                strIngTime = "45'";
                            } else {
                                strIngTime = minterval + "'";
                            }
                            break;
                        case 2:
                            strIngTime = "45'";
                            break;
                        case 3:
                            if (minterval + 45 > 90) {
                                strIngTime = "90+'";
                            } else {
                                strIngTime = minterval + 45 + "'";
                            }
                            break;
                        default:
                            strIngTime = "";
                            break;
                    }
                }
            } else {
                long mbtime = sdf.parse(beginTime).getTime();
                long metime = sdf.parse(nowTime).getTime();
                long minterval = (metime - mbtime) / (1000 * 60);
                // Without a real start time the interval runs from kickoff, and half 3 shows the
                // raw interval capped at 90+' without adding 45.
                switch (nHalf) {
                    case 1:
                        if (minterval <= 0) {
                            strIngTime = " ";
                        } else if (minterval > 45) {
                            strIngTime = "45'";
                        } else {
                            strIngTime = minterval + "'";
                        }
                        break;
                    case 2:
                        strIngTime = minterval + "45'";
                        break;
                    case 3:
                        if (minterval > 90) {
                            strIngTime = "90+'";
                        } else {
                            strIngTime = minterval + "'";
                        }
                        break;
                    default:
                        strIngTime = "";
                        break;
                }
            }
        } catch (ParseException e1) {
        } catch (Exception ex) {
        }
        return strIngTime;
    }

    /**
     * The handler is created on the thread that builds the activity. MSG_SUCCESS carries the event
     * feed and what 135 carries header data; other codes, MSG_FAILED included, fall through to
     * default and are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    mLiveData = (LiveBroadcastData) msg.obj;
                    if (mLiveData != null) {
                        String statusCode = mLiveData.getStatusCode();
                        // An ended feed stops the poll, but the events in this last payload are
                        // still shown.
                        if(STATUS_CODE_ENDED.equals(statusCode)){
                            cancelLiveBroadcast();
                        }
                        mEventData = mLiveData.getEventList();
                        mAdapter.updateData(mEventData);
                    }
                    break;
                case 135:
                    mTopData = (PBPTopData) msg.obj;
                    if (mTopData != null) {
                        dealTopData();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private PBPTopData mTopData;

    private void loadSingleMatchScore(String itemid, String gid) {
        AppConfig config = AppConfig.getInstance(getApplicationContext());
        // The URL joins the game's round-data base from AppConfig with the item id; both ids come
        // from the intent extras read in onCreate.
        String url = config.getOneRoundDataUrl(gid) + itemid + ".xml?rn=" + Math.random();
        SingleMatchScoreTask task = new SingleMatchScoreTask(this, mHandler, url);
        mSingleMatchScoreTask = ExecutorManager.getInstance().schedulePeriodic(task, 0L, 10L);
    }

    private void cancelSingleMatchScoreTask() {
        if (mSingleMatchScoreTask != null) {
            mSingleMatchScoreTask.cancel(true);
        }
    }

}
