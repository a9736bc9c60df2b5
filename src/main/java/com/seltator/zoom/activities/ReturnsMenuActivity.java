/*
 * Shows the returns menu as a grid and routes each choice to the next screen. The enabled flags
 * are fixed when the activity object is constructed, from the app setup in Global, and are handed
 * with the titles to ImageAdapter. Grid taps switch on position to start invoice or order
 * selection with a returnType extra, and the home button closes out the current customer visit
 * before returning to the main menu.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.ImageAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.datatransfer.GPSUtility;

public class ReturnsMenuActivity extends MainActivity {
	GridView grdReturnsMenu;
	private String[] sTitles;
	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so getAppSetupDO()
	 * must already be non-null or construction throws.
	 */
	private boolean isGoodRtnEnable = Global.getInstance().getAppSetupDO().enableGoodRtn, isBadRtnEnable =
			Global.getInstance().getAppSetupDO().enableBadRtn;
	/**
	 * Order matches grid positions 0 to 3: good and bad invoice returns also need sales enabled,
	 * good and bad order returns need orders enabled.
	 */
	private boolean[] enabled = {
											isGoodRtnEnable && Global.getInstance()
									 			.getAppSetupDO().EnableSales,
											isBadRtnEnable && Global.getInstance()
													.getAppSetupDO().EnableSales,
											isGoodRtnEnable && Global.getInstance()
													.getAppSetupDO().EnableOrder,
											isBadRtnEnable && Global.getInstance()
													.getAppSetupDO().EnableOrder

									};
	private Utility utility = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(ReturnsMenuActivity.this));
		setContentView(R.layout.screen_return_menu);
		Utility.writeAppLog("ReturnsMenu : Start");

		utility = new Utility();

		try {
			// Wrapped so that a layout without btn_home only prints the error instead of failing
			// onCreate.
			findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A served customer has its visit recorded, optionally a GPS visit upload, and
					// then the served flag, per-visit transaction count and current customer are
					// reset.
					if (Global.getInstance().isCustomerServed()) {
						utility.updateVisitDetail(TransactionalDO.getInstance().getCurreCustomerDO().
								CustomerNumber, getApplicationContext());
						if (Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation)
							new GPSUtility(ReturnsMenuActivity.this).uploadGPSVisitInfo(null, 3, 0);

						Global.getInstance().setCustomerServed(false);
						TransactionalDO.getInstance().setTransactionPerVisit(0);
						TransactionalDO.getInstance().setCurreCustomerDO(null);
					}
					else {
						String msg = getString(R.string.msg_customer_not_served);
						// Replaces the "customerName" placeholder in the message with the current
						// customer's name, so a current customer must be set on this path.
						msg = msg.replace("customerName", TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
						Toast.makeText(getApplicationContext(),
								msg, Toast
										.LENGTH_LONG).show();
					}

					// Both branches end here; CLEAR_TOP removes any activities above an existing
					// main menu in the task.
					startActivity(new Intent(getApplicationContext(), MainMenuActivity
							.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
							.FLAG_ACTIVITY_CLEAR_TOP));
					finish();
				}
			});
		}
		catch (Exception e){
			e.printStackTrace();
		}
		try {
			findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
					// Help opens for "Returns Menu" with the title currently shown in tvTitle.
					intent.putExtra("screenName", "Returns Menu");
					intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
					startActivity(intent);
				}
			});
		}
		catch (Exception e){
			e.printStackTrace();
		}
		grdReturnsMenu = (GridView) findViewById(R.id.grdReturnsMenu);

		// Titles come from the menu_returns array, and their order must match the positions
		// handled in onItemClick.
		sTitles = getResources().getStringArray(R.array.menu_returns);

		ImageAdapter mAdapter = new ImageAdapter("frmReturnsMenu",getApplicationContext(),
				R.layout.grid_layout, sTitles, enabled);
		grdReturnsMenu.setAdapter(mAdapter);

		grdReturnsMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
			{
				Intent intent;

				// Positions 0 and 1 go to invoice-type selection and 2 and 3 to order selection,
				// each passing the returnType string the next screen receives; position 4 closes
				// this menu.
				switch (position){
					case 0:{ // when Good Return Invoice is selected
						intent = new Intent(getApplicationContext(), SelectReturnInvoiceTypeActivity.class);
						intent.putExtra("returnType", "Good Return Invoice");
						startActivity(intent);
						break;
					}
					case 1:{ // when Bad Return Invoice is selected
						intent = new Intent(getApplicationContext(), SelectReturnInvoiceTypeActivity.class);
						intent.putExtra("returnType", "Bad Return Invoice");
						startActivity(intent);
						break;
					}
					case 2:{ // when Good Return Order is selected
						intent = new Intent(getApplicationContext(), SelectReturnOrderActivity.class);
						intent.putExtra("returnType", "Good Return Order");
						startActivity(intent);
						break;
					}
					case 3:{ // when Bad Return Order is selected
						intent = new Intent(getApplicationContext(), SelectReturnOrderActivity.class);
						intent.putExtra("returnType", "Bad Return Order");
						startActivity(intent);
						break;
					}
					case 4:{ // When Exit is selected
						finish();
						break;
					}
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("ReturnsMenu : End");
	}
}
