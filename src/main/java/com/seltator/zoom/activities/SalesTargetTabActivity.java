/*
 * Hosts a two-tab sales target screen: tab 0 runs SalesTargetActivity and tab 1 runs
 * ChartsForSalesTargetActivity. One button switches between the tabs. A tab-change listener
 * relabels that button to name the view it would switch to. onCreate also wires the layout's
 * header back button and title, and hides the separate target back button.
 */
package com.seltator.zoom.activities;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.Utility;

public class SalesTargetTabActivity extends TabActivity implements android.view.View.OnClickListener {
	/**
	 * Shared by onCreate, the tab listener and onClick. Tab indices 0 and 1 follow the order in
	 * which the tabs are added.
	 */
	TabHost tabHost;
	private Button btnBack, btnViewInChart;
	public Utility utility = null;

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_help:
			Intent intent = new Intent(getApplicationContext(),
					HelpActivity.class);
			intent.putExtra("screenName", "Target Sales");
			// The title is read from the layout's title view, which onCreate sets.
			intent.putExtra("title",
					((TextView) findViewById(R.id.tvTitle)).getText());
			startActivity(intent);
			break;
		}
		// After handling help, the item is still passed on to super and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The tab indicators are inflated with a null parent, which the InflateParams lint check would
	 * report.
	 */
	@SuppressLint("InflateParams") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_salestarget_tabs);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// tabs
		View tab1 = LayoutInflater.from(this).inflate(R.layout.tab, null);
        ((TextView)tab1.findViewById(R.id.tab_text)).setText(getResources().getString(R.string.tab_Sales));
		// The first tab added becomes index 0, and its indicator is a custom view carrying its own
		// label.
		tabHost.addTab(tabHost
				.newTabSpec("tab1")
				.setIndicator(
						tab1)
				.setContent(new Intent(this, SalesTargetActivity.class)));
		
		View tabch = LayoutInflater.from(this).inflate(R.layout.tab, null);
        ((TextView)tabch.findViewById(R.id.tab_text)).setText(getResources().getString(R.string.tab_Charts));
		// The "tab2" tag given here is the one the change listener matches.
		tabHost.addTab(tabHost
				.newTabSpec("tab2")
				.setIndicator(
						tabch)
				.setContent(new Intent(this, ChartsForSalesTargetActivity.class)));

		tabHost.setCurrentTab(0);
		
		 // Registered after setCurrentTab(0), so it reacts only to later switches. On "tab2" the
		 // button offers the grid view, and on any other tag it offers the chart view.
		 tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	            @Override
	            public void onTabChanged(String tabId) {
	            	if(tabId.equalsIgnoreCase("tab2"))
	            	{
	            		btnViewInChart.setText(SalesTargetTabActivity.this.getResources().getString(R.string.btn_view_grid));
	            	}else
	            	{
	            		btnViewInChart.setText(SalesTargetTabActivity.this.getString(R.string.btn_view_chart));
	            	}
	            }
	        });
		 
		

		try {
			utility = new Utility();
			((TextView) findViewById(R.id.tvTitle))
					.setText(getString(R.string.title_target_sales));

			// Nested so that a failure while wiring the header back button does not skip the
			// button setup below.
			try {
				findViewById(R.id.btnBack)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onBackPressed();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			btnBack = (Button) findViewById(R.id.btnTargetBack);
			// Hidden but still given a listener, whose case in onClick finishes the activity.
			btnBack.setVisibility(View.GONE);
			btnViewInChart = (Button) findViewById(R.id.btnViewInChart);

			// Linking event handler to the activity screen object
			btnBack.setOnClickListener(SalesTargetTabActivity.this);
			btnViewInChart.setOnClickListener(SalesTargetTabActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
					new java.util.Date()) + Utility.getStackTrace(e) + ";");
			// Shows the generic exception message along with the stack trace.
			Utility.showException(
					SalesTargetTabActivity.this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTargetBack:
			finish();
			break;
		case R.id.btnViewInChart:
			// From tab 0 it moves to 1 and from any other tab to 0. The switch fires the tab
			// listener, which relabels this button.
			if(tabHost.getCurrentTab()==0){
			tabHost.setCurrentTab(1);
			}else {
			tabHost.setCurrentTab(0);
			}
			
			break;
		}
	}
}
