/*
 * Stand-in for Android Maps Extensions' ClusteringSettings: markers closer on screen than the
 * cluster size are shown as one cluster marker, which the options provider gives its look.
 */
package com.androidmapsextensions;

public class ClusteringSettings {

	/** Default cluster size in dp. */
	public static final double DEFAULT_CLUSTER_SIZE = 180.0;

	private ClusterOptionsProvider mProvider;
	private boolean mEnabled = true;
	private double mClusterSize = DEFAULT_CLUSTER_SIZE;

	public ClusteringSettings clusterOptionsProvider(ClusterOptionsProvider provider) {
		mProvider = provider;
		return this;
	}

	public ClusterOptionsProvider getClusterOptionsProvider() {
		return mProvider;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	/** Cluster size in dp. */
	public double getClusterSize() {
		return mClusterSize;
	}
}
