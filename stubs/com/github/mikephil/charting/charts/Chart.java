/*
 * Stand-in for MPAndroidChart's (2.0) Chart: the base chart view (a ViewGroup, as the app calls
 * removeAllViews on it). It keeps the data, description, legend and selection it is given,
 * draws the no-data message with the info paint (getPaint(PAINT_INFO)) until data is set,
 * grows the drawing in with animateX/Y, and turns taps into OnChartValueSelectedListener calls
 * through the subclass's hit test.
 */
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart extends ViewGroup {

	/** Paint of the message drawn while the chart has no data. */
	public static final int PAINT_INFO = 7;

	protected ChartData<? extends DataSet<? extends Entry>> mData;

	protected final Paint mInfoPaint;
	protected final Paint mDescPaint;
	protected final Paint mLegendFormPaint;
	protected final Paint mLegendLabelPaint;
	protected final Paint mValuePaint;

	protected String mNoDataText = "No chart data available.";
	protected String mDescription = "";
	protected float mDescX = Float.NaN;
	protected float mDescY = Float.NaN;

	protected final Legend mLegend = new Legend();

	protected Highlight[] mIndicesToHighlight;
	protected OnChartValueSelectedListener mSelectionListener;

	/** Animation phases, 0..1: how much of the drawing has grown in. */
	protected float mPhaseX = 1f;
	protected float mPhaseY = 1f;

	protected final float mDensity;
	protected final int mTouchSlop;

	private float mDownX, mDownY;
	private boolean mMoved;

	/** Rows of legend entries laid out by the last draw. */
	private final List<int[]> mLegendRows = new ArrayList<int[]>();

	public Chart(Context context) {
		super(context);
		setWillNotDraw(false);
		mDensity = context.getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mInfoPaint.setColor(Color.rgb(247, 189, 51));
		mInfoPaint.setTextAlign(Align.CENTER);
		mInfoPaint.setTextSize(dp(12f));

		mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDescPaint.setColor(Color.BLACK);
		mDescPaint.setTextAlign(Align.RIGHT);
		mDescPaint.setTextSize(dp(9f));

		mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLegendFormPaint.setStyle(Paint.Style.FILL);
		mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mValuePaint.setTextAlign(Align.CENTER);
	}

	protected float dp(float dp) {
		return dp * mDensity;
	}

	/** The paint for which (only PAINT_INFO is offered), or null. */
	public Paint getPaint(int which) {
		if (which == PAINT_INFO) {
			return mInfoPaint;
		}
		return null;
	}

	protected void setChartData(ChartData<? extends DataSet<? extends Entry>> data) {
		mData = data;
		mIndicesToHighlight = null;
		onDataChanged();
		invalidate();
	}

	/** Called after new data is set. */
	protected void onDataChanged() {
	}

	public boolean isEmpty() {
		return mData == null;
	}

	/** Drops the data: the no-data message shows again. */
	public void clear() {
		setChartData(null);
	}

	public void setDescription(String desc) {
		mDescription = desc == null ? "" : desc;
		invalidate();
	}

	public String getDescription() {
		return mDescription;
	}

	/** Where the description's right end is drawn (px); by default the bottom right corner. */
	public void setDescriptionPosition(float x, float y) {
		mDescX = x;
		mDescY = y;
		invalidate();
	}

	/** Description text size in dp. */
	public void setDescriptionTextSize(float sizeDp) {
		mDescPaint.setTextSize(dp(sizeDp));
		invalidate();
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		mSelectionListener = l;
	}

	/** Selects these values (null clears the selection). */
	public void highlightValues(Highlight[] highs) {
		mIndicesToHighlight = highs;
		invalidate();
	}

	public Highlight[] getHighlighted() {
		return mIndicesToHighlight;
	}

	protected boolean isHighlighted(int xIndex, int dataSetIndex) {
		if (mIndicesToHighlight == null) {
			return false;
		}
		for (Highlight h : mIndicesToHighlight) {
			if (h != null && h.getXIndex() == xIndex && h.getDataSetIndex() == dataSetIndex) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- animation

	public void animateY(int durationMillis, Easing.EasingOption easing) {
		startPhaseAnimation(false, durationMillis, Easing.getEasingFunctionFromOption(easing));
	}

	public void animateY(int durationMillis) {
		startPhaseAnimation(false, durationMillis, new LinearInterpolator());
	}

	public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption easingX,
			Easing.EasingOption easingY) {
		startPhaseAnimation(true, durationMillisX, Easing.getEasingFunctionFromOption(easingX));
		startPhaseAnimation(false, durationMillisY, Easing.getEasingFunctionFromOption(easingY));
	}

	private void startPhaseAnimation(final boolean x, int durationMillis, TimeInterpolator easing) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.setInterpolator(easing);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				float v = (Float) animation.getAnimatedValue();
				if (x) {
					mPhaseX = v;
				} else {
					mPhaseY = v;
				}
				invalidate();
			}
		});
		if (x) {
			mPhaseX = 0f;
		} else {
			mPhaseY = 0f;
		}
		animator.start();
	}

	// ---------------------------------------------------------------- layout and drawing

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// a chart draws itself; it lays out no children
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null) {
			Align align = mInfoPaint.getTextAlign();
			float x = align == Align.LEFT ? 0f : align == Align.RIGHT ? getWidth() : getWidth() / 2f;
			canvas.drawText(mNoDataText, x, getHeight() / 2f, mInfoPaint);
			return;
		}
		float legendHeight = layoutLegend(getWidth());
		RectF content = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom() - legendHeight);
		drawChart(canvas, content);
		drawLegend(canvas, content.bottom);
		drawDescription(canvas);
	}

	/** Draws the data into the area left by the legend. */
	protected abstract void drawChart(Canvas canvas, RectF area);

	protected void drawDescription(Canvas canvas) {
		if (mDescription.length() == 0) {
			return;
		}
		float x = Float.isNaN(mDescX) ? getWidth() - getPaddingRight() - dp(10f) : mDescX;
		float y = Float.isNaN(mDescY) ? getHeight() - getPaddingBottom() - dp(10f) : mDescY;
		canvas.drawText(mDescription, x, y, mDescPaint);
	}

	/** The value text for an entry: the data set's formatter, or up to two decimals. */
	protected String formatValue(DataSet<? extends Entry> set, float value) {
		ValueFormatter f = set.getValueFormatter();
		if (f != null) {
			return f.getFormattedValue(value);
		}
		return new DecimalFormat("#,##0.##").format(value);
	}

	protected void prepareValuePaint(DataSet<? extends Entry> set) {
		mValuePaint.setColor(set.getValueTextColor());
		mValuePaint.setTextSize(dp(set.getValueTextSize()));
		mValuePaint.setTypeface(set.getValueTypeface());
	}

	// ---------------------------------------------------------------- legend

	/** Legend labels: the custom ones, or those the data gives. */
	protected String[] getLegendLabels() {
		if (mLegend.isCustom()) {
			return mLegend.getCustomLabels();
		}
		List<String> labels = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		collectLegendEntries(labels, colors);
		return labels.toArray(new String[labels.size()]);
	}

	protected int[] getLegendColors() {
		if (mLegend.isCustom()) {
			return mLegend.getCustomColors();
		}
		List<String> labels = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		collectLegendEntries(labels, colors);
		int[] out = new int[colors.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = colors.get(i);
		}
		return out;
	}

	/** Default legend: one entry per data set with a label, in its first colour. */
	protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
		for (DataSet<? extends Entry> set : mData.getDataSets()) {
			if (set.getLabel() != null && set.getLabel().length() > 0) {
				labels.add(set.getLabel());
				colors.add(set.getColor(0));
			}
		}
	}

	private void prepareLegendPaint() {
		mLegendLabelPaint.setTextSize(dp(mLegend.getTextSize()));
		mLegendLabelPaint.setColor(mLegend.getTextColor());
		mLegendLabelPaint.setTypeface(mLegend.getTypeface());
	}

	/** Lays the legend entries out in rows for this width; returns the height it needs. */
	private float layoutLegend(float width) {
		mLegendRows.clear();
		if (!mLegend.isEnabled()) {
			return 0f;
		}
		String[] labels = getLegendLabels();
		if (labels.length == 0) {
			return 0f;
		}
		prepareLegendPaint();
		float maxWidth = width * mLegend.getMaxSizePercent();
		int rowStart = 0;
		float rowWidth = 0f;
		for (int i = 0; i < labels.length; i++) {
			float w = legendEntryWidth(labels[i]);
			float needed = rowWidth == 0f ? w : rowWidth + dp(mLegend.getXEntrySpace()) + w;
			if (mLegend.isWordWrapEnabled() && rowWidth > 0f && needed > maxWidth) {
				mLegendRows.add(new int[] { rowStart, i });
				rowStart = i;
				rowWidth = w;
			} else {
				rowWidth = needed;
			}
		}
		mLegendRows.add(new int[] { rowStart, labels.length });
		float lineHeight = legendLineHeight();
		float height = mLegendRows.size() * lineHeight
				+ (mLegendRows.size() - 1) * dp(mLegend.getYEntrySpace()) + dp(8f);
		float maxHeight = getHeight() * mLegend.getMaxSizePercent();
		return Math.min(height, maxHeight);
	}

	private float legendLineHeight() {
		Paint.FontMetrics fm = mLegendLabelPaint.getFontMetrics();
		return Math.max(fm.descent - fm.ascent, dp(mLegend.getFormSize()));
	}

	private float legendEntryWidth(String label) {
		return dp(mLegend.getFormSize()) + dp(5f) + mLegendLabelPaint.measureText(label == null ? "" : label);
	}

	private void drawLegend(Canvas canvas, float top) {
		if (mLegendRows.isEmpty()) {
			return;
		}
		String[] labels = getLegendLabels();
		int[] colors = getLegendColors();
		float lineHeight = legendLineHeight();
		float formSize = dp(mLegend.getFormSize());
		float y = top + dp(4f);
		for (int[] row : mLegendRows) {
			float rowWidth = 0f;
			for (int i = row[0]; i < row[1]; i++) {
				rowWidth += legendEntryWidth(labels[i]) + (i > row[0] ? dp(mLegend.getXEntrySpace()) : 0f);
			}
			float x = mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER
					? (getWidth() - rowWidth) / 2f : getPaddingLeft() + dp(5f);
			for (int i = row[0]; i < row[1]; i++) {
				mLegendFormPaint.setColor(colors[i]);
				float formTop = y + (lineHeight - formSize) / 2f;
				canvas.drawRect(x, formTop, x + formSize, formTop + formSize, mLegendFormPaint);
				Paint.FontMetrics fm = mLegendLabelPaint.getFontMetrics();
				float baseline = y + (lineHeight - (fm.descent - fm.ascent)) / 2f - fm.ascent;
				String label = labels[i] == null ? "" : labels[i];
				canvas.drawText(label, x + formSize + dp(5f), baseline, mLegendLabelPaint);
				x += legendEntryWidth(label) + dp(mLegend.getXEntrySpace());
			}
			y += lineHeight + dp(mLegend.getYEntrySpace());
		}
	}

	// ---------------------------------------------------------------- touch

	/**
	 * The value under a tap at (x, y) in view coordinates, as {dataSetIndex, entry index in that
	 * set}, or null when the tap hits no value.
	 */
	protected abstract int[] getValueAt(float x, float y);

	/** A drag by dx/dy px since the last move (charts that pan or rotate override this). */
	protected void onDrag(float x, float y, float dx, float dy) {
	}

	/** The drag ended at (x, y). */
	protected void onDragEnd(float x, float y) {
	}

	private float mLastX, mLastY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mData == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			mDownY = mLastY = event.getY();
			mMoved = false;
			onDragStart(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mMoved && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
				mMoved = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mMoved) {
				onDrag(event.getX(), event.getY(), event.getX() - mLastX, event.getY() - mLastY);
			}
			mLastX = event.getX();
			mLastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (mMoved) {
				onDragEnd(event.getX(), event.getY());
			} else {
				performClick();
				onTap(event.getX(), event.getY());
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/** A drag may start here (charts that pan or rotate override this). */
	protected void onDragStart(float x, float y) {
	}

	/**
	 * A tap selects the value under it and tells the listener; a tap on the selected value or on
	 * no value clears the selection.
	 */
	protected void onTap(float x, float y) {
		int[] hit = getValueAt(x, y);
		if (hit == null) {
			mIndicesToHighlight = null;
			invalidate();
			if (mSelectionListener != null) {
				mSelectionListener.onNothingSelected();
			}
			return;
		}
		Entry e = mData.getDataSetByIndex(hit[0]).getEntry(hit[1]);
		Highlight h = new Highlight(e.getXIndex(), hit[0]);
		if (mIndicesToHighlight != null && mIndicesToHighlight.length == 1 && h.equalTo(mIndicesToHighlight[0])) {
			mIndicesToHighlight = null;
			invalidate();
			if (mSelectionListener != null) {
				mSelectionListener.onNothingSelected();
			}
			return;
		}
		mIndicesToHighlight = new Highlight[] { h };
		invalidate();
		if (mSelectionListener != null) {
			mSelectionListener.onValueSelected(e, hit[0], h);
		}
	}
}
