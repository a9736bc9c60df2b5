/*
 * Shows a read-only summary of one invoice: a new sale, an order turned into an invoice, a good
 * return or a bad return, chosen by the "returnType" intent extra. onCreate binds the views, then
 * sets the title, the header row and the visible total labels for that type. It then walks the
 * serialized "ItemsList" extra and splits each entry into one or more priced rows (sold, free,
 * stale or damaged). Each row carries gross, deal, tax and net amounts, and the running totals
 * fill the footer. The rows go to a GridAdaptor, a cash discount may reduce the net total, and
 * onDestroy clears the shared summary list held in Global.
 */
package com.seltator.zoom.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustomerDiscountInfoService;

import java.util.ArrayList;
import java.util.Date;

public class InvoiceSummaryActivity extends AppCompatActivity {
	ListView lvSummary;
	GridAdaptor mAdapter;
	/**
	 * Every branch in onCreate and getHeaderView compares this with the literals "New",
	 * "Order2Invoice", "Good Return Invoice" and "Bad Return Invoice", so it must be read from the
	 * intent before getHeaderView is called.
	 */
	String returnType = null,scrName=null;
	private ArrayList<Object> allItemsList;
	/**
	 * Set inside the item loop to the row layout for the current type and handed to the adapter
	 * afterwards; it stays 0 when the item list is null or empty.
	 */
	private int layoutResourceId = 0;
	double  total = 0;
	 TextView txtTotalItems,currencySymbol;
	 TextView txtTotalQty;
	 TextView txtTotalFree;
	 TextView txtTotalGrossAmount;
	 TextView txtTotalDealAmount,txtCashDiscount;
	 TextView txtTotalTaxAmount;
	 TextView txtNetAmount,tv;
	 TextView tvNetInvoice;
	 TextView TOTAL_FREE;
	 Button btnSave;
	/**
	 * Priced rows built in onCreate. One source item can add zero, one or several rows here, so
	 * its size counts rows, not source items.
	 */
	private ArrayList<Object> objList = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs a process-wide default handler for uncaught exceptions, built with this
		// activity as its context.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		Utility.writeAppLog( "InvoiceSummary : Start");
		setContentView(R.layout.screen_invoice_summary);
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM","DEBUG");
		try{
			lvSummary = (ListView)findViewById(R.id.lvSummary);
			lvSummary.setDivider(null);
			tvNetInvoice = (TextView)findViewById(R.id.tvNetInvoice);
			currencySymbol = (TextView)findViewById(R.id.tvCurrSymbol);
			txtCashDiscount = (TextView)findViewById(R.id.txtCashDiscount);
			txtTotalItems = (TextView)findViewById(R.id.txtTotalItems);
			txtTotalQty = (TextView)findViewById(R.id.txtTotalQty);
			txtTotalFree = (TextView)findViewById(R.id.txtTotalFree);
			TOTAL_FREE= (TextView) findViewById(R.id.TOTAL_FREE);
			txtTotalGrossAmount = (TextView)findViewById(R.id.txtTotalGrossAmount);
			txtTotalDealAmount = (TextView)findViewById(R.id.txtTotalDealAmount);
			txtTotalTaxAmount = (TextView)findViewById(R.id.txtTotalTaxAmount);
			txtNetAmount = (TextView)findViewById(R.id.txtNetAmount);
			// Kept in its own try so that a failed currency lookup leaves only the symbol blank
			// and the rest of the setup still runs.
			try {
				CustomCurrencyCode currencyCode = new CustomCurrencyCode();
				String curencySymbol = currencyCode.getCurrencyCode(InvoiceSummaryActivity.this);
				currencySymbol.setText(curencySymbol);
			}
			catch (Exception e){
				e.printStackTrace();
			}

			returnType = getIntent().getStringExtra("returnType");
			// The header is added here, before setAdapter is called later in onCreate; on older
			// Android versions a ListView rejects header views added after its adapter is set.
			lvSummary.addHeaderView(getHeaderView());
			btnSave = (Button)findViewById(R.id.btnSave);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			// The title view fragName is looked up on the activity after the custom action bar
			// view has been set.
			final ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.toolbar_items);

