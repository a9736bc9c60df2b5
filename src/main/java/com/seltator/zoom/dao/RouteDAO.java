/*
 * Manages route data for the distributor held in Global: loading RouteInfo and OutRouteInfo rows,
 * marking which routes are downloaded, recording a route start and checking whether any route is
 * flagged downloaded. Every method opens Global's shared database object first and closes it in
 * finally. Write methods return 0 on success and -1 when anything throws, while the list readers
 * return null on failure.
 */
package com.seltator.zoom.dao;

import android.database.Cursor;

import com.seltator.zoom.DO.OutRouteInfoDO;
import com.seltator.zoom.DO.RouteInfoDO;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

public class RouteDAO {
	public ArrayList<Object> getRoutesFromDistributorCode(String sql) {
		ArrayList<Object> list = null;
		try {
			Object obj = new RouteInfoDO();
			Global.getInstance().getDbObj().openDataBase();
			list = Global.getInstance().getDbObj().fetchAllRows(sql, obj);
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return list;
	}

	public long updateRouteAfterDownload() {
		long detailID = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();

			String routenumbers = new String(
					Global.getInstance().getSelectedRouteIDs_CSR());
			String tempRouteString = "";

			// Worked example: a selection of 'R1'#'R2'# becomes 'R1','R2', here, then R1,R2, once
			// quotes are removed, then R1,R2 after the last character is dropped, then R1','R2
			// after the comma replace, which the IN ('...') wrapper turns into ('R1','R2').
			routenumbers = routenumbers.replaceAll("#", ",");

			tempRouteString = routenumbers.replaceAll("'", "");
			// Relies on the selection ending with one separator; an empty selection makes
			// substring throw, which is caught and yields -1.
			tempRouteString = tempRouteString.substring(0,
					tempRouteString.length() - 1);

			// A single route has no comma and is used as is, giving ('R1').
			if (tempRouteString.indexOf(",") >= 0) {
				tempRouteString = tempRouteString.replaceAll(",", "','");
			}

			String distributorCode = String.valueOf(Global.getInstance()
					.getAppDO().distributorCode);

			// Clears the flag on all of this distributor's routes first, so after the next
			// statement only the current selection stays marked; running the two updates in the
			// other order would wipe the new flags.
			String updatedAllRoutes = "UPDATE RouteInfo SET RouteDownLoaded = 0 WHERE DistributorCode = ?";
			Global.getInstance().getDbObj().db.execSQL(updatedAllRoutes,
					new Object[] { distributorCode });

			// Flags only selected routes that DistributorRoute also links to this distributor.
			String updateRouteSelection = "UPDATE RouteInfo SET RouteDownLoaded = 1 WHERE RouteNumber IN (select RouteId from DistributorRoute where RouteId in ('"
					+ tempRouteString
					+ "')  and DistributorId = ?) ";
			Global.getInstance().getDbObj().db.execSQL(updateRouteSelection,
					new Object[] { distributorCode });
		} catch (Exception e) {
			detailID = -1;
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return detailID;

	}

	public long setOutRouteInfo(OutRouteInfoDO outRouteInfoDO) {
		long detailID = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String insertOutRouteInfo = "insert into OutRouteInfo (SettlementNumber, Routestartdatetime, RouteStartOdometer, VehicleNumber, EmployeeNumber, RouteNumber) values(?,?,?,?,?,?)";

			// Each field is converted with String.valueOf and bound to the six placeholders in the
			// order the columns are listed.
			Global.getInstance().getDbObj().db.execSQL(insertOutRouteInfo,
					new Object[] {
							String.valueOf(outRouteInfoDO.settlementNumber),
							String.valueOf(outRouteInfoDO.Routestartdatetime),
							String.valueOf(outRouteInfoDO.routeStartOdometer),
							String.valueOf(outRouteInfoDO.vehicleNumber),
							String.valueOf(outRouteInfoDO.employeeNumber),
							String.valueOf(outRouteInfoDO.routeNumber) });

		} catch (Exception e) {
			detailID = -1;
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return detailID;

	}

	public ArrayList<Object> getOutRouteInfo(String sql) {
		ArrayList<Object> list = null;
		try {
			Object obj = new OutRouteInfoDO();
			Global.getInstance().getDbObj().openDataBase();
			list = Global.getInstance().getDbObj().fetchAllRows(sql, obj);
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return list;
	}

	public long updateOutRouteInfo(String sql) {
		long detailID = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			// Runs whatever statement the caller built; the result is 0 if it completes and -1 if
			// it throws.
			Global.getInstance().getDbObj().execNonQuery(sql);

		} catch (Exception e) {
			detailID = -1;
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return detailID;

	}

	public boolean checkIfAnyRouteDownloaded() {

		boolean routeExist = false;

		String sql = null;

		Cursor c = null;

		try {
			Global.getInstance().getDbObj().openDataBase();

			sql = "select * from RouteInfo where RouteDownLoaded=1";

			c = Global.getInstance().getDbObj().execQuery(sql);

			if (null != c) {

				// Only existence matters: moveToFirst succeeds as soon as one flagged row exists,
				// so no column is read.
				if (c.moveToFirst()) {
					routeExist = true;

				} else {
					routeExist = false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// A null cursor or a failed query leaves the answer false.
			if (c != null) {
				c.close();
			}
			Global.getInstance().getDbObj().close();
		}

		return routeExist;
	}

}
