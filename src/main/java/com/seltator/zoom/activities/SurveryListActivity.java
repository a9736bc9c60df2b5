/*
 * Lists the surveys available to the current customer and opens the chosen one. onCreate fills a
 * query string resource with the customer number and business type, and doubles any single quotes
 * in both values first. It loads the rows through CustOperationService and shows them in a
 * GridAdaptor under a header row. The first row starts marked and the static selectedPosition is
 * set to 0. The OK button reads selectedPosition to pick the SurveyMasterDO it passes to
 * SurveyDetailActivity under the "SurveyDO" key.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.SurveyMasterDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;

import java.util.ArrayList;

public class SurveryListActivity extends MainActivity{
	private TextView tvTitle, tvPayType;
	private ListView lvSurvey;
	private Button btnOk, btnBack;
	private Utility utility = new Utility();
	private GridAdaptor mAdapter;
	/**
	 * Static, so every instance shares it. The OK handler uses it as an index into surveyList, so
	 * it must stay within 0 to size-1 of the current list.
	 */
	public static int selectedPosition =0;
	private ArrayList<Object> surveyList = new  ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the process-wide default handler, so an uncaught exception on any thread goes to
		// UnCaughtException for this activity.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_survey_list);
		Utility.writeAppLog("SurveyList : Start");

		tvTitle = (TextView)findViewById(R.id.tvCustName);
		((TextView)findViewById(R.id.tvTitle)).setText(getString(R.string.title_survery_list));
		try 
		{
			findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
					intent.putExtra("screenName", "Survey list");
					intent.putExtra("title", ((TextView)findViewById(R.id.tvTitle)).getText());
					startActivity(intent);
				}
			});
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		tvPayType = (TextView)findViewById(R.id.tvPayType);
		lvSurvey = (ListView)findViewById(R.id.lvSurvey);
		btnBack = (Button)findViewById(R.id.btnBack);
		btnOk = (Button)findViewById(R.id.btnOk);
		tvTitle.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		// PayMentType must be a numeric string; otherwise Integer.parseInt throws and onCreate
		// fails.
		tvPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType),13));

		String query = getString(R.string.query_get_survey_list);
		// With a customer number such as AB'1, the query receives AB''1, so the quote stays inside
		// the SQL literal.
		query	= query.replace("(customerNumber)", escapeLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber));
		query	= query.replace("(businessType)", escapeLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType));

		// The header takes ListView position 0, ahead of the adapter's rows. It is added before
		// setAdapter, which older platform versions require.
		lvSurvey.addHeaderView(getHeaderView());
		surveyList = new CustOperationService().getSurveryList(query);

		// One flag per survey, all false by default. With an empty list the array has length 0 and
		// nothing is marked.
		boolean[] isClicked = new boolean[surveyList.size()];
		//set default for first item in ount list
		if(!surveyList.isEmpty())
		{
			isClicked[0]=true;
			selectedPosition = 0;
		}

		mAdapter = new GridAdaptor(getApplicationContext(), "frmSurveyList", R.layout.item_survey_item, surveyList, isClicked);
		lvSurvey.setAdapter(mAdapter);
		
		btnOk.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(surveyList.isEmpty())
				{
					Toast.makeText(getApplicationContext(), getString(R.string.msg_no_survey), Toast.LENGTH_LONG).show();
				}
				else if(!surveyList.isEmpty())
				{
				Intent intent = new Intent(getApplicationContext(),SurveyDetailActivity.class);
				// The cast relies on getSurveryList returning SurveyMasterDO items. The object is
				// put into the intent as a Serializable extra.
				intent.putExtra("SurveyDO",(SurveyMasterDO)surveyList.get(selectedPosition));
				startActivity(intent);
				}
				else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.msg_no_survey_selected), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// The back button is hidden, so leaving the screen goes through the system back key and
		// onBackPressed.
		btnBack.setVisibility(View.GONE);
		btnBack.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Utility.writeAppLog("SurveyList : End");
	}
	/**
	 * Reuses the row layout so the header columns line up with the data rows. Only its background
	 * and the description's colour and weight differ.
	 */
	public View getHeaderView()
	{
		View view = getLayoutInflater().inflate(R.layout.item_survey_item, null);
		view.setBackgroundResource(R.drawable.table_head);

		((TextView)view.findViewById(R.id.tvDesc)).setTextColor(Color.WHITE);
		((TextView)view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		return view;
	}
	@Override
	public void onBackPressed() 
	{
		finish();
	}
	/**
	 * Doubles each single quote. A null value is returned as null, and String.replace then throws
	 * NullPointerException in the query building above.
	 */
	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
}
