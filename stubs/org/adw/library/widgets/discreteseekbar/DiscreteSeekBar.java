/*
 * Stand-in for DiscreteSeekBar: a seek bar over whole values from min to max (an
 * android.widget.SeekBar) with an indicator showing the value as its NumericTransformer turns
 * it into a number. The transformer is asked on every change of the value (and when it is set),
 * and an OnProgressChangeListener is told of changes and of drags starting and ending.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class DiscreteSeekBar extends LinearLayout {

	/** Turns the bar's value into the number shown for it. */
	public static abstract class NumericTransformer {
		public NumericTransformer() {
		}

		public abstract int transform(int value);
	}

	public interface OnProgressChangeListener {
		void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

		void onStartTrackingTouch(DiscreteSeekBar seekBar);

		void onStopTrackingTouch(DiscreteSeekBar seekBar);
	}

	private final SeekBar mSeekBar;
	private final TextView mIndicator;
	private int mMin = 0;
	private int mMax = 100;
	private int mValue = 0;
	private NumericTransformer mTransformer;
	private OnProgressChangeListener mListener;

	public DiscreteSeekBar(Context context) {
		this(context, null);
	}

	public DiscreteSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mSeekBar = new SeekBar(context);
		mIndicator = new TextView(context);
		mIndicator.setGravity(Gravity.CENTER);
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		mIndicator.setPadding(pad, 0, pad, 0);
		addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mSeekBar.setMax(mMax - mMin);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					setValue(mMin + progress, true);
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				if (mListener != null) {
					mListener.onStartTrackingTouch(DiscreteSeekBar.this);
				}
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mListener != null) {
					mListener.onStopTrackingTouch(DiscreteSeekBar.this);
				}
			}
		});
		updateIndicator();
	}

	public void setMin(int min) {
		mMin = min;
		if (mMax < mMin) {
			mMax = mMin;
		}
		mSeekBar.setMax(mMax - mMin);
		setValue(Math.max(mMin, Math.min(mMax, mValue)), false);
	}

	public int getMin() {
		return mMin;
	}

	public void setMax(int max) {
		mMax = max;
		if (mMin > mMax) {
			mMin = mMax;
		}
		mSeekBar.setMax(mMax - mMin);
		setValue(Math.max(mMin, Math.min(mMax, mValue)), false);
	}

	public int getMax() {
		return mMax;
	}

	/** Sets the value (clamped to min..max). */
	public void setProgress(int value) {
		setValue(Math.max(mMin, Math.min(mMax, value)), false);
	}

	public int getProgress() {
		return mValue;
	}

	public void setNumericTransformer(NumericTransformer transformer) {
		mTransformer = transformer;
		updateIndicator();
	}

	public NumericTransformer getNumericTransformer() {
		return mTransformer;
	}

	public void setOnProgressChangeListener(OnProgressChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mSeekBar.setEnabled(enabled);
	}

	private void setValue(int value, boolean fromUser) {
		boolean changed = value != mValue;
		mValue = value;
		if (mSeekBar.getProgress() != value - mMin) {
			mSeekBar.setProgress(value - mMin);
		}
		updateIndicator();
		if (changed && mListener != null) {
			mListener.onProgressChanged(this, value, fromUser);
		}
	}

	private void updateIndicator() {
		int shown = mTransformer != null ? mTransformer.transform(mValue) : mValue;
		mIndicator.setText(String.valueOf(shown));
	}
}
