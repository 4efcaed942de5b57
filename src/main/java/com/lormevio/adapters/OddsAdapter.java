package com.lormevio.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.SpOddsItem;
import com.lormevio.lottery.PBPLostFragment;
import com.lormevio.lottery.SpChangeActivity;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * One tab of a match's odds page (odds, Kelly index or probability): a row per company with its
 * name, its opening and its latest win, draw and lose values (stacked) and the return rate of its
 * latest odds. Once the match and period are known, a tap on a company of the odds tab opens the
 * changes of its odds (SpChangeActivity).
 */
public class OddsAdapter extends ListDataAdapter<SpOddsItem> {

	private LayoutInflater mInflater;
	/**
	 * PBPLostFragment.ERUP_DATA or ASIAN_DATA, as the page was opened with.
	 */
	private int mLostType;
	private boolean mOpensChanges;
	private Context mContext;
	private String mItemId;
	private String mQiHaoId;

	public OddsAdapter(Context context, List<SpOddsItem> datas, int lostType, boolean opensChanges,
			PBPLostFragment.DATATYPE dataType) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		if (datas != null) {
			mDatas.addAll(datas);
		}
		mLostType = lostType;
		mOpensChanges = opensChanges;
	}

	public void setItemId(String itemId) {
		mItemId = itemId;
	}

	public void setQiHaoId(String qiHaoId) {
		mQiHaoId = qiHaoId;
	}

	/**
	 * The companies' names or ids, joined by ",".
	 */
	private String joinCompanies(boolean ids) {
		StringBuilder text = new StringBuilder();
		for (SpOddsItem item : mDatas) {
			if (text.length() > 0) {
				text.append(",");
			}
			text.append(ids ? item.getCompanyId() : item.getCompany());
		}
		return text.toString();
	}

	public void updateData(List<SpOddsItem> datas) {
		replaceData(datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_odds_row, parent, false);
		}
		final SpOddsItem item = mDatas.get(position);
		if (mOpensChanges && mItemId != null && mQiHaoId != null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SpChangeActivity.class);
					intent.putExtra(SpChangeActivity.COMPANY_NAME, item.getCompany());
					intent.putExtra(SpChangeActivity.CURRENT_QI, mQiHaoId);
					// the request's type, as PBPLostFragment's own list request sends it: 1 Asian, 0 otherwise
					intent.putExtra(SpChangeActivity.SP_TYPE, mLostType == PBPLostFragment.ASIAN_DATA ? 1 : 0);
					intent.putExtra(SpChangeActivity.COMPANY_LIST, joinCompanies(false));
					intent.putExtra(SpChangeActivity.COMPANYID_LIST, joinCompanies(true));
					intent.putExtra(SpChangeActivity.ITEM_ID, mItemId);
					mContext.startActivity(intent);
				}
			});
		} else {
			convertView.setOnClickListener(null);
		}
		((TextView) ViewFinder.findView(convertView, R.id.tv_odds_name)).setText(item.getCompany());
		((TextView) ViewFinder.findView(convertView, R.id.tv_odds_1)).setText(stack(item.getFirst()));
		((TextView) ViewFinder.findView(convertView, R.id.tv_odds_2)).setText(stack(item));
		((TextView) ViewFinder.findView(convertView, R.id.tv_odds_3)).setText(item.getReturnRate());
		return convertView;
	}

	/** The win, draw and lose values one under the other; a value the row lacks (亚盘's Kelly draw) is left out. */
	private static String stack(SpOddsItem values) {
		StringBuilder text = new StringBuilder();
		if (values != null) {
			for (String value : new String[] { values.getSheng(), values.getPing(), values.getFu() }) {
				if (!TextUtils.isEmpty(value)) {
					text.append(text.length() > 0 ? "\n" : "").append(value);
				}
			}
		}
		return text.toString();
	}
}
