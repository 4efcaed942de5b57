/*
 * Fragment showing an order's result in three inflated lists (duizhen, JJYH, danguan) plus the
 * mMsgDanshi text. The host must call an initView overload first, since it creates the adapters
 * and footers that every update method uses. Each public method returns at once if the fragment is
 * detached. If the fragment is not visible, the method queues a Runnable that calls it again with
 * the same arguments, and onResume replays the queue in order. A gid of "80" or "81" selects the
 * DingDanSFDetailAdapter path; any other gid uses DingDanFBDetailAdapter.
 */
package com.lormevio.lottery;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.adapters.DanguanDetailAdapter;
import com.lormevio.adapters.DingDanFBDetailAdapter;
import com.lormevio.adapters.DingDanFBTouzhuDetailAdapter;
import com.lormevio.adapters.DingDanSFDetailAdapter;
import com.lormevio.data.DingDanFBDetailInfo;
import com.lormevio.data.BonusOptimizeInfo;
import com.lormevio.ui.InnerListView;

import java.util.ArrayList;
import java.util.Iterator;

public class FragmentJcResult extends Fragment {
	private static final String TAG = "FragmentJcResult";

	private static final boolean DEBUG = false;
	
	private String mGid;
    private Handler mHandler = new Handler();
	/**
	 * Holds the deferred calls that onResume replays; onDestroy clears it, and the initial
	 * capacity of 2 is not a limit.
	 */
	private ArrayList<Runnable> mTodoList = new ArrayList<Runnable>(2);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.jc_result, container, false);
		mListDuizhen = (InnerListView) v.findViewById(R.id.jc_result_duizhen);
		mListJJYH = (InnerListView) v.findViewById(R.id.jc_result_jjyh);
		mListDanguan = (InnerListView) v.findViewById(R.id.jc_result_danguan);
		mMsgDanshi = (TextView) v.findViewById(R.id.jc_result_danshi);
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each replay re-checks isVisible and may add itself back to mTodoList. Running over a
		// copy of a cleared list avoids changing the list being iterated, and a call that is still
		// not visible waits for the next resume instead of looping.
		ArrayList<Runnable> todo = new ArrayList<Runnable>(mTodoList);
		mTodoList.clear();
		Iterator<Runnable> it = todo.iterator();
		while(it.hasNext()){
        	it.next().run();
        }
	}
	
	@Override
	public void onDestroy() {
		mTodoList.clear();
		// Drops every callback and message still pending on mHandler, so none run after
		// destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
    
	public void initView(final String gid, final View.OnClickListener l){
		if(isDetached()){
			return;
		}else if(!isVisible()){
			// A deferred initView is queued ahead of any updates that arrive later, and replay
			// keeps that order, so the adapters exist before the updates use them.
			mTodoList.add(new Runnable() {
				
				@Override
				public void run() {
					initView(gid, l);
				}
			});
			return;
		}
		mGid = gid;
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The duizhen adapters start with this empty list; updateDuizhenList fills them later.
		ArrayList<DingDanFBDetailInfo> infoList = new ArrayList<DingDanFBDetailInfo>(0);
		//赛程和对阵
		if(gid.equals("80") || gid.equals("81")){
			//视图
			mSFCFooterView = inflater.inflate(R.layout.dingdansfc_detail_footer, mListDuizhen, false);
			// On this path mFooterView and mGuoguanText stay null, so the four-argument
			// updateGuoguanMsg writes nothing and updateDanguanList does not move a footer.
			mListDuizhen.addFooterView(mSFCFooterView);
			//加入适配器
			mSFAdapter = new DingDanSFDetailAdapter(getActivity(), mGid, infoList);
			mListDuizhen.setAdapter(mSFAdapter);
		}else{
			//视图
			mFooterView = inflater.inflate(R.layout.dingdanfb_detail_footer, mListDuizhen, false);
			mListDuizhen.addFooterView(mFooterView);
			
			// Only the four-argument updateGuoguanMsg writes this text.
			mGuoguanText = (TextView)mFooterView.findViewById(R.id.dingdan_detail_guoguan);
			// The score-page control, shown only with a listener, as in the shendan footer.
			View mingxi = mFooterView.findViewById(R.id.dingdan_detail_mingxi);
			mingxi.setVisibility(l == null ? View.GONE : View.VISIBLE);
			mingxi.setOnClickListener(l);
			//加入适配器
			mAdapter = new DingDanFBDetailAdapter(getActivity(), mGid, infoList);
			mListDuizhen.setAdapter(mAdapter);
		}
		//奖金优化header
		mJJYHHeader = inflater.inflate(R.layout.dingdanfb_touzhu_detail_middletitle, mListJJYH, false);
		mListJJYH.addHeaderView(mJJYHHeader);
		//加入适配器
		mJJYHAdapter = new DingDanFBTouzhuDetailAdapter(getActivity(), mGid, null);
		mListJJYH.setAdapter(mJJYHAdapter);
		mDanguanAdapter = new DanguanDetailAdapter(getActivity());
		mListDanguan.setAdapter(mDanguanAdapter);
	}
	
	/**
	 * Differs from the two-argument form only outside gid "80"/"81": it inflates the shendan
	 * footer and sets mShendanGuoguanText, which only the five-argument updateGuoguanMsg writes.
	 */
	public void initView(final String gid, final View.OnClickListener l, final boolean hideDetail){
		if(isDetached()){
			return;
		}else if(!isVisible()){
			mTodoList.add(new Runnable() {
				
				@Override
				public void run() {
					initView(gid, l, hideDetail);
				}
			});
			return;
		}
		mGid = gid;
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		ArrayList<DingDanFBDetailInfo> infoList = new ArrayList<DingDanFBDetailInfo>(0);
		//赛程和对阵
		if(gid.equals("80") || gid.equals("81")){
			//视图
			mSFCFooterView = inflater.inflate(R.layout.dingdansfc_detail_footer, mListDuizhen, false);
			mListDuizhen.addFooterView(mSFCFooterView);
			//加入适配器
			mSFAdapter = new DingDanSFDetailAdapter(getActivity(), mGid, infoList);
			mListDuizhen.setAdapter(mSFAdapter);
		}else{
			//视图
			mFooterView = inflater.inflate(R.layout.shendan_detail_footer, mListDuizhen, false);
			mListDuizhen.addFooterView(mFooterView);
			
			mShendanGuoguanText = (TextView)mFooterView.findViewById(R.id.dingdan_detail_guoguan_shendan);
			View v = mFooterView.findViewById(R.id.dingdan_detail_mingxi);
			//没有点击监听时隐藏明细控件
			if(l == null){
				// When a listener is given, the view keeps whatever visibility its layout sets.
				v.setVisibility(View.GONE);
			}else{
				v.setOnClickListener(l);
			}
			//加入适配器
			mAdapter = new DingDanFBDetailAdapter(getActivity(), mGid, infoList);
			mListDuizhen.setAdapter(mAdapter);
		}
		//奖金优化header
		mJJYHHeader = inflater.inflate(R.layout.dingdanfb_touzhu_detail_middletitle, mListJJYH, false);
		mListJJYH.addHeaderView(mJJYHHeader);
		//加入适配器
		mJJYHAdapter = new DingDanFBTouzhuDetailAdapter(getActivity(), mGid, null);
		mListJJYH.setAdapter(mJJYHAdapter);
		mDanguanAdapter = new DanguanDetailAdapter(getActivity());
		mListDanguan.setAdapter(mDanguanAdapter);
	}
	
	/**
	 * Writes mShendanGuoguanText. For example, hunTou with beishu "3" gives "混投-一场制胜;倍数:3倍". With
	 * guoguan "2串1" and beishu "5", the text is "过关方式:2串1;倍数:5倍" unless isDanguan or hidenMingxi
	 * is set, which drop the multiple. A null guoguan counts as empty and prints as "过关方式:null".
	 */
	public void updateGuoguanMsg(final String guoguan, final String beishu, final boolean hunTou, final boolean isDanguan, final boolean hidenMingxi){
		if(isDetached()){
			return;
		}else if(!isVisible()){
			mTodoList.add(new Runnable() {
				
				@Override
				public void run() {
					updateGuoguanMsg(guoguan, beishu, hunTou, isDanguan, hidenMingxi);
				}
			});
			return;
		}
		// Null until the three-argument initView has run with a gid other than "80" or "81".
		if(mShendanGuoguanText != null){
	        if(hunTou){
	        	mShendanGuoguanText.setText("混投-一场制胜" + ";倍数:" + beishu + "倍");
	        }else{
	        	if(TextUtils.isEmpty(guoguan) || isDanguan){
	        		mShendanGuoguanText.setText("过关方式:" + guoguan);
	        	}else{
	        		if(hidenMingxi){
	        			mShendanGuoguanText.setText("过关方式:" + guoguan);
	        		}else{
	        			mShendanGuoguanText.setText("过关方式:" + guoguan + ";倍数:" + beishu + "倍");
	        		}
	        	}
	        }
        }
	}
	
	/**
	 * Same rules as the five-argument form without hidenMingxi, applied to the footer from the
	 * two-argument initView.
	 */
	public void updateGuoguanMsg(final String guoguan, final String beishu, final boolean hunTou, final boolean isDanguan){
		if(isDetached()){
			return;
		}else if(!isVisible()){
			mTodoList.add(new Runnable() {
				
				@Override
				public void run() {
					updateGuoguanMsg(guoguan, beishu, hunTou, isDanguan);
				}
			});
			return;
		}
		if(mGuoguanText != null){
	        if(hunTou){
	        	mGuoguanText.setText("混投-一场制胜" + ";倍数:" + beishu + "倍");
	        }else{
	        	if(TextUtils.isEmpty(guoguan) || isDanguan){
	        		mGuoguanText.setText("过关方式:" + guoguan);
	        	}else{
	        		mGuoguanText.setText("过关方式:" + guoguan + ";倍数:" + beishu + "倍");
	        	}
	        }
        }
	}
	
	/**
	 * Always hides the danguan list. With two or more entries it fills the duizhen list; with zero
	 * or one it shows mMsgDanshi instead, so one entry is never listed.
	 */
	public void updateDuizhenList(final ArrayList<DingDanFBDetailInfo> infos,final boolean is2X1, final boolean isYczs){
		if(isDetached()){
			return;
		}else if(!isVisible()){
			mTodoList.add(new Runnable() {
				
				@Override
				public void run() {
					updateDuizhenList(infos, is2X1, isYczs);
				}
			});
			return;
		}
		mListDanguan.setVisibility(View.GONE);
		
		if(infos.size() >= 2){
			mMsgDanshi.setVisibility(View.GONE);
			mListDuizhen.setVisibility(View.VISIBLE);
			// The adapter used here must match the one initView created for the same gid; the
			// other adapter field is still null.
			if(!TextUtils.isEmpty(mGid) && (mGid.equals("80") || mGid.equals("81"))){
				mSFAdapter.resetData(infos);
			}else{
				mAdapter.setIs2X1(is2X1);
				mAdapter.setIsYczs(isYczs);
				mAdapter.resetData(infos);
			}
		}else{
			mMsgDanshi.setVisibility(View.VISIBLE);
			mListDuizhen.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An empty list hides the JJYH list. When fromZs is set, the note footer is added only if the
	 * list has no footer yet, so repeated calls do not stack notes. Once added, it stays even for
	 * later calls with fromZs false.
	 */
	public void updateJJYHList(final ArrayList<BonusOptimizeInfo> infos, final boolean fromZs){
		if(isDetached()){
			return;
		}else if(!isVisible()){
			mTodoList.add(new Runnable() {
				
				@Override
				public void run() {
					updateJJYHList(infos, fromZs);
				}
			});
			return;
		}
		if(infos.size() < 1){
			mListJJYH.setVisibility(View.GONE);
		}else{
			mListJJYH.setVisibility(View.VISIBLE);
			if(mJJYHAdapter != null){
				mJJYHAdapter.updateData(infos);
			}
			if(fromZs){
				if(mListJJYH.getFooterViewsCount()<=0){
					TextView tv = new TextView(getActivity());
					tv.setText("倍数为0的奖金优化组合不显示");
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					tv.setPadding(5, 10, 5, 10);
					mListJJYH.addFooterView(tv);
				}
			}
		}
	}
	
	/**
	 * Swaps the duizhen list for the danguan list; mGid goes to resetData along with the rows.
	 */
	public void updateDanguanList(final ArrayList<DingDanFBDetailInfo> infos){
		if(isDetached()){
			return;
		}else if(!isVisible()){
			mTodoList.add(new Runnable() {
				
				@Override
				public void run() {
					updateDanguanList(infos);
				}
			});
			return;
		}
		mListDuizhen.setVisibility(View.GONE);
		mListDanguan.setVisibility(View.VISIBLE);
		
		mDanguanAdapter.resetData(infos, mGid);
		mDanguanAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Removes the first element of the caller's list in place; when deferred, this happens at
	 * replay time. On its first run it also moves mFooterView from the duizhen list to the danguan
	 * list.
	 */
	public void updateDanguanList(final ArrayList<DingDanFBDetailInfo> infos, final boolean addFooter){
		if(isDetached()){
			return;
		}else if(!isVisible()){
			mTodoList.add(new Runnable() {
				
				@Override
				public void run() {
					updateDanguanList(infos, addFooter);
				}
			});
			return;
		}
		//去掉第一项
		if(infos != null && infos.size()>0){
			infos.remove(0);
		}
		if(mListDanguan.getFooterViewsCount()==0 && mFooterView != null){
			mListDuizhen.removeFooterView(mFooterView);
			// A view may have only one parent, and addFooterView would fail if the footer were
			// still attached elsewhere, so it is detached first.
			if(mFooterView.getParent() instanceof ViewGroup){
				((ViewGroup) mFooterView.getParent()).removeViewInLayout(mFooterView);
			}
			mListDanguan.addFooterView(mFooterView);
			mFooterView.setBackgroundColor(getResources().getColor(R.color.white));
		}
		mListDuizhen.setVisibility(View.GONE);
		mListDanguan.setVisibility(View.VISIBLE);
		// Zero divider height joins the danguan rows and the moved footer with no gaps between
		// them.
		mListDanguan.setDividerHeight(0);
		mDanguanAdapter.resetData(infos, mGid);
		mDanguanAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Set in onCreateView; each update method assumes they exist.
	 */
	private InnerListView mListDuizhen;
	private InnerListView mListJJYH;
	private InnerListView mListDanguan;
	
	/**奖金优化头部**/
	private View mJJYHHeader;
	
	/**对阵列表底部的过关方式文字**/
	private TextView mShendanGuoguanText;
	/**对阵列表底部的过关方式文字**/
	private TextView mGuoguanText;
	
	/**
	 * Shown in place of the duizhen list when it has fewer than two entries.
	 */
	private TextView mMsgDanshi;
	/**单关列表*/
	private DanguanDetailAdapter mDanguanAdapter;
	
	/**对阵列表底部布局**/
	private View mFooterView;
	/**对阵列表底部布局**/
	private View mSFCFooterView;
	
	/**
	 * For a given gid, initView creates only one of these two adapters.
	 */
	private DingDanFBDetailAdapter mAdapter;
	private DingDanSFDetailAdapter mSFAdapter;
	/**奖金优化列表的适配器**/
	private DingDanFBTouzhuDetailAdapter mJJYHAdapter;
}
