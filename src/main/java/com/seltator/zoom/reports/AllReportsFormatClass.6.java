package com.seltator.zoom.reports;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.DistributorDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.RequestLoadDO;
import com.seltator.zoom.DO.RouteInfoDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Builds fixed-width plain-text reports and writes them to a file.
 */
public class AllReportsFormatClass {
	String currencyCode = "";
	/**
	 * Used for date conversion and unit-description lookups.
	 */
	Utility utility = new Utility();
	/*****
	 * Print File method functionality :- writes the request load report into the given file
	 * Parameter list :- file, document number, salesman, distributor, route, vehicle, list of request load details
	 * Return type :- Print Stream (always null)
	 *	****/
	public PrintStream Printing_RequestLoadReport_Fiile(File file, String docNo, String emplyno, String empName, String distCode, String disName, String routeno, String routeName, String veh, ArrayList<Object> arraylist) {
		try {
			Headers headers = new Headers();
			// The first row supplies the description and date for the whole report. An empty list
			// throws here before the file is opened, so nothing is written.
			RequestLoadDO detailsDO = (RequestLoadDO)arraylist.get(0);
			String docDiscription = detailsDO.docDiscription;
			String date = detailsDO.date;
			PrintStream out = new PrintStream(file);
			out.print("============================================================================================");
			// println("\r") writes a carriage return followed by the platform line separator,
			// ending each printed line.
			out.println("\r");
			out.print(Utility.PadChars(docDiscription, 92, 1));
			out.println("\r");
			out.print(Utility.PadChars(headers.DOC_NO+docNo, 46, 3));
			out.print(Utility.PadChars(headers.DATE+utility.ChangeVisitDateTimeToDDMMYYYY(date), 46, 3));
			out.println("\r");
			out.print(Utility.PadChars(headers.SALESMAN+emplyno+"-"+empName, 46, 3));
			out.print(Utility.PadChars(headers.DISTRIBUTOR+distCode+"-"+disName, 46, 3));
			out.println("\r");
			out.print(Utility.PadChars(headers.ROUTE+routeno+"-"+routeName, 46, 3));
			out.print(Utility.PadChars(headers.VEHICLE+veh, 46, 3));
			out.println("\r");
			out.print("============================================================================================");
			out.println("\r");
			out.print("--------------------------------------------------------------------------------------------");
			out.println("\r");
			// Item row widths are 10+25+10+12+18+7, giving 82 characters.
			out.print(Utility.PadChars(Titles.ITEM_NO, 10, 3));
			out.print(Utility.PadChars(Titles.DESC, 25, 3));
			out.print(Utility.PadChars(Titles.QTY, 10, 2));
			out.print(Utility.PadChars(Titles.PRICE, 12, 2));
			out.print(Utility.PadChars(Titles.GROSS, 18, 2));
			out.print(Utility.PadChars(Titles.UOM, 7, 2));
			
			out.println("\r");
			out.print("--------------------------------------------------------------------------------------------");
			out.println("\r");
			int qtyTotal = 0;
			double gross = 0, weight = 0;
			for (int i = 0; i < arraylist.size(); i++) {
				RequestLoadDO details = (RequestLoadDO)arraylist.get(i);
				String itemNo 	= details.itemNumber;
				String itemDesc = details.itemDescription;
				String itemQty 	= details.itemQuantity;
				String itemPrice = details.itemPrice;
				String grossTotalPrice = details.grossAmount;
				String uom = "";
				String weightLoad = details.Weight;
				
				// A unit code that is not a number only leaves the unit blank. The row is still
				// printed.
				try {
					uom = utility.getDescriptionFromTypeCode(Integer.parseInt(details.unitMeasure), 18);
				} catch(Exception e) {
					e.printStackTrace();
				}
				out.print(Utility.PadChars(itemNo, 10, 3));
				out.print(Utility.PadChars(itemDesc, 25, 3));
				out.print(Utility.PadChars(itemQty, 10, 2));
				if (itemPrice != null && !itemPrice.equals(""))
					out.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(itemPrice)), 12, 2));
				else 
					out.print(Utility.PadChars("0.0000", 12, 2));
				
