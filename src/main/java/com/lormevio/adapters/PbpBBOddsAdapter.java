/*
 * Binds one list row per bookmaker odds entry. Each row shows the company name, initial values and
 * current values, and a current value gets a colored trend arrow when it differs from its initial
 * value. showType selects which fill method getView runs, and each call first resets row
 * visibility with restoreState because rows are recycled across types. Tapping a row logs an
 * analytics event and opens the detail screen with every company's id and name, the item id, the
 * current showType and the tapped position.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.lormevio.data.PbpBBOddsCompany;
import com.lormevio.lottery.PbpBBOddsDetailActivity;
import com.umeng.analytics.MobclickAgent;
import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.List;

public class PbpBBOddsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<OddsItem> datas = new ArrayList<OddsItem>();
	/**
	 * Item id passed unchanged to the detail screen on every row tap.
	 */
	private String mItemId;
	//0为让分，1为大小分，2为胜分
	private int showType = 0;
	public PbpBBOddsAdapter(LayoutInflater inflater,String itemId){
		mInflater = inflater;
		mItemId = itemId;
	}
	/**
	 * With append false the old rows are dropped first; a null list then leaves the adapter empty
	 * (or unchanged when appending), but a refresh is still triggered.
	 */
	public void updateData(List<OddsItem> items,boolean append){
		if (!append){
			datas.clear();
		}
		if(items!=null)
			datas.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * No range check here: a value outside 0 to 2 is accepted and only fails, with
	 * IllegalStateException, on the next getView.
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
		// Ids are just positions, so the same row can get a different id after updateData.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.pbp_bb_odds_item, parent,false);
		}
		switch(showType){
		case 0:
		{
			// Must run before the fill methods, since a recycled row last drawn as type 2 has item
			// 4, item 5 and several dividers hidden.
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
			restoreState(convertView);
			setSFValue(convertView, position);
			break;
		}
		default:
			throw new IllegalStateException("未知showType");
		}
		// A new listener is set on every bind so that it captures this row's position; showType is
		// read from the field at click time, not at bind time.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Context context = mInflater.getContext();
				MobclickAgent.onEvent(context,"peilvbianhua_fangwenliang");
				Intent intent = PbpBBOddsDetailActivity.getStartIntent(context, getCompanyList(), mItemId, showType, position);
				context.startActivity(intent);				
			}
		});
		return convertView;
	}
	
	/**
	 * Builds a fresh list from all rows in their current order, copying only id and name, so the
	 * position passed alongside it indexes into this list.
	 */
	private ArrayList<PbpBBOddsCompany> getCompanyList(){
		ArrayList<PbpBBOddsCompany> companyList = new ArrayList<PbpBBOddsCompany>(getCount());
		for(OddsItem item:datas){
			PbpBBOddsCompany company = new PbpBBOddsCompany();
			company.setCompanyId(item.getCompanyId());
			company.setCompanyName(item.getCompanyName());
			companyList.add(company);
		}
		return companyList;
	}
	
	/**
	 * Makes visible every view that setRFValue, setDXFValue or setSFValue may hide. Any new view
	 * hidden by a fill method must be added here too, or it stays hidden after the row is reused
	 * for another type.
	 */
	private void restoreState(View convertView) {
		View mItemDiv4 = ViewFinder.find(convertView,R.id.match_item_div_4);
		View mItem4 = ViewFinder.find(convertView,R.id.match_item_4);
		View mItemDiv5 = ViewFinder.find(convertView,R.id.match_item_div_5);
		View mItem5 = ViewFinder.find(convertView,R.id.match_item_5);
		View mItemDiv2 = ViewFinder.find(convertView,R.id.match_item_div_2);
		View mItemDiv3 = ViewFinder.find(convertView,R.id.match_item_div_3);
		View mItemDiv6 = ViewFinder.find(convertView,R.id.match_item_div_6);
		mItemDiv5.setVisibility(View.VISIBLE);
		mItem5.setVisibility(View.VISIBLE);
		mItemDiv4.setVisibility(View.VISIBLE);
		mItem4.setVisibility(View.VISIBLE);
		mItemDiv2.setVisibility(View.VISIBLE);
		mItemDiv3.setVisibility(View.VISIBLE);
		mItemDiv6.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Type 0 fills both groups of three columns in third, second, first order, the reverse of type
	 * 1. Each current value is compared with the initial value of the same field.
	 */
	private void setRFValue(View convertView,int position) {
		TextView mFirst = (TextView) ViewFinder.find(convertView,R.id.company);
		TextView mSecond1 = (TextView) ViewFinder.find(convertView,R.id.match_item_1);
		TextView mSecond2 = (TextView) ViewFinder.find(convertView,R.id.match_item_2);
		TextView mSecond3 = (TextView) ViewFinder.find(convertView,R.id.match_item_3);
		TextView mThird1 = (TextView) ViewFinder.find(convertView,R.id.match_item_4);
		TextView mThird2 = (TextView) ViewFinder.find(convertView,R.id.match_item_5);
		TextView mThird3 = (TextView) ViewFinder.find(convertView,R.id.match_item_6);
		View mItemDiv2 = ViewFinder.find(convertView,R.id.match_item_div_2);
		View mItemDiv3 = ViewFinder.find(convertView,R.id.match_item_div_3);
		View mItemDiv5 = ViewFinder.find(convertView,R.id.match_item_div_5);
		View mItemDiv6 = ViewFinder.find(convertView,R.id.match_item_div_6);
		
		OddsItem item = datas.get(position);
		mFirst.setText(item.getCompanyName());
		mSecond1.setText(item.getInitialThird());
		mSecond2.setText(item.getInitialSecond());
		mSecond3.setText(item.getInitialFirst());
		 
		setupNowVal(mThird1, item.getInitialThird(), item.getCurrentThird());
		setupNowVal(mThird2, item.getInitialSecond(), item.getCurrentSecond());
		setupNowVal(mThird3, item.getInitialFirst(), item.getCurrentFirst());
		
		// Hides four dividers; restoreState shows them again on the next bind.
		mItemDiv2.setVisibility(View.GONE);
		mItemDiv3.setVisibility(View.GONE);
		mItemDiv5.setVisibility(View.GONE);
		mItemDiv6.setVisibility(View.GONE);
	}
	/**
	 * Type 1 keeps the fields in first, second, third order across both groups of three columns.
	 */
	private void setDXFValue(View convertView,int position) {
		TextView mFirst = (TextView) ViewFinder.find(convertView,R.id.company);
		TextView mSecond1 = (TextView) ViewFinder.find(convertView,R.id.match_item_1);
		TextView mSecond2 = (TextView) ViewFinder.find(convertView,R.id.match_item_2);
		TextView mSecond3 = (TextView) ViewFinder.find(convertView,R.id.match_item_3);
		TextView mThird1 = (TextView) ViewFinder.find(convertView,R.id.match_item_4);
		TextView mThird2 = (TextView) ViewFinder.find(convertView,R.id.match_item_5);
		TextView mThird3 = (TextView) ViewFinder.find(convertView,R.id.match_item_6);
		View mItemDiv2 = ViewFinder.find(convertView,R.id.match_item_div_2);
		View mItemDiv3 = ViewFinder.find(convertView,R.id.match_item_div_3);
		View mItemDiv5 = ViewFinder.find(convertView,R.id.match_item_div_5);
		View mItemDiv6 = ViewFinder.find(convertView,R.id.match_item_div_6);
		
		OddsItem item = datas.get(position);
		mFirst.setText(item.getCompanyName());
		mSecond1.setText(item.getInitialFirst());
		mSecond2.setText(item.getInitialSecond());
		mSecond3.setText(item.getInitialThird());
		
		setupNowVal(mThird1, item.getInitialFirst(), item.getCurrentFirst());
		setupNowVal(mThird2, item.getInitialSecond(), item.getCurrentSecond());
		setupNowVal(mThird3, item.getInitialThird(), item.getCurrentThird());
		
		mItemDiv2.setVisibility(View.GONE);
		mItemDiv3.setVisibility(View.GONE);
		mItemDiv5.setVisibility(View.GONE);
		mItemDiv6.setVisibility(View.GONE);
	}
	
	/**
	 * oldVal is the baseline and nowVal is shown. Any parse failure, including null or empty input,
	 * falls back to plain nowVal. For example, "1.85" then "1.90" shows "1.90" with an up arrow,
	 * while "1.9" then "1.90" shows plain text because the floats are equal.
	 */
	private void setupNowVal(TextView textView, String oldVal, String nowVal) {
		try {
			float f2 = Float.valueOf(nowVal);
			float f1 = Float.valueOf(oldVal);
			// Exact float inequality decides whether an arrow is drawn: f2 > f1 selects up, and
			// any other difference selects down.
			if (f2 != f1) {
				textView.setText(getArrowText(nowVal, f2>f1));
			} else {
				textView.setText(nowVal);
			}
		} catch (Exception e) {
			textView.setText(nowVal);
		}
	}
	
	/**
	 * Type 2 uses only two fields, third and first. Their initial values go in items 1 and 2, and
	 * their current values, with arrows, go in items 3 and 6, while items 4 and 5 and their
	 * dividers are hidden.
	 */
	private void setSFValue(View convertView,int position) {
		TextView mFirst = (TextView) ViewFinder.find(convertView,R.id.company);
		TextView mSecond1 = (TextView) ViewFinder.find(convertView,R.id.match_item_1);
		TextView mSecond2 = (TextView) ViewFinder.find(convertView,R.id.match_item_2);
		TextView mSecond3 = (TextView) ViewFinder.find(convertView,R.id.match_item_3);
		TextView mSecond6 = (TextView) ViewFinder.find(convertView,R.id.match_item_6);
		
		OddsItem item = datas.get(position);
		mFirst.setText(item.getCompanyName());
		mSecond1.setText(item.getInitialThird());
		mSecond2.setText(item.getInitialFirst());
		
		setupNowVal(mSecond3, item.getInitialThird(), item.getCurrentThird());
		setupNowVal(mSecond6, item.getInitialFirst(), item.getCurrentFirst());
		
		View mItemDiv4 = ViewFinder.find(convertView,R.id.match_item_div_4);
		View mItem4 = ViewFinder.find(convertView,R.id.match_item_4);
		View mItemDiv5 = ViewFinder.find(convertView,R.id.match_item_div_5);
		View mItem5 = ViewFinder.find(convertView,R.id.match_item_5);
		View mItemDiv2 = ViewFinder.find(convertView,R.id.match_item_div_2);
		View mItemDiv6 = ViewFinder.find(convertView,R.id.match_item_div_6);
		mItemDiv4.setVisibility(View.GONE);
		mItem4.setVisibility(View.GONE);
		mItemDiv5.setVisibility(View.GONE);
		mItem5.setVisibility(View.GONE);
		mItemDiv2.setVisibility(View.GONE);
		mItemDiv6.setVisibility(View.GONE);
	}
	
	
	/**
	 * 获取文字后带有改变箭头
	 */
	private CharSequence getArrowText(String t, boolean up) {
		// For t "1.90" the text is "1.90 !" of length 6. The color span covers the four characters
		// of t (0 to 4, end exclusive), and the image span covers the last character (5 to 6), so
		// the drawable is drawn in its place and the space keeps it apart from the number.
		SpannableString text = new SpannableString(t + " !");
		// Rising values get trend_up with the odds_red color, falling ones get trend_down with
		// odds_green.
		int resId = up ? R.drawable.trend_up : R.drawable.trend_down;
		int color = up ? mInflater.getContext().getResources().getColor(R.color.odds_red)
				: mInflater.getContext().getResources().getColor(R.color.odds_green);

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		text.setSpan(colorSpan, 0, t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ImageSpan imgSpan = new ImageSpan(mInflater.getContext(), resId, DynamicDrawableSpan.ALIGN_BASELINE);
		text.setSpan(imgSpan, text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
}
