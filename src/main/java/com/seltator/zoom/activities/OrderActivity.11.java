package com.seltator.zoom.activities;
import android.app.Dialog;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.DO.SuggestedOrderDetailDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.maestroprinter.MaestroPrinterActivity;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The Order activity, where the user selects products, applies promotions
 * and prints the customer's invoice.
 */
public class OrderActivity extends MainActivity implements View.OnClickListener {

	private final int enableLog;

	private String docNo;

	// Utility class instance
	private Utility utility;

	// Service classes
	private ItemPromotionService itemPromotionService;

	// Data members
	private ArrayList<Object> fullBoxDetailsList;
	private ArrayList<Object> promoList;
	private ArrayList<String> itemNumberList;

	private String toEmailIds;

	private Calendar c;

	/**
	 * Method to get the GoodProductList from the system
	 *
	 * @param subCatCode The subCategory Code of the product that need to be prepared.
	 * @param query The sql query string
	 * @param suggestedDO The suggested order detail data object
	 * @return ArrayList suggested order product list
	 */

	private ArrayList<Object> getGoodProductList(String subCatCode,
			String query, SuggestedOrderDetailDO suggestedDO) {
		ArrayList<Object> fullBoxDetailsList;
		try {
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			ArrayList<Object> tempList = itemPromotionService
					.getGoodProducts(query);
			GoodFullBoxDetail tempGoodBox;
			fullBoxDetailsList = new ArrayList<Object>();
			// This replaces the field list, so after a failure it holds only the items processed
			// before the exception.
			itemNumberList = new ArrayList<String>();
			UnloadGoodProductDO unloadGoodProductDO;
			String Taxquery;
			String freeItemsQuery;

			// The database is opened once for the whole loop, and the WithOneDBConn service calls
			// reuse that connection. The finally block closes it on success and on failure.
			Global.getInstance().getDbObj().openDataBase();
			for (Object object : tempList) {
				unloadGoodProductDO = (UnloadGoodProductDO) object; // get object from ArrayList
				tempGoodBox = new GoodFullBoxDetail();
				tempGoodBox.subCatCode = subCatCode; // Set subcategory code

				tempGoodBox.unloadGoodProductDO = unloadGoodProductDO; // Set product details

				tempGoodBox.totalQty = "0"; // Set value for total quantity

				// Only the product matching the suggested item gets a suggested sales quantity;
				// every other product starts at zero.
				if (unloadGoodProductDO.itemNumber
						.equals(suggestedDO.SuggestedItemNumber)) {
					tempGoodBox.totalSalesQty = suggestedDO.SuggestedItemQty; // Set value for total sales quantity
				} else {
					tempGoodBox.totalSalesQty = "0";
				}

				tempGoodBox.totalFreeQty = "0"; // Set value for total free quantity

				// Set Tax Rate
				Taxquery = "select Tax.TaxRate,Customer_Item_tax.taxSequenceNumber"
						+ " from Customer_Item_Tax,Tax"
						+ " where Customer_Item_Tax.CustomerTaxNumber='(customerTaxNumber)'"
						+ " and Customer_Item_tax.ItemTaxNumber='(itemTaxNumber)'"
						+ " and Tax.TaxNumber=Customer_Item_Tax.TaxNumber"
						+ " AND strftime('%s',Tax.EffectiveStartDate) <= strftime('%s',DateTime('now'))"
						+ " AND strftime('%s',Tax.EffectiveEndDate) >= strftime('%s',DateTime('now'))"
						+ " ORDER BY Customer_Item_tax.taxSequenceNumber";

				Taxquery = Taxquery
						.replace(
								"(customerTaxNumber)",
								escapeSqlLiteral(TransactionalDO.getInstance()
										.getCurreCustomerDO().CustomerTaxNumber));
				Taxquery = Taxquery.replace("(itemTaxNumber)",
						escapeSqlLiteral(tempGoodBox.unloadGoodProductDO.itemTaxNumber));
				if (enableLog == 1)
					System.out
							.println("Customer tax number for::::::"
									+ TransactionalDO.getInstance()
											.getCurreCustomerDO().CustomerTaxNumber);
				tempGoodBox.taxRate = itemPromotionService
						.getTaxRateWithOneDBConn(Taxquery);

				// An empty tax rate becomes "0" so that the Double.parseDouble in applyPromotions
				// does not fail.
				if (tempGoodBox.taxRate.equals(""))
					tempGoodBox.taxRate = "0";

				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
				sdf.format(c.getTime());

				// The three unions cover assignment type 1 (matched on customer business type),
				// type 2 (matched through the customer's group) and type 3 (no customer
				// condition). UNION drops duplicate rows, and the result is ordered by
				// PromotionSequence, which the sequence handling in applyPromotions depends on.
				freeItemsQuery = "select ItemNumber,PromotionSequence,PromotionNumber,PromotionType,PromotionValue,"
						+ "FreeItemGroupNumber,BuyQuantity,FreeOrPayQuantity,PromotionDesc,DefaultApply,AbleToChange,"
						+ "AmountOrPercentageOff from(SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence,"
						+ " B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue,"
						+ " B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity,"
						+ " B.FreeOrPayQuantity AS FreeOrPayQuantity,"
						+ " B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply,"
						+ " C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff"
						+ " FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C"
						+ " WHERE C.GroupPromotionAssignType = 1"
						+ " AND C.CustomerBusinessType = '(CustBusinessType)'"
						+ " AND B.PromotionNumber = C.PromotionNumber"
						+ " AND A.ItemGroupNumber = B.ItemGroupNumber"
						+ " AND A.ItemNumber = '(itemNumber)'"
						+ " AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date()"
						+ " AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date()"
						+ " UNION"
						+ " SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence,"
						+ " B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue,"
						+ " B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity,"
						+ " B.FreeOrPayQuantity AS FreeOrPayQuantity,"
						+ " B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply,"
						+ " C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff"
						+ " FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C, CustomerGroupCustomer D"
						+ " WHERE C.GroupPromotionAssignType = 2 AND"
						+ " C.CustomerGroupID = D.CustomerGroupID AND"
						+ " B.promotionnumber = C.promotionnumber AND"
						+ " A.ItemGroupNumber = B.itemgroupnumber AND"
						+ " A.ItemNumber = '(itemNumber)' AND"
						+ " D.customernumber = '(customerNumber)' AND"
						+ " C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND"
						+ " B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date()"
						+ " UNION"
						+ " SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence,"
						+ " B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue,"
						+ " B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity,"
						+ " B.FreeOrPayQuantity AS FreeOrPayQuantity,"
						+ " B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply,"
						+ " C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff"
						+ " FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C"
						+ " WHERE C.GroupPromotionAssignType = 3 AND"
						+ " B.promotionnumber = C.promotionnumber AND"
						+ " A.ItemGroupNumber = B.itemgroupnumber AND"
						+ " A.ItemNumber = '(itemNumber)' AND"
						+ " C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND"
						+ " B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date()) temp order by temp.PromotionSequence";

				// String.replace swaps every occurrence, and the item number placeholder appears
				// in all three unions.
				freeItemsQuery = freeItemsQuery.replace("(itemNumber)",
						escapeSqlLiteral(tempGoodBox.unloadGoodProductDO.itemNumber));
				freeItemsQuery = freeItemsQuery.replace("(customerNumber)",
						escapeSqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber));

				freeItemsQuery = freeItemsQuery.replace("(CustBusinessType)",
						escapeSqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO()
								.CustBusinessType));

				ArrayList<Object> promoList = itemPromotionService
						.getPromoListWithOneDBConn(freeItemsQuery);
				ArrayList<Object> promList = new ArrayList<Object>(
						promoList.size());
				for (int i = 0; i < promoList.size(); i++) {
					PromotionalDetailActivity.PromoDetail promoDetail = new PromotionalDetailActivity.PromoDetail();
					PromotionInfoDO promDO = (PromotionInfoDO) promoList.get(i);
					promoDetail.promoDO = promDO;
					// If the promo is default applied mark as clicked
					promoDetail.isClicked = promDO.defaultApply;

					// When several type 3 promotions are default applied, the last one in the list
					// is kept as buyXGetY.
					if (promDO.promotionType.equals("3")) {
						// promo List 'Buy X Get Y'
						if (promoDetail.isClicked) {
							tempGoodBox.buyXGetY = promoDetail;
							tempGoodBox.hasBuyXGetY = true;
						}
					}

					promList.add(promoDetail);
				}
				tempGoodBox.promoList = promList;

				System.out.println(tempGoodBox.promoList.size());
				fullBoxDetailsList.add(tempGoodBox);
				itemNumberList.add(tempGoodBox.unloadGoodProductDO.itemNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources()
					.getString(R.string.msg_exception), Utility
					.getStackTrace(e));
			// On any failure the caller gets an empty list, not a partial one.
			fullBoxDetailsList = new ArrayList<Object>();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return fullBoxDetailsList;
	}

