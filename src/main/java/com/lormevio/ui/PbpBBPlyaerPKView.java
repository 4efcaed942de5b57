/*
 * Draws a horizontal comparison bar 6 pixels high for two values that setCompareNum receives as
 * strings. Each string is turned into a float, with a trailing percent sign allowed; an empty
 * string becomes -1, which leaves the bar undrawn. onDraw first fills a full-width background
 * strip. It then draws one or two filled quadrilaterals whose facing ends are slanted, split by
 * the ratio of the two values and coloured by which side is larger. setCompareNum only stores the
 * values, so nothing changes until the next draw pass.
 */
package com.lormevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.wccp.hzdlt.R;

public class PbpBBPlyaerPKView extends View {

    static final boolean DEBUG = false;
    public static final String	TAG	= "PbpBBPlyaerPKView";
    
    /**
     * Bar height in canvas pixels, not scaled by screen density.
     */
    private static final int HIGHT = 6;
    /**
     * Horizontal offset in pixels between the top and bottom corners of each slanted end; two
     * facing ends leave a slanted gap of this width that shows the background.
     */
    private static final int TOWLINEDES = 7;
    
    private Paint mPaint;
    private int mWcolor;
    private int mLcolor;
    private int mWhiteColor;
    
    private Path mLpath;
    private Path mRpath;
    
    private Path mPath;
    
    /**
     * -1 marks an unset value. onDraw draws nothing while either side is -1, which also happens
     * for an input of "-1".
     */
    private float mLnum = -1;
    private float mRnum = -1;
    
