package com.seltator.zoom.commons;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.seltator.zoom.app.ZooMActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * Process-wide handler for crashes that nothing caught. Every screen installs a new one in
 * onCreate, replacing the one before. The crash is written to the log, to Logger and to the
 * application log file; then the crash goes on to the handler the platform had installed (which
 * ends the app), or, when there is none, the process is ended here.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	/** The handler that was in place before the first UnCaughtException (the platform's). */
	private static Thread.UncaughtExceptionHandler platformHandler = null;

	private Context context = null;

	public UnCaughtException(Context context) {
		// Only the application context is kept, so the handler does not hold the screen.
		if (context != null) {
			Context appContext = context.getApplicationContext();
			this.context = appContext != null ? appContext : context;
		}
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != null && !(current instanceof UnCaughtException)) {
			platformHandler = current;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			String report = DateFormat.format("MM/dd/yyyy kk:mm:ss", new Date())
					+ " UNCAUGHT EXCEPTION in thread " + (thread != null ? thread.getName() : "")
					+ (context != null ? " (" + context.getPackageName() + ")" : "")
					+ "\n" + Log.getStackTraceString(ex);
			Log.e("ZOOM", report);
			try {
				Logger.error("UnCaughtException", report);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			writeToLogFile(report);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		if (platformHandler != null) {
			platformHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}

	private void writeToLogFile(String report) {
		FileWriter writer = null;
		try {
			File dir = new File(ZooMActivity.root);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			writer = new FileWriter(new File(dir, Constant.APP_LOG_FILE), true);
			writer.write(report);
			writer.write("\n");
			writer.flush();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}
}
