package com.lormevio.adapters;

import android.content.Context;

import com.lormevio.data.DingDanFBDetailInfo;

import java.util.List;

/**
 * The matches of a 胜负彩 / 任选九 order (80, 81): number, teams, picks and score, after the
 * header row.
 */
public class DingDanSFDetailAdapter extends DingDanFBDetailAdapter {

	public DingDanSFDetailAdapter(Context context, String gid, List<DingDanFBDetailInfo> datas) {
		super(context, gid, datas);
	}
}
