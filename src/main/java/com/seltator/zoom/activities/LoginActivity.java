package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.seltator.zoom.DO.AndroidFeaturesDO;
import com.seltator.zoom.DO.AppDO;
import com.seltator.zoom.DO.AppSetupDO;
import com.seltator.zoom.DO.ConfigDO;
import com.seltator.zoom.DO.EmployeeInfoDO;
import com.seltator.zoom.DO.OutAttendanceInfoDO;
import com.seltator.zoom.DO.RouteInfoDO;
import com.seltator.zoom.DO.UserLoginLogoutDetailsDO;
import com.seltator.zoom.DO.VersionInfoDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.LoginBackgroundActivity;
import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.Download;
import com.seltator.zoom.listener.ProgressMessageListener;
import com.seltator.zoom.service.LoginLogoutServices;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.RouteServices;
import com.seltator.zoom.update.UpdateUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Login screen, started by the splash (ZooMActivity) once the database and the configuration are
 * ready.
 *
 * Online (a network is there) the login name and password are checked by the back office
 * (Download.AuthenticateUser, at Constant.DOWNLOAD_URL, which is config.xml's webservice_url when
 * nothing else has set it). A user who is not on this device yet is stored by that call
 * (OutUserLoginLogoutDetail). When the back office cannot be reached, or there is no network, a
 * user already on this device logs in against the stored password. The first login of a device or
 * of another user downloads the employee's tables (Constant.DIST_EMP_TABLES); every online login
 * asks for the licensed modules (Download.GetAndroidFeatures).
 *
 * Also owns the in-progress document cache of the inventory screens: the set of saved requests,
 * serialized as "SavedList" in dir.
 */
public class LoginActivity extends LoginBackgroundActivity implements View.OnClickListener {

	/** Folder of the serialized saved-request cache ("SavedList"). */
	public static File dir = new File(ZooMActivity.root, "savedRequests");

	private static final String SAVED_LIST_FILE = "SavedList";

	/**
	 * Each map is keyed by an inventory document number and holds that document's item rows.
	 * Shared by the whole process; never null.
	 */
	private static Set<HashMap<String, ArrayList<Object>>> allSavedRequestList = new HashSet<HashMap<String, ArrayList<Object>>>();

	// results of the login task
	private static final int LOGIN_OK = 0;
	private static final int LOGIN_EMPTY_FIELDS = 1;
	private static final int LOGIN_WRONG_PASSWORD = 2;
	private static final int LOGIN_NO_CONNECTION = 3;
	private static final int LOGIN_PREVIOUS_USER_PENDING = 4;
	private static final int LOGIN_DOWNLOAD_FAILED = 5;
	private static final int LOGIN_ERROR = 6;

	private EditText etLoginName;
	private EditText etPassword;
	private CheckBox chkRemember;
	private Button btnLogin;
	private TextView tvRegister;
	private CustomProgDialog pd = null;
	private Utility utility;

	public static Set<HashMap<String, ArrayList<Object>>> getAllSavedRequestList() {
		if (allSavedRequestList == null) {
			allSavedRequestList = new HashSet<HashMap<String, ArrayList<Object>>>();
		}
		return allSavedRequestList;
	}

	public static void setAllSavedRequestList(Set<HashMap<String, ArrayList<Object>>> savedRequestList) {
		if (savedRequestList == null) {
			allSavedRequestList = new HashSet<HashMap<String, ArrayList<Object>>>();
		} else {
			allSavedRequestList = savedRequestList;
		}
	}

