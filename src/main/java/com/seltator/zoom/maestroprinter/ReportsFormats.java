/*
 * Builds fixed-width plain-text reports and writes each one to a File that the caller passes in.
 * The reports cover loads and unloads, orders and invoices, sales and order details and summaries,
 * receipts, customers, items, promotions, stock, collections, physical counts and daily sales.
 * Every Printing_ method takes the same path: it casts the entries of a list to one row type,
 * writes a banner and a header block, writes one padded row per entry, and ends with totals or a
 * count. Columns are laid out with Utility.PadChars against maxPrintWidth or half of it, and
 * several methods open and close the database held by Global around each lookup query. Every
 * method catches its own exceptions, logs them with the date and closes the stream in a finally
 * block; all return null except the receipt writer, which returns a success flag.
 */
package com.seltator.zoom.maestroprinter;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;

import com.seltator.zoom.DO.BadUnloadLoadDO;
import com.seltator.zoom.DO.CategoryWiseItemReportDo;
import com.seltator.zoom.DO.CollectionReportDO;
import com.seltator.zoom.DO.CollectionTypeDO;
import com.seltator.zoom.DO.CustomerBydayReportDO;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.CustomerVisitSummaryReportDO;
import com.seltator.zoom.DO.DailySalesDetailDO;
import com.seltator.zoom.DO.DailySalesHeaderDO;
import com.seltator.zoom.DO.DistributorDO;
import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.LoadProductDO;
import com.seltator.zoom.DO.OrderDetailsDO;
import com.seltator.zoom.DO.OrderOrInvoiceDO;
import com.seltator.zoom.DO.OrderSummaryDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.PhysicalCountingDO;
import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.DO.RecieptReportDO;
import com.seltator.zoom.DO.RequestLoadDO;
import com.seltator.zoom.DO.RouteInfoDO;
import com.seltator.zoom.DO.SalesDetailsDO;
import com.seltator.zoom.DO.SalesSummaryDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.datagrid.StockSummaryDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.reports.Headers;
import com.seltator.zoom.reports.Titles;

import java.io.File;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Writes three fixed-width text reports (order detail, order summary, sales summary) to a file.
 * Every line ends with println("\r"), so each line ends in a carriage return followed by the
 * platform line separator.
 */
// Writes fixed-width text reports to files.
/**
 * Formats and prints several kinds of item and promotion reports to a file.
 */
@SuppressWarnings("unused")
public class ReportsFormats 
{
	/**
	 * Full-width lines are padded to this width, and each half of a two-field header line gets
	 * maxPrintWidth / 2, which is 31 columns. Most item tables pick cell widths that add up to
	 * about this total, for example 21 + 7 + 12 + 15 + 7 = 62 in the load reports.
	 */
	private int maxPrintWidth=62;	 
	NumberFormat format=NumberFormat.getCurrencyInstance();
	
	String currencySymbol="";
	/**
	 * Appended after money totals and inside some column titles. It keeps its empty initial value
	 * when the lookup in the constructor throws, so those lines then end with just a trailing
	 * space.
	 */
	String currencyCode="";
	
	/**
	 * Shared instance used for the non-static helpers, such as date reformatting and the type-code
	 * description lookup. The static helpers such as PadChars are called through the class name.
	 */
	Utility utility=new Utility();
	
		
	
	/**
	 * Resolves the currency code once, when the object is built. A later change to the currency
	 * setting is not picked up until a new ReportsFormats is created.
	 */
	public ReportsFormats() 
	{
		maxPrintWidth =62;
		utility = new Utility();
		try
		{
			CustomCurrencyCode customCurrencyCode = new CustomCurrencyCode();		
			// The lookup uses the main context held by Global, so Global must have that context
			// before this constructor runs. Any exception from the lookup is printed and ignored,
			// which leaves currencyCode empty.
			currencyCode=customCurrencyCode.getCurrencyCode(Global.getInstance().getMainContext());				
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	

		
	//***********************************BAD/UNSELABLE UNLOAD LOAD******************************************
		
	public PrintStream Printing_BadUnloadLoadReport_File(File sFileName, String docNo,
			   String empNo, String empName,
			   String distCode, String distName,
			   String routeNo, String routeName,
			   String vehicle,				
			   ArrayList<Object> arrayOfDetails
			   ) 
	{		
			// Writes a bad-unload or load document from BadUnloadLoadDO rows: a title and header
			// block taken from the first row, one line per item, then totals of quantity, gross
			// amount and weight. The first row is read before the stream is created, so an empty
			// list throws IndexOutOfBoundsException into the catch below and no file is created or
			// truncated.
			try
			{		
				Headers headers=new Headers();
			    // Every entry must be a BadUnloadLoadDO, because a row of another type throws
			    // ClassCastException, which ends the report in the outer catch. The first row's
			    // date and document title stand for the whole document.
			    BadUnloadLoadDO badUnloadLoadDo = (BadUnloadLoadDO)arrayOfDetails.get(0);
	            
	            String date = badUnloadLoadDo.date; 
	            String header = badUnloadLoadDo.doc;
	            
	            System.out.println("Bad Unload Load Header :::" + header);
	            
	            // Creating a PrintStream on a File creates the file, or truncates an existing one,
	            // so each call replaces earlier output instead of appending to it.
	            PrintStream ps = new PrintStream(sFileName);
				               
	             // The inner try lets the finally block close the stream on any exception, while
	             // the outer catch still logs that exception. A failure part-way through therefore
	             // leaves a closed but partly written file.
	             try {
	             System.out.print("Date before Conversiong ::::: " + date);
	             System.out.print("Date after Conversiong ::::: " + Utility.DateConversion(date));
	             
	             ps.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
	                   	           
		         // Concatenating the empty string with the char gives a one-character
		         // carriage-return string, so println writes it and then the platform line
		         // separator. Everything printed since the previous line break becomes one report
		         // line.
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars(header, maxPrintWidth,1));
		                 
		         ps.println("" + '\r');
		         
		         // Two fields share this line, each padded to 31 columns. The document date is
		         // reformatted by the instance helper before it is padded.
		         ps.print(Utility.PadChars(headers.DOC_NO+docNo, maxPrintWidth/2,3));
		         ps.print(Utility.PadChars(headers.DATE+utility.ChangeVisitDateTimeToDDMMYYYY(date), maxPrintWidth/2,3));
		         
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars(headers.SALESMAN+empNo+"-"+empName, maxPrintWidth/2,3));
		         ps.print(Utility.PadChars(headers.DISTRIBUTOR+distCode+"-"+distName, maxPrintWidth/2,3));
		         
			         ps.println("" + '\r');	           			         

			         ps.print(Utility.PadChars(headers.ROUTE+routeNo+"-"+routeName, maxPrintWidth/2,3));
			         ps.print(Utility.PadChars(headers.VEHICLE+vehicle, maxPrintWidth/2,3));
			   
		         ps.println("" + '\r');	
		        
	             ps.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

	             ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		         // These title widths (19, 6, 10, 8, 13, 7) match the item cells written in the
		         // loop below. A change to one set must be copied to the other, or the titles no
		         // longer sit over their values.
		         ps.print(Utility.PadChars(Titles.DESC,19,3));
		         ps.print(Utility.PadChars(Titles.QTY,6,2));
		         ps.print(Utility.PadChars(Titles.PRICE,10,2));
		         ps.print(Utility.PadChars(Titles.TYPE,8,2));
		         ps.print(Utility.PadChars(Titles.GROSS,13,2));
		         ps.print(Utility.PadChars(Titles.UOM,7,2));
		         
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		          String itemNumber="";     
		          String desc="";            
		          String qty="";             
		          String price="";           
		          String gAmount="";  
		          String type="";
		          String uom="";
		          String weight="";
		          // Running totals for the summary lines. Quantity is summed as an int, so every
		          // row's quantity has to be a whole-number string.
		          int totalQuantity=0;
		          double grossPrice=0.0;
		          double totalWeight=0;
		          
		          // The loop starts again at index 0, so the row that supplied the header is also
		          // printed as the first item line.
		          for (int i=0;i<arrayOfDetails.size();i++)
		          {
		              badUnloadLoadDo =(BadUnloadLoadDO) arrayOfDetails.get(i);		     
		              
		              itemNumber = badUnloadLoadDo.itemNumber;     
		              desc = badUnloadLoadDo.itemDescription;            
		              qty = badUnloadLoadDo.itemQuantity;             
		              price = badUnloadLoadDo.itemPrice;           
		              gAmount = badUnloadLoadDo.grossAmount;
		              uom=badUnloadLoadDo.unitMeasure;
		              weight=badUnloadLoadDo.Weight;
		              type=badUnloadLoadDo.itemType;
		              
		              try
		              {
		              // Turns the numeric unit code into its description. A non-numeric code
		              // throws NumberFormatException here, and the catch keeps the raw unitMeasure
		              // value assigned just above, so that raw code is what gets printed.
		              uom=utility.getDescriptionFromTypeCode(Integer.parseInt(badUnloadLoadDo.unitMeasure), 18);
		              }catch (Exception e) {
		            	  e.printStackTrace();
				}
		             
		              ps.print(Utility.PadChars(desc,19,3));
				      ps.print(Utility.PadChars(qty,6,2));
				      
				      // A null or empty price prints a fixed placeholder; anything else is parsed
				      // and shown with two decimals, so "12.5" becomes "12.50". A non-numeric
				      // price throws, and the report stops at this row.
				      if(null!=price&&!price.equals(""))
				      		ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(price)),10,2));
				      else
				    	    ps.print(Utility.PadChars("0.00000",10,2));
		              
				      ps.print(Utility.PadChars(type,8,2));
				      
				      // The gross amount is parsed once and used both for the printed cell and for
				      // the running total; a null or empty value counts as 0.
				      double gross=(null!=gAmount&&!gAmount.equals("")) ? Double.parseDouble(gAmount) : 0;

				      
				      if(null!=gAmount&&!gAmount.equals(""))
				      		ps.print(Utility.PadChars(String.format("%.2f", gross),13,2));
				      else
				    	    ps.print(Utility.PadChars("0.00",13,2));
		              
		              
		              
				      ps.print(Utility.PadChars(uom,7,2));
				         
				         ps.println("" + '\r');	           			         
				         
				         // Quantity and weight are parsed without an empty check. An empty or
				         // non-numeric value throws after this row's line has been written, so the
				         // file ends at that row and has no totals. For example, quantities "3"
				         // and "5", weights "1.5" and "2.25" and gross amounts "30" and "12.5"
				         // give totals of 8, 3.75 and 42.50.
				         totalQuantity=totalQuantity+Integer.parseInt(qty);
				         totalWeight=totalWeight+Double.parseDouble(weight);
				         grossPrice=grossPrice+gross;
				         
				         
		          }
		          
	             ps.println("" + '\r');	           			         

	             ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		         // The total line uses 10 + 15 + 37 = 62 columns: the label, the summed quantity,
		         // and the summed gross with two decimals followed by the currency code.
		         ps.print(Utility.PadChars(Titles.TOTAL,10,3));
		         ps.print(Utility.PadChars(String.valueOf(totalQuantity),15,2));
		         ps.print(Utility.PadChars(String.format("%.2f", grossPrice)+" "+currencyCode,37,2));
		         
		         ps.println("" + '\r');	           			         
		         
