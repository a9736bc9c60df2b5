/*
 * Reads a report from the ZooM_Reports folder on external storage into a string through
 * FileInString. On any exception it logs the dated stack trace and returns the empty string it
 * started with.
 */
package com.seltator.zoom.reports;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.seltator.zoom.commons.Utility;

import java.io.File;
import java.util.Date;

public class ReadSDCardFile{

	public String readFile(String filename){
		
		String readData="";
		try {

			File sdCard = Environment.getExternalStorageDirectory();
			File file = new File(sdCard + "/ZooM_Reports/",filename);
			FileInString fis = new FileInString();
			readData = fis.readFileAsString(file);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", ""
					+ DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");
		}
		
		return readData;
	}
}
