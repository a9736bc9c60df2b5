/*
 * Uploads transaction data after a network check and a confirmation dialog. AsyncUploadOrder locks
 * the orientation, shows a managed progress dialog, verifies the license and, only if that passes,
 * uploads. It then dismisses the dialog, unlocks the orientation and reports the result. The
 * background step writes the isLicenseVerified and success fields, and onPostExecute reads them.
 * back() finishes this screen and opens the main menu after a successful upload, or the data
 * transfer screen otherwise.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.VerifyLicense;

import java.util.Date;

public class UploadOrderActivity extends MainActivity implements View.OnClickListener {

    /**
     * Created in onCreate and used later for the network check and for the message dialogs.
     */
    public Utility utility = null;
    private Button btnOk = null, btnCancel = null;
    private CustomProgDialog pd = null;

    private boolean isConnectionAvailable = true;

    private boolean isLicenseVerified = false;
    private boolean success = false;

    /**
     * Decides where back() goes; it is set true only after a verified, successful upload.
     */
    private boolean isOperationCompleted = false;



    /**
     * A final field with a constant initializer, so it can serve as the case label in
     * onCreateDialog and as the id for showDialog and dismissDialog.
     */
    public final int progress_bar_type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(UploadOrderActivity.this));
        setContentView(R.layout.screen_upload_orders);
        Utility.writeAppLog("UnloadOrder : Start");
        ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
        // Any setup failure is logged and shown through Utility.showException instead of crashing
        // the screen.
        try {
            utility = new Utility();
            ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_upload_orders));

            // A separate try, so a failure wiring the help button does not stop the Ok and Cancel
            // buttons from being wired.
            try {
                findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(),
                                HelpActivity.class);
                        intent.putExtra("screenName",
                                "upload orders");
                        intent.putExtra("title",
                                ((TextView) findViewById(R.id.tvTitle))
                                        .getText());
                        startActivity(intent);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            btnOk = (Button) findViewById(R.id.btnUploadOrdOk);
            btnOk.setOnClickListener(this);
            btnCancel = (Button) findViewById(R.id.btnUploadOrdCancel);
            btnCancel.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            // The log line is the date as MM/dd/yyyy, then the stack trace, then a semicolon.
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(UploadOrderActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("UnloadOrder : End");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUploadOrdCancel:
                back();
                break;
            case R.id.btnUploadOrdOk:
                // With no connection, only a message is shown and no confirmation or upload
                // follows.
                if (!utility.haveNetworkConnection(this)) {
                    utility.showDialog(this, getString(R.string.msg_no_connection_found));
                    return;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The dialog cannot be cancelled, so only Yes, which starts the upload, or No,
                    // which just closes the dialog, ends it.
                    builder.setMessage(
                            getString(R.string.msg_upload_order_confirmation))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    new AsyncUploadOrder().execute();
                                }
                            })
                            .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                break;
        }
    }

    private class AsyncUploadOrder extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            try {
                // Locked here and unlocked in onPostExecute, so the orientation stays fixed for
                // the whole upload.
                Utility.lockCurrentOrientation(UploadOrderActivity.this);
                // The first call for this id builds the dialog through onCreateDialog; later calls
                // reuse the managed dialog.
                showDialog(progress_bar_type);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", Utility.getStackTrace(e));
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                VerifyLicense verifyLicense = new VerifyLicense(UploadOrderActivity.this);
                // When the license check fails, no upload is attempted and success is forced
                // false.
                isLicenseVerified = verifyLicense.chkLicenseWhenUpload(getApplicationContext());

                if (isLicenseVerified) {
                    success = uploadOrders();
                } else {
                    success = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The managed dialog is dismissed through dismissDialog, since a later upload
                // reuses it without setting the static DownloadRouteActivity.pDialog again.
                dismissDialog(progress_bar_type);
                DownloadRouteActivity.pDialog = null;
                Utility.unlockOrientation(UploadOrderActivity.this);

                // Three outcomes: a failed license shows the license message; success leaves the
                // screen with a toast; an upload failure shows the database-insert message or the
                // general error.
                if (isLicenseVerified) {
                    if (success) {
                        // Set before back() so that it opens the main menu rather than the data
                        // transfer screen.
                        isOperationCompleted = true;
                        back();
                        Toast.makeText(UploadOrderActivity.this,
                                R.string.msg_upload_success,
                                Toast.LENGTH_SHORT).show();
                        success = false;
                    } else {
                        if (Global.getInstance().isErrorWhileInsertingInServerDB()) {
                            // The flag is cleared so that a later failure without it shows the
                            // general upload error instead.
                            Global.getInstance().setErrorWhileInsertingInServerDB(false);
                            utility.showDialog(UploadOrderActivity.this,
                                    getString(R.string.msg_upload_error_while_inserting_in_db));
                        } else {
                            utility.showDialog(UploadOrderActivity.this,
                                    getString(R.string.msg_upload_error));
                        }
                    }
                } else {
                    utility.showDialog(UploadOrderActivity.this, Global.getInstance().getLICENSE_VERIFICATION_MSG());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs on the background thread from doInBackground and uploads with the transaction upload
     * type.
     */
    private boolean uploadOrders() {
        // Starts false, so it is false when Upload construction throws and stays false if
        // uploadData throws.
        boolean success = false;
        Upload upload = null;

        try {
            upload = new Upload(this);
        } catch (Exception e) {
            e.printStackTrace();
            return success;
        }

        try {
            success = upload.uploadData(Constant.TRANSACTION_UPLOAD);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                // Also stored in the shared static field DownloadRouteActivity.pDialog.
                DownloadRouteActivity.pDialog = new ProgressDialog(this);
                DownloadRouteActivity.pDialog.setMessage(getString(R.string.msg_plz_wait_uploading));
                DownloadRouteActivity.pDialog.setIndeterminate(false);
                DownloadRouteActivity.pDialog.setMax(100);
                DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                DownloadRouteActivity.pDialog.setCancelable(false);
                DownloadRouteActivity.pDialog.show();
                return DownloadRouteActivity.pDialog;
            default:
                // Any other id gives no dialog.
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same route as the Cancel button.
        back();
    }

    private void back() {
        // The screen finishes before the next one starts, so the next screen replaces it rather
        // than stacking above it.
        finish();
        if (isOperationCompleted) {
            startActivity(new Intent(getApplicationContext(),
                    MainMenuActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(),
                    DataTransferActivity.class));

        }
    }
}
