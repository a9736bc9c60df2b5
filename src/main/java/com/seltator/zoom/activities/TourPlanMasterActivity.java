/*
 * Shows one tour-plan entry per distinct tour date in a grid, loaded off the UI thread by
 * FetchTourPlanAsync, and tapping an entry opens TourDetailActivity for that entry's date.
 * onCreate sets isOncreatCalled and starts the first load, so the onResume that follows skips a
 * second fetch. An item tap clears the flag, so returning from the detail screen clears the list
 * and fetches again. The Next button and the back key go on to another screen chosen from app
 * setup or the "ScreenName" extra, then finish this one.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltator.zoom.DO.TourPlanDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.TourPlanService;

import java.util.ArrayList;

public class TourPlanMasterActivity extends MainActivity
{
	private GridView gridPJP = null;
	public GridAdaptor mAdaptor = null;

	private TextView txtNoRecords;
	private Button btnNext;
	private ProgressBar progbar;
	/**
	 * Backing list for the grid, touched only on the UI thread: the task fills it in onPostExecute
	 * and the click handler indexes it by grid position.
	 */
	private ArrayList<Object> tourPlanDOs = null;
	public boolean isOncreatCalled = false;
	/**
	 * Static, so it outlives this activity instance and is shared with any code that reads it.
	 */
	public static TourPlanDO selectedTourUpdateDO = null;
	private ArrayList<String> tourDates = null;
	/**
	 * Read from the launching intent in onCreate and passed on to the next screens so they know
	 * where the flow began.
	 */
	private String screenName = "";
	private boolean isFrmSelectDistributor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				TourPlanMasterActivity.this));
		Utility.writeAppLog("TourPlan : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

		setContentView(R.layout.tour_master_layout);
		getSupportActionBar().setTitle(R.string.title_tourplan);

		screenName = getIntent().getStringExtra("ScreenName");
		tourDates = new ArrayList<String>();
		tourPlanDOs = new ArrayList<Object>();

		initComponents();
		setListeners();
		// Set after the first fetch is started so the onResume that runs right after onCreate does
		// not start a second one.
		isOncreatCalled = true;

		new FetchTourPlanAsync().execute();

		gridPJP.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Clearing the flag makes the next onResume, on return from the detail screen,
				// reload the list.
				isOncreatCalled = false;
				// The grid adapter was given this same list, so a grid position indexes the
				// matching entry.
				TourPlanDO tourPlanDO = (TourPlanDO) tourPlanDOs.get(position);

				Intent intent = new Intent(TourPlanMasterActivity.this, TourDetailActivity.class);
				intent.putExtra("TourDate", tourPlanDO.tourDate);
				startActivity(intent);
			}
		});
	}

	public void initComponents()
	{
		progbar = (ProgressBar) findViewById(R.id.progbar);
		gridPJP = (GridView) findViewById(R.id.gridPJP);
		txtNoRecords = (TextView) findViewById(R.id.txtNoRecords);
		btnNext = (Button) findViewById(R.id.btnNextTML);
	}

	public void setListeners()
	{
		btnNext.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Without company service the user picks a distributor first; with it the flow
				// goes straight to route download, and both carry screenName forward.
				if (!Global.getInstance().getAppSetupDO().ServeByCompany)
				{
					Intent intent = new Intent(
							getApplicationContext(),
							SelectDistributorActivity.class);
					intent.putExtra("ScreenName", screenName);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(
							getApplicationContext(),
							DownloadRouteActivity.class);
					intent.putExtra("ScreenName", screenName);
					startActivity(intent);
				}
				// Finished in both branches so this screen is not left on the back stack.
				finish();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		if (isFrmSelectDistributor)
		{
			Intent intent = new Intent(
					getApplicationContext(),
					SelectDistributorActivity.class);
			intent.putExtra("ScreenName", screenName);
			startActivity(intent);
		}
		else
		{
			// screenName comes from the launching intent and must be non-null here; any value
			// other than the two checked only finishes this screen.
			if (screenName.equals("frmMainMenu"))
			{
				Intent intent = new Intent(
						getApplicationContext(),
						MainMenuActivity.class);
				startActivity(intent);
			}
			else
			{
				if (screenName.equals("frmMainChartMenu"))
				{
					Intent intent = new Intent(
							getApplicationContext(),
							ChartSummaryActivity.class);
					startActivity(intent);
				}
			}
		}
		finish();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (!isOncreatCalled)
		{
			if (!tourPlanDOs.isEmpty())
			{
				// The adapter was given this list, so it is detached before the list is cleared
				// and refilled.
				gridPJP.setAdapter(null);
				tourPlanDOs.clear();
			}
			new FetchTourPlanAsync().execute();
		}
	}

	public class FetchTourPlanAsync extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Results are collected here on the background thread and merged into the shared list only
		 * in onPostExecute, on the UI thread.
		 */
		private final ArrayList<Object> fetchedDOs = new ArrayList<Object>();

		@Override
		protected void onPreExecute()
		{
			txtNoRecords.setVisibility(View.GONE);
			progbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			TourPlanService tourPlanService = new TourPlanService();

			try
			{
				String query = getString(R.string.query_get_distinct_tourdate);

				// One detail query runs per distinct date, so N dates cost N + 1 queries.
				tourDates = tourPlanService.getDistinctTourDates(query);

				for (int i = 0; i < tourDates.size(); i++)
				{
					query = getResources().getString(
							R.string.query_toure_plan_by_date);
					// The "(Date)" placeholder is replaced by the date wrapped in single quotes,
					// so a date d becomes 'd' in the query text.
					query = query.replace("(Date)", "'" + tourDates.get(i)
							+ "'");
					// Only the first plan row of each date is kept; an exception at any step ends
					// the loop, and the entries already collected are still shown.
					fetchedDOs.add(tourPlanService.getTourPlan(query).get(0));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				tourPlanDOs.addAll(fetchedDOs);
				if (tourPlanDOs != null && !tourPlanDOs.isEmpty())
				{
					// The non-empty check above guarantees at least one slot, so marking index 0
					// as selected is always in range.
					boolean[] isClicked = new boolean[tourPlanDOs.size()];
					isClicked[0] = true;
					mAdaptor = new GridAdaptor(TourPlanMasterActivity.this, "frmTourPlan",
							R.layout.tour_plan_item_layout, tourPlanDOs, isClicked);
					
					gridPJP.setAdapter(mAdaptor);
				}
				else
				{
					txtNoRecords.setVisibility(View.VISIBLE);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			// Runs after the try/catch, so the spinner is hidden even when building the adapter
			// fails.
			progbar.setVisibility(View.GONE);
		}
	}
}