	/**
	 * Method to get free products from the database, calls ItemPromotionService
	 *
	 * @param subCatCode unused, the sub category code is taken from each product
	 * @param query The sql query string
	 * @return list of product details with all quantities set to zero
	 */

	private ArrayList<Object> getFreeItemList(String subCatCode, String query) {
		// There is no exception handling here, so a failing query or a cast reaches the caller.
		ItemPromotionService itemPromotionService = new ItemPromotionService();
		ArrayList<Object> tempList = itemPromotionService
				.getGoodProducts(query);
		GoodFullBoxDetail tempGoodBox;
		ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
		UnloadGoodProductDO unloadGoodProductDO;
		for (Object object : tempList) {
			unloadGoodProductDO = (UnloadGoodProductDO) object;
			tempGoodBox = new GoodFullBoxDetail();
			// The sub category comes from each product row, not from the subCatCode argument.
			tempGoodBox.subCatCode = unloadGoodProductDO.subCategoryCode;
			tempGoodBox.unloadGoodProductDO = unloadGoodProductDO;
			tempGoodBox.totalQty = "0";
			tempGoodBox.totalSalesQty = "0";
			tempGoodBox.totalFreeQty = "0";
			fullBoxDetailsList.add(tempGoodBox);
		}
		return fullBoxDetailsList;
	}

