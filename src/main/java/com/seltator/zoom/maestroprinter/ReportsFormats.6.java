package com.seltator.zoom.maestroprinter;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.CustomerBydayReportDO;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.CustomerVisitSummaryReportDO;
import com.seltator.zoom.DO.DistributorDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.RouteInfoDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.reports.Headers;
import com.seltator.zoom.reports.Titles;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;

// Writes fixed-width text reports to files.
public class ReportsFormats {
	private int maxPrintWidth = 62;

	/**
	 * Writes the customers-by-day report to gpxfile. It always returns null, so the report exists
	 * only in the file. PrintStream(File) truncates an existing file, so each call replaces the
	 * earlier report. Any exception is logged and ends the report early.
	 */
	public PrintStream Printing_AllCustomerByDayReport_Fiile(File gpxfile,
			String servicedate, String distributorCode,String routeName,String formattedDate,String employeeName,ArrayList<Object> arrayOfDetail) {
		try {
			Headers headers = new Headers();
			Utility utility = new Utility();
			PrintStream ps = new PrintStream(gpxfile);
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			// Each line ends in "\r" plus println's line separator. On Android that separator is
			// "\n", so lines end in CRLF.
			ps.println("\r");
            ps.print(Utility.PadChars(headers.CUSTOMERS_BY_DAY + " : "+Utility.changeYYYYMMDDtoDDMMMYYYY(servicedate), maxPrintWidth, 1));
            ps.println("\r");
			// Distributor name, route number and employee number come from the global app state,
			// not from the arguments. Each half-row is maxPrintWidth/2 = 31 characters, so two
			// halves fill the 62-character page.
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
				 
			
				// The data columns are 5 + 22 + 27 + 8 = 62 wide, which is exactly maxPrintWidth.
				ps.print(Utility.PadChars(seq, 5, 3));
				ps.print(Utility.PadChars(custName, 22, 3));
				ps.print(Utility.PadChars(add, 27, 3));
				ps.print(Utility.PadChars(payment, 8, 2));
				ps.println("\r");
				// The body runs before the condition is checked, so every record gets at least one
				// continuation row. That row is blank when nothing overflows. Each pass moves the
				// name forward from offset 21 and the address from offset 26. A remainder that
				// fits yields "" on the next pass, which ends the loop after one trailing blank
				// row. Example: a 50-character name prints continuation pieces of 29 and 8
				// characters, then a blank row. A null name or address throws on length() and ends
				// the report through the catch.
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
			ps.print(arrayOfDetail.size());
			ps.flush();
			ps.close();
		} catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}
	
	/**
	 * Writes the all-customers report to gpxfile and always returns null. Empty fields are skipped
	 * rather than padded, so later fields on that row move left.
	 */
	public PrintStream Printing_AllCustomerReport_Fiile(File gpxfile, 
			String distributorCode,String routeName,String formattedDate,String employeeName,ArrayList<Object> arrayOfDetail){
		try {
			Headers headers = new Headers();
			PrintStream ps = new PrintStream(gpxfile);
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
			// The columns are 23 + 30 + 9 = 62 wide, matching maxPrintWidth.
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
				if (custNo!=null && !custNo.equals("") &&  cust!=null && !cust.equals(""))
					{
						ps.print(Utility.PadChars(cust, 23, 3));
					}
				// An address made only of four commas is treated as empty.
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
				      // the address passes 29. A null name or address throws here and ends the
				      // report through the catch.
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
		   					// A remainder that fits its column is cleared after printing, so the
		   					// loop stops without a trailing blank row. Example: a 50-character
		   					// name prints continuation pieces of 28 and 6 characters.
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
			ps.close();
		} catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}
	
	/**
	 * Writes the customer visit summary to gpxfile and always returns null. The date conversion is
	 * an instance method, hence the Utility object.
	 */
	public PrintStream Printing_AllCustomerVisitSumReport_Fiile(File gpxfile, 
			String distributorCode,String routeName,String formattedDate,String employeeName,ArrayList<Object> arrayOfDetail){
		Utility utility = new Utility();
		try {
			Headers headers = new Headers();
			PrintStream ps = new PrintStream(gpxfile);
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
				String startdate = utility.ChangeVisitDateTimeToDDMMYYYY(outCustomerVisitDetailDO.VisitstartdateTime);
				String endDate = utility.ChangeVisitDateTimeToDDMMYYYY(outCustomerVisitDetailDO.VisitenddateTime);
				String netamt = outCustomerVisitDetailDO.VisitNetAmount;
				
					// The data columns are 11 + 21 + 21 + 9 = 62 wide. An empty date or net amount
					// keeps its column width as blanks or "0.00".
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
					if(netamt.compareTo("")!=0)
					{
			    		// The net amount must parse as a double, e.g. "12.5" becomes "12.50". A
			    		// non-numeric or null value ends the report through the catch.
			    		ps.print(Utility.PadChars(String.format("%.2f",Double.parseDouble(String.valueOf(netamt))), 9, 2));
					}	
					else
					{
						ps.print(Utility.PadChars("0.00", 9, 2));
					}
					ps.println("\r");
				      // A name over 10 characters gets exactly one extra full-width row holding
				      // everything from offset 10 onward. Example: a 25-character name adds a row
				      // with its last 15 characters.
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
			ps.close();
		} catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}
	
