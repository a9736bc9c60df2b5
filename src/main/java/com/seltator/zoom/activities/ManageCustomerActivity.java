/*
 * Drives one customer form that adds a new customer, edits a stored one, or shows one read-only,
 * depending on the integer "operation" extra. onCreate binds the views through initComponents,
 * which loads the lookup lists and wires the country, state, city and area spinners so that each
 * selection reloads the next list. In edit and view mode, setDataInForm fills the form from the
 * customer whose number is kept in the "ZoomAPP" preferences. On OK, getFormData gathers the form
 * into a CustomerInfoDO, which is validated and passed to CustOperationService before the activity
 * finishes. Photo capture and location lookup go through permission requests, activity results and
 * a LocationListener, and share imagePath and the etGPS field as state.
 */
package com.seltator.zoom.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.seltator.zoom.DO.AreaDO;
import com.seltator.zoom.DO.CityDO;
import com.seltator.zoom.DO.CountryDO;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.StateDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.AleartDialogManager;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.MiscellaneousService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as both the View click listener, where onClick switches on the view id for every button
 * and for the GPS field, and the dialog click listener, where the second onClick handles the
 * neutral and positive buttons of a dialog.
 */
public class ManageCustomerActivity extends MainActivity implements View.OnClickListener, DialogInterface.OnClickListener {
    private Button btnOk = null, btnCancel = null, btnTakPic = null, btnViewPic = null, btnGetLocation = null;
    private CheckBox chkSun = null, chkM = null, chkW = null, chkT = null, chkTh = null, chkF = null,
            chkSat = null;
    private EditText etTaxNo = null, edtDistrict = null, etAdd = null, etCustName = null, etStreet = null, etZip = null, etEmail = null, etMob = null,
            etLandline = null, etVacStart = null, etVacEnd = null, etCity = null, etState = null, etGPS = null, etMngCustCreditLimit = null, etMngCustCreditDays = null;

    private Spinner spnCountry = null, spnState = null, spnCity = null, spnArea = null, spnPaymentType = null, spnServiceFreq = null, spnTaxType = null,
            spnBusinessType = null;
    CircleImageView imageViewCustomer;
    private CustomerInfoDO customerInfoDO = null;
    private ArrayAdapter<String> paymentTypeAdapter = null, serviceFreqAdapter = null, taxTypeAdapter = null, businessTypeAdapter = null;
    /**
     * setStartDate and setEndDate tell the single shared date picker which vacation field to fill,
     * and are reset once a date is set. The two "Chanded" flags are set by SpnrListener whenever
     * payment type or visit frequency changes.
     */
    private boolean setStartDate = false, setEndDate = false, isFrequencyChanded = false, isPaymentTypeChanded = false,
            gps_enabled = false, network_enabled = false, isFromMoreCustomerScreen = false;
    private Calendar c = null;
    /**
     * Starting date for the date picker, with a zero-based month as in Calendar. onCreate replaces
     * it with today through setCurrentTimeAndDate before any picker can open, and each chosen date
     * is written back here.
     */
    private int year = 2012, month = 8, day = 21;
    /**
     * Id handed to showDialog by the vacation fields; onCreateDialog builds the date picker only
     * for this id.
     */
    final int DATE_DIALOG_ID = 998;
    private int mode_of_operation = 0; // 0 means nothing 111 means save customer
    // and 222 means edit customer
    private String paymentTypeValue = "", serviceFreqValue = "", taxTypeValue = "", businessTypeValue = "";
    ArrayList<String> paymentType = null, serviceFreq = null;
    /**
     * Holds only the "select" label, added in onCreate; emptyAdapter shows it to clear a dependent
     * spinner when its parent has no choice or no rows.
     */
    private ArrayList<String> emptyStrArrayList = new ArrayList<>();
    SpinnerAdapter emptyAdapter;

    private LocationManager locManager;
    private LocationListener locListener = null;
    private ProgressBar progress = null;
    /**
     * Empty until a camera result writes a JPEG and stores its absolute path here. On save the
     * path goes to the service, and the file is then deleted both on save and on leaving.
     */
    private String imagePath = "";
    private String custGPSLocation = null;
    private Location currentLocation;
    private double currentLatitude, currentLongitude;
    private int operation = 0;
    /**
     * Set by setDataInForm so that the country, state and city listeners, when fired by a restored
     * selection, also preselect the customer's saved state, city and area instead of leaving
     * "select". The city listener clears it once the area is restored.
     */
    private boolean isSetDataIntoForm = false;

    SpinnerAdapter countryAdapter, stateAdapter, cityAdapter, areaAdapter, paymentAdapter,
            serviceAdapter, taxAdapter, businessAdapter;

    private ArrayList<String> CustPayTypeList = null, visitFrequencyList = null, taxTypeList = null, businessTypeList = null;
    /**
     * Flags passed to the SpnrListener constructor to decide which of the four code values a
     * spinner listener updates.
     */
    private static final int spinnerFlagPaymentType = 1;
    private static final int spinnerFlagServiceFreq = 2;
    private static final int spinnerFlagTaxType = 3;
    private static final int spinnerFlagBusinessType = 4;
    /**
     * Request code for the system location settings screen; onActivityResult retries
     * getCustLocation whenever a result with this code returns, whatever its result code.
     */
    private final int GPS_SETTINGS_REQUEST_CODE = 111;
    public LinearLayout lnrCreditParams;

