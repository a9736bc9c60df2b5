package com.seltator.zoom.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.seltator.zoom.DO.DeviceConfigurationDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.LoginActivity;
import com.seltator.zoom.commons.AleartDialogManager;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.DBConnect;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.commons.ZooMConfig;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.update.UpdateUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ZooMActivity extends AppCompatActivity {

	private DisplayMetrics metrics;
	private boolean afterClickPermissionRat;
	private boolean beforeClickPermissionRat;
	private Date expiryDate;
	private MiscellaneousService service;


	private CustomProgDialog pd = null;


	private Calendar c = Calendar.getInstance();

	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
	private Date today = (Date) c.getTime();

	private boolean isDemo = false;
	private int versionCode = 0;
	private String TAG = "::TAG::";
	public static final String dateFileName = ".ExpiryDate";
	public static final String root = Environment.getExternalStorageDirectory() + "/zoomData/appData";
	public static final File dir = new File(root, dateFileName);





	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		screen();
		Global global = Global.getInstance();
		if (global.isMobileDevice()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(ZooMActivity.this));
		setContentView(R.layout.main);

		Utility utility = new Utility();
		utility.encryptData("Example-vendor", "123");

		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		global.setLocale(getApplicationContext().getResources().getConfiguration().locale);
		log("Locale:::::::::::" + global.getLocale().toString());

		log(screenSize + "Configuration.SCREENLAYOUT_SIZE_NORMAL ::" + Configuration.SCREENLAYOUT_SIZE_NORMAL);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenResolution();

		boolean isSDCardAvailable = false;
		isSDCardAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		log("screen width: " + getWindowManager().getDefaultDisplay().getWidth());
		log("screen height: " + getWindowManager().getDefaultDisplay().getHeight());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		float scaledDensity = dm.scaledDensity;
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		float Xdpi = dm.xdpi;
		float Ydpi = dm.ydpi;
		log("density = " + density);
		log("scaledDensity = " + scaledDensity);
		log("widthPixels = " + widthPixels);
		log("heightPixels = " + heightPixels);
		log("xdpi = " + Xdpi);
		log("ydpi = " + Ydpi);

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				beforeClickPermissionRat = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						1);
			}


		} else {
			if (isSDCardAvailable) {

				boolean isExist=false;
				// Read DateFile if exist or not
			 		try {
					 isExist=  readDateFile();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}


				if (isExist) {

					Calendar cldr = (Calendar) c.clone();

					cldr.setTime(expiryDate);

					if (isDemo) {

						if (c.after(cldr)) {
							Toast.makeText(
									getApplicationContext(),
									ZooMActivity.this
											.getString(R.string.Toast_your_demo_ver_expired),
									Toast.LENGTH_LONG).show();
							 
							ZooMActivity.this.finish();

						} else {
							Handler handler = new Handler();
							handler.removeCallbacks(runnable);
							handler.postDelayed(runnable, 3000);
						}

					} else {
						Handler handler = new Handler();
						handler.removeCallbacks(runnable);
						handler.postDelayed(runnable, 3000);
					}

				} else {

					Calendar cldr = (Calendar) c.clone();
					cldr.add(Calendar.DATE, 60);// expires 60 days from today
					expiryDate = cldr.getTime();
					log("ExpiryDate:::::::::" + expiryDate);
					writeDateFile();
					Handler handler = new Handler();
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 3000);
				}

			} else {
				showDialog(0);

			}

		}


	}

	Runnable runnable = new Runnable() {
		public void run() {
			new AsyncParsing().execute();

		}
	};
	private void screenResolution() {

		switch (metrics.densityDpi) 
	    {
		    case DisplayMetrics.DENSITY_LOW: 
		    {
		    	Global.getInstance().setTxtSpinnerSize(12);
		        break;
		    }	
		    case DisplayMetrics.DENSITY_MEDIUM: 
		    {
		    	Global.getInstance().setTxtSpinnerSize(18);
		        break;
		    }
		    case DisplayMetrics.DENSITY_HIGH:
		    {
		    	Global.getInstance().setTxtSpinnerSize(25);
		        break;
		    }		    
	    }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onConfigurationChanged(newConfig);
	}

	private void screen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		log("\n\n Screen Width : " + width);
		log("\n\n Screen Height : " + height);
		log("Density dpi : " + densityDpi);
		log("DENSITY_HIGH : " + DisplayMetrics.DENSITY_HIGH);
		log("DENSITY_MEDIUM : " + DisplayMetrics.DENSITY_MEDIUM);
		log("DENSITY_LOW : " + DisplayMetrics.DENSITY_LOW);

		if (width < 480) {
			Global.getInstance().setMobileDevice(true);
			Global.getInstance().setTxtSpinnerSize(14);

		} else if (width == 480) {
			if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
				Global.getInstance().setMobileDevice(true);
				Global.getInstance().setTxtSpinnerSize(14);

			} else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				Global.getInstance().setMobileDevice(false);
				Global.getInstance().setTxtSpinnerSize(18);

			} else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
				Global.getInstance().setMobileDevice(false);
				Global.getInstance().setTxtSpinnerSize(25);

			}
		} else if (width == 800) {
			if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				Global.getInstance().setMobileDevice(false);
				Global.getInstance().setTxtSpinnerSize(25);

			} else {
				Global.getInstance().setMobileDevice(false);
				Global.getInstance().setTxtSpinnerSize(25);

			}

		} else if (width > 1200) {
			if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				Global.getInstance().setMobileDevice(false);
				Global.getInstance().setTxtSpinnerSize(25);

			} else {
				Global.getInstance().setMobileDevice(false);
				Global.getInstance().setTxtSpinnerSize(25);

			}

		} else if (width == 1024) {
			Global.getInstance().setMobileDevice(false);
			Global.getInstance().setTxtSpinnerSize(22);
		} else if (width == 600) {
			Global.getInstance().setMobileDevice(false);
			Global.getInstance().setTxtSpinnerSize(22);
		} else {
			Global.getInstance().setTxtSpinnerSize(14);
		}

		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			Global.getInstance().setMobileDevice(true);
		}
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			Global.getInstance().setMobileDevice(false);
			Global.getInstance().setTxtSpinnerSize(12);

		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.msg_sdcard_unavailable))
				.setTitle(getString(R.string.msg_title_notification))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_general_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								ZooMActivity.this.finish();
							}
						});
		AlertDialog alert = builder.create();
		return alert;
	}

	private void writeDateFile() {
		try {

			if (!dir.exists()) {

				dir.mkdirs();

			}

			File file = new File(dir, dateFileName);

			FileOutputStream fileOutputStream = new FileOutputStream(file);

			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					fileOutputStream);

			objectOutputStream.writeObject(expiryDate);

			objectOutputStream.close();
		} catch (IOException e) {
			e.getMessage();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	private boolean readDateFile() throws FileNotFoundException {
		boolean isExist = false;
		try {
			File file = new File(dir, dateFileName);
			if (!file.exists()) {
				isExist = false;
			} else {
				FileInputStream fis = new FileInputStream(file);
				ObjectInputStream is = new ObjectInputStream(fis) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						if (!Date.class.getName().equals(desc.getName())) {
							throw new InvalidClassException(desc.getName());
						}
						return super.resolveClass(desc);
					}
				};
				expiryDate = (Date) is.readObject();
				is.close();
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isExist = false;
		}

		return isExist;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
	}

	private void log(String msg) {
		Log.d("ZooMActivity ", msg);
	}

	private void errorLog(String msg) {
		Log.e("ZooMActivity ", msg);
	}

	private class AsyncParsing extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			pd = new CustomProgDialog(ZooMActivity.this);
			pd.setMessage(getString(R.string.msg_plz_wait));
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			Utility utility = new Utility();
			try {
				File path = new File(
						Environment.getExternalStorageDirectory(),
						getApplicationContext().getPackageName());

				if (!path.exists()) {
					path.mkdir();
				}

				try {

					// A leftover update backup means the app was just updated
					File file = new File(root + Constant.UPDATE_BACKUP_TBL);
					if (file.exists()) {
						errorLog("Updated app running first time.. deleting database.."
								+ Constant.DB_NAME);
						deleteDatabase(Constant.DB_NAME);
					}

				} catch (Exception e) {
					errorLog(Constant.UPDATE_BACKUP_TBL
							+ " Dir not found..");
				}
				ZooMConfig config = new ZooMConfig(ZooMActivity.this);

				Global.getInstance().setConfigDO(
						config.getConfiguration());

				Global.getInstance().setDbObj(
						new DBConnect(ZooMActivity.this,
								Constant.DB_NAME));
				Global.getInstance().getDbObj().close();

				Global.getInstance().setAppPrefs(
						getSharedPreferences("appPrefs",
								Context.MODE_PRIVATE));

				Global.getInstance().setPrefsEditor(
						Global.getInstance().getAppPrefs().edit());

				service = new MiscellaneousService();
				Global.getInstance().setAppDO(
						service.getLastSession());

				if (Global.getInstance().getAppDO().isStartRouteDone
						&& !Global.getInstance().getAppDO().isEndRouteDone) {

					utility.gatheringCustomerStatusIfAny(
							Global.getInstance().getAppDO().employeeNumber,
							Global.getInstance().getAppDO().routeNumber);

				}
				Global.getInstance().setMainContext(
						getApplicationContext());
				UpdateUtility updateUtility = new UpdateUtility();
				updateUtility
						.restoreUpdateDataIfExist(getApplicationContext());

				if (Global
						.getInstance()
						.getConfigDO()
						.showExceptionMessage
						.equalsIgnoreCase(
								"true")) {
					Global.getInstance().setShowExcetion(true);
				} else {
					Global.getInstance().setShowExcetion(false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			setDeviceConfig();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				pd.dismiss();
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				ZooMActivity.this.startActivity(intent);
				ZooMActivity.this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}private void setDeviceConfig() {

		MiscellaneousService miscellaneousService = new MiscellaneousService();

		try {
			DeviceConfigurationDO deviceConfigurationDO = new DeviceConfigurationDO();

			try {

				PackageManager pm = getPackageManager();
				List<ApplicationInfo> packages = pm
						.getInstalledApplications(0);
				String appInstalled = "";
				for (ApplicationInfo packageInfo : packages) {
					if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
						appInstalled = appInstalled + ","
								+ (String) pm.getApplicationLabel(packageInfo);
					} else {
						if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
							Log.v("system_app", (String) pm
									.getApplicationLabel(packageInfo));
						} else {
							appInstalled = appInstalled + ","
									+ (String) pm.getApplicationLabel(packageInfo);

						}
					}

				}

				deviceConfigurationDO.applicationInstalled = appInstalled.substring(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {

				TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				if (mTelephonyMgr.getDeviceId() != null)
					deviceConfigurationDO.deviceId = mTelephonyMgr
							.getDeviceId();
				else
					deviceConfigurationDO.deviceId = Settings.Secure
							.getString(
									getApplicationContext()
											.getContentResolver(),
									Settings.Secure.ANDROID_ID);

				if (mTelephonyMgr.getSubscriberId() != null)
					deviceConfigurationDO.IMSI = mTelephonyMgr
							.getSubscriberId();

				if (mTelephonyMgr.getLine1Number() != null)
					deviceConfigurationDO.phoneNumber = mTelephonyMgr
							.getLine1Number().substring(2);

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				deviceConfigurationDO.androidVersion = Build.VERSION.RELEASE;
				deviceConfigurationDO.deviceModel = Build.MANUFACTURER
						+ Build.MODEL;

			} catch (Exception e) {
				e.printStackTrace();
			}

			miscellaneousService
					.updateDeviceConfigauration(deviceConfigurationDO);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		switch (requestCode) {
			case 1: {

				// If request is cancelled, the result arrays are empty.
				afterClickPermissionRat = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
					// Open the splash again, as onRestart does, so that it starts with the permission
					startActivity(new Intent(ZooMActivity.this, ZooMActivity.class));
					finish();
				} else {

					Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();

					// Denied permanently: offer to open the app's settings screen
					if (!beforeClickPermissionRat && !afterClickPermissionRat) {

						AleartDialogManager.showPermissionDialog(ZooMActivity.this, getString(R.string.alert_permission), getString(R.string.storage_permission_alert_msg), new GenericCallback() {
							@Override
							public void onClick(String forWhat) {
								Intent intent = new Intent();
								intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package", ZooMActivity.this.getPackageName(), null);
								intent.setData(uri);
								startActivity(intent);
							}
						});
					}
				}
				return;
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Intent intent = new Intent(ZooMActivity.this, ZooMActivity.class);
		startActivity(intent);
		finish();
	}

}
