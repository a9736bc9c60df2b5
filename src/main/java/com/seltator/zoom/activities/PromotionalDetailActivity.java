/*
 * Lets the user edit discounts on one line item and hands the edited detail back to the calling
 * screen through setResult. onCreate picks one of three modes from whichever intent extra is
 * present: "New", a good return or a bad return. It keeps the passed detail object, hides the rows
 * that do not apply and fills the discount fields. In "New" mode with no attached promotions,
 * FetchPromos loads the applicable promotions in the background and pre-checks the default ones.
 * Save then either packs the checked promotions and discounts, or recomputes gross, promotion, tax
 * and net amounts, before finishing with RESULT_OK.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.service.ItemPromotionService;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PromotionalDetailActivity extends MainActivity
{

	/**
	 * Percent-off and amount-off inputs used by the "New" and good-return modes; bad-return mode
	 * hides row1 and uses the four fields below instead.
	 */
	private EditText etPercentOff, etAmtOff;
	/**
	 * Expired (stl) and damaged discount inputs, filled and read only in the two bad-return modes.
	 */
	private EditText etExpPerOff, etExpAmtOff, etDmgPerOff, etDmgAmtOff;
	private ListView lvPromos;
	private TextView tvType, tvCustName;
	private Button btnOk;
	private ImageButton btnCancel;
	/**
	 * Starts empty and is replaced by the query result in FetchPromos.doInBackground;
	 * onPostExecute reads this field to build the list adapter.
	 */
	private ArrayList<Object> promoList = new ArrayList<Object>();
	private GridAdaptor mAdaptor;
	/**
	 * fullBoxDetail holds a GoodFullBoxDetail in "New" and good-return modes, and fullBadBoxDetail
	 * holds a BadFullBoxDetail in bad-return modes. Save casts whichever one matches returnType,
	 * so the two must stay paired with the mode.
	 */
	private Object fullBoxDetail, itemBoxDetail, fullBadBoxDetail;
	/**
	 * Stays empty if no known extra is present, in which case Save matches no branch and neither
	 * sets a result nor finishes.
	 */
	private String returnType = "";
	private ItemPromotionService promoService;
	/**
	 * Set only in "New" mode; FetchPromos substitutes it into the promotion query, so it must be
	 * assigned before fetchPromos.execute().
	 */
	private String itemNumber;
	private Utility utility = new Utility();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Installed before any other setup so that crashes raised later in onCreate are also
		// routed to UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(PromotionalDetailActivity.this));

		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_promotions_detail);
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the window sizes itself to its content in
		// both directions.
		getWindow().setLayout(-2, -2);
        // Do not cancel the dialog when clicked outside the dialog
        setFinishOnTouchOutside(false);

		Utility.writeAppLog("PromotionalDetail : Start");
		ApplicationLog.writeToFile(this.getApplicationContext(), "ZOOM", "DEBUG");

		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_promotions));

		etPercentOff = (EditText) findViewById(R.id.etPercentOff);
		etAmtOff = (EditText) findViewById(R.id.etAmtOff);
		etExpPerOff = (EditText) findViewById(R.id.etExpPerOff);
		etExpAmtOff = (EditText) findViewById(R.id.etExpAmtOff);
		etDmgPerOff = (EditText) findViewById(R.id.etDmgPerOff);
		etDmgAmtOff = (EditText) findViewById(R.id.etDmgAmtOff);

		// All three percent-off inputs share one setup flag and all three amount-off inputs share
		// another, so each flag turns a whole column on or off across every row.
		etPercentOff.setEnabled(Global.getInstance().getAppSetupDO().enableManPromoPercentageoff);
		etExpPerOff.setEnabled(Global.getInstance().getAppSetupDO().enableManPromoPercentageoff);
		etDmgPerOff.setEnabled(Global.getInstance().getAppSetupDO().enableManPromoPercentageoff);

		etAmtOff.setEnabled(Global.getInstance().getAppSetupDO().enableManPromoAmountoff);
		etExpAmtOff.setEnabled(Global.getInstance().getAppSetupDO().enableManPromoAmountoff);
		etDmgAmtOff.setEnabled(Global.getInstance().getAppSetupDO().enableManPromoAmountoff);

		try{
			//for help window
  		  	findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() 
		  	{
  		  		@Override
  		  		public void onClick(View v) 
  		  		{
  		  			// The help screen receives a fixed screen key plus the title currently shown
  		  			// in tvTitle.
  		  			Intent i = new Intent(getApplicationContext(),HelpActivity.class);
  		  			i.putExtra("screenName", "promotion detail");
  		  			i.putExtra("title", ((TextView)findViewById(R.id.tvTitle)).getText());
  		  			startActivity(i);
  		  		}
  		  	});
		}
		catch(Exception e){
			e.printStackTrace();
		}

		tvCustName = (TextView) findViewById(R.id.tvCustomerName);
		tvType = (TextView) findViewById(R.id.tvPayType);
		try
		{
			// Failures here, such as a PayMentType that is not an integer, are caught and
			// reported, and the rest of onCreate still runs.
			tvCustName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + " - " + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
			tvType.setText(utility.getDescriptionFromTypeCode(
					Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));
		}
		catch(Exception e){
			e.printStackTrace();
			Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) +";"));
			Utility.showException(PromotionalDetailActivity.this, this.getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}

		lvPromos = (ListView) findViewById(R.id.lvPromos);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setText(getString(R.string.btn_general_save));
		btnCancel = (ImageButton) findViewById(R.id.btnCancelDeal);

		// Adding a header makes ListView wrap any later adapter in a HeaderViewListAdapter;
		// isValid and Save depend on that wrapper when they cast getAdapter() and unwrap the
		// GridAdaptor.
		lvPromos.addHeaderView(getHeaderView());

		if (getIntent().hasExtra("New")) // all data set for standard tab
		{
			returnType = "New";
			// Only "New" mode sets itemBoxDetail; nothing else in this class reads it.
			itemBoxDetail = getIntent().getSerializableExtra("New");
			GoodFullBoxDetail goodBoxDetail = (GoodFullBoxDetail) getIntent().getSerializableExtra("New");
			itemNumber = goodBoxDetail.unloadGoodProductDO.itemNumber;

			if (goodBoxDetail.promoList != null)
			{
				try
				{
					System.out.println(goodBoxDetail.promoList.size());
					// The attached promoList holds PromoDetail entries from an earlier save; they
					// are split into parallel lists of promotion objects and checked flags so the
					// previous selections reappear without running a query.
					boolean[] isClicked = new boolean[goodBoxDetail.promoList.size()];
					ArrayList<Object> promList = new ArrayList<Object>(goodBoxDetail.promoList.size());
					for(int i=0; i<goodBoxDetail.promoList.size(); i++){
						PromoDetail promoDetail = (PromoDetail)goodBoxDetail.promoList.get(i);
						isClicked[i] = promoDetail.isClicked;
						promList.add(promoDetail.promoDO);
					}
					mAdaptor = new GridAdaptor(PromotionalDetailActivity.this, "frmPromotions", R.layout.item_promotion, promList, isClicked);
					lvPromos.setAdapter(mAdaptor);
					fullBoxDetail = goodBoxDetail;
					// Only the first row of discount fields stays visible for a standard item.
					findViewById(R.id.row2).setVisibility(View.GONE);
					findViewById(R.id.row3).setVisibility(View.GONE);
					etPercentOff.setText(String.valueOf(goodBoxDetail.percentOff));
					etAmtOff.setText(String.valueOf(goodBoxDetail.amountOff));
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) +";"));
					Utility.showException(PromotionalDetailActivity.this, this.getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}
			else{
				// No promotions are attached yet, so the fields are filled at once and the list is
				// loaded from the database by FetchPromos.
				fullBoxDetail = goodBoxDetail;
				findViewById(R.id.row2).setVisibility(View.GONE);
				findViewById(R.id.row3).setVisibility(View.GONE);
				etPercentOff.setText(String.valueOf(goodBoxDetail.percentOff));
				etAmtOff.setText(String.valueOf(goodBoxDetail.amountOff));
				FetchPromos fetchPromos = new FetchPromos();
				fetchPromos.execute();
			}
		}
		else if (getIntent().hasExtra("Good Return Order") || getIntent().hasExtra("Good Return Invoice")) //set data for good return order and good return invoice
		{
			// The enclosing condition guarantees one of the two extras exists, so this is always
			// reassigned before it is used.
			GoodFullBoxDetail goodBoxDetail = null;
			if (getIntent().hasExtra("Good Return Order"))
			{
				returnType = "Good Return Order";
				goodBoxDetail = (GoodFullBoxDetail) getIntent().getSerializableExtra("Good Return Order");
			}
			else if (getIntent().hasExtra("Good Return Invoice"))
			{
				returnType = "Good Return Invoice";
				goodBoxDetail = (GoodFullBoxDetail) getIntent().getSerializableExtra("Good Return Invoice");
			}
			fullBoxDetail = goodBoxDetail;
			// The promotion list is hidden in return modes; the good-return save reuses the
			// promoList already stored inside the detail object rather than anything on screen.
			findViewById(R.id.lblStandardPrmo).setVisibility(View.GONE);
			findViewById(R.id.lvPromos).setVisibility(View.GONE);
			findViewById(R.id.row2).setVisibility(View.GONE);
			findViewById(R.id.row3).setVisibility(View.GONE);
			etPercentOff.setText(String.valueOf(goodBoxDetail.percentOff));
			etAmtOff.setText(String.valueOf(goodBoxDetail.amountOff));
		}
		else if (getIntent().hasExtra("Bad Return Order") || getIntent().hasExtra("Bad Return Invoice"))
		{
			BadFullBoxDetail badBoxDetail = null;
			if (getIntent().hasExtra("Bad Return Order"))
			{
				returnType = "Bad Return Order";
				badBoxDetail = (BadFullBoxDetail) getIntent().getSerializableExtra("Bad Return Order");
			}
			else if (getIntent().hasExtra("Bad Return Invoice"))
			{
				returnType = "Bad Return Invoice";
				badBoxDetail = (BadFullBoxDetail) getIntent().getSerializableExtra("Bad Return Invoice");
			}
			fullBadBoxDetail = badBoxDetail;
			findViewById(R.id.lblStandardPrmo).setVisibility(View.GONE);
			findViewById(R.id.lvPromos).setVisibility(View.GONE);
			// Only the expired and damaged rows (row2 and row3) stay visible for bad returns.
			findViewById(R.id.row1).setVisibility(View.GONE);
			etExpAmtOff.setText(String.valueOf(badBoxDetail.stlAmtOff));
			etExpPerOff.setText(String.valueOf(badBoxDetail.stlPercentOff));
			etDmgAmtOff.setText(String.valueOf(badBoxDetail.damAmtOff));
			etDmgPerOff.setText(String.valueOf(badBoxDetail.damPercentOff));
		}

		btnOk.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				try
				{
					findViewById(R.id.lblDamage).requestFocus();

					if (returnType.equals("New"))
					{
						if (isValid())
						{
							// If FetchPromos found nothing, no adapter was ever set and
							// getAdapter() returns null, so temp stays null and an empty promotion
							// list is returned.
							ListAdapter adap = lvPromos.getAdapter();
							HeaderViewListAdapter hvla = (HeaderViewListAdapter) adap;
							GridAdaptor temp = hvla == null ? null : (GridAdaptor) hvla.getWrappedAdapter();
							ArrayList<PromoDetail> promoList = new ArrayList<PromoDetail>();
	
							for (int i = 0; temp != null && i < temp.getOBJlist().size(); i++){
								PromoDetail promoDetail = new PromoDetail();
								promoDetail.promoDO = (PromotionInfoDO) temp.getOBJlist().get(i);
								promoDetail.isClicked = temp.isClicked[i];
								promoList.add(promoDetail);
							}
	
							GoodFullBoxDetail tempGdBoxDetail = (GoodFullBoxDetail) fullBoxDetail;
	
							// An empty field counts as zero; non-numeric text makes parseDouble
							// throw, and the outer catch reports the error and closes the screen
							// without setting a result.
							if (etPercentOff.getText().toString().equals(""))
								tempGdBoxDetail.percentOff = 0.00;
							else
								tempGdBoxDetail.percentOff = Double.parseDouble(etPercentOff.getText().toString());
	
							if (etAmtOff.getText().toString().equals(""))
								tempGdBoxDetail.amountOff = 0.00;
							else
								tempGdBoxDetail.amountOff = Double.parseDouble(etAmtOff.getText().toString());
	
							Intent intent = new Intent();
	
							// Always true at this point, because the enclosing branch already
							// required returnType "New".
							if (returnType.equals("New"))
							{
								// The caller gets two extras: the detail with the edited
								// discounts, and the promotions paired with their checked states
								// for the next visit.
								intent.putExtra("orderPromotionDetail", tempGdBoxDetail);
								intent.putExtra("orderBoxDetail", promoList);
							}
	
							setResult(RESULT_OK, intent);
							finish();
						}
					}
					else if (returnType.equals("Good Return Order") || returnType.equals("Good Return Invoice"))
					{
						GoodFullBoxDetail tempGdBoxDetail = (GoodFullBoxDetail) fullBoxDetail;
	
						if (etPercentOff.getText().toString().equals(""))
							tempGdBoxDetail.percentOff = 0.00;
						else
							tempGdBoxDetail.percentOff = Double.parseDouble(etPercentOff.getText().toString());
	
						if (etAmtOff.getText().toString().equals(""))
							tempGdBoxDetail.amountOff = 0.00;
						else
							tempGdBoxDetail.amountOff = Double.parseDouble(etAmtOff.getText().toString());
	
						// Gross amount is quantity times unit price rounded to cents, for example
						// totalQty "3" and price "2.50" give 7.50. The long from Math.round is
						// cast to double before dividing by 100, so the cents are kept.
						tempGdBoxDetail.grsAmt = (double) Math.round(Double.parseDouble(tempGdBoxDetail.totalQty)
								* Double.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price) * 100) / 100;
						// Both totals are reset before they are summed, so saving again on the
						// same detail does not add promotions twice.
						tempGdBoxDetail.promoListAmt = 0.00;
						tempGdBoxDetail.itemPromoPrice = 0.00;
						// Free units found in the second pass; they are later excluded from the
						// manual percent and amount discounts.
						double totalFreePromoQty = 0;
						if (tempGdBoxDetail.promoList != null)
						{
							for (Object object : tempGdBoxDetail.promoList)
							{
								PromoDetail promoDetail = (PromoDetail) object;
								if (promoDetail.isClicked)
								{
									// The first pass handles only types 1 and 2; any other type,
									// including 4, adds nothing here.
									int promoType = Integer.parseInt(promoDetail.promoDO.promotionType);
									switch (promoType)
									{
										// Type 1 is a percentage of the unit price. For example,
										// value 10, price 2.50 and qty 3 add 0.25 to
										// itemPromoPrice and 0.75 to promoListAmt.
										case 1:
											tempGdBoxDetail.promoListAmt += ((Double.parseDouble(tempGdBoxDetail.totalQty) * ((Double.parseDouble(promoDetail.promoDO.promotionValue) * Double.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price)) / 100)));
											tempGdBoxDetail.itemPromoPrice += ((Double.parseDouble(promoDetail.promoDO.promotionValue) * Double.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price)) / 100);
											break;
										// Type 2 is a fixed amount per unit. For example, value
										// 0.20 and qty 3 add 0.20 to itemPromoPrice and 0.60 to
										// promoListAmt.
										case 2:
											tempGdBoxDetail.promoListAmt += Double.parseDouble(tempGdBoxDetail.totalQty)
													* Double.parseDouble(promoDetail.promoDO.promotionValue);
											tempGdBoxDetail.itemPromoPrice += Double.parseDouble(promoDetail.promoDO.promotionValue);
											break;
									}
									System.out.println("promotype::" + promoType + ":::::"+ tempGdBoxDetail.promoListAmt);
								}
							}
	
							// This second pass must run after the first, because free units are
							// valued at the price already reduced by every type 1 and 2 promotion.
							for (Object object : tempGdBoxDetail.promoList)
							{
								PromoDetail promoDetail = (PromoDetail) object;
								if (promoDetail.isClicked)
								{
									int promoType = Integer.parseInt(promoDetail.promoDO.promotionType);
	
									// only the first selected free-quantity promotion is applied
									if (promoType == 4)
									{
										// The number of completed buy sets is truncated to an int;
										// for example, totalSalesQty 10 and buyQuantity 4 give 2.
										// With freeOrPayQuantity 1 that gives 2 free units, valued
										// at (price - itemPromoPrice) each.
										int mulitplyBy = (int) (Double.parseDouble(tempGdBoxDetail.totalSalesQty) / Double.parseDouble(promoDetail.promoDO.buyQuantity));

										System.out.println(mulitplyBy);
										if (mulitplyBy > 0)
										{
											totalFreePromoQty = mulitplyBy
													* Double.parseDouble(promoDetail.promoDO.freeOrPayQuantity);
											tempGdBoxDetail.promoListAmt += (Double.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price) - tempGdBoxDetail.itemPromoPrice)
													* totalFreePromoQty;
											System.out.println((Double.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price) - tempGdBoxDetail.itemPromoPrice)
													* totalFreePromoQty);
										}
										// The loop stops at the first checked type 4 even when it
										// yields zero free units.
										break;
									}
									System.out.println("promotype::" + promoType + ":::::"+ tempGdBoxDetail.promoListAmt);
								}
							}
						}

						// Manual discounts apply to the unit price after promotions and only to
						// paid units. For example, price 2.50 minus 0.25 gives 2.25; with qty 3,
						// no free units, 20 percent off and 0.10 amount off, percentAmt is 1.35
						// and amtAmt is 0.30.
						double totalItemPrice = Double.parseDouble(tempGdBoxDetail.unloadGoodProductDO.price) - tempGdBoxDetail.itemPromoPrice;
						double percentAmt = ((Double.parseDouble(tempGdBoxDetail.totalQty) - totalFreePromoQty) * ((tempGdBoxDetail.percentOff * totalItemPrice) / 100));
						System.out.println("item promo price: " + tempGdBoxDetail.itemPromoPrice);
						double amtAmt = ((Double.parseDouble(tempGdBoxDetail.totalQty) - totalFreePromoQty) * tempGdBoxDetail.amountOff);
						// Continuing the example with promoListAmt 0.75, promoAmt is 2.40. With
						// grsAmt 7.50 and taxRate "10", tax is 0.51 on 5.10, giving netAmt 5.61.
						tempGdBoxDetail.promoAmt = (double) Math.round((percentAmt + amtAmt + tempGdBoxDetail.promoListAmt) * 100) / 100;
						System.out.println("promo amount:::::::::" + tempGdBoxDetail.promoAmt);
						double totalAmt = tempGdBoxDetail.grsAmt - tempGdBoxDetail.promoAmt;
						tempGdBoxDetail.taxAmt = (double) Math.round((Double.parseDouble(tempGdBoxDetail.taxRate) * totalAmt / 100) * 100) / 100;
						tempGdBoxDetail.netAmt = (double) Math.round((tempGdBoxDetail.taxAmt + totalAmt) * 100) / 100;
	
						System.out.println((tempGdBoxDetail.taxAmt + totalAmt) + ":::::::::rounded:::" + tempGdBoxDetail.netAmt);
	
						Intent intent = new Intent();
						intent.putExtra("orderGoodRtnPromotionDetail", tempGdBoxDetail);
						setResult(RESULT_OK, intent);
						finish();
					}
					else if (returnType.equals("Bad Return Order") || returnType.equals("Bad Return Invoice"))
					{
						// Damaged and expired quantities are priced separately with the same
						// formula and the same taxRate; no promotion list takes part for bad
						// returns.
						BadFullBoxDetail tempBdBoxDetail = (BadFullBoxDetail) fullBadBoxDetail;

						// As in the good branches, an empty field means zero and non-numeric text
						// throws into the outer catch.
						if (etExpPerOff.getText().toString().equals(""))
							tempBdBoxDetail.stlPercentOff = 0.00;
						else
							tempBdBoxDetail.stlPercentOff = Double.parseDouble(etExpPerOff.getText().toString());

						if (etDmgPerOff.getText().toString().equals(""))
							tempBdBoxDetail.damPercentOff = 0.00;
						else
							tempBdBoxDetail.damPercentOff = Double.parseDouble(etDmgPerOff.getText().toString());

						if (etExpAmtOff.getText().toString().equals(""))
							tempBdBoxDetail.stlAmtOff = 0.00;
						else
							tempBdBoxDetail.stlAmtOff = Double.parseDouble(etExpAmtOff.getText().toString());

						if (etDmgAmtOff.getText().toString().equals(""))
							tempBdBoxDetail.damAmtOff = 0.00;
						else
							tempBdBoxDetail.damAmtOff = Double.parseDouble(etDmgAmtOff.getText().toString());

						// damaged
						tempBdBoxDetail.damGrsAmt = (double) Math.round((Double.parseDouble(tempBdBoxDetail.totalDQty) * Double.parseDouble(tempBdBoxDetail.unloadBadProductDO.price) * 100)) / 100;

						// Damaged example: totalDQty 2, price 4.00 and 25 percent off give 2.00;
						// damAmtOff 0.50 adds 1.00, so damPromoAmt is 3.00 against a damGrsAmt of
						// 8.00.
						double dampercentAmt = Double.parseDouble(tempBdBoxDetail.totalDQty) * ((tempBdBoxDetail.damPercentOff * Double.parseDouble(tempBdBoxDetail.unloadBadProductDO.price)) / 100);

						double PromamtAmt = Double.parseDouble(tempBdBoxDetail.totalDQty) * tempBdBoxDetail.damAmtOff;
						tempBdBoxDetail.damPromoAmt = (double) Math.round((dampercentAmt + PromamtAmt) * 100) / 100;

						double totalDAmt = tempBdBoxDetail.damGrsAmt - tempBdBoxDetail.damPromoAmt;

						tempBdBoxDetail.damTaxAmt = (double) Math.round((Double.parseDouble(tempBdBoxDetail.taxRate) * totalDAmt / 100) * 100) / 100;
						tempBdBoxDetail.damNetAmt = (double) Math.round((tempBdBoxDetail.damTaxAmt + totalDAmt) * 100) / 100;

						// expired
						tempBdBoxDetail.stlGrsAmt = (double) Math.round((Double.parseDouble(tempBdBoxDetail.totalStlQty) * Double.parseDouble(tempBdBoxDetail.unloadBadProductDO.price) * 100)) / 100;

						// The expired amounts follow the same steps using totalStlQty and the stl
						// discount fields.
						double stlpercentAmt = Double.parseDouble(tempBdBoxDetail.totalStlQty) * ((tempBdBoxDetail.stlPercentOff * Double.parseDouble(tempBdBoxDetail.unloadBadProductDO.price)) / 100);

						double stlmamtAmt = Double.parseDouble(tempBdBoxDetail.totalStlQty) * tempBdBoxDetail.stlAmtOff;
						tempBdBoxDetail.stlPromoAmt = (double) Math.round((stlmamtAmt + stlpercentAmt) * 100) / 100;

						double totalstlAmt = tempBdBoxDetail.stlGrsAmt - tempBdBoxDetail.stlPromoAmt;

						tempBdBoxDetail.stlTaxAmt = (double) Math.round((Double.parseDouble(tempBdBoxDetail.taxRate) * totalstlAmt / 100) * 100) / 100;
						tempBdBoxDetail.stlNetAmt = (double) Math.round((tempBdBoxDetail.stlTaxAmt + totalstlAmt) * 100) / 100;

						// After these four checks, each old* field equals the discount just saved.
						if (tempBdBoxDetail.damAmtOff != tempBdBoxDetail.oldDamAmtOff)
						{
							tempBdBoxDetail.oldDamAmtOff = tempBdBoxDetail.damAmtOff;
						}

						if (tempBdBoxDetail.damPercentOff != tempBdBoxDetail.oldDamPerOff)
						{
							tempBdBoxDetail.oldDamPerOff = tempBdBoxDetail.damPercentOff;
						}

						if (tempBdBoxDetail.stlAmtOff != tempBdBoxDetail.oldStlAmtOff)
						{
							tempBdBoxDetail.oldStlAmtOff = tempBdBoxDetail.stlAmtOff;
						}

						if (tempBdBoxDetail.stlPercentOff != tempBdBoxDetail.oldStlPerOff)
						{
							tempBdBoxDetail.oldStlPerOff = tempBdBoxDetail.stlPercentOff;

						}

						Intent intent = new Intent();
						intent.putExtra("orderBadRtnPromotionDetail", tempBdBoxDetail);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				catch (Exception e)
				{
					// Any parse or cast failure shows the exception and closes the screen;
					// setResult was not reached, so the caller receives the default cancelled
					// result.
					e.printStackTrace();
					Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";"));
					Utility.showException(PromotionalDetailActivity.this, PromotionalDetailActivity.this.getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
					finish();
				}
			}
		});

		// Cancel finishes without calling setResult, so none of the edits made on screen reach the
		// caller.
		btnCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Pairs with the start entry written in onCreate.
		Utility.writeAppLog("PromotionalDetail : End");
	}

	/**
	 * Returns true when no adapter is set. It returns false after showing a toast when more than
	 * one type "4" promotion is checked, and also returns false when an exception is caught,
	 * because flag is only set to true after the loop completes.
	 */
	protected boolean isValid()
	{
		// The list has a header, so a non-null adapter here is the HeaderViewListAdapter wrapper
		// and not the GridAdaptor itself.
		ListAdapter adap = lvPromos.getAdapter();
		boolean flag = false;
		try
		{
			if (adap == null)
				return true;
			HeaderViewListAdapter hvla = (HeaderViewListAdapter) adap;
			GridAdaptor temp = (GridAdaptor) hvla.getWrappedAdapter();
			boolean isFreeSelected = false;
			for (int i = 0; i < temp.getOBJlist().size(); i++)
			{
				if (temp.isClicked[i]) {
					// The PromoDetail is used here only to hold the promotion object while its
					// type is checked.
					PromoDetail promoDetail = new PromoDetail();
					promoDetail.promoDO = (PromotionInfoDO) temp.getOBJlist().get(i);
					if (promoDetail.promoDO.promotionType.equals("4"))
					{
						if (isFreeSelected)
						{
							Toast.makeText(getApplicationContext(), getString(R.string.msg_both_promo), Toast.LENGTH_LONG).show();
							flag = false;
							return flag;
						}
						isFreeSelected = true;
					}
				}
			}
			flag = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) +";"));
			Utility.showException(PromotionalDetailActivity.this, this.getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		return flag;
	}

	private View getHeaderView(){
		// Inflated with no parent, because ListView.addHeaderView attaches it and supplies its
		// layout parameters.
		View mHeaderView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_promotion_header, null);
		mHeaderView.setBackgroundColor(getResources().getColor(R.color.slider_background));

		 ((TextView) (mHeaderView.findViewById(R.id.tvPromoType))).setTextColor(Color.BLACK);
		 ((TextView) (mHeaderView.findViewById(R.id.tvPromoType))).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		 CheckBox cbApply = ((CheckBox) (mHeaderView.findViewById(R.id.cbApply)));
		 cbApply.setTextColor(Color.BLACK);
		 cbApply.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		 cbApply.setText(getString(R.string.lbl_apply));
		 cbApply.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		 // The header checkbox is disabled so that it works only as a column label.
		 cbApply.setEnabled(false);
		 ((LinearLayout) (mHeaderView.findViewById(R.id.ll_promotion_header))).setVisibility(View.GONE);
		 
		 return mHeaderView;
	}

	/**
	 * Serializable so that lists of these can travel in intent extras and be stored in
	 * GoodFullBoxDetail.promoList between visits. promoAmount is never read in this class.
	 */
	public static class PromoDetail implements Serializable
	{
		public PromotionInfoDO promoDO = new PromotionInfoDO();
		public boolean isClicked = false;
		public double promoAmount = 0;
	}

	/**
	 * Shows a progress dialog on the UI thread, runs the promotion query off it, then binds the
	 * rows to lvPromos and dismisses the dialog.
	 */
	public class FetchPromos extends AsyncTask<Void, Void, ArrayList<Object>>
	{
		private CustomProgDialog progDialog;

		@Override
		protected void onPreExecute()
		{
			progDialog = new CustomProgDialog(PromotionalDetailActivity.this);
			progDialog.setMessage(getString(R.string.msg_pls_wait));
			progDialog.show();
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... params)
		{
			try
			{
				// Stored in the promoService field, and a new instance is created on every run.
				promoService = new ItemPromotionService();
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
				sdf.format(c.getTime());

				// Unions three kinds of assignment for the item: type 1 matches the customer's
				// business type, type 2 matches a customer group the customer belongs to, and type
				// 3 has no customer condition. Every branch requires both the calendar dates and
				// the promotion's own dates to include today, and the rows are ordered by
				// PromotionSequence.
				String query = "select ItemNumber,PromotionSequence,"
						+ "PromotionNumber,PromotionType,PromotionValue,FreeItemGroupNumber,"
						+ "BuyQuantity,FreeOrPayQuantity,PromotionDesc," +
						"DefaultApply,AbleToChange,AmountOrPercentageOff" +
						" from(SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence,"
						+ " B.PromotionNumber AS PromotionNumber,"
						+ " B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue,"
						+ " B.FreeItemGroupNumber AS FreeItemGroupNumber,"
						+ " B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity,"
						+ " B.PromotionDesc AS PromotionDesc,"
						+ " C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B,"
						+ " GroupPromotionCalender C WHERE C.GroupPromotionAssignType = 1"
						+ " AND C.CustomerBusinessType = '(CustBusinessType)' AND B.PromotionNumber = C.PromotionNumber AND A.ItemGroupNumber = B.ItemGroupNumber"
						+ " AND A.ItemNumber = '(itemNumber)'" + " AND C.EffectiveStartDate <= date()"
						+ " AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date()"
						+ " AND B.Promo_Eff_EndDate >= date()" + " UNION SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber,"
						+ " B.PromotionType AS PromotionType," + " B.PromotionValue AS PromotionValue,"
						+ " B.FreeItemGroupNumber AS FreeItemGroupNumber,"
						+ " B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc,"
						+ " C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A,"
						+ " promotioninfo B, GroupPromotionCalender C, CustomerGroupCustomer D"
						+ " WHERE C.GroupPromotionAssignType = 2"
						+ " AND C.CustomerGroupID = D.CustomerGroupID AND B.promotionnumber = C.promotionnumber"
						+ " AND A.ItemGroupNumber = B.itemgroupnumber AND A.ItemNumber = '(itemNumber)'"
						+ " AND D.customernumber = '(customerNumber)' AND C.EffectiveStartDate <= date()"
						+ " AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date()"
						+ " AND B.Promo_Eff_EndDate >= date()" + " UNION SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber,"
						+ " B.PromotionType AS PromotionType," + " B.PromotionValue AS PromotionValue,"
						+ " B.FreeItemGroupNumber AS FreeItemGroupNumber,"
						+ " B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc,"
						+ " C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A,"
						+ " promotioninfo B, GroupPromotionCalender C WHERE C.GroupPromotionAssignType = 3"
						+ " AND B.promotionnumber = C.promotionnumber AND A.ItemGroupNumber = B.itemgroupnumber"
						+ " AND A.ItemNumber = '(itemNumber)'" + " AND C.EffectiveStartDate <= date()"
						+ " AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date()"
						+ " AND B.Promo_Eff_EndDate >= date()) temp"
						+ " order by temp.PromotionSequence";

				// quotes are doubled so the values stay inside the SQL string literals
				query = query.replace("(itemNumber)", itemNumber.replace("'", "''"));
				// The customer number is used only by the type 2 branch, and the business type
				// only by the type 1 branch.
				query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber.replace("'", "''"));
				query = query.replace("(CustBusinessType)", TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType.replace("'", "''"));
				// Also assigned to the field, because onPostExecute reads the field rather than
				// its parameter.
				promoList = promoService.getPromoList(query);
				System.out.println(promoList.size());
				return promoList;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) +";"));
				Utility.showException(PromotionalDetailActivity.this, PromotionalDetailActivity.this.getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				// On failure an empty list is returned, but the promoList field keeps whatever it
				// held before.
				return new ArrayList<Object>();
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result)
		{
			// With no rows, no adapter is set, so isValid returns true and Save sends back an
			// empty promotion list.
			if (!promoList.isEmpty())
			{
				// Each row starts checked exactly when its DefaultApply flag is set; the user can
				// change it in the grid before saving.
				boolean[] isClicked = new boolean[promoList.size()];
				for(int i=0; i<promoList.size(); i++){
					PromotionInfoDO promoDO = (PromotionInfoDO)promoList.get(i);
					if (promoDO.defaultApply) {
						isClicked[i] = true;
					}
				}
				mAdaptor = new GridAdaptor(PromotionalDetailActivity.this, "frmPromotions", R.layout.item_promotion, promoList, isClicked);
				lvPromos.setAdapter(mAdaptor);
			}
			// Dismissed whether or not any promotions were found.
			progDialog.dismiss();
		}
	}
}
