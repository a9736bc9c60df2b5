/*
 * Stand-in for Android Maps Extensions' OnMapReadyCallback: told when a map can be used.
 */
package com.androidmapsextensions;

public interface OnMapReadyCallback {

	void onMapReady(GoogleMap googleMap);
}
