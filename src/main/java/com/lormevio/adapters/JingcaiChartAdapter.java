/*
 * Binds BetRecord rows into a ranked chart showing xid, uid, bet amount without decimals and
 * winnings. Rows with a hid are styled as active and clickable, and rows without one are greyed
 * out. A click opens HemaiDetailActivity or DingDanFBDetailActivity, depending on two Utility
 * pattern checks on the hid. resetData, addMore and cleartData change the list without calling
 * notifyDataSetChanged, so callers must notify afterwards for the view to update.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevio.data.BetRecord;
import com.lormevio.lottery.DingDanFBDetailActivity;
import com.lormevio.lottery.HemaiDetailActivity;
import com.lormevio.utils.Utility;
import com.wccp.hzdlt.R;

import java.util.ArrayList;

public class JingcaiChartAdapter extends BaseAdapter {
	/**
	 * Intent extra set to true when DingDanFBDetailActivity is opened from this chart.
	 */
	public static final String IS_FROM_CHART = "IS_FROM_CHART";
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<BetRecord> mCharList;
	private String mGid;
	private static final String TAG = "JingcaiChartAdapter";
	private static final boolean DEBUG = false;


	/**
	 * Only the three-argument constructor sets mContext, which the click handler uses to start
	 * activities and show toasts.
	 */
	public JingcaiChartAdapter(LayoutInflater layoutInflater) {
		mInflater = layoutInflater;
		mCharList = new ArrayList<BetRecord>();
	}
	public JingcaiChartAdapter(Context context,LayoutInflater layoutInflater,String gid) {
		mContext=context;
		mInflater = layoutInflater;
		mCharList = new ArrayList<BetRecord>();
		mGid=gid;
	}
	
	@Override
	public int getCount() {
		return mCharList.size();
	}

	/**
	 * Returns null rather than the record; getView reads each BetRecord straight from mCharList.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JingcaiChartViewHolder holder;
		if (convertView == null) {
			holder = new JingcaiChartViewHolder();
			// Inflated with a null parent, so the layout attributes on the item's root element are
			// not resolved against a parent.
			convertView = mInflater.inflate(R.layout.jingcai_chart_item, null);
			holder.num = (TextView) convertView
					.findViewById(R.id.jingcai_chart_item_num);
			holder.username = (TextView) convertView
					.findViewById(R.id.jingcai_chart_item_username);
			holder.betCount = (TextView) convertView
					.findViewById(R.id.jingcai_chart_item_zhushu);
			holder.award = (TextView) convertView
					.findViewById(R.id.jingcai_chart_item_award);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.jingcai_chart_item_arrow);

			convertView.setTag(holder);
		} else {
			holder = (JingcaiChartViewHolder) convertView.getTag();
		}
		holder.num.setText(mCharList.get(position).getXid());
		holder.username.setText(mCharList.get(position).getUid());
		String betMoney = mCharList.get(position).getBetMoney();
		holder.betCount.setText(betMoney);
		// Cuts the amount at the first '.', so "12.50" shows as "12"; a value with no dot, or an
		// empty one, is shown as given.
		if (!TextUtils.isEmpty(betMoney)) {
			int index = betMoney.indexOf(".");
			if (index != -1) {
				holder.betCount.setText(betMoney.substring(0, index));
			}
		}
		holder.award.setText(mCharList.get(position).getMoney() + "元");
		final String hid = mCharList.get(position).getHid();
		// Every styling property is set in both branches because rows are recycled: an empty hid
		// greys the row and hides its arrow, and a non-empty one restores the active colours.
		if (TextUtils.isEmpty(hid)) {
			convertView.setBackgroundResource(R.color.chart_itembg_color);
			holder.num.setBackgroundResource(R.drawable.bg_circle_order_disable);
			holder.arrow.setVisibility(View.INVISIBLE);
			holder.username.setTextColor(0xffabaaaa);
			holder.betCount.setTextColor(0xffabaaaa);
			holder.award.setTextColor(0xffabaaaa);
		} else {
			convertView.setBackgroundResource(R.drawable.list_white_selector);
			// The first three positions get their own rank badges; positions 3 onward share the
			// enabled badge.
			if(position==0){
				holder.num.setBackgroundResource(R.drawable.bg_circle_order_1);
			}else if(position==1){
				holder.num.setBackgroundResource(R.drawable.bg_circle_order_2);
			}else if(position==2){
				holder.num.setBackgroundResource(R.drawable.bg_circle_order_3);
			}else{
				holder.num.setBackgroundResource(R.drawable.bg_circle_order_enable);
			}
			
			holder.arrow.setVisibility(View.VISIBLE);
			holder.username.setTextColor(0xff565656);
			holder.betCount.setTextColor(0xff565656);
			holder.award.setTextColor(0xffef6944);
		}
		// Computed once per bind and captured by the listener; when both are false, a click does
		// nothing.
		final boolean isHemai = Utility.containsPatternThree(hid);
		final boolean isFangan = Utility.containsPatternFour(hid);
		final String buyId = mCharList.get(position).getBuyId();//获取buyId

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isHemai) {
					Intent finent = new Intent(mContext,
							HemaiDetailActivity.class);
					if (!TextUtils.isEmpty(hid)) {
						// The gid passed on is the first two characters of hid, so "ABC123" gives
						// "AB".
						finent.putExtra("key_detail_gid", hid.substring(0, 2));
						finent.putExtra("key_detail_hid", hid);
						finent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(finent);
					} else {
						Toast.makeText(mContext, "抱歉,没有取到该合买信息的详情", Toast.LENGTH_SHORT)
								.show();
					}
				} else if(isFangan) {
					Intent finent = new Intent(mContext,
							DingDanFBDetailActivity.class);
					// This branch also needs a non-empty buyId; if either value is missing, only a
					// toast is shown.
					if (!TextUtils.isEmpty(hid) && !TextUtils.isEmpty(buyId )) {
						finent.putExtra("HEMAI_BUYID", buyId );
						finent.putExtra("key_detail_gid",  hid.substring(0, 2));
						finent.putExtra("key_detail_hid", hid);
						finent.putExtra(IS_FROM_CHART, true);
						// FLAG_ACTIVITY_NEW_TASK allows starting from mContext when it is not an
						// Activity.
						finent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(finent);
					} else {
						Toast.makeText(mContext, "抱歉,没有取到该方案的详情", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
		return convertView;
	}

	public void addMore(ArrayList<BetRecord> more) {
		mCharList.addAll(more);
	}

	public void resetData(ArrayList<BetRecord> data) {
		mCharList.clear();
		mCharList.addAll(data);
	}

	private class JingcaiChartViewHolder {
		private TextView num;
		private TextView username;
		private TextView betCount;
		private TextView award;
		private ImageView arrow;
	}

	public void cleartData() {
		mCharList.clear();
	}

}
