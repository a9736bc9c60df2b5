package com.seltator.zoom.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.OrderEmailDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.newactivities.CustomerMenuDrawer;
import com.seltator.zoom.newactivities.ScanOrderOrInvoiceItemActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class OrderActivity extends MainActivity implements OnClickListener {
	private ArrayList<Object> allItemsList;
	private ArrayList<String> itemNumberList;
	private String enableSortType;
	private LinearLayout llDeliveryDate, llSort;
	private EditText edtSearch;
	private LinearLayout footerLayout, footerLayout2;
	private Button btnExit, btnPrintSave, btnPromo, btnSummary, btnPackage, btnImage, btnMsg;
	private ImageButton btnRltBoxVisible, imgBtnScan;
	private RelativeLayout relativeLayout, relativeLayout1;
	private ListView lvItems;
	private ArrayList<ItemCategoryDO> categoryDOList;
	private ArrayList<ItemSubcategoryDO> subCatDOList;
	private Animation slide_up, slide_down;
	private CustomProgDialog progDialog;
	private int dialogOpenCount;
	private int currentOrienation;
	private Handler printHandler;
	ArrayList<GoodFullBoxDetail> freeItemBoxList;
	private ArrayList<Object> promoList;
	private ArrayList<Object> fullBoxDetailsList;
	public OrderEmailDO orderEmailDO;
	private String	returnType;
	private Calendar c;
	private String deliveryDate;
	private int day;
	private int month;
	private int year;
	public DatePickerDialog.OnDateSetListener datePickerListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		// This replaces the process-wide handler each time this screen is created.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(OrderActivity.this));
		Utility.writeAppLog("Order : Start");

		try {
			allItemsList = new ArrayList<Object>();
			itemNumberList = new ArrayList<>();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		orderEmailDO = new OrderEmailDO();
		categoryDOList = new ArrayList<>();
		subCatDOList = new ArrayList<>();
		progDialog = new CustomProgDialog(this);
		freeItemBoxList = new ArrayList<GoodFullBoxDetail>();
		promoList = new ArrayList<Object>();
		fullBoxDetailsList = new ArrayList<>();
		setContentView(R.layout.screen_order);
		ApplicationLog.writeToFile(this.getApplicationContext(), "ZOOM", "DEBUG");

		deliveryDate = getIntent().getStringExtra("deliveryDate");
		btnRltBoxVisible = (ImageButton) findViewById(R.id.btnBoxVisible);
		relativeLayout = (RelativeLayout) findViewById(R.id.rltBox);
		relativeLayout1 = (RelativeLayout)findViewById(R.id.rltMainBox);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		llDeliveryDate = (LinearLayout) findViewById(R.id.llDeliveryDate);
		llDeliveryDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lead day is stored as text. The literal "null" is replaced by "1" so that
				// parseInt below gets a number.
				if (TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equals("null")) {
					TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "1";
				}
				// Delivery Lead days
				Calendar cldr = (Calendar) c.clone();
				// In java.util.Calendar, 6 is Friday. Delivery from a Friday gets two extra days,
				// so a one-day lead lands on Monday (Friday + 3) instead of Saturday.
				if(cldr.get(Calendar.DAY_OF_WEEK)==6) {
					cldr.add(Calendar.DATE, Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay)+2);
					day = cldr.get(Calendar.DATE);
					month = cldr.get(Calendar.MONTH);
					year = cldr.get(Calendar.YEAR);
				}else {
					cldr.add(Calendar.DATE, Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay));
					day = cldr.get(Calendar.DATE);
					month = cldr.get(Calendar.MONTH);
					year = cldr.get(Calendar.YEAR);
				}

				DatePickerDialog dialog  = new DatePickerDialog(OrderActivity.this,
						datePickerListener, year, month, day);
				// The minimum date is set one second before now, so today stays selectable and
				// earlier days cannot be picked.
				dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setTitle(getApplicationContext().getString(R.string.title_del_dt));
				dialog.show();
			}
		});

		llSort = (LinearLayout) findViewById(R.id.llSort);
		llSort.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(OrderActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_sort_order);

				RadioGroup radioSortGroup = (RadioGroup) dialog
						.findViewById(R.id.radioSortGroup);

				RadioButton button = (RadioButton) dialog
						.findViewById(R.id.chkByCode);

				RadioButton button1 = (RadioButton) dialog
						.findViewById(R.id.chkByName);

				// The dialog opens with the last chosen sort checked. An unknown value falls back
				// to by-name.
				if (enableSortType.equalsIgnoreCase("byCode")) {

					radioSortGroup.check(R.id.chkByCode);
				} else if (enableSortType.equalsIgnoreCase("byName")) {
					radioSortGroup.check(R.id.chkByName);

				} else if (enableSortType.equalsIgnoreCase("byQty")) {
					radioSortGroup.check(R.id.chkByQty);

				} else {
					radioSortGroup.check(R.id.chkByName);
				}

				radioSortGroup
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {

								// Store the choice before sorting so that the next dialog reopens
								// with it checked.
								if (R.id.chkByName == checkedId) {
									enableSortType = "byName";
									dialog.dismiss();
									sortOrders("byName");
								} else if (R.id.chkByCode == checkedId) {
									enableSortType = "byCode";
									dialog.dismiss();
									sortOrders("byCode");
								}else if(R.id.chkByQty == checkedId){
									enableSortType = "byQty";
									dialog.dismiss();
									sortOrders("byQty");
								}

							}
						});

				ImageButton btncancel = (ImageButton) dialog
						.findViewById(R.id.btnCancel);

				btncancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();

			}
		});

		imgBtnScan = (ImageButton) findViewById(R.id.btnScan);


		// Scanning is disabled in the Play Store version
		if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
			// Disabled scanning is shown at 30% opacity, but the click listener is still attached
			// below.
			imgBtnScan.setEnabled(false);
			imgBtnScan.setAlpha(.30f);
		}

		imgBtnScan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				lvItems.clearFocus();
				Intent iScanActivity = new Intent(getApplicationContext(),
						ScanOrderOrInvoiceItemActivity.class);
				// Request code 3000 tags the result coming back from the scan screen.
				startActivityForResult(iScanActivity, 3000);
			}
		});

		// Creating Slide Down Animation for Box
		slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_down);
		// Creating Slide Up Animation for Box
		slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_up);

		btnRltBoxVisible.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boxAnimation();
			}
		});

		try {
			printHandler = new Handler() {
				ProgressDialog pd = new ProgressDialog(OrderActivity.this);

				@Override
				public void handleMessage(Message msg) {
					// Message codes: 2 shows the connecting dialog, 1 means connected and starts
					// printing, and anything else counts as a failed connection. The same
					// ProgressDialog is reused for every message.
					if (msg.what == 2) {
						pd.setMessage(getString(R.string.msg_connecting));
						pd.setCancelable(false);
						pd.show();
					} else {
						pd.dismiss();
						if (msg.what == 1) {
							// A successful connection resets the retry counter for the next print.
							Global.getInstance().setRetryCounter(0);

							// Pick the print path from the app printer code, or the device one when the app code is -1
							if (Global.getInstance().getAppSetupDO().printerCode == 0
									|| (Global.getInstance().getAppSetupDO().printerCode == -1 && Global
											.getInstance()
											.getDeviceAppSetupDO()
											.getPrinterCode() == 0)) {
								// Any printer code not listed here, such as 2, matches no branch
								// and prints nothing.
								new PrintTask().execute();
							} else if (Global.getInstance().getAppSetupDO().printerCode == 1
									|| (Global.getInstance().getAppSetupDO().printerCode == -1 && Global
											.getInstance()
											.getDeviceAppSetupDO()
											.getPrinterCode() == 1)) {
								startDPPPrintActivity();

							} else if (Global.getInstance().getAppSetupDO().printerCode == 3
									|| (Global.getInstance().getAppSetupDO().printerCode == -1 && Global
											.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
								startMaestroPrintActivity();
							}else if (Global.getInstance().getAppSetupDO().printerCode == 4
									|| (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance()
									.getDeviceAppSetupDO().getPrinterCode() == 4)) {
								startBixolonPrintActivity();
							}
						} else {
							// The retry dialog is offered while the shared counter is at most 3.
							// After that the counter is reset and only a failure toast is shown.
							if (Global.getInstance().getRetryCounter() <= 3) {
								showDialog(333);
							} else {
								Global.getInstance().setRetryCounter(0);
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.print_failed_msg),
										Toast.LENGTH_SHORT).show();
							}

						}
					}

				}
			};

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			try {
				if (!Global.getInstance().isMobileDevice()) {
					try {
						// This only applies on non-mobile devices from a manufacturer whose name
						// contains lowercase "samsung" and running below KitKat. The contains
						// check is case-sensitive.
						if (Build.MANUFACTURER.contains("samsung")
								&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
							getWindow().setSoftInputMode(
									LayoutParams.SOFT_INPUT_STATE_HIDDEN
											| LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// Any exception from setup is logged with the date and shown to the user, and the
			// activity stays open.
			initComponents();
			setListeners();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ";");
			Utility.showException(
					this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}
	}

	/**
	 * Animation of box
	 */
	public void boxAnimation() {
		// The animation runs on the outer box while the inner box's visibility flips. The button
		// icon then points the way the next tap will move the box.
		if (relativeLayout.getVisibility() == View.VISIBLE) {
			relativeLayout1.startAnimation(slide_up);
			relativeLayout.setVisibility(View.GONE);
			btnRltBoxVisible.setImageResource(R.mipmap.slide_down);
		} else {
			relativeLayout1.startAnimation(slide_down);
			relativeLayout.setVisibility(View.VISIBLE);
			btnRltBoxVisible
					.setImageResource(R.mipmap.slide_up);
		}
		View view = this.getCurrentFocus();
		if (view != null) {
			view.clearFocus();
		}
		// Hide the keyboard after every toggle so it does not cover the resized list.
		InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(lvItems.getApplicationWindowToken(), 0);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reset on every resume, including a return from the scan or print screens.
		dialogOpenCount = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Close the progress dialog before the window can go away underneath it.
			if (progDialog.isShowing()) {
				progDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("Order : End");
		// Drop the item list so it can be released once the screen is destroyed.
		allItemsList=null;
	}

	@Override
	public void finish() {
		// Leaving always reopens CustomerMenuDrawer with CLEAR_TOP, so the screens above it are
		// dropped. returnType must be set by this point. The match is exact and case-sensitive,
		// and any other value opens the menu without an extra.
		if(returnType.equals("Good Return Order")) {
			Intent finishActivity = new Intent(getApplicationContext(), CustomerMenuDrawer.class);
			finishActivity.putExtra("IN_FROM_RET_ORDER_GOOD", true);
			finishActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(finishActivity);
		}else if(returnType.equals("Bad Return Order")){
			Intent finishActivity =  new Intent(getApplicationContext(), CustomerMenuDrawer.class);
			finishActivity.putExtra("IN_FROM_RET_ORDER_BAD", true);
			finishActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(finishActivity);
		}else{
			Intent finishActivity = new Intent(getApplicationContext(), CustomerMenuDrawer.class);
			finishActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(finishActivity);

		}
		super.finish();
	}

	/**
	 * Rearranges the footer buttons when the orientation changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			View view = this.getCurrentFocus();
			if (view != null) {
				view.clearFocus();
			}
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				currentOrienation = newConfig.orientation;
				// Clear both footers before re-adding. A button that still has a parent would make
				// addView throw.
				footerLayout2.removeAllViews();
				footerLayout.removeAllViews();
				// Landscape puts all seven buttons in one row with 10px padding. Portrait never
				// resets this padding, so it stays after rotating back.
				btnExit.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnExit);
				btnImage.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnImage);
				btnMsg.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnMsg);
				btnPackage.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnPackage);
				btnPromo.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnPromo);
				btnSummary.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnSummary);
				btnPrintSave.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnPrintSave);
				try {
					// Landscape pans the window instead of resizing it when the keyboard shows.
					getWindow()
							.setSoftInputMode(
									LayoutParams.SOFT_INPUT_ADJUST_PAN
											| LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				currentOrienation = newConfig.orientation;
				footerLayout.removeAllViews();
				footerLayout2.removeAllViews();
				// Portrait splits the buttons: three go on the second footer and four on the
				// first.
				footerLayout2.addView(btnPackage);
				footerLayout2.addView(btnPromo);
				footerLayout2.addView(btnMsg);

				footerLayout.addView(btnExit);
				footerLayout.addView(btnImage);
				footerLayout.addView(btnSummary);
				footerLayout.addView(btnPrintSave);
				try {
					// Portrait reapplies the resize mode only under the same device conditions as
					// onCreate.
					if (!Global.getInstance().isMobileDevice()) {
						if (Build.MANUFACTURER.contains("samsung")
								&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
							getWindow().setSoftInputMode(
									LayoutParams.SOFT_INPUT_STATE_HIDDEN
											| LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The footer is rearranged first, then the framework is told about the change.
		super.onConfigurationChanged(newConfig);
	}

}
