/*
 * Reads and writes a salesman's login records, attendance start and end times, messages, sales
 * targets and employee details in the local database held by Global. Every method opens that
 * shared database object, runs one query or write, and closes it in finally, so no call relies on
 * another leaving the database open. Failures are printed and swallowed: most write methods report
 * them as -1, and read methods return null, a list or zero. Several methods run raw SQL supplied
 * by the caller, while the fixed statements bind their values as parameters.
 */
package com.seltator.zoom.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.seltator.zoom.DO.EmployeeInfoDO;
import com.seltator.zoom.DO.MessageInfoDO;
import com.seltator.zoom.DO.OutAttendanceInfoDO;
import com.seltator.zoom.DO.SalesTargetAchieveDetailDO;
import com.seltator.zoom.DO.UserLoginLogoutDetailsDO;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

public class LoginLogoutDAO {

	/**
	 * will fetch login user details from database
	 * 
	 * @param query
	 * @return ArrayList<Object>
	 */
	public ArrayList<Object> getLoginUserInfoFromDB(String query) {
		// Stays null if opening the database or the fetch throws, so callers must handle a null
		// return as well as whatever fetchAllRows returns.
		ArrayList<Object> arrayListUserLoginInfo = null;
		try {

			UserLoginLogoutDetailsDO userLoginLogoutDetailsDO = new UserLoginLogoutDetailsDO();
			Global.getInstance().getDbObj().openDataBase();
			arrayListUserLoginInfo = Global.getInstance().getDbObj()
					.fetchAllRows(query, userLoginLogoutDetailsDO);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		return arrayListUserLoginInfo;
	}

	/**
	 * Inserts one login record into OutUserLoginLogoutDetail and returns the value from the shared
	 * insert helper. If opening the database or the insert throws, it returns 0.
	 */
	public long setLoginFormDataToDB(UserLoginLogoutDetailsDO userLoginLogoutDetailsDO) {
		long result = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			
			result = Global.getInstance().getDbObj().insert("OutUserLoginLogoutDetail", userLoginLogoutDetailsDO);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			
			Global.getInstance().getDbObj().close();
		}

		return result;

	}
	
	/**
	 * Updates only the Date and LoginTime columns of rows whose loginName matches. It returns 0
	 * once the update runs, however many rows it touched, and -1 if anything throws.
	 */
	public long updateLoginDataToDB(UserLoginLogoutDetailsDO userLoginLogoutDetailsDO) {
		long result = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String whereClause = "loginName=?";
			String whereArgs[] = new String[]{ userLoginLogoutDetailsDO.loginName };
			ContentValues values = new ContentValues();
			values.put("Date", userLoginLogoutDetailsDO.Date);
			values.put("LoginTime", userLoginLogoutDetailsDO.LoginTime);
			Global.getInstance().getDbObj().db.update("OutUserLoginLogoutDetail", values, 
					whereClause, whereArgs);
			
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		} finally {
			
			Global.getInstance().getDbObj().close();
		}

