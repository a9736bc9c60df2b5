/*
 * Shows a list of push notifications loaded through MiscellaneousService. Every onResume and every
 * Refresh tap starts a FetchPush task. The task shows the progress bar, fetches the notifications
 * off the UI thread, and then, back on the UI thread, stores a non-empty result in pushNodes and
 * attaches a new PushAdapter that reads that same list. A null or empty result instead disables
 * Refresh and shows the no-records text, and the list keeps whatever adapter it already had.
 */
package com.seltator.zoom.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltator.zoom.DO.PushNotificationsDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;

public class PushNotificationListActivity extends MainActivity{
	
	private ActionBar actionBar;
	
	private ListView lstPush;
	private ProgressBar progbar;
	private TextView txtNoRecords;
	private ArrayList<Object> pushNodes;
	private Button btnRefresh;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces the process-wide default handler, so an uncaught exception on any thread
		// that has no handler of its own goes to UnCaughtException for this activity.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		Utility.writeAppLog("Push : Start");	
		
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_notifications);
		// The up arrow this enables arrives as android.R.id.home in onOptionsItemSelected, which
		// treats it as Back.
		actionBar.setDisplayHomeAsUpEnabled(true);
		ApplicationLog.writeToFile(getApplicationContext(),"ZOOM","DEBUG");	
		setContentView(R.layout.screen_push_notifications);
		
		// findViewById returns null when the layout has no btnHelp, and the resulting exception is
		// caught so onCreate carries on.
		try {
			findViewById(R.id.btnHelp).setVisibility(View.GONE);
		} catch (Exception e) {
		e.printStackTrace(); }
		
		// initComponents must run first, because setListeners uses btnRefresh, which is only
		// assigned there.
		initComponents();		
		setListeners();		
		
	}

	@Override
	protected void onResume() {
		// The fetch runs on the first resume as well as on every return to the screen, so the list
		// is reloaded each time it becomes visible.
		new FetchPush().execute();
		super.onResume();
	}
	
	 public void initComponents(){
		progbar=(ProgressBar) findViewById(R.id.progbar);		
		lstPush=(ListView) findViewById(R.id.lstPush);
		txtNoRecords=(TextView) findViewById(R.id.txtNoRecords);
		btnRefresh=(Button) findViewById(R.id.btnRefresh);						
	}
	 /**
	  * This returns true for every item, so the superclass never handles a menu item here; home is
	  * mapped to the same path as the Back key.
	  */
	 public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	        case android.R.id.home:
	            onBackPressed();
	            break;

	        default:
	            break;
	        }

	        return true;
	    }
	 
	 public void setListeners(){
			btnRefresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						new FetchPush().execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	  }
	 
	 @Override
	 public void onBackPressed() {
		 super.onBackPressed();
		 finish();

	 }
	 
	 /**
	  * The adapter has no list of its own and reads the activity's pushNodes. It is only attached
	  * after pushNodes has been set to a non-empty list.
	  */
	 public class PushAdapter extends BaseAdapter{
			
			public PushAdapter() {				
			}

			@Override
			public int getCount() {
				return  pushNodes.size();
			}

			@Override
			public Object getItem(int location) {
				return  pushNodes.get(location);
			}

			@Override
			public long getItemId(int location) {
				// The row id is simply the position, so position 3 has id 3.
				return location;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused, and push_node is inflated only when the list offers no
				// old view.
				View v = convertView;
				
				if (v == null) {
					LayoutInflater vi = LayoutInflater.from(PushNotificationListActivity.this);
					v = vi.inflate(R.layout.push_node, null);				
				}
				
			// If the cast or the date conversion throws, the row is still returned. A recycled row
			// then keeps the text it showed before.
			try {
					PushNotificationsDO node = (PushNotificationsDO)getItem(position);
					
					((TextView)v.findViewById(R.id.type)).setText(node.type);
					((TextView)v.findViewById(R.id.msg)).setText(node.msg);
					((TextView)v.findViewById(R.id.date)).setText(Utility.changeDateMMddyyyyToddMMMyyyyWithTime(node.date));
					
				} catch (Exception e) {
					e.printStackTrace();
				}			
				
				return v;
			}	
			
			public void clear(){
				pushNodes.clear();
			}
	
		}

	 public class FetchPush extends AsyncTask<Void, Void, ArrayList<Object>> {
			
			@Override
			protected void onPreExecute() {
				// The no-records text from an earlier empty fetch is hidden before loading starts.
				txtNoRecords.setVisibility(View.GONE); 
				progbar.setVisibility(View.VISIBLE);
			}

			@Override
			protected ArrayList<Object> doInBackground(Void... params) {
				
				MiscellaneousService miscellaneousService = new MiscellaneousService();
				ArrayList<Object> result = pushNodes;
				try{

				// The result is held locally and given to pushNodes on the UI thread. If the call
				// throws, the earlier value of pushNodes is returned.
				result=miscellaneousService.getPushNotifications();
				
				}catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
			
			protected void onPostExecute(ArrayList<Object> temp) {
				
				try {
					
					// Only a non-empty result replaces pushNodes and the adapter, so a failed or
					// empty fetch leaves the old list data in pushNodes.
					if(temp!=null && !temp.isEmpty()){	
						pushNodes=temp;
						lstPush.setAdapter(new PushAdapter());  
						btnRefresh.setEnabled(true);
						// This scrolls to the last entry. For example, with 5 notifications the
						// selection is index 4.
						lstPush.setSelection(temp.size()-1);
						} else {
							btnRefresh.setEnabled(false);
							txtNoRecords.setVisibility(View.VISIBLE);
						}
									
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// This runs outside the try, so the progress bar is hidden even if updating the
				// list throws.
				progbar.setVisibility(View.GONE);	
				
			}
			
	 }

}
