/*
 * Each location fix builds a new LocationDO, and the held reference switches to it only after
 * every field is filled. Before the first fix, callers get the empty object created in the
 * constructor. When a provider is enabled or disabled, a short toast appears on Global's main
 * context.
 */
package com.seltator.zoom.listener;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.seltator.zoom.DO.LocationDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

/**
 * Listens for GPS location changes and keeps the latest location
 * of the salesman in memory
 * */
public class SalesmanLocationListener implements LocationListener {

    /**
     * This field is never null. Each successful fix replaces the object rather than changing it in
     * place.
     */
    private LocationDO locationDO = null;

    public SalesmanLocationListener() {
        locationDO = new LocationDO();
    }

    /**
     * Returns the held instance itself, so every caller shares the same object until the next fix
     * replaces it.
     */
    public LocationDO getCurrentLocation(){
        log("GPSLocationLatitude : " + locationDO.GPSLocationLatitude);
        log("GPSLocationLonditude : " + locationDO.GPSLocationLonditude);
        return locationDO;
    }

    @Override
    public void onLocationChanged(Location loc) {

        Utility utility=new Utility();
        LocationDO locDO=new LocationDO();

        try{

            // Concatenating with "" applies Double's string form, so a latitude of 25.5 is stored
            // as "25.5".
            locDO.GPSLocationLatitude=""+loc.getLatitude();
            locDO.GPSLocationLonditude=""+loc.getLongitude();

            locDO.EmployeeNumber= Global.getInstance().getAppDO().employeeNumber;
            // Customer name and number stay unset when no current customer exists.
            if(TransactionalDO.getInstance() != null && TransactionalDO.getInstance().getCurreCustomerDO() != null) {
                locDO.CustomerName= TransactionalDO.getInstance().getCurreCustomerDO().CustomerName;
                locDO.CustomerNumber= TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
            }

            // Route name and number are copied only when a route name is set. The number is taken
            // from AppDO.
            if(Global.getInstance().getRTName() != null) {
                locDO.RouteName= Global.getInstance().getRTName();
                locDO.RouteNumber=Global.getInstance().getAppDO().routeNumber;
            }

            locDO.EmpDateTime=utility.getCurrDateTime();

            // The new object is assigned last, so an exception in any earlier step leaves the
            // previous location in place.
            this.locationDO = locDO;

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    @Override
    public void onProviderDisabled(String provider) {
        // This reads Global's main context, so it expects Global to hold a context whenever the
        // provider state changes.
        Toast.makeText( Global.getInstance().getMainContext(),Global.getInstance().getMainContext().getString(R.string.Toast_GPS_dis), Toast.LENGTH_SHORT ).show();

    }


    @Override
    public void onProviderEnabled(String provider) {
        Toast.makeText( Global.getInstance().getMainContext(),Global.getInstance().getMainContext().getString(R.string.Toast_GPS_enable), Toast.LENGTH_SHORT ).show();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {


    }

    private void log(String msg)
    {
        Log.d("SalesmanLocationListener", msg);
    }

}