    public PbpBBPlyaerPKView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public PbpBBPlyaerPKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PbpBBPlyaerPKView(Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context){
        mWcolor = context.getResources().getColor(R.color.basket_playerpk_win);
        mLcolor = context.getResources().getColor(R.color.basket_playerpk_lose);
        mWhiteColor = context.getResources().getColor(R.color.basket_playerpk_bg);
        mPaint = new Paint();
        mLpath = new Path();
        mRpath = new Path();
        mPath = new Path();
    }
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mLnum!=-1&&mRnum!=-1){
            mLpath.reset();
            mRpath.reset();
            mPath.reset();
            mPaint.setAntiAlias(true); 
            mPaint.setColor(mWhiteColor);
            mPaint.setStyle(Style.FILL);
            mPath.moveTo(0, 0);
            mPath.lineTo(0, HIGHT);
            mPath.lineTo(getWidth(), HIGHT);
            mPath.lineTo(getWidth(), 0);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        
        	// Equal values, including both zero, draw two halves in the win colour. With width
        	// 300, the left shape reaches 150 at the top and 143 at the bottom, and the right one
        	// starts at 157 at the top and 150 at the bottom; getWidth()/2 is integer division.
        	if(mRnum==mLnum){
        		mPaint.setAntiAlias(true); 
                mPaint.setColor(mWcolor);
                mPaint.setStyle(Style.FILL);
                mLpath.moveTo(0, 0);
                mLpath.lineTo(0, HIGHT);
                mLpath.lineTo(getWidth()/2 - TOWLINEDES, HIGHT);
                mLpath.lineTo(getWidth()/2, 0);
                mLpath.close();
                canvas.drawPath(mLpath, mPaint);
                
                mRpath.moveTo(getWidth(), 0);
                mRpath.lineTo(getWidth(), HIGHT);
                mRpath.lineTo(getWidth()/2, HIGHT);
                mRpath.lineTo(getWidth()/2 + TOWLINEDES, 0);      
                mRpath.close();                
                canvas.drawPath(mRpath, mPaint);
        	}else if(mLnum>0f&&mRnum==0f){
        		mPaint.setAntiAlias(true); 
                mPaint.setColor(mWcolor);
                mPaint.setStyle(Style.FILL);
                mLpath.moveTo(0, 0);
                mLpath.lineTo(0, HIGHT);
                mLpath.lineTo(getWidth()-TOWLINEDES, HIGHT);
                mLpath.lineTo(getWidth(), 0);
                mLpath.close();
                canvas.drawPath(mLpath, mPaint);
        	}else if(mLnum==0f&&mRnum>0f){
        		mPaint.setAntiAlias(true); 
        		mPaint.setColor(mWcolor);
                mPaint.setStyle(Style.FILL);
                mRpath.moveTo(getWidth(), 0);
                mRpath.lineTo(getWidth(), HIGHT);
                mRpath.lineTo(0, HIGHT);
                mRpath.lineTo(TOWLINEDES, 0);      
                mRpath.close();   
                canvas.drawPath(mRpath, mPaint);
        	}else if(mLnum>0f&&mRnum>0f){
                float allNum = mLnum+mRnum;
                // lWidth is the left side's share of the width. Width 300 with left 60 and right
                // 40 gives 180, so the left shape ends at 180 on top and 173 at the bottom, and
                // the right one starts at 187 on top and 180 at the bottom.
                float lWidth = getWidth()*(mLnum/allNum);
                // The larger value gets the win colour and the smaller one the lose colour.
                if(mLnum>mRnum){
                    mPaint.setAntiAlias(true); 
                    mPaint.setColor(mWcolor);
                    mPaint.setStyle(Style.FILL);
                    mLpath.moveTo(0, 0);
                    mLpath.lineTo(0, HIGHT);
                    mLpath.lineTo(lWidth-TOWLINEDES, HIGHT);
                    mLpath.lineTo(lWidth, 0);
                    mLpath.close();
                    canvas.drawPath(mLpath, mPaint);
                    
                    mPaint.setColor(mLcolor);
                    mRpath.moveTo(getWidth(), 0);
                    mRpath.lineTo(getWidth(), HIGHT);
                    mRpath.lineTo(lWidth, HIGHT);
                    mRpath.lineTo(lWidth+TOWLINEDES, 0);      
                    mRpath.close();                
                    canvas.drawPath(mRpath, mPaint);
                }else if(mLnum<mRnum){
                    mPaint.setAntiAlias(true); 
                    mPaint.setColor(mLcolor);
                    mPaint.setStyle(Style.FILL);
                    mLpath.moveTo(0, 0);
                    mLpath.lineTo(0, HIGHT);
                    mLpath.lineTo(lWidth-TOWLINEDES, HIGHT);
                    mLpath.lineTo(lWidth, 0);
                    mLpath.close();
                    canvas.drawPath(mLpath, mPaint);
                    
                    mPaint.setColor(mWcolor);
                    mRpath.moveTo(getWidth(), 0);
                    mRpath.lineTo(getWidth(), HIGHT);
                    mRpath.lineTo(lWidth, HIGHT);
                    mRpath.lineTo(lWidth+TOWLINEDES, 0);      
                    mRpath.close();                
                    canvas.drawPath(mRpath, mPaint);
                }
        	}
        }
    }

	public void setCompareNum(String lNum,String rNum){
		 mLnum = changeToFloat(lNum);
	     mRnum = changeToFloat(rNum);	     
	}
	
	/**
	 * Empty or null gives -1. "45%" gives 45, by parsing the text before the percent sign, and
	 * "3.5" gives 3.5. Text that fails to parse gives 0, since the exception is swallowed and r
	 * keeps its starting value.
	 */
	private float changeToFloat(String str){
		float r = 0.0f;
		if(TextUtils.isEmpty(str)){
			 r = -1f;
		 }else if(str.endsWith("%")){
			 String s = str.split("%")[0];
			 try {
				 r = Float.parseFloat(s);
			 } catch (NumberFormatException e) {
			 }
		 }else{
			 try {
				 r = Float.parseFloat(str);
			 } catch (NumberFormatException e) {
			 }
		 } 
		
		return r;
	}
	
}
