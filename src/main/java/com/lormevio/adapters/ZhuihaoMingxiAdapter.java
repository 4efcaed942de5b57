package com.lormevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.ZhItemData;
import com.lormevio.lottery.DingdanDetailActivity;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * Periods of a chase (追号) order: period, result (cwininfo) and codes (each bet as 方案详情 shows it); the periods
 * still to buy show 待追.
 */
public class ZhuihaoMingxiAdapter extends ListDataAdapter<ZhItemData> {

	private LayoutInflater mInflater;

	private boolean mIsUnDone;

	private String mGid;

	public ZhuihaoMingxiAdapter(Context context, List<ZhItemData> datas, String gid, boolean isTaocan) {
		mInflater = LayoutInflater.from(context);
		mGid = gid;
		if (datas != null) {
			mDatas.addAll(datas);
		}
	}

	public void setmIsUnDone(boolean isUnDone) {
		mIsUnDone = isUnDone;
	}

	public void resetData(List<ZhItemData> datas) {
		replaceData(datas);
	}

	public void clearData() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		ZhItemData item = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText("第" + item.getCperiodid() + "期");
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText(mIsUnDone ? "待追" : item.getCwininfo());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText(DingdanDetailActivity.codes(item.getCcodes(), mGid).trim());
		return convertView;
	}
}
