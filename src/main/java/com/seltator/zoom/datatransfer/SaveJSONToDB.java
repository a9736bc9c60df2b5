/*
 * Walks the requested table keys and the reply's parts side by side, turns each part into a
 * JSONArray of rows, and routes it by its upper-cased key. Three keys have their own writers;
 * every other key goes through saveRows, which builds one data object per row with parseRow and
 * writes them all in one transaction. Four lookups filled once in the constructor drive the
 * routing: tables names the local table, keyColumns limits deletion to the keys received,
 * chartColumns marks chart tables written as label/value pairs, and notStored lists keys that are
 * skipped. Every writer uses the shared DBConnect from Global, and parseAndSaveJSON closes it once
 * after the last table. A failure in one table is logged and marks the result, but the other
 * tables are still saved.
 */
package com.seltator.zoom.datatransfer;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.seltator.zoom.DO.AppSetupDO;
import com.seltator.zoom.DO.DeviceAppSetupDO;
import com.seltator.zoom.DO.TopFiveOrdersChartDO;
import com.seltator.zoom.DO.TourPlanDO;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.DBConnect;
import com.seltator.zoom.commons.EntityConstants;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Logger;
import com.seltator.zoom.dao.MiscellaneousDAO;
import com.seltator.zoom.json.ParseJSONStr;
import com.seltator.zoom.listener.ProgressMessageListener;
import com.seltator.zoom.service.TourPlanService;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores the reply of DownLoadData (and of GetAndriodFeaturesList) in the local database.
 *
 * Reply framing (what follows the status character "1"): one JSON array of row objects per
 * requested table, in the order of tableNames, each followed by Constant.JSONSeparator "#$#":
 * <pre>
 *   [{"CategoryCode":"C1","CategoryDesc":"Drinks","CategorySequence":"1"}]#$#[]#$#[{...},{...}]#$#
 * </pre>
 * The trailing separator may be left out. "[]" or an empty part means the table has no rows; a
 * single row object instead of an array is taken as one row. Row keys are the server's column
 * names as ParseJSONStr reads them. DEVICEAPPSETUP is an array of {"Name":..,"Value":..} rows.
 *
 * Each table's rows replace the rows of its local table (EntityConstants names it). The
 * Out* document tables and CUSTOMERINFOPARTIAL replace only the documents / customers received,
 * so rows made on the device and not uploaded yet stay.
 */
public class SaveJSONToDB {

	/**
	 * Optional; when null (the no-argument constructor) no progress text is sent.
	 */
	private ProgressMessageListener messageListener;
	private EntityConstants entity = new EntityConstants();
	/**
	 * One parser instance serves every row of every table; parseRow and the special writers all
	 * call it.
	 */
	private ParseJSONStr parser = new ParseJSONStr();

	// download key (upper case) -> local table
	private HashMap<String, String> tables = new HashMap<String, String>();
	// download key (upper case) -> key column, for tables that keep rows not received
	private HashMap<String, String> keyColumns = new HashMap<String, String>();
	// keys the route download asks for whose rows the app does not keep (no parser)
	private HashSet<String> notStored = new HashSet<String>();
	// chart key (upper case) -> its label and value columns
	private HashMap<String, String[]> chartColumns = new HashMap<String, String[]>();

	public SaveJSONToDB() {
		this(null);
	}

	public SaveJSONToDB(ProgressMessageListener listener) {
		this.messageListener = listener;
		// The lookup maps must be filled before any save, so the constructor fills them; each
		// instance builds its own copy.
		mapTables();
	}

