/*
 * Shows the line items and totals of one order or invoice document. onCreate reads a document
 * number and a screen name from the launching intent. The screen name sets the action bar title
 * and picks the loader: "frmOrderHistory" loads OrderHistoryDetailDO rows through
 * OrderHistoryService, and any other name loads OutOrderOrInvoiceDetailDO rows through
 * OrderService. The rows fill a ListView under a bold header row. Their string amounts are summed
 * into the total fields, which are written to the summary text views once loading ends. The save
 * button, the home arrow and back all close the screen.
 */
package com.seltator.zoom.newactivities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seltator.zoom.DO.OrderHistoryDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.OrderHistoryDetailAdapter;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.service.OrderHistoryService;
import com.seltator.zoom.service.OrderService;

import java.util.ArrayList;

/**
 * All state is filled once in onCreate; the other methods only read screenName or close the
 * activity.
 */
public class ViewOrderOrInvoiceDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txtTotalItems, txtTotalQty, txtTotalGrossAmount, txtTotalDealAmount, txtTotalTaxAmount, txtNetAmount;
    private Button btnSave;
    private String docNumber;
    private OrderHistoryService orderHistoryService;
    private OrderService orderService;
    private OrderHistoryDetailAdapter orderHistoryDetailAdapter;
    private ViewOrderDetailAdapter viewOrderDetailAdapter;
    /**
     * Holds whichever row type the chosen service returned, so each summing loop must cast to the
     * type its branch loaded.
     */
    private ArrayList<Object> outOrderOrInvoiceDetailDOs;
    /**
     * Running sums filled only by the loops in onCreate; they start at 0, so a failed or empty
     * load shows zeros.
     */
    double totalQuantity = 0;
    double totalGrossAmount = 0;
    double totalDealAmount = 0;
    double totalTaxAmount = 0;
    double totalNetAmount = 0;
    private ListView lstOrderHistorySummary;
    /**
     * Stays empty until onCreate replaces it with the intent extra.
     */
    private String screenName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_view_order_or_invoice_detail);
        // The locale and orientation setup sits in its own try, so a failure here is only printed
        // and the screen still builds.
        try {
            Configuration c = new Configuration();
            c.locale = Global.getInstance().getLocale();
            this.getResources().updateConfiguration(c, null);
            if (Global.getInstance().isMobileDevice()) {
                // Only devices that Global reports as mobile are locked to landscape; others keep
                // the default orientation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        txtTotalItems = (TextView) findViewById(R.id.txtTotalItems);
        txtTotalQty = (TextView) findViewById(R.id.txtTotalQty);
        txtTotalGrossAmount = (TextView) findViewById(R.id.txtTotalGrossAmount);
        txtTotalDealAmount = (TextView) findViewById(R.id.txtTotalDealAmount);
        txtTotalTaxAmount = (TextView) findViewById(R.id.txtTotalTaxAmount);
        txtNetAmount = (TextView) findViewById(R.id.txtNetAmount);
        lstOrderHistorySummary = (ListView) findViewById(R.id.lvSummary);

        ((TextView) findViewById(R.id.tvTitle)).setText("Order History Detail");
        // The help button in this shared layout has no use here, so it is hidden.
        findViewById(R.id.btnHelp).setVisibility(View.GONE);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        // Any exception while loading or summing is printed, and the totals display below still
        // runs with whatever was summed up to that point.
        try {
            Intent intent = getIntent();
            docNumber = intent.getStringExtra("DocNumber");
            screenName = intent.getStringExtra("FrmAllOrderFragment");

            // Must run after screenName is read from the intent, because the title is chosen from
            // it.
            setScreeTitle();

            // The header goes in before any adapter is set, which older ListView versions require.
            lstOrderHistorySummary.addHeaderView(getHeaderView());
            lstOrderHistorySummary.setDivider(null);
            // This check ignores case, but setScreeTitle matches names exactly, so a name such as
            // "FrmOrderHistory" loads history rows and leaves the title unchanged.
            if (screenName.equalsIgnoreCase("frmOrderHistory")) {
                orderHistoryService = new OrderHistoryService();
                outOrderOrInvoiceDetailDOs = orderHistoryService.getOrderHistoryDetail(docNumber);
                if (outOrderOrInvoiceDetailDOs != null) {
                    orderHistoryDetailAdapter = new OrderHistoryDetailAdapter(this, outOrderOrInvoiceDetailDOs);
                    lstOrderHistorySummary.setAdapter(orderHistoryDetailAdapter);
                }
                for (Object object : outOrderOrInvoiceDetailDOs) {
                    OrderHistoryDetailDO orderOrInvoiceDetailDO = (OrderHistoryDetailDO) object;
                    // Amounts arrive as strings. A null, empty or non-numeric field counts as 0, so
                    // the totals still cover every row.
                    totalQuantity += amount(orderOrInvoiceDetailDO.Qty);
                    totalGrossAmount += amount(orderOrInvoiceDetailDO.GrossAmount);
                    totalDealAmount += amount(orderOrInvoiceDetailDO.PromotionAmount);
                    totalTaxAmount += amount(orderOrInvoiceDetailDO.Tax);
                    totalNetAmount += amount(orderOrInvoiceDetailDO.NetAmount);
                }
            } else {
                // Every screen name other than order history is served from OrderService.
                orderService = new OrderService();
                outOrderOrInvoiceDetailDOs = orderService.getOutOrderOrInvoiceDetail(docNumber);
                if (outOrderOrInvoiceDetailDOs != null) {
                    viewOrderDetailAdapter = new ViewOrderDetailAdapter(this, outOrderOrInvoiceDetailDOs);
                    lstOrderHistorySummary.setAdapter(viewOrderDetailAdapter);
                    for (Object object : outOrderOrInvoiceDetailDOs) {
                        OutOrderOrInvoiceDetailDO orderOrInvoiceDetailDO = (OutOrderOrInvoiceDetailDO) object;
                        totalQuantity += amount(orderOrInvoiceDetailDO.qty);
                        totalGrossAmount += amount(orderOrInvoiceDetailDO.grossAmount);
                        totalDealAmount += amount(orderOrInvoiceDetailDO.promotionAmount);
                        totalTaxAmount += amount(orderOrInvoiceDetailDO.tax);
                        totalNetAmount += amount(orderOrInvoiceDetailDO.netAmount);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The item count is the number of rows, not the quantity, and is 0 when no list was
        // loaded.
        txtTotalItems.setText(String.valueOf(outOrderOrInvoiceDetailDOs != null ? outOrderOrInvoiceDetailDOs.size() : 0));
        // Math.round turns each total into a whole number, for example 12.5 shows as 13 and 2.4 as
        // 2.
        txtTotalQty.setText(String.valueOf(Math.round(totalQuantity)));
        txtTotalGrossAmount.setText(String.valueOf(Math.round(totalGrossAmount)));
        txtTotalDealAmount.setText(String.valueOf(Math.round(totalDealAmount)));
        txtTotalTaxAmount.setText(String.valueOf(Math.round(totalTaxAmount)));
        // Unlike the other totals, the net amount is not rounded and is formatted with
        // Constant.df.
        txtNetAmount.setText(String.valueOf(Constant.df.format(totalNetAmount)));
    }

    /** The line amount as a number, 0 when it is null, empty or not a number. */
    private static double amount(String value) {
        try {
            // Double.parseDouble trims surrounding whitespace, so " 3 " gives 3.0; an empty string
            // throws and falls to the catch.
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Inflates the same row layout the item rows use, so the header columns line up with them,
     * then styles its labels bold and black. The free column is hidden.
     */
    public View getHeaderView() {
        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
        View mHeader = mInflater.inflate(R.layout.item_invoice_summary, null);
        mHeader.setBackgroundColor(getResources().getColor(R.color.background));
        // Lifts the header slightly above the rows so it stands out from them.
        mHeader.setElevation(3.0f);
        ((TextView) mHeader.findViewById(R.id.tvItemSrNo)).setTextColor(Color.BLACK);
        ((TextView) mHeader.findViewById(R.id.tvItemSrNo)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ((TextView) mHeader.findViewById(R.id.tvItemNumber)).setTextColor(Color.BLACK);
        ((TextView) mHeader.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ((TextView) mHeader.findViewById(R.id.tvDesc)).setTextColor(Color.BLACK);
        ((TextView) mHeader.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ((TextView) mHeader.findViewById(R.id.tvPrice)).setTextColor(Color.BLACK);
        ((TextView) mHeader.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ((TextView) mHeader.findViewById(R.id.tvSales)).setTextColor(Color.BLACK);
        ((TextView) mHeader.findViewById(R.id.tvSales)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ((TextView) mHeader.findViewById(R.id.tvGrsAmt)).setTextColor(Color.BLACK);
        ((TextView) mHeader.findViewById(R.id.tvGrsAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ((TextView) mHeader.findViewById(R.id.tvProAmt)).setTextColor(Color.BLACK);
        ((TextView) mHeader.findViewById(R.id.tvProAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ((TextView) mHeader.findViewById(R.id.tvTaxAmt)).setTextColor(Color.BLACK);
        ((TextView) mHeader.findViewById(R.id.tvTaxAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ((TextView) mHeader.findViewById(R.id.tvFree)).setVisibility(View.GONE);
        ((TextView) mHeader.findViewById(R.id.tvNetAmt)).setTextColor(Color.BLACK);
        ((TextView) mHeader.findViewById(R.id.tvNetAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        return mHeader;
    }

    @Override
    public void onBackPressed() {
        // finish follows the default back handling so the activity is closed explicitly.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                finish();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The case match is exact. Names without a case leave the title as it was; for example
     * "frmAllInvoice" gives "Invoice History Detail". The tvTitle text set in onCreate is not
     * changed here.
     */
    public void setScreeTitle() {
        switch (screenName) {
            case "frmOrderHistory":
                getSupportActionBar().setTitle("Order History Detail");
                break;
            case "frmAllOrder":
                getSupportActionBar().setTitle("Order History Detail");
                break;
            case "frmCopyFromLastOrder":
                getSupportActionBar().setTitle("Order History Detail");
                break;
            case "frmSuggestedOrder":
                getSupportActionBar().setTitle("Order History Detail");
                break;
            case "frmAllInvoice":
                getSupportActionBar().setTitle("Invoice History Detail");
                break;
            case "frmCopyFromLastInvoice":
                getSupportActionBar().setTitle("Invoice History Detail");
                break;
            case "frmGoodReturnsOrder":
                getSupportActionBar().setTitle("Good Return Order History Detail");
                break;
            case "frmBadReturnsOrder":
                getSupportActionBar().setTitle("Bad Return Order History Detail");
                break;
            case "frmGoodReturnsInvoice":
                getSupportActionBar().setTitle("Good Return Invoice History Detail");
                break;
            case "frmBadReturnsInvoice":
                getSupportActionBar().setTitle("Bad Return Invoice History Detail");
                break;
        }
    }
}
