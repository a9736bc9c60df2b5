/*
 * Collects scanned barcodes into a shared list of item rows, each tagged with a quantity type, and
 * lets the user save or discard them. onCreate reads the returnType extra, which decides which
 * quantity radio buttons are enabled, then wires the buttons. The scan button launches a barcode
 * scanner whose reply arrives in onActivityResult. There the barcode is looked up first as an item
 * barcode and then as a box barcode, and a match either raises the count of an equal row or
 * appends a new one before the list is redrawn. Save, Exit and Back go through the managed dialogs
 * built in onCreateDialog, and only the cancel path clears the static list.
 */
package com.seltator.zoom.activities;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;

import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * Screen to scan items and to set its quantity type.
 * Used for Physical Count, Load Product, Bad Return, Good Return.
 *
 */
public class ScanItemActivity extends MainActivity {

	private Button btnSave;
	private Button btnExit;
	ImageButton btnScan;
	private ListView lvScanItems;

	/**
	 * Public static, so the scanned rows outlive this activity instance; within this class only
	 * the cancel dialog clears it, and every element is cast to ScanBoxDetail when read.
	 */
	public static ArrayList<Object> scanItemList = new ArrayList<Object>();
	GridAdaptor mAdapter;

	/**
	 * Raw text of the latest scan, kept unescaped; only the escaped copy goes into queries.
	 */
	private String itemBarCode = null;
	private RadioGroup rgQtyType;
	/**
	 * Taken from the launching intent's returnType extra; it decides which quantity radio buttons
	 * initComponents enables.
	 */
	private String returnType = null;

	private ActionBar actionBar;

