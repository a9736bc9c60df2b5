package com.seltator.zoom.reports;
import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.PhysicalCountingDO;
import com.seltator.zoom.DO.RecieptReportDO;
import com.seltator.zoom.DO.SalesSummaryDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Writes the sales summary, receipt and physical counting reports as fixed-width 92-column text
 * files, with every line ending in "\r" followed by println's line separator.
 */
public class AllReportsFormatClass {

    /**
     * Appended after amount titles and totals; it stays empty unless something outside this class
     * sets it.
     */
    String currencyCode = "";

    Utility utility = new Utility();

	/*Format of the Sales Summary Report*/
	public PrintStream Printing_SalesSummary_Fiile(File sFileName, String distorCode, String distName, String routeNo, String routeName, String empNo, String empName, String curDate, ArrayList<Object> arrayOfDetail)
	{
		try {
			Headers headers =new Headers();

			int printwidth=92;

			PrintStream ps = new PrintStream(sFileName);

			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(headers.SALES_SUMMARY, printwidth, 1));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DISTRIBUTOR+distorCode+"-" +distName, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.ROUTE+routeNo+"-"+routeName, (printwidth/2), 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN+empNo+"-"+empName, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.DATE+curDate, (printwidth/2), 3));
			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			// Column widths 15 + 35 + 29 + 13 = 92 fill exactly one print line; data rows below
			// must use the same widths.
			ps.print(Utility.PadChars(Titles.CUSTOMER_NO, 15, 3));
			ps.print(Utility.PadChars(Titles.DOC_NO, 35, 3));
			ps.print(Utility.PadChars(Titles.DOC_TYPE, 29, 2));
			ps.print(Utility.PadChars(Titles.NETAMT+"("+currencyCode+")", 13, 2));

			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			for (int i=0; i< arrayOfDetail.size(); i++)
			{
				SalesSummaryDO salesSummaryDo=(SalesSummaryDO)arrayOfDetail.get(i);

				ps.print(Utility.PadChars(salesSummaryDo.custNo, 15, 3));
				ps.print(Utility.PadChars(salesSummaryDo.docNo, 35, 3));
				ps.print(Utility.PadChars(salesSummaryDo.docType, 29, 2));

				// Both a real null and the text "null" print as 0.00; any other non-numeric value
				// throws and ends the report.
				if(salesSummaryDo.netAmt !=null && !salesSummaryDo.netAmt.equals("null"))
					ps.print(Utility.PadChars(String.format("%.2f",Double.parseDouble(salesSummaryDo.netAmt)), 13, 2));
				else
					ps.print(Utility.PadChars("0.00", 13, 2));


				ps.println("\r");
			}


			// The transaction count is the number of detail rows, including rows whose amount
			// printed as 0.00.
			ps.print(Utility.PadChars(headers.TOTAL_TRANSACTION+arrayOfDetail.size(), (printwidth/2), 3));
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");


			ps.flush();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}


	/**
	 * Returns true when the whole receipt was written, false if any exception occurred.
	 */
	public boolean Printing_ReceiptReport_Fiile(File sFileName, String docNo, ArrayList<Object> arrayOfDetails)
	{
		boolean succsess=true;

		try {

			Headers headers =new Headers();

			// The first row supplies the header fields and the discount; an empty list throws
			// here, before the file is opened, so no file is written and false is returned.
			RecieptReportDO recieptDo = (RecieptReportDO) arrayOfDetails.get(0);
			String date=recieptDo.colDate;

			PrintStream ps = new PrintStream(sFileName);

			int printwidth=92;

			ps.print(Utility.PadChars("============================================================================================", printwidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.RECEIPT_REPORT, printwidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars("============================================================================================", printwidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.CUST_NO+recieptDo.custNumber, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.DOC_NO+docNo, (printwidth/2), 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.CUST_NAME+recieptDo.custName, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.DATE+utility.ChangeVisitDateTimeToDDMMYYYY(date), (printwidth/2), 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.ADDRESS+recieptDo.custAddress, printwidth, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.CITY+recieptDo.custCity, printwidth, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN+recieptDo.empNumber+"-"+recieptDo.empName, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.ROUTE+recieptDo.routeNumber +"- "+ recieptDo.routeName, (printwidth/2), 3));
			ps.println("\r");

			// The distributor comes from the global app state, not from the receipt rows.
			ps.print(Utility.PadChars(headers.DISTRIBUTOR+Global.getInstance().getAppDO().distributorCode+"-" +Global.getInstance().getAppDO().distributorName , printwidth, 3));
			ps.println("\r");

			// The invoice line is printed only when the first row carries a non-blank invoice
			// number.
			if(recieptDo.invoiceNumber.trim().length()>0)
			{
				ps.print(Utility.PadChars(headers.INVOICE+recieptDo.invoiceNumber, (printwidth/2), 3));
				ps.print(Utility.PadChars(headers.INV_DATE+recieptDo.invoiceDate, (printwidth/2), 3));
				ps.println("\r");
			}

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			// Widths 14 + 14 + 13 + 23 + 17 + 11 = 92.
			ps.print(Utility.PadChars(Titles.PAYMENT_TYPE, 14, 3));
			ps.print(Utility.PadChars(Titles.AMOUNT, 14, 3));
			ps.print(Utility.PadChars(Titles.CHEQUE_DATE, 13, 2));
			ps.print(Utility.PadChars(Titles.BANK_NAME, 23, 2));
			ps.print(Utility.PadChars(Titles.CC_NO, 17, 2));
			ps.print(Utility.PadChars(Titles.REF_NO, 11, 2));

			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			int collectionType;
			String chequeDate, bankName, creditCardNo,refNo,type,amount;
			double totalCashAmout=0.0,totalChequeAmount=0.0,totalCreditAmount=0.0,totalCollectedAmount;

			for (int i=0; i< arrayOfDetails.size(); i++)
			{
				RecieptReportDO receiptRepotrDO =(RecieptReportDO)arrayOfDetails.get(i);

				// A non-numeric collection type throws and fails the whole receipt.
				collectionType=Integer.parseInt(receiptRepotrDO.colType);
				// Reset on every row so cheque or card fields from an earlier row never appear on
				// a later one; a type other than 1, 2 or 3 prints a blank row and adds nothing to
				// the totals.
				chequeDate=bankName=creditCardNo=refNo=type=amount="";

				if(collectionType==1)
				{
					type=Titles.CASH;
					amount=String.format("%.2f", Double.parseDouble(receiptRepotrDO.cashAmt));
					totalCashAmout+=Double.parseDouble(receiptRepotrDO.cashAmt);
				}

				if(collectionType==2)
				{
					type=Titles.CHEQUE;
					amount=String.format("%.2f", Double.parseDouble(receiptRepotrDO.chequeAmt));
					totalChequeAmount+=Double.parseDouble(receiptRepotrDO.chequeAmt);
					chequeDate=receiptRepotrDO.chequeDate;
					bankName=receiptRepotrDO.bankDetail;
				}

				if(collectionType==3)
				{
					type=Titles.CREDIT_CARD;
					amount=String.format("%.2f", Double.parseDouble(receiptRepotrDO.creditCardAmt));
					totalCreditAmount+=Double.parseDouble(receiptRepotrDO.creditCardAmt);
					creditCardNo=receiptRepotrDO.creditCardNumber;
					refNo=receiptRepotrDO.refNumber;
				}

				ps.print(Utility.PadChars(type, 14, 3));
				ps.print(Utility.PadChars(amount, 14, 3));
				ps.print(Utility.PadChars(chequeDate, 13, 3));
				ps.print(Utility.PadChars(bankName, 23, 2));
				ps.print(Utility.PadChars(creditCardNo, 17, 2));
				ps.print(Utility.PadChars(refNo, 11, 2));
				ps.println("\r");

			}

			// For example, cash 100, cheque 50 and card 0 give 150.00 collected.
			totalCollectedAmount=totalCashAmout+totalChequeAmount+totalCreditAmount;

			ps.println("\r");

			ps.print(Utility.PadChars(Titles.TOTAL_CASH_AMOUNT+String.format("%.2f",totalCashAmout)+" "+currencyCode, printwidth, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(Titles.TOTAL_CHEQUE_AMOUNT+String.format("%.2f",totalChequeAmount)+" "+currencyCode, printwidth, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(Titles.TOTAL_CREDIT_AMOUNT+String.format("%.2f",totalCreditAmount)+" "+currencyCode, printwidth, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(Titles.TOTAL_COLLECTEDD_AMOUNT+String.format("%.2f",totalCollectedAmount)+" "+currencyCode, printwidth, 3));
			ps.println("\r");

			// The blank check runs first, so parsing happens only for non-blank text; the total
			// amount adds the discount back, e.g. 150.00 collected + 5.00 discount = 155.00.
			if(recieptDo.discount.trim().length()>0 && Double.parseDouble(recieptDo.discount)>0)
			{
				ps.print(Utility.PadChars(Titles.DISCOUNT+String.format("%.2f",Double.parseDouble(recieptDo.discount))+" "+currencyCode, printwidth, 3));
				ps.println("\r");

				ps.print(Utility.PadChars(Titles.TOTAL_AMOUNT+String.format("%.2f",Double.parseDouble(recieptDo.discount)+totalCollectedAmount)+" "+currencyCode, printwidth, 3));
				ps.println("\r");

			}

			ps.println("\r");

			ps.flush();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
			succsess=false;
		}
		return succsess;
	}

	/**
	 * Returns null on every path; errors are printed and logged, not thrown.
	 */
	public PrintStream Printing_PhysicalCounting_Fiile(File sFileName, String docNo, String empNo,String empName,String distCode,String distName, String routeNo, String routeName, String vehicle, ArrayList<Object> arrayOfDetails)
	{
		try {
			Headers headers =new Headers();

			// An empty list throws here, before the file is opened, so nothing is written.
			PhysicalCountingDO physicalCountDo = (PhysicalCountingDO) arrayOfDetails.get(0);

			String docDes=physicalCountDo.docDes;
			String date=physicalCountDo.transEndTime;

			int printwidth=92;

			PrintStream ps = new PrintStream(sFileName);

			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(headers.PHYSICAL_COUNTING, printwidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DOC_NO+docNo, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.DATE+utility.ChangeVisitDateTimeToDDMMYYYY(date), (printwidth/2), 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN+empNo+"-"+empName, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.DISTRIBUTOR+distCode+"-" +distName, (printwidth/2), 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.ROUTE+routeNo+"-"+routeName, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.VEHICLE+vehicle, (printwidth/2), 3));
			ps.println("\r");


			ps.print("============================================================================================");
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");
			// Widths 9 + 24 + 8 + 11 + 10 + 9 + 12 + 9 = 92.
			ps.print(Utility.PadChars(Titles.ITEM_NO, 9, 3));
			ps.print(Utility.PadChars(Titles.DESC, 24, 3));
			ps.print(Utility.PadChars(Titles.QTY, 8, 2));
			ps.print(Utility.PadChars(Titles.PRICE, 11, 2));
			ps.print(Utility.PadChars(Titles.TYPE, 10, 2));
			ps.print(Utility.PadChars(Titles.DIFF, 9, 2));
			ps.print(Utility.PadChars(Titles.GROSS, 12, 2));
			ps.print(Utility.PadChars(Titles.UOM, 9, 2));

			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");


			int totalQuantity=0;
			String item,desc,qty,price,type,diff,gAmount,uom,weight;
			double gross,grossPrice=0.0,totalWeight=0.0;

			for (int i=0; i< arrayOfDetails.size(); i++)
			{
				PhysicalCountingDO physicalCountingDo=(PhysicalCountingDO)arrayOfDetails.get(i);

				item=physicalCountingDo.itemNo;
				desc=physicalCountingDo.itemDesc;
				qty=physicalCountingDo.itemQty;
				price=physicalCountingDo.itemPrice;
				type=physicalCountingDo.transSubType;
				diff=physicalCountingDo.diffQty;
				gAmount=physicalCountingDo.grossAmt;
				uom="";
				weight=physicalCountingDo.weight;

				try
				{
					// A missing or non-numeric UOM is caught here, so the row still prints with a
					// blank UOM instead of ending the report.
					uom=utility.getDescriptionFromTypeCode(Integer.parseInt(physicalCountingDo.uom), 18);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				ps.print(Utility.PadChars(item, 9, 3));
				ps.print(Utility.PadChars(desc, 24, 3));
				ps.print(Utility.PadChars(qty, 8, 2));

				if(price !=null && !price.equals(""))
					ps.print(Utility.PadChars(String.format("%.2f",Double.parseDouble(price)), 11, 2));
				else
					ps.print(Utility.PadChars("0.0000", 11, 2));

				ps.print(Utility.PadChars(type, 10, 2));
				ps.print(Utility.PadChars(diff, 9, 2));

				// A missing gross amount counts as zero
				gross=0.0;
				if(gAmount !=null && !gAmount.equals(""))
					gross=Double.parseDouble(gAmount);

				if(gAmount !=null && !gAmount.equals(""))
					ps.print(Utility.PadChars(String.format("%.2f",gross), 12, 2));
				else
					ps.print(Utility.PadChars("0.00", 12, 2));

				ps.print(Utility.PadChars(uom, 9, 2));
				ps.println("\r");

				// A non-integer quantity or non-numeric weight throws after this row is already
				// written, leaving the file cut off at this row.
				totalQuantity+=Integer.parseInt(qty);
				totalWeight+=Double.parseDouble(weight);
				grossPrice+=gross;
			}

			String str=Utility.PadChars("", 9, 3,'-');
			ps.print(Utility.PadChars(str, 45, 2));

			String space=Utility.PadChars("", 16, 3,'-');
			ps.print(Utility.PadChars(space, 46, 2));
			ps.println("\r");

			// 10 + 31 = 41 equals ITEM_NO + DESC + QTY (9 + 24 + 8), so the total quantity ends
			// where the quantity column ends.
			ps.print(Utility.PadChars(Titles.TOTAL, 10, 3));
			ps.print(Utility.PadChars(String.valueOf(totalQuantity), 31, 2));
			ps.print(Utility.PadChars(String.format("%.2f",grossPrice)+" "+currencyCode, 44, 2));
			ps.println("\r");

			ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT+String.format("%.2f",totalWeight), (printwidth/2), 3));
			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");


			ps.flush();
			ps.close();

			return null;

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}

}
