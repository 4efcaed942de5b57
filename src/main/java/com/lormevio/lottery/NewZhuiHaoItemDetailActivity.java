package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.adapters.FragmentKeepAdapter;
import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.ItemPage;
import com.lormevio.data.ZhItemData;
import com.lormevio.net.ZhItemDetailRequest;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.utils.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 追号详情: one chase plan, its done periods (flag "44") and its pending periods (flag "45"), each
 * listed by a {@link NewZhuiHaoItemDetailFragment}. The account records (AccountAdapter) start it
 * with key_gid, key_hid (the plan id), key_state, key_total_money and key_total_qi. The periods
 * come from ZhItemDetailRequest on the 追号计划详情 address, ten a page; a fragment's load-more asks
 * for the next page of its own list.
 */
public class NewZhuiHaoItemDetailActivity extends BaseActivity implements
		NewZhuiHaoItemDetailFragment.OnLoadMoreListener {

	private static final String FLAG_DONE = "44";
	private static final String FLAG_UNDONE = "45";

	private String mGid;
	private String mHid;
	private String mState;
	private String mTotalMoney;
	private String mTotalQi;
	private TextView mInfoView;
	private ListLoader mDoneLoader;
	private ListLoader mUnDoneLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_pager);
		Intent intent = getIntent();
		mGid = intent.getStringExtra("key_gid");
		mHid = intent.getStringExtra("key_hid");
		mState = intent.getStringExtra("key_state");
		mTotalMoney = intent.getStringExtra("key_total_money");
		mTotalQi = intent.getStringExtra("key_total_qi");

		((TextView) findViewById(R.id.orders_title)).setText("追号详情");
		findViewById(R.id.orders_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mInfoView = (TextView) findViewById(R.id.orders_info);
		showInfo();

		NewZhuiHaoItemDetailFragment doneFragment = NewZhuiHaoItemDetailFragment.newInstance(mGid, false, false);
		NewZhuiHaoItemDetailFragment unDoneFragment = NewZhuiHaoItemDetailFragment.newInstance(mGid, false, true);
		doneFragment.SetOnLoadMoreListener(this);
		unDoneFragment.SetOnLoadMoreListener(this);
		mDoneLoader = new ListLoader(doneFragment, FLAG_DONE);
		mUnDoneLoader = new ListLoader(unDoneFragment, FLAG_UNDONE);

		final ViewPager pager = (ViewPager) findViewById(R.id.orders_pager);
		pager.setAdapter(new FragmentKeepAdapter(getSupportFragmentManager(),
				Arrays.asList((Fragment) doneFragment, (Fragment) unDoneFragment)));
		((LormevioSwitchTitle) findViewById(R.id.orders_tabs)).setParams(pager,
				Arrays.asList("已追期次", "待追期次"), null);
		// The pager makes the fragments' views on its first layout; their lists are filled after.
		pager.post(new Runnable() {
			@Override
			public void run() {
				mDoneLoader.load(false);
				mUnDoneLoader.load(false);
			}
		});
	}

	private void showInfo() {
		String name = ActivityNameMapper.getLotteryName(mGid);
		StringBuilder info = new StringBuilder();
		info.append(TextUtils.isEmpty(name) ? mGid : name);
		info.append("  方案编号：").append(mHid == null ? "" : mHid);
		info.append("\n状态：").append(mState == null ? "" : mState);
		info.append("  总金额：").append(mTotalMoney == null ? "" : mTotalMoney).append("元");
		info.append("  总期数：").append(mTotalQi == null ? "" : mTotalQi);
		mInfoView.setText(info);
	}

	@Override
	public void onLoadMore(String point) {
		if (FLAG_UNDONE.equals(point)) {
			mUnDoneLoader.load(true);
		} else {
			mDoneLoader.load(true);
		}
	}

	/**
	 * Loads one list page by page. The request posts the first page as 56 whatever the flag, so each
	 * list has its own handler.
	 */
	private class ListLoader extends Handler {

		private final NewZhuiHaoItemDetailFragment mFragment;
		private final String mFlag;
		private final ArrayList<ZhItemData> mItems = new ArrayList<ZhItemData>();
		private int mPageNo = 0;
		private ZhItemDetailRequest mRequest;

		ListLoader(NewZhuiHaoItemDetailFragment fragment, String flag) {
			mFragment = fragment;
			mFlag = flag;
		}

		void load(boolean more) {
			if (mRequest != null && mRequest.isRunning()) {
				return;
			}
			int page = more ? mPageNo + 1 : 1;
			mRequest = new ZhItemDetailRequest(NewZhuiHaoItemDetailActivity.this, this,
					AppConfig.getInstance(NewZhuiHaoItemDetailActivity.this).getNewPinfoUrl(), mGid, mHid,
					String.valueOf(page), more, mFlag, null);
			mRequest.enqueue();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing() || mFragment.getView() == null) {
				return;
			}
			switch (msg.what) {
			case 3: {
				// The plan's title row: its state as text.
				String stateText = ((ZhItemData) msg.obj).getStateText();
				if (!TextUtils.isEmpty(stateText)) {
					mState = stateText;
					showInfo();
				}
				break;
			}
			case 58:
			case 81:
				mFragment.setmPageInfo((ItemPage) msg.obj);
				break;
			case 56:
				mPageNo = 1;
				mItems.clear();
				mItems.addAll((ArrayList<ZhItemData>) msg.obj);
				mFragment.updateEmptyState(EmptyView.State.NO_DATA);
				mFragment.setAdapterData(new ArrayList<ZhItemData>(mItems));
				break;
			case 57:
			case 80:
				mPageNo++;
				mItems.addAll((ArrayList<ZhItemData>) msg.obj);
				mFragment.setAdapterData(new ArrayList<ZhItemData>(mItems));
				break;
			case 2:
			case 24:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				mFragment.updateEmptyState(EmptyView.State.BAD_NETWORK);
				mFragment.updateEmptyViewVisibility();
				break;
			default:
				break;
			}
		}
	}
}
