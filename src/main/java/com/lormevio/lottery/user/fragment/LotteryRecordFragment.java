package com.lormevio.lottery.user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.PageInfo;
import com.lormevio.lottery.BaseFragment;
import com.lormevio.lottery.DingDanFBDetailActivity;
import com.lormevio.lottery.DingdanDetailActivity;
import com.lormevio.lottery.HemaiDetailActivity;
import com.lormevio.lottery.NewZhuiHaoItemDetailActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.adapter.LotteryRecordAdapter;
import com.lormevio.lottery.user.model.LotteryRecord2;
import com.lormevio.lottery.user.request.LotteryRecordRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WeakHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 投注记录列表（LotteryRecordActivity的一个标签页）。参数"type"：0全部、1待开奖、2已开奖、3中奖、4追号，
 * 决定LotteryRecordRequest的请求参数与LotteryRecordAdapter的展示方式。
 * 每页10条，滑到底部时加载下一页。
 */
public class LotteryRecordFragment extends BaseFragment {

    private static final int PAGE_SIZE = 10;

    private int type;
    private String mGid;
    private int mPageNum = 1;
    private int mTotalPages = 1;
    private boolean mLoadPending;
    private ListView mListView;
    private TextView mEmptyView;
    private LotteryRecordAdapter mAdapter;
    private LotteryRecordRequest mRequest;

    private WeakHandler mHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null || mAdapter == null) {
                return;
            }
            hideLoadingProgress();
            switch (msg.what) {
                case 18: // 分页信息
                    PageInfo pageInfo = (PageInfo) msg.obj;
                    mTotalPages = pageInfo.getTotalPages();
                    break;
                case 11: // 第一页
                    mAdapter.resetData((List<LotteryRecord2>) msg.obj);
                    mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    break;
                case 19: // 更多
                    mAdapter.addAll((List<LotteryRecord2>) msg.obj);
                    break;
                case 9:
                case 2:
                    // A failed "more" page is asked for again on the next scroll to the end.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    if (msg.obj != null) {
                        showToast(msg.obj.toString());
                    }
                    mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /** 方案详情删除记录后发出RECORD_REFRESH_ACTION，重新加载列表 */
    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateLotteryRecordData(mGid);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        getActivity().registerReceiver(mRefreshReceiver, new IntentFilter("RECORD_REFRESH_ACTION"));
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mRefreshReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lottery_record_list, container, false);
        mListView = (ListView) view.findViewById(R.id.lottery_record_list);
        mEmptyView = (TextView) view.findViewById(R.id.lottery_record_empty);
        mAdapter = new LotteryRecordAdapter(type, new ArrayList<LotteryRecord2>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openRecord(mAdapter.getItem(position));
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= mAdapter.getCount() - 1
                        && mPageNum < mTotalPages
                        && (mRequest == null || !mRequest.isRunning())) {
                    mPageNum++;
                    request(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity may ask for data before the pager has attached this page.
        if (mLoadPending) {
            mLoadPending = false;
            request(false);
        }
    }

    /**
     * 按彩种gid重新加载第一页，gid为空时为全部彩种
     */
    public void updateLotteryRecordData(String gid) {
        mGid = gid;
        mPageNum = 1;
        mTotalPages = 1;
        if (getActivity() == null || mAdapter == null) {
            mLoadPending = true;
            return;
        }
        request(false);
    }

    /**
     * 打开记录对应的方案，路由与账户明细(AccountAdapter)相同：追号、合买、竞彩、数字彩。
     * 竞彩详情另带购买编号HEMAI_BUYID，删除记录时用它。
     */
    private void openRecord(LotteryRecord2 record) {
        String gid = record.getLotteryCode();
        String hid = type == 4 ? record.getZhid() : record.getProjid();
        Intent intent = new Intent();
        if (type == 4 || hid.contains("ZH")) {
            intent.setClass(getActivity(), NewZhuiHaoItemDetailActivity.class);
            intent.putExtra("key_gid", gid);
            intent.putExtra("key_hid", hid);
            intent.putExtra("key_state", record.getWinStatus());
            intent.putExtra("key_total_money", type == 4 ? record.getTotalAmount() : record.getAmount());
            intent.putExtra("key_total_qi", type == 4 ? record.getTotalPeriods() : "--");
        } else {
            if (hid.contains("HM")) {
                intent.setClass(getActivity(), HemaiDetailActivity.class);
            } else if (!ActivityNameMapper.isSportsGame(gid)) {
                intent.setClass(getActivity(), DingdanDetailActivity.class);
            } else {
                intent.setClass(getActivity(), DingDanFBDetailActivity.class);
                intent.putExtra("HEMAI_BUYID", record.getBuyId());
            }
            intent.putExtra(DingDanFBDetailActivity.DINGDAN_DETAIL_GID, gid);
            intent.putExtra(DingDanFBDetailActivity.DINGDAN_DETAIL_HID, hid.trim());
        }
        startActivity(intent);
    }

    private void request(boolean isMore) {
        if (!Utility.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.network_not_connected));
            if (isMore) {
                mPageNum--;
            }
            return;
        }
        if (mRequest != null && mRequest.isRunning()) {
            mRequest.cancel();
        }
        if (!isMore) {
            showLoadingProgress();
        }
        String url = AppConfig.getInstance(getActivity()).getQueryTouzhuUrl();
        mRequest = new LotteryRecordRequest(getActivity(), mHandler, url, type, mGid, mPageNum,
                PAGE_SIZE, isMore);
        mRequest.start();
    }
}
