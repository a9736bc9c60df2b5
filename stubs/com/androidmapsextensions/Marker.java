/*
 * Stand-in for Android Maps Extensions' Marker: a pin on the map (position, title, icon and the
 * data object the app attaches), or a cluster marker standing for several pins.
 */
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Marker {

	private final GoogleMap mMap;
	private final LatLng mPosition;
	private final String mTitle;
	private final BitmapDescriptor mIcon;
	private final List<Marker> mClusterMembers;
	private Object mData;

	Marker(GoogleMap map, LatLng position, String title, BitmapDescriptor icon, List<Marker> clusterMembers) {
		mMap = map;
		mPosition = position;
		mTitle = title;
		mIcon = icon;
		mClusterMembers = clusterMembers;
	}

	public boolean isCluster() {
		return mClusterMembers != null;
	}

	/** For a cluster, a new list of the markers it groups (free to change); null otherwise. */
	public List<Marker> getMarkers() {
		return mClusterMembers == null ? null : new ArrayList<Marker>(mClusterMembers);
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public String getTitle() {
		return mTitle;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	@SuppressWarnings("unchecked")
	public <T> T getData() {
		return (T) mData;
	}

	public void setData(Object data) {
		mData = data;
	}

	/** Opens this marker's info window (built by the map's InfoWindowAdapter). */
	public void showInfoWindow() {
		mMap.showInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return mMap.getInfoWindowMarker() == this;
	}

	@Override
	public String toString() {
		return (isCluster() ? "Cluster" + mClusterMembers.size() : "Marker") + "{" + mTitle + " " + mPosition + "}";
	}
}
