package com.seltator.zoom.datatransfer;

import android.os.Environment;

import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class BackupRestoreUtility {

	private Utility utility=null;
	/**
	 * Constructor
	 */
	public BackupRestoreUtility(){
		utility = new Utility();
	}
	/**
	 * @param mode - whether to backup or restore
	 * @return - 1. When Successfully backup and restore
	 * @return - 0. When cannot write in the file
	 * @return - -1. Exception while copying the files
	 * @return - -5. File not found
	 * @return - -6. Error while reading the file
	 */
	public int backupRestore(int mode) 
	{	
		try 
		{				
			String fileName	=	ZooMActivity.root +"/"+Global.getInstance().getConfigDO().dbBackupPath;
			File dbPath = new File(fileName,".ExpiryDate");  
			if(!ZooMActivity.dir.exists()){
				ZooMActivity.dir.mkdirs();
			}
			// mkdirs on the .ExpiryDate folder also creates its parent fileName, which is the
			// folder the backup copy is written into.
			if(!dbPath.exists()){
				dbPath.mkdirs();	
			}

			File  fileSource = null,fileDestination = null;
			// Any mode other than Constant.BACKUP is handled as a restore.
			if (mode == Constant.BACKUP){
		    	// backup copies to sdcard folder using File input stream
		    	fileSource = new File(Constant.DB_PATH+Constant.DB_NAME);
		    	fileDestination = new File(fileName,Constant.DB_NAME);
		    }else{
		    	//Restore copies from sdcard to DB_PATH using FileInputStream
		    	fileSource = new File(fileName,Constant.DB_NAME);
		    	fileDestination = new File(Constant.DB_PATH+Constant.DB_NAME);
		    }
			
			// if Condition to check backup to Sdcard option
			if (Environment.getExternalStorageDirectory().canWrite())
			{			
				// The source is opened before the destination, so a missing source throws
				// FileNotFoundException (-5) before the destination file is created or truncated.
				FileChannel src = null;
				FileChannel dst = null;
				try {
					src = new FileInputStream(fileSource).getChannel();
					dst = new FileOutputStream(fileDestination).getChannel(); 
					dst.transferFrom(src, 0, src.size());			
				} finally {
					try {
						if (src != null) src.close();			
					} finally {
						if (dst != null) dst.close();
					}
				}
				if (mode == Constant.BACKUP){
					utility.log("Success : Database copied from "+Constant.DB_PATH + " to - " +ZooMActivity.root);
				}else{
					utility.log("Success : Database restored from "+ZooMActivity.root + " to - " + Constant.DB_PATH );
				}
				return 1;
				
			}else{
				utility.errorLog("ERROR: Cannot write to file");
				return 0;
			}
			
		}
		catch (FileNotFoundException e)
		{
			utility.errorLog("File Not found - "+e.toString());
			e.printStackTrace();
			return -5;			

		} 
		catch (IOException e) 
		{
			utility.errorLog("Error in reading file - "+e.toString());
			e.printStackTrace();
			return -6;			

		}
		catch (Exception e)
		{

			utility.errorLog("Error in Copying - "+e.toString());
			e.printStackTrace();
			return -1;
		}

	}


}
