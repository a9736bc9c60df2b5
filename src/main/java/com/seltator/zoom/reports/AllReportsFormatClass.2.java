package com.seltator.zoom.reports;

import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.OrderOrInvoiceDO;
import com.seltator.zoom.commons.Utility;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;

public class AllReportsFormatClass {
	
		
	String currencyCode ="";
	Utility utility = new Utility();
	
	/**
	 * Writes one fixed-width report to the file; every element must be an OrderOrInvoiceDO. Any
	 * exception is logged and ends the write, and the method returns null whether or not it
	 * succeeds.
	 */
	public PrintStream Printing_OrderOrInvoice_File(File sFileName, String docNumber,
	        String empNumber, String empName, String distNumber, String distName, String routeNumber, String routeName, String vehicleNumber, ArrayList<Object> orderOrInvoiceRecords) {

		OrderOrInvoiceDO orderInvoiceDo;
		PrintStream ps;
		try {

			Headers headers = new Headers();
			// The first record supplies the title and the customer header. An empty list throws
			// here, before the file is opened.
			orderInvoiceDo = (OrderOrInvoiceDO) orderOrInvoiceRecords.get(0);
			int Transtype = Integer.parseInt(orderInvoiceDo.transType);
			String TITLE = "";
			// Types outside 1 to 6 leave the title empty.
			if(Transtype == 1)
			{
				TITLE = headers.ORDER_REPORT;
			}
			else if(Transtype == 2)
			{
				TITLE = headers.ORDER_GOOD_RETURN_INVOICE;
			}
			else if(Transtype == 3)
			{
				TITLE = headers.ORDER_BAD_RETURN_INVOICE; 
			}
			else if(Transtype == 4)
			{
				TITLE = headers.INVOCE_REPORT;
			}
			else if(Transtype == 5)
			{
				TITLE = headers.INVOCE_GOOD_RETURN_REPORT;
			}
			else if(Transtype == 6)
			{
				TITLE = headers.INVOCE_BAD_RETURN_REPORT;
			}
			
			System.out.print("Transaction Type : "+Transtype);
			Log.d("Transaction Type ::::"," "+Transtype);
			ps = new PrintStream(sFileName);
			ps.print("============================================================================================");
			// Each line ends with a carriage return followed by the platform line separator.
			ps.println("\r");
			ps.print(Utility.PadChars(TITLE, 92, 1));
			
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");

			// Header rows are two 46-wide columns, which together match the 92-character rule
			// above.
			ps.print(Utility.PadChars(headers.CUST_NO + orderInvoiceDo.custNumber,
					46, 3));
			ps.print(Utility.PadChars(headers.DOC_NO + docNumber, 46,
					3));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.CUST_NAME
					+ orderInvoiceDo.custName, 46, 3));
			ps.print(Utility.PadChars(headers.DATE
					+ utility.getconvertdate(orderInvoiceDo.transDate),
					46, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.ADDRESS
					+ orderInvoiceDo.custAddress, 46, 3));
			
			
			// Orders and order returns also show the delivery date
			if(Transtype == 1 || Transtype == 2 || Transtype == 3)
				ps.print(Utility.PadChars(headers.DELIVERY_DATE
							+utility.getConvertOrderDeliveryDate(orderInvoiceDo.deliveryDate),46,3));
				
			
			ps.println("\r");
			ps.print(Utility.PadChars(headers.CITY + orderInvoiceDo.custCity,
					46, 3));
			
			
			ps.print(Utility.PadChars(headers.PAY_TYPE_SUBTITLE+orderInvoiceDo.paymentType, 46, 3));
			
			ps.println("\r");
			 
