/*
 * A GridView that grows to the height of all its rows, draws grid lines over its cells and
 * finishes the hosting Activity on a close gesture. onMeasure hands the grid an AT_MOST height
 * spec with a very large size. draw() strokes one Path of row and column lines, using the first
 * child's size as the cell size. Touch events feed a GestureDetector whose CloseGestureListener
 * calls back onCloseGesture on this view.
 */
package com.lormevio.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

import com.lormevio.interfaces.CloseInterface;
import com.lormevio.listener.CloseGestureListener;
import com.wccp.hzdlt.R;

public class ExpandGridView extends GridView implements CloseInterface {

    private float lineWidth;
    private Paint mPaintLine;
    private Path mPathLine;

    private boolean mDrawLine = true;
    private GestureDetector mGestureDetector;


    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    public ExpandGridView(Context context) {
        super(context);
        initPaint(context);
    }

    public void setNeedDrawLine(boolean drawline) {
        mDrawLine = drawline;
    }

    private void initPaint(final Context context) {
        lineWidth = 1.0f;
        mPaintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintLine.setColor(getContext().getResources().getColor(R.color.expand_grid_line_color));
        mPaintLine.setStrokeWidth(lineWidth);
        mPathLine = new Path();

        mGestureDetector = new GestureDetector(context, new CloseGestureListener(context, this));

        // Runs after the super constructor, so it replaces any horizontal padding set in XML with
        // one pixel on each side.
        setPadding(1, 0, 1, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度轉換時的關鍵代碼
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // Lines are drawn after super.draw, so they sit on top of the children.
        super.draw(canvas);

        if (mDrawLine) {
            int count = getChildCount();

            if (count > 0) {
                drawEdge(canvas, count);
            }
        }
    }

    /**
     * Example: view 300 wide, first child 100 wide gives 3 columns. Seven children give ceil(7 /
     * 3) = 3 rows, and the rows span from child 0's left to child 2's right. Row lines run at
     * child 0's top, under children 0 and 3, and at child 0's bottom * 3 - top. Column lines fall
     * at x = 0, 100, 200 and 300, each running the view's full height.
     */
    private void drawEdge(Canvas canvas, int count) {
        int item_width = 0;
        item_width = getChildAt(0).getWidth();

        if (item_width <= 0) {
            return;
        }

        int colomn = getWidth() / item_width;

        int rows = (int) Math.ceil(count * 1.0 / colomn);
        int widthDiff = 0;
        if (rows > 1) {
            widthDiff = getChildAt(colomn - 1).getRight() - getChildAt(0).getLeft();
        } else {
            widthDiff = count * item_width;
        }
        mPathLine.reset();
        // 第一行上面線
        mPathLine.moveTo(0, getChildAt(0).getTop());
        mPathLine.lineTo(0 + widthDiff, getChildAt(0).getTop());
        // 最後一行下面線
        mPathLine.moveTo(0, getChildAt(0).getBottom() * rows - getChildAt(0).getTop());
        mPathLine.lineTo(0 + widthDiff, getChildAt(0).getBottom() * rows - getChildAt(0).getTop());
        for (int i = 0; i < rows - 1; i++) {
            int index = i * colomn;
            int t = getChildAt(index).getBottom();
            mPathLine.moveTo(0, t);
            mPathLine.lineTo(0 + widthDiff, t);
        }
        //画列线
        for (int i = 0; i < colomn + 1; i++) {
            int position = i * item_width;
            mPathLine.moveTo(position, 0);
            mPathLine.lineTo(position, getBottom() - getTop());
        }
        canvas.drawPath(mPathLine, mPaintLine);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. Its result is ignored, so GridView still handles
        // scrolling and clicks.
        mGestureDetector.onTouchEvent(event);
        onTag();
        return super.onTouchEvent(event);
    }

    /**
     * The view's context must be an Activity, or this cast throws ClassCastException.
     */
    @Override
    public void onCloseGesture() {
        ((Activity) getContext()).finish();
    }

    private void onTag() {
    }

}
