/*
 * Static helpers send each message to logcat and append it to a LOGGER.txt file. The four level
 * methods differ only in their Log call. Each one names the caller's class, method and line from a
 * fresh stack trace, formats a timestamp through dateToString, and hands the entry to writeToFile.
 * writeToFile chooses external storage when it is mounted, uses the app data path otherwise, and
 * restarts the file at 5 MB.
 */
package com.seltator.zoom.commons;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * The Logger class is a wrapper around the Android log that also appends
 * every message to a LOGGER.txt file.
 * </p>
 */

public class Logger {

	private static final String TAG = "LOG::";

	/**
	 * SimpleDateFormat is not thread-safe, so every use goes through dateToString, which locks on
	 * the class.
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * 5242880 bytes is 5 × 1024 × 1024, or 5 MB; writeToFile deletes a file at or above this size
	 * before appending.
	 */
	private static long MAX_FILE_SIZE = 5242880;	

	public static void info(String tag, String message) {
		String senderName = "null";
		// If reading the caller's stack element throws, the sender name stays "null".
		try {
			// Index 0 of a fresh stack trace is this method and index 1 is its caller, so the
			// entry names the calling code rather than Logger.
			StackTraceElement element = new Exception().getStackTrace()[1];
			senderName = element.getClassName() + "::"
					+ element.getMethodName() + "::"
					+ element.getLineNumber();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		Log.i(TAG + "[" + tag + "][" + senderName + "]", "[ "
				+ dateToString(new Date()) + " ]" + message);

		String logMessage = "\n" + TAG + "[" + tag + "][" + senderName + "],"
				+ "[ " + dateToString(new Date()) + " ]" + "\n" + message + "\n";
		writeToFile(logMessage);

	}

	public static void debug(String tag, String message) {
		String senderName = "null";
		try {
			StackTraceElement element = new Exception().getStackTrace()[1];
			senderName = element.getClassName() + "::"
					+ element.getMethodName() + "::"
					+ element.getLineNumber();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		Log.d(TAG + "[" + tag + "][" + senderName + "]", "[ "
				+ dateToString(new Date()) + " ]" + message);

		String logMessage = "\n" + TAG + "[" + tag + "][" + senderName + "],"
				+ "[ " + dateToString(new Date()) + " ]" + "\n" + message + "\n";
		writeToFile(logMessage);

	}

	public static void error(String tag, String message) {
		String senderName = "null";
		try {
			StackTraceElement element = new Exception().getStackTrace()[1];
			senderName = element.getClassName() + "::"
					+ element.getMethodName() + "::"
					+ element.getLineNumber();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		Log.e(TAG + "[" + tag + "][" + senderName + "]", "[ "
				+ dateToString(new Date()) + " ]" + message);

		String logMessage = "\n" + TAG + "[" + tag + "][" + senderName + "],"
				+ "[ " + dateToString(new Date()) + " ]" + "\n" + message + "\n";
		writeToFile(logMessage);

	}

	public static void log(String tag, String message) {

		String senderName = "null";
		try {
			StackTraceElement element = new Exception().getStackTrace()[1];
			senderName = element.getClassName() + "::"
					+ element.getMethodName() + "::"
					+ element.getLineNumber();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		Log.v(TAG + "[" + tag + "][" + senderName + "]", "[ "
				+ dateToString(new Date()) + " ]" + message);

		String logMessage = "\n" + TAG + "[" + tag + "][" + senderName + "],"
				+ "[ " + dateToString(new Date()) + " ]" + "\n" + message + "\n";
		writeToFile(logMessage);

	}

	/**
	 * Each level method calls this twice, once for logcat and once for the file, so the two
	 * timestamps can differ when a second boundary falls between the calls.
	 */
	protected static String dateToString(Date d) {
		synchronized (Logger.class) {
			return sdf.format(d);
		}
	}

	/**
	 * Writes a separator line to the log.
	 * 
	 * @param type
	 *            - 1 for start, any other value for end
	 */
	public static void putSeprator(int type) {

		// Any value other than 1, including 0 or negatives, writes the END banner.
		if (type == 1) {
			Log.i("",
					"-------------------------------- START ---------------------------------------------");
			String log = "\n-------------------------- START -------------------------------\n";
			writeToFile(log);
		} else {
			Log.i("",
					"----------------------- END -----------------------------------");
			String log = "\n-------------------------- END ---------------------------------\n";
			writeToFile(log);
		}

	}

	/**
	 * Every failure is caught and printed, so a logging call never throws; the file is opened and
	 * closed on each call.
	 */
	public static void writeToFile(String data) {

        try {


            File gpxfile = null;
            // The path is chosen per call, so entries can be spread over the external and
            // data-path files as the mount state changes.
            if (isSDCardAvailable()) {
                gpxfile = new File(Environment.getExternalStorageDirectory()
                        + "/LOGGER.txt");
            } else {
                gpxfile = new File(
                        "data/data/com.seltator.zoom/LOGGER.txt");
            }

            if (!gpxfile.exists()) {
                gpxfile.createNewFile();
            }

            long size = gpxfile.length();

            // start a fresh file once the size limit is reached
            if (size >= MAX_FILE_SIZE) {
                // Example: a file of exactly 5,242,880 bytes is deleted, and the append below
                // recreates it with this entry as its first content.
                gpxfile.delete();
                if (isSDCardAvailable()) {
                    gpxfile = new File(Environment.getExternalStorageDirectory()
                            + "/LOGGER.txt");
                } else {
                    gpxfile = new File(
                            "data/data/com.seltator.zoom/LOGGER.txt");
                }
            }
            FileWriter gpxwriter = null;
            try {

                gpxwriter = new FileWriter(gpxfile, true);

                gpxwriter.append(data);
                gpxwriter.flush();
                gpxwriter.close();
                return;

            } catch (IOException e) {

                // Failures go straight to Log.w rather than back through Logger, which would
                // recurse into this method.
                Log.w("ExternalStorage", "Error writing " + gpxfile, e);
            } finally {
                if (gpxwriter != null) {
                    try {
                        gpxwriter.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    	/**
    	 * Only the fully mounted state counts; a read-only mount returns false, so writes fall
    	 * back to the data path.
    	 */
    	public static boolean isSDCardAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {

            return true;

        }
        return false;
    }

}
