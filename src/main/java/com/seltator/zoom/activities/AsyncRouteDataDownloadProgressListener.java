/*
 * Forwards each progress message it receives to the given AsyncRouteDataDownload task by calling
 * its publishProgress, so download progress text reaches that task's progress reporting.
 */
package com.seltator.zoom.activities;

import com.seltator.zoom.listener.ProgressMessageListener;

class AsyncRouteDataDownloadProgressListener implements ProgressMessageListener {
	final SelectDistributorActivity.AsyncRouteDataDownload outer;

	AsyncRouteDataDownloadProgressListener(SelectDistributorActivity.AsyncRouteDataDownload outer) {
		this.outer = outer;
	}

	@Override
	public void message(String message) {
		this.outer.publishProgress(message);
	}
}
