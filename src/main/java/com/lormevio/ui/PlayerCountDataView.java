/*
 * Draws a single row of text labels, each left-aligned at the start of a fixed-width column and
 * vertically centred in a band mItemHeight pixels high. setData stores the text colour and a copy
 * of the labels, then asks for a redraw. onDraw resets the paint and places column i at mMargeLen
 * plus i column widths. onMeasure is not overridden, so the view's size comes from its layout.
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

public class PlayerCountDataView extends View {

    static final boolean DEBUG = false;
    public static final String TAG = "PlayerCountDataView";
    
    private Paint mPaint;
    
    private String[] mTitleInfo;
    
    /**
     * Row height and column width both come from the same dimension, so each column cell is
     * square.
     */
    private int mItemHeight;
    
    private int mItemWidth;
    
    private int mTitleBgColor;
    
    private int mTitleColor;
    
    private int mContentSize;
    
    private int mMargeLen; 
    
    public PlayerCountDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public PlayerCountDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerCountDataView(Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context){
        mContentSize = context.getResources().getDimensionPixelSize(R.dimen.score_player_name_size);
        mItemHeight = context.getResources().getDimensionPixelSize(R.dimen.speaker_image_size);
        mItemWidth = context.getResources().getDimensionPixelSize(R.dimen.speaker_image_size);
        mTitleBgColor = context.getResources().getColor(R.color.basket_playerpk_bg);
        mPaint = new Paint();
        mMargeLen = context.getResources().getDimensionPixelSize(R.dimen.spin_all_itemspace_size);
    }
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Resetting first clears the text alignment and other settings left from an earlier draw
        // before the paint is set up for text.
        mPaint.reset();
        mPaint.setStrokeWidth(0f);
        mPaint.setColor(mTitleColor);
        mPaint.setTextSize(mContentSize);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setAntiAlias(true);
        if(mTitleInfo!=null&&mTitleInfo.length>0){
            String text;
            for(int i=0;i<mTitleInfo.length;i++){
                text = mTitleInfo[i];
                // Column i spans mMargeLen+mItemWidth*i to mMargeLen+mItemWidth*(i+1). With width 40 and
                // margin 10, i=0 starts at 10, i=1 at 50 and i=2 at 90.
                setTextCenterVer(text, false, mMargeLen+mItemWidth*(i), 0,mMargeLen+mItemWidth*(i+1), mItemHeight, mPaint, canvas);
            }
        }
    }
	
	/**
	 * Computes a baseline that centres the text's full font box between top and bottom. With top
	 * 0, bottom 40, font top -30 and font bottom 8, it gives 0 + (40 - 8 - 30) / 2 + 30 = 31, so
	 * the text spans 1 to 39. right is used only when center is true.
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
	 * titleDatas must not be null, since its length is read at once. The labels are copied into a
	 * new array, so later changes to the caller's array do not show; postInvalidate schedules the
	 * redraw and may be called off the UI thread.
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
