/*
 * Sits between the screens and LoginLogoutDAO, handling stored login details, attendance rows,
 * salesman messages, sales targets and unread message counts. Each public method creates a new
 * LoginLogoutDAO and makes one call on it. Any exception is printed and turned into a default
 * result: null for objects and lists, 0 for most ids and counts, and -1 for the attendance and
 * password updates. Several queries are built here as strings, using the employee and route
 * numbers held in Global's app data object, and escapeSql doubles quotes in values passed in by
 * callers. updateAttendanceAutometically combines the attendance methods: it sets an end time on
 * the row returned by the last-attendance query, then inserts a new row that starts now.
 */
package com.seltator.zoom.service;

import android.database.Cursor;

import com.seltator.zoom.DO.EmployeeInfoDO;
import com.seltator.zoom.DO.MessageInfoDO;
import com.seltator.zoom.DO.OutAttendanceInfoDO;
import com.seltator.zoom.DO.UserLoginLogoutDetailsDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.dao.LoginLogoutDAO;

import java.util.ArrayList;

/**
 * Has no fields, so any instance behaves the same and a new one can be created for every call.
 */
public class LoginLogoutServices {

	/**
	 * Reads every row of OutUserLoginLogoutDetail and keeps only the first. An empty table gives a
	 * new blank DO rather than null, so null comes back only when the DAO call throws, including
	 * when it returns a null list and the size call throws.
	 */
	public UserLoginLogoutDetailsDO getLoginUserInfoFromDB() {
		UserLoginLogoutDetailsDO retUserLoginLogoutDetailsDO = null;
		try {
			LoginLogoutDAO loginLogoutDAO = new LoginLogoutDAO();
			try {

				String query = "select * from OutUserLoginLogoutDetail";
				ArrayList<Object> arrayListUserLoginInfo = loginLogoutDAO
						.getLoginUserInfoFromDB(query);
				if (arrayListUserLoginInfo.size() > 0) {
					retUserLoginLogoutDetailsDO = (UserLoginLogoutDetailsDO) arrayListUserLoginInfo
							.get(0);
				} else {
					retUserLoginLogoutDetailsDO = new UserLoginLogoutDetailsDO();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retUserLoginLogoutDetailsDO;
	}

	/**
	 * Only copies the form values into a new DO and does not touch the database; rememberFlag is
	 * stored as the text "true" or "false" from String.valueOf.
	 */
	public UserLoginLogoutDetailsDO getLoginFormData(String loginName,
			String password, boolean rememberFlag) {
		UserLoginLogoutDetailsDO loginLogoutDO = null;
		try {

			loginLogoutDO = new UserLoginLogoutDetailsDO();
			loginLogoutDO.loginName = loginName;
			loginLogoutDO.Password = password;
			loginLogoutDO.RemeberFlag = String.valueOf(rememberFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginLogoutDO;
	}

	/**
	 * Passes the DAO insert result straight back; 0 means the DAO could not be created or the
	 * insert threw.
	 */
	public long setLoginFormDataToDB(UserLoginLogoutDetailsDO userDO) {
		long returnId = 0L;
		try {
			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return returnId;
			}
			try {

				returnId = loginLogoutDAO.setLoginFormDataToDB(userDO);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnId;
	}

	/**
	 * Same pattern as the insert above, but for the DAO's update call; 0 also means failure.
	 */
	public long updateLoginDataToDB(UserLoginLogoutDetailsDO userDO) {
		long returnId = 0L;
		try {
			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return returnId;
			}
			try {
				returnId = loginLogoutDAO.updateLoginDataToDB(userDO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnId;
	}

	/**
	 * whereClause is passed through unchanged, and a null return here signals a failure.
	 */
	public ArrayList<Object> getAttendance(String whereClause) {
		ArrayList<Object> retArray = null;
		try {

			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return retArray;
			}
			try {
				retArray = loginLogoutDAO
						.getAttendance( whereClause);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retArray;
	}
	
	/**
	 * Unlike most methods here, failures give -1, so a caller can tell an error apart from a DAO
	 * result of 0.
	 */
	public long updateAttendance(String  whereClause) {
		long id = 0L;
		try {
			
			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				id=-1L;
				e.printStackTrace();
				return id;
			}
			try {
				id= loginLogoutDAO.updateAttendance(whereClause);
				
			} catch (Exception e) {
				id=-1L;
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * The update matches on the logged-in employee number and the old password together, so a
	 * wrong old password changes no rows. Whatever the DAO returns for that case is passed back,
	 * while exceptions give -1.
	 */
	public long  updatePassword(String old_pwd,String new_pwd)
	{

		long id=0L;
		
		try {
			String query="";
			// Quotes are doubled before the values are placed in the literal, for example a new
			// password it's becomes it''s.
			query="update OutUserLoginLogoutDetail set Password='" + escapeSql(new_pwd)
					+ "' where EmployeeNumber='"
					+ Global.getInstance().getAppDO().employeeNumber
					+ "' and Password='"+escapeSql(old_pwd)+"'";
			
			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				id=-1L;
				e.printStackTrace();
				return id;
			}
			try {
				id = loginLogoutDAO.updatePassword(query);
				
			} catch (Exception e) {
				id=-1L;
				e.printStackTrace();
			}

		} catch (Exception e) {
			id = -1L;
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * The caller's query must contain the placeholder (), and String.replace swaps every
	 * occurrence for the quoted employee number. For example, "where EmployeeNumber=()" becomes
	 * "where EmployeeNumber='E1'" for employee E1.
	 */
	public OutAttendanceInfoDO getLastAttendance(String query) {
		OutAttendanceInfoDO outAttendanceInfoDO = null;
		try {
			query = query.replace("()", "'"  + Global.getInstance().getAppDO().employeeNumber + "'");
			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return outAttendanceInfoDO;
			}
			try {
				outAttendanceInfoDO = loginLogoutDAO.getLastAttendance(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outAttendanceInfoDO;
	}

	public long setStartTimeForAttendance(OutAttendanceInfoDO outAttendanceInfoDO) {
		long id = 0L;
		try {
			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return id;
			}
			try {
				id = loginLogoutDAO.setStartTimeForAttendance(outAttendanceInfoDO);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public long updateEndTimeOfPreviousDay(OutAttendanceInfoDO outAttendanceInfoDO) {
		 long id = 0L;
		try {
			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return id;
			}
			try {
				id = loginLogoutDAO.updateEndTimeOfPreviousDay(outAttendanceInfoDO);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public ArrayList<Object> getSalesmanMessages(String whereClause) {
		ArrayList<Object> retArray = null;
		try {
			
			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return retArray;
			}
			try {
				retArray = loginLogoutDAO
						.getSalesmanMessages(whereClause);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retArray;
	}

	public long saveSalesmanMessage(MessageInfoDO messageInfoDO) {
		long id = 0L;
		try {
			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return id;
			}
			try {
				id = loginLogoutDAO
						.saveSalesmanMessage(messageInfoDO);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	
	public long markMessangAsRead(MessageInfoDO messageInfoDO) {
		long id = 0L;
		try {
			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return id;
			}
			try {
				id = loginLogoutDAO.markMessangAsRead(messageInfoDO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public long markMessangAsUnRead(MessageInfoDO messageInfoDO) {
		long id = 0L;
		try {
			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return id;
			}
			try {
				id = loginLogoutDAO.markMessangAsUnRead(messageInfoDO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public ArrayList<Object> getSalesTarget(String whereClause) {
		ArrayList<Object> retArray = null;
		try {
			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return retArray;
			}
			try {
				retArray = loginLogoutDAO
						.getSalesTarget(whereClause);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retArray;
	}

	public long deleteSalesmanMessage(MessageInfoDO messageInfoDO) {
		long id = 0L;
		try {
			LoginLogoutDAO loginLogoutDAO = null;
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return id;
			}
			try {
				id = loginLogoutDAO.deleteSalesmanMessage(messageInfoDO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	

	/**
	 * Joins EmployeeInfo with the login table on EmployeeNumber and matches loginName with COLLATE
	 * NOCASE, so "Admin" and "admin" find the same employee. The DAO decides which row becomes the
	 * returned DO.
	 */
	public EmployeeInfoDO getEmployee(String loginName) {
		EmployeeInfoDO employeeInfoDO = null;
		try {
			LoginLogoutDAO loginLogoutDAO = null;
			String query = "select * from EmployeeInfo,OutUserLoginLogoutDetail where EmployeeInfo.EmployeeNumber=OutUserLoginLogoutDetail.EmployeeNumber and OutUserLoginLogoutDetail.loginName='"
					+ escapeSql(loginName) + "' COLLATE NOCASE;";
			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return employeeInfoDO;
			}
			try {
				employeeInfoDO = loginLogoutDAO.getEmployee(query);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return employeeInfoDO;

	}

	public void updateAttendance() {

	}

	/**
	 * Needs Global to hold the app data object, the setup object and the main context. When Global
	 * reports that the attendance table is not empty, this first sets the end time of the row
	 * returned by the last-attendance query. It uses the latest settlement document time, or the
	 * current time if there is none. It then inserts a new row starting now and clears the empty
	 * flag, so the next call ends this row.
	 */
	public void updateAttendanceAutometically() {

		try {
			Utility utility = new Utility();

			if (!Global.getInstance().isAttendanceTableEmpty()) {

				String query = Global.getInstance().getMainContext()
						.getString(R.string.query_get_last_attendance);

				// Fills the placeholders in the resource query: (empnumber) and (routenumber)
				// become quoted values, and (empty) becomes the empty literal ''.
				query = query.replace("(empnumber)", "'"
						+ Global.getInstance().getAppDO().employeeNumber + "'");
				query = query.replace("(routenumber)", "'"
						+ Global.getInstance().getAppDO().routeNumber + "'")
						.replace("(empty)", "''");

				{
					// Calls go through a second instance; because the class has no fields, this
					// works the same as calling on this object.
					LoginLogoutServices loginLogoutServices = null;
					loginLogoutServices = new LoginLogoutServices();
					try {
						ArrayList<Object> tempList = loginLogoutServices
								.getAttendance(query);
						// If the list is null, size() throws. The catch below then returns before
						// any new start row is inserted, and it does the same for any other
						// failure while ending the previous row.
						if (tempList.size() != 0) {
							OutAttendanceInfoDO outAttendanceInfoDO = (OutAttendanceInfoDO) tempList
									.get(0);
							String endDate = getEndDtTimeFromSettlement();
							if (endDate == null) {
								endDate = utility.getCurrDateTime();
							}
							outAttendanceInfoDO.endDateTime = endDate;
							loginLogoutServices
									.updateEndTimeOfPreviousDay(outAttendanceInfoDO);
						}
					} catch (Exception e) {
						e.printStackTrace();
						return;

					}

				}
			}

			OutAttendanceInfoDO outAttendanceInfoDO = null;
			try {
				outAttendanceInfoDO = new OutAttendanceInfoDO();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			outAttendanceInfoDO.employeeNumber = Global.getInstance()
					.getAppDO().employeeNumber;
			// An unset route number is stored as "" rather than null, and isAutomatic records "1"
			// or "0" from the setup flag.
			outAttendanceInfoDO.routeNumber = Global.getInstance().getAppDO().routeNumber != null ? Global
					.getInstance().getAppDO().routeNumber
					: "";
			outAttendanceInfoDO.isAutomatic = Global
					.getInstance()
					.getAppSetupDO().enableAutomaticAttendance ? "1"
					: "0";
			outAttendanceInfoDO.startDateTime = utility.getCurrDateTime();
			// The insert result is not checked, so the empty flag is cleared even if the DAO
			// returned 0.
			setStartTimeForAttendance(outAttendanceInfoDO);
			Global.getInstance().setAttendanceTableEmpty(false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Returns the latest Documentdatetime of settlement documents for the current employee and
	 * route. max() yields one row whose value is NULL when nothing matches, so null comes back
	 * both then and on any error, and the caller uses the current time in that case.
	 */
	private String getEndDtTimeFromSettlement() {
		String endDate = null;
		try {
			String query = "select max(Documentdatetime) as EndDate from OutSettlmentDocument where EmployeeNumber='"
					+ Global.getInstance().getAppDO().employeeNumber
					+ "' and RouteNumber='"
					+ Global.getInstance().getAppDO().routeNumber + "'";
			// The finally block closes the shared database object whether or not the query
			// succeeds, so this method never leaves it open.
			Global.getInstance().getDbObj().openDataBase();
			Cursor c = Global.getInstance().getDbObj().execQuery(query);
			if (c != null) {
				// Keeps the value of the last row read; the aggregate query produces a single row,
				// so this is the maximum.
				while (c.moveToNext()) {
					endDate = c.getString(c.getColumnIndex("EndDate"));
				}
				c.close();
			}

		} catch (Exception e) {
			endDate = null;
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return endDate;
	}

	/**
	 * Counts messages for the target whose MessageStatus is 1. It returns 0 both when there are
	 * none and when anything fails.
	 */
	public int getNoOfUnread(String targetNumber) {
		int count = 0;
		try {
			LoginLogoutDAO loginLogoutDAO = null;
			String query = "select count(ID) as count from MessageInfo where TargetNumber='"
					+ escapeSql(targetNumber) + "' and MessageStatus=1";

			try {
				loginLogoutDAO = new LoginLogoutDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return count;
			}

			try {
				count = loginLogoutDAO.getNoOfUnread(query);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			count = 0;
			e.printStackTrace();
		}
		return count;
	}

	// Doubles single quotes so user text stays inside its SQL string literal
	private static String escapeSql(String value) {
		// For example, O'Brien becomes O''Brien, and null stays null.
		return value == null ? null : value.replace("'", "''");
	}
}
