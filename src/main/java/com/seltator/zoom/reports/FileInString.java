/*
 * Loads a text file into one String for report code, rebuilding it line by line.
 */
package com.seltator.zoom.reports;

import android.text.format.DateFormat;
import android.util.Log;

import com.seltator.zoom.commons.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

public class FileInString {
	// Reads the whole file, ending every line with CRLF; I/O errors yield what was read so far.
	String readFileAsString(File filePath){
		BufferedReader br = null;
		String resulString="";
		try {
			br = new BufferedReader(new FileReader(filePath));
	        String line;
	        while (( line = br.readLine()) != null) {
	        	// readLine drops each original terminator (LF, CR or CRLF), so "a\nb" comes back
	        	// as "a\r\nb\r\n". Each append copies the whole string built so far.
	        	resulString=resulString+line;
	        	resulString=resulString+"\r\n";
	        }
	        br.close();
		} catch (IOException e) {
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())+ Utility.getStackTrace(e) + ";");

		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException ignored) {
				}
			}
		}

	    return resulString;
	}
	
	
	
}
