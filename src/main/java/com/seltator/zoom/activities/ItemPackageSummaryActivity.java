/*
 * Shows a read-only table of item package summary rows that another screen has stored in the
 * Global singleton. onCreate reads that list, adds a bold white header built from the same row
 * layout the adapter uses, and then binds a GridAdaptor keyed by the screen name
 * "frmItemPackageSummary". The OK button only finishes the activity, and onDestroy clears the
 * summary item list held by Global.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;

import java.util.ArrayList;
import java.util.Date;

public class ItemPackageSummaryActivity extends  MainActivity {
	ArrayList<Object> itemPackageSummaryList;
	ListView lvItemPackageSummary;
	Button btnOk;
	String scrName;
	private int layoutResourceId = 0;
	private ArrayList<Object> objList=new ArrayList<Object>();

	GridAdaptor mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Thread.setDefaultUncaughtExceptionHandler is process-wide, so this handler replaces any
		// earlier one for every thread, not just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_item_package_summary);
		// Landscape is forced only when Global reports a mobile device; on other devices the
		// orientation is left alone.
		if (Global.getInstance().isMobileDevice()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		lvItemPackageSummary = (ListView) findViewById(R.id.lvItemPackageSummary);
		lvItemPackageSummary.setDivider(null);
		// The rows are read from Global rather than from the intent, so the caller must store them
		// there before starting this activity.
		itemPackageSummaryList = Global.getInstance().getItemPackageSummaryList();
		btnOk = (Button) findViewById(R.id.btnOk);
		// The header is added before setAdapter, because older ListView versions reject
		// addHeaderView once an adapter is set.
		lvItemPackageSummary.addHeaderView(getHeaderView());

		scrName = "frmItemPackageSummary";
		// The header is inflated from this same layout, so its six columns line up with the data
		// rows.
		layoutResourceId = R.layout.item_package_summary;

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// If the adapter cannot be built, the error is logged with a date prefix and shown to the
		// user, and the list keeps only its header.
		try {

			mAdapter = new GridAdaptor(ItemPackageSummaryActivity.this, scrName, layoutResourceId, itemPackageSummaryList);
			lvItemPackageSummary.setAdapter(mAdapter);
		} catch (Exception e) {

			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString() + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Global.getInstance().setSummaryItemList(null);

	}

	/**
	 * Besides building the header, this sets the title and wires the help button in the activity
	 * layout, so it must run after setContentView.
	 */
	private View getHeaderView() {

		LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());

		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_item_package_summary));

        // If btnHelp is absent from the layout, the resulting exception is caught and printed, and
        // header building still continues.
        try{

            findViewById(R.id.btnHelp).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent help = new Intent(getApplicationContext(), HelpActivity.class);
                    help.putExtra("screenName", "Item Package Summary");
                    // The title is read when the button is clicked, so it reflects whatever text
                    // tvTitle holds at that moment.
                    help.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
                    startActivity(help);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }



		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_item_package_summary));

        // Inflating with a null parent ignores the layout_ attributes on the row's root, and the
        // ListView applies its own when the header is attached.
        View headerView = layoutInflater.inflate(R.layout.item_package_summary, null);

        // The header gets its own background and white bold text on every column, which sets it
        // apart from the adapter's data rows.
        headerView.setBackgroundResource(R.drawable.table_head);

		((TextView) headerView.findViewById(R.id.tvDesc)).setTextColor(Color.WHITE);
		((TextView) headerView.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		((TextView) headerView.findViewById(R.id.tvPackageUnits)).setTextColor(Color.WHITE);
		((TextView) headerView.findViewById(R.id.tvPackageUnits)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		((TextView) headerView.findViewById(R.id.tvPackagePrice)).setTextColor(Color.WHITE);
		((TextView) headerView.findViewById(R.id.tvPackagePrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		((TextView) headerView.findViewById(R.id.tvPackageQty)).setTextColor(Color.WHITE);
		((TextView) headerView.findViewById(R.id.tvPackageQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		((TextView) headerView.findViewById(R.id.tvFreePackageQty)).setTextColor(Color.WHITE);
		((TextView) headerView.findViewById(R.id.tvFreePackageQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		((TextView) headerView.findViewById(R.id.tvGrossAmt)).setTextColor(Color.WHITE);
		((TextView) headerView.findViewById(R.id.tvGrossAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		return headerView;
	}
}
