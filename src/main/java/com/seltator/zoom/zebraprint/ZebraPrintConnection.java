/*
 * Drives a Zebra Bluetooth printer with CPCL commands. optionalConnectionTest opens the connection
 * through connect, gets a ZebraPrinter from getPrinter, then prints a text file through
 * sendTestLabel and getConfigLabel. printSignature writes a signature bitmap to a PNG on external
 * storage, prints it, then prints a signature text file. The connection, printer and connected
 * fields are shared by every method, so printing needs a successful connect and getPrinter first.
 * The retry dialog methods share a counter that caps how many times the dialog is shown.
 */
package com.seltator.zoom.zebraprint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Button;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.reports.ReadSDCardFile;
import com.zebra.android.comm.BluetoothPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.PrinterLanguage;
import com.zebra.android.printer.ZebraPrinter;
import com.zebra.android.printer.ZebraPrinterFactory;
import com.zebra.android.printer.ZebraPrinterLanguageUnknownException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZebraPrintConnection {

	BluetoothAdapter mBTAdapter;
	BluetoothSocket mBTSocket  = null;
	/**
	 * Replaced on each connect; the print methods write to it directly.
	 */
	public ZebraPrinterConnection zebraPrinterConnection;
	public ZebraPrinter printer;
	Context c;
	Dialog dialogProgress;
	private Button printButton;
	/**
	 * Read once when the object is built, so later changes to the configured address are not
	 * picked up by this instance.
	 */
	String MACADD = Global.getInstance().getConfigDO().printer_mac_address;
	private String fileName;
	/**
	 * Number of retry dialogs shown; it is only ever incremented, so this instance shows at most
	 * three.
	 */
	private int count = 0;
	/**
	 * Set true only by connect's success path and false only by CloseConnection;
	 * optionalConnectionTest reads it to decide whether to call getPrinter.
	 */
	private boolean connected = false;
	/**
	 * When true, printSignature keeps the connection open if it is given a null signature.
	 */
	public boolean isFrmReprint = false;
	
	/**
	 * connect()  function opens a bluetooth connection to the configured
	 *            printer address and waits for the result
	 *            
	 *            @param context   context used to save the bluetooth address
	 * 
	 * @return nothing 
	 */
	
	public void connect(Context context)
	{
		Log.i("Connection", "Connecting...");
		zebraPrinterConnection = null;
		zebraPrinterConnection = new BluetoothPrinterConnection(MACADD);
		SettingsHelper.saveBluetoothAddress(context,MACADD);
		Looper.myLooper();
		// Looper.prepare throws if this thread already has a looper, so connect must run on a
		// thread that has none.
		Looper.prepare();
		// The open attempt is posted to this thread's own queue, so it runs inside the Looper.loop
		// call below and connect blocks until it finishes.
		new Handler().post(new Runnable() 
		{
			public void run() 
			{
				Message msg = new Message();
				try
				{
					zebraPrinterConnection.open();
					msg.what = 1;

				} 
				catch (Exception e)
				{
					Log.i("Connection Exception", e.getMessage());
					msg.what = 0;
					e.printStackTrace();
					// On failure the loop is quit here and msg.what stays 0, so the handler below
					// leaves connected unchanged.
					Looper.myLooper().quit();
					DemoSleeper.sleep(1000);
				}
				// dispatchMessage calls handleMessage at once on this thread rather than queueing
				// the message; the quit that follows ends Looper.loop and lets connect return.
				new Handler()
				{
					@Override
					public void handleMessage(Message msg) 
					{
						if(msg.what == 1)
						{
							connected = true;
						}
						Looper.myLooper().quit();
					}
				}.dispatchMessage(msg);
			}
		});
		Looper.myLooper();
		// Blocks until the posted runnable quits the looper.
		Looper.loop();
		Looper.myLooper().quit();
	}
	/**
	 * CloseConnection() function closes the printer connection if it is open
	 * @return nothing
	 */
	public void CloseConnection()
	{
		try
		{
			// The flag is reset only when a live connection is actually closed; a close failure is
			// printed and the flag keeps its value.
			if(zebraPrinterConnection.isConnected())
			{
				zebraPrinterConnection.close();
				connected = false;
			}
		}
		catch (ZebraPrinterConnectionException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * doConnectionTest(Context context, String fileName)  function
	 * @param context   for showing the dialogs
	 * @return boolean  always false
	 * 
	 */
	public boolean doConnectionTest(Context context,String fileName) {
		return false;
	}
	/**
	 * optionalConnectionTest(Context context, String fileName)  function
	 * @param context   for showing the dialogs
	 * @return boolean  flag for connection status
	 * 
	 */
	public boolean optionalConnectionTest(Context context,String fileName) {
		// fileName and context are kept so retryMessage can use them later.
		this.fileName = fileName;
		this.c = context;
		boolean connectionStatus = false;
		Log.d("PRINT TAG",":::: ZEBRPRINT CALL");
		 // A new connection is made only when there is none or the old one has dropped; an already
		 // open connection reuses the printer from an earlier call.
		 if(zebraPrinterConnection != null)
		 {
	    	 if(zebraPrinterConnection.isConnected() == false)
	     	 {
	     		   connect(context);
	     		  if(connected)
	     			   printer = getPrinter();
	     	 }
	      }else{
	    	  connect(context);
	  		  if(connected)
	 		 		printer = getPrinter();
	      }
    	
    	// connectionStatus is the connection state after printing, or false if no printer could be
    	// obtained.
    	if(printer != null){
    		sendTestLabel(context,fileName);
    		connectionStatus = zebraPrinterConnection.isConnected();
    	}else{
    		connectionStatus = false;
    	}
    
		return connectionStatus;
	}
	
	/*
	 * get Printer Instance
	 * 
	 */
	
	public ZebraPrinter getPrinter()
	{
        // When not connected, the printer field is returned unchanged, which may be null or a
        // printer from an earlier connection.
        if (zebraPrinterConnection.isConnected())
        {
            try 
            {
                // The factory asks the printer for its control language; a failed query sets
                // printer to null so callers see no printer.
                printer = ZebraPrinterFactory.getInstance(zebraPrinterConnection);
                Log.w("Printer Lang","Determining Printer Language");
                PrinterLanguage pl = printer.getPrinterControlLanguage();
                Log.i("Printer Lang", "Printer Language " + pl);               
            }
            catch (ZebraPrinterConnectionException e)
            {
              
                Log.e("Printer",e.getMessage());
                printer = null;
                DemoSleeper.sleep(1000);
            }
            catch (ZebraPrinterLanguageUnknownException e)
            {
                Log.e("Printer",e.getMessage());
                printer = null;
            }
        }
        return printer;
    }
	
	/*
	 * Print Customer Signature
	 * 
	 * 
	 */
	public void printSignature(final byte[] customerSignature)
	{
		try
		{
			if(customerSignature != null)
			{
				
				BitmapFactory.decodeByteArray(customerSignature, 0, customerSignature.length);
				// The bytes are turned into a Bitmap through a BitmapDrawable, then written to
				// test.png on external storage and decoded again from that file for printing.
				ByteArrayInputStream bytes = new ByteArrayInputStream(customerSignature);

				BitmapDrawable bmd = new BitmapDrawable(bytes);
				Bitmap bmp = bmd.getBitmap();


				File sdCardDirectory = Environment.getExternalStorageDirectory();
				File image = new File(sdCardDirectory, "test.png");
				boolean success = false;

				FileOutputStream outStream = null;
				try {
					outStream = new FileOutputStream(image);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
					success = true;

					if (success) {
						Log.i("imageSet", "success");
					}
					else 
					{
						Log.i("imageSet", "fail");
					}

				} 

				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				} 
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (outStream != null)
					{
						try { outStream.close(); } catch (IOException e) { e.printStackTrace(); }
					}
				}

				File file = new File(sdCardDirectory, "test.png");
				if (!file.exists()) 
				{
					Log.w("Printing File", "File dosen't exist");
				}



				// A CPCL utilities block is sent before the image; it uses millimeter units and
				// ends with PRINT.
				String csPCXStr = "! UTILITIES\r\nIN-MILLIMETERS\r\n"+ 
						"SETFF 10 2\r\nPRINT\r\n";

				zebraPrinterConnection.write(csPCXStr.getBytes());
				Bitmap bmpPrint = BitmapFactory.decodeFile(file.getPath());

				// Prints the bitmap at x 150, y 0, scaled to 240 by 120 dots, as its own job
				// rather than inside an open format.
				printer.getGraphicsUtil().printImage(bmpPrint,
						150, 0, 240, 120, false);

				Utility.createSignatureFile();
				// After the image, a signature text file is created and printed through the same
				// label path as other files.
				getConfigLabel("signature.txt");
			}else
			{
				if(!isFrmReprint)
				{
				zebraPrinterConnection.close();
				}
				Log.e("Image NUll","Image is null");
			}
		}
		catch(Exception ex)
		{
			// Any failure, including a missing printer or connection, is only logged, so callers
			// get no signal.
			Log.w("Error",ex.getMessage());
		}
	}
	
	
	public void retryConnetct(final Context context, int no )
	{
		// Retry at most 3 times
		if(count <3)
		{
			count++;
			retryMessage(context,count);
		}
	}
	
	/*
	 *  Display Retry alert
	 *  
	 * */
	public boolean retryMessage(final Context context, int no) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.msg_print_retry))
		.setTitle(context.getString(R.string.msg_title_print_retry))
		.setCancelable(false)
		.setPositiveButton(Global.getInstance().getMainContext()
				.getString(R.string.title_retry),
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Retry checks the connection state again rather than reconnecting; a
						// still-closed connection shows the dialog again until the counter runs
						// out.
						if (!zebraPrinterConnection.isConnected())
						{
							dialog.cancel();
							if (count < 3)
							{
								retryConnetct(context,0);
							} 
							else
							{
								// Each branch that ends the retry flow quits the looper of the
								// thread delivering the click.
								Looper.myLooper().quit();
							}
						} else 
						{
							doConnectionTest(context,fileName);
							dialog.cancel();
							Looper.myLooper().quit();
						}
					}
				})
				.setNegativeButton(Global.getInstance().getMainContext()
						.getString(R.string.btn_general_cancel),
						new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id)
					{    
							dialog.cancel();
							Looper.myLooper().quit();
					}
				});
		
		AlertDialog alert = builder.create();
		alert.show();
		return true;
	}
	
	
	/*
	 *  Print data by reading the file from SD Card
	 * 
	 * */
	public void sendTestLabel(final Context context, final String fileName)
	{
		try
		{
			try
			{
				getConfigLabel(fileName);
				// The pauses give the printer time to process the label before the next command.
				DemoSleeper.sleep(1500);
				if (zebraPrinterConnection instanceof BluetoothPrinterConnection) 
				{
					String friendlyName = ((BluetoothPrinterConnection) zebraPrinterConnection).getFriendlyName();
					Log.i("friendlyName", friendlyName);
					DemoSleeper.sleep(500);

				}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			
		} catch (Throwable t)
		{
			// Only throwables that are not Exceptions reach here, because the inner catch handles
			// Exceptions.
			throw t;
		}
	}
	/*
	 * 
	 * get data from file and create dynamic file for printing
	 */
	public void getConfigLabel(String filename) 
	{
		ReadSDCardFile readSDCardFile = new ReadSDCardFile();
		String strPrintData = readSDCardFile.readFile(filename);
		try
    	{
			printer.getPrinterControlLanguage();
			
			String cpclData = "";
			Log.w("printer",printer.toString());
			// iCounter is the y position of the next text line: it starts at 10 and grows by 30
			// per line.
			int iCounter = 10, dpi = 200;
			String strTextInput;
			StringBuilder strTextGet = new StringBuilder();
			
				cpclData = "! 0 "+dpi+" "+dpi+" 3 0 \r\n";
				cpclData += "IN-CENTIMETERS \r\n";
				cpclData += "CENTER \r\n";
				
				// Each CRLF-separated line of the file becomes a bold TEXT command in font 0, size
				// 2, at x 40. An empty file still yields one empty line.
				String strPrintDataArray[] = strPrintData.split("\r\n");
				
				for(int iCount = 0 ; iCount < strPrintDataArray.length ; iCount++)
				{
					
					strTextInput = "SETBOLD 1 \r\n";
					strTextGet.append(strTextInput);
					
					strTextInput = "TEXT 0 2 40 "+String.valueOf(iCounter)+" ";
					strTextGet.append(strTextInput);

					strTextInput = strPrintDataArray[iCount];
					strTextGet.append(strTextInput);
					
					strTextGet.append("\r\n");
					
					iCounter += 30;
				}				

				// The CPCL header reads offset 0, resolutions 50 and 45, label height, quantity 1.
				// Height is the final iCounter plus 60; with three lines, text sits at y 10, 40
				// and 70, iCounter ends at 100 and the height is 160.
				cpclData = "! 0 "+50+" "+45+" "+ (iCounter +60)+" 1\r\n".toString();
				cpclData += strTextGet.toString();
				
				cpclData += "PRINT\r\n";

			zebraPrinterConnection.write(cpclData.getBytes());
			// The one-second pause after writing gives the printer time to take in the job before
			// the caller sends more.
			Thread.sleep(1000);
			Log.w("printer",zebraPrinterConnection.toString());
			

			Log.i("data", cpclData);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
	}
	
	
}
