/*
 * Builds one page of a paged customer-action menu as a grid of tiles, each of which opens an
 * activity. The "test" argument picks the first page ("1") or the "more" page, and the screen
 * orientation picks the title array and the tile set. Landscape puts twelve tiles on the first
 * page, while portrait splits them into nine plus five on the more page. Each tile's enabled flag
 * comes from the global app-setup and Android-feature settings, and some flags are forced off when
 * the config marks a Play Store build. The grid's click listener maps a tapped position straight
 * to an activity, so the flag order, the title order and the switch cases must stay aligned.
 */
package com.seltator.zoom.adapters;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.CheckDetailActivity;
import com.seltator.zoom.activities.ContractInfoActivity;
import com.seltator.zoom.activities.CustomerFeedbackActivity;
import com.seltator.zoom.activities.CustomerItemImageActivity;
import com.seltator.zoom.activities.MessageActivity;
import com.seltator.zoom.activities.OrderHistoryActivity;
import com.seltator.zoom.activities.PosStockDetailActivity;
import com.seltator.zoom.activities.PromotionListActivity;
import com.seltator.zoom.activities.RackActivity;
import com.seltator.zoom.activities.ReturnsMenuActivity;
import com.seltator.zoom.activities.SalesMenuActivity;
import com.seltator.zoom.activities.SelectOrderTypeActivity;
import com.seltator.zoom.activities.SurveryListActivity;
import com.seltator.zoom.activities.ToDoActionListActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.newactivities.CustomerMenuDrawer;

public class PageFragment extends Fragment {