	/**
	 * Forgets every saved request: the file in dir, dir itself when it is left empty, and the set
	 * in memory. Called after a full upload has emptied the outbound tables.
	 */
	public static void deleteObject() {
		try {
			File file = new File(dir, SAVED_LIST_FILE);
			if (file.exists()) {
				file.delete();
			}
			String[] left = dir.list();
			if (dir.exists() && (left == null || left.length == 0)) {
				dir.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		allSavedRequestList = new HashSet<HashMap<String, ArrayList<Object>>>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(LoginActivity.this));
		setContentView(R.layout.screen_login_user);
		Utility.writeAppLog("Login : Start");
		utility = new Utility();

		try {
			getSupportActionBar().setTitle(R.string.title_login);
		} catch (Exception e) {
			e.printStackTrace();
		}

		etLoginName = (EditText) findViewById(R.id.etLoginName);
		etPassword = (EditText) findViewById(R.id.etLoginPassword);
		chkRemember = (CheckBox) findViewById(R.id.chkLoginRemember);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		tvRegister = (TextView) findViewById(R.id.tvLoginRegister);

		btnLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);

		// Demo users register themselves only in the Play Store build.
		ConfigDO configDO = Global.getInstance().getConfigDO();
		if (configDO != null && configDO.isPlayStoreVersion) {
			tvRegister.setVisibility(View.VISIBLE);
		} else {
			tvRegister.setVisibility(View.GONE);
		}

		fillRememberedUser();
		readSavedList();
	}

