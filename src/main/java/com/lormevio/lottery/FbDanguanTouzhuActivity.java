package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.adapters.FbDanguanTouzhuAdapter;
import com.lormevio.adapters.FootBallTouzhuAdapter;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.text.DecimalFormat;
import java.util.HashSet;

/**
 * The 竞彩足球 单关 ticket, opened by FbBuycenterFragment in 单关 mode: one stake per picked outcome
 * (FbDanguanTouzhuAdapter, even amounts from 2 to 199998 yuan), the total and the award range, then
 * DingDanActivity with the 单关 code (JINGCAI_TYPE_FB_DANGUAN, touzhucode, matchids). Back and
 * "添加赛事" write the ticket back to FbBuycenterFragment's statics.
 */
public class FbDanguanTouzhuActivity extends BaseActivity implements View.OnClickListener,
        FootBallTouzhuAdapter.TouzhuBallCallBack, FbDanguanTouzhuAdapter.IDeleteItemCallBack {

    private ListView mList;
    private FbDanguanTouzhuAdapter mAdapter;
    private TextView mTotalView;
    private EditText mAllStakeView;
    private final DecimalFormat mFormat = new DecimalFormat("0.00");

    private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FbBuycenterFragment.isMatchChaned = true;
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_danguan_touzhu);
        mList = (ListView) findViewById(R.id.fb_danguan_list);
        mTotalView = (TextView) findViewById(R.id.fb_danguan_total);
        mAllStakeView = (EditText) findViewById(R.id.fb_danguan_all_stake);
        findViewById(R.id.fb_danguan_back).setOnClickListener(this);
        findViewById(R.id.fb_danguan_add).setOnClickListener(this);
        findViewById(R.id.fb_danguan_all_set).setOnClickListener(this);
        findViewById(R.id.fb_danguan_confirm).setOnClickListener(this);
        mAdapter = new FbDanguanTouzhuAdapter(mList, getLayoutInflater(),
                new HashSet<com.lormevio.data.LotteryFootBall>(FbBuycenterFragment.mSelectedMatches),
                FbBuycenterFragment.mSeletcedMatchIds, this, false);
        mAdapter.setmDeleteCallBack(this);
        mList.setAdapter(mAdapter);
        showTotal();
        registerReceiver(mCloseReceiver, new IntentFilter(TouzhuBallActivity.ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mCloseReceiver);
    }

    private void showTotal() {
        float[] msg = mAdapter.getAllTouzhuMsg();
        if (mAdapter.getSelectedMatches() == 0) {
            mTotalView.setText("共0元");
            return;
        }
        mTotalView.setText("共" + (int) msg[0] + "元  理论奖金：" + mFormat.format(msg[2]) + "~"
                + mFormat.format(msg[3]) + "元");
    }

    /**
     * Writes the ticket back to the buy page.
     */
    private void writeBack() {
        FbBuycenterFragment.mSelectedMatches.clear();
        FbBuycenterFragment.mSelectedMatches.addAll(mAdapter.getSelectMes());
        FbBuycenterFragment.mSeletcedMatchIds.clear();
        FbBuycenterFragment.mSeletcedMatchIds.putAll(mAdapter.getSelectedIds());
        FbBuycenterFragment.isMatchChanedByUser = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_danguan_back:
            case R.id.fb_danguan_add:
                writeBack();
                finish();
                break;
            case R.id.fb_danguan_all_set:
                int stake = 0;
                try {
                    stake = Integer.parseInt(mAllStakeView.getText().toString().trim());
                } catch (NumberFormatException e) {
                }
                if (stake < FbDanguanTouzhuAdapter.DG_TOUZHU_MIN_MONEY) {
                    showToast("最少" + FbDanguanTouzhuAdapter.DG_TOUZHU_MIN_MONEY + "元");
                } else if (stake > FbDanguanTouzhuAdapter.DG_TOUZHU_MAX_MONEY) {
                    showToast("最多" + FbDanguanTouzhuAdapter.DG_TOUZHU_MAX_MONEY + "元");
                } else if (stake % 2 != 0) {
                    showToast(getString(R.string.dg_must_even));
                } else {
                    mAdapter.piliangUpdateTouzhu(stake, true);
                }
                break;
            case R.id.fb_danguan_confirm:
                confirm();
                break;
        }
    }

    private void confirm() {
        if (mAdapter.getSelectedMatches() < 1) {
            showToast("请至少选择1场比赛");
            return;
        }
        float[] msg = mAdapter.getAllTouzhuMsg();
        String[] code = mAdapter.getTouzhuCode();
        if (msg[1] != -1 || code == null) {
            showToast(getString(R.string.dg_must_even));
            mAdapter.setFocusPos((int) msg[1], true);
            mAdapter.notifyDataSetChanged();
            if (msg[1] >= 0) {
                mList.setSelection((int) msg[1]);
            }
            return;
        }
        if (!Utility.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        int total = (int) msg[0];
        String min = mFormat.format(msg[2]);
        Intent intent = new Intent();
        intent.putExtra("key_is_jingcai", true);
        intent.putExtra(DingDanActivity.JINGCAI_TYPE_FB_DANGUAN, true);
        intent.putExtra("jingcai_play_info", "单关");
        intent.putExtra("jingcai_touzhu_info", code[0]);
        intent.putExtra("touzhucode", code[0]);
        intent.putExtra("matchids", code[2]);
        intent.putExtra("key_type", FbBuycenterFragment.sDanguanType == 1 ? "73" : "70");
        intent.putExtra("touzhu_total_bei", "1");
        intent.putExtra("touzhu_total_price", total);
        intent.putExtra("touzhu_total_zhu", total / 2);
        intent.putExtra("touzhu_total_qi", 1);
        intent.putExtra("touzhu_zhuijia", false);
        intent.putExtra(DingDanActivity.DINGDAN_TITLE, "自购-支付");
        intent.putExtra(DingDanActivity.DINGDAN_MIN_RANGE, min);
        intent.putExtra("TOUZHU_MONEY_RANGE", min + "~" + mFormat.format(msg[3]));
        intent.putExtra(DingDanActivity.DINGDAN_SOURCE, 20);
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getAtlToken())) {
            intent.setClass(this, DingDanActivity.class);
            startActivity(intent);
        } else {
            showToast(getString(R.string.login_first));
            intent.putExtra("login_source", 20);
            intent.setClass(this, NewLoginActivity.class);
            StartActvitiyWithAnim(intent);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            writeBack();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void matchCountChange(int selectedMatches, int minMaches) {
        showTotal();
    }

    @Override
    public void onDanSet() {
    }

    @Override
    public void onContentChange() {
        showTotal();
    }

    @Override
    public void itemDelete() {
        showTotal();
    }
}
