/*
 * Does the same start-up work as the login background screen: it registers itself in Global as the
 * main context, applies Global's locale, locks portrait on mobile devices and calls
 * Headers.setHeaders(). When isEnableContinueGPSON is true after GPSFlagConfig runs, it also
 * builds a "Turn On GPS" dialog and starts a repeating check that shows the dialog while the GPS
 * provider is off. onStart dismisses that dialog, so it is hidden again when the user comes back
 * from location settings.
 */
package com.seltator.zoom.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.reports.Headers;

public class MainActivity extends AppCompatActivity {

    public final String STATUS_APPROVED_REQ_LOAD = "2";
    public final String STATUS_UNAPPROVED_REQ_LOAD = "1";
    private AlertDialog dialog = null;
    private boolean isgone = false ;
    /**
     * Read right after each GPSFlagConfig call in onCreate and onStart; it decides whether the GPS
     * prompt is built and later dismissed.
     */
    private  boolean isEnableContinueGPSON =false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Global.getInstance().setMainContext(this);
            setConfiguration();

            if (Global.getInstance().isMobileDevice()) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            Headers headers = new Headers();
            headers.setHeaders();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try block, so a failure while setting up the GPS prompt is logged apart from
        // the setup above.
        try {
            GPSFlagConfig();
            if (isEnableContinueGPSON) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Turn On GPS")
                        .setTitle("Alert !")
                        .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Opens the system location settings with request code 2.
                                MainActivity.this.startActivityForResult(intent, 2);
                            }
                        });


                // Created once here and shown only by the runnable below, which checks isShowing
                // first so the dialog is not shown twice.
                dialog = builder.create();

                // periodically prompt the user while GPS is off
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {

                    @Override
                    public void run() {


                        boolean statusOfGPS = false;

                        LocationManager manager = (LocationManager) MainActivity.this.getSystemService(Context.LOCATION_SERVICE);
                        statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                        if (!statusOfGPS) {
                            try {
                                if (!MainActivity.this.dialog.isShowing()) {
                                    MainActivity.this.dialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reschedules itself every 6,000,000 ms, which is 100 minutes.
                        handler.postDelayed(this, 6000000);
                    }
                };

                // The first check runs as soon as the main thread is free, not after the delay.
                handler.post(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            setConfiguration();
            GPSFlagConfig();
            if (isEnableContinueGPSON) {
                // The dialog exists only if onCreate built it under the same flag; a null here is
                // caught and logged.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void GPSFlagConfig() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setConfiguration();


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setConfiguration();

    }

    /**
     * Same locale-only Configuration update as the login background screen.
     */
    protected void setConfiguration() {
        try {
            Configuration c = new Configuration();
            c.locale = Global.getInstance().getLocale();
            getResources().updateConfiguration(c, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
