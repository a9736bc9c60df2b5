package com.seltator.zoom.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.AppSetupDO;
import com.seltator.zoom.DO.DistributorDO;
import com.seltator.zoom.DO.RouteInfoDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.datatransfer.Download;
import com.seltator.zoom.listener.ProgressMessageListener;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.RouteServices;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the routes of the current distributor, lets the salesman pick one route (or several when
 * the setup allows one handheld to work several routes) and downloads the master data of those
 * routes. The static pDialog is the progress dialog every download and upload screen shares.
 */
public class DownloadRouteActivity extends MainActivity
{
	/**
	 * The progress dialog of the running download or upload, whichever screen started it. Null
	 * means no dialog is showing; Upload, ObjectToJSON and SaveJSONToDB check for that.
	 */
	public static ProgressDialog pDialog = null;

	public final int progress_bar_type = 0;

	private String screenName = "";
	/** Constant.frmSingleRoutes or Constant.frmMultipleRoutes, from AppSetupDO.singleHandHeldMultiRoute. */
	private String routeSelectionMode = Constant.frmSingleRoutes;

	private ArrayList<Object> routeList = null;
	private ArrayList<CompoundButton> routeRows = new ArrayList<CompoundButton>();

	private RadioGroup rgRouteList;
	private CheckBox chkSelectAllRoutes;
	private TextView tvNoRecords;
	private Button btnDownloadRoutes;
	private Button btnCancel;

	private Utility utility = new Utility();

