/*
 * Lists the banks a user can recharge through and starts a recharge for the bank that is tapped. A
 * pull-to-refresh on the list calls onRefresh, which sends BankListRequest. A tap sends
 * RechargeRequest. Both requests report back through mHandler, which switches on msg.what: 176
 * carries the bank list into the adapter, and 200 carries a URL that opens WebActivity and closes
 * this screen. The extras read in dealIntent (name, money, bankId, rechargeType) are shared state:
 * they set the title and are sent with every recharge request.
 */
package com.lormevio.lottery.recharge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lormevio.data.BankInfo;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.WebActivity;
import com.lormevio.lottery.recharge.request.BankListRequest;
import com.lormevio.lottery.recharge.request.RechargeRequest;
import com.lormevio.lottery.recharge.adapter.RechargeBankSelectorAdapter;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.XListView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WeakHandler;

import java.util.List;

/**
 * Description : 选择银行渠道中选中网银的Activity
 */
public class RechargeBankSelectActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView mListView;
    private EmptyView emptyView;
    private RechargeBankSelectorAdapter mAdapter;

    private String name;
    private String bankId;
    private String rechargeType;
    private String money;

    /**
     * Receives the results of both BankListRequest and RechargeRequest, so each branch has to cope
     * with either request's outcome.
     */
    private WeakHandler mHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results can arrive after the activity has been closed, so the handler returns early
            // rather than touching views of a finished activity.
            if (getTarget() == null || isDestroy() || isFinishing()) {
                return;
            }
            // Every message clears both the pull-to-refresh indicator and the progress dialog
            // shown in doRechargeAction, whichever request sent it.
            stopRefresh();
            hideLoadingProgress();
            switch (msg.what) {
                case 1:
                case 2:
                    // Both codes show an error dialog. Code 1 switches the empty view to state 1
                    // and re-evaluates its visibility, while code 2 just hides it.
                    if (msg.what == 1) {
                        emptyView.setEmptyState(1);
                        updateEmptyViewVisibility();
                        DialogUtils.showErrorDialog(getContext());
                    } else {
                        emptyView.setVisibility(View.GONE);
                        DialogUtils.showErrorDialog(RechargeBankSelectActivity.this.getContext(), (View.OnClickListener) null);
                    }
                    break;
                case 109:
                    emptyView.setEmptyState(0);
                    updateEmptyViewVisibility();
                    break;
                case 176:
                    stopRefresh();
                    emptyView.setEmptyState(0);
                    // A null payload toasts the empty-data message and keeps the current adapter
                    // state. A non-null list goes to updateRechargeBankData, which handles an
                    // empty list separately.
                    if (msg.obj == null) {
                        showToast(getString(R.string.data_load_empty));
                        updateEmptyViewVisibility();
                    } else {
                        List<BankInfo> bankInfos = (List<BankInfo>) msg.obj;
                        updateRechargeBankData(bankInfos);
                    }
                    break;
                case 200:
                    String rechargeUrl = "";
                    // The URL is assigned inside the condition, so a null or empty payload leaves
                    // the user on this screen with no feedback.
                    if (msg.obj == null || TextUtils.isEmpty((rechargeUrl = msg.obj.toString()))) {
                        break;
                    }
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("key_dingdan_chongzhi_wap_url", rechargeUrl);
                    intent.putExtra("WEBPAGE_TITLE", "充值");
                    intent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
                    intent.putExtra("FLAG_FROM_RECHARGE", true);
                    intent.putExtra("FLAG_SHOW_SHARE", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Finishing right after starting WebActivity means that pressing back from the
                    // web page does not come back to the bank list.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_bankselect);
        // The extras must be read before initViews, because the title text depends on name.
        dealIntent(getIntent());
        initViews();
    }

    private void dealIntent(Intent intent) {
        if (intent != null) {
            name = intent.getStringExtra("recharge_name");
            money = intent.getStringExtra("recharge_money");
            bankId = intent.getStringExtra("recharge_bankid");
            rechargeType = intent.getStringExtra("recharge_type");
        }
    }

    private void initViews() {
        TextView tv = (TextView) findViewById(R.id.label_center);
        tv.setOnClickListener(this);
        if (TextUtils.isEmpty(name)) {
            tv.setText("请选择银行");
        } else {
            tv.setText(name);
        }

        mListView = (XListView) findViewById(R.id.rechargebank_list);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
        // Only a refresh is supported, which is why onLoadMore is empty.
        mListView.setFooterLoadMoreEnabled(false);
        emptyView = (EmptyView) findViewById(R.id.emptyview);
        emptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                // The retry action swaps the empty view back for the list and restarts the auto
                // refresh, which leads to another bank list request.
                emptyView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mListView.startAutoRefresh();
            }
        });
        // The header is added before any adapter exists, because setAdapter runs only later, in
        // updateRechargeBankData.
        addListViewHeader();
        mListView.startAutoRefresh();
    }

    private void addListViewHeader() {
        int hv = Utility.dpToPxInt(getContext(), 10f);
        int paddingLeft = Utility.dpToPxInt(getContext(), 15f);
        TextView headerView = new TextView(getContext());
        headerView.setTextSize(13f);
        headerView.setText("请选择充值银行");
        headerView.setTextColor(Color.parseColor("#9d9d9d"));
        headerView.setGravity(Gravity.CENTER_VERTICAL);
        headerView.setPadding(paddingLeft, hv, hv, hv);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The header row is disabled and carries no data item, so taps on it reach onItemClick
        // with no BankInfo and are skipped there.
        headerView.setEnabled(false);
        headerView.setClickable(false);
        mListView.addHeaderView(headerView);
    }

    private void updateRechargeBankData(List<BankInfo> bankInfos) {
        // A null or empty list hides the list and shows the empty view instead of clearing the
        // adapter.
        if (bankInfos != null && !bankInfos.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // The adapter is created once, on the first non-empty result. Later refreshes reuse it
            // through refresh.
            if (mAdapter == null) {
                mAdapter = new RechargeBankSelectorAdapter(bankInfos);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.refresh(bankInfos);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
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
    public void onRefresh() {
        loadRechargeBankData();
    }

    @Override
    public void onLoadMore() {

    }

    private void loadRechargeBankData() {
        // When offline, no request is sent, and the refresh indicator is stopped here because
        // mHandler will not receive a message to stop it.
        if (!Utility.isNetworkAvailable(getContext())) {
            showToast(R.string.network_not_connected);
            stopRefresh();
            updateEmptyViewVisibility();
        } else {
            String requestUrl = AppConfig.getInstance(getApplicationContext()).getBankCodeListUrl();
            new BankListRequest(this, mHandler, requestUrl).execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header row, so the item is looked up through the parent, and rows
        // without a BankInfo are ignored.
        BankInfo bankInfo = (BankInfo) parent.getItemAtPosition(position);
        if (bankInfo != null) {
            doRechargeAction(bankInfo);
        }
    }

    private void doRechargeAction(BankInfo bankInfo) {
        if (!Utility.isNetworkAvailable(this)) {
            showToast(R.string.network_not_connected);
        } else {
            String bankCode = bankInfo.getBankCode();
            // The gateway id from the intent is checked before the bank's own code, so a missing
            // bankId is reported first, even for banks that do have a code.
            if (TextUtils.isEmpty(bankId)) {
                showToast("没有找到充值网关");
            } else if (TextUtils.isEmpty(bankCode)) {
                showToast("没有找到银行编码");
            } else {
                // The progress dialog shown here is hidden by mHandler when RechargeRequest sends
                // back any message.
                showLoadingProgress();
                String requestUrl = AppConfig.getInstance(getApplicationContext()).getAddMoneyExtraUrl();
                new RechargeRequest(this, mHandler, requestUrl, money, bankId, bankCode, rechargeType).execute();
            }
        }
    }

    private void stopRefresh() {
        if (mListView != null) {
            mListView.stopRefresh();
        }
    }

    private void updateEmptyViewVisibility() {
        // mAdapter is still null until the first non-empty list arrives, so
        // Utility.updateEmptyView can be called with a null adapter.
        Utility.updateEmptyView(mAdapter, emptyView);
    }

}
