/*
 * Stand-in for the old Google Play services LocationClient: connect() reports onConnected on
 * the main thread; getLastLocation() gives the newest last-known fix of Android's
 * LocationManager over all its providers (null when there is none).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.List;

public class LocationClient implements GooglePlayServicesClient {

	private final Context mContext;
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mConnected;
	private Runnable mPending;

	public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		mContext = context;
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	public void connect() {
		if (mConnected || mPending != null) {
			return;
		}
		mPending = new Runnable() {
			public void run() {
				mPending = null;
				if (!(mContext.getSystemService(Context.LOCATION_SERVICE) instanceof LocationManager)) {
					if (mFailedListener != null) {
						mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
					}
					return;
				}
				mConnected = true;
				if (mCallbacks != null) {
					mCallbacks.onConnected(null);
				}
			}
		};
		mHandler.post(mPending);
	}

	public void disconnect() {
		if (mPending != null) {
			mHandler.removeCallbacks(mPending);
			mPending = null;
		}
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	/** The newest last-known fix of any provider, or null. */
	public Location getLastLocation() {
		if (!mConnected) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected().");
		}
		// Reads the platform LocationManager's last-known fix from every provider, skipping
		// providers that throw, and keeps the one with the latest fix time; the Play services
		// client instead returns the fused location provider's last location.
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		List<String> providers = lm.getAllProviders();
		for (String provider : providers) {
			Location l;
			try {
				l = lm.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				// no permission for this provider
				continue;
			} catch (IllegalArgumentException e) {
				continue;
			}
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		return best;
	}
}
