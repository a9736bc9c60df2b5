/*
 * Runs a partial data sync: it reuses the route-download screen with parts of it hidden and at
 * once starts a background task that downloads a fixed set of item, price, promotion and
 * customer-group tables. A horizontal progress dialog, kept in the static
 * DownloadRouteActivity.pDialog field, shows each progress message the download reports through
 * publishProgress. On success the task deletes the local data storage folder, marks the download
 * as done and goes back to the main menu. On failure it shows a no-connection, data-error or
 * download-failed dialog. Back navigation always clears the selected route IDs held in Global.
 */
package com.seltator.zoom.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.datatransfer.Download;
import com.seltator.zoom.listener.ProgressMessageListener;

import java.io.File;

public class PartialSyncActivity extends MainActivity
{
    /*VARIABLE LIST
	 * pDialog         -> Represents Progress Dialog Box
	 * progress_bar_type   -> Unique progress Identification
	 *
	 */


    private boolean isDownloadedCompleted = false;

    /**
     * Shows the result dialogs in onPostExecute.
     */
    private Utility utility = new Utility();
    /**
     * Text that changeMessage puts into the progress dialog; set it before calling
     * showProgressMessage.
     */
    public String pMessage = "";
    /**
     * Dialog ID 0, used by showDialog and dismissDialog and matched in onCreateDialog.
     */
    public final int progress_bar_type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Becomes the handler for every thread that has no handler of its own, including the
        // AsyncTask worker.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(PartialSyncActivity.this));
        setContentView(R.layout.screen_download_route_list);
        ((TextView) findViewById(R.id.lbl_downloadRouteDistributor)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.linearLayout2)).setVisibility(View.GONE);

        findViewById(R.id.btnHelp).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.partial_sync));

        // The download starts on every onCreate; the user has no step before it.
        new AsyncRouteDataDownload().execute();
    }



    @Override
    public void onBackPressed() {

        // Clears the route IDs that doInBackground copied from preferences, whichever screen comes
        // next.
        Global.getInstance().setSelectedRouteIDs_CSR("");
        finish();
        // A finished download leads to the main menu; anything else returns to
        // DataTransferActivity.
        if (isDownloadedCompleted)
            startActivity(new Intent(getApplicationContext(), MainMenuActivity.class));
        else {
            Intent redirectIntent = new Intent(getApplicationContext(), DataTransferActivity.class);
            startActivity(redirectIntent);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch(id)
        {
            case progress_bar_type:
                // The dialog is stored in a static field of another activity so that
                // onProgressUpdate and changeMessage can reach it.
                DownloadRouteActivity.pDialog = new ProgressDialog(this);
                DownloadRouteActivity.pDialog.setTitle(getString(R.string.msg_downloading_data));
                DownloadRouteActivity.pDialog.setMessage(getString(R.string.msg_downloading_data));
                DownloadRouteActivity.pDialog.setIndeterminate(false);
                DownloadRouteActivity.pDialog.setProgress(0);
                DownloadRouteActivity.pDialog.setMax(100);
                DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                DownloadRouteActivity.pDialog.setCancelable(false);
                DownloadRouteActivity.pDialog.show();
                return DownloadRouteActivity.pDialog;

            default:
                break;
        }
        return null;
    }

    /**
     * Posts changeMessage to the UI thread, since dialog views may only be changed there.
     */
    public void showProgressMessage()
    {

        runOnUiThread(changeMessage);
    }

    private Runnable changeMessage = new Runnable()
    {
        public void run()
        {
            DownloadRouteActivity.pDialog.setMessage(pMessage);
        }
    };

    /**
     * Background Async Task to download the partial sync data
     * */
    private class AsyncRouteDataDownload extends AsyncTask<Void, String, Void>
    {
        /**
         * Lets onPostExecute tell a missing network apart from a download that ran and failed.
         */
        private boolean noConnection = false;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            try
            {
                // Orientation stays locked while the task runs and is unlocked in onPostExecute.
                Utility.lockCurrentOrientation(PartialSyncActivity.this);
                showDialog(progress_bar_type);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("DEBUG", Utility.getStackTrace(e));
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            try {
                // values[0] is the one message the listener passes to publishProgress; the catch
                // covers a pDialog that has already been cleared.
                DownloadRouteActivity.pDialog.setMessage(values[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressUpdate(values);
        }

        /**
         * Downloading the partial sync data
         * */
        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                Utility util = new Utility();
                util.log("background task class is running");
                int result = -1;
                Download download = null;
                if (util.haveNetworkConnection(PartialSyncActivity.this)) {
                    util.log("Connection is available...");

                    try {
                        // Each message Download reports goes to publishProgress, which hands it to
                        // onProgressUpdate on the UI thread.
                        download = new Download(new ProgressMessageListener() {

                            @Override
                            public void message(String message) {
                                publishProgress(message);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Route IDs saved under "routeIDs" in the "ZoomAPP" preferences go into
                        // Global before the download; the default is "" when none are saved.
                        Global.getInstance().setSelectedRouteIDs_CSR(getSharedPreferences("ZoomAPP", Context.MODE_PRIVATE).getString("routeIDs", ""));

                        // Only a return of 1 counts as success. If the Download constructor threw,
                        // download is still null, this call throws, and the catch sets result to
                        // -1.
                        result = download.downloadData("ITEMCATEGORY;ITEMSUBCATEGORY;ITEMMASTER;ITEMBOXDETAIL;ITEMGROUP;ITEMGROUPITEM;ITEMPRICELIST;PROMOTIONINFO;CUSTOMERGROUP;CUSTOMERGROUPCUSTOMER;GROUPPROMOTIONCALENDER;",
                                ";;;;;;;;RouteList,;RouteList,;;", true,
                                PartialSyncActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = -1;
                    }

                    if (result == 1) {
                        isDownloadedCompleted = true;
                        // After a successful download the whole local data storage folder is
                        // deleted.
                        File file = new File(Constant.localDataStorageDir);

                        // Delete Existing Data Folder
                        if (file.exists()) {
                            DeleteFileOrDirectory(file);
                        }
                    } else
                        isDownloadedCompleted = false;

                } else {
                    noConnection = true;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         *
         */
        @Override
        protected void onPostExecute(Void data)
        {
            try
            {
                // Each step here undoes one from onPreExecute: dismiss the dialog, drop the static
                // reference, unlock orientation.
                dismissDialog(progress_bar_type);
                DownloadRouteActivity.pDialog = null;
                Utility.unlockOrientation(PartialSyncActivity.this);

                if (isDownloadedCompleted)
                {
                    Global.getInstance().getAppDO().isDownloadDone = true;
                    Toast.makeText(PartialSyncActivity.this,
                            getString(R.string.msg_download_success),
                            Toast.LENGTH_SHORT).show();
                    // Reuses back navigation; because isDownloadedCompleted is true it opens
                    // MainMenuActivity.
                    onBackPressed();
                }
                else if (noConnection)
                {
                    utility.showDialog(PartialSyncActivity.this, getString(R.string.msg_no_connection_found));
                }
                else
                {
                    //Error reported while download
                    if (Global.getInstance().isErrorWhileDownload())
                    {
                        // The flag is reset before the dialog is shown, so a later failure with no
                        // new error gets the generic message.
                        Global.getInstance().setErrorWhileDownload(false);
                        utility.showDialog(PartialSyncActivity.this, getResources().getString(R.string.msg_data_error) + Global.getInstance().getDownloadErrorMessage());
                    }
                    else
                        utility.showDialog(PartialSyncActivity.this, getString(R.string.msg_download_failed));
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Clears the static dialog field even when dismissDialog threw.
                DownloadRouteActivity.pDialog = null;
            }
        }

    }

    /**
     * Deletes depth first, children before their directory, because File.delete cannot remove a
     * directory that still has entries. The delete results are ignored, so a failed delete gives
     * no signal.
     */
    void DeleteFileOrDirectory(File fileOrDirectory)
    {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteFileOrDirectory(child);
        fileOrDirectory.delete();
    }

}
