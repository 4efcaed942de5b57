/*
 * Shows team comparison rows, each with a left value, a right value, a caption and a
 * PbpBBPlyaerPKView comparing the two values. getView inflates a row only when no recycled view is
 * given and stores a ViewHolder as its tag. Later binds read the holder back and reuse its cached
 * child views. updateData replaces the list wholesale.
 */
package com.lormevio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.data.PbpBBPkData;
import com.lormevio.data.PbpBBPkData.TeamPk.TeamPkRow;
import com.lormevio.ui.PbpBBPlyaerPKView;
import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.List;

public class PbpBBPkTeamAdapter extends BaseAdapter {
	private static final String TAG = "PbpBBPkTeamAdapter";
	private static final boolean DEBUG = false;
	private List<TeamPkRow> mTeanData = new ArrayList<PbpBBPkData.TeamPk.TeamPkRow>();

	private LayoutInflater mInflater;

	public PbpBBPkTeamAdapter(LayoutInflater inflater) {
		mInflater = inflater;
	}

	public void updateData(List<TeamPkRow> rows) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the root's layout parameters from the XML are not
			// applied against the list.
			convertView = mInflater.inflate(R.layout.list_bbjsbf_pk, null);
			holder = new ViewHolder(convertView);
			// The tag must be set here, because the else branch casts getTag to ViewHolder on
			// every recycled view.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.getLeftValueText().setText(mTeanData.get(position).getLeftValue());
		holder.getRightValueText().setText(mTeanData.get(position).getRightValue());
		holder.getContentText().setText(mTeanData.get(position).getContent());
		// The comparison view gets the same left and right strings, then invalidate schedules a
		// redraw with the new numbers.
		holder.getPkView().setCompareNum(mTeanData.get(position).getLeftValue(), mTeanData.get(position).getRightValue());
		holder.getPkView().invalidate();
		return convertView;
	}

	/**
	 * Finds each child lazily with findViewById on first access and keeps it, so a recycled row
	 * pays the lookup only once per child.
	 */
	class ViewHolder {
		private View itemView;
		private TextView leftValueText;
		private TextView rightValueText;
		private TextView contentText;
		private PbpBBPlyaerPKView pkView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public TextView getLeftValueText() {
			if (leftValueText == null)
				leftValueText = (TextView) itemView.findViewById(R.id.pbp_bb_playerpk_shujuz);
			return leftValueText;
		}

		public PbpBBPlyaerPKView getPkView() {
			if (pkView == null)
				pkView = (PbpBBPlyaerPKView) itemView.findViewById(R.id.pbp_bb_playerpk);
			return pkView;
		}

		public TextView getRightValueText() {
			if (rightValueText == null)
				rightValueText = (TextView) itemView.findViewById(R.id.pbp_bb_playerpk_shujuy);
			return rightValueText;
		}
		
		public TextView getContentText() {
			if (contentText == null)
				contentText = (TextView) itemView.findViewById(R.id.pbp_bb_playerpk_neirong);
			return contentText;
		}
	}
}
