/*
 * Collects a registration form and checks the required fields one at a time, stopping at the first
 * empty one, then checks the email format. It then fills a PlayStoreUserDetailDO with the form
 * values, a location from GPSUtility and device details from Utility. The record is sent through
 * VerifyLicense.registerPlayStoreUser on a background thread while a progress dialog is shown and
 * the screen orientation is locked. The result dialog unlocks orientation when dismissed, and on
 * success it also closes the screen.
 */
package com.seltator.zoom.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltator.zoom.DO.PlayStoreUserDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.datatransfer.GPSUtility;
import com.seltator.zoom.datatransfer.VerifyLicense;
import com.seltator.zoom.listener.DialogButtonClickListener;

public class RegistrationActivity extends MainActivity implements View.OnClickListener{

    private EditText edtName;
    private EditText edtCompanyName;
    private EditText edtEmail;
    private EditText edtPhone;
    private EditText edtAddress;
    private EditText edtCountry;
    private Button btnSubmit;
    private Utility utility;
    private GPSUtility gpsUtility;
    /**
     * A single instance is kept for the life of the activity, and each submit overwrites its
     * fields. It is then replaced by whatever getDeviceConfigueDetail returns.
     */
    private PlayStoreUserDetailDO playStoreUserDetailDO;
    private VerifyLicense verifyLicense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.form_layout);

        this.edtName = (EditText)findViewById(R.id.edtNameFL);
        this.edtAddress = (EditText)findViewById(R.id.edtAddressFl);
        this.edtCompanyName = (EditText)findViewById(R.id.edtCompanyNameFL);
        this.edtEmail = (EditText)findViewById(R.id.edtEmailFL);
        this.edtPhone= (EditText)findViewById(R.id.edtPhoneNumberFL);
        this.edtAddress = (EditText)findViewById(R.id.edtAddressFl);
        this.edtCountry = (EditText)findViewById(R.id.edtCountryFl);

        this.utility = new Utility();
        this.gpsUtility = new GPSUtility(this);
        this.playStoreUserDetailDO = new PlayStoreUserDetailDO();
        this.verifyLicense = new VerifyLicense(this);

        this.btnSubmit = (Button)findViewById(R.id.btnSubmitFL);
        this.btnSubmit.setOnClickListener(this);
    }

    /**
     * Only the submit button is registered. The checks run in the order name, company, email,
     * phone, country, and only the first failure is shown. Address is never required. Values are
     * trimmed first, so a field holding only spaces counts as empty.
     */
    @Override
    public void onClick(View v) {
        if(this.edtName.getText().toString().trim().length() == 0) {
            utility.showDialog(this,getResources().getString(R.string.lbl_enter_username));
        }else if(this.edtCompanyName.getText().toString().trim().length() == 0){
            utility.showDialog(this,getResources().getString(R.string.lbl_enter_company_name));
        }else if( this.edtEmail.getText().toString().trim().length() == 0){
            utility.showDialog(this,getResources().getString(R.string.lbl_enter_email));
        }else if(this.edtPhone.getText().toString().trim().length() == 0){
            utility.showDialog(this,getResources().getString(R.string.lbl_enter_phone_number));
        }else if(this.edtCountry.getText().toString().trim().length() == 0){
            utility.showDialog(this,getResources().getString(R.string.lbl_enter_country));
        }else{

            // The format check is only reached once all five required fields are filled.
            boolean isEmailValid = this.utility.isEmailValid(this.edtEmail.getText().toString().trim());

            if(!isEmailValid){
                utility.showDialog(this,getResources().getString(R.string.msg_enter_valid_email));
            }else{

                try {
                    // The stored values are not trimmed, so text typed with leading or trailing
                    // spaces keeps them even though validation ignored them.
                    this.playStoreUserDetailDO.UserName = this.edtName.getText().toString();
                    this.playStoreUserDetailDO.CompanyName = this.edtCompanyName.getText().toString();
                    this.playStoreUserDetailDO.Email = this.edtEmail.getText().toString();
                    this.playStoreUserDetailDO.Phone = this.edtPhone.getText().toString();
                    this.playStoreUserDetailDO.Address = this.edtAddress.getText().toString();
                    this.playStoreUserDetailDO.GPSLatLong = this.gpsUtility.getLocationDetail();
                    this.playStoreUserDetailDO.Country = this.edtCountry.getText().toString();
                    // The record is replaced by the returned object, so the device details become
                    // part of what is sent.
                    this.playStoreUserDetailDO = this.utility.getDeviceConfigueDetail(this, this.playStoreUserDetailDO);
                } catch (Exception e) {
                    // A failure while gathering the details is only printed, and registration
                    // still starts with whatever fields were set before the failure.
                    e.printStackTrace();
                }

                new RegisterUserAsync().execute();
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        // After home is mapped to Back, the item is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    public class RegisterUserAsync extends AsyncTask<Void, Void, Boolean>{

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Locking orientation keeps a rotation from recreating the activity while the dialog
            // and task still refer to it.
            Utility.lockCurrentOrientation(RegistrationActivity.this);
            this.progressDialog = ProgressDialog.show(RegistrationActivity.this, "",getResources().getString(R.string.msg_registering_user));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // This runs on a worker thread, and the Boolean it returns decides which dialog
            // onPostExecute shows.
            Boolean isSuccessful = verifyLicense.registerPlayStoreUser(playStoreUserDetailDO);
            return isSuccessful;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if(this.progressDialog != null || this.progressDialog.isShowing()){
                this.progressDialog.dismiss();
            }

            // On success, pressing OK unlocks orientation and closes the screen. On failure,
            // orientation is locked again and then unlocked on OK, leaving the form open so it can
            // be submitted again.
            if(result){
                String msg = getString(R.string.demo_registration_success);
                new Utility().showDialog(RegistrationActivity.this,getString(R.string.title_registration),msg,new DialogButtonClickListener() {
                    @Override
                    public void onOkClick() {
                        Utility.unlockOrientation(RegistrationActivity.this);
                        RegistrationActivity.this.finish();
                    }
                });
            }else{
                Utility.lockCurrentOrientation(RegistrationActivity.this);
                String msg = getString(R.string.demo_registration_fail);
                new Utility().showDialog(RegistrationActivity.this , getString(R.string.title_registration),msg,new DialogButtonClickListener() {
                    @Override
                    public void onOkClick() {
                        Utility.unlockOrientation(RegistrationActivity.this);
                    }
                });
            }


        }
    }
}
