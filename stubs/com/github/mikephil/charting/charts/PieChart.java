/*
 * Stand-in for MPAndroidChart's (2.0) PieChart: draws the slices of the pie data set in their
 * colours (a gap of sliceSpace degrees between them, the selected slice moved out by the
 * selection shift), optionally as a ring around a hole with a half-transparent circle and a
 * centre text, the values (as percentages of the total when setUsePercentValues is on) and
 * slice labels, the legend and the description. Dragging turns the pie (slowing down with the
 * deceleration friction after release) when rotation is enabled; a tap on a slice selects it
 * and tells the OnChartValueSelectedListener with the slice's Entry.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends Chart {

	private String mCenterText;
	private float mCenterTextSize = 12f;
	private boolean mDrawHole = true;
	private float mHoleRadiusPercent = 50f;
	private float mTransparentCircleRadiusPercent = 55f;
	private boolean mHoleTransparent = false;
	private int mHoleColor = Color.WHITE;
	private int mTransparentCircleColor = Color.WHITE;
	private float mRotationAngle = 270f;
	private boolean mRotationEnabled = true;
	private boolean mUsePercentValues = false;
	private float mDragDecelerationFrictionCoef = 0.9f;
	private boolean mDrawSliceText = true;

	private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSliceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Geometry of the last draw, for hit tests. */
	private final PointF mCenter = new PointF();
	private float mRadius;

	/** Angular speed (degrees per second) of a pie still turning after a drag. */
	private float mAngularVelocity;
	private long mLastDragTime;
	private long mLastSpinFrame;

	public PieChart(Context context) {
		super(context);
		mSlicePaint.setStyle(Paint.Style.FILL);
		mHolePaint.setStyle(Paint.Style.FILL);
		mCenterTextPaint.setTextAlign(Align.CENTER);
		mCenterTextPaint.setColor(Color.BLACK);
		mSliceTextPaint.setTextAlign(Align.CENTER);
		mSliceTextPaint.setColor(Color.WHITE);
	}

	public void setData(PieData data) {
		setChartData(data);
	}

	public PieData getData() {
		return (PieData) mData;
	}

	public void setCenterText(String text) {
		mCenterText = text;
		invalidate();
	}

	/** Centre text size in dp. */
	public void setCenterTextSize(float sizeDp) {
		mCenterTextSize = sizeDp;
		invalidate();
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
		invalidate();
	}

	/** Hole radius in percent of the pie radius. */
	public void setHoleRadius(float percent) {
		mHoleRadiusPercent = percent;
		invalidate();
	}

	/** Radius of the half-transparent circle around the hole, percent of the pie radius. */
	public void setTransparentCircleRadius(float percent) {
		mTransparentCircleRadiusPercent = percent;
		invalidate();
	}

	public void setTransparentCircleColor(int color) {
		mTransparentCircleColor = color;
		invalidate();
	}

	/** With true the hole is see-through instead of filled with the hole colour. */
	public void setHoleColorTransparent(boolean enabled) {
		mHoleTransparent = enabled;
		invalidate();
	}

	/** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
	public void setRotationAngle(float angle) {
		mRotationAngle = normalize(angle);
		invalidate();
	}

	public float getRotationAngle() {
		return mRotationAngle;
	}

	public void setRotationEnabled(boolean enabled) {
		mRotationEnabled = enabled;
	}

	/** Values are drawn as percentages of the total. */
	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
		invalidate();
	}

	/** 0..1: how much of its speed a turning pie keeps (per 1/60 s) after the finger lifts. */
	public void setDragDecelerationFrictionCoef(float coef) {
		mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
	}

	public void setDrawSliceText(boolean enabled) {
		mDrawSliceText = enabled;
		invalidate();
	}

	/** Centre of the pie in view coordinates (as of the last draw). */
	public PointF getCenterCircleBox() {
		return new PointF(mCenter.x, mCenter.y);
	}

	/** Radius of the pie in px (as of the last draw). */
	public float getRadius() {
		return mRadius;
	}

	/** Degrees each slice spans, in data set order. */
	public float[] getDrawAngles() {
		PieDataSet set = ((PieData) mData).getDataSet();
		float total = set.getYValueSum();
		float[] angles = new float[set.getEntryCount()];
		for (int i = 0; i < angles.length; i++) {
			angles[i] = total == 0f ? 0f : Math.abs(set.getEntry(i).getVal()) / total * 360f;
		}
		return angles;
	}

	/** End angle of each slice, counted from the rotation angle. */
	public float[] getAbsoluteAngles() {
		float[] draw = getDrawAngles();
		float[] abs = new float[draw.length];
		float sum = 0f;
		for (int i = 0; i < draw.length; i++) {
			sum += draw[i];
			abs[i] = sum;
		}
		return abs;
	}

	private static float normalize(float angle) {
		float a = angle % 360f;
		return a < 0 ? a + 360f : a;
	}

	// ---------------------------------------------------------------- drawing

	@Override
	protected void drawChart(Canvas canvas, RectF area) {
		PieDataSet set = ((PieData) mData).getDataSet();
		float shift = set == null ? 0f : dp(set.getSelectionShift());
		mCenter.set(area.centerX(), area.centerY());
		mRadius = Math.max(0f, Math.min(area.width(), area.height()) / 2f - shift - dp(2f));
		if (set == null || mRadius <= 0f) {
			return;
		}
		float[] drawAngles = getDrawAngles();
		float holeRadius = mDrawHole ? mRadius * mHoleRadiusPercent / 100f : 0f;
		RectF outer = new RectF(mCenter.x - mRadius, mCenter.y - mRadius, mCenter.x + mRadius, mCenter.y + mRadius);

		float angle = mRotationAngle;
		float space = set.getSliceSpace();
		for (int i = 0; i < drawAngles.length; i++) {
			float sweep = drawAngles[i] * mPhaseY;
			Entry e = set.getEntry(i);
			if (sweep > 0f) {
				float start = angle + (sweep > space ? space / 2f : 0f);
				float s = sweep > space ? sweep - space : sweep;
				float dx = 0f, dy = 0f;
				if (isHighlighted(e.getXIndex(), 0)) {
					double mid = Math.toRadians(angle + sweep / 2f);
					dx = (float) (Math.cos(mid) * shift);
					dy = (float) (Math.sin(mid) * shift);
				}
				mSlicePaint.setColor(set.getColor(i));
				Path path = new Path();
				RectF o = new RectF(outer);
				o.offset(dx, dy);
				if (s >= 360f) {
					path.addOval(o, Path.Direction.CW);
					if (holeRadius > 0f) {
						path.addCircle(mCenter.x + dx, mCenter.y + dy, holeRadius, Path.Direction.CCW);
					}
				} else {
					path.arcTo(o, start, s);
					if (holeRadius > 0f) {
						RectF in = new RectF(mCenter.x - holeRadius + dx, mCenter.y - holeRadius + dy,
								mCenter.x + holeRadius + dx, mCenter.y + holeRadius + dy);
						path.arcTo(in, start + s, -s);
					} else {
						path.lineTo(mCenter.x + dx, mCenter.y + dy);
					}
					path.close();
				}
				canvas.drawPath(path, mSlicePaint);
			}
			angle += sweep;
		}

		if (mDrawHole) {
			float transparent = mRadius * mTransparentCircleRadiusPercent / 100f;
			if (transparent > holeRadius) {
				mHolePaint.setColor(mTransparentCircleColor);
				mHolePaint.setAlpha(100);
				Path ring = new Path();
				ring.addCircle(mCenter.x, mCenter.y, transparent, Path.Direction.CW);
				ring.addCircle(mCenter.x, mCenter.y, holeRadius, Path.Direction.CCW);
				canvas.drawPath(ring, mHolePaint);
			}
			if (!mHoleTransparent) {
				mHolePaint.setColor(mHoleColor);
				mHolePaint.setAlpha(255);
				canvas.drawCircle(mCenter.x, mCenter.y, holeRadius, mHolePaint);
			}
			if (mCenterText != null && mCenterText.length() > 0) {
				mCenterTextPaint.setTextSize(dp(mCenterTextSize));
				String[] lines = mCenterText.split("\n");
				float lineHeight = mCenterTextPaint.getFontSpacing();
				float y = mCenter.y - lineHeight * (lines.length - 1) / 2f + mCenterTextPaint.getTextSize() / 3f;
				for (String line : lines) {
					canvas.drawText(line, mCenter.x, y, mCenterTextPaint);
					y += lineHeight;
				}
			}
		}

		drawSliceTexts(canvas, set, drawAngles, holeRadius);
	}

	private void drawSliceTexts(Canvas canvas, PieDataSet set, float[] drawAngles, float holeRadius) {
		boolean values = set.isDrawValuesEnabled();
		if (!values && !mDrawSliceText) {
			return;
		}
		prepareValuePaint(set);
		mSliceTextPaint.setTextSize(mValuePaint.getTextSize());
		mSliceTextPaint.setTypeface(mValuePaint.getTypeface());
		float total = set.getYValueSum();
		List<String> xVals = mData.getXVals();
		float textRadius = holeRadius > 0f ? (mRadius + holeRadius) / 2f : mRadius * 0.7f;
		float angle = mRotationAngle;
		for (int i = 0; i < drawAngles.length; i++) {
			float sweep = drawAngles[i] * mPhaseY;
			Entry e = set.getEntry(i);
			if (drawAngles[i] > 0f) {
				double mid = Math.toRadians(angle + sweep / 2f);
				float x = mCenter.x + (float) Math.cos(mid) * textRadius;
				float y = mCenter.y + (float) Math.sin(mid) * textRadius;
				float value = mUsePercentValues && total != 0f ? Math.abs(e.getVal()) / total * 100f : e.getVal();
				// slice i carries label i (the labels are given in slice order)
				String label = i < xVals.size() ? xVals.get(i) : null;
				if (values && mDrawSliceText && label != null) {
					canvas.drawText(formatValue(set, value), x, y, mValuePaint);
					canvas.drawText(label, x, y + mValuePaint.getFontSpacing(), mSliceTextPaint);
				} else if (values) {
					canvas.drawText(formatValue(set, value), x, y, mValuePaint);
				} else if (label != null) {
					canvas.drawText(label, x, y, mSliceTextPaint);
				}
			}
			angle += sweep;
		}
	}

	/** Legend of a pie: one entry per slice, its x label in its colour. */
	@Override
	protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
		PieDataSet set = ((PieData) mData).getDataSet();
		if (set == null) {
			return;
		}
		List<String> xVals = mData.getXVals();
		for (int i = 0; i < set.getEntryCount() && i < xVals.size(); i++) {
			labels.add(xVals.get(i));
			colors.add(set.getColor(i));
		}
	}

	// ---------------------------------------------------------------- touch

	/** Angle of a point around the centre, counted from the rotation angle (0..360). */
	private float angleFromRotation(float x, float y) {
		double a = Math.toDegrees(Math.atan2(y - mCenter.y, x - mCenter.x));
		return normalize((float) a - mRotationAngle);
	}

	@Override
	protected int[] getValueAt(float x, float y) {
		PieDataSet set = ((PieData) mData).getDataSet();
		if (set == null || mRadius <= 0f) {
			return null;
		}
		float dist = (float) Math.hypot(x - mCenter.x, y - mCenter.y);
		float holeRadius = mDrawHole ? mRadius * mHoleRadiusPercent / 100f : 0f;
		if (dist > mRadius + dp(set.getSelectionShift()) || dist < holeRadius) {
			return null;
		}
		float a = angleFromRotation(x, y);
		float[] abs = getAbsoluteAngles();
		for (int i = 0; i < abs.length; i++) {
			if (abs[i] > a) {
				return new int[] { 0, i };
			}
		}
		return null;
	}

	private float mDragStartAngle;

	@Override
	protected void onDragStart(float x, float y) {
		mAngularVelocity = 0f;
		mDragStartAngle = (float) Math.toDegrees(Math.atan2(y - mCenter.y, x - mCenter.x));
		mLastDragTime = SystemClock.uptimeMillis();
	}

	@Override
	protected void onDrag(float x, float y, float dx, float dy) {
		if (!mRotationEnabled) {
			return;
		}
		float now = (float) Math.toDegrees(Math.atan2(y - mCenter.y, x - mCenter.x));
		float delta = now - mDragStartAngle;
		if (delta > 180f) {
			delta -= 360f;
		} else if (delta < -180f) {
			delta += 360f;
		}
		long t = SystemClock.uptimeMillis();
		long dt = Math.max(1L, t - mLastDragTime);
		mAngularVelocity = delta * 1000f / dt;
		mLastDragTime = t;
		mDragStartAngle = now;
		mRotationAngle = normalize(mRotationAngle + delta);
		invalidate();
	}

	@Override
	protected void onDragEnd(float x, float y) {
		if (!mRotationEnabled || Math.abs(mAngularVelocity) < 1f) {
			return;
		}
		mLastSpinFrame = SystemClock.uptimeMillis();
		postOnAnimation(mSpin);
	}

	/** Keeps a released pie turning, slower each frame, until it stops. */
	private final Runnable mSpin = new Runnable() {
		public void run() {
			long t = SystemClock.uptimeMillis();
			float dt = Math.max(1L, t - mLastSpinFrame) / 1000f;
			mLastSpinFrame = t;
			mAngularVelocity *= (float) Math.pow(mDragDecelerationFrictionCoef, dt * 60f);
			mRotationAngle = normalize(mRotationAngle + mAngularVelocity * dt);
			invalidate();
			if (Math.abs(mAngularVelocity) >= 1f) {
				postOnAnimation(this);
			}
		}
	};
}
