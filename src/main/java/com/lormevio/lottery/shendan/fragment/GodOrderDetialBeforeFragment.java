/*
 * Shows the pre-match detail of an order: a pass-type label, a list fed through
 * GodOrderDetialBeforeAdapter, and a tip area that opens an explanatory dialog when tapped.
 * Callers push data through updataDetail. The two-argument form drops the update if the fragment
 * is detached, queues it while the fragment is not visible, and otherwise applies it; onResume
 * later runs the queue. Both forms remove the list's first element before passing the rest to the
 * adapter, so the caller's list is changed.
 */
package com.lormevio.lottery.shendan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.data.DingDanFBDetailInfo;
import com.lormevio.lottery.BaseFragment;
import com.lormevio.lottery.R;
import com.lormevio.lottery.shendan.adapter.GodOrderDetialBeforeAdapter;
import com.lormevio.ui.InnerListView;
import com.lormevio.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开赛前神单详情
 */
public class GodOrderDetialBeforeFragment extends BaseFragment implements View.OnClickListener {

    private GodOrderDetialBeforeAdapter mAdapter;
    private TextView mGuoguan;
    private InnerListView listView;
    private ImageView mTip;
    private TextView mTipTexitview;
    private LinearLayout mLayoutTip;

    /**
     * Holds updates that arrived while the fragment was not visible. onResume takes them out of
     * the list and runs them.
     */
    private ArrayList<Runnable> mTodoList = new ArrayList<Runnable>(1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shendan_detial_before, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mGuoguan = (TextView) view.findViewById(R.id.guoguan_style);
        listView = (InnerListView) view.findViewById(R.id.listView);
        mTip = (ImageView) view.findViewById(R.id.tip_detial);
        mTipTexitview = (TextView) view.findViewById(R.id.tv);
        mLayoutTip = (LinearLayout) view.findViewById(R.id.layout_tip);
        // The adapter exists only from here on, so updates that arrive before the view is created
        // are skipped by the null checks.
        mAdapter = new GodOrderDetialBeforeAdapter(getContext());
        mLayoutTip.setOnClickListener(this);
        listView.setAdapter(mAdapter);

    }

    /**
     * 执行不可见时延迟的刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // The queue is copied and cleared before running, so a runnable that re-queues itself
        // because the fragment is still hidden adds to the fresh list, not the one being iterated.
        ArrayList<Runnable> todo = new ArrayList<Runnable>(mTodoList);
        mTodoList.clear();
        for (Runnable runnable : todo) {
            runnable.run();
        }
    }

    public void updataDetail(List<DingDanFBDetailInfo> list) {
        // Unlike the two-argument form, this one does not check visibility and leaves the
        // pass-type label unchanged.
        if (mAdapter != null && list != null) {
            if (list.size() > 0) {
                list.remove(0);
            }
            mAdapter.updata(list);
        }
    }

    /**
     * 更新自己所负责的视图
     */
    public void updataDetail(final List<DingDanFBDetailInfo> list, final String passType) {

        if (isDetached()) { //如果已经分离就直接放弃刷新
            return;
        } else if (!isVisible()) { //如果不可见，就延迟刷新
            // Each hidden call adds its own runnable, so two hidden updates both run on resume, in
            // order, and the later one's data wins.
            mTodoList.add(new Runnable() {
                @Override
                public void run() {
                    updataDetail(list, passType);
                }
            });
        } else if (mAdapter != null && list != null) {
            // A list of 3 rows reaches the adapter as 2; passing the same list again removes
            // another row.
            if (list.size() > 0) {//删掉list中第一个元素
                list.remove(0);
            }
            mGuoguan.setText("过关方式:" + passType);
            mAdapter.updata(list);
        }
    }

    public void updataGuoguan(String style) {
        // An empty style keeps whatever label was shown before.
        if (!TextUtils.isEmpty(style)) {
            mGuoguan.setText("过关方式:" + style);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tip layout is the only view this fragment registers as a click listener.
            case R.id.layout_tip:
                DialogUtils.showTipDialog(getActivity(), "开赛后公开", "方案中最晚场次开赛后，方可查看方案投注内容", "知道了");
                break;
        }
    }
}