    /**
     * Set after a photo is saved, so that isUpdateCustomer reports a change even when no text
     * field was edited.
     */
    private boolean isTakePic = false;
    /**
     * Names picked in the location spinners, reset to "" when "select" is chosen; getFormData
     * turns each non-empty name into an id through MiscellaneousService.
     */
    private String selectedCountryName = "", selectedStateName = "", selectedCityName = "", selectedAreaName = "";
    private AlertDialog dialogCustomerImage;
    /**
     * Customer as loaded from the service in edit mode, kept so that isUpdateCustomer can compare
     * the saved form against it after editing.
     */
    private CustomerInfoDO customerInfoDOForUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is locked before super.onCreate, so on mobile devices the layout is only
        // ever built in portrait.
        if (Global.getInstance().isMobileDevice()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // Routes uncaught exceptions on any thread to UnCaughtException for the rest of the
        // process, not just while this screen is open.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        setContentView(R.layout.screen_manage_customer);

        Utility.writeAppLog("ManageCustomer : Start");

        ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

        imageViewCustomer = (CircleImageView) findViewById(R.id.imgCustPicture);
        imageViewCustomer.setOnClickListener(this);

        // Must run before initComponents, because emptyAdapter is built there from this list and
        // needs the "select" entry.
        emptyStrArrayList.add(getString(R.string.spnr_select));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.title_manage_customer));
        actionBar.setDisplayHomeAsUpEnabled(true);
        try {
            Utility utility = new Utility();
            // All view binding and listener setup happens inside this branch, so a launch without
            // the "operation" extra shows the layout with no listeners and no lookup lists.
            if (this.getIntent().hasExtra("operation")) {
                try {
                    operation = this.getIntent().getIntExtra("operation", operation);
                    utility.log("operation ----------->>  " + operation);
                    mode_of_operation = operation;
                    // c has to be set before setCurrentTimeAndDate reads it, and initComponents
                    // must run before the mode branches below touch views and spinners.
                    c = Calendar.getInstance();
                    setCurrentTimeAndDate();
                    initComponents();

                    // Edit mode loads the customer by the number kept in shared preferences, fills
                    // the form, and locks tax type, tax number and business type so they cannot
                    // change on an existing customer.
                    if (mode_of_operation == 222) {
                        getSupportActionBar().setTitle(R.string.lbl_radio_edit_cust);
                        SharedPreferences sharedPreferences = Global.getInstance().getMainContext().getSharedPreferences("ZoomAPP", Context.MODE_PRIVATE);
                        String customerNumber = sharedPreferences.getString("customerNumber", "");
                        if (customerNumber.length() > 0) {
                            CustOperationService service = new CustOperationService();
                            // This object is kept separate from the one getFormData later fills,
                            // so isUpdateCustomer has unchanged values to compare with.
                            customerInfoDOForUpdate = service.getCustomer(customerNumber);
                            setDataInForm(customerInfoDOForUpdate);
                        }
                        spnTaxType.setEnabled(false);
                        etTaxNo.setEnabled(false);
                        spnBusinessType.setEnabled(false);
                    } else if (mode_of_operation == 111) {
                        getSupportActionBar().setTitle(R.string.lbl_radio_add_cust);
                    } else if (mode_of_operation == 333) {
                        getSupportActionBar().setTitle(R.string.lbl_view_cusomter_detail);
                        imageViewCustomer.setEnabled(false);
                        lnrCreditParams.setEnabled(false);
                        etMngCustCreditLimit.setEnabled(false);
                        etMngCustCreditDays.setEnabled(false);
                        btnOk.setEnabled(false);
                        btnOk.setVisibility(View.GONE);
                        btnGetLocation.setEnabled(false);
                        spnPaymentType.setEnabled(false);
                        spnServiceFreq.setEnabled(false);
                        spnTaxType.setEnabled(false);
                        spnBusinessType.setEnabled(false);
                        spnArea.setEnabled(false);
                        spnCountry.setEnabled(false);
                        spnCity.setEnabled(false);
                        spnState.setEnabled(false);
                        chkSun.setEnabled(false);
                        chkM.setEnabled(false);
                        chkT.setEnabled(false);
                        chkW.setEnabled(false);
                        chkTh.setEnabled(false);
                        chkF.setEnabled(false);
                        chkSat.setEnabled(false);
                        etCustName.setEnabled(false);
                        edtDistrict.setEnabled(false);
                        etTaxNo.setEnabled(false);
                        etAdd.setEnabled(false);
                        etStreet.setEnabled(false);
                        etZip.setEnabled(false);
                        etEmail.setEnabled(false);
                        etMob.setEnabled(false);
                        etLandline.setEnabled(false);
                        etVacStart.setEnabled(false);
                        etVacEnd.setEnabled(false);
                        etGPS.setEnabled(false);
                        btnTakPic.setEnabled(false);
                        btnViewPic.setEnabled(false);
                        SharedPreferences sharedPreferences = Global.getInstance().getMainContext().getSharedPreferences("ZoomAPP", Context.MODE_PRIVATE);
                        String customerNumber = sharedPreferences.getString("customerNumber", "");
                        if (customerNumber.length() > 0) {
                            CustOperationService service = new CustOperationService();
                            setDataInForm(service.getCustomer(customerNumber));
                        }
                    }
                } catch (Exception e) {
                    // Only the message is logged, so a failure while loading or filling the form
                    // leaves the screen partly set up with no dialog shown.
                    log(e.getMessage());
                }
            } else utility.log("Unable to get --- >  operation ");

            // The flag is read independently of the operation extra and stored in
            // isFromMoreCustomerScreen.
            if (this.getIntent().hasExtra("fromMoreCustomerActivity")) {
                this.isFromMoreCustomerScreen = this.getIntent().getBooleanExtra("fromMoreCustomerActivity", false);
                utility.log("isFromMoreCustomerScreen ----------->>  " + isFromMoreCustomerScreen);
            }
        } catch (Exception e) {
            // The date is prefixed to the stack trace in the log, and the same trace is shown to
            // the user through Utility.showException.
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, this.getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
    }

    /**
     * Builds a two-item chooser in which index 0 takes a photo and index 1 views it; both items
     * are served by clicking the hidden buttons so the logic in onClick is reused.
     */
    private void showPictureDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Customer Picture");
        String[] animals = {getString(R.string.btn_take_pic), getString(R.string.btn_view_pic)};
        builder.setItems(animals, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Without camera permission, the rationale flag is recorded before asking,
                        // so that onRequestPermissionsResult can compare it with the flag after
                        // the answer; request code 1 marks this as the camera request.
                        if (ActivityCompat.checkSelfPermission(ManageCustomerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                beforeClickPermissionRat = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                                ActivityCompat.requestPermissions(ManageCustomerActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                            }
                        } else {
                            // With permission already granted, the btnTakePic branch of onClick
                            // launches the camera at once.
                            btnTakPic.callOnClick();
                        }
                        break;
                    case 1:
                        btnViewPic.callOnClick();
                        break;
                }
            }
        });
        dialogCustomerImage = builder.create();
        dialogCustomerImage.show();
    }

    /**
     * The rationale flag before and after a permission request; when both are false after a
     * denial, the user has blocked the prompt, and only then is a dialog leading to app settings
     * shown.
     */
    private boolean beforeClickPermissionRat, afterClickPermissionRat;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Request code 1 comes from the camera item of the picture dialog, and 2 from tapping the
        // GPS field, which asks for coarse and fine location together.
        switch (requestCode) {
            case 1: {
                afterClickPermissionRat = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();

                    // On grant the camera is launched right away, so the user need not tap the
                    // picture item again.
                    btnTakPic.callOnClick();
                } else {

                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                    // A first or second plain denial only shows the toast; the settings dialog
                    // appears when the rationale was false both before and after the request.
                    if (!beforeClickPermissionRat && !afterClickPermissionRat) {
                        AleartDialogManager.showPermissionDialog(this, getString(R.string.alert_permission),
                                getString(R.string.camera_permission_alert_msg), new GenericCallback() {
                                    @Override
                                    public void onClick(String forWhat) {
                                        //go to app settings..
                                        Intent intent = new Intent();
                                        // Opens this app's details page in system settings,
                                        // identified by a package URI, where the permission can be
                                        // turned on by hand.
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                });
                    }
                }
                break;
            }

            case 2: {

                // Only the coarse-location rationale and the first grant result are checked, and
                // the first result belongs to coarse location because it was listed first in the
                // request.
                afterClickPermissionRat = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();

                    LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                    // When the app setup demands GPS capture and the GPS provider is off, the user
                    // is asked to enable it; otherwise the location is fetched at once.
                    if ((Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation)
                            && (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                        showGpsAlert();
                    } else {
                        getCustLocation();
                    }

                } else {

                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                    if (!beforeClickPermissionRat && !afterClickPermissionRat) {
                        AleartDialogManager.showPermissionDialog(this, getString(R.string.alert_permission),
                                getString(R.string.location_permission_alert_msg), new GenericCallback() {
                                    @Override
                                    public void onClick(String forWhat) {
                                        //go to app settings..
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                });
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getCustLocation registers the listener for updates with no minimum time or distance, so
        // it is removed here to stop updates after the screen is gone.
        if (locManager != null && locListener != null) {
            locManager.removeUpdates(locListener);
        }
        Utility.writeAppLog("ManageCustomer : End");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnViewPic:
                Intent viewIntent = new Intent(getApplicationContext(), ViewImageActivity.class);
                viewIntent.putExtra("custImage", "custImage");
                // With a current customer in TransactionalDO, both branches open the viewer,
                // passing an empty path when no new photo was taken; without one, an empty path
                // only shows a toast.
                if (TransactionalDO.getInstance().getCurreCustomerDO() != null) {
                    if (!imagePath.equals("")) {
                        viewIntent.putExtra("imagePath", imagePath);
                        startActivity(viewIntent);
                    } else if (imagePath.equals("")) {
                        viewIntent.putExtra("imagePath", imagePath);
                        startActivity(viewIntent);
                    }
                } else {
                    if (imagePath.equals("")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_no_image_customer), Toast.LENGTH_SHORT).show();
                    } else {
                        viewIntent.putExtra("imagePath", imagePath);
                        startActivity(viewIntent);
                    }
                }
                break;
            case R.id.imgCustPicture:
                showPictureDialog();
                break;
            case R.id.etMngGPS:
                // Both coarse and fine location must be granted before a fetch; otherwise, on
                // Android M and above, both are requested under code 2 and the result continues in
                // onRequestPermissionsResult.
                if ((ActivityCompat.checkSelfPermission(ManageCustomerActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)
                        && (ActivityCompat.checkSelfPermission(ManageCustomerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)) {
                    LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if ((Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation)
                            && (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                        showGpsAlert();
                    } else {
                        getCustLocation();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        beforeClickPermissionRat = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
                        //before click permission rationale .. this will be true if permission is denied once but this will be false if permission denied and also NEVER asked again checked..

                        // else condition for above comment .. if permission is denide permanently and when re ask, then before click permission rationale will be false and after click permission rationale will be also false.
                        ActivityCompat.requestPermissions(ManageCustomerActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                    }
                }
                break;
            case R.id.btnGetLocation:
                // Unlike tapping the GPS field, this button checks no permission itself and goes
                // straight to the GPS-enabled check.
                LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if ((Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation)
                        && (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                    showGpsAlert();
                } else {
                    getCustLocation();
                }
                break;
            case R.id.btnTakePic:
                Intent camera_intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is started without an output file, so the result comes back in
                // onActivityResult as a bitmap in the "data" extra.
                startActivityForResult(camera_intent, Constant.CAMERA_REQUEST);
                break;
            case R.id.btnMngCancel:
                back();
                break;
            case R.id.btnMngOk:
                try {
                    Utility utility = new Utility();
                    boolean dateTestPass = true;
                    boolean emailTestPass = true;
                    CustOperationService service = new CustOperationService();
                    // When TransactionalDO holds a current customer, getFormData writes the form
                    // into that same object, so its fields change even if validation below fails.
                    CustomerInfoDO customerInfoDO = getFormData();

                    // Required fields are name, country, state, city, district, payment type and
                    // business type; the area is required only when route-area mapping is on. For
                    // example, with mapping off and AreaId "", the check still passes.
                    if ((customerInfoDO.CustomerName.trim().compareTo("") != 0)
                            && (Global.getInstance().getDeviceAppSetupDO().isEnableRouteAreaMapping() == false
                            || (Global.getInstance().getDeviceAppSetupDO().isEnableRouteAreaMapping() == true && customerInfoDO.AreaId.trim().compareTo("") != 0))
                            && (customerInfoDO.State.trim().compareTo("") != 0)
                            && (customerInfoDO.City.trim().compareTo("") != 0)
                            && (customerInfoDO.Country.trim().compareTo("") != 0)
                            && (customerInfoDO.PayMentType.trim().compareTo("") != 0)
                            && (customerInfoDO.CustBusinessType.trim().compareTo("") != 0)
                            && (customerInfoDO.District.trim().compareTo("") != 0)) {
                        {
                            //check Credit validation..
                            if (isCreditParamsValid()) {
                                // Email is optional: an empty address keeps emailTestPass true,
                                // and only a non-empty one is checked with isEmailValid.
                                if (customerInfoDO.EmailID.trim().compareTo("") != 0) {
                                    emailTestPass = utility.isEmailValid(customerInfoDO.EmailID);
                                }

                                // Both vacation dates present are compared in yyyy-MM-dd, the form
                                // getFormData converted them to; exactly one present fails the
                                // check; both empty pass.
                                if ((customerInfoDO.StartDayVacation.trim().compareTo("") != 0)
                                        && (customerInfoDO.EndDayVacation.trim().compareTo("") != 0)) {
                                    dateTestPass = utility.compareTwoDate(customerInfoDO.StartDayVacation, customerInfoDO.EndDayVacation, "yyyy-MM-dd");

                                } else if ((customerInfoDO.StartDayVacation.trim().compareTo("") != 0)
                                        || (customerInfoDO.EndDayVacation.trim().compareTo("") != 0)) {

                                    dateTestPass = false;
                                }

                                if (dateTestPass && emailTestPass) {
                                    // A new customer gets the route number, a number generated
                                    // from the employee number, and zero lead day and contractual
                                    // discount before it is stored.
                                    if (mode_of_operation == 111) { // save new customer
                                        customerInfoDO.RouteNumber = Global.getInstance().getAppDO().routeNumber;
                                        customerInfoDO.CustomerNumber = utility.getGeneratedCustNumber(Global.getInstance().getAppDO().employeeNumber);
                                        customerInfoDO.DeliveryLeadDay = "0";
                                        customerInfoDO.ContractualDiscount = "0";
                                        customerInfoDO.custUpdateDateTime = utility.getCurrDateTime();
                                        // CustomerImage receives the bytes of the path string, and
                                        // the path is also passed to the service on its own.
                                        customerInfoDO.CustomerImage = imagePath.getBytes();
                                        service.addNewCustomer(customerInfoDO, imagePath);
                                        Toast.makeText(getApplicationContext(),
                                                R.string.msg_save_cust_success,
                                                Toast.LENGTH_SHORT).show();

                                    } else if (mode_of_operation == 222) {
                                        // Edit mode takes the customer number from
                                        // TransactionalDO's current customer, so that object must
                                        // be set when the screen is opened with operation 222.
                                        customerInfoDO.CustomerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
                                        customerInfoDO.custUpdateDateTime = utility.getCurrDateTime();
                                        customerInfoDO.CustomerImage = imagePath.getBytes();
                                        service.editCustomer(customerInfoDO, imagePath);
                                        // The change check runs after editCustomer, so it only
                                        // picks the toast text; the edit is stored whether or not
                                        // anything differed.
                                        boolean isUpdateCust = isUpdateCustomer(customerInfoDO);
                                        if (isUpdateCust) {
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    R.string.msg_update_cust_success,
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    R.string.msg_notupdate_cust,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // Result code 1212 tells the caller a save happened. The
                                    // temporary photo is deleted only after the service has
                                    // received its path.
                                    setResult(1212);
                                    File file = new File(imagePath);
                                    if (file.exists()) file.delete();
                                    finish();

                                } else {
                                    // Only one alert is shown; a vacation date failure is reported
                                    // ahead of an invalid email.
                                    if (!dateTestPass) {
                                        showAlertDialog(getString(R.string.msg_vacation_date_validation));
                                    } else {
                                        if (!emailTestPass) {
                                            showAlertDialog(getString(R.string.msg_enter_valid_email));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        showAlertDialog(getString(R.string.msg_for_mandatory_fields));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utility.showException(this, this.getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
                break;
        }
    }

    /**
     * Compares each saved field of the form object against the snapshot loaded in onCreate with
     * equals, and returns true on the first difference or when a new photo was taken. A null field
     * on the form object throws, and onClick's catch then reports the exception.
     */
    private boolean isUpdateCustomer(CustomerInfoDO customerInfoDO) {
        boolean isupdated = false;
        if (((!customerInfoDO.CustomerName.equals(customerInfoDOForUpdate.CustomerName))) ||
                (!customerInfoDO.Address.equals(customerInfoDOForUpdate.Address)) ||
                (!customerInfoDO.TaxNumber.equals(customerInfoDOForUpdate.TaxNumber)) ||
                (!customerInfoDO.Country.equals(customerInfoDOForUpdate.Country)) ||
                (!customerInfoDO.State.equals(customerInfoDOForUpdate.State)) ||
                (!customerInfoDO.District.equals(customerInfoDOForUpdate.District)) ||
                (!customerInfoDO.Street.equals(customerInfoDOForUpdate.Street)) ||
                (!customerInfoDO.City.equals(customerInfoDOForUpdate.City)) ||
                (!customerInfoDO.AreaId.equals(customerInfoDOForUpdate.AreaId)) ||
                (!customerInfoDO.PostCode.equals(customerInfoDOForUpdate.PostCode)) ||
                (!customerInfoDO.MobileNumber.equals(customerInfoDOForUpdate.MobileNumber)) ||
                (!customerInfoDO.EmailID.equals(customerInfoDOForUpdate.EmailID)) ||
                (!customerInfoDO.PayMentType.equals(customerInfoDOForUpdate.PayMentType)) ||
                (!customerInfoDO.CustBusinessType.equals(customerInfoDOForUpdate.CustBusinessType)) ||
                (!customerInfoDO.CustomerVisitDaySun.equals(customerInfoDOForUpdate.CustomerVisitDaySun)) ||
                (!customerInfoDO.CustomerVisitDayMon.equals(customerInfoDOForUpdate.CustomerVisitDayMon)) ||
                (!customerInfoDO.CustomerVisitDayTue.equals(customerInfoDOForUpdate.CustomerVisitDayTue)) ||
                (!customerInfoDO.CustomerVisitDayWed.equals(customerInfoDOForUpdate.CustomerVisitDayWed)) ||
                (!customerInfoDO.CustomerVisitDayThu.equals(customerInfoDOForUpdate.CustomerVisitDayThu)) ||
                (!customerInfoDO.CustomerVisitDayFri.equals(customerInfoDOForUpdate.CustomerVisitDayFri)) ||
                (!customerInfoDO.CustomerVisitDaySat.equals(customerInfoDOForUpdate.CustomerVisitDaySat)) ||
                (!customerInfoDO.CustomerVisitFreuency.equals(customerInfoDOForUpdate.CustomerVisitFreuency)) ||
                (!customerInfoDO.StartDayVacation.equals(customerInfoDOForUpdate.StartDayVacation)) ||
                (!customerInfoDO.EndDayVacation.equals(customerInfoDOForUpdate.EndDayVacation)) ||
                (!customerInfoDO.GPSLocation.equals(customerInfoDOForUpdate.GPSLocation)) ||
                (!customerInfoDO.CreditLimit.equals(customerInfoDOForUpdate.CreditLimit)) ||
                (!customerInfoDO.CreditDays.equals(customerInfoDOForUpdate.CreditDays)) || (isTakePic)
                ) {
            isupdated = true;
        } else {
            isupdated = false;
        }
        return isupdated;
    }

    /**
     * Stores the fix and writes latitude and longitude into etGPS separated by a tab, for example
     * "12.5\t77.25", which differs from the "Lon: … Lat: …" text written by getCustLocation.
     */
    private void updateLocation(Location location) {
        currentLocation = location;
        currentLatitude = currentLocation.getLatitude();
        currentLongitude = currentLocation.getLongitude();

        etGPS.setText(String.valueOf(currentLatitude) + "\t" + String
                .valueOf(currentLongitude));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The neutral button only dismisses, the positive button opens location source settings,
        // and the negative button is not handled here.
        if (which == Dialog.BUTTON_NEUTRAL) {
            dialog.dismiss();
        } else if (which == Dialog.BUTTON_POSITIVE) {
            startActivity(new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }

    }

    /**
     * The dialog is built from year, month and day as they are when showDialog first asks for this
     * id; the Activity then keeps and reuses that managed dialog on later calls.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, datePickerListener, year, month, day);
                dialog.setCanceledOnTouchOutside(false);
                // The third (neutral) button is labelled "clear" and uses dialogInterface, which
                // empties both vacation fields at once.
                dialog.setButton3(getString(R.string.lbl_btn_clear), dialogInterface);
                break;
        }
        return dialog;
    }

    private DialogInterface.OnClickListener dialogInterface = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Both fields are cleared whichever field opened the picker, so a start date cannot
            // remain without its end date or the reverse.
            etVacStart.setText("");
            etVacEnd.setText("");
        }
    };
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yr,
                              int monthOfYear, int dayOfMonth) {
            // The chosen date is kept in year, month and day and formatted as dd-MMM-yyyy with the
            // English locale, so month names stay parseable by convertDate. For example, yr 2012,
            // monthOfYear 8 and dayOfMonth 21 give "21-Sep-2012", since months count from 0.
            year = yr;
            month = monthOfYear;
            day = dayOfMonth;
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            try {
                c.set(year, month, day);

                // Only the field whose flag was set by its click listener is filled, and the flag
                // is reset so a later date does not go to both fields.
                if (setStartDate) {

                    setStartDate = false;
                    etVacStart.setText(sdf.format(c.getTime()));
                } else if (setEndDate) {
                    setEndDate = false;
                    etVacEnd.setText(sdf.format(c.getTime()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public void setCurrentTimeAndDate() {
        // Copies today's date from c into the picker defaults; c must be set first, as onCreate
        // does.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Left-pads a number below ten with one zero, so 7 gives "07" and 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Builds the customer from the form, writing into TransactionalDO's current customer when one
     * exists, or into a new object otherwise. Spinner codes come from the values SpnrListener
     * stored, and location names are turned into ids by MiscellaneousService.
     */
    private CustomerInfoDO getFormData() {
        CustomerInfoDO tempCustCO = null;
        Utility utility = new Utility();
        if (TransactionalDO.getInstance().getCurreCustomerDO() != null) {
            tempCustCO = TransactionalDO.getInstance().getCurreCustomerDO();
        } else {
            tempCustCO = new CustomerInfoDO();
        }
        // In name, tax number, address, district and street, a backslash becomes "-" and a
        // semicolon becomes ":", so "A;B\C" is stored as "A:B-C". The other text fields are stored
        // as typed.
        String customerName = etCustName.getText().toString().replace("\\", "-").replace(";", ":");
        tempCustCO.CustomerName = customerName;
        String taxNumber = etTaxNo.getText().toString().replace("\\", "-").replace(";", ":");
        tempCustCO.TaxNumber = taxNumber;
        String Address = etAdd.getText().toString().replace("\\", "-").replace(";", ":");
        tempCustCO.Address = Address;
        String district = edtDistrict.getText().toString().replace("\\", "-").replace(";", ":");
        tempCustCO.District = district;
        String street = etStreet.getText().toString().replace("\\", "-").replace(";", ":");
        tempCustCO.Street = street;
        tempCustCO.PostCode = etZip.getText().toString();
        tempCustCO.EmailID = etEmail.getText().toString();
        tempCustCO.MobileNumber = etMob.getText().toString();
        tempCustCO.LandLineNumber = etLandline.getText().toString();

        // Dates are converted only when both are set, for example "21-Sep-2012" becomes
        // "2012-09-21". A lone date is kept in display form, which the OK handler then rejects.
        if ((etVacStart.getText().toString().trim().compareTo("") != 0)
                && (etVacEnd.getText().toString().trim().compareTo("") != 0)) {

            tempCustCO.StartDayVacation = Utility.convertDate(etVacStart.getText().toString(), "dd-MMM-yyyy", "yyyy-MM-dd");
            tempCustCO.EndDayVacation = Utility.convertDate(etVacEnd.getText().toString(), "dd-MMM-yyyy", "yyyy-MM-dd");

        } else {
            tempCustCO.StartDayVacation = etVacStart.getText().toString();
            tempCustCO.EndDayVacation = etVacEnd.getText().toString();
        }
        log("save following location to DB :: " + etGPS.getText().toString());
        // The "Not Available" placeholder written by the location code is stored as an empty GPS
        // location.
        if (etGPS.getText().toString().equalsIgnoreCase("Not Available")) {
            tempCustCO.GPSLocation = "";
        } else {
            tempCustCO.GPSLocation = etGPS.getText().toString();

        }
        tempCustCO.PayMentType = paymentTypeValue;
        // Credit fields are read only for payment type code "2", the code that shows the credit
        // layout, and the opening balance takes the credit limit. For other types these fields
        // keep whatever the object already held.
        if (paymentTypeValue.equalsIgnoreCase("2")) {
            tempCustCO.CreditLimit = etMngCustCreditLimit.getText().toString();
            tempCustCO.OpeningBalance = etMngCustCreditLimit.getText().toString();
            tempCustCO.CreditDays = etMngCustCreditDays.getText().toString();
        }


        tempCustCO.CustomerVisitFreuency = serviceFreqValue;
        tempCustCO.CustomerTaxNumber = taxTypeValue;
        tempCustCO.CustBusinessType = businessTypeValue;
        // Each visit-day checkbox is stored as "1" when checked and "0" otherwise, the same values
        // setDataInForm tests for.
        if (chkSun.isChecked()) {
            tempCustCO.CustomerVisitDaySun = "1";
        } else {
            tempCustCO.CustomerVisitDaySun = "0";
        }
        if (chkM.isChecked()) {
            tempCustCO.CustomerVisitDayMon = "1";
        } else {
            tempCustCO.CustomerVisitDayMon = "0";
        }
        if (chkT.isChecked()) {
            tempCustCO.CustomerVisitDayTue = "1";
        } else {
            tempCustCO.CustomerVisitDayTue = "0";
        }
        if (chkW.isChecked()) {
            tempCustCO.CustomerVisitDayWed = "1";
        } else {
            tempCustCO.CustomerVisitDayWed = "0";
        }
        if (chkTh.isChecked()) {
            tempCustCO.CustomerVisitDayThu = "1";
        } else {
            tempCustCO.CustomerVisitDayThu = "0";
        }
        if (chkF.isChecked()) {
            tempCustCO.CustomerVisitDayFri = "1";
        } else {
            tempCustCO.CustomerVisitDayFri = "0";
        }
        if (chkSat.isChecked()) {
            tempCustCO.CustomerVisitDaySat = "1";
        } else {
            tempCustCO.CustomerVisitDaySat = "0";
        }

        MiscellaneousService service = new MiscellaneousService();
        // Country and state are left empty when nothing or the "select" label is chosen. City and
        // area only test for "", because their listeners reset the name to "" at position 0.
        if ((selectedCountryName.compareTo("") == 0) || (selectedCountryName.compareTo(getString(R.string.spnr_select)) == 0)) {
            tempCustCO.Country = "";
        } else {
            tempCustCO.Country = String.valueOf(service.getCountyCityStateId(true, false, false, selectedCountryName));
        }

        if ((selectedStateName.compareTo("") == 0) || (selectedStateName.compareTo(getString(R.string.spnr_select)) == 0)) {
            tempCustCO.State = "";
        } else {
            tempCustCO.State = String.valueOf(service.getCountyCityStateId(false, true, false, selectedStateName));
        }

        if (selectedCityName.compareTo("") != 0) {
            tempCustCO.City = String.valueOf(service.getCountyCityStateId(false, false, true, selectedCityName));
        } else {
            tempCustCO.City = "";
        }

        if (selectedAreaName.compareTo("") != 0) {
            tempCustCO.AreaId = String.valueOf(service.getCountyCityStateAreaId(true, false, false, false, selectedAreaName));
        } else {
            tempCustCO.AreaId = "";
        }
        return tempCustCO;
    }


    /**
     * Fills the form from a stored customer. isSetDataIntoForm is raised first so that selecting
     * the country sets off the listener chain that restores state, city and area in turn. Payment
     * type and credit fields are always locked here, in both edit and view mode.
     */
    private void setDataInForm(CustomerInfoDO customerDO) {

        isSetDataIntoForm = true;
        int spnrPosition = 0;
        MiscellaneousService miscellaneousService = new MiscellaneousService();
        Utility util = new Utility();
        try {
            etMngCustCreditDays.setEnabled(false);
            etMngCustCreditLimit.setEnabled(false);
            spnPaymentType.setEnabled(false);
            etMngCustCreditDays.setText(customerDO.CreditDays);
            etMngCustCreditLimit.setText(customerDO.CreditLimit);

            // Checkboxes are only ever checked here, never cleared, which relies on a freshly
            // inflated form where all start unchecked.
            if (customerDO.CustomerVisitDaySun.compareTo("1") == 0) {
                chkSun.setChecked(true);
            }
            if (customerDO.CustomerVisitDayMon.compareTo("1") == 0) {
                chkM.setChecked(true);
            }
            if (customerDO.CustomerVisitDayTue.compareTo("1") == 0) {
                chkT.setChecked(true);
            }
            if (customerDO.CustomerVisitDayWed.compareTo("1") == 0) {
                chkW.setChecked(true);
            }
            if (customerDO.CustomerVisitDayThu.compareTo("1") == 0) {
                chkTh.setChecked(true);
            }
            if (customerDO.CustomerVisitDayFri.compareTo("1") == 0) {
                chkF.setChecked(true);
            }
            if (customerDO.CustomerVisitDaySat.compareTo("1") == 0) {
                chkSat.setChecked(true);
            }

            etCustName.setText(customerDO.CustomerName);
            // Optional text fields go through retunrBlankIfNull, while the name is set as stored.
            etTaxNo.setText(util.retunrBlankIfNull(customerDO.TaxNumber));
            etAdd.setText(util.retunrBlankIfNull(customerDO.Address));
            etStreet.setText(util.retunrBlankIfNull(customerDO.Street));
            edtDistrict.setText(util.retunrBlankIfNull(customerDO.District));
            etZip.setText(util.retunrBlankIfNull(customerDO.PostCode));
            etEmail.setText(util.retunrBlankIfNull(customerDO.EmailID));
            etMob.setText(util.retunrBlankIfNull(customerDO.MobileNumber));
            etLandline.setText(util.retunrBlankIfNull(customerDO.LandLineNumber));

            // A null value, an empty value and the literal text "null" are all skipped. Other
            // dates are turned from yyyy-MM-dd into the dd-MMM-yyyy form the picker writes, for
            // example "2012-09-21" into "21-Sep-2012".
            if ((customerDO.StartDayVacation != null) && (customerDO.StartDayVacation.compareTo("") != 0) && (customerDO.StartDayVacation.compareTo("null") != 0)) {
                try {
                    etVacStart.setText(Utility.convertDate(customerDO.StartDayVacation, "yyyy-MM-dd", "dd-MMM-yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if ((customerDO.EndDayVacation != null) && (customerDO.EndDayVacation.compareTo("") != 0) && (customerDO.EndDayVacation.compareTo("null") != 0)) {
                try {
                    etVacEnd.setText(Utility.convertDate(customerDO.EndDayVacation, "yyyy-MM-dd", "dd-MMM-yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            errorLog("set following location in form :: " + customerDO.GPSLocation);
            etGPS.setText(customerDO.GPSLocation);


            // The stored type code is mapped to its description through Global category 13, the
            // same category initComponents uses to fill the payment list, and the description is
            // then matched in that list. With no match the position stays 0, the "select" entry,
            // and with several matches the last one wins.
            String query = "select Description from Global where Number=13 and TypeCode=" + customerDO.PayMentType;
            String description = miscellaneousService.getGlobalDescription(query);
            if (description != null) {
                if (getCustPayTypeList() != null) {
                    for (int i = 0, len = getCustPayTypeList().size(); i < len; i++) {
                        if (description.compareTo(getCustPayTypeList().get(i)) == 0) {
                            spnrPosition = i;
                        }
                    }
                }
            }
            spnPaymentType.setSelection(spnrPosition);

            spnrPosition = 0;
            // Categories 12, 52 and 19 do the same for visit frequency, tax type and business
            // type. The visit frequency and tax lists get no "select" entry from their setters, so
            // a fallback to 0 picks their first real item.
            query = "select Description from Global where Number=12 and TypeCode=" + customerDO.CustomerVisitFreuency;
            description = miscellaneousService.getGlobalDescription(query);
            if (description != null) {
                if (getVisitFrequencyList() != null) {
                    for (int i = 0, len = getVisitFrequencyList().size(); i < len; i++) {
                        if (description.compareTo(getVisitFrequencyList().get(i)) == 0) {
                            spnrPosition = i;
                        }
                    }
                }
            }
            spnServiceFreq.setSelection(spnrPosition);

            spnrPosition = 0;
            query = "select Description from Global where Number=52 and TypeCode=" + customerDO.CustomerTaxNumber;
            description = miscellaneousService.getGlobalDescription(query);
            if (description != null) {
                if (getTaxTypeList() != null) {
                    for (int i = 0, len = getTaxTypeList().size(); i < len; i++) {
                        if (description.compareTo(getTaxTypeList().get(i)) == 0) {
                            spnrPosition = i;
                        }
                    }
                }
            }
            spnTaxType.setSelection(spnrPosition);


            spnrPosition = 0;
            query = "SELECT Description FROM Global WHERE number = 19 AND TypeCode=" + customerDO.CustBusinessType;
            description = miscellaneousService.getGlobalDescription(query);
            if (description != null) {
                if (getBusinessTypeList() != null) {
                    for (int i = 0, len = getBusinessTypeList().size(); i < len; i++) {
                        if (description.compareTo(getBusinessTypeList().get(i)) == 0) {
                            spnrPosition = i;
                        }
                    }
                }
            }
            spnBusinessType.setSelection(spnrPosition);


            //Country.........................
            int cust_country_id = Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().Country);
            log("Customer Country :: " + cust_country_id);

            // The index in Global's country objects is shifted by one for the spinner. For
            // example, a match at index 2 selects position 3, which assumes the objects are in the
            // same order as the name list behind countryAdapter.
            int selectedPosition = 0;
            CountryDO countryDO = null;
            int size = Global.getInstance().getCountryObjects().size();
            for (int i = 0; i < size; i++) {
                countryDO = Global.getInstance().getCountryObjects().get(i);
                if (countryDO.countryId == cust_country_id) {
                    selectedPosition = i;
                    break;
                }
            }
            log("setting position of Country :: " + selectedPosition);
            // position 0 of the spinner holds the "select" entry
            spnCountry.setSelection(selectedPosition + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored image bytes are decoded into the round image view; an empty array shows the
        // default store picture.
        ByteArrayInputStream imageStream = new ByteArrayInputStream(customerDO.CustomerImage);
        if (imageStream != null && customerDO.CustomerImage.length > 0) {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                imageViewCustomer.setImageBitmap(bitmap);
            } catch (Exception e) {
                Toast.makeText(this, "Error while getting imag", Toast.LENGTH_SHORT).show();
            }
        } else {
            imageViewCustomer.setImageResource(R.mipmap.store_image);
        }
    }

    /**
     * In edit mode with changed fields, a confirmation is asked before leaving. In all other cases
     * the screen finishes at once, and the temporary photo is deleted on either path.
     */
    private void back() {
        clear();
        System.out.println("\n\nmode_of_operation :: " + mode_of_operation);
        // checkIfDataChanged compares only the text fields, so a new photo or a changed spinner
        // alone does not trigger the confirmation.
        if ((mode_of_operation == 222) && (checkIfDataChanged())) {
            System.out.println("\n\nData changed in edit mode");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.msg_goback_without_saving)).setCancelable(
                    false).setPositiveButton(getString(R.string.btn_general_yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            File file = new File(imagePath);
                            if (file.exists()) file.delete();
                            finish();
                            if (getIntent().hasExtra("fromCustList")) {
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.btn_general_no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            finish();
            File file = new File(imagePath);
            if (file.exists()) file.delete();
            System.out.println("\n\nData not changed in edit mode");
            if (getIntent().hasExtra("fromCustList")) {
            }
        }
    }

    /**
     * Compares each trimmed text field with TransactionalDO's current customer and stops at the
     * first difference. If the current customer or one of its compared fields is null, the
     * exception is swallowed and false is returned, so back leaves without asking.
     */
    private boolean checkIfDataChanged() {
        boolean flag = false;
        try {

            if (etCustName.getText().toString().trim().compareTo(TransactionalDO.getInstance().getCurreCustomerDO().CustomerName) != 0) {
                flag = true;
            } else if (etTaxNo.getText().toString().trim().compareTo(TransactionalDO.getInstance().getCurreCustomerDO().TaxNumber) != 0) {
                flag = true;
            } else if (etAdd.getText().toString().trim().compareTo(TransactionalDO.getInstance().getCurreCustomerDO().Address) != 0) {
                flag = true;
            } else if (etStreet.getText().toString().trim().compareTo(TransactionalDO.getInstance().getCurreCustomerDO().Street) != 0) {
                flag = true;
            } else if (edtDistrict.getText().toString().trim().compareTo(TransactionalDO.getInstance().getCurreCustomerDO().District) != 0) {
                flag = true;
            } else if (etZip.getText().toString().trim().compareTo(TransactionalDO.getInstance().getCurreCustomerDO().PostCode) != 0) {
                flag = true;
            } else if (etMob.getText().toString().trim().compareTo(TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber) != 0) {
                flag = true;
            } else if (etLandline.getText().toString().trim().compareTo(TransactionalDO.getInstance().getCurreCustomerDO().LandLineNumber) != 0) {
                flag = true;
            } else if (etEmail.getText().toString().trim().compareTo(TransactionalDO.getInstance().getCurreCustomerDO().EmailID) != 0) {
                flag = true;
            } else if (etGPS.getText().toString().trim().compareTo(TransactionalDO.getInstance().getCurreCustomerDO().GPSLocation) != 0) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
        }
        System.out.println("\n\n Flag :: " + flag);
        return flag;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * One listener class serves the payment, visit frequency, tax and business spinners; the flag
     * passed to the constructor picks which stored code a selection updates.
     */
    public class SpnrListener implements AdapterView.OnItemSelectedListener {
        private boolean isPaymentType = false, isVisitFrequency = false, isTaxType = false, isBusinessType = false;

        public SpnrListener(int spinnerFlag) {
            if (spinnerFlag == spinnerFlagPaymentType)
                isPaymentType = true;
            else if (spinnerFlag == spinnerFlagServiceFreq)
                isVisitFrequency = true;
            else if (spinnerFlag == spinnerFlagTaxType)
                isTaxType = true;
            else if (spinnerFlag == spinnerFlagBusinessType)
                isBusinessType = true;
        }

        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                   int position, long id) {
            try {
                log("spinner listener called................");
                // Looks up the TypeCode of the selected description in Global with no category
                // filter and takes the first row. A single quote is doubled for SQL, so "O'Neil"
                // becomes "O''Neil". When no row matches, data.get(0) throws, the catch logs it,
                // and the stored code keeps its old value.
                String query = "select TypeCode from Global where Description='" + parentView.getItemAtPosition(position).toString().replace("'", "''") + "'";
                MiscellaneousService service = new MiscellaneousService();
                ArrayList<String> data = service.getColumn(query, "TypeCode");
                if (isPaymentType) {
                    isPaymentTypeChanded = true;
                    paymentTypeValue = data.get(0);
                    // Payment code "2" shows the credit limit and credit days layout; any other
                    // code hides it, matching what getFormData and isCreditParamsValid read.
                    if (paymentTypeValue.equalsIgnoreCase("2")) {
                        lnrCreditParams.setVisibility(View.VISIBLE);
                    } else {
                        lnrCreditParams.setVisibility(View.GONE);
                    }
                    log("paymentTypeValue................" + paymentTypeValue);
                } else if (isVisitFrequency) {
                    isFrequencyChanded = true;
                    serviceFreqValue = data.get(0);
                    log("serviceFreqValue................" + serviceFreqValue);
                } else if (isTaxType) {
                    taxTypeValue = data.get(0);
                    log("taxTypeValue................" + taxTypeValue);
                } else if (isBusinessType) {
                    businessTypeValue = data.get(0);
                    log("businesstypeValue................" + businessTypeValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Splits a yyyy-MM-dd date on "-" and reorders it, so "2012-09-21" becomes "21/09/2012". Null
     * or empty input returns "", and input with fewer than three parts fails in the try and also
     * returns "".
     */
    private String chanVacationDateToDDMMYYY(String dt) {
        String date = "";

        if (dt != null && dt.compareTo("") != 0) {
            try {
                String[] dtArray = dt.split("-");
                String yyyy = dtArray[0];
                String mm = dtArray[1];
                String dd = dtArray[2];
                date = dd + "/" + mm + "/" + yyyy;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Called at the start of back; its body is empty, so nothing is reset.
     */
    private void clear() {

    }

    /**
     * Shows a message with a single OK button that only dismisses; the validation paths in onClick
     * and isCreditParamsValid report through it.
     */
    private void showAlertDialog(String msg) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(msg);
        alertDialog.setButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.show();

    }

    /**
     * Binds every view, loads the four lookup lists and the country list, attaches adapters, and
     * installs the chained country, state, city and area listeners. The lists must be loaded
     * before the adapters that wrap them are created.
     */
    private void initComponents() {

        lnrCreditParams = (LinearLayout) findViewById(R.id.lnrCreditParams);
        etMngCustCreditLimit = (EditText) findViewById(R.id.etMngCustCreditLimit);
        etMngCustCreditDays = (EditText) findViewById(R.id.etMngCustCreditDays);

        btnOk = (Button) findViewById(R.id.btnMngOk);
        btnCancel = (Button) findViewById(R.id.btnMngCancel);
        btnGetLocation = (Button) findViewById(R.id.btnGetLocation);
        spnPaymentType = (Spinner) findViewById(R.id.spnMngPayType);
        spnServiceFreq = (Spinner) findViewById(R.id.spnMngSerFreq);
        spnTaxType = (Spinner) findViewById(R.id.spnMngTaxType);
        spnBusinessType = (Spinner) findViewById(R.id.spnMngBusinessType);
        spnArea = (Spinner) findViewById(R.id.spnArea);
        spnCountry = (Spinner) findViewById(R.id.spnCountry);
        spnCity = (Spinner) findViewById(R.id.spnCity);
        spnState = (Spinner) findViewById(R.id.spnState);
        chkSun = (CheckBox) findViewById(R.id.chkSun);
        chkM = (CheckBox) findViewById(R.id.chkM);
        chkT = (CheckBox) findViewById(R.id.chkT);
        chkW = (CheckBox) findViewById(R.id.chkW);
        chkTh = (CheckBox) findViewById(R.id.chkTh);
        chkF = (CheckBox) findViewById(R.id.chkF);
        chkSat = (CheckBox) findViewById(R.id.chkSat);
        etCustName = (EditText) findViewById(R.id.etMngCustName);
        edtDistrict = (EditText) findViewById(R.id.edtDistrict);
        etTaxNo = (EditText) findViewById(R.id.etMngTaxNo);
        etAdd = (EditText) findViewById(R.id.etMngAdd);
        etStreet = (EditText) findViewById(R.id.etMngStreet);
        etZip = (EditText) findViewById(R.id.etMngZip);
        etEmail = (EditText) findViewById(R.id.etMngEmail);
        etMob = (EditText) findViewById(R.id.etMngMob);
        etLandline = (EditText) findViewById(R.id.etMngLandline);
        etVacStart = (EditText) findViewById(R.id.etMngVacStartDt);
        etVacEnd = (EditText) findViewById(R.id.etMngVacEndDt);
        etGPS = (EditText) findViewById(R.id.etMngGPS);
        etGPS.setOnClickListener(this);
        btnTakPic = (Button) findViewById(R.id.btnTakePic);
        btnViewPic = (Button) findViewById(R.id.btnViewPic);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnGetLocation.setOnClickListener(this);
        btnTakPic.setOnClickListener(this);
        btnViewPic.setOnClickListener(this);

        // Making the vacation fields non-focusable means a tap opens the date picker instead of
        // the keyboard, so dates can only be entered in the picker's format.
        etVacStart.setFocusable(false);
        etVacStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStartDate = true;
                setEndDate = false;
                showDialog(DATE_DIALOG_ID);
            }
        });
        etVacEnd.setFocusable(false);
        etVacEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEndDate = true;
                setStartDate = false;
                showDialog(DATE_DIALOG_ID);
            }
        });

        if (!Global.getInstance().getDeviceAppSetupDO().isEnableRouteAreaMapping()) {
        }

        MiscellaneousService service = new MiscellaneousService();
        // The query resource holds a "(category)" placeholder, replaced with 13 for payment types
        // and 12 for visit frequencies; tax and business types use their own queries.
        String masterQuery = getString(R.string.query_get_disc_from_global);

        String query = masterQuery.replace("(category)", "13");

        setCustPayTypeList(service.getAllGlobalDescriptionForCategory(query, "Description"));

        query = masterQuery.replace("(category)", "12");
        setVisitFrequencyList(service.getAllGlobalDescriptionForCategory(query, "Description"));

        query = this.getString(R.string.query_get_tax_disc_from_customer_item_tax);
        setTaxTypeList(service.getAllGlobalDescriptionForCategory(query, "Description"));
        query = this.getString(R.string.query_get_business_type_from_global);
        setBusinessTypeList(service.getAllGlobalDescriptionForCategory(query, "Description"));


        query = "select CountryId, CountryName from Country";
        // getCountry fills Global's country name list and country objects, which the adapter below
        // and setDataInForm read.
        service.getCountry(query);

        emptyAdapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, emptyStrArrayList, 18) {
        };

        // "select" is inserted at index 0 of the list Global returned, so spinner position n
        // matches Global's country object n-1.
        ArrayList<String> arrayCountries = Global.getInstance().getCountryNameArray();
        arrayCountries.add(0, getString(R.string.spnr_select));
        countryAdapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, arrayCountries, 18) {
        };

        spnCountry.setAdapter(countryAdapter);


        paymentAdapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, getCustPayTypeList(), 18) {
        };
        spnPaymentType.setAdapter(paymentAdapter);
        // The setter for this list already added "select", so spinner positions here line up with
        // the Global descriptions used in setDataInForm.
        spnPaymentType.setOnItemSelectedListener(new SpnrListener(spinnerFlagPaymentType));

        taxAdapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, getTaxTypeList(), 18);

        spnTaxType.setAdapter(taxAdapter);
        spnTaxType.setOnItemSelectedListener(new SpnrListener(spinnerFlagTaxType));

        businessAdapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, getBusinessTypeList(), 18);

        spnBusinessType.setAdapter(businessAdapter);
        spnBusinessType.setOnItemSelectedListener(new SpnrListener(spinnerFlagBusinessType));

        serviceAdapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, getVisitFrequencyList(), 18) {
        };

        spnServiceFreq.setAdapter(serviceAdapter);
        spnServiceFreq.setOnItemSelectedListener(new SpnrListener(spinnerFlagServiceFreq));

        spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            Utility utility = null;

            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                // Position 0 is "select", so choosing it clears the country name and empties the
                // state spinner rather than running a query.
                if (position > 0) {

                    try {
                        utility = new Utility();
                        log("In spnCountry.setOnItemSelectedListener()..");
                        selectedCountryName = parentView.getItemAtPosition(position).toString();
                        log("==========================> country spinner value changed.. Now fetching State List");
                        // States are loaded by country name through a join, with quotes in the
                        // name doubled. getState refills Global's state lists, which the adapter
                        // and the restore loop below both read.
                        String query = "select State.StateName,State.StateId,State.CountryId from State,Country where State.CountryId=Country.CountryId AND Country.CountryName='" +
                                selectedCountryName.replace("'", "''") + "'";

                        MiscellaneousService service = new MiscellaneousService();

                        service.getState(query);
                        if (Global.getInstance().getStateNameArray() != null && Global.getInstance().getStateNameArray().size() > 0) {
                            ArrayList<String> arrayStates = Global.getInstance().getStateNameArray();
                            arrayStates.add(0, getString(R.string.spnr_select));

                            stateAdapter = new SpinnerAdapter(ManageCustomerActivity.this, android.R.layout.simple_spinner_item, arrayStates, 18) {
                            };

                            spnState.setAdapter(stateAdapter);

                            log("isSetDataIntoForm :: " + isSetDataIntoForm);
                            // While a stored customer is being restored, the saved state id is
                            // found in Global's state objects and selected at index plus one. That
                            // selection fires the state listener, which carries the restore on to
                            // the city.
                            if (isSetDataIntoForm) {
                                int cust_state_id = Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().State);
                                int selectedPosition = 0;
                                StateDO stateDO = null;
                                int size = Global.getInstance().getStateObjects().size();
                                log("total states :: " + size);
                                for (int i = 0; i < size; i++) {
                                    stateDO = Global.getInstance().getStateObjects().get(i);
                                    if (stateDO.stateId == cust_state_id) {
                                        log("Customer state :: " + stateDO.stateName);
                                        selectedPosition = i;
                                        log("setting position of State :: " + selectedPosition);
                                        break;
                                    }
                                }
                                spnState.setSelection((selectedPosition + 1));
                            }
                        } else {
                            spnState.setAdapter(emptyAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        utility = null;
                    }
                } else {
                    selectedCountryName = "";
                    spnState.setAdapter(emptyAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The area spinner is the last in the chain, so it only records the chosen name for
        // getFormData, or "" for "select".
        spnArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                if (position > 0) {

                    try {
                        new Utility();
                        log("In spnState.setOnItemSelectedListener()..");
                        selectedAreaName = parentView.getItemAtPosition(position).toString();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    selectedAreaName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            Utility utility = null;

            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                if (position > 0) {
                    try {
                        utility = new Utility();
                        log("In spnState.setOnItemSelectedListener()..");
                        selectedStateName = parentView.getItemAtPosition(position).toString();
                        log("==========================> state spinner value changed.. Now fetching City List");
                        // Cities are loaded by state name. Unlike the country and city listeners,
                        // there is no check for an empty result, so the city adapter is built even
                        // when no cities are found.
                        String query = "select City.CityName,City.CityId,City.CountryId,City.StateId from State,City where City.StateId=State.StateId" +
                                " AND State.StateName='" + selectedStateName.replace("'", "''") + "'";

                        MiscellaneousService service = new MiscellaneousService();

                        service.getCities(query);
                        ArrayList<String> arrayCities = Global.getInstance().getCityNameArray();
                        arrayCities.add(0, getString(R.string.spnr_select));

                        cityAdapter = new SpinnerAdapter(ManageCustomerActivity.this, android.R.layout.simple_spinner_item, arrayCities, 18) {
                        };

                        spnCity.setAdapter(cityAdapter);
                        log("isSetDataIntoForm :: " + isSetDataIntoForm);
                        if (isSetDataIntoForm) {
                            // The saved city id is read from TransactionalDO's current customer
                            // and selected at index plus one, which fires the city listener to
                            // restore the area.
                            int cust_city_id = Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().City);
                            int selectedPosition = 0;
                            CityDO cityDO = null;
                            int size = Global.getInstance().getCityObjects().size();
                            log("total cities :: " + size);
                            for (int i = 0; i < size; i++) {
                                cityDO = Global.getInstance().getCityObjects().get(i);
                                if (cityDO.cityId == cust_city_id) {
                                    log("Customer City :: " + cityDO.cityName);
                                    selectedPosition = i;
                                    log("setting position of city :: " + selectedPosition);
                                    break;
                                }
                            }
                            spnCity.setSelection((selectedPosition + 1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        utility = null;
                    }
                } else {
                    selectedStateName = "";
                    spnCity.setAdapter(emptyAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            Utility utility = null;

            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                if (position > 0) {
                    try {
                        utility = new Utility();
                        log("In spnCity.setOnItemSelectedListener()..");
                        selectedCityName = parentView.getItemAtPosition(position).toString();
                        log("==========================> City spinner value changed.. Now saving City value");
                        String query = "";
                        // With route-area mapping on, only areas listed in RouteAreaMap for the
                        // current route number are offered, matching the OK check that then
                        // requires an area.
                        if (Global.getInstance().getDeviceAppSetupDO().isEnableRouteAreaMapping()) {
                            query = "select Area.AreaName,Area.AreaId,Area.CountryId,Area.StateId,Area.CityId from Area,City where City.CityId=Area.CityId" +
                                    " AND City.CityName='" + selectedCityName.replace("'", "''") + "' AND Area.AreaId in (select AreaId from RouteAreaMap where RouteId='" + Global.getInstance().getAppDO().routeNumber + "')";
                        } else {
                            query = "select Area.AreaName,Area.AreaId,Area.CountryId,Area.StateId,Area.CityId from Area,City where City.CityId=Area.CityId" +
                                    " AND City.CityName='" + selectedCityName.replace("'", "''") + "'";
                        }

                        MiscellaneousService service = new MiscellaneousService();
                        service.getAreas(query);
                        if (Global.getInstance().getAreaNameArray() != null && Global.getInstance().getAreaNameArray().size() > 0) {
                            ArrayList<String> arrayAreas = Global.getInstance().getAreaNameArray();
                            arrayAreas.add(0, getString(R.string.spnr_select));
                            areaAdapter = new SpinnerAdapter(ManageCustomerActivity.this, android.R.layout.simple_spinner_item, arrayAreas, 18) {
                            };

                            spnArea.setAdapter(areaAdapter);
                            log("isSetDataIntoForm :: " + isSetDataIntoForm);
                            if (isSetDataIntoForm) {
                                isSetDataIntoForm = false;
                                int cust_area_id = Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().AreaId);
                                int selectedPosition = 0;
                                AreaDO areaDO = null;
                                int size = Global.getInstance().getAreaObjects().size();
                                log("total Areas :: " + size);
                                for (int i = 0; i < size; i++) {
                                    areaDO = Global.getInstance().getAreaObjects().get(i);
                                    if (areaDO.areaId == cust_area_id) {
                                        selectedPosition = i;
                                        break;
                                    }
                                }
                                spnArea.setSelection((selectedPosition + 1));
                                // The flag is cleared in this block, before the saved area is
                                // read. Until then every state and city rebuild also tries
                                // to restore the saved selection.
                                isSetDataIntoForm = false;
                            }
                        } else {
                            spnArea.setAdapter(emptyAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        utility = null;
                    }
                } else {
                    selectedCityName = "";
                    spnArea.setAdapter(emptyAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Returns <external storage>/<package name>/<name>.jpg and creates the package folder if
     * needed. The fixed name means each new photo overwrites the file of the one before.
     */
    private File getTempFile(Context context, String itemDescription) {

        File path = new File(
                Environment.getExternalStorageDirectory(),
                context.getPackageName());
        if (!path.exists()) {
            path.mkdir();
        }

        return new File(path, itemDescription + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera's result bitmap is compressed to JPEG at quality 100 and written to the
        // temporary file. The preview is updated and isTakePic is set only after the write
        // succeeds; on failure the exception is printed and isTakePic stays unchanged.
        if (requestCode == Constant.CAMERA_REQUEST && resultCode == RESULT_OK) {
            Bitmap originalBitmap = (Bitmap) data.getExtras().get("data");
            try {
                imagePath = getTempFile(getApplicationContext(), "custImage").getAbsolutePath();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                FileOutputStream fo = new FileOutputStream(imagePath);
                fo.write(bytes.toByteArray());
                fo.close();
                imageViewCustomer.setImageBitmap(originalBitmap);
                isTakePic = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning from location settings always retries the fetch, whether or not GPS was turned
        // on there.
        if (requestCode == GPS_SETTINGS_REQUEST_CODE) {
            getCustLocation();
        }
    }

    /**
     * Gets a location by trying GPS first and falling back to the network provider, and registers
     * MyLocationListener for updates. Any fix found is reverse-geocoded into the address field and
     * written to etGPS as "Lon: x Lat: y", for example "Lon: 77.25 Lat: 12.5" for latitude 12.5
     * and longitude 77.25.
     */
    private void getCustLocation() {
        try {
            log("Inside getCustLocation()");
            // When the app setup does not allow location capture, a toast is shown and nothing is
            // requested.
            if (!Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation) {
                Toast.makeText(this, Global.getInstance().getMainContext().getString(R.string.msg_not_authorized),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            Utility utility = new Utility();

            locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            // Any earlier listener is removed before a new one is made, so repeated taps do not
            // leave several listeners receiving updates.
            if (locListener != null) {
                locManager.removeUpdates(locListener);
            }
            locListener = new MyLocationListener();

            Location location = null;

            boolean gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gps_enabled) {
                locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);
                location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            // fall back to the network provider when GPS gives no fix
            if (location == null || !gps_enabled) {

                boolean network_enabled;
                if (utility.haveNetworkConnection(this)) {
                    network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } else {
                    network_enabled = false;
                }

                if (network_enabled) {
                    // On API 23 and above, the method returns silently when neither location
                    // permission is granted.
                    if (Build.VERSION.SDK_INT >= 23
                            && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locListener);
                    location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                } else {
                    custGPSLocation = "Not Available";
                    etGPS.setText(custGPSLocation);
                }
            }


            // A last known fix fills the field at once; a later fix from the listener overwrites
            // it.
            if (location != null) {
                GetAddressFromGPSLocation(location.getLatitude(), location.getLongitude());
                String londitude = "Lon: " + location.getLongitude();
                String latitude = "Lat: " + location.getLatitude();
                custGPSLocation = londitude + " " + latitude;
                etGPS.setText(custGPSLocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void log(String msg) {
        Log.d("Manage CustomerActivity", msg);
    }

    private void errorLog(String msg) {
        Log.e("Manage CustomerActivity", msg);
    }

    /**
     * Acts on the first non-null fix: it removes itself from the manager so updates stop, then
     * writes the same "Lon: … Lat: …" text as getCustLocation. A null location only sets "Not
     * Available".
     */
    class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                log("Inside MyLocationListener .. .. location Obj not null");
                // On API 23 and above, the fix is applied only while a location permission is
                // still granted.
                if (Build.VERSION.SDK_INT < 23 ||
                        checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locManager.removeUpdates(locListener);
                    String londitude = "Lon: " + location.getLongitude();
                    String latitude = "Lat: " + location.getLatitude();
                    custGPSLocation = londitude + " " + latitude;
                    etGPS.setText(custGPSLocation);
                    log("Inside MyLocationListener .. .. custGPSLocation: " + custGPSLocation);
                }
            } else {
                log("Inside MyLocationListener .. .. location Obj is null");
                etGPS.setText("Not Available");
            }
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
    }

    public ArrayList<String> getCustPayTypeList() {
        return CustPayTypeList;
    }

    /**
     * Inserts "select" at index 0 before storing the list; if the list is null, the exception is
     * caught and the field keeps its old value.
     */
    public void setCustPayTypeList(ArrayList<String> list) {
        try {
            list.add(0, getString(R.string.spnr_select));
            this.CustPayTypeList = list;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getTaxTypeList() {
        return taxTypeList;
    }

    /**
     * Stores the list as given, with no "select" entry added, unlike the payment and business
     * setters.
     */
    public void setTaxTypeList(ArrayList<String> taxTypeList) {
        this.taxTypeList = taxTypeList;
    }

    public ArrayList<String> getBusinessTypeList() {
        return businessTypeList;
    }

    /**
     * Adds "select" at index 0 like the payment setter, so business type positions are shifted by
     * one against the raw query rows.
     */
    public void setBusinessTypeList(ArrayList<String> businessTypeList) {
        try {
            businessTypeList.add(0, getString(R.string.spnr_select));
            this.businessTypeList = businessTypeList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getVisitFrequencyList() {
        return visitFrequencyList;
    }

    /**
     * Stores the list unchanged, so visit frequency position 0 is the first real description.
     */
    public void setVisitFrequencyList(ArrayList<String> visitFrequencyList) {
        this.visitFrequencyList = visitFrequencyList;
    }

    /**
     * Asks the user to turn on GPS. The Settings button starts the settings screen for a result,
     * and onActivityResult then retries; Cancel also calls getCustLocation, which can still fall
     * back to the network provider.
     */
    private void showGpsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.gps_alert));
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.gps_alert_msg));
        alertDialog.setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, GPS_SETTINGS_REQUEST_CODE);
            }
        });

        alertDialog.setNegativeButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                getCustLocation();
            }
        });
        alertDialog.show();
    }

    /**
     * Applies only to payment code "2". Empty credit days or limit shows the mandatory-fields
     * alert; days that parse to 0, such as "0" or "00", or that do not parse, such as "abc", show
     * the credit-day alert. "30" passes, and the limit is only tested for being empty.
     */
    private boolean isCreditParamsValid() {
        boolean valid = false;

        try {
            if ((paymentTypeValue.equals("2")) && (etMngCustCreditDays.getText().length() == 0 || etMngCustCreditLimit.getText().length() == 0)) {
                showAlertDialog(getString(R.string.msg_for_mandatory_fields));
                return valid;
            } else if (paymentTypeValue.equals("2") && (Integer.parseInt(etMngCustCreditDays.getText().toString()) == 0)) {
                showAlertDialog(getString(R.string.msg_for_credit_day_field_validation));
                return valid;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAlertDialog(getString(R.string.msg_for_credit_day_field_validation));
            return valid;
        }
        return true;
    }

    /**
     * Reverse-geocodes one result and joins its address lines with ", ", so lines "12 Main St" and
     * "Springfield" give "12 Main St, Springfield". The address field is replaced, with a toast,
     * only when the text differs, and an IOException from the geocoder is printed and otherwise
     * ignored.
     */
    private void GetAddressFromGPSLocation(double Latitude, double Logitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(Latitude, Logitude, 1); // Here 1 represent max location result to returned, by documents it recommended 1 to 5
            if (addresses != null && addresses.size() != 0) {
                String completeAddress = "";
                // getMaxAddressLineIndex is the last valid index, so the loop includes it with <=;
                // a result with no lines gives -1 and the loop does not run.
                int iTotAddLn = addresses.get(0).getMaxAddressLineIndex();
                for (int i = 0; i <= iTotAddLn; i++) {
                    if (i == 0) {
                        completeAddress = addresses.get(0).getAddressLine(i);
                    } else {
                        completeAddress = completeAddress + ", " + addresses.get(0).getAddressLine(i);
                    }

                }
                completeAddress.trim();
                if (!completeAddress.equalsIgnoreCase("")) {
                    String currAddr = etAdd.getText().toString();
                    if (!currAddr.equalsIgnoreCase(completeAddress)) {
                        etAdd.setText(completeAddress);
                        Toast.makeText(getApplicationContext(), "Address Updated", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