			// This inflated copy of toolbar_items is not stored anywhere; the title text goes to
			// the view found by the lookup that follows.
			final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.toolbar_items, null);

			tv = (TextView) findViewById(R.id.fragName);
			tv.setGravity(Gravity.NO_GRAVITY);
			tv.setText(getString(R.string.title_summary));

			// Picks the title per type. Good Return hides the free total label and value, and Bad
			// Return relabels the quantity and free totals as expired and damage; that matches how
			// the bad-return loop fills totalQuntity and totalFree.
			if ((returnType.equals("New")) || (returnType.equals("Order2Invoice"))){
				tv.setText(getString(R.string.title_invoice_summary));

			}else if(returnType.equals("Good Return Invoice")){
				tv.setText(getString(R.string.title_good_return_invoice_summary));
				TextView txt = (TextView) findViewById(R.id.TOTAL_FREE);
				TextView txtQty = (TextView) findViewById(R.id.txtTotalFree);
				txt.setVisibility(View.GONE);
				txtQty.setVisibility(View.GONE);
			}else if(returnType.equals("Bad Return Invoice")){
				tv.setText(getString(R.string.title_bad_return_invoice_summary));
				TextView txt = (TextView) findViewById(R.id.TOTAL_QTY);
				txt.setText(R.string.lbl_total_Expired);
				txt = (TextView) findViewById(R.id.TOTAL_FREE);
				txt.setText(R.string.lbl_total_damage);
			}
			ImageButton img = (ImageButton) findViewById(R.id.btnBack);
			img.setImageResource(R.mipmap.back_arrow);
			img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

		}catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(InvoiceSummaryActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		// The Save button only closes the screen; this activity stores nothing itself.
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Running totals over every row built below; they are written to the footer views once the
		// loop ends.
		double totalInvoice = 0,totalGrossAmt = 0,totalDealAmt = 0,totalTaxAmt=0;
		double totalFree = 0;
		double totalQuntity = 0;
		try {
			// Becomes true when the setup flag enableFreeSamples is off; later it hides the
			// free-total label and value.
			boolean isEnabledFreeSamples = false;
			// Unchecked cast of the serialized extra. Elements must be GoodFullBoxDetail for sales
			// and good returns and BadFullBoxDetail for bad returns, otherwise the cast throws and
			// the outer catch shows the exception dialog.
			allItemsList = (ArrayList<Object>) getIntent().getSerializableExtra("ItemsList");
			if(allItemsList != null) {
				for (int i = 0; i < allItemsList.size(); i++) {
					// Reset for each source item. totalPromoQty holds the units taken by a buy-X
					// promotion and is kept out of the percent and amount discounts further down.
					double totalPromoQty=0,totalAmt=0;
					if ((returnType.equals("New")) || (returnType.equals("Order2Invoice"))){
						if(!(Global.getInstance().getAppSetupDO().enableFreeSamples))
							isEnabledFreeSamples=true;
						scrName = "frmInvoiceSummary";
						GoodFullBoxDetail boxDetail  = (GoodFullBoxDetail) allItemsList.get(i);

						layoutResourceId = R.layout.item_invoice_summary;
						// The sold part becomes its own row. A new object is filled, so the source
						// item's fields are not reassigned, but list references such as promoList
						// and freeItemList are shared. totalFreeQty is "0" because any free
						// quantity gets a separate row below.
						if (Double.parseDouble(boxDetail.totalSalesQty) > 0) {
							GoodFullBoxDetail boxDetail1  = new GoodFullBoxDetail();
							boxDetail1.amountOff = boxDetail.amountOff;
							boxDetail1.boxList = boxDetail.boxList;
							boxDetail1.disStock = boxDetail.disStock;
							boxDetail1.percentOff = boxDetail.percentOff;
							boxDetail1.subCatCode = boxDetail.subCatCode;
							boxDetail1.taxRate = boxDetail.taxRate;
							boxDetail1.totalFreeQty = "0";
							boxDetail1.totalSalesQty = boxDetail.totalSalesQty;
							boxDetail1.unloadGoodProductDO = boxDetail.unloadGoodProductDO;
							boxDetail1.freeItemList = boxDetail.freeItemList;
							boxDetail1.promoList = boxDetail.promoList;
							double qty = Double.parseDouble(boxDetail.totalSalesQty);
							// Gross is price times quantity, rounded to two decimals: price
							// "12.50" and quantity 3 give 37.5.
							boxDetail1.grsAmt = Math.round(Double.parseDouble(boxDetail.unloadGoodProductDO.price) * qty * 100.0) / 100.0;
							double percentAmt = 0.0, amtAmt = 0.0;
							boxDetail1.promoListAmt = 0.0;
							boxDetail1.itemPromoPrice = 0.0;
							// First pass over the promotions. promoListAmt collects the deal
							// amount for the whole quantity and itemPromoPrice the reduction per
							// unit. Clicked promotions that share a sequence number all work from
							// the same base. When the sequence changes, the base becomes gross (or
							// unit price) minus what has been collected so far, so later sequences
							// compound on earlier ones.
							if (boxDetail1.promoList != null) {
								int promoSequeince = -1;
								double grosAmt, netAmt;
								grosAmt = qty * Double.parseDouble(boxDetail.unloadGoodProductDO.price);
								netAmt = Double.parseDouble(boxDetail.unloadGoodProductDO.price);
								for (Object promoObj : boxDetail1.promoList) {
									PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) promoObj;
									if (promoDetail.isClicked) {
										int promoType = Integer.parseInt(promoDetail.promoDO.promotionType);
										// The sequence is compared with the entry just before it,
										// clicked or not, since promoSequeince is updated for
										// every entry at the bottom of the loop.
										if (promoSequeince != -1 && promoSequeince != promoDetail.promoDO.promotionSequence) {
											grosAmt = qty * Double.parseDouble(boxDetail.unloadGoodProductDO.price) - boxDetail1.promoListAmt;
											netAmt = Double.parseDouble(boxDetail.unloadGoodProductDO.price) - boxDetail1.itemPromoPrice;
										}
										switch (promoType) {
											// Type 1 is a percentage: with price 10, quantity 5
											// and value 10 it adds 5 to promoListAmt and 1 to
											// itemPromoPrice. A second type 1 of 10% in a later
											// sequence works on 45 and 9, adding 4.5 and 0.9.
											case 1:
												boxDetail1.promoListAmt += (Double.parseDouble(promoDetail.promoDO.promotionValue) * grosAmt) / 100;
												boxDetail1.itemPromoPrice += (Double.parseDouble(promoDetail.promoDO.promotionValue) * netAmt) / 100;
												break;
											// Type 2 is a fixed amount per unit: value 2 with
											// quantity 5 adds 10 to the deal and 2 to the unit
											// reduction.
											case 2:
												boxDetail1.promoListAmt += (Double.parseDouble(promoDetail.promoDO.promotionValue) * qty);
												boxDetail1.itemPromoPrice += (Double.parseDouble(promoDetail.promoDO.promotionValue));
												break;
											// Type 9 is a percentage that only applies once the
											// sold quantity reaches buyQuantity. Any other type
											// adds nothing in this pass.
											case 9:
												if (Double.parseDouble(boxDetail1.totalSalesQty) >= Double.parseDouble(promoDetail.promoDO.buyQuantity)) {
													boxDetail1.promoListAmt += (Double.parseDouble(promoDetail.promoDO.amountOrPercentageOff) * grosAmt) / 100;
													boxDetail1.itemPromoPrice += (Double.parseDouble(promoDetail.promoDO.amountOrPercentageOff) * netAmt) / 100;

												}
												break;
										}
									}
									promoSequeince = promoDetail.promoDO.promotionSequence;
								}
								// The first clicked type 4 promo ends the scan; type 10 keeps the one with the highest qualifying buy quantity
								PromotionalDetailActivity.PromoDetail promoNotSet = null;
								for (Object promoObj : boxDetail1.promoList) {
									PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) promoObj;
									if (promoDetail.isClicked) {
										int promoType = Integer.parseInt(promoDetail.promoDO.promotionType);
										if (promoType == 4) {
											// The int cast truncates to the number of complete buy
											// sets: quantity 7 with buyQuantity 3 gives 2, and
											// quantity 2 gives 0, which skips the promotion.
											int mulitplyBy = (int) (Double.parseDouble(boxDetail1.totalSalesQty) / Double.parseDouble(promoDetail.promoDO.buyQuantity));
											System.out.println(mulitplyBy);
											if (mulitplyBy > 0) {
												// Each complete set takes buyQuantity minus
												// freeOrPayQuantity units, priced at the unit price
												// already reduced by earlier promotions. With 2
												// sets, buy 3 and freeOrPay 2 that is 2 units; at
												// price 10 less 1 this adds 18 to the deal.
												totalPromoQty = mulitplyBy * (Double.parseDouble(promoDetail.promoDO.buyQuantity) - Double.parseDouble(promoDetail.promoDO.freeOrPayQuantity));
												boxDetail1.promoListAmt += (Double.parseDouble(boxDetail1.unloadGoodProductDO.price) - boxDetail1.itemPromoPrice) * totalPromoQty;
											}
											break;
										}
										if (promoType == 10) {
											if (Double.parseDouble(boxDetail1.totalSalesQty) >= Double.parseDouble(promoDetail.promoDO.buyQuantity)) {
												if (promoNotSet == null)
													promoNotSet = promoDetail;
												else if (Double.parseDouble(promoNotSet.promoDO.buyQuantity)< Double.parseDouble(promoDetail.promoDO.buyQuantity))
													promoNotSet = promoDetail;

											}
										}
									}
								}

								// Type 10 treats amountOrPercentageOff as a fixed amount off each
								// sold unit. If that amount reaches the unit price, the user is
								// told and the screen is asked to close. finish does not return
								// from onCreate, so the calculation below still runs for this row.
								if(promoNotSet !=null){
									if ((Double.parseDouble(promoNotSet.promoDO.amountOrPercentageOff)) >= (Double.parseDouble(boxDetail1.unloadGoodProductDO.price))) {
										Toast.makeText(this, getString(R.string.msg_more_then_discount), Toast.LENGTH_LONG).show();
										finish();
									}else {
										boxDetail1.promoListAmt += Double.parseDouble(boxDetail1.totalSalesQty) * Double.parseDouble(promoNotSet.promoDO.amountOrPercentageOff);
										boxDetail1.itemPromoPrice += Double.parseDouble(promoNotSet.promoDO.amountOrPercentageOff);
									}

								}
							}
							// The row's own percentOff applies only to units not taken by a type 4
							// promotion, at the promotion-reduced unit price: 5 units, none taken,
							// 5% off a price of 10 less 1 gives 2.25.
							percentAmt = (Double.parseDouble(boxDetail1.totalSalesQty) - totalPromoQty) * (boxDetail.percentOff * (Double.parseDouble(boxDetail.unloadGoodProductDO.price) - boxDetail1.itemPromoPrice)) / 100;
							System.out.println("item promo price: " + boxDetail1.itemPromoPrice + "percent amount:::" + percentAmt);
							// amountOff is a fixed amount per unit on those same units.
							amtAmt = ((Double.parseDouble(boxDetail1.totalSalesQty) - totalPromoQty) * (boxDetail.amountOff));
							System.out.println("amountoff::" + amtAmt);
							// The deal total is the percent part, the per-unit part and the
							// promotion amounts added together, then rounded to two decimals.
							boxDetail1.promoAmt = Math.round((percentAmt + amtAmt + boxDetail1.promoListAmt) * 100.0) / 100.0;
							// Tax is charged on gross minus deal, and net is that taxable amount
							// plus tax. For example gross 50, deal 10 and tax rate "5" give
							// taxable 40, tax 2.0 and net 42.0, each rounded to two decimals.
							totalAmt = boxDetail1.grsAmt - boxDetail1.promoAmt;
							boxDetail1.taxAmt = Math.round(((Double.parseDouble(boxDetail.taxRate) * totalAmt) / 100) * 100.0) / 100.0;
							boxDetail1.netAmt = Math.round((boxDetail1.taxAmt + totalAmt) * 100.0) / 100.0;
							totalInvoice = totalInvoice + Utility.round(boxDetail1.netAmt,2);
							totalGrossAmt = totalGrossAmt + boxDetail1.grsAmt;
							totalDealAmt = totalDealAmt + boxDetail1.promoAmt;
							totalTaxAmt = totalTaxAmt + boxDetail1.taxAmt;
							totalQuntity += qty;
							objList.add(boxDetail1);
							// Items in freeItemList with a positive quantity become zero-priced
							// rows. The deal equals the gross, so tax and net are 0, but the gross
							// and deal totals still grow. Their quantity counts toward both the
							// free and the quantity totals.
							if (boxDetail1.freeItemList != null) {
								for (Object freeObj : boxDetail1.freeItemList) {
									GoodFullBoxDetail box = (GoodFullBoxDetail) freeObj;
									if (Double.parseDouble(box.totalSalesQty) > 0) {
										GoodFullBoxDetail boxDetail2  = new GoodFullBoxDetail();
										boxDetail2.amountOff = box.amountOff;
										boxDetail2.boxList = box.boxList;
										boxDetail2.disStock = box.disStock;
										boxDetail2.percentOff = box.percentOff;
										boxDetail2.subCatCode = box.subCatCode;
										boxDetail2.taxRate = box.taxRate;
										boxDetail2.totalSalesQty = box.totalSalesQty;
										boxDetail2.unloadGoodProductDO = box.unloadGoodProductDO;

										// qty is reused here for the free item's own quantity; the
										// sold row above is already finished with it.
										qty = Double.parseDouble(boxDetail2.totalSalesQty);
										boxDetail2.taxAmt = 0.0;
										boxDetail2.grsAmt = Math.round(Double.parseDouble(boxDetail2.unloadGoodProductDO.price) * qty * 100.0) / 100.0;
										boxDetail2.promoAmt = Math.round(Double.parseDouble(boxDetail2.unloadGoodProductDO.price) * qty * 100.0) / 100.0;
										boxDetail2.netAmt = 0.0;
										totalInvoice = totalInvoice + boxDetail2.netAmt;
										totalGrossAmt = totalGrossAmt + boxDetail2.grsAmt;
										totalDealAmt = totalDealAmt + boxDetail2.promoAmt;
										totalTaxAmt = totalTaxAmt + boxDetail2.taxAmt;
										totalFree += Double.parseDouble(boxDetail2.totalSalesQty);
										totalQuntity += Double.parseDouble(boxDetail2.totalSalesQty);
										objList.add(boxDetail2);
									}
								}
							}
						}
						// The item's own free quantity becomes a separate zero-priced row with
						// totalSalesQty "0". It adds to totalFree only, unlike the freeItemList
						// rows above, which also add to totalQuntity. An item with both sold and
						// free quantity therefore yields two rows.
						if (Double.parseDouble(boxDetail.totalFreeQty) > 0) {
							GoodFullBoxDetail boxDetail1  = new GoodFullBoxDetail();
							boxDetail1.amountOff = boxDetail.amountOff;
							boxDetail1.boxList = boxDetail.boxList;
							boxDetail1.disStock = boxDetail.disStock;
							boxDetail1.percentOff = boxDetail.percentOff;
							boxDetail1.subCatCode = boxDetail.subCatCode;
							boxDetail1.taxRate = boxDetail.taxRate;
							boxDetail1.totalFreeQty = boxDetail.totalFreeQty;
							boxDetail1.totalSalesQty = "0";
							boxDetail1.unloadGoodProductDO = boxDetail.unloadGoodProductDO;

							double qty = Double.parseDouble(boxDetail.totalFreeQty);
							boxDetail1.taxAmt = 0.0;
							boxDetail1.grsAmt = Math.round(Double.parseDouble(boxDetail.unloadGoodProductDO.price) * qty * 100.0) / 100.0;
							boxDetail1.promoAmt = Math.round(Double.parseDouble(boxDetail.unloadGoodProductDO.price) * qty * 100.0) / 100.0;
							boxDetail1.netAmt = 0.0;
							totalInvoice = totalInvoice + Utility.round(boxDetail1.netAmt,2);
							totalGrossAmt =totalGrossAmt + boxDetail1.grsAmt;
							totalDealAmt = totalDealAmt + boxDetail1.promoAmt;
							totalTaxAmt = totalTaxAmt + boxDetail1.taxAmt;
							totalFree += qty;
							objList.add(boxDetail1);
						}
					}
					// A good return gives at most one row per item. It has no promotion list: the
					// deal is percentOff percent of gross plus amountOff per unit. Price 20,
					// quantity 2, 10% and 1 off give gross 40, deal 6 and taxable 34.
					if(returnType.equals("Good Return Invoice")) {
						scrName = "frnGoodRetInvSummary";
						layoutResourceId = R.layout.item_good_invoice_summary;
						GoodFullBoxDetail boxDetail  = (GoodFullBoxDetail) allItemsList.get(i);
						if (Double.parseDouble(boxDetail.totalQty) > 0) {
							GoodFullBoxDetail boxDetail1  = new GoodFullBoxDetail();
							boxDetail1.amountOff = boxDetail.amountOff;
							boxDetail1.boxList = boxDetail.boxList;
							boxDetail1.disStock = boxDetail.disStock;
							boxDetail1.percentOff = boxDetail.percentOff;
							boxDetail1.subCatCode = boxDetail.subCatCode;
							boxDetail1.taxRate = boxDetail.taxRate;
							boxDetail1.totalQty = boxDetail.totalQty;
							boxDetail1.unloadGoodProductDO = boxDetail.unloadGoodProductDO;

							double qty = Double.parseDouble(boxDetail.totalQty);
							boxDetail1.grsAmt = Math.round((Double.parseDouble(boxDetail.unloadGoodProductDO.price) * qty) * 100.0) / 100.0;
							double percentAmt =0.0,amtAmt = 0.0;
							percentAmt = ((boxDetail.percentOff * Double.parseDouble(boxDetail.unloadGoodProductDO.price) * qty) / 100);
							amtAmt = (qty *boxDetail.amountOff);
							boxDetail1.promoAmt = Math.round((percentAmt + amtAmt) * 100.0) / 100.0;
							totalAmt = boxDetail1.grsAmt - boxDetail1.promoAmt;
							boxDetail1.taxAmt = Math.round(((Double.parseDouble(boxDetail.taxRate) * totalAmt) / 100) * 100.0) / 100.0;
							boxDetail1.netAmt = Math.round((boxDetail1.taxAmt + totalAmt) * 100.0) / 100.0;
							totalInvoice = totalInvoice + Utility.round(boxDetail1.netAmt,2);
							totalGrossAmt = totalGrossAmt + boxDetail1.grsAmt;
							totalDealAmt = totalDealAmt + boxDetail1.promoAmt;
							totalTaxAmt = totalTaxAmt + boxDetail1.taxAmt;
							totalQuntity += qty;
							objList.add(boxDetail1);
						}
					}
					// A bad return gives up to two rows per item: stale units priced with the stl
					// discount fields and damaged units with the dam discount fields. Both use the
					// same tax steps as the other types.
					if(returnType.equals("Bad Return Invoice")) {
						scrName = "frmBadRetInvSummary";
						layoutResourceId = R.layout.item_invoice_summary;
						BadFullBoxDetail boxDetail  = (BadFullBoxDetail) allItemsList.get(i);
						if (Double.parseDouble(boxDetail.totalStlQty) > 0) {
							BadFullBoxDetail boxDetail1  = new BadFullBoxDetail();
							boxDetail1.amountOff = boxDetail.stlAmtOff;
							double qty = Double.parseDouble(boxDetail.totalStlQty);
							boxDetail1.grsAmt = Math.round(Double.parseDouble(boxDetail.unloadBadProductDO.price) * qty * 100.0) / 100.0;

							boxDetail1.boxList = boxDetail.boxList;
							boxDetail1.disStock = boxDetail.disStock;
							boxDetail1.percentOff = boxDetail.percentOff;
							boxDetail1.subCatCode = boxDetail.subCatCode;
							boxDetail1.taxRate = boxDetail.taxRate;
							boxDetail1.totalStlQty = boxDetail.totalStlQty;
							boxDetail1.unloadBadProductDO = boxDetail.unloadBadProductDO;

							double percentAmt =0.0,amtAmt = 0.0;
							percentAmt = ((boxDetail.stlPercentOff * Double.parseDouble(boxDetail.unloadBadProductDO.price) * qty) / 100);
							amtAmt = (qty *boxDetail.stlAmtOff);
							boxDetail1.promoAmt = Math.round((percentAmt + amtAmt) * 100.0) / 100.0;
							totalAmt = boxDetail1.grsAmt - boxDetail1.promoAmt;
							boxDetail1.taxAmt = Math.round(((Double.parseDouble(boxDetail.taxRate) * totalAmt) / 100) * 100.0) / 100.0;
							boxDetail1.netAmt = Math.round((boxDetail1.taxAmt+ totalAmt) * 100.0) / 100.0;

							totalInvoice = totalInvoice + Utility.round(boxDetail1.netAmt,2);
							totalGrossAmt += boxDetail1.grsAmt;
							totalDealAmt = totalDealAmt + boxDetail1.promoAmt;
							totalTaxAmt = totalTaxAmt + boxDetail1.taxAmt;
							// Stale quantity goes to totalQuntity and damaged quantity to
							// totalFree, which fits the expired and damage labels set on those
							// totals.
							totalQuntity += Double.parseDouble(boxDetail1.totalStlQty);
							objList.add(boxDetail1);
						}
						if (Double.parseDouble(boxDetail.totalDQty) > 0) {
							BadFullBoxDetail boxDetail1  = new BadFullBoxDetail();
							boxDetail1.amountOff = boxDetail.damAmtOff;
							boxDetail1.boxList = boxDetail.boxList;
							boxDetail1.disStock = boxDetail.disStock;
							boxDetail1.percentOff = boxDetail.percentOff;
							boxDetail1.subCatCode = boxDetail.subCatCode;
							boxDetail1.taxRate = boxDetail.taxRate;
							boxDetail1.totalDQty = boxDetail.totalDQty;
							boxDetail1.unloadBadProductDO = boxDetail.unloadBadProductDO;
							boxDetail1.grsAmt = Math.round((Double.parseDouble(boxDetail.totalDQty) * Double.parseDouble(boxDetail.unloadBadProductDO.price)) * 100.0) / 100.0;
							double percentAmt =0.0,amtAmt = 0.0;
							percentAmt = ((Double.parseDouble(boxDetail.totalDQty) * (boxDetail.damPercentOff * Double.parseDouble(boxDetail.unloadBadProductDO.price)) )/ 100);
							amtAmt = (Double.parseDouble(boxDetail.totalDQty) *boxDetail.damAmtOff);
							boxDetail1.promoAmt = Math.round((percentAmt + amtAmt) * 100.0) / 100.0;
							totalAmt = boxDetail1.grsAmt - boxDetail1.promoAmt;
							boxDetail1.taxAmt = Math.round(((Double.parseDouble(boxDetail.taxRate) * totalAmt) / 100) * 100.0) / 100.0;
							boxDetail1.netAmt = Math.round((boxDetail1.taxAmt+ totalAmt) * 100.0) / 100.0;

							totalInvoice = totalInvoice + Utility.round(boxDetail1.netAmt,2);
							totalGrossAmt = totalGrossAmt + boxDetail1.grsAmt;
							totalDealAmt = totalDealAmt + boxDetail1.promoAmt;
							totalTaxAmt = totalTaxAmt + boxDetail1.taxAmt;
							totalFree += Double.parseDouble(boxDetail1.totalDQty);
							objList.add(boxDetail1);
						}
					}
				}
			}
			// scrName and layoutResourceId come from the last item processed. With a null or empty
			// list they stay null and 0, and the adapter gets an empty row list.
			mAdapter = new GridAdaptor(InvoiceSummaryActivity.this,scrName,layoutResourceId, objList);
			lvSummary.setAdapter(mAdapter);
			// This shows the invoice total before any cash discount; txtNetAmount below shows it
			// after.
			tvNetInvoice.setText(String.valueOf(Constant.df.format(totalInvoice)));
			try {
				// The cash discount applies only when the current customer's PayMentType is "1".
				// The percentage is looked up from the total, the business type and the customer
				// number. A total of 1000 at 2% gives 20 and a net of 980. Any exception in this
				// block leaves the total undiscounted and the discount view unchanged.
				if (TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("1")) {
					CustomerDiscountInfoService customerDiscountInfoService = new CustomerDiscountInfoService();
					double discoutPercentage = Double.parseDouble(customerDiscountInfoService.getDiscountInfoByAmount(String.valueOf(totalInvoice), TransactionalDO.getInstance().getCurreCustomerDO().getCustBusinessType(), TransactionalDO.getInstance().getCurreCustomerDO().getCustomerNumber()).discountPercentage);
					double discount = (totalInvoice * discoutPercentage)/100;
					txtCashDiscount.setText(String.valueOf(Constant.df.format(discount)));
					System.out.println("Cash Discount :: "+ discount);
					totalInvoice = totalInvoice - discount;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			if(isEnabledFreeSamples){
				TOTAL_FREE.setVisibility(View.GONE);
				txtTotalFree.setVisibility(View.GONE);
			}
			// With enableNetAmountRounding the net is rounded to a whole number, so 980.5 shows as
			// 981; otherwise it goes through Constant.df.
			if(Global.getInstance().getAppSetupDO().enableNetAmountRounding)
				txtNetAmount.setText(String.valueOf((Math.round(totalInvoice))));
			else
				txtNetAmount.setText(String.valueOf(Constant.df.format(totalInvoice)));
			// The gross, deal, tax, quantity and free totals are always shown rounded to whole
			// numbers, whatever the rounding flag says.
			txtTotalGrossAmount.setText(String.valueOf(Math.round(totalGrossAmt)));
			txtTotalDealAmount.setText(String.valueOf(Math.round(totalDealAmt)));
			txtTotalTaxAmount.setText(String.valueOf(Math.round(totalTaxAmt)));
			txtTotalQty.setText(String.valueOf(Math.round(totalQuntity)));
			txtTotalFree.setText(String.valueOf(Math.round(totalFree)));
			// This counts rows, so one item with both sold and free quantity counts as 2.
			txtTotalItems.setText(String.valueOf(objList.size()));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(InvoiceSummaryActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Global.getInstance().setSummaryItemList(null);
		Utility.writeAppLog( "InvoiceSummary : End");
	}

	/**
	 * Builds the column header from the same layout the rows use for the current type, with bold
	 * black labels. The three blocks are separate ifs on returnType, and for any other value the
	 * method returns null. The good-return layout has a single tvQty column, while sales and bad
	 * returns use tvSales and tvFree.
	 */
	private View getHeaderView()
	{
		LayoutInflater layoutInflater		= LayoutInflater.from(getApplicationContext());
		View headerView = null;

		if((returnType.equals("New")) || (returnType.equals("Order2Invoice"))) {

				headerView		= layoutInflater.inflate(R.layout.item_invoice_summary, null);
				headerView.setBackgroundColor(getResources().getColor(R.color.background));
			((TextView)headerView.findViewById(R.id.tvItemSrNo)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvItemSrNo)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvItemNumber)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvDesc)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvPrice)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvTaxAmt)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvTaxAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvSales)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvSales)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvFree)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvFree)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvNetAmt)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvNetAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvGrsAmt)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvGrsAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvProAmt)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvProAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvUOM)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvUOM)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			// The sale header drops its free column when the setup disables free samples, the same
			// flag that hides the free total in onCreate.
			if(!(Global.getInstance().getAppSetupDO().enableFreeSamples))
				headerView.findViewById(R.id.tvFree).setVisibility(View.GONE);
		}


		if((returnType.equals("Good Return Invoice"))) {
			headerView		= layoutInflater.inflate(R.layout.item_good_invoice_summary, null);
			headerView.setBackgroundColor(getResources().getColor(R.color.background));

			((TextView)headerView.findViewById(R.id.tvItemSrNo)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvItemSrNo)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvItemNumber)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvDesc)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvPrice)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvTaxAmt)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvTaxAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvQty)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvNetAmt)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvNetAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvGrsAmt)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvGrsAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvProAmt)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvProAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvUOM)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvUOM)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		}



		// The bad-return header reuses the sale row layout and renames its sales and free columns
		// to stale and damage quantities.
		if((returnType.equals("Bad Return Invoice"))) {
			headerView		= layoutInflater.inflate(R.layout.item_invoice_summary, null);
			headerView.setBackgroundColor(getResources().getColor(R.color.background));

			((TextView)headerView.findViewById(R.id.tvItemSrNo)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvItemSrNo)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvItemNumber)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvSales)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvSales)).setText(getString(R.string.lbl_stale_qty));

			((TextView)headerView.findViewById(R.id.tvFree)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvFree)).setText(getString(R.string.lbl_damage_qty));

			((TextView)headerView.findViewById(R.id.tvDesc)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvPrice)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvTaxAmt)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvTaxAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvSales)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvSales)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvFree)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvFree)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvNetAmt)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvNetAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvGrsAmt)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvGrsAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvProAmt)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvProAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			((TextView)headerView.findViewById(R.id.tvUOM)).setTextColor(Color.BLACK);
			((TextView)headerView.findViewById(R.id.tvUOM)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		}
		return headerView;
	}
	/**
	 * Adds the help_menu items to the action bar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//get the MenuInflater
		MenuInflater inflater = getMenuInflater();

		//inflate the menu
		inflater.inflate(R.menu.help_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected( final MenuItem item ) {
		switch (item.getItemId()) {
		case R.id.menu_help:
			Intent openHelp = new Intent(getApplicationContext(), HelpActivity.class);
			openHelp.putExtra("screenName", "invoice summary");

			if(Global.getInstance().isMobileDevice())
				openHelp.putExtra("landscape","landscape");
			openHelp.putExtra("title", tv.getText());
			startActivity(openHelp);
			break;
			case R.id.menu_Notification:
				Intent openPush = new Intent(getApplicationContext(), PushNotificationListActivity.class);
				startActivity(openPush);
				break;
		}
		return super.onOptionsItemSelected( item );
	}
}
