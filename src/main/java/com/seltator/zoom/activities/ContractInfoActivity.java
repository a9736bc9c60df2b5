/*
 * Shows the contract text stored for the customer currently held in TransactionalDO, read from the
 * local database through Global's database object. onCreate sets the title, wires the help button
 * to HelpActivity with this screen's name and title, then puts the text from getContractInfo into
 * the details view; the exit button finishes the activity. Start and end are written to the app
 * log from onCreate and onDestroy.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;

public class ContractInfoActivity extends  MainActivity {
	Button exit;
	
	private Utility utility = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_customer_contractinfo);
		
		Utility.writeAppLog("ContractInfo : Start");
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.title_ContractInfo));
		
		try {
			
			// Help
			findViewById(R.id.btnHelp).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(
									getApplicationContext(),
									HelpActivity.class);
							
							intent.putExtra("screenName", "ContractInfo");
							// The title is read back from the view when clicked, so HelpActivity
							// receives whatever text tvTitle shows at that moment.
							intent.putExtra(
									"title",((TextView) findViewById(R.id.tvTitle)).getText());
							
							startActivity(intent);
						}
					});
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		TextView setInfo = (TextView) findViewById(R.id.TvContractInfoDetails);
		  String msg=getContractInfo();
		  utility = new Utility();
		  
		  // getContractInfo returns "" when no row matches or the query fails, and a SQL NULL
		  // column comes back as null; null and the literal text "null" both show as a single
		  // space.
		  if(msg == null || msg.equals("null"))
		  {
			  setInfo.setText(" ");
		  }else{
		
		  setInfo.setText(msg);
		  }
		  exit = (Button) findViewById(R.id.btnContInfoExit);
			    
			    exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	finish();
            }
          });
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("ContractInfo : End");
	}
	/**
	 * Opens the database, runs the query and walks every row, so when several rows match, the last
	 * row's ContractInfoTxt wins. Any exception is printed and the value read so far is returned,
	 * starting from "".
	 */
	public String getContractInfo()
	{		
				// Quotes are doubled so the customer number cannot break out of the SQL literal
				String query = "select ContractInfoTxt from CustomerInfo where CustomerNumber='" + String.valueOf(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("'", "''") + "'";
				String setInfo = "";
				try
				{
					Global.getInstance().getDbObj().openDataBase();
					Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
					if (cursor != null) {
						while(cursor.moveToNext()) {
							CustomerInfoDO custobj = new CustomerInfoDO();
							
						
						setInfo = cursor.getString(cursor.getColumnIndex("ContractInfoTxt"));
						
						Log.i("InfoDetails",String.valueOf(setInfo));
						}
						// The cursor is closed only on the non-null path, after all rows are read.
						cursor.close();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return setInfo;
		
	}

}
