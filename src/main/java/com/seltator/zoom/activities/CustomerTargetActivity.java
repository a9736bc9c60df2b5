/*
 * Shows the current customer's target period, target, achieved amount and remaining amount, all
 * read from TransactionalDO's current customer in init(). onCreate binds the views, points the
 * help button at HelpActivity and then calls init(). Both the back button and the system back key
 * simply finish the activity without setting a result.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;

/**
* This class will display customer's targeted sales details.
*/
public class CustomerTargetActivity extends MainActivity implements View.OnClickListener{
	
	private TextView txtTargetPeriod,txtPendingAmt,txtTotalAchieved,txtTotalTarget;
	private Button btnBack;
	private CustomerInfoDO customerInfoDO;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler( new UnCaughtException( this ) );
		setContentView(R.layout.screen_customer_target);
		Utility.writeAppLog("CustomerTarget : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		
		txtTargetPeriod = (TextView) findViewById(R.id.txtTargetPeriod);
		txtPendingAmt = (TextView) findViewById(R.id.txtPendingAmt);
		txtTotalAchieved = (TextView) findViewById(R.id.txtTotalAchieved);
		txtTotalTarget = (TextView) findViewById(R.id.txtTotalTarget);
		btnBack = (Button) findViewById(R.id.btnTargetBack);
	
		// Kept in its own try so that a failure in the title or help setup is printed and skipped,
		// and the target fields are still filled.
		try {
			((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_target_sales));
			findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					Intent i = new Intent(getApplicationContext(),HelpActivity.class);
					// HelpActivity receives a fixed screen key plus the title text currently
					// shown.
					i.putExtra("screenName","Target Sales");
					i.putExtra("title", ((TextView)findViewById(R.id.tvTitle)).getText());
					startActivity(i);
				}
			});
		}catch (Exception e) { e.printStackTrace(); }
		
		btnBack.setOnClickListener(this);
		
		init();
	}
	
	private void init() {
		try{
			customerInfoDO = TransactionalDO.getInstance().getCurreCustomerDO();
			// These three fields are set from the stored strings before any parsing, so they still
			// show if the pending calculation below fails.
			txtTargetPeriod.setText(customerInfoDO.TargetPeriod);
			txtTotalTarget.setText(customerInfoDO.Target);
			txtTotalAchieved.setText(customerInfoDO.AchievedTarget);
			// Pending is computed only when both values are non-blank; otherwise the field keeps
			// its layout text. Example: Target "1500" and AchievedTarget "1200.5" give "299.50",
			// using the default locale's decimal separator, and the result is negative once the
			// target is exceeded. Non-numeric text throws NumberFormatException, which the catch
			// prints, leaving pending unset.
			if((customerInfoDO.Target.trim().length() > 0) && (customerInfoDO.AchievedTarget.trim().length() > 0))
				txtPendingAmt.setText(String.format("%.2f", Double.parseDouble(customerInfoDO.Target) - Double.parseDouble(customerInfoDO.AchievedTarget)));
		}catch (Exception e) { e.printStackTrace(); }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTargetBack:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() { finish(); }
}
