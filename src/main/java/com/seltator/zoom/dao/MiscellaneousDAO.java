/*
 * Reads and writes the app's local SQLite tables through the one database helper held by the
 * Global singleton, turning rows into strings, numbers, lists and data objects. Every method
 * follows the same cycle: open the database, run its statements, read the cursor, then call close
 * on the helper in a finally block. Many methods take a whole SQL string from the caller and then
 * read fixed column names or column 0, so the caller's query must supply those columns. The state,
 * country, city and area loaders return nothing and instead replace lists kept on Global. Failures
 * are printed and turned into default results such as 0, null, an empty string or an empty list.
 */
package com.seltator.zoom.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.seltator.zoom.DO.AndroidFeaturesDO;
import com.seltator.zoom.DO.AppDO;
import com.seltator.zoom.DO.AppSetupDO;
import com.seltator.zoom.DO.AreaDO;
import com.seltator.zoom.DO.BankDetailDO;
import com.seltator.zoom.DO.CheckDetailsDO;
import com.seltator.zoom.DO.CityDO;
import com.seltator.zoom.DO.CountryDO;
import com.seltator.zoom.DO.DeviceAppSetupDO;
import com.seltator.zoom.DO.DeviceConfigurationDO;
import com.seltator.zoom.DO.DistributorDO;
import com.seltator.zoom.DO.EmailParamDO;
import com.seltator.zoom.DO.GPSTrackDO;
import com.seltator.zoom.DO.GlobalDO;
import com.seltator.zoom.DO.LeadMasterDO;
import com.seltator.zoom.DO.OutBankDepositDO;
import com.seltator.zoom.DO.OutBankDetailDO;
import com.seltator.zoom.DO.OutCollectionDetailDO;
import com.seltator.zoom.DO.OutExpenseDO;
import com.seltator.zoom.DO.OutExpensesNewDO;
import com.seltator.zoom.DO.OutSessionControlDO;
import com.seltator.zoom.DO.PushNotificationsDO;
import com.seltator.zoom.DO.SMSParamDO;
import com.seltator.zoom.DO.StateDO;
import com.seltator.zoom.DO.VanInterfaceStockDO;
import com.seltator.zoom.DO.VanLoadStockDO;
import com.seltator.zoom.DO.datagrid.CancelSalesDocListDO;
import com.seltator.zoom.DO.datagrid.ReprintDocListDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Logger;

import java.util.ArrayList;

/**
 * Holds no fields of its own; everything it reads or fills lives in the database or on Global, so
 * any instance behaves the same as any other.
 */