	/** The download result code of the last run (see Download.downloadData), -2 without network. */
	private int downloadResult = -1;
	private boolean isDownloadedCompleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				DownloadRouteActivity.this));
		Utility.writeAppLog("DownloadRoute : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

		setContentView(R.layout.screen_download_route_list);

		screenName = getIntent().getStringExtra("ScreenName");
		if (screenName == null)
		{
			screenName = "";
		}

		AppSetupDO appSetupDO = Global.getInstance().getAppSetupDO();
		if (appSetupDO != null && appSetupDO.singleHandHeldMultiRoute)
		{
			routeSelectionMode = Constant.frmMultipleRoutes;
		}

		initComponents();
		showDistributor();
		loadRoutes();
	}

	private void initComponents()
	{
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.title_download_route);
		// No help text exists for this screen.
		findViewById(R.id.btnHelp).setVisibility(View.GONE);

		LinearLayout routeArea = (LinearLayout) findViewById(R.id.linearLayout2);
		LayoutInflater.from(this).inflate(R.layout.download_route_selection, routeArea, true);

		rgRouteList = (RadioGroup) routeArea.findViewById(R.id.rgRouteList);
		chkSelectAllRoutes = (CheckBox) routeArea.findViewById(R.id.chkSelectAllRoutes);
		tvNoRecords = (TextView) routeArea.findViewById(R.id.tvNoRecords);
		btnDownloadRoutes = (Button) routeArea.findViewById(R.id.btnDownloadRoutes);
		btnCancel = (Button) routeArea.findViewById(R.id.btnCancel);

		// "Select all" only makes sense when several routes may be taken.
		if (!Constant.frmMultipleRoutes.equals(routeSelectionMode))
		{
			chkSelectAllRoutes.setVisibility(View.GONE);
		}

		chkSelectAllRoutes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean checked = chkSelectAllRoutes.isChecked();
				for (int i = 0; i < routeRows.size(); i++)
				{
					routeRows.get(i).setChecked(checked);
				}
			}
		});

		btnDownloadRoutes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				downloadSelectedRoutes();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}

	/**
	 * Shows the distributor chosen in SelectDistributorActivity. When the company serves the
	 * salesman no distributor is chosen, so the one assigned to the employee is taken.
	 */
	private void showDistributor()
	{
		MiscellaneousService service = new MiscellaneousService();
		try
		{
			if (Global.getInstance().getAppDO().distributorCode == null
					|| Global.getInstance().getAppDO().distributorCode.length() == 0)
			{
				String query = "select * from DistributorInfo where DistributorCode in "
						+ "(select DistributorId from EmpDistributor where EmpId = "
						+ DatabaseUtils.sqlEscapeString(String.valueOf(Global.getInstance().getAppDO().employeeNumber))
						+ ") order by DistributorCode desc";
				// getDistributorByQuery keeps the last row, so the first code in ascending order.
				DistributorDO distributorDO = service.getDistributorByQuery(query);
				if (distributorDO != null && distributorDO.distributorCode != null
						&& distributorDO.distributorCode.length() > 0)
				{
					Global.getInstance().getAppDO().distributorCode = distributorDO.distributorCode;
					Global.getInstance().getAppDO().distributorName = distributorDO.distributorName;
					service.saveAppState();
				}
			}
			else if (Global.getInstance().getAppDO().distributorName == null
					|| Global.getInstance().getAppDO().distributorName.length() == 0)
			{
				DistributorDO distributorDO = service.getDistributor(Global.getInstance().getAppDO().distributorCode);
				if (distributorDO != null)
				{
					Global.getInstance().getAppDO().distributorName = distributorDO.distributorName;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		((TextView) findViewById(R.id.lbl_downloadRouteDistributor)).setText(getString(
				R.string.lbl_download_route_distributor,
				Global.getInstance().getAppDO().distributorCode,
				Global.getInstance().getAppDO().distributorName));
	}

	/**
	 * One row per route of the distributor (its DistributorRoute entries): radio buttons when
	 * only one route may be taken, check boxes otherwise. Routes downloaded last time start
	 * selected.
	 */
	private void loadRoutes()
	{
		rgRouteList.removeAllViews();
		routeRows.clear();

		String query = "select * from RouteInfo where RouteNumber in "
				+ "(select RouteId from DistributorRoute where DistributorId = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(Global.getInstance().getAppDO().distributorCode))
				+ ") order by RouteNumber";
		routeList = new RouteServices().getRoutesFromDistributorCode(query);
		if (routeList == null)
		{
			routeList = new ArrayList<Object>();
		}

		boolean isMultiple = Constant.frmMultipleRoutes.equals(routeSelectionMode);
		for (int i = 0; i < routeList.size(); i++)
		{
			RouteInfoDO routeInfoDO = (RouteInfoDO) routeList.get(i);
			CompoundButton row = isMultiple ? new CheckBox(this) : new RadioButton(this);
			row.setId(View.generateViewId());
			row.setText(routeInfoDO.routeNumber + " - " + routeInfoDO.routeName);
			row.setTag(routeInfoDO);
			rgRouteList.addView(row);
			routeRows.add(row);
			if (isMultiple)
			{
				row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						// "Select all" shows whether every route is checked.
						chkSelectAllRoutes.setChecked(getSelectedRoutes().size() == routeRows.size());
					}
				});
			}

			if ("1".equals(routeInfoDO.routeDownloaded))
			{
				if (isMultiple)
				{
					row.setChecked(true);
				}
				else if (rgRouteList.getCheckedRadioButtonId() == -1)
				{
					rgRouteList.check(row.getId());
				}
			}
		}

		tvNoRecords.setVisibility(routeList.isEmpty() ? View.VISIBLE : View.GONE);
		chkSelectAllRoutes.setChecked(isMultiple && !routeRows.isEmpty() && getSelectedRoutes().size() == routeRows.size());
	}

	private ArrayList<RouteInfoDO> getSelectedRoutes()
	{
		ArrayList<RouteInfoDO> selected = new ArrayList<RouteInfoDO>();
		for (int i = 0; i < routeRows.size(); i++)
		{
			if (routeRows.get(i).isChecked())
			{
				selected.add((RouteInfoDO) routeRows.get(i).getTag());
			}
		}
		return selected;
	}

	/**
	 * Checks the selection and the connection, puts the route ids into Global in the form the
	 * download parameters and RouteDAO.updateRouteAfterDownload read ('R1'#'R2'#) and starts the
	 * download.
	 */
	private void downloadSelectedRoutes()
	{
		ArrayList<RouteInfoDO> selected = getSelectedRoutes();
		if (selected.isEmpty())
		{
			utility.showDialog(DownloadRouteActivity.this, getString(R.string.msg_select_route));
			return;
		}
		if (!utility.haveNetworkConnection(DownloadRouteActivity.this))
		{
			utility.showDialog(DownloadRouteActivity.this, getString(R.string.msg_no_connection_found));
			return;
		}

		StringBuffer routeIDBuff = new StringBuffer();
		ArrayList<String> routeNumbers = new ArrayList<String>();
		ArrayList<String> routeNames = new ArrayList<String>();
		for (int i = 0; i < selected.size(); i++)
		{
			routeIDBuff.append("'").append(selected.get(i).routeNumber).append("'#");
			routeNumbers.add(selected.get(i).routeNumber);
			routeNames.add(selected.get(i).routeName);
		}

		// Download and RouteDAO.updateRouteAfterDownload read the ids from here.
		Global.getInstance().setSelectedRouteIDs_CSR(routeIDBuff.toString());

		new AsyncRouteDataDownload(routeIDBuff, routeNumbers, routeNames).execute();
	}

	@Override
	public void onBackPressed()
	{
		Intent intent = null;
		AppSetupDO appSetupDO = Global.getInstance().getAppSetupDO();
		if (appSetupDO != null && !appSetupDO.ServeByCompany)
		{
			// The distributor was chosen on the previous screen.
			intent = new Intent(getApplicationContext(), SelectDistributorActivity.class);
			intent.putExtra("ScreenName", screenName);
		}
		else
		{
			intent = getMenuIntent();
		}
		startActivity(intent);
		finish();
	}

	private Intent getMenuIntent()
	{
		if (screenName.equals("frmMainChartMenu"))
		{
			return new Intent(getApplicationContext(), ChartSummaryActivity.class);
		}
		return new Intent(getApplicationContext(), MainMenuActivity.class);
	}

	/**
	 * After a successful download: the distributor stock count when the setup asks for it (that
	 * screen returns to the main menu itself), otherwise the menu named in ScreenName.
	 */
	private void goAhead()
	{
		AppSetupDO appSetupDO = Global.getInstance().getAppSetupDO();
		if (appSetupDO != null && appSetupDO.enableDistributorStockUpload)
		{
			Intent intent = new Intent(getApplicationContext(), DistributorStockUploadActivity.class);
			intent.putExtra("returnType", "Load Product");
			intent.putExtra("isFromDownloadRoute", true);
			startActivity(intent);
		}
		else
		{
			startActivity(getMenuIntent());
		}
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case progress_bar_type:
				View view = LayoutInflater.from(DownloadRouteActivity.this).inflate(
						R.layout.dialogue_download, null);
				((ImageView) view.findViewById(R.id.imgView))
						.setImageResource(R.mipmap.popup_download);
				((TextView) view.findViewById(R.id.tvDownloadData))
						.setText(R.string.msg_downloading_data);
				pDialog = new ProgressDialog(DownloadRouteActivity.this);
				pDialog.setCustomTitle(view);
				pDialog.setMessage(getString(R.string.msg_downloading_data));
				pDialog.setIndeterminate(false);
				pDialog.setProgress(0);
				pDialog.setMax(100);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pDialog.setCancelable(false);
				pDialog.show();
				return pDialog;

			default:
				break;
		}
		return null;
	}

	/**
	 * Downloads the master data of the selected routes (Constant.DNLD_ROUTE_TABLES), then marks
	 * those routes as downloaded.
	 */
	class AsyncRouteDataDownload extends AsyncTask<Void, String, Void>
	{
		private StringBuffer routeIDBuff;
		private ArrayList<String> routeNumbers;
		private ArrayList<String> routeNames;

		AsyncRouteDataDownload(StringBuffer routeIDBuff, ArrayList<String> routeNumbers,
				ArrayList<String> routeNames)
		{
			this.routeIDBuff = routeIDBuff;
			this.routeNumbers = routeNumbers;
			this.routeNames = routeNames;
		}

		@Override
		protected void onPreExecute()
		{
			try
			{
				Utility.lockCurrentOrientation(DownloadRouteActivity.this);
				showDialog(progress_bar_type);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			try
			{
				if (pDialog != null)
				{
					pDialog.setMessage(values[0]);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			isDownloadedCompleted = false;
			downloadResult = -1;
			try
			{
				Download download = new Download(new ProgressMessageListener()
				{
					@Override
					public void message(String message)
					{
						publishProgress(message);
					}
				});
				downloadResult = download.downloadData(Constant.DNLD_ROUTE_TABLES,
						Constant.DNLD_ROUTE_PARAM, true, DownloadRouteActivity.this);

				// Only 1 is success: 3 means the reply could not be saved.
				if (downloadResult == 1)
				{
					MiscellaneousService service = new MiscellaneousService();
					// The mandatory tables (R.array.table_names) must hold rows.
					if (service.isParsedSuccessfully(DownloadRouteActivity.this)
							&& new RouteServices().updateRouteAfterDownload() == 0)
					{
						isDownloadedCompleted = true;

						SharedPreferences.Editor editor = getSharedPreferences(Constant.prefsName, Context.MODE_PRIVATE).edit();
						editor.putString(Constant.routeIDs, Global.getInstance().getSelectedRouteIDs_CSR());
						editor.commit();

						// The routes StartRouteVehicleInfoActivity offers.
						Global.getInstance().setRouteIDBuff(routeIDBuff);
						Global.getInstance().setRouteCount(routeNumbers.size());
						Global.getInstance().setRouteNumberList(routeNumbers);
						Global.getInstance().setRouteNameList(routeNames);

						File file = new File(Constant.localDataStorageDir);
						if (file.exists())
						{
							DeleteFileOrDirectory(file);
						}

						Global.getInstance().getAppDO().isDownloadDone = true;
						service.saveAppState();

						// The setup rows came with the download; the next reads take them anew.
						Global.getInstance().setAppSetupDO(null);
						Global.getInstance().setDeviceAppSetupDO(null);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				isDownloadedCompleted = false;
			}

			if (!isDownloadedCompleted)
			{
				// The routes of the last good download stay the selected ones.
				Global.getInstance().setSelectedRouteIDs_CSR(
						getSharedPreferences(Constant.prefsName, Context.MODE_PRIVATE).getString(Constant.routeIDs, ""));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void data)
		{
			try
			{
				dismissDialog(progress_bar_type);
				pDialog = null;
				Utility.unlockOrientation(DownloadRouteActivity.this);

				if (isDownloadedCompleted)
				{
					Toast.makeText(DownloadRouteActivity.this,
							getString(R.string.msg_download_success),
							Toast.LENGTH_SHORT).show();
					goAhead();
				}
				else if (Global.getInstance().isErrorWhileDownload())
				{
					Global.getInstance().setErrorWhileDownload(false);
					utility.showDialog(DownloadRouteActivity.this,
							getString(R.string.msg_data_error)
									+ Global.getInstance().getDownloadErrorMessage());
				}
				else
				{
					utility.showDialog(DownloadRouteActivity.this,
							getString(R.string.msg_download_failed));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				pDialog = null;
			}
		}
	}

	/**
	 * Deletes children first, because File.delete does not remove a directory that still has
	 * entries.
	 */
	void DeleteFileOrDirectory(File fileOrDirectory)
	{
		if (fileOrDirectory.isDirectory())
		{
			File[] children = fileOrDirectory.listFiles();
			if (children != null)
			{
				for (File child : children)
				{
					DeleteFileOrDirectory(child);
				}
			}
		}
		fileOrDirectory.delete();
	}
}
