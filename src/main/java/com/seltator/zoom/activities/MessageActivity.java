package com.seltator.zoom.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.MessageInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.listener.CallbackMessageSelect;
import com.seltator.zoom.service.LoginLogoutServices;

import java.util.ArrayList;

/**
 * The activity provides a mechanism that allows user to manage the messages
 * for customer
 */
public class MessageActivity extends MainActivity implements View.OnClickListener {

	private ArrayList<MessageInfoDO> msgArrayList = new ArrayList<MessageInfoDO>();
	ListView listMsgs;
	Button btnAdd, btnView, btnUnread, btnBack;
	SpinnerAdapter spinnerAdapter;
	private String custName;
	private String custNo;

	private String payType;

	TextView tvCustName, tvPayType;
	private String messageTargetType;
	private Utility utility = new Utility();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_msg);
		Utility.writeAppLog("Message : Start");
		custName=TransactionalDO.getInstance().getCurreCustomerDO().CustomerName;
		custNo=	TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
		payType=TransactionalDO.getInstance().getCurreCustomerDO().PayMentType;
		listMsgs = (ListView) findViewById(R.id.lv_salesman_message_list);
		listMsgs.setDivider(null);
		tvCustName=(TextView)findViewById(R.id.tvCustomerName);
		tvPayType=(TextView)findViewById(R.id.tvPayType);
		tvCustName.setText(custName);		
		tvPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));
		btnView = (Button) findViewById(R.id.btn_msg_view);
		btnView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (TransactionalDO.getInstance().currentMsgObj != null) {
					MessageInfoDO messageInfoDO = TransactionalDO.getInstance().currentMsgObj;
					Global.getInstance().setMsgViewPressed(true);
					ArrayList<Object> viewItemImages = new ArrayList<Object>();
					if(messageInfoDO.MessageImage != null){
						viewItemImages.add(BitmapFactory.decodeByteArray(messageInfoDO.MessageImage, 0, messageInfoDO.MessageImage.length));
					}
					if(messageInfoDO.MessageImage2 != null){
						viewItemImages.add(BitmapFactory.decodeByteArray(messageInfoDO.MessageImage2, 0, messageInfoDO.MessageImage2.length));	
					}
					if(messageInfoDO.MessageImage3 != null){
						viewItemImages.add(BitmapFactory.decodeByteArray(messageInfoDO.MessageImage3, 0, messageInfoDO.MessageImage3.length));
					}
					if(messageInfoDO.MessageImage4 != null){
						viewItemImages.add(BitmapFactory.decodeByteArray(messageInfoDO.MessageImage4, 0, messageInfoDO.MessageImage4.length));	
					}
					final Dialog d = new Dialog(MessageActivity.this, R.style.Theme_AppCompat_Dialog);
					d.setContentView(R.layout.dialog_view_message);
					d.getWindow().setLayout(-1,-2); 
					d.setTitle(R.string.title_view_message);
					ImageButton imgBtnCloseMsg =  (ImageButton) d.findViewById(R.id.imgbtnMsgClose);

					GridView gridView = (GridView) d.findViewById(R.id.grid_view);
					// process object on grid view
					final EditText etMsgText = (EditText) d.findViewById(R.id.etViewMsgText);
					etMsgText.setFocusable(false);
					etMsgText.setFocusableInTouchMode(false);
					new Utility();
					etMsgText.setText(TransactionalDO.getInstance().currentMsgObj.MessDesc);
					etMsgText.setEnabled(false);

					if(viewItemImages.size() > 0){
						GridAdaptor imageAdapter = new GridAdaptor(MessageActivity.this,"frmMsgImageView",R.layout.cust_item_image,viewItemImages);
						gridView.setAdapter(imageAdapter);
					}
					d.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialog) {					

							etMsgText.requestFocus();
							InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							im.hideSoftInputFromWindow(etMsgText.getWindowToken(), 0);
						}
					});
					imgBtnCloseMsg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								if(TransactionalDO.getInstance().currentMsgObj.MessageStatus.compareTo("1") == 0){
									LoginLogoutServices loginLogoutServices = new LoginLogoutServices();
									loginLogoutServices.markMessangAsRead(TransactionalDO.getInstance().currentMsgObj);
									Global.getInstance().setTotalUnread(Global.getInstance().getTotalUnread()-1);
								}
                                new FetchMessageList(getApplicationContext(),
										msgArrayList, listMsgs,
										10,
										TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber,
										"frmMessageList",R.layout.list_salesman_message)
										.execute();
							}catch(Exception e){
								e.printStackTrace();
							}
							d.dismiss();
						}
					});

					d.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							Global.getInstance().setMsgViewPressed(false);

						}
					});
					d.show();
				} else {
					utility.showDialog(MessageActivity.this,getString(R.string.msg_select_message_first));
				}

			}
		});
		btnUnread = (Button) findViewById(R.id.btn_msg_unread);
		btnUnread.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (TransactionalDO.getInstance().currentMsgObj != null) {
					Global.getInstance().setMsgViewPressed(true);
					if(TransactionalDO.getInstance().currentMsgObj.MessageStatus.compareTo("0") == 0){
						LoginLogoutServices loginLogoutServices = new LoginLogoutServices();
						loginLogoutServices.markMessangAsUnRead(TransactionalDO.getInstance().currentMsgObj);
						SalesmanMessageActivity.MODE = 10;
						new FetchMessageList(getApplicationContext(),
								msgArrayList, listMsgs,
								10,
								TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber,
								"frmMessageList",R.layout.list_salesman_message)
								.execute();
					}else{
						utility.showDialog(MessageActivity.this,getString(R.string.msg_already_unread));
					}

				} else {
					utility.showDialog(MessageActivity.this,getString(R.string.msg_select_message_first));
				}
			}
		});
		btnAdd = (Button) findViewById(R.id.btn_msg_add);

		btnAdd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(MessageActivity.this,
						AddMessageActivity.class);
				startActivity(intent);



			}
		});
		ImageButton imgBtnNewMsg = (ImageButton) findViewById(R.id.imgBtnNewMsg);
        imgBtnNewMsg.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
			new FetchMessageList(getApplicationContext(),
					msgArrayList, listMsgs,
					10,
					TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber,
					"frmMessageList",R.layout.list_salesman_message)
					.execute();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Utility.writeAppLog("Message : End");
	}


	private View getHeaderView() {
		View adaptorView = null;
		LayoutInflater inflater;
		inflater = LayoutInflater.from(getApplicationContext());
		adaptorView = inflater.inflate(R.layout.list_salesman_message, null);
		adaptorView.setBackgroundResource(R.drawable.table_head);

		((TextView)adaptorView.findViewById(R.id.tvMsg)).setTextColor(Color.WHITE);
		((TextView)adaptorView.findViewById(R.id.tvMsg)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		((TextView)adaptorView.findViewById(R.id.tvTarget)).setTextColor(Color.WHITE);
		((TextView)adaptorView.findViewById(R.id.tvTarget)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);


		return adaptorView;
	}

	@Override
	public void onBackPressed() {
		finish();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.imgBtnNewMsg:
				btnAdd.callOnClick();
				break;
		}
	}

	public class FetchMessageList extends AsyncTask<Void, Void, ArrayList<Object>> {
		private CustomProgDialog pd = null;
		ListView msgList;
		ArrayList<MessageInfoDO> msgArrayList;
		Context context;
		int mode;
		String targetNumber=null;
		String scrName;
		int layoutResourceId;
		ProgressBar progBar;

		public FetchMessageList(Context context,
				ArrayList<MessageInfoDO> salesmanMessageArrayList,
				ListView listView, int mode, String targetNo,String scrName,int layoutResourceId) {
			this.msgList = listView;
			this.msgArrayList = salesmanMessageArrayList;
			this.context = context;
			this.mode = mode;
			this.targetNumber = targetNo;
			this.scrName=scrName;
			this.layoutResourceId=layoutResourceId;
			progBar = new ProgressBar(context);			
		}

		@Override
	    protected void onPreExecute() {
			progBar.setVisibility(View.VISIBLE);

	    }

		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			LoginLogoutServices loginLogoutServices = new LoginLogoutServices();
			ArrayList<Object> temp = null;
			try {
				String query;
				if(mode == 5){
					query = context.getString(R.string.query_get_all_unread);
				}else{
					query = context.getString(R.string.query_get_msglist);
				}
				// quotes in the target are doubled so it stays one SQL literal
				String safeTarget = targetNumber == null ? null : targetNumber.replace("'", "''");
				query=query.replace("(target)", "'" + safeTarget + "'");
				query=query.replace("(target)", "'" + safeTarget + "'");
				temp = loginLogoutServices.getSalesmanMessages(query);
				System.out.println("No of Msgs :: "+temp.size());
				for (Object object : temp) {
					MessageInfoDO messageDO = (MessageInfoDO) object;
					msgArrayList.add(messageDO);

				}
				return temp;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> temp) {
			GridAdaptor mAdaptor = null;

			progBar.setVisibility(View.INVISIBLE);
			try {
				if (temp != null) {
					if (!temp.isEmpty()) {				
						boolean[] rowsClicked = null;
						rowsClicked = new boolean[temp.size()];
						if (Global.getInstance().isMsgViewPressed()) {
							int selected = Global.getInstance().getSelectedPosition();
							Global.getInstance().setMsgViewPressed(false);
							// A stored position outside the new list marks no row.
							if (selected >= 0 && selected < rowsClicked.length)
								rowsClicked[selected] = true;
						}
						mAdaptor = new GridAdaptor(context, scrName,layoutResourceId, temp,rowsClicked);
					} 
				}				
				try {
					msgList.setAdapter(mAdaptor);
					if (mAdaptor != null) {
						mAdaptor.callbackMessageSelect = new CallbackMessageSelect() {
							@Override 
							public void onMessageSelected(View view,int pos) {}};
					}

					if(temp.size() == 0 && mode == 5){
						Toast.makeText(Global.getInstance().getMainContext(), Global.getInstance().getMainContext().getString(R.string.msg_no_unread), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			} catch (Exception e) {			
				e.printStackTrace();
			}
		}

	}

}