	/**
	 * Write cache
	 */
	private void writeCache() {
		// Check whether existing dir
		try {

			if (!LoginActivity.dir.exists()) {
				LoginActivity.dir.mkdirs();
			}

		} catch (Exception e) {
			// Failures creating the directory are ignored and the caller continues.
			e.getMessage();
		}
	}

	/**
	 * Apply promotions logic
	 * 
	 * @param fullDetail the product detail to calculate amounts for
	 * @return the same product detail with its amounts filled in
	 */
	private GoodFullBoxDetail applyPromotions(GoodFullBoxDetail fullDetail) {
		Utility.writeAppLog("OrderActivity : applyPromotions : start");

		double totalInvoice = 0;

		try {
			double totalQty = Double
					.parseDouble(fullDetail.totalSalesQty);
			// Amounts are only worked out when the sales quantity is above zero; for zero or
			// negative quantities the detail is returned with its amounts as they were.
			if (totalQty > 0) {
				fullDetail.grsAmt = (Math
						.round((Double
								.parseDouble(fullDetail.unloadGoodProductDO.price) * totalQty) * 100.0)) / 100.0;

				fullDetail.promoListAmt = 0;
				fullDetail.itemPromoPrice = 0;

				double totalFreePromoQty = 0;
				double discountableAmount;
				double discountablePrice;

				double percentAmt = 0;
				double amtAmt = 0;

				if (fullDetail.promoList != null) {
					PromotionalDetailActivity.PromoDetail promoDetail;
					int promoSequence = -1;
					// Promotions are listed in PromotionSequence order. Promotions sharing a
					// sequence all discount the same base, and a new sequence discounts the price
					// left after earlier ones. With price 10 and quantity 5, two 10% promotions in
					// sequence 1 take 5.00 each from 50, and a 10% promotion in sequence 2 takes
					// 4.00 from the remaining 40.
					discountableAmount = (totalQty * Double
							.parseDouble(fullDetail.unloadGoodProductDO.price));
					discountablePrice = Double
							.parseDouble(fullDetail.unloadGoodProductDO.price);
					for (Object object : fullDetail.promoList) {
						promoDetail = (PromotionalDetailActivity.PromoDetail) object;
						int promoType;
						if (promoDetail.isClicked) {
							promoType = Integer
									.parseInt(promoDetail.promoDO.promotionType);
							if (promoSequence != -1) {
								// A new promotion sequence discounts the already discounted price
								if (promoSequence != promoDetail.promoDO.promotionSequence) {
									discountableAmount = (Double
											.parseDouble(fullDetail.unloadGoodProductDO.price) * totalQty)
											- fullDetail.promoListAmt;
									discountablePrice = Double
											.parseDouble(fullDetail.unloadGoodProductDO.price)
											- fullDetail.itemPromoPrice;
								}
							}

							switch (promoType) {
							// Type 1 is a percentage of the discountable amount; itemPromoPrice
							// keeps the same discount per unit.
							case 1:
								promoDetail.promoAmount = (Double
										.parseDouble(promoDetail.promoDO.promotionValue)
										* discountableAmount / 100);
								fullDetail.promoListAmt += promoDetail.promoAmount;
								fullDetail.itemPromoPrice += (Double
										.parseDouble(promoDetail.promoDO.promotionValue)
										* discountablePrice / 100);
								break;
							// Type 2 is a fixed amount off per unit sold.
							case 2:
								promoDetail.promoAmount = Double
										.parseDouble(promoDetail.promoDO.promotionValue)
										* totalQty;
								fullDetail.promoListAmt += promoDetail.promoAmount;
								fullDetail.itemPromoPrice += (Double
										.parseDouble(promoDetail.promoDO.promotionValue));
								break;
							// Type 9 is a percentage off that applies only once the sales quantity
							// reaches buyQuantity.
							case 9:
								if (Double
										.parseDouble(fullDetail.totalSalesQty) >= Double
										.parseDouble(promoDetail.promoDO.buyQuantity)) {
									promoDetail.promoAmount = (Double
											.parseDouble(promoDetail.promoDO.amountOrPercentageOff)
											* discountableAmount / 100);
									fullDetail.promoListAmt += promoDetail.promoAmount;
									fullDetail.itemPromoPrice += (Double
											.parseDouble(promoDetail.promoDO.amountOrPercentageOff)
											* discountablePrice / 100);
								}
								break;
							default:
								break;
							}
							if (enableLog == 1)
								System.out.println("promotype::" + promoType
										+ ":::::" + fullDetail.promoListAmt);
						}
						// This is updated for unclicked promotions too, so a sequence change is
						// detected against the previous list entry, not the previous applied one.
						promoSequence = promoDetail.promoDO.promotionSequence;
					}

					PromotionalDetailActivity.PromoDetail buyXgetYmtOffPromo = null;

					for (Object object : fullDetail.promoList) {
						promoDetail = (PromotionalDetailActivity.PromoDetail) object;
						if (!promoDetail.isClicked) {
							continue;
						}
						int promoType = Integer
								.parseInt(promoDetail.promoDO.promotionType);
						// Only type 4 is handled below this check; others just continue. Among
						// clicked type 10 promotions, the one with the largest buyQuantity still
						// met by the sales quantity is kept.
						if (promoType != 4) {
							if (promoType == 10
									&& Double
											.parseDouble(fullDetail.totalSalesQty) >= Double
											.parseDouble(promoDetail.promoDO.buyQuantity)
									&& (buyXgetYmtOffPromo == null || (Double
											.parseDouble(buyXgetYmtOffPromo.promoDO.buyQuantity) < Double
											.parseDouble(promoDetail.promoDO.buyQuantity)))) {
								buyXgetYmtOffPromo = promoDetail;
							}

							log("promotype::" + promoType + ":::::"
									+ fullDetail.promoListAmt);
							continue;
						}
						// The cast truncates to whole deals: 7 sold with buyQuantity 3 gives 2.
						double mulitplyBy = (int) (Double
								.parseDouble(fullDetail.totalSalesQty) / Double
								.parseDouble(promoDetail.promoDO.buyQuantity));
						System.out.println(mulitplyBy);

						if (mulitplyBy > 0) {
							// Free quantity per deal is buyQuantity minus freeOrPayQuantity; with
							// 2 deals of buy 3 pay 2 it is 2 units, each valued at the already
							// discounted unit price.
							totalFreePromoQty = (mulitplyBy * (Double
									.parseDouble(promoDetail.promoDO.buyQuantity) - Double
									.parseDouble(promoDetail.promoDO.freeOrPayQuantity)));
							promoDetail.promoAmount = (Double
									.parseDouble(fullDetail.unloadGoodProductDO.price) - fullDetail.itemPromoPrice)
									* totalFreePromoQty;
							fullDetail.promoListAmt += promoDetail.promoAmount;
						}
						// Only the first applied free quantity promotion is used
						break;
					}

					// The chosen type 10 promotion takes amountOrPercentageOff as a fixed amount
					// per unit sold, after all other promotions.
					if (buyXgetYmtOffPromo != null) {
						fullDetail.promoListAmt += (Double
								.parseDouble(fullDetail.totalSalesQty) * Double
								.parseDouble(buyXgetYmtOffPromo.promoDO.amountOrPercentageOff));
						fullDetail.itemPromoPrice += (Double
								.parseDouble(buyXgetYmtOffPromo.promoDO.amountOrPercentageOff));
					}
				}

				// Apply discount here
				percentAmt = ((totalQty - totalFreePromoQty)
						* (fullDetail.percentOff
						* (Double
								.parseDouble(fullDetail.unloadGoodProductDO.price) - fullDetail.itemPromoPrice)) / 100.0);

				log("item promo price: " + fullDetail.itemPromoPrice
						+ "percent amount:::" + percentAmt);

				amtAmt = (totalQty - totalFreePromoQty) * fullDetail.amountOff;

				log("amountoff::" + amtAmt);

				fullDetail.promoAmt = (Math
						.round((percentAmt + amtAmt + fullDetail.promoListAmt) * 100)) / 100.0;

				double totalAmt = (fullDetail.grsAmt - fullDetail.promoAmt);

				// Calculate tax

				fullDetail.taxAmt = ((double) Math.round(Double
						.parseDouble(fullDetail.taxRate)
						* totalAmt / 100.0 * 100.0) / 100.0);

				fullDetail.netAmt = ((double) Math
						.round((fullDetail.taxAmt + totalAmt) * 100) / 100.0);

				// totalInvoice is local, so only the fields set on fullDetail reach the caller.
				totalInvoice += fullDetail.netAmt;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ";");
			// On a parse failure the error is shown and the detail is returned with whatever
			// fields were set before the failure.
			Utility.showException(this, getResources()
					.getString(R.string.msg_exception), Utility
					.getStackTrace(e));
		}
		Utility.writeAppLog("OrderActivity : applyPromotions : end");
		return fullDetail;
	}

