/*
 * Stand-in for MPAndroidChart's (2.0) BarChart: draws the bars of one or more data sets (several
 * sets side by side in each x slot) in their colours, the values above (or inside) the bars,
 * the x labels above the plot, value axes left and right with grid lines, the legend and the
 * description. At most setVisibleXRangeMaximum x slots are shown at once; moveViewToX picks the
 * first shown, a horizontal drag scrolls, fitScreen shows all again. A tap on a bar selects it
 * and tells the OnChartValueSelectedListener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class BarChart extends Chart {

	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();

	private boolean mDrawValueAboveBar = true;
	private float mVisibleXRangeMax = Float.MAX_VALUE;
	private float mViewXStart = 0f;

	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mGridPaint = new Paint();
	private final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Plot area and axis range of the last draw, for hit tests. */
	private RectF mPlot;
	private float mYMin, mYMax;

	public BarChart(Context context) {
		super(context);
		mBarPaint.setStyle(Paint.Style.FILL);
		mHighlightPaint.setStyle(Paint.Style.FILL);
		mHighlightPaint.setColor(Color.BLACK);
		mHighlightPaint.setAlpha(120);
		mGridPaint.setStyle(Paint.Style.STROKE);
		mGridPaint.setStrokeWidth(1f);
	}

	public void setData(BarData data) {
		setChartData(data);
	}

	public BarData getBarData() {
		return (BarData) mData;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public void setDrawValueAboveBar(boolean enabled) {
		mDrawValueAboveBar = enabled;
		invalidate();
	}

	/** Shows at most this many x slots at once (the rest is reached by scrolling). */
	public void setVisibleXRangeMaximum(float maxXRange) {
		mVisibleXRangeMax = Math.max(1f, maxXRange);
		invalidate();
	}

	/** Scrolls so that x slot xIndex is the first one shown. */
	public void moveViewToX(float xIndex) {
		mViewXStart = xIndex;
		invalidate();
	}

	/** Undoes any scrolling and visible-range limit: all x slots are shown. */
	public void fitScreen() {
		mVisibleXRangeMax = Float.MAX_VALUE;
		mViewXStart = 0f;
		invalidate();
	}

	/** Number of x slots shown at once. */
	public float getVisibleXRange() {
		int count = mData == null ? 0 : ((BarData) mData).getXSlotCount();
		return Math.min(count, mVisibleXRangeMax);
	}

	/** First x slot shown (after clamping the scroll position to the data). */
	public float getLowestVisibleX() {
		int count = mData == null ? 0 : ((BarData) mData).getXSlotCount();
		float range = Math.min(count, mVisibleXRangeMax);
		return Math.max(0f, Math.min(mViewXStart, count - range));
	}

	// ---------------------------------------------------------------- drawing

	@Override
	protected void drawChart(Canvas canvas, RectF area) {
		BarData data = (BarData) mData;
		int slots = data.getXSlotCount();
		if (slots == 0) {
			return;
		}
		computeYRange(data);
		float[] ticks = yTicks();

		// room for the axis labels around the plot
		float left = area.left + dp(5f), right = area.right - dp(5f), top = area.top + dp(5f);
		float bottom = area.bottom - dp(5f);
		if (mAxisLeft.isEnabled()) {
			setAxisPaint(mAxisLeft);
			left += maxLabelWidth(mAxisLeft, ticks) + dp(5f);
		}
		if (mAxisRight.isEnabled()) {
			setAxisPaint(mAxisRight);
			right -= maxLabelWidth(mAxisRight, ticks) + dp(5f);
		}
		if (mXAxis.isEnabled()) {
			setAxisPaint(mXAxis);
			Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
			top += fm.descent - fm.ascent + dp(4f);
		}
		if (right <= left || bottom <= top) {
			return;
		}
		mPlot = new RectF(left, top, right, bottom);

		float range = getVisibleXRange();
		float start = getLowestVisibleX();
		float slotWidth = mPlot.width() / range;

		drawYAxes(canvas, ticks);
		drawXAxis(canvas, data, slots, start, range, slotWidth);

		canvas.save();
		canvas.clipRect(mPlot);
		int setCount = data.getDataSetCount();
		for (int s = 0; s < setCount; s++) {
			BarDataSet set = data.getDataSetByIndex(s);
			for (int i = 0; i < set.getEntryCount(); i++) {
				BarEntry e = set.getEntry(i);
				RectF bar = barRect(e.getXIndex(), s, setCount, e.getVal() * mPhaseY, start, slotWidth);
				mBarPaint.setColor(set.getColor(i));
				canvas.drawRect(bar, mBarPaint);
				if (isHighlighted(e.getXIndex(), s)) {
					canvas.drawRect(bar, mHighlightPaint);
				}
			}
		}
		canvas.restore();

		for (int s = 0; s < setCount; s++) {
			BarDataSet set = data.getDataSetByIndex(s);
			if (!set.isDrawValuesEnabled()) {
				continue;
			}
			prepareValuePaint(set);
			for (int i = 0; i < set.getEntryCount(); i++) {
				BarEntry e = set.getEntry(i);
				RectF bar = barRect(e.getXIndex(), s, setCount, e.getVal() * mPhaseY, start, slotWidth);
				if (bar.right < mPlot.left || bar.left > mPlot.right) {
					continue;
				}
				boolean positive = e.getVal() >= 0;
				float y;
				if (mDrawValueAboveBar) {
					y = positive ? bar.top - dp(4f) : bar.bottom + mValuePaint.getTextSize() + dp(2f);
				} else {
					y = positive ? bar.top + mValuePaint.getTextSize() + dp(2f) : bar.bottom - dp(4f);
				}
				canvas.drawText(formatValue(set, e.getVal()), bar.centerX(), y, mValuePaint);
			}
		}
	}

	private void computeYRange(BarData data) {
		float min = Math.min(0f, data.getYMin());
		float max = Math.max(0f, data.getYMax());
		if (max == min) {
			max = min + 1f;
		}
		float span = max - min;
		// room above the highest bar for its value text
		if (max > 0) {
			max += span * 0.1f;
		}
		if (min < 0) {
			min -= span * 0.1f;
		}
		float interval = niceInterval((max - min) / 5f);
		mYMin = (float) (Math.floor(min / interval) * interval);
		mYMax = (float) (Math.ceil(max / interval) * interval);
	}

	private static float niceInterval(float raw) {
		double exp = Math.pow(10, Math.floor(Math.log10(raw)));
		double f = raw / exp;
		double nice = f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10;
		return (float) (nice * exp);
	}

	private float[] yTicks() {
		float interval = niceInterval((mYMax - mYMin) / 5f);
		int n = Math.round((mYMax - mYMin) / interval) + 1;
		float[] ticks = new float[n];
		for (int i = 0; i < n; i++) {
			ticks[i] = mYMin + i * interval;
		}
		return ticks;
	}

	private float yToPixel(float val) {
		return mPlot.bottom - (val - mYMin) / (mYMax - mYMin) * mPlot.height();
	}

	/** Bar of data set s (of setCount) at x slot xIndex, reaching from 0 to val. */
	private RectF barRect(int xIndex, int s, int setCount, float val, float start, float slotWidth) {
		float slotLeft = mPlot.left + (xIndex - start) * slotWidth;
		float groupWidth = slotWidth * 0.8f;
		float barWidth = groupWidth / setCount;
		float l = slotLeft + slotWidth * 0.1f + s * barWidth;
		float y0 = yToPixel(0f), y1 = yToPixel(val);
		return new RectF(l, Math.min(y0, y1), l + barWidth, Math.max(y0, y1));
	}

	private void setAxisPaint(com.github.mikephil.charting.components.AxisBase axis) {
		mAxisLabelPaint.setTextSize(dp(axis.getTextSize()));
		mAxisLabelPaint.setColor(axis.getTextColor());
		mAxisLabelPaint.setTypeface(axis.getTypeface());
	}

	private String formatAxisValue(YAxis axis, float v) {
		ValueFormatter f = axis.getValueFormatter();
		if (f != null) {
			return f.getFormattedValue(v);
		}
		return new DecimalFormat("#,##0.##").format(v);
	}

	private float maxLabelWidth(YAxis axis, float[] ticks) {
		float w = 0f;
		for (float t : ticks) {
			w = Math.max(w, mAxisLabelPaint.measureText(formatAxisValue(axis, t)));
		}
		return w;
	}

	/**
	 * Only grid lines and tick labels are drawn; no axis line runs along the plot edges. In
	 * MPAndroidChart each axis also draws its axis line by default.
	 */
	private void drawYAxes(Canvas canvas, float[] ticks) {
		// The horizontal grid lines are drawn once for both value axes, in the left axis's grid
		// colour when its grid is on and otherwise in the right axis's. In MPAndroidChart each
		// axis draws its own grid lines in its own colour.
		if (mAxisLeft.isDrawGridLinesEnabled() || mAxisRight.isDrawGridLinesEnabled()) {
			mGridPaint.setColor(mAxisLeft.isDrawGridLinesEnabled() ? mAxisLeft.getGridColor() : mAxisRight.getGridColor());
			for (float t : ticks) {
				float y = yToPixel(t);
				canvas.drawLine(mPlot.left, y, mPlot.right, y, mGridPaint);
			}
		}
		if (mAxisLeft.isEnabled()) {
			setAxisPaint(mAxisLeft);
			mAxisLabelPaint.setTextAlign(Align.RIGHT);
			for (float t : ticks) {
				canvas.drawText(formatAxisValue(mAxisLeft, t), mPlot.left - dp(5f),
						yToPixel(t) + mAxisLabelPaint.getTextSize() / 3f, mAxisLabelPaint);
			}
		}
		if (mAxisRight.isEnabled()) {
			setAxisPaint(mAxisRight);
			mAxisLabelPaint.setTextAlign(Align.LEFT);
			for (float t : ticks) {
				canvas.drawText(formatAxisValue(mAxisRight, t), mPlot.right + dp(5f),
						yToPixel(t) + mAxisLabelPaint.getTextSize() / 3f, mAxisLabelPaint);
			}
		}
	}

	private void drawXAxis(Canvas canvas, BarData data, int slots, float start, float range, float slotWidth) {
		if (mXAxis.isDrawGridLinesEnabled()) {
			mGridPaint.setColor(mXAxis.getGridColor());
			for (int i = (int) Math.ceil(start); i <= start + range; i++) {
				float x = mPlot.left + (i - start) * slotWidth;
				canvas.drawLine(x, mPlot.top, x, mPlot.bottom, mGridPaint);
			}
		}
		if (!mXAxis.isEnabled()) {
			return;
		}
		setAxisPaint(mXAxis);
		mAxisLabelPaint.setTextAlign(Align.CENTER);
		int skip = mXAxis.getLabelsToSkip();
		if (skip < 0) {
			float widest = 0f;
			for (String label : data.getXVals()) {
				widest = Math.max(widest, mAxisLabelPaint.measureText(label == null ? "" : label));
			}
			widest += mXAxis.getSpaceBetweenLabels() * mAxisLabelPaint.measureText("h");
			skip = Math.max(0, (int) Math.ceil(widest / slotWidth) - 1);
		}
		float y = mPlot.top - dp(4f) - mAxisLabelPaint.getFontMetrics().descent;
		for (int i = 0; i < data.getXValCount(); i += skip + 1) {
			float x = mPlot.left + (i + 0.5f - start) * slotWidth;
			if (x < mPlot.left || x > mPlot.right) {
				continue;
			}
			String label = data.getXVals().get(i);
			canvas.drawText(label == null ? "" : label, x, y, mAxisLabelPaint);
		}
	}

	// ---------------------------------------------------------------- touch

	@Override
	protected int[] getValueAt(float x, float y) {
		if (mPlot == null || !mPlot.contains(x, y)) {
			return null;
		}
		BarData data = (BarData) mData;
		int setCount = data.getDataSetCount();
		if (setCount == 0) {
			return null;
		}
		float range = getVisibleXRange();
		float start = getLowestVisibleX();
		float slotWidth = mPlot.width() / range;
		float pos = start + (x - mPlot.left) / slotWidth;
		int xIndex = (int) Math.floor(pos);
		float inSlot = pos - xIndex;
		if (inSlot < 0.1f || inSlot > 0.9f) {
			return null;
		}
		int s = Math.min(setCount - 1, (int) ((inSlot - 0.1f) / 0.8f * setCount));
		BarDataSet set = data.getDataSetByIndex(s);
		for (int i = 0; i < set.getEntryCount(); i++) {
			if (set.getEntry(i).getXIndex() == xIndex) {
				return new int[] { s, i };
			}
		}
		return null;
	}

	@Override
	protected void onDrag(float x, float y, float dx, float dy) {
		if (mPlot == null || mData == null) {
			return;
		}
		float range = getVisibleXRange();
		int slots = ((BarData) mData).getXSlotCount();
		if (range >= slots) {
			return;
		}
		float slotWidth = mPlot.width() / range;
		mViewXStart = Math.max(0f, Math.min(slots - range, getLowestVisibleX() - dx / slotWidth));
		invalidate();
	}
}
