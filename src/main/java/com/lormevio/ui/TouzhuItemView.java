/*
 * Represents one bet row in a list. It inflates a layout holding the number, the play type, a
 * total, a delete button and a history label, and uses a pressable background. Callers fill the
 * text through setters and attach their own listeners to the delete button and history label they
 * get back from the getters. setBallNumber colors the number string by section: a '$' marks a dan
 * part, and otherwise an index splits red from blue, with up to four '|' separators recolored.
 */
package com.lormevio.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wccp.hzdlt.R;

public class TouzhuItemView extends RelativeLayout{
	private TextView mBallNumber;
	private TextView mPlayType;
	private TextView mTotalInfo;
	private ImageButton mDelBtn;
	private TextView mHistory;
	
	public TouzhuItemView(Context context) {
		super(context);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.touzhu_item, null);
		
		mBallNumber = (TextView)view.findViewById(R.id.touzhu_item_ballnumber);
		mPlayType = (TextView)view.findViewById(R.id.touzhu_item_play);
		mTotalInfo = (TextView)view.findViewById(R.id.touzhu_item_total);
		mDelBtn = (ImageButton)view.findViewById(R.id.touzhu_item_del);
		mHistory = (TextView)view.findViewById(R.id.touzhu_item_winHistory);
		addView(view);
		
		// The selector background gives the whole row pressed-state feedback.
		setBackgroundResource(R.drawable.lottery_result_load_more_selector);
	}
	
	public void setBallNumber(String number,int xiaoIndex){
		// There must be text after the first '$'. split drops a trailing empty piece, yet str[1]
		// is always read.
		if(number.contains("$")){
			//有胆
			String[] str = number.split("\\$");
			StringBuilder sb = new StringBuilder();
			sb.append(str[0]);
			sb.append("(胆)");
			sb.append(str[1]);
			
			// The colored length covers the dan part plus the three-character "(胆)" label. For
			// example, "01 02$03" gives a length of 5 + 3 = 8, so "01 02(胆)" gets the dan color
			// and "03" gets red.
			int len = len = str[0].length()+3;
			SpannableStringBuilder strBuilder = new SpannableStringBuilder(sb.toString());
			strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dan_bg_color)), 0, len, 34);
			strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.number_color_red)), len, sb.length(), 34);
			
			mBallNumber.setText(strBuilder);
		
		}else{
			SpannableStringBuilder strBuilder = new SpannableStringBuilder(number);
		    // xiaoIndex must lie within 0..number.length(). For example, "01 02+03" with xiaoIndex
		    // 5 colors "01 02" red and "+03" blue.
		    strBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), xiaoIndex, number.length(), 34);
		    strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.number_color_red)), 0, xiaoIndex, 34);
		    
		    int[] index = new int[4];
		    // A '|' found at position 0 fails the > 0 test, so no separator is recolored at all.
		    // Each later search starts just past the previous hit, which recolors up to four
		    // separators.
		    index[0] = number.indexOf("|",0);
		    if(index[0] > 0){
		    	index[1] = number.indexOf("|", index[0]+1);
		    	index[2] = number.indexOf("|", index[1]+1);
		    	index[3] = number.indexOf("|", index[2]+1);
		    	strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.number_color_fenge)), index[0], index[0]+1, 34);
		    	if(index[1] > 0){
		    		strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.number_color_fenge)), index[1], index[1]+1, 34);
		    	}
		    	if(index[2] > 0){
		    		strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.number_color_fenge)), index[2], index[2]+1, 34);
		    	}
		    	if(index[3] > 0){
		    		strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.number_color_fenge)), index[3], index[3]+1, 34);
		    	}
		    }
		    mBallNumber.setText(strBuilder);
		}
	}
	public void setPlayType(String type){
		mPlayType.setText(type);
	}
	public void setTotalInfo(String info){
		mTotalInfo.setText(info);
	}
	public ImageButton getDelButton(){
		return mDelBtn;
	}
	
	public TextView getHistory(){
		return mHistory;
	}

	/**
	 * Defers entirely to the default touch handling, so presses still drive the selector
	 * background.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return super.onTouchEvent(event);
	}


}