	/**
	 * Dialog and request ids; 99 and 123 go to showDialog and 786 to startActivityForResult, so
	 * they only need to differ from each other.
	 */
	private static final int CANCEL_SCAN = 99;
	private static final int SAVE = 123;
	private static final int SCAN_ITEM = 786;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// handle uncaught exceptions
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_scan_item);

		Utility.writeAppLog("ScanItem : Start");

		// initialize action bar
		actionBar = getSupportActionBar();

		actionBar.setTitle(R.string.title_scan_item);
		actionBar.setDisplayHomeAsUpEnabled(true);

		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

		// initComponents must run before setListeners, because the listeners are attached to views
		// that it looks up.
		try {
			returnType = getIntent().getStringExtra("returnType");
			initComponents();
			setListeners();
		} catch (Exception e) {
			e.printStackTrace();
			// Setup errors are logged with a month/day/year prefix and then shown to the user
			// instead of crashing the screen.
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(ScanItemActivity.this,
					this.getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
	}

	// handle action bar items
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, handled or not, returns true, so the menu event is always consumed here.
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up arrow goes through onBackPressed, so a non-empty list asks for confirmation
			// just as the back key does.
			onBackPressed();
			break;

		case R.id.menu_help:
			Intent helpIntent = new Intent(getApplicationContext(), HelpActivity.class);
			// The help screen receives a fixed screen name plus the current action bar title.
			helpIntent.putExtra("screenName", "scan item");
			helpIntent.putExtra("title", actionBar.getTitle());
			startActivity(helpIntent);
			break;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Utility.writeAppLog("ScanItem : End");
	}

	private void initComponents() throws Exception {
		// disable quantity types not allowed for this return type
		if (returnType.equals("") || returnType.equals("Load Product")) {
			findViewById(R.id.rbStale).setEnabled(false);
			findViewById(R.id.rbDamage).setEnabled(false);
		} else if (returnType.equals("Good Return")) {
			findViewById(R.id.rbStale).setEnabled(false);
			findViewById(R.id.rbDamage).setEnabled(false);
		} else if (returnType.equals("Bad Return")) {
			RadioButton rbStale = (RadioButton) findViewById(R.id.rbStale);
			rbStale.setChecked(true);
			findViewById(R.id.rbFresh).setEnabled(false);
		} else if (returnType.equals("Physical Counting")) {

		}

		rgQtyType = (RadioGroup) findViewById(R.id.rgQtyType);
		lvScanItems = (ListView) findViewById(R.id.lvScanItems);

		// set header view
		lvScanItems.addHeaderView(getHeaderView());

		// The list has no adapter until the first successful scan builds one.
		lvScanItems.setAdapter(null);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnExit = (Button) findViewById(R.id.btnExit);
		btnScan = (ImageButton) findViewById(R.id.btnScan);
	}

	private View getHeaderView() {
		View v = null;

		try {
			// initialize custom header view
			v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_scan_item, null);
			v.setBackgroundResource(R.color.slider_background);
			((TextView) v.findViewById(R.id.tvDesc)).setTextColor(Color.BLACK);
			((TextView) v.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((TextView) v.findViewById(R.id.tvType)).setTextColor(Color.BLACK);
			((TextView) v.findViewById(R.id.tvType)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((TextView) v.findViewById(R.id.tvQty)).setTextColor(Color.BLACK);
			((TextView) v.findViewById(R.id.tvQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(ScanItemActivity.this,
					this.getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		return v;
	}

	private void setListeners() throws Exception {

		rgQtyType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// With nothing scanned, Save just shows a notice and closes without setting a
				// result.
				if (scanItemList.size() > 0) {
					showDialog(SAVE);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_scanned),
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
		btnExit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// Exit asks for confirmation only when there are scanned rows to lose.
					if (scanItemList.size() > 0) {
						showDialog(CANCEL_SCAN);
					} else {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnScan.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				try {

					Log.i("Scan", "Scanning started");
					// The scanner intent is built by the ZXing integrator but started here
					// directly, so its reply comes back to onActivityResult tagged with SCAN_ITEM.
					IntentIntegrator integrator = new IntentIntegrator(ScanItemActivity.this);
					Intent intent = integrator.createScanIntent();
					startActivityForResult(intent, SCAN_ITEM);

				} catch (Exception e) {
					Log.e("ScanError", e.toString());
				}

			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// showDialog creates each id's dialog once and then reuses it, so this builder runs only
		// on the first use of that id.
		AlertDialog.Builder builder = new AlertDialog.Builder(ScanItemActivity.this);
		switch (id) {
		case CANCEL_SCAN:
			builder.setMessage(getString(R.string.msg_cancel_scan)).setTitle(getString(R.string.msg_title_cancel_transaction))
					.setCancelable(false).setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Discarding clears the static list before closing, so the next scan
							// screen starts empty.
							scanItemList.clear();
							finish();
						}
					}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}

					});
			dialog = builder.create();
			break;

		case SAVE:
			builder.setMessage(getString(R.string.msg_save_scanned_items)).setTitle(getString(R.string.btn_general_save)).setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Saving keeps the list and only reports RESULT_OK to the caller.
							setResult(RESULT_OK);
							finish();
						}
					}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {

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
		try {

			// Cancelled scans and other request codes fall through with no change.
			if (requestCode == SCAN_ITEM) {
				if (resultCode == RESULT_OK) {

					itemBarCode = data.getStringExtra("SCAN_RESULT");
					Toast.makeText(getApplicationContext(), getString(R.string.lbl_barcode_no) + itemBarCode, Toast.LENGTH_LONG).show();

					// escape quotes so the scanned text stays a string literal in the query
					String escapedBarCode = itemBarCode == null ? null : itemBarCode.replace("'", "''");
					// A quote in the barcode is doubled, so AB'1 becomes AB''1 inside the literal;
					// this query finds the item only when the barcode belongs to a single item.
					String searchQuery = "select ItemNumber,ItemDescription,CategoryCode,SubCategoryCode from ItemMaster where ItemBarCode='" + escapedBarCode + "'";
					ItemPromotionService service = new ItemPromotionService();
					ItemMasterDO scanItemDO = service.getItem(searchQuery);
					ScanBoxDetail scanDetail = new ScanBoxDetail();
					if (!(scanItemDO == null)) {
						scanDetail.itemDO = scanItemDO;
						// No checked button gives -1, which maps to Damage just as rbDamage does;
						// rbStale is stored as Expired.
						int qtyType = rgQtyType.getCheckedRadioButtonId();
						if (qtyType == R.id.rbFresh) {
							scanDetail.qtyType = "Fresh";
						} else if (qtyType == R.id.rbStale) {
							scanDetail.qtyType = "Expired";
						} else {
							scanDetail.qtyType = "Damage";
						}
						// Rows merge only when item number, quantity type and barcode all match.
						// Single-item rows never set itemBarCode, so repeat scans of one item
						// share its default value and merge: scanning the same item as Fresh twice
						// gives one row with qty 2, while a later Expired scan adds a second row.
						boolean alreadyAdded = false;
						for (int i = 0; i < scanItemList.size(); i++) {
							ScanBoxDetail temp = (ScanBoxDetail) scanItemList.get(i);
							if (scanDetail.itemDO.itemNumber.equals(temp.itemDO.itemNumber) && scanDetail.qtyType.equals(temp.qtyType)
									&& temp.itemBarCode.equals(scanDetail.itemBarCode)) {
								temp.qty++;
								alreadyAdded = true;
								break;
							}
						}
						if (!alreadyAdded) {
							// New rows start at 0, so this sets the first count to 1.
							scanDetail.qty++;
							scanItemList.add(scanDetail);
						}
						// A new adapter over the same list is bound after each change so the list
						// redraws.
						mAdapter = new GridAdaptor(getApplicationContext(), "frmScanItem", R.layout.item_scan_item, scanItemList);
						lvScanItems.setAdapter(mAdapter);
					} else {
						// not a single item barcode, look it up as a box barcode
						searchQuery = "select ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.CategoryCode,"
								+ "ItemMaster.SubCategoryCode from ItemMaster,ItemBoxDetail where ItemBoxDetail.ItemBarCode='" + escapedBarCode
								+ "' and ItemMaster.ItemNumber=ItemBoxDetail.ItemNumber";
						// The box query joins ItemBoxDetail to ItemMaster on ItemNumber, so a box
						// barcode yields the item the box contains.
						service = new ItemPromotionService();
						scanItemDO = service.getItem(searchQuery);
						scanDetail = new ScanBoxDetail();
						if (!(scanItemDO == null)) {
							// The suffix marks the row as a box in the list.
							scanItemDO.itemDescription = scanItemDO.itemDescription + "- Box";
							scanDetail.itemDO = scanItemDO;
							int qtyType = rgQtyType.getCheckedRadioButtonId();
							if (qtyType == R.id.rbFresh) {
								scanDetail.qtyType = "Fresh";
							} else if (qtyType == R.id.rbStale) {
								scanDetail.qtyType = "Expired";
							} else {
								scanDetail.qtyType = "Damage";
							}
							// Box rows keep the scanned barcode, so boxes with different barcodes
							// for one item stay on separate rows and apart from that item's
							// single-unit rows.
							scanDetail.itemBarCode = itemBarCode;

							boolean alreadyAdded = false;
							for (int i = 0; i < scanItemList.size(); i++) {
								ScanBoxDetail temp = (ScanBoxDetail) scanItemList.get(i);
								if (scanDetail.itemDO.itemNumber.equals(temp.itemDO.itemNumber) && scanDetail.qtyType.equals(temp.qtyType)
										&& scanDetail.itemBarCode.equals(temp.itemBarCode)) {
									temp.qty++;
									alreadyAdded = true;
									break;
								}
							}
							if (!alreadyAdded) {
								scanDetail.qty++;
								scanItemList.add(scanDetail);
							}
							mAdapter = new GridAdaptor(getApplicationContext(), "frmScanItem", R.layout.item_scan_item, scanItemList);
							lvScanItems.setAdapter(mAdapter);
							Toast.makeText(getApplicationContext(), getString(R.string.msg_item_box_found), Toast.LENGTH_SHORT)
									.show();
						} else {
							// A barcode found in neither table only shows a notice; the list is
							// untouched.
							Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_found), Toast.LENGTH_SHORT)
									.show();
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(ScanItemActivity.this,
					this.getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}

	}

	@Override
	public void onBackPressed() {
		try {
			// Back behaves like the Exit button.
			if (scanItemList.size() > 0) {
				showDialog(CANCEL_SCAN);
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// scanned item detail
	public static class ScanBoxDetail {
		public ItemMasterDO itemDO;
		public String qtyType = "";
		/**
		 * Count of identical scans; onActivityResult raises it by one per matching scan.
		 */
		public int qty = 0;
		/**
		 * Stays 1; nothing in this class changes it.
		 */
		public int unitsPerBox = 1;
		/**
		 * Set only for rows found by box barcode.
		 */
		public String itemBarCode = "";
	}

}
