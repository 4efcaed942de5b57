package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.data.HomeInfo;
import com.lormevio.data.LotteryDesc;
import com.lormevio.database.LotteryDescControl;
import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The child list of a lottery series on the buy centre (10002 = 11选5, 10001 = 快3): one row per
 * member lottery. A tap opens that lottery.
 */
public class BuyCenterItemAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<LotteryDesc> mDatas;
	private HashMap<String, HomeInfo> mHomeInfo = new HashMap<String, HomeInfo>(0);

	public BuyCenterItemAdapter(Context context, String gid) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = LotteryDescControl.getInstance(context).getDescsForGroup(gid);
	}

	public void setHomeInfoData(HashMap<String, HomeInfo> homeInfo) {
		mHomeInfo = homeInfo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		final LotteryDesc data = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(data.getTitle());
		TextView value = (TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value);
		HomeInfo info = mHomeInfo.get(data.getGid());
		if (data.isOffSale()) {
			value.setText("停售");
		} else if (info != null && "1".equals(info.getResultFlag())) {
			value.setText("已开奖");
		} else {
			value.setText("");
		}
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText(data.getDesc());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LotteryDescControl.openLottery(mContext, data);
			}
		});
		return convertView;
	}
}
