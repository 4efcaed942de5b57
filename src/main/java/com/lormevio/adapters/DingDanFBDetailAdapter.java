package com.lormevio.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.DingDanFBDetailInfo;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * The matches of a 竞彩 order: number, the teams (guest first for basketball), the picks (marked
 * 胆 where set) and the score. The request puts a header row first (编号, 主队vs客队/投注,
 * 赛事情况), shown as it is.
 */
public class DingDanFBDetailAdapter extends ListDataAdapter<DingDanFBDetailInfo> {

	protected LayoutInflater mInflater;
	protected String mGid;
	private boolean mIs2X1;
	private boolean mIsYczs;

	public DingDanFBDetailAdapter(Context context, String gid, List<DingDanFBDetailInfo> datas) {
		mInflater = LayoutInflater.from(context);
		mGid = gid;
		if (datas != null) {
			mDatas.addAll(datas);
		}
	}

	public void setIs2X1(boolean is2X1) {
		mIs2X1 = is2X1;
	}

	public void setIsYczs(boolean isYczs) {
		mIsYczs = isYczs;
	}

	public void resetData(List<DingDanFBDetailInfo> datas) {
		replaceData(datas);
	}

	/**
	 * Basketball games list the guest first, as the header says.
	 */
	private boolean isBasket() {
		return "94".equals(mGid) || "95".equals(mGid) || "96".equals(mGid) || "97".equals(mGid)
				|| "71".equals(mGid);
	}

	private static boolean isHeader(DingDanFBDetailInfo info) {
		return "编号".equals(info.getMname());
	}

	protected String getTeams(DingDanFBDetailInfo info) {
		StringBuilder teams = new StringBuilder(info.getMname() == null ? "" : info.getMname()).append("  ");
		String close = TextUtils.isEmpty(info.getClose()) ? "" : "(" + info.getClose() + ")";
		if (isBasket()) {
			teams.append(info.getMgn()).append(" vs ").append(info.getMhn()).append(close);
		} else {
			teams.append(info.getMhn()).append(close).append(" vs ").append(info.getMgn());
		}
		return teams.toString();
	}

	protected String getScore(DingDanFBDetailInfo info) {
		if (TextUtils.isEmpty(info.getMhs()) || TextUtils.isEmpty(info.getMgs())) {
			return TextUtils.isEmpty(info.getCurrentGoal()) ? "未开赛" : info.getCurrentGoal();
		}
		String full = isBasket() ? info.getMgs() + ":" + info.getMhs() : info.getMhs() + ":" + info.getMgs();
		if (!TextUtils.isEmpty(info.getMhhs()) && !TextUtils.isEmpty(info.getMhgs())) {
			full = "半" + (isBasket() ? info.getMhgs() + ":" + info.getMhhs() : info.getMhhs() + ":" + info.getMhgs())
					+ " 全" + full;
		}
		return full;
	}

	protected String getPicks(DingDanFBDetailInfo info) {
		StringBuilder picks = new StringBuilder();
		if (mIs2X1) {
			picks.append("2选1 ");
		} else if (mIsYczs) {
			picks.append("一场致胜 ");
		}
		picks.append(info.getCode());
		if ("1".equals(info.getmIsDan())) {
			picks.append("(胆)");
		}
		return picks.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_text_row, parent, false);
		}
		DingDanFBDetailInfo info = mDatas.get(position);
		TextView title = (TextView) ViewFinder.findView(convertView, R.id.tv_adapter_title);
		TextView value = (TextView) ViewFinder.findView(convertView, R.id.tv_adapter_value);
		TextView sub = (TextView) ViewFinder.findView(convertView, R.id.tv_adapter_subtitle);
		if (isHeader(info)) {
			title.setText(info.getMname());
			value.setText(info.getMgn());
			sub.setText(info.getCode());
		} else {
			title.setText(getTeams(info));
			value.setText(getScore(info));
			sub.setText(getPicks(info));
		}
		return convertView;
	}
}
