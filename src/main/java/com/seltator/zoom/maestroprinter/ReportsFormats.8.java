package com.seltator.zoom.maestroprinter;

import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.CollectionReportDO;
import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.PhysicalCountingDO;
import com.seltator.zoom.DO.datagrid.StockSummaryDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.reports.Headers;
import com.seltator.zoom.reports.Titles;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every method here writes its report to the given file and always returns null. Failures are
 * caught and logged, so the caller cannot tell from the return value whether the file was written.
 */
@SuppressWarnings("unused")
public class ReportsFormats {

	/**
	 * Each table's column widths add up to this value, and two-field header rows use half of it
	 * (31 each).
	 */
	private int maxPrintWidth = 62;
	/**
	 * Nothing in this class assigns this, so totals end with a space followed by whatever value it
	 * holds (empty by default).
	 */
	String currencyCode = "";
	Utility utility = new Utility();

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

			sFile.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			// println("\r") ends each line with a carriage return followed by the platform line
			// separator.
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
			// Column widths 10+22+10+10+10 = 62, matching maxPrintWidth so the rows line up with
			// the rule lines.
			sFile.print(Utility.PadChars(Titles.ITEM_NO, 10, 3));
			sFile.print(Utility.PadChars(Titles.DESC,22,3));
			sFile.print(Utility.PadChars(Titles.FRESH_STOCK, 10, 2));
			sFile.print(Utility.PadChars(Titles.STALE_STOCK, 10, 2));
			sFile.print(Utility.PadChars(Titles.DMG_STOCK, 10, 2));
			sFile.println("\r");
			sFile.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			sFile.println("\r");

			// Every element must be an InternalStockInfoDO, or the cast throws and the report
			// stops at that row.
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
				// Empty stock values print as "0". A null value throws here and ends the report
				// mid-table.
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
			// This counts detail rows, not stock quantities. No line break follows it.
			sFile.print(headers.TOTAL_ITEMS);
			sFile.print(arrayOfDetail.size());

