package com.seltator.zoom.commons;

import android.content.Context;
import android.util.Log;

import com.seltator.zoom.app.ZooMActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

/**
 * Saves log lines into the application log file (ApplicationLog.txt under ZooMActivity.root), the
 * file the full upload zips as the log and the one Utility.writeAppLog writes its "ZOOM" lines to.
 * Screens call writeToFile when they start, to keep the lines the app logged under a tag (the
 * exception reports logged under "DEBUG"). The copy runs on its own thread so the screen is not
 * held up, and any failure is only logged.
 */
public class ApplicationLog {

	/** The file is started again once it grows beyond this size. */
	private static final long MAX_FILE_SIZE = 5 * 1024 * 1024;

	private static final Object LOCK = new Object();

	/**
	 * Appends the lines logged so far under tag to the log named logName ("ZOOM": the
	 * application log file), then clears them from the log buffer so the next call does not
	 * write them again.
	 */
	public static void writeToFile(Context context, final String logName, final String tag) {
		try {
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (LOCK) {
						copyLog(logName, tag);
					}
				}
			}, "ApplicationLog");
			worker.start();
		} catch (Throwable t) {
			Log.e("ApplicationLog", "writeToFile failed: " + t);
		}
	}

	private static void copyLog(String logName, String tag) {
		FileWriter writer = null;
		BufferedReader reader = null;
		Process process = null;
		try {
			String filter = (tag == null || tag.trim().length() == 0) ? "*" : tag.trim();

			process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time",
					"-s", filter + ":V" });
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			File dir = new File(ZooMActivity.root);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, Constant.APP_LOG_FILE);
			boolean append = !(file.exists() && file.length() > MAX_FILE_SIZE);
			writer = new FileWriter(file, append);

			String prefix = (logName == null || logName.trim().length() == 0) ? "" : logName.trim() + " ";
			String line;
			while ((line = reader.readLine()) != null) {
				// logcat prints buffer headers starting with "-----"; they are no log lines.
				if (line.startsWith("-----")) {
					continue;
				}
				writer.write(prefix + line);
				writer.write("\n");
			}
			writer.flush();

			Runtime.getRuntime().exec(new String[] { "logcat", "-c" }).waitFor();
		} catch (Throwable t) {
			Log.e("ApplicationLog", "copying the log failed: " + t);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
				if (process != null) {
					process.destroy();
				}
			} catch (Throwable t) {
				Log.e("ApplicationLog", "closing the log failed: " + t);
			}
		}
	}
}
