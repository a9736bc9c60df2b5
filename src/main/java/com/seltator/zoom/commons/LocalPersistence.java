/*
 * Saves one object to a file with Java serialization and reads it back. Both methods catch I/O
 * errors, so a caller sees failure only as a null read result. The Context parameter is not used,
 * and fileName is opened exactly as given.
 */
package com.seltator.zoom.commons;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LocalPersistence {
	

	 public static void witeObjectToFile(Context context, Object object,String fileName) {

	        ObjectOutputStream objectOut = null;
	        try {

	            FileOutputStream fileOut = new FileOutputStream(fileName);
	            ObjectOutputStream out;
	            try {
	                out = new ObjectOutputStream(fileOut);
	            } catch (IOException e) {
	                // The header write failed before objectOut was set, so the finally block would
	                // not close fileOut; it is closed here instead.
	                fileOut.close();
	                throw e;
	            }
	            objectOut = out;
	            out.writeObject(object);
	            // sync forces the bytes to the storage device before returning, so a completed
	            // call leaves a whole file even if the process dies right after.
	            fileOut.getFD().sync();

	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            if (objectOut != null) {
	                try {
	                    objectOut.close();
	                } catch (IOException e) {
	                }
	            }
	        }
	    }

	    public static Object readObjectFromFile(Context context, String fileName) {

	        ObjectInputStream objectIn = null;
	        Object object = null;
	        try {
	            FileInputStream fileIn = new FileInputStream(fileName);
	            ObjectInputStream ois;
	            try {
	                ois = new ObjectInputStream(fileIn);
	            } catch (IOException e) {
	                fileIn.close();
	                throw e;
	            }
	            objectIn = ois;
	            // A stored class whose serialVersionUID has since changed fails here with an
	            // IOException, and the method then returns null.
	            object = ois.readObject();

	        } catch (FileNotFoundException e) {
	    	
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (ClassNotFoundException e) {
	        	
	            e.printStackTrace();
	        } finally {
	            if (objectIn != null) {
	                try {
	                    objectIn.close();
	                } catch (IOException e) {
	                }
	            }
	        }

	        // null means a missing file, an unreadable stream, an unknown class or a stored null.
	        return object;
	    }


}
