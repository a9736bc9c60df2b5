/*
 * Shows and edits the per-box quantities and manual discounts of one item, in one of three modes
 * chosen by which intent extra arrives: "New" for a sales order, "Good Return Order" or "Bad
 * Return Order" for returns. onCreate reads the passed GoodFullBoxDetail or BadFullBoxDetail and
 * builds the box rows, either reusing saved rows or making a fresh list from the database. It
 * hides the fields the mode does not use and hands the rows to a GridAdaptor under a column header
 * from getHeaderView. When OK is pressed, dataValid checks the discounts and totals. The click
 * handler then recomputes gross, promotion, tax and net amounts into the same detail object,
 * copies the edited rows back, and returns it as the activity result.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import com.seltator.zoom.activities.PromotionalDetailActivity.PromoDetail;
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
import java.util.Date;

/**
 * Runs as a wrap-content, dialog-like window. The fromScreen value chosen in onCreate decides
 * which branch every later method takes.
 */
public class OrderBoxDetailActivity extends MainActivity implements
		OnFocusChangeListener {

	/**
	 * The sale, free and DC stock fields are made read-only in initComponents, so the user cannot
	 * type into them; their starting text comes from the passed detail.
	 */
	EditText etFreeQty, etSaleQty, etTotalQty, etTotalDqty, etTotalStlQty;
	TextView tvTitle, tvItemName;
	ListView lvBox;
	/**
	 * Points at the live instance. It is set in onCreate and cleared in onDestroy only when it
	 * still points at this instance, so a newer screen's reference survives an older screen being
	 * destroyed.
	 */
	public static OrderBoxDetailActivity sobject;
	/**
	 * Rows handed to GridAdaptor. The OK handler reads the rows back through the adapter's
	 * getOBJlist rather than through this field.
	 */
	private ArrayList<Object> boxList = new ArrayList<Object>();
	private ItemPromotionService itemPromotionService = new ItemPromotionService();
	/**
	 * Totals from the incoming detail, kept as text. getItemBoxList copies them into the first
	 * Units row, so each branch of onCreate sets them before calling it. Orders fill free and
	 * sale, good returns fill total, and bad returns fill stale and damage; the rest stay "0".
	 */
	private String freeQty = "0", saleQty = "0", totalQty = "0",
			totalStlQty = "0", totalDamQty = "0";
	/**
	 * Screen key and row layout passed to GridAdaptor. Each mode sets its own pair, and the layout
	 * matches the one getHeaderView inflates for that mode.
	 */
	private String scrName = "";
	private int layoutResourceId = 0;
	private GridAdaptor mAdapter;
	/**
	 * The last stock record fetched by getDistStock, kept after its stock value has been shown.
	 */
	private DistributorStockDO disStockDO;
	/**
	 * Mode key, one of "frmCreateOrder", "frmgoodReturnInvoice" or "frmBadReturnInvoice". It
	 * selects the branch taken in getHeaderView, dataValid and the OK handler.
	 */
	private String fromScreen;
	/**
	 * The detail object received in the intent: a GoodFullBoxDetail in the two good modes and a
	 * BadFullBoxDetail for bad returns. The OK handler writes its results into it and sends it
	 * back.
	 */
	private Object fullBoxDetail;
	EditText etDcStock;
	ImageButton btnCancel;
	Button btnOk;
	Button btnImage;
	EditText etPercentOff, etAmtOff, etStlAmtOff, etDAmtOff, etStlPerOff,
			etDPerOff;
	/**
	 * Both good modes hide ll2 and the bad-return mode hides ll1, so each layout shows only in its
	 * own mode.
	 */
	LinearLayout ll1, ll2;
	// for viewing image
	private String itemNo;

	/**
	 * These accessors return the total fields themselves, not their text, so a holder of this
	 * activity can read or set them directly.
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

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Each creation installs a handler for uncaught exceptions on all threads, built with this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_order_box_detail);
		// Sizes the window to its content, so the screen appears as a small window over the
		// caller.
		getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Touches outside the window do not close it; the buttons do.
		this.setFinishOnTouchOutside(false);
		Utility.writeAppLog("OrderBoxDetail : Start");
		// save logs to a file
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		sobject = this;
		try {
			initComponents();
			setListeneres();
		} catch (Exception e1) {
		}
		// Each extra key is tested on its own. The branch that matches sets fromScreen, itemNo,
		// the stored totals, the rows, and the mode's screen key and layout.
		if (getIntent().hasExtra("New")) {
			fromScreen = "frmCreateOrder";
			GoodFullBoxDetail fullDetail = (GoodFullBoxDetail) getIntent()
					.getSerializableExtra("New");
			itemNo = fullDetail.unloadGoodProductDO.itemNumber;
			freeQty = fullDetail.totalFreeQty;
			saleQty = fullDetail.totalSalesQty;
			fullBoxDetail = fullDetail;
			// With no saved rows, the list is built from the database, starting with a Units row
			// that carries the totals. Otherwise the rows saved by an earlier OK are reused,
			// keeping both their edited and their old values.
			if (fullDetail.boxList == null) {
				boxList = getItemBoxList(String
						.valueOf(((GoodFullBoxDetail) fullBoxDetail).unloadGoodProductDO.itemNumber));
				System.out.println("::::::::::::::::::::" + boxList.size());
			} else {
				for (BoxDetail tBoxDetail : fullDetail.boxList) {
					boxList.add(tBoxDetail);
				}
			}
			System.out.println(boxList.size() + "::::::::::::::::");
			// Order mode shows sale, free and DC stock but not the plain total quantity.
			etTotalQty.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
			findViewById(R.id.row1).setVisibility(View.GONE);
			findViewById(R.id.lbl1).setVisibility(View.GONE);
			tvItemName
					.setText(fullDetail.unloadGoodProductDO.itemDescription);
			etFreeQty.setText(fullDetail.totalFreeQty);
			etSaleQty.setText(fullDetail.totalSalesQty);
			// DC stock is read from the database for this item each time the screen opens.
			etDcStock
					.setText(getDistStock(fullDetail.unloadGoodProductDO.itemNumber));
			scrName = "frmOrderBoxDetail";
			layoutResourceId = R.layout.item_invoice_box_item;
			// Discounts stored earlier are shown again. String.valueOf on a double gives text such
			// as "0.0" for zero.
			etPercentOff.setText(String.valueOf(fullDetail.percentOff));
			etAmtOff.setText(String.valueOf(fullDetail.amountOff));
		}
		if (getIntent().hasExtra("Good Return Order")) {
			fromScreen = "frmgoodReturnInvoice";
			GoodFullBoxDetail fullDetail = (GoodFullBoxDetail) getIntent()
					.getSerializableExtra("Good Return Order");
			itemNo = fullDetail.unloadGoodProductDO.itemNumber;
			totalQty = fullDetail.totalQty;
			fullBoxDetail = fullDetail;
			if (fullDetail.boxList == null) {
				boxList = getItemBoxList(String
						.valueOf(((GoodFullBoxDetail) fullBoxDetail).unloadGoodProductDO.itemNumber));
				System.out.println("::::::::::::::::::::" + boxList.size());
			} else {
				for (BoxDetail tBoxDetail : fullDetail.boxList) {
					boxList.add(tBoxDetail);
				}
			}
			System.out.println(boxList.size() + "::::::::::::::::");
			// Good returns use only the total quantity, so the sale, free and DC stock rows and
			// labels are hidden.
			ll2.setVisibility(View.GONE);
			tvItemName
					.setText(fullDetail.unloadGoodProductDO.itemDescription);
			findViewById(R.id.row3).setVisibility(View.GONE);
			etFreeQty.setVisibility(View.GONE);
			findViewById(R.id.lbl2).setVisibility(View.GONE);
			findViewById(R.id.row2).setVisibility(View.GONE);
			etSaleQty.setVisibility(View.GONE);
			findViewById(R.id.lbl3).setVisibility(View.GONE);
			findViewById(R.id.row4).setVisibility(View.GONE);
			etDcStock.setVisibility(View.GONE);
			findViewById(R.id.row3).setVisibility(View.GONE);
			findViewById(R.id.lbl4).setVisibility(View.GONE);
			etTotalQty.setText(fullDetail.totalQty);
			scrName = "frmGoodOrderBoxDetail";
			layoutResourceId = R.layout.item_item_box;
			etPercentOff.setText(String.valueOf(fullDetail.percentOff));
			etAmtOff.setText(String.valueOf(fullDetail.amountOff));
		}
		if (getIntent().hasExtra("Bad Return Order")) {
			fromScreen = "frmBadReturnInvoice";
			ll1.setVisibility(View.GONE);
			BadFullBoxDetail fullDetail = (BadFullBoxDetail) getIntent()
					.getSerializableExtra("Bad Return Order");
			itemNo = fullDetail.unloadBadProductDO.itemNumber;
			fullBoxDetail = fullDetail;
			// Both bad totals are stored before getItemBoxList runs, so the Units row starts with
			// them.
			totalStlQty = fullDetail.totalStlQty;
			totalDamQty = fullDetail.totalDQty;
			if (fullDetail.boxList == null) {
				boxList = getItemBoxList(String
						.valueOf(((BadFullBoxDetail) fullBoxDetail).unloadBadProductDO.itemNumber));
				System.out.println("::::::::::::::::::::" + boxList.size());
			} else {
				for (BoxDetail tBoxDetail : fullDetail.boxList) {
					boxList.add(tBoxDetail);
				}
			}
			scrName = "frmBadOrderBoxDetail";
			layoutResourceId = R.layout.item_bad_item_box;
			tvItemName
					.setText(fullDetail.unloadBadProductDO.itemDescription);
			etTotalDqty.setText(totalDamQty);
			etTotalStlQty.setText(totalStlQty);
			etStlAmtOff.setText(String.valueOf(fullDetail.stlAmtOff));
			etStlPerOff.setText(String.valueOf(fullDetail.stlPercentOff));
			etDAmtOff.setText(String.valueOf(fullDetail.damAmtOff));
			etDPerOff.setText(String.valueOf(fullDetail.damPercentOff));
		}

		// The header is added before setAdapter, which older ListView versions require. It also
		// makes getAdapter return a HeaderViewListAdapter, the type the OK handler casts to.
		lvBox.addHeaderView(getHeaderView());
		mAdapter = new GridAdaptor(this, scrName, layoutResourceId, boxList);
		lvBox.setAdapter(mAdapter);

		// The app setup flags decide whether the manual percent and amount discounts can be
		// edited.
		etPercentOff.setEnabled(Global.getInstance().getAppSetupDO().enableManPromoPercentageoff);
		etAmtOff.setEnabled(Global.getInstance().getAppSetupDO().enableManPromoAmountoff);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sobject == this)
			sobject = null;
		Utility.writeAppLog("OrderBoxDetail : End");
	}

	/**
	 * Puts the item number into the stock query template, keeps the returned record in disStockDO,
	 * and returns its stock as text.
	 */
	private CharSequence getDistStock(String ItemNumber) {
		String query = getString(R.string.query_get_dis_stock).replace(
				"(ItemNumber)", ItemNumber);
		disStockDO = itemPromotionService.getDCSTock(query);
		return String.valueOf(disStockDO.getStock());
	}

	/**
	 * Builds the rows for an item with no saved rows. First comes a Units row (box "0", one unit
	 * per box) holding the current totals, then one row per box record from the database with
	 * every quantity "0". In the Units row each old value equals the current one, so pressing OK
	 * without edits does not count as a change. For example, an order opened with free "2" and
	 * sale "10" yields a Units row with freeQty "2" and salesQty "10", followed by the item's
	 * boxes at zero.
	 */
	private ArrayList<Object> getItemBoxList(String itemNumber) {
		ArrayList<Object> finalList = new ArrayList<Object>();
		// A fresh service is created here, replacing the one made when the field was set up.
		itemPromotionService = new ItemPromotionService();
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
			temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
			// The item number is written onto each returned record, so every row carries the item
			// it belongs to.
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
	 * Binds the views and makes sale, free and DC stock disabled and unfocusable. This activity is
	 * registered as focus listener for the percent and amount fields, though onFocusChange does
	 * nothing.
	 */
	private void initComponents() throws Exception {
		((TextView) findViewById(R.id.tvTitle))
				.setText(getString(R.string.title_item_box_detail));
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvItemName = (TextView) findViewById(R.id.tvItemName);
		lvBox = (ListView) findViewById(R.id.lvBox);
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
		btnOk = (Button) findViewById(R.id.btnOk);
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		btnImage = (Button) findViewById(R.id.btnImage);
		etSaleQty.setEnabled(false);
		etSaleQty.setFocusable(false);
		etFreeQty.setEnabled(false);
		etFreeQty.setFocusable(false);
		etDcStock.setEnabled(false);
		etDcStock.setFocusable(false);
	}

	private void setListeneres() throws Exception {
		// OK validates the input and recomputes the amounts for the current mode into
		// fullBoxDetail. It then copies the adapter rows back with change tracking and returns the
		// detail as RESULT_OK.
		btnOk.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				try {
					// Moving focus to the list and then clearing the current focus makes any field
					// still being edited lose focus before the values are read.
					lvBox.requestFocus();
					View view = getCurrentFocus();
					if (view != null)
						view.clearFocus();
					// The GridAdaptor is unwrapped from the HeaderViewListAdapter that
					// addHeaderView caused the list to use.
					GridAdaptor finalAdapter = (GridAdaptor) ((HeaderViewListAdapter) lvBox
							.getAdapter()).getWrappedAdapter();
					if (dataValid()) {
						// Set when any row quantity or discount differs from its stored old value.
						// It only decides whether the no-change message is shown.
						boolean packageChanged = false;
						if (fromScreen.compareTo("frmgoodReturnInvoice") == 0
								|| fromScreen.compareTo("frmCreateOrder") == 0) {
							double totalQty = 0;
							GoodFullBoxDetail tempGdBoxDetail = (GoodFullBoxDetail) fullBoxDetail;
							// An empty discount field counts as zero. dataValid has already parsed
							// these fields, so text that cannot be parsed does not reach this
							// point.
							if (etPercentOff.getText().toString().equals(""))
								tempGdBoxDetail.percentOff = 0.00;
							else
								tempGdBoxDetail.percentOff = Double
										.parseDouble(etPercentOff.getText()
												.toString());
							if (etAmtOff.getText().toString().equals(""))
								tempGdBoxDetail.amountOff = 0.00;
							else
								tempGdBoxDetail.amountOff = Double
										.parseDouble(etAmtOff.getText()
												.toString());
							if (fromScreen.compareTo("frmCreateOrder") == 0) {
								// The free total is truncated to a whole number, so "12.7" is
								// stored as "12". The sale total is stored as typed and becomes
								// the quantity used for the amounts.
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
							if (fromScreen
									.compareTo("frmgoodReturnInvoice") == 0) {
								// For good returns, the total quantity field supplies the quantity
								// used for the amounts.
								totalQty = Double.parseDouble(etTotalQty
										.getText().toString());
								tempGdBoxDetail.totalQty = etTotalQty.getText()
										.toString();
							}

							// Gross is price times quantity, rounded to cents; for price 2.00 and
							// quantity 5 it is 10.0.
							tempGdBoxDetail.grsAmt = Math.round(Double
									.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price)
									* totalQty * 100) / 100.0;
							// The promotion totals are reset, so pressing OK again recomputes them
							// instead of adding to earlier values.
							tempGdBoxDetail.promoListAmt = 0;
							tempGdBoxDetail.itemPromoPrice = 0;
							double totalFreePromoQty = 0;
							if (tempGdBoxDetail.promoList != null) {
								// First pass over the selected promotions. Type 1 takes a percent
								// of the price and type 2 a fixed amount per unit; both add to the
								// line total and to the per-unit reduction itemPromoPrice. With
								// price 2.50, quantity 3 and a type 1 value of 10, promoListAmt
								// grows by 0.75 and itemPromoPrice by 0.25. Other types are
								// skipped here.
								for (Object object : tempGdBoxDetail.promoList) {
									PromoDetail promoDetail = (PromoDetail) object;
									if (promoDetail.isClicked) {
										int promoType = Integer
												.parseInt(promoDetail.promoDO.promotionType);
										switch (promoType) {
										case 1:
											tempGdBoxDetail.promoListAmt += ((Double
													.parseDouble(promoDetail.promoDO.promotionValue) * Double
													.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price)) * totalQty) / 100;
											tempGdBoxDetail.itemPromoPrice += (Double
													.parseDouble(promoDetail.promoDO.promotionValue) * Double
													.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price)) / 100;
											break;
										case 2:
											tempGdBoxDetail.promoListAmt += Double
													.parseDouble(promoDetail.promoDO.promotionValue)
													* totalQty;
											tempGdBoxDetail.itemPromoPrice += Double
													.parseDouble(promoDetail.promoDO.promotionValue);
											break;
										default:
											break;
										}
										System.out.println("promotype::"
												+ promoType + ":::::"
												+ tempGdBoxDetail.promoListAmt);
									}
								}
								// Second pass, run once every per-unit reduction is known. A type
								// 4 promotion gives freeOrPayQuantity free units for each whole
								// buyQuantity in totalSalesQty, valued at the reduced unit price.
								// With totalSalesQty 7, buyQuantity 3 and freeOrPayQuantity 1,
								// mulitplyBy is 2 and two free units are added.
								for (Object object : tempGdBoxDetail.promoList) {
									PromoDetail promoDetail = (PromoDetail) object;
									if (promoDetail.isClicked) {
										int promoType = Integer
												.parseInt(promoDetail.promoDO.promotionType);
										if (promoType == 4) {
											int mulitplyBy = (int) (Double
													.parseDouble(tempGdBoxDetail.totalSalesQty) / Double
													.parseDouble(promoDetail.promoDO.buyQuantity));
											System.out.println(mulitplyBy);
											if (mulitplyBy > 0) {
												totalFreePromoQty = mulitplyBy
														* Double.parseDouble(promoDetail.promoDO.freeOrPayQuantity);
												tempGdBoxDetail.promoListAmt += (Double
														.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price) - tempGdBoxDetail.itemPromoPrice)
														* (totalFreePromoQty);
												System.out
													.println((Double
													.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price) - tempGdBoxDetail.itemPromoPrice)
													* (totalFreePromoQty));
											}
											// only the first selected free-quantity promotion applies
											break;
										}
										System.out.println("promotype::"
												+ promoType + ":::::"
												+ tempGdBoxDetail.promoListAmt);
									}
								}
							}
							System.out.println(Double
									.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price)
									- tempGdBoxDetail.itemPromoPrice);
							// The manual discounts apply to the unit price after promotions. They
							// cover only paid units, because free promotion units are taken off
							// the quantity.
							double totalItemPrice = Double
									.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price)
									- tempGdBoxDetail.itemPromoPrice;
							double percentAmt = ((totalQty - totalFreePromoQty) * (tempGdBoxDetail.percentOff * totalItemPrice)) / 100;
							System.out.println("item promo price: "
									+ tempGdBoxDetail.itemPromoPrice);
							double amtAmt = (totalQty - totalFreePromoQty)
									* tempGdBoxDetail.amountOff;
							// Worked through with price 2.00, quantity 5, no promotions, 10
							// percent and 0.10 off: percentAmt is 1.0, amtAmt 0.5 and promoAmt
							// 1.5, so totalAmt is 8.5.
							tempGdBoxDetail.promoAmt = Math
									.round((percentAmt + amtAmt + tempGdBoxDetail.promoListAmt) * 100) / 100.0;
							System.out.println("promo amount:::::::::"
									+ tempGdBoxDetail.promoAmt);
							double totalAmt = tempGdBoxDetail.grsAmt
									- tempGdBoxDetail.promoAmt;
							// Tax is taxRate percent of the discounted amount, rounded to cents.
							// With rate 8 on 8.5 it is 0.68, giving netAmt 9.18.
							tempGdBoxDetail.taxAmt = Math.round(Double
									.parseDouble(tempGdBoxDetail.taxRate)
									* totalAmt / 100 * 100) / 100.0;
							tempGdBoxDetail.netAmt = Math
									.round((tempGdBoxDetail.taxAmt + totalAmt) * 100) / 100.0;
							System.out.println(tempGdBoxDetail.taxAmt
									+ totalAmt + ":::::::::rounded:::"
									+ tempGdBoxDetail.netAmt);

							// The adapter rows replace the stored list. Each changed quantity also
							// updates its old value, so the next opening compares against what is
							// saved now.
							tempGdBoxDetail.boxList = new ArrayList<BoxDetail>();
							for (Object obj : finalAdapter.getOBJlist()) {
								BoxDetail tempBoxDetail = (BoxDetail) obj;
								if (!tempBoxDetail.qty
										.equals(tempBoxDetail.oldQty)) {
									tempBoxDetail.oldQty = tempBoxDetail.qty;
									packageChanged = true;
								}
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
								if (!tempBoxDetail.fQty
										.equals(tempBoxDetail.oldFQty)) {
									tempBoxDetail.oldFQty = tempBoxDetail.fQty;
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
								tempGdBoxDetail.boxList.add((BoxDetail) obj);
							}
							// Discount changes are tracked the same way, through oldAmtOff and
							// oldPeroff.
							if (tempGdBoxDetail.amountOff != tempGdBoxDetail.oldAmtOff) {
								packageChanged = true;
								tempGdBoxDetail.oldAmtOff = tempGdBoxDetail.amountOff;
							}
							if (tempGdBoxDetail.percentOff != tempGdBoxDetail.oldPeroff) {
								packageChanged = true;
								tempGdBoxDetail.oldPeroff = tempGdBoxDetail.percentOff;
							}
							Intent intent = new Intent();
							// The result key depends on the mode, and the caller reads the detail
							// back under that key.
							if (fromScreen.compareTo("frmCreateOrder") == 0)
								intent.putExtra("orderBoxDetail",
										tempGdBoxDetail);
							else if (fromScreen
									.compareTo("frmgoodReturnInvoice") == 0)
								intent.putExtra("gdReturnInvoiceBoxDetail",
										tempGdBoxDetail);
							// finish ends the screen only after this handler returns, so the code
							// below still runs.
							setResult(RESULT_OK, intent);
							finish();
						}

						// Bad returns compute damage and stale amounts separately, each with its
						// own percent and amount discount and no promotions. The rounding and tax
						// steps are the same as in the good modes.
						if (fromScreen.compareTo("frmBadReturnInvoice") == 0) {
							BadFullBoxDetail badBoxDetail = (BadFullBoxDetail) fullBoxDetail;
							badBoxDetail.totalStlQty = etTotalStlQty.getText()
									.toString();
							badBoxDetail.totalDQty = etTotalDqty.getText()
									.toString();
							if (etStlPerOff.getText().toString().equals(""))
								badBoxDetail.stlPercentOff = 0.00;
							else
								badBoxDetail.stlPercentOff = Double
										.parseDouble(etStlPerOff.getText()
												.toString());
							if (etDPerOff.getText().toString().equals(""))
								badBoxDetail.damPercentOff = 0.00;
							else
								badBoxDetail.damPercentOff = Double
										.parseDouble(etDPerOff.getText()
												.toString());
							if (etStlAmtOff.getText().toString().equals(""))
								badBoxDetail.stlAmtOff = 0.00;
							else
								badBoxDetail.stlAmtOff = Double
										.parseDouble(etStlAmtOff.getText()
												.toString());
							if (etDAmtOff.getText().toString().equals(""))
								badBoxDetail.damAmtOff = 0.00;
							else
								badBoxDetail.damAmtOff = Double
										.parseDouble(etDAmtOff.getText()
												.toString());

							// Damage example: quantity 4, price 3.00, 10 percent and 0.20 off
							// gives gross 12.0 and a discount of 1.2 plus 0.8, which is 2.0. With
							// tax rate 5, tax is 0.5 and net is 10.5.
							badBoxDetail.damGrsAmt = Math.round(Double
									.parseDouble(badBoxDetail.totalDQty)
									* Double.parseDouble(badBoxDetail.unloadBadProductDO.price) * 100) / 100.0;
							double dampercentAmt = (Double
									.parseDouble(badBoxDetail.totalDQty) * (badBoxDetail.damPercentOff * Double
									.parseDouble(badBoxDetail.unloadBadProductDO.price))) / 100;
							double PromamtAmt = (Double
									.parseDouble(badBoxDetail.totalDQty)
									* badBoxDetail.damAmtOff);
							badBoxDetail.damPromoAmt = Math
									.round((dampercentAmt + PromamtAmt) * 100) / 100.0;
							double totalDAmt = badBoxDetail.damGrsAmt
									- badBoxDetail.damPromoAmt;
							badBoxDetail.damTaxAmt = Math.round(Double
									.parseDouble(badBoxDetail.taxRate)
									* totalDAmt / 100 * 100) / 100.0;
							badBoxDetail.damNetAmt = Math
									.round((badBoxDetail.damTaxAmt + totalDAmt) * 100) / 100.0;

							// Stale amounts follow the same steps, using the stale quantity and
							// the stale discounts.
							badBoxDetail.stlGrsAmt = Math.round(Double
									.parseDouble(badBoxDetail.totalStlQty)
									* Double.parseDouble(badBoxDetail.unloadBadProductDO.price) * 100) / 100.0;
							double stlpercentAmt = (Double
									.parseDouble(badBoxDetail.totalStlQty) * (badBoxDetail.stlPercentOff * Double
									.parseDouble(badBoxDetail.unloadBadProductDO.price))) / 100;
							double stlmamtAmt = Double
									.parseDouble(badBoxDetail.totalStlQty)
									* badBoxDetail.stlAmtOff;
							badBoxDetail.stlPromoAmt = Math
									.round((stlmamtAmt + stlpercentAmt) * 100) / 100.0;
							double totalstlAmt = badBoxDetail.stlGrsAmt
									- badBoxDetail.stlPromoAmt;
							badBoxDetail.stlTaxAmt = Math.round(Double
									.parseDouble(badBoxDetail.taxRate)
									* totalstlAmt / 100 * 100) / 100.0;
							badBoxDetail.stlNetAmt = Math
									.round((badBoxDetail.stlTaxAmt + totalstlAmt) * 100) / 100.0;

							// In this mode only the damage and stale quantities are compared for
							// changes.
							badBoxDetail.boxList = new ArrayList<BoxDetail>();
							for (Object obj : finalAdapter.getOBJlist()) {
								BoxDetail tempBoxDetail = (BoxDetail) obj;
								if (!tempBoxDetail.dQty
										.equals(tempBoxDetail.oldDqty)) {
									packageChanged = true;
									tempBoxDetail.oldDqty = tempBoxDetail.dQty;
								}
								if (!tempBoxDetail.stlQty
										.equals(tempBoxDetail.oldStlQty)) {
									packageChanged = true;
									tempBoxDetail.oldStlQty = tempBoxDetail.stlQty;
								}
								badBoxDetail.boxList.add((BoxDetail) obj);
							}
							if (badBoxDetail.damAmtOff != badBoxDetail.oldDamAmtOff) {
								packageChanged = true;
								badBoxDetail.oldDamAmtOff = badBoxDetail.damAmtOff;
							}
							if (badBoxDetail.damPercentOff != badBoxDetail.oldDamPerOff) {
								packageChanged = true;
								badBoxDetail.oldDamPerOff = badBoxDetail.damPercentOff;
							}
							if (badBoxDetail.stlAmtOff != badBoxDetail.oldStlAmtOff) {
								packageChanged = true;
								badBoxDetail.oldStlAmtOff = badBoxDetail.stlAmtOff;
							}
							if (badBoxDetail.stlPercentOff != badBoxDetail.oldStlPerOff) {
								packageChanged = true;
								badBoxDetail.oldStlPerOff = badBoxDetail.stlPercentOff;
							}
							Intent intent = new Intent();
							intent.putExtra("badReturnInvoiceBoxDetail",
									badBoxDetail);
							setResult(RESULT_OK, intent);
							finish();

						}
						// The no-change message shows when nothing differs from the stored values.
						// By this point the result has already been set in either case.
						if (!packageChanged)
							Toast.makeText(getApplicationContext(),
									getString(R.string.msg_no_change),
									Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Failures are logged with the date and shown in an exception dialog.
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
							new Date())
							+ Utility.getStackTrace(e) + ";");
					Utility.showException(OrderBoxDetailActivity.this,
							getResources().getString(R.string.msg_exception),
							Utility.getStackTrace(e));
				}
			}

			// Returns false, after a toast, when a discount would reach the unit price or a total
			// goes over 999999; parse errors are reported and also give false. For price 4.00, a
			// 50 percent discount is 2.00 per unit, so an amount off of 2.00 brings the sum to
			// 4.00 and is refused.
			private boolean dataValid() {
				try {

					if (fromScreen.equals("frmgoodReturnInvoice")
							|| fromScreen.equals("frmCreateOrder")) {
						GoodFullBoxDetail temp = (GoodFullBoxDetail) fullBoxDetail;
						double price = Double
								.parseDouble(temp.unloadGoodProductDO.price);
						Double percentAmount;
						if (etPercentOff.getText().toString().equals(""))
							percentAmount = 0.00;
						else
							percentAmount = Double.parseDouble(etPercentOff
									.getText().toString());
						double amt;
						if (etAmtOff.getText().toString().equals(""))
							amt = 0.00;
						else
							amt = Double.parseDouble(etAmtOff.getText()
									.toString());
						double netAmt = (percentAmount * price) / 100;

						// A percent discount of 100 or more, or an amount discount at or above the
						// price, is refused on its own before the combined check.
						if (percentAmount >= 100) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;
						}
						if (amt >= price) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;
						}
						// The combined per-unit discount must stay below the price, as in the
						// bad-return checks below.
						if (netAmt + amt >= price) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;
						}
						// Quantity limits apply only to the fields that the mode shows.
						if (fromScreen.compareTo("frmCreateOrder") == 0) {
							if (Double.parseDouble(etSaleQty.getText()
									.toString()) > 999999) {
								Toast.makeText(
												getApplicationContext(),
												getString(R.string.msg_box_qty_greater_999999),
												2000).show();
								return false;
							}
							if (Double.parseDouble(etFreeQty.getText()
									.toString()) > 999999) {
								Toast.makeText(
												getApplicationContext(),
												getString(R.string.msg_box_qty_greater_999999),
												2000).show();
								return false;
							}
						}

						if (fromScreen.compareTo("frmgoodReturnInvoice") == 0) {
							if (Double.parseDouble(etTotalQty.getText()
									.toString()) > 999999) {
								Toast.makeText(
												getApplicationContext(),
												getString(R.string.msg_box_qty_greater_999999),
												2000).show();
								return false;
							}
						}

					}
					// Bad returns apply the same three discount checks to the stale and damage
					// discounts separately.
					if (fromScreen.equals("frmBadReturnInvoice")) {
						BadFullBoxDetail temp = (BadFullBoxDetail) fullBoxDetail;
						double price = Double
								.parseDouble(temp.unloadBadProductDO.price);
						double stlPerAmt;
						if (etStlPerOff.getText().toString().equals(""))
							stlPerAmt = 0.00;
						else
							stlPerAmt = Double.parseDouble(etStlPerOff
									.getText().toString());
						double dPerAmt;
						if (etDPerOff.getText().toString().equals(""))
							dPerAmt = 0.00;
						else
							dPerAmt = Double.parseDouble(etDPerOff.getText()
									.toString());

						double stlAmtOff;
						if (etStlAmtOff.getText().toString().equals(""))
							stlAmtOff = 0.00;
						else
							stlAmtOff = Double.parseDouble(etStlAmtOff
									.getText().toString());
						double dAmtOff;
						if (etDAmtOff.getText().toString().equals(""))
							dAmtOff = 0.00;
						else
							dAmtOff = Double.parseDouble(etDAmtOff.getText()
									.toString());

						double stlDisPrice = (stlPerAmt * price) / 100;
						double dDisPrice = (dPerAmt * price) / 100;
						if (stlPerAmt >= 100 || dPerAmt >= 100) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;
						}
						if (stlAmtOff >= price || dAmtOff >= price) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;
						}
						if (stlDisPrice + stlAmtOff >= price) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;
						}
						if (dDisPrice + dAmtOff >= price) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.msg_more_then_discount),
									Toast.LENGTH_SHORT).show();
							return false;
						}
						// Checks the text currently in the total fields, which is stored after
						// validation.
						if (Double.parseDouble(etTotalStlQty.getText().toString()) > 999999) {
							Toast.makeText(
											getApplicationContext(),
											getString(R.string.msg_box_qty_greater_999999),
											2000).show();
							return false;
						}
						if (Double.parseDouble(etTotalDqty.getText().toString()) > 999999) {
							Toast.makeText(
											getApplicationContext(),
											getString(R.string.msg_box_qty_greater_999999),
											2000).show();
							return false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
							new Date())
							+ Utility.getStackTrace(e) + ";");
					Utility.showException(OrderBoxDetailActivity.this,
							getResources().getString(R.string.msg_exception),
							Utility.getStackTrace(e));
					return false;
				}
				return true;
			}
		});
		// Cancel closes without setting a result, so the caller gets RESULT_CANCELED and no detail
		// is sent back.
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An app setup flag decides whether images can be viewed. The item number saved in
				// onCreate tells ViewImageActivity which item to show.
				if (Global.getInstance().getAppSetupDO().enableViewImageItem) {
					Intent intent = new Intent(getApplicationContext(),
							ViewImageActivity.class);
					intent.putExtra("itemNo", itemNo);
					startActivity(intent);
				} else {
					Toast.makeText(
									OrderBoxDetailActivity.this,
									Global.getInstance()
											.getMainContext()
											.getString(R.string.msg_not_authorized),
									Toast.LENGTH_SHORT).show();
				}
			}
		});
		}

	/**
	 * Inflates the mode's row layout as a column header, with its text in bold white, its input
	 * fields disabled and lnr2 hidden. It also wires the help button to open HelpActivity with a
	 * mode-specific screen name and the current title. If fromScreen matches no mode, it returns
	 * null.
	 */
	private View getHeaderView() {
		LayoutInflater layoutInflater = LayoutInflater
				.from(getApplicationContext());
		View view = null;
		if (fromScreen.compareTo("frmCreateOrder") == 0) {
			try {
				findViewById(R.id.btnHelp).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
								intent.putExtra("screenName", "order ic_package detail");
								intent.putExtra("title", ((TextView)findViewById(R.id.tvTitle)).getText());
								startActivity(intent);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			view = layoutInflater.inflate(R.layout.item_invoice_box_item, null);
			((TextView) view.findViewById(R.id.tvDesc)).setTextColor(Color.WHITE);
			((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((EditText) view.findViewById(R.id.etFree)).setTextColor(Color.WHITE);
			((EditText) view.findViewById(R.id.etFree)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText) view.findViewById(R.id.etSales)).setTextColor(Color.WHITE);
			((EditText) view.findViewById(R.id.etSales)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			view.findViewById(R.id.etFree).setEnabled(false);
			view.findViewById(R.id.etSales).setEnabled(false);
			// The free column is hidden when free samples are disabled in the app setup.
			if(Global.getInstance().getAppSetupDO().enableFreeSamples==false){
				view.findViewById(R.id.etFree).setVisibility(View.GONE);
			}
			view.findViewById(R.id.lnr2).setVisibility(View.GONE);
		}
		if (fromScreen.compareTo("frmgoodReturnInvoice") == 0) {
			try {
				findViewById(R.id.btnHelp).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getApplicationContext(),
										HelpActivity.class);
								intent.putExtra("screenName",
										"good return order ic_package detail");
								intent.putExtra("title",
										((TextView) findViewById(R.id.tvTitle))
												.getText());
								startActivity(intent);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			view = layoutInflater.inflate(R.layout.item_item_box, null);
			((TextView) view.findViewById(R.id.tvBoxName)).setTextColor(Color.WHITE);
			((TextView) view.findViewById(R.id.tvBoxName)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText) view.findViewById(R.id.etQty)).setTextColor(Color.WHITE);
			((EditText) view.findViewById(R.id.etQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			view.findViewById(R.id.etQty).setEnabled(false);
			((LinearLayout) view.findViewById(R.id.lnr2)).setVisibility(View.GONE);
		}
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
										"bad return order ic_package detail");
								intent.putExtra("title",
										((TextView) findViewById(R.id.tvTitle))
												.getText());
								startActivity(intent);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The header cells reuse the stale and damage quantity inputs, filled with their
			// labels and given the app's shared input filters.
			view = layoutInflater.inflate(R.layout.item_bad_item_box, null);
			((TextView) view.findViewById(R.id.tvBoxName)).setTextColor(Color.WHITE);
			((TextView) view.findViewById(R.id.tvBoxName)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText) view.findViewById(R.id.etStlQty)).setTextColor(Color.WHITE);
			((EditText) view.findViewById(R.id.etStlQty)).setFilters(Global.getInstance().getFilterArray());
			((EditText) view.findViewById(R.id.etStlQty)).setText(getString(R.string.lbl_stale_qty));
			((EditText) view.findViewById(R.id.etStlQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText) view.findViewById(R.id.etDQty)).setTextColor(Color.WHITE);
			((EditText) view.findViewById(R.id.etDQty)).setFilters(Global.getInstance().getFilterArray());
			((EditText) view.findViewById(R.id.etDQty)).setText(getString(R.string.lbl_damage_qty));
			((EditText) view.findViewById(R.id.etDQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			view.findViewById(R.id.etStlQty).setEnabled(false);
			view.findViewById(R.id.etDQty).setEnabled(false);
			((LinearLayout) view.findViewById(R.id.lnr2)).setVisibility(View.GONE);

		}
		return view;
	}

	/**
	 * Registered for the percent and amount fields, but it does nothing when focus changes.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
