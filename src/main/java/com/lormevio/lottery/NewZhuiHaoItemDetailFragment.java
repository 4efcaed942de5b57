/*
 * Fragment listing detail items for one gid in an XListView, with an EmptyView shown instead when
 * the adapter has no rows. The host creates it through newInstance, then pushes data in:
 * setmPageInfo supplies paging info and setAdapterData supplies the rows. After the rows are set,
 * the empty view and the load-more footer are refreshed. Pull-to-refresh is off, and load-more is
 * enabled only when the page info reports more rows. The load-more request itself is handed back
 * to the host through OnLoadMoreListener.
 */
package com.lormevio.lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.adapters.ZhuihaoMingxiAdapter;
import com.lormevio.data.ItemPage;
import com.lormevio.data.ZhItemData;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.XListView;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;

import java.util.ArrayList;

public class NewZhuiHaoItemDetailFragment extends BaseFragment implements XListView.IXListViewListener {
    private static final String TAG = NewZhuiHaoItemDetailFragment.class.getSimpleName();
    private XListView donelistView;
    private ZhuihaoMingxiAdapter doneAdapter;
    private String mGid;
    private boolean mIsTaocan, misUnDone;
    EmptyView doneEmptyView;
    private OnLoadMoreListener mLoadMoreListener;
    private ItemPage mPageInfo;
    /**
     * Becomes true in onCreateView; until then updateEmptyViewVisibility returns at once, since
     * the views it touches are not yet bound.
     */
    private boolean hasInit = false;
    /**
     * Stored by updateEmptyState and applied to the empty view on the next
     * updateEmptyViewVisibility call.
     */
    private int emptyState = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_xlistview, container, false);
        donelistView = (XListView)view.findViewById(R.id.xlistview);
        doneEmptyView = (EmptyView)view.findViewById(R.id.emptyview);

        Bundle bundle = getArguments();
        mGid = bundle.getString("gid");
        // Keys must match those written by newInstance, including the spelling "istoacan".
        mIsTaocan = bundle.getBoolean("istoacan");
        misUnDone = bundle.getBoolean("isundone");
        hasInit = true;

        // Undone and done lists get different empty-view hint text.
        if (misUnDone){
            //设置空视图
            doneEmptyView.setAllHintText(R.string.empty_nozhuihao_taocan_data_dai,0);
        }else{
            //设置空视图
            doneEmptyView.setAllHintText(R.string.empty_nozhuihao_taocan_data,0);
        }
        donelistView.setFocusable(false);
        donelistView.setXListViewListener(this);
        donelistView.setPullRefreshEnable(false);
        donelistView.setNestedScrollingEnabled(true);
        donelistView.setLoadMoreBackground(R.drawable.selector_list_white);
        // The adapter starts with no data; rows come later through setAdapterData.
        doneAdapter = new ZhuihaoMingxiAdapter(getActivity(), null, mGid, mIsTaocan);
        donelistView.setAdapter(doneAdapter);

        return view;
    }

    public static NewZhuiHaoItemDetailFragment newInstance(String gid,boolean isT,boolean isUnDone) {
        NewZhuiHaoItemDetailFragment fragment = new NewZhuiHaoItemDetailFragment();
        Bundle args = new Bundle();
        args.putString("gid", gid);
        args.putBoolean("istoacan", isT);
        args.putBoolean("isundone", isUnDone);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null payload is ignored, leaving the previous page info in effect for the footer check.
     */
    public void setmPageInfo(ItemPage payload) {
        if(payload!=null){
            this.mPageInfo = payload;
        }
    }

    /**
     * A non-empty list replaces the adapter's rows and passes the undone flag along, while null or
     * empty clears them. Either way the empty view and footer are then refreshed, so setmPageInfo
     * must be called first for the footer to reflect the new page.
     */
    public void setAdapterData(ArrayList<ZhItemData> list) {
        if (list != null && list.size() > 0 ) {
            doneAdapter.setmIsUnDone(misUnDone);
            doneAdapter.resetData(list);
        } else {
            if (list == null || list.size() < 1) {
                doneAdapter.clearData();
            }
        }
        updateEmptyViewVisibility();
        updateFooterViewVisibility();
    }

    /**
     * 更新emptyView状态
     *
     */
    public void updateEmptyState(int status){
        this.emptyState = status;
    }

    public void updateEmptyViewVisibility(){
        if(hasInit==false)
        {
            return;
        }
        // Any load-more in progress is stopped whenever this refresh runs.
        donelistView.stopLoadMore();
        doneEmptyView.setEmptyState(emptyState);
        if (doneAdapter == null
                || doneAdapter.isEmpty()) {
            donelistView.setVisibility(View.GONE);
            doneEmptyView.setVisibility(View.VISIBLE);
        }else{
            donelistView.setVisibility(View.VISIBLE);
            doneEmptyView.setVisibility(View.GONE);
        }
    }

    private void updateFooterViewVisibility(){
        // Load-more is enabled only when hasMore is exactly "Y"; null, empty or any other value
        // disables it.
        if(mPageInfo!=null && (!TextUtils.isEmpty(mPageInfo.getHasMore())) && "Y".equals(mPageInfo.getHasMore())){
            donelistView.setPullLoadEnable(true);
        } else {
            donelistView.setPullLoadEnable(false);
        }
    }

    public void SetOnLoadMoreListener(OnLoadMoreListener listener){
        if(listener!=null){
            mLoadMoreListener = listener;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if(!Utility.isNetworkAvailable(getActivity())){
            DialogUtils.showNoNetworkDialog(getActivity());
            donelistView.stopLoadMore();
            return;
        }
        // The host receives "45" for the undone list and "44" otherwise; with no listener set,
        // nothing happens.
        if(mLoadMoreListener!=null)
            mLoadMoreListener.onLoadMore(misUnDone?"45":"44");
    }

    public interface OnLoadMoreListener {
        public void onLoadMore(String point);
    }

}
