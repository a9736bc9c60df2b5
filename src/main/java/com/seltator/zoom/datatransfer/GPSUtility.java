/*
 * Captures a device location fix and records it as a GPS track entry for the current customer
 * visit or transaction. The public upload methods store the track type, transaction type and
 * amount in fields and register this object as a location listener through getLocation. They then
 * start a background task that reads those fields and the shared location field when it runs. The
 * task builds a GPSTrackDO from the live fix, or from coordinates parsed from the customer's
 * stored location string, and then uploads it or queues it in the GPSTrack table. Listener updates
 * stop in onPostExecute, while getLocationDetail takes a one-off fix and unregisters at once.
 */
package com.seltator.zoom.datatransfer;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.GPSTrackDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;

public class GPSUtility implements LocationListener {

    private Context mContext = null;
    private boolean gps_enabled = false;
    private boolean network_enabled = false;

    /**
     * Latest fix, written by getLocation, getLocationDetail and onLocationChanged and read by the
     * background task. A provider's last-known lookup can set it to null, but when no provider is
     * enabled an earlier fix stays in place.
     */
    private Location location = null; // location

    private LocationManager locManager;

    /**
     * Set by both upload methods and copied into the record as a string by the background task.
     */
    private int gpsTrackType;

    private int transactionTypeId; //1:NoSale, 2:Order, 3:Invoice, 4:Survey, 5:Collection, 6:CancelReceipt, 8:POSStock, 9-12:Returns
    /**
     * Two-decimal amount text used in the order, invoice, collection and return summaries; only
     * uploadGpsCustomerOperation sets it.
     */
    private String totalNetAmt;


