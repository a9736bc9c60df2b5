/*
 * Stand-in for Google Maps' CameraUpdate: a camera move, worked out against the current camera
 * and the map's size in px (zoom levels as on a Web-Mercator map of 256 px tiles).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	public static final float MAX_ZOOM = 21f;

	private final LatLng mTarget;
	private final float mZoom;
	private final LatLngBounds mBounds;
	private final int mPadding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		mTarget = target;
		mZoom = zoom;
		mBounds = bounds;
		mPadding = padding;
	}

	/** The camera after this move, for a map of width x height px. */
	public CameraPosition apply(CameraPosition current, int width, int height) {
		if (mBounds == null) {
			return new CameraPosition(mTarget, Math.max(0f, Math.min(MAX_ZOOM, mZoom)));
		}
		double x1 = worldX(mBounds.southwest.longitude), x2 = worldX(mBounds.northeast.longitude);
		double y1 = worldY(mBounds.northeast.latitude), y2 = worldY(mBounds.southwest.latitude);
		double spanX = Math.abs(x2 - x1), spanY = Math.abs(y2 - y1);
		double w = Math.max(1, width - 2 * mPadding), h = Math.max(1, height - 2 * mPadding);
		double zoom = MAX_ZOOM;
		if (spanX > 0) {
			zoom = Math.min(zoom, log2(w / spanX));
		}
		if (spanY > 0) {
			zoom = Math.min(zoom, log2(h / spanY));
		}
		LatLng center = new LatLng(latFromWorldY((y1 + y2) / 2), (mBounds.southwest.longitude + mBounds.northeast.longitude) / 2);
		return new CameraPosition(center, (float) Math.max(0, zoom));
	}

	private static double log2(double v) {
		return Math.log(v) / Math.log(2);
	}

	/** x in px at zoom 0 (world 256 px wide). */
	public static double worldX(double lng) {
		return (lng + 180.0) / 360.0 * 256.0;
	}

	/** y in px at zoom 0 (Web Mercator). */
	public static double worldY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256.0;
	}

	private static double latFromWorldY(double y) {
		double n = Math.PI - 2.0 * Math.PI * y / 256.0;
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}
}
