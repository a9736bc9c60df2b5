/*
 * Shows the shared customer list as clustered map pins, lets the user start a visit with a chosen
 * customer or dial their number, and marks the user's own position with a circle. onCreate builds
 * the map, the location client and the pins only when the Play services check passes. Marker taps
 * store the marker in selectedMarker, which the info-window listener and the Visit and Call
 * layouts read later. The location client is connected in onStart and released in onStop; once
 * connected, onConnected centres the camera through getMyLocation. startVisit passes the chosen
 * customer on through TransactionalDO, Global and SharedPreferences before it opens the customer
 * menu and closes this screen.
 */
package com.seltator.zoom.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidmapsextensions.Circle;
import com.androidmapsextensions.CircleOptions;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.OnMapReadyCallback;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ClusterMapOptionsProvider;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GooglePlayServicesErrorDialogFragment;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.InfoHandlerMap;
import com.seltator.zoom.newactivities.CustomerMenuDrawer;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends MainActivity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, View.OnClickListener {
    /**
     * Request code given to startResolutionForResult when a Play services connection failure can
     * be resolved by the user.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private ActionBar actionBar;
    private LocationClient locationClient;
    private Marker currentLocationMarker;
    /**
     * Circle around the last known position, kept so getMyLocation can remove the old one before
     * drawing a new one, so repeated calls replace it instead of stacking circles.
     */
    Circle circle;
    private GoogleMap map;
    /**
     * Last tapped marker, possibly a cluster; set by the marker and info-window listeners and read
     * by the Visit and Call handlers.
     */
    private Marker selectedMarker;
    private ArrayList<Object> custArray;
    private ImageButton btnLocation;
    private LinearLayout linearVisit, linearCall;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default uncaught exception handler for every thread in the process, not
        // just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        setContentView(R.layout.screen_map);
        btnLocation = (ImageButton) findViewById(R.id.btnLocation);
        linearCall = (LinearLayout) findViewById(R.id.linearMapCall);
        linearVisit = (LinearLayout) findViewById(R.id.linearMapVisit);
        linearCall.setOnClickListener(this);
        linearVisit.setOnClickListener(this);
        this.actionBar = getSupportActionBar();
        this.actionBar.setTitle(R.string.lbl_map_title);
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        // Map setup runs only when this check returns true; otherwise map and locationClient stay
        // null, and the later null guards and onStart/onStop skip all map work.
        if (GooglePlayServicesErrorDialogFragment.showDialogIfNotAvailable(this)) {
            if (this.map == null) {
                SupportMapFragment mapFragment =
                        (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
                // If the fragment yields no map, no location client or pins are created and the
                // return below ends setup.
                this.map = mapFragment.getExtendedMap();
                if (this.map != null) {
                    this.locationClient = new LocationClient(this, this, this);
                    btnLocation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getMyLocation(17);
                        }
                    });
                    addMarkers();
                }
            }
            if (this.map == null) return;
            ClusteringSettings clusteringSettings = new ClusteringSettings();
            clusteringSettings.clusterOptionsProvider(new ClusterMapOptionsProvider(getResources()));
            map.setClustering(clusteringSettings);


            map.setInfoWindowAdapter(new InfoHandlerMap());
            // Tapping a cluster's info window zooms to fit all its members; tapping a single
            // customer's window starts a visit at once.
            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                    if (marker.isCluster()) {
                        List<Marker> markers = marker.getMarkers();
                        LatLngBounds.Builder builder = LatLngBounds.builder();
                        for (Marker m : markers) {
                            builder.include(m.getPosition());
                        }
                        LatLngBounds bounds = builder.build();
                        // The 5 is padding in pixels between the fitted bounds and the map edges.
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));
                    } else {
                        selectedMarker = marker;
                        startVisit(selectedMarker);
                    }
                }
            });


        }

        if (map != null) {
            // This listener is installed whenever map exists, even outside the Play services
            // branch above.
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    selectedMarker = marker;
                    marker.showInfoWindow();
                    // Returning true consumes the tap, so the map skips its default camera move;
                    // the info window is opened by hand instead.
                    return true;
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up button is handled; returning true below marks every menu item as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }

    /**
     * The marker's data must be a CustomerInfoDO; callers keep cluster markers out before calling.
     */
    private void startVisit(Marker marker) {

        // The current customer is set first because the following lines read it back from
        // TransactionalDO.
        TransactionalDO.getInstance().setCurreCustomerDO((CustomerInfoDO) marker.getData());
        Global.getInstance().setStart_visit_time(new Utility().getCurrDateTime());
        //Set Shared Data
        SharedPreferences settings = getSharedPreferences("ZoomAPP", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = settings.edit();
        preferenceEditor.putString("customerNumber", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
        // commit writes synchronously, so the customer number is stored before the next activity
        // starts.
        preferenceEditor.commit();

        String msg = getString(R.string.msg_customer_visit_started);
        // The literal placeholder "(customerName)" in the string resource is replaced with the
        // customer's name.
        msg = msg.replace("(customerName)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
        Toast.makeText(MapActivity.this, msg, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getApplicationContext(), CustomerMenuDrawer.class));
        // Finishing removes the map from the back stack, so Back from the customer menu does not
        // return here.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting in onStart and disconnecting in onStop ties location updates to the screen
        // being visible; the client is null when map setup was skipped.
        if (locationClient != null) locationClient.connect();
    }

    @Override
    protected void onStop() {
        if (locationClient != null) locationClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures without a resolution are ignored and the map simply gets no location.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Zoom 13 on connect shows a wider area than the 17 used by the location button.
        getMyLocation(13);
    }

    @Override
    public void onDisconnected() {
    }

    private void addMarkers() {
        MarkerOptions markerOptions;

        try {
            // With the "fromCust" extra only the customer at "customerposition" (default 0) is
            // plotted; without it every customer in the shared array gets a pin.
            if (getIntent().getBooleanExtra("fromCust", false)) {
                int pos = getIntent().getIntExtra("customerposition", 0);
                custArray = TransactionalDO.getInstance().getCustomerArray();

                if (custArray != null && custArray.size() > 0) {
                    markerOptions = new MarkerOptions();

                    // An index outside custArray throws here, and the catch at the end leaves the
                    // map without pins.
                    CustomerInfoDO customerInfoDO = (CustomerInfoDO) custArray.get(pos);


                    // Customers with a blank GPSLocation get no pin.
                    if (customerInfoDO.GPSLocation.trim().length() > 0) {

                        // Tokens alternate label and value; the first label decides the order
                        String[] strParams = customerInfoDO.GPSLocation.trim().split(" ");
                        double latitude, longitude;
                        // Example: "Lon 55.27 Lat 25.20" takes this branch, giving longitude 55.27
                        // and latitude 25.20, while "Lat 25.20 Lon 55.27" takes the else branch
                        // with the same result. Tokens must be single-space separated; fewer than
                        // four tokens or a non-numeric value throws.
                        if (strParams[0].contains("Lon")) {
                            longitude = Double.parseDouble(strParams[1].trim());
                            latitude = Double.parseDouble(strParams[3].trim());
                        } else {
                            longitude = Double.parseDouble(strParams[3].trim());
                            latitude = Double.parseDouble(strParams[1].trim());
                        }


                        Log.e("GPS-Location", latitude + "," + longitude);


                        // Customers whose number is a key in the served-customer map get a green
                        // pin, all others red; setData attaches the customer so startVisit and the
                        // Call button can read it.
                        if (Global.getInstance().getServedCustomer().containsKey(customerInfoDO.CustomerNumber)) {
                            map.addMarker(markerOptions.position(new LatLng(latitude, longitude)).title(customerInfoDO.CustomerName).icon(BitmapDescriptorFactory.fromResource(R.mipmap.green_pin))).setData(customerInfoDO);
                        } else {
                            map.addMarker(markerOptions.position(new LatLng(latitude, longitude)).title(customerInfoDO.CustomerName).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_pin))).setData(customerInfoDO);
                        }

                    }
                }
            } else {
                custArray = TransactionalDO.getInstance().getCustomerArray();

                if (custArray != null && custArray.size() > 0) {
                    markerOptions = new MarkerOptions();

                    // An exception for one customer ends the loop, so later customers get no pin
                    // while earlier pins stay.
                    for (int i = 0; i < custArray.size(); i++) {
                        CustomerInfoDO customerInfoDO = (CustomerInfoDO) custArray.get(i);


                        if (customerInfoDO.GPSLocation.trim().length() > 0) {

                            String[] strParams = customerInfoDO.GPSLocation.trim().split(" ");
                            double latitude, longitude;
                            if (strParams[0].contains("Lon")) {
                                longitude = Double.parseDouble(strParams[1].trim());
                                latitude = Double.parseDouble(strParams[3].trim());
                            } else {
                                longitude = Double.parseDouble(strParams[3].trim());
                                latitude = Double.parseDouble(strParams[1].trim());
                            }


                            Log.e("GPS-Location", latitude + "," + longitude);


                            if (Global.getInstance().getServedCustomer().containsKey(customerInfoDO.CustomerNumber)) {
                                map.addMarker(markerOptions.position(new LatLng(latitude, longitude)).title(customerInfoDO.CustomerName).icon(BitmapDescriptorFactory.fromResource(R.mipmap.green_pin))).setData(customerInfoDO);
                            } else {
                                map.addMarker(markerOptions.position(new LatLng(latitude, longitude)).title(customerInfoDO.CustomerName).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_pin))).setData(customerInfoDO);
                            }

                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void getMyLocation(int zoomLevel) {
        try {
            // A null client, a disconnected client or a missing last fix makes this block throw;
            // the catch leaves the camera and circle unchanged.
            Location currentLocation = locationClient.getLastLocation();
            MarkerOptions options = new MarkerOptions();
            LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
            map.animateCamera(cameraUpdate);
            // Removing the old circle first keeps at most one position circle from this method on
            // the map.
            if (circle != null) {
                circle.remove();
            }
            CircleOptions circleOps = new CircleOptions();
            circleOps.center(latLng);
            // Colours are ARGB with the alpha byte first, so the fill's 0xCD alpha makes it partly
            // see-through while the stroke is opaque.
            circleOps.strokeColor(0xFF0099FF);
            circleOps.strokeWidth(2.0f);
            circleOps.fillColor(0xCDCAFFFF);
            circle = map.addCircle(circleOps);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Exceptions from starting an activity for a result are printed rather than propagated to the
     * caller.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * When this runs, it replaces the adapter and points info-window clicks at this activity,
     * whose handler only reopens the window and does not start a visit.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.setInfoWindowAdapter(new InfoHandlerMap());
        this.map.setOnInfoWindowClickListener(this);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.showInfoWindow();
    }

    @Override
    public void onClick(View v) {
        // The Visit and Call layouts both depend on a marker chosen earlier through a marker tap.
        switch (v.getId()) {
            case R.id.linearMapVisit:
                // Clusters are refused because startVisit casts the marker data to a single
                // CustomerInfoDO.
                if (selectedMarker != null && !selectedMarker.isCluster()) {
                    startVisit(selectedMarker);
                } else {
                    Toast.makeText(this, "Please select a customer ", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linearMapCall:
                if (selectedMarker != null && selectedMarker.getData() != null) {
                    // String.valueOf turns a null number into the text "null", which the check
                    // below treats as no number.
                    String phone = String.valueOf(((CustomerInfoDO) selectedMarker.getData()).MobileNumber);
                    if (phone != null && phone.length() > 0 && !phone.trim().equals("null")) {
                        // ACTION_DIAL only opens the dialer with the number filled in; it is
                        // started through the context held by Global rather than this activity.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                        Global.getInstance().getMainContext().startActivity(callIntent);
                    } else {
                        Toast.makeText(Global.getInstance().getMainContext(), "Phone Number Doesn't exist for ths customer", Toast.LENGTH_SHORT).show();
                        // Clearing the selection makes the user tap a marker again before the next
                        // Visit or Call.
                        selectedMarker = null;
                    }
                } else {
                    Toast.makeText(this, "Please select a customer ", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
}
