/*
 * Wraps GeneratePDFService in an AsyncTask. The constructor builds the service from the document
 * number, transaction type and detail list. onPreExecute shows a progress dialog, doInBackground
 * runs the generation off the UI thread, and onPostExecute dismisses the dialog and hands the
 * result string to the callback. Exceptions in each of these methods are printed, not rethrown.
 */
package com.seltator.zoom.commons.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.service.GeneratePDFService;

import java.util.ArrayList;

public class GeneratePDFAsync extends
		AsyncTask<Void, Void, String> {

	private ProgressDialog progressDialog;
	private Context context;
	private String docNo;
	private int transactionType;
	private ArrayList<Object> arrayOfDetail = new ArrayList<Object>();
	private IAsynchTaskCallBack asynchTaskCallBack;
	private GeneratePDFService generatePDFService;

	public GeneratePDFAsync(Context context, String docNo,
			int transactionType,
			ArrayList<Object> arrayOfDetail,
			IAsynchTaskCallBack asynchTaskCallBack) {
		try {
			this.context = context;
			this.docNo = docNo;
			this.transactionType = transactionType;
			this.arrayOfDetail = arrayOfDetail;
			this.asynchTaskCallBack = asynchTaskCallBack;
			// If this constructor throws, the exception is swallowed and generatePDFService stays
			// null, so doInBackground then reports "Error".
			this.generatePDFService = new GeneratePDFService(context, docNo,
					transactionType, arrayOfDetail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			progressDialog = ProgressDialog.show(context, "", context
					.getResources().getString(R.string.msg_generating_pdf));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		// The result is "OK" only when generatePDFById returns normally. Any exception yields
		// "Error", and that string is what the callback receives.
		String result = "";
		try {
			generatePDFService.generatePDFById();
			result = "OK";
		} catch (Exception e) {
			result = "Error";
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			if(progressDialog != null || progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The callback runs in its own block, so the caller gets the result even when the
		// dismiss throws.
		try {
			asynchTaskCallBack.run(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
