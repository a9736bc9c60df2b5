/*
 * Lists the distributors linked to the signed-in employee as a single-choice list, with the
 * current distributor checked. Next runs a background download of employee and distributor master
 * data, then opens the route download screen. onCreate reads the calling screen's name, binds the
 * views and fills the list. That name is either passed on to the next screen or used by
 * onBackPressed to pick where to return. The progress dialog built in onCreateDialog is kept in
 * DownloadRouteActivity's static pDialog so the task's progress messages can reach it; the task
 * clears that field when it finishes.
 */
package com.seltator.zoom.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltator.zoom.DO.AppSetupDO;
import com.seltator.zoom.DO.DistributorDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.datatransfer.Download;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;

/**
 * For salesmen served by a distributor (not by the company): lists the distributors assigned to
 * the employee. Next refreshes the employee and distributor master data (which holds the
 * distributors' routes) and goes on to DownloadRouteActivity for the chosen distributor.
 */
public class SelectDistributorActivity extends MainActivity
{
	/**
	 * Dialog id passed to showDialog and dismissDialog and matched in onCreateDialog; being a
	 * final int constant lets it serve as a case label there.
	 */
	public final int progress_bar_type = 0;

	/**
	 * Name of the screen that opened this one, read from the "ScreenName" extra; onCreate replaces
	 * null with "", so later equals calls need no null check.
	 */
	private String screenName = "";
	private ListView lvDistributors;
	private TextView tvNoRecords;
	private Button btnNext;
	private Button btnCancel;

	/**
	 * Rows are built in the same order, so a checked list position indexes this list directly.
	 */
	private ArrayList<DistributorDO> distributorList = new ArrayList<DistributorDO>();
	/**
	 * Set by the Next handler just before the task starts; doInBackground reads it to update the
	 * app state.
	 */
	private DistributorDO selectedDistributor = null;

