/*
 * Sends a list of message texts by SMS to the sales manager's phone number on a background thread,
 * behind a progress dialog that cannot be cancelled. The number is looked up only when the license
 * check passes. onPostExecute then shows a success or failure toast and passes the boolean outcome
 * to the callback.
 */
package com.seltator.zoom.commons.async;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.VerifyLicense;
import com.seltator.zoom.service.ChartService;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;

public class SendSMSAsync extends AsyncTask<Void, Void, Boolean> {

	private CustomProgDialog progDialog;
	private Context context;
	private StringBuilder stringBuilder;
	private ChartService chartService;
	private MiscellaneousService miscellaneousService;
	private IAsynchTaskCallBack asynchTaskCallBack;
	private ArrayList<String> msgContentArrayList = new ArrayList<String>();
	private String salesManagerNo;
	
	public SendSMSAsync(Context mContext, ArrayList<String> msgContentArrayList, IAsynchTaskCallBack asynchTaskCallBack) {
		this.progDialog = new CustomProgDialog(mContext);
		this.stringBuilder = new StringBuilder();
		this.chartService = new ChartService();
		this.miscellaneousService = new MiscellaneousService();
		this.msgContentArrayList = msgContentArrayList;
		this.asynchTaskCallBack = asynchTaskCallBack;
		this.context = mContext;
	}
	
	@Override
	protected void onPreExecute() {
		// The dialog was built in the constructor with the same context and cannot be cancelled by
		// back or an outside touch, so it stays up until onPostExecute dismisses it.
		progDialog.setMessage(context.getString(R.string.sending_sms));
		progDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean isSent = false;
		try {
			// Every failure path ends in false: a failed license check leaves salesManagerNo null,
			// a null or empty number skips sending, and any exception is printed and leaves isSent
			// false.
			VerifyLicense verifyLicense = new VerifyLicense(context);
			if (verifyLicense.chkLicenseWhenUpload(context))
				salesManagerNo = miscellaneousService.getSalesManagerPhoneNumber();
			if(salesManagerNo != null && !salesManagerNo.isEmpty())
				isSent = new Upload(context).sendSMS(salesManagerNo, msgContentArrayList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSent;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		progDialog.dismiss();
		if(result)
			Toast.makeText(context, context.getString(R.string.sms_sent_success), Toast.LENGTH_LONG).show();
		else
			Toast.makeText(context, context.getString(R.string.sms_sent_fail), Toast.LENGTH_LONG).show();
		asynchTaskCallBack.run(result);
	}
}
