/*
 * Stand-in for MPAndroidChart's Easing: the easing curves the chart animations use
 * (as TimeInterpolators for android.animation.ValueAnimator).
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

	public enum EasingOption {
		/** Quadratic ease in, then out: slow start, fast middle, slow end. */
		EaseInOutQuad
	}

	public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
		return new TimeInterpolator() {
			public float getInterpolation(float t) {
				if (t < 0.5f) {
					return 2f * t * t;
				}
				return -1f + (4f - 2f * t) * t;
			}
		};
	}
}