	/**
	 * Prefills the form with the stored login when it was saved with "remember me".
	 */
	private void fillRememberedUser() {
		try {
			UserLoginLogoutDetailsDO userDO = new LoginLogoutServices().getLoginUserInfoFromDB();
			if (userDO != null && isTrue(userDO.RemeberFlag)) {
				etLoginName.setText(userDO.loginName);
				etPassword.setText(userDO.Password);
				chkRemember.setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the saved requests written by the inventory screens. A missing or unreadable file
	 * leaves the set as it is.
	 */
	@SuppressWarnings("unchecked")
	private void readSavedList() {
		File file = new File(dir, SAVED_LIST_FILE);
		if (!file.exists()) {
			return;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ObjectInputStream is = new ObjectInputStream(fis);
			setAllSavedRequestList((Set<HashMap<String, ArrayList<Object>>>) is.readObject());
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			String loginName = etLoginName.getText().toString().trim();
			String password = etPassword.getText().toString();
			if (loginName.length() == 0 || password.length() == 0) {
				showResult(LOGIN_EMPTY_FIELDS);
				return;
			}
			new LoginTask(loginName, password, chkRemember.isChecked()).execute();
			break;
		case R.id.tvLoginRegister:
			startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The login screen is the first screen of the app: back closes it.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Utility.writeAppLog("Login : End");
	}

	private void showResult(int result) {
		switch (result) {
		case LOGIN_EMPTY_FIELDS:
			utility.showDialog(this, getString(R.string.msg_enter_all_info));
			break;
		case LOGIN_WRONG_PASSWORD:
			utility.showDialog(this, getString(R.string.msg_wrong_pwd));
			break;
		case LOGIN_NO_CONNECTION:
			utility.showDialog(this, getString(R.string.msg_no_connection_found));
			break;
		case LOGIN_PREVIOUS_USER_PENDING:
			utility.showDialog(this, getString(R.string.msg_login_previous_user_pending));
			break;
		case LOGIN_DOWNLOAD_FAILED:
			if (Global.getInstance().isErrorWhileDownload()) {
				Global.getInstance().setErrorWhileDownload(false);
				utility.showDialog(this, getString(R.string.msg_download_failed) + "\n"
						+ Global.getInstance().getDownloadErrorMessage());
			} else {
				utility.showDialog(this, getString(R.string.msg_download_failed));
			}
			break;
		case LOGIN_ERROR:
			utility.showDialog(this, getString(R.string.msg_login_failed));
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the home screen: the chart home on a tablet when the daily charts module is granted,
	 * the main menu otherwise.
	 */
	private void openHome() {
		AndroidFeaturesDO features = Global.getInstance().getAndroidFeaturesDO();
		Intent intent;
		if (!Global.getInstance().isMobileDevice() && features != null && features.getDailyCharts()) {
			intent = new Intent(getApplicationContext(), ChartSummaryActivity.class);
		} else {
			intent = new Intent(getApplicationContext(), MainMenuActivity.class);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * A newer build is on the back office: 1 offers it, 2 requires it. Installing keeps the data
	 * the new build restores on its first start (UpdateUtility), then opens the update's address.
	 */
	private void offerUpdate(int status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.title_update))
				.setMessage(getString(status == 2 ? R.string.msg_update_required : R.string.msg_update_available))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_general_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								installUpdate();
							}
						});
		if (status == 1) {
			builder.setNegativeButton(getString(R.string.btn_general_no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							openHome();
						}
					});
		}
		builder.show();
	}

	private void installUpdate() {
		new UpdateUtility().saveDataBeforeUpdate();
		VersionInfoDO versionInfoDO = Global.getInstance().getVersionInfoDO();
		if (versionInfoDO != null && versionInfoDO.updateURL != null) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfoDO.updateURL)));
		}
		finish();
	}

	/**
	 * Logs in on a background thread and prepares the session; onPostExecute opens the home
	 * screen or shows why the login was refused.
	 */
	private class LoginTask extends AsyncTask<Void, String, Integer> {

		private final String loginName;
		private final String password;
		private final boolean remember;
		/** FindUpdate's answer for this build: 0 none, 1 a newer version, 2 this one is too old. */
		private int updateStatus = 0;

		LoginTask(String loginName, String password, boolean remember) {
			this.loginName = loginName;
			this.password = password;
			this.remember = remember;
		}

		@Override
		protected void onPreExecute() {
			Utility.lockCurrentOrientation(LoginActivity.this);
			pd = new CustomProgDialog(LoginActivity.this);
			pd.setMessage(getString(R.string.msg_plz_wait));
			pd.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				return login();
			} catch (Exception e) {
				Utility.writeAppLog("Login : " + Utility.getStackTrace(e));
				e.printStackTrace();
				return LOGIN_ERROR;
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			if (pd != null && values.length > 0) {
				pd.setMessage(values[0]);
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			pd = null;
			Utility.unlockOrientation(LoginActivity.this);
			if (result == LOGIN_OK && (updateStatus == 1 || updateStatus == 2)) {
				offerUpdate(updateStatus);
			} else if (result == LOGIN_OK) {
				openHome();
			} else {
				showResult(result);
			}
		}

		private int login() throws Exception {
			Global global = Global.getInstance();
			MiscellaneousService miscService = new MiscellaneousService();
			ConfigDO configDO = global.getConfigDO();
			boolean isPlayStore = configDO != null && configDO.isPlayStoreVersion;

			String storedEmpNo = miscService.getEmpNoFromDB(loginName);
			boolean isKnownUser = storedEmpNo != null && storedEmpNo.length() > 0;

			// Orders, load documents, a running route or a pending full upload of another
			// salesman must reach the back office before someone else works on this device.
			if (miscService.checkIfDataForPreviousUserPendingToUpload(loginName)) {
				return LOGIN_PREVIOUS_USER_PENDING;
			}

			boolean isOnline = false;
			if (utility.haveNetworkConnection(LoginActivity.this)) {
				setBackOfficeUrl();
				publishProgress(getString(R.string.msg_connecting));
				String status;
				if (isPlayStore) {
					status = new Download().AuthenticatePlayStoreUser(loginName, password);
				} else {
					status = new Download().AuthenticateUser(loginName, password, !isKnownUser);
				}
				status = status == null ? "-1" : status.trim();
				utility.log("Login status :: " + status);
				if (status.equals("00")) {
					isOnline = true;
				} else if (!status.equals("-1")) {
					// the back office refused the login name or the password
					return LOGIN_WRONG_PASSWORD;
				}
				// "-1": the back office could not be reached; a known user goes on offline
			}

			if (!isOnline) {
				if (!isKnownUser) {
					return LOGIN_NO_CONNECTION;
				}
				if (!isStoredPassword(loginName, password)) {
					return LOGIN_WRONG_PASSWORD;
				}
			}

			// employee number: stored with the login, else the one the back office just gave
			String empNo = miscService.getEmpNoFromDB(loginName);
			if (empNo == null || empNo.length() == 0) {
				empNo = global.getTempEmpNumber();
			}
			if ((empNo == null || empNo.length() == 0) && isPlayStore) {
				empNo = loginName;
			}
			if (empNo == null) {
				empNo = "";
			}

			// session of this user, or a new one
			AppDO lastSession = global.getAppDO();
			boolean isUserChanged = lastSession == null || lastSession.loginName == null
					|| !lastSession.loginName.equalsIgnoreCase(loginName);
			AppDO appDO = null;
			if (miscService.sessionFound(loginName)) {
				appDO = miscService.getSession(loginName);
			}
			if (appDO == null) {
				appDO = new AppDO();
			}
			appDO.loginName = loginName;
			if (appDO.employeeNumber == null || appDO.employeeNumber.length() == 0) {
				appDO.employeeNumber = empNo;
			}
			global.setAppDO(appDO);

			if (isOnline) {
				// first login on this device, or another user than the last one: the employee's
				// distributors, routes, setup and login data
				if (!miscService.checkIfPreviousDataExist() || isUserChanged) {
					publishProgress(getString(R.string.msg_downloading_data));
					global.setErrorWhileDownload(false);
					int result = new Download(new ProgressMessageListener() {
						@Override
						public void message(String text) {
							publishProgress(text);
						}
					}).downloadData(Constant.DIST_EMP_TABLES, Constant.DIST_EMP_PARAM, false, LoginActivity.this);
					if (result != 1) {
						return LOGIN_DOWNLOAD_FAILED;
					}
					if (Download.separateEmpId != null && appDO.employeeNumber.length() == 0) {
						appDO.employeeNumber = Download.separateEmpId;
					}
				}
				// modules granted by the licence
				new Download().GetAndroidFeatures(LoginActivity.this);
				// a newer build on the back office
				updateStatus = new UpdateUtility().checkForUpdate(LoginActivity.this);
			}

			EmployeeInfoDO employeeInfoDO = new LoginLogoutServices().getEmployee(loginName);
			if (employeeInfoDO != null) {
				if (employeeInfoDO.employeeName != null) {
					appDO.employeeName = employeeInfoDO.employeeName;
				}
				if (employeeInfoDO.EmpEmail != null) {
					appDO.empEmail = employeeInfoDO.EmpEmail;
				}
				if (employeeInfoDO.EmployeeBalance != null) {
					appDO.employeeBalance = employeeInfoDO.EmployeeBalance;
				}
			}
			if (Constant.DOWNLOAD_URL != null && Constant.DOWNLOAD_URL.length() > 0) {
				appDO.webServiceURL = Constant.DOWNLOAD_URL;
			}
			utility.saveCurrentSession();

			// setups of this employee
			global.setAppSetupDO(miscService.getApplicationSetup());
			global.setDeviceAppSetupDO(miscService.getDeviceAppSetup());
			global.setAndroidFeaturesDO(miscService.getAndroidFeatures());

			loadDownloadedRoutes();
			saveLoginData(loginName, password, remember, empNo);

			LoginLogoutServices loginLogoutServices = new LoginLogoutServices();
			global.setTotalUnread(loginLogoutServices.getNoOfUnread(appDO.employeeNumber));
			OutAttendanceInfoDO lastAttendance = loginLogoutServices.getLastAttendance(
					"select * from OutAttendaceInfo where EmployeeNumber=() order by rowid");
			global.setAttendanceTableEmpty(lastAttendance == null);

			// the day starts with the first login when attendance is automatic
			AppSetupDO appSetupDO = global.getAppSetupDO();
			if (appSetupDO != null && appSetupDO.enableAutomaticAttendance
					&& !isAttendanceOfToday(lastAttendance)) {
				loginLogoutServices.updateAttendanceAutometically();
			}
			return LOGIN_OK;
		}
	}

	/**
	 * The back office's address: the one already known (licence or earlier login), else
	 * config.xml's webservice_url.
	 */
	private void setBackOfficeUrl() {
		if (Constant.DOWNLOAD_URL == null || Constant.DOWNLOAD_URL.trim().length() == 0) {
			ConfigDO configDO = Global.getInstance().getConfigDO();
			if (configDO != null && configDO.webservice_url != null
					&& configDO.webservice_url.trim().length() > 0) {
				Constant.DOWNLOAD_URL = configDO.webservice_url.trim();
			}
		}
	}

	/**
	 * True when the login name is stored on this device with this password.
	 */
	private boolean isStoredPassword(String loginName, String password) {
		boolean matches = false;
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().db.rawQuery(
					"select Password from OutUserLoginLogoutDetail where loginName=? COLLATE NOCASE",
					new String[] { loginName });
			while (cursor.moveToNext()) {
				if (password.equals(cursor.getString(0))) {
					matches = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			Global.getInstance().getDbObj().close();
		}
		return matches;
	}

	/**
	 * Rebuilds Global's lists of downloaded routes (StartRouteVehicleInfoActivity offers them).
	 */
	private void loadDownloadedRoutes() {
		try {
			RouteServices routeServices = new RouteServices();
			if (!routeServices.checkIfAnyRouteDownloaded()) {
				return;
			}
			ArrayList<Object> routes = routeServices
					.getRoutesFromDistributorCode("select * from RouteInfo where RouteDownLoaded=1");
			if (routes == null) {
				return;
			}
			ArrayList<String> routeNumbers = new ArrayList<String>();
			ArrayList<String> routeNames = new ArrayList<String>();
			for (Object object : routes) {
				RouteInfoDO routeInfoDO = (RouteInfoDO) object;
				routeNumbers.add(routeInfoDO.routeNumber);
				routeNames.add(routeInfoDO.routeName);
			}
			Global.getInstance().setRouteNumberList(routeNumbers);
			Global.getInstance().setRouteNameList(routeNames);
			Global.getInstance().setRouteCount(routeNumbers.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the login (date, time) and the "remember me" choice in OutUserLoginLogoutDetail.
	 */
	private void saveLoginData(String loginName, String password, boolean remember, String empNo) {
		try {
			LoginLogoutServices services = new LoginLogoutServices();
			UserLoginLogoutDetailsDO userDO = services.getLoginFormData(loginName, password, remember);
			userDO.EmployeeNumber = empNo;
			userDO.Date = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
			userDO.LoginTime = utility.getCurrDateTime();
			userDO.RouteNumber = Global.getInstance().getAppDO().routeNumber;
			if (Global.getInstance().getTempExpiryDt() != null) {
				userDO.LicenseExpiryDate = Global.getInstance().getTempExpiryDt();
			}

			String storedEmpNo = new MiscellaneousService().getEmpNoFromDB(userDO.loginName);
			if (storedEmpNo == null) {
				services.setLoginFormDataToDB(userDO);
			} else {
				services.updateLoginDataToDB(userDO);
				try {
					Global.getInstance().getDbObj().openDataBase();
					ContentValues values = new ContentValues();
					values.put("RemeberFlag", userDO.RemeberFlag);
					Global.getInstance().getDbObj().db.update("OutUserLoginLogoutDetail", values,
							"loginName=? COLLATE NOCASE", new String[] { userDO.loginName });
				} finally {
					Global.getInstance().getDbObj().close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the attendance row was started today (dates are stored as MM/dd/yyyy HH:mm:ss).
	 */
	static boolean isAttendanceOfToday(OutAttendanceInfoDO attendanceInfoDO) {
		if (attendanceInfoDO == null || attendanceInfoDO.startDateTime == null
				|| attendanceInfoDO.startDateTime.length() < 10) {
			return false;
		}
		String today = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
		return attendanceInfoDO.startDateTime.substring(0, 10).equals(today);
	}

	private static boolean isTrue(String flag) {
		return flag != null && (flag.trim().equalsIgnoreCase("true") || flag.trim().equals("1"));
	}
}
