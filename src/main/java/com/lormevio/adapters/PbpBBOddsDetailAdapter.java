/*
 * Shows the change history of one bookmaker's odds as rows of a change time plus up to three
 * current values. Each row is compared with the row after it to decide on an up or down arrow.
 * showType picks the fill method in getView; types 0 and 1 first make item 3 visible again through
 * restoreState, since type 2 hides it on recycled rows. clearData and updateData replace the list
 * and refresh the view.
 */
package com.lormevio.adapters;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.data.OddsItem;
import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.List;

public class PbpBBOddsDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<OddsItem> datas = new ArrayList<OddsItem>();
	//0为让分，1为大小分，2为胜分
	private int showType = 0;
	public PbpBBOddsDetailAdapter(LayoutInflater inflater){
		mInflater = inflater;
	}
	/**
	 * List order matters: each row's baseline is the row after it, so for newest-first input an
	 * arrow shows the change since the previous entry.
	 */
	public void updateData(List<OddsItem> items,boolean append){
		if (!append){
			datas.clear();
		}
		if(items!=null)
			datas.addAll(items);
		notifyDataSetChanged();
	}
	
	public void clearData(){
		datas.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Unchecked: only 0, 1 and 2 render, and any other value throws IllegalStateException from
	 * getView.
	 */
	public void setShowType(int type){
		showType = type;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.pbp_bb_odds_detail_item, parent,false);
		}
		switch(showType){
		case 0:
		{
			restoreState(convertView);
			setRFValue(convertView,position);
			break;
		}
		case 1:
		{
			restoreState(convertView);
			setDXFValue(convertView, position);
			break;
		}
		case 2:
		{
			// No restoreState for type 2, because setSFValue itself hides item 3 and its divider;
			// types 0 and 1 undo that.
			setSFValue(convertView, position);
			break;
		}
		default:
			throw new IllegalStateException("未知showType");
		}
		return convertView;
	}
	
	/**
	 * Undoes only what setSFValue hides, item 3 and its divider; types 0 and 1 never hide
	 * anything.
	 */
	private void restoreState(View convertView) {
		View mItemDiv3 = ViewFinder.find(convertView,R.id.match_item_div_3);
		View mItem3 = ViewFinder.find(convertView,R.id.match_item_3);
		
		mItemDiv3.setVisibility(View.VISIBLE);
		mItem3.setVisibility(View.VISIBLE);
	}
	
	private void setRFValue(View convertView,int position) {
		TextView mFirst = (TextView) ViewFinder.find(convertView,R.id.match_time);
		TextView mSecond1 = (TextView) ViewFinder.find(convertView,R.id.match_item_1);
		TextView mSecond2 = (TextView) ViewFinder.find(convertView,R.id.match_item_2);
		TextView mSecond3 = (TextView) ViewFinder.find(convertView,R.id.match_item_3);
		
		OddsItem item = datas.get(position);
		mFirst.setText(item.getChangeTime());
		// The last row has no following row to compare with, so its values are shown as plain
		// text. For example, with rows 212.5 then 210.5, row 0 gets an up arrow and row 1 shows
		// 210.5 plain.
		if(position<getCount()-1){
			setupNowVal(mSecond1, datas.get(position+1).getCurrentThird(), item.getCurrentThird());
			setupNowVal(mSecond2, datas.get(position+1).getCurrentSecond(), item.getCurrentSecond());
			setupNowVal(mSecond3, datas.get(position+1).getCurrentFirst(), item.getCurrentFirst());
		}else{
			mSecond1.setText(item.getCurrentThird());
			mSecond3.setText(item.getCurrentFirst());
			mSecond2.setText(item.getCurrentSecond());
		}
	}
	/**
	 * Same as setRFValue except that the field order is mirrored: first goes to item 1 and third
	 * to item 3.
	 */
	private void setDXFValue(View convertView,int position) {
		TextView mFirst = (TextView) ViewFinder.find(convertView,R.id.match_time);
		TextView mSecond1 = (TextView) ViewFinder.find(convertView,R.id.match_item_1);
		TextView mSecond2 = (TextView) ViewFinder.find(convertView,R.id.match_item_2);
		TextView mSecond3 = (TextView) ViewFinder.find(convertView,R.id.match_item_3);
		
		OddsItem item = datas.get(position);
		mFirst.setText(item.getChangeTime());
		if(position<getCount()-1){
			setupNowVal(mSecond3, datas.get(position+1).getCurrentThird(), item.getCurrentThird());
			setupNowVal(mSecond2, datas.get(position+1).getCurrentSecond(), item.getCurrentSecond());
			setupNowVal(mSecond1, datas.get(position+1).getCurrentFirst(), item.getCurrentFirst());
		}else{
			mSecond3.setText(item.getCurrentThird());
			mSecond1.setText(item.getCurrentFirst());
			mSecond2.setText(item.getCurrentSecond());
		}
	}
	
	/**
	 * Equal strings skip parsing entirely. A null oldVal throws inside the try, so nowVal is shown
	 * plain. For example, "210.5" then "212.5" shows "212.5" with an up arrow.
	 */
	private void setupNowVal(TextView textView, String oldVal, String nowVal) {
		try {
			if (oldVal.equals(nowVal)){
				textView.setText(nowVal);
			}else{
				// Strings that differ but parse to the same float, such as "1.9" and "1.90", reach
				// the inner else and show as plain text.
				float f2 = Float.valueOf(nowVal);
				float f1 = Float.valueOf(oldVal);
				if (f2 != f1) {
					textView.setText(getArrowText(nowVal, f2>f1));
				} else {
					textView.setText(nowVal);
				}
			}			
		} catch (Exception e) {
			textView.setText(nowVal);
		}
	}
	
	/**
	 * Type 2 uses only the third and first fields, in items 1 and 2, and hides item 3.
	 */
	private void setSFValue(View convertView,int position) {
		TextView mFirst = (TextView) ViewFinder.find(convertView,R.id.match_time);
		TextView mSecond1 = (TextView) ViewFinder.find(convertView,R.id.match_item_1);
		TextView mSecond2 = (TextView) ViewFinder.find(convertView,R.id.match_item_2);
		
		OddsItem item = datas.get(position);
		mFirst.setText(item.getChangeTime());
		if(position<getCount()-1){
			setupNowVal(mSecond1, datas.get(position+1).getCurrentThird(), item.getCurrentThird());
			setupNowVal(mSecond2, datas.get(position+1).getCurrentFirst(), item.getCurrentFirst());
		}else{
			mSecond1.setText(item.getCurrentThird());
			mSecond2.setText(item.getCurrentFirst());
		}
		
		View mItemDiv3 = ViewFinder.find(convertView,R.id.match_item_div_3);
		TextView mItem3 = (TextView) ViewFinder.find(convertView,R.id.match_item_3);
		mItemDiv3.setVisibility(View.GONE);
		mItem3.setVisibility(View.GONE);
	}
	
	
	/**
	 * 获取文字后带有改变箭头
	 */
	private CharSequence getArrowText(String t, boolean up) {
		// Same construction as in the list adapter: t plus " !", with the color span over t only
		// and the image span over the final character. For "212.5" the image covers index 6 of 7.
		SpannableString text = new SpannableString(t + " !");
		int resId = up ? R.drawable.trend_up : R.drawable.trend_down;
		int color = up ? mInflater.getContext().getResources().getColor(R.color.odds_red)
				: mInflater.getContext().getResources().getColor(R.color.odds_green);

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		text.setSpan(colorSpan, 0, t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ImageSpan(mInflater.getContext(), resId, DynamicDrawableSpan.ALIGN_BASELINE), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
}
