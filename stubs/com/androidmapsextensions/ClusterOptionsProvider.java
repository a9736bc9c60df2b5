/*
 * Stand-in for Android Maps Extensions' ClusterOptionsProvider: gives the look (icon, anchor)
 * of a cluster marker for the markers it groups.
 */
package com.androidmapsextensions;

import java.util.List;

public interface ClusterOptionsProvider {

	ClusterOptions getClusterOptions(List<Marker> markers);
}
