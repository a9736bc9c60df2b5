package com.seltator.zoom.activities;

import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.commons.async.GeneratePDFAsync;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.Executor;

public class InvoiceActivity extends MainActivity implements View.OnClickListener, Executor {
	ZebraPrintConnection connection;
	private CustomProgDialog progDialog;
	/**
	 * Exact, case-sensitive tags that pick the stock and print paths: "New", "Order2Invoice",
	 * "Good Return Invoice", "Bad Return Invoice".
	 */
	private String returnType="";
	private String docNo = "";
	/**
	 * Stays "" when no doc number is issued; every report and print lookup is keyed by this value.
	 */
	private Utility utility = new Utility();
	/**
	 * Only "Modify" switches the stock updates to applying the difference against the old
	 * quantities.
	 */
	public String invoiceType = "";
	private boolean printConnected = false;
	/**
	 * Defaults to false, so unless it is set true, OutInvoiceTask.onPostExecute stops at the
	 * discount toast whatever the save result.
	 */
	boolean isAmountOffPromotioinValid ;
	
	
	
    
	
public class OutInvoiceTask extends AsyncTask<Void, Void, Long> {
		
		/**
		 * Deducts only sold units from the group's fresh stock; free quantity is not touched here.
		 * Example: stock 100, 3 sold, 12 units per item gives 64.
		 */
		public void updateFreeStockInfo(GoodFullBoxDetail gdDetail) {
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			
			if(returnType.equals("New")||returnType.equals("Order2Invoice")) {
				InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
				internalStockInfoDO.itemNumber = gdDetail.unloadGoodProductDO.itemNumber;
				internalStockInfoDO.groupCode = gdDetail.unloadGoodProductDO.groupCode;	
				// parseDouble throws on a null or non-numeric string, so each quantity field must
				// hold a number.
				double tempStock = Double.parseDouble(itemPromotionService.getFreshStockInfoByGroupCode(gdDetail.unloadGoodProductDO.groupCode));
				
				double vanFreshStock = tempStock- (Double.parseDouble(gdDetail.totalSalesQty)*Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem));
				internalStockInfoDO.VANFreshStock = String.valueOf(vanFreshStock);
				itemPromotionService.updateFreshStockInfoByGroupCode(getApplicationContext(), gdDetail.unloadGoodProductDO.groupCode, internalStockInfoDO);
			}
		}
		