public class MiscellaneousDAO {
	/**
	 * Returns the RouteNumber of the last row the caller's query yields, parsed from text to int,
	 * or 0 when there are no rows. The query must return a column named RouteNumber.
	 */
	public int getRouteNumberFromRouteName(String query) {
		int routeNo = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// A stored "12" becomes 12; a null or non-numeric cell makes parseInt throw,
					// which ends the loop early through the catch.
					routeNo = Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("RouteNumber")));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returns 0, or the number parsed from an earlier row if a later row failed; the
			// finally block still closes the database before the value leaves.
			return routeNo;
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return routeNo;
	}

	/**
	 * Takes column 0 of the caller's query, whatever its name, and keeps the value from the last
	 * row, so a query returning several rows yields only the final one. Null when the query
	 * returns no rows.
	 */
	public String getPaymentType(String query) {
		String paymentype = null;
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(query);
			// moveToFirst is false on an empty result, which skips the do-while and leaves the
			// result null.
			if (cursor != null && cursor.moveToFirst()) {

				do {
					paymentype = cursor.getString(0);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
			return paymentype;
		} finally {
			// The cursor is closed here rather than inside the try, so it is also released when
			// reading a row throws.
			if (cursor != null)
				cursor.close();
			Global.getInstance().getDbObj().close();
		}
		return paymentype;
	}

	/**
	 * Same column-0, last-row-wins read as getPaymentType; the variable is called count but holds
	 * whatever text the first column contains.
	 */
	public String getEmpNoFromDB(String query) {
		String count = null;
		Cursor cu = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			cu = Global.getInstance().getDbObj().execQuery(query);

			if (cu != null && cu.moveToFirst()) {

				do {
					count = cu.getString(0);
				} while (cu.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return count;
		} finally {
			if (cu != null)
				cu.close();
			Global.getInstance().getDbObj().close();
		}

		return count;
	}

	/**
	 * Inserts the session object into InternalAppSession through the helper's object-based insert,
	 * which decides the column mapping. Returns the helper's result, or 0 if opening or inserting
	 * throws.
	 */
	public long saveAppState(AppDO obj) {
		long result = 0;

		try {

			Global.getInstance().getDbObj().openDataBase();
			result = Global.getInstance().getDbObj()
					.insert("InternalAppSession", obj);

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		return result;
	}

	/**
	 * Collects the named column from every row, in cursor order, into a new list. An empty result
	 * gives an empty list, while any failure, including a column name the result does not contain,
	 * gives null, so callers can tell the two apart.
	 */
	public ArrayList<String> getColumn(String sqlQuery, String columnName) {
		ArrayList<String> columnValueList = null;
		Cursor m_cursor = null;
		try {
			columnValueList = new ArrayList<String>();
			Global.getInstance().getDbObj().openDataBase();

			m_cursor = Global.getInstance().getDbObj().execQuery(sqlQuery, null);

			// A null cursor throws here and lands in the catch, which also yields null.
			while (m_cursor.moveToNext()) {
				String cellValue = m_cursor.getString(m_cursor
						.getColumnIndex(columnName));
				columnValueList.add(cellValue);
			}

		} catch (Exception ex) {
			// Discards any values already collected, so a partial read is never returned.
			columnValueList = null;
			ex.printStackTrace();

		} finally {
			if (m_cursor != null)
				m_cursor.close();
			Global.getInstance().getDbObj().close();
		}
		return columnValueList;
	}

	/**
	 * Rebuilds Global's state name list and state object list from the caller's query; it returns
	 * nothing, so callers read the results from Global afterwards. The query must return StateId,
	 * StateName and CountryId.
	 */
	public void getState(String sql) {

		Cursor c = null;

		try {
			// Both lists are replaced before the database is touched, so earlier contents are gone
			// even when the query fails, and the lists stay empty or partly filled.
			Global.getInstance().setStateNameArray(new ArrayList<>());
			Global.getInstance().setStateObjects(new ArrayList<>());
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(sql);

			while (c.moveToNext()) {

				StateDO stateObj = new StateDO();
				stateObj.stateId = c.getInt(c.getColumnIndex("StateId"));
				stateObj.stateName = c.getString(c.getColumnIndex("StateName"));
				stateObj.countryId = c.getInt(c.getColumnIndex("CountryId"));

				// Name and object are appended together, so position i in the name list and
				// position i in the object list describe the same state, for example when mapping
				// a picked name back to its id.
				Global.getInstance().getStateNameArray().add(stateObj.stateName);
				Global.getInstance().getStateObjects().add(stateObj);

			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			if (c != null)
				c.close();
			Global.getInstance().getDbObj().close();
		}

	}

	/**
	 * Rebuilds Global's country name and object lists the same way getState does, from the
	 * CountryName and CountryId columns.
	 */
	public void getCountry(String sql) {

		Cursor c = null;
		try {
			Global.getInstance().setCountryNameArray(new ArrayList<>());
			Global.getInstance().setCountryObjects(new ArrayList<>());
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(sql);

			while (c.moveToNext()) {

				CountryDO countryObj = new CountryDO();
				countryObj.countryName = c.getString(c
						.getColumnIndex("CountryName"));
				countryObj.countryId = c.getInt(c.getColumnIndex("CountryId"));

				// Keeps the name list and the object list index-aligned, one entry each per row.
				Global.getInstance().getCountryNameArray()
						.add(countryObj.countryName);
				Global.getInstance().getCountryObjects().add(countryObj);

			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			if (c != null)
				c.close();
			Global.getInstance().getDbObj().close();
		}

	}

	/**
	 * Returns the integer in column id of the last row, so the caller's query must alias its
	 * result as id; 0 when there are no rows or the query fails.
	 */
	public int getCountyCityStateId(String query) {

		Cursor cRecipe = null;
		int cityStateCountryId = 0;

		try {

			Global.getInstance().getDbObj().openDataBase();
			cRecipe = Global.getInstance().getDbObj().execQuery(query);

			while (cRecipe.moveToNext()) {
				cityStateCountryId = cRecipe.getInt(cRecipe
						.getColumnIndex("id"));

			}

			// Returning inside the try still runs the finally block, which closes the cursor and
			// database after the value is chosen.
			return cityStateCountryId;

		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;

		} finally {

			if (cRecipe != null)
				cRecipe.close();
			Global.getInstance().getDbObj().close();

		}

	}

	/**
	 * Rebuilds Global's city name and object lists from the caller's query, which must supply
	 * CityId, StateId, CityName and CountryId.
	 */
	public void getCities(String sql) {

		Cursor cRecipe = null;
		try {

			// Cleared up front, so a failed query leaves empty or partly filled lists rather than
			// the previous ones.
			Global.getInstance().setCityNameArray(new ArrayList<>());
			Global.getInstance().setCityObjects(new ArrayList<>());
			Global.getInstance().getDbObj().openDataBase();
			cRecipe = Global.getInstance().getDbObj().execQuery(sql);

			while (cRecipe.moveToNext()) {

				CityDO cityobj = new CityDO();
				cityobj.cityId = cRecipe.getInt(cRecipe.getColumnIndex("CityId"));
				cityobj.stateId = cRecipe.getInt(cRecipe
						.getColumnIndex("StateId"));
				cityobj.cityName = cRecipe.getString(cRecipe
						.getColumnIndex("CityName"));
				cityobj.countryId = cRecipe.getInt(cRecipe
						.getColumnIndex("CountryId"));

				// Paired appends keep city names and CityDO objects at matching indexes.
				Global.getInstance().getCityNameArray().add(cityobj.cityName);
				Global.getInstance().getCityObjects().add(cityobj);

			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {

			if (cRecipe != null)
				cRecipe.close();
			Global.getInstance().getDbObj().close();

		}

	}

	/**
	 * Same read as getCountyCityStateId: the last row's id column, or 0 when nothing matches or
	 * the query fails.
	 */
	public int getCountyCityStateAreaId(String query) {

		Cursor cRecipe = null;
		int cityStateCountryId = 0;

		try {
			Global.getInstance().getDbObj().openDataBase();
			cRecipe = Global.getInstance().getDbObj().execQuery(query);

			while (cRecipe.moveToNext()) {
				cityStateCountryId = cRecipe.getInt(cRecipe
						.getColumnIndex("id"));

			}

			return cityStateCountryId;

		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;

		} finally {

			if (cRecipe != null)
				cRecipe.close();
			Global.getInstance().getDbObj().close();

		}

	}

	/**
	 * Rebuilds the saved session from InternalAppSession, then looks up the distributor's display
	 * name. Every row overwrites the same AppDO, so with several rows the last one wins; with
	 * none, a default AppDO comes back. Null is returned only if opening the database throws
	 * before the object is created.
	 */
	public AppDO getLastSession() {

		String query = null;
		AppDO obj = null;
		try {
			query = "select * from InternalAppSession";
			Global.getInstance().getDbObj().openDataBase();
			Cursor c = Global.getInstance().getDbObj().execQuery(query);
			obj = new AppDO();

			if (c != null) {

				while (c.moveToNext()) {

					// isDownloadDone is read unconditionally; only 1 and 0 change the flag, and
					// any other stored number leaves AppDO's default.
					int downloadFlag = c.getInt(c
							.getColumnIndex("isDownloadDone"));
					if (downloadFlag == 1)
						obj.isDownloadDone = true;
					else if (downloadFlag == 0)
						obj.isDownloadDone = false;

					// Columns guarded with getColumnIndex != -1 are optional: a table without them
					// still loads, and the matching fields keep their defaults.
					if (c.getColumnIndex("EmployeeNumber") != -1)
						obj.employeeNumber = c.getString(c
								.getColumnIndex("EmployeeNumber"));

					if (c.getColumnIndex("EmployeeName") != -1)
						obj.employeeName = c.getString(c
								.getColumnIndex("EmployeeName"));

					if (c.getColumnIndex("serviceDate") != -1)
						obj.serviceDate = c.getString(c
								.getColumnIndex("serviceDate"));

					if (c.getColumnIndex("vehicleNumber") != -1)
						obj.vehicleNumber = c.getString(c
								.getColumnIndex("vehicleNumber"));

					if (c.getColumnIndex("routeNumber") != -1)
						obj.routeNumber = c.getString(c
								.getColumnIndex("routeNumber"));

					if (c.getColumnIndex("distributorCode") != -1)
						obj.distributorCode = c.getString(c
								.getColumnIndex("distributorCode"));

					// Integer flags map 1 to true and 0 to false; other values leave the field
					// unchanged.
					if (c.getColumnIndex("isStartRouteDone") != -1) {
						int startRouteFlag = c.getInt(c
								.getColumnIndex("isStartRouteDone"));
						if (startRouteFlag == 1)
							obj.isStartRouteDone = true;
						else if (startRouteFlag == 0)
							obj.isStartRouteDone = false;
					}

					if (c.getColumnIndex("isSMSSendToSalesManager") != -1) {
						int smsflag = c.getInt(c
								.getColumnIndex("isSMSSendToSalesManager"));
						if (smsflag == 1)
							obj.isSMSSendToSalesManager = true;
						else if (smsflag == 0)
							obj.isSMSSendToSalesManager = false;
					}

					if (c.getColumnIndex("isEndRouteDone") != -1) {
						int endRouteFlag = c.getInt(c
								.getColumnIndex("isEndRouteDone"));
						if (endRouteFlag == 1)
							obj.isEndRouteDone = true;
						else if (endRouteFlag == 0)
							obj.isEndRouteDone = false;
					}

					if (c.getColumnIndex("SettlementNumber") != -1)
						obj.settlementNumber = c.getString(c
								.getColumnIndex("SettlementNumber"));

					if (c.getColumnIndex("isFullUploadPending") != -1) {
						int fullUploadPending = c.getInt(c
								.getColumnIndex("isFullUploadPending"));
						if (fullUploadPending == 1)
							obj.isFullUploadPending = true;
						else if (fullUploadPending == 0)
							obj.isFullUploadPending = false;
					}

					if (c.getColumnIndex("webServiceURL") != -1)
						obj.webServiceURL = c.getString(c
								.getColumnIndex("webServiceURL"));

					// These last four columns are not guarded; a missing column or a null startKM
					// throws, which skips the rest of the row and the distributor lookup and
					// returns the object filled so far. A startKM of "150" becomes 150.
					obj.startKM = Integer.parseInt(c.getString(c
							.getColumnIndex("startKM")));
					obj.routeName = c.getString(c.getColumnIndex("routeName"));
					obj.takenOrdersUptilNow = c.getInt(c
							.getColumnIndex("TakenOrdersUptilNow"));
					obj.loginName = c.getString(c.getColumnIndex("loginName"));
				}
				// The first cursor is closed before the variable is reused for the second query;
				// the database stays open for it.
				c.close();

			}
			// Looks the name up in DistributorInfo by the code just read, with the code bound as a
			// parameter.
			query = "select DistributorName from DistributorInfo where DistributorCode=?";
			// String.valueOf turns a null code into the text "null", which matches a code only if
			// one is literally that text; otherwise distributorName stays unset.
			c = Global.getInstance().getDbObj().db.rawQuery(query,
					new String[] { String.valueOf(obj.distributorCode) });

			if (c != null && c.moveToFirst()) {
				do {

					// If several rows share the code, the last one's name is kept.
					obj.distributorName = c.getString(0);

				} while (c.moveToNext());

			}
			if (c != null)
				c.close();

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return obj;
	}

	/**
	 * Rebuilds Global's area name and AreaDO lists from the caller's query, which must supply
	 * CityId, AreaId, StateId, AreaName and CountryId.
	 */
	public void getAreas(String sql) {

		Cursor cRecipe = null;
		try {

			// Reset first, so on failure the lists hold only what was read before the error.
			Global.getInstance().setAreaNameArray(new ArrayList<>());
			Global.getInstance().setAreaObjects(new ArrayList<>());
			Global.getInstance().getDbObj().openDataBase();
			cRecipe = Global.getInstance().getDbObj().execQuery(sql);

			while (cRecipe.moveToNext()) {

				AreaDO areadobj = new AreaDO();
				areadobj.cityId = cRecipe.getInt(cRecipe.getColumnIndex("CityId"));
				areadobj.areaId = cRecipe.getInt(cRecipe.getColumnIndex("AreaId"));
				areadobj.stateId = cRecipe.getInt(cRecipe
						.getColumnIndex("StateId"));
				areadobj.areaName = cRecipe.getString(cRecipe
						.getColumnIndex("AreaName"));
				areadobj.countryId = cRecipe.getInt(cRecipe
						.getColumnIndex("CountryId"));

				// Appends name and object together so the two lists stay index-aligned.
				Global.getInstance().getAreaNameArray()
						.add(areadobj.areaName);
				Global.getInstance().getAreaObjects().add(areadobj);

			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {

			if (cRecipe != null)
				cRecipe.close();
			Global.getInstance().getDbObj().close();

		}

	}

	/**
	 * Maps the caller's query into one DistributorDO, overwriting it for every row so the last row
	 * wins. With no rows the object comes back with all fields at their defaults; it is null only
	 * if opening the database throws first.
	 */
	public DistributorDO getDistributor(String sql) {

		DistributorDO obj = null;
		Cursor c = null;
		try {
			Global.getInstance().getDbObj().openDataBase();

			c = Global.getInstance().getDbObj().execQuery(sql);
			obj = new DistributorDO();
			if (c != null) {
				while (c.moveToNext()) {
					obj.distributorCode = c.getString(c
							.getColumnIndex("DistributorCode"));
					obj.distributorName = c.getString(c
							.getColumnIndex("DistributorName"));
					obj.address = c.getString(c.getColumnIndex("Address"));
					obj.city = c.getString(c.getColumnIndex("City"));
					obj.state = c.getString(c.getColumnIndex("state"));
					obj.postcode = c.getString(c.getColumnIndex("postcode"));
					obj.tinNumber = c.getString(c.getColumnIndex("TINnumber"));
					obj.fax = c.getString(c.getColumnIndex("Fax"));
					obj.email = c.getString(c.getColumnIndex("Email"));
					obj.type = c.getString(c.getColumnIndex("Type"));
					obj.mobileNumber = c.getString(c
							.getColumnIndex("MobileNumber"));
				}
				c.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		return obj;

	}

	/**
	 * Loads mail settings into one EmailParamDO from the caller's query; the last row wins, and an
	 * empty result yields an object with default fields rather than null.
	 */
	public EmailParamDO getEmailParameters(String sql) {

		EmailParamDO obj = null;
		Cursor c = null;
		try {
			Global.getInstance().getDbObj().openDataBase();

			c = Global.getInstance().getDbObj().execQuery(sql);
			obj = new EmailParamDO();
			if (c != null) {
				while (c.moveToNext()) {
					obj.HostIp = c.getString(c.getColumnIndex("HostIp"));
					obj.Port = c.getString(c.getColumnIndex("Port"));
					obj.SenderEmailId = c.getString(c
							.getColumnIndex("SenderEmailId"));
					obj.Password = c.getString(c.getColumnIndex("Password"));
					obj.Subject = c.getString(c.getColumnIndex("Subject"));
					obj.MailContents = c.getString(c
							.getColumnIndex("MailContents"));
					obj.EmailParameter = c.getString(c
							.getColumnIndex("EmailParameter"));
				}
				c.close();

			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		return obj;

	}

	/**
	 * Loads SMS settings into one SMSParamDO the same way: the last row wins, and an empty result
	 * gives a default-filled object.
	 */
	public SMSParamDO getSMSParameters(String sql) {

		SMSParamDO obj = null;
		Cursor c = null;
		try {
			Global.getInstance().getDbObj().openDataBase();

			c = Global.getInstance().getDbObj().execQuery(sql);
			obj = new SMSParamDO();
			if (c != null) {
				while (c.moveToNext()) {
					obj.URL = c.getString(c.getColumnIndex("URL"));
					obj.UserID = c.getString(c.getColumnIndex("UserID"));
					obj.Message = c.getString(c.getColumnIndex("Message"));
					obj.Password = c.getString(c.getColumnIndex("Password"));
					obj.ProviderName = c.getString(c
							.getColumnIndex("ProviderName"));
				}
				c.close();

			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		return obj;

	}

	/**
	 * Returns the Description column of the last row, or null when the query returns none or
	 * fails.
	 */
	public String getGlobalDescription(String sql) {

		String disc = null;
		Cursor c = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(sql);
			if (c != null) {
				while (c.moveToNext()) {
					disc = c.getString(c.getColumnIndex("Description"));
				}
				c.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		return disc;

	}

	/**
	 * Builds one ReprintDocListDO per row, in cursor order. If a row fails mid-read, the list
	 * already holds the earlier rows and is returned as is; an empty result gives an empty list.
	 */
	public ArrayList<Object> getReprintDocList(String sql) {

		ArrayList<Object> tempList = null;
		Cursor c = null;

		try {
			tempList = new ArrayList<Object>();
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(sql);

			if (c != null) {

				while (c.moveToNext()) {
					ReprintDocListDO obj = new ReprintDocListDO();
					// transactionType is read as an integer and stored as its text, so 3 becomes
					// "3".
					obj.transactionType = String.valueOf(c.getInt(c
							.getColumnIndex("transactionType")));
					obj.docNo = c.getString(c.getColumnIndex("docNo"));
					obj.docDescription = c.getString(c
							.getColumnIndex("docDescription"));

					tempList.add(obj);
				}

				c.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {

			Global.getInstance().getDbObj().close();
		}
		return tempList;

	}

	/**
	 * Builds one OutBankDetailDO per row with every column kept as text, including amounts and the
	 * cheque date. A failure part way returns the rows read so far.
	 */
	public ArrayList<Object> getBankDetails(String sql) {

		ArrayList<Object> bankList = null;
		Cursor c = null;

		try {
			bankList = new ArrayList<Object>();
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(sql);

			if (c != null) {
				while (c.moveToNext()) {
					OutBankDetailDO obj = new OutBankDetailDO();

					obj.SettlmentNumber = c.getString(c
							.getColumnIndex("SettlmentNumber"));
					obj.EmployeeNumber = c.getString(c
							.getColumnIndex("EmployeeNumber"));
					obj.BankNumber = c.getString(c.getColumnIndex("BankNumber"));
					obj.AccountNumber = c.getString(c
							.getColumnIndex("AccountNumber"));
					obj.TotalCashDeposit = c.getString(c
							.getColumnIndex("TotalCashDeposit"));
					obj.TotalChequeAmount = c.getString(c
							.getColumnIndex("TotalChequeAmount"));
					obj.ChequeNumber = c.getString(c
							.getColumnIndex("ChequeNumber"));
					obj.RouteNumber = c
							.getString(c.getColumnIndex("RouteNumber"));
					obj.SourceBankDetail = c.getString(c
							.getColumnIndex("SourceBankDetail"));
					obj.ChequeDate = c.getString(c.getColumnIndex("ChequeDate"));
					obj.SessionNumber = c.getString(c
							.getColumnIndex("SessionNumber"));

					bankList.add(obj);
				}

				c.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {

			Global.getInstance().getDbObj().close();
		}
		return bankList;

	}

	/**
	 * Returns every row's Description as a list in cursor order; the list is empty when there are
	 * no rows.
	 */
	public ArrayList<String> getGlobalDescriptionArray(String sql) {

		ArrayList<String> tempArray = null;
		Cursor c = null;

		try {
			tempArray = new ArrayList<String>();
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(sql);
			if (c != null) {
				while (c.moveToNext()) {
					String disc = c.getString(c.getColumnIndex("Description"));
					tempArray.add(disc);
				}
				c.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		return tempArray;
	}

	/**
	 * Returns every row's TypeCode as text, in cursor order, although getGlobalArray reads the
	 * same column as an int.
	 */
	public ArrayList<String> getGlobalTypeCodeArray(String sql) {

		ArrayList<String> tempArray = null;
		Cursor c = null;

		try {
			tempArray = new ArrayList<String>();
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(sql);
			if (c != null) {
				while (c.moveToNext()) {
					String disc = c.getString(c.getColumnIndex("TypeCode"));
					tempArray.add(disc);
				}
				c.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		return tempArray;

	}

	/**
	 * Builds a GlobalDO per row, reading TypeCode and Number as integers and Description and
	 * Category as text.
	 */
	public ArrayList<Object> getGlobalArray(String sql) {

		ArrayList<Object> tempArray = null;
		Cursor c = null;

		try {
			tempArray = new ArrayList<Object>();
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(sql);

			if (c != null) {

				while (c.moveToNext()) {
					GlobalDO obj = new GlobalDO();

					obj.Description = c
							.getString(c.getColumnIndex("Description"));
					obj.TypeCode = c.getInt(c.getColumnIndex("TypeCode"));
					obj.Number = c.getInt(c.getColumnIndex("Number"));

					obj.Category = c.getString(c.getColumnIndex("Category"));

					tempArray.add(obj);
				}
				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		return tempArray;

	}

	/**
	 * Builds a GPSTrackDO per row, keeping coordinates, times and the queued marker as text
	 * exactly as stored.
	 */
	public ArrayList<Object> getGPSTrackData(String sql) {

		ArrayList<Object> tempArray = null;
		Cursor c = null;

		try {
			tempArray = new ArrayList<Object>();
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(sql);
			if (c != null) {

				while (c.moveToNext()) {
					GPSTrackDO obj = new GPSTrackDO();
					obj.EmployeeNumber = c.getString(c.getColumnIndex("EmployeeNumber"));
					obj.DateTime = c.getString(c.getColumnIndex("DateTime"));
					obj.GPSTrackType = c.getString(c.getColumnIndex("GPSTrackType"));
					obj.GPSLocationLatitude = c.getString(c.getColumnIndex("GPSLocationLatitude"));
					obj.GPSLocationLongitude = c.getString(c.getColumnIndex("GPSLocationLongitude"));
					obj.GPSFromCustMst = c.getString(c.getColumnIndex("GPSFromCustMst"));
					obj.CustomerVisitStartTime = c.getString(c.getColumnIndex("CustomerVisitStartTime"));
					obj.CustomerVisitEndTime = c.getString(c.getColumnIndex("CustomerVisitEndTime"));
					obj.CustomerNumber = c.getString(c.getColumnIndex("CustomerNumber"));
					obj.VisitSummary = c.getString(c.getColumnIndex("VisitSummary"));
					obj.RouteNumber = c.getString(c.getColumnIndex("RouteNumber"));
					obj.queued = c.getString(c.getColumnIndex("queued"));
					tempArray.add(obj);
				}

				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		return tempArray;

	}
	
	
	/**
	 * Turns the key/value rows of DeviceAppSetup into one DeviceAppSetupDO by reflection: the Name
	 * column picks the field and the Value column is assigned to it. The returned object is never
	 * null, even when the table is empty or the query fails.
	 */
	public DeviceAppSetupDO getDeviceAppSetupDO(){
		
		DeviceAppSetupDO deviceSetupDO = new DeviceAppSetupDO();
		Cursor c = null;
		
		try{
			Global.getInstance().getDbObj().openDataBase();
			String query="SELECT * FROM DeviceAppSetup";
			c = Global.getInstance().getDbObj().execQuery(query);
			
			if(c!=null){
				while(c.moveToNext()){
					String name = c.getString(c.getColumnIndex("Name"));
					String value = c.getString(c.getColumnIndex("Value"));
					
					// Each row names a public field of DeviceAppSetupDO
					try{
						// getField finds only public fields, inherited ones included, and matches
						// the name exactly; an unknown name or a field whose type cannot hold a
						// String throws, which is logged for that row alone so the remaining rows
						// still apply. A name that appears twice ends with the later row's value.
						deviceSetupDO.getClass().getField(name).set(deviceSetupDO, value);
					} catch (Exception e) {
						Log.e("ERROR in Device App setup", "ParseJSONstr-parseDeviceAppSetupFromJSONARRAY");
						e.printStackTrace();
					}
				}
				
				c.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			Global.getInstance().getDbObj().close();
		}
		return deviceSetupDO;
		
	}

	/**
	 * Loads the current employee's ApplicationSetup row into an AppSetupDO, turning integer flag
	 * columns into booleans and filling interval defaults. The last matching row wins; with no
	 * match a default AppSetupDO comes back. The employee number comes from Global's AppDO, so if
	 * getAppDO returns null the call throws before the object is created and null is returned.
	 */
	public AppSetupDO getApplicationSetup() {

		AppSetupDO obj = null ;
		Cursor c = null;
		try {
			String query = "select * from ApplicationSetup where EmployeeNumber=?";
			Global.getInstance().getDbObj().openDataBase();

			// The employee number is bound as a parameter; a null number becomes the text "null".
			c = Global.getInstance().getDbObj().db.rawQuery(query,
					new String[] { String.valueOf(Global.getInstance().getAppDO().employeeNumber) });
			obj = new AppSetupDO();
			if (c != null) {
				while (c.moveToNext()) {
					obj.employeeNumber = c.getString(c
							.getColumnIndex("EmployeeNumber"));

					// Each flag column maps 1 to true and 0 to false, and any other number leaves
					// the field at AppSetupDO's default. A missing column makes getColumnIndex
					// return -1, getInt then throws, and every field after it in this row is
					// skipped.
					int loadRequestFlag = c.getInt(c
							.getColumnIndex("EnableLoadRequest"));

					if (loadRequestFlag == 1)
						obj.enableLoadRequest = true;
					else if (loadRequestFlag == 0)
						obj.enableLoadRequest = false;

					int loadProduct = c.getInt(c
							.getColumnIndex("EnableLoadProduct"));
					if (loadProduct == 1)
						obj.enableLoadProduct = true;
					else if (loadProduct == 0)
						obj.enableLoadProduct = false;

					int unLoadFreshProduct = c.getInt(c
							.getColumnIndex("EnableUnLoadFreshProduct"));

					if (unLoadFreshProduct == 1)
						obj.enableUnLoadFreshProduct = true;
					else if (unLoadFreshProduct == 0)
						obj.enableUnLoadFreshProduct = false;

					int unLoadBadProduct = c.getInt(c
							.getColumnIndex("EnableUnLoadBadProduct"));

					if (unLoadBadProduct == 1)
						obj.enableUnLoadBadProduct = true;
					else if (unLoadBadProduct == 0)
						obj.enableUnLoadBadProduct = false;

					int transProductToOther = c.getInt(c
							.getColumnIndex("EnableTransferProductToOther"));

					if (transProductToOther == 1)
						obj.enableTransferProductToOther = true;
					else if (transProductToOther == 0)
						obj.enableTransferProductToOther = false;

					int freshStockCountFlag = c.getInt(c
							.getColumnIndex("EnableFreshStockCounting"));

					if (freshStockCountFlag == 1)
						obj.enableFreshStockCounting = true;
					else if (freshStockCountFlag == 0)
						obj.enableFreshStockCounting = false;

					int damageStockCount = c.getInt(c
							.getColumnIndex("EnableDamageStockCounting"));

					if (damageStockCount == 1)
						obj.enableDamageStockCounting = true;
					else if (damageStockCount == 0)
						obj.enableDamageStockCounting = false;

					// saveCurrentSetup writes this flag under the same EnableScannner spelling, so
					// the two names must change together.
					int enableScanner = c.getInt(c
							.getColumnIndex("EnableScannner"));

					if (enableScanner == 1)
						obj.enableScanner = true;
					else if (enableScanner == 0)
						obj.enableScanner = false;

					int enableAddCus = c.getInt(c
							.getColumnIndex("EnableAddCustomer"));

					if (enableAddCus == 1)
						obj.enableAddCustomer = true;
					else if (enableAddCus == 0)
						obj.enableAddCustomer = false;

					int enableEditCus = c.getInt(c
							.getColumnIndex("EnableEditCustomer"));

					if (enableEditCus == 1)
						obj.enableEditCustomer = true;
					else if (enableEditCus == 0)
						obj.enableEditCustomer = false;

					int changeCusSeqNo = c.getInt(c
							.getColumnIndex("EnableChangeCustomerSequence"));

					if (changeCusSeqNo == 1)
						obj.enableChangeCustomerSequence = true;
					else if (changeCusSeqNo == 0)
						obj.enableChangeCustomerSequence = false;

					int enableSalHis = c.getInt(c
							.getColumnIndex("EnableSalesHistory"));

					if (enableSalHis == 1)
						obj.enableSalesHistory = true;
					else if (enableSalHis == 0)
						obj.enableSalesHistory = false;

					int feedBack = c.getInt(c.getColumnIndex("EnableFeedback"));

					if (feedBack == 1)
						obj.enableFeedback = true;
					else if (feedBack == 0)
						obj.enableFeedback = false;

					int actionTasks = c.getInt(c
							.getColumnIndex("EnableActionTask"));

					if (actionTasks == 1)
						obj.enableActionTask = true;
					else if (actionTasks == 0)
						obj.enableActionTask = false;

					int cusBarCode = c.getInt(c
							.getColumnIndex("EnableCustomerBarCode"));

					if (cusBarCode == 1)
						obj.enableCustomerBarCode = true;
					else if (cusBarCode == 0)
						obj.enableCustomerBarCode = false;

					int receipt = c.getInt(c.getColumnIndex("EnableReceipt"));

					if (receipt == 1)
						obj.enableReceipt = true;
					else if (receipt == 0)
						obj.enableReceipt = false;

					int goodReturn = c
							.getInt(c.getColumnIndex("EnableGoodRtn"));

					if (goodReturn == 1)
						obj.enableGoodRtn = true;
					else if (goodReturn == 0)
						obj.enableGoodRtn = false;

					int badReturn = c.getInt(c.getColumnIndex("EnableBadRtn"));

					if (badReturn == 1)
						obj.enableBadRtn = true;
					else if (badReturn == 0)
						obj.enableBadRtn = false;

					int survey = c.getInt(c.getColumnIndex("EnableSurvey"));

					if (survey == 1)
						obj.enableSurvey = true;
					else if (survey == 0)
						obj.enableSurvey = false;

					int warehouseStock = c.getInt(c
							.getColumnIndex("EnableWareHouseStock"));

					if (warehouseStock == 1)
						obj.enableWarehouseStock = true;
					else if (warehouseStock == 0)
						obj.enableWarehouseStock = false;

					int dcStock = c.getInt(c.getColumnIndex("EnableDCStock"));

					if (dcStock == 1)
						obj.enableDCStock = true;
					else if (dcStock == 0)
						obj.enableDCStock = false;

					int posStock = c.getInt(c.getColumnIndex("EnablePOSStock"));

					if (posStock == 1)
						obj.enablePOSStock = true;
					else if (posStock == 0)
						obj.enablePOSStock = false;

					int reprintDoc = c.getInt(c
							.getColumnIndex("EnableReprintDoc"));

					if (reprintDoc == 1)
						obj.enableReprintDoc = true;
					else if (reprintDoc == 0)
						obj.enableReprintDoc = false;

					int changeSalesman = c.getInt(c
							.getColumnIndex("EnableChangeSalesman"));

					if (changeSalesman == 1)
						obj.enableChangeSalesman = true;
					else if (changeSalesman == 0)
						obj.enableChangeSalesman = false;

					// The column EnableOverSell feeds the field enableOverSale; saveCurrentSetup
					// uses the same pairing.
					int overSale = c.getInt(c.getColumnIndex("EnableOverSell"));

					if (overSale == 1)
						obj.enableOverSale = true;
					else if (overSale == 0)
						obj.enableOverSale = false;

					
					// EnableViewItemImage is stored in enableViewImageItem, the same pairing
					// saveCurrentSetup writes back.
					int viewItemImage = c
							.getInt(c.getColumnIndex("EnableViewItemImage"));
					System.out.println("flagValue :: " + viewItemImage);
					if (viewItemImage == 1)
						obj.enableViewImageItem = true;
					else if (viewItemImage == 0)
						obj.enableViewImageItem = false;

					int tranPwdFlag = c
							.getInt(c.getColumnIndex("EnableTransactionalPassword"));

					if (tranPwdFlag == 1)
						obj.enableTransactionalPassword = true;
					else if (tranPwdFlag == 0)
						obj.enableTransactionalPassword = false;

					// Password columns are copied as stored text with no conversion; null cells
					// give null fields.
					obj.physicalCountingTranPassword = c.getString(c
							.getColumnIndex("PhysicalCountingTranPassword"));

					obj.invTransferTranPassword = c.getString(c
							.getColumnIndex("InvTransferTranPassword"));

					obj.additionalPassword1 = c.getString(c
							.getColumnIndex("AdditionalPassword1"));

					obj.additionalPassword2 = c.getString(c
							.getColumnIndex("AdditionalPassword2"));

					obj.additionalPassword3 = c.getString(c
							.getColumnIndex("AdditionalPassword3"));

					obj.loadUnloadTranPassword = c.getString(c
							.getColumnIndex("LoadUnloadTranPassword"));

					int resetLastDocFalg = c.getInt(c
							.getColumnIndex("EnableResetLastDocNumber"));

					if (resetLastDocFalg == 1)
						obj.enableResetLastDocNo = true;
					else if (resetLastDocFalg == 0)
						obj.enableResetLastDocNo = false;

					int enablePlanogramFlag = c.getInt(c
							.getColumnIndex("EnablePlanogram"));

					if (enablePlanogramFlag == 1)
						obj.enablePlanogram = true;
					else if (enablePlanogramFlag == 0)
						obj.enablePlanogram = false;

					int planogramImg = c.getInt(c.getColumnIndex("EnablePlanogramImage"));

					if (planogramImg == 1)
						obj.enablePlanogramImage = true;
					else if (planogramImg == 0)
						obj.enablePlanogramImage = false;

					int enableCaptureSignatureFalg = c.getInt(c
							.getColumnIndex("EnableCaptureSignature"));

					if (enableCaptureSignatureFalg == 1)
						obj.enableCaptureSignature = true;
					else if (enableCaptureSignatureFalg == 0)
						obj.enableCaptureSignature = false;

					int enableRoundDigit = c
							.getInt(c.getColumnIndex("RoundDigitAtLineLevel"));

					if (enableRoundDigit == 1)
						obj.roundDigitAtLineLevel = true;
					else if (enableRoundDigit == 0)
						obj.roundDigitAtLineLevel = false;

					int enableDocumentSeriesNumber = c.getInt(c
							.getColumnIndex("EnableDocumentSeriesNumber"));

					if (enableDocumentSeriesNumber == 1)
						obj.enableDocumentSeriesNumber = true;
					else if (enableDocumentSeriesNumber == 0)
						obj.enableDocumentSeriesNumber = false;

					int enableLocation = c.getInt(c
							.getColumnIndex("EnableGPSToCaptureLocation"));

					if (enableLocation == 1)
						obj.enableGPSToCaptureLocation = true;
					else if (enableLocation == 0)
						obj.enableGPSToCaptureLocation = false;
					
					int enableSettlmentExpenses = c.getInt(c
							.getColumnIndex("EnableSettlmentExpenses"));

					if (enableSettlmentExpenses == 1)
						obj.enableSettlementExpenses = true;
					else if (enableSettlmentExpenses == 0)
						obj.enableSettlementExpenses = false;

					obj.startingDocumentNumber = c.getString(c
							.getColumnIndex("StartingDocumentNumber"));

					// Adding an empty string turns the double into its Java text form, so 5
					// becomes "5.0" and 12.5 stays "12.5"; saveCurrentSetup later writes that text
					// back.
					obj.maxPercPromoAmtAtOrder = c.getDouble(c
							.getColumnIndex("MaxPercPromoAmtAtOrder")) + "";

					int enablefullSyncafterSettlemfalg = c.getInt(c
							.getColumnIndex("EnableForceFullSyncAfterSettlement"));

					if (enablefullSyncafterSettlemfalg == 1)
						obj.enableForcefulSyncAfterSettlement = true;
					else if (enablefullSyncafterSettlemfalg == 0)
						obj.enableForcefulSyncAfterSettlement = false;

					int enableEmailIntegrationFalg = c.getInt(c
							.getColumnIndex("EnableEmailIntegration"));

					if (enableEmailIntegrationFalg == 1)
						obj.enableEmailIntegration = true;
					else if (enableEmailIntegrationFalg == 0)
						obj.enableEmailIntegration = false;

					int enableVehicleInfoFalg = c.getInt(c
							.getColumnIndex("EnableVehicleInformation"));

					if (enableVehicleInfoFalg == 1)
						obj.enableVehicleInformation = true;
					else if (enableVehicleInfoFalg == 0)
						obj.enableVehicleInformation = false;

					int enableAutomaticAttendanceFlag = c.getInt(c
							.getColumnIndex("EnableAutomaticAttendance"));

					if (enableAutomaticAttendanceFlag == 1)
						obj.enableAutomaticAttendance = true;
					else if (enableAutomaticAttendanceFlag == 0)
						obj.enableAutomaticAttendance = false;

					int enableServiceByDayLocation = c.getInt(c
							.getColumnIndex("EnableServiceByDayorLocation"));

					if (enableServiceByDayLocation == 1)
						obj.enableServiceByDayOrLocation = true;
					else if (enableServiceByDayLocation == 0)
						obj.enableServiceByDayOrLocation = false;

					int enableUnServicedCusMandFlag = c.getInt(c
							.getColumnIndex("UnServicedCustomerMandatory"));

					if (enableUnServicedCusMandFlag == 1)
						obj.unservicedCustomerMandatory = true;
					else if (enableUnServicedCusMandFlag == 0)
						obj.unservicedCustomerMandatory = false;

					int videostreamingflag = c.getInt(c
							.getColumnIndex("EnableVideoStreaming"));

					if (videostreamingflag == 1)
						obj.enableVideoStreaming = true;
					else if (videostreamingflag == 0)
						obj.enableVideoStreaming = false;

					int EnableSMSFlag = c.getInt(c
							.getColumnIndex("EnableSMSFunctionality"));

					if (EnableSMSFlag == 1)
						obj.enableSMSFunctionality = true;
					else if (EnableSMSFlag == 0)
						obj.enableSMSFunctionality = false;

					int byRouteOrServDay = c.getInt(c
							.getColumnIndex("ByRouteOrServDay"));

					if (byRouteOrServDay == 1)
						obj.byRouteOrServDay = true;
					else if (byRouteOrServDay == 0)
						obj.byRouteOrServDay = false;

					int singleHandHeldMultRoute = c.getInt(c
							.getColumnIndex("SingleHandheldMultiRoute"));
					System.out.println("SingleHandheldMultiRoute from DB is :"
							+ singleHandHeldMultRoute);
					if (singleHandHeldMultRoute == 1)
						obj.singleHandHeldMultiRoute = true;
					else if (singleHandHeldMultRoute == 0)
						obj.singleHandHeldMultiRoute = false;
					
					int enableSales = c.getInt(c
							.getColumnIndex("EnableSales"));

					if (enableSales == 1)
						obj.EnableSales = true;
					else if (enableSales == 0)
						obj.EnableSales = false;
					
					int enableOrder = c.getInt(c
							.getColumnIndex("EnableOrder"));
					if (enableOrder == 1)
						obj.EnableOrder = true;
					else if (enableOrder == 0)
						obj.EnableOrder = false;
					
					int ServeByCompany = c.getInt(c
							.getColumnIndex("ServeByCompany"));

					if (ServeByCompany == 1)
						obj.ServeByCompany = true;
					else if (ServeByCompany == 0)
						obj.ServeByCompany = false;

					int enableExportToXML = c.getInt(c
							.getColumnIndex("EnableExportToXML"));
					if (enableExportToXML == 1)
						obj.EnableExportToXML = true;
					else if (enableExportToXML == 0)
						obj.EnableExportToXML = false;

					int enablePrintingMsg = c.getInt(c
							.getColumnIndex("EnableOrderUploadAfterSave"));

					if (enablePrintingMsg == 1)
						obj.enableOrderUploadAfterSave = true;
					else if (enablePrintingMsg == 0)
						obj.enableOrderUploadAfterSave = false;

					// Real time GPS tracking
					
					int enableRealTimeTrackMsg = c.getInt(c
							.getColumnIndex("EnableRealTimeTrack"));

					if (enableRealTimeTrackMsg == 1)
						obj.enableRealTimeTrack = true;
					else if (enableRealTimeTrackMsg == 0)
						obj.enableRealTimeTrack = false;
					
					
					obj.realTimeGPSInterval =c.getInt(c
							.getColumnIndex("RealTimeGPSInterval"));
					
					obj.onWayGPSInterval =c.getInt(c
							.getColumnIndex("OnWayGPSInterval"));
					
					// A stored interval of zero or less is replaced with 10: a stored 0 ends up as
					// 10, while a stored 30 is kept.
					if(obj.realTimeGPSInterval<=0){
						obj.realTimeGPSInterval = 10;
						
					}
					
					// Same floor for the on-the-way interval: 0 or a negative value becomes 45.
					if(obj.onWayGPSInterval<=0){
						obj.onWayGPSInterval = 45;
						
					}

					int enableOrderUploadInBackground = c.getInt(c
							.getColumnIndex("EnableOrderUploadInBackground"));
					if (enableOrderUploadInBackground == 1)
						obj.enableOrderUploadInBackgroung = true;
					else if (enableOrderUploadInBackground == 0)
						obj.enableOrderUploadInBackgroung = false;
					
					obj.uploadOrderInterval =c.getInt(c
							.getColumnIndex("UploadOrderInterval"));
					
					// A non-positive upload interval becomes 3, so a stored -1 reads back as 3.
					if(obj.uploadOrderInterval<=0){
						obj.uploadOrderInterval =3;
						
					}

					
					int enableNetAmountRounding = c.getInt(c
							.getColumnIndex("EnableNetAmountRounding"));
					if (enableNetAmountRounding == 1)
						obj.enableNetAmountRounding = true;
					else if (enableNetAmountRounding == 0)
						obj.enableNetAmountRounding = false;
					
					int enableAutoReceiveLoadRequest = c.getInt(c
							.getColumnIndex("EnableAutoApproveRequestLoad"));
					if (enableAutoReceiveLoadRequest == 1)
						obj.enableAutoApproveRequestLoad = true;
					else if (enableAutoReceiveLoadRequest == 0)
						obj.enableAutoApproveRequestLoad = false;

					int allowToEditPrice = c.getInt(c
							.getColumnIndex("AllowToEditPrice"));
					if (allowToEditPrice == 1)
						obj.allowToEditPrice = true;
					else if (allowToEditPrice == 0)
						obj.allowToEditPrice = false;
					
					
					// From here flags use == 1, so every value other than 1 gives false, unlike
					// the if/else-if pairs above, which leave the field untouched for values other
					// than 0 and 1.
					obj.enablePrintingMsg =c.getInt(c.getColumnIndex("EnablePrintingMsg")) == 1;
					obj.enablePackage =c.getInt(c.getColumnIndex("EnablePackage")) == 1;
					obj.enableDeal =c.getInt(c.getColumnIndex("EnableDeal")) == 1;
					obj.enableInventory =c.getInt(c.getColumnIndex("EnableInventory")) == 1;
					
					
					// PrinterCode has its own try, so a missing or unreadable column leaves
					// printerCode at its default and the rest of the row still loads.
					try {
						obj.printerCode = c.getInt(c.getColumnIndex("PrinterCode"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					obj.enableManPromoPercentageoff = c.getInt(c.getColumnIndex("EnableManPromoPercentageoff")) == 1;
					obj.enableManPromoAmountoff = c.getInt(c.getColumnIndex("EnableManPromoAmountoff")) == 1;
					obj.enableFreeSamples = c.getInt(c.getColumnIndex("EnableFreeSamples")) == 1;
					obj.enableRack = c.getInt(c.getColumnIndex("EnableRack")) == 1;
					obj.enableReceiptAfterInvoice = c.getInt(c.getColumnIndex("EnableReceiptAfterInvoice")) == 1;
					obj.enableCompulsoryPaymentForCashCust = c.getInt(c.getColumnIndex("EnableCompulsoryPaymentForCashCust")) == 1;
					obj.enablePartialSync = c.getInt(c.getColumnIndex("EnablePartialSync")) == 1;
					obj.enableEmailIntegrationToCust = c.getInt(c.getColumnIndex("EnableEmailIntegrationToCust")) == 1;
					obj.enableSMSFunctionalityToCust = c.getInt(c.getColumnIndex("EnableSMSFunctionalityToCust")) == 1;
					obj.enableInvoiceUploadAfterSave = c.getInt(c.getColumnIndex("EnableInvoiceUploadAfterSave")) == 1;
					obj.enableInvoiceUploadAfterSave = c.getInt(c.getColumnIndex("EnableInvoiceUploadAfterSave")) == 1;
					obj.enableDistributorStockUpload = c.getInt(c.getColumnIndex("EnableDistributorStockUpload")) == 1;
					obj.enableGlobalTourPlan = c.getInt(c.getColumnIndex("EnableGlobalTourPlan")) == 1;

					// Converted to text the same way as MaxPercPromoAmtAtOrder, so 2 becomes
					// "2.0".
					obj.maxRoundOffAmount = c.getDouble(c
							.getColumnIndex("MaxRoundOffAmount")) + "";
					
					obj.enableTourPlanUpdate = c.getInt(c.getColumnIndex("EnableTourPlanUpdate")) == 1;
					obj.enableOrderHistory = c.getInt(c.getColumnIndex("EnableOrderHistory")) == 1;
					
				}
				c.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();

		}
		return obj;

	}

	/**
	 * Inserts an expense into OutExpenses through the helper's object insert; returns its result,
	 * or 0 if anything throws.
	 */
	public long addExpense(OutExpenseDO ed) {
		long rowId = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			rowId = Global.getInstance().getDbObj().insert("OutExpenses", ed);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return rowId;
	}

	/**
	 * Inserts an expense into OutExpensesNew and, when a bill photo is present, writes the photo
	 * in a second step as an update of the just-inserted row. After that step the return value is
	 * the count of updated rows rather than the insert's result: an insert returning 57 followed
	 * by one updated row returns 1.
	 */
	public long addNewExpense(OutExpensesNewDO ed) {
		long rowId = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			rowId = Global.getInstance().getDbObj()
					.insertNew("OutExpensesNew", ed);

			// The photo update runs only when the insert reported a positive result and BillPhoto
			// is not null.
			if (rowId > 0 && ed.BillPhoto != null) {
				ContentValues values = new ContentValues();
				values.put("BillPhoto", ed.BillPhoto);

				if (Global.getInstance().getDbObj().db.isOpen()) {
					Global.getInstance().getDbObj().close();
					Global.getInstance().getDbObj().openDataBase();
				}
				// The row is found by EmployeeNumber and ExpenseDateTime, both bound as text;
				// every row sharing both values receives the photo, and no match gives 0.
				rowId = Global.getInstance().getDbObj().db
						.update("OutExpensesNew", values,
								"EmployeeNumber=? and ExpenseDateTime=?",
								new String[] { String.valueOf(ed.EmployeeNumber),
										String.valueOf(ed.ExpenseDateTime) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return rowId;
	}

	/**
	 * Loads every OutExpenses row through the helper's fetchAllRows, passing a fresh OutExpenseDO
	 * with the query. SQLite table names ignore case, so outExpenses names the same table that
	 * addExpense writes. Null on failure.
	 */
	public ArrayList<Object> getExpenses() {
		ArrayList<Object> expenseList = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			OutExpenseDO expenseObject = new OutExpenseDO();
			String query = "select * from outExpenses";
			expenseList = Global.getInstance().getDbObj()
					.fetchAllRows(query, expenseObject);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return expenseList;
	}

	/**
	 * Updates OutExpenses rows whose ExpenceNumber equals the object's expenceNumber, written into
	 * the condition as a quoted literal; returns the helper's result, or 0 on failure.
	 */
	public long updateExpense(OutExpenseDO ed) {
		long rowId = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String updateQuery = "ExpenceNumber='" + ed.expenceNumber + "'";
			rowId = Global.getInstance().getDbObj()
					.update("OutExpenses", ed, updateQuery);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return rowId;
	}

	/**
	 * Sets EmployeeBalance for the logged-in employee from Global's AppDO, using a compiled
	 * statement with bound values. Returns the number of rows changed, so 0 means either no row
	 * for that employee or a failure.
	 */
	public long updateEmployeeBalance(String columnValue) {
		long rowId = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String updateQuery = "update EmployeeInfo set EmployeeBalance=?"
					+ " where EmployeeNumber=?";

			SQLiteStatement statement = Global.getInstance().getDbObj().db.compileStatement(updateQuery);
			// Both values are bound as text; a null balance becomes the text "null".
			statement.bindString(1, String.valueOf(columnValue));
			statement.bindString(2, String.valueOf(Global.getInstance().getAppDO().employeeNumber));
			rowId = statement.executeUpdateDelete();
			statement.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return rowId;
	}

	
	/**
	 * Builds a CancelSalesDocListDO per row from DocNumber, CustomerName, CustomerNumber,
	 * NetAmount and VisitNumber, reading NetAmount as a double and VisitNumber as an int.
	 */
	public ArrayList<Object> getSalesDocList(String sql) {

		ArrayList<Object> tempList = null;
		Cursor c = null;

		try {
			tempList = new ArrayList<Object>();
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(sql);

			if (c != null) {

				while (c.moveToNext()) {
					CancelSalesDocListDO obj = new CancelSalesDocListDO();

					obj.docNumber = c.getString(c.getColumnIndex("DocNumber"));
					obj.customerName = c.getString(c
							.getColumnIndex("CustomerName"));
					obj.customerNumber = c.getString(c
							.getColumnIndex("CustomerNumber"));
					obj.netAmount = c.getDouble(c.getColumnIndex("NetAmount"));
					obj.visitNumber = c.getInt(c.getColumnIndex("VisitNumber"));

					tempList.add(obj);
				}

				c.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		return tempList;

	}

	/**
	 * Returns the integer in a column named count from the last row, so the query must alias its
	 * aggregate as count, as in select count(*) as count from a table; 0 when there are no rows or
	 * the query fails.
	 */
	public int sessionFound(String query) {
		Cursor c = null;
		int recordCount = 0;

		try {
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(query);
			if (c != null) {
				while (c.moveToNext()) {
					recordCount = c.getInt(c.getColumnIndex("count"));

				}
				c.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		return recordCount;
	}

	/**
	 * Reads column 0 by position, so the query's first column can have any name; returns the last
	 * row's value, or 0.
	 */
	public int checkIfPreviousDataExist(String query) {

		Cursor c = null;
		int count = 0;

		try {
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(query);

			if (c != null) {
				while (c.moveToNext()) {
					count = c.getInt(0);
				}

				c.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {

			Global.getInstance().getDbObj().close();
		}
		return count;

	}

	/**
	 * Replaces the session-control row: every row is deleted, then the given object is inserted.
	 * The two steps run as separate statements, so if the insert throws, the table is left empty.
	 */
	public void updateSession(OutSessionControlDO session) {

		try {
			Global.getInstance().getDbObj().openDataBase();
			String query = "delete from OutSessionControl";
			 Global.getInstance().getDbObj().execNonQuery(query);
			Global.getInstance().getDbObj().insertNew("OutSessionControl", session);

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			Global.getInstance().getDbObj().close();
		}
	}

	/**
	 * Same count-column read as sessionFound: the last row's count, or 0 when the result is empty
	 * or the query fails.
	 */
	public int checkIfEmployeeAlreadyDownloaded(String query) {
		Cursor c = null;
		int count = 0;

		try {
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(query);
			if (c != null) {
				while (c.moveToNext()) {

					count = c.getInt(c.getColumnIndex("count"));

				}
				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		return count;

	}

	/**
	 * Same count-column read as sessionFound; the caller's query must alias its result as count.
	 */
	public int chkIfRackExist(String query) {

		Cursor c = null;
		int count = 0;

		try {
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(query);
			if (c != null) {
				while (c.moveToNext()) {

					count = c.getInt(c.getColumnIndex("count"));

				}
				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		return count;

	}

	/**
	 * Same count-column read as sessionFound, returning 0 on an empty result or failure.
	 */
	public int checkIfDataForPreviousUserPendingToUpload(String query) {
		Cursor c = null;
		int count = 0;

		try {
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(query);
			if (c != null) {
				while (c.moveToNext()) {

					count = c.getInt(c.getColumnIndex("count"));

				}
				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		return count;
	}

	/**
	 * Writes the whole AppSetupDO as the only row of ApplicationSetup, storing each boolean as 1
	 * or 0 under the column names getApplicationSetup reads, so a flag added to one method needs
	 * the same column name in the other.
	 */
	public void saveCurrentSetup(AppSetupDO controlObj) {

		ContentValues cv = null;
		String tableName = "ApplicationSetup";

		try {
			// All values are built before the database is opened, so only the delete and the
			// insert run while the connection is open.
			cv = new ContentValues();
			cv.put("EmployeeNumber", controlObj.employeeNumber);
			// true becomes 1 and false becomes 0, the two values getApplicationSetup turns back
			// into booleans.
			int enableLoadRequest1 = controlObj.enableLoadRequest ? 1 : 0;
			cv.put("EnableLoadRequest", enableLoadRequest1);

			int enableLoadProduct1 = controlObj.enableLoadProduct ? 1 : 0;
			cv.put("EnableLoadProduct", enableLoadProduct1);
			
			int enableUnLoadFreshProduct1 = controlObj.enableUnLoadFreshProduct ? 1 : 0;
			cv.put("EnableUnLoadFreshProduct",enableUnLoadFreshProduct1);
			
			int enableUnLoadBadProduct1 = controlObj.enableUnLoadBadProduct ? 1 : 0;
			cv.put("EnableUnLoadBadProduct",enableUnLoadBadProduct1);
			
			int enableTransferProductToOther1 = controlObj.enableTransferProductToOther ? 1 : 0;
			cv.put("EnableTransferProductToOther",enableTransferProductToOther1);
			
			int enableFreshStockCounting1 = controlObj.enableFreshStockCounting ? 1 : 0;
			cv.put("EnableFreshStockCounting",enableFreshStockCounting1);
			
			int enableDamageStockCounting1 = controlObj.enableDamageStockCounting ? 1 : 0;
			cv.put("EnableDamageStockCounting",enableDamageStockCounting1);
			
			
			int enableScanner1 = controlObj.enableScanner ? 1 : 0;
			cv.put("EnableScannner",enableScanner1);
			
			int enableAddCustomer1 = controlObj.enableAddCustomer ? 1 : 0;
			cv.put("EnableAddCustomer",enableAddCustomer1);
			
			int enableEditCustomer1 = controlObj.enableEditCustomer ? 1 : 0;
			cv.put("EnableEditCustomer",enableEditCustomer1);
			
			int enableChangeCustomerSequence1 = controlObj.enableChangeCustomerSequence ? 1 : 0;
			cv.put("EnableChangeCustomerSequence",enableChangeCustomerSequence1);
			
			int enableSalesHistory1 = controlObj.enableSalesHistory ? 1 : 0;
			cv.put("EnableSalesHistory",enableSalesHistory1);
			
			int enableFeedback1 = controlObj.enableFeedback ? 1 : 0;
			cv.put("EnableFeedback",enableFeedback1);
			
			int enableActionTask1 = controlObj.enableActionTask ? 1 : 0;
			cv.put("EnableActionTask",enableActionTask1);
			
			int enableCustomerBarCode1 = controlObj.enableCustomerBarCode ? 1 : 0;
			cv.put("EnableCustomerBarCode",enableCustomerBarCode1);
			
			int enableReceipt1 = controlObj.enableReceipt ? 1 : 0;
			cv.put("EnableReceipt",enableReceipt1);
			
			int enableGoodRtn1 = controlObj.enableGoodRtn ? 1 : 0;
			cv.put("EnableGoodRtn",enableGoodRtn1);
			
			int enableBadRtn1 = controlObj.enableBadRtn ? 1 : 0;
			cv.put("EnableBadRtn",enableBadRtn1);
			
			int enableSurvey1 = controlObj.enableSurvey ? 1 : 0;
			cv.put("EnableSurvey",enableSurvey1);
			
			int enableDCStock1 = controlObj.enableDCStock ? 1 : 0;
			cv.put("EnableDCStock",enableDCStock1);
			
			int enableWarehouseStock1 = controlObj.enableWarehouseStock ? 1 : 0;
			cv.put("EnableWareHouseStock",enableWarehouseStock1);
			
			int enablePOSStock1 = controlObj.enablePOSStock ? 1 : 0;
			cv.put("EnablePOSStock",enablePOSStock1);
			
			int enableReprintDoc1 = controlObj.enableReprintDoc ? 1 : 0;
			cv.put("EnableReprintDoc",enableReprintDoc1);
			
			int enableChangeSalesman1 = controlObj.enableChangeSalesman ? 1 : 0;
			cv.put("EnableChangeSalesman",enableChangeSalesman1);
			
			int enableOverSale1 = controlObj.enableOverSale ? 1 : 0;
			cv.put("EnableOverSell",enableOverSale1);
			
			int enableViewItemImage1 = controlObj.enableViewImageItem ? 1 : 0;
			cv.put("EnableViewItemImage",enableViewItemImage1);
			
			int enableTransactionalPassword1 = controlObj.enableTransactionalPassword ? 1 : 0;
			cv.put("EnableTransactionalPassword",enableTransactionalPassword1);
			
			cv.put("LoadUnloadTranPassword",controlObj.loadUnloadTranPassword);
			
			cv.put("PhysicalCountingTranPassword",controlObj.physicalCountingTranPassword);
			
			cv.put("InvTransferTranPassword",controlObj.invTransferTranPassword);
			
			cv.put("AdditionalPassword1",controlObj.additionalPassword1);
			
			cv.put("AdditionalPassword2",controlObj.additionalPassword2);
			
			cv.put("AdditionalPassword3",controlObj.additionalPassword3);
			
			int enableResetLastDocNumber1 = controlObj.enableResetLastDocNo ? 1 : 0;
			cv.put("EnableResetLastDocNumber",enableResetLastDocNumber1);
			
			int enableplanogramm1 = controlObj.enablePlanogram ? 1 : 0;
			cv.put("EnablePlanogram",enableplanogramm1);
			
			int enableplanogramImage1 = controlObj.enablePlanogramImage ? 1 : 0;
			cv.put("EnablePlanogramImage",enableplanogramImage1);
			
			int enableCaptureSignature1 = controlObj.enableCaptureSignature ? 1 : 0;
			cv.put("EnableCaptureSignature",enableCaptureSignature1);
			
			// Unlike its neighbours, this flag is put as a Boolean rather than converted to 1 or 0
			// here.
			cv.put("RoundDigitAtLineLevel",controlObj.roundDigitAtLineLevel);
			
			int enableDocumentSeristNumber1 = controlObj.enableDocumentSeriesNumber ? 1 : 0;
			cv.put("EnableDocumentSeriesNumber",enableDocumentSeristNumber1);
			
			int enableGPSToCaptureLocation1 = controlObj.enableGPSToCaptureLocation ? 1 : 0;
			cv.put("EnableGPSToCaptureLocation",enableGPSToCaptureLocation1);
			
			
			int enableSettlmentExpenses = controlObj.enableSettlementExpenses ? 1 : 0;
			cv.put("EnableSettlmentExpenses",enableSettlmentExpenses);
			
			cv.put("StartingDocumentNumber",controlObj.startingDocumentNumber);
			
			// Put as the String field holds it, such as the "5.0" form getApplicationSetup
			// produces.
			cv.put("MaxPercPromoAmtAtOrder",controlObj.maxPercPromoAmtAtOrder);
			
			int enableForcefulSyncAfterSettlement = controlObj.enableForcefulSyncAfterSettlement ? 1 : 0;
			cv.put("EnableForceFullSyncAfterSettlement",enableForcefulSyncAfterSettlement);
			
			int enableEmailIntegration = controlObj.enableEmailIntegration ? 1 : 0;
			cv.put("EnableEmailIntegration",enableEmailIntegration);
			
			int enableVehicleInformation = controlObj.enableVehicleInformation ? 1 : 0;
			cv.put("EnableVehicleInformation",enableVehicleInformation);
			
			int enableAutomaticAttendance = controlObj.enableAutomaticAttendance ? 1 : 0;
			cv.put("EnableAutomaticAttendance",enableAutomaticAttendance);
			
			int enableServiceByDayOrLocation = controlObj.enableServiceByDayOrLocation ? 1 : 0;
			cv.put("EnableServiceByDayorLocation",enableServiceByDayOrLocation);
			
			int unservicedCustomerMandatory = controlObj.unservicedCustomerMandatory ? 1 : 0;
			cv.put("UnServicedCustomerMandatory",unservicedCustomerMandatory);
			
			int enableVideoStreaming = controlObj.enableVideoStreaming ? 1 : 0;
			cv.put("EnableVideoStreaming",enableVideoStreaming);
			
			int enableSMSFunctionality = controlObj.enableSMSFunctionality ? 1 : 0;
			cv.put("EnableSMSFunctionality",enableSMSFunctionality);
			
			int byRouteOrServDay = controlObj.byRouteOrServDay ? 1 : 0;
			cv.put("ByRouteOrServDay",byRouteOrServDay);
			
			
			int singleHandheldMultiRoute = controlObj.singleHandHeldMultiRoute ? 1 : 0;
			cv.put("SingleHandheldMultiRoute",singleHandheldMultiRoute);
			
			int EnableSales = controlObj.EnableSales ? 1 : 0;
			cv.put("EnableSales",EnableSales);
			
			int EnableOrder = controlObj.EnableOrder ? 1 : 0;
			cv.put("EnableOrder",EnableOrder);
			
			int ServeByCompany = controlObj.ServeByCompany ? 1 : 0;

			cv.put("ServeByCompany",ServeByCompany);
			
			int EnableExportToXML = controlObj.EnableExportToXML ? 1 : 0;
			cv.put("EnableExportToXML",EnableExportToXML);
			
			int enableOrderUploadAfterSave = controlObj.enableOrderUploadAfterSave ? 1 : 0;
			cv.put("EnableOrderUploadAfterSave",enableOrderUploadAfterSave);
			
			int enableRealTimeTrack = controlObj.enableRealTimeTrack ? 1 : 0;
			cv.put("EnableRealTimeTrack",enableRealTimeTrack);
			
			// Intervals are written as held; when the object came from getApplicationSetup, any
			// replaced value is written back as its default, such as 10 or 45.
			cv.put("RealTimeGPSInterval",controlObj.realTimeGPSInterval);
			
			cv.put("OnWayGPSInterval",controlObj.onWayGPSInterval);
			
			
			cv.put("PrinterCode",controlObj.printerCode);	
			
			int enableOrderUploadInBackground = controlObj.enableOrderUploadInBackgroung ? 1 : 0;
			cv.put("EnableOrderUploadInBackground",enableOrderUploadInBackground);
			
			cv.put("UploadOrderInterval",controlObj.uploadOrderInterval);
			
			int enableNetAmountRounding = controlObj.enableNetAmountRounding ? 1 : 0;
			cv.put("EnableNetAmountRounding",enableNetAmountRounding);
			
			
			int enableAutoApproveRequestLoad = controlObj.enableAutoApproveRequestLoad ? 1 : 0;
			cv.put("EnableAutoApproveRequestLoad",enableAutoApproveRequestLoad);
			
			int allowToEditPrice = controlObj.allowToEditPrice ? 1 : 0;
			cv.put("AllowToEditPrice",allowToEditPrice);
			
			
			int enablePackage = controlObj.enablePackage ? 1 : 0;
			cv.put("EnablePackage",enablePackage);
			
			int enableDeal = controlObj.enableDeal ? 1 : 0;
			cv.put("EnableDeal",enableDeal);
			
			int enableInventory = controlObj.enableInventory ? 1 : 0;
			cv.put("EnableInventory",enableInventory);
			
			int enablePrintingMsg = controlObj.enablePrintingMsg ? 1 : 0;
			cv.put("EnablePrintingMsg",enablePrintingMsg);
			
			int enableManPromoPercentageOff = controlObj.enableManPromoPercentageoff? 1 : 0;
			cv.put("EnableManPromoPercentageoff",enableManPromoPercentageOff);
			
			
			int enableManPromoAmountOff = controlObj.enableManPromoAmountoff? 1 : 0;
			cv.put("EnableManPromoAmountoff",enableManPromoAmountOff);
			
			int enableFreeSamples = controlObj.enableFreeSamples ? 1 : 0;
			cv.put("EnableFreeSamples",enableFreeSamples);
			
			int enableRack = controlObj.enableRack ? 1 : 0;
			cv.put("EnableRack",enableRack);
			
			int EnableCompulsoryPaymentForCashCust = controlObj.enableCompulsoryPaymentForCashCust ? 1 : 0;
			cv.put("EnableCompulsoryPaymentForCashCust",EnableCompulsoryPaymentForCashCust);
			
			int EnableReceiptAfterInvoice = controlObj.enableReceiptAfterInvoice ? 1 : 0;
			cv.put("EnableReceiptAfterInvoice",EnableReceiptAfterInvoice);
			
			cv.put("MaxRoundOffAmount",controlObj.maxRoundOffAmount);
			
			int EnableEmailIntegrationToCust = controlObj.enableEmailIntegrationToCust ? 1 : 0;
			cv.put("EnableEmailIntegrationToCust",EnableEmailIntegrationToCust);
			
			int EnableSMSFunctionalityToCust = controlObj.enableSMSFunctionalityToCust ? 1 : 0;
			cv.put("EnableSMSFunctionalityToCust",EnableSMSFunctionalityToCust);
			
			int EnablePartialSync = controlObj.enablePartialSync ? 1 : 0;
			cv.put("EnablePartialSync",EnablePartialSync);
			
			int EnableInvoiceUploadAfterSave = controlObj.enableInvoiceUploadAfterSave ? 1 : 0;
			cv.put("EnableInvoiceUploadAfterSave",EnableInvoiceUploadAfterSave);
			
			int EnableDistributorStockUpload = controlObj.enableDistributorStockUpload ? 1 : 0;
			cv.put("EnableDistributorStockUpload",EnableDistributorStockUpload);
			
			int EnableGlobalTourPlan = controlObj.enableGlobalTourPlan ? 1 : 0;
			cv.put("EnableGlobalTourPlan",EnableGlobalTourPlan);
			
			int EnableTourPlanUpdate = controlObj.enableTourPlanUpdate ? 1 : 0;
			cv.put("EnableTourPlanUpdate",EnableTourPlanUpdate);
			
			int EnableOrderHistory = controlObj.enableOrderHistory ? 1 : 0;
			cv.put("EnableOrderHistory",EnableOrderHistory);
			
			// The table holds a single row: clear it before inserting
			Global.getInstance().getDbObj().openDataBase();
			Global.getInstance().getDbObj().db.execSQL("delete from " + tableName);

			// If insertOrThrow throws, the delete has already run; the catch prints the error and
			// the table is left empty.
			Global.getInstance().getDbObj().db.insertOrThrow(tableName, null, cv);

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

	}

	/**
	 * Same count-column read as sessionFound: the last row's count, or 0.
	 */
	public int checkRecord(String query) {

		Cursor c = null;
		int recordCount = 0;

		try {
			Global.getInstance().getDbObj().openDataBase();

			c = Global.getInstance().getDbObj().execQuery(query);
			if (c != null) {
				while (c.moveToNext()) {
					recordCount = c.getInt(c.getColumnIndex("count"));
				}
				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		return recordCount;

	}

	/**
	 * Returns the NetAmount column of the last row as text; no rows, a null cell or a failure all
	 * give an empty string, never null.
	 */
	public String getNetAmount(String query) {

		Cursor c = null;
		String count = "";

		try {
			Global.getInstance().getDbObj().openDataBase();

			c = Global.getInstance().getDbObj().execQuery(query);
			if (c != null) {
				while (c.moveToNext()) {
					count = c.getString(c.getColumnIndex("NetAmount"));
					System.out.println("count :: " + count);
				}
				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		// A null cell becomes "", so callers get text in every case.
		if (count == null) {
			count = "";
		}

		return count;

	}

	/**
	 * Same as getNetAmount(String) but reads the column the caller names; a name missing from the
	 * result throws inside the try and yields "".
	 */
	public String getNetAmount(String query, String columnName) {

		Cursor c = null;
		String count = "";

		try {
			Global.getInstance().getDbObj().openDataBase();

			c = Global.getInstance().getDbObj().execQuery(query);
			if (c != null) {
				while (c.moveToNext()) {
					count = c.getString(c.getColumnIndex(columnName));
				}
				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		if (count == null) {
			count = "";
		}

		return count;

	}

	/**
	 * Loads BankDetailDO rows through fetchAllRows; unlike getExpenses, it returns an empty list
	 * rather than null when an exception is thrown.
	 */
	public ArrayList<Object> getBankList(String sql) {
		ArrayList<Object> routeList = new ArrayList<Object>();
		try {
			Global.getInstance().getDbObj().openDataBase();
			BankDetailDO bankDtlObj = new BankDetailDO();
			routeList = Global.getInstance().getDbObj()
					.fetchAllRows(sql, bankDtlObj);

		} catch (Exception e) {
			e.printStackTrace();
			routeList = new ArrayList<Object>();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return routeList;

	}

	/**
	 * Same pattern for cheque collection rows as OutCollectionDetailDO objects: an empty list when
	 * an exception is thrown.
	 */
	public ArrayList<Object> getChqCollectionDetail(String sql) {

		ArrayList<Object> routeList = new ArrayList<Object>();
		try {
			Global.getInstance().getDbObj().openDataBase();
			OutCollectionDetailDO colDtlObj = new OutCollectionDetailDO();
			routeList = Global.getInstance().getDbObj()
					.fetchAllRows(sql, colDtlObj);

		} catch (Exception e) {
			e.printStackTrace();
			routeList = new ArrayList<Object>();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return routeList;

	}

	/**
	 * Inserts a deposit into OutBankDeposit through the helper's object insert; 0 if anything
	 * throws.
	 */
	public long insertOutDeposit(OutBankDepositDO depositObj) {

		long rowId = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			rowId = Global.getInstance().getDbObj()
					.insert("OutBankDeposit", depositObj);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return rowId;
	}

	/**
	 * Loads the InternalAppSession row for one loginName, bound as a parameter, with the same
	 * field mapping as getLastSession. It does not read isSMSSendToSalesManager, so that field
	 * keeps AppDO's default. With no matching row, a default AppDO is returned.
	 */
	public AppDO getSession(String loginName) {

		String query = null;
		AppDO obj = null;
		try {
			query = "select * from InternalAppSession where loginName=?";
			Global.getInstance().getDbObj().openDataBase();
			Cursor c = Global.getInstance().getDbObj().db.rawQuery(query,
					new String[] { String.valueOf(loginName) });
			obj = new AppDO();

			if (c != null) {

				while (c.moveToNext()) {

					int downloadFlag = c.getInt(c
							.getColumnIndex("isDownloadDone"));
					if (downloadFlag == 1)
						obj.isDownloadDone = true;
					else if (downloadFlag == 0)
						obj.isDownloadDone = false;

					if (c.getColumnIndex("EmployeeNumber") != -1)
						obj.employeeNumber = c.getString(c
								.getColumnIndex("EmployeeNumber"));

					if (c.getColumnIndex("EmployeeName") != -1)
						obj.employeeName = c.getString(c
								.getColumnIndex("EmployeeName"));

					if (c.getColumnIndex("serviceDate") != -1)
						obj.serviceDate = c.getString(c
								.getColumnIndex("serviceDate"));

					if (c.getColumnIndex("vehicleNumber") != -1)
						obj.vehicleNumber = c.getString(c
								.getColumnIndex("vehicleNumber"));

					if (c.getColumnIndex("routeNumber") != -1)
						obj.routeNumber = c.getString(c
								.getColumnIndex("routeNumber"));

					if (c.getColumnIndex("distributorCode") != -1)
						obj.distributorCode = c.getString(c
								.getColumnIndex("distributorCode"));

					if (c.getColumnIndex("isStartRouteDone") != -1) {
						int startRouteFlag = c.getInt(c
								.getColumnIndex("isStartRouteDone"));
						if (startRouteFlag == 1)
							obj.isStartRouteDone = true;
						else if (startRouteFlag == 0)
							obj.isStartRouteDone = false;
					}

					if (c.getColumnIndex("isEndRouteDone") != -1) {
						int endRouteFlag = c.getInt(c
								.getColumnIndex("isEndRouteDone"));
						if (endRouteFlag == 1)
							obj.isEndRouteDone = true;
						else if (endRouteFlag == 0)
							obj.isEndRouteDone = false;
					}

					if (c.getColumnIndex("SettlementNumber") != -1)
						obj.settlementNumber = c.getString(c
								.getColumnIndex("SettlementNumber"));

					if (c.getColumnIndex("isFullUploadPending") != -1) {
						int fullUploadPending = c.getInt(c
								.getColumnIndex("isFullUploadPending"));
						if (fullUploadPending == 1)
							obj.isFullUploadPending = true;
						else if (fullUploadPending == 0)
							obj.isFullUploadPending = false;
					}

					if (c.getColumnIndex("webServiceURL") != -1)
						obj.webServiceURL = c.getString(c
								.getColumnIndex("webServiceURL"));

					// Unguarded, as in getLastSession: a missing column or a null startKM throws
					// and skips the distributor lookup.
					obj.startKM = Integer.parseInt(c.getString(c
							.getColumnIndex("startKM")));
					obj.routeName = c.getString(c.getColumnIndex("routeName"));
					obj.takenOrdersUptilNow = c.getInt(c
							.getColumnIndex("TakenOrdersUptilNow"));
					obj.loginName = c.getString(c.getColumnIndex("loginName"));
				}
				c.close();

			}
			query = "select DistributorName from DistributorInfo where DistributorCode=?";
			// A second query on the still-open connection fetches DistributorName for the code
			// just read; a null code is bound as the text "null".
			c = Global.getInstance().getDbObj().db.rawQuery(query,
					new String[] { String.valueOf(obj.distributorCode) });

			if (c != null && c.moveToFirst()) {
				do {

					obj.distributorName = c.getString(0);

				} while (c.moveToNext());

			}
			if (c != null)
				c.close();

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		return obj;
	}

	/**
	 * Joins the Period column of every row with commas and splits the result back into an array.
	 * For rows "Q1" and "Q2" the text becomes "Q1,Q2,", the trailing comma is cut, and the split
	 * gives {"Q1","Q2"}. No rows give {""}; null comes back only when the cursor is null or a
	 * failure happens before the array is set.
	 */
	public String[] fillArray(String query) {

		String array[] = null;

		Cursor c = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(query);
			if (c != null) {

				String responseStr = "";
				while (c.moveToNext()) {
					// A null Period is appended as the text "null", and a value that itself
					// contains a comma splits into several entries.
					responseStr += c.getString(c.getColumnIndex("Period"))
							+ ",";
				}
				c.close();
				// indexOf > 0 needs a comma after at least one character; an empty result, or a
				// single empty Period that leaves just ",", falls to the {""} branch.
				if (responseStr.indexOf(',') > 0) {
					responseStr = responseStr.substring(0,
							responseStr.length() - 1);
					System.out.println("array :: " + responseStr);
					// split drops trailing empty strings, so empty Periods at the end vanish:
					// "A,," trims to "A," and splits to {"A"}.
					array = responseStr.split(",");
				} else {
					array = new String[] { "" };
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		return array;
	}

	/**
	 * Returns the loginName of the last row, or "" when the query returns none.
	 */
	public String fetchPreviousLoginName(String query) {

		Cursor c = null;
		String previousLoginName = "";
		try {
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(query);

			if (c != null) {
				while (c.moveToNext()) {
					previousLoginName = c.getString(c
							.getColumnIndex("loginName"));

				}
			}
			c.close();

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {

			Global.getInstance().getDbObj().close();
		}
		return previousLoginName;

	}

	/**
	 * Sets LastDocNumber on the DocumentMaster rows whose TransactionType matches, with both
	 * values bound as parameters; true when at least one row changed, false when none matched or
	 * the update threw.
	 */
	public boolean updateLastDocNumber(String lastDocNo, String transactionType) {

		int row = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();

			ContentValues values = new ContentValues();
			values.put("LastDocNumber", lastDocNo);

			row = Global.getInstance().getDbObj().db
					.update("DocumentMaster", values, "TransactionType=?",
							new String[] { String.valueOf(transactionType) });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return row > 0 ? true : false;
	}

	/**
	 * Builds a VanLoadStockDO per row, keeping ItemNumber and Qty as text.
	 */
	public ArrayList<Object> getVanLoadStock(String sql) {

		ArrayList<Object> tempArray = null;
		Cursor c = null;
		try {
			tempArray = new ArrayList<Object>();
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(sql);
			if (c != null) {
				while (c.moveToNext()) {

					VanLoadStockDO obj = new VanLoadStockDO();
					obj.itemNumber = c.getString(c.getColumnIndex("ItemNumber"));
					obj.qty = c.getString(c.getColumnIndex("Qty"));
					tempArray.add(obj);

				}
				c.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {

			Global.getInstance().getDbObj().close();

		}
		return tempArray;

	}

	/**
	 * Builds typed VanInterfaceStockDO entries through their setters, reading UnitQuantity as an
	 * int and the rest as text. The list is typed, unlike the Object lists elsewhere in this
	 * class.
	 */
	public ArrayList<VanInterfaceStockDO> getVanIntStockDO(String sql) {

		ArrayList<VanInterfaceStockDO> tempArray = null;
		Cursor c = null;

		try {
			tempArray = new ArrayList<VanInterfaceStockDO>();
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(sql);

			if (c != null) {
				while (c.moveToNext()) {
					VanInterfaceStockDO obj = new VanInterfaceStockDO();
					obj.setDocumentNo(c.getString(c.getColumnIndex("DocumentNo")));
					obj.setSalesmanNumber(c.getString(c
							.getColumnIndex("SalesmanNumber")));
					obj.setItemBarcode(c.getString(c
							.getColumnIndex("ItemBarcode")));
					obj.setUnitQuantity(c.getInt(c.getColumnIndex("UnitQuantity")));
					obj.setFromLoc(c.getString(c.getColumnIndex("FromLoc")));
					obj.setToVan(c.getString(c.getColumnIndex("ToVan")));
					obj.setTransType(c.getString(c.getColumnIndex("TransType")));

					tempArray.add(obj);

				}
				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		return tempArray;

	}
	
	/**
	 * Builds a DeviceConfigurationDO per row, keeping every column as text.
	 */
	public ArrayList<Object> getDeviceConfigauration(String sql) {

		ArrayList<Object> tempArray = null;
		Cursor c = null;
		try {
			tempArray = new ArrayList<Object>();
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(sql);

			if (c != null) {
				while (c.moveToNext()) {

					DeviceConfigurationDO obj = new DeviceConfigurationDO();
					obj.employeeNumber = c.getString(c
							.getColumnIndex("EmployeeNumber"));
					obj.androidVersion = c.getString(c
							.getColumnIndex("AndroidVersion"));
					obj.applicationInstalled = c.getString(c
							.getColumnIndex("ApplicationInstalled"));
					obj.bluetooth = c.getString(c.getColumnIndex("Bluetooth"));
					obj.dateTime = c.getString(c.getColumnIndex("DateTime"));
					obj.deviceId = c.getString(c.getColumnIndex("DeviceId"));
					obj.deviceModel = c.getString(c
							.getColumnIndex("DeviceModel"));
					obj.GPS = c.getString(c.getColumnIndex("GPS"));
					obj.IMSI = c.getString(c.getColumnIndex("IMSI"));
					obj.mobileData = c.getString(c.getColumnIndex("MobileData"));
					obj.networkStrength = c.getString(c
							.getColumnIndex("NetworkStrength"));
					obj.networkType = c
							.getString(c.getColumnIndex("NetworkType"));
					obj.phoneNumber = c.getString(c
							.getColumnIndex("PhoneNumber"));
					obj.RAM = c.getString(c.getColumnIndex("RAM"));
					obj.routeId = c.getString(c.getColumnIndex("RouteId"));
					obj.WIFI = c.getString(c.getColumnIndex("WIFI"));

					tempArray.add(obj);

				}
				c.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {

			Global.getInstance().getDbObj().close();

		}
		return tempArray;

	}

	/**
	 * Inserts the configuration into DeviceConfiguration through the helper's object insert; 0 on
	 * failure.
	 */
	public long insertDeviceConfigauration(DeviceConfigurationDO obj) {
		long rowId = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			rowId = Global.getInstance().getDbObj()
					.insert("DeviceConfiguration", obj);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return rowId;

	}

	/**
	 * The condition ID > 0 matches every row with a positive ID, so all such rows take the
	 * object's values.
	 */
	public long updateDeviceConfigauration(DeviceConfigurationDO obj) {
		long rowId = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String condition = "ID > 0";
			rowId = Global.getInstance().getDbObj()
					.update("DeviceConfiguration", obj, condition);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return rowId;

	}

	/**
	 * Updates LeadMaster rows whose leadId equals the object's leadId, placed into the condition
	 * as a quoted literal; returns the helper's result, or 0 on failure.
	 */
	public long updateLead(LeadMasterDO obj) {
		long rowId = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String updateQuery = "leadId='" + obj.leadId + "'";
			rowId = Global.getInstance().getDbObj()
					.update("LeadMaster", obj, updateQuery);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return rowId;

	}

	/**
	 * Loads LeadMasterDO rows through fetchAllRows; null when anything throws.
	 */
	public ArrayList<Object> getLeads(String sql) {
		ArrayList<Object> leadList = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			LeadMasterDO leadObj = new LeadMasterDO();
			leadList = Global.getInstance().getDbObj()
					.fetchAllRows(sql, leadObj);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			Global.getInstance().getDbObj().close();
		}
		return leadList;

	}

	/**
	 * Returns the name from the last city row whose id matches, with the id bound as a parameter;
	 * "" when the query fails.
	 */
	public String getCityName(String cityId) {
		String cityName = "";
		Cursor c = null;

		try {
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance()
					.getDbObj()
					.db.rawQuery(
							"select cityname from city where cityid=?",
							new String[] { String.valueOf(cityId) });

			while (c.moveToNext()) {
				cityName = c.getString(c.getColumnIndex("CityName"));

			}
			return cityName;

		} catch (Exception ex) {
			ex.printStackTrace();
			return "";

		} finally {

			if (c != null)
				c.close();
			Global.getInstance().getDbObj().close();

		}
	}

	/**
	 * Loads CheckDetailsDO rows through fetchAllRows; null on failure.
	 */
	public ArrayList<Object> getChequeDetails(String sql) {
		ArrayList<Object> tempList = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			CheckDetailsDO obj = new CheckDetailsDO();
			tempList = Global.getInstance().getDbObj().fetchAllRows(sql, obj);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			Global.getInstance().getDbObj().close();
		}
		return tempList;

	}

	/**
	 * Updates ChequeStatusDetails rows whose ChequeNo equals the object's ChequeNo, written as a
	 * quoted literal; returns the helper's result, or 0 on failure.
	 */
	public long updateCheckDetail(CheckDetailsDO obj) {
		long checkId = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String updateQuery = "ChequeNo='" + obj.ChequeNo + "'";
			checkId = Global.getInstance().getDbObj()
					.update("ChequeStatusDetails", obj, updateQuery);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return checkId;

	}

	/**
	 * Generic single-value read: column 0 of the last row, or null when there are no rows.
	 */
	public String getSingleColumnValue(String query) {

		String count = null;
		Cursor c = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(query);

			if (c != null && c.moveToFirst()) {

				do {

					count = c.getString(0);

				} while (c.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
			return count;
		} finally {
			if (c != null)
				c.close();
			Global.getInstance().getDbObj().close();
		}

		return count;
	}

	/**
	 * Fills one AndroidFeaturesDO from the first row fetchAllRows returns. With no rows, get(0)
	 * throws and the fresh, unfilled object created before the fetch is returned instead; null
	 * comes back only if opening the database throws.
	 */
	public AndroidFeaturesDO getAndroidFeatures(String query) {

		AndroidFeaturesDO obj = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			obj = new AndroidFeaturesDO();
			ArrayList<Object> list = Global.getInstance().getDbObj()
					.fetchAllRows(query, obj);
			obj = (AndroidFeaturesDO) list.get(0);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			Global.getInstance().getDbObj().close();

		}
		return obj;

	}

	public ArrayList<Object> getPushNotifications(String query) {

		ArrayList<Object> arrayPushDO = null;
		try {

			Global.getInstance().getDbObj().openDataBase();
			PushNotificationsDO pushDO = new PushNotificationsDO();
			arrayPushDO = Global.getInstance().getDbObj()
					.fetchAllRows(query, pushDO);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			Global.getInstance().getDbObj().close();
		}
		return arrayPushDO;

	}

	public long insertPushNotification(PushNotificationsDO pushDO) {
		long rowId = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			rowId = Global.getInstance().getDbObj()
					.insert("PushNotifications", pushDO);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			Global.getInstance().getDbObj().close();
		}

		return rowId;

	}

	/**
	 * Finds the mobile number of the employee the current employee reports to: row a is the
	 * current employee from Global's AppDO, and row b is the one whose EmployeeNumber equals a's
	 * EmpReportingTo. Null when there is no such manager row; with several matches, the last
	 * MobileNo wins.
	 */
	public String getSalesManagerPhoneNumber() {
		String count = null;
		Cursor c = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			c = Global
					.getInstance()
					.getDbObj()
					.db.rawQuery(
							"Select b.MobileNo  from EmployeeInfo a, EmployeeInfo b  where  "
									+ "a.EmpReportingTo = b.EmployeeNumber and" + " a.EmployeeNumber= ?",
							new String[] { String.valueOf(Global.getInstance().getAppDO().employeeNumber) });

			if (c != null && c.moveToFirst()) {

				do {

					count = c.getString(0);

				} while (c.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			Global.getInstance().getDbObj().close();

		}

		return count;
	}
	
	/**
	 * True when column 0 of the last row is above 0, as with a count of 12; false for 0, for no
	 * rows, or for a failure, which is also logged through Logger.
	 */
	public boolean isParsedSuccessfully(String query) {
		Cursor c = null;
		int recordCount = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(query);

			if(c!=null){
				while(c.moveToNext())
				{
					recordCount = c.getInt(0);
				}

				c.close();
			}
			if(recordCount>0){
				return true;
			}
			else{
				return false;
			}
		} catch (Exception e) {
			Logger.error("Dowload Error", "Error in counting Mandatory Table records  "+ e.getMessage());
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return false;
	}
	
	/**
	 * This method will return record count for the specified table name. 
	 * @param query
	 * @return Record count(int)
	 */
	public int getRecordCountByTblName(String query) {
		// The argument is a complete query, not a table name, and the count is column 0 of the
		// last row, so select count(*) from a table returns that count. Returns 0 on no rows or on
		// failure, which is also logged.
		Cursor c = null;
		int recordCount = 0;		
		try {
			Global.getInstance().getDbObj().openDataBase();
			c = Global.getInstance().getDbObj().execQuery(query);			
			if(c!=null) {
				while(c.moveToNext()) {
					recordCount = c.getInt(0);
				}
				c.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("RecordCount Failed", "Failed to get RecordCount :: " + e.getMessage());
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return recordCount;
	}
}