	private void mapTables() {
		EntityConstants e = entity;
		// map stores each key upper case, so the reply's table names match whatever their case. A
		// key is often its own local table; otherwise EntityConstants gives the tbl_ name.
		map(e.EmployeeInfo, e.EmployeeInfo);
		map(e.SalesTargetAchieveDetail, e.SalesTargetAchieveDetail);
		map(e.DistributorInfo, e.DistributorInfo);
		map(e.RouteInfo, e.RouteInfo);
		map(e.EmpDistributor, e.EmpDistributor);
		map(e.DistributorRoute, e.DistributorRoute);
		map(e.ApplicationSetup, e.ApplicationSetup);
		map(e.OutUserLoginLogoutDetail, e.OutUserLoginLogoutDetail);
		map(e.TourPlan, e.tbl_TourPlan);
		map(e.GLOBAL, e.tbl_GLOBAL);
		map(e.ITEMCATEGORY, e.tbl_ITEMCATEGORY);
		map(e.ITEMSUBCATEGORY, e.tbl_ITEMSUBCATEGORY);
		map(e.ITEMMASTER, e.tbl_ITEMMASTER);
		map(e.ITEMBOXDETAIL, e.tbl_ITEMBOXDETAIL);
		map(e.ITEMGROUP, e.tbl_ITEMGROUP);
		map(e.ITEMGROUPITEM, e.tbl_ITEMGROUPITEM);
		map(e.ITEMPRICELIST, e.tbl_ITEMPRICELIST);
		map(e.CUSTOMERINFO, e.tbl_CUSTOMERINFO);
		// Both customer keys write to the same table. CUSTOMERINFO replaces every row;
		// CUSTOMERINFOPARTIAL, listed in keyColumns, replaces only the customers whose
		// CustomerNumber arrives.
		map(e.CUSTOMERINFOPARTIAL, e.tbl_CUSTOMERINFO);
		map(e.CUSTOMERSCHEDULDE, e.tbl_CUSTOMERSCHEDULDE);
		map(e.PROMOTIONINFO, e.tbl_PROMOTIONINFO);
		map(e.CUSTOMERPROMOTIONCALENDER, e.tbl_CUSTOMERPROMOTIONCALENDER);
		map(e.TAX, e.tbl_TAX);
		map(e.CUSTOMER_ITEM_TAX, e.tbl_CUSTOMER_ITEM_TAX);
		map(e.CUSTITEMGROUPAUTH, e.tbl_CUSTITEMGROUPAUTH);
		map(e.SURVEYMASTER, e.tbl_SURVEYMASTER);
		map(e.QUESTIONMASTER, e.tbl_QUESTIONMASTER);
		map(e.QUESTIONPOSSIBLEANSWER, e.tbl_QUESTIONPOSSIBLEANSWER);
		map(e.SURVEYQUESTIONS, e.tbl_SURVEYQUESTIONS);
		map(e.CUSTOMERSURVEYLIST, e.tbl_CUSTOMERSURVEYLIST);
		map(e.RACKINFO, e.tbl_RACKINFO);
		map(e.PLANOGRAM_MASTER, e.tbl_PLANOGRAM_MASTER);
		map(e.CUSTOMER_RACK, e.tbl_CUSTOMER_RACK);
		map(e.PLANOGRAM_DETAIL, e.tbl_PLANOGRAM_DETAIL);
		map(e.TASKINFO, e.tbl_TASKINFO);
		map(e.MESSAGEINFO, e.tbl_MESSAGEINFO);
		map(e.DISTRIBUTORSTOCKINFO, e.tbl_DISTRIBUTORSTOCKINFO);
		map(e.DOCUMENTMASTER, e.tbl_DOCUMENTMASTER);
		map(e.DOCUMENTFORMATMASTER, e.tbl_DOCUMENTFORMATMASTER);
		map(e.BANKDETAIL, e.tbl_BANKDETAIL);
		map(e.SUGGESTEDORDERHEADER, e.tbl_SUGGESTEDORDERHEADER);
		map(e.SUGGESTEDORDERDETAIL, e.tbl_SUGGESTEDORDERDETAIL);
		map(e.OUTORDERORINVOICEHEADER, e.tbl_OUTORDERORINVOICEHEADER);
		map(e.OUTORDERORINVOICEDETAIL, e.tbl_OUTORDERORINVOICEDETAIL);
		map(e.OUTORDERORINVOICEBOXDETAIL, e.tbl_OUTORDERORINVOICEBOXDETAIL);
		map(e.OUTORDERORINVOICEPROMOTIONDETAIL, e.tbl_OUTORDERORINVOICEPROMOTIONDETAIL);
		map(e.OUTBUYXGETYFREEPROMOTIONDETAIL, e.tbl_OUTBUYXGETYFREEPROMOTIONDETAIL);
		map(e.OUTINVENTORYHEADER, e.tbl_OUTINVENTORYHEADER);
		map(e.OUTINVENTORYDETAIL, e.tbl_OUTINVENTORYDETAIL);
		map(e.EMAILPARAMETER, e.tbl_EMAILPARAMETER);
		map(e.SMSPARAMETER, e.tbl_SMSPARAMETER);
		map(e.SALESHISTORY, e.tbl_SALESHISTORY);
		map(e.COUNTRY, e.tbl_COUNTRY);
		map(e.STATE, e.tbl_STATE);
		map(e.CITY, e.tbl_CITY);
		map(e.AREA, e.tbl_AREA);
		map(e.RouteAreaMap, e.tbl_RouteAreaMap);
		map(e.CUSTOMERGROUP, e.tbl_CUSTOMERGROUP);
		map(e.CUSTOMERGROUPCUSTOMER, e.tbl_CUSTOMERGROUPCUSTOMER);
		map(e.GROUPPROMOTIONCALENDER, e.tbl_GROUPPROMOTIONCALENDER);
		map(e.CustomerDiscountInfo, e.CustomerDiscountInfo);
		map(e.TempCustomerPendingAmount, e.TempCustomerPendingAmount);
		map(e.DEVICEAPPSETUP, e.tbl_DEVICEAPPSETUP);
		map(e.VANLOADSTOCK, e.tbl_VANLOADSTOCK);
		map(e.Int_dw_VanInvStock, e.Int_dw_VanInvStock);
		map(e.LEADMASTER, e.tbl_LEADMASTER);
		map(e.CHEQUESTATUSDETAILS, e.tbl_CHEQUESTATUSDETAILS);
		map(e.CUSTOMERITEMPRICELIST, e.tbl_CUSTOMERITEMPRICELIST);
		map(e.OrderHistoryHeader, e.OrderHistoryHeader);
		map(e.OrderHistoryDetail, e.OrderHistoryDetail);
		map(e.OutCustomerVisitDetail, e.OutCustomerVisitDetail);
		map(e.PRODUCTCATALOGUEMASTER, e.tbl_ProductCatalogueMaster);
		map(e.PRODUCTCATALOGUEDETAIL, e.tbl_ProductCatalogueDetail);
		map(e.ANDRIODFEATURES, e.ANDRIODFEATURES);
		map(e.MadeVsProductiveCalls, e.MadeVsProductiveCalls);

		// Chart tables are keyed by their own name and stored in a table of that name; the two
		// column names are where saveRows writes each row's label and value.
		chart(e.TopFiveOrder, "CustomerName", "NetAmount");
		chart(e.TopFiveInvoice, "CustomerName", "NetAmount");
		chart(e.TopFiveCollection, "CustomerName", "CollectionAmount");
		chart(e.TopFiveItemCategoryByQty, "CategoryDesc", "Qty");
		chart(e.TopFiveItemsByAmntOrder, "ItemDescription", "NetAmount");
		chart(e.TopFiveItemsByAmntInvoice, "ItemDescription", "NetAmount");
		chart(e.TopFiveItemsByQtyOrder, "ItemDescription", "Qty");
		chart(e.TopFiveItemsByQtyInvoice, "ItemDescription", "Qty");
		// This chart uses coordinate columns rather than a name and an amount, but it goes through
		// the same two-field write.
		chart(e.TopThreeNoSalesReason, "Xcordinate", "Ycordinate");

		// OutExpensesNewDO: ParseJSONStr has no parser for it, the local OutExpensesNew rows stay
		notStored.add((e.OutExpensesNew + "DO").toUpperCase());

		// keyColumns is read with the upper-cased key, so its entries must be upper case: these
		// constants are put as they stand, while OutCustomerVisitDetail is upper-cased explicitly.
		// Tables listed here keep local rows whose key value does not appear in the reply.
		keyColumns.put(e.CUSTOMERINFOPARTIAL, "CustomerNumber");
		keyColumns.put(e.OUTORDERORINVOICEHEADER, "DocNumber");
		keyColumns.put(e.OUTORDERORINVOICEDETAIL, "DocNumber");
		keyColumns.put(e.OUTORDERORINVOICEBOXDETAIL, "DocNumber");
		keyColumns.put(e.OUTORDERORINVOICEPROMOTIONDETAIL, "DocNumber");
		keyColumns.put(e.OUTBUYXGETYFREEPROMOTIONDETAIL, "DocNumber");
		keyColumns.put(e.OUTINVENTORYHEADER, "DocNumber");
		keyColumns.put(e.OUTINVENTORYDETAIL, "DocNumber");
		keyColumns.put(e.OutCustomerVisitDetail.toUpperCase(), "VisitNumber");
	}

