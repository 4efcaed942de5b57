/*
 * Draws paired horizontal bars behind nine rows of two TextViews each and prints the values in
 * them. onFinishInflate gathers the text views into a rows-by-two grid. setData then stores the
 * values, scales pixels per unit from the first left cell's width and asks for a redraw. onDraw
 * paints a bar for each non-zero value and writes every value as text, with the left column
 * growing leftward from the cell's right edge and the right column growing rightward from the left
 * edge.
 */
package com.lormevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.utils.Utility;
import com.wccp.hzdlt.R;

public class TechnicalStatisticsLayout extends RelativeLayout {

	private static final int ALPLA = 200;

	private Paint mPaint = new Paint();
	private TextView[][] tvs = null;
	private Integer[][] values = null;
	/**
	 * minWidth holds the pixels per unit, computed in setData. mMinWidth is a fixed base length,
	 * 25 dp converted to pixels, added to every non-zero bar.
	 */
	private int minWidth = 0;
	private static final int MIN_WIDTH = 25;
	private int mMinWidth = 0;

	public TechnicalStatisticsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setAlpha(ALPLA);

		mMinWidth = Utility.dpToPxInt(context, MIN_WIDTH);
		// A RelativeLayout skips onDraw by default, so the bars would never be painted without
		// this call.
		setWillNotDraw(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Row order here fixes the row order of values: values[i][0] goes to the zd_ view and
		// values[i][1] to the kd_ view of row i.
		if (tvs == null) {
			tvs = new TextView[][] {
					{ (TextView) findViewById(R.id.zd_kongqiu),
							(TextView) findViewById(R.id.kd_kongqiu) },
					{ (TextView) findViewById(R.id.zd_shemen),
							(TextView) findViewById(R.id.kd_shemen) },
					{ (TextView) findViewById(R.id.zd_shezheng),
							(TextView) findViewById(R.id.kd_shezheng) },
					{ (TextView) findViewById(R.id.zd_fangui),
							(TextView) findViewById(R.id.kd_fangui) },
					{ (TextView) findViewById(R.id.zd_jiaoqiu),
							(TextView) findViewById(R.id.kd_jiaoqiu) },
					{ (TextView) findViewById(R.id.zd_yuewei),
							(TextView) findViewById(R.id.kd_yuewei) },
					{ (TextView) findViewById(R.id.zd_hongpai),
							(TextView) findViewById(R.id.kd_hongpai) },
					{ (TextView) findViewById(R.id.zd_huangpai),
							(TextView) findViewById(R.id.kd_huangpai) },
					{ (TextView) findViewById(R.id.zd_jiuqiu),
							(TextView) findViewById(R.id.kd_jiuqiu) } };
		}

	}

	/**
	 * Each row of values needs two elements, and there must be no more rows than the grid has,
	 * because onDraw indexes tvs by row. A null element throws on unboxing.
	 */
	public void setData(Integer[][] values) {
		this.values = values;
		int maxValue = 0;
		for (int i = 0; i < this.values.length; i++) {
			for (int j = 0; j < this.values[i].length; j++) {
				maxValue = maxValue < this.values[i][j] ? this.values[i][j]
						: maxValue;
			}
		}

		// Integer division scales the largest value to the free width of the first left cell. For
		// example, a width of 300, padding of 10, mMinWidth of 50 and a maximum of 5 give (300 -
		// 10 - 50) / 5 = 48. When every value is 0, the previous scale is kept. Before layout the
		// width is 0, so the scale comes out 0 or negative.
		if (maxValue != 0) {
			minWidth = (tvs[0][0].getWidth() - tvs[0][0].getPaddingLeft() - mMinWidth)
					/ maxValue;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				Integer[] value = values[i];
				// A zero value draws no bar and colors the text in the bar color. A non-zero value
				// draws the bar and turns the text white so it stays readable on it.
				if (value[0] != 0) {
					mPaint.setColor(Color.parseColor("#e7466a"));
					// Left edge = right - value * minWidth + paddingLeft - mMinWidth. With the
					// figures above and a value of 5, that is right - 240 + 10 - 50, so the bar
					// spans 280 px.
					canvas.drawRect(tvs[i][0].getRight() - value[0] * minWidth
							+ tvs[i][0].getPaddingLeft() - mMinWidth,
							tvs[i][0].getTop(), tvs[i][0].getRight(),
							tvs[i][0].getBottom(), mPaint);
					tvs[i][0].setTextColor(Color.WHITE);
				} else {
					tvs[i][0].setTextColor(Color.parseColor("#e7466a"));
				}
				if (value[1] != 0) {
					mPaint.setColor(Color.parseColor("#5cb4ee"));

					canvas.drawRect(tvs[i][1].getLeft(), tvs[i][1].getTop(),
							tvs[i][1].getLeft() + value[1] * minWidth
									+ mMinWidth, tvs[i][1].getBottom(), mPaint);

					tvs[i][1].setTextColor(Color.WHITE);
				} else {
					tvs[i][1].setTextColor(Color.parseColor("#5cb4ee"));
				}
				// The texts are set during drawing, so they only change once setData's invalidate
				// leads to a draw.
				tvs[i][0].setText(String.valueOf(values[i][0]));
				tvs[i][1].setText(String.valueOf(values[i][1]));
			}
		}
	}
}
