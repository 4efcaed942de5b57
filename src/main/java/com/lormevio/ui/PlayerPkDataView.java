/*
 * Draws a one-row header: a full-width background band, then a first label in a fixed-width
 * leading column, with the remaining labels spread evenly across the rest of the width. onMeasure
 * fixes the height to mItemHeight and takes the width from the parent's spec. The width of each
 * later column is recomputed in onDraw from the current width, so it follows size changes. setData
 * stores the colour and a copy of the labels, then requests a redraw.
 */
package com.lormevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.wccp.hzdlt.R;

public class PlayerPkDataView extends View {

    static final boolean DEBUG = false;
    public static final String TAG = "PlayerPkDataView";
    
    private Paint mPaint;
    
    private String[] mTitleInfo;
    
    private int mItemHeight;
    
    /**
     * Width of the leading column; label 0 is drawn from mMargeLen within a box ending at this
     * value.
     */
    private int mFirstItem;
    
    /**
     * Starts at 0 and is set in onDraw; with a single label it keeps its previous value and is not
     * used.
     */
    private int mItemWidth;
    
    private int mTitleBgColor;
    
    private int mTitleColor;
    
    private int mLineColor;
    
    private int mLineHeight;
    
    private int mContentSize;
    
    private int mMargeLen; 
    
    public PlayerPkDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public PlayerPkDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerPkDataView(Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context){
        mContentSize = context.getResources().getDimensionPixelSize(R.dimen.score_player_name_size);
        mItemHeight = context.getResources().getDimensionPixelSize(R.dimen.speaker_image_size);
        mItemWidth = 0;
        mFirstItem = context.getResources().getDimensionPixelSize(R.dimen.basket_ht_match_width);
        mLineColor = context.getResources().getColor(R.color.action_title_divider);
        mLineHeight = context.getResources().getDimensionPixelSize(R.dimen.fb_detail_divider_size);
        mTitleBgColor = context.getResources().getColor(R.color.basket_playerpk_bg);
        mPaint = new Paint();
        mMargeLen = context.getResources().getDimensionPixelSize(R.dimen.spin_item_title_size);
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // The spec's size is used whatever its mode, and the height is always mItemHeight,
	    // whatever the parent offers.
	    int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, mItemHeight);
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mTitleInfo!=null&&mTitleInfo.length>1){
            // Divides the width left after the margin and the leading column among the other
            // labels, using integer division. Width 400, leading column 100, margin 20 and four
            // labels give (400 - 100 - 20) / 3 = 93, so labels 1 to 3 start at 120, 213 and 306.
            mItemWidth = (getWidth()-mFirstItem-mMargeLen)/(mTitleInfo.length-1);
        }
        mPaint.setColor(mTitleBgColor);
        mPaint.setAntiAlias(true);
        // The band is drawn before the text and covers only the top mItemHeight pixels, which
        // matches the measured height.
        canvas.drawRect(0, 0, getWidth(), mItemHeight, mPaint);
        
        // Resetting drops the background colour, the anti-alias setting and any alignment from the
        // last draw before the text paint is set up.
        mPaint.reset();
        mPaint.setStrokeWidth(0f);
        mPaint.setColor(mTitleColor);
        mPaint.setTextSize(mContentSize);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setAntiAlias(true);
        if(mTitleInfo!=null&&mTitleInfo.length>0){
            String text;
            for(int i=0;i<mTitleInfo.length;i++){
                if(i==0){
                    text = mTitleInfo[0];
                    setTextCenterVer(text, false, mMargeLen, 0,mFirstItem, mItemHeight, mPaint, canvas);
                }else{
                    text = mTitleInfo[i];
                    setTextCenterVer(text, false, mMargeLen+mFirstItem+mItemWidth*(i-1), 0,mFirstItem+mItemWidth*(i), mItemHeight, mPaint, canvas);
                }
            }
        }
    }
	
	/**
	 * Centres the font box vertically between top and bottom with the same baseline formula as the
	 * count view; right matters only when center is true.
	 */
	private void setTextCenterVer(String text,boolean center,int left,int top,int right,int bottom,Paint mPaint,Canvas canvas){
		
		Rect bounds =new Rect(left,top,right,bottom);
        
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // 计算使文字在矩形内垂直居中的基线
        int baseline = bounds.top + (bounds.bottom - bounds.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // 居中时以矩形中心为 x 坐标，否则从矩形左边开始绘制
        if(center){
        	mPaint.setTextAlign(Align.CENTER);
        	canvas.drawText(text, bounds.centerX(), baseline, mPaint);
        }else{
        	mPaint.setTextAlign(Align.LEFT);
        	canvas.drawText(text, bounds.left, baseline, mPaint);
        }
	}
	
	/**
	 * titleDatas must not be null. The labels are copied into a new array, so later edits to the
	 * caller's array are not seen, and postInvalidate schedules the redraw from any thread.
	 */
	public void setData(int textColor,String[] titleDatas){
		mTitleColor = textColor;
        int len = titleDatas.length;
        mTitleInfo = new String[titleDatas.length];
        try {
            for(int i=0;i<len;i++){
                mTitleInfo[i] = titleDatas[i];
            }
        } catch (Exception e) {
            
        }
        postInvalidate();
	}

}