	private void map(String key, String table) {
		tables.put(key.toUpperCase(), table);
	}

	/**
	 * A chart entry fills both maps; saveRows finds chartColumns by the same upper-case key.
	 */
	private void chart(String table, String labelColumn, String valueColumn) {
		tables.put(table.toUpperCase(), table);
		chartColumns.put(table.toUpperCase(), new String[] { labelColumn, valueColumn });
	}

	/**
	 * Saves the part of json that belongs to each table of tableNames (';'-separated, in request
	 * order). Returns false when every table was saved and true when any failed; Download turns
	 * true into its error code 3.
	 */
	public boolean parseAndSaveJSON(String tableNames, String json, Context context) {
		// Stays false unless some table fails, so a blank tableNames returns false with nothing
		// saved.
		boolean error = false;
		try {
			ArrayList<String> keys = new ArrayList<String>();
			// Blank names are dropped. "TAX;;ITEMMASTER;" gives the keys TAX and ITEMMASTER, which
			// take parts 0 and 1: a key's position, not its name, picks its part of the reply.
			for (String name : tableNames.split(";")) {
				if (name.trim().length() > 0)
					keys.add(name.trim());
			}
			// split takes a regular expression, so the separator is quoted to match literally. The
			// -1 limit keeps trailing empty parts: two arrays, each followed by the separator,
			// split into three parts, and the last, empty part is ignored when only two keys were
			// requested.
			String[] parts = json.split(Pattern.quote(Constant.JSONSeparator), -1);

			for (int i = 0; i < keys.size(); i++) {
				String key = keys.get(i);
				// When the reply has fewer parts than there are keys, the leftover keys fail, but
				// the keys that do have a part are still saved.
				if (i >= parts.length) {
					errorLog("No data in the reply for " + key);
					error = true;
					continue;
				}
				showMessage(key);
				try {
					// Each table is saved on its own: an exception here fails only this key, and
					// the loop goes on with the next one.
					saveTable(key, toRows(parts[i]));
				} catch (Exception e) {
					error = true;
					errorLog("Saving " + key + " failed: " + e.getMessage());
					Logger.error("Saving Failed", "Failed to save " + key + " :: " + e.getMessage());
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			error = true;
			errorLog("Saving download failed: " + e.getMessage());
			e.printStackTrace();
		} finally {
			// Closed once for the whole download, whatever failed. The writers each open the
			// shared connection, but none of them closes it.
			Global.getInstance().getDbObj().close();
		}
		return error;
	}

	/**
	 * The progress text names the reply key and is sent before that table's part is parsed.
	 */
	private void showMessage(String key) {
		if (messageListener != null)
			messageListener.message("Saving " + key + "...");
	}

	/**
	 * Turns one reply part into rows. A blank part gives no rows and a lone object is wrapped as
	 * one row. Anything else must parse as a JSON array, or this throws and the table counts as
	 * failed.
	 */
	private JSONArray toRows(String part) throws Exception {
		String text = part.trim();
		if (text.length() == 0)
			return new JSONArray();
		if (text.startsWith("{")) {
			JSONArray rows = new JSONArray();
			rows.put(new JSONObject(text));
			return rows;
		}
		return new JSONArray(text);
	}

	private void saveTable(String key, JSONArray rows) throws Exception {
		String upperKey = key.toUpperCase();
		// Checked before the table lookup, so a skipped key neither fails nor touches its local
		// table.
		if (notStored.contains(upperKey)) {
			log(key + " is not stored");
			return;
		}
		// An unmapped key throws before anything is deleted, and parseAndSaveJSON reports it as a
		// failed table.
		String table = tables.get(upperKey);
		if (table == null)
			throw new IllegalArgumentException("Unknown table " + key);

		// These three keys have their own writers; every other mapped key goes through saveRows
		// and parseRow.
		if (upperKey.equals(entity.ApplicationSetup.toUpperCase())) {
			saveApplicationSetup(rows);
		} else if (upperKey.equals(entity.TourPlan.toUpperCase())) {
			saveTourPlan(table, rows);
		} else if (upperKey.equals(entity.DEVICEAPPSETUP.toUpperCase())) {
			saveDeviceAppSetup(table, rows);
		} else {
			saveRows(upperKey, table, rows);
		}
	}

	/** The single setup row goes through MiscellaneousDAO, which maps its columns. */
	private void saveApplicationSetup(JSONArray rows) throws Exception {
		// With no row, the stored setup stays unchanged. Only the first row is read; any extra
		// rows are ignored.
		if (rows.length() == 0)
			return;
		AppSetupDO appSetupDO = parser.parseAppSetupFromJSON(rows.getJSONObject(0));
		if (appSetupDO == null)
			throw new IllegalStateException("ApplicationSetup row not readable");
		new MiscellaneousDAO().saveCurrentSetup(appSetupDO);
	}

	/** Replaces the tour plan; TourPlanService writes one row per tour and route. */
	private void saveTourPlan(String table, JSONArray rows) throws Exception {
		DBConnect dbObj = Global.getInstance().getDbObj();
		dbObj.openDataBase();
		// The whole table is cleared before the rows are read, so an empty reply leaves the tour
		// plan empty.
		dbObj.execNonQuery("delete from " + table);
		TourPlanService tourPlanService = new TourPlanService();
		for (int i = 0; i < rows.length(); i++) {
			TourPlanDO tourPlanDO = parser.parseTourPlanFromJSON(rows.getJSONObject(i));
			// Rows the parser cannot turn into a TourPlanDO are skipped without failing the table.
			if (tourPlanDO != null)
				tourPlanService.insertTourPlan(tourPlanDO);
		}
	}

	/** One Name/Value row per setting of DeviceAppSetupDO, the form getDeviceAppSetupDO reads. */
	private void saveDeviceAppSetup(String table, JSONArray rows) throws Exception {
		// The parser builds one DeviceAppSetupDO from all the rows together, not one object per
		// row.
		DeviceAppSetupDO deviceAppSetupDO = parser.parseDeviceAppSetupFromJSONARRAY(rows);
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		// Reflection over the public fields, inherited ones included, decides which settings are
		// stored, so a new public String field on DeviceAppSetupDO adds a row without any change
		// here. For example, a field named X holding "10" becomes the row Name="X", Value="10".
		for (Field field : DeviceAppSetupDO.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.getType() != String.class)
				continue;
			String value = (String) field.get(deviceAppSetupDO);
			// Settings the reply did not fill stay null and get no row. If the parser returned
			// null, field.get throws for an instance field before the transaction starts, so the
			// table keeps its old rows.
			if (value == null)
				continue;
			ContentValues cv = new ContentValues();
			cv.put("Name", field.getName());
			cv.put("Value", value);
			values.add(cv);
		}
		DBConnect dbObj = Global.getInstance().getDbObj();
		dbObj.openDataBase();
		// The delete and the inserts share one transaction. insertOrThrow throws on a failed
		// insert, endTransaction then runs without the success mark, and the old rows come back.
		dbObj.db.beginTransaction();
		try {
			dbObj.db.delete(table, null, null);
			for (ContentValues cv : values)
				dbObj.db.insertOrThrow(table, null, cv);
			dbObj.db.setTransactionSuccessful();
		} finally {
			dbObj.db.endTransaction();
		}
	}

	/** Parses every row and writes it in one transaction, after removing the rows it replaces. */
	private void saveRows(String upperKey, String table, JSONArray rows) throws Exception {
		// Every row is parsed before the database is touched, so a key with no parser fails the
		// table while its rows are still in place. Rows parsed to null are dropped.
		ArrayList<Object> objects = new ArrayList<Object>();
		for (int i = 0; i < rows.length(); i++) {
			Object row = parseRow(upperKey, rows.getJSONObject(i));
			if (row != null)
				objects.add(row);
		}

		// Key values come from the raw JSON rows, not the parsed objects, and the set removes
		// repeats: three detail rows with the same DocNumber give a single delete. Rows that lack
		// the key column are still inserted but delete nothing.
		String keyColumn = keyColumns.get(upperKey);
		HashSet<String> keys = new HashSet<String>();
		if (keyColumn != null) {
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				if (row.has(keyColumn))
					keys.add(row.getString(keyColumn));
			}
		}

		DBConnect dbObj = Global.getInstance().getDbObj();
		dbObj.openDataBase();
		dbObj.db.beginTransaction();
		try {
			// With no key column the table is emptied, so an empty reply clears it. With a key
			// column, an empty reply deletes nothing.
			if (keyColumn == null) {
				dbObj.db.delete(table, null, null);
			} else {
				// Every local row holding a received key value is removed, including lines for
				// that value that the reply does not carry; rows with other values stay.
				for (String value : keys)
					dbObj.db.delete(table, keyColumn + "=?", new String[] { value });
			}
			String[] columns = chartColumns.get(upperKey);
			for (Object object : objects) {
				long id;
				// Chart parsers must return TopFiveOrdersChartDO, whose two fields go to the
				// table's label and value columns; a TopFiveCollection row, for example, stores
				// CustomerName and CollectionAmount. Any other type makes the cast throw, and the
				// table is rolled back.
				if (columns != null) {
					TopFiveOrdersChartDO chartDO = (TopFiveOrdersChartDO) object;
					ContentValues cv = new ContentValues();
					cv.put(columns[0], chartDO.top5OrdersCustName);
					cv.put(columns[1], chartDO.top5OrdersCustNetAmnt);
					id = dbObj.db.insertOrThrow(table, null, cv);
				} else if (object instanceof Integer) {
					ContentValues cv = new ContentValues();
					cv.put("Total", (Integer) object);
					id = dbObj.db.insertOrThrow(table, null, cv);
				} else {
					// Any other object goes to DBConnect.insert with the table name; a -1 result
					// from it is turned into an exception below.
					id = dbObj.insert(table, object);
				}
				// Throwing before setTransactionSuccessful makes endTransaction roll back the
				// deletes as well, so a failed insert leaves the table as it was.
				if (id == -1)
					throw new IllegalStateException("Row not inserted into " + table);
			}
			dbObj.db.setTransactionSuccessful();
		} finally {
			dbObj.db.endTransaction();
		}
		// The count is the number of parsed objects, which can be less than the number of rows
		// received.
		log(table + " : " + objects.size() + " rows saved");
	}

