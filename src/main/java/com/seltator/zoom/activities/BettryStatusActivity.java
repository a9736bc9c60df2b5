/*
 * Shows the device's battery charge on one screen. onCreate wires the back and refresh buttons,
 * then registers a receiver for the battery-changed broadcast; its onReceive reads level, scale,
 * temperature and voltage from the intent, logs them and writes the level into the text view. Both
 * the back button and the system back key go through back(), which finishes the activity. Setup
 * exceptions are printed, logged with the date and shown to the user through
 * Utility.showException.
 */
package com.seltator.zoom.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;

import java.util.Date;

public class BettryStatusActivity extends MainActivity implements View.OnClickListener {
	
	private Button btnBack, btnRefresh;
	private TextView tvBatteryStatus;
	private BroadcastReceiver mBatInfoReceiver = null;
	private double percent = 0;
	private Utility utility = new Utility();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler for uncaught exceptions, so crashes on any
		// thread without its own handler go to UnCaughtException with this activity as context.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				BettryStatusActivity.this));
		setContentView(R.layout.screen_battery_status);
		Utility.writeAppLog("BettryStatus : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		try {
			btnBack = (Button)findViewById(R.id.btnBatteryBack);
			btnRefresh = (Button)findViewById(R.id.btnBatteryRefresh);
			tvBatteryStatus = (TextView)findViewById(R.id.tvBatteryStatus);
			btnBack.setOnClickListener(this);
			btnRefresh.setOnClickListener(this);
			
			BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
			    int scale=-1;
			    int level=-1;
			    int voltage=-1;
			    int temp=-1;

		        @Override
		        public void onReceive(Context context, Intent intent) {
	
		            // getIntExtra yields -1 for any missing extra, so an absent value appears as
		            // -1 in the log and on screen.
		            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		            temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
		            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
		            
					percent = scale;
		            utility.log("Battery level is " + level + "/" + scale + ", temp is " + temp + ", voltage is " + voltage);
		            // The raw level is shown with a percent sign; it reads as a true percentage
		            // only when scale is 100, e.g. level 45, scale 100 gives "45 %".
		            tvBatteryStatus.setText(level+" %");
		        }
		    };
			
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// The battery-changed broadcast is sticky, so registering delivers the current status
			// at once and the text fills without waiting for the next change.
			registerReceiver(batteryReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())+ Utility.getStackTrace(e)+";");
			String strMessage = Utility.getStackTrace(e);
			Utility.showException(this,this.getResources().getString(R.string.msg_exception), strMessage);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("BettryStatus : End");
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBatteryBack:
			back();
			break;
		}
	}
	
	
	public void onBackPressed() {
		back();
	}

	private void back() {
		this.finish();
	}
}
