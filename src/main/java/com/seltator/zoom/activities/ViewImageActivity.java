/*
 * Shows one image on screen, picked by the intent extras: an item image loaded by AQuery from the
 * path stored in ItemMaster, a stock photo read from a file or a database blob, or a customer
 * photo read from a file or blob. All loading happens in onCreate, and a failed decode or a
 * missing source falls back to the noimage drawable. The delete button stays visible only when a
 * posItemNo extra is present. It opens a confirmation dialog that deletes the file at imagePath
 * or, when the picture came from a blob, the stored image for that item, then finishes with
 * RESULT_OK. imagePath and imageStream carry the source of the shown picture from onCreate to that
 * dialog.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.ItemPromotionService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

public class ViewImageActivity extends MainActivity implements View.OnClickListener {

	private ImageView imageView;
	private Button btnOk, btnDelete;
	private String itemNumber = "";
	private TextView tvCustNameNo;
	private Utility utility = null;
	/**
	 * Filled only from the posImagePath extra; empty means no file backs the picture, and it is
	 * cleared again after the file is deleted.
	 */
	private String imagePath = "";
	private ActionBar actionBar;
	private TextView tvCustPayType;
	/**
	 * Holds the bytes of the last blob row read; non-null tells the delete dialog that the picture
	 * came from the database.
	 */
	private ByteArrayInputStream imageStream = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the default handler for every thread in the process, not just for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_view_image);
		Utility.writeAppLog("ViewImage : Start");
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_view_item_image);
		actionBar.setDisplayHomeAsUpEnabled(true);
		try {
			utility = new Utility();
			btnOk = (Button) findViewById(R.id.btnViewImageOk);
			btnDelete = (Button) findViewById(R.id.btnDelete);
			// Deleting is only offered when the screen is opened for a stock item.
			if (!getIntent().hasExtra("posItemNo")) {
				btnDelete.setVisibility(View.GONE);
			}
			btnOk.setOnClickListener(this);
			btnDelete.setOnClickListener(this);
			imageView = (ImageView) findViewById(R.id.ivItemImage);
			tvCustNameNo = (TextView) findViewById(R.id.tvViewImgCustNameNo);
			tvCustPayType = (TextView) findViewById(R.id.tvViewImgCustPayType);
			// The customer header is only filled outside stock mode, because stock mode overwrites
			// tvCustNameNo with the item description later.
			if (!getIntent().hasExtra("posItemNo")
					&& TransactionalDO.getInstance().getCurreCustomerDO() != null) {
				tvCustNameNo.setText(TransactionalDO.getInstance()
						.getCurreCustomerDO().CustomerNumber
						+ "-"
						+ TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
				// PayMentType must parse as an integer; a NumberFormatException jumps to the outer
				// catch and skips the rest of the setup.
				tvCustPayType.setText(utility.getDescriptionFromTypeCode(Integer
						.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));
			}

			if (getIntent().hasExtra("itemNo")) {
				String itemNumber = getIntent().getStringExtra("itemNo");
				ItemPromotionService itemPromotionService = new ItemPromotionService();
				// escapeSql keeps a quote in the item number from ending the literal, so O'Neil is
				// sent as O''Neil.
				String query = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = '"
						+ escapeSql(itemNumber) + "'";
				ArrayList<Object> tempList = itemPromotionService
						.getItems(query);
				ItemMasterDO itemMasterDO = (ItemMasterDO) tempList.get(0);
				// The placeholder is set first so it is visible until AQuery delivers the image.
				imageView.setImageResource(R.drawable.noimage);
				if (itemMasterDO.itemImagePath != null
						&& itemMasterDO.itemImagePath.trim().length() > 0) {
					AQuery aq = new AQuery(getApplicationContext());
					aq = new AQuery(getApplicationContext());
					// AQuery caches the image in memory and on file, and shows noimage if loading
					// fails.
					aq.id(imageView).image(itemMasterDO.itemImagePath, true,
							true, 0, R.drawable.noimage, null, -1);
				} else {
					imageView.setImageResource(R.drawable.noimage);
				}
				tvCustNameNo.setText(getString(R.string.lbl_field_item) + ": "
						+ itemMasterDO.itemDescription);
			} else {
				utility.log("Parameter itemNumber not found in ViewImageActivity");
			}
			// In stock mode a file path is tried first; only when no path is given is the blob in
			// OutPosStock used.
			if (getIntent().hasExtra("posItemNo")) {
				Bitmap myBitmap = null;
				if (getIntent().hasExtra("posImagePath"))
					imagePath = getIntent().getStringExtra("posImagePath");
				String itemDescription = TransactionalDO.getInstance().posStockListDO.itemDescription;
				// decodeFile returns null for a file it cannot decode, hence the check that
				// follows.
				if (!imagePath.equals("") && new File(imagePath).exists()) {
					myBitmap = BitmapFactory.decodeFile(imagePath);
					itemDescription = TransactionalDO.getInstance().posStockListDO.itemDescription;
					imageView.setImageBitmap(myBitmap);
					if(myBitmap==null)
						imageView.setImageResource(R.drawable.noimage);
				} else {
					imageView.setImageResource(R.drawable.noimage);
				}
				// A path that was given but points to a missing file keeps the placeholder and
				// skips the blob lookup.
				if(imagePath.equals("")){
					Global.getInstance().getDbObj().openDataBase();
					try {
						Global.getInstance().getDbObj().openDataBase();
						// Joins ItemMaster and OutPosStock on the item number and limits the rows
						// to the current customer and employee; with no current customer the
						// exception is caught here and the database is still closed.
						Cursor c = Global
								.getInstance()
								.getDbObj()
								.execQuery(
										"select StockImage,ItemMaster.ItemDescription from OutPosStock,ItemMaster where ItemMaster.ItemNumber='"
												+ escapeSql(getIntent().getStringExtra(
														"posItemNo"))
												+ "' and OutPosStock.ItemNumber='"
												+ escapeSql(getIntent().getStringExtra(
														"posItemNo"))
												+ "' and CustomerNumber='"
												+ TransactionalDO
														.getInstance()
														.getCurreCustomerDO().CustomerNumber
												+ "' and EmployeeNumber='"
												+ Global.getInstance()
														.getAppDO().employeeNumber
												+ "'");
						if (c != null) {
							try {
							// Each row replaces imageStream and itemDescription, so with several
							// matches the last row wins.
							while (c.moveToNext()) {
								ItemMasterDO itemMasterDO = new ItemMasterDO();
								byte[] blob = c.getBlob(c
										.getColumnIndex("StockImage"));
								imageStream = new ByteArrayInputStream(blob);
								itemDescription = c.getString(c
										.getColumnIndex("ItemDescription"));
							}
							} finally {
								c.close();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Closing in finally releases the shared database even when the query
						// throws.
						Global.getInstance().getDbObj().close();
					}
					if(imageStream==null){
						imageView.setImageResource(R.drawable.noimage);
					}else {
						try {
							myBitmap = BitmapFactory.decodeStream(imageStream);
							imageView.setImageBitmap(myBitmap);
							if(myBitmap==null)
								imageView.setImageResource(R.drawable.noimage);
						} catch (Exception e) {
							e.printStackTrace();
							imageView.setImageResource(R.drawable.noimage);
						}
					}
				}
				// The label uses the ItemMaster description when a blob was read, and otherwise
				// the description from posStockListDO.
				tvCustNameNo.setText(getString(R.string.lbl_field_item)
						+ " - " + itemDescription);
			}if (getIntent().hasExtra("custImage")) {
				// Customer-image mode is checked separately from the item modes and only changes
				// the title and the image.
				actionBar.setTitle(R.string.title_customer_image);
				// This mode needs an imagePath extra; a missing one gives null here, and the
				// exception ends setup through the outer catch.
				if (!getIntent().getStringExtra("imagePath").equals("")) {
					Bitmap myBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
					imageView.setImageBitmap(myBitmap);
					if(myBitmap==null)
						imageView.setImageResource(R.drawable.noimage);
				} else if (TransactionalDO.getInstance().getCurreCustomerDO() == null) {
					imageView.setImageResource(R.drawable.noimage);
					// With no customer there is nothing to load, so the delete button is also
					// disabled.
					btnDelete.setEnabled(false);
				}else
				if(TransactionalDO.getInstance().getCurreCustomerDO()!=null){
					Global.getInstance().getDbObj().openDataBase();
					try {
						Global.getInstance().getDbObj().openDataBase();
						// The customer number is inserted without escapeSql, unlike the item
						// numbers above.
						Cursor c = Global
								.getInstance()
								.getDbObj()
								.execQuery(
										"select CustomerImage from CustomerInfo where CustomerNumber='"
												+ TransactionalDO.getInstance()
														.getCurreCustomerDO().CustomerNumber
												+ "'");
						if (c != null) {
							try {
							while (c.moveToNext()) {
								ItemMasterDO itemMasterDO = new ItemMasterDO();
								byte[] blob = c.getBlob(c
										.getColumnIndex("CustomerImage"));
								imageStream = new ByteArrayInputStream(blob);
							}
							} finally {
								c.close();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						Global.getInstance().getDbObj().close();
					}

					// A null stream means no CustomerInfo row matched the current customer.
					if(imageStream==null){
						imageView.setImageResource(R.drawable.noimage);
					}else {
						Bitmap myBitmap = BitmapFactory.decodeStream(imageStream);
						imageView.setImageBitmap(myBitmap);
						if(myBitmap==null)
							imageView.setImageResource(R.drawable.noimage);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Doubles single quotes so the value can be placed inside a quoted SQL literal.
	private static String escapeSql(String value) {
		// A value of A'B becomes A''B, and null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			onBackPressed();
			break;
		}
		// Returning true for every item marks all menu selections as handled, not only Home.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the start entry written in onCreate, so the log shows the screen's lifetime.
		Utility.writeAppLog("ViewImage : End");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnViewImageOk:
			finish();
			break;
		case R.id.btnDelete:
			// The id is not inspected by onCreateDialog; the framework builds the dialog on the
			// first call and reuses it afterwards.
			showDialog(0);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.msg_delete_picture))
				.setTitle(getString(R.string.title_delete_picture))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_general_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									// The branches go by where the picture came from: file first,
									// then blob. If File.delete fails, no toast is shown and the
									// screen stays open.
									if (imagePath.length() > 0) {
										if (new File(imagePath).delete()) {
											imagePath = "";
											Toast.makeText(
													getApplicationContext(),
													getString(R.string.msg_picture_deleted),
													Toast.LENGTH_SHORT).show();
											dialog.cancel();
											// RESULT_OK tells the calling screen that the picture
											// was removed.
											setResult(RESULT_OK);
											finish();
										}
									} else if (imageStream != null) {
										CustOperationService custOperationService = new CustOperationService();
										// deleteImage receives the posItemNo extra, and any return
										// value above zero is taken as a successful delete.
										long val = custOperationService
												.deleteImage(getIntent()
														.getStringExtra(
																"posItemNo"));
										if (val > 0) {
											Toast.makeText(
													getApplicationContext(),
													getString(R.string.msg_picture_deleted),
													Toast.LENGTH_SHORT).show();
											dialog.cancel();
											setResult(RESULT_OK);
											finish();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})
				.setNegativeButton(getString(R.string.btn_general_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancelling only closes the dialog; imagePath and imageStream
								// stay unchanged.
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		return alert;
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the Ok button and simply finishes the screen.
		finish();
	}

}
