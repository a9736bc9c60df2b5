package com.seltator.zoom.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.seltator.zoom.DO.MessageInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.LoginLogoutServices;

import java.util.ArrayList;

/**
 * The salesman's messages from the office: the messages whose target is the logged-in employee.
 * Opened from the start route screen (its message button) or after the attendance ("view unread
 * messages?"), it first lists the unread messages (MODE 5); marking a message unread switches to
 * the whole list (MODE 10). View shows a message with its pictures and marks it read, Add writes
 * a new salesman message.
 */
public class SalesmanMessageActivity extends MainActivity implements View.OnClickListener {

	/**
	 * Which messages FetchMessageList loads: 5 the unread ones, any other value (10) all of them.
	 * Static: the customer message screens set it to 10 after marking a message unread.
	 */
	public static int MODE = 5;

	private ArrayList<MessageInfoDO> msgArrayList = new ArrayList<MessageInfoDO>();
	private ListView listMsgs;
	private Button btnView, btnUnread, btnAdd;
	private String screenName = "";
	private boolean isFromStartRoute = false;
	private boolean isBackToStartRoute = false;
	private Utility utility = new Utility();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_msg);
		Utility.writeAppLog("SalesmanMessage : Start");

		Intent intent = getIntent();
		screenName = intent.getStringExtra("ScreenName");
		if (screenName == null) {
			screenName = "";
		}
		isFromStartRoute = intent.hasExtra("frmStartRoute");
		isBackToStartRoute = intent.getBooleanExtra("BackToStartRoute", false);
		// Both ways in (start route, attendance) show the unread messages first.
		MODE = (isFromStartRoute || isBackToStartRoute) ? 5 : 10;

		// A message selected on an earlier screen (a customer's) must not be the one viewed here.
		TransactionalDO.getInstance().currentMsgObj = null;

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.title_messages_screen);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		listMsgs = (ListView) findViewById(R.id.lv_salesman_message_list);
		listMsgs.setDivider(null);

		// The header lines name the salesman whose messages these are.
		TextView tvName = (TextView) findViewById(R.id.tvCustomerName);
		TextView tvPayType = (TextView) findViewById(R.id.tvPayType);
		tvName.setText(Global.getInstance().getAppDO().employeeNumber + " - "
				+ Global.getInstance().getAppDO().employeeName);
		tvPayType.setVisibility(View.GONE);

		btnView = (Button) findViewById(R.id.btn_msg_view);
		btnView.setOnClickListener(this);
		btnUnread = (Button) findViewById(R.id.btn_msg_unread);
		btnUnread.setOnClickListener(this);
		btnAdd = (Button) findViewById(R.id.btn_msg_add);
		btnAdd.setOnClickListener(this);
		ImageButton imgBtnNewMsg = (ImageButton) findViewById(R.id.imgBtnNewMsg);
		imgBtnNewMsg.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		fetchMessages();
	}

	/** Reloads the list for MODE; FetchMessageList appends to the list given, so it starts empty. */
	private void fetchMessages() {
		msgArrayList.clear();
		new FetchMessageList(SalesmanMessageActivity.this, msgArrayList, listMsgs, MODE,
				Global.getInstance().getAppDO().employeeNumber, "frmMessageList",
				R.layout.list_salesman_message).execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_msg_view:
			viewMessage();
			break;
		case R.id.btn_msg_unread:
			markUnread();
			break;
		case R.id.btn_msg_add:
		case R.id.imgBtnNewMsg:
			Intent intent = new Intent(SalesmanMessageActivity.this, AddMessageActivity.class);
			intent.putExtra("IN_IS_FOR_SALESMAN_MSG", true);
			startActivity(intent);
			break;
		}
	}

	/** Shows the selected message with its pictures; closing it marks an unread message read. */
	private void viewMessage() {
		final MessageInfoDO messageInfoDO = TransactionalDO.getInstance().currentMsgObj;
		if (messageInfoDO == null) {
			utility.showDialog(SalesmanMessageActivity.this, getString(R.string.msg_select_message_first));
			return;
		}
		ArrayList<Object> viewItemImages = new ArrayList<Object>();
		byte[][] images = { messageInfoDO.MessageImage, messageInfoDO.MessageImage2,
				messageInfoDO.MessageImage3, messageInfoDO.MessageImage4 };
		for (byte[] image : images) {
			if (image != null && image.length > 0) {
				viewItemImages.add(BitmapFactory.decodeByteArray(image, 0, image.length));
			}
		}

		final Dialog d = new Dialog(SalesmanMessageActivity.this, R.style.Theme_AppCompat_Dialog);
		d.setContentView(R.layout.dialog_view_message);
		d.getWindow().setLayout(-1, -2);
		d.setTitle(R.string.title_view_message);
		ImageButton imgBtnCloseMsg = (ImageButton) d.findViewById(R.id.imgbtnMsgClose);
		GridView gridView = (GridView) d.findViewById(R.id.grid_view);
		final EditText etMsgText = (EditText) d.findViewById(R.id.etViewMsgText);
		etMsgText.setFocusable(false);
		etMsgText.setFocusableInTouchMode(false);
		etMsgText.setText(messageInfoDO.MessDesc);
		etMsgText.setEnabled(false);
		if (viewItemImages.size() > 0) {
			gridView.setAdapter(new GridAdaptor(SalesmanMessageActivity.this, "frmMsgImageView",
					R.layout.cust_item_image, viewItemImages));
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
				d.dismiss();
			}
		});
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				try {
					if ("1".equals(messageInfoDO.MessageStatus)) {
						new LoginLogoutServices().markMessangAsRead(messageInfoDO);
						messageInfoDO.MessageStatus = "0";
						Global.getInstance().setTotalUnread(Global.getInstance().getTotalUnread() - 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Global.getInstance().setMsgViewPressed(false);
				// In the unread list the message just read drops out; the first row is selected.
				TransactionalDO.getInstance().currentMsgObj = null;
				fetchMessages();
			}
		});
		d.show();
	}

	/** Marks the selected (read) message unread again and shows all messages. */
	private void markUnread() {
		MessageInfoDO messageInfoDO = TransactionalDO.getInstance().currentMsgObj;
		if (messageInfoDO == null) {
			utility.showDialog(SalesmanMessageActivity.this, getString(R.string.msg_select_message_first));
			return;
		}
		if ("0".equals(messageInfoDO.MessageStatus)) {
			new LoginLogoutServices().markMessangAsUnRead(messageInfoDO);
			messageInfoDO.MessageStatus = "1";
			Global.getInstance().setTotalUnread(Global.getInstance().getTotalUnread() + 1);
			MODE = 10;
			fetchMessages();
		} else {
			utility.showDialog(SalesmanMessageActivity.this, getString(R.string.msg_already_unread));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			back();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * From the start route screen it just closes; after the attendance it goes on to the start
	 * route screen; otherwise back to the menu named by ScreenName.
	 */
	private void back() {
		finish();
		if (isFromStartRoute) {
			return;
		}
		Intent intent = null;
		if (isBackToStartRoute) {
			intent = new Intent(getApplicationContext(), StartRouteVehicleInfoActivity.class);
			intent.putExtra("ScreenName", screenName);
		} else if (screenName.equals("frmMainMenu")) {
			intent = new Intent(getApplicationContext(), MainMenuActivity.class);
		} else if (screenName.equals("frmMainChartMenu")) {
			intent = new Intent(getApplicationContext(), ChartSummaryActivity.class);
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("SalesmanMessage : End");
	}
}
