/*
 * Shows match results for the gid passed in the fragment arguments, using one of three adapters
 * chosen by that gid, and reloads them from the network each time the pull-to-refresh list asks. A
 * refresh runs loadData, which starts a background ResultLoadThread. The thread fetches the URL
 * built by getUrl, parses rows with XmlRowParser and reports back to mHandler with a message code,
 * so adapter and view updates happen on the handler's thread. While parsing, the parser may post
 * code 61 with a date string, which parseDate turns into the header label, the date menu's value
 * and mDateUrl for the next request. onMenuSelected and onDateChange let the hosting activity
 * change the sort order and the requested day.
 */
package com.lormevio.lottery;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lormevio.adapters.LotteryResultBallAdapter;
import com.lormevio.adapters.LotteryResultBallBDAdapter;
import com.lormevio.adapters.LotteryResultBasketBallAdapter;
import com.lormevio.data.LotteryResultItem2;
import com.lormevio.data.parse.XmlRowParser;
import com.lormevio.net.NetworkClient;
import com.lormevio.ui.LormevioDatePickerMenu;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.XListView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class LotteryResultballFragment extends BaseFragment
        implements XListView.IXListViewListener {
    public static final String TAG = "LotteryResultballFragment";
    public static final boolean DEBUG = false;
    /**
     * SharedPreferences key for the time of the last successful load, stored in sdf's pattern and
     * shown as the list's refresh time.
     */
    private static final String LAST_UPDATE_TIME_KEY = "ball_lastupdatetime";
    private XListView lvResult;
    /**
     * sdf formats the stored refresh time, while sdfDef parses the yyyy-MM-dd dates handed to
     * parseDate.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat sdfDef = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Only one of these adapters is created, chosen by mGid in onCreateView, and gids 84 and 85
     * share mBDAdapter.
     */
    private LotteryResultBallAdapter mAdapter;
    private LotteryResultBallBDAdapter mBDAdapter;
    private LotteryResultBasketBallAdapter mBBAdapter;
    private String mGid;
    private SharedPreferences mSp;
    /**
     * The most recent loader thread, which loadData checks so that a second request is not started
     * while one is running.
     */
    private ResultLoadThread mThread;
    private EmptyView emptyView;
    private TextView tvDate;
    private LormevioDatePickerMenu mMenu;
    private int menuPos = 0;
    /**
     * The chosen day as yyMMdd digits, sent as the did parameter. Null or empty means the request
     * carries no date.
     */
    private String mDateUrl;
    /**
     * Kept across onCreateView calls so the inflated list and its header rows are built once and
     * then reused.
     */
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuPos(0);
        // getArguments() must be set before onCreate. A missing or empty gid throws, and only 71,
        // 70, 85 and 84 pass, the four values handled by the adapter choice in onCreateView.
        mGid = getArguments().getString("gid");
        if (TextUtils.isEmpty(mGid)) {
            throw new NullPointerException("Gid 未传入！");
        } else {
            if (!mGid.equals("71") && !mGid.equals("70") && !mGid.equals("85") && !mGid.equals("84")) {
                throw new IllegalArgumentException("Gid 只能为竞彩足球，篮球或北单！");
            }
        }
        // Activity.getPreferences names the file after the hosting activity's class, so the stored
        // update time belongs to that activity.
        mSp = getActivity().getPreferences(Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view that is still attached to a parent is detached and returned as is, which skips
        // the header setup and the first refresh below. Otherwise a new view is inflated.
        if (null != rootView && null != rootView.getParent()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_lottery_result_ball, null);
        }
        emptyView = (EmptyView) rootView.findViewById(R.id.emptyview);
        lvResult = (XListView) rootView.findViewById(R.id.lv_lottery_result_ball);

        emptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                // The empty view's action button asks the list for another refresh.
                lvResult.HandleRefresh();
            }
        });
        if (!mGid.equals("85") && !mGid.equals("84")) {// 足彩没有这个顶部时间标签
            // Header row for the date and weekday text that parseDate sets, added as not
            // selectable. For gids 84 and 85 tvDate stays null, and parseDate checks for that.
            tvDate = new TextView(getActivity());
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tvDate.setTextColor(getResources().getColor(R.color.result_text_color));
            tvDate.setPadding(dip2Px(10), dip2Px(8), 0, dip2Px(8));
            tvDate.setBackgroundColor(Color.TRANSPARENT);
            lvResult.addHeaderView(tvDate, null, false);

            // One-pixel divider under the date header, also not selectable.
            View line = new View(getActivity());
            line.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
            line.setBackgroundResource(R.drawable.listview_divider);
            lvResult.addHeaderView(line, null, false);
        }
        lvResult.setXListViewListener(this);
        if (mGid.equals("71")) {
            mBBAdapter = new LotteryResultBasketBallAdapter(inflater, null);
            lvResult.setAdapter(mBBAdapter);
        } else if (mGid.equals("70")) {
            mAdapter = new LotteryResultBallAdapter(inflater, null);
            lvResult.setAdapter(mAdapter);
        } else if (mGid.equals("84")) {
            mBDAdapter = new LotteryResultBallBDAdapter(inflater, null);
            // Gid 84 gets the shengfuguoguan sort here. onMenuSelected has no branch for 84, so
            // this sort stays.
            mBDAdapter.setSortWay(LotteryResultBallBDAdapter.SORT_WAY_BD.shengfuguoguan);
            lvResult.setAdapter(mBDAdapter);
        } else {
            mBDAdapter = new LotteryResultBallBDAdapter(inflater, null);
            lvResult.setAdapter(mBDAdapter);
        }
        // Starts the first load once the view is built. A reused view returns earlier and does not
        // reach this line.
        lvResult.HandleRefresh();
        return rootView;
    }

    public void setDatePickerMenu(LormevioDatePickerMenu menu) {
        mMenu = menu;
    }

    /**
     * Maps a menu position to a sort mode of the adapter in use, for example gid 70 with position
     * 2 gives bifen. For 71 and 70 an unknown position keeps the first mode, for 85 any position
     * above 3 gives shangxiadanshuang, and gid 84 matches no branch. The adapters exist only after
     * onCreateView.
     */
    public void onMenuSelected(int position) {
        setMenuPos(position);
        if (mGid.equals("71")) {
            LotteryResultBasketBallAdapter.SORT_WAY way = LotteryResultBasketBallAdapter.SORT_WAY.shengfu;
            switch (position) {
                case 0:
                    way = LotteryResultBasketBallAdapter.SORT_WAY.shengfu;
                    break;
                case 1:
                    way = LotteryResultBasketBallAdapter.SORT_WAY.rangfenshengfu;
                    break;
                case 2:
                    way = LotteryResultBasketBallAdapter.SORT_WAY.daxiaofen;
                    break;
                case 3:
                    way = LotteryResultBasketBallAdapter.SORT_WAY.shengfencha;
                    break;
            }
            mBBAdapter.setSortWay(way);
        } else if (mGid.equals("70")) {
            com.lormevio.adapters.LotteryResultBallAdapter.SORT_WAY way = com.lormevio.adapters.LotteryResultBallAdapter.SORT_WAY.shengpingfu;
            switch (position) {
                case 0:
                    way = com.lormevio.adapters.LotteryResultBallAdapter.SORT_WAY.shengpingfu;
                    break;
                case 1:
                    way = com.lormevio.adapters.LotteryResultBallAdapter.SORT_WAY.rangqiushengpingfu;
                    break;
                case 2:
                    way = com.lormevio.adapters.LotteryResultBallAdapter.SORT_WAY.bifen;
                    break;
                case 3:
                    way = com.lormevio.adapters.LotteryResultBallAdapter.SORT_WAY.zongjinqiu;
                    break;
                case 4:
                    way = com.lormevio.adapters.LotteryResultBallAdapter.SORT_WAY.banquanchang;
                    break;
            }
            mAdapter.setSortWay(way);
        } else if (!mGid.equals("84")) {
            LotteryResultBallBDAdapter.SORT_WAY_BD way = LotteryResultBallBDAdapter.SORT_WAY_BD.shengpingfu;
            switch (position) {
                case 0:
                    way = LotteryResultBallBDAdapter.SORT_WAY_BD.shengpingfu;
                    break;
                case 1:
                    way = LotteryResultBallBDAdapter.SORT_WAY_BD.bifen;
                    break;
                case 2:
                    way = LotteryResultBallBDAdapter.SORT_WAY_BD.zongjinqiu;
                    break;
                case 3:
                    way = LotteryResultBallBDAdapter.SORT_WAY_BD.banquanchang;
                    break;
                default:
                    way = LotteryResultBallBDAdapter.SORT_WAY_BD.shangxiadanshuang;
                    break;
            }
            mBDAdapter.setSortWay(way);
        }

    }

    /**
     * Before onCreateView only mDateUrl and the date menu change, and the first load in
     * onCreateView then uses that date.
     */
    public void onDateChange(String date) {
        parseDate(date);

        if (lvResult != null) {
            lvResult.HandleRefresh();
        }
    }

    @SuppressWarnings("deprecation")
    private void parseDate(String date) {
        // The text must be yyyy-MM-dd and is rewritten as yyMMdd digits for the URL. Text that
        // does not parse sets mDateUrl to null, so the request goes without a date, and the
        // weekday and menu fall back to the current day.
        SimpleDateFormat tSdf = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        try {
            mDateUrl = tSdf.format(sdfDef.parse(date));
        } catch (ParseException e) {
            mDateUrl = null;
        }
        Date requestDate;
        try {
            requestDate = sdfDef.parse(date);
        } catch (ParseException e) {
            requestDate = new Date();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(requestDate);

        String week = "";
        String[] dayStr = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六", };
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // this Sunday-first array; Wednesday (4) picks index 3.
        week = dayStr[calendar.get(Calendar.DAY_OF_WEEK) - 1];

        if (tvDate != null) {
            tvDate.setText(date + "   " + week);
        }
        if (mMenu != null) {
            // Calendar months count from 0, so 1 is added before the date goes to the menu.
            mMenu.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Ends both the pull and the load-more states and shows the last stored update time, or an
     * empty string if no load has succeeded yet.
     */
    private void stopRefresh() {
        if (lvResult != null) {
            lvResult.stopRefresh();
            lvResult.stopLoadMore();
            lvResult.HideHeader();
            lvResult.setRefreshTime(mSp.getString(LAST_UPDATE_TIME_KEY, ""));
        }
    }

    private void loadData() {
        // With no network no thread starts; the list leaves its refresh state and the empty view
        // is updated from the adapter's current contents.
        if (!Utility.isNetworkAvailable(getActivity())) {
            showToast(R.string.network_not_connected);
            stopRefresh();
            Utility.updateEmptyView(lvResult.getAdapter(), emptyView);
            return;
        }
        // A thread started and not yet out of run() means a load is already under way, so this call does
        // nothing. The running flag is cleared in the finally block, so a thread that is alive but
        // finished with its work is interrupted and replaced.
        if (mThread != null && mThread.running) {
            // Already loading data.
            return;
        }
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
        }
        mThread = new ResultLoadThread(getActivity());
        mThread.start();
    }

    /**
     * Inner thread that reads mGid and mDateUrl through getUrl and sends every outcome to mHandler
     * as a message code.
     */
    private class ResultLoadThread extends Thread {
        private Context context;
        /**
         * True from construction on, so a thread that has been created but has not yet entered run
         * already counts as loading.
         */
        public volatile boolean running = true;

        ResultLoadThread(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            running = true;
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            NetworkClient httpClient = null;
            InputStream ins = null;
            try {
                String url = getUrl();
                httpClient = Utility.createHttpClient(context);
                if (httpClient == null) {
                    mHandler.sendEmptyMessage(1);
                    return;
                }
                HttpGet request = new HttpGet(url);
                HttpResponse res = httpClient.execute(request);
                // Any status other than 200 is sent as code 1, which the handler treats like code
                // 2.
                if (res.getStatusLine().getStatusCode() != 200) {
                    mHandler.sendEmptyMessage(1);
                    return;
                }
                ins = res.getEntity().getContent();
                // mHandler goes to the parser so it can post messages while reading, such as the
                // code 61 date string.
                ArrayList<LotteryResultItem2> resultList = XmlRowParser.parseRows(ins, mHandler);
                Message msg =  Message.obtain();
                // A null list is sent as code 2, a load failure. Otherwise code 176 carries the
                // list in obj.
                msg.what = resultList == null ? 2 : 176;
                msg.obj = resultList;
                mHandler.sendMessage(msg);
            } catch (IOException e) {
                // An IOException becomes code 4 only if the network is down when it is caught;
                // otherwise it becomes code 2.
                if (!Utility.isNetworkAvailable(context)) {
                    mHandler.sendEmptyMessage(4);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                mHandler.sendEmptyMessage(2);
            } finally {
                // Cleared before the stream and client are closed, so loadData may start a new
                // thread while this one is still closing.
                running = false;
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpClient != null) {
                    httpClient.close();
                }
                super.run();
            }
        }

    }

    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the fragment,
     * and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive once the fragment has no activity are dropped, because the
            // cases below use it for strings and toasts.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // load failed
                case 1:
                case 2:
                    stopRefresh();
                    showToast(getString(R.string.error_loaddatafailed));
                    Utility.updateEmptyView(lvResult.getAdapter(), emptyView);
                    break;
                // date string sent while parsing
                case 61: {
                    String title = (String) msg.obj;
                    parseDate(title);
                    break;
                }
                // parsed result list
                case 176:
                    stopRefresh();
                    if (msg.obj != null && msg.obj instanceof ArrayList) {
                        ArrayList<LotteryResultItem2> list = (ArrayList<LotteryResultItem2>) msg.obj;
                        // Only a list that arrives as an ArrayList records the update time and
                        // reaches an adapter.
                        mSp.edit().putString(LAST_UPDATE_TIME_KEY, sdf.format(new Date())).commit();
                        // Same gid dispatch as in onCreateView, with gids 84 and 85 both going to
                        // mBDAdapter.
                        if (mGid.equals("71")) {
                            mBBAdapter.updateData(list, false);
                        } else if (mGid.equals("70")) {
                            mAdapter.updateData(list, false);
                        } else {
                            mBDAdapter.updateData(list, false);
                        }
                    }
                    // Runs even when obj held no list, so the empty view follows whatever the
                    // adapter holds.
                    Utility.updateEmptyView(lvResult.getAdapter(), emptyView);
                    break;
                // network unavailable
                case 4:
                    stopRefresh();
                    showToast(R.string.network_not_connected);
                    Utility.updateEmptyView(lvResult.getAdapter(), emptyView);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rounds to the nearest pixel: at density 1.5, 10 dip gives 15 + 0.5 = 15.5, cast to 15, and
     * at 2.75 it gives 27.5 + 0.5 = 28.
     */
    int dip2Px(int dip) {
        float density = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5);
    }

    private String getUrl() {
        // The gid is appended directly to the configured order-list URL, followed by &did= and the
        // six yyMMdd digits when a date is set.
        String url = AppConfig.getInstance(getActivity()).getOrderListUrl() + mGid;
        if (!TextUtils.isEmpty(mDateUrl)) {
            url += "&did=" + mDateUrl;
        }
        return url;
    }

    @Override
    public void onRefresh() {
        // Refresh callbacks that come while the fragment is not attached are ignored, since
        // loadData needs getActivity.
        if(isAdded()){
              loadData();
        }
      
    }

    @Override
    public void onLoadMore() {
    }

    public int getMenuPos() {
        return menuPos;
    }

    public void setMenuPos(int menuPos) {
        this.menuPos = menuPos;
    }

}
