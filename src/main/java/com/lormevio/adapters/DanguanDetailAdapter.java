package com.lormevio.adapters;

import android.content.Context;

import com.lormevio.data.DingDanFBDetailInfo;

import java.util.List;

/**
 * The matches of a single-match (单关) order; resetData takes the game id with the rows.
 */
public class DanguanDetailAdapter extends DingDanFBDetailAdapter {

	public DanguanDetailAdapter(Context context) {
		super(context, null, null);
	}

	public void resetData(List<DingDanFBDetailInfo> datas, String gid) {
		mGid = gid;
		resetData(datas);
	}
}
