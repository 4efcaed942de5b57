package com.lormevio.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.LiveInfo;
import com.lormevio.lottery.LiveBroadcastActivity;
import com.lormevio.lottery.VideoActivity;
import com.lormevio.lottery.WebActivity;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * The live sources of a match: one row per source. A tap on a video source plays its video; on a
 * source with only a page, opens the page; on the text live row (文字直播), opens the text live of
 * the match given by setTextZhiboData.
 */
public class LiveAdapter extends ListDataAdapter<LiveInfo> {

	private Context mContext;
	private LayoutInflater mInflater;
	private String mDate;
	private String mRid;
	private String mGid;
	private String mItemId;

	public LiveAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setTextZhiboData(String date, String rid, String gid, String itemId) {
		mDate = date;
		mRid = rid;
		mGid = gid;
		mItemId = itemId;
	}

	public void resetData(List<LiveInfo> datas) {
		replaceData(datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		final LiveInfo info = mDatas.get(position);
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title)).setText(info.getLiveFrom());
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value)).setText(
				!TextUtils.isEmpty(info.getVideoUrl()) ? "视频" : "");
		((TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle)).setText(
				info.isServerLive() ? "" : mDate);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (!info.isServerLive()) {
					intent.setClass(mContext, LiveBroadcastActivity.class);
					intent.putExtra("date", mDate);
					intent.putExtra("id", mRid);
					intent.putExtra("gid", mGid);
					intent.putExtra("itemid", mItemId);
				} else if (!TextUtils.isEmpty(info.getVideoUrl())) {
					intent.setClass(mContext, VideoActivity.class);
					intent.putExtra("TARGET_URL", info.getVideoUrl());
				} else {
					intent.setClass(mContext, WebActivity.class);
					intent.putExtra("key_dingdan_chongzhi_wap_url", info.getLiveUrl());
					intent.putExtra("WEBPAGE_TITLE", info.getLiveFrom());
				}
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
