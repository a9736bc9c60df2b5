/*
 * Collects scanned items into a shared static list and returns it to the launching screen. The
 * options-menu scan action starts a barcode-scan intent. onActivityResult looks the code up first
 * as an item barcode, then as a box barcode via ItemBoxDetail. A repeat scan of the same item and
 * barcode increases that row's quantity; otherwise a new ScanBoxDetail row is added. Save asks for
 * confirmation and finishes with RESULT_OK, leaving the list in place for the caller. Exit, Back
 * and Up ask for confirmation whenever items exist, and clear the list on Yes.
 */
package com.seltator.zoom.newactivities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.OrderAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;

import java.util.ArrayList;

public class ScanOrderOrInvoiceItemActivity extends MainActivity

{
	/**
	 * Request code that links startActivityForResult in onOptionsItemSelected to the check in
	 * onActivityResult.
	 */
	private static final int SCAN_ITEM = 786;
	private Button btnSave;
	private Button btnExit;
	private ListView lvScanItems;
	private String itemBarCode = null;
	private String returnType = null;
	private static final int SAVE = 123;
	private static final int CANCEL_SCAN = 99;
	OrderAdapter  mAdapter;
	/**
	 * Static, so the list outlives this activity and the launching screen can read it. Cleared in
	 * onCreate on a fresh start so each visit starts empty.
	 */
	public static ArrayList<Object> scanItemList = new ArrayList<Object>();
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default handler for the whole process without keeping the previous one.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.activity_scan_order_or_invoice_item);
		Utility.writeAppLog("ScanItem : Start");
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_scan_item);
		actionBar.setDisplayHomeAsUpEnabled(true);
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		try {
			// On a recreation such as rotation the saved-state bundle is non-null, so the scanned
			// rows survive and are shown again below.
			if (savedInstanceState == null) {
				scanItemList.clear();
			}
			initComponents();
			if (scanItemList.size() > 0) {
				mAdapter = new OrderAdapter(this, "frmScanItem", R.layout.item_scan_item, scanItemList);
				lvScanItems.setAdapter(mAdapter);
			}
			setListeners();
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}		
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("ScanItem : End");
	}
	
	private void initComponents() throws Exception {
		lvScanItems = (ListView)findViewById(R.id.lvScanItems);
		// The header goes in before any adapter is set, so every later setAdapter call gets
		// wrapped together with it.
		lvScanItems.addHeaderView(getHeaderView());
		lvScanItems.setAdapter(null);
		btnSave = (Button)findViewById(R.id.btnSave);
		btnExit = (Button)findViewById(R.id.btnExit);
	}
	
	private View getHeaderView()
	{   View v = null;
	try {
		v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_scan_item, null);
		v.setBackgroundResource(R.color.slider_background);
		((TextView)v.findViewById(R.id.tvDesc)).setTextColor(Color.BLACK);
		((TextView)v.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((TextView)v.findViewById(R.id.tvType)).setTextColor(Color.BLACK);
		((TextView)v.findViewById(R.id.tvType)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((TextView)v.findViewById(R.id.tvType)).setVisibility(View.GONE);
		((TextView)v.findViewById(R.id.tvQty)).setTextColor(Color.BLACK);
		((TextView)v.findViewById(R.id.tvQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	} catch (Exception e) {
		e.printStackTrace();
		Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
	}
	return	v;
	}
	
	private void setListeners() throws Exception {
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing scanned, the activity finishes without setResult, so the caller
				// receives the default RESULT_CANCELED.
				if (scanItemList.size() > 0) {
					showDialog(SAVE);
				}
				else {
					Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_scanned), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});

		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if (scanItemList.size() > 0) {
						showDialog(CANCEL_SCAN);
					}
					else {
						finish();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * showDialog builds each dialog once per id through this callback and reuses it on later
	 * calls. An unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch(id){
		case CANCEL_SCAN: 
			builder.setMessage(getString(R.string.msg_cancel_scan))
			.setTitle(getString(R.string.msg_title_cancel_transaction))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The shared list is cleared before finishing so that the caller and the next
					// visit see no cancelled scans.
					scanItemList.clear();
					finish();
				}
			})
			.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
			break;
		case SAVE:
			builder.setMessage(getString(R.string.msg_save_scanned_items))
			       .setTitle(getString(R.string.btn_general_save))
			       .setCancelable(false)
			       .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   // No extras are attached; the caller reads the static scanItemList
			        	   // directly.
			        	   setResult(RESULT_OK);
			        	   finish();		        	
			           }
			       })
			       .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   dialog.cancel();			        	
			           }
			       });
			dialog = builder.create();
			break;
		}		
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
		if (requestCode == SCAN_ITEM && resultCode == RESULT_OK)
		{
			// The scanned text arrives in the SCAN_RESULT extra; a null data intent would throw
			// into the catch below.
			itemBarCode = data.getStringExtra("SCAN_RESULT");
			Toast.makeText(getApplicationContext(), getString(R.string.lbl_barcode_no)+itemBarCode, Toast.LENGTH_LONG).show();
			
			// Escape quotes so the scanned code cannot alter the query
			String safeBarCode = itemBarCode == null ? null : itemBarCode.replace("'", "''");
			String searchQuery = "select ItemNumber,ItemDescription,CategoryCode,SubCategoryCode from ItemMaster where ItemBarCode='"+safeBarCode+"'";
			
			ItemPromotionService service = new ItemPromotionService();
			ItemMasterDO scanItemDO = service.getItem(searchQuery);
	
			ScanBoxDetail scanDetail = new ScanBoxDetail();
			// A null result means the code is not an item barcode, so the else branch retries it
			// as a box barcode.
			if (scanItemDO != null)
			{
				scanDetail.itemDO = scanItemDO;
				boolean alreadyAdded = false;
				
				for(int i=0; i < scanItemList.size();i++)
				{
					ScanBoxDetail temp = (ScanBoxDetail) scanItemList.get(i);
					// Rows from this branch keep the default empty itemBarCode, so repeat scans of
					// one item match on item number alone. For example, two scans give one row
					// with qty 2. Box rows carry their barcode and therefore never merge with
					// these.
					if (scanDetail.itemDO.itemNumber.equals(temp.itemDO.itemNumber) && temp.itemBarCode.equals(scanDetail.itemBarCode))
					{
						temp.qty++;
						alreadyAdded = true;
						break;
					}
				}
				
				if(!alreadyAdded)
				{
					// A new row starts at 0, so this makes its first scan count as 1.
					scanDetail.qty++;
					scanItemList.add(scanDetail);
				}
					
				// A fresh adapter is built after every scan instead of notifying the old one.
				mAdapter = new OrderAdapter(this, "frmScanItem", R.layout.item_scan_item, scanItemList);
				lvScanItems.setAdapter(mAdapter);
			}
			else
			{
				String searchBoxQuery = "select ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode from ItemMaster,ItemBoxDetail where ItemBoxDetail.ItemBarCode='"+safeBarCode+"' and ItemMaster.ItemNumber=ItemBoxDetail.ItemNumber";
				ItemPromotionService service1 = new ItemPromotionService();
				ItemMasterDO scanItemDO1 = service1.getItem(searchBoxQuery);
				ScanBoxDetail scanDetail1 = new ScanBoxDetail();
				
				if (scanItemDO1 != null)
				{
					// The "- Box" suffix marks box rows in the list, so a unit row and a box row
					// for the same item can be told apart.
					scanItemDO1.itemDescription = scanItemDO1.itemDescription+"- Box";
					scanDetail1.itemDO = scanItemDO1;
					scanDetail1.itemBarCode = itemBarCode;
					
					boolean alreadyAdded = false;
					
					for(int i=0; i < scanItemList.size();i++)
					{
						ScanBoxDetail temp = (ScanBoxDetail) scanItemList.get(i);
						// Box rows merge only when both the item number and the scanned box
						// barcode match. Two different box barcodes for one item stay as separate
						// rows.
						if (scanDetail1.itemDO.itemNumber.equals(temp.itemDO.itemNumber) && scanDetail1.itemBarCode.equals(temp.itemBarCode))
						{
							temp.qty++;
							alreadyAdded = true;
							break;
						}
					}
					
					if(!alreadyAdded)
					{
						scanDetail1.qty++;
						scanItemList.add(scanDetail1);
					}

					mAdapter = new OrderAdapter(this, "frmScanItem", R.layout.item_scan_item, scanItemList);
					lvScanItems.setAdapter(mAdapter);
					Toast.makeText(getApplicationContext(), getString(R.string.msg_item_box_found), Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_found), Toast.LENGTH_SHORT).show();
				}									
			}		
		}
		}catch (Exception e){
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		
	}

	/**
	 * One list row. itemDO comes from the lookup, qty counts scans, and itemBarCode is empty for
	 * item-barcode matches or holds the scanned code for box matches.
	 */
	public static class ScanBoxDetail {
		public ItemMasterDO itemDO;
		public String qtyType = "";
		public int qty = 0;
		public int unitsPerBox = 1;
		public String itemBarCode = "";
	}
	
	@Override
	public void onBackPressed() {
		try{
			// Back follows the same rule as the Exit button: confirm if anything was scanned,
			// otherwise leave at once.
			if (scanItemList.size() > 0) {
				showDialog(CANCEL_SCAN);
			}
			else {
				finish();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.scan_screen_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action-bar Up arrow is routed through onBackPressed so it gets the same
			// confirmation.
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.action_scan:
				try {
					Log.i("Scan", "Scanning started");
					IntentIntegrator integrator = new IntentIntegrator(this);
					// The result comes back to onActivityResult under SCAN_ITEM. A failure to
					// start the scan is only logged.
					Intent intent = integrator.createScanIntent();
					startActivityForResult(intent, SCAN_ITEM);
				} catch (Exception e) {
					Log.e("ScanError", e.toString());
				}
				break;
		}
		// Returns true for every menu item, including ones not handled above.
		return true;
	}
}
