package com.seltator.zoom.reports;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.CategoryWiseItemReportDo;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Writes the plain-text report files.
 */
public class AllReportsFormatClass {
	/**
	 * Instance needed for getDescriptionFromTypeCode. PadChars is called statically.
	 */
	Utility utility = new Utility();

	/**
	 * Writes the authorized-items report for one customer into gpxfile, replacing any earlier
	 * content of the file. It always returns null. The stream is flushed and closed here, so
	 * callers only get the finished file.
	 */
	public PrintStream Printing_AuthoItem4CustReport_Fiile(File gpxfile,
			String custName, String distributorCode, String routeName,
			String formattedDate, String employeeName, ArrayList<Object> itemsDetails) {
		PrintStream gpxwriter;
		int i;
		try {
			Headers header = new Headers();
			gpxwriter = new PrintStream(gpxfile);
			gpxwriter.print("============================================================================================");
			// println adds the platform line separator after the \r, so each line ends in CR
			// followed by that separator, which is LF on Android.
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.AUTHO_ITEMS_FOR_CUST + custName),92,1));
			gpxwriter.println("\r");
			// Distributor and route share one line as two 46-character halves of the 92-character
			// rule width.
			gpxwriter.print(Utility.PadChars((header.DISTRIBUTOR + distributorCode + "-"
					+ Global.getInstance().getAppDO().distributorName),46,3));
			gpxwriter.print(Utility.PadChars((header.ROUTE
					+ Global.getInstance().getAppDO().routeNumber + "-"
					+ routeName),46,3));

			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.SALESMAN
					+ Global.getInstance().getAppDO().employeeNumber + "-"
					+ employeeName),46,3));
			gpxwriter.print(Utility.PadChars((header.DATE + formattedDate),46,3));
			gpxwriter.println("\r");
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter
					.print("--------------------------------------------------------------------------------------------");
			gpxwriter.println("\r");
			// The column widths add up to the 92-character rule lines: 25 + 67 = 92.
			gpxwriter.print(Utility.PadChars((Titles.ITEM_NO),25,3));
			gpxwriter.print(Utility.PadChars((Titles.DESC),67,3));
			gpxwriter.println("\r");
			gpxwriter
					.print("--------------------------------------------------------------------------------------------");
			gpxwriter.println("\r");
			
			/* Printing detail */
			for (i = 0; i < itemsDetails.size(); i++) {
				ItemMasterDO itemMasterDO = (ItemMasterDO) itemsDetails.get(i);
				String ItemNumber = itemMasterDO.itemNumber;
				String ItemDescription =  itemMasterDO.itemDescription;
				
				gpxwriter.print(Utility.PadChars((ItemNumber),25,3));
			    gpxwriter.print(Utility.PadChars((ItemDescription),67,3));
				gpxwriter.println("\r");

			}
			gpxwriter.println("\r");
			// The total count is the last thing in the file and has no line terminator after it.
			gpxwriter.print(Titles.TOTAL_ITEMS);
			gpxwriter.print(itemsDetails.size());
			gpxwriter.flush();
			gpxwriter.close();
		} catch (Exception ex) {
			// Any failure stops output at that point. It is printed and logged with today's date
			// in MM/dd/yyyy form, and the method still returns null.
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(ex) + ";");
		}
		return null;
	}
	
	/**
	 * Writes the full item list with price and unit into gpxfile, replacing its content. It always
	 * returns null, after closing the stream.
	 */
	public PrintStream Printing_AllItemsReport_Fiile(File gpxfile,
			String distributorCode, String routeName, String formattedDate,
			String employeeName, ArrayList<Object> allItemDetails) {
		PrintStream gpxwriter;
		String Price,UnitOfMeasurement;
		int i;
		try {
			Headers header = new Headers();
			gpxwriter = new PrintStream(gpxfile);
			/* Heading */
			
			gpxwriter.print("============================================================================================");
			gpxwriter.println("\r");
			// The title is padded to the full 92-character width of the rule lines.
			gpxwriter.print(Utility.PadChars((header.All_ITEMS_REPORT),92,1));
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.DISTRIBUTOR
					+ distributorCode + "-" + Global.getInstance().getAppDO().distributorName),46,3));
			gpxwriter.print(Utility.PadChars((header.ROUTE
					+ Global.getInstance().getAppDO().routeNumber + "-"
					+ routeName),46,3));

			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.SALESMAN
					+ Global.getInstance().getAppDO().employeeNumber + "-"
					+ employeeName),46,3));
			gpxwriter.print(Utility.PadChars((header.DATE + formattedDate),46,3));
			gpxwriter.println("\r");
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");

			// The columns fill the rule width: 10 + 52 + 15 + 15 = 92.
			gpxwriter.print(Utility.PadChars((Titles.ITEM_NO),10,3));
			gpxwriter.print(Utility.PadChars((Titles.DESC),52,3));
			gpxwriter.print(Utility.PadChars((Titles.PRICE),15,2));
			gpxwriter.print(Utility.PadChars((Titles.UNIT),15,2));
		
			gpxwriter.println("\r");
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");

			/* Printing detail */
			for (i = 0; i < allItemDetails.size(); i++) {
				ItemMasterDO itemMasterDO = (ItemMasterDO) allItemDetails.get(i);
				String ItemNumber = itemMasterDO.itemNumber;
			    String ItemDescription =  itemMasterDO.itemDescription;
			    Price = itemMasterDO.price;
				UnitOfMeasurement = "";
				// A unit code that isn't an integer only leaves this row's unit blank instead of
				// ending the whole report.
				try {
					UnitOfMeasurement = utility.getDescriptionFromTypeCode(Integer.parseInt(itemMasterDO.unitOfMeasure),18);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				gpxwriter.print(Utility.PadChars((ItemNumber),10,3));
				gpxwriter.print(Utility.PadChars((ItemDescription),52,3));

				// An empty price prints as 0.00. Any other value must parse as a double, so "12.5"
				// becomes 12.50. A non-numeric price throws and ends the report at this row.
				if (Price.compareTo("") != 0) {
					gpxwriter.print(Utility.PadChars((String.format("%.2f", Double.parseDouble(String.valueOf(Price)))),15,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0.00"),15,2));
				}

				// A blank unit prints as 0 in this report. The category report prints N/A instead.
				if (UnitOfMeasurement.compareTo("") != 0) {
					gpxwriter.print(Utility.PadChars((UnitOfMeasurement),15,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0"),15,2));
				}

				gpxwriter.println("\r");
			}

			gpxwriter.println("\r");
			gpxwriter.print(header.TOTAL_ITEMS);
			gpxwriter.print(String.valueOf(allItemDetails.size()));
			gpxwriter.flush();
			gpxwriter.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(ex) + ";");
		}
		return null;

	}
	
	
	/**
	 * Writes one block per category. Each block has its items, read from ItemMaster by category
	 * code. The method always returns null.
	 */
	public PrintStream Printing_CatwiseItemSummary_Fiile(File gpxfile,
			String distributorCode, String routeName, String formattedDate,
			String employeeName, ArrayList<Object> arrayOfDetail) {
		PrintStream gpxwriter;
		int i;
		
		try {
			Headers header = new Headers();
			gpxwriter = new PrintStream(gpxfile);
			/* Heading */

			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.CATEGORYWISE_ITEM_REPORT),92,1));
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.DISTRIBUTOR + distributorCode
					+ "-" + Global.getInstance().getAppDO().distributorName),46,3));
			gpxwriter.print(Utility.PadChars((header.ROUTE
					+ Global.getInstance().getAppDO().routeNumber + "-"
					+ routeName),46,3));

			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.SALESMAN
					+ Global.getInstance().getAppDO().employeeNumber + "-"
					+ employeeName),46,3));
			gpxwriter.print(Utility.PadChars((header.DATE + formattedDate),46,3));
			gpxwriter.println("\r");
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");

			/* Printing detail */
			for (i = 0; i < arrayOfDetail.size(); i++) {
				CategoryWiseItemReportDo oDo= (CategoryWiseItemReportDo) arrayOfDetail.get(i);
				String CategoryCode = oDo.CategoryCode;
				String CategoryDesc = oDo.CategoryDesc;

				gpxwriter
						.print("--------------------------------------------------------------------------------------------");
				gpxwriter.println("\r");
				// The category title line spans the full 92 characters, between two dash rules.
				gpxwriter.print(Utility.PadChars((Titles.CATEG + " :")+ CategoryCode + "-" + CategoryDesc,92,1));
				gpxwriter.println("\r");
				gpxwriter
						.print("--------------------------------------------------------------------------------------------");
				gpxwriter.println("\r");

				// The item header is repeated under every category. Its widths are 15 + 48 + 14 +
				// 15 = 92.
				gpxwriter.print(Utility.PadChars((Titles.ITEM_NO),15,3));
				gpxwriter.print(Utility.PadChars((Titles.DESC),48,3));
				gpxwriter.print(Utility.PadChars((Titles.UOM),14,2));
				gpxwriter.print(Utility.PadChars((Titles.PRICE),15,2));
				gpxwriter.println("\r");
				gpxwriter
						.print("--------------------------------------------------------------------------------------------");
				gpxwriter.println("\r");

				String ItemNumber ;
				String ItemDescription ;
				String Price ;
				String UnitOfMeasurement ;

				// Single quotes are doubled so the category code stays inside the SQL literal
				String query = "SELECT ItemNumber ,ItemDescription," +
						"Price, UnitofMeasure, CategoryCode FROM ItemMaster where CategoryCode='"
						+ String.valueOf(CategoryCode).replace("'", "''") + "'";
				Cursor cursor;
				try {
					// The database is opened once per category and closed in the finally block. A
					// failed query is logged and only ends this category's rows. The loop then
					// goes on to the next category.
					Global.getInstance().getDbObj().openDataBase();
					cursor = Global.getInstance().getDbObj().execQuery(query);

					if (cursor != null) {
						while (cursor.moveToNext()) {
							// Each row overwrites the fields of the category's DO. After the loop
							// it holds the last item read, or its earlier values if the category
							// has no items.
							oDo.ItemNumber = cursor.getString(cursor
									.getColumnIndex("ItemNumber"));
							oDo.ItemDescription = cursor.getString(cursor
									.getColumnIndex("ItemDescription"));
							oDo.Price = cursor.getString(cursor
									.getColumnIndex("Price"));
							oDo.UnitofMeasure = cursor.getString(cursor
									.getColumnIndex("UnitofMeasure"));

							ItemNumber = oDo.ItemNumber;
							ItemDescription =  oDo.ItemDescription;
							Price = oDo.Price;
							UnitOfMeasurement = "";
							try {
								UnitOfMeasurement = utility.getDescriptionFromTypeCode(Integer.parseInt(oDo.UnitofMeasure),18);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							gpxwriter.print(Utility.PadChars((ItemNumber),15,3));
							gpxwriter.print(Utility.PadChars((ItemDescription),48,3));
							
							// A unit code that failed to parse, or decoded to null or empty, shows
							// as N/A.
							if(UnitOfMeasurement!=null && !UnitOfMeasurement.equals("")){
								gpxwriter.print(Utility.PadChars((UnitOfMeasurement),14,2));
							}else{
								gpxwriter.print(Utility.PadChars(("N/A"),14,2));
							}	
							if (Price != null && !Price.equals("") ) {
								gpxwriter.print(Utility.PadChars((String.format("%.2f", Double.parseDouble(String.valueOf(Price)))),15,2));
							} else {
								gpxwriter.print(Utility.PadChars(("0.00"),15,2));
							}

							gpxwriter.println("\r");
						}
					}
					cursor.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())+ Utility.getStackTrace(ex) + ";");
				} finally {
					Global.getInstance().getDbObj().close();
				}
				// A blank line separates one category block from the next.
				gpxwriter.println("\r");
			}

			gpxwriter.println("\r");
			gpxwriter.flush();
			gpxwriter.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(ex) + ";");
		}
		return null;

	}
	
	/**
	 * Writes every promotion in the list with value, free quantity and amount off. It always
	 * returns null.
	 */
	public PrintStream Printing_AllPromotionDeatilsReport_Fiile(File gpxfile,
			String distributorCode, String routeName, String formattedDate,
			String employeeName, ArrayList<Object> allPromotionDeatilsList) {
		PrintStream gpxwriter;
		int i;
		
		try {
			Headers header = new Headers();
			gpxwriter = new PrintStream(gpxfile);
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.ALL_PROMOTION_REPO),92,1));
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.DISTRIBUTOR + distributorCode
					+ "-" + Global.getInstance().getAppDO().distributorName),46,3));
			gpxwriter.print(Utility.PadChars((header.ROUTE
					+ Global.getInstance().getAppDO().routeNumber + "-"
					+ routeName),46,3));
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.SALESMAN
					+ Global.getInstance().getAppDO().employeeNumber + "-"
					+ employeeName),46,3));
			gpxwriter.print(Utility.PadChars((header.DATE + formattedDate),46,3));
			gpxwriter.println("\r");
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter
					.print("--------------------------------------------------------------------------------------------");
			gpxwriter.println("\r");

			// The widths are 10 + 30 + 24 + 10 + 9 + 9 = 92, matching the rule lines.
			gpxwriter.print(Utility.PadChars((Titles.PROMO_NO),10,3));
			gpxwriter.print(Utility.PadChars((Titles.DESC),30,3));
			gpxwriter.print(Utility.PadChars((Titles.TYPE),24,3));
			gpxwriter.print(Utility.PadChars((Titles.VALUE),10,2));
			gpxwriter.print(Utility.PadChars((Titles.FREE_QTY),9,2));
			gpxwriter.print(Utility.PadChars((Titles.AMTPEROFF),9,2));
			gpxwriter.println("\r");
			gpxwriter
					.print("--------------------------------------------------------------------------------------------");
			gpxwriter.println("\r");

			/* Printing detail */
			for (i = 0; i < allPromotionDeatilsList.size(); i++) {
				PromotionInfoDO promotionInfoDO = (PromotionInfoDO) allPromotionDeatilsList.get(i);
				String promotionNumber = promotionInfoDO.promotionNumber ;
				String promotionDesc = promotionInfoDO.promotionDesc ;
				String promotionType = promotionInfoDO.promotionType ;
				String promotionValue = promotionInfoDO.promotionValue ;
				String freeQuantity= promotionInfoDO.freeOrPayQuantity ; 
				String amountOffPerItem = promotionInfoDO.amountOrPercentageOff;

				gpxwriter.print(Utility.PadChars((promotionNumber),10,3));
				gpxwriter.print(Utility.PadChars((promotionDesc),30,3));
				gpxwriter.print(Utility.PadChars((promotionType),24,3));

				// Null or the text "null" prints as 0.00. A number prints with two decimals, so
				// "5" becomes 5.00.
				if (promotionValue != null && !promotionValue.equals("null") && promotionValue.compareTo("") != 0) {
					gpxwriter.print(Utility.PadChars((String.format("%.2f", Double.parseDouble(String.valueOf(promotionValue)))),10,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0.00"),10,2));
				}

				// Free quantity is printed exactly as stored, with null or "null" shown as 0.
				if (freeQuantity != null && !freeQuantity.equals("null") ) {
					gpxwriter.print(Utility.PadChars((freeQuantity),9,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0"),9,2));
				}
				// The amount is reformatted to two decimals, so it must parse as a double unless
				// it is null or "null".
				if (amountOffPerItem != null && !amountOffPerItem.equals("null")) {
					gpxwriter.print(Utility.PadChars((String.format("%.2f",Double.parseDouble(String.valueOf(amountOffPerItem)))),9,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0.00"),9,2));
				}
				gpxwriter.println("\r");
			}

			gpxwriter.println("\r");
			gpxwriter.print(header.TOTAL_ITEMS);
			gpxwriter.print(allPromotionDeatilsList.size());
			gpxwriter.flush();
			gpxwriter.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(ex) + ";");
		}
		return null;
	}
	
	/**
	 * Same layout as the all-promotions report, titled with the customer name. It always returns
	 * null.
	 */
	public PrintStream Printing_PromoByCustDay_Fiile(File gpxfile,
			String custName, String distributorCode, String routeName,
			String formattedDate, String employeeName,
			ArrayList<Object> arrayOfDetail) {
		PrintStream gpxwriter;
		int i;
		
		try {
			Headers header = new Headers();
			gpxwriter = new PrintStream(gpxfile);
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.PROMOTION_BY_CUST_REPO + custName),92,1));
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.DISTRIBUTOR + distributorCode
					+ "-" + Global.getInstance().getAppDO().distributorName),46,3));
			gpxwriter.print(Utility.PadChars((header.ROUTE
					+ Global.getInstance().getAppDO().routeNumber + "-"
					+ routeName),46,3));

			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.SALESMAN
					+ Global.getInstance().getAppDO().employeeNumber + "-"
					+ employeeName),46,3));
			gpxwriter.print(Utility.PadChars((header.DATE + formattedDate),46,3));
			gpxwriter.println("\r");
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter
					.print("--------------------------------------------------------------------------------------------");
			gpxwriter.println("\r");
			// The widths are 10 + 28 + 24 + 10 + 10 + 10 = 92, matching the rule lines.
			gpxwriter.print(Utility.PadChars((Titles.PROMO_NO),10,3));
			gpxwriter.print(Utility.PadChars((Titles.DESC),28,3));
			gpxwriter.print(Utility.PadChars((Titles.TYPE),24,3));
			gpxwriter.print(Utility.PadChars((Titles.VALUE),10,2));
			gpxwriter.print(Utility.PadChars((Titles.FREE_QTY),10,2));
			gpxwriter.print(Utility.PadChars((Titles.AMTPEROFF),10,2));
			gpxwriter.println("\r");
			gpxwriter
					.print("--------------------------------------------------------------------------------------------");
			gpxwriter.println("\r");

			/* Printing detail */
			for (i = 0; i < arrayOfDetail.size(); i++) {
				PromotionInfoDO promotionInfoDO = (PromotionInfoDO) arrayOfDetail.get(i);
				String promotionNumber = promotionInfoDO.promotionNumber ;
				String promotionDesc = promotionInfoDO.promotionDesc ;
				String promotionType = promotionInfoDO.promotionType ;
				String promotionValue = promotionInfoDO.promotionValue ;
				String freeQuantity= promotionInfoDO.freeOrPayQuantity ; 
				String amountOffPerItem = promotionInfoDO.amountOrPercentageOff;

				
				gpxwriter.print(Utility.PadChars((promotionNumber),10,3));
				gpxwriter.print(Utility.PadChars((promotionDesc),28,3));
				gpxwriter.print(Utility.PadChars((promotionType),24,3));

				// Empty values and values ending in "null" print as 0.00. promotionValue and
				// freeQuantity are compared without a null check, so every entry must have them
				// set.
				if (!promotionValue.endsWith("null") && promotionValue.compareTo("") != 0) {
					gpxwriter.print(Utility.PadChars((String.format("%.2f", Double.parseDouble(String.valueOf(promotionValue)))),10,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0.00"),10,2));
				}

				if (freeQuantity.compareTo("") != 0 && !freeQuantity.equals("null") ) {
					gpxwriter.print(Utility.PadChars((freeQuantity),10,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0"),10,2));
				}
				// The amount is printed exactly as stored, not reformatted to two decimals as in
				// the all-promotions report.
				if (amountOffPerItem != null && !amountOffPerItem.equals("null")) {
					gpxwriter.print(Utility.PadChars((amountOffPerItem),10,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0.00"),10,2));
				}
				gpxwriter.println("\r");
			}

			gpxwriter.println("\r");
			gpxwriter.print(header.TOTAL_ITEMS);
			gpxwriter.print(arrayOfDetail.size());
			gpxwriter.flush();
			gpxwriter.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(ex) + ";");
		}
		return null;

	}

	
}