	/**
	 * To check if any more free item detail present in db
	 * 
	 * @param itemNumber the item to look up
	 * @return the result of the invoice details lookup
	 */
	public int checkFreeItemsDetail(String itemNumber) {
		OrderService orderService = new OrderService();
		// The lookup is scoped to the current document number.
		return orderService.getInvoicDetails(itemNumber, "3", docNo);
	}

	@Override
	public void onBackPressed() {
		// If not completed the transaction warn the user
		if (cancelTransaction()) {
			// When cancelTransaction() returns true, dialog 22 is shown and the activity stays
			// open.
			showDialog(22);
		} else {
			super.finish();
		}
	}

	private void log(String msg) {
		Log.d("OrderActivity", msg);
	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL string literal.
	 */
	private static String escapeSqlLiteral(String value) {
		// Doubling quotes keeps a value such as O'Neil inside its quoted literal as O''Neil. A
		// null value throws NullPointerException.
		return value.replace("'", "''");
	}

	private void startDPPPrintActivity() {
		Intent intent = new Intent(OrderActivity.this, DPPPrinterActivity.class);
		intent.putExtra("OP_TYPE", 1);
		intent.putExtra("DOC_NO", docNo);
		
		// The DPP printer uses request code 111 and does not lock orientation.
		startActivityForResult(intent, 111);
	}

	private void startMaestroPrintActivity() {
		Intent intent = new Intent(getApplicationContext(),
				MaestroPrinterActivity.class);
		intent.putExtra("REP_TYPE", 1);
		intent.putExtra("DOC_NO", docNo);
		// Orientation is locked before the printer screen starts. Maestro and Bixolon both use
		// request code 222, so their results cannot be told apart by request code.
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent, 222);
	}

