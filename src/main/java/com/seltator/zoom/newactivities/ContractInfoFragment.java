/*
 * Reads the current customer's contract text from the local CustomerInfo table and shows it in the
 * text view of the contact-info layout. getContractInfo runs synchronously inside onCreateView,
 * and its result is blanked when it is null or the text "null".
 */
package com.seltator.zoom.newactivities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

public class ContractInfoFragment extends Fragment {
	
	Button exit;
	private Utility utility = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v =inflater.inflate(R.layout.fragment_contactinfo, container, false);
		
		Utility.writeAppLog("ContractInfo : Start");

		
		TextView setInfo  = (TextView)v.findViewById(R.id.TvContractInfoDetails);
		String msg =  getContractInfo();
		utility = new Utility();
		// A NULL column and the stored string "null" both display as a single space.
		if(msg == null || msg.equals("null"))
			setInfo.setText(" ");
		else
			setInfo.setText(msg);
		
		
		exit = (Button)v.findViewById(R.id.btnContInfoExit);
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		return v;
	}
	

	public String getContractInfo()
	{
		
		String contractInfo="";
		
		// single quotes are doubled so the customer number stays a SQL literal
		String query = "select ContractInfoTxt from CustomerInfo where CustomerNumber='" +String.valueOf(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("'", "''") 
						+"'";
		
		// Declared outside the try so that the finally can close it whether the query, the read
		// loop or nothing throws.
		Cursor cursor = null;
		try
		{
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(query);
			if(cursor != null)
			{
				// Each matching row overwrites contractInfo, so the last row wins; with no rows
				// the empty string is returned.
				while(cursor.moveToNext())
				{
					CustomerInfoDO customerInfoDO= new CustomerInfoDO();
					contractInfo = cursor.getString(cursor.getColumnIndex("ContractInfoTxt"));
					Log.i("InfoDetails",String.valueOf(contractInfo));
					
				}
			}
		}
		catch(Exception e)
		{
			// Errors are only printed, and the method still returns the text read before the
			// failure, or the empty string.
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null)
				cursor.close();
		}
		
		return contractInfo;
	}

	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Utility.writeAppLog("ContractInfo : End");
	}
	
}
