/*
 * Stand-in for Android Maps Extensions' SupportMapFragment: a support-library fragment whose
 * view is the (empty) map view and whose getExtendedMap() gives the stand-in GoogleMap kept
 * for it.
 */
package com.androidmapsextensions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private GoogleMap mMap;
	private FrameLayout mMapView;

	public SupportMapFragment() {
	}

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMapView = new FrameLayout(inflater.getContext());
		if (mMap != null) {
			mMap.setMapView(mMapView);
		}
		return mMapView;
	}

	@Override
	public void onDestroyView() {
		if (mMap != null) {
			mMap.hideInfoWindow();
			mMap.setMapView(null);
		}
		mMapView = null;
		super.onDestroyView();
	}

	/** The map, or null while the fragment is not attached. */
	public GoogleMap getExtendedMap() {
		if (mMap == null) {
			if (getActivity() == null) {
				return null;
			}
			mMap = new GoogleMap(getActivity());
			mMap.setMapView(mMapView);
		}
		return mMap;
	}
}
