/*
 * Shows a list of JifenRecord rows, each with a title, amount, balance and time, using a view
 * holder stored as the row's tag. The constructor copies the initial records into the adapter's
 * own list. resetData replaces and addMore appends; each ignores null and then redraws.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.data.JifenRecord;
import com.wccp.hzdlt.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JifenDetailAdapter extends BaseAdapter {
	private static final String TAG = "AccountAdapter";
	private static final boolean DEBUG = false;
	private ArrayList<JifenRecord> mDatas;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Built in the constructor with the time_fortmat_nyr string resource as its date pattern;
	 * currentTime is the date formatted with it when the adapter is created, and it does not
	 * advance afterwards.
	 */
	SimpleDateFormat sdfBefore;
	private String currentTime;
	
	DecimalFormat df = new DecimalFormat("0.00");

	public void addMore(ArrayList<JifenRecord> mDatas) {
		if (mDatas != null) {
			this.mDatas.addAll(mDatas);
			notifyDataSetChanged();
		}
	}
	public void resetData(ArrayList<JifenRecord> mDatas) {
		if (mDatas != null) {
			this.mDatas.clear();
			this.mDatas.addAll(mDatas);
			notifyDataSetChanged();
		}
	}

	/**
	 * Copying into a new list means later changes to the caller's list object do not change what
	 * this adapter shows; a null datas gives an empty adapter.
	 */
	public JifenDetailAdapter(Context context, ArrayList<JifenRecord> datas) {
		mDatas = new ArrayList<JifenRecord>();
		if (datas != null) {
			mDatas.addAll(datas);
		}
		mLayoutInflater = LayoutInflater.from(context);
		sdfBefore = new SimpleDateFormat(mLayoutInflater.getContext()
				.getString(R.string.time_fortmat_nyr));
		currentTime = sdfBefore.format(new Date(System.currentTimeMillis()));
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	/**
	 * Returns the position, not the JifenRecord, so getItem callers get an Integer back.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JifenDetailViewHolder holder = null;
		// A new row inflates the layout and caches its five child views in a holder. A recycled
		// row reuses the holder from its tag, so every field below must be set again on each bind.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.account_detail_item, parent, false);
			holder = new JifenDetailViewHolder();
			holder.topLeft = (TextView) convertView.findViewById(R.id.top_left);
			holder.topRight = (TextView) convertView.findViewById(R.id.top_right);
			holder.bottomLeft = (TextView) convertView.findViewById(R.id.bottom_left);
			holder.bottomRight = (TextView) convertView.findViewById(R.id.bottom_right);
			holder.arrow= (ImageView) convertView.findViewById(R.id.right_arrow);
			convertView.setTag(holder);
		}else{
			holder = (JifenDetailViewHolder) convertView.getTag();
		}
		final JifenRecord data = mDatas.get(position);
		
		
		// A non-empty getHighlightTitle() is shown in header yellow, otherwise getTitle() in the default colour. The
		// colour is set in both branches because holders are reused.
		if(!TextUtils.isEmpty(data.getHighlightTitle())){
			holder.topLeft.setText(data.getHighlightTitle());
			holder.topLeft.setTextColor(mLayoutInflater.getContext().getResources().getColor(R.color.header_title_yellow));
		}else{
			holder.topLeft.setText(data.getTitle());
			holder.topLeft.setTextColor(mLayoutInflater.getContext().getResources().getColor(R.color.ball_color_default));
		}
		holder.topRight.setText(data.getAmount());
		// The balance is prefixed with a fixed label, so a balance of 12.5 displays as "余额:12.5".
		holder.bottomLeft.setText("余额:"+data.getBalance());
		holder.bottomRight.setText(data.getTime());
		
		// The arrow is always hidden for these rows; the check only skips a redundant call.
		if(holder.arrow.getVisibility()!=View.GONE){
			holder.arrow.setVisibility(View.GONE);
		}
		
		return convertView;
	}


	private class JifenDetailViewHolder {
		TextView topLeft;
		TextView topRight;
		TextView bottomLeft;
		TextView bottomRight;
		ImageView arrow;
	}
	
}
