/*
 * Shows a blocking progress dialog, then runs the product catalogue download on a background
 * thread unless the global config marks a Play Store build. Afterwards it dismisses the dialog and
 * calls the supplied callback on the UI thread. The Download instance is created in the
 * constructor and used only from doInBackground.
 */
package com.seltator.zoom.commons.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.datatransfer.Download;

import java.util.concurrent.Callable;

public class DownloadCatalogueAsync extends AsyncTask<Void, Void, Void> {
	private ProgressDialog progressDialog;
	private Context context;
	private Download download;
	private Callable<Object> downloadPDFCallBack;
	
	public DownloadCatalogueAsync(Context context, Callable<Object> downloadPDFCallBack) {
		this.context = context;
		this.download = new Download();
		this.downloadPDFCallBack = downloadPDFCallBack;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.msg_downloading_catalogue));
	}

	@Override
	protected Void doInBackground(Void... params) {
		// On a Play Store build nothing is downloaded, but onPostExecute still runs and still
		// calls the callback.
		if(!Global.getInstance().getConfigDO().isPlayStoreVersion)
			download.downloadData("PRODUCTCATALOGUEMASTER;PRODUCTCATALOGUEDETAIL;", ";;", true, context);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			if(progressDialog != null || progressDialog.isShowing())
				progressDialog.dismiss();
			downloadPDFCallBack.call();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
