/*
 * Shows the current customer's cheque records one per page in a ViewPager. onCreate wires the
 * previous and next buttons and a page listener, then starts FetchCheckDetails. That task runs a
 * query stored as a string resource for the customer number and stores the rows in checkArray.
 * When rows arrive, MyFragmentPagerAdapter creates one CheckDetailFragment per row index.
 * setPageIndicator keeps the buttons and the "n/total" label in step with the page, and
 * getCheckDetail returns the record for an index. checkArray must be filled before the adapter or
 * the indicator is used.
 */
package com.seltator.zoom.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.CheckDetailsDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.CheckDetailFragment;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;

public class CheckDetailActivity extends FragmentActivity {
	ViewPager viewPager;
	MyFragmentPagerAdapter myFragmentPagerAdapter;
	LinearLayout lnrButtons;
	Button btnPrev, btnNext;
	TextView txtIndex;

	int numberOfPages = 0;
	FetchCheckDetails fetchTask;
	ArrayList<Object> checkArray = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_check_detail);

		findViewById(R.id.btnHelp).setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		txtIndex = (TextView) findViewById(R.id.txtIndex);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnPrev = (Button) findViewById(R.id.btnPrev);
		lnrButtons = (LinearLayout) findViewById(R.id.lnrButtons);
		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.check_detail));

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ViewPager clamps the index to its page range, so a press past the last page
				// stays on it.
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		});

		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageSelected(int arg0) {
				// Called for swipes and button moves alike, so the indicator follows either.
				setPageIndicator(arg0);
			}
		});

		fetchTask = new FetchCheckDetails();
		fetchTask.execute();
	}

	@Override
	protected void onDestroy() {
		// Cancels the load and dismisses its progress dialog so the dialog does not outlive the
		// activity's window.
		if (fetchTask != null) {
			fetchTask.cancel(true);
			if (fetchTask.pd != null)
				fetchTask.pd.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Disables Prev on the first page and Next on the last, and shows a 1-based position: with 3
	 * cheques, page 2 gives Prev on, Next off and "3/3". Page 0 is tested first, so with a single
	 * record Next stays enabled here.
	 */
	public void setPageIndicator(int pos) {
		if (pos == 0) {
			btnPrev.setEnabled(false);
			btnNext.setEnabled(true);
		} else if (pos == checkArray.size() - 1) {
			btnPrev.setEnabled(true);
			btnNext.setEnabled(false);
		} else {
			btnPrev.setEnabled(true);
			btnNext.setEnabled(true);
		}

		txtIndex.setText((pos + 1) + "/" + checkArray.size());
	}
	
	public CheckDetailsDO getCheckDetail(int position)
	{
		CheckDetailsDO checkDetailsDO = null;
		
		try {
			// An index outside checkArray, or a checkArray still null, ends in the catch and
			// returns null.
			checkDetailsDO = (CheckDetailsDO) checkArray.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return checkDetailsDO;
	}

	/**
	 * Doubles single quotes so the customer number stays inside its quoted literal in the query;
	 * null passes through.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class FetchCheckDetails extends AsyncTask<Void, Void, ArrayList<Object>> {
		CustomProgDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new CustomProgDialog(CheckDetailActivity.this);
			pd.setMessage(getString(R.string.msg_plz_wait));
			pd.show();

		}

		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			MiscellaneousService miscellaneousService = new MiscellaneousService();

			try {
				String query = getString(R.string.query_cheque_details);
				query = query.replace("(custNum)", escapeLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber));
				// The field is assigned on the background thread and read later on the main thread
				// by the pager adapter and the indicator. After an exception it keeps its previous
				// value, which is null on the first load.
				checkArray = miscellaneousService.getChequeDetails(query);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return checkArray;

		}

		@Override
		protected void onPostExecute(ArrayList<Object> checkDetails) {
			pd.dismiss();
			try {
				// The pager is set up only when at least one record came back; otherwise a toast
				// shows and the button row keeps its layout visibility.
				if (checkDetails != null && !checkDetails.isEmpty()) {
					myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
							CheckDetailActivity.this);
					viewPager.setAdapter(myFragmentPagerAdapter);
					viewPager.setCurrentItem(0);
					setPageIndicator(0);
					// Corrects setPageIndicator for a single record, where page 0 is also the last
					// page.
					if (checkArray.size() == 1) {
						btnPrev.setEnabled(false);
						btnNext.setEnabled(false);
					}
					txtIndex.setText("1/" + checkArray.size());
					lnrButtons.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(CheckDetailActivity.this, getString(R.string.No_Record_Found), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * The context is not kept; both constructors only pass the fragment manager on.
		 */
		public MyFragmentPagerAdapter(FragmentManager fm, Context applicationContext) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return CheckDetailFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			// The page count follows checkArray, which is filled before this adapter is created.
			return checkArray.size();
		}
	}

}
