/*
 * Prepares shared app state when this screen is created: it registers itself in Global as the main
 * context, applies Global's locale to its resources, locks portrait orientation on mobile devices
 * and calls Headers.setHeaders(). The locale is applied again on start, resume and configuration
 * change so resources keep that language.
 */
package com.seltator.zoom.app;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.reports.Headers;

public class LoginBackgroundActivity extends AppCompatActivity {

    public final String STATUS_APPROVED_REQ_LOAD = "2";
    public final String STATUS_UNAPPROVED_REQ_LOAD = "1";
    private AlertDialog dialog = null;
    private boolean isgone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One try block covers every setup step, so a failure in any step skips the steps after it
        // and is only logged.
        try {
            // Registered first, because other classes such as ReturnsAdapter read their context
            // from Global.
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
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setConfiguration();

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
     * Builds a fresh Configuration that carries only Global's locale and pushes it into the
     * resources; any failure is only logged.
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
