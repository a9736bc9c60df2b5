/*
 * Shows an itemized summary with totals for a new order, a good-return order or a bad-return
 * order, picking the case from the intent's returnType extra. onCreate wires the views, sets the
 * title and column labels for that case, adds a bold header row and starts the GetSummaryReport
 * task. The task reads the item list from the intent off the main thread. It turns each item into
 * one or more display rows with gross, discount, tax and net amounts, and adds them into the
 * activity's running totals. When it finishes, the rows go to a GridAdaptor and the totals to the
 * footer labels, unless a price-drop promotion reaches an item's unit price, which closes the
 * screen instead.
 */
package com.seltator.zoom.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;

import java.util.ArrayList;
import java.util.Date;

public class OrderSummaryActivity extends AppCompatActivity {
    ListView lvSummary;
    Button btnPackageSummary, btnExit;
    double total = 0;
    int totalItems = 0;
    /**
     * Running totals filled by GetSummaryReport.doInBackground and shown by onPostExecute. They
     * start at zero and are only ever added to, so running the task again on the same instance
     * would add onto the old sums. totalQuantity counts sold units, good-return units, attached
     * free-item units and stale units; totalFree counts free and damaged units.
     */
    double totalQuantity = 0, totalFree = 0, totalGrossAmount = 0, totalDealAmount = 0;
    /**
     * totalTaxAmount is the sum of the row taxes and totalInvoice the sum of the row net amounts,
     * both built up row by row in doInBackground.
     */
    double totalTaxAmount = 0, totalInvoice = 0, promoAmt = 0, grsAmt = 0, promoListAmt = 0;
    TextView currencySymbol, tvNetInvoice,txtCashDiscount , txtTotalItems, txtTotalQty, txtTotalFree,
            txtTotalGrossAmount, txtTotalDealAmount, txtTotalTaxAmount, txtNetAmount;
    /**
     * Scratch value for one row's gross minus discount, overwritten for every row before tax is
     * computed from it.
     */
    double totalAmt = 0, netAmt = 0;
    /**
     * Set only when net amount rounding is enabled in onPostExecute, holding totalInvoice rounded
     * to the nearest whole number.
     */
    long roundedTotalInvoice = 0;
    /**
     * Created in onCreate and started once there; its background work writes into the fields of
     * this activity.
     */
    private GetSummaryReport getSummaryReport;
    /**
     * The list from the ItemsList intent extra, read in doInBackground. Its elements are cast to
     * GoodFullBoxDetail for New and good-return orders and to BadFullBoxDetail for bad-return
     * orders.
     */
    private ArrayList<Object> allItemsList;
    /**
     * Label of the free total, hidden for good returns and when the app setup disables free
     * samples.
     */
    TextView txtlblTotalFree;
    /**
     * Read from the intent in onCreate before the header is built. The recognized values are New,
     * Good Return Order and Bad Return Order; any other keeps the default title and gives no
     * header layout.
     */
    String returnType;

    /**
     * Adapter bound in onPostExecute over objList with the chosen screen name and row layout.
     */
    GridAdaptor mAdapter;
    /**
     * Per-row scratch values written in doInBackground: the row quantity, its percent discount and
     * its per-unit amount discount, each set again before it is used.
     */
    double totalQty, percentAmt, amtAmt;

    /**
     * Row layout picked by the case in doInBackground; it is the same layout getHeaderView
     * inflates for that case, so the header columns line up with the rows.
     */
    private int layoutResourceId = 0;
    /**
     * Display rows built by doInBackground in input order, one per sold, attached free,
     * free-quantity, returned, stale or damaged line; its size is shown as the total item count.
     */
    private ArrayList<Object> objList = new ArrayList<>();

