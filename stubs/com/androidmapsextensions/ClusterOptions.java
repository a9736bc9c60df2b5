/*
 * Stand-in for Android Maps Extensions' ClusterOptions: icon and anchor of a cluster marker.
 */
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;

public class ClusterOptions {

	private BitmapDescriptor mIcon;
	private float mAnchorU = 0.5f;
	private float mAnchorV = 1.0f;

	public ClusterOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	/** Point of the icon (fractions of its width and height) placed on the position. */
	public ClusterOptions anchor(float u, float v) {
		mAnchorU = u;
		mAnchorV = v;
		return this;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	public float getAnchorU() {
		return mAnchorU;
	}

	public float getAnchorV() {
		return mAnchorV;
	}
}
