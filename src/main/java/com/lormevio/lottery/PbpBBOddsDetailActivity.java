/*
 * Shows how one basketball match's odds changed over time for a chosen odds company, in one of
 * three play types chosen by the caller. getStartIntent packs the company list, match id, type and
 * starting row, and onCreate reads them back, fills the company list, labels the columns for the
 * type and then selects the starting row through onItemClick. Selecting a company calls loadData,
 * which builds a URL for that type and enqueues a PlayerListRequest. Its replies reach mHandler
 * only while that request is still the current one. mHandler fills the detail list, and
 * updateEmptyViewState decides which panels are visible.
 */
package com.lormevio.lottery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.adapters.PbpBBOddsCompanyAdapter;
import com.lormevio.adapters.PbpBBOddsDetailAdapter;
import com.lormevio.data.OddsItem;
import com.lormevio.data.PbpBBOddsCompany;
import com.lormevio.net.PlayerListRequest;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.XListView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 比分直播,篮球, 赔率->明细子页面.
 */
public class PbpBBOddsDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String PARAM_COMPANY = "PARAM_COMPANY";
    private static final String PARAM_ITEM_ID = "PARAM_ITEM_ID";
    private static final String PARAM_SHOW_TYPE = "PARAM_SHOW_TYPE";
    private static final String PARAM_SELECTED_POS = "PARAM_SELECTED_POS";

    private ListView mNameList;
    private XListView mSpList;
    private PbpBBOddsCompanyAdapter mCompanyAdapter;
    private PbpBBOddsDetailAdapter mSpAdapter;
    private String mItemId;
    private ProgressDialog mLoading;
    private PlayerListRequest mOddsRunnable;
    private TextView mCompanyName;
    private EmptyView mEmptyView;
    private FrameLayout mHint;
    private LinearLayout mTitleMain;

    /**
     * Builds the launch Intent. companies must not be null or onCreate throws, and selectedPos is
     * the company row that onCreate selects and loads first.
     */
    public static Intent getStartIntent(Context context, ArrayList<PbpBBOddsCompany> companies, String itemId, int showType,
            int selectedPos) {

        Intent intent = new Intent(context, PbpBBOddsDetailActivity.class);
        intent.putExtra(PARAM_COMPANY, companies);
        intent.putExtra(PARAM_ITEM_ID, itemId);
        intent.putExtra(PARAM_SHOW_TYPE, showType);
        intent.putExtra(PARAM_SELECTED_POS, selectedPos);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pbp_bb_odds_detail);
        View mIncludeTitle = findViewById(R.id.spchange_header);
        mIncludeTitle.setBackgroundResource(R.color.fb_color_top_bg);
        TextView mTitleTxt = (TextView) findViewById(R.id.label_center);
        mTitleTxt.setText("赔率变化");
        mTitleTxt.setOnClickListener(this);
        mHint = (FrameLayout) findViewById(R.id.spchange_hint);
        mTitleMain = (LinearLayout) findViewById(R.id.odd_item_title_main);
        mCompanyName = (TextView) findViewById(R.id.company_name);
        mNameList = (ListView) findViewById(R.id.company_list);
        mSpList = (XListView) findViewById(R.id.sp_list);

        // Turns off the analytics library's automatic activity timing, because onResume and
        // onPause time this page by hand under their own page name.
        MobclickAgent.openActivityDurationTrack(false);

        // 从上一页跳转过来的参数.
        ArrayList<PbpBBOddsCompany> datas = getIntent().getParcelableArrayListExtra(PARAM_COMPANY);
        mItemId = getIntent().getStringExtra(PARAM_ITEM_ID);
        mShowType = getIntent().getIntExtra(PARAM_SHOW_TYPE, 0);
        int selectedPos = getIntent().getIntExtra(PARAM_SELECTED_POS, 0);
        // Checked right after reading the extras and before any adapter uses the list, so a
        // missing list stops creation at once.
        if (datas == null) {
            throw new IllegalArgumentException("未传入赔率公司信息");
        }
        mEmptyView = (EmptyView) findViewById(R.id.emptyview);
        mEmptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                loadData();
            }
        });
        // 初始化赔率公司数据.
        mCompanyAdapter = new PbpBBOddsCompanyAdapter(getLayoutInflater());
        mCompanyAdapter.updateData(datas);
        mNameList.setAdapter(mCompanyAdapter);
        mNameList.setOnItemClickListener(this);
        // An empty company list leaves the name label blank instead of failing on get(0).
        mCompanyName.setText(datas.size() > 0 ? datas.get(0).getName() : "");

        // 初始化赔率明细列表.
        mSpAdapter = new PbpBBOddsDetailAdapter(getLayoutInflater());
        mSpAdapter.setShowType(mShowType);
        mSpList.setAdapter(mSpAdapter);
        // Pull-to-refresh reloads the odds for the company already selected. Load-more is left
        // empty, so the detail list is never paged.
        mSpList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        TextView mTitleType1 = (TextView) findViewById(R.id.sp_type_1);
        TextView mTitleType2 = (TextView) findViewById(R.id.sp_type_2);
        TextView mTitleType3 = (TextView) findViewById(R.id.sp_type_3);

        // 根据类型改变标题.
        switch (mShowType) {
            case PbpBBOddsFragment.TYPE_RF:
                mTitleType1.setText("客胜");
                mTitleType2.setText("主让分");
                mTitleType3.setText("主胜");
                break;
            case PbpBBOddsFragment.TYPE_DXF:
                mTitleType1.setText("大分");
                mTitleType2.setText("总分");
                mTitleType3.setText("小分");
                break;
            case PbpBBOddsFragment.TYPE_SF:
                mTitleType1.setText("客胜");
                mTitleType2.setText("主胜");
                mTitleType3.setVisibility(View.GONE);
                break;
            default:
                showToast("未知类型");
                return;
        }
        // Calls onItemClick directly with a null view, so the first load takes the same path as a
        // tap on the company list.
        mNameList.setSelection(selectedPos);
        onItemClick(mNameList, null, selectedPos, selectedPos);
    }

    /**
     * Holds one of the PbpBBOddsFragment TYPE_ constants. It picks the column headers here, the
     * URL getter in loadData and the row layout in mSpAdapter.
     */
    private int mShowType;// 显示的类型.

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The centre title acts as a back button and closes the page.
            case R.id.label_center:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCompanyAdapter.getSelectedPos() != position) { // 重复点击同一个公司时不重新加载
            // The selected position is set before loadData because loadData reads the company id
            // through getSelectedData.
            mCompanyAdapter.setSelectedPos(position);
            PbpBBOddsCompany data = mCompanyAdapter.getSelectedData();
            mCompanyName.setText(data.getName());
            loadData();
            mCompanyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the list first, so rows from the previously selected company are not shown while the
     * next one loads or after it fails. When offline, no request is made: the dialog is dismissed,
     * a toast is shown and the empty view appears. Online, the type picks the URL: for TYPE_DXF
     * with company id c, the URL comes from getDxDetailUrl(mItemId, c).
     */
    private void loadData() {
        mSpAdapter.clearData();
        if (!Utility.isNetworkAvailable(this)) {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            showToast(R.string.network_not_connected);
            updateEmptyViewState();
        } else {
            String oddsCompanyId = mCompanyAdapter.getSelectedData().getCompanyId();

            final AppConfig appConfig = AppConfig.getInstance(this);
            String requestUrl;
            switch (mShowType) {
                case PbpBBOddsFragment.TYPE_RF:
                    requestUrl = appConfig.getYzDetailUrl(mItemId, oddsCompanyId);
                    break;
                case PbpBBOddsFragment.TYPE_DXF:
                    requestUrl = appConfig.getDxDetailUrl(mItemId, oddsCompanyId);
                    break;
                case PbpBBOddsFragment.TYPE_SF:
                    requestUrl = appConfig.getOuDetailUrl(mItemId, oddsCompanyId);
                    break;
                default:
                    showToast("未知类型");
                    return;
            }

            // At most one request counts at a time. onCancelled does not stop a running request,
            // so the replies of a request that has been replaced are dropped below.
            if (mOddsRunnable != null && mOddsRunnable.isRunning()) {
                mOddsRunnable.onCancelled();
            } else if (mOddsRunnable != null && mOddsRunnable.shouldRetry()) {
                mOddsRunnable.onCancelled();
            }
            showLoading();
            // Each request gets its own Handler. It forwards a message only when it is the handler
            // of the request held in mOddsRunnable right now.
            mOddsRunnable = new PlayerListRequest(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (mOddsRunnable != null && mOddsRunnable.getHandler() == this) {
                        mHandler.handleMessage(msg);
                    }
                }
            }, requestUrl, mShowType);
            mOddsRunnable.enqueue();
        }
    }

    /**
     * On the first call this only creates the dialog. Later calls show it again only if it is
     * hidden.
     */
    private void showLoading() {
        if (mLoading == null) {
            mLoading = Utility.createProgressDialog(this);
        } else if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }

    private void hideLoading() {
        if (mLoading != null && mLoading.isShowing())
            mLoading.dismiss();
    }

    /**
     * Every reply first stops the pull-to-refresh animation and hides the dialog. Message 176
     * carries a List<OddsItem> in obj that replaces the rows, and 2 shows the load-failed toast.
     * Both then update the empty view, and any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mSpList.stopRefresh();
            hideLoading();
            switch (msg.what) {
                case 176:
                    List<OddsItem> data = (List<OddsItem>) msg.obj;
                    mSpAdapter.updateData(data, false);
                    updateEmptyViewState();
                    break;
                case 2:
                    showToast(getString(R.string.error_loaddatafailed));
                    updateEmptyViewState();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * startTime is 0 whenever the page is not being timed. onResume sets it and onPause resets it.
     */
    private long startTime = 0;
    private long endTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        MobclickAgent.onPageStart("peilvbianhua_fangwenshijian");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The guard sends one report per resume. For example, 90,000 ms spent on the page is sent
        // as the value 90000 with the page-duration event, and then startTime goes back to 0.
        if (startTime != 0) {
            endTime = System.currentTimeMillis();
            long time = endTime - startTime;
            startTime = 0;
            HashMap<String, String> map = new HashMap<>();
            map.put("peilvbianhua", "赔率变化时长");
            MobclickAgent.onEventValue(this, "peilvbianhua_fangwenshijian", map, (int) time);
            MobclickAgent.onPageEnd("peilvbianhua_fangwenshijian");
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (mOddsRunnable != null && mOddsRunnable.isRunning()) {
            mOddsRunnable.onCancelled();
        }
        // A reply that still arrives is dropped, as it belongs to no current request.
        mOddsRunnable = null;
        super.onDestroy();
    }

    /**
     * With no rows and a network, the hint, column titles and company list stay visible beside the
     * empty view. With no network, these are hidden and only the empty view shows. Once rows
     * exist, the empty view is hidden.
     */
    private void updateEmptyViewState() {
        if (mSpAdapter == null || mSpAdapter.isEmpty()) {
            if (Utility.isNetworkAvailable(this)) {
                mHint.setVisibility(View.VISIBLE);
                mTitleMain.setVisibility(View.VISIBLE);
                mNameList.setVisibility(View.VISIBLE);
            } else {
                mHint.setVisibility(View.GONE);
                mTitleMain.setVisibility(View.GONE);
                mNameList.setVisibility(View.GONE);
            }
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mHint.setVisibility(View.VISIBLE);
            mTitleMain.setVisibility(View.VISIBLE);
            mNameList.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
