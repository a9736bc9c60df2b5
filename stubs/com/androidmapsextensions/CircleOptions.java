/*
 * Stand-in for Android Maps Extensions' CircleOptions: centre and colours of a circle to add.
 */
package com.androidmapsextensions;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;

/**
 * Unlike the library's CircleOptions, this stub takes no radius, z-index or visibility.
 */
public class CircleOptions {

	private LatLng mCenter;
	private int mStrokeColor = Color.BLACK;
	private float mStrokeWidth = 10f;
	private int mFillColor = Color.TRANSPARENT;

	public CircleOptions center(LatLng center) {
		mCenter = center;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		mStrokeColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		mStrokeWidth = width;
		return this;
	}

	public CircleOptions fillColor(int color) {
		mFillColor = color;
		return this;
	}

	public LatLng getCenter() {
		return mCenter;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}

	public int getFillColor() {
		return mFillColor;
	}
}