		return result;

	}

	public long setStartTimeForAttendance(OutAttendanceInfoDO attendanceInfoDO) {
		long result = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			
			String query = "insert into OutAttendaceInfo (EmployeeNumber,StartDateTime,EndDateTime,IsAutomatic,RouteNumber) values(?,?,?,?,?)";
			// String.valueOf turns a null field into the text "null"; EndDateTime is bound as is, so
			// a missing end time is stored as SQL NULL.
			Global.getInstance().getDbObj().db.execSQL(query, new Object[]{
					String.valueOf(attendanceInfoDO.employeeNumber),
					String.valueOf(attendanceInfoDO.startDateTime),
					attendanceInfoDO.endDateTime,
					String.valueOf(attendanceInfoDO.isAutomatic),
					String.valueOf(attendanceInfoDO.routeNumber) });
			
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}
		
		return result;

	}

	/**
	 * Sets EndDateTime only on the row matching employee, start time and route, so the caller must
	 * pass the exact StartDateTime stored at insert. A key that matches nothing updates no row but
	 * still returns 0. Any exception gives -1.
	 */
	public long updateEndTimeOfPreviousDay(OutAttendanceInfoDO attendanceInfoDO) {
		long result = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			
			String query = "UPDATE OutAttendaceInfo SET EndDateTime=? WHERE EmployeeNumber=? and StartDateTime=? and RouteNumber = ?";
			Global.getInstance().getDbObj().db.execSQL(query, new Object[]{
					String.valueOf(attendanceInfoDO.endDateTime),
					String.valueOf(attendanceInfoDO.employeeNumber),
					String.valueOf(attendanceInfoDO.startDateTime),
					String.valueOf(attendanceInfoDO.routeNumber) });
		} catch (Exception e) {
			e.printStackTrace();
			
			result = -1;
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return result;

	}

	/**
	 * Runs the caller's query and maps each row to a fresh OutAttendanceInfoDO. Each pass of the
	 * loop replaces the previous object, so the query's row order decides which row is returned:
	 * the last one.
	 */
	public OutAttendanceInfoDO getLastAttendance(String query) {

		OutAttendanceInfoDO attendanceInfoDO = null;

		Cursor cursor;
		try {
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(query);

			if (cursor != null) {

				while (cursor.moveToNext()) {

					attendanceInfoDO = new OutAttendanceInfoDO();
					attendanceInfoDO.employeeNumber = (cursor.getString(cursor.getColumnIndex("EmployeeNumber")));
					attendanceInfoDO.startDateTime = cursor.getString(cursor.getColumnIndex("StartDateTime"));
					attendanceInfoDO.endDateTime = cursor.getString(cursor.getColumnIndex("EndDateTime"));
					// IsAutomatic is read as a short and turned back into text, so a stored 1
					// becomes "1".
					attendanceInfoDO.isAutomatic = String.valueOf(cursor.getShort(cursor.getColumnIndex("IsAutomatic")));
					attendanceInfoDO.routeNumber = cursor.getString(cursor.getColumnIndex("RouteNumber"));

				}
				
				cursor.close();
			}

		} catch (Exception e) {
			// A failure while reading discards any row already mapped and returns null.
			attendanceInfoDO = null;
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return attendanceInfoDO;

	}
	
	/**
	 * Maps every row of the caller's query to a MessageInfoDO. Text columns are read first and the
	 * four image blobs last.
	 */
	public ArrayList<Object> getSalesmanMessages(String query) {
		
		Cursor cursor;
		
		MessageInfoDO messageInfoDO;
		
		ArrayList<Object> arrayList = null;
		
		try {
			// The list is created before the database opens. A failure therefore returns the rows
			// gathered so far, or an empty list, and never null.
			arrayList = new ArrayList<Object>();
			
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(query);

			if (cursor != null) {

				while (cursor.moveToNext()) {

					messageInfoDO = new MessageInfoDO();
					messageInfoDO.MessageNumber = cursor.getString(cursor.getColumnIndex("MessageNumber"));
					messageInfoDO.TargetType = cursor.getString(cursor.getColumnIndex("TargetType"));
					messageInfoDO.MessDesc = cursor.getString(cursor.getColumnIndex("MessDesc"));
					messageInfoDO.TargetNumber = cursor.getString(cursor.getColumnIndex("TargetNumber"));
					messageInfoDO.InputOrOutput = cursor.getString(cursor.getColumnIndex("InputOrOutput"));
					messageInfoDO.RouteNumber = cursor.getString(cursor.getColumnIndex("RouteNumber"));
					messageInfoDO.MessageStatus = cursor.getString(cursor.getColumnIndex("MessageStatus"));
					messageInfoDO.MessageSource = cursor.getString(cursor.getColumnIndex("MessageSource"));
					
					// This inner try keeps a message whose image columns can't be read. Images
					// read before the failure stay set, later ones stay unset, and the message is
					// still added.
					try {
						messageInfoDO.MessageImage = cursor
								.getBlob(cursor.getColumnIndex("MessageImage"));
						messageInfoDO.MessageImage2 = cursor
								.getBlob(cursor.getColumnIndex("MessageImage2"));
						messageInfoDO.MessageImage3 = cursor
								.getBlob(cursor.getColumnIndex("MessageImage3"));
						messageInfoDO.MessageImage4 = cursor
								.getBlob(cursor.getColumnIndex("MessageImage4"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					arrayList.add(messageInfoDO);

				}
				
				cursor.close();
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return arrayList;
	}
	
	public long saveSalesmanMessage(MessageInfoDO messageInfoDO) {

		long result = 0;

		// The message number is the current employee number from Global followed by the last four
		// digits of the current milliseconds. For employee E7 and a clock reading ending in 0345
		// it is E70345. Readings in the same millisecond, or exactly 10 seconds apart, end in the
		// same four digits and so give the same number.
		String msgNo = ""+System.currentTimeMillis();

		try {
			Global.getInstance().getDbObj().openDataBase();

			ContentValues values = new ContentValues();

			values.put("MessageNumber",
					Global.getInstance().getAppDO().employeeNumber
							+ msgNo.substring(msgNo.length() - 4));
			values.put("TargetType", messageInfoDO.TargetType);
			values.put("MessDesc", messageInfoDO.MessDesc);
			values.put("TargetNumber", messageInfoDO.TargetNumber);
			values.put("InputOrOutput", messageInfoDO.InputOrOutput);
			values.put("RouteNumber", messageInfoDO.RouteNumber);
			values.put("MessageStatus", messageInfoDO.MessageStatus);
			values.put("MessageSource", messageInfoDO.MessageSource);
			// Each image column is put only when its array is present, so a missing image is left
			// to the column's default instead of being written.
			if(messageInfoDO.MessageImage!=null){
				values.put("MessageImage", messageInfoDO.MessageImage);
			}
			if(messageInfoDO.MessageImage2!=null){
				values.put("MessageImage2", messageInfoDO.MessageImage2);
			}
			if(messageInfoDO.MessageImage3!=null){
				values.put("MessageImage3", messageInfoDO.MessageImage3);
			}
			if(messageInfoDO.MessageImage4!=null){
				values.put("MessageImage4", messageInfoDO.MessageImage4);
			}

			// Result is whatever the db insert returns; -1 is also used when anything throws.
			result = Global.getInstance().getDbObj().db.insert("MessageInfo",
					null, values);

		} catch (Exception e) {
			result = -1;
			e.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		return result;

	}
	
	/**
	 * Sets MessageStatus to '0' on messages matching number, text and target type;
	 * markMessangAsUnRead does the same with '1'. Null fields are bound as the text "null" and do
	 * not match columns holding SQL NULL. Returns 0 after the statement runs and -1 on failure.
	 */
	public long markMessangAsRead(MessageInfoDO messageInfoDO) {

		long result = 0;
		
		try {
			
			Global.getInstance().getDbObj().openDataBase();

			String query = "UPDATE MessageInfo SET MessageStatus='0' WHERE MessageNumber=? and MessDesc=? and TargetType=?";
			Global.getInstance().getDbObj().db.execSQL(query, new Object[]{
					String.valueOf(messageInfoDO.MessageNumber),
					String.valueOf(messageInfoDO.MessDesc),
					String.valueOf(messageInfoDO.TargetType) });
		} catch (Exception e) {
			
			e.printStackTrace();

			result = -1;
		} finally {
			
			Global.getInstance().getDbObj().close();
		}

		return result;
	}
	
	public long markMessangAsUnRead(MessageInfoDO messageInfoDO) {

		long result = 0;
		
		try {
			
			Global.getInstance().getDbObj().openDataBase();

			String query = "UPDATE MessageInfo SET MessageStatus='1' WHERE MessageNumber=? and MessDesc=? and TargetType=?";
			Global.getInstance().getDbObj().db.execSQL(query, new Object[]{
					String.valueOf(messageInfoDO.MessageNumber),
					String.valueOf(messageInfoDO.MessDesc),
					String.valueOf(messageInfoDO.TargetType) });
		} catch (Exception e) {
			
			e.printStackTrace();

			result = -1;
		} finally {
			
			Global.getInstance().getDbObj().close();
		}

		return result;
	}
	
	/**
	 * Works like getLastAttendance but keeps every row, and reads IsAutomatic with getInt instead
	 * of getShort. The list is created first, so a failure returns the rows read so far, or an
	 * empty list, and never null.
	 */
	public ArrayList<Object> getAttendance(String query) {
		
		Cursor cursor;
		
		OutAttendanceInfoDO attendanceInfoDO;
		
		ArrayList<Object> arrayList = null;
		
		try {
			arrayList = new ArrayList<Object>();
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(query);

			if (cursor != null) {

				while (cursor.moveToNext()) {
					
					System.out.println("this should not be printed.... in LoginLogoutDAO ");

					attendanceInfoDO = new OutAttendanceInfoDO();
					attendanceInfoDO.employeeNumber = cursor.getString(cursor.getColumnIndex("EmployeeNumber"));
					attendanceInfoDO.startDateTime = cursor.getString(cursor.getColumnIndex("StartDateTime"));
					attendanceInfoDO.endDateTime = cursor.getString(cursor.getColumnIndex("EndDateTime"));
					attendanceInfoDO.isAutomatic = String.valueOf(cursor.getInt(cursor.getColumnIndex("IsAutomatic")));
					attendanceInfoDO.routeNumber = cursor.getString(cursor.getColumnIndex("RouteNumber"));
					
					arrayList.add(attendanceInfoDO);
					
				}
				
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return arrayList;
	}
	
	/**
	 * Runs the caller's SQL unchanged through execNonQuery. A return of 0 means it ran without
	 * throwing and -1 means it threw; nothing reports how many rows changed.
	 */
	public long updateAttendance(String query) {

		long result = 0;
		
		try {
			
			Global.getInstance().getDbObj().openDataBase();

			Global.getInstance().getDbObj().execNonQuery(query);
			
		} catch (Exception e) {
			result = -1;
			e.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		return result;

	}
	
	/**
	 * Maps each row of the caller's query to a SalesTargetAchieveDetailDO. As in the other list
	 * readers, a failure still returns the list built so far.
	 */
	public ArrayList<Object> getSalesTarget(String query) {
		
		Cursor cursor;
		
		SalesTargetAchieveDetailDO targetAchieveDetailDO;
		
		ArrayList<Object> arrayList = null;
		
		try {
			arrayList = new ArrayList<Object>();
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(query);

			if (cursor != null) {

				while (cursor.moveToNext()) {

					targetAchieveDetailDO = new SalesTargetAchieveDetailDO();
					// TargetedAmount, AchivedAmount and Period go through getDouble, so they come
					// back in decimal form: a stored 1500 becomes "1500.0" and a Period of 3
					// becomes "3.0". PendingAmount is read as stored text.
					targetAchieveDetailDO.targetedAmount = String.valueOf(cursor.getDouble(cursor.getColumnIndex("TargetedAmount")));
					targetAchieveDetailDO.targetPeriod = cursor.getString(cursor.getColumnIndex("TargetPeriod"));
					targetAchieveDetailDO.achivedAmount = String.valueOf(cursor.getDouble(cursor.getColumnIndex("AchivedAmount")));
					targetAchieveDetailDO.pendingAmount = cursor.getString(cursor.getColumnIndex("PendingAmount"));
					targetAchieveDetailDO.period = String.valueOf(cursor.getDouble(cursor.getColumnIndex("Period")));
					
					arrayList.add(targetAchieveDetailDO);
					
				}
				
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return arrayList;
	}
	
	/**
	 * Deletes messages matching number, text and TargetNumber, where the read/unread updates match
	 * on TargetType instead. Returns 0 after the statement runs and -1 on failure.
	 */
	public long deleteSalesmanMessage(MessageInfoDO messageInfoDO) {

		long result = 0;

		try {
			Global.getInstance().getDbObj().openDataBase();

			String query = "delete from MessageInfo where MessageNumber=? and MessDesc=? and TargetNumber=?";
			
			Global.getInstance().getDbObj().db.execSQL(query, new Object[]{
					String.valueOf(messageInfoDO.MessageNumber),
					String.valueOf(messageInfoDO.MessDesc),
					String.valueOf(messageInfoDO.TargetNumber) });
			
		} catch (Exception e) {
			result = -1;
			e.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		return result;

	}
	
	/**
	 * Returns the employee built from the last row of the caller's query. It returns null if there
	 * are no rows or if a read outside the inner try blocks fails.
	 */
	public EmployeeInfoDO getEmployee(String query) {
		
		Cursor cursor;
		
		EmployeeInfoDO employeeInfoDO = null;
		
		try {
			
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(query);

			if (cursor != null) {

				while (cursor.moveToNext()) {

					employeeInfoDO = new EmployeeInfoDO();
					// EmpEmail, EmployeeBalance and ImagePath are read in their own try. A failure
					// there leaves the later of them unset but still fills the fields below.
					try{
					employeeInfoDO.EmpEmail = cursor.getString(cursor.getColumnIndex("EmpEmail"));
					  employeeInfoDO.EmployeeBalance= cursor.getString(cursor.getColumnIndex("EmployeeBalance"));
					 employeeInfoDO.ImagePath= cursor.getString(cursor.getColumnIndex("ImagePath"));
					}  catch (Exception e) {
						e.printStackTrace();
					}
					employeeInfoDO.employeeNumber = cursor.getString(cursor.getColumnIndex("EmployeeNumber"));
					employeeInfoDO.employeeName = cursor.getString(cursor.getColumnIndex("EmployeeName"));
					employeeInfoDO.vehicleNumber = cursor.getString(cursor.getColumnIndex("VehicleNumber"));
					employeeInfoDO.vehiclePlateCode = cursor.getString(cursor.getColumnIndex("VehiclePlateCode"));
					employeeInfoDO.EmpDesignation = cursor.getString(cursor.getColumnIndex("EmpDesignation"));
					employeeInfoDO.active= cursor.getString(cursor.getColumnIndex("Active"));
					// EmpReportingTo gets the same treatment: a failure leaves it unset without
					// losing the employee.
					try{
					 employeeInfoDO.EmpReportingTo= cursor.getString(cursor.getColumnIndex("EmpReportingTo"));
					}  catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				cursor.close();
			}

		} catch (Exception e) {
			employeeInfoDO = null;
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return employeeInfoDO;
	}
	
	/**
	 * Same contract as updateAttendance: it runs the caller's raw SQL and returns 0 if it ran or
	 * -1 if it threw.
	 */
	public long updatePassword(String query) {

		long result = 0;
		
		try {
			
			Global.getInstance().getDbObj().openDataBase();

			Global.getInstance().getDbObj().execNonQuery(query);
			
		} catch (Exception e) {
			result = -1;
			e.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		return result;

	}
	
	/**
	 * Expects the query to return a column named count, for example SELECT COUNT(*) AS count. With
	 * several rows the last row's value wins. No rows, or any failure, gives 0.
	 */
	public int getNoOfUnread(String query) {

		int count = 0;
		
		try {
			
			Global.getInstance().getDbObj().openDataBase();

			Cursor cursor = Global.getInstance().getDbObj().execQuery(query);

			if (cursor != null) {

				while (cursor.moveToNext()) {

					count = cursor.getInt(cursor.getColumnIndex("count"));

				}
				
				cursor.close();
			}
			
		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		return count;

	}

}
