/*
 * Shows a read-only summary of the items passed in the "ItemsList" intent extra and returns the
 * computed total to the caller. onCreate reads "returnType" and uses it three times: to pick the
 * row layout and title, to build a matching column header in getHeaderView, and to choose how each
 * list element is cast, filtered and added into the running totals. Kept rows go into objList,
 * which GridAdaptor renders with a screen name set per mode. Pressing Save hands the formatted
 * total back with RESULT_OK, while leaving by back or the home arrow finishes without setting a
 * result.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;

import java.util.ArrayList;
import java.util.Date;

public class RequestLoadSummaryActivity extends AppCompatActivity {

    /**
     * Row layout used for both the list items and the header; set from returnType in onCreate
     * before either is built.
     */
    public int layoutResourceID;
    /**
     * scrName is assigned inside the item loop and passed to GridAdaptor, so it stays null when
     * the item list is empty.
     */
    public String returnType,scrName;
    private GridAdaptor mAdaptor;
    /**
     * Running sums filled by the item loop: total is money (quantity times price) and totalQty is
     * units.
     */
    private double total = 0.0, totalQty = 0.0;
    private TextView tvTotal, tvTotalItems, tvTotalQty, tvExpired, tvFresh, tvDamaged, tvSymbol;
    /**
     * Receives SummaryItem rows only in the Load Product mode; the same objects are also added to
     * objList.
     */
    private ArrayList<SummaryItem> mSummaryItemList = new ArrayList<>();
    /**
     * Rows actually shown, holding SummaryItem, GoodFullBoxDetail, BadFullBoxDetail or
     * PhysicalFullBoxDetail objects depending on returnType; its size is the item count on screen.
     */
    private ArrayList<Object> objList = new ArrayList<>();
    private Button btnSave;
    public ArrayList<Object> finalItemsList = new ArrayList<>();
    private ListView lvSummary;
    private ArrayList<Object> allItemsList;
    /**
     * Per-condition quantity sums used only for Physical Counting.
     */
    private double fresh = 0.0, damage = 0.0, expired = 0.0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the summary item list held in the shared Global instance when this screen goes
        // away.
        Global.getInstance().setSummaryItemList(null);
        Utility.writeAppLog("RequestLoadSummary : End");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for every thread in the process, so any uncaught exception
        // is routed to UnCaughtException for this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        Utility.writeAppLog("RequestLoadSummary : Start");
        setContentView(R.layout.screen_request_load_summary);
        // Unchecked cast of the serialized list; if the extra is absent the list is null and the
        // loop below throws inside its guarded block, which shows the exception dialog.
        allItemsList = (ArrayList<Object>) getIntent().getSerializableExtra("ItemsList");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lvSummary = (ListView) findViewById(R.id.lvSummary);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvTotalItems = (TextView) findViewById(R.id.tvTotalItems);
        tvFresh = (TextView) findViewById(R.id.tvFresh);
        tvTotalQty = (TextView) findViewById(R.id.tvTotalQty);
        tvExpired = (TextView) findViewById(R.id.tvExpire);
        tvDamaged = (TextView) findViewById(R.id.tvDamage);
        btnSave = (Button) findViewById(R.id.btnSave);
        try {
            tvSymbol = (TextView) findViewById(R.id.tvSymbol);
            try {
                // A failed currency lookup is only printed, leaving tvSymbol with its layout text.
                CustomCurrencyCode customCurrencyCode = new CustomCurrencyCode();
                String symbol = customCurrencyCode.getCurrencyCode(RequestLoadSummaryActivity.this);
                tvSymbol.setText(symbol);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // returnType must be supplied, since a null value throws at the first equals call below,
        // outside any try block.
        returnType = getIntent().getStringExtra("returnType");
        // Default title for unrecognised types, e.g. "Transfer" gives "Transfer Summary"; the
        // known types below overwrite it.
        getSupportActionBar().setTitle(returnType+" Summary");
        // An empty string or "Load Product" selects the load-request layout; every other value,
        // unknown ones included, uses the common return layout.
        if (returnType.equals("") || returnType.equals("Load Product")) {
            getSupportActionBar().setTitle("Summary");
            layoutResourceID = R.layout.item_request_load_summary;
        } else {
            {
                layoutResourceID = R.layout.item_common_req_summary;
                if (returnType.equalsIgnoreCase("Good Return"))
                    getSupportActionBar().setTitle(R.string.title_good_return_summary);
                if (returnType.equalsIgnoreCase("Bad Return"))
                    getSupportActionBar().setTitle(R.string.title_bad_return_summary);
                // Physical Counting hides the quantity total and its label and relabels textView1
                // with the TOTAL string.
                if (returnType.equalsIgnoreCase("Physical Counting")){
                    ((TextView) findViewById(R.id.tvTotalQty)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.titleTotalQty)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.textView1)).setText(getResources().getString(R.string.TOTAL));
                    getSupportActionBar().setTitle(R.string.title_physical_summary);
                }
            }
        }
        // The header is added before setAdapter is called below, the order older ListView versions
        // require.
        lvSummary.addHeaderView(getHeaderView());
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the text already on screen, i.e. the rounded and formatted total rather
                // than the raw double; if the summary block threw before setting it, the layout's
                // text is returned.
                String strTotal = tvTotal.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("totalAmount", strTotal);
                setResult(RESULT_OK, intent);

                finish();
            }
        });
        try {

            // Any parse or cast failure aborts the whole loop, so the adapter is never set and no
            // summary values are written.
            for (int i = 0; i < allItemsList.size(); i++) {
                if (returnType.equals("") || returnType.equals("Load Product")) {
                    scrName = "frmReqLoadSummary";
                    FullBoxDetail prod = (FullBoxDetail) allItemsList.get(i);
                    // Rows with zero or negative quantity are skipped; a null or non-numeric
                    // quantity string throws and ends the loop.
                    if (Float.parseFloat(prod.totalQty) > 0) {

                        SummaryItem smi = new SummaryItem();
                        smi.itemDO = prod.itemMasterDO;
                        smi.qty = prod.totalQty;

                        // Example: qty "4" at price "2.5" adds 10.0 to total and 4 to totalQty.
                        total = total + Double.parseDouble(smi.itemDO.price) * Double.parseDouble(smi.qty);
                        totalQty += Double.parseDouble(smi.qty);
                        mSummaryItemList.add(smi);
                        // The same object goes to both lists, so the item count and
                        // mSummaryItemList size match in this mode.
                        objList.add(smi);
                    }
                } else {
                    if (returnType.equals("Good Return")) {
                        scrName = "frmUnloadGoodSummary";
                        // Good returns keep rows with a positive totalQty and price them with
                        // unloadGoodProductDO.price.
                        GoodFullBoxDetail fullDetailBox = (GoodFullBoxDetail) allItemsList.get(i);
                        if (Float.parseFloat(fullDetailBox.totalQty) > 0) {
                            total = total + Double.parseDouble(fullDetailBox.totalQty) * Double.parseDouble(fullDetailBox.unloadGoodProductDO.price);
                            totalQty = totalQty + Double.parseDouble(fullDetailBox.totalQty);
                            objList.add(fullDetailBox);
                        }
                    } else if (returnType.equals("Bad Return")) {
                        scrName = "frmUnloadBadSummary";
                        BadFullBoxDetail fullDetailBox = (BadFullBoxDetail) allItemsList.get(i);
                        // A row is kept when either totalDQty or totalStlQty is positive, and its
                        // amount and the total quantity use their sum. Example: 2 + 1 at price 3.0
                        // adds 9.0 to total and 3 to totalQty.
                        if (Float.parseFloat(fullDetailBox.totalDQty) > 0 || Float.parseFloat(fullDetailBox.totalStlQty) > 0) {
                            // This local totalQty shadows the field, which is why the running sum
                            // is updated through this.totalQty.
                            double totalQty = Double.parseDouble(fullDetailBox.totalDQty) + Double.parseDouble(fullDetailBox.totalStlQty);
                            total = total + (totalQty) * Double.parseDouble(fullDetailBox.unloadBadProductDO.price);
                            this.totalQty = this.totalQty + totalQty;
                            objList.add(fullDetailBox);
                        }
                    } else if (returnType.equals("Physical Counting")) {
                        // Made visible on every iteration; with an empty list they keep their
                        // layout visibility.
                        tvFresh.setVisibility(View.VISIBLE);
                        tvDamaged.setVisibility(View.VISIBLE);
                        tvExpired.setVisibility(View.VISIBLE);
                        tvTotalItems.setVisibility(View.VISIBLE);
                        scrName = "frmPhysicalInventorySummary";
                        PhysicalFullBoxDetail fullDetailBox = (PhysicalFullBoxDetail) allItemsList.get(i);
                        // In this mode totalQty sums only the damaged quantities (totalDQty),
                        // unlike the combined quantity priced below.
                        totalQty = totalQty + Double.parseDouble(fullDetailBox.totalDQty);
                        double totalNewQty = Double.parseDouble(fullDetailBox.totalDQty) + Double.parseDouble(fullDetailBox.totalStlQty) + Double.parseDouble(fullDetailBox.totalFQty);
                        // These three sums include every row, even rows with zero quantity that
                        // are left out of the list. Example: D 1, Stl 2, F 3 at price 1.5 adds 1
                        // to damage, 2 to expired, 3 to fresh, 1 to totalQty and 9.0 to total.
                        fresh = fresh + Double.parseDouble(fullDetailBox.totalFQty);
                        expired = expired + Double.parseDouble(fullDetailBox.totalStlQty);
                        damage = damage + Double.parseDouble(fullDetailBox.totalDQty);
                        Log.i("Quantity", "Fresh " + fresh);
                        Log.i("Quantity", "Damage " + damage);
                        Log.i("Quantity", "Expired " + expired);


                            // A row is listed only when its combined fresh, expired and damaged
                            // quantity is positive.
                            if (totalNewQty > 0) {
                                total = total + totalNewQty * Double.parseDouble(fullDetailBox.itemMasterDO.price);
                                objList.add(fullDetailBox);

                        }
                    }
                }
            }
            // Built after the loop, so scrName is the value set by the last element processed.
            mAdaptor = new GridAdaptor(RequestLoadSummaryActivity.this, scrName, layoutResourceID, objList);
            lvSummary.setAdapter(mAdaptor);
            // Counts kept rows, not input elements.
            tvTotalItems.setText(String.valueOf(objList.size()));
            tvFresh.setText(String.valueOf(fresh));
            tvDamaged.setText(String.valueOf(damage));
            tvExpired.setText(String.valueOf(expired));
            // Rounds to two places before formatting: 10.456 becomes 1045.6, rounds to 1046 and
            // gives 10.46.
            tvTotal.setText(String.valueOf(Constant.df.format(Math.round(total * 100.0) / 100.0)));
            tvTotalQty.setText(String.valueOf(totalQty));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Log entry prefixed with the current date in MM/dd/yyyy form.
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(ex) + ";");
            Utility.showException(RequestLoadSummaryActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(ex));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates help_menu, whose items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.help_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_help:
                // Help opens for the "inventory summary" screen with this screen's current title;
                // the "landscape" extra is added only on mobile devices.
                intent = new Intent(getApplicationContext(), HelpActivity.class);
                if(Global.getInstance().isMobileDevice())
                    intent.putExtra("landscape","landscape");
                intent.putExtra("screenName", "inventory summary");
                intent.putExtra("title", getSupportActionBar().getTitle());
                startActivity(intent);
                break;
            case R.id.menu_Notification:
                intent = new Intent(getApplicationContext(), PushNotificationListActivity.class);
                startActivity(intent);
                break;
            case android.R.id.home:
                // Going back finishes without setResult, so the caller receives RESULT_CANCELED
                // and no total.
                onBackPressed();
                break;
        }
        // Every case, handled or not, still falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the list's column header from the same row layout the rows use, with a gray
     * background and bold semi-transparent black labels so the columns line up; which quantity
     * columns appear depends on returnType.
     */
    private View getHeaderView() {

        LayoutInflater mInflater;
        View v;
        mInflater = LayoutInflater.from(getApplicationContext());
        if (returnType.equals("") || returnType.equals("Load Product")) {
            v = mInflater.inflate(R.layout.item_request_load_summary, null);
            v.setBackgroundColor(getResources().getColor(R.color.light_gray));
            ((TextView) v.findViewById(R.id.tvSr)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) v.findViewById(R.id.tvSr)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) v.findViewById(R.id.tvItem)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) v.findViewById(R.id.tvItem)).setText(R.string.lbl_item);
            ((TextView) v.findViewById(R.id.tvItem)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) v.findViewById(R.id.tvPrice)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) v.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) v.findViewById(R.id.tvQty)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) v.findViewById(R.id.tvQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) v.findViewById(R.id.tvGrsAmt)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) v.findViewById(R.id.tvGrsAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((ImageButton) v.findViewById(R.id.imgReadMore)).setVisibility(View.GONE);
        } else {
            // In the common layout all column labels are styled first, then the ones the current
            // return type does not use are hidden.
            v = mInflater.inflate(R.layout.item_common_req_summary, null);
            v.setBackgroundColor(getResources().getColor(R.color.light_gray));
            ((TextView) v.findViewById(R.id.tvItem)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) v.findViewById(R.id.tvItem)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) v.findViewById(R.id.tvPrice)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) v.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) v.findViewById(R.id.tvQty)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) v.findViewById(R.id.tvQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) v.findViewById(R.id.tvGrsAmt)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) v.findViewById(R.id.tvGrsAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) v.findViewById(R.id.tvStlQty)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) v.findViewById(R.id.tvStlQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) v.findViewById(R.id.tvDQty)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) v.findViewById(R.id.tvDQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) v.findViewById(R.id.tvFQty)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) v.findViewById(R.id.tvFQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            // Good returns show a single quantity column, so the expired, damaged and fresh
            // columns are hidden.
            if (returnType.equals("Good Return")) {
                v.findViewById(R.id.tvStlQty).setVisibility(View.GONE);
                v.findViewById(R.id.tvDQty).setVisibility(View.GONE);
                v.findViewById(R.id.tvFQty).setVisibility(View.GONE);
            } else if (returnType.equals("Bad Return")) {
                // Bad returns show the expired and damaged columns but no plain or fresh quantity.
                v.findViewById(R.id.tvQty).setVisibility(View.GONE);
                v.findViewById(R.id.tvFQty).setVisibility(View.GONE);
            } else if (returnType.equals("Physical Counting")){
                // Physical Counting keeps expired, damaged and fresh but hides the plain quantity.
                v.findViewById(R.id.tvQty).setVisibility(View.GONE);
            }
        }

        ((TextView) v.findViewById(R.id.tvUOM)).setTextColor(Color.WHITE);
        ((TextView) v.findViewById(R.id.tvUOM)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        // Both layouts must contain tvUOM, which is styled white and bold above for either branch.
        return v;
    }

    /**
     * Pairs an item with its requested quantity for Load Product rows; qty keeps the original
     * quantity string.
     */
    public static class SummaryItem {
        public ItemMasterDO itemDO;
        public String qty;
    }
}