		         // Total weight is printed with two decimals and no unit, in the left half of the
		         // line.
		         ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT+String.format("%.2f", totalWeight), maxPrintWidth/2,3));
			        
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
			         ps.println("" + '\r');	           			         

			         ps.println("" + '\r');	           			         
	             	             
				// Flushes buffered text before the finally block closes the stream.
				ps.flush();
	             } finally {
				ps.close();
	             }
				}
						
				catch(Exception e)
				{
					// The stack trace is logged under the tag DEBUG, prefixed with today's date as
					// MM/dd/yyyy. The method then falls through to return null, exactly as it does
					// on success, so a caller can only judge the result by reading the file.
					e.printStackTrace();
					
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e)+";");
				}			
		return null;		
	}
	
	
	
	//************************GOOD UNLOAD LOAD***********************************************************
	
	public PrintStream Printing_GoodUnloadLoadReport_File(File sFileName, String docNo,
			   String empNo, String empName,
			   String distCode, String distName,
			   String routeNo, String routeName,
			   String vehicle,				
			   ArrayList<Object> arrayOfDetails
			   ) 
	{		
			// Writes a good-unload or load document from LoadProductDO rows. The layout is the
			// bad-unload one without the type column and with wider cells (21, 7, 12, 15, 7). The
			// title comes from docDiscription of the first row, which is read before the file is
			// opened.
			try 
			{
				Headers headers=new Headers();
				LoadProductDO prodDO = (LoadProductDO)arrayOfDetails.get(0);
	            
	            String header = prodDO.docDiscription;
	            String date = prodDO.date; 
	                        
	            
	            // The file is created or truncated only after the first row has been read. An
	            // empty list therefore fails before this point and leaves any existing file
	            // unchanged.
	            PrintStream ps = new PrintStream(sFileName);
	             try {
				               
	             
	             ps.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars(header, maxPrintWidth,1));
		                 
		         ps.println("" + '\r');
		         
		         ps.print(Utility.PadChars(headers.DOC_NO+docNo, maxPrintWidth/2,3));
		         ps.print(Utility.PadChars(headers.DATE+utility.ChangeVisitDateTimeToDDMMYYYY(date), maxPrintWidth/2,3));
		         
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars(headers.SALESMAN+empNo+"-"+empName, maxPrintWidth/2,3));
		         ps.print(Utility.PadChars(headers.DISTRIBUTOR+distCode+"-"+distName, maxPrintWidth/2,3));
		         
			         ps.println("" + '\r');	           			         

			         ps.print(Utility.PadChars(headers.ROUTE+routeNo+"-"+routeName, maxPrintWidth/2,3));
			         ps.print(Utility.PadChars(headers.VEHICLE+vehicle, maxPrintWidth/2,3));
			   
		         ps.println("" + '\r');	
		        
	             ps.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

	             ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars(Titles.DESC,21,3));
		         ps.print(Utility.PadChars(Titles.QTY,7,2));
		         ps.print(Utility.PadChars(Titles.PRICE,12,2));
		         ps.print(Utility.PadChars(Titles.GROSS,15,2));
		         ps.print(Utility.PadChars(Titles.UOM,7,2));
		         
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		         
		          
		          String itemNumber="";     
		          String desc="";            
		          String qty="";             
		          String price="";           
		          String gAmount="";  
		          String uom="";
		          String weight="";
		          int totalQuantity=0;
		          double grossPrice=0.0;
		          double totalWeight=0;
		          
		          for (int i=0;i<arrayOfDetails.size();i++)
		          {
		        	  // Every entry must be a LoadProductDO. The first entry again appears as the
		        	  // first item line.
		        	  LoadProductDO goodUnloadLoadDo =(LoadProductDO) arrayOfDetails.get(i);		     
		              
		              itemNumber = goodUnloadLoadDo.itemNumber;     
		              desc = goodUnloadLoadDo.itemDescription;            
		              qty = goodUnloadLoadDo.itemQuantity;             
		              price = goodUnloadLoadDo.itemPrice;           
		              gAmount = goodUnloadLoadDo.grossAmount;
		              // Cleared on every row, so a row whose unit code fails to parse gets a blank
		              // unit cell instead of the previous row's unit.
		              uom="";
		              weight=goodUnloadLoadDo.Weight;
		              
		              try
		              {
		             // On a non-numeric unit code the exception is printed and uom stays empty.
		             // This differs from the bad-unload report, which falls back to the raw code.
		             uom= utility.getDescriptionFromTypeCode(Integer.parseInt(goodUnloadLoadDo.unitMeasure), 18);
		              }catch (Exception e) {
		            	  e.printStackTrace();
					}

		              ps.print(Utility.PadChars(desc,21,3));
				      ps.print(Utility.PadChars(qty,7,2));
				      
				      // A null or empty price prints a placeholder; otherwise the price is shown
				      // with two decimals.
				      if(null!=price&&!price.equals(""))
				      		ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(price)),12,2));
				      else
				    	  ps.print(Utility.PadChars("0.0000",12,2));
		              
				      // Parsed once for both the cell and the total. A null or empty gross prints
				      // 0.00 and adds nothing to the total.
				      double gross=(null!=gAmount&&!gAmount.equals("")) ? Double.parseDouble(gAmount) : 0;

				      
				      if(null!=gAmount&&!gAmount.equals(""))
				      		ps.print(Utility.PadChars(String.format("%.2f", gross),15,2));
				      else
				    	  ps.print(Utility.PadChars("0.00",15,2));
		              
		              
		              
				      ps.print(Utility.PadChars(uom,7,2));
				         
				      ps.println("" + '\r');	           			         
				         
				      // These parses have no empty check. An empty quantity or weight throws after
				      // the row is written and cuts the report off before its totals.
				      totalQuantity=totalQuantity+Integer.parseInt(qty);
				      totalWeight=totalWeight+Double.parseDouble(weight);
				      grossPrice=grossPrice+gross;

		          }
		          
	             ps.println("" + '\r');	           			         

	             ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		         // The total line uses 10 + 18 + 34 = 62 columns, which differs from the
		         // bad-unload report because the item cells here are laid out differently.
		         ps.print(Utility.PadChars(Titles.TOTAL,10,3));
		         ps.print(Utility.PadChars(String.valueOf(totalQuantity),18,2));
		         ps.print(Utility.PadChars(String.format("%.2f", grossPrice)+" "+currencyCode,34,2));
		                    	             
		         ps.println("" + '\r');	           			         
		         
		         ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT+String.format("%.2f", totalWeight), maxPrintWidth/2,3));
			        
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
			         ps.println("" + '\r');	           			         

			         ps.println("" + '\r');	           			         
	             	             
				ps.flush();
	             } finally {
				ps.close();					
	             }
				}
										
				catch(Exception e)
				{
					e.printStackTrace();
					
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e)+";");
				}
			
		return null;		
	}
	
	
	//********************************LOAD PRODUCT************************************************

	public PrintStream Printing_LoadProductReport_File(File sFileName, String docNo,
													   String empNo, String empName,
													   String distCode, String distName,
													   String routeNo, String routeName,
													   String vehicle,				
													   ArrayList<Object> arrayOfDetailsLoad
													   ) 
	{		
			// Writes a load-product document from LoadProductDO rows. The layout matches the
			// good-unload report, with an extra reference line that carries the requested load
			// document number and an extra blank line under the column titles.
			try 
			{
				Headers headers=new Headers();
				LoadProductDO loadProdDo = (LoadProductDO)arrayOfDetailsLoad.get(0);
		            
				// The reference number comes from the first row only, like the date and the title.
				String loadProdRefNo=loadProdDo.reqLoadDocNumber;		    
		    	String header = loadProdDo.docDiscription;
		    	System.out.println("Load Product Header "+header+loadProdRefNo);
		        String date = loadProdDo.date;
					            
		        PrintStream ps = new PrintStream(sFileName);
	             try {
						               
			     
			    ps.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
			  	           
				ps.println("" + '\r');	           			         
			
				ps.print(Utility.PadChars(header, maxPrintWidth,1));
				         
				ps.println("" + '\r');
				 
				ps.print(Utility.PadChars(headers.DOC_NO+docNo, maxPrintWidth/2,3));
				ps.print(Utility.PadChars(headers.DATE+utility.ChangeVisitDateTimeToDDMMYYYY(date), maxPrintWidth/2,3));
				         					
				ps.println("" + '\r');	           			         
			
				ps.print(Utility.PadChars(headers.SALESMAN+empNo+"-"+empName, maxPrintWidth/2,3));
				ps.print(Utility.PadChars(headers.DISTRIBUTOR+distCode+"-"+distName, maxPrintWidth/2,3));
				         
				ps.println("" + '\r');	           			         
			
				ps.print(Utility.PadChars(headers.ROUTE+routeNo+"-"+routeName, maxPrintWidth/2,3));
			    ps.print(Utility.PadChars(headers.VEHICLE+vehicle, maxPrintWidth/2,3));
			    
			    // The reference line appears only when the number is non-null, non-empty and not
			    // "0". For example, "0" or "" prints nothing extra, while "145" prints REF_NO
			    // followed by 145.
			    if(loadProdRefNo!=null&&!loadProdRefNo.equals("")&&!loadProdRefNo.equals("0"))
				  {	
					  // Ends the route and vehicle line before the reference line starts. The
					  // println after this block then ends the reference line, or ends the route
					  // line when there is no reference.
					  ps.println("" + '\r');	 
						ps.print(Utility.PadChars(headers.REF_NO+loadProdRefNo, maxPrintWidth,3));
						           						
				  }
				  
			    
			    ps.println("" + '\r');	
						        
				    ps.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
				  	           
					ps.println("" + '\r');	           			         
			
				    ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
				  	           
					ps.println("" + '\r');	           			         
			
					ps.print(Utility.PadChars(Titles.DESC,21,3));
					ps.print(Utility.PadChars(Titles.QTY,7,2));
					ps.print(Utility.PadChars(Titles.PRICE,12,2));
					ps.print(Utility.PadChars(Titles.GROSS,15,2));
					ps.print(Utility.PadChars(Titles.UOM,7,2));
					         
					ps.println("" + '\r');	           			         
			
					ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
				    ps.println("" + '\r');	
					         
					// Leaves a blank line between the title rule and the first item, which the
					// other load layouts do not have.
					ps.println("" + '\r');	           			         
			
					
					
				          
					String itemNumber="";
					String desc="";
					String qty="";
					String price="";
					String gAmount="";
					String uom="";
					String weight="";
					
					int totalQuantity=0;
			          double grossPrice=0.0;
			          double totalWeight=0;
			          
			          for (int i=0;i<arrayOfDetailsLoad.size();i++)
			          {
			        	  LoadProductDO loadProdDo1 =(LoadProductDO) arrayOfDetailsLoad.get(i);		     
			                  
					      itemNumber = loadProdDo1.itemNumber;     
					      desc = loadProdDo1.itemDescription;            
					      qty = loadProdDo1.itemQuantity;             
					      price = loadProdDo1.itemPrice;           
					      gAmount = loadProdDo1.grossAmount;				      
					      // Reset on every row, so a failed unit lookup leaves that row's unit
					      // cell blank.
					      uom="";
					      weight=loadProdDo1.Weight;
					      
					      try
					      {
					    	  uom= utility.getDescriptionFromTypeCode(Integer.parseInt(loadProdDo1.unitMeasure), 18);
					      }catch (Exception e) {
					    	  e.printStackTrace();
						}
			              ps.print(Utility.PadChars(desc,21,3));
					      ps.print(Utility.PadChars(qty,7,2));
					      
					      if(null!=price&&!price.equals(""))
					      		ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(price)),12,2));
					      else
					    	  ps.print(Utility.PadChars("0.0000",12,2));
			              
					      double gross=(null!=gAmount&&!gAmount.equals("")) ? Double.parseDouble(gAmount) : 0;

					      
					      if(null!=gAmount&&!gAmount.equals(""))
					      		ps.print(Utility.PadChars(String.format("%.2f", gross),15,2));
					      else
					    	  ps.print(Utility.PadChars("0.00",15,2));
			              
			              
			              
					      ps.print(Utility.PadChars(uom,7,2));
					         
					      ps.println("" + '\r');	           			         
					         
					      // An empty quantity or weight throws here and cuts the report off before
					      // its totals, after the current row has already been written.
					      totalQuantity=totalQuantity+Integer.parseInt(qty);
					      totalWeight=totalWeight+Double.parseDouble(weight);
					      grossPrice=grossPrice+gross;
							         

			       }
					          
				             ps.println("" + '\r');	           			         
	
				             ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
				                   	           
					         ps.println("" + '\r');	           			         
	
					         ps.print(Utility.PadChars(Titles.TOTAL,10,3));
					         // The totals use the same 10 + 18 + 34 layout as the good-unload
					         // report.
					         ps.print(Utility.PadChars(String.valueOf(totalQuantity),18,2));
					         ps.print(Utility.PadChars(String.format("%.2f", grossPrice)+" "+currencyCode,34,2));
					                    	             
					         ps.println("" + '\r');	           			         
					         
					         ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT+String.format("%.2f", totalWeight), maxPrintWidth/2,3));
						        
					         ps.println("" + '\r');	           			         
	
					         ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
				                   	           
						         ps.println("" + '\r');	           			         
	
						         ps.println("" + '\r');	           			         
				             	             
							ps.flush();
	             } finally {
							ps.close();					
	             }
			  }
											
			  catch(Exception e)
			  {
					e.printStackTrace();
						
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(e)+";");
			  }
				
			return null;		
	}
	/**
	 * Sales Order/Invoice Report Print
	 */
	public PrintStream Printing_OrderOrInvoice_File(File sFileName,
			String docNo, String empNo, String empName, String distCode,
			String distName, String routeNo, String routeName, String vehicle,
			ArrayList<Object> arrayOfDetails) {
		PrintStream ps;

		// Writes one order or invoice from OrderOrInvoiceDO rows. The first row provides the
		// transaction type, customer, address, delivery date and salesman; every row provides one
		// item line; a totals line and, for some types, a legend follow.
		try {
			Headers headers = new Headers();
			OrderOrInvoiceDO orderInvoiceDo = (OrderOrInvoiceDO) arrayOfDetails
					.get(0);
			// The type is parsed from the first row before the file is opened, so a non-numeric
			// type fails without touching the file. Types 1 to 6 pick the title constant shown in
			// each branch; any other number leaves the title blank.
			int transType = Integer.parseInt(orderInvoiceDo.transType);
			String transHeaderType = "";
			if (transType == 1) {
				transHeaderType = headers.ORDER_REPORT;
			} else if (transType == 2) {
				transHeaderType = headers.ORDER_GOOD_RETURN_INVOICE;
			} else if (transType == 3) {
				transHeaderType = headers.ORDER_BAD_RETURN_INVOICE; 
			} else if (transType == 4) {
				transHeaderType = headers.INVOCE_REPORT;
			} else if (transType == 5) {
				transHeaderType = headers.INVOCE_GOOD_RETURN_REPORT;
			} else if (transType == 6) {
				transHeaderType = headers.INVOCE_BAD_RETURN_REPORT;
			}
			System.out.print("Transaction Type : " + transType);
			Log.d("Transaction Type ::::", " " + transType);
			// The stream is opened only after the title has been chosen.
			ps = new PrintStream(sFileName);
			try {
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			// Order/Invoice Title Column
			ps.print(Utility.PadChars(transHeaderType,
					maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");

			// Customer Column
			ps.print(Utility.PadChars(
					headers.CUST_NO + orderInvoiceDo.custNumber,
					maxPrintWidth / 2, 3));
			ps.print(Utility.PadChars(headers.DOC_NO + docNo, maxPrintWidth / 2,
					3));
			ps.println("\r");

			ps.print(Utility.PadChars(
					headers.CUST_NAME + orderInvoiceDo.custName,
					maxPrintWidth / 2, 3));
			ps.print(Utility.PadChars(headers.DATE
					+ utility.getconvertdate(orderInvoiceDo.transDate),
					maxPrintWidth / 2, 3));
			ps.println("\r");
			// A customer name longer than 16 characters has its text from index 16 onward repeated
			// on its own full-width line. For example, a 20-character name prints characters 16 to
			// 19 below. A null name throws NullPointerException here and ends the report.
			String mainstr = orderInvoiceDo.custName;
			if (mainstr.length() > 16) {
				String sub = mainstr.substring(16);
				ps.print(Utility.PadChars(sub, maxPrintWidth, 3));
				ps.println("\r");
			}

			// Types 1 to 3 share the address line with the delivery date, so only 22 characters
			// fit and the rest of the address wraps from there. Other types give the address the
			// whole line and wrap it after 53 characters.
			if (transType == 1 || transType == 2 || transType == 3) {
				ps.print(Utility.PadChars(
						headers.ADDRESS + orderInvoiceDo.custAddress,
						maxPrintWidth / 2, 3));
				ps.print(Utility.PadChars(
						headers.DELIVERY_DATE
								+ utility
								.getConvertOrderDeliveryDate(orderInvoiceDo.deliveryDate),
								maxPrintWidth / 2, 3));
				String mainAddstr = orderInvoiceDo.custAddress;
				if (mainAddstr.length() > 22) {
					String subAdd = mainAddstr.substring(22);
					ps.print(Utility.PadChars(subAdd, maxPrintWidth, 3));
					ps.println("\r");
				}
			} else {
				ps.print(Utility.PadChars(
						headers.ADDRESS + orderInvoiceDo.custAddress,
						maxPrintWidth, 3));
				String mainAddstr = orderInvoiceDo.custAddress;
				if (mainAddstr.length() > 53) {
					String subAdd = mainAddstr.substring(53);
					ps.print(Utility.PadChars(subAdd, maxPrintWidth, 3));
					ps.println("\r");
				}
			}
			// Ends the address line. When a wrapped tail was printed, this produces an extra blank
			// line.
			ps.println("\r");

			ps.print(Utility.PadChars(headers.CITY + orderInvoiceDo.custCity,
					maxPrintWidth / 2, 3));
			ps.print(Utility.PadChars(headers.PAY_TYPE_SUBTITLE
					+ orderInvoiceDo.paymentType, maxPrintWidth / 2, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN
					+ orderInvoiceDo.empNumber + "-" + orderInvoiceDo.empName,
					maxPrintWidth / 2, 3));
			// The route number comes from the first row, but the route name comes from the
			// routeName parameter.
			ps.print(Utility.PadChars(headers.ROUTE + orderInvoiceDo.routeNumber
					+ "- " + routeName, maxPrintWidth / 2, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distCode + "-"
					+ distName, maxPrintWidth, 3));
			ps.println("\r");

			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");

			// Titles for columns
			ps.print(Utility.PadChars(Titles.DESC, 18, 3));
			ps.print(Utility.PadChars(Titles.QTY, 6, 2));
			ps.print(Utility.PadChars(Titles.PRICE, 10, 2));
			ps.print(Utility.PadChars(Titles.PROMO, 9, 2));
			ps.print(Utility.PadChars(Titles.TAX, 7, 2));
			ps.print(Utility.PadChars(Titles.NET, 10, 2));

			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");

			// Items
			int totalQuantity = 0;
			double totalGross = 0;
			double totalPromo = 0;
			double totalTax = 0;
			double totalNet = 0;
			for (int i = 0; i < arrayOfDetails.size(); i++) {

				String subTitle = "";
				OrderOrInvoiceDO orderOrInvoiceDO = (OrderOrInvoiceDO) arrayOfDetails
						.get(i);

				Log.d("SIZE OF DETAILS", "####" + arrayOfDetails.size());
				String itemNumber = orderOrInvoiceDO.itemNumber;
				String desc = orderOrInvoiceDO.itemDisc;
				String qty = orderOrInvoiceDO.itemQty;
				String price = orderOrInvoiceDO.itemPrice;
				String gAmount = orderOrInvoiceDO.itemGrossAmt;
				String promo = orderOrInvoiceDO.promoAmt;
				String tax = orderOrInvoiceDO.tax;
				String net = orderOrInvoiceDO.netAmt;
				String type = orderOrInvoiceDO.transSubType;
				
				Log.d("Transaction Type", " " + type);

				// The sub-type is parsed for every row, and a non-numeric value throws. Every
				// branch prefixes one character before the description, so descriptions keep the
				// same start column whether or not they are marked.
				int itemType = Integer.parseInt(type);
				if (itemType == 2 || itemType == 5) {
					ps.print(Utility
							.PadChars("*" + desc, 18, 3));// for goodReturn
				} else if (itemType == 3 || itemType == 6) {// Bad Return
					ps.print(Utility
							.PadChars("#" + desc, 18, 3));// for Bad Return
				} else {
					ps.print(Utility.PadChars(" " + desc, 18, 3));//Order or Invoice

				}
				// A description longer than 17 characters has its text from index 16 printed on
				// the next line. For example, a 20-character description continues with its last 4
				// characters. A description of exactly 17 characters has no continuation.
				if (desc.length() > 17) {
					subTitle = desc.substring(16);
				}
				ps.print(Utility.PadChars(qty, 6, 2));
				// Only the empty string is tested here, so a null price throws
				// NullPointerException; an empty price prints a placeholder.
				if (price.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f",
							Double.parseDouble(price)), 10, 2));
				} else {
					ps.print(Utility.PadChars("0.0000", 10, 2));
				}
				// Promotion, tax and net are each added to their total only when non-empty. An
				// empty value prints 0.00 and contributes nothing.
				if (promo.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f",
							Double.parseDouble(promo)), 9, 2));
					totalPromo = totalPromo + Double.parseDouble(promo);
				} else {
					ps.print(Utility.PadChars("0.00", 9, 2));
				}
				if (tax.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f",
							Double.parseDouble(tax)), 7, 2));
					totalTax = totalTax + Double.parseDouble(tax);
				} else {
					ps.print(Utility.PadChars("0.00", 7, 2));
				}
				if (net.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f",
							Double.parseDouble(net)), 10, 2));
					totalNet = totalNet + Double.parseDouble(net);
				} else {
					ps.print(Utility.PadChars("0.00", 10, 2));
				}
				// Quantity and gross are parsed without a check. An empty value throws after the
				// row's cells are printed but before the line ends, leaving a partial last line in
				// the file.
				totalQuantity = totalQuantity + Integer.parseInt(qty);
				totalGross = totalGross + Double.parseDouble(gAmount);
				ps.println("\r");

				if (subTitle.length() > 0) {
					ps.print(Utility.PadChars(subTitle, maxPrintWidth, 3));
					ps.println("\r");
				}
			}
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");

			// Totals
			ps.print(Utility.PadChars(Titles.TOTAL, 10, 3));
			// The total line uses 10 + 14 + 19 + 7 + 12 = 62 columns. The 19-column promotion
			// total spans the price and promotion columns above it.
			ps.print(Utility.PadChars(String.valueOf(totalQuantity), 14, 2));
			ps.print(Utility.PadChars(String
					.valueOf(String.format("%.2f", totalPromo)), 19, 2));
			ps.print(Utility.PadChars(String
					.valueOf(String.format("%.2f", totalTax)), 7, 2));
			ps.print(Utility.PadChars(String
					.valueOf(String.format("%.2f", totalNet)), 12, 2));
			ps.println("\r");

			// Legend
			if (transType == 1 || transType == 4) {
				ps.print(Titles.LEG
						+ Utility.PadChars(Titles.TAG_FREE_SAMPLE_ITEM,
								maxPrintWidth / 2, 3));
				ps.println("\r");
				ps.print(Utility.PadChars(Titles.TAG_PROMOTION_ITEM,
						maxPrintWidth, 3));
			} else if (transType == 3 || transType == 6) {
				ps.print(Titles.LEG
						+ Utility.PadChars(Titles.TAG_STALE_ITEM,
								maxPrintWidth / 2, 3));
				ps.println("\r");
				ps.print(Utility.PadChars(Titles.TAG_DAMAGE_ITEM,
						maxPrintWidth, 3));
			}

			ps.println("\r");
			ps.println("\r");
			ps.flush();
			} finally {
			ps.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");

		}
		return null;
	}

	/**
	 * Sales Detail Report Print, grouped by customer and document
	 */
	public PrintStream Printing_SalesDetail_Fiile(File sFileName,
			String distorCode, String distName, String routeNo,
			String routeName, String empNo, String empName, String curDate,
			ArrayList<Object> arrayOfDetail,
			ArrayList<Object> arrayOfHeaderDetail) {
		// Writes the sales detail report from SalesDetailsDO rows. For each new customer it finds
		// that customer's documents; for each document it prints a header carrying the document
		// description from the database, then the item lines, then gross, promotion and net
		// totals.
		try {
			Headers headers = new Headers();
			PrintStream ps = new PrintStream(sFileName);
			try {
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.SALES_DETAIL, maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distorCode + "-"
					+ distName, maxPrintWidth / 2, 3));
			ps.print(Utility.PadChars(headers.ROUTE + routeNo + "-"
					+ routeName, maxPrintWidth / 2, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN + empNo + "-" + empName,
					maxPrintWidth / 2, 3));
			ps.print(Utility.PadChars(headers.DATE + curDate,
					maxPrintWidth / 2, 3));
			ps.println("\r");

			// Both trackers start at "0". A first row whose customer or document number is itself
			// "0" therefore counts as already seen and is skipped until another value comes
			// between.
			String docNumber = "0";
			String custNo = "0";
			// A customer section starts whenever a row's customer differs from the previous
			// customer handled, so the rows must be sorted by customer. Rows for customers A, B, A
			// print A's section twice.
			for (int i = 0; i < arrayOfDetail.size(); i++) {
				SalesDetailsDO salesDetailDO = (SalesDetailsDO) arrayOfDetail
						.get(i);
				if (!custNo.equals(salesDetailDO.custNo)) {
					custNo = salesDetailDO.custNo;
					// Every document of this customer
					for (int j = 0; j < arrayOfDetail.size(); j++) {
						SalesDetailsDO salesDo = (SalesDetailsDO) arrayOfDetail
								.get(j);
						// A document is detected by comparing it with the last document printed,
						// so each document's rows must sit next to each other. For example, rows
						// (C1,D1), (C1,D1), (C1,D2), (C2,D3) give C1 with D1 and D2, then C2 with
						// D3.
						if (custNo.equals(salesDo.custNo)
								&& !docNumber.equals(salesDo.docNo)) {
							docNumber = salesDo.docNo;
							ps.print(Utility.PadChars(headers.CUSTOMER
									+ salesDo.custNo + "-"
									+ salesDo.custName, maxPrintWidth, 1));
							ps.println("\r");

							String docDisctiption = "";
							// Looks up the description for the row's transaction type. If several
							// rows match, the last one wins; if none match, the header shows the
							// document number followed by a dash and nothing else.
							String query = "SELECT DocumentDescription From DocumentMaster where TransactionType ='"
									+ String.valueOf(salesDo.type).replace("'", "''") + "'";
							try {
								// The database is opened before this lookup and closed in the
								// finally block after it, so a report with many documents opens
								// and closes it once per document.
								Global.getInstance().getDbObj().openDataBase();
								Cursor cursor = Global.getInstance().getDbObj()
										.execQuery(query);
								if (cursor != null) {
									while (cursor.moveToNext()) {
										docDisctiption = cursor.getString(cursor
												.getColumnIndex("DocumentDescription"));
									}
								}
								cursor.close();
							} catch (Exception e) {
								e.printStackTrace();
								Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
										+ Utility.getStackTrace(e) + ";");
							} finally {
								Global.getInstance().getDbObj().close();
							}

							ps.print(Utility.PadChars(headers.DOC_NO
									+ salesDo.docNo + "-" + docDisctiption,
									maxPrintWidth, 1));
							ps.println("\r");
							ps.print(Utility
									.PadChars(
											"--------------------------------------------------------------------------------------------",
											maxPrintWidth, 1));
							ps.println("\r");

							// Titles for columns
							ps.print(Utility.PadChars(Titles.DESC, 15, 3));
							ps.print(Utility.PadChars(Titles.QTY, 6, 2));
							ps.print(Utility.PadChars(Titles.PRICE, 10, 2));
							ps.print(Utility.PadChars(Titles.PROMOAMT, 10, 2));
							ps.print(Utility.PadChars(Titles.TAX, 9, 2));
							ps.print(Utility.PadChars(Titles.NETAMT, 12, 2));
							ps.println("\r");
							ps.print(Utility
									.PadChars(
											"--------------------------------------------------------------------------------------------",
											maxPrintWidth, 1));
							ps.println("\r");

							// Items of this document
							double totolGrossAmt = 0;
							double totalPromoAmt = 0;
							double totalTransAmt = 0;
							// Scans the whole list again and prints every row carrying this
							// document number, whatever its customer. The report therefore walks
							// the list a number of times that grows with the square of its length.
							for (int k = 0; k < arrayOfDetail.size(); k++) {
								salesDetailDO = (SalesDetailsDO) arrayOfDetail
										.get(k);
								if (docNumber.equals(salesDetailDO.docNo)) {
									ps.print(Utility.PadChars(
											salesDetailDO.itemDes, 15, 3));
									ps.print(Utility.PadChars(
											salesDetailDO.itemQty, 6, 2));
									if (salesDetailDO.itemPrice != null
											&& !salesDetailDO.itemPrice.equals("")) {
										ps.print(Utility.PadChars(String.format("%.2f",
												Double.parseDouble(salesDetailDO.itemPrice)), 10, 2));
									} else {
										ps.print(Utility.PadChars("0.0000", 10, 2));
									}
									if (salesDetailDO.promotAmt != null
											&& !salesDetailDO.promotAmt.equals("")) {
										ps.print(Utility.PadChars(String.format("%.2f",
												Double.parseDouble(salesDetailDO.promotAmt)), 10, 2));
									} else {
										ps.print(Utility.PadChars("0.00", 10, 2));
									}
									if (salesDetailDO.tax != null
											&& !salesDetailDO.tax.equals("")) {
										ps.print(Utility.PadChars(String.format("%.2f",
												Double.parseDouble(salesDetailDO.tax)), 9, 2));
									} else {
										ps.print(Utility.PadChars("0.00", 9, 2));
									}
									if (salesDetailDO.netDetailAmt != null
											&& !salesDetailDO.netDetailAmt.equals("")) {
										ps.print(Utility.PadChars(String.format("%.2f",
												Double.parseDouble(salesDetailDO.netDetailAmt)), 12, 2));
									} else {
										// A null or empty net value is passed straight to
										// PadChars. The total below then parses it and throws,
										// which ends the report at this row.
										ps.print(Utility.PadChars(
												salesDetailDO.netDetailAmt, 12, 2));
									}
									ps.println("\r");
									// The totals parse the raw strings. An empty gross or
									// promotion value throws here even though the promotion cell
									// above printed 0.00, cutting the report off at this document.
									totolGrossAmt = totolGrossAmt
											+ Double.parseDouble(salesDetailDO.grossAmt);
									totalPromoAmt = totalPromoAmt
											+ Double.parseDouble(salesDetailDO.promotAmt);
									totalTransAmt = totalTransAmt
											+ Double.parseDouble(salesDetailDO.netDetailAmt);
								}
							}
							ps.println("\r");

							// Totals of this document
							ps.print(Utility.PadChars(headers.GROSS_AMOUNT
									+ String.format("%.2f", totolGrossAmt) + " "
									+ currencyCode, maxPrintWidth / 2, 3));
							ps.println("\r");
							ps.print(Utility.PadChars(headers.PROMOTION_AMOUNT
									+ String.format("%.2f", totalPromoAmt) + " "
									+ currencyCode, maxPrintWidth / 2, 3));
							ps.println("\r");
							ps.print(Utility.PadChars(headers.TRANSACTION_NET_AMOUNT
									+ String.format("%.2f", totalTransAmt) + " "
									+ currencyCode, maxPrintWidth / 2, 3));
							ps.println("\r");
							ps.print(Utility
									.PadChars(
											"--------------------------------------------------------------------------------------------",
											maxPrintWidth, 1));
							ps.println("\r");
							docNumber = salesDo.docNo;
						}
					}
				}
			}
			ps.flush();
			} finally {
			ps.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");
		}
		return null;
	}

	/**
	 * Writes the order detail report from OrderDetailsDO rows. It groups rows by customer and then
	 * by document in the same way as the sales detail report, and adds wrap lines for long
	 * customer labels and long item descriptions.
	 */
	public PrintStream Printing_OrderDetail_Fiile(File sFileName,
			String distorCode, String distName, String routeNo,
			String routeName, String empNo, String empName, String curDate,
			ArrayList<Object> ArrayOfDetail, ArrayList<Object> ArrayOfHeaderDetail) {
		try {
			Headers objHeaders = new Headers();
			// Holds one padded cell or line at a time before it is printed.
			String printLine = "";

			PrintStream ps = new PrintStream(sFileName);
			try {
			printLine = Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.ORDER_DETAILS,
					maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.DISTRIBUTOR + distorCode
					+ "-" + distName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			printLine = Utility.PadChars(objHeaders.ROUTE + routeNo + "-"
					+ routeName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.SALESMAN + empNo + "-"
					+ empName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			printLine = Utility
					.PadChars(objHeaders.DATE + curDate, maxPrintWidth / 2, 3);
			ps.print(printLine);

			ps.println("\r");
			String docNumber = "0";
			String custNo = "0";
			// The same sorted-input rule applies as in the sales detail report: a customer section
			// starts whenever the customer differs from the last one handled, and documents are
			// detected against the last document printed.
			for (int i = 0; i < ArrayOfDetail.size(); i++) {
				OrderDetailsDO orderDetailDO = (OrderDetailsDO) ArrayOfDetail.get(i);

				if (!(custNo.equals(orderDetailDO.custNo))) {
					custNo = orderDetailDO.custNo;
					for (int k = 0; k < ArrayOfDetail.size(); k++) {
						OrderDetailsDO ordrDO = (OrderDetailsDO) ArrayOfDetail
								.get(k);
						if ((custNo.equals(ordrDO.custNo))
								&& !(docNumber.equals(ordrDO.docNo))) {
							docNumber = ordrDO.docNo;
							// The blank line separates one document section from the next.
							ps.println("\r");
							// The customer label is taken from the outer row, which has the same
							// customer number as the matched document row because of the test
							// above.
							printLine = Utility.PadChars(objHeaders.CUSTOMER
									+ orderDetailDO.custNo + "-" + orderDetailDO.custName,
									maxPrintWidth, 1);
							ps.print(printLine);

							ps.println("\r");
							String custNoName = orderDetailDO.custNo + "_"
									+ orderDetailDO.custName;
							// The wrap test uses the number, an underscore and the name together.
							// Past 50 characters, the text from index 50 is printed after 11 blank
							// columns in a 51-column cell (11 + 51 = 62). For example, a
							// 55-character label continues with its last 5 characters.
							if (custNoName.length() > 50) {
								String subnoname = custNoName.substring(50);
								printLine = Utility.PadChars("", 11, 3);
								ps.print(printLine);
								printLine = Utility
										.PadChars(subnoname, 51, 3);
								ps.print(printLine);
								ps.println("\r");

							}
							String docDisctiption = "";
							// quotes in the transaction type are escaped for the SQL literal
							String sql = "SELECT DocumentDescription From DocumentMaster where TransactionType ='"
									+ (ordrDO.type == null ? null : ordrDO.type.replace("'", "''")) + "'";

							try {
								Global.getInstance().getDbObj().openDataBase();
								Cursor cursor = Global.getInstance().getDbObj()
										.execQuery(sql);
								if (cursor != null) {
									while (cursor.moveToNext()) {
										docDisctiption = cursor
												.getString(cursor
														.getColumnIndex("DocumentDescription"));
									}
								}
								cursor.close();
							} catch (Exception e) {
								e.printStackTrace();
								Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy",
										new Date())
										+ Utility.getStackTrace(e) + ";"));

							} finally {
								Global.getInstance().getDbObj().close();
							}

							printLine = Utility.PadChars(objHeaders.DOC_NO
									+ ordrDO.docNo + "-" + docDisctiption,
									maxPrintWidth, 1);

							ps.print(printLine);
							ps.println("\r");
							printLine = Utility
									.PadChars(
											"--------------------------------------------------------------------------------------------",
											maxPrintWidth, 1);

							ps.print(printLine);
							ps.println("\r");
							printLine = Utility.PadChars(Titles.DESC, 15, 3);
							ps.print(printLine);
							printLine = Utility.PadChars(Titles.QTY, 6, 2);
							ps.print(printLine);
							printLine = Utility.PadChars(Titles.PRICE, 10, 2);
							ps.print(printLine);
							printLine = Utility
									.PadChars(Titles.PROMOAMT, 10, 2);
							ps.print(printLine);
							printLine = Utility.PadChars(Titles.TAX, 9, 2);
							ps.print(printLine);
							printLine = Utility.PadChars(Titles.NETAMT, 12, 2);
							ps.print(printLine);
							ps.println("\r");
							printLine = Utility
									.PadChars(
											"--------------------------------------------------------------------------------------------",
											maxPrintWidth, 1);

							ps.print(printLine);
							ps.println("\r");
							double totolGrossAmt = 0.00;
							double totalPromoAmt = 0.00;
							double totalTransAmt = 0.00;

							for (int j = 0; j < ArrayOfDetail.size(); j++) {
								OrderDetailsDO ordDO = (OrderDetailsDO) ArrayOfDetail
										.get(j);
								// Every row with this document number is printed, whatever its
								// customer, by a full scan of the list.
								if (docNumber.equals(ordDO.docNo)) {

									printLine = Utility.PadChars(
											ordDO.itemDesc, 15, 3);
									ps.print(printLine);
									printLine = Utility.PadChars(ordDO.itemQty,
											6, 2);
									ps.print(printLine);
									if (ordDO.itemPrice != null
											&& !ordDO.itemPrice.equals("")) {
										printLine = Utility
												.PadChars(
														String.format(
																"%.2f",
																Double.parseDouble(ordDO.itemPrice)),
														10, 2);
										ps.print(printLine);
									} else {
										printLine = Utility.PadChars("0.0000",
												10, 2);
										ps.print(printLine);
									}

									if (ordDO.promoAmt != null
											&& !ordDO.promoAmt.equals("")) {
										printLine = Utility
												.PadChars(
														String.format(
																"%.2f",
																Double.parseDouble(ordDO.promoAmt)),
														10, 2);
										ps.print(printLine);
									} else {
										printLine = Utility
												.PadChars("0.00", 10, 2);
										ps.print(printLine);
									}
									if (ordDO.tax != null && !ordDO.tax.equals("")) {
										printLine = Utility
												.PadChars(
														String.format(
																"%.2f",
																Double.parseDouble(ordDO.tax)),
														9, 2);
										ps.print(printLine);
									} else {
										printLine = Utility.PadChars("0.00", 9, 2);
										ps.print(printLine);
									}
									if (ordDO.netDetailAmt != null
											&& !ordDO.netDetailAmt.equals("")) {
										printLine = Utility
												.PadChars(
														String.format(
																"%.2f",
																Double.parseDouble(ordDO.netDetailAmt)),
														12, 2);
										ps.print(printLine);
									} else {
										printLine = Utility.PadChars(
												ordDO.netDetailAmt, 12, 2);
										ps.print(printLine);
									}

									ps.println("\r");
									// rest of a long item description goes on its own line
									if (ordDO.itemDesc != null
											&& ordDO.itemDesc.length() > 14) {
										String subdec = ordDO.itemDesc
												.substring(14);
										printLine = Utility.PadChars(subdec,
												maxPrintWidth, 3);

										ps.print(printLine);
										ps.println("\r");
									}

									// The raw strings are parsed for the totals. An empty gross or
									// promotion value throws here after the row and its wrap line
									// were written, which ends the report.
									totolGrossAmt += Double
											.parseDouble(ordDO.grossAmt);
									totalPromoAmt += Double
											.parseDouble(ordDO.promoAmt);
									totalTransAmt += Double
											.parseDouble(ordDO.netDetailAmt);

								}

							}
							ps.println("\r");
							printLine = Utility.PadChars(
									objHeaders.GROSS_AMOUNT
											+ String.format("%.2f",
													totolGrossAmt) + " "
											+ currencyCode, maxPrintWidth / 2,
									3);
							ps.print(printLine);
							ps.println("\r");
							printLine = Utility
									.PadChars(
											objHeaders.PROMOTION_AMOUNT
													+ String.format("%.2f",
															totalPromoAmt)
													+ " " + currencyCode,
											maxPrintWidth / 2, 3);
							ps.print(printLine);
							ps.println("\r");
							printLine = Utility
									.PadChars(
											objHeaders.TRANSACTION_NET_AMOUNT
													+ String.format("%.2f",
															totalTransAmt)
													+ " " + currencyCode,
											maxPrintWidth / 2, 3);
							ps.print(printLine);
							ps.println("\r");
							printLine = Utility
									.PadChars(
											"--------------------------------------------------------------------------------------------",
											maxPrintWidth, 1);

							ps.print(printLine);
							ps.println("\r");
							docNumber = ordrDO.docNo;

						}
					}
				}
			}
			ps.flush();
			} finally {
			ps.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";"));
		}
		return null;
	}

	/**
	 * Writes one line per OrderSummaryDO, showing customer, document number, document description,
	 * net amount and delivery date, followed by a line with the row count.
	 */
	public PrintStream Printing_OrderSummary_Fiile(File sFileName,
			String distorCode, String distName, String routeNo,
			String routeName, String empNo, String empName, String curDate,
			ArrayList<Object> ArrayOfDetail) {
		try {
			Headers objHeaders = new Headers();
			String printLine = "";

			PrintStream ps = new PrintStream(sFileName);
			try {
			printLine = Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.ORDER_SUMAARY_DETAILS,
					maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.DISTRIBUTOR + distorCode
					+ "-" + distName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			printLine = Utility.PadChars(objHeaders.ROUTE + routeNo + "-"
					+ routeName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.SALESMAN + empNo + "-"
					+ empName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			printLine = Utility.PadChars(objHeaders.DATE + curDate,
					maxPrintWidth / 2, 3);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1);

			ps.print(printLine);
			ps.println("\r");
			// Titles and values use widths 9 + 13 + 13 + 15 + 12 = 62. The net title carries the
			// currency code in brackets.
			printLine = Utility.PadChars(Titles.CUSTOMER_NO, 9, 3);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.DOC_NO, 13, 3);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.DOC_TYPE, 13, 2);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.NETAMT + "(" + currencyCode
					+ ")", 15, 2);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.DEL_DATE, 12, 2);
			ps.print(printLine);
			ps.println("\r");
			printLine = Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1);

			ps.print(printLine);
			ps.println("\r");

			for (int i = 0; i < ArrayOfDetail.size(); i++) {
				OrderSummaryDO orderSummaryDo = (OrderSummaryDO) ArrayOfDetail.get(i);
				printLine = Utility.PadChars(orderSummaryDo.custNo, 9, 3);
				ps.print(printLine);
				printLine = Utility.PadChars(orderSummaryDo.docNo, 13, 3);
				ps.print(printLine);
				printLine = Utility.PadChars(orderSummaryDo.docDesc, 13, 2);
				ps.print(printLine);
				// A null or empty net amount prints 0.00; anything else is shown with two
				// decimals, and a non-numeric value throws.
				if (orderSummaryDo.netAmt != null && !orderSummaryDo.netAmt.equals("")) {
					printLine = Utility.PadChars(String.format("%.2f",
							Double.parseDouble(orderSummaryDo.netAmt)), 15, 2);
					ps.print(printLine);
				} else {
					printLine = Utility.PadChars("0.00", 15, 2);
					ps.print(printLine);
				}

				// The delivery date is reformatted by the Utility helper before it is padded into
				// the last 12 columns.
				printLine = Utility.PadChars(Utility
						.changeDateMMddyyyyToddMMMyyyy(orderSummaryDo.delDate), 12, 2);
				ps.print(printLine);
				ps.println("\r");

			}
			// The count is the number of rows, so a document that appears on two rows is counted
			// twice.
			printLine = Utility.PadChars(objHeaders.TOTAL_TRANSACTION
					+ (ArrayOfDetail.size()), maxPrintWidth / 2, 3);
			ps.print(printLine);
			ps.println("\r");
			printLine = Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1);

			// The closing rule is printed without a line break after it, so the file ends
			// mid-line.
			ps.print(printLine);

			ps.flush();
			} finally {
			ps.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";"));
		}
		return null;
	}

	/**
	 * Writes one line per SalesSummaryDO, showing customer, document number, document type and net
	 * amount, followed by the row count. The widths are 12 + 21 + 18 + 12 = 63.
	 */
	public PrintStream Printing_SalesSummary_Fiile(File sFileName,
			String distorCode, String distName, String routeNo,
			String routeName, String empNo, String empName, String curDate,
			ArrayList<Object> ArrayOfDetail) {
		try {
			Headers objHeaders = new Headers();
			String printLine = "";

			PrintStream ps = new PrintStream(sFileName);
			try {
			printLine = Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.SALES_SUMMARY,
					maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.DISTRIBUTOR + distorCode
					+ "-" + distName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			printLine = Utility.PadChars(objHeaders.ROUTE + routeNo + "-"
					+ routeName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.SALESMAN + empNo + "-"
					+ empName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			printLine = Utility.PadChars(objHeaders.DATE + curDate,
					maxPrintWidth / 2, 3);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1);

			ps.print(printLine);
			ps.println("\r");
			printLine = Utility.PadChars(Titles.CUSTOMER_NO, 12, 3);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.DOC_NO, 21, 3);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.DOC_TYPE, 18, 2);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.NETAMT + "(" + currencyCode
					+ ")", 12, 2);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1);

			ps.print(printLine);
			ps.println("\r");

			for (int i = 0; i < ArrayOfDetail.size(); i++) {
				SalesSummaryDO salesSummaryDo = (SalesSummaryDO) ArrayOfDetail.get(i);
				printLine = Utility.PadChars(salesSummaryDo.custNo, 12, 3);
				ps.print(printLine);
				printLine = Utility.PadChars(salesSummaryDo.docNo, 21, 3);
				ps.print(printLine);
				printLine = Utility.PadChars(salesSummaryDo.docType, 18, 2);
				ps.print(printLine);
				// Only a null reference or the literal text "null" falls back to 0.00. An empty
				// string reaches parseDouble and throws, which ends the report at that row.
				if (salesSummaryDo.netAmt != null && !salesSummaryDo.netAmt.equals("null")) {
					printLine = Utility.PadChars(String.format("%.2f",
							Double.parseDouble(salesSummaryDo.netAmt)), 12, 2);
					ps.print(printLine);
				} else {
					printLine = Utility.PadChars("0.00", 12, 2);
					ps.print(printLine);
				}

				ps.println("\r");
			}
			printLine = Utility.PadChars(objHeaders.TOTAL_TRANSACTION
					+ (ArrayOfDetail.size()), maxPrintWidth / 2, 3);
			ps.print(printLine);
			ps.println("\r");
			printLine = Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1);

			ps.print(printLine);

			ps.flush();
			} finally {
			ps.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";"));
		}
		return null;
	}

	/**
	 * Writes a receipt for one collection document: a header from the first RecieptReportDO row,
	 * one line per payment and totals per payment kind. The method returns false when anything
	 * outside the discount block throws, and true otherwise.
	 */
	public boolean Printing_ReceiptReport_Fiile(File sFileName, String docNo, ArrayList<Object> arrayOfDetails) {

		boolean succsess = true;

		try {
			Headers headers = new Headers();

			// An empty list throws here, before the file is opened, and the method returns false.
			RecieptReportDO recieptDo = (RecieptReportDO) arrayOfDetails.get(0);
			String date = recieptDo.colDate;

			PrintStream ps = new PrintStream(sFileName);
			try {

			ps.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.RECEIPT_REPORT, maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.CUST_NO + recieptDo.custNumber, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.DOC_NO + docNo, (maxPrintWidth / 2), 3));

			ps.println("\r");

			ps.print(Utility.PadChars(headers.CUST_NAME + recieptDo.custName, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.DATE + utility.ChangeVisitDateTimeToDDMMYYYY(date), (maxPrintWidth / 2), 3));

			ps.println("\r");

			// The name wraps at 16 characters and the address at 53, the same breaks the
			// invoice-type order report uses.
			String mainstr = recieptDo.custName;
			if (mainstr.length() > 16) {
				String sub = mainstr.substring(16, mainstr.length());
				ps.print(Utility.PadChars(sub, maxPrintWidth, 3));
				ps.println("\r");
			}

			ps.print(Utility.PadChars(headers.ADDRESS + recieptDo.custAddress, maxPrintWidth, 3));

			String mainAddstr = recieptDo.custAddress;
			if (mainAddstr.length() > 53) {
				String subAdd = mainAddstr.substring(53, mainAddstr.length());
				ps.print(Utility.PadChars(subAdd, maxPrintWidth, 3));
				ps.println("\r");
			}

			ps.println("\r");

			ps.print(Utility.PadChars(headers.CITY + recieptDo.custCity, maxPrintWidth, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN + recieptDo.empNumber + "-" + recieptDo.empName, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.ROUTE + recieptDo.routeNumber + "- " + recieptDo.routeName, (maxPrintWidth / 2), 3));

			ps.println("\r");

			// The distributor comes from the application data held by Global, not from a
			// parameter.
			ps.print(Utility.PadChars(headers.DISTRIBUTOR + Global.getInstance().getAppDO().distributorCode + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth, 3));

			ps.println("\r");

			// The invoice line is written only when the invoice number has characters left after
			// trimming. A null invoice number throws and makes the method return false.
			if (recieptDo.invoiceNumber.trim().length() > 0) {
				ps.print(Utility.PadChars(headers.INVOICE + recieptDo.invoiceNumber, (maxPrintWidth / 2), 3));
				ps.print(Utility.PadChars(headers.INV_DATE + recieptDo.invoiceDate, (maxPrintWidth / 2), 3));

				ps.println("\r");
			}

			ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			ps.println("\r");

			// The payment table uses widths 8 + 12 + 12 + 10 + 10 + 10 = 62. Cheque date and bank
			// stay blank except on cheque rows, and card number and reference stay blank except on
			// card rows.
			ps.print(Utility.PadChars(Titles.PAYMENT, 8, 3));
			ps.print(Utility.PadChars(Titles.AMOUNT, 12, 2));
			ps.print(Utility.PadChars(Titles.CHEQUE_DATE, 12, 2));
			ps.print(Utility.PadChars(Titles.BANK_NAME, 10, 2));
			ps.print(Utility.PadChars(Titles.CC_NO, 10, 2));
			ps.print(Utility.PadChars(Titles.REF_NO, 10, 2));
			ps.println("\r");

			ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			ps.println("\r");

			double totalCashAmout = 0.0;
			double totalChequeAmount = 0.0;
			double totalCreditAmount = 0.0;
			double totalMpesaAmount = 0.0;

			for (int i = 0; i < arrayOfDetails.size(); i++) {
				RecieptReportDO receiptRepotrDO = (RecieptReportDO) arrayOfDetails.get(i);
				int collectionType = 0;
				// A non-numeric collection type throws and ends the receipt with false. Types
				// outside 1 to 4 print a line with blank type and amount and add to no total.
				collectionType = Integer.parseInt(receiptRepotrDO.colType);
				String chequeDate = "";
				String bankName = "";
				String creditCardNo = "";
				String refNo = "";
				String type = "";
				String amount = "";

				if (collectionType == 1) {// cash
					type = Titles.CASH;
					// The amount field for the row's kind is parsed both for display and for its
					// total, so an empty amount of the matching kind throws.
					amount = String.format("%.2f", Double.parseDouble(receiptRepotrDO.cashAmt));
					totalCashAmout = totalCashAmout + Double.parseDouble(receiptRepotrDO.cashAmt);

				}
				if (collectionType == 2) {// cheque
					type = Titles.CHEQUE;
					amount = String.format("%.2f", Double.parseDouble(receiptRepotrDO.chequeAmt));
					totalChequeAmount = totalChequeAmount + Double.parseDouble(receiptRepotrDO.chequeAmt);
					chequeDate = receiptRepotrDO.chequeDate;
					bankName = receiptRepotrDO.bankDetail;
				}
				if (collectionType == 3) {// credit card
					type = Titles.CREDIT_CARD;
					amount = String.format("%.2f", Double.parseDouble(receiptRepotrDO.creditCardAmt));
					totalCreditAmount = totalCreditAmount + Double.parseDouble(receiptRepotrDO.creditCardAmt);
					creditCardNo = receiptRepotrDO.creditCardNumber;
					refNo = receiptRepotrDO.refNumber;

				}
				if (collectionType == 4) {// mpesa
					type = Titles.MPESA;
					amount = String.format("%.2f", Double.parseDouble(receiptRepotrDO.mpesaAmt));
					totalMpesaAmount = totalMpesaAmount + Double.parseDouble(receiptRepotrDO.mpesaAmt);

				}

				ps.print(Utility.PadChars(type, 8, 3));
				ps.print(Utility.PadChars(amount, 12, 2));

				ps.print(Utility.PadChars(chequeDate, 12, 2));
				ps.print(Utility.PadChars(bankName, 10, 2));

				ps.print(Utility.PadChars(creditCardNo, 10, 2));
				ps.print(Utility.PadChars(refNo, 10, 2));

				ps.println("\r");
			}

			ps.println("\r");

			// For example, cash 100 plus cheque 50 plus credit 0 plus mobile-money 25 gives a
			// collected total of 175.
			double totalCollectedAmount = totalCashAmout + totalChequeAmount + totalCreditAmount + totalMpesaAmount;

			ps.print(Utility.PadChars(Titles.TOTAL_CASH_AMOUNT + String.format("%.2f", totalCashAmout) + " " + currencyCode, 50, 3));
			ps.println("\r");
			// The mobile-money total line appears only when the device setup's URL is non-blank,
			// but its amount is counted in the collected total either way. A null URL throws and
			// makes the method return false.
			if(Global.getInstance().getDeviceAppSetupDO().MpesaUrl.trim().length() > 0){
				ps.print(Utility.PadChars(Titles.TOTAL_MPESA_AMOUNT + String.format("%.2f", totalMpesaAmount) + " " + currencyCode, 50, 3));
				ps.println("\r");
			}
			ps.print(Utility.PadChars(Titles.TOTAL_CHEQUE_AMOUNT + String.format("%.2f", totalChequeAmount) + " " + currencyCode, 50, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Titles.TOTAL_CREDIT_AMOUNT + String.format("%.2f", totalCreditAmount) + " " + currencyCode, 60, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Titles.TOTAL_COLLECTEDD_AMOUNT + String.format("%.2f", totalCollectedAmount) + " " + currencyCode, 45, 3));
			ps.println("\r");
			
			// This block has its own try, so a malformed discount is only printed as a stack trace
			// and the receipt still succeeds. When the discount is positive, the total amount is
			// discount plus collected; for example, 10 + 175 gives 185.
			try {
				if (recieptDo.discount.trim().length() > 0 && Double.parseDouble(recieptDo.discount) > 0) {
					ps.print(Utility.PadChars(
							Titles.DISCOUNT + String.format("%.2f", Double.parseDouble(recieptDo.discount)) + " " + currencyCode, maxPrintWidth, 3));
					ps.println("\r");

					ps.print(Utility.PadChars(Titles.TOTAL_AMOUNT
							+ String.format("%.2f", ((Double.parseDouble(recieptDo.discount)) + totalCollectedAmount)) + " " + currencyCode, maxPrintWidth, 3));
					ps.println("\r");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			ps.flush();
			} finally {
			ps.close();
			}

		} catch (final Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			succsess = false;
		}

		return succsess;
	}

	/**
	 * Writes a request-load document from RequestLoadDO rows, using the good-unload layout and
	 * column widths. The title and date come from the first row, which is read before the file is
	 * opened.
	 */
	public PrintStream Printing_RequestLoadReport_Fiile(File sFileName, String docNo, String empNo, String empName, String distCode, String distName, String routeNo, String routeName, String vehicle, ArrayList<Object> arrayOfDetails) {
		try {
			Headers headers = new Headers();

			RequestLoadDO requestLoadDo = (RequestLoadDO) arrayOfDetails.get(0);
			String header = requestLoadDo.docDiscription;
			String date = requestLoadDo.date;

			PrintStream ps = new PrintStream(sFileName);
			try {

			ps.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(header, maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DOC_NO + docNo, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.DATE + utility.ChangeVisitDateTimeToDDMMYYYY(date), (maxPrintWidth / 2), 3));

			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN + empNo + "-" + empName, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distCode + "-" + distName, (maxPrintWidth / 2), 3));

			ps.println("\r");

			ps.print(Utility.PadChars(headers.ROUTE + routeNo + "-" + routeName, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.VEHICLE + vehicle, (maxPrintWidth / 2), 3));

			ps.println("\r");

			ps.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(Titles.DESC, 21, 3));
			ps.print(Utility.PadChars(Titles.QTY, 7, 2));
			ps.print(Utility.PadChars(Titles.PRICE, 12, 2));
			ps.print(Utility.PadChars(Titles.GROSS, 15, 2));
			ps.print(Utility.PadChars(Titles.UOM, 7, 2));

			ps.println("\r");

			ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			ps.println("\r");

			int totalQuantity = 0;
			double grossPrice = 0;
			double totalWeight = 0;

			for (int i = 0; i < arrayOfDetails.size(); i++) {
				RequestLoadDO reqLoadDo = (RequestLoadDO) arrayOfDetails.get(i);
				String itemNumber = reqLoadDo.itemNumber;
				String desc = reqLoadDo.itemDescription;
				String qty = reqLoadDo.itemQuantity;
				String price = reqLoadDo.itemPrice;
				String gAmount = reqLoadDo.grossAmount;
				String uom = "";
				// Weight is summed below without an empty check, so every row needs a numeric
				// weight for the totals to be written.
				String weight = "";
				weight = reqLoadDo.Weight;

				try {
					// 18 is the type code of the unit of measure descriptions
					uom = utility.getDescriptionFromTypeCode(Integer.parseInt(reqLoadDo.unitMeasure), 18);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ps.print(Utility.PadChars(desc, 21, 3));
				ps.print(Utility.PadChars(qty, 7, 2));

				if (price != null && !price.equals("")) {
					ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(price)), 12, 2));
				} else {
					ps.print(Utility.PadChars("0.0000", 12, 2));
				}

				// Stays 0 when the gross amount is null or empty, so that row prints 0.00 and adds
				// nothing to the total.
				double gross = 0;
				if (gAmount != null && !gAmount.equals("")) {
					gross = Double.parseDouble(gAmount);
					ps.print(Utility.PadChars(String.format("%.2f", gross), 15, 2));
				} else {
					ps.print(Utility.PadChars("0.00", 15, 2));
				}

				ps.print(Utility.PadChars(uom, 7, 2));
				ps.println("\r");

				// A non-numeric quantity or weight throws after the row is printed, and the totals
				// are then missing from the file.
				totalQuantity = totalQuantity + Integer.parseInt(qty);
				totalWeight = totalWeight + Double.parseDouble(weight);
				grossPrice = (grossPrice + gross);
			}

			ps.println("\r");

			ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(Titles.TOTAL, 10, 3));

			ps.print(Utility.PadChars(String.valueOf(totalQuantity), 18, 2));

			ps.print(Utility.PadChars(String.format("%.2f", grossPrice) + " " + currencyCode, 34, 2));

			ps.println("\r");

			ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT + String.format("%.2f", totalWeight), maxPrintWidth / 2, 3));
			ps.println("\r");

			ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			ps.println("\r");

			ps.println("\r");

			ps.flush();
			} finally {
			ps.close();
			}

		} catch (final Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}
	
	/**
	 * Writes an invoice with hand-counted spaces instead of PadChars. Header fields come from the
	 * customer, route, distributor and header objects and from Global; each
	 * OutOrderOrInvoiceDetailDO row becomes one item line, with its description looked up in
	 * ItemMaster.
	 */
	public PrintStream Printing_InvoiceOrder_Fiile(File sFilename, RouteInfoDO routeInfoDO, DistributorDO distributorDO,
			CustomerInfoDO customerInfoDO, OutOrderOrInvoiceHeaderDO headerDO, ArrayList<Object> arrayOfDetail)
	{
		try
		{
			Headers headers = new Headers();
			
			PrintStream prntstr;
			prntstr = new PrintStream(sFilename);
			try {

			// Adding Header
			prntstr.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
			prntstr.println("\r");
			// Half the length of the rule string. The title starts after that many spaces, and the
			// second field of each two-field header line starts at that column.
			int headerspace = "============================================================================================".length()/2;
			StringBuilder space = new StringBuilder(headerspace);
			for(int k=0; k<headerspace; k++)
			{
				
				space.append(" ");
			}
			prntstr.print(space);
			prntstr.print(headers.INVOICE);
			prntstr.println("\r");
			prntstr.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
			prntstr.println("\r");
	        
	        prntstr.print(headers.CUST_NO);
	        prntstr.append(customerInfoDO.CustomerNumber);
	        // The gap before the second field is headerspace minus the printed length of the first
	        // field. For example, if the label and number take 20 characters, headerspace − 20
	        // spaces are added.
	        int cc =(headers.CUST_NO+customerInfoDO.CustomerNumber).length();
	        if (cc ==headerspace)
	        {
		        prntstr.print(headers.DOC_NO);
		        prntstr.print(headerDO.docNumber);
	        }
	        else {
		        int space_remain1 =headerspace-cc;  
		        StringBuilder space1 = new StringBuilder(space_remain1);
				for(int k=0; k<space_remain1; k++)
				{
					space1.append(" ");
				}
				prntstr.print(space1);
		        prntstr.print(headers.DOC_NO);
		        prntstr.print(headerDO.docNumber);
			}
			prntstr.println("\r");
			
			prntstr.print(headers.CUST_NAME);
			prntstr.print(customerInfoDO.CustomerName);
	        // The date shown on this line is the header's delivery date.
	        int tt =(headers.CUST_NAME+customerInfoDO.CustomerName).length();
	        if (tt ==headerspace)
	        {
				prntstr.print(headers.DATE);
	        	prntstr.print(headerDO.deliveryDate);
	        }
	        else {
		        int space_remaindt =headerspace-tt;  
		        StringBuilder spacedate = new StringBuilder(space_remaindt);
				for(int k=0; k<space_remaindt; k++)
				{
					spacedate.append(" ");
				}
				prntstr.print(spacedate);
				prntstr.print(headers.DATE);
				prntstr.print(headerDO.deliveryDate);
			}	        
	        
	        
			prntstr.println("\r");
			
			
			prntstr.print(headers.ADDRESS);
			prntstr.print(customerInfoDO.Address);
			prntstr.println("\r");			
			
			
			prntstr.print(headers.CITY);
			prntstr.print(customerInfoDO.City);
	        int rout =(headers.CITY+customerInfoDO.City).length();
	        if (rout ==headerspace)
	        {
				prntstr.print(headers.PAY_TYPE_SUBTITLE);
		        prntstr.print(customerInfoDO.PayMentType);
	        }
	        else {
		        int route_ =headerspace-rout;  
		        StringBuilder spaceroute = new StringBuilder(route_);
				for(int k=0; k<route_; k++)
				{
					spaceroute.append(" ");
				}
				prntstr.print(spaceroute);
				prntstr.print(headers.PAY_TYPE_SUBTITLE);
		        prntstr.print(customerInfoDO.PayMentType);
	        }
			
			prntstr.println("\r");
			
		
			prntstr.print(headers.SALESMAN);
			prntstr.print(Global.getInstance().getAppDO().employeeName);
	        // The salesman name comes from Global's application data, not from the route or header
	        // objects.
	        int s_len =(headers.SALESMAN+Global.getInstance().getAppDO().employeeName).length();
	        if (s_len ==headerspace)
	        {
				prntstr.print(headers.ROUTE);
		        prntstr.print(routeInfoDO.routeName);
	        }
	        else {
		        int salrt_ =headerspace-s_len;  
		        StringBuilder spacesalroute = new StringBuilder(salrt_);
				for(int k=0; k<salrt_; k++)
				{
					spacesalroute.append(" ");
				}
				prntstr.print(spacesalroute);
				prntstr.print(headers.ROUTE);
				prntstr.print(routeInfoDO.routeName);
			}
			prntstr.println("\r");			
						
			prntstr.print(headers.DISTRIBUTOR);
			prntstr.print(distributorDO.distributorName);
			prntstr.println("\r");
			
			prntstr.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
			prntstr.println("\r");
			// The column widths are 10 for the item number, 24 for the description and 7, 10, 11,
			// 11, 11 and 11 for the amounts. The item number is padded on its right; the other
			// columns are padded on their left.
			prntstr.print(Titles.ITEM_NO); // 10
			if(Titles.ITEM_NO.length() != 10)
			{
				int k = (10 - Titles.ITEM_NO.length());
				StringBuilder space1 = new StringBuilder(k);
				for(int j=0; j <k; j++)
				{
					space1.append(" ");
				}
				prntstr.print(space1);
			}
			prntstr.print(Titles.DESC); // 24			
			
			if(Titles.DESC.length() != 24)
			{
				int k = (24 - Titles.DESC.length());
				StringBuilder space1 = new StringBuilder(k);
				for(int j=0; j <k; j++)
				{
					space1.append(" ");
				}
				prntstr.print(space1);
			}
			
			if(Titles.QTY.length() != 7)
			{
				int k = (7 - Titles.QTY.length());
				StringBuilder space1 = new StringBuilder(k);
				for(int j=0; j <k; j++)
				{
					space1.append(" ");
				}
				prntstr.print(space1);
				prntstr.print(Titles.QTY);//7
			}
			if(Titles.PRICE.length() != 10)
			{
				int k = (10 - Titles.PRICE.length());
				StringBuilder space1 = new StringBuilder(k);
				for(int j=0; j <k; j++)
				{
					space1.append(" ");
				}
				prntstr.print(space1);
				prntstr.print(Titles.PRICE);//10
			}
			if(Titles.GROSS.length() != 11)
			{
				int k = (11 - Titles.GROSS.length());
				StringBuilder space1 = new StringBuilder(k);
				for(int j=0; j <k; j++)
				{
					space1.append(" ");
				}
				prntstr.print(space1);
				prntstr.print(Titles.GROSS); //11
			}
			if(Titles.PROMO.length() != 11)
			{
				int k = (11 - Titles.PROMO.length());
				StringBuilder space1 = new StringBuilder(k);
				for(int j=0; j <k; j++)
				{
					space1.append(" ");
				}
				prntstr.print(space1);
				prntstr.print(Titles.PROMO); //11
			}
			if(Titles.TAX.length() != 11)
			{
				int k = (11 - Titles.TAX.length());
				StringBuilder space1 = new StringBuilder(k);
				for(int j=0; j <k; j++)
				{
					space1.append(" ");
				}
				prntstr.print(space1);
				prntstr.print(Titles.TAX); // 11
			}
			if(Titles.NET.length() != 11)
			{
				int k = (11 - Titles.NET.length());
				StringBuilder space1 = new StringBuilder(k);
				for(int j=0; j <k; j++)
				{
					space1.append(" ");
				}
				prntstr.print(space1);
				prntstr.print(Titles.NET); //11
			}
			prntstr.println("\r");
			
			prntstr.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
			prntstr.println("\r");
			
			//detail
			int realQt; int sumofQty = 0;double sumofPromoAmt = 0;
			for(int g =0; g < arrayOfDetail.size(); g++)
			{
				OutOrderOrInvoiceDetailDO oDO =(OutOrderOrInvoiceDetailDO)arrayOfDetail.get(g);
				String item=oDO.itemNumber;
				String itemDesc =" ";
				// quotes in the item number are doubled so the literal stays closed
				String query = "select * from ItemMaster where ItemNumber='"+String.valueOf(item).replace("'", "''")+"'";
				
				try{
					Global.getInstance().getDbObj().openDataBase();
					Cursor cursor = null;
					cursor = Global.getInstance().getDbObj().execQuery(query);
					if(cursor != null)
						{
							while(cursor.moveToNext())
							{
							itemDesc = cursor.getString(cursor.getColumnIndex("ItemDescription"));
							}
						}
				
					
					cursor.close();
				}//complete try
				catch(Exception e)
				{
					e.printStackTrace();
					Date d = new Date();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", d) + Utility.getStackTrace(e) + ";");
					
				}
				finally
				{
					Global.getInstance().getDbObj().close();
				}
				
				String rldesc = itemDesc;
				String rlqty=oDO.qty;
				String rlprice=oDO.itemPrice;
				String rlgross =oDO.grossAmount;
				String rlpromo = oDO.promotionAmount;
				String rltax =oDO.tax;
				String rlnet = oDO.netAmount;
				
				// The item number is followed by spaces up to 10 columns. A description of up to
				// 24 characters is right-aligned in its column; a longer one is printed whole and
				// pushes the later columns to the right.
				prntstr.print(item); // 10
				if(item.length() != 10)
				{
					int k = (10 - item.length());
					StringBuilder space1 = new StringBuilder(k);
					for(int j=0; j <k; j++)
					{
						space1.append(" ");
					}
					prntstr.print(space1);
				}
				//24
				if(rldesc.length()<=24)
				{
					int k = (24 - rldesc.length());
					StringBuilder space1 = new StringBuilder(k);
					for(int j=0; j <k; j++)
					{
						space1.append(" ");
					}
					prntstr.print(space1);
					prntstr.print(rldesc);
				}
				
				else
				{
				prntstr.print(rldesc);
				}
				
				// Right-aligns the quantity in 7 columns; for example, "5" gets six leading
				// spaces.
				if(rlqty.length() != 7)
				{
					int k = (7 - rlqty.length());
					StringBuilder space1 = new StringBuilder(k);
					for(int j=0; j <k; j++)
					{
						space1.append(" ");
					}
					prntstr.print(space1);
				}
				prntstr.print(rlqty);//7
				// Parsed after it has been printed, so a non-numeric quantity leaves a partial
				// line and ends the invoice.
				realQt =Integer.parseInt(rlqty);
				 sumofQty =sumofQty+realQt;
				 
				if(rlprice.length() != 10)
				{
					int k = (10 - rlprice.length());
					StringBuilder space1 = new StringBuilder(k);
					for(int j=0; j <k; j++)
					{
						space1.append(" ");
					}
					prntstr.print(space1);
				}
				prntstr.print(rlprice); //10
				if(rlgross.length() != 11)
				{
					int k = (11 - rlgross.length());
					StringBuilder space1 = new StringBuilder(k);
					for(int j=0; j <k; j++)
					{
						space1.append(" ");
					}
					prntstr.print(space1);
				}
				prntstr.print(rlgross); //11
				// Promotion amounts are summed as doubles, so they must be numeric or the file
				// stops here, just as with qty.
				double realPamt =Double.parseDouble(rlpromo);
				 sumofPromoAmt =sumofPromoAmt+realPamt;
				 
				if(rlpromo.length() != 11)
				{
					int k = (11 - rlpromo.length());
					StringBuilder space1 = new StringBuilder(k);
					for(int j=0; j <k; j++)
					{
						space1.append(" ");
					}
					prntstr.print(space1);
				}
				prntstr.print(rlpromo); //11
				if(rltax.length() != 11)
				{
					int k = (11 - rltax.length());
					StringBuilder space1 = new StringBuilder(k);
					for(int j=0; j <k; j++)
					{
						space1.append(" ");
					}
					prntstr.print(space1);
				}
				prntstr.print(rltax); //11
				if(rlnet.length() != 11)
				{
					int k = (11 - rlnet.length());
					StringBuilder space1 = new StringBuilder(k);
					for(int j=0; j <k; j++)
					{
						space1.append(" ");
					}
					prntstr.print(space1);
				}
				prntstr.print(rlnet); //11
				prntstr.println("\r");
			}
	        
	
			prntstr.println("\r");
			// The underline row puts dash runs under the quantity and money columns, and blanks
			// under the 34 columns of item number and description.
			int total_space = 34; 
			StringBuilder totalspace = new StringBuilder(total_space);
			for(int k=0; k<total_space; k++)
			{
				totalspace.append(" ");
			}
			prntstr.print(totalspace);
			
			int sign_space = 7; 
			StringBuilder signs = new StringBuilder(sign_space);
			for(int k=0; k<sign_space; k++)
			{
				signs.append("-");
			}
			prntstr.print(signs);
			
			int p_space = 10; 
			StringBuilder ps = new StringBuilder(p_space);
			for(int k=0; k<p_space; k++)
			{
				ps.append(" ");
			}
			prntstr.print(ps);
			
            int los_space = 2; 
			StringBuilder los = new StringBuilder(los_space);
			for(int k=0; k<los_space; k++)
			{
				los.append(" ");
			}
			prntstr.print(los);
			
            int sign_sp_gross = 9; 
			StringBuilder Gsign = new StringBuilder(sign_sp_gross);
			for(int k=0; k<sign_sp_gross; k++)
			{
				Gsign.append("-");
			}
			prntstr.print(Gsign);
			
			
            int spo = 2; 
			StringBuilder spor = new StringBuilder(spo);
			for(int k=0; k<spo; k++)
			{
				spor.append(" ");
			}
			prntstr.print(spor);
			
            int signputs = 9; 
			StringBuilder signpuss = new StringBuilder(signputs);
			for(int k=0; k<signputs; k++)
			{
				signpuss.append("-");
			}
			prntstr.print(Gsign);
			
            int spmore = 2; 
			StringBuilder spomore = new StringBuilder(spmore);
			for(int k=0; k<spmore; k++)
			{
				spomore.append(" ");
			}
			prntstr.print(spomore);			
		
			
            int sfpo = 9; 
			StringBuilder sfpoy = new StringBuilder(sfpo);
			for(int k=0; k<sfpo; k++)
			{
				sfpoy.append("-");
			}
			prntstr.print(sfpoy);			
						
            int depo = 2; 
			StringBuilder depoy = new StringBuilder(depo);
			for(int k=0; k<depo; k++)
			{
				depoy.append(" ");
			}
			prntstr.print(depoy);			
			
            int fefe = 9; 
			StringBuilder fefeo = new StringBuilder(fefe);
			for(int k=0; k<fefe; k++)
			{
				fefeo.append("-");
			}
			prntstr.print(fefeo);			
			prntstr.println("\r");
         	
			// The totals row pads the TOTAL label to 34 columns (10 + 24), right-aligns the summed
			// quantity in 7 and leaves 10 blanks under price. Header gross, summed promotion,
			// header tax and header net follow, each in 11 columns.
			prntstr.print(Titles.TOTAL); //34				
			if(Titles.TOTAL.length() != 34)
			{
				int k = (34 - Titles.TOTAL.length());
				StringBuilder free1 = new StringBuilder(k);
				for(int j=0; j <k; j++)
				{
					free1.append(" ");
				}
				prntstr.print(free1);
			}
			//qty
			String totalqty = String.valueOf(sumofQty);
			if(totalqty.length() != 7)
			{
				int k = (7 - totalqty.length());
				StringBuilder totalqt = new StringBuilder(k);
				for(int j=0; j <k; j++)
				{
					totalqt.append(" ");
				}
				prntstr.print(totalqt);
			}
			prntstr.print(totalqty); //7
			//price
			int p = 10; 
			StringBuilder prices = new StringBuilder(p);
			for(int k=0; k<p; k++)
			{
				prices.append(" ");
			}
			prntstr.print(prices);
			//gross
			String totalgross =headerDO.grossSales;
			// The padding is built from k − 1 spaces plus one more space. For example, "150.00"
			// has length 6, so k is 5 and the loop adds 4 spaces before the extra one, giving 11
			// columns.
			if(totalgross.length() != 11)
			{
				int k = (11 - totalgross.length());
				StringBuilder totalgs = new StringBuilder(k);
				for(int j=1; j <k; j++)
				{
					totalgs.append(" ");
				}
				prntstr.print(totalgs);
				prntstr.print(" ");
			}
			prntstr.print(totalgross); //11
			//promo
			String totalpromo = String.format("%.2f", sumofPromoAmt);
			if(totalpromo.length() != 11)
			{
				int k = (11 - totalpromo.length());
				StringBuilder totalgs = new StringBuilder(k);
				for(int j=1; j <k; j++)
				{
					totalgs.append(" ");
				}
				prntstr.print(totalgs);
				prntstr.print(" ");
			}
			prntstr.print(totalpromo); //11

			//taxes
			String totaltax = headerDO.totalTaxes;
			if(totaltax.length() != 11)
			{
				int k = (11 - totaltax.length());
				StringBuilder totalgs = new StringBuilder(k);
				for(int j=1; j <k; j++)
				{
					totalgs.append(" ");
				}
				prntstr.print(totalgs);
				prntstr.print(" ");
			}
			prntstr.print(totaltax); //11

			
			//net
			String totalnet = headerDO.netAmount;
			if(totalnet.length() != 11)
			{
				int k = (11 - totalnet.length());
				StringBuilder totalgs = new StringBuilder(k);
				for(int j=1; j <k; j++)
				{
					totalgs.append(" ");
				}
				prntstr.print(totalgs);
				prntstr.print(" ");
			}
			prntstr.print(totalnet); //11
			prntstr.println("\r");
			prntstr.println("\r");
			// The invoice always ends with the free-sample and promotion tags, whatever its lines
			// contain.
			prntstr.print(Titles.LEG);
			prntstr.print(Titles.TAG_FREE_SAMPLE_ITEM);
			prntstr.println("\r");
			prntstr.print("    ");
			
			prntstr.print(Titles.TAG_PROMOTION_ITEM);
			prntstr.println("\r");
			} finally {
				prntstr.close();
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Date d = new Date();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", d) + Utility.getStackTrace(e) + ";");
			
		}

		return null;
	}

	/**
	 * Writes the customers for one service day from CustomerBydayReportDO rows, showing sequence,
	 * name, address and payment, with continuation rows for long names and addresses and a
	 * customer count at the end.
	 */
	public PrintStream Printing_AllCustomerByDayReport_Fiile(File gpxfile,
			String servicedate, String distributorCode,String routeName,String formattedDate,String employeeName,ArrayList<Object> arrayOfDetail) {
		try {
			Headers headers = new Headers();
			Utility utility = new Utility();
			PrintStream ps = new PrintStream(gpxfile);
			try {
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
            // The service date is reformatted by the static Utility helper and placed after the
            // title.
            ps.print(Utility.PadChars(headers.CUSTOMERS_BY_DAY + " : "+Utility.changeYYYYMMDDtoDDMMMYYYY(servicedate), maxPrintWidth, 1));
            ps.println("\r");
			// The distributor name, route number and employee number come from Global's
			// application data; only the codes and names passed in fill the other parts.
			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distributorCode+"-"+Global.getInstance().getAppDO().distributorName, maxPrintWidth/2, 3));
			ps.print(Utility.PadChars(headers.ROUTE +Global.getInstance().getAppDO().routeNumber +"-"+routeName, maxPrintWidth/2, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.SALESMAN +Global.getInstance().getAppDO().employeeNumber+"-"+employeeName, maxPrintWidth/2, 3));
			ps.print(Utility.PadChars(headers.DATE+formattedDate, maxPrintWidth/2, 3));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			// print heading row
			ps.print(Utility.PadChars(Titles.SEQUENCE, 5, 3));
			ps.print(Utility.PadChars(Titles.CUSTOMER, 22, 3));
			ps.print(Utility.PadChars(Titles.ADD, 27, 3));
			ps.print(Utility.PadChars(Titles.PAYMENT, 8, 3));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			
			//print data row
			for(int i =0;i<arrayOfDetail.size();i++){
				CustomerBydayReportDO customerbyDayDo = (CustomerBydayReportDO) arrayOfDetail.get(i);
				String seq = customerbyDayDo.sequenceNumber;
				String customerNumber = customerbyDayDo.customerNumber;
				String custName = customerbyDayDo.CustomerName;
				String add = customerbyDayDo.address;
				String payment = customerbyDayDo.PAYMENT;
				 
			
				ps.print(Utility.PadChars(seq, 5, 3));
				ps.print(Utility.PadChars(custName, 22, 3));
				ps.print(Utility.PadChars(add, 27, 3));
				ps.print(Utility.PadChars(payment, 8, 2));
				ps.println("\r");
				// The loop runs at least once per customer, and its last continuation row is
				// always blank. For example, a 30-character name prints characters 21 to 29 on the
				// first continuation row, then a blank row once the 9-character tail has nothing
				// further to wrap. A short name and address get just one blank row.
				do {
					
					String subcust = "";
					String subadd = "";
					
					if (custName.length()>21)
						subcust = custName.substring(21);
					if (add.length()>26)
						subadd = add.substring(26);

					ps.print(Utility.PadChars("", 5, 3));
					ps.print(Utility.PadChars(subcust, 22, 3));
					ps.print(Utility.PadChars(subadd, 27, 3));
					ps.print(Utility.PadChars("", 8, 3));
					ps.println("\r");
					
					custName = subcust;
					add = subadd;
				} while (custName.length()>21 || add.length()>26 ||custName.length()>0||add.length()>0);
			
				
			}
			
			ps.println("\r");
			ps.print(Titles.TOTAL_CUSTOMER);
			// The count printed is the list size, and the file ends right after it with no line
			// break.
			ps.print(arrayOfDetail.size());
			ps.flush();
			} finally {
			ps.close();
			}
		} catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}
	
	/**
	 * Lists every CustomerInfoDO row with its name, address and payment type, adds wrapped
	 * continuation rows for long names and addresses, and ends with a customer count.
	 */
	public PrintStream Printing_AllCustomerReport_Fiile(File gpxfile, 
			String distributorCode,String routeName,String formattedDate,String employeeName,ArrayList<Object> arrayOfDetail){
		try {
			Headers headers = new Headers();
			PrintStream ps = new PrintStream(gpxfile);
			try {
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.ALL_CUSTOMERS, maxPrintWidth, 1));
			ps.println("\r");
			
			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distributorCode+"-"+Global.getInstance().getAppDO().distributorName, maxPrintWidth/2, 3));
			ps.print(Utility.PadChars(headers.ROUTE +Global.getInstance().getAppDO().routeNumber +"-"+routeName, maxPrintWidth/2, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.SALESMAN +Global.getInstance().getAppDO().employeeNumber+"-"+employeeName, maxPrintWidth/2, 3));
			ps.print(Utility.PadChars(headers.DATE+formattedDate, maxPrintWidth/2, 3));
			ps.println("\r");
			
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			// print heading row
			ps.print(Utility.PadChars(Titles.CUSTOMER, 23, 3));
			ps.print(Utility.PadChars(Titles.ADD, 30, 3));
			ps.print(Utility.PadChars(Titles.PAYMENT, 9, 2));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			
			//print data row
			for(int i =0;i<arrayOfDetail.size();i++){
				CustomerInfoDO customerInfoDO = (CustomerInfoDO) arrayOfDetail.get(i);
				String custNo = customerInfoDO.CustomerNumber;
				String cust =customerInfoDO.CustomerName; 
				String add =customerInfoDO.Address;
				String payment = customerInfoDO.PayMentType;
				// A cell is printed only when its value is present. The name needs both a number
				// and a name, and the address is skipped when null, empty or just ",,,,". A
				// skipped cell prints nothing, so the cells after it start further left.
				if (custNo!=null && !custNo.equals("") &&  cust!=null && !cust.equals(""))
					{
						ps.print(Utility.PadChars(cust, 23, 3));
					}
				if (add!=null && !add.equals(",,,,") &&  !add.equals(""))
					{
				      ps.print(Utility.PadChars(add, 30, 3));
					}
				if (payment!=null && !payment.equals(""))
				{
					ps.print(Utility.PadChars(payment, 9, 2));
				}
				ps.println("\r");
				      // Continuation rows are printed only when the name passes 22 characters or
				      // the address passes 29. A null name throws here and ends the
				      // report through the catch; a missing address counts as empty.
				      if (add == null)
				    	  add = "";
				      // Continuation rows start only when the name passes 22 characters or the
				      // address passes 29. For example, a 50-character name prints its characters
				      // 22 to 49, then characters 44 to 49, and stops because that 6-character
				      // tail is shorter than 22.
				      if (cust.length()>22 || add.length()>29)
				      do {
				    	  	String subcust = "";
				  	    	String subadd = "";
				  	    	if (cust.length()>22)
				  	    		subcust = cust.substring(22);
		   			      	if (add.length()>29)
		   			      		subadd = add.substring(29);
		   			      	ps.print(Utility.PadChars(subcust, 23, 3));
		   					ps.print(Utility.PadChars(subadd, 30, 3));
		   					ps.print(Utility.PadChars("", 9, 3));
		   					ps.println("\r");
		   					// A tail shorter than the column width is printed once and then
		   					// dropped, which ends the loop once both tails are done.
		   					if (subcust.length()<22) 
		   			      		subcust = "";
			   			    	if (subadd.length()<29)
			   			      		subadd = "";
		   					cust = subcust;
		   					add = subadd;
				  	    } while (cust.length()>0 || add.length()>0);
			}
			
			ps.println("\r");
			ps.print(Titles.TOTAL_CUSTOMER);
			ps.print(arrayOfDetail.size());
			ps.println("\r");
			ps.println("\r");
			
			ps.flush();
			} finally {
			ps.close();
			}
		} catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}
	
	/**
	 * Lists customer visits from CustomerVisitSummaryReportDO rows, showing name, visit start and
	 * end, and net amount, with a wrap line for long names and a visit count at the end.
	 */
	public PrintStream Printing_AllCustomerVisitSumReport_Fiile(File gpxfile, 
			String distributorCode,String routeName,String formattedDate,String employeeName,ArrayList<Object> arrayOfDetail){
		Utility utility = new Utility();
		try {
			Headers headers = new Headers();
			PrintStream ps = new PrintStream(gpxfile);
			try {
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.CUSTOMERS_VSIT_SUMAARY, maxPrintWidth, 1));
			ps.println("\r");
			
			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distributorCode+"-"+Global.getInstance().getAppDO().distributorName, maxPrintWidth/2, 3));
			ps.print(Utility.PadChars(headers.ROUTE +Global.getInstance().getAppDO().routeNumber +"-"+routeName, maxPrintWidth/2, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.SALESMAN +Global.getInstance().getAppDO().employeeNumber+"-"+employeeName, maxPrintWidth/2, 3));
			ps.print(Utility.PadChars(headers.DATE+formattedDate, maxPrintWidth/2, 3));
			ps.println("\r");
			
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			// print heading row
			ps.print(Utility.PadChars(Titles.CUSTOMER, 12, 3));
			ps.print(Utility.PadChars(Titles.START_VISIT, 21, 3));
			ps.print(Utility.PadChars(Titles.END_VISIT, 21, 3));
			ps.print(Utility.PadChars(Titles.NET, 9, 2));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			
			//print data row
			for(int i =0;i<arrayOfDetail.size();i++){
				CustomerVisitSummaryReportDO outCustomerVisitDetailDO = (CustomerVisitSummaryReportDO) arrayOfDetail.get(i);
				String s = outCustomerVisitDetailDO.CustomerNumber;
				String cust =outCustomerVisitDetailDO.CustomerName; 
				// Both visit times are reformatted by the instance helper. An empty result is
				// printed as a blank 21-column cell.
				String startdate = utility.ChangeVisitDateTimeToDDMMYYYY(outCustomerVisitDetailDO.VisitstartdateTime);
				String endDate = utility.ChangeVisitDateTimeToDDMMYYYY(outCustomerVisitDetailDO.VisitenddateTime);
				String netamt = outCustomerVisitDetailDO.VisitNetAmount;
				
					ps.print(Utility.PadChars(cust, 11, 3));
					if(startdate.compareTo("")!=0)
					{
						ps.print(Utility.PadChars(startdate, 21, 3));
					}
					else
					{
						ps.print(Utility.PadChars(" ", 21, 2));
					}
					if(endDate.compareTo("")!=0)
					{
						ps.print(Utility.PadChars(endDate, 21, 3));
					}
					else
					{
						ps.print(Utility.PadChars(" ", 21, 3));
					}
					// An empty net amount prints 0.00; anything else is parsed and shown with two
					// decimals, and a non-numeric value throws.
					if(netamt.compareTo("")!=0)
					{
			    		ps.print(Utility.PadChars(String.format("%.2f",Double.parseDouble(String.valueOf(netamt))), 9, 2));
					}	
					else
					{
						ps.print(Utility.PadChars("0.00", 9, 2));
					}
					ps.println("\r");
				      // The name cell holds 11 columns, so a name longer than 10 characters has
				      // its text from index 10 printed on its own full-width line.
				      if (cust.length()>10)
				      {
					    	  	String subcust = cust.substring(10);
		   			      	ps.print(Utility.PadChars(subcust, maxPrintWidth, 3));
		   					ps.println("\r");
				      }
		   			    
			}
			
			ps.println("\r");
			ps.print(Titles.TOTAL_CUSTOMER_VISIT);
			ps.print(arrayOfDetail.size());
			ps.println("\r");
			ps.println("\r");
			
			ps.flush();
			} finally {
			ps.close();
			}
		} catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}
	
	/**
	 * Writes a single order's details with hand-counted spacing, like the invoice writer. The
	 * header comes from the distributor, route, customer and header objects; item descriptions
	 * come from ItemMaster; the totals use the header's gross and net and the rows' summed
	 * promotion.
	 */
	public PrintStream Printing_OrderDetails_Fiile(File sFilename, RouteInfoDO routeInfoDO,
        DistributorDO distributorDO, CustomerInfoDO customerInfoDO,
       OutOrderOrInvoiceHeaderDO headerDO,
        ArrayList<Object> arrayOfDetail)
    {
        try
        {
            // Create Object to get static resources
            Headers headers = new Headers();
            PrintStream ps = new PrintStream(sFilename);
            try
            {
           
            ps.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
            ps.println("\r");
            // Half the rule string's length, used both as the title indent and as the column where
            // the second field of a header line starts.
            int col = "============================================================================================".length();
            col = col / 2;
            
            StringBuilder mainSpace = new StringBuilder(col);
            for (int k = 0; k < col; k++)
            {
            	mainSpace.append(" ");
            }
            ps.print(mainSpace);
            ps.print(headers.ORDER_DETAILS);
            ps.println("\r");
            ps.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
            ps.println("\r");
            ps.print(headers.DISTRIBUTOR);
            // append on a PrintStream writes the text the same way print does.
            ps.append(distributorDO.distributorName);
            //Checking header and value length
            int len = (headers.DISTRIBUTOR + distributorDO.distributorName).length();
            if (len == col)
            {
                ps.print(headers.ROUTE);
                ps.print(routeInfoDO.routeName);
            }
            else
            {
                // The gap is the column start minus the printed length of the first field. For
                // example, a 20-character first field gets col − 20 spaces before the route.
                int totalSpaces = col - len;
                StringBuilder sb = new StringBuilder(totalSpaces);
                for (int i = 0; i < totalSpaces; i++)
                {
                	sb.append(" ");
                }
                ps.print(sb);
                ps.print(headers.ROUTE);
                ps.print(routeInfoDO.routeName);
            }
            ps.println("\r");
            ps.print(headers.SALESMAN);
            ps.print(Global.getInstance().getAppDO().employeeName);
            // Checking header and salesman name length
            int Dlen = (headers.SALESMAN+Global.getInstance().getAppDO().employeeName).length();
            if (Dlen == col)
            {
                ps.print(headers.DATE);
                ps.print(headerDO.deliveryDate);
            }
            else
            {

                int totalSpaces = col - Dlen;
                StringBuilder sb = new StringBuilder(totalSpaces);
                for (int i = 0; i < totalSpaces; i++)
                {
                	sb.append(" ");
                }
                ps.print(sb);
                ps.print(headers.DATE);
                ps.print(headerDO.deliveryDate);
            }
            ps.println("\r");
            ps.print(headers.CUST_NAME);
            ps.print(customerInfoDO.CustomerName);
            ps.println("\r");
            // The document number label is followed by a '#' and then the number.
            ps.print(headers.DOC_NO + "#");
            ps.print(headerDO.docNumber);
            ps.println("\r");
            ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            ps.println("\r");
            ps.print(Titles.ITEM_NO);

            if (Titles.ITEM_NO.length() != 10)
            {
                int h = 10 - Titles.ITEM_NO.length();
                StringBuilder sb = new StringBuilder(h);
                for (int j = 0; j < h; j++)
                {
                	sb.append(" ");                    
                }
                ps.print(sb);
            }

            ps.print( Titles.DESC);
            if (Titles.DESC.length() != 24)
            {
                int h = 24 - Titles.DESC.length();
                StringBuilder sb = new StringBuilder(h);
                for (int j = 0; j < h; j++)
                {
                	sb.append(" ");
                }
                ps.print(sb);

            } 
            if (Titles.QTY.length() != 7)
            {
                int h = 7 - Titles.QTY.length();
                StringBuilder sb = new StringBuilder(h);
                for (int j = 0; j < h; j++)
                {
                	sb.append(" ");
                }
                ps.print(sb);
                ps.print(Titles.QTY);
            }
            if (Titles.PRICE.length() != 10)
            {
                int h = 10 - Titles.PRICE.length();
                StringBuilder sb = new StringBuilder(h);
                for (int j = 0; j < h; j++)
                {
                	sb.append(" ");
                }
                ps.print(sb);
                ps.print(Titles.PRICE);
            }
            if (Titles.GROSS.length() != 11)
            {
                int h = 11 - Titles.GROSS.length();
                StringBuilder sb = new StringBuilder(h);
                for (int j = 0; j < h; j++)
                {
                	sb.append(" ");
                }
                ps.print(sb);
                ps.print(Titles.GROSS);
            }
            if (Titles.PROMO.length() != 11)
            {
                int gg = 11 - Titles.PROMO.length();
                StringBuilder sb = new StringBuilder(gg);
                for (int j = 0; j < gg; j++)
                {
                	sb.append(" ");
                }
                ps.print(sb);
                ps.print(Titles.PROMO);
            }
            if (Titles.TAX.length() != 11)
            {
                int k = 11 - Titles.TAX.length();
                StringBuilder sb = new StringBuilder(k);
                for (int j = 0; j < k; j++)
                {
                	sb.append(" ");
                }
                ps.print(sb);
                ps.print(Titles.TAX);
            }
            if (Titles.NET.length() != 11)
            {
                int h = 11 - Titles.NET.length();
                StringBuilder sb = new StringBuilder(h);
                for (int j = 0; j < h; j++)
                {
                	sb.append(" ");
                }
                ps.print(sb);
                ps.print(Titles.NET);
            }
            ps.println("\r");
            ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            ps.println("\r");

            // Quantity is summed as int and promotion as double. Only the promotion sum is printed
            // in the totals.
            int sumofQty = 0;
            double sumofPromoAmt = 0;
            for (int index = 0; index < arrayOfDetail.size(); index++)
            {
                OutOrderOrInvoiceDetailDO oDO = (OutOrderOrInvoiceDetailDO) arrayOfDetail.get(index);
                String item = oDO.itemNumber;
                String itemDesc = " ";
                // A single quote inside the item number is doubled so the SQL text stays well
                // formed; the lookup keeps the last matching description, or a single space when
                // there is none.
                String query = "select * from ItemMaster where ItemNumber='" + String.valueOf(item).replace("'", "''") + "'";
                Cursor cursor = null;
                try
                {
                    Global.getInstance().getDbObj().openDataBase();
                    cursor = Global.getInstance().getDbObj().execQuery(query);
                    if (cursor!= null)
                    {
                        while(cursor.moveToNext())
                        {
                            itemDesc = cursor.getString(cursor.getColumnIndex("ItemDescription"));                            
                        }
                    }
                    cursor.close();                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
                }
                finally{
                    Global.getInstance().getDbObj().close();
                }
                
                String rldesc = itemDesc,rlqty = oDO.qty ,rlprice = oDO.itemPrice,rlgross=oDO.grossAmount, rlpromo = oDO.promotionAmount,
                rltax = oDO.tax, rlnet =oDO.netAmount;
                // The description column width: shorter text is right-aligned in it, and longer
                // text is printed whole, shifting the later columns.
                int whichCharacterToWrap = 24;
                ps.print(item);
                //After item number
                if (item.length() != 10)
                {
                    int h = 10 - item.length();
                    StringBuilder sb = new StringBuilder(h);
                    for (int j = 0; j < h; j++)
                    {
                        sb.append(" ");
                    }
                    ps.print(sb);
                }
                // Right-align a short description in its column; a longer one is printed as it is
                if (rldesc.length()<=whichCharacterToWrap)
                {
                    int h = whichCharacterToWrap - rldesc.length();
                    StringBuilder sb = new StringBuilder(h);
                    for (int j = 0; j < h; j++)
                    {
                        sb.append(" ");
                    }
                    ps.print(sb);
                    ps.print(rldesc);
                    
                }
                else
                {
                    ps.print(rldesc);                    
                }
                if (rlqty.length() != 7)
                {
                    int h = 7 - rlqty.length();
                    StringBuilder sb = new StringBuilder(h);
                    for (int j = 0; j < h; j++)
                    {
                        sb.append(" ");
                    }
                    ps.print(sb);
                }
                ps.print(rlqty);
                // Parsed after the quantity has been printed, so a non-numeric value leaves the
                // row unfinished and ends the report.
                int realQt = Integer.parseInt(rlqty);
                sumofQty = sumofQty + realQt;

                if (rlprice.length() != 10)
                {
                    int hh = 10 - rlprice.length();
                    StringBuilder sb = new StringBuilder(hh);
                    for (int j = 0; j < hh; j++)
                    {
                        sb.append(" ");
                    }
                    ps.print(sb);
                }
                ps.print(rlprice);
                if (rlgross.length() != 11)
                {
                    int hh = 11 - rlgross.length();
                    StringBuilder sb = new StringBuilder(hh);
                    for (int j = 0; j < hh; j++)
                    {
                        sb.append(" ");
                    }
                    ps.print(sb);
                }
                ps.print(rlgross);
                // Promotion amount must be a numeric string. Anything else throws here before the
                // row is finished.
                double realPamt = Double.parseDouble(rlpromo);
                sumofPromoAmt = sumofPromoAmt + realPamt;
                if (rlpromo.length() != 11)
                {
                    int hh = 11 - rlpromo.length();
                    StringBuilder sb = new StringBuilder(hh);
                    for (int j = 0; j < hh; j++)
                    {
                        sb.append(" ");
                    }
                    ps.print(sb);
                }
                ps.print(rlpromo);

                if (rltax.length() != 11)
                {
                    int hh = 11 - rltax.length();
                    StringBuilder sb = new StringBuilder(hh);
                    for (int j = 0; j < hh; j++)
                    {
                        sb.append(" ");
                    }
                    ps.print(sb);
                }
                ps.print(rltax);
                if (rlnet.length() != 11)
                {
                    int hh = 11 - rlnet.length();
                    StringBuilder sb = new StringBuilder(hh);
                    for (int j = 0; j < hh; j++)
                    {
                        sb.append(" ");
                    }
                    ps.print(sb);
                }
                ps.print(rlnet);
                ps.println("\r");
            }
            ps.println("\r");

            // Gross and net are the header's stored strings; only the promotion total is
            // recomputed from the rows and shown with two decimals.
            ps.print(Titles.GROSS_AMT);
            ps.print(headerDO.grossSales);
            ps.println("\r");
            ps.print(Titles.PROMO_AMT);
            ps.print(String.format("%.2f", sumofPromoAmt));
            ps.println("\r");
            ps.print(Titles.TRANSACT_AMT);
            ps.print(headerDO.netAmount);
            ps.println("\r");
            }
            finally
            {
                ps.close();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
        }
        return null;
    }

    /**
     * Lists ItemMasterDO rows under a title built from header.AUTHO_ITEMS_FOR_CUST and the
     * customer name, with item number and description in 17 + 45 = 62 columns and a count at the
     * end.
     */
    public PrintStream Printing_AuthoItem4CustReport_Fiile(File gpxfile, String custName, String distNum, String routName, String date, String empName, ArrayList<Object> arrayOfDetail) {

        try {
            String ITEMNUM = "";
            String DESC = "";
            Headers header = new Headers();

            PrintStream dos = new PrintStream(gpxfile);
            try {

            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.AUTHO_ITEMS_FOR_CUST + custName, maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.DISTRIBUTOR + distNum + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routName, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + empName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.DATE + date, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(Titles.ITEM_NO, 17, 3));
            dos.print(utility.PadChars(Titles.DESC, 45, 3));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");

            for (int i = 0; i < arrayOfDetail.size(); i++) {
                ItemMasterDO itemMasterDO = (ItemMasterDO) arrayOfDetail.get(i);
                ITEMNUM = itemMasterDO.itemNumber;
                DESC = itemMasterDO.itemDescription;
                dos.print(utility.PadChars(ITEMNUM, 17, 3));
                dos.print(utility.PadChars(DESC, 45, 3));
                dos.println("\r");
                // Long descriptions continue on a second line
                if (DESC.length() > 44) {
                    String subitdes = DESC.substring(44);
                    dos.print(utility.PadChars("", 17, 3));
                    dos.print(utility.PadChars(subitdes, 45, 3));
                    dos.println("\r");
                }
            }
            dos.println("\r");
            // The count is the list size, and it is printed without a trailing line break.
            dos.print(Titles.TOTAL_ITEMS);
            dos.print(arrayOfDetail.size());
            dos.flush();
            } finally {
            dos.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
            CharSequence currentdate = DateFormat.format("MM/dd/yyyy", new Date());
            Log.e("DEBUG", currentdate + Utility.getStackTrace(e) + ";");
        }
        return null;
    }

    /**
     * Lists ItemMasterDO rows with item number, description, unit and price, adds a continuation
     * line for long descriptions and ends with the item count.
     */
    public PrintStream Printing_AllItemsReport_Fiile(File gpxfile, String distNum, String routName, String date, String empName, ArrayList<Object> arrayOfDetail) {

        try {
            String ITEMNUM = "";
            String DESC = "";
            String PUOM = "";
            String PRICE = "";
            String subdec = "";
            Headers header = new Headers();

            PrintStream dos = new PrintStream(gpxfile);
            try {
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.All_ITEMS_REPORT, maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.DISTRIBUTOR + distNum + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth, 3));
            dos.println("\r");
            dos.print(utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + empName, maxPrintWidth, 3));
            dos.println("\r");
            dos.print(utility.PadChars(header.DATE + date, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routName, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");
            // Column widths are 9 + 35 + 8 + 10 = 62. An '=' rule closes the heading instead of
            // the dash rule used elsewhere.
            dos.print(utility.PadChars(Titles.ITEM_NO, 9, 3));
            dos.print(utility.PadChars(Titles.DESC, 35, 3));
            dos.print(utility.PadChars(Titles.UNIT, 8, 2));
            dos.print(utility.PadChars(Titles.PRICE, 10, 2));
            dos.println("\r");

            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            for (int i = 0; i < arrayOfDetail.size(); i++) {
                ItemMasterDO itemMasterDO = (ItemMasterDO) arrayOfDetail.get(i);
                ITEMNUM = itemMasterDO.itemNumber;
                DESC = itemMasterDO.itemDescription;
                PRICE = itemMasterDO.price;
                PUOM = itemMasterDO.unitOfMeasure;
                dos.print(utility.PadChars(ITEMNUM, 9, 3));
                dos.print(utility.PadChars(DESC, 35, 3));
                // An empty unit prints "0", while a null unit throws NullPointerException at
                // compareTo.
                if (PUOM.compareTo("") != 0) {
                    dos.print(utility.PadChars(PUOM, 8, 2));
                } else {
                    dos.print(utility.PadChars("0", 8, 2));
                }
                // A non-empty price is shown with two decimals; for example, "4" becomes "4.00". A
                // non-numeric price throws.
                if (PRICE.compareTo(("")) != 0) {
                    PRICE = String.format("%.2f", Double.parseDouble(String.valueOf(PRICE)));
                    dos.print(utility.PadChars(PRICE, 10, 2));
                } else {
                    dos.print(utility.PadChars("0.00", 10, 2));
                }
                dos.println("\r");
                // Long descriptions continue on a second line
                if (DESC.length() > 34) {
                    subdec = DESC.substring(34);
                    dos.print(utility.PadChars("", 9, 3));
                    dos.print(utility.PadChars(subdec, 35, 3));
                    dos.println("\r");
                }
            }
            dos.println("\r");
            dos.print(header.TOTAL_ITEMS);
            dos.print(String.valueOf(arrayOfDetail.size()));
            dos.println("\r");
            dos.flush();
            } finally {
            dos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CharSequence currentdate = DateFormat.format("MM/dd/yyyy", new Date());
            Log.e("DEBUG", currentdate + Utility.getStackTrace(e) + ";");
        }
        return null;
    }

    /**
     * For each CategoryWiseItemReportDo, writes a category header and column titles, then queries
     * ItemMaster for the items with that category code and writes one line per item.
     */
    public PrintStream Printing_CatwiseItemSummary_Fiile(File gpxfile, String distNum, String routName, String date, String empName, ArrayList<Object> arrayOfDetail) {
        try {
            String ITEMNUM = "";
            String DESC = "";
            String PUOM = "";
            String PRICE = "";
            Headers header = new Headers();


            PrintStream dos = new PrintStream(gpxfile);
            try {

            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.CATEGORYWISE_ITEM_REPORT, maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.DISTRIBUTOR + distNum + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routName, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + empName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.DATE + date, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");

            for (int i = 0; i < arrayOfDetail.size(); i++) {
                CategoryWiseItemReportDo oDo = (CategoryWiseItemReportDo) arrayOfDetail.get(i);
                String categorycode = oDo.CategoryCode;
                String categoryname = oDo.CategoryDesc;

                dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
                dos.println("\r");
                dos.print(utility.PadChars(Titles.CATEG + " :" + categorycode + "-" + categoryname, maxPrintWidth, 1));
                dos.println("\r");
                dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
                dos.println("\r");
                dos.print(utility.PadChars(Titles.ITEM_NO, 15, 3));
                dos.print(utility.PadChars(Titles.DESC, 22, 3));
                dos.print(utility.PadChars(Titles.UOM, 10, 2));
                dos.print(utility.PadChars(Titles.PRICE, 15, 2));
                dos.println("\r");
                dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
                dos.println("\r");
                // One query per category, matched on CategoryCode, with single quotes doubled
                // inside the code.
                String query = "SELECT ItemNumber ,ItemDescription,Price, UnitofMeasure, CategoryCode FROM ItemMaster where CategoryCode='"
                        + (categorycode == null ? null : categorycode.replace("'", "''")) + "'";

                try {
                    Global.getInstance().getDbObj().openDataBase();
                    Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // The values from the cursor are written into the category object
                            // itself, so after this call each list entry holds the fields of its
                            // category's last item.
                            oDo.ItemNumber = cursor.getString(cursor.getColumnIndex("ItemNumber"));
                            oDo.ItemDescription = cursor.getString(cursor.getColumnIndex("ItemDescription"));
                            oDo.Price = cursor.getString(cursor.getColumnIndex("Price"));
                            oDo.UnitofMeasure = cursor.getString(cursor.getColumnIndex("UnitofMeasure"));
                            ITEMNUM = oDo.ItemNumber;
                            DESC = oDo.ItemDescription;
                            PRICE = oDo.Price;
                            PUOM = "";
                            try {
                                // Converts the unit code to its description. A failed lookup
                                // leaves PUOM empty, which prints as N/A.
                                PUOM = utility.getDescriptionFromTypeCode(Integer.parseInt(oDo.UnitofMeasure), 18);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dos.print(utility.PadChars(ITEMNUM, 15, 3));
                            dos.print(utility.PadChars(DESC, 22, 3));
                            if (PUOM != null && !PUOM.equals("")) {
                                dos.print(utility.PadChars(PUOM, 10, 2));
                            } else {
                                dos.print(utility.PadChars("N/A", 10, 2));
                            }
                            // A non-empty price is shown with two decimals. A null or empty price
                            // prints 0.00.
                            if (PRICE != null && !PRICE.equals("")) {
                                PRICE = String.format("%.2f", Double.parseDouble(String.valueOf(PRICE)));
                                dos.print(utility.PadChars(PRICE, 15, 2));
                            } else {
                                dos.print(utility.PadChars("0.00", 15, 2));
                            }
                            dos.println("\r");
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    CharSequence currentdate = DateFormat.format("MM/dd/yyyy", new Date());
                    Log.e("DEBUG", currentdate + Utility.getStackTrace(e) + ";");
                } finally {
                    Global.getInstance().getDbObj().close();
                }
                // A blank line follows each category. If the query failed, the category header and
                // titles are still there, with no items under them.
                dos.println("\r");
            }
            dos.println("\r");
            dos.flush();
            } finally {
            dos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CharSequence currentdate = DateFormat.format("MM/dd/yyyy", new Date());
            Log.e("DEBUG", currentdate + Utility.getStackTrace(e) + ";");
        }
        return null;
    }

    /**
     * Lists PromotionInfoDO rows with description, type, value, free quantity and amount or
     * percent off, and ends with a count.
     */
    public PrintStream Printing_AllPromotionDeatilsReport_Fiile(File gpxfile, String distNum, String routName, String date, String empName, ArrayList<Object> arrayOfDetail) {

        try {
            String promotionNumber = "";
            String DESC = "";
            String TYPE = "";
            String VALUE = "";
            String freeQty = "";
            String amtPerOff = "";
            Headers header = new Headers();

            PrintStream dos = new PrintStream(gpxfile);
            try {

            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.ALL_PROMOTION_REPO, maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.DISTRIBUTOR + distNum + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routName, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + empName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.DATE + date, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");
            // Column widths are 19 + 18 + 8 + 7 + 10 = 62, the same as the data cells.
            dos.print(utility.PadChars(Titles.DESC, 19, 3));
            dos.print(utility.PadChars(Titles.TYPE, 18, 3));
            dos.print(utility.PadChars(Titles.VALUE, 8, 2));
            dos.print(utility.PadChars(Titles.FREE_QTY, 7, 2));
            dos.print(utility.PadChars(Titles.AMTPEROFF, 10, 2));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");
            for (int i = 0; i < arrayOfDetail.size(); i++) {
                PromotionInfoDO promotionInfoDO = (PromotionInfoDO) arrayOfDetail.get(i);
                promotionNumber = promotionInfoDO.promotionNumber;
                DESC = promotionInfoDO.promotionDesc;
                TYPE = promotionInfoDO.promotionType;
                VALUE = promotionInfoDO.promotionValue;
                freeQty = promotionInfoDO.freeOrPayQuantity;
                amtPerOff = promotionInfoDO.amountOrPercentageOff;
                dos.print(utility.PadChars(DESC, 19, 3));
                dos.print(utility.PadChars(TYPE, 18, 3));
                // A null value, the text "null" or an empty value prints 0.00; anything else is
                // shown with two decimals.
                if (VALUE != null && !VALUE.equals("null") && VALUE.compareTo("") != 0) {
                    VALUE = String.format("%.2f", Double.parseDouble(String.valueOf(VALUE)));
                    dos.print(utility.PadChars(VALUE, 8, 2));
                } else {
                    dos.print(utility.PadChars("0.00", 8, 2));
                }
                // The free quantity is printed as given. Only null or "null" becomes "0", so an
                // empty string leaves the cell blank.
                if (freeQty != null && !freeQty.equals("null")) {
                    dos.print(utility.PadChars(freeQty, 7, 2));
                } else {
                    dos.print(utility.PadChars("0", 7, 2));
                }
                // Only null or "null" becomes 0.00. An empty amount reaches parseDouble and
                // throws, which ends the report at that row.
                if (amtPerOff != null && !amtPerOff.equals("null")) {
                    amtPerOff = String.format("%.2f", Double.parseDouble(String.valueOf(amtPerOff)));
                    dos.print(utility.PadChars(amtPerOff, 10, 2));
                } else {
                    dos.print(utility.PadChars("0.00", 10, 2));
                }
                dos.println("\r");
            }
            dos.println("\r");
            dos.print(header.TOTAL_ITEMS);
            dos.print(arrayOfDetail.size());
            dos.flush();
            } finally {
            dos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CharSequence currentdate = DateFormat.format("MM/dd/yyyy", new Date());
            Log.e("DEBUG", currentdate + Utility.getStackTrace(e) + ";");
        }
        return null;
    }

    /**
     * Lists the PromotionInfoDO rows for one customer with the same columns as the all-promotions
     * report, but with different checks on missing values.
     */
    public PrintStream Printing_PromoByCustDay_Fiile(File gpxfile, String custName, String distNum, String routName, String date, String empName, ArrayList<Object> arrayOfDetail) {
        try {
            String promotionNumber = "";
            String DESC = "";
            String TYPE = "";
            String VALUE = "";
            String freeQty = "";
            String amtPerOff = "";
            Headers header = new Headers();

            PrintStream dos = new PrintStream(gpxfile);
            try {
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.PROMOTION_BY_CUST_REPO + custName, maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.DISTRIBUTOR + distNum + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routName, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + empName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.DATE + date, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(Titles.DESC, 19, 3));
            dos.print(utility.PadChars(Titles.TYPE, 18, 3));
            dos.print(utility.PadChars(Titles.VALUE, 8, 2));
            dos.print(utility.PadChars(Titles.FREE_QTY, 7, 2));
            dos.print(utility.PadChars(Titles.AMTPEROFF, 10, 2));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");
            for (int i = 0; i < arrayOfDetail.size(); i++) {
                PromotionInfoDO promotionInfoDO = (PromotionInfoDO) arrayOfDetail.get(i);
                promotionNumber = promotionInfoDO.promotionNumber;
                DESC = promotionInfoDO.promotionDesc;
                TYPE = promotionInfoDO.promotionType;
                VALUE = promotionInfoDO.promotionValue;
                freeQty = promotionInfoDO.freeOrPayQuantity;
                amtPerOff = promotionInfoDO.amountOrPercentageOff;
                dos.print(utility.PadChars(DESC, 19, 3));
                dos.print(utility.PadChars(TYPE, 18, 3));
                // A value ending in "null" or an empty value prints 0.00. A null reference throws
                // NullPointerException here.
                if (!VALUE.endsWith("null") && VALUE.compareTo("") != 0) {
                    VALUE = String.format("%.2f", Double.parseDouble(String.valueOf(VALUE)));
                    dos.print(utility.PadChars(VALUE, 8, 2));
                } else {
                    dos.print(utility.PadChars("0.00", 8, 2));
                }
                // An empty free quantity or the text "null" prints "0", while a null reference
                // throws.
                if (freeQty.compareTo("") != 0 && !freeQty.equals("null")) {
                    dos.print(utility.PadChars(freeQty, 7, 2));
                } else {
                    dos.print(utility.PadChars("0", 7, 2));
                }
                // Printed as given, without reformatting; for example, "5" stays "5" rather than
                // "5.00".
                if (amtPerOff != null && !amtPerOff.equals("null")) {
                    dos.print(utility.PadChars(amtPerOff, 10, 2));
                } else {
                    dos.print(utility.PadChars("0.00", 10, 2));
                }
                dos.println("\r");
            }
            dos.println("\r");
            dos.print(header.TOTAL_ITEMS);
            dos.print(arrayOfDetail.size());
            dos.flush();
            } finally {
            dos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CharSequence currentdate = DateFormat.format("MM/dd/yyyy", new Date());
            Log.e("DEBUG", currentdate + Utility.getStackTrace(e) + ";");
        }
        return null;
    }

	/**
	 * Lists van stock from InternalStockInfoDO rows, showing item number, description and fresh,
	 * stale and damaged quantities, and ends with the item count.
	 */
	public  PrintStream Printing_VanStockReport_Fiile(File gpxfile,
													  String distributorCode,
													  String routeName,
													  String formattedDate,
													  String employeeName,
													  ArrayList<Object> arrayOfDetail)
	{
		try
		{
			@SuppressWarnings("resource")
			Headers headers = new Headers();

			PrintStream sFile = new PrintStream(gpxfile);
			try {

			sFile.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			sFile.println("\r");
			sFile.print(Utility.PadChars(headers.VAN_STOCK_REPO, maxPrintWidth, 1));
			sFile.println("\r");
			//Row 1
			sFile.print(Utility.PadChars(headers.DISTRIBUTOR + distributorCode + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth / 2, 3));
			sFile.print(Utility.PadChars(headers.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routeName, maxPrintWidth / 2, 3));
			sFile.println("\r");
			//Row 2
			sFile.print(Utility.PadChars(headers.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + employeeName, maxPrintWidth / 2, 3));
			sFile.print(Utility.PadChars(headers.DATE + formattedDate, maxPrintWidth / 2, 3));
			sFile.println("\r");

			sFile.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			sFile.println("\r");
			sFile.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			sFile.println("\r");
			// Column widths are 10 + 22 + 10 + 10 + 10 = 62.
			sFile.print(Utility.PadChars(Titles.ITEM_NO, 10, 3));
			sFile.print(Utility.PadChars(Titles.DESC,22,3));
			sFile.print(Utility.PadChars(Titles.FRESH_STOCK, 10, 2));
			sFile.print(Utility.PadChars(Titles.STALE_STOCK, 10, 2));
			sFile.print(Utility.PadChars(Titles.DMG_STOCK, 10, 2));
			sFile.println("\r");
			sFile.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			sFile.println("\r");

			for(int i =0;i<arrayOfDetail.size();i++){
				@SuppressWarnings("resource")
				InternalStockInfoDO data = (InternalStockInfoDO) arrayOfDetail.get(i);

				String item = data.itemNumber;
				String desc = data.ItemDescription;
				String fStock = data.VANFreshStock;
				String sStock = data.VanStaleStock;
				String dStock = data.VanDamageStock;

				sFile.print(Utility.PadChars(item, 10, 3));
				sFile.print(Utility.PadChars(desc,22,3));
				// An empty stock value prints "0"; a null value throws NullPointerException at
				// compareTo.
				if(fStock.compareTo("") != 0)
					sFile.print(Utility.PadChars(fStock, 10, 2));
				else
					sFile.print(Utility.PadChars("0", 10, 2));

				if(sStock.compareTo("") != 0)
					sFile.print(Utility.PadChars(sStock, 10, 2));
				else
					sFile.print(Utility.PadChars("0", 10, 2));

				if(dStock.compareTo("") != 0)
					sFile.print(Utility.PadChars(dStock, 10, 2));
				else
					sFile.print(Utility.PadChars("0", 10, 2));

				sFile.println("\r");
			}

			sFile.println("\r");
			sFile.print(headers.TOTAL_ITEMS);
			sFile.print(arrayOfDetail.size());

			sFile.flush();
			// On any exception above this point the file keeps whatever was already printed.
			} finally {
			sFile.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}

	/**
	 * Writes collections grouped by customer from CollectionReportDO rows, giving each customer a
	 * section with receipt, type, reference and amount lines and a subtotal, and ends with a grand
	 * total.
	 */
	public  PrintStream Printing_CollectionReport_Fiile(File gpxfile,
														String distributorCode,
														String routeName,
														String formattedDate,
														String employeeName,
														ArrayList<Object> arrayOfDetail)
	{
		try
		{
			@SuppressWarnings("resource")
			Headers headers = new Headers();

			PrintStream sFile = new PrintStream(gpxfile);
			try {

			sFile.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			sFile.println("\r");
			sFile.print(Utility.PadChars(headers.COLLECTION_REPORT, maxPrintWidth, 1));
			sFile.println("\r");
			//Row 1
			sFile.print(Utility.PadChars(headers.DISTRIBUTOR + distributorCode + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth / 2, 3));
			sFile.print(Utility.PadChars(headers.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routeName, maxPrintWidth / 2, 3));
			sFile.println("\r");
			//Row 2
			sFile.print(Utility.PadChars(headers.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + employeeName, maxPrintWidth / 2, 3));
			sFile.print(Utility.PadChars(headers.DATE + formattedDate, maxPrintWidth / 2, 3));
			sFile.println("\r");

			sFile.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			sFile.println("\r");
			double totalAmt = 0;
			double toColl = 0;

			// The first pass records each customer number once, in order of first appearance.
			// Customers are printed in that order, and their rows need not be next to each other
			// in the list.
			ArrayList<String> customerList = new ArrayList<String>();

			for(int i=0;i<arrayOfDetail.size();i++){
				@SuppressWarnings("resource")
				CollectionReportDO collectionReportDO = (CollectionReportDO) arrayOfDetail.get(i);
				String customerNumber = collectionReportDO.CustomerNumber;
				if(!customerList.contains(collectionReportDO.CustomerNumber))
					customerList.add(customerNumber);
			}
			for (String customerNumber : customerList) {

				sFile.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
				sFile.println("\r");
				sFile.print(Utility.PadChars(headers.CUST_NO + customerNumber, maxPrintWidth, 1));
				sFile.println("\r");
				sFile.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
				sFile.println("\r");
				// Column widths are 17 + 13 + 17 + 15 = 62.
				sFile.print(Utility.PadChars(Titles.REC_NO, 17, 3));
				sFile.print(Utility.PadChars(Titles.TYPE, 13, 2));
				sFile.print(Utility.PadChars(Titles.REF_NO, 17, 2));
				sFile.print(Utility.PadChars(Titles.AMOUNT, 15, 2));
				sFile.println("\r");
				sFile.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
				sFile.println("\r");

				for(int i=0;i<arrayOfDetail.size();i++){

					@SuppressWarnings("resource")
					CollectionReportDO collDO = (CollectionReportDO) arrayOfDetail.get(i);

					// Each customer section scans the whole list again. A row with a null customer
					// number throws here.
					if(collDO.CustomerNumber.equals(customerNumber)) {

						String recNO = collDO.DocNumber;
						String PayType = collDO.collectiontype;
						String rNo = collDO.ReferenceNumber;
						String amt = collDO.Amount;

						sFile.print(Utility.PadChars(recNO, 17, 3));
						sFile.print(Utility.PadChars(PayType, 13, 2));
						sFile.print(Utility.PadChars(rNo, 17, 2));
						// The text "null" counts as 0, but an empty amount reaches parseDouble and
						// throws.
						if ("null".equals(amt)) {
							amt = "0";
						}

						sFile.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(String.valueOf(amt))), 15, 2));
						sFile.println("\r");
						totalAmt = totalAmt + Double.parseDouble(amt);
					}
				}

				// The subtotal is added to the grand total and then reset for the next customer.
				// For example, customer A with 100 and 50 and customer B with 20 print 150.00 and
				// 20.00, then a collection total of 170.00.
				sFile.print(headers.TOTAL_AMT +":  "+ String.format("%.2f", Double.parseDouble(String.valueOf(totalAmt))) +" "+ currencyCode);
				toColl = toColl + totalAmt;
				totalAmt=0;
				sFile.println("\r");
				sFile.println("\r");
			}

			sFile.println("\r");
			sFile.print(headers.TOTAL_COLLECTION + String.format("%.2f", Double.parseDouble(String.valueOf(toColl))) +" "+ currencyCode);

			sFile.flush();
			} finally {
			sFile.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}

	/**
	 * Writes a stock summary from StockSummaryDO rows. Every header field except the date comes
	 * from Global's application data.
	 */
	public  PrintStream Printing_StockSummaryReport_Fiile(File gpxfile,
														  String formattedDate,
														  List<Object> stockList)
	{
		try
		{
			@SuppressWarnings("resource")
			Headers headers = new Headers();

			PrintStream sFile = new PrintStream(gpxfile);
			try {

			sFile.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			sFile.println("\r");
			sFile.print(Utility.PadChars(headers.STOCK_SUMMARY_REPO, maxPrintWidth, 1));
			sFile.println("\r");
			sFile.print(Utility.PadChars(headers.DATE + formattedDate, maxPrintWidth, 2));
			sFile.println("\r");
			sFile.print(Utility.PadChars(headers.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + Global.getInstance().getAppDO().employeeName, maxPrintWidth / 2, 3));
			sFile.print(Utility.PadChars(headers.DISTRIBUTOR + Global.getInstance().getAppDO().distributorCode + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth / 2, 3));
			sFile.println("\r");
			sFile.print(Utility.PadChars(headers.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + Global.getInstance().getAppDO().routeName, maxPrintWidth / 2, 3));
			sFile.print(Utility.PadChars(headers.VEHICLE + Global.getInstance().getAppDO().vehicleNumber, maxPrintWidth / 2, 3));
			sFile.println("\r");
			sFile.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			sFile.println("\r");
			sFile.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			sFile.println("\r");
			sFile.print(Utility.PadChars(Titles.DESC, 22, 3));
			sFile.print(Utility.PadChars(Titles.FRESH_STOCK, 10, 2));
			// The title of the second stock column is a string resource read through Global's main
			// context.
			sFile.print(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_report_DC_STOCK), 10, 2));
			sFile.print(Utility.PadChars(Titles.DMG_STOCK, 10, 2));
			sFile.print(Utility.PadChars(Titles.STALE_STOCK, 10, 2));
			sFile.println("\r");
			sFile.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			sFile.println("\r");

			for(int i = 0; i < stockList.size(); i++)
			{
				@SuppressWarnings("resource")
				StockSummaryDO stockSummaryDO = (StockSummaryDO) stockList.get(i);

				String itemNumber = stockSummaryDO.itemNumber;
				String desc = stockSummaryDO.item;
				String fStock = stockSummaryDO.freshStock;
				String distStock = stockSummaryDO.distStock;
				String dmgStock = stockSummaryDO.damageStock;
				String staleStock = stockSummaryDO.staleStock;

				// Column widths are 22 + 10 + 10 + 10 + 10 = 62. Each stock cell prints "0" when
				// its value is empty and throws when it is null.
				sFile.print(Utility.PadChars(desc, 22, 3));

				if(fStock.compareTo("") != 0)
					sFile.print(Utility.PadChars(fStock, 10, 2));
				else
					sFile.print(Utility.PadChars("0", 10, 2));

				if(distStock.compareTo("") != 0)
					sFile.print(Utility.PadChars(distStock, 10, 2));
				else
					sFile.print(Utility.PadChars("0", 10, 2));

				if(dmgStock.compareTo("") != 0)
					sFile.print(Utility.PadChars(dmgStock, 10, 2));
				else
					sFile.print(Utility.PadChars("0", 10, 2));

				if(staleStock.compareTo("") != 0)
					sFile.print(Utility.PadChars(staleStock, 10, 2));
				else
					sFile.print(Utility.PadChars("0", 10, 2));

				sFile.println("\r");

			}
			// The closing rule has no line break after it, so the file ends mid-line.
			sFile.println("\r");
			sFile.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));

			sFile.flush();
			} finally {
			sFile.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}

	/**
	 * Writes a physical count document from PhysicalCountingDO rows, with description, quantity,
	 * price, difference, gross and unit, followed by totals and a stale and damage legend.
	 */
	public PrintStream Printing_PhysicalCounting_Fiile(File sFileName,
													   String docNo,
													   String empNo,
													   String empName,
													   String distCode,
													   String distName,
													   String routeNo,
													   String routeName,
													   String vehicle,
													   ArrayList<Object> arrayOfDetails)
	{
		String desc, qty, price, type, diff, gAmount, uom, weight;
		int totalQuantity = 0;
		// Gross amount, quantity and weight totals start at zero; grossAmt and price2 hold the
		// current row's parsed values.
		double grossAmt, price2, grossPrice = 0, totalWeight = 0;

		try
		{
			@SuppressWarnings("resource")
			Headers headers = new Headers();

			// The first row supplies the date, from transEndTime, which is reformatted for the
			// header. An empty list throws here, before the file is opened.
			PhysicalCountingDO physicalCountDo = (PhysicalCountingDO) arrayOfDetails.get(0);
			String  docDes = physicalCountDo.docDes;
			String date = physicalCountDo.transEndTime;

			PrintStream sFile = new PrintStream(sFileName);
			try {

			//Row 1
			sFile.println(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			sFile.print("\r");
			sFile.print(Utility.PadChars(headers.PHYSICAL_COUNTING, maxPrintWidth, 1));

			sFile.println("\r");
			sFile.print(Utility.PadChars(headers.DOC_NO + docNo, maxPrintWidth / 2, 3));
			sFile.print(Utility.PadChars(headers.DATE + utility.ChangeVisitDateTimeToDDMMYYYY(date), maxPrintWidth / 2, 3));
			sFile.println("\r");

			sFile.print(Utility.PadChars(headers.SALESMAN+empNo +"-"+empName , maxPrintWidth / 2, 3));
			sFile.print(Utility.PadChars(headers.DISTRIBUTOR+distCode+"-"+distName, maxPrintWidth / 2, 3));
			sFile.println("\r");

			sFile.print(Utility.PadChars(headers.ROUTE+routeNo+"-"+routeName , maxPrintWidth / 2, 3));
			sFile.print(Utility.PadChars(headers.VEHICLE+vehicle, maxPrintWidth / 2, 3));
			sFile.println("\r");
			sFile.println(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			sFile.print("\r");
			sFile.println(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			sFile.print("\r");
			// Column widths are 20 + 6 + 12 + 6 + 13 + 5 = 62.
			sFile.print(Utility.PadChars(Titles.DESC, 20, 3));
			sFile.print(Utility.PadChars(Titles.QTY, 6, 2));
			sFile.print(Utility.PadChars(Titles.PRICE, 12, 2));
			sFile.print(Utility.PadChars(Titles.DIFF, 6, 2));
			sFile.print(Utility.PadChars(Titles.GROSS, 13, 2));
			sFile.print(Utility.PadChars(Titles.UOM, 5, 2));
			sFile.println("\r");
			sFile.println(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			sFile.print("\r");
			for(int i =0;i<arrayOfDetails.size();i++){
				@SuppressWarnings("resource")
				PhysicalCountingDO physicalCountingDo = (PhysicalCountingDO) arrayOfDetails.get(i);
				desc = physicalCountingDo.itemDesc;
				qty = physicalCountingDo.itemQty;
				price = physicalCountingDo.itemPrice;
				type = physicalCountingDo.transSubType;
				diff = physicalCountingDo.diffQty;
				gAmount = physicalCountingDo.grossAmt;
				uom = physicalCountingDo.uom;
				weight = physicalCountingDo.weight;

				// Damaged items are tagged with '#', stale items with '*'
				if (type.equalsIgnoreCase("DAMAGE"))
					sFile.print(Utility.PadChars("#"+desc,20,3));
				else if (type.equalsIgnoreCase("STALE"))
					sFile.print(Utility.PadChars("*"+desc,20,3));
				else
					sFile.print(Utility.PadChars(" "+desc , 20, 3));

				sFile.print(Utility.PadChars(qty,6,2));

				if (price != null && !price.equals(""))
				{
					price2 = Double.parseDouble(price);
					sFile.print(Utility.PadChars(String.format("%.2f", price2), 12, 2));

				}
				else
					sFile.print(Utility.PadChars("0.0000", 12, 2));

				// The difference quantity is printed exactly as it is stored.
				sFile.print(Utility.PadChars(diff, 6, 2));
				// Reset on every row, so a row with an empty gross adds nothing to the total
				// instead of repeating the previous row's amount.
				grossAmt = 0;

				if (gAmount != null && !gAmount.equals("")){
					grossAmt = Double.parseDouble(gAmount);
					sFile.print(Utility.PadChars(String.format("%.2f", grossAmt), 13, 2));

				}

				else
					sFile.print(Utility.PadChars("0.00", 13, 2));

				sFile.print(Utility.PadChars(uom, 5, 2));
				sFile.println("\r");
				// Quantity must be a whole-number string. Weight must parse as a double, or the
				// totals are never written.
				totalQuantity+=Integer.parseInt(qty);
				totalWeight += Double.parseDouble(weight);
				grossPrice+= grossAmt;

			}
			sFile.println(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			sFile.print("\r");
			// The total line uses 10 + 15 + 35 = 60 columns: the label, the quantity sum, and the
			// gross sum with the currency code.
			sFile.print(Utility.PadChars(Titles.TOTAL, 10, 3));
			sFile.print(Utility.PadChars(String.valueOf(totalQuantity), 15, 2));
			sFile.print(Utility.PadChars(String.format("%.2f", grossPrice) + " " + currencyCode, 35, 2));

			sFile.println("\r");
			sFile.print(Utility.PadChars(Titles.TOTAL_WEIGHT + String.format("%.2f", (totalWeight)), maxPrintWidth/2, 3));
			sFile.println("\r");

			sFile.println(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));

			sFile.print(Utility.PadChars(Titles.TAG_STALE_ITEM, maxPrintWidth, 3));
			sFile.print("\r");
			sFile.print(Utility.PadChars(Titles.TAG_DAMAGE_ITEM, maxPrintWidth, 3));
			sFile.println("\r");
			sFile.println("\r");
			sFile.flush();

			} finally {
			sFile.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}

	/**
	 * Writes the daily sales report to the given file: header, sales and
	 * collection details, and visit and schedule totals. Always returns null.
	 */
	public PrintStream Printing_DailySalesReport_File(File sFileName,
			String empNo, String routeNo, String settelmentNo,
			ArrayList<Object> arrayOfheaders, ArrayList<Object> arrayOfDetails,
			ArrayList<Object> collectionTypeDetails) {
		// The stream is opened before the first header row is read, so an empty header list leaves
		// a truncated, empty file. The sales, return and collection totals come from database
		// sums; the visit and schedule counts come from queries whose form depends on the
		// byRouteOrServDay setting.
		try {
			Headers headers = new Headers();

			PrintStream ps = new PrintStream(sFileName);
			try {
			DailySalesHeaderDO headerDO = (DailySalesHeaderDO) arrayOfheaders
					.get(0);

			// The document number printed comes from Global's end-of-route settlement number. The
			// settelmentNo parameter is used only to filter the queries below.
			String settelmentDocNo = Global.getInstance()
					.getEnd_route_settlement_doc_no();

			// The header date is the date at the moment of writing, as dd/MM/yyyy, not a date
			// taken from the data.
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			String currentDate = df.format(c.getTime());

			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.DAILY_SALES, maxPrintWidth,
					1));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.DOC_NO + settelmentDocNo,
					(maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.DATE + currentDate,
					(maxPrintWidth / 2), 3));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.SALESMAN + headerDO.empNumber
					+ "-" + headerDO.empName, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(
					headers.DISTRIBUTOR + headerDO.distCode + "-"
							+ headerDO.distName, (maxPrintWidth / 2), 3));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.ROUTE + headerDO.routeNumber
					+ "-" + headerDO.routeName, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(
					headers.VEHICLE + headerDO.routeNumber + "-"
							+ headerDO.vehicleNumber, (maxPrintWidth / 2), 3));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.SALES_DETAIL, maxPrintWidth,
					1));
			ps.println("\r");

			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			// Column widths are 20 + 15 + 10 + 10 + 8 = 63, while the payment cell in each row is
			// 7 wide.
			ps.print(Utility.PadChars(Titles.DOC_NO, 20, 3));
			ps.print(Utility.PadChars(Titles.DOC_TYPE, 15, 3));
			ps.print(Utility.PadChars(Titles.PROMOAMT, 10, 2));
			ps.print(Utility.PadChars(Titles.NETAMT, 10, 2));
			ps.print(Utility.PadChars(Titles.PAYMENT, 8, 2));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			for (int i = 0; i < arrayOfDetails.size(); i++) {
				DailySalesDetailDO dailySalesDetailDO = (DailySalesDetailDO) arrayOfDetails
						.get(i);
				ps.print(Utility.PadChars(dailySalesDetailDO.docNo, 20, 3));
				ps.print(Utility.PadChars(dailySalesDetailDO.docDis, 15, 3));
				// Promotion and net are parsed without a check. An empty or non-numeric value in
				// any row throws and ends the report before the totals.
				ps.print(Utility.PadChars(String.format("%.2f",
						Double.parseDouble(dailySalesDetailDO.promoAmt)), 10,
						2));

				ps.print(Utility.PadChars(String.format("%.2f",
						Double.parseDouble(dailySalesDetailDO.netAmt)), 10,
						2));
				ps.print(Utility
						.PadChars(dailySalesDetailDO.payment, 7, 2));
				ps.println("\r");
			}

			String query = "";
			String totalSales = "0";
			// Sums the net amount of transaction types 1 and 4 that are not deleted and have
			// status '1', for this settlement, route and employee. SQL SUM over no rows returns
			// NULL, which the loop below turns into "0.0".
			query = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where "
					+ "(TransactionType" + " IN(" + 1 + "," + 4
					+ ")) and deleted = 0 and "
					+ " SettlementNumber" + " = " + "'" + settelmentNo + "'"
					+ " and " + "RouteNumber" + " = " + "'" + routeNo + "'"
					+ " and " + "EmployeeNumber" + " = " + "'" + empNo + "'"
					+ " and " + "Status" + " = " + "'" + "1" + "'";
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(query);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalSales = "0.0";
						} else {
							totalSales = cursor.getString(0);
						}
					}
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", "" + DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");

			} finally {

				Global.getInstance().getDbObj().close();

			}

			String query1 = "";
			String totalReturns = "0";

			// The same filter as the sales total, over transaction types 2, 3, 5 and 6.
			query1 = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where "
					+ "(TransactionType" + " IN(" + 2 + "," + 3 + "," + 5 + ","
					+ 6 + ")) and deleted = 0 and "
					+ " SettlementNumber" + " = " + "'" + settelmentNo + "'"
					+ " and " + "RouteNumber" + " = " + "'" + routeNo + "'"
					+ " and " + "EmployeeNumber" + " = " + "'" + empNo + "'"
					+ " and " + "Status" + " = " + "'" + "1" + "'";

			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(query1);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalReturns = "0.0";
						} else {
							totalReturns = cursor.getString(0);
						}
					}
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", "" + DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");

			} finally {

				Global.getInstance().getDbObj().close();

			}

			String salesQuery = "";
			String totalSalesCollection = "0";

			// Sums types 1 and 4 again, but only rows with PaymentType 1.
			salesQuery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where "
					+ "(TransactionType"
					+ " in("
					+ 1
					+ ", "
					+ 4
					+ ")) and PaymentType = "
					+ "1 and deleted = 0 and "
					+ " "
					+ " SettlementNumber"
					+ " = "
					+ "'"
					+ settelmentNo
					+ "'"
					+ " and "
					+ "RouteNumber"
					+ " = "
					+ "'" + routeNo + "'" + " and " + "EmployeeNumber" + " = "
					+ "'" + empNo + "'" + " and " + "Status" + " = " + "'"
					+ "1" + "'";
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(salesQuery);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalSalesCollection = "0.0";
						} else {
							totalSalesCollection = cursor.getString(0);
						}
					}
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", "" + DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");

			} finally {

				Global.getInstance().getDbObj().close();

			}

			// Each total string is parsed and shown with two decimals and no currency code; for
			// example, "1250.5" prints as 1250.50.
			ps.print(Utility.PadChars(
					headers.TOTAL_SALES
							+ String.format("%.2f",
									Double.parseDouble(totalSales)),
					maxPrintWidth / 2, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(
					headers.TOTAL_RETURNS
							+ String.format("%.2f",
									Double.parseDouble(totalReturns)),
					maxPrintWidth / 2, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(
					headers.TOTAL_SALES_COLLECTION
							+ String.format("%.2f",
									Double.parseDouble(totalSalesCollection)),
					maxPrintWidth / 2, 3));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.COLLECTION_DETAIL,
					maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(Titles.DOC_NO, 21, 1));
			ps.print(Utility.PadChars(Titles.COLLECTION_TYPE, 11, 1));
			ps.print(Utility.PadChars(Titles.REF_NO, 21, 1));
			ps.print(Utility.PadChars(Titles.AMOUNT, 9, 1));
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");

			double totalAmount = 0;

			// Each CollectionTypeDO row prints document number, collection type, reference and
			// amount. The amount is parsed twice, for the cell and for the total, so an empty
			// amount throws.
			for (int i = 0; i < collectionTypeDetails.size(); i++) {
				CollectionTypeDO collectionTypeDO = (CollectionTypeDO) collectionTypeDetails
						.get(i);
				ps.print(Utility.PadChars(collectionTypeDO.docNo, 21, 3));
				ps.print(Utility.PadChars(collectionTypeDO.CollectionType, 11,
						2));
				ps.print(Utility.PadChars(collectionTypeDO.refNo, 22, 2));
				ps.print(Utility.PadChars(
						String.format("%.2f", Double.parseDouble(collectionTypeDO.collAmt)),
						9, 2));
				totalAmount += Double.parseDouble(collectionTypeDO.collAmt);
				ps.println("\r");
			}
			ps.println("\r");

			// Only a positive sum is formatted. A zero or negative total prints "0.00" followed by
			// the currency code.
			if (totalAmount > 0.0) {
				ps.print(Utility.PadChars(headers.TOTAL_AMOUNT
						+ String.format("%.2f", totalAmount) + " "
						+ currencyCode, maxPrintWidth / 2, 3));
			} else {
				ps.print(Utility.PadChars(headers.TOTAL_AMOUNT + "0.00" + " "
						+ currencyCode, maxPrintWidth / 2, 3));
			}

			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.CUSTOMERS_VSIT_SUMAARY,
					maxPrintWidth, 1));
			ps.println("\r");
			{
				String totalVisit = "0";
				String totalUnServiceCust = "0";
				String Service = "";
				String unService = "";
				// When the setting is true, visits and unserviced customers are counted for the
				// service day. When it is false, they are counted from the start time of the route
				// that ended at the current end time.
				if (Global.getInstance().getAppSetupDO().byRouteOrServDay) {
					// OutUnServicedCustomers keeps the service date in the back office form (MM/dd/yyyy)
					unService = "Select COUNT(*) from OutUnServicedCustomers where "
							+ "ServiceDate"
							+ " = "
							+ "'"
							+ utility.YYYYMMDDintoUploadFormat(Global.getInstance().getAppDO().serviceDate)
							+ "'"
							+ " and "
							+ "SettlmentNumber"
							+ " = "
							+ "'"
							+ settelmentNo
							+ "'"
							+ " and "
							+ "RouteNumber"
							+ " = "
							+ "'"
							+ routeNo
							+ "'"
							+ " and "
							+ "EmployeeNumber"
							+ " = " + "'" + empNo + "'";
					try {
						Global.getInstance().getDbObj().openDataBase();
						Cursor cursor = Global.getInstance().getDbObj()
								.execQuery(unService);
						if (cursor != null) {
							while (cursor.moveToNext()) {
								if (cursor.getString(0) == null) {
									totalUnServiceCust = "0";
								} else {
									totalUnServiceCust = cursor.getString(0);

								}
							}
						}
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("DEBUG", ""
								+ DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(e) + ";");
					} finally {
						Global.getInstance().getDbObj().close();
					}

					// Matches visits on the service date exactly as it is stored, without the
					// conversion applied in the unserviced query above.
					Service = "Select COUNT(*) from OutCustomerVisitDetail where "
							+ "ServiceDate"
							+ " = "
							+ "'"
							+ Global.getInstance().getAppDO().serviceDate
							+ "'"
							+ " "
							+ " and "
							+ "SettlementNumber"
							+ " = "
							+ "'"
							+ settelmentNo
							+ "'"
							+ " and "
							+ "RouteNumber"
							+ " = "
							+ "'"
							+ routeNo
							+ "'"
							+ " and "
							+ "EmployeeNumber" + " = " + "'" + empNo + "'";

					try {
						Global.getInstance().getDbObj().openDataBase();
						Cursor cursor = Global.getInstance().getDbObj()
								.execQuery(Service);
						if (cursor != null) {
							while (cursor.moveToNext()) {
								if (cursor.getString(0) == null) {
									totalVisit = "0";
								} else {
									totalVisit = cursor.getString(0);
								}
							}
						}
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("DEBUG", ""
								+ DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(e) + ";");
					} finally {
						Global.getInstance().getDbObj().close();
					}
				} else {

					{
						// Start time of the route that ended at the current end time
						String startDate = null;
						// Finds the start time of the route whose end time equals the current
						// transaction end time. If several rows match, the last one wins; if none
						// match, startDate stays null.
						String dateQuery = "Select Routestartdatetime  from OutRouteInfo where Routeenddatetime = '"
								+ TransactionalDO.getInstance().endTime + "'";
						try {
							Global.getInstance().getDbObj().openDataBase();
							Cursor cursor = Global.getInstance().getDbObj()
									.execQuery(dateQuery);
							if (cursor != null) {
								utility.log("CURSOR IS NOT NULL ::: ");
								if (cursor.moveToFirst()) {
									utility.log("cursor.moveToFirst() is true ::: ");
									do {
										startDate = cursor.getString(0);
									} while (cursor.moveToNext());
								}
								cursor.close();
							}

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Global.getInstance().getDbObj().close();
						}

						// Counts unserviced customers recorded at or after the route start, which
						// is converted by Utility.DateConversion before the comparison.
						unService = "Select COUNT(*) from OutUnServicedCustomers where "
								+ " CurrentDate"
								+ " >= "
								+ "'"
								+ Utility.DateConversion(startDate)
								+ "'"
								+ " and "
								+ "SettlmentNumber"
								+ " = "
								+ "'"
								+ settelmentNo
								+ "'"
								+ " and "
								+ "RouteNumber"
								+ " = "
								+ "'"
								+ routeNo
								+ "'"
								+ " and "
								+ "EmployeeNumber"
								+ " = " + "'" + empNo + "'";

						Log.d("UnService Customer ::::", "::" + unService);
						try {
							Global.getInstance().getDbObj().openDataBase();
							Cursor cursor = Global.getInstance().getDbObj()
									.execQuery(unService);
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									do {
										if (cursor.getString(0) == null) {
											totalUnServiceCust = "0";
										}

										else {
											totalUnServiceCust = cursor
													.getString(0);
										}
									} while (cursor.moveToNext());
								}
								cursor.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Global.getInstance().getDbObj().close();
						}

						// Counts visits that started at or after the route start, comparing
						// against the unconverted start time.
						Service = "Select COUNT(*) from OutCustomerVisitDetail where "
								+ "VisitstartdateTime "
								+ ">= "
								+ "'"
								+ startDate
								+ "'"
								+ " "
								+ " and "
								+ "SettlementNumber"
								+ " = "
								+ "'"
								+ settelmentNo
								+ "'"
								+ " and "
								+ "RouteNumber"
								+ " = "
								+ "'"
								+ routeNo
								+ "'"
								+ " and "
								+ "EmployeeNumber"
								+ " = "
								+ "'"
								+ empNo
								+ "'";
						Log.d("Service Query ::::", ":::::" + Service);
						try {
							Global.getInstance().getDbObj().openDataBase();
							Cursor cursor = Global.getInstance().getDbObj()
									.execQuery(Service);
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									do {
										// No null check is needed here, since COUNT(*) always
										// returns a number.
										totalVisit = cursor.getString(0);
									} while (cursor.moveToNext());
								}
								cursor.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Global.getInstance().getDbObj().close();
						}

					}

				}
				String query5 = "";
				String totalSchedule = "0";
				if (Global.getInstance().getAppSetupDO().byRouteOrServDay) {
					query5 = "SELECT COUNT(*) FROM CustomerSchedulde INNER JOIN CustomerInfo ON CustomerSchedulde.CustomerNumber = CustomerInfo.CustomerNumber "
							+ "WHERE (CustomerInfo.RouteNumber = '"
							+ routeNo
							+ "') "
							+ "AND CustomerSchedulde.ServiceDate = Global.getInstance().getAppDO().serviceDate)";
					// With the service-day setting, the scheduled count joins the schedule to
					// customers on this route for the service date.
					query5 = "SELECT COUNT(*) FROM CustomerSchedulde INNER JOIN CustomerInfo ON CustomerSchedulde.CustomerNumber = CustomerInfo.CustomerNumber "
							+ "WHERE (CustomerInfo.RouteNumber = '"
							+ routeNo
							+ "') "
							+ "AND CustomerSchedulde.ServiceDate"
							+ " = "
							+ "'"
							+ Global.getInstance().getAppDO().serviceDate
							+ "'";

					try {
						Global.getInstance().getDbObj().openDataBase();
						Cursor cursor = Global.getInstance().getDbObj()
								.execQuery(query5);
						if (cursor != null) {
							while (cursor.moveToNext()) {
								if (cursor.getString(0) == null) {
									totalSchedule = "0";
								} else {
									totalSchedule = cursor.getString(0);
								}
							}
						}
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("DEBUG", ""
								+ DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(e) + ";");
					} finally {
						Global.getInstance().getDbObj().close();
					}
				} else {
					// Without the service-day setting, every customer on the route counts as
					// scheduled.
					query5 = "SELECT COUNT(*) FROM CustomerInfo where CustomerInfo.RouteNumber = '"
							+ routeNo + "'";
					try {
						Global.getInstance().getDbObj().openDataBase();
						Cursor cursor = Global.getInstance().getDbObj()
								.execQuery(query5);
						if (cursor != null) {
							while (cursor.moveToNext()) {
								if (cursor.getString(0) == null) {
									totalSchedule = "0";
								} else {
									totalSchedule = cursor.getString(0);
								}
							}
						}
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("DEBUG", ""
								+ DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(e) + ";");
					} finally {
						Global.getInstance().getDbObj().close();
					}

				}

				ps.print(Utility.PadChars(headers.TOTAL_VISITS + totalVisit,
						maxPrintWidth / 2, 3));
				ps.println("\r");
				ps.print(Utility.PadChars(headers.TOTAL_SCHEDULED_CUSTOMERS
						+ totalSchedule, maxPrintWidth / 2, 3));
				ps.println("\r");
				// Visited scheduled customers are the scheduled count minus the unserviced count.
				// For example, 12 − 4 = 8.0, which Math.round turns into the printed 8.
				double totalVisitedScheduleCust = Double
						.parseDouble(totalSchedule)
						- Double.parseDouble(totalUnServiceCust);
				ps.print(Utility.PadChars(
						headers.TOTAL_VISITED_SCHEDULED_CUSTOMERS
								+ Math.round(totalVisitedScheduleCust),
						maxPrintWidth / 2, 3));
				ps.println("\r");
				ps.print(Utility.PadChars(headers.TOTAL_UNSERVICED_CUSTOMERS
						+ totalUnServiceCust, maxPrintWidth / 2, 3));
				ps.println("\r");
			}
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.println("\r");
			ps.flush();
			} finally {
			ps.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",
					""
							+ DateFormat.format("MM/dd/yyyy", new java.util.Date())
							+ Utility.getStackTrace(e) + ";");
		}

		return null;
	}
}
