/*
 * Loads salesman messages on a background thread and shows them in a ListView through a
 * GridAdaptor. doInBackground picks a query resource by mode, where 5 means all unread, puts the
 * quoted target number in place of (target) and runs the query through LoginLogoutServices. Each
 * result is appended to the caller's list. onPostExecute builds the adapter from the returned rows
 * with one row marked as selected, reading and clearing the selection state kept in Global.
 */
package com.seltator.zoom.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.seltator.zoom.DO.MessageInfoDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.service.LoginLogoutServices;

import java.util.ArrayList;

public class FetchMessageList extends  AsyncTask<Void, Void, ArrayList<Object>>{
	ListView msgList;
	/**
	 * The caller's list, which is filled from the background thread with each fetched message.
	 */
	ArrayList<MessageInfoDO> msgArrayList;
	Context context;
	int mode;
	String targetNumber;
	String scrName;
	ProgressBar progBar;
	int layoutResourceId;
	private CustomProgDialog pd = null;
	
	public FetchMessageList(Context context, ArrayList<MessageInfoDO> msgArrayList, ListView msgList, int mode, String targetNumber, String scrName, int layoutResourceId) {
		this.msgList = msgList;
		this.msgArrayList = msgArrayList;
		this.context = context;
		this.mode = mode;
		this.targetNumber = targetNumber;
		this.scrName = scrName;
		this.layoutResourceId = layoutResourceId;
		progBar = new ProgressBar(context);
	}
	@Override
    protected void onPreExecute() {
		progBar.setVisibility(View.VISIBLE);		
	}
	
	@Override
	protected ArrayList<Object> doInBackground(Void... params) {
		LoginLogoutServices loginLogoutServices = new LoginLogoutServices();
		ArrayList<Object> arraylistMsgDO = null;
					
		try {
			String query;
			if(mode == 5) {
				query = context.getString(R.string.query_get_all_unread);
			}
			else {
				query = context.getString(R.string.query_get_msglist);
			}
			// escape single quotes so the target cannot break out of the SQL literal
			String quotedTarget = "'" + String.valueOf(targetNumber).replace("'", "''") + "'";
			// For example, target 12'3 becomes '12''3' before it is substituted, and a null target
			// becomes the quoted text null.
			query = query.replace("(target)", quotedTarget);
			query = query.replace("(target)", quotedTarget);
			arraylistMsgDO = loginLogoutServices.getSalesmanMessages(query);
			System.out.println("No of Msgs :: " + arraylistMsgDO.size());
			for (Object object : arraylistMsgDO) {
				MessageInfoDO messageDO = (MessageInfoDO) object;
				msgArrayList.add(messageDO);
			}
        } 
		catch(Exception ex) {
        	ex.printStackTrace();
        	// A null return tells onPostExecute there is no result. Messages appended before the
        	// failure stay in msgArrayList.
        	return null;
        }
        return arraylistMsgDO;
	}
	
	@Override
	protected void onPostExecute(ArrayList<Object> msgArrayList) {
		GridAdaptor mAdaptor = null;
		progBar.setVisibility(View.INVISIBLE);
		try {
			if(null != msgArrayList) {
				if(!msgArrayList.isEmpty()) {
					// Exactly one row is marked. It is the stored position when the message view
					// was pressed, and that flag is then cleared. Otherwise it is the first row.
					// A stored position outside the result size marks the first row instead.
					boolean [] isClicked = new boolean[msgArrayList.size()];
					if(Global.getInstance().isMsgViewPressed()) {
						int selected = Global.getInstance().getSelectedPosition();
						Global.getInstance().setMsgViewPressed(false);
						isClicked[(selected >= 0 && selected < isClicked.length) ? selected : 0] = true;
					}
					else {
						isClicked[0] = true;
					}
					mAdaptor = new GridAdaptor(context, 
						scrName,
						layoutResourceId, 	
						msgArrayList, isClicked);
				}			
			}		
        	
        	// With no rows the adapter stays null, so the list is emptied.
        	msgList.setAdapter(mAdaptor);
        	if(msgArrayList.size() == 0 && mode == 5) {
        		// The toast uses the main context from Global, not the context passed to this
        		// task.
        		Toast.makeText(Global.getInstance().getMainContext(), Global.getInstance ().getMainContext ().getString(R.string.msg_no_unread), Toast.LENGTH_SHORT).show();
        	}				
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

}
