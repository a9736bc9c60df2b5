/*
 * Shows the planogram of the current customer as a grid of text tiles. onCreate marks the customer
 * as served once, fills the header with the customer number, name and pay-type description, then
 * loads the planogram master and detail rows for TransactionalDO.planoNumber. The master gives the
 * row and column counts, and each cell shows the text of one detail row. With no detail rows it
 * shows a "not available" alert. Any exception instead shows a "not set" alert, logs the stack
 * trace and opens an exception dialog. Back and the Up arrow both simply finish the activity.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltator.zoom.DO.PlanogramDetailDO;
import com.seltator.zoom.DO.PlanogramMasterDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.datagrid.RackDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.ImageAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;

import java.util.ArrayList;
import java.util.Date;

/**
 * Android activity class to view the planogram of the current customer. The planogram data is read from the local
 * database.
 */
public class ViewPlanogramActivity extends MainActivity {

	private Utility utility = null;

	/**
	 * the rack passed in with the intent.
	 */
	private RackDO rackPlanogramObj = null;

	/**
	 * this grid view for displaying the actual planogram.
	 */
	private GridView planogramGrid;

	private TextView tvCustNameNo, tvCustPayType;

	private LinearLayout gridParentLayout;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		setContentView(R.layout.screen_view_planogram);

		Utility.writeAppLog("ViewPlanogram : Start");

		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

		try {
			utility = new Utility();

			/*
			 * this sets the current customer to served if it is not yet marked as served.
			 */
			if (!Global.getInstance().isCustomerServed()) {
				// The global flag stops a later visit in the same session from marking the
				// customer again; it is set only after the mark call returns.
				utility.markCurrentCustomerServed("");
				Global.getInstance().setCustomerServed(true);
			}

			final ActionBar actionBar = getSupportActionBar();
			actionBar.setTitle(R.string.title_planograms);

			actionBar.setDisplayHomeAsUpEnabled(true);

			tvCustNameNo = (TextView) findViewById(R.id.tvPlanoCustNameNo);
			tvCustPayType = (TextView) findViewById(R.id.tvPlanoCustPayType);
			planogramGrid = (GridView) findViewById(R.id.gvPlanogram);
			tvCustNameNo.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber
					+ "-"
					+ TransactionalDO.getInstance()
							.getCurreCustomerDO().CustomerName);

			// PayMentType must be a numeric string, because a NumberFormatException is caught
			// below and ends in the "not set" alert.
			tvCustPayType.setText(
					utility.getDescriptionFromTypeCode(Integer
							.parseInt(
									TransactionalDO.getInstance()
											.getCurreCustomerDO().PayMentType),
					13));

			rackPlanogramObj = (RackDO) getIntent().getSerializableExtra("RackDO");

			/*
			 * read the planogram master and details of the current planogram number
			 */
			final CustOperationService service = new CustOperationService();

			String query = getString(R.string.query_get_planomaster);

			// Each query's "planonumber" placeholder becomes the quoted number, e.g. P100 becomes
			// 'P100'.
			query = query.replace("planonumber",
					"'" + TransactionalDO.getInstance().planoNumber + "'");

			final PlanogramMasterDO planogramMasterDO = service.getPlanogramMaster(query);

			query = getString(R.string.query_get_planogram_detail);

			query = query.replace("planonumber",
					"'" + TransactionalDO.getInstance().planoNumber + "'");

			final ArrayList<Object> planogramDetailArray = service.getPlanogramDetails(query);

			if (planogramDetailArray != null && planogramDetailArray.size() != 0) {

				utility.log("planogramDetailArray length - " + planogramDetailArray.size());

				// Example: numberOfColumns "4" and numberOfRows "3" give a total of 12 cells in a
				// 4-column grid.
				int column = Integer.parseInt(planogramMasterDO.numberOfColumns);
				int row = Integer.parseInt(planogramMasterDO.numberOfRows);

				int total = column * row;

				planogramGrid.setNumColumns(column);

				final String[] tiles = new String[total];
				final boolean[] gridEnabled = new boolean[total];

				// Reads the first total detail rows in list order. Fewer rows than rows times
				// columns, or a null master, throws and ends in the catch block.
				for (int i = 0; i < total; i++) {

					PlanogramDetailDO data = (PlanogramDetailDO) planogramDetailArray.get(i);
					tiles[i] = data.text;
					// Every cell is passed to ImageAdapter as enabled.
					gridEnabled[i] = true;
				}

				final ImageAdapter mImageAdapter = new ImageAdapter("frmPlanogram", this,
						R.layout.grid_planogram, tiles, gridEnabled, planogramDetailArray);

				planogramGrid.setAdapter(mImageAdapter);

				planogramGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(final AdapterView<?> parent, final View view,
							final int position, final long id) {
					}
				});

			} else {

				showAlertDialog(getString(R.string.planogram_not_available,
						TransactionalDO.getInstance().getCurreCustomerDO().CustomerName));
			}

		} catch (Exception e) {
			// Both this alert and the exception dialog from Utility.showException open for the
			// same failure.
			showAlertDialog(
					getString(R.string.planogram_not_set,
							TransactionalDO.getInstance().getCurreCustomerDO().CustomerName));

			e.printStackTrace();

			// Prefixes the logged trace with the current date in MM/dd/yyyy form.
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e)
					+ ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Utility.writeAppLog("ViewPlanogram : End");
	}

	/**
	 * shows an alert with the given message and an OK button.
	 */
	private void showAlertDialog(final String msg) {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setMessage(msg);

		alertDialog.setButton(getString(R.string.btn_general_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {

						dialog.dismiss();
					}
				});

		alertDialog.show();

	}

	/**
	 * @see com.seltator.zoom.app.MainActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {

		// Finishes without calling super.onBackPressed, so MainActivity's back handling does not
		// run here.
		finish();

	}

	/**
	 * @see com.seltator.zoom.app.MainActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		boolean flag = false;

		switch (item.getItemId()) {
			case android.R.id.home :

				// Routes the Up arrow through onBackPressed, so it also just finishes the
				// activity.
				this.onBackPressed();

				flag = true;
				break;

			default :
				flag = super.onOptionsItemSelected(item);
				break;
		}

		return flag;
	}

}