	/** The data object ParseJSONStr makes of one row of the table downloaded as upperKey. */
	private Object parseRow(String k, JSONObject row) {
		EntityConstants e = entity;
		if (k.equals(e.EmployeeInfo.toUpperCase()))
			return parser.parseEmployeeInfoFromJSON(row);
		if (k.equals(e.SalesTargetAchieveDetail.toUpperCase()))
			return parser.parseSalesTargetInfoFromJSON(row);
		if (k.equals(e.DistributorInfo.toUpperCase()))
			return parser.parseDistributorFromJSON(row);
		if (k.equals(e.RouteInfo.toUpperCase()))
			return parser.parseRouteFromJSON(row);
		if (k.equals(e.EmpDistributor.toUpperCase()))
			return parser.parseEmpDistributorFromJSON(row);
		if (k.equals(e.DistributorRoute.toUpperCase()))
			return parser.parseDistributorRouteFromJSON(row);
		if (k.equals(e.OutUserLoginLogoutDetail.toUpperCase()))
			return parser.parseUserLoginFromJSON(row);
		// From here on, several keys are compared with the constant as it stands, not upper-cased.
		// k is always upper case, so these branches match only while those constants are upper
		// case.
		if (k.equals(e.GLOBAL))
			return parser.parseGlobalFromJSON(row);
		if (k.equals(e.ITEMCATEGORY))
			return parser.parseCategoryFromJSON(row);
		if (k.equals(e.ITEMSUBCATEGORY))
			return parser.parseSubcategoryFromJSON(row);
		if (k.equals(e.ITEMMASTER))
			return parser.parseItemFromJSON(row);
		if (k.equals(e.ITEMBOXDETAIL))
			return parser.parseItemBoxFromJSON(row);
		if (k.equals(e.ITEMGROUP))
			return parser.parseItmGrpFromJSON(row);
		if (k.equals(e.ITEMGROUPITEM))
			return parser.parseItmGrpItmFromJSON(row);
		if (k.equals(e.ITEMPRICELIST))
			return parser.parsePriceListFromJSON(row);
		// Both customer keys build the same customer object; they differ only in what saveRows
		// deletes before inserting.
		if (k.equals(e.CUSTOMERINFO) || k.equals(e.CUSTOMERINFOPARTIAL))
			return parser.parseCustomerFromJSON(row);
		if (k.equals(e.CUSTOMERSCHEDULDE))
			return parser.parseCustScheduleFromJSON(row);
		if (k.equals(e.PROMOTIONINFO))
			return parser.parsePromotionFromJSON(row);
		if (k.equals(e.CUSTOMERPROMOTIONCALENDER))
			return parser.parseCustPromoCalFromJSON(row);
		if (k.equals(e.TAX))
			return parser.parseTaxFromJSON(row);
		if (k.equals(e.CUSTOMER_ITEM_TAX))
			return parser.parseCustItmTaxFromJSON(row);
		if (k.equals(e.CUSTITEMGROUPAUTH))
			return parser.parseCustItmGrpAuthFromJSON(row);
		if (k.equals(e.SURVEYMASTER))
			return parser.parseSurveyFromJSON(row);
		if (k.equals(e.QUESTIONMASTER))
			return parser.parseQuestionsFromJSON(row);
		if (k.equals(e.QUESTIONPOSSIBLEANSWER))
			return parser.parseQuestionsAnswersFromJSON(row);
		if (k.equals(e.SURVEYQUESTIONS))
			return parser.parseSurveyQuestionFromJSON(row);
		if (k.equals(e.CUSTOMERSURVEYLIST))
			return parser.parseCustSurveyFromJSON(row);
		if (k.equals(e.RACKINFO))
			return parser.parseRackFromJSON(row);
		if (k.equals(e.PLANOGRAM_MASTER))
			return parser.parsePlanoMasterFromJSON(row);
		if (k.equals(e.CUSTOMER_RACK))
			return parser.parseCustRackFromJSON(row);
		if (k.equals(e.PLANOGRAM_DETAIL))
			return parser.parsePlanoDtlFromJSON(row);
		if (k.equals(e.TASKINFO))
			return parser.parseTaskInfoFromJSON(row);
		if (k.equals(e.MESSAGEINFO))
			return parser.parseMsgFromJSON(row);
		if (k.equals(e.DISTRIBUTORSTOCKINFO))
			return parser.parseDCStockFromJSON(row);
		if (k.equals(e.DOCUMENTMASTER))
			return parser.parseDocFromJSON(row);
		if (k.equals(e.DOCUMENTFORMATMASTER))
			return parser.parseDocFormatFromJSON(row);
		if (k.equals(e.BANKDETAIL))
			return parser.parseBankDetailFromJSON(row);
		if (k.equals(e.SUGGESTEDORDERHEADER))
			return parser.parseSuggestedOrdHdrFromJSON(row);
		if (k.equals(e.SUGGESTEDORDERDETAIL))
			return parser.parseSuggestedOrdDtlFromJSON(row);
		if (k.equals(e.OUTORDERORINVOICEHEADER))
			return parser.parseOrderInvoiceHdrFromJSON(row);
		if (k.equals(e.OUTORDERORINVOICEDETAIL))
			return parser.parseOrderInvoiceDtlFromJSON(row);
		if (k.equals(e.OUTORDERORINVOICEBOXDETAIL))
			return parser.parseOrderInvoiceBoxDtlFromJSON(row);
		if (k.equals(e.OUTORDERORINVOICEPROMOTIONDETAIL))
			return parser.parseOrderInvoicePromoDtlFromJSON(row);
		if (k.equals(e.OUTBUYXGETYFREEPROMOTIONDETAIL))
			return parser.parseBuyXGetYFreePromoDtlFromJSON(row);
		if (k.equals(e.OUTINVENTORYHEADER))
			return parser.parseInventoryHdrFromJSON(row);
		if (k.equals(e.OUTINVENTORYDETAIL))
			return parser.parseInventoryDtlFromJSON(row);
		if (k.equals(e.EMAILPARAMETER))
			return parser.parseEmailParamFromJSON(row);
		if (k.equals(e.SMSPARAMETER))
			return parser.parseSMSParamFromJSON(row);
		if (k.equals(e.SALESHISTORY))
			return parser.parseSalesHistoryFromJSON(row);
		if (k.equals(e.COUNTRY))
			return parser.parseCountryFromJSON(row);
		if (k.equals(e.STATE))
			return parser.parseStateFromJSON(row);
		if (k.equals(e.CITY))
			return parser.parseCityFromJSON(row);
		if (k.equals(e.AREA))
			return parser.parseAreaFromJSON(row);
		if (k.equals(e.RouteAreaMap))
			return parser.parseRouteAreaMapFromJSON(row);
		if (k.equals(e.CUSTOMERGROUP))
			return parser.parseCustomerGroupFromJSON(row);
		if (k.equals(e.CUSTOMERGROUPCUSTOMER))
			return parser.parseCustomerGroupCustomerFromJSON(row);
		if (k.equals(e.GROUPPROMOTIONCALENDER))
			return parser.parseGroupPromotionCalenderFromJSON(row);
		if (k.equals(e.CustomerDiscountInfo))
			return parser.parseDiscountMasterFromJSON(row);
		if (k.equals(e.TempCustomerPendingAmount))
			return parser.parseTempCustomerPendingAmountFromJSON(row);
		if (k.equals(e.VANLOADSTOCK))
			return parser.parseVanLoadStockFromJSON(row);
		if (k.equals(e.Int_dw_VanInvStock.toUpperCase()))
			return parser.parseVanStockFromJSON(row);
		if (k.equals(e.LEADMASTER))
			return parser.parseLeadMasterFromJSON(row);
		if (k.equals(e.CHEQUESTATUSDETAILS))
			return parser.parseChequeStatusDetailFromJSON(row);
		if (k.equals(e.CUSTOMERITEMPRICELIST))
			return parser.parseCustomerItemPriceListFromJSON(row);
		if (k.equals(e.OrderHistoryHeader.toUpperCase()))
			return parser.parseOrderHistoryFromJSON(row);
		if (k.equals(e.OrderHistoryDetail.toUpperCase()))
			return parser.parseOrderHistoryDetailFromJSON(row);
		if (k.equals(e.OutCustomerVisitDetail.toUpperCase()))
			return parser.parseOutCustomerVisitDetailsFromJSON(row);
		if (k.equals(e.PRODUCTCATALOGUEMASTER))
			return parser.parseProductCataloguesFromJSON(row);
		if (k.equals(e.PRODUCTCATALOGUEDETAIL))
			return parser.parseProductCatalogueDetailFromJSON(row);
		if (k.equals(e.ANDRIODFEATURES.toUpperCase()))
			return parser.parseAndroidFeaturesFromJSON(row);
		if (k.equals(e.MadeVsProductiveCalls.toUpperCase()))
			return parser.parseMadeVsProductiveCalldFromJson(row);
		if (k.equals(e.TopFiveOrder.toUpperCase()))
			return parser.parseTopFiveOrderFromJSON(row);
		if (k.equals(e.TopFiveInvoice.toUpperCase()))
			return parser.parseTopFiveInvoiceFromJSON(row);
		if (k.equals(e.TopFiveCollection.toUpperCase()))
			return parser.parseTopFiveCollectionFromJSON(row);
		if (k.equals(e.TopFiveItemCategoryByQty.toUpperCase()))
			return parser.parseTopFiveItemCategoryByQtyFromJSON(row);
		if (k.equals(e.TopFiveItemsByAmntOrder.toUpperCase()))
			return parser.parseTopFiveItemByAmntOrderFromJSON(row);
		if (k.equals(e.TopFiveItemsByAmntInvoice.toUpperCase()))
			return parser.parseTopFiveItemByAmntInoiceFromJSON(row);
		if (k.equals(e.TopFiveItemsByQtyOrder.toUpperCase()))
			return parser.parseTopFiveItemsByQtyOrderFromJSON(row);
		if (k.equals(e.TopFiveItemsByQtyInvoice.toUpperCase()))
			return parser.parseTopFiveItemsByQtyInvoiceFromJSON(row);
		if (k.equals(e.TopThreeNoSalesReason.toUpperCase()))
			return parser.parseTopThreeeNoSalesReasonsFromJSON(row);
		// A key that is in tables but has no branch here ends up at this line, so a new table
		// needs both a map entry and a branch. ApplicationSetup, TourPlan and DEVICEAPPSETUP never
		// reach parseRow.
		throw new IllegalArgumentException("No parser for " + k);
	}

	private void log(String msg) {
		Log.d("SaveJSONToDB", msg);
	}

	private void errorLog(String msg) {
		Log.e("SaveJSONToDB", msg);
	}
}
