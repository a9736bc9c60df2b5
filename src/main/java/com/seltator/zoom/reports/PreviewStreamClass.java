/*
 * Reads a text file fully into one String, putting "\n\r" after every line that readLine returns.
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

public class PreviewStreamClass {


    public String readFileAsString(File fileName) {
        // If opening or reading fails, the text gathered so far is returned, or an empty string if
        // nothing was read.
        String resulString = "";

        String datax = "";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(fileName));
            while ((datax = bufferedReader.readLine()) != null) {
                resulString = resulString + datax;
                // readLine strips each line's own terminator. For example, lines "a" and "b"
                // become "a\n\rb\n\r".
                resulString = resulString + "\n\r";
            }
            bufferedReader.close();
        } catch (IOException e) {
        } catch (Exception e){
            // IOException is swallowed by the catch above. Other exceptions are printed and logged
            // with the date and stack trace.
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e)+"" +
                    ";");
        } finally {
            if (bufferedReader != null) {
                // This closes the reader again after the close in the try, or closes it for the
                // first time after a failure.
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return resulString;
    }


}
