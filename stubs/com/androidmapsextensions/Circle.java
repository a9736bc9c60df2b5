/*
 * Stand-in for Android Maps Extensions' Circle: a circle on the map until removed.
 */
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

/**
 * Unlike the library's Circle, this stub has no radius and no setters.
 */
public class Circle {

	private final GoogleMap mMap;
	private final LatLng mCenter;
	private final int mStrokeColor;
	private final float mStrokeWidth;
	private final int mFillColor;

	Circle(GoogleMap map, CircleOptions options) {
		mMap = map;
		mCenter = options.getCenter();
		mStrokeColor = options.getStrokeColor();
		mStrokeWidth = options.getStrokeWidth();
		mFillColor = options.getFillColor();
	}

	public void remove() {
		mMap.removeCircle(this);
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