	/**
	 * Stores the page key under "test", the only argument onCreateView reads. Only "1" selects the
	 * first page; any other string selects the more page. A null text makes the later equals call
	 * throw, and the catch in onCreateView then leaves the grid with no adapter.
	 */
	public static PageFragment newInstance(String text) {
		PageFragment pageFragment = new PageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("test", text);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	TextView tv;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

/**
 * Inflates the grid layout, then fills it with the tile set for the current orientation and page
 * and attaches a matching click listener. All setup runs inside one try block, so a failure at any
 * step still returns the inflated view, just without a working grid.
 */
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
						 Bundle savedInstanceState) {
	View rootView =
			inflater.inflate(R.layout.fragment, container, false);
	GridView custActionGrid = (GridView) rootView.findViewById(R.id.gridView);
	try {
		// The orientation is read each time the view is created, so the layout reflects the
		// configuration at that moment and is not stored anywhere.
		int orientation = getActivity().getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (getArguments().getString("test").equals("1")) {
				boolean isSurveyEnabled = Global.getInstance().getAppSetupDO().enableSurvey;
				boolean isPOSStockEnabled = Global.getInstance().getAppSetupDO().enablePOSStock;
				boolean isBadReturnEnabled = Global.getInstance().getAppSetupDO().enableBadRtn;
				boolean isGoodReturnEnabled = Global.getInstance().getAppSetupDO().enableGoodRtn;
				boolean isRackEnabled = Global.getInstance().getAppSetupDO().enableRack;


				// Index i here is tile i and switch case i below. Most tiles need both an
				// app-setup switch and a feature switch, sales needs only EnableSales, and the
				// last three need only a feature switch. Returns is enabled if either return type
				// is on. For example, good false, bad true and the returns feature true give true
				// at index 4.
				boolean[] imageTitlesArrayenabled = {
						Global.getInstance().getAppSetupDO().enableFeedback && Global.getInstance().getAndroidFeaturesDO().getFeedback(),
						Global.getInstance().getAppSetupDO().enableActionTask && Global.getInstance().getAndroidFeaturesDO().getAction(),
						Global.getInstance().getAppSetupDO().EnableOrder && Global.getInstance().getAndroidFeaturesDO().getOrder_CustOp(),
						Global.getInstance().getAppSetupDO().EnableSales,
						(isGoodReturnEnabled || isBadReturnEnabled) && Global.getInstance().getAndroidFeaturesDO().getReturns_CustOp(),
						isPOSStockEnabled && Global.getInstance().getAndroidFeaturesDO().getPOSStock(),
						isRackEnabled && Global.getInstance().getAndroidFeaturesDO().getRack(),
						Global.getInstance().getAppSetupDO().enablePlanogram && Global.getInstance().getAndroidFeaturesDO().getPlanogram(),
						isSurveyEnabled && Global.getInstance().getAndroidFeaturesDO().getSurvey(),
						Global.getInstance().getAndroidFeaturesDO().getDeal(),
						Global.getInstance().getAndroidFeaturesDO().getContractInfo(),
						Global.getInstance().getAndroidFeaturesDO().getMessage()
				};
				String[] mTitles = getResources().getStringArray(R.array.menu_customer_action_land);
				// Play Store builds turn off indices 6, 7, 9, 10 and 11, which are rack,
				// planogram, the deal tile, contract info and messages. This happens after the
				// feature checks, so it wins over them.
				if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
					imageTitlesArrayenabled[6] = false;
					imageTitlesArrayenabled[7] = false;
					imageTitlesArrayenabled[9] = false;
					imageTitlesArrayenabled[10] = false;
					imageTitlesArrayenabled[11] = false;
				}
				// "frmCustAction" is passed together with the titles and flags. The application
				// context is used rather than the activity.
				ImageAdapter mImageAdapter = new ImageAdapter("frmCustAction", getActivity().getApplicationContext(), R.layout.grid_layout, mTitles, imageTitlesArrayenabled);

				custActionGrid.setAdapter(mImageAdapter);

				custActionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position,
											long id) {

						// The position is the tile index. This switch does not check the enabled
						// flags itself, so any gating of disabled tiles has to happen before a
						// click arrives here.
						switch (position) {

							case 0:
								startActivity(new Intent(getActivity().getApplicationContext(),
										CustomerFeedbackActivity.class));
								break;

							case 1:
								startActivity(new Intent(getActivity().getApplicationContext(),
										ToDoActionListActivity.class));
								break;

							// This tile starts two activities in a row. With standard launch modes
							// the order-type screen, started last, appears above order history, so
							// backing out of it lands on order history.
							case 2:
								startActivity(new Intent(getActivity().getApplicationContext(),
										OrderHistoryActivity.class));
								startActivity(new Intent(getActivity().getApplicationContext(),
										SelectOrderTypeActivity.class));
								break;

							case 3:
								Intent salesIntent = new Intent(getActivity().getApplicationContext(), SalesMenuActivity.class);
								startActivity(salesIntent);
								break;

							case 4:
								startActivity(new Intent(getActivity().getApplicationContext(),
										ReturnsMenuActivity.class));
								break;
							case 5:
								startActivity(new Intent(getActivity().getApplicationContext(),
										PosStockDetailActivity.class));
								break;
							case 6:
								Intent rackIntent = new Intent(getActivity().getApplicationContext(), RackActivity.class);
								// RackActivity serves both the rack tile and the planogram tile,
								// and this extra tells it which mode to use. Here it is false;
								// case 7 passes true.
								rackIntent.putExtra("forPlanogram", false);
								startActivity(rackIntent);
								break;
							case 7:
								Intent planogramIntent = new Intent(getActivity().getApplicationContext(), RackActivity.class);
								planogramIntent.putExtra("forPlanogram", true);
								startActivity(planogramIntent);
								break;
							case 8:
								startActivity(new Intent(getActivity().getApplicationContext(),
										SurveryListActivity.class));
								break;
							case 9:
								startActivity(new Intent(getActivity().getApplicationContext(),
										PromotionListActivity.class));
								break;
							case 10:
								startActivity(new Intent(getActivity().getApplicationContext(),
										ContractInfoActivity.class));
								break;
							case 11:
								startActivity(new Intent(getActivity().getApplicationContext(),
										MessageActivity.class));
								break;

						}

					}
				});
			} else {
				// The landscape more page has only two tiles, site picture and cheque details,
				// because the landscape first page already holds deals, contract info and
				// messages.
				String[] mTitles = getResources().getStringArray(R.array.menu_cust_action_more_land);
				boolean[] imageTitlesArrayenabled = {
						Global.getInstance().getAndroidFeaturesDO().getSitePicture(),
						Global.getInstance().getAndroidFeaturesDO().getChequeDetails()
				};
				// Play Store builds disable both tiles on this page, so every tile shows as
				// disabled there.
				if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
					imageTitlesArrayenabled[0] = false;
					imageTitlesArrayenabled[1] = false;
				}
				ImageAdapter mImageAdapter = new ImageAdapter("frmCustActionMore", getActivity().getApplicationContext(), R.layout.grid_layout, mTitles, imageTitlesArrayenabled);

				custActionGrid.setAdapter(mImageAdapter);

				custActionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position,
											long id) {

						switch (position) {

							case 0:
								startActivity(new Intent(getActivity().getApplicationContext(),
										CustomerItemImageActivity.class));
								break;
							case 1:
								startActivity(new Intent(getActivity().getApplicationContext(),
										CheckDetailActivity.class));
								break;

						}

					}
				});

			}
		}

		else {

			// The portrait first page uses the same first nine flags as landscape, in the same
			// order. The last three tiles move to the portrait more page.
			if (getArguments().getString("test").equals("1")) {
				boolean isSurveyEnabled = Global.getInstance().getAppSetupDO().enableSurvey;
				boolean isPOSStockEnabled = Global.getInstance().getAppSetupDO().enablePOSStock;
				boolean isBadReturnEnabled = Global.getInstance().getAppSetupDO().enableBadRtn;
				boolean isGoodReturnEnabled = Global.getInstance().getAppSetupDO().enableGoodRtn;
				boolean isRackEnabled = Global.getInstance().getAppSetupDO().enableRack;


				boolean[] imageTitlesArrayenabled = {
						Global.getInstance().getAppSetupDO().enableFeedback && Global.getInstance().getAndroidFeaturesDO().getFeedback(),
						Global.getInstance().getAppSetupDO().enableActionTask && Global.getInstance().getAndroidFeaturesDO().getAction(),
						Global.getInstance().getAppSetupDO().EnableOrder && Global.getInstance().getAndroidFeaturesDO().getOrder_CustOp(),
						Global.getInstance().getAppSetupDO().EnableSales,
						(isGoodReturnEnabled || isBadReturnEnabled) && Global.getInstance().getAndroidFeaturesDO().getReturns_CustOp(),
						isPOSStockEnabled && Global.getInstance().getAndroidFeaturesDO().getPOSStock(),
						isRackEnabled && Global.getInstance().getAndroidFeaturesDO().getRack(),
						Global.getInstance().getAppSetupDO().enablePlanogram && Global.getInstance().getAndroidFeaturesDO().getPlanogram(),
						isSurveyEnabled && Global.getInstance().getAndroidFeaturesDO().getSurvey(),
				};
				String[] mTitles = getResources().getStringArray(R.array.menu_customer_action);
				// Only rack and planogram are forced off here, because the other Play
				// Store-restricted tiles sit on the portrait more page.
				if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
					imageTitlesArrayenabled[6] = false;
					imageTitlesArrayenabled[7] = false;
				}
				ImageAdapter mImageAdapter = new ImageAdapter("frmCustAction", getActivity().getApplicationContext(), R.layout.grid_layout, mTitles, imageTitlesArrayenabled);

				custActionGrid.setAdapter(mImageAdapter);

				custActionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position,
											long id) {

						switch (position) {

							case 0:
								startActivity(new Intent(getActivity().getApplicationContext(),
										CustomerFeedbackActivity.class));
								break;

							case 1:
								startActivity(new Intent(getActivity().getApplicationContext(),
										ToDoActionListActivity.class));
								break;

							// In portrait the order tile opens CustomerMenuDrawer instead of the
							// two-step order history and order type flow used in landscape.
							case 2:
								startActivity(new Intent(getActivity().getApplicationContext(),
										CustomerMenuDrawer.class));
								break;

							case 3:
								Intent salesIntent = new Intent(getActivity().getApplicationContext(), SalesMenuActivity.class);
								startActivity(salesIntent);
								break;

							case 4:
								startActivity(new Intent(getActivity().getApplicationContext(),
										ReturnsMenuActivity.class));
								break;
							case 5:
								startActivity(new Intent(getActivity().getApplicationContext(),
										PosStockDetailActivity.class));
								break;
							case 6:
								Intent rackIntent = new Intent(getActivity().getApplicationContext(), RackActivity.class);
								rackIntent.putExtra("forPlanogram", false);
								startActivity(rackIntent);
								break;
							case 7:
								Intent planogramIntent = new Intent(getActivity().getApplicationContext(), RackActivity.class);
								planogramIntent.putExtra("forPlanogram", true);
								startActivity(planogramIntent);
								break;
							case 8:
								startActivity(new Intent(getActivity().getApplicationContext(),
										SurveryListActivity.class));
								break;

						}

					}
				});
			} else {
				// The portrait more page holds five tiles: the three moved off the first page,
				// then site picture and cheque details. Positions 0 to 4 follow that order in the
				// switch below.
				String[] mTitles = getResources().getStringArray(R.array.menu_cust_action_more);
				boolean isSurveyEnabled = Global.getInstance().getAppSetupDO().enableSurvey;
				boolean[] imageTitlesArrayenabled = {
						Global.getInstance().getAndroidFeaturesDO().getDeal(),
						Global.getInstance().getAndroidFeaturesDO().getContractInfo(),
						Global.getInstance().getAndroidFeaturesDO().getMessage(),
						Global.getInstance().getAndroidFeaturesDO().getSitePicture(),
						Global.getInstance().getAndroidFeaturesDO().getChequeDetails(),

				};
				// Replacing the whole array with five falses disables every tile. Keeping the
				// length at five keeps each position aligned with its switch case.
				if (Global.getInstance().getConfigDO().isPlayStoreVersion)
					imageTitlesArrayenabled = new boolean[]{false, false, false, false, false,};

				ImageAdapter mImageAdapter = new ImageAdapter("frmCustActionMore", getActivity().getApplicationContext(), R.layout.grid_layout, mTitles, imageTitlesArrayenabled);

				custActionGrid.setAdapter(mImageAdapter);

				custActionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position,
											long id) {

						// Positions 0 to 2 match landscape first-page cases 9 to 11, and positions
						// 3 and 4 match landscape more-page cases 0 and 1.
						switch (position) {

							case 0:
								startActivity(new Intent(getActivity().getApplicationContext(),
										PromotionListActivity.class));
								break;
							case 1:
								startActivity(new Intent(getActivity().getApplicationContext(),
										ContractInfoActivity.class));
								break;
							case 2:
								startActivity(new Intent(getActivity().getApplicationContext(),
										MessageActivity.class));
								break;
							case 3:
								startActivity(new Intent(getActivity().getApplicationContext(),
										CustomerItemImageActivity.class));
								break;
							case 4:
								startActivity(new Intent(getActivity().getApplicationContext(),
										CheckDetailActivity.class));
								break;


						}

					}
				});
			}
		}

	} catch (Exception e) {
		// Any exception is caught here, for example from a missing argument or a null settings
		// object. It is only printed, so the page shows whatever was set up before the failure.
		e.printStackTrace();
	}


		// The view is always returned, even after a caught exception, so the pager receives a page
		// in every case.
		return rootView;
	}

}
