package com.seltator.zoom.maestroprinter;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.CustomerInfoDO;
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
import java.util.Date;

public class ReportsFormats 
{
	private int maxPrintWidth = 62;
	
	/**
	 * Writes one invoice as fixed-width text to sFilename. Any exception is caught and logged,
	 * which ends the output at that point, and the method always returns null.
	 */
	public PrintStream Printing_InvoiceOrder_Fiile(File sFilename, RouteInfoDO routeInfoDO, DistributorDO distributorDO,
			CustomerInfoDO customerInfoDO, OutOrderOrInvoiceHeaderDO headerDO, ArrayList<Object> arrayOfDetail)
	{
		try
		{
			Headers headers = new Headers();
			
			PrintStream prntstr;
			prntstr = new PrintStream(sFilename);

			// Adding Header
			prntstr.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
			// println("\r") writes a carriage return followed by the platform line separator ("\n"
			// on Android), so every line ends in CRLF.
			prntstr.println("\r");
			// The right-hand header labels (DOC_NO, DATE, PAY_TYPE_SUBTITLE, ROUTE) start at this
			// column: half the length of the rule literal.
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
	        // The gap is headerspace minus the length of label plus value. If the left part is
	        // longer than headerspace, new StringBuilder gets a negative capacity and throws
	        // NegativeArraySizeException. The outer catch logs it and nothing after this line is
	        // written.
	        int cc =(headers.CUST_NO+customerInfoDO.CustomerNumber).length();
	        if (cc ==headerspace)
	        {
		        prntstr.print(headers.DOC_NO);
		        prntstr.print(headerDO.docNumber);
	        }
	        else {
		        // Example: with headerspace 46 and a 20-character label plus number, 26 spaces are
		        // printed so DOC_NO starts at column 46.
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
			prntstr.print(distributorDO.address);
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
			// Column widths are item 10, description 24, qty 7, price 10, and gross, promo, tax
			// and net 11 each, 95 characters in all. The totals section reuses these widths.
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
			
			// Numeric titles are right-aligned: the padding comes first, then the title.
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
			int realQt; int sumofQty = 0;int sumofPromoAmt = 0;
			for(int g =0; g < arrayOfDetail.size(); g++)
			{
				OutOrderOrInvoiceDetailDO oDO =(OutOrderOrInvoiceDetailDO)arrayOfDetail.get(g);
				String item=oDO.itemNumber;
				// Stays a single space when no ItemMaster row matches, so the row still prints.
				String itemDesc =" ";
				// quotes in the item number are doubled so the literal stays closed
				String query = "select * from ItemMaster where ItemNumber='"+String.valueOf(item).replace("'", "''")+"'";
				
				try{
					// The database is opened for each item and closed in the finally block, so
					// every lookup uses its own open/close cycle.
					Global.getInstance().getDbObj().openDataBase();
					Cursor cursor = null;
					cursor = Global.getInstance().getDbObj().execQuery(query);
					if(cursor != null)
						{
							// If several rows match, the last ItemDescription wins.
							while(cursor.moveToNext())
							{
							itemDesc = cursor.getString(cursor.getColumnIndex("ItemDescription"));
							}
						}
				
					
					// If execQuery returns null, close() throws a NullPointerException. The inner
					// catch logs it and the row prints with the default description.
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
				
				if(rlqty.length() != 7)
				{
					int k = (7 - rlqty.length());
					StringBuilder space1 = new StringBuilder(k);
					for(int j=0; j <k; j++)
					{
						space1.append(" ");
					}
					prntstr.print(space1);
					prntstr.print(rlqty);//7
				}
				// qty must parse as an int. A value such as "2.5" throws NumberFormatException,
				// the outer catch ends the file, and no totals are written.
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
					prntstr.print(rlprice); //10
				}
				if(rlgross.length() != 11)
				{
					int k = (11 - rlgross.length());
					StringBuilder space1 = new StringBuilder(k);
					for(int j=0; j <k; j++)
					{
						space1.append(" ");
					}
					prntstr.print(space1);
					prntstr.print(rlgross); //11
				}
				// Promotion amounts are summed as ints, so they must be whole numbers or the file
				// stops here, just as with qty.
				int realPamt =Integer.parseInt(rlpromo);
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
					prntstr.print(rlpromo); //11
				}
				if(rltax.length() != 11)
				{
					int k = (11 - rltax.length());
					StringBuilder space1 = new StringBuilder(k);
					for(int j=0; j <k; j++)
					{
						space1.append(" ");
					}
					prntstr.print(space1);
					prntstr.print(rltax); //11
				}
				if(rlnet.length() != 11)
				{
					int k = (11 - rlnet.length());
					StringBuilder space1 = new StringBuilder(k);
					for(int j=0; j <k; j++)
					{
						space1.append(" ");
					}
					prntstr.print(space1);
					prntstr.print(rlnet); //11
				}
				prntstr.println("\r");
			}
	        
	
			prntstr.println("\r");
			// Underline row: 34 spaces cover item plus description (10 + 24), then 7 dashes sit
			// under QTY. After that come 10 spaces for price, then 2 spaces plus 9 dashes for each
			// 11-wide amount column.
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
			// Gsign also holds nine dashes, so this prints the same rule as the gross underline.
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
         	
			// TOTAL is padded to 34 so the quantity total lines up under the QTY column.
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
				prntstr.print(totalqty); //7
			}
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
			if(totalgross.length() != 11)
			{
				int k = (11 - totalgross.length());
				StringBuilder totalgs = new StringBuilder(k);
				// The loop starts at 1, so it appends k-1 spaces, and the single space printed
				// after it brings the padding back to k. Example: "123.45" has length 6, so k is
				// 5, giving 4 spaces plus 1 and an 11-character field.
				for(int j=1; j <k; j++)
				{
					totalgs.append(" ");
				}
				prntstr.print(totalgs);
				prntstr.print(" ");
				prntstr.print(totalgross); //11
			}
			//promo
			String totalpromo = String.valueOf(sumofPromoAmt);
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
				prntstr.print(totalpromo); //11
			}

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
				prntstr.print(totaltax); //11
			}

			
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
				prntstr.print(totalnet); //11
			}
			prntstr.println("\r");
			prntstr.println("\r");
			// Legend for the item tags. The second tag is indented by four spaces on its own line.
			prntstr.print(Titles.LEG);
			prntstr.print(Titles.TAG_FREE_SAMPLE_ITEM);
			prntstr.println("\r");
			prntstr.print("    ");
			
			prntstr.print(Titles.TAG_PROMOTION_ITEM);
			prntstr.println("\r");
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Date d = new Date();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", d) + Utility.getStackTrace(e) + ";");
			
		}

		return null;
	}


}