			sFile.flush();
			// On any exception above this point the stream is not closed and the file keeps
			// whatever was already printed.
			sFile.close();
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}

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
			// totalAmt is the current customer's subtotal and toColl is the running total across
			// all customers.
			double totalAmt = 0;
			double toColl = 0;

			ArrayList<String> customerList = new ArrayList<String>();

			// Builds the distinct customer numbers in order of first appearance. Each customer
			// gets one section, even if its rows are not contiguous.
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
				// Column widths 17+13+17+15 = 62.
				sFile.print(Utility.PadChars(Titles.REC_NO, 17, 3));
				sFile.print(Utility.PadChars(Titles.TYPE, 13, 2));
				sFile.print(Utility.PadChars(Titles.REF_NO, 17, 2));
				sFile.print(Utility.PadChars(Titles.AMOUNT, 15, 2));
				sFile.println("\r");
				sFile.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
				sFile.println("\r");

				// The full list is rescanned for each customer, so the work grows with customers
				// times rows.
				for(int i=0;i<arrayOfDetail.size();i++){

					@SuppressWarnings("resource")
					CollectionReportDO collDO = (CollectionReportDO) arrayOfDetail.get(i);

					if(collDO.CustomerNumber.equals(customerNumber)) {

						String recNO = collDO.DocNumber;
						String PayType = collDO.collectiontype;
						String rNo = collDO.ReferenceNumber;
						String amt = collDO.Amount;

						sFile.print(Utility.PadChars(recNO, 17, 3));
						sFile.print(Utility.PadChars(PayType, 13, 2));
						sFile.print(Utility.PadChars(rNo, 17, 2));
						if (amt == "null") {
							amt = " ";
						}

						// The amount must parse as a number. Anything else throws and ends the
						// report at this row.
						sFile.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(String.valueOf(amt))), 15, 2));
						sFile.println("\r");
						totalAmt = totalAmt + Double.parseDouble(amt);
					}
				}

				sFile.print(headers.TOTAL_AMT +":  "+ String.format("%.2f", Double.parseDouble(String.valueOf(totalAmt))) +" "+ currencyCode);
				// The subtotal is added to the grand total and then cleared before the next
				// customer's section. For example, subtotals 10.00 and 5.50 give a total
				// collection of 15.50.
				toColl = toColl + totalAmt;
				totalAmt=0;
				sFile.println("\r");
				sFile.println("\r");
			}

			sFile.println("\r");
			sFile.print(headers.TOTAL_COLLECTION + String.format("%.2f", Double.parseDouble(String.valueOf(toColl))) +" "+ currencyCode);

			sFile.flush();
			sFile.close();
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}

	public  PrintStream Printing_StockSummaryReport_Fiile(File gpxfile,
														  String formattedDate,
														  List<Object> stockList)
	{
		try
		{
			@SuppressWarnings("resource")
			Headers headers = new Headers();

			PrintStream sFile = new PrintStream(gpxfile);

			sFile.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			sFile.println("\r");
			sFile.print(Utility.PadChars(headers.STOCK_SUMMARY_REPO, maxPrintWidth, 1));
			sFile.println("\r");
			// Unlike the other reports, salesman, distributor, route and vehicle come from the
			// global app data, not from parameters.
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
			// Column widths 22+10+10+10+10 = 62. The item number is read per row but not printed.
			sFile.print(Utility.PadChars(Titles.DESC, 22, 3));
			sFile.print(Utility.PadChars(Titles.FRESH_STOCK, 10, 2));
			// This label is read from string resources through the main context, so that context
			// must be set before this runs.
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

				sFile.print(Utility.PadChars(desc, 22, 3));

				// Empty stock values print as "0", in the same order as the header columns: fresh,
				// DC, damage, stale.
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
			sFile.println("\r");
			sFile.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));

			sFile.flush();
			sFile.close();
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}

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
		double grossAmt, price2, grossPrice = 0, totalWeight = 0;

		try
		{
			@SuppressWarnings("resource")
			Headers headers = new Headers();

			// Header fields come from the first detail row. An empty list throws here, before the
			// file is opened, so no file is written.
			PhysicalCountingDO physicalCountDo = (PhysicalCountingDO) arrayOfDetails.get(0);
			String  docDes = physicalCountDo.docDes;
			// The transaction end time is reformatted for the header by
			// ChangeVisitDateTimeToDDMMYYYY.
			String date = physicalCountDo.transEndTime;

			PrintStream sFile = new PrintStream(sFileName);

			//Row 1
			sFile.println(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			// Here the rule lines use println first and then print "\r", so the carriage return
			// comes after the line separator.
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
			// Column widths 20+6+12+6+13+5 = 62. The description column includes the one-character
			// tag.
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

				// A missing or empty price prints a placeholder instead of being parsed.
				if (price != null && !price.equals(""))
				{
					price2 = Double.parseDouble(price);
					sFile.print(Utility.PadChars(String.format("%.2f", price2), 12, 2));

				}
				else
					sFile.print(Utility.PadChars("0.0000", 12, 2));

				sFile.print(Utility.PadChars(diff, 6, 2));
				grossAmt = Double.parseDouble(gAmount);

				if (gAmount != null && !gAmount.equals("")){
					sFile.print(Utility.PadChars(String.format("%.2f", grossAmt), 13, 2));

				}

				else
					sFile.print(Utility.PadChars("0.00", 13, 2));

				sFile.print(Utility.PadChars(uom, 5, 2));
				sFile.println("\r");
				// Quantity must be a whole-number string. Weight and gross amount must parse as
				// doubles, or the totals are never written.
				totalQuantity+=Integer.parseInt(qty);
				totalWeight += Double.parseDouble(weight);
				grossPrice+= Double.parseDouble(gAmount);

			}
			sFile.println(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			sFile.print("\r");
			// Total row widths 10+15+35 = 60. The gross total carries the currency code inside its
			// padded field.
			sFile.print(Utility.PadChars(Titles.TOTAL, 10, 3));
			sFile.print(Utility.PadChars(String.valueOf(totalQuantity), 15, 2));
			sFile.print(Utility.PadChars(String.format("%.2f", grossPrice) + " " + currencyCode, 35, 2));

			sFile.println("\r");
			// Total weight is the sum of each row's weight field and is formatted to two decimals.
			sFile.print(Utility.PadChars(Titles.TOTAL_WEIGHT + String.format("%.2f", (totalWeight)), maxPrintWidth/2, 3));
			sFile.println("\r");

			sFile.println(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));

			// These legend lines explain the '*' and '#' tags printed before descriptions.
			sFile.print(Utility.PadChars(Titles.TAG_STALE_ITEM, maxPrintWidth, 3));
			sFile.print("\r");
			sFile.print(Utility.PadChars(Titles.TAG_DAMAGE_ITEM, maxPrintWidth, 3));
			sFile.println("\r");
			sFile.println("\r");
			sFile.flush();

			sFile.close();
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}
}