			ps.print(Utility.PadChars(headers.SALESMAN
					+ orderInvoiceDo.empNumber + "-" + orderInvoiceDo.empName, 46,
					3));
			ps.print(Utility.PadChars(headers.ROUTE
					+ orderInvoiceDo.routeNumber + "- " +routeName, 46,
					3));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.DISTRIBUTOR +distNumber+"-"+ distName, 46,
					3));
			
			// Blank right column so this row has the same 92-character width as the others.
			ps.print(Utility.PadChars(" ", 46,
					3));
			
			
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			// Column widths 7 + 22 + 6 × 10 = 89 characters.
			ps.print(Utility.PadChars(Titles.ITEM_NO, 7, 3));
			ps.print(Utility.PadChars(Titles.DESC, 22, 3));
			ps.print(Utility.PadChars(Titles.QTY, 10, 2));
			ps.print(Utility.PadChars(Titles.PRICE, 10,2));
			ps.print(Utility.PadChars(Titles.GROSS, 10,2));
			ps.print(Utility.PadChars(Titles.PROMO, 10, 2));
			ps.print(Utility.PadChars(Titles.TAX, 10,2));
			ps.print(Utility.PadChars(Titles.NET, 10,2));
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			int totQty = 0;
			double totGross = 0;
			double totPromo = 0;
			double totTax = 0;
			double totNet = 0;
			for (int i = 0; i < orderOrInvoiceRecords.size(); i++) {
				OrderOrInvoiceDO orderOrInvoiceDO = (OrderOrInvoiceDO) orderOrInvoiceRecords
						.get(i);
				Log.d("SIZE OF DETAILS","####"+orderOrInvoiceRecords.size());
				String itemNo = orderOrInvoiceDO.itemNumber;
				String itemDescription = orderOrInvoiceDO.itemDisc;
				String itemQty = orderOrInvoiceDO.itemQty;
				String itemPrice = orderOrInvoiceDO.itemPrice;
				String itemGrossAmt = orderOrInvoiceDO.itemGrossAmt;
				String promoAmt = orderOrInvoiceDO.promoAmt;
				String tax = orderOrInvoiceDO.tax;
				String netAmt = orderOrInvoiceDO.netAmt;
				String transType=orderOrInvoiceDO.transSubType;
				
				Log.d("Transaction Type"," "+transType);
				
				ps.print(Utility.PadChars(itemNo, 7, 3));
				
				
				// The marker comes from each line's own sub type, not the header type. The leading
				// space for other types keeps descriptions aligned with marked ones.
				int txt = Integer.parseInt(transType);
				
				// The description prefix marks the item sub type
				if(txt == 2 || txt  == 5)
				{
					ps.print(Utility.PadChars("*"+itemDescription, 22, 3));
				}
				else if(txt == 3 || txt == 6)
				{
					ps.print(Utility.PadChars("#"+itemDescription, 22, 3));
				}
				else
					ps.print(Utility.PadChars(" "+itemDescription, 22, 3));
					
				ps.print(Utility.PadChars(itemQty, 10, 2));

				// An empty price still prints a placeholder, so the columns stay aligned.
				if (itemPrice.compareTo("") != 0){
					ps.print(Utility.PadChars(
							String.format("%.2f",Double.parseDouble(itemPrice)), 10,2));
				}else
					ps.print(Utility.PadChars("0.0000", 10,2));

				if (itemGrossAmt.compareTo("") != 0){
					ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(itemGrossAmt)), 10,
							2));
				}else{
					ps.print(Utility.PadChars("0.00", 10,
							2));
				}
				if (promoAmt.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(promoAmt)), 10,
							2));
					// Promo, tax, net and gross are added to the totals only when the field is
					// non-empty.
					totPromo = totPromo + Double.parseDouble(promoAmt);
				} else {
					ps.print(Utility.PadChars("0.00", 10, 2));
				}
				if (tax.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(tax)), 10,
							2));
					totTax = totTax + Double.parseDouble(tax);
				} else {
					ps.print(Utility.PadChars("0.00", 10, 2));
				}
				if (netAmt.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(netAmt)), 10,
							2));
					totNet = totNet + Double.parseDouble(netAmt);
				} else {
					ps.print(Utility.PadChars("0.00", 10, 2));
				}
				
				// The quantity must be an integer string. An empty or decimal value throws and
				// stops the report at this row.
				totQty += Integer.parseInt(itemQty);
				if (itemGrossAmt.compareTo("") != 0)
					totGross += Double.parseDouble(itemGrossAmt);
				ps.println("\r");
			}

			String temp = "";

			// Nine-dash underlines placed at 40, 20, 10, 10 and 10 characters, 90 in all.
			temp = Utility.PadChars("", 9, 3, '-');
			ps.print(Utility.PadChars(temp, 40, 2));

			temp = Utility.PadChars("", 9, 3, '-');
			ps.print(Utility.PadChars(temp, 20, 2));

			temp = Utility.PadChars("", 9, 3, '-');
			ps.print(Utility.PadChars(temp, 10, 2));

			temp = Utility.PadChars("", 9, 3, '-');
			ps.print(Utility.PadChars(temp, 10, 2));
			
			temp = Utility.PadChars("", 9, 3, '-');
			ps.print(Utility.PadChars(temp, 10, 2));
			ps.println("\r");
			// Totals row: 10 + 28 = 38 characters up to the quantity total, then gross (20), promo
			// (10) and tax (10).
			ps.print(Utility.PadChars(Titles.TOTAL, 10, 3));
			ps
					.print(Utility.PadChars(String.valueOf(totQty), 28,
							2));
			ps.print(Utility.PadChars(String.valueOf(String.format("%.2f", totGross)),
					20, 2));
			ps.print(Utility.PadChars(String.valueOf(String.format("%.2f", totPromo)),
					10, 2));
			ps.print(Utility.PadChars(String.valueOf(String.format("%.2f", totTax)), 10,
					2));
			// The net total is followed by currencyCode in parentheses and padded to 15
			// characters.
			ps.print(Utility.PadChars(String.format("%.2f", totNet)+"("+currencyCode +")", 15,
					2));
			
			ps.println("\r");
			
			
			// Legend for the item markers
			if(Transtype == 1 || Transtype == 4)
			{
				ps.print(Titles.LEG+ Utility.PadChars(Titles.TAG_FREE_SAMPLE_ITEM, 46, 3));
				ps.println("\r");
				ps.print(Utility.PadChars(Titles.TAG_PROMOTION_ITEM, 92, 3));	
			}
			else if(Transtype == 3 || Transtype == 6)
			{
				ps.print(Titles.LEG+ Utility.PadChars(Titles.TAG_STALE_ITEM, 46, 3));
				ps.println("\r");
				ps.print(Utility.PadChars(Titles.TAG_DAMAGE_ITEM, 92, 3));	
			}
			
			
			ps.println("\r");
			
		

			// Flushed and closed here, on the success path only.
			ps.flush();
			ps.close();
		} catch (Exception e) {

			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
					new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}
	

}
