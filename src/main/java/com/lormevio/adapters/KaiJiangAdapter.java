/*
 * Shows a row of LotteryBall numbers, each as a coloured ball, and a null entry shows a grey "?"
 * placeholder. The size constructor fills the list with nulls, so every ball starts as a
 * placeholder until entries are set.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.data.LotteryBall;
import com.wccp.hzdlt.R;

import java.util.ArrayList;

public class KaiJiangAdapter extends BaseAdapter{
	
	/**
	 * With the first constructor this is the caller's own list, not a copy, so changes the caller
	 * makes later show up after a redraw.
	 */
	ArrayList<LotteryBall> mNumbers;
	
	Context mContext;
	
	public KaiJiangAdapter(ArrayList<LotteryBall> numbers,Context context)
	{
		mNumbers=numbers;
		mContext=context;
	}
	
	public KaiJiangAdapter(int size,Context context){
		mContext=context;
		mNumbers=new ArrayList<LotteryBall>(size);
		for(int i=0;i<size;i++)
		{
			mNumbers.add(null);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mNumbers.size();
	}

	@Override
	public Object getItem(int position) {
		return mNumbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_dingdan_detail_lottery_ball,null);
			// The tag keeps the layout's original text colours, captured before any bind changes
			// them. A recycled view that showed a grey placeholder can then be restored to those
			// colours for a real ball.
			convertView.setTag(((TextView)convertView.findViewById(R.id.ball)).getTextColors());
		}
		
		TextView ballTV=(TextView)convertView.findViewById(R.id.ball);
		LotteryBall ball=mNumbers.get(position);
		if(ball==null)
		{
			ballTV.setText("?");
			ballTV.setTextColor(mContext.getResources().getColor(R.color.dingdan_divide_color));
			ballTV.setBackgroundResource(R.drawable.lottery_gray_ball_bg);
		}else{
			String balldata=String.valueOf(ball
					.getNumber());
			boolean isRed=ball.isRed();
			ballTV.setText(balldata);
			ballTV.setTextColor((ColorStateList)convertView.getTag());
			// isRed() true selects the red background, otherwise blue.
			if(isRed){
				ballTV.setBackgroundResource(R.drawable.lottery_red_ball_bg);
			}else{
				ballTV.setBackgroundResource(R.drawable.lottery_blue_ball_bg);
			}
		}
		
		return convertView;
	}

}
