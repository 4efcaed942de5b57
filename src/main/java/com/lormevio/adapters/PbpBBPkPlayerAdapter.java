/*
 * Supplies player comparison rows to a list, each drawn by a PlayerPkDataView filled with six
 * column strings and one text color. updateData always replaces the whole list. getView builds a
 * new view on every call and ignores convertView, so nothing from a previous row carries over.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lormevio.data.PbpBBPkData;
import com.lormevio.data.PbpBBPkData.PlayerPk.PlayerPkGroup.PlayerPkRow;
import com.lormevio.ui.PlayerPkDataView;
import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.List;

public class PbpBBPkPlayerAdapter extends BaseAdapter {
	private static final String TAG = "PbpBBPkPlayerAdapter";
	private static final boolean DEBUG = false;
	private List<PlayerPkRow> mTeanData = new ArrayList<PbpBBPkData.PlayerPk.PlayerPkGroup.PlayerPkRow>();
	private Context mContext;
	private int mContentColor;
	public PbpBBPkPlayerAdapter(Context mContext) {
		this.mContext = mContext;
		// The color is resolved once here and reused for every row.
		mContentColor = mContext.getResources().getColor(R.color.basket_playerpk_text);
	}

	public void updateData(List<PlayerPkRow> rows) {
		mTeanData.clear();
		if (rows != null) {
			mTeanData.addAll(rows);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTeanData.size();
	}

	@Override
	public Object getItem(int position) {
		return mTeanData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayerPkDataView result = new PlayerPkDataView(mContext);
		// A null entry yields an empty PlayerPkDataView rather than an exception, which keeps the
		// row count equal to the list size.
		if (mTeanData.get(position) != null){
			final int datalength = 6;
			// The row's columns map in order, first to sixth, to indices 0 to 5 of the array
			// passed to setData.
			String[] data = new String[datalength];
			PlayerPkRow row = mTeanData.get(position);
			data[0] = row.getFirstColumn();
			data[1] = row.getSecondColumn();
			data[2] = row.getThirdColumn();
			data[3] = row.getFourthColumn();
			data[4] = row.getFifthColumn();
			data[5] = row.getSixthColumn();
			result.setData(mContentColor,data);
		}
		return result;
	}
}
