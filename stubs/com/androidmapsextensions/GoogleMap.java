/*
 * Stand-in for Android Maps Extensions' GoogleMap. The map is a renderer that cannot be had
 * here, so this one keeps what the app puts on it: markers, circles, the camera (moved at once
 * by animateCamera), clustering (pins closer on screen than the cluster size, at the current
 * zoom of a 256 px-tile Web-Mercator map, are shown as one cluster marker), the info window
 * adapter and the listeners. The map view (SupportMapFragment's) stays empty except for the
 * open info window. As there is nothing to tap, performMarkerClick / performInfoWindowClick fire
 * the taps a user would make.
 */
package com.androidmapsextensions;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {

	public interface InfoWindowAdapter {
		/** The whole window for the marker, or null for the default frame around getInfoContents. */
		View getInfoWindow(Marker marker);

		/** The content of the default frame, or null for the marker's title. */
		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerClickListener {
		/** true when the click was handled (no default behaviour). */
		boolean onMarkerClick(Marker marker);
	}

	private final Context mContext;
	private FrameLayout mMapView;
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private final List<Circle> mCircles = new ArrayList<Circle>();
	private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f);
	private ClusteringSettings mClustering;
	private InfoWindowAdapter mInfoWindowAdapter;
	private OnInfoWindowClickListener mInfoWindowClickListener;
	private OnMarkerClickListener mMarkerClickListener;
	private Marker mInfoWindowMarker;
	private View mInfoWindowView;

	GoogleMap(Context context) {
		mContext = context;
	}

	/** The view the map draws in (SupportMapFragment's). */
	void setMapView(FrameLayout mapView) {
		mMapView = mapView;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(this, options.getPosition(), options.getTitle(), options.getIcon(), null);
		mMarkers.add(m);
		return m;
	}

	public Circle addCircle(CircleOptions options) {
		Circle c = new Circle(this, options);
		mCircles.add(c);
		return c;
	}

	void removeCircle(Circle circle) {
		mCircles.remove(circle);
	}

	/** Every marker added (single pins, not clusters). */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(mMarkers);
	}

	public List<Circle> getCircles() {
		return new ArrayList<Circle>(mCircles);
	}

	public void setClustering(ClusteringSettings settings) {
		mClustering = settings;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		mInfoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mInfoWindowClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	// ---------------------------------------------------------------- camera

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void moveCamera(CameraUpdate update) {
		int w = 0, h = 0;
		if (mMapView != null) {
			w = mMapView.getWidth();
			h = mMapView.getHeight();
		}
		if (w <= 0 || h <= 0) {
			w = mContext.getResources().getDisplayMetrics().widthPixels;
			h = mContext.getResources().getDisplayMetrics().heightPixels;
		}
		mCamera = update.apply(mCamera, w, h);
	}

	public CameraPosition getCameraPosition() {
		return mCamera;
	}

	// ---------------------------------------------------------------- clustering

	/**
	 * What the map shows at the current camera: pins, and a cluster marker for each group of
	 * pins within one cluster cell (when clustering is set).
	 */
	public List<Marker> getDisplayedMarkers() {
		if (mClustering == null || !mClustering.isEnabled()) {
			return getMarkers();
		}
		double scale = Math.pow(2, mCamera.zoom);
		double cell = mClustering.getClusterSize() * mContext.getResources().getDisplayMetrics().density;
		Map<String, List<Marker>> cells = new LinkedHashMap<String, List<Marker>>();
		for (Marker m : mMarkers) {
			LatLng p = m.getPosition();
			long cx = (long) Math.floor(CameraUpdate.worldX(p.longitude) * scale / cell);
			long cy = (long) Math.floor(CameraUpdate.worldY(p.latitude) * scale / cell);
			String key = cx + ":" + cy;
			List<Marker> list = cells.get(key);
			if (list == null) {
				list = new ArrayList<Marker>();
				cells.put(key, list);
			}
			list.add(m);
		}
		List<Marker> shown = new ArrayList<Marker>();
		for (List<Marker> group : cells.values()) {
			if (group.size() == 1) {
				shown.add(group.get(0));
				continue;
			}
			double lat = 0, lng = 0;
			for (Marker m : group) {
				lat += m.getPosition().latitude;
				lng += m.getPosition().longitude;
			}
			ClusterOptions options = null;
			if (mClustering.getClusterOptionsProvider() != null) {
				options = mClustering.getClusterOptionsProvider().getClusterOptions(new ArrayList<Marker>(group));
			}
			shown.add(new Marker(this, new LatLng(lat / group.size(), lng / group.size()), null,
					options == null ? null : options.getIcon(), group));
		}
		return shown;
	}

	// ---------------------------------------------------------------- taps and info window

	/**
	 * A tap on a marker: the OnMarkerClickListener, and unless it handled the tap, the marker's
	 * info window opens and the camera centres on it. Returns whether the listener handled it.
	 */
	public boolean performMarkerClick(Marker marker) {
		if (mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker)) {
			return true;
		}
		showInfoWindow(marker);
		mCamera = new CameraPosition(marker.getPosition(), mCamera.zoom);
		return false;
	}

	/** A tap on the open info window of marker. */
	public void performInfoWindowClick(Marker marker) {
		if (mInfoWindowClickListener != null) {
			mInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/** Opens the marker's info window in the map view, closing any other. */
	void showInfoWindow(final Marker marker) {
		View window = null;
		if (mInfoWindowAdapter != null) {
			window = mInfoWindowAdapter.getInfoWindow(marker);
			if (window == null) {
				View contents = mInfoWindowAdapter.getInfoContents(marker);
				if (contents != null) {
					window = frame(contents);
				}
			}
		}
		if (window == null) {
			if (marker.getTitle() == null) {
				return; // nothing to show
			}
			TextView title = new TextView(mContext);
			title.setText(marker.getTitle());
			title.setTextColor(Color.BLACK);
			window = frame(title);
		}
		hideInfoWindow();
		mInfoWindowMarker = marker;
		mInfoWindowView = window;
		window.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				performInfoWindowClick(marker);
			}
		});
		if (mMapView != null) {
			if (window.getParent() instanceof ViewGroup) {
				((ViewGroup) window.getParent()).removeView(window);
			}
			mMapView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	private View frame(View contents) {
		FrameLayout f = new FrameLayout(mContext);
		int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
		f.setPadding(pad, pad, pad, pad);
		f.setBackgroundColor(Color.WHITE);
		if (contents.getParent() instanceof ViewGroup) {
			((ViewGroup) contents.getParent()).removeView(contents);
		}
		f.addView(contents);
		return f;
	}

	public void hideInfoWindow() {
		if (mInfoWindowView != null && mInfoWindowView.getParent() instanceof ViewGroup) {
			((ViewGroup) mInfoWindowView.getParent()).removeView(mInfoWindowView);
		}
		mInfoWindowView = null;
		mInfoWindowMarker = null;
	}

	/** The marker whose info window is open, or null. */
	public Marker getInfoWindowMarker() {
		return mInfoWindowMarker;
	}

	/** The open info window's view, or null. */
	public View getInfoWindowView() {
		return mInfoWindowView;
	}
}