				double ct = Double.parseDouble(grossTotalPrice);
				if (grossTotalPrice != null && !grossTotalPrice.equals(""))
					out.print(Utility.PadChars(String.format("%.2f", ct), 18, 2));
				else
					out.print(Utility.PadChars("0.00", 18, 2));
				out.print(Utility.PadChars(uom, 7, 2));
				out.println("\r");
				// Quantity must be an integer, and weight and gross must be numeric. A bad value
				// throws, and the outer catch leaves the rest of the file unwritten.
				qtyTotal += Integer.parseInt(itemQty);
				weight += Double.parseDouble(weightLoad);
				gross += Double.parseDouble(grossTotalPrice);
				
			}
			String _qty = Utility.PadChars("", 9, 3, '-');
			out.print(Utility.PadChars(_qty, 50, 2));
			String _gross = Utility.PadChars("", 16, 3, '-');
			out.print(Utility.PadChars(_gross, 30, 2));
			out.println("\r");
			out.print(Utility.PadChars(Titles.TOTAL, 10, 3));
			out.print(Utility.PadChars(String.valueOf(qtyTotal), 35, 2));
			// With currencyCode left as "", the total ends in a single trailing space.
			String grossVal = String.format("%.2f", gross)+" "+currencyCode;
			out.print(Utility.PadChars(grossVal, 30, 2));
			out.println("\r");
			// This is the weight summed over every row.
			out.print(Utility.PadChars(Titles.TOTAL_WEIGHT+String.format("%.2f", weight), 46, 3));
			out.println("\r");
			out.print("--------------------------------------------------------------------------------------------");
			out.flush();
			out.close();
		}

		catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");
		}
		// The report goes only to the file; the return value is always null.
		return null;

	}
	
	/*****
	 * Print File method functionality :- writes the invoice order report into the given file
	 * Parameter list :- file, route obj, distributor obj, customer obj, order header obj, list of order details
	 * Return type :- Print Stream (always null)
	 *	****/
	public PrintStream Printing_InvoiceOrder_Fiile(File file, RouteInfoDO emp,
			DistributorDO distributor, CustomerInfoDO customer,
			OutOrderOrInvoiceHeaderDO outorder,
			ArrayList<Object> arraylist) {
		try {
			
			
			Headers headers = new Headers();
			PrintStream out = new PrintStream(file);
			out.print("============================================================================================");
			
			out.println("\r");
			String headingline=("============================================================================================");
			// half of the line width; the right-hand column starts here
			int col=(headingline.length()) /2 ;
			StringBuilder sb = new StringBuilder(col);
			for (int i = 0; i < col; i++) {
			  sb.append(" ");
			}
			out.print(sb);
			out.print(headers.INVOICE);
			out.println("\r");
			out.print("============================================================================================");
			out.println("\r");
			out.print(headers.CUST_NO);
			out.append(customer.CustomerNumber);
			String priHeading1=(headers.CUST_NO+customer.CustomerNumber);
			
			if (priHeading1.length()==col)
			{
				out.print(headers.DOC_NO);
				out.print(outorder.docNumber);
			} 
			else
			{
				// This assumes the left part is no longer than col. A negative count makes the
				// StringBuilder constructor throw, and the outer catch ends the report.
				int index=col-priHeading1.length();
				StringBuilder sbs = new StringBuilder(index);
				for (int j = 0; j < index; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(headers.DOC_NO);
				out.print(outorder.docNumber);
			}
			out.println("\r");
			out.print(headers.CUST_NAME);
			out.print(customer.CustomerName);
			String priHeading2=(headers.CUST_NAME+customer.CustomerName);
			if (priHeading2.length()==col)
			{
				out.print(headers.DATE);
				out.print(outorder.deliveryDate);	
			} 
			else
			{
				int index1=col-priHeading2.length();
				StringBuilder sbs = new StringBuilder(index1);
				for (int j = 0; j < index1; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(headers.DATE);
				out.print(outorder.deliveryDate);
			}
			out.println("\r");
			out.print(headers.ADDRESS);
			out.print(distributor.address);
			out.println("\r");
			out.print(headers.CITY);
			out.print(customer.City);
			
			String priHeading3=(headers.CITY+customer.City);
			if (priHeading3.length()==col)
			{
				out.print(headers.PAY_TYPE_SUBTITLE);
				out.print(customer.PayMentType);	
				
			} 
			else
			{
				
				int index2=col-priHeading3.length();
				StringBuilder sbs = new StringBuilder(index2);
				for (int j = 0; j < index2; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(headers.PAY_TYPE_SUBTITLE);
				out.print(customer.PayMentType);
			}
			out.println("\r");
			out.print(headers.SALESMAN);
			// The salesman name comes from global app state, not from the route object passed in.
			out.print(Global.getInstance().getAppDO().employeeName);
			String priHeading4=(headers.SALESMAN+Global.getInstance().getAppDO().employeeName);
			if (priHeading4.length()==col)
			{
				out.print(headers.ROUTE);
				out.print(emp.routeName);
			} 
			else
			{
				int index3=col-priHeading4.length();
				StringBuilder sbs = new StringBuilder(index3);
				for (int j = 0; j < index3; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(headers.ROUTE);
				out.print(emp.routeName);	
			}
			
			out.println("\r");
			out.print(headers.DISTRIBUTOR);
			out.print(distributor.distributorName );
			out.println("\r");
			out.print("--------------------------------------------------------------------------------------------");
			out.println("\r");
			out.print(Titles.ITEM_NO);
			// Invoice item columns are 10, 24, 7, 10, 11, 11, 11 and 11 wide, giving 95
			// characters. The data rows and total row follow the same widths.
			if(Titles.ITEM_NO.length()!=10)
			{
				
				int indexno=(10-Titles.ITEM_NO.length());
				StringBuilder sbs = new StringBuilder(indexno);
				for (int j = 0; j < indexno; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
			}
			out.print(Titles.DESC);
			if(Titles.DESC.length()!=24)
			{
				
				int indexdes=(24-Titles.DESC.length());
				StringBuilder sbs = new StringBuilder(indexdes);
				for (int j = 0; j < indexdes; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
			}
			
			if(Titles.QTY.length()!= 7)
			{
				int indexqty=(7-Titles.QTY.length());
				StringBuilder sbs = new StringBuilder(indexqty);
				for (int j = 0; j < indexqty; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(Titles.QTY);
				
			}
			if(Titles.PRICE.length()!=10)
			{
				int indexno=(10-Titles.PRICE.length());
				StringBuilder sbs = new StringBuilder(indexno);
				for (int j = 0; j < indexno; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(Titles.PRICE);
			}
			if(Titles.GROSS.length()!= 11)
			{
				int indexgross=(11-Titles.GROSS.length());
				StringBuilder sbs = new StringBuilder(indexgross);
				for (int j = 0; j < indexgross; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(Titles.GROSS);
			}
			if(Titles.PROMO.length()!= 11)
			{
				int indexprn=(11-Titles.PROMO.length());
				StringBuilder sbs = new StringBuilder(indexprn);
				for (int j = 0; j < indexprn; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(Titles.PROMO);
			}
			if(Titles.TAX.length()!= 11)
			{
				int indextax=(11-Titles.TAX.length());
				StringBuilder sbs = new StringBuilder(indextax);
				for (int j = 0; j < indextax; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(Titles.TAX);
			}
			if(Titles.NET.length()!=11)
			{
				int indexper=(11-Titles.NET.length());
				StringBuilder sbs = new StringBuilder(indexper);
				for (int j = 0; j < indexper; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(Titles.NET);
			}
			out.println("\r");
			out.print("--------------------------------------------------------------------------------------------");
			out.println("\r");
			int sumofQty=0;
			int sumofPromoAmt=0;
			for (int i = 0; i < arraylist.size(); i++) {
				OutOrderOrInvoiceDetailDO obj1 = (OutOrderOrInvoiceDetailDO)arraylist.get(i);
				String ItemNo=obj1.itemNumber;
				String itemDesc=" ";
				// Single quotes are doubled so an item number containing an apostrophe stays
				// inside the SQL string literal.
				String sqlQuery="select * from ItemMaster where ItemNumber='"+String.valueOf(ItemNo).replace("'", "''")+"'";
				try {
					
					// The database is opened and closed once per item. The finally block closes it
					// even when the query fails.
					Global.getInstance().getDbObj().openDataBase();		
					Cursor cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
				
				if(cursor!=null)
				{	
					// If several rows match, the last row's description is kept. If none match,
					// the description stays a single space.
					while(cursor.moveToNext())
					{
					  itemDesc = cursor.getString(cursor.getColumnIndex("ItemDescription"));
					}
				}
				cursor.close();
				
				}
				catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
						+ Utility.getStackTrace(e) + ";");
			}
			finally
			{
				Global.getInstance().getDbObj().close();
			}
			String ItemDesc=itemDesc;
			String ItemQty=obj1.qty;
			String ItemPrice=obj1.itemPrice;
			String ItemGross=obj1.grossAmount;
			String ItemPromo=obj1.promotionAmount;
			String ItemTax=obj1.tax;
			String ItemNet=obj1.netAmount;
			
			out.print(ItemNo);
			// Item numbers shorter than 10 are padded to 10. One longer than 10 gives a negative
			// capacity and throws.
			if(ItemNo.length()!=10)
			{	
				int indexst=(10-ItemNo.length());
				StringBuilder sbs = new StringBuilder(indexst);
				for (int j = 0; j < indexst; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
			}
			// Descriptions up to 24 characters are right-aligned in their column. Longer ones
			// print in full and push the following columns to the right.
			if(ItemDesc.length()<=24)
			{
				int indexde=(24-ItemDesc.length());
				StringBuilder sbs = new StringBuilder(indexde);
				for (int j = 0; j < indexde; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(ItemDesc);
			}
			else
			{
				out.print(ItemDesc);
				
			}
			
			if(ItemQty.length()!= 7)
			{	
				int indexqty=(7-ItemQty.length());
				StringBuilder sbs = new StringBuilder(indexqty);
				for (int j = 0; j < indexqty; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(ItemQty);
			} 
			
			// The quantity must parse as an int. A parse failure ends the report here through the
			// outer catch.
			int realQt=Integer.parseInt(ItemQty);
			sumofQty += realQt;
			
			if(ItemPrice.length()!=10)
			{
				int indexpr=(10-ItemPrice.length());
				StringBuilder sbs = new StringBuilder(indexpr);
				for (int j = 0; j < indexpr; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(ItemPrice);
			}
			if(ItemGross.length()!= 11)
			{
				int indexgr=(11-ItemGross.length());
				StringBuilder sbs = new StringBuilder(indexgr);
				for (int j = 0; j < indexgr; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(ItemGross);
			}
			
			// The promotion amount must parse as a whole number. A value such as "1.50" throws,
			// and the outer catch then stops the report at this row.
			int realPamt=Integer.parseInt(ItemPromo);
			sumofPromoAmt += realPamt;
			
			if(ItemPromo.length()!= 11)
			{
				int indexpro=(11-ItemPromo.length());
				StringBuilder sbs = new StringBuilder(indexpro);
				for (int j = 0; j < indexpro; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(ItemPromo);
			}
			if(ItemTax.length()!= 11)
			{
				int indextax=(11-ItemTax.length());
				StringBuilder sbs = new StringBuilder(indextax);
				for (int j = 0; j < indextax; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(ItemTax);
				
			}
			if(ItemNet.length()!= 11)
			{
				int indexnet=(11-ItemNet.length());
				StringBuilder sbs = new StringBuilder(indexnet);
				for (int j = 0; j < indexnet; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(ItemNet);
		
			}
			out.println("\r");
					
					
		}
		out.println("\r");
		
		// This underline row is 95 characters wide. It has 34 spaces under item number and
		// description (10+24) and 7 dashes under quantity. It then has 10 spaces under price, and
		// 2 spaces plus 9 dashes under each of gross, promotion, tax and net.
		StringBuilder sb1 = new StringBuilder(34);
		for (int i = 0; i < 34; i++) {
		  sb1.append(" ");
		}
		out.print(sb1);
		StringBuilder sbb1 = new StringBuilder(7);
		for (int i = 0; i < 7; i++) {
		  sbb1.append("-");
		}
		out.print(sbb1);
		
		StringBuilder sbt = new StringBuilder(10);
		for (int i = 0; i < 10; i++) {
		  sbt.append(" ");
		}
		out.print(sbt);
		StringBuilder lspace = new StringBuilder(2);
		for (int i = 0; i < 2; i++) {
		  lspace.append(" ");
		}
		out.print(lspace);
		StringBuilder sbb2 = new StringBuilder(9);
		for (int i = 0; i < 9; i++) {
		  sbb2.append("-");
		}
		out.print(sbb2);
		StringBuilder space = new StringBuilder(2);
		for (int i = 0; i < 2; i++) {
		  space.append(" ");
		}
		out.print(space);
		StringBuilder sbb3 = new StringBuilder(9);
		for (int i = 0; i < 9; i++) {
		  sbb3.append("-");
		}
		out.print(sbb3);
		StringBuilder nspace = new StringBuilder(2);
		for (int i = 0; i < 2; i++) {
		  nspace.append(" ");
		}
		out.print(nspace);
		StringBuilder sbb4 = new StringBuilder(9);
		for (int i = 0; i < 9; i++) {
			sbb4.append("-");
		}
		out.print(sbb3);
		StringBuilder lnspace = new StringBuilder(2);
		for (int i = 0; i < 2; i++) {
		  lnspace.append(" ");
		}
		out.print(lnspace);
		StringBuilder sbb5 = new StringBuilder(9);
		for (int i = 0; i < 9; i++) {
		  sbb5.append("-");
		}
		out.print(sbb5);
		out.println("\r");
		
		// The label is padded to 34, spanning the item number and description columns (10+24), so
		// the quantity total lines up under quantity.
		out.print(Titles.TOTAL);
		if(Titles.TOTAL.length()!=34)
		{	
			int indexprt=(34-Titles.TOTAL.length());
			StringBuilder sbs = new StringBuilder(indexprt);
			for (int j = 0; j < indexprt; j++) {
				sbs.append(" ");
			}
			out.print(sbs);
		}
		String totalqty=String.valueOf(sumofQty);
		if(totalqty.length()!= 7)
		{	
			int indextotal=(7-totalqty.length());
			StringBuilder sbs = new StringBuilder(indextotal);
			for (int j = 0; j < indextotal; j++) {
				sbs.append(" ");
			}
			out.print(sbs);
			out.print(totalqty);
		}
		// These 10 blank characters fill the price column, which has no total.
		StringBuilder totalprice = new StringBuilder(10);
		for (int i = 0; i < 10; i++) {
		  totalprice.append(" ");
		}
		out.print(totalprice);
		// Gross, tax and net totals come from the order header and are not summed from the rows.
		// Only quantity and promotion are summed in the loop.
		String totalgross=outorder.grossSales;
		if(totalgross.length()!= 11)
		{	
			int indextotalgs=(11-totalgross.length());
			StringBuilder sbs = new StringBuilder(indextotalgs);
			// The loop starts at 1, so it pads one space short; the single space printed after it
			// restores the full width of 11. For example, "150.00" gets 4 spaces, then 1 space,
			// then the value.
			for (int j = 1; j < indextotalgs; j++) {
				sbs.append(" ");
			}
			out.print(sbs);
			out.print(" ");
			out.print(totalgross);
		}
		
		String totalpromo=String.valueOf(sumofPromoAmt);
		if(totalpromo.length()!= 11)
		{	
			int indextotalpo=(11-totalpromo.length());
			StringBuilder sbs = new StringBuilder(indextotalpo);
			for (int j = 1; j < indextotalpo; j++) {
				sbs.append(" ");
			}
			out.print(sbs);
			out.print(" ");
			out.print(totalpromo);
		}
		
		String totaltax=outorder.totalTaxes;
		if(totaltax.length()!=11)
		{	
			int indextotaltt=(11-totaltax.length());
			StringBuilder sbs = new StringBuilder(indextotaltt);
			for (int j = 1; j < indextotaltt; j++) {
				sbs.append(" ");
			}
			out.print(sbs);
			out.print(" ");
		     out.print(totaltax);
		}
		
		String totalnet=outorder.netAmount;
		if(totalnet.length()!= 11)
		{	
			int indextotalne=(11-totalnet.length());
			StringBuilder sbs = new StringBuilder(indextotalne);
			for (int j = 1; j < indextotalne; j++) {
				sbs.append(" ");
			}
			out.print(sbs);
			out.print(" ");
			out.print(totalnet);
		}
		out.println("\r");
		out.println("\r");
		// The legend follows the totals. The second tag is indented by four spaces to sit under
		// the first.
		out.print(Titles.LEG);
		out.print(Titles.TAG_FREE_SAMPLE_ITEM);
		out.println("\r");
		out.print("    ");               
		out.print(Titles.TAG_PROMOTION_ITEM);
		out.println("\r");
	}
	catch (Exception e) 
	{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
						+ Utility.getStackTrace(e) + ";");
	}
		
	// The invoice is written only to the file; null is always returned.
	return null;
}//-----------------------------Print file method close----------------------------------//
}
