/*
 * Stand-in for Google Play services' GoogleApiClient: the app only declares a field of this
 * type (Global.googleApiClient) and never builds or uses one.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
