/*
 * Shows and edits the per-package breakdown of one item in one of three modes, chosen by the
 * launching intent's extra: a new invoice ("New"), a good return invoice, or a bad return invoice
 * keyed by a string resource. onCreate binds the views, reads the serialized detail object, builds
 * the row list from its saved boxList or from a box query, hides the fields the mode does not use,
 * and binds a GridAdaptor under a header from getHeaderView. The OK button runs dataValid,
 * recomputes gross, promotion, tax and net amounts, writes the rows back into the detail object,
 * and returns it as the activity result. initComponents must run before the mode blocks, and
 * fromScreen must be set before getHeaderView reads it.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.DistributorStockDO;
import com.seltator.zoom.DO.ItemBoxDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.ItemBoxDetailActivity.BoxDetail;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;

import java.util.ArrayList;

/**
 * The mode is held in fromScreen, and the detail object that is edited and returned is held in
 * fullBoxDetail.
 */
public class InvoiceBoxDetailActivity extends MainActivity implements OnFocusChangeListener {

	/**
	 * Which totals are shown depends on the mode: sale, free and DC stock for a new invoice, total
	 * quantity for a good return, and stale and damaged totals with their own discount fields for
	 * a bad return.
	 */
	EditText etTotalStlQty, etTotalQty, etTotalDqty, etDcStock, etSaleQty,
			etFreeQty, etStlAmtOff, etStlPerOff, etDAmtOff, etDPerOff,
			etPercentOff, etAmtOff;
	TextView tvTitle, tvItemName, tvItemNumber;
	ListView lvBox;
	ImageButton btnCancel;
	Button btnOk, btnImage;

	/**
	 * Holds BoxDetail rows typed as Object, because GridAdaptor takes this list. Rows built by
	 * getItemBoxList start with a synthetic "Units" row.
	 */
	private ArrayList<Object> boxList = new ArrayList<Object>();
	private ItemPromotionService itemPromotionService = new ItemPromotionService();
	/**
	 * These default to "0" and are overwritten from the intent before getItemBoxList runs, because
	 * that method copies them into the "Units" row. Each mode sets only its own quantities; the
	 * rest stay "0".
	 */
	private String freeQty = "0", itemNo, saleQty = "0", totalQty = "0",
			totalStlQty = "0", totalDamQty = "0", scrName = "";
	/**
	 * The row layout handed to GridAdaptor. It stays 0 if no mode extra matched.
	 */
	private int layoutResourceId = 0;
	/**
	 * Holds a GoodFullBoxDetail in the two good modes and a BadFullBoxDetail in bad-return mode.
	 * The OK handler and dataValid cast it according to fromScreen, so the two must agree.
	 */
	private Object fullBoxDetail;
	/**
	 * One of "frmCreateInvoice", "frmgoodReturnInvoice" or "frmBadReturnInvoice". The OK handler,
	 * dataValid and getHeaderView all branch on it.
	 */
	private String fromScreen;
	LinearLayout ll1, ll2;

	private DistributorStockDO disStockDO;
	private GridAdaptor mAdapter;

	public static InvoiceBoxDetailActivity sobject = null;


	/**
	 * These getters return the total fields to code that holds sobject. They return null until
	 * initComponents has run.
	 */
	public EditText getEtTotalStlQty() {
		return etTotalStlQty;
	}

	public EditText getEtTotalDqty() {
		return etTotalDqty;
	}

	public EditText getEtTotalQty() {
		return etTotalQty;
	}

	public EditText getEtSaleQty() {
		return etSaleQty;
	}

	public EditText getEtFreeQty() {
		return etFreeQty;
	}

