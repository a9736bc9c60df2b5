/*
 * Location listener whose callbacks do nothing except the constructor storing a context. A private
 * helper copies the employee, customer, route, coordinate and timestamp fields of a LocationDO
 * into a GPSTrackDO_Rollbacked and serialises it.
 */
package com.seltator.zoom.listener;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.seltator.zoom.DO.GPSTrackDO_Rollbacked;
import com.seltator.zoom.DO.LocationDO;

public class CustomLocationListener implements LocationListener {
    private Context context=null;


    public CustomLocationListener(Context mContext) {
        context=mContext;
    }

    @Override
    public void onLocationChanged(Location loc) {
    }

    /**
     * If any step throws, the stack trace is printed and the empty string set at the start is
     * returned.
     */
    private String getJSON(LocationDO locationDO){
        GPSTrackDO_Rollbacked gpsTrackDO = null;
        String jsonStr = "";
        try{

            try{
                gpsTrackDO =new GPSTrackDO_Rollbacked();
            }catch(Exception ex){
                ex.printStackTrace();
                return jsonStr;
            }

            // The LocationDO longitude field is copied into the track object's longitude field,
            // which has a differently spelled name.
            gpsTrackDO.EmpDateTime =locationDO.EmpDateTime;
            gpsTrackDO.EmployeeNumber = locationDO.EmployeeNumber;
            gpsTrackDO.GPSLocationLatitude = locationDO.GPSLocationLatitude;
            gpsTrackDO.GPSLocationLongitude = locationDO.GPSLocationLonditude;
            gpsTrackDO.CustomerNumber = locationDO.CustomerNumber;
            gpsTrackDO.RouteNumber = locationDO.RouteNumber;

            // Square brackets wrap the single record, so the result reads as a one-element array.
            jsonStr = "["+gpsTrackDO.getJSONString()+"]";

        }catch(Exception e){
            e.printStackTrace();
            return jsonStr;}
        return jsonStr;
    }


    @Override
    public void onProviderDisabled(String provider) {
    }


    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {


    }

    /**
     * Debug and error output both use the class name as the log tag.
     */
    private void log(String msg)
    {
        Log.d("CustomLocationListener", msg);
    }

    private void errorLog(String msg)
    {
        Log.e("CustomLocationListener", msg);
    }
}