	private Utility utility = new Utility();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Installed first so a crash anywhere in the later setup goes to UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				SelectDistributorActivity.this));
		Utility.writeAppLog("SelectDistributor : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

		setContentView(R.layout.screen_select_distributor);

		screenName = getIntent().getStringExtra("ScreenName");
		if (screenName == null)
		{
			screenName = "";
		}

		// initComponents must run first: loadDistributors sets the adapter on lvDistributors and
		// checks a row in it.
		initComponents();
		loadDistributors();
	}

	private void initComponents()
	{
		lvDistributors = (ListView) findViewById(R.id.lvDistributors);
		tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		// Single choice mode is what lets the Next handler read the selection with
		// getCheckedItemPosition.
		lvDistributors.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		btnNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// INVALID_POSITION means no row is checked; the size bound keeps a stale position
				// from indexing past distributorList. Either case shows a prompt and stops.
				int position = lvDistributors.getCheckedItemPosition();
				if (position == ListView.INVALID_POSITION || position >= distributorList.size())
				{
					utility.showDialog(SelectDistributorActivity.this,
							getString(R.string.msg_select_distributor));
					return;
				}
				// The network is checked before the task starts, so an offline tap never opens the
				// progress dialog.
				if (!utility.haveNetworkConnection(SelectDistributorActivity.this))
				{
					utility.showDialog(SelectDistributorActivity.this,
							getString(R.string.msg_no_connection_found));
					return;
				}
				// Assigned before execute() so the background thread sees the chosen distributor.
				selectedDistributor = distributorList.get(position);
				new AsyncRouteDataDownload().execute();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel goes through onBackPressed, so both exits share the same choice of return
				// screen.
				onBackPressed();
			}
		});
	}

	/**
	 * The employee's distributors (EmpDistributor) with their DistributorInfo rows. The current
	 * distributor starts checked.
	 */
	private void loadDistributors()
	{
		// Cleared first so that calling this again rebuilds the list rather than appending
		// duplicates.
		distributorList.clear();
		MiscellaneousService service = new MiscellaneousService();
		// The employee number is turned into text and passed through sqlEscapeString, which wraps
		// it in single quotes and doubles any quote inside.
		String employeeNumber = String.valueOf(Global.getInstance().getAppDO().employeeNumber);

		// Distinct codes from DistributorInfo that also appear in the employee's EmpDistributor
		// rows, sorted by code; this order becomes the row order.
		ArrayList<String> distributorCodes = service.getColumn(
				"select distinct DistributorCode from DistributorInfo where DistributorCode in "
						+ "(select DistributorId from EmpDistributor where EmpId = "
						+ DatabaseUtils.sqlEscapeString(employeeNumber)
						+ ") order by DistributorCode", "DistributorCode");

		if (distributorCodes != null)
		{
			for (int i = 0; i < distributorCodes.size(); i++)
			{
				// One query per code loads the full row. Rows with a null or empty code are
				// skipped, so every kept item has a non-null distributorCode for the equals call
				// below.
				DistributorDO distributorDO = service.getDistributorByQuery(
						"select * from DistributorInfo where DistributorCode = "
								+ DatabaseUtils.sqlEscapeString(String.valueOf(distributorCodes.get(i))));
				if (distributorDO != null && distributorDO.distributorCode != null
						&& distributorDO.distributorCode.length() > 0)
				{
					distributorList.add(distributorDO);
				}
			}
		}

		ArrayList<String> rows = new ArrayList<String>();
		// -1 means no row is checked yet.
		int checked = -1;
		for (int i = 0; i < distributorList.size(); i++)
		{
			DistributorDO distributorDO = distributorList.get(i);
			rows.add(distributorDO.distributorCode + " - " + distributorDO.distributorName);
			// Example: codes D01 and D02 with a current distributor of D02 gives checked = 1. A
			// null current code never matches.
			if (distributorDO.distributorCode.equals(Global.getInstance().getAppDO().distributorCode))
			{
				checked = i;
			}
		}
		// With a single distributor there is nothing to choose.
		if (checked == -1 && distributorList.size() == 1)
		{
			checked = 0;
		}

		lvDistributors.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, rows));
		if (checked != -1)
		{
			lvDistributors.setItemChecked(checked, true);
		}
		// The "no records" text shows only when the list is empty.
		tvNoRecords.setVisibility(distributorList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBackPressed()
	{
		// A global tour plan setting wins over the screen name, and only TourPlanMasterActivity
		// gets the screen name forwarded. A null setup falls through to the screen-name checks.
		Intent intent = null;
		AppSetupDO appSetupDO = Global.getInstance().getAppSetupDO();
		if (appSetupDO != null && appSetupDO.enableGlobalTourPlan)
		{
			intent = new Intent(getApplicationContext(), TourPlanMasterActivity.class);
			intent.putExtra("ScreenName", screenName);
		}
		else if (screenName.equals("frmMainChartMenu"))
		{
			intent = new Intent(getApplicationContext(), ChartSummaryActivity.class);
		}
		else
		{
			intent = new Intent(getApplicationContext(), MainMenuActivity.class);
		}
		// finish() keeps this screen off the back stack once the target opens.
		startActivity(intent);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case progress_bar_type:
				// The inflated layout becomes the dialog's custom title, with a download icon and
				// text.
				View view = LayoutInflater.from(SelectDistributorActivity.this).inflate(
						R.layout.dialogue_download, null);
				((ImageView) view.findViewById(R.id.imgView))
						.setImageResource(R.mipmap.popup_download);
				((TextView) view.findViewById(R.id.tvDownloadData))
						.setText(R.string.msg_downloading_data);
				// Kept in DownloadRouteActivity's static field so onProgressUpdate can change its
				// message; onPostExecute sets it back to null.
				DownloadRouteActivity.pDialog = new ProgressDialog(SelectDistributorActivity.this);
				DownloadRouteActivity.pDialog.setCustomTitle(view);
				DownloadRouteActivity.pDialog.setMessage(getString(R.string.msg_downloading_data));
				// A horizontal bar from 0 to 100 that starts at 0; it cannot be cancelled, so it
				// stays until onPostExecute dismisses it.
				DownloadRouteActivity.pDialog.setIndeterminate(false);
				DownloadRouteActivity.pDialog.setProgress(0);
				DownloadRouteActivity.pDialog.setMax(100);
				DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				DownloadRouteActivity.pDialog.setCancelable(false);
				DownloadRouteActivity.pDialog.show();
				return DownloadRouteActivity.pDialog;

			default:
				break;
		}
		// Any other id yields no dialog.
		return null;
	}

	/**
	 * Downloads the employee and distributor master data (Constant.DIST_EMP_TABLES: distributors,
	 * routes, distributor routes, application setup ...) and, when it succeeds, makes the chosen
	 * distributor the current one and opens its routes. Download reports its progress through
	 * AsyncRouteDataDownloadProgressListener, which calls publishProgress(String).
	 */
	class AsyncRouteDataDownload extends AsyncTask<Void, String, Integer>
	{
		/**
		 * AsyncTask.publishProgress is protected; this lets the listener in this package pass
		 * its messages on.
		 */
		void publishProgress(String message)
		{
			// The message is wrapped in a one-element array; onProgressUpdate reads values[0].
			super.publishProgress(new String[] { message });
		}

		@Override
		protected void onPreExecute()
		{
			try
			{
				// Holds the screen orientation fixed while the dialog is up; onPostExecute unlocks
				// it.
				Utility.lockCurrentOrientation(SelectDistributorActivity.this);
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
				// The dialog field may already be null, so the message is only set when it exists.
				if (DownloadRouteActivity.pDialog != null)
				{
					DownloadRouteActivity.pDialog.setMessage(values[0]);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			// Starts at -1 and is forced back to -1 on any exception, so onPostExecute sees 1 only
			// when downloadData itself returned 1.
			int result = -1;
			try
			{
				Download download = new Download(new AsyncRouteDataDownloadProgressListener(this));
				result = download.downloadData(Constant.DIST_EMP_TABLES,
						Constant.DIST_EMP_PARAM, false, SelectDistributorActivity.this);
				if (result == 1)
				{
					// ApplicationSetup came with the download; the next read takes it anew.
					Global.getInstance().setAppSetupDO(null);

					// The chosen distributor becomes the current one only after a successful
					// download, and saveAppState then persists it.
					Global.getInstance().getAppDO().distributorCode = selectedDistributor.distributorCode;
					Global.getInstance().getAppDO().distributorName = selectedDistributor.distributorName;
					new MiscellaneousService().saveAppState();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				result = -1;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			try
			{
				// The dialog is dismissed and the orientation unlocked before any navigation or
				// message dialog.
				dismissDialog(progress_bar_type);
				DownloadRouteActivity.pDialog = null;
				Utility.unlockOrientation(SelectDistributorActivity.this);

				// Only a result of 1 opens DownloadRouteActivity with the same screen name and
				// closes this screen.
				if (result != null && result.intValue() == 1)
				{
					Intent intent = new Intent(getApplicationContext(), DownloadRouteActivity.class);
					intent.putExtra("ScreenName", screenName);
					startActivity(intent);
					finish();
				}
				else if (Global.getInstance().isErrorWhileDownload())
				{
					// The error flag is reset before the message is shown, so the next attempt
					// starts without it. The stored download error text is appended to the generic
					// message.
					Global.getInstance().setErrorWhileDownload(false);
					utility.showDialog(SelectDistributorActivity.this,
							getString(R.string.msg_data_error)
									+ Global.getInstance().getDownloadErrorMessage());
				}
				else
				{
					utility.showDialog(SelectDistributorActivity.this,
							getString(R.string.msg_download_failed));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Runs even if dismissing throws, so the static dialog reference is always
				// cleared.
				DownloadRouteActivity.pDialog = null;
			}
		}
	}
}