	public EditText getEtDcStock() {
		return etDcStock;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default handler is process-wide, so each new instance replaces it with one bound to
		// itself.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_invoice_box_detail);

		// Sizing the window to its content makes the screen appear as a dialog. Turning off
		// finish-on-touch-outside keeps a stray tap from discarding entered quantities.
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		setFinishOnTouchOutside(false);

		Utility.writeAppLog("InvoiceBoxDetail : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM",
				"DEBUG");

		// This static reference points at the most recently created instance until it is
		// destroyed. Other code can reach the live screen's fields through it and the getters above.
		sobject = this;

		// A failure here is logged and shown through Utility.showException, and onCreate still
		// goes on to the mode setup below.
		try {
			initComponents();
			setListeneres();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
					+ Utility.getStackTrace(e) + ";");
			Utility.showException(this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}

		try {
			// The three mode checks are separate ifs rather than else-ifs. If an intent carried
			// more than one key, the later block would overwrite fromScreen, fullBoxDetail and the
			// layout.
			if (getIntent().hasExtra("New")) {
				fromScreen = "frmCreateInvoice";
				// The extra must be a GoodFullBoxDetail, or the cast throws and the catch below
				// reports it.
				GoodFullBoxDetail fullBoxDetailTemp = (GoodFullBoxDetail) getIntent()
						.getSerializableExtra("New");
				freeQty = fullBoxDetailTemp.totalFreeQty;
				itemNo = fullBoxDetailTemp.unloadGoodProductDO.itemNumber;
				saleQty = fullBoxDetailTemp.totalSalesQty;
				fullBoxDetail = fullBoxDetailTemp;
				// With no saved rows, the rows are built from the database. Otherwise the rows
				// saved by an earlier OK are reused, so their quantities and old* snapshots carry
				// over.
				if (fullBoxDetailTemp.boxList == null) {
					boxList = getItemBoxList(String
							.valueOf(((GoodFullBoxDetail) fullBoxDetail).unloadGoodProductDO.itemNumber));
					System.out.println("::::::::::::::::::::" + boxList.size());
				} else {
					for (BoxDetail tBoxDetail : fullBoxDetailTemp.boxList) {
						boxList.add(tBoxDetail);
					}
				}
				System.out.println(boxList.size() + "::::::::::::::::");
				// Invoice mode hides the total-quantity field and its row and label, and shows
				// sale, free and DC stock as read-only totals.
				etTotalQty.setVisibility(View.GONE);
				ll2.setVisibility(View.GONE);
				findViewById(R.id.row1).setVisibility(View.GONE);
				findViewById(R.id.lbl1).setVisibility(View.GONE);
				tvItemName
						.setText(fullBoxDetailTemp.unloadGoodProductDO.itemDescription);
				etFreeQty.setText(fullBoxDetailTemp.totalFreeQty);
				etSaleQty.setText(fullBoxDetailTemp.totalSalesQty);
				etDcStock.setText(fullBoxDetailTemp.unloadGoodProductDO.VANFreshStock);
				// scrName and layoutResourceId tell GridAdaptor how to render and edit each row in
				// this mode.
				scrName = "frmInvoiceBoxDetail";
				layoutResourceId = R.layout.item_invoice_box_item;
				etPercentOff
						.setText(String.valueOf(fullBoxDetailTemp.percentOff));
				etAmtOff.setText(String.valueOf(fullBoxDetailTemp.amountOff));

			}

			// Good-return mode tracks a single quantity per row. totalQty seeds the "Units" row,
			// and sale, free and stock rows are hidden.
			if (getIntent().hasExtra("Good Return Invoice")) {
				fromScreen = "frmgoodReturnInvoice";
				GoodFullBoxDetail fullBoxDetailTemp = (GoodFullBoxDetail) getIntent()
						.getSerializableExtra("Good Return Invoice");
				totalQty = fullBoxDetailTemp.totalQty;
				fullBoxDetail = fullBoxDetailTemp;
				itemNo = fullBoxDetailTemp.unloadGoodProductDO.itemNumber;
				Log.e("itemNo", "" + itemNo);
				if (fullBoxDetailTemp.boxList == null) {
					boxList = getItemBoxList(String
							.valueOf(((GoodFullBoxDetail) fullBoxDetail).unloadGoodProductDO.itemNumber));
					System.out.println("::::::::::::::::::::" + boxList.size());
					Log.e("itemNumber", ""
							+ fullBoxDetailTemp.unloadGoodProductDO.itemNumber);
				} else {
					for (BoxDetail tBoxDetail : fullBoxDetailTemp.boxList) {
						boxList.add(tBoxDetail);
					}
				}
				System.out.println(boxList.size() + "::::::::::::::::");
				ll2.setVisibility(View.GONE);
				tvItemName
						.setText(fullBoxDetailTemp.unloadGoodProductDO.itemDescription);
				etFreeQty.setVisibility(View.GONE);
				findViewById(R.id.row3).setVisibility(View.GONE);
				findViewById(R.id.lbl2).setVisibility(View.GONE);
				findViewById(R.id.row2).setVisibility(View.GONE);
				etSaleQty.setVisibility(View.GONE);
				findViewById(R.id.lbl3).setVisibility(View.GONE);
				findViewById(R.id.row4).setVisibility(View.GONE);
				etDcStock.setVisibility(View.GONE);
				findViewById(R.id.row3).setVisibility(View.GONE);
				findViewById(R.id.lbl4).setVisibility(View.GONE);
				etTotalQty.setText(fullBoxDetailTemp.totalQty);
				scrName = "frmGoodRetInvBoxDetail";
				layoutResourceId = R.layout.item_item_box;
				etPercentOff
						.setText(String.valueOf(fullBoxDetailTemp.percentOff));
				etAmtOff.setText(String.valueOf(fullBoxDetailTemp.amountOff));

			}

			// Bad-return mode tracks stale and damaged quantities separately, each with its own
			// percent and amount discount, and hides ll1.
			if (getIntent().hasExtra(
					getString(R.string.returnType_bad_return_invoice))) {
				fromScreen = "frmBadReturnInvoice";

				ll1.setVisibility(View.GONE);

				BadFullBoxDetail fullBadBoxDetailTemp = (BadFullBoxDetail) getIntent()
						.getSerializableExtra(
								getString(R.string.returnType_bad_return_invoice));
				 // itemNo is passed to ViewImageActivity by the image button.
				 itemNo=fullBadBoxDetailTemp.unloadBadProductDO.itemNumber;
				fullBoxDetail = fullBadBoxDetailTemp;
				totalStlQty = fullBadBoxDetailTemp.totalStlQty;
				totalDamQty = fullBadBoxDetailTemp.totalDQty;
				if (fullBadBoxDetailTemp.boxList == null) {
					boxList = getItemBoxList(String
							.valueOf(((BadFullBoxDetail) fullBoxDetail).unloadBadProductDO.itemNumber));
					System.out.println("::::::::::::::::::::" + boxList.size());

				} else {
					for (BoxDetail tBoxDetail : fullBadBoxDetailTemp.boxList) {
						boxList.add(tBoxDetail);
					}
				}

				scrName = "frmBadRetInvBoxDetail";
				layoutResourceId = R.layout.item_bad_item_box;

				tvItemName
						.setText(fullBadBoxDetailTemp.unloadBadProductDO.itemDescription);
				etTotalDqty.setText(totalDamQty);
				etTotalStlQty.setText(totalStlQty);

				etStlAmtOff.setText(String
						.valueOf(fullBadBoxDetailTemp.stlAmtOff));
				etStlPerOff.setText(String
						.valueOf(fullBadBoxDetailTemp.stlPercentOff));
				etDAmtOff.setText(String.valueOf(fullBadBoxDetailTemp.damAmtOff));
				etDPerOff.setText(String
						.valueOf(fullBadBoxDetailTemp.damPercentOff));

			}

			// The header is added before setAdapter, which older ListView versions require. Once a
			// header is present, getAdapter returns a HeaderViewListAdapter wrapper, which the OK
			// handler unwraps.
			lvBox.addHeaderView(getHeaderView());
			mAdapter = new GridAdaptor(this, scrName, layoutResourceId,
					boxList);
			lvBox.setAdapter(mAdapter);
			
			// The discount fields keep the values loaded above, but can be edited only when the
			// app setup flags allow it.
			etPercentOff.setEnabled(Global.getInstance().getAppSetupDO().enableManPromoPercentageoff);
			etAmtOff.setEnabled(Global.getInstance().getAppSetupDO().enableManPromoAmountoff);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
					+ Utility.getStackTrace(e) + ";");
			Utility.showException(this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only if it still points at this instance, so destroying an
		// older screen does not wipe a newer one's reference.
		if (sobject == this) {
			sobject = null;
		}
		Utility.writeAppLog("InvoiceBoxDetail : End");
	}

	private CharSequence getDistStock(String ItemNumber) {
		String query = getString(R.string.query_get_dis_stock).replace(
				"(ItemNumber)", ItemNumber);
		disStockDO = itemPromotionService.getDCSTock(query);

		return String.valueOf(disStockDO.getStock());
	}

	/**
	 * Builds the rows for an item. Row 0 is a synthetic "Units" box (box number "0", one unit per
	 * box) carrying the current totals as both current and old values. After it comes one row per
	 * ItemBoxDetailDO from the query, each starting at "0". For example, an item with two box
	 * sizes yields three rows.
	 */
	private ArrayList<Object> getItemBoxList(String itemNumber) {
		ArrayList<Object> finalList = new ArrayList<Object>();

		itemPromotionService = new ItemPromotionService();

		// The "(itemnumber)" placeholder in the query resource is replaced literally and
		// case-sensitively, so the resource text must contain exactly that token.
		String query = getString(R.string.query_item_box_detail).replace(
				"(itemnumber)", itemNumber);
		ArrayList<Object> tempList = itemPromotionService
				.getItemBoxDetail(query);

		BoxDetail boxDetail = new BoxDetail();
		boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
		boxDetail.itemBoxDetailDO.itemNumber = itemNumber;
		boxDetail.itemBoxDetailDO.boxNumber = "0";
		boxDetail.itemBoxDetailDO.boxDescription = "Units";
		boxDetail.itemBoxDetailDO.unitsPerBox = "1";

		boxDetail.freeQty = freeQty;
		boxDetail.oldFreeQty = boxDetail.freeQty;
		boxDetail.salesQty = saleQty;
		boxDetail.oldSalesQty = boxDetail.salesQty;
		boxDetail.qty = totalQty;
		boxDetail.oldQty = boxDetail.qty;
		boxDetail.stlQty = totalStlQty;
		boxDetail.oldStlQty = boxDetail.stlQty;
		boxDetail.dQty = totalDamQty;
		boxDetail.oldDqty = boxDetail.dQty;
		finalList.add(boxDetail);

		System.out.println(tempList.size());
		for (int i = 0; i < tempList.size(); i++) {
			BoxDetail temp = new BoxDetail();
			// Each query result is used as the row's box record, and its itemNumber is overwritten
			// with the requested one.
			temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
			temp.itemBoxDetailDO.itemNumber = itemNumber;
			temp.freeQty = "0";
			temp.salesQty = "0";
			temp.qty = "0";
			temp.dQty = "0";
			temp.stlQty = "0";

			finalList.add(temp);
		}

		return finalList;

	}

	/**
	 * Binds every view field. The mode blocks in onCreate and the listeners dereference these, so
	 * this must run first.
	 */
	private void initComponents() throws Exception {
		((TextView) findViewById(R.id.tvTitle))
				.setText(getString(R.string.title_item_box_detail));

		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvItemName = (TextView) findViewById(R.id.tvItemName);
		tvItemNumber = (TextView) findViewById(R.id.tvItemNumber);

		lvBox = (ListView) findViewById(R.id.lvBox);
		// Removing the divider leaves the rows unseparated.
		lvBox.setDivider(null);

		etTotalQty = (EditText) findViewById(R.id.etTotalQty);
		etTotalDqty = (EditText) findViewById(R.id.etToatlDQty);
		etTotalStlQty = (EditText) findViewById(R.id.etTotalStlQty);
		etSaleQty = (EditText) findViewById(R.id.etTotalSale);
		etFreeQty = (EditText) findViewById(R.id.etTotalFree);
		etDcStock = (EditText) findViewById(R.id.etDCStock);

		
		etStlPerOff = (EditText) findViewById(R.id.etStlPerOff);
		etDPerOff = (EditText) findViewById(R.id.etDPerOff);
		etPercentOff = (EditText) findViewById(R.id.etPercentOff);
		etPercentOff.setOnFocusChangeListener(this);
		etAmtOff = (EditText) findViewById(R.id.etAmtOff);
		etStlAmtOff = (EditText) findViewById(R.id.etStlAmtOff);
		etDAmtOff = (EditText) findViewById(R.id.etDAmtOff);
		etAmtOff.setOnFocusChangeListener(this);

		btnOk = (Button) findViewById(R.id.btnInvoiceBoxOk);
		btnCancel = (ImageButton) findViewById(R.id.btnInvoiceBoxCancel);
		btnImage = (Button) findViewById(R.id.btnImage);

		// Sale, free and DC stock are display-only totals. Disabling them and making them
		// unfocusable stops direct typing.
		etSaleQty.setEnabled(false);
		etSaleQty.setFocusable(false);

		etFreeQty.setEnabled(false);
		etFreeQty.setFocusable(false);

		etDcStock.setEnabled(false);
		etDcStock.setFocusable(false);

	}

	/**
	 * Wires the OK, cancel and image buttons. Help buttons are wired later, in getHeaderView,
	 * because they depend on the mode.
	 */
	private void setListeneres() throws Exception {

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Focus is moved to the list and then cleared, so a row field still being
					// edited loses focus before any values are read.
					lvBox.requestFocus();
					View view = getCurrentFocus();
					if (view != null) {
						view.clearFocus();
					}
					// The adapter's getOBJlist holds the same row objects the user edited, and the
					// loops below read them.
					GridAdaptor finalAdapter = (GridAdaptor) ((HeaderViewListAdapter) lvBox
							.getAdapter()).getWrappedAdapter();
					finalAdapter.notifyDataSetChanged();

					// packageChanged is set when any row quantity or discount differs from its
					// old* snapshot. Each snapshot is advanced as it is compared, so the next OK
					// on the same object compares against this save. With no change, a toast is
					// shown, but the result is still set and the screen closes.
					boolean packageChanged = false;

					if (dataValid()) {

						if (fromScreen.compareTo("frmgoodReturnInvoice") == 0
								|| fromScreen.compareTo("frmCreateInvoice") == 0) {

							double totalQty = 0;
							GoodFullBoxDetail tempGdBoxDetail = (GoodFullBoxDetail) fullBoxDetail;

							// An empty discount field, or one holding only ".", counts as 0.0.
							if (etPercentOff.getText().toString().equals("")
									|| etPercentOff.getText().toString().equals(".")) {
								tempGdBoxDetail.percentOff = 0.0;
							} else {
								tempGdBoxDetail.percentOff = Double
										.parseDouble(etPercentOff.getText()
												.toString());
							}

							if (etAmtOff.getText().toString().equals("")
									|| etAmtOff.getText().toString().equals(".")) {
								tempGdBoxDetail.amountOff = 0.0;
							} else {
								tempGdBoxDetail.amountOff = Double
										.parseDouble(etAmtOff.getText()
												.toString());
							}

							// The free quantity is truncated to a whole number, so "3.7" becomes
							// "3". The sale quantity is stored as typed and drives the amount
							// calculation.
							if (fromScreen.compareTo("frmCreateInvoice") == 0) {
								int FreeQty = (int) Double
										.parseDouble(etFreeQty.getText()
												.toString());
								tempGdBoxDetail.totalFreeQty = String
										.valueOf(FreeQty);
								tempGdBoxDetail.totalSalesQty = etSaleQty
										.getText().toString();
								totalQty = Double
										.parseDouble(tempGdBoxDetail.totalSalesQty);
							}

							if (fromScreen.compareTo("frmgoodReturnInvoice") == 0) {
								totalQty = Double.parseDouble(etTotalQty
										.getText().toString());
								tempGdBoxDetail.totalQty = etTotalQty.getText()
										.toString();
							}

							// Each amount is rounded to two decimals on its own, and tax is
							// charged on the amount after promotion. Example: price 10, qty 3, 10%
							// off and 0.50 off per unit give gross 30.00 and promo 3.00 + 1.50 =
							// 4.50, leaving 25.50. A taxRate of 4 then gives tax 1.02 and net
							// 26.52.
							tempGdBoxDetail.grsAmt = Math
									.round((Double
											.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price)
											* totalQty * 100.0)) / 100.0;
							double percentAmt = tempGdBoxDetail.percentOff * Double
									.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price)
									* totalQty / 100.0;
							double amtAmt = totalQty
									* tempGdBoxDetail.amountOff;

							tempGdBoxDetail.promoAmt = Math
									.round(((percentAmt + amtAmt) * 100.0)) / 100.0;

							double totalAmt = tempGdBoxDetail.grsAmt
									- tempGdBoxDetail.promoAmt;

							tempGdBoxDetail.taxAmt = Math.round(((Double
									.parseDouble(tempGdBoxDetail.taxRate)
									* totalAmt / 100.0)) * 100.0) / 100.0;

							tempGdBoxDetail.netAmt = Math.round((tempGdBoxDetail.taxAmt
									+ totalAmt) * 100.0) / 100.0;
							// A fresh list is filled with the adapter's row objects. The result
							// therefore carries the rows exactly as edited, including their
							// updated old* snapshots.
							tempGdBoxDetail.boxList = new ArrayList<ItemBoxDetailActivity.BoxDetail>();

							for (Object objBoxDetail : finalAdapter
									.getOBJlist()) {
								BoxDetail tempBoxDetail = (BoxDetail) objBoxDetail;

								if (!tempBoxDetail.qty
										.equals(tempBoxDetail.oldQty)) {
									tempBoxDetail.oldQty = tempBoxDetail.qty;
									packageChanged = true;
								}
								if (!tempBoxDetail.freeQty
										.equals(tempBoxDetail.oldFreeQty)) {
									tempBoxDetail.oldFreeQty = tempBoxDetail.freeQty;
									packageChanged = true;
								}
								if (!tempBoxDetail.salesQty
										.equals(tempBoxDetail.oldSalesQty)) {
									tempBoxDetail.oldSalesQty = tempBoxDetail.salesQty;
									packageChanged = true;
								}
							
								tempGdBoxDetail.boxList
										.add((BoxDetail) objBoxDetail);
							}
							// Discounts are compared with their snapshots by exact double
							// equality.
							if (tempGdBoxDetail.amountOff != tempGdBoxDetail.oldAmtOff) {
								packageChanged = true;
								tempGdBoxDetail.oldAmtOff = tempGdBoxDetail.amountOff;
							}

							if (tempGdBoxDetail.percentOff != tempGdBoxDetail.oldPeroff) {
								packageChanged = true;
								tempGdBoxDetail.oldPeroff = tempGdBoxDetail.percentOff;
							}

							// The result key depends on the mode: "invoiceBoxDetail" or
							// "gdReturnInvoiceBoxDetail" here, and "badReturnInvoiceBoxDetail" in
							// the bad branch. The caller must read the matching key.
							Intent intent = new Intent();
							if (fromScreen.compareTo("frmCreateInvoice") == 0) {
								intent.putExtra("invoiceBoxDetail",
										tempGdBoxDetail);
							} else if (fromScreen
									.compareTo("frmgoodReturnInvoice") == 0) {
								intent.putExtra("gdReturnInvoiceBoxDetail",
										tempGdBoxDetail);
							}

							setResult(RESULT_OK, intent);
							if (!packageChanged) {
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.msg_no_change),
										Toast.LENGTH_LONG).show();
							}
							finish();

						}

						else if (fromScreen.compareTo("frmBadReturnInvoice") == 0) {

							// Stale and damaged amounts are computed in parallel, sharing the
							// product price and taxRate. Example for damaged: qty 2, price 10, 10%
							// and 1.00 off give gross 20.00, promo 2.00 + 2.00 = 4.00 and base
							// 16.00. A taxRate of 5 then gives tax 0.80 and net 16.80.
							BadFullBoxDetail tempGdBoxDetail = (BadFullBoxDetail) fullBoxDetail;

							// Both totals must parse as numbers. dataValid has already parsed
							// them, so text that does not parse fails validation before this
							// point.
							tempGdBoxDetail.totalStlQty = etTotalStlQty
									.getText().toString();
							tempGdBoxDetail.totalDQty = etTotalDqty.getText()
									.toString();
							if (etStlPerOff.getText().toString().equals("")
									|| etStlPerOff.getText().toString().equals(".")) {
								tempGdBoxDetail.stlPercentOff = 0.0;
							} else {
								tempGdBoxDetail.stlPercentOff = Double
										.parseDouble(etStlPerOff.getText()
												.toString());
							}

							if (etDPerOff.getText().toString().equals("")
									|| etDPerOff.getText().toString().equals(".")) {
								tempGdBoxDetail.damPercentOff = 0.0;
							} else {
								tempGdBoxDetail.damPercentOff = Double
										.parseDouble(etDPerOff.getText()
												.toString());
							}

							if (etStlAmtOff.getText().toString().equals("")
									|| etStlAmtOff.getText().toString().equals(".")) {
								tempGdBoxDetail.stlAmtOff = 0.0;
							} else {
								tempGdBoxDetail.stlAmtOff = Double
										.parseDouble(etStlAmtOff.getText()
												.toString());
							}

							if (etDAmtOff.getText().toString().equals("")
									|| etDAmtOff.getText().toString().equals(".")) {
								tempGdBoxDetail.damAmtOff = 0.0;
							} else {
								tempGdBoxDetail.damAmtOff = Double
										.parseDouble(etDAmtOff.getText()
												.toString());
							}

							tempGdBoxDetail.damGrsAmt = Math
									.round((Double
											.parseDouble(tempGdBoxDetail.totalDQty)
											* Double
													.parseDouble(tempGdBoxDetail.unloadBadProductDO.price) * 100.0)) / 100.0;

							double dampercentAmt = (Double
									.parseDouble(tempGdBoxDetail.totalDQty)
									* (tempGdBoxDetail.damPercentOff * Double
											.parseDouble(tempGdBoxDetail.unloadBadProductDO.price)) / 100.0);

							double PromamtAmt = (Double
									.parseDouble(tempGdBoxDetail.totalDQty)
									* tempGdBoxDetail.damAmtOff);

							tempGdBoxDetail.damPromoAmt = Math
									.round((dampercentAmt + PromamtAmt) * 100.0) / 100.0;
							
							double totalDAmt = tempGdBoxDetail.damGrsAmt - tempGdBoxDetail.damPromoAmt;

							tempGdBoxDetail.damTaxAmt = Math.round(((Double
									.parseDouble(tempGdBoxDetail.taxRate)
									* totalDAmt / 100.0)) * 100.0) / 100.0;

							tempGdBoxDetail.damNetAmt = Math.round((tempGdBoxDetail.damTaxAmt
									+ totalDAmt) * 100.0) / 100.0;

							tempGdBoxDetail.stlGrsAmt = Math
									.round((Double
											.parseDouble(tempGdBoxDetail.totalStlQty)
											* Double
													.parseDouble(tempGdBoxDetail.unloadBadProductDO.price) * 100.0)) / 100.0;

							double stlpercentAmt = (Double
									.parseDouble(tempGdBoxDetail.totalStlQty)
									* (tempGdBoxDetail.stlPercentOff * Double
											.parseDouble(tempGdBoxDetail.unloadBadProductDO.price)) / 100.0);

							double stlmamtAmt = (Double
									.parseDouble(tempGdBoxDetail.totalStlQty) * tempGdBoxDetail.stlAmtOff);

							tempGdBoxDetail.stlPromoAmt = Math
									.round((stlpercentAmt + stlmamtAmt) * 100.0) / 100.0;

							double totalAmt = tempGdBoxDetail.stlGrsAmt
									- tempGdBoxDetail.stlPromoAmt;

							tempGdBoxDetail.stlTaxAmt = Math.round(((Double
									.parseDouble(tempGdBoxDetail.taxRate)
									* totalAmt / 100.0)) * 100.0) / 100.0;
							tempGdBoxDetail.stlNetAmt = Math.round((tempGdBoxDetail.stlTaxAmt + totalAmt) * 100.0) / 100.0;

							tempGdBoxDetail.boxList = new ArrayList<ItemBoxDetailActivity.BoxDetail>();

							// Only the stale and damaged row quantities are checked for changes in
							// this mode.
							for (Object objBoxDetail : finalAdapter
									.getOBJlist()) {
								BoxDetail tempBoxDetail = (BoxDetail) objBoxDetail;

								if (!tempBoxDetail.dQty
										.equals(tempBoxDetail.oldDqty)) {
									tempBoxDetail.oldDqty = tempBoxDetail.dQty;
									packageChanged = true;
								}
								if (!tempBoxDetail.stlQty
										.equals(tempBoxDetail.oldStlQty)) {
									tempBoxDetail.oldStlQty = tempBoxDetail.stlQty;
									packageChanged = true;
								}

								tempGdBoxDetail.boxList
										.add((BoxDetail) objBoxDetail);
							}
							if (tempGdBoxDetail.damAmtOff != tempGdBoxDetail.oldDamAmtOff) {
								packageChanged = true;
								tempGdBoxDetail.oldDamAmtOff = tempGdBoxDetail.damAmtOff;
							}

							if (tempGdBoxDetail.damPercentOff != tempGdBoxDetail.oldDamPerOff) {
								packageChanged = true;
								tempGdBoxDetail.oldDamPerOff = tempGdBoxDetail.damPercentOff;
							}

							if (tempGdBoxDetail.stlAmtOff != tempGdBoxDetail.oldStlAmtOff) {
								packageChanged = true;
								tempGdBoxDetail.oldStlAmtOff = tempGdBoxDetail.stlAmtOff;
							}

							if (tempGdBoxDetail.stlPercentOff != tempGdBoxDetail.oldStlPerOff) {
								packageChanged = true;
								tempGdBoxDetail.oldStlPerOff = tempGdBoxDetail.stlPercentOff;
							}

							Intent intent = new Intent();
							intent.putExtra("badReturnInvoiceBoxDetail",
									tempGdBoxDetail);

							setResult(RESULT_OK, intent);
							if (!packageChanged) {
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.msg_no_change),
										Toast.LENGTH_LONG).show();
							}
							finish();

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG",
							DateFormat.format("MM/dd/yyyy",
									new java.util.Date())
									+ Utility.getStackTrace(e) + ";");
					Utility.showException(InvoiceBoxDetailActivity.this,
							getResources().getString(R.string.msg_exception),
							Utility.getStackTrace(e));
				}

			}

			// Returns false after showing a toast for the first rule that fails. Any exception,
			// such as a number that will not parse, is reported and also gives false. Empty or "."
			// discount fields count as 0.
			private boolean dataValid() {
				try {

					if (fromScreen.equals("frmgoodReturnInvoice")
							|| fromScreen.equals("frmCreateInvoice")) {
						GoodFullBoxDetail temp = (GoodFullBoxDetail) fullBoxDetail;
						double price = Double
								.parseDouble(temp.unloadGoodProductDO.price);

						Double percentAmount = 0.0;
						double amt = 0.0;
						double netAmt = 0;

						if (etPercentOff.getText().toString().equals("")
								|| etPercentOff.getText().toString()
										.equals(".")) {
							percentAmount = 0.0;
						} else {
							percentAmount = Double
									.parseDouble(etPercentOff.getText()
											.toString());
						}

						if (etAmtOff.getText().toString().equals("")
								|| etAmtOff.getText().toString().equals(".")) {
							amt = 0.0;
						} else {
							amt = Double
									.parseDouble(etAmtOff.getText().toString());
						}
						// Despite its name, netAmt holds the per-unit percentage discount: 25% of
						// a price of 10 is 2.50.
						netAmt = (percentAmount * price) / 100.0;

						// A discount of 100% or more is rejected, while 99.5% passes.
						if (percentAmount >= 100.0) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;
						}

						
						// An amount off equal to the price is rejected, not just one above it.
						if (amt >= (price)) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;
						}
						
						// The combined per-unit discount must stay below the price.
						// With price 10.00, 40% plus 6.00 off gives exactly 10.00, which is
						// rejected, as in the bad-return checks below.
						if( (netAmt+amt) >=price){
							
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;
							
						}
						

						// Quantities up to 999999 pass, and 1000000 is rejected.
						if (fromScreen.equals("frmCreateInvoice")) {
							if ((Double.parseDouble(etSaleQty.getText()
									.toString())) > 999999) {
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.msg_box_qty_greater_999999),
										Toast.LENGTH_LONG).show();
								return false;
							}

							if ((Double.parseDouble(etFreeQty.getText()
									.toString())) > 999999) {
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.msg_box_qty_greater_999999),
										Toast.LENGTH_LONG).show();
								return false;
							}
						}

						if (fromScreen.equals("frmgoodReturnInvoice")) {
							if ((Double.parseDouble(etTotalQty.getText()
									.toString())) > 999999) {
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.msg_box_qty_greater_999999),
										Toast.LENGTH_LONG).show();
								return false;
							}

						}

					}

					// The same rules are applied separately to the stale discount pair and the
					// damaged discount pair, against one shared price.
					if (fromScreen.equals("frmBadReturnInvoice")) {

						BadFullBoxDetail temp = (BadFullBoxDetail) fullBoxDetail;
						double price = Double
								.parseDouble(temp.unloadBadProductDO.price);

						double stlPerAmt = 0.0, dPerAmt = 0.0, stlAmtOff = 0.0, dAmtOff = 0.0, stlDisPrice = 0.0, dDisPrice = 0.0;

						if (etStlPerOff.getText().toString().equals("")
								|| etStlPerOff.getText().toString().equals(".")) {
							stlPerAmt = 0.0;
						} else {
							stlPerAmt = Double.parseDouble(etStlPerOff
									.getText().toString());
						}

						if (etDPerOff.getText().toString().equals("")
								|| etDPerOff.getText().toString().equals(".")) {
							dPerAmt = 0.0;
						} else {
							dPerAmt = Double.parseDouble(etDPerOff.getText()
									.toString());
						}
						if (etStlAmtOff.getText().toString().equals("")
								|| etStlAmtOff.getText().toString().equals(".")) {
							stlAmtOff = 0.0;
						} else {
							stlAmtOff = Double.parseDouble(etStlAmtOff
									.getText().toString());
						}

						if (etDAmtOff.getText().toString().equals("")
								|| etDAmtOff.getText().toString().equals(".")) {
							dAmtOff = 0.0;
						} else {
							dAmtOff = Double.parseDouble(etDAmtOff.getText()
									.toString());
						}

						// These are per-unit discount amounts derived from the percentages,
						// checked together with the flat amounts below.
						stlDisPrice = (stlPerAmt * price) / 100.0;
						dDisPrice = (dPerAmt * price) / 100.0;

						if (stlPerAmt >= 100.0 || dPerAmt >= 100.0) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;
						}

						if (stlAmtOff >= (price) || dAmtOff >= (price)) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;
						}
						if ((stlDisPrice + stlAmtOff) >= price) {

							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;

						}
						if ((dDisPrice + dAmtOff) >= price) {

							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;

						}
						// The stale and damaged totals share the 999999 limit used in the good
						// modes.
						if ((Double.parseDouble(etTotalStlQty.getText()
								.toString())) > 999999) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_box_qty_greater_999999),
									Toast.LENGTH_LONG).show();
							return false;
						}

						if ((Double.parseDouble(etTotalDqty.getText()
								.toString())) > 999999) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_box_qty_greater_999999),
									Toast.LENGTH_LONG).show();
							return false;
						}

					}

					return true;

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG",
							DateFormat.format("MM/dd/yyyy",
									new java.util.Date())
									+ Utility.getStackTrace(e) + ";");
					Utility.showException(InvoiceBoxDetailActivity.this,
							getResources().getString(R.string.msg_exception),
							Utility.getStackTrace(e));
					return false;
				}

			}
		});

		// Cancel finishes without calling setResult, so the caller receives the default canceled
		// result and the detail object is not returned.
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		btnImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Viewing images is gated by an app setup flag. When allowed, only the item number
				// is passed on.
				if (Global.getInstance().getAppSetupDO().enableViewImageItem) {

					Intent intent = new Intent(getApplicationContext(),
							ViewImageActivity.class);

					intent.putExtra("itemNo", itemNo);
					startActivity(intent);

				} else {

					Toast.makeText(
							InvoiceBoxDetailActivity.this,
							Global.getInstance().getMainContext()
									.getString(R.string.msg_not_authorized),
							Toast.LENGTH_SHORT).show();
				}

			}

		});

	}

	/**
	 * Below method specifies header details
	 */
	private View getHeaderView() {
		// The header is inflated from the same row layout as the mode's rows, with its fields
		// shown as white bold column labels and disabled. The help button is wired here with a
		// mode-specific screen name. If fromScreen matches no mode, v stays null.
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View v = null;

		if (fromScreen.compareTo("frmCreateInvoice") == 0) {

			try {
				// A failure while wiring help is printed only; the header is still built.
				findViewById(R.id.btnHelp).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										getApplicationContext(),
										HelpActivity.class);
								intent.putExtra("screenName",
										"invoice ic_package detail");
								intent.putExtra(
										"title",
										((TextView) findViewById(R.id.tvTitle))
												.getText());
								startActivity(intent);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			v = (inflater.inflate(R.layout.item_invoice_box_item, null));
			((TextView) v.findViewById(R.id.tvDesc)).setTextColor(Color.WHITE);
			((TextView) v.findViewById(R.id.tvDesc)).setTypeface(
					Typeface.DEFAULT, Typeface.BOLD);

			((EditText) v.findViewById(R.id.etFree)).setTextColor(Color.WHITE);
			((EditText) v.findViewById(R.id.etFree)).setTypeface(
					Typeface.DEFAULT, Typeface.BOLD);

			((EditText) v.findViewById(R.id.etSales)).setTextColor(Color.WHITE);
			((EditText) v.findViewById(R.id.etSales)).setTypeface(
					Typeface.DEFAULT, Typeface.BOLD);

			v.findViewById(R.id.etFree).setEnabled(false);
			v.findViewById(R.id.etSales).setEnabled(false);

			// The free column header is hidden when free samples are turned off in app setup.
			if (!Global.getInstance().getAppSetupDO().enableFreeSamples) {
				v.findViewById(R.id.etFree).setVisibility(View.GONE);
			}

			// lnr2 is hidden in the header row for every mode.
			v.findViewById(R.id.lnr2).setVisibility(View.GONE);

		}

		if (fromScreen.compareTo("frmgoodReturnInvoice") == 0) {

			try {
				findViewById(R.id.btnHelp).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										getApplicationContext(),
										HelpActivity.class);
								intent.putExtra("screenName",
										"good return invoice ic_package detail");
								intent.putExtra(
										"title",
										((TextView) findViewById(R.id.tvTitle))
												.getText());
								startActivity(intent);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			v = (inflater.inflate(R.layout.item_item_box, null));
			((TextView) v.findViewById(R.id.tvBoxName)).setTextColor(Color.WHITE);
			((TextView) v.findViewById(R.id.tvBoxName)).setTypeface(
					Typeface.DEFAULT, Typeface.BOLD);
			
			((EditText) v.findViewById(R.id.etQty)).setTextColor(Color.WHITE);
			((EditText) v.findViewById(R.id.etQty)).setTypeface(
					Typeface.DEFAULT, Typeface.BOLD);

			v.findViewById(R.id.etQty).setEnabled(false);
			((LinearLayout) v.findViewById(R.id.lnr2)).setVisibility(View.GONE);

		}

		// The bad-return header writes the stale and damaged labels into the edit fields
		// themselves and then disables them, so they act as column titles.
		if (fromScreen.compareTo("frmBadReturnInvoice") == 0) {

			try {
				findViewById(R.id.btnHelp).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										getApplicationContext(),
										HelpActivity.class);
								intent.putExtra("screenName",
										"bad return invoice ic_package detail");
								intent.putExtra(
										"title",
										((TextView) findViewById(R.id.tvTitle))
												.getText());
								startActivity(intent);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

			v = (inflater.inflate(R.layout.item_bad_item_box, null));

			((TextView) v.findViewById(R.id.tvBoxName)).setTextColor(Color.WHITE);
			((TextView) v.findViewById(R.id.tvBoxName)).setTypeface(
					Typeface.DEFAULT, Typeface.BOLD);
			
			
			((EditText) v.findViewById(R.id.etStlQty)).setTextColor(Color.WHITE);
			((EditText) v.findViewById(R.id.etStlQty))
					.setFilters(Global.getInstance().getFilterArray());
			((EditText) v.findViewById(R.id.etStlQty))
					.setText(getString(R.string.lbl_stale_qty));
			((EditText) v.findViewById(R.id.etStlQty)).setTypeface(
					Typeface.DEFAULT, Typeface.BOLD);
			
			((EditText) v.findViewById(R.id.etDQty)).setTextColor(Color.WHITE);
			((EditText) v.findViewById(R.id.etDQty))
					.setFilters(Global.getInstance().getFilterArray());
			((EditText) v.findViewById(R.id.etDQty))
					.setText(getString(R.string.lbl_damage_qty));
			((EditText) v.findViewById(R.id.etDQty)).setTypeface(
					Typeface.DEFAULT, Typeface.BOLD);

			v.findViewById(R.id.etStlQty).setEnabled(false);
			v.findViewById(R.id.etDQty).setEnabled(false);
			((LinearLayout) v.findViewById(R.id.lnr2)).setVisibility(View.GONE);
		}

		// A null return leaves the list with no real header.
		return v;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		

	}
}