	private void startBixolonPrintActivity() {
		Intent intent = new Intent(getApplicationContext(),
				BixolonPrinterActivity.class);
		intent.putExtra("REP_TYPE", 1);
		intent.putExtra("DOC_NO", docNo);
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent, 222);
	}

	/**
	 * Dialog for taking email id as a input
	 */
	private void ShowEnterEmailIdDialog() {
		final Dialog dialog = new Dialog(OrderActivity.this);
		dialog.setContentView(R.layout.dialog_enter_email);
		dialog.setTitle(getString(R.string.add_customer_email));
		// The dialog cannot be cancelled with back, so it closes only through its two buttons, and
		// both continue with checkOptionsOnEmailDialogDismiss.
		dialog.setCancelable(false);
		final EditText etEmail = (EditText) dialog.findViewById(R.id.etEmail);
		etEmail.setHint(getString(R.string.enter_email));

		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				checkOptionsOnEmailDialogDismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An invalid address leaves the dialog open with an error on the field, and the
				// customer email is not changed.
				if (utility.isEmailValid(etEmail.getText().toString())) {
					TransactionalDO.getInstance().getCurreCustomerDO().EmailID = etEmail
							.getText().toString();
					// The new address is added to toEmailIds as well as stored on the current
					// customer.
					toEmailIds = toEmailIds + etEmail.getText().toString();
					dialog.dismiss();
					checkOptionsOnEmailDialogDismiss();
				} else {
					etEmail.setError(getString(R.string.msg_enter_valid_email));
				}
			}
		});
		dialog.show();
	}
}
