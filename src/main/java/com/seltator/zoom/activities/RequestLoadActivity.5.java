package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;
import java.util.ArrayList;
import java.util.Date;

public class RequestLoadActivity extends MainActivity implements View.OnClickListener {
	
	/**
	 * The empty string selects request-load mode. It maps to msg_print_request_load and
	 * RequestLoad.txt.
	 */
	private String returnType="";					//Load Product,Good Return,Bad Return, Physical Counting
	private String docNo="";
	
	/**
	 * The element class depends on returnType. FullBoxDetail is used for "" and "Load Product",
	 * GoodFullBoxDetail for Good Return, BadFullBoxDetail for Bad Return and PhysicalFullBoxDetail
	 * for Physical Counting. A mismatch throws ClassCastException inside the checks below.
	 */
	private  ArrayList<Object>allItemList = new ArrayList<Object>();	
	
	ZebraPrintConnection connection;
	/**
	 * Receives status messages 0, 1 and 2 from the printer connection thread.
	 */
	private Handler printHandler;


		@Override
		protected Dialog onCreateDialog(int id) {
			
			// The platform calls this once per id and caches the result until removeDialog, so the
			// docNo and type text in dialog 2 are fixed when it is first created.
			Dialog dialog;
			AlertDialog.Builder builder;
			switch(id) {

			case 22:			
				
				 builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_save_transaction))
						.setTitle(getString(R.string.msg_title_cancel_trans))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								RequestLoadActivity.this.finish();
								
							}
						})
						.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								dialog.cancel();
							}
						});
				dialog = builder.create();						
			break;
			case 0:			
				
				 builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_save_trans))
						.setTitle(getString(R.string.msg_title_save_trans))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// This save path starts the task without the transactional
								// password check used by dialog 99 and the default case.
								OutInventoryTask out = new OutInventoryTask();
								out.execute();
								
								
							}
						})
						.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								dialog.cancel();
							}
						});
				dialog = builder.create();						
			break;
			case 333:
				 builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_print_retry))
						.setTitle(getString(R.string.msg_title_print_retry))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								
								
								// Counts retries across attempts; answering No resets it to 0.
								Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter()+1);
								// A printerCode of -1 defers to the device-level setup's printer
								// code. A code matching none of these branches starts no print
								// path.
								if (Global.getInstance().getAppSetupDO().printerCode == 0
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
									connection = new ZebraPrintConnection();
		    			           
									new Thread(new Runnable() {
										public void run() {
											// Looper.prepare lets code on this worker thread
											// create Handlers or Toasts. Looper.loop at the end
											// blocks, so the thread stays alive after the
											// connection attempt until its looper is quit.
											Looper.prepare();
											try {
												connection.zebraPrinterConnection=null;
												connection.zebraPrinterConnection =
												new BluetoothPrinterConnection(
														Global.getInstance().getConfigDO().printer_mac_address);
												// The address is saved before open(), so it is
												// stored even when the connection then fails.
												SettingsHelper.saveBluetoothAddress(RequestLoadActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
												// Message 2 goes out before open() is called and
												// message 1 only after open() returns. Any
												// exception, from the constructor or from open(),
												// sends message 0 instead.
												printHandler.sendEmptyMessage(2);
												connection.zebraPrinterConnection.open();
												printHandler.sendEmptyMessage(1);
	
												
											} catch (Exception e) {
												e.printStackTrace();
												printHandler.sendEmptyMessage(0);
												
							                    
											}
											Looper.loop();
										}
									}).start();
								} // end if (Global.getInstance().getAppSetupDO().printerCode == 0)
								
								else if (Global.getInstance().getAppSetupDO().printerCode == 1
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
									Intent myIntent = new Intent(getApplicationContext(), DPPPrinterActivity.class);
									// OP_TYPE is set only for "" and "Load Product"; other return
									// types pass DOC_NO alone.
									if (returnType.equals("")) {
										myIntent.putExtra("OP_TYPE", 3);
									} else if (returnType.equals("Load Product")) {
										myIntent.putExtra("OP_TYPE", 4);
									}
									myIntent.putExtra("DOC_NO", docNo);
									RequestLoadActivity.this.startActivityForResult(myIntent, 111);
								}
								else if (Global.getInstance().getAppSetupDO().printerCode == 3
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
									startMaestroPrintActivity();	
								}
								else if (Global.getInstance().getAppSetupDO().printerCode == 4
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
									startBixolonPrintActivity();
								}
								
						
								
							}
						})
						.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								Global.getInstance().setRetryCounter(0);
								// Removing the cached dialog makes the next request for id 333
								// build a new one instead of reusing this instance.
								removeDialog(333);
								finish();
								dialog.cancel();
							}
						});
				dialog = builder.create();						
			break;
			
			case 99:			
				
				 builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_no_qty))
						.setTitle(getString(R.string.title_NoQty))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// With the transactional password enabled, saving goes through
								// enterPwd instead of starting OutInventoryTask directly.
								if (Global.getInstance().getAppSetupDO().enableTransactionalPassword) {
									enterPwd();
								} else {
									OutInventoryTask out1 = new OutInventoryTask();
									out1.execute();
								}
								
							}
						})
						.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				dialog = builder.create();						
			break;
			case 2:
				String displayMsg="";
				if(returnType.equals("")){
					displayMsg=getString(R.string.msg_print_request_load );
				}else if(returnType.equals("Good Return")){
					displayMsg=getString(R.string.msg_print_good_return );
				}else if(returnType.equals("Bad Return")){
					displayMsg=getString(R.string.msg_print_bad_return);
				}else if(returnType.equals("Physical Counting")){
					displayMsg=getString(R.string.msg_print_physical_counting );
					
					
					ReportService reportDO = new ReportService();
					ArrayList<Object> physicalList =reportDO.getPhysicalCount(docNo,Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().distributorCode);
					// When the physical count has no rows, a toast is shown and the activity is
					// finished.
					if(physicalList.size()==0){						
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_print_no_data), Toast.LENGTH_SHORT).show();
						finish();
					}
				}else if(returnType.equals("Load Product")){
					displayMsg=getString(R.string.msg_print_load_product);
				}
				 builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_print_doc_no)+" "+docNo+" "+displayMsg)
						.setTitle(R.string.msg_title_print_report)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Deletes the stored report file for the current type before any
								// printer path runs.
								if(returnType.equals("")){
										Utility.deleteFile("RequestLoad.txt");
								}else if(returnType.equals("Good Return")){
										Utility.deleteFile("GoodUnloadLoadReport.txt");
								}else if(returnType.equals("Bad Return")){
										Utility.deleteFile("BadUnloadLoadReport.txt");
								}else if(returnType.equals("Physical Counting")){
									Utility.deleteFile("PhysicalCountingReport.txt");
								}else if(returnType.equals("Load Product")){
									Utility.deleteFile("LoadProductReport.txt");
								}
								if (Global.getInstance().getAppSetupDO().printerCode == 0
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
									connection = new ZebraPrintConnection();
		    			           
									new Thread(new Runnable() {
										public void run() {
											Looper.prepare();
											try {
												connection.zebraPrinterConnection=null;
												connection.zebraPrinterConnection =
												new BluetoothPrinterConnection(
														Global.getInstance().getConfigDO().printer_mac_address);
												SettingsHelper.saveBluetoothAddress(RequestLoadActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
												printHandler.sendEmptyMessage(2);
												connection.zebraPrinterConnection.open();
												printHandler.sendEmptyMessage(1);
	
												
											} catch (Exception e) {
												e.printStackTrace();
												printHandler.sendEmptyMessage(0);
												
							                    
											}
											Looper.loop();
										}
									}).start();
								} // end if (Global.getInstance().getAppSetupDO().printerCode == 0)
								
								else if (Global.getInstance().getAppSetupDO().printerCode == 1 
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
									Intent myIntent = new Intent(getApplicationContext(), DPPPrinterActivity.class);
									if (returnType.equals("")) {
										myIntent.putExtra("OP_TYPE", 3);
									} else if (returnType.equals("Load Product")) {
										myIntent.putExtra("OP_TYPE", 4);
									}
									myIntent.putExtra("DOC_NO", docNo);
									// Fixes the current orientation before the printer activity
									// starts and result 111 is awaited.
									Utility.lockCurrentOrientation(RequestLoadActivity.this);
									RequestLoadActivity.this.startActivityForResult(myIntent, 111);
								}
								else if (Global.getInstance().getAppSetupDO().printerCode == 3 
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
									startMaestroPrintActivity();	
								}
								else if (Global.getInstance().getAppSetupDO().printerCode == 4 
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
									startBixolonPrintActivity();	
								}
							}
						})
						.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();
							}
						});
				dialog = builder.create();						
			break;
			// Any other id gets the save prompt, with the same password check as dialog 99.
			default:
				 builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_save_trans))
						.setTitle(getString(R.string.msg_title_save_trans))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (Global.getInstance().getAppSetupDO().enableTransactionalPassword) {
									enterPwd();
								} else {
									OutInventoryTask out1 = new OutInventoryTask();
									out1.execute();
								}
							}
						})
						.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				dialog = builder.create();						
			break;
			}
			return dialog;
		}



		/**
		 * Returns true only when the summed quantity is non-zero and, for Good and Bad Return with
		 * enableOverSale off, no item exceeds its stock. A return type matching no branch passes.
		 * A non-numeric or null quantity is caught below, shown to the user, and yields false.
		 */
		private boolean isQtyOk(){
			boolean isQtyExist=false;
			
			try {
				if(returnType.equals("")||returnType.equals("Load Product"))
				{
					double actTotalQty=0;
					for(int i = 0; i < allItemList.size(); i++)
					{
						FullBoxDetail fullBoxDetail = (FullBoxDetail)allItemList.get(i);
														
						actTotalQty += Double.parseDouble(fullBoxDetail.totalQty);
						
					}
					// The comparison is exact, so quantities that cancel out also count as empty.
					// For example, "2" and "-2" sum to 0 and are rejected.
					if(actTotalQty==0){
						
						Toast.makeText(getApplicationContext(), getString(R.string.msg_no_data_transaction), Toast.LENGTH_LONG).show();
						return isQtyExist;
					}		
				}
				
				else if(returnType.equals("Good Return"))
				{
					double actTotalQty=0;
					GoodFullBoxDetail goodFullBoxDetail;
					for(int i=0;i<allItemList.size();i++){
						
							goodFullBoxDetail = (GoodFullBoxDetail)allItemList.get(i);
							
							actTotalQty +=Double.parseDouble(goodFullBoxDetail.totalQty);
								
							// The stock limit applies only while enableOverSale is off. For
							// example, a totalQty of "5" against VANFreshStock "4" is rejected.
							if(Double.parseDouble(goodFullBoxDetail.totalQty) >Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock) && (!Global.getInstance().getAppSetupDO().enableOverSale)){						
								Toast.makeText(getApplicationContext(), getString(R.string.msg_unld_qty_more_than_stock), Toast.LENGTH_LONG).show();
								return isQtyExist;
							}
							
							
							
					}
					
					if(actTotalQty==0){
						Toast.makeText(getApplicationContext(), getString(R.string.msg_no_data_transaction), Toast.LENGTH_LONG).show();
						return isQtyExist;
					}	
				}
				else if(returnType.equals("Physical Counting")){
					double actTotalQty=0;
					PhysicalFullBoxDetail goodFullBoxDetail;
					for(int i=0;i<allItemList.size();i++){
						
							goodFullBoxDetail = (PhysicalFullBoxDetail)allItemList.get(i);
							
							// Physical Counting sums three quantity fields per item and has no
							// stock limit.
							actTotalQty +=Double.parseDouble(goodFullBoxDetail.totalDQty);
							actTotalQty +=Double.parseDouble(goodFullBoxDetail.totalStlQty);
							actTotalQty +=Double.parseDouble(goodFullBoxDetail.totalFQty);
																				
							
					}
					
					if(actTotalQty==0){
						Toast.makeText(getApplicationContext(), getString(R.string.msg_no_data_transaction), Toast.LENGTH_LONG).show();
						return isQtyExist;
					}	
				}
				
				else if(returnType.equals("Bad Return"))
				{
					double actTotalQty=0;
					BadFullBoxDetail goodFullBoxDetail;
					for(int i=0;i<allItemList.size();i++){
						
							goodFullBoxDetail = (BadFullBoxDetail)allItemList.get(i);
							
							// Damaged and stale quantities are summed together but checked
							// separately. For example, totalDQty "3" with dmgStock "2" fails even
							// if the stale quantity fits.
							actTotalQty +=Double.parseDouble(goodFullBoxDetail.totalDQty);
							actTotalQty +=Double.parseDouble(goodFullBoxDetail.totalStlQty);												
							
							if(Double.parseDouble(goodFullBoxDetail.totalDQty)>Double.parseDouble(goodFullBoxDetail.unloadBadProductDO.dmgStock) && !Global.getInstance().getAppSetupDO().enableOverSale){
							
								Toast.makeText(getApplicationContext(), getString(R.string.msg_unld_qty_more_than_stock), Toast.LENGTH_LONG).show();
								return isQtyExist;
							}
							
							if(Double.parseDouble(goodFullBoxDetail.totalStlQty)>Double.parseDouble(goodFullBoxDetail.unloadBadProductDO.staleStock) && !Global.getInstance().getAppSetupDO().enableOverSale){
								
								Toast.makeText(getApplicationContext(), getString(R.string.msg_unld_qty_more_than_stock), Toast.LENGTH_LONG).show();
								return isQtyExist;
							}
							
							
							
					}
					
					if(actTotalQty==0){
						Toast.makeText(getApplicationContext(), getString(R.string.msg_no_data_transaction), Toast.LENGTH_LONG).show();
						return isQtyExist;
					}	
				}
				
				// Reached only when no check above returned early.
				isQtyExist=true;
			} catch (Exception e) {
				e.printStackTrace();
				// The log line is prefixed with the current date as MM/dd/yyyy, followed by the
				// stack trace.
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()+ Utility.getStackTrace(e)+";");
	      		Utility.showException(this,
	      				getResources().getString(R.string.msg_exception), Utility
	      						.getStackTrace(e));
			}
			
			return isQtyExist;
			
		}
		/**
		 * Applies the same stock limits as isQtyOk, but shows no toast and does no empty-total
		 * check. An empty list, another return type, or enableOverSale switched on all give true.
		 * A parse failure gives false after the exception is shown.
		 */
		public  boolean isStockValid() {
			boolean isStockValid = false;
						
			try {
				if(returnType.equals("Good Return"))
				{					
					GoodFullBoxDetail goodFullBoxDetail;
					for(int i=0;i<allItemList.size();i++){
						
						goodFullBoxDetail = (GoodFullBoxDetail)allItemList.get(i);
											
						// When over-sale is allowed, items are cast but never compared.
						if(!Global.getInstance().getAppSetupDO().enableOverSale){
							if(Double.parseDouble(goodFullBoxDetail.totalQty)>Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock)){							
								return isStockValid;
							}
						}
					}	
				}
				else if(returnType.equals("Bad Return"))
				{					
					BadFullBoxDetail badFullBoxDetail;
					for(int i=0;i<allItemList.size();i++){
						
						badFullBoxDetail = (BadFullBoxDetail)allItemList.get(i);
											
						if(!Global.getInstance().getAppSetupDO().enableOverSale){
							if(Double.parseDouble(badFullBoxDetail.totalDQty)>Double.parseDouble(badFullBoxDetail.unloadBadProductDO.dmgStock))
							{											
								return isStockValid;
							}
							if(Double.parseDouble(badFullBoxDetail.totalStlQty)>Double.parseDouble(badFullBoxDetail.unloadBadProductDO.staleStock))
							{											
								return isStockValid;
							}
						}
					}	
				}
				isStockValid=true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()+ Utility.getStackTrace(e)+";");
	      		Utility.showException(this,
	      				getResources().getString(R.string.msg_exception), Utility
	      						.getStackTrace(e));
			}
			
			return isStockValid;
			
		}

	
}