	/**
	 * Writes one order's details to sFilename and always returns null. Header values come from the
	 * passed objects and from global state for the salesman.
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
           
            ps.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
            ps.println("\r");
            // col is half the ruler string's length. The title is indented by col spaces, and the
            // right-hand header fields start at column col.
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
            ps.append(distributorDO.distributorName);
            //Checking header and value length
            int len = (headers.DISTRIBUTOR + distributorDO.distributorName).length();
            // The route label starts col - len spaces after the distributor text. This needs len
            // no greater than col, because StringBuilder throws on a negative capacity and the
            // catch then ends the report.
            if (len == col)
            {
                ps.print(headers.ROUTE);
                ps.print(routeInfoDO.routeName);
            }
            else
            {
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
            // Same placement for the date: it needs the salesman label plus name to be no longer
            // than col.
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
            ps.print(headers.DOC_NO + "#");
            ps.print(headerDO.docNumber);
            ps.println("\r");
            ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            ps.println("\r");
            ps.print(Titles.ITEM_NO);

            // The item number heading is left-aligned in 10 columns, and the description heading
            // in 24. The numeric headings that follow are right-aligned.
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

            // Quantity and promotion are summed as int. Only the promotion sum is printed in the
            // totals.
            int sumofQty = 0;
            int sumofPromoAmt = 0;
            for (int index = 0; index < arrayOfDetail.size(); index++)
            {
                OutOrderOrInvoiceDetailDO oDO = (OutOrderOrInvoiceDetailDO) arrayOfDetail.get(index);
                String item = oDO.itemNumber;
                String itemDesc = " ";
                // Single quotes in the item number are doubled so the value stays inside the SQL
                // string literal.
                String query = "select * from ItemMaster where ItemNumber='" + String.valueOf(item).replace("'", "''") + "'";
                Cursor cursor = null;
                try
                {
                    // The database is opened for every item and closed in the finally block, even
                    // when the query throws.
                    Global.getInstance().getDbObj().openDataBase();
                    cursor = Global.getInstance().getDbObj().execQuery(query);
                    if (cursor!= null)
                    {
                        // When several rows match, the last row's description wins. With no match
                        // the description stays a single space.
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
                // Description column width. A description longer than 24 pushes the remaining
                // columns of that row to the right.
                int whichCharacterToWrap = 24;
                ps.print(item);
                //After item number
                if (item.length() != 10)
                {
                    // The item number is left-aligned in 10 columns. A longer number gives a
                    // negative capacity, and the resulting exception ends the report.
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
                    ps.print(rlqty);
                }
                // Quantity must be a whole number. Anything else throws NumberFormatException and
                // ends the report through the catch.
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
                    ps.print(rlprice);
                }
                if (rlgross.length() != 11)
                {
                    int hh = 11 - rlgross.length();
                    StringBuilder sb = new StringBuilder(hh);
                    for (int j = 0; j < hh; j++)
                    {
                        sb.append(" ");
                    }
                    ps.print(sb);
                    ps.print(rlgross);
                }
                // Promotion amount must also be a whole-number string. A decimal value throws here
                // before the row is finished.
                int realPamt = Integer.parseInt(rlpromo);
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
                    ps.print(rlpromo);
                }

                // Price, gross, promotion, tax and net are right-aligned in 10, 11, 11, 11 and 11
                // columns. Together with item 10, description 24 and quantity 7, a row runs 95
                // characters, independent of maxPrintWidth.
                if (rltax.length() != 11)
                {
                    int hh = 11 - rltax.length();
                    StringBuilder sb = new StringBuilder(hh);
                    for (int j = 0; j < hh; j++)
                    {
                        sb.append(" ");
                    }
                    ps.print(sb);
                    ps.print(rltax);
                }
                if (rlnet.length() != 11)
                {
                    int hh = 11 - rlnet.length();
                    StringBuilder sb = new StringBuilder(hh);
                    for (int j = 0; j < hh; j++)
                    {
                        sb.append(" ");
                    }
                    ps.print(sb);
                    ps.print(rlnet);
                }
                ps.println("\r");
            }
            ps.println("\r");

            // Gross and net totals come from the header record, while the promotion total is
            // summed from the detail lines.
            ps.print(Titles.GROSS_AMT);
            ps.print(headerDO.grossSales);
            ps.println("\r");
            ps.print(Titles.PROMO_AMT);
            ps.print(sumofPromoAmt);
            ps.println("\r");
            ps.print(Titles.TRANSACT_AMT);
            ps.print(headerDO.netAmount);
            ps.println("\r");

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
        }
        return null;
    }
}