    public GPSUtility(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Starts a visit record. The customer and visit number are taken from TransactionalDO now,
     * while the location and transaction fields are read later by the task. Any exception from
     * getLocation skips the upload entirely.
     */
    public void uploadGPSVisitInfo(String noSaleReason, int gpsTrackType, int transactionTypeId) {
        this.gpsTrackType = gpsTrackType;
        this.transactionTypeId = transactionTypeId;
        try {
            getLocation();
            (new AsyncUploadCustomerVisitGPS(noSaleReason, TransactionalDO.getInstance().getCurreCustomerDO(), TransactionalDO.getInstance().getVisitNumber())).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a document-bound transaction; the task's second constructor marks it as a customer
     * operation, so the record gets the document number and no visit end time.
     */
    public void uploadGpsCustomerOperation(String docNo, int gpsTrackType, double totalNetAmt, int transactionTypeId) {
        try {
            this.gpsTrackType = gpsTrackType;
            // Formatted with the default locale, so for example 1234.5 becomes "1234.50".
            this.totalNetAmt = String.format("%.2f", totalNetAmt);
            this.transactionTypeId = transactionTypeId;
            getLocation();
            (new AsyncUploadCustomerVisitGPS(true, docNo, TransactionalDO.getInstance().getCurreCustomerDO())).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Registers for updates with zero minimum time and distance, then seeds the field from the
     * last known fix, trying GPS first.
     */
    private void getLocation() {
        locManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
// getting GPS status
        gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);


// if GPS Enabled get lat/long using GPS Services
        if (gps_enabled) {
            locManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    0,
                    0, this);


            location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        }

        // Also covers the case where GPS is enabled but has no cached fix; the network provider is
        // then tried the same way.
        if (location == null || !gps_enabled) {
            network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (network_enabled) {
                locManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        0,
                        0, this);

                location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            }
        }
    }


    private void log(String msg) {
        Log.d("GPSUtility ", msg);
    }


    /**
     * Writes the current fix into the customer record in the layout the two parsing helpers read,
     * for example "Lon: 55.3 Lat: 25.2". It then saves the record through CustOperationService and
     * makes it the current customer. Nothing changes when there is no fix.
     */
    public void getCustomerLocationIfNotAvailable(CustomerInfoDO customerInfoDO) {
        CustOperationService custOperationService;

        try {
            custOperationService = new CustOperationService();

        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        try {

            if (location != null) {
                log("GPSLocationLatitude :: " + location.getLatitude());
                log("GPSLocationLonditude :: " + location.getLongitude());

                String customerLocationString = "Lon: " + String.valueOf(location.getLongitude()) + " Lat: " + String.valueOf(location.getLatitude());
                customerInfoDO.GPSLocation = customerLocationString;


                custOperationService.editCustomer(customerInfoDO, null);
                TransactionalDO.getInstance().setCurreCustomerDO(customerInfoDO);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Queues one track row in the GPSTrack table. An insert failure is printed and dropped, and
     * the database is closed in every case.
     */
    public void saveRecordToDB(GPSTrackDO gpsTrackDo) {
        String TABLE_NAME = "GPSTrack";
        ContentValues cv;
        try {
            cv = new ContentValues();

            cv.put("EmployeeNumber", gpsTrackDo.EmployeeNumber);
            cv.put("DocNumber",gpsTrackDo.DocNumber);

            cv.put("EmployeeName", gpsTrackDo.EmployeeName);
            cv.put("CustomerNumber", gpsTrackDo.CustomerNumber);
            cv.put("CustomerVisitEndTime", gpsTrackDo.CustomerVisitEndTime);
            cv.put("CustomerVisitStartTime", gpsTrackDo.CustomerVisitStartTime);
            cv.put("DateTime", gpsTrackDo.DateTime);
            cv.put("GPSLocationLatitude", gpsTrackDo.GPSLocationLatitude);
            cv.put("GPSLocationLongitude", gpsTrackDo.GPSLocationLongitude);
            cv.put("RouteNumber", gpsTrackDo.RouteNumber);
            cv.put("VisitSummary", gpsTrackDo.VisitSummary);
            cv.put("GPSFromCustMst", gpsTrackDo.GPSFromCustMst);
            cv.put("GPSTrackType", gpsTrackDo.GPSTrackType);
            cv.put("queued", gpsTrackDo.queued);
            Global.getInstance().getDbObj().openDataBase();
            Global.getInstance().getDbObj().db.insertOrThrow(TABLE_NAME, null, cv);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();

        }

    }

    /**
     * Empties the whole GPSTrack queue, not just rows already uploaded.
     */
    private void clearLocationQueue() {
        try {
            Global.getInstance().getDbObj().openDataBase();

            Global.getInstance().getDbObj().execNonQuery("delete from GPSTrack");


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
    }

    /**
     * Splitting "Lon: 55.3 Lat: 25.2" on single spaces gives "Lon:", "55.3", "Lat:", "25.2", so
     * index 3 is the latitude. Placeholder values return null, and a string with fewer than four
     * tokens throws, is caught, and also returns null.
     */
    private String getLatitudeFromCustLocation(String mGPSLocation) {
        String strToBeReturned = null;
        //Lon: <longitude> Lat: <latitude>
        try {
            if (mGPSLocation != null && mGPSLocation.compareTo("") != 0 && mGPSLocation.compareTo("NULL") != 0 && mGPSLocation.compareTo("null") != 0 && mGPSLocation.compareTo("Not Available") != 0) {
                String[] splittedLocationString = mGPSLocation.split(" ");
                strToBeReturned = splittedLocationString[3];
            }

        } catch (Exception ex) {
            strToBeReturned = null;
            log(ex.getMessage());
            ex.printStackTrace();
        }
        return strToBeReturned;
    }

    /**
     * Same split as the latitude helper; index 1 is the longitude, so "Lon: 55.3 Lat: 25.2" yields
     * "55.3".
     */
    private String getLongitudeFromCustLocation(String mGPSLocation) {

        String strToBeReturned = null;
//		Lon: <longitude> Lat: <latitude>
        try {
            if (mGPSLocation != null && mGPSLocation.compareTo("") != 0 && mGPSLocation.compareTo("NULL") != 0 && mGPSLocation.compareTo("null") != 0 && mGPSLocation.compareTo("Not Available") != 0) {
                String[] splittedLocationString = mGPSLocation.split(" ");
                strToBeReturned = splittedLocationString[1];
            }

        } catch (Exception ex) {
            strToBeReturned = null;
            log(ex.getMessage());
            ex.printStackTrace();
        }
        return strToBeReturned;
    }

    /**
     * Called for every update while registered, replacing the fix the background task will read.
     */
    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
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
     * Uses the same provider order as getLocation but unregisters right away, so it returns only a
     * cached fix. The result looks like "Lat: 25.2Lng: 55.3", or is an empty string when no fix is
     * known.
     */
    public String getLocationDetail() {

        String locationDetail = "";

        locManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

// getting GPS status
        gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);


// if GPS Enabled get lat/long using GPS Services
        if (gps_enabled) {
            locManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    0,
                    0, this);


            location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        }

        if (location == null || !gps_enabled) {
            network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (network_enabled) {
                locManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        0,
                        0, this);

                location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            }
        }

        locManager.removeUpdates(this);

        if (location != null) {
            locationDetail = "Lat: " + location.getLatitude() + "Lng: " + location.getLongitude();
        }

        return locationDetail;
    }

    /**
     * One task per upload. It reads the outer fields when doInBackground runs, not when it is
     * built.
     */
    private class AsyncUploadCustomerVisitGPS extends AsyncTask<Void, Void, Void> {
        private String noSaleReason = null;
        private int visitNo = 0;
        private CustomerInfoDO customerInfoDO = null;

        private String docNo = "";
        private boolean isCustomerOperation = false;

        AsyncUploadCustomerVisitGPS(String reason, CustomerInfoDO customerInfoDO, int visitNo) {
            this.noSaleReason = reason;
            this.visitNo = visitNo;
            this.customerInfoDO = customerInfoDO;
        }

        /**
         * The visit number is read from TransactionalDO at construction.
         */
        public AsyncUploadCustomerVisitGPS(boolean isCustomerOperation, String docNo, CustomerInfoDO custinfoDO) {
            this.isCustomerOperation = isCustomerOperation;
            this.docNo = docNo;
            this.visitNo = TransactionalDO.getInstance().getVisitNumber();
            this.customerInfoDO = custinfoDO;
        }


        @Override
        protected void onPreExecute() {


        }

        /**
         * Builds and delivers one track record off the main thread. Any exception below is
         * printed, and then nothing is uploaded or queued; for example, a null GPSLocation on the
         * customer makes trim throw.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            Upload upload;
            Utility utility;


            try {
                utility = new Utility();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try {
                GPSTrackDO gpsTrackDO = new GPSTrackDO();

                boolean isCustLocationAvailable = false;

                new CustOperationService();

                // The stored location counts as usable only when it is not blank, not a
                // placeholder word and not the all-zero "Lon: 0.0 Lat: 0.0" string.
                if (customerInfoDO.GPSLocation.trim().compareTo("") != 0
                        && customerInfoDO.GPSLocation.trim().compareTo("Not Available") != 0
                        && customerInfoDO.GPSLocation.trim().compareTo("null") != 0
                        && customerInfoDO.GPSLocation.trim().compareTo("NULL") != 0
                        && !customerInfoDO.GPSLocation.equals("Lon: 0.0 Lat: 0.0")) {
                    isCustLocationAvailable = true;
                }

                // A local copy, so the null check and both reads use the same fix even if
                // onLocationChanged replaces the field meanwhile.
                Location currentFix = location;
                if (currentFix != null) {

                    // With a live fix, a customer who has no stored location gets one filled in
                    // from this fix. GPSFromCustMst "2" marks device coordinates and "1" marks
                    // customer-master coordinates; with neither, the coordinate fields stay unset.
                    if (!isCustLocationAvailable) {
                        getCustomerLocationIfNotAvailable(customerInfoDO);
                    }

                    gpsTrackDO.GPSLocationLatitude = String.valueOf(currentFix.getLatitude());
                    gpsTrackDO.GPSLocationLongitude = String.valueOf(currentFix.getLongitude());
                    gpsTrackDO.GPSFromCustMst = "2";
                } else if (isCustLocationAvailable) {
                    if (getLatitudeFromCustLocation(customerInfoDO.GPSLocation.trim()) != null) {
                        gpsTrackDO.GPSLocationLatitude = getLatitudeFromCustLocation(customerInfoDO.GPSLocation.trim());
                        gpsTrackDO.GPSLocationLongitude = getLongitudeFromCustLocation(customerInfoDO.GPSLocation.trim());
                        gpsTrackDO.GPSFromCustMst = "1";
                    }

                }

                gpsTrackDO.EmployeeName = Global.getInstance().getAppDO().employeeName;


                gpsTrackDO.CustomerNumber = customerInfoDO.CustomerNumber;
                gpsTrackDO.DateTime = utility.getCurrDateTime();
                gpsTrackDO.CustomerVisitStartTime = Global.getInstance().getStart_visit_time();

                gpsTrackDO.EmployeeNumber = Global.getInstance().getAppDO().employeeNumber;
                // The document number is set only for customer operations with a non-empty docNo.
                if(docNo!=null && isCustomerOperation && docNo.length()>0)
                    gpsTrackDO.DocNumber = docNo;

                // Visit records are closed at upload time, so their end time is now.
                if (!isCustomerOperation) {
                    gpsTrackDO.CustomerVisitEndTime = utility.getCurrDateTime();
                }

                // Transaction types not listed here leave VisitSummary unset.
                switch (transactionTypeId) {
                    case Constant.TRANSACTIOIN_NOSALE:
                        gpsTrackDO.VisitSummary = "Cust:" + customerInfoDO.CustomerName + " Reason:" + noSaleReason;
                        break;

                    case Constant.TRANSACTIOIN_ORDER:
                        gpsTrackDO.VisitSummary = "Cust:" + customerInfoDO.CustomerName + " TransType:Order Amt:" + totalNetAmt;
                        break;

                    case Constant.TRANSACTIOIN_INVOICE:
                        gpsTrackDO.VisitSummary = "Cust:" + customerInfoDO.CustomerName + " TransType:Invoice Amt:" + totalNetAmt;
                        break;

                    case Constant.TRANSACTIOIN_COLLECTION:
                        gpsTrackDO.VisitSummary = "Cust:" + customerInfoDO.CustomerName + " TransType:Collection Amt:" + totalNetAmt;
                        break;

                    case Constant.TRANSACTIOIN_CANCEL_RECEIPT:
                        gpsTrackDO.VisitSummary = "Cust:" + customerInfoDO.CustomerName + " TransType:CancelReceipt";
                        break;

                    case Constant.TRANSACTIOIN_INVOICE_GOOD:
                        gpsTrackDO.VisitSummary = "Cust:" + customerInfoDO.CustomerName + " TransType:Good Return Invoice Amt:" + totalNetAmt;
                        break;

                    case Constant.TRANSACTIOIN_INVOICE_BAD:
                        gpsTrackDO.VisitSummary = "Cust:" + customerInfoDO.CustomerName + " TransType:Bad Return Invoice Amt:" + totalNetAmt;
                        break;

                    case Constant.TRANSACTIOIN_ORDER_GOOD:
                        gpsTrackDO.VisitSummary = "Cust:" + customerInfoDO.CustomerName + " TransType:Good Return Order Amt:" + totalNetAmt;
                        break;

                    case Constant.TRANSACTIOIN_ORDER_BAD:
                        gpsTrackDO.VisitSummary = "Cust:" + customerInfoDO.CustomerName + " TransType:Bad Return Order Amt:" + totalNetAmt;
                        break;

                    case Constant.TRANSACTIOIN_SURVEY:
                        gpsTrackDO.VisitSummary = "Cust:" + customerInfoDO.CustomerName + " TransType:Survey";
                        break;

                    case Constant.TRANSACTIOIN_POS_STOCK:
                        gpsTrackDO.VisitSummary = "Cust:" + customerInfoDO.CustomerName + " TransType:POSStock";
                        break;
                }

                gpsTrackDO.RouteNumber = Global.getInstance().getAppDO().routeNumber;
                gpsTrackDO.GPSTrackType = String.valueOf(gpsTrackType);


                // Set before either path, so the uploaded payload also carries "1".
                gpsTrackDO.queued = "1";
                if (utility.haveNetworkConnection(mContext)) {
                    upload = new Upload(mContext);
                    // The single record is wrapped in brackets as a one-element JSON array; a
                    // failed upload falls back to the local queue.
                    boolean isSaved = upload.uploadData("[" + gpsTrackDO.getJSONString() + "]", "GPSTrack");
                    if (!isSaved) {
                        saveRecordToDB(gpsTrackDO);
                    }
                } else {
                    saveRecordToDB(gpsTrackDO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Runs on the main thread after the upload and stops the updates requested by
            // getLocation.
            locManager.removeUpdates(GPSUtility.this);


        }
    }

}