		/**
		 * The object must be a GoodFullBoxDetail for the sale and good-return tags and a
		 * BadFullBoxDetail for "Bad Return Invoice"; the cast throws otherwise.
		 */
		public void updateStockInfo(Object object) {
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			
			if(returnType.equals("New")||returnType.equals("Order2Invoice")) {
				
				GoodFullBoxDetail gdDetail = (GoodFullBoxDetail)object;
				InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
				internalStockInfoDO.itemNumber = gdDetail.unloadGoodProductDO.itemNumber;
				internalStockInfoDO.groupCode = gdDetail.unloadGoodProductDO.groupCode;	
				double tempStock2 = Double.parseDouble(itemPromotionService.getFreshStockInfoByGroupCode(internalStockInfoDO.groupCode));	
				if(invoiceType.compareTo("Modify")==0){
					// A line cut to zero puts all its old sale and free units back into stock.
					if((Double.parseDouble(gdDetail.totalQty) ==0) && ((gdDetail.oldFreeQty + gdDetail.oldSaleQty)> 0)){
						internalStockInfoDO.VANFreshStock = String.valueOf(gdDetail.oldSaleQty * Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem) +
									 gdDetail.oldFreeQty * Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem) +
									 tempStock2);	 
					}else if((Double.parseDouble(gdDetail.totalQty) >0)){
						
						// Otherwise only the change is applied. Example: old sale 2, new sale 5, 6
						// units per item takes 18 more units out of stock.
						double finalSalesQty =  Double.parseDouble(gdDetail.totalSalesQty) - gdDetail.oldSaleQty;
						double finalFreeQty = Double.parseDouble(gdDetail.totalFreeQty) - gdDetail.oldFreeQty;
						tempStock2 = tempStock2 - (Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem)*finalSalesQty
													+Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem)*finalFreeQty);
						internalStockInfoDO.VANFreshStock = String.valueOf(tempStock2);		 
					}
				
				 } else {
					 
					 // A new invoice takes both sold and free units out of stock, converted to
					 // base units.
					 tempStock2 =  tempStock2 - ((Double.parseDouble(gdDetail.totalSalesQty)*Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem))+
							 		(Double.parseDouble(gdDetail.totalFreeQty)*Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem)));
					 internalStockInfoDO.VANFreshStock = String.valueOf(tempStock2);		 
				 }
				itemPromotionService.updateFreshStockInfoByGroupCode(getApplicationContext(), gdDetail.unloadGoodProductDO.groupCode, internalStockInfoDO);
			}
			if(returnType.equals("Good Return Invoice")) {
				
				GoodFullBoxDetail gdDetail = (GoodFullBoxDetail)object;
				InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
				internalStockInfoDO.groupCode = gdDetail.unloadGoodProductDO.groupCode;	
				// Return rows are recorded against the group's minimum item, not the returned item
				// number.
				internalStockInfoDO.itemNumber = itemPromotionService.getMinItemFromGroup(gdDetail.unloadGoodProductDO.groupCode);
				double tempStock = Double.parseDouble(itemPromotionService.getFreshStockInfoByGroupCode(gdDetail.unloadGoodProductDO.groupCode));
				// -1 means the group has no stock row yet, so a row is inserted with the returned
				// units.
				if(tempStock == -1) {
					
					internalStockInfoDO.VANFreshStock = String.valueOf( Double.parseDouble(gdDetail.totalQty)*Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem) );
					itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
				}else {
					if(invoiceType.compareTo("Modify")==0) {
						if(((Double.parseDouble(gdDetail.totalQty)==0)&&(gdDetail.oldQty > 0)) || (Double.parseDouble(gdDetail.totalQty)>0) ){
							
							// Adds the new returned units and removes the old ones. Example: stock
							// 50, 4 now, 1 before, 10 per item gives 80.
							internalStockInfoDO.VANFreshStock = String.valueOf(((Double.parseDouble(gdDetail.totalQty)*Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem))	+ tempStock)
																						- (gdDetail.oldQty *Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem)) );
							itemPromotionService.updateFreshStockInfoByGroupCode(getApplicationContext(), gdDetail.unloadGoodProductDO.groupCode, internalStockInfoDO);
						}
					}
					else {
						internalStockInfoDO.VANFreshStock = String.valueOf((Double.parseDouble(gdDetail.totalQty)*Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem))
								+ tempStock);
						itemPromotionService.updateFreshStockInfoByGroupCode(getApplicationContext(), gdDetail.unloadGoodProductDO.groupCode,internalStockInfoDO);
					}
				}
			}
			
			if(returnType.equals("Bad Return Invoice")) {
				
				BadFullBoxDetail bdDetail = (BadFullBoxDetail)object;
				InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
				internalStockInfoDO.groupCode = bdDetail.unloadBadProductDO.groupCode;	
				internalStockInfoDO.itemNumber = itemPromotionService.getMinItemFromGroup(bdDetail.unloadBadProductDO.groupCode);
				double tempDStock = Double.parseDouble(itemPromotionService.getDamageStockInfoByGroupCode(bdDetail.unloadBadProductDO.groupCode));
				double tempSStock = Double.parseDouble(itemPromotionService.getStlStockInfoByGroupCode(bdDetail.unloadBadProductDO.groupCode));
				
				// A new row is inserted only when neither damage nor stale stock exists; the raw
				// totals are stored as given, without the unitesPerItem factor.
				if((tempDStock == -1) && (tempSStock == -1)) {
					
					internalStockInfoDO.VanDamageStock = bdDetail.totalDQty;
					internalStockInfoDO.VanStaleStock = bdDetail.totalStlQty;
					itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
				}else {
					if(invoiceType.equals("Modify")) {
						if( (((Double.parseDouble(bdDetail.totalDQty)==0)||(Double.parseDouble(bdDetail.totalStlQty)==0))&&((bdDetail.oldDQty>0)||(bdDetail.oldStlQty>0))) 
								|| (Double.parseDouble(bdDetail.totalDQty)>0) ||(Double.parseDouble(bdDetail.totalStlQty)>0) ) {
							
							internalStockInfoDO.VanDamageStock =  String.valueOf( (Double.parseDouble(bdDetail.totalDQty)*Double.parseDouble(bdDetail.unloadBadProductDO.unitesPerItem)) + tempDStock
																				-(bdDetail.oldDQty * Double.parseDouble(bdDetail.unloadBadProductDO.unitesPerItem)));
							internalStockInfoDO.VanStaleStock = String.valueOf( (Double.parseDouble(bdDetail.totalStlQty)*Double.parseDouble(bdDetail.unloadBadProductDO.unitesPerItem)) + tempSStock
																				-(bdDetail.oldStlQty * Double.parseDouble(bdDetail.unloadBadProductDO.unitesPerItem)));
							// Bad stock is updated by item number and group code together, so both
							// must match the existing row.
							itemPromotionService.updateBadStockInfoByGroupCode(getApplicationContext(), internalStockInfoDO.itemNumber,internalStockInfoDO.groupCode,internalStockInfoDO.VanDamageStock,internalStockInfoDO.VanStaleStock);
						}
					}
					else {
						internalStockInfoDO.VanDamageStock =  String.valueOf( (Double.parseDouble(bdDetail.totalDQty)*Double.parseDouble(bdDetail.unloadBadProductDO.unitesPerItem)) + tempDStock);
						internalStockInfoDO.VanStaleStock =  String.valueOf( (Double.parseDouble(bdDetail.totalStlQty)*Double.parseDouble(bdDetail.unloadBadProductDO.unitesPerItem)) + tempSStock);
						itemPromotionService.updateBadStockInfoByGroupCode(getApplicationContext(), internalStockInfoDO.itemNumber, internalStockInfoDO.groupCode, internalStockInfoDO.VanDamageStock , internalStockInfoDO.VanStaleStock);
					}
				}
			}
		}

		private long saveBoxDetail() {
			long result = 0;
			return result;
		
		}
		
		private void writeCache() {
			try {
				// Creates the shared directory on first use; any failure is ignored.
				if(!LoginActivity.dir.exists()) { // Check for directory exits...
					LoginActivity.dir.mkdirs();
				}
				
			}catch (Exception e) {
				e.getMessage();
			}
		}
		
	
		
		/**
		 * This task's own dialog, separate from the activity's progDialog field; onPostExecute
		 * dismisses this one.
		 */
		CustomProgDialog progDialog = new CustomProgDialog(InvoiceActivity.this);
		
		
	
		
		private String getDocNo(String transactionType) {
			String DocNo = "";
			Utility utility = new Utility();
			try {
				DocNo = utility.getDocNo(InvoiceActivity.this, transactionType);
				System.out.println(DocNo);
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Returns "" if the document number could not be read.
			return DocNo;
		}
		
		private void increaseDocseqNo(String transactionType) {
			Utility utility = new Utility();
			try {
				String bval = utility.increseDocNo(getApplicationContext(), transactionType);
				System.out.println(bval);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		

		
		@Override
		protected void onPostExecute(Long result) {
			try{
				if(progDialog!=null || progDialog.isShowing())
					progDialog.dismiss();
			}catch (Exception e) {
				e.printStackTrace();
			}
			// A failed discount check ends here before the save result is looked at.
			if(isAmountOffPromotioinValid == false){
				Toast.makeText(InvoiceActivity.this, getString(R.string.msg_more_then_discount), Toast.LENGTH_LONG).show();
				return;
			}else {
		    // A positive result means the invoice was saved; null or zero shows the failure toast.
		    if((result != null) && (result > 0)){
					if(Global.getInstance().getDeviceAppSetupDO().isPDFFeatureEnble()) {
	    		
					ReportService reportDO = new ReportService();
					ArrayList<Object> arrOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
					// outInvoiceTaskPostExecute runs only after the PDF task reports back, whether
					// or not the PDF was produced.
					new GeneratePDFAsync(InvoiceActivity.this,docNo,4,arrOfDetail,new IAsynchTaskCallBack() {
						
						@Override
						public void run(Object res) {
							
							// The callback result is compared as a string, so it must not be null.
							if(res.equals("OK")) {
							Toast.makeText(InvoiceActivity.this, getResources().getString(R.string.msg_pdf_generated, Global.pdfReportLocation), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(InvoiceActivity.this, getResources().getString(R.string.msg_pdf_not_generated), Toast.LENGTH_LONG).show();
							}
							outInvoiceTaskPostExecute();
						}
						
					}).execute();
					} else {
						
						outInvoiceTaskPostExecute();
					}
	    	}else{
	    		Toast.makeText(getApplicationContext(), R.string.msg_save_data_failure,Toast.LENGTH_SHORT).show();
	    		return;
	    	}
	    }
		}
		
	}
	
    public class PrintTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Shown in onPreExecute and always dismissed in onPostExecute.
		 */
		CustomProgDialog progDialog = new CustomProgDialog(InvoiceActivity.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();
		}

		@Override
		protected Void doInBackground(Void... args) {

			try {
				ReportService reportDO = new ReportService();
				FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
				if (returnType.equals("New")) {
					ArrayList<Object> itemList = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
					// All three return types write the same report file that is sent to the
					// printer below; no report file is written here for "Order2Invoice".
					fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,
							Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName,
							Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber,
							itemList);
				} else if (returnType.equals("Good Return Invoice")) {
					ArrayList<Object> itemList = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
					fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,
							Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName,
							Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber,
							itemList);
				} else if (returnType.equals("Bad Return Invoice")) {
					ArrayList<Object> itemList = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
					fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,
							Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName,
							Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName,	Global.getInstance().getAppDO().vehicleNumber,
							itemList);
				}
				// printConnected becomes true only when a printer is found; the signature is still
				// sent and the connection closed either way.
				connection.printer = connection.getPrinter();
				if (connection.printer != null) {
					connection.sendTestLabel(InvoiceActivity.this,"OrderOrInvoiceReport.txt");
					printConnected = true;
				} else {
					printConnected = false;
				}
				/** Print Signature **/
				connection.printSignature(reportDO.getCustOrderSign(docNo));
				
				connection.CloseConnection();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progDialog.dismiss();
			if (printConnected) {
				Toast.makeText(getApplicationContext(),getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG).show();
				// A successful print clears the shared retry counter.
				Global.getInstance().setRetryCounter(0);
				if (Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave && returnType.equals("New") ||  returnType.equals("Order2Invoice")) {
					utility.log("@@@ Doc No ::: "+docNo);
					askToUpload(docNo);
				}else {
					finish();
				}
			}else {
				// Once the retry counter is above 3, printing is abandoned and the counter reset;
				// until then dialog 333 is shown.
				if (Global.getInstance().getRetryCounter() > 3) {
					Toast.makeText(getApplicationContext(),getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
					Global.getInstance().setRetryCounter(0);
					if (Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave && returnType.equals("New")||  returnType.equals("Order2Invoice")) {
						utility.log("@@@ Doc No ::: "+docNo);
						askToUpload(docNo);
					}else {
						finish();
					}
				}else {
					showDialog(333);
				}
			}
		}

	}
    
	
	
    /**
     * Sorts in descending order of totalSalesQty as text, so "9" comes before "10".
     */
    public class ItemQtyComparator implements Comparator<Object> {

		@Override
		public int compare(Object obj1, Object obj2) {
			return  ((GoodFullBoxDetail)obj2).totalSalesQty.compareTo(((GoodFullBoxDetail)obj1).totalSalesQty);
		}
		
	}
			
  }
