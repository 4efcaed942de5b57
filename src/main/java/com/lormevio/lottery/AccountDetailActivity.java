package com.lormevio.lottery;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.adapters.AccountAdapter;
import com.lormevio.data.AccountRecord;
import com.lormevio.data.PageInfo;
import com.lormevio.net.OrderListRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.util.ArrayList;

/**
 * 账户明细（流水）。启动前由调用方通过静态方法设置：setmFlag查询类型（13账户、14充值、15提款），
 * setmSort列表的展示方式，setmPos所在位置（0账户、1充值、2提款）。每页10条，滑到底部加载下一页。
 */
public class AccountDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "AccountDetailActivity";
	private static int mFlag = 13;
	private static AccountAdapter.SORT_WAY_CZ mSort = AccountAdapter.SORT_WAY_CZ.zhanghuxq;
	private static int mPos = 0;

	private AccountAdapter mAdapter;
	private TextView mEmptyView;
	private int mPageNo = 1;
	private int mTotalPages = 1;
	private boolean mLoading;

	public static void setmFlag(int flag) {
		mFlag = flag;
	}

	public static void setmSort(AccountAdapter.SORT_WAY_CZ sort) {
		mSort = sort;
	}

	public static void setmPos(int pos) {
		mPos = pos;
	}

	private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingProgress();
			switch (msg.what) {
			case 18: // 分页信息
				mLoading = false;
				PageInfo page = (PageInfo) msg.obj;
				mTotalPages = page.getTotalPages();
				showEmptyIfNeeded();
				break;
			case 176:
				mAdapter.resetData((ArrayList<AccountRecord>) msg.obj);
				showEmptyIfNeeded();
				break;
			case 19:
				mAdapter.addMore((ArrayList<AccountRecord>) msg.obj);
				break;
			case 6:
			case 2:
				mLoading = false;
				if (mPageNo > 1) {
					mPageNo--;
				}
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				showEmptyIfNeeded();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_detail);
		findViewById(R.id.account_detail_back).setOnClickListener(this);
		((TextView) findViewById(R.id.account_detail_title)).setText(getDetailTitle());
		mEmptyView = (TextView) findViewById(R.id.account_detail_empty);
		ListView listView = (ListView) findViewById(R.id.account_detail_list);
		mAdapter = new AccountAdapter(this, null);
		mAdapter.setSortWay(mSort);
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && !mLoading
						&& view.getLastVisiblePosition() >= mAdapter.getCount() - 1
						&& mPageNo < mTotalPages) {
					mPageNo++;
					loadData(true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		loadData(false);
	}

	private String getDetailTitle() {
		switch (mSort) {
		case chongzhixq:
			return "充值明细";
		case tikuanxq:
			return "提款明细";
		case goucaixq:
			return "购彩明细";
		case zhongjiangxq:
			return "中奖明细";
		case dashangxq:
			return "打赏明细";
		case fankuan:
			return "返款明细";
		default:
			return "账户明细";
		}
	}

	private void loadData(boolean loadMore) {
		if (!Utility.isNetworkAvailable(this)) {
			showToast(getString(R.string.network_not_connected));
			if (loadMore) {
				mPageNo--;
			}
			showEmptyIfNeeded();
			return;
		}
		mLoading = true;
		if (!loadMore) {
			showLoadingProgress();
		}
		new OrderListRequest(this, mHandler, AppConfig.getInstance(this).getQueryRecordUrl(),
				loadMore, mFlag, mPageNo).start();
	}

	private void showEmptyIfNeeded() {
		mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.account_detail_back) {
			finish();
		}
	}
}
