/*
 * Shows the current customer's cheques as swipeable pages with Prev/Next buttons and an "n/total"
 * label. onCreateView wires the views and starts FetchCheckDetails, which shows a progress dialog,
 * runs the cheque query in the background and stores the rows in checkArray. When rows arrive,
 * onPostExecute installs MyFragmentPagerAdapter, whose page count comes from checkArray. Each page
 * change then goes through setPageIndicator, and onDestroyView cancels the task so neither the
 * task nor its dialog outlives the view.
 */
package com.seltator.zoom.newactivities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.CheckDetailsDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.CheckDetailFragment;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;

public class ChequeDetailsFragment extends Fragment {
	
	ViewPager viewPager;
	MyFragmentPagerAdapter myFragmentPagerAdapter;
	TextView txtIndex;
	Button btnNext,btnPrev;
	LinearLayout lnrButtons;
	int numberOfPages = 0;
	FetchCheckDetails fetchTask;
	
	/**
	 * Stays null until the fetch completes; the adapter's count and setPageIndicator both read its
	 * size.
	 */
	ArrayList<Object> checkArray = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v =inflater.inflate(R.layout.fragment_cheque_details, container, false);
		Utility.writeAppLog("ChequeDetails : Start");

		ApplicationLog.writeToFile(getActivity().getApplicationContext(),"ZOOM", "DEBUG");
		
		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		txtIndex = (TextView) v.findViewById(R.id.txtIndex);
		btnNext = (Button) v.findViewById(R.id.btnNext);
		btnPrev = (Button) v.findViewById(R.id.btnPrev);
		lnrButtons = (LinearLayout) v.findViewById(R.id.lnrButtons);
		
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		});
		
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
                
            }

            @Override
            public void onPageSelected(int pos)
            {
            	setPageIndicator(pos);
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
                
            }
           
        });
		
		fetchTask = new FetchCheckDetails();
		fetchTask.execute();
		
		return v;
	}
	
	/**
	 * With 3 cheques, pos 2 turns Prev on and Next off and sets the label to 3/3. The pos 0 branch
	 * is checked first, so with a single cheque Next stays enabled and the caller has to correct
	 * it.
	 */
	public void setPageIndicator(int pos)
	{
		if(pos == 0)
		{
			btnPrev.setEnabled(false);
			btnNext.setEnabled(true);
		}
		else if(pos == checkArray.size()-1)
		{
			btnPrev.setEnabled(true);
			btnNext.setEnabled(false);
		}
		else
		{
			btnPrev.setEnabled(true);
			btnNext.setEnabled(true);
		}
		
		txtIndex.setText((pos+1) + "/" + checkArray.size());
	}
	
	public class FetchCheckDetails extends AsyncTask<Void, Void, ArrayList<Object>>
	{

		CustomProgDialog pd;

		@Override
		protected void onPreExecute()
		{
		    pd = new CustomProgDialog(getActivity());
		    pd.setMessage(getString(R.string.msg_plz_wait));
		    pd.show();

		}

		@Override
		protected ArrayList<Object> doInBackground(Void... params)
		{
		    MiscellaneousService miscellaneousService = new MiscellaneousService();
		    try
		    {
			String query = getString(R.string.query_cheque_details);
			// The query resource carries a (custNum) placeholder, which is swapped for the current
			// customer's number.
			query = query.replace("(custNum)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
				
			checkArray = miscellaneousService.getChequeDetails(query);
		    } 
		    catch (Exception e)
		    {

			// On failure checkArray keeps its earlier value, null on a first run, and
			// onPostExecute shows that as no records.
			e.printStackTrace();
		    }

		    return checkArray;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> temp)
		{
		    // The dialog is dismissed before branching, so it closes on both the data path and the
		    // no-record path.
		    pd.dismiss();
		    
		   try
		    {
			if(temp != null && !temp.isEmpty())
			{
				myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(),getActivity());
				viewPager.setAdapter(myFragmentPagerAdapter);
				viewPager.setCurrentItem(0);
				// Called directly because onPageSelected does not fire for the page that is
				// already current.
				setPageIndicator(0);
				// With one cheque, setPageIndicator(0) left Next enabled, so both buttons are
				// turned off here.
				if(checkArray.size() == 1)
				{
					btnPrev.setEnabled(false);
					btnNext.setEnabled(false);
				}
				txtIndex.setText("1/" + checkArray.size());
				lnrButtons.setVisibility(View.VISIBLE);
			}
			else
			{
			    Toast.makeText(getActivity(), getString(R.string.No_Record_Found), Toast.LENGTH_SHORT).show();
			}
		    }
		    catch(Exception e)
		    {
			e.printStackTrace();
		    }
		}
	}
	
	/**
	 * Returns null when the index is out of range, checkArray is null or the element is not a
	 * CheckDetailsDO, because every exception is swallowed.
	 */
	public CheckDetailsDO getCheckDetail(int index)
	{
		CheckDetailsDO cddo = null;
		try
		{
			 cddo = (CheckDetailsDO) checkArray.get(index);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return cddo;
	}

	
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter
	{
		/**
		 * The context argument is not stored; both constructors hand only the manager to the
		 * superclass.
		 */
		public MyFragmentPagerAdapter(FragmentManager fm,final Context applicationContext)
		{
			super(fm);

		}

		public MyFragmentPagerAdapter(FragmentManager fm) 
		{
			super(fm);
		}
		
		@Override
		public Fragment getItem(int index)
		{
			return CheckDetailFragment.newInstance(index);
		}

		@Override
		public int getCount()
		{
			return checkArray.size();
		}

	}
	
	@Override
	public void onDestroyView()
	{
		// cancel(true) keeps onPostExecute from touching a destroyed view. The dialog is dismissed
		// here because the task's own dismiss happens only in onPostExecute.
		if(fetchTask != null)
		{
			fetchTask.cancel(true);
			if(fetchTask.pd != null)
				fetchTask.pd.dismiss();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Utility.writeAppLog("ChequeDetails : End");
	}

}
