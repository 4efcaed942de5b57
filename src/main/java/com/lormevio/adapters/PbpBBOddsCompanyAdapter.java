package com.lormevio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.data.PbpBBOddsCompany;
import com.wccp.hzdlt.R;

import java.util.List;

/**
 * The odds companies beside a basketball odds list; the selected company is marked. Nothing is
 * selected at first (-1), so the screen's first simulated tap always loads.
 */
public class PbpBBOddsCompanyAdapter extends ListDataAdapter<PbpBBOddsCompany> {

	private LayoutInflater mInflater;
	private int mSelectedPos = -1;

	public PbpBBOddsCompanyAdapter(LayoutInflater inflater) {
		mInflater = inflater;
	}

	public void updateData(List<PbpBBOddsCompany> datas) {
		replaceData(datas);
	}

	public int getSelectedPos() {
		return mSelectedPos;
	}

	public void setSelectedPos(int position) {
		mSelectedPos = position;
	}

	public PbpBBOddsCompany getSelectedData() {
		return mDatas.get(mSelectedPos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapters_menu_item, parent, false);
		}
		TextView name = (TextView) ViewFinder.findView(convertView, R.id.tv_adapter_menu);
		name.setText(mDatas.get(position).getName());
		boolean selected = position == mSelectedPos;
		name.setBackgroundColor(selected ? 0xffffffff : 0xffeeeeee);
		name.setTextColor(selected ? 0xffe03c3c : 0xff333333);
		return convertView;
	}
}
