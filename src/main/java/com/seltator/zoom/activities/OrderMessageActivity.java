/*
 * Lets the user edit a free-text message for the current Order or Return transaction, held in
 * TransactionalDO.tempMsg. The screen shows the current customer's number, name and payment type
 * description, and Save copies the text back into tempMsg before closing; the cancel button is
 * hidden. insertOrderMessage writes a message straight into the Comment column of the order or
 * invoice header table for the current customer.
 */
package com.seltator.zoom.activities;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;

/**
 * Transaction screen (Order / Return) messages and details
 * 
 * 
 */

public class OrderMessageActivity extends MainActivity {
	EditText editMsg;
	Button btnok, btncancel;
	TextView tvName, tvPayType;
	private Utility utility = new Utility();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the process-wide default handler, so uncaught exceptions on any thread go to an
		// UnCaughtException bound to this activity.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(OrderMessageActivity.this));

		setContentView(R.layout.order_message);
		Utility.writeAppLog("OrderMessage : Start");
		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_messages_screen));
		tvName = (TextView) findViewById(R.id.tvmsgCustomer);
		tvPayType = (TextView) findViewById(R.id.tvMsgPayType);
		editMsg = (EditText) findViewById(R.id.editMessage);
		btnok = (Button) findViewById(R.id.btnMsgOk);
		btnok.setText(getString(R.string.btn_general_save));
		btncancel = (Button) findViewById(R.id.btnMsgCancel);
		btncancel.setVisibility(View.GONE);
		// Restores an earlier draft, so reopening the screen shows the last saved text.
		if (TransactionalDO.getInstance().tempMsg != null) {
			editMsg.setText(TransactionalDO.getInstance().tempMsg);
		} else {

			editMsg.setText("");
		}
		tvName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + " - " + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		// PayMentType must parse as an int; a non-numeric value throws NumberFormatException,
		// which this method does not catch. The description is looked up under type code 13.
		tvPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String getMsg = editMsg.getText().toString();
				// Stored untrimmed; an empty field stores "" rather than null.
				TransactionalDO.getInstance().tempMsg = getMsg;

				OrderMessageActivity.this.finish();

			}
		});
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				OrderMessageActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("OrderMessage : End");
	}

	/**
	 * Updates every header row for the current customer, not one chosen order; any failure is only
	 * printed and logged.
	 */
	public void insertOrderMessage(String msg) {
		try {
			Global.getInstance().getDbObj().openDataBase();
			ContentValues values = new ContentValues();
			values.put("Comment", msg);

			Global.getInstance().getDbObj().db.update("OutOrderOrInvoiceHeader", values, "CustomerNumber=?", new String[] { String.valueOf(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber) });

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("insertMsg", e.getMessage());
		}
	}

}