    /**
     * Title view inside the custom action bar; its text is also passed to the help screen.
     */
    TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a process-wide handler for uncaught exceptions before any later step can fail.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        // Start marker in the app log, paired with the end marker written in onDestroy.
        Utility.writeAppLog("OrderSummary : Start");
        setContentView(R.layout.screen_invoice_summary);
        lvSummary =  findViewById(R.id.lvSummary);
        lvSummary.setDivider(null);
        tvNetInvoice = (TextView) findViewById(R.id.tvNetInvoice);
        currencySymbol =  findViewById(R.id.tvCurrSymbol);
        btnExit = (Button) findViewById(R.id.btnSave);
        btnPackageSummary = (Button) findViewById(R.id.btnPackageSummary);
        // returnType has to be read before the addHeaderView call below, since getHeaderView
        // chooses the header layout from it.
        returnType = getIntent().getStringExtra("returnType");
        Log.e("Summary ReturnType",""+returnType);
        txtCashDiscount = (TextView)findViewById(R.id.txtCashDiscount);
        txtTotalItems = (TextView)findViewById(R.id.txtTotalItems);
        txtTotalQty = (TextView)findViewById(R.id.txtTotalQty);
        txtTotalFree = (TextView)findViewById(R.id.txtTotalFree);
        txtlblTotalFree = (TextView)findViewById(R.id.TOTAL_FREE);
        txtTotalGrossAmount = (TextView)findViewById(R.id.txtTotalGrossAmount);
        txtTotalDealAmount = (TextView)findViewById(R.id.txtTotalDealAmount);
        txtTotalTaxAmount = (TextView)findViewById(R.id.txtTotalTaxAmount);
        txtNetAmount = (TextView)findViewById(R.id.txtNetAmount);
        // The header is a row of the same layout as the data rows, styled bold, and is added
        // before any adapter is set on the list.
        lvSummary.addHeaderView(getHeaderView());
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ActionBar actionBar = getSupportActionBar();
        // Replaces the standard action bar content with the toolbar_items layout; its title view
        // and back button are then found through the activity's own view lookup.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.toolbar_items);

        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.toolbar_items, null);

        tv = (TextView) findViewById(R.id.fragName);
        tv.setGravity(Gravity.NO_GRAVITY);
        // Default title, kept when returnType matches none of the three cases.
        tv.setText(getString(R.string.title_summary));
        if(returnType.equals("New")){
            tv.setText(getString(R.string.title_new_order_summary));
        } else if(returnType.equals("Good Return Order")){
            tv.setText(getString(R.string.title_good_return_order_summary));
            TextView tv = (TextView) findViewById(R.id.TOTAL_FREE);
            tv.setVisibility(View.GONE);
            TextView tv1 = (TextView) findViewById(R.id.txtTotalFree);
            tv1.setVisibility(View.GONE);
        } else if(returnType.equals("Bad Return Order")){
            // Bad returns reuse the quantity and free slots for the expired and damaged totals,
            // matching doInBackground, which adds stale units into totalQuantity and damaged units
            // into totalFree.
            tv.setText(getString(R.string.title_bad_return_order_summary));
            TextView tvSales = (TextView) findViewById(R.id.TOTAL_QTY);
            tvSales.setText(R.string.lbl_total_Expired);

            TextView tvDqty = (TextView)findViewById(R.id.TOTAL_FREE);
            tvDqty.setText(R.string.lbl_total_damage);
        }

        ImageButton img = (ImageButton) findViewById(R.id.btnBack);
        // The back arrow only finishes this screen.
        img.setImageResource(R.mipmap.back_arrow);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // A failure to look up the currency symbol is only printed, and the label keeps the text
        // it already had.
        try {
            CustomCurrencyCode customCurrencyCode = new CustomCurrencyCode();
            String symbol = customCurrencyCode.getCurrencyCode(this);
            currencySymbol.setText(symbol);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The button with id btnSave only closes this screen; nothing in this file stores the
        // summary.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the package summary screen without passing any extras.
        btnPackageSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ItemPackageSummaryActivity.class);
                startActivity(intent);
            }
        });

        // On a new instance getSummaryReport is null here, so a fresh task is created and started.
        // An exception thrown while starting it is logged with today's date and the stack trace,
        // then shown in the app's exception dialog.
        try {
            if (getSummaryReport == null) {
                getSummaryReport = new GetSummaryReport();
                getSummaryReport.execute();
            } else {
                getSummaryReport.execute();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
                        + Utility.getStackTrace(e1) + ";");
            Utility.showException(this,
                    getResources().getString(R.string.msg_exception),
                    Utility.getStackTrace(e1));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the summary item list stored on the Global singleton once this screen is
        // destroyed.
        Global.getInstance().setSummaryItemList(null);
        Utility.writeAppLog("OrderSummary : End");
    }


    /**
     * Builds the bold, black-text header row by inflating the same row layout the data rows use
     * for the current returnType, so each column title sits over its column. New and Bad Return
     * Order both use item_invoice_summary, and Good Return Order uses item_good_invoice_summary.
     * The three branches cannot overlap because returnType equals at most one value. When it
     * equals none, view stays null and null is returned.
     */
    private View getHeaderView() {
        View view = null;
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        if(returnType.equals("New")) {
            view = layoutInflater.inflate(R.layout.item_invoice_summary, null);
            view.setBackgroundColor(getResources().getColor(R.color.background));

            ((TextView) view.findViewById(R.id.tvItemSrNo)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvItemSrNo)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvDesc)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvPrice)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvTaxAmt)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvTaxAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvSales)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvSales)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvFree)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvFree)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvNetAmt)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvNetAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvGrsAmt)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvGrsAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvProAmt)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvProAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvUOM)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvUOM)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvItemNumber)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            // When the app setup disables free samples, the free column header is hidden.
            // doInBackground sets isEnabledFreeSamples in the same case so that the free total is
            // hidden too.
            if(!Global.getInstance().getAppSetupDO().enableFreeSamples){
                view.findViewById(R.id.tvFree).setVisibility(View.GONE);
            }
        }
        // The good-return header has a single quantity column in place of the sales and free
        // columns.
        if(returnType.equals("Good Return Order")){
            view = layoutInflater.inflate(R.layout.item_good_invoice_summary, null);
            view.setBackgroundColor(getResources().getColor(R.color.background));

            ((TextView) view.findViewById(R.id.tvItemSrNo)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvItemSrNo)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvItemNumber)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvDesc)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvPrice)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvQty)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvGrsAmt)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvGrsAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvProAmt)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvProAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvTaxAmt)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvTaxAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvNetAmt)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvNetAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvUOM)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvUOM)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        // Bad returns use the New layout, but its sales and free header cells are relabelled as
        // stale and damage quantity after being styled.
        if(returnType.equals("Bad Return Order")){
            view = layoutInflater.inflate(R.layout.item_invoice_summary, null);
            view.setBackgroundColor(getResources().getColor(R.color.background));

            ((TextView) view.findViewById(R.id.tvItemSrNo)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvItemSrNo)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvItemNumber)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvDesc)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvPrice)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvTaxAmt)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvTaxAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvSales)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvSales)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvFree)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvFree)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvNetAmt)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvNetAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvGrsAmt)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvGrsAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvProAmt)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvProAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvSales)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvSales)).setText(getString(R.string.lbl_stale_qty));

            ((TextView) view.findViewById(R.id.tvFree)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvFree)).setText(getString(R.string.lbl_damage_qty));

            ((TextView) view.findViewById(R.id.tvUOM)).setTextColor(Color.BLACK);
            ((TextView) view.findViewById(R.id.tvUOM)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }

        return view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the help and notification items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.help_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item ids not listed here do nothing extra; every path returns the superclass result.
        switch (item.getItemId()) {
            case R.id.menu_help:
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                // Open the help in landscape on mobile devices
                if(Global.getInstance().isMobileDevice())
                    intent.putExtra("landscape","landscape");

                // Open the relevant page in the help
                intent.putExtra("screenName","order summary");
                // Sends the case-specific title that onCreate set in the action bar.
                intent.putExtra("title",tv.getText());
                startActivity(intent);
                break;
            case R.id.menu_Notification:
                // Opens the push notification list with no extras.
                Intent notificationIntent = new Intent(getApplicationContext(), PushNotificationListActivity.class);
                startActivity(notificationIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the summary off the main thread. onPreExecute shows a progress dialog, and
     * doInBackground turns the intent's item list into rows in objList while adding into the outer
     * activity's total fields. onPostExecute then binds the rows and totals, or closes the screen
     * if a price drop was invalid. The totals live on the activity and are never reset here, so
     * the task must run only once per activity instance.
     */
    public class GetSummaryReport extends AsyncTask<Void, Void, Void> {
        CustomProgDialog progDialog;
        /**
         * Cleared by any item whose qualifying price drop reaches its unit price; false makes
         * onPostExecute show a message and close the screen.
         */
        boolean isAmountOffPromotioinValid = true;
        /**
         * Screen name handed to GridAdaptor. It is set only when at least one item is processed
         * under a recognized returnType; while it is null, no adapter is bound.
         */
        String scrName = null;
        /**
         * Set to true for New orders when the app setup disables free samples; onPostExecute then
         * hides the free total and its label.
         */
        boolean isEnabledFreeSamples = false;

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the background work starts; both branches of
            // onPostExecute dismiss it.
            progDialog = new CustomProgDialog(OrderSummaryActivity.this);
            progDialog.setMessage(getString(R.string.loading_data));
            progDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The intent extra is read here on the worker thread. A missing extra skips the loop,
            // leaving objList empty and every total at zero.
            allItemsList = (ArrayList<Object>) getIntent().getSerializableExtra("ItemsList");
            if (allItemsList != null) {
                for (int i = 0; i < allItemsList.size(); i++) {
                    // The returnType checks run for each item. For New, one item can yield a sales
                    // row, then rows for its attached free items, then a free-quantity row, in
                    // that order.
                    if (returnType.equals("New")) {
                        if (!Global.getInstance().getAppSetupDO().enableFreeSamples) {
                            isEnabledFreeSamples = true;
                        }
                        scrName = "frmInvoiceSummary";
                        GoodFullBoxDetail fullBoxDetail = (GoodFullBoxDetail) allItemsList.get(i);

                        // Same layout as the New header built in getHeaderView.
                        layoutResourceId = R.layout.item_invoice_summary;
                        // An item with zero sales quantity skips the sales row and its attached
                        // free items, but can still produce a free-quantity row below.
                        if (Double.parseDouble(fullBoxDetail.totalSalesQty) > 0) {
                            // The sales row carries the item's discounts, tax rate, promotion list
                            // and attached free items; totalFreeQty is set to "0" so the row shows
                            // sales only.
                            GoodFullBoxDetail fullDetailDO = new GoodFullBoxDetail();
                            fullDetailDO.amountOff = fullBoxDetail.amountOff;
                            fullDetailDO.boxList = fullBoxDetail.boxList;
                            fullDetailDO.disStock = fullBoxDetail.disStock;
                            fullDetailDO.percentOff = fullBoxDetail.percentOff;
                            fullDetailDO.subCatCode = fullBoxDetail.subCatCode;
                            fullDetailDO.taxRate = fullBoxDetail.taxRate;
                            fullDetailDO.totalFreeQty = "0";
                            fullDetailDO.totalSalesQty = fullBoxDetail.totalSalesQty;
                            fullDetailDO.unloadGoodProductDO = fullBoxDetail.unloadGoodProductDO;
                            fullDetailDO.promoList = fullBoxDetail.promoList;
                            fullDetailDO.freeItemList = fullBoxDetail.freeItemList;

                            totalQty = Double.parseDouble(fullBoxDetail.totalSalesQty);

                            // Gross is quantity times unit price, rounded to 2 places; for
                            // example, 10 units at 5.00 gives 50.00.
                            fullDetailDO.grsAmt = Utility.round(
                                    totalQty
                                            * Double.parseDouble(
                                            fullBoxDetail.unloadGoodProductDO.price),
                                    2);
                            percentAmt = totalQty
                                    * (fullBoxDetail.percentOff
                                    * Double.parseDouble(
                                    fullBoxDetail.unloadGoodProductDO.price))
                                    / 100;
                            amtAmt = totalQty * fullBoxDetail.amountOff;
                            // Both promotion accumulators start at zero for each row. promoListAmt
                            // is the line-level discount from the selected promotions, and
                            // itemPromoPrice is the per-unit price reduction those promotions add
                            // up to.
                            fullDetailDO.promoListAmt = 0.0;
                            fullDetailDO.itemPromoPrice = 0.0;

                            // Promotion amount
                            double currentPrice = 0.0;
                            // Units freed by a type 4 promotion. It stays 0 when there is no
                            // promotion list or no qualifying type 4 entry. It is later taken out
                            // of the quantity used for the item's own percent and amount
                            // discounts.
                            double totalFreePromoQty = 0.0;
                            // The first pass over the promotions applies types 1, 2 and 9 in list
                            // order. promoDiscPrice is the line amount and currentPrice the unit
                            // price these discounts are taken from.
                            if (fullDetailDO.promoList != null) {
                                int promotionSeq = -1;
                                double promoDiscPrice = totalQty * Double.parseDouble(fullBoxDetail.unloadGoodProductDO.price);
                                currentPrice = Double.parseDouble(fullBoxDetail.unloadGoodProductDO.price);

                                // Selected promotions that share a sequence all work on the same
                                // base, so their discounts add up. When the sequence changes, the
                                // base drops by what has been taken so far. Example: for 10 units
                                // at 5.00, a 10% type 1 in sequence 1 takes 5.00 off the line and
                                // 0.50 off the unit. A second 10% in sequence 2 then works on
                                // 45.00 and 4.50, adding 4.50 and 0.45, for 9.50 and 0.95 in all.
                                for (Object obj : fullDetailDO.promoList) {
                                    PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) obj;

                                    if (promoDetail.isClicked) {
                                        int promoType = Integer.parseInt(promoDetail.promoDO.promotionType);

                                        // A new promotion sequence discounts the already reduced amount and price
                                        if (promotionSeq != -1 && promotionSeq != promoDetail.promoDO.promotionSequence) {
                                            promoDiscPrice = totalQty * Double.parseDouble(fullBoxDetail.unloadGoodProductDO.price) - fullDetailDO.promoListAmt;
                                            currentPrice = Double.parseDouble(fullBoxDetail.unloadGoodProductDO.price) - fullDetailDO.itemPromoPrice;
                                        }

                                        switch (promoType) {
                                            // Type 1: promotionValue is a percentage of the
                                            // current base line amount and of the current unit
                                            // price.
                                            case 1:
                                                fullDetailDO.promoListAmt += (Double.parseDouble(promoDetail.promoDO.promotionValue) * promoDiscPrice) / 100;
                                                fullDetailDO.itemPromoPrice += (Double.parseDouble(promoDetail.promoDO.promotionValue) * currentPrice) / 100;
                                                break;

                                            // Type 2: promotionValue is taken off each unit, so
                                            // the line discount is quantity times that value.
                                            case 2:
                                                fullDetailDO.promoListAmt += totalQty * Double.parseDouble(promoDetail.promoDO.promotionValue);
                                                fullDetailDO.itemPromoPrice += Double.parseDouble(promoDetail.promoDO.promotionValue);
                                                break;

                                            // Type 9: a percentage taken from
                                            // amountOrPercentageOff that applies only when the
                                            // sales quantity reaches buyQuantity; otherwise it
                                            // adds nothing.
                                            case 9:
                                                if ((Double.parseDouble(fullDetailDO.totalSalesQty) >= Double.parseDouble(promoDetail.promoDO.buyQuantity))) {
                                                    fullDetailDO.promoListAmt += (Double.parseDouble(promoDetail.promoDO.amountOrPercentageOff) * promoDiscPrice) / 100;
                                                    fullDetailDO.itemPromoPrice += (Double.parseDouble(promoDetail.promoDO.amountOrPercentageOff) * currentPrice) / 100;
                                                }
                                                break;
                                        }
                                    }

                                    // Updated for unselected entries too, so an unselected entry
                                    // between two selected ones can still mark a change of
                                    // sequence.
                                    promotionSeq = promoDetail.promoDO.promotionSequence;
                                }

                                // The best qualifying type 10 price drop found in the second pass.
                                // Among selected type 10 promotions whose buyQuantity the sales
                                // quantity reaches, the one with the largest buyQuantity wins; on
                                // equal buyQuantity the earlier entry is kept.
                                PromotionalDetailActivity.PromoDetail promoPriceDropobj = null;


                                // The second pass goes over selected promotions only, in list
                                // order. Entries that are not type 4 are only checked as
                                // price-drop candidates. The first type 4 entry is applied and
                                // ends the pass, so no entry after it, type 10 included, is looked
                                // at.
                                for (Object obj : fullDetailDO.promoList) {
                                    PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) obj;
                                    if (!promoDetail.isClicked) {
                                        continue;
                                    }
                                    int promoType = Integer.parseInt(promoDetail.promoDO.promotionType);

                                    if (promoType != 4) {
                                        if (promoType == 10
                                                && Double.parseDouble(fullDetailDO.totalSalesQty) >= Double.parseDouble(promoDetail.promoDO.buyQuantity)
                                                && (promoPriceDropobj == null || Double.parseDouble(promoPriceDropobj.promoDO.buyQuantity) < Double.parseDouble(promoDetail.promoDO.buyQuantity))) {
                                            promoPriceDropobj = promoDetail;
                                        }
                                        System.out.println("promotype::" + promoType + ":::::" + fullDetailDO.promoListAmt);
                                        continue;
                                    }

                                    double mulitplyBy;
                                    // Number of complete buyQuantity groups in the sales quantity,
                                    // truncated by the int cast; for example, 10 sold with
                                    // buyQuantity 3 gives 3.
                                    mulitplyBy = (int) (Double.parseDouble(fullDetailDO.totalSalesQty) / Double.parseDouble(promoDetail.promoDO.buyQuantity));
                                    System.out.println(mulitplyBy);
                                    if (mulitplyBy > 0) {
                                        // Each complete group frees buyQuantity minus
                                        // freeOrPayQuantity units, valued at the unit price after
                                        // the first-pass reductions. For example, 3 groups with
                                        // buyQuantity 3 and freeOrPayQuantity 2 at 5.00, with no
                                        // reduction, free 3 units and add 15.00.
                                        totalFreePromoQty = mulitplyBy * (Double.parseDouble(promoDetail.promoDO.buyQuantity) - Double.parseDouble(promoDetail.promoDO.freeOrPayQuantity));
                                        System.out.println(mulitplyBy);
                                        fullDetailDO.promoListAmt += ((Double.parseDouble(fullDetailDO.unloadGoodProductDO.price) - fullDetailDO.itemPromoPrice) * totalFreePromoQty);

                                        System.out.println((Double.parseDouble(fullDetailDO.unloadGoodProductDO.price) - fullDetailDO.itemPromoPrice) * totalFreePromoQty);
                                    }
                                    // Only the first selected buy-X-get-Y promotion is applied
                                    break;
                                }

                                // The price drop is compared with the original unit price, not the
                                // price after earlier reductions. A drop at or above that price
                                // marks the whole summary invalid. Otherwise the drop is taken off
                                // every sold unit and off the unit price; for example, a drop of
                                // 0.50 on 10 units adds 5.00 to promoListAmt.
                                if (promoPriceDropobj != null) {
                                    if (Double.parseDouble(promoPriceDropobj.promoDO.amountOrPercentageOff) >= Double.parseDouble(fullDetailDO.unloadGoodProductDO.price)) {
                                        isAmountOffPromotioinValid = false;
                                    } else {
                                        fullDetailDO.promoListAmt += Double.parseDouble(fullDetailDO.totalSalesQty) * Double.parseDouble(promoPriceDropobj.promoDO.amountOrPercentageOff);
                                        fullDetailDO.itemPromoPrice += Double.parseDouble(promoPriceDropobj.promoDO.amountOrPercentageOff);
                                    }
                                }
                            }

                            // The item's own percent discount is recalculated here on the units
                            // not freed by a type 4 promotion, taken of the already reduced unit
                            // price. For example, 10 units with 3 freed, 10% off and a price of
                            // 5.00 reduced by 0.95 give 7 × 10 × 4.05 / 100 = 2.835.
                            percentAmt = (totalQty - totalFreePromoQty)
                                    * ((fullBoxDetail.percentOff*(Double.parseDouble(fullBoxDetail.unloadGoodProductDO.price)-fullDetailDO.itemPromoPrice)))/100;

                            System.out.println("item promo price: "+fullDetailDO.itemPromoPrice +"percent amount:::"+ percentAmt);
                            // The per-unit amount discount also applies only to the units not
                            // freed by a type 4 promotion.
                            amtAmt = (totalQty - totalFreePromoQty) * fullBoxDetail.amountOff;

                            System.out.println("amountoff::"+amtAmt);
                            // Total row discount, rounded to 2 places by scaling to hundredths,
                            // rounding and scaling back.
                            fullDetailDO.promoAmt = Math.round((percentAmt + amtAmt + fullDetailDO.promoListAmt)*100.0)/100.0;

                            System.out.println("promo amount:::::::::"+fullDetailDO.promoAmt);
                            // Tax is charged on gross after discount. For example, 50.00 gross
                            // minus 9.50 discount leaves 40.50, and a 10% tax rate gives 4.05 tax
                            // and 44.55 net.
                            totalAmt = (fullDetailDO.grsAmt - fullDetailDO.promoAmt);

                            totalAmt = Utility.round(totalAmt, 2);
                            fullDetailDO.taxAmt = Utility.round((totalAmt * Double.parseDouble(fullBoxDetail.taxRate)) / 100,
                                    2);

                            fullDetailDO.netAmt = Utility.round(totalAmt + fullDetailDO.taxAmt, 2);
                            // The row's values are added into the activity totals; sold units
                            // count toward totalQuantity but not toward totalFree.
                            totalQuantity = totalQuantity + totalQty;

                            totalGrossAmount += fullDetailDO.grsAmt;
                            totalDealAmount += fullDetailDO.promoAmt;
                            totalTaxAmount += fullDetailDO.taxAmt;

                            totalInvoice += fullDetailDO.netAmt;
                            objList.add(fullDetailDO);

                            // Each attached free item with a positive quantity gets its own row
                            // right after the sales row. Its gross and discount are both quantity
                            // times price, so tax and net are 0 and it only raises the gross and
                            // discount totals. Its units count in both totalQuantity and
                            // totalFree.
                            if(fullDetailDO.freeItemList!=null){
                                for(Object object:fullDetailDO.freeItemList){
                                    GoodFullBoxDetail freeGoodFullBox = (GoodFullBoxDetail)object;
                                    if(Double.parseDouble(freeGoodFullBox.totalSalesQty)>0){
                                        GoodFullBoxDetail freeFullDetailDO = new GoodFullBoxDetail();
                                        freeFullDetailDO.amountOff = freeGoodFullBox.amountOff;
                                        freeFullDetailDO.boxList = freeGoodFullBox.boxList;
                                        freeFullDetailDO.disStock = freeGoodFullBox.disStock;
                                        freeFullDetailDO.percentOff = freeGoodFullBox.percentOff;
                                        freeFullDetailDO.subCatCode = freeGoodFullBox.subCatCode;
                                        freeFullDetailDO.taxRate = freeGoodFullBox.taxRate;
                                        freeFullDetailDO.totalSalesQty = freeGoodFullBox.totalSalesQty;
                                        freeFullDetailDO.unloadGoodProductDO = freeGoodFullBox.unloadGoodProductDO;
                                        totalQty = Double.parseDouble(freeFullDetailDO.totalSalesQty);
                                        freeFullDetailDO.taxAmt = 0;
                                        freeFullDetailDO.grsAmt = Utility.round(totalQty* Double.parseDouble(freeFullDetailDO.unloadGoodProductDO.price),2);
                                        freeFullDetailDO.promoAmt = Utility.round(totalQty* Double.parseDouble(freeFullDetailDO.unloadGoodProductDO.price), 2);
                                        freeFullDetailDO.netAmt = 0;
                                        totalQuantity += Double.parseDouble(freeFullDetailDO.totalSalesQty);
                                        totalFree = totalFree + Double.parseDouble(freeFullDetailDO.totalSalesQty);
                                        totalGrossAmount += freeFullDetailDO.grsAmt;
                                        totalDealAmount += freeFullDetailDO.promoAmt;
                                        totalTaxAmount += freeFullDetailDO.taxAmt;
                                        totalInvoice += freeFullDetailDO.netAmt;
                                        objList.add(freeFullDetailDO);
                                    }
                                }

                            }
                        }

                        // The item's own free quantity becomes a separate zero-net row in the same
                        // way, but its units count only in totalFree, not in totalQuantity. For
                        // example, 2 free units at 5.00 add 10.00 to both the gross and discount
                        // totals.
                        if (Double.parseDouble(fullBoxDetail.totalFreeQty) > 0) {
                            GoodFullBoxDetail fullDetailDO = new GoodFullBoxDetail();
                            fullDetailDO.amountOff = fullBoxDetail.amountOff;
                            fullDetailDO.boxList = fullBoxDetail.boxList;
                            fullDetailDO.disStock = fullBoxDetail.disStock;
                            fullDetailDO.percentOff = fullBoxDetail.percentOff;
                            fullDetailDO.subCatCode = fullBoxDetail.subCatCode;
                            fullDetailDO.taxRate = fullBoxDetail.taxRate;
                            fullDetailDO.totalFreeQty = fullBoxDetail.totalFreeQty;
                            fullDetailDO.totalSalesQty = "0";
                            fullDetailDO.unloadGoodProductDO = fullBoxDetail.unloadGoodProductDO;

                            totalQty = Double.parseDouble(fullBoxDetail.totalFreeQty);
                            fullDetailDO.taxAmt = 0;

                            fullDetailDO.grsAmt = Utility.round(
                                    totalQty * Double.parseDouble(fullBoxDetail.unloadGoodProductDO.price), 2);

                            fullDetailDO.promoAmt = Utility.round(
                                    totalQty * Double.parseDouble(fullBoxDetail.unloadGoodProductDO.price), 2);

                            fullDetailDO.netAmt = 0;

                            totalFree = totalFree + totalQty;
                            totalGrossAmount += fullDetailDO.grsAmt;
                            totalDealAmount += fullDetailDO.promoAmt;
                            totalTaxAmount += fullDetailDO.taxAmt;

                            totalInvoice += fullDetailDO.netAmt;
                            objList.add(fullDetailDO);
                        }
                    }


                    // A good return gives one row per item with a positive totalQty. No promotion
                    // list is used, and the percent and amount discounts apply to the full
                    // quantity.
                    if (returnType.equals("Good Return Order")) {
                        scrName = "frnGoodRetInvSummary";
                        layoutResourceId = R.layout.item_good_invoice_summary;

                        GoodFullBoxDetail fullBoxDetail = (GoodFullBoxDetail) allItemsList.get(i);
                        if (Double.parseDouble(fullBoxDetail.totalQty) > 0) {
                            GoodFullBoxDetail fullDetailDO = new GoodFullBoxDetail();
                            fullDetailDO.amountOff = fullBoxDetail.amountOff;
                            fullDetailDO.boxList = fullBoxDetail.boxList;
                            fullDetailDO.disStock = fullBoxDetail.disStock;
                            fullDetailDO.percentOff = fullBoxDetail.percentOff;
                            fullDetailDO.subCatCode = fullBoxDetail.subCatCode;
                            fullDetailDO.taxRate = fullBoxDetail.taxRate;
                            fullDetailDO.totalQty = fullBoxDetail.totalQty;
                            fullDetailDO.unloadGoodProductDO = fullBoxDetail.unloadGoodProductDO;

                            totalQty = Double.parseDouble(fullBoxDetail.totalQty);

                            fullDetailDO.grsAmt = Utility.round(
                                    totalQty * Double.parseDouble(fullBoxDetail.unloadGoodProductDO.price), 2);
                            // For example, 4 units at 5.00 with 10% and 0.25 off give gross 20.00,
                            // discount 2.00 + 1.00 = 3.00, and 17.00 left to tax.
                            percentAmt = totalQty * (fullBoxDetail.percentOff
                                    * Double.parseDouble(fullBoxDetail.unloadGoodProductDO.price)) / 100;
                            amtAmt = totalQty * fullBoxDetail.amountOff;
                            fullDetailDO.promoAmt = Utility.round(percentAmt + amtAmt, 2);
                            totalAmt = (fullDetailDO.grsAmt - fullDetailDO.promoAmt);
                            fullDetailDO.taxAmt = Utility.round((totalAmt * Double.parseDouble(fullBoxDetail.taxRate)) / 100,
                                    2);
                            fullDetailDO.netAmt = Utility.round(totalAmt + fullDetailDO.taxAmt, 2);

                            totalQuantity = totalQuantity + totalQty;
                            totalGrossAmount += fullDetailDO.grsAmt;
                            totalDealAmount += fullDetailDO.promoAmt;
                            totalTaxAmount += fullDetailDO.taxAmt;
                            totalInvoice += fullDetailDO.netAmt;
                            objList.add(fullDetailDO);
                        }
                    }
                    // A bad return can give two rows per item: a stale row from totalStlQty with
                    // the stale discounts, and a damaged row from totalDQty with the damage
                    // discounts.
                    if (returnType.equals("Bad Return Order")) {
                        scrName = "frmBadRetInvSummary";
                        layoutResourceId = R.layout.item_invoice_summary;

                        BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) allItemsList.get(i);
                        if (Double.parseDouble(badFullBoxDetail.totalStlQty) > 0) {
                            BadFullBoxDetail fullDetailDO = new BadFullBoxDetail();
                            // The row's amountOff carries the stale amount discount.
                            fullDetailDO.amountOff = badFullBoxDetail.stlAmtOff;

                            totalQty = Double.parseDouble(badFullBoxDetail.totalStlQty);

                            // Gross for stale and damaged rows is rounded to 0 decimal places,
                            // unlike the 2 places used in the other cases, while discount, tax and
                            // net stay at 2.
                            fullDetailDO.grsAmt = Utility.round(
                                    totalQty * Double.parseDouble(badFullBoxDetail.unloadBadProductDO.price), 0);

                            fullDetailDO.boxList = badFullBoxDetail.boxList;
                            fullDetailDO.disStock = badFullBoxDetail.disStock;
                            fullDetailDO.percentOff = badFullBoxDetail.percentOff;
                            fullDetailDO.subCatCode = badFullBoxDetail.subCatCode;
                            fullDetailDO.taxRate = badFullBoxDetail.taxRate;
                            fullDetailDO.totalStlQty = badFullBoxDetail.totalStlQty;
                            fullDetailDO.unloadBadProductDO = badFullBoxDetail.unloadBadProductDO;

                            percentAmt =
                                    totalQty * (badFullBoxDetail.stlPercentOff
                                            * Double.parseDouble(badFullBoxDetail.unloadBadProductDO.price)) / 100;
                            amtAmt = totalQty * badFullBoxDetail.stlAmtOff;
                            fullDetailDO.promoAmt = Utility.round(percentAmt + amtAmt, 2);
                            totalAmt = (fullDetailDO.grsAmt - fullDetailDO.promoAmt);
                            fullDetailDO.taxAmt = Utility.round((totalAmt * Double.parseDouble(badFullBoxDetail.taxRate)) / 100, 2);
                            fullDetailDO.netAmt = Utility.round(totalAmt + fullDetailDO.taxAmt, 2);

                            // Stale units count toward totalQuantity, shown under the relabelled
                            // expired total.
                            totalQuantity = totalQuantity + totalQty;
                            totalGrossAmount += fullDetailDO.grsAmt;
                            totalDealAmount += fullDetailDO.promoAmt;
                            totalTaxAmount += fullDetailDO.taxAmt;
                            totalInvoice += Utility.round(fullDetailDO.netAmt, 2);
                            objList.add(fullDetailDO);

                        }
                        // Damaged units count toward totalFree, shown under the relabelled damage
                        // total, and not toward totalQuantity.
                        if (Double.parseDouble(badFullBoxDetail.totalDQty) > 0) {
                            BadFullBoxDetail fullDetailDO = new BadFullBoxDetail();
                            fullDetailDO.amountOff = badFullBoxDetail.damAmtOff;
                            fullDetailDO.boxList = badFullBoxDetail.boxList;
                            fullDetailDO.disStock = badFullBoxDetail.disStock;
                            fullDetailDO.percentOff = badFullBoxDetail.percentOff;
                            fullDetailDO.subCatCode = badFullBoxDetail.subCatCode;
                            fullDetailDO.taxRate = badFullBoxDetail.taxRate;
                            fullDetailDO.totalDQty = badFullBoxDetail.totalDQty;
                            fullDetailDO.unloadBadProductDO = badFullBoxDetail.unloadBadProductDO;

                            fullDetailDO.grsAmt = Utility.round(Double.parseDouble(badFullBoxDetail.totalDQty) *
                                    Double.parseDouble(badFullBoxDetail.unloadBadProductDO.price), 0);

                            percentAmt =
                                    Double.parseDouble(badFullBoxDetail.totalDQty) * (badFullBoxDetail.damPercentOff
                                            * Double.parseDouble(badFullBoxDetail.unloadBadProductDO.price)) / 100;
                            amtAmt = Double.parseDouble(badFullBoxDetail.totalDQty) * badFullBoxDetail.damAmtOff;
                            fullDetailDO.promoAmt = Utility.round(percentAmt + amtAmt, 2);
                            totalAmt = (fullDetailDO.grsAmt - fullDetailDO.promoAmt);
                            fullDetailDO.taxAmt = Utility.round((totalAmt * Double.parseDouble(badFullBoxDetail.taxRate)) / 100, 2);
                            fullDetailDO.netAmt = Utility.round(totalAmt + fullDetailDO.taxAmt, 2);

                            totalGrossAmount += fullDetailDO.grsAmt;
                            totalDealAmount += fullDetailDO.promoAmt;
                            totalTaxAmount += fullDetailDO.taxAmt;
                            totalInvoice += Utility.round(fullDetailDO.netAmt, 2);
                            totalFree = totalFree + Double.parseDouble(fullDetailDO.totalDQty);
                            objList.add(fullDetailDO);

                        }
                    }

                }
            }
            // All results are in objList and the outer fields; onPostExecute reads them on the
            // main thread after this returns.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // An invalid price drop discards the whole summary: the dialog is closed, a message is
            // shown and the screen finishes without binding rows or totals.
            if(!isAmountOffPromotioinValid){
                progDialog.dismiss();
                Toast.makeText(OrderSummaryActivity.this,getString(R.string.msg_more_then_discount),Toast.LENGTH_LONG).show();
                finish();
            }else {
                // The adapter is bound only when at least one item went through a recognized case;
                // otherwise the list shows just its header.
                if (scrName != null) {
                    // Bind Adaptor

                    mAdapter = new GridAdaptor(OrderSummaryActivity.this, scrName, layoutResourceId, objList);
                    lvSummary.setAdapter(mAdapter);
                }

                // Bind labels
                tvNetInvoice.setText(String.valueOf(Constant.df.format(totalInvoice)));
                // Counts display rows, not input items; for example, an item with both sales and
                // free quantity adds two.
                txtTotalItems.setText(String.valueOf(objList.size()));
                // Quantity and amount totals are rounded to whole numbers for display; for
                // example, a gross total of 49.50 shows as 50.
                txtTotalQty.setText(String.valueOf(Math.round(totalQuantity)));

                txtTotalFree.setText(String.valueOf(Math.round(totalFree)));
                txtTotalGrossAmount.setText(String.valueOf(Math.round(totalGrossAmount)));
                txtTotalDealAmount.setText(String.valueOf(Math.round(totalDealAmount)));
                txtTotalTaxAmount.setText(String.valueOf(Math.round(totalTaxAmount)));

                // Hides the free total when free samples are disabled for a New order, matching
                // the hidden header column.
                if (isEnabledFreeSamples) {
                    txtTotalFree.setVisibility(View.GONE);
                    txtlblTotalFree.setVisibility(View.GONE);
                }

                // With net amount rounding enabled, the net amount shows as a whole number and is
                // kept in roundedTotalInvoice. Otherwise it uses Constant.df formatting, as the
                // net invoice label above does in both cases.
                if (Global.getInstance().getAppSetupDO().enableNetAmountRounding) {
                    roundedTotalInvoice = Math.round(totalInvoice);
                    txtNetAmount.setText(String.valueOf(Math.round(totalInvoice)));
                } else {

                    txtNetAmount.setText(String.valueOf(Constant.df.format(totalInvoice)));
                }

                // The dialog is dismissed only after every label is set.
                progDialog.dismiss();
            }
        }

    }
}
