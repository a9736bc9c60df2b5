/*
 * Shows one item's quantity split across its package sizes as an editable list, and hands the
 * edited split back to the calling screen. Which intent extra is present picks one of four modes:
 * request load, unload good, unload bad or physical audit. Each mode takes a totals holder from
 * the intent, reuses its rows or builds new ones from a package-size query, and shows them under a
 * non-editable header row. On save the mode's totals are checked against 999999, written back into
 * the same holder with the current rows, and returned with RESULT_OK. The mode string FromScreen
 * is set in onCreate and then read by getHeaderView, dataValid and the save handler, so it must be
 * set before any of them runs.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.ItemBoxDetailDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps the mode string, the totals holder (fullBoxDetail), the row list and the quantity strings
 * as instance state; onCreate fills them once and the save handler reads them back.
 */
public class ItemBoxDetailActivity extends MainActivity {

    /**
     * Assigned the running instance in onCreate; being public and static, it lets other classes
     * reach this screen, for example its total views through the getters below.
     */
    public static ItemBoxDetailActivity sObject;
    /**
     * The boxList.
     */
    ArrayList<Object> boxList = new ArrayList<Object>();
    /**
     * The Full box detail.
     */
    Object fullBoxDetail;
    /**
     * The Item Master Data object .
     */
    ItemMasterDO itemMasterDO;
    /**
     * Btn save ,Head.
     */
    private Button btnSave;
    /**
     * Btn cancel ,Head.
     */
    private Button btnCancel;
    /**
     * Btn Image.
     */
    private Button btnImage;

    /**
     * Total  QTy.
     */
    private TextView tvTotal;

    /**
     * Total fresh QTy.
     */
    private TextView tvFTotal;

    /**
     * Total stale QTy.
     */
    private TextView tvStlTotal;

    /**
     * The item name.
     */
    private TextView tvItemName;
    /**
     * The box list view.
     */
    private ListView lvBox;

    /**
     * The item promotion service.
     */
    ItemPromotionService itemPromotionService;
    /**
     * The item no.
     */
    String itemNo;
    /**
     * The qty.
     */
    String qty, stlQty, dQty, fQty;
    /**
     * Adapter over boxList. Once a header view is added, the ListView wraps it, so the save
     * handler gets it back through HeaderViewListAdapter.getWrappedAdapter rather than through
     * this field.
     */
    GridAdaptor mAdaptor;
    /**
     * Close icon in the title area; its listener delegates to the cancel button.
     */
    private ImageButton btnCloseAlert;
    /**
     * Source screen name.
     */
    String FromScreen = "";

    /**
     * Fresh-quantity total view, visible only in physical audit mode. The save handler reads its
     * text as the returned fresh total, so whatever updates it during editing decides that value.
     */
    public TextView getTvFTotal() {
        return tvFTotal;
    }

    public void setTvFTotal(TextView tvFTotal) {
        this.tvFTotal = tvFTotal;
    }

    /**
     * Order matters here: window features, then the layout, then view lookups, then the mode
     * branch that fills the list, and only after that are the button listeners attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(ItemBoxDetailActivity.this));

        // Must be called before setContentView()
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_item_box_detail);

         /* Make dialog wrap content width*/
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A tap outside the wrap-content window does not finish the activity, so stray touches
        // cannot discard edits.
        setFinishOnTouchOutside(false);
        // Paired with the "End" entry written in onDestroy.
        Utility.writeAppLog("ItemBoxDetail : Start");


       /* Write data in log file*/
        ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

        sObject = this;


        // One try covers the view lookups and all four modes. A failed cast, a null holder field
        // or a missing extra is logged and shown through Utility.showException, and onCreate then
        // continues to the listeners.
        try {

            //set title
            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.title_item_box_detail));

            // Has its own try so that a problem with the help button does not stop the rest of the
            // setup.
            try {
                //on Help.
                findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                        // HelpActivity receives a fixed screen name together with the title text
                        // shown on this screen.
                        intent.putExtra("screenName", "package detail");
                        intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            //get ref
            tvItemName = (TextView) findViewById(R.id.tvItemName);
            tvTotal = (TextView) findViewById(R.id.tvTotal);
            tvStlTotal = (TextView) findViewById(R.id.tvStlTotal);

            // Hidden by default; only the unload-bad and physical-audit branches make the stale
            // total visible.
            tvStlTotal.setVisibility(View.GONE);

            tvFTotal = (TextView) findViewById(R.id.tvFTotal);
            // Hidden by default; only physical audit shows the fresh total.
            tvFTotal.setVisibility(View.GONE);


            lvBox = (ListView) findViewById(R.id.lvBox);

            // Removes row dividers; the row layouts supply their own backgrounds.
            lvBox.setDivider(null);


            btnImage = (Button) findViewById(R.id.btnImage);
            btnCancel = (Button) findViewById(R.id.btnCancel);
            btnSave = (Button) findViewById(R.id.btnSave);


            btnCloseAlert = (ImageButton) findViewById(R.id.btnCloseAlert);


            //here we retrieving the data form the request load screen
            if (getIntent().hasExtra(getString(R.string.item_do))) {

                // Must be set before getHeaderView below, which picks its layout from this value
                // and returns null for a value it does not know.
                FromScreen = "frmRequestLoad";

                lvBox.addHeaderView(getHeaderView());


                // The same extra is read twice. tempFullBoxDetail supplies the item number,
                // description and total, while fullBoxDetail is the object that getItemBoxList
                // queries by and that the save handler fills and returns.
                FullBoxDetail tempFullBoxDetail = (FullBoxDetail) getIntent().getSerializableExtra(getString(R.string.item_do));

                fullBoxDetail = getIntent().getSerializableExtra(getString(R.string.item_do));


                itemNo = tempFullBoxDetail.itemMasterDO.itemNumber;

                // The total arrives as a separate string extra; getItemBoxList copies it into the
                // Units row, so it must be read first.
                qty = getIntent().getStringExtra(getString(R.string.qty));


                // If the holder has no rows yet, they are built from the package-size query.
                // Otherwise the rows it already carries, such as those set by an earlier save, are
                // shown again, with their edited and old values.
                if (((FullBoxDetail) fullBoxDetail).boxList == null)
                    boxList = getItemBoxList();
                else {//added box detail box list

                    // Appends the holder's rows in order to the field's initially empty list, so
                    // the Units row keeps its first position if it was there.
                    for (BoxDetail tBoxDetail : ((FullBoxDetail) fullBoxDetail).boxList) {
                        BoxDetail obj = tBoxDetail;
                        boxList.add(obj);
                    }

                }

                tvItemName.setText(tempFullBoxDetail.itemMasterDO.itemDescription);
                // Seeds the total view with the holder's total. On save the view's text, not a sum
                // over the rows, becomes the returned total.
                tvTotal.setText(tempFullBoxDetail.totalQty);
                // Request load and unload good share the row layout item_item_box and the adapter
                // mode "frmItemBoxDetail".
                mAdaptor = new GridAdaptor(ItemBoxDetailActivity.this, "frmItemBoxDetail", R.layout.item_item_box, boxList);
                lvBox.setAdapter(mAdaptor);


            } else if (getIntent().hasExtra("goodBoxDetail")) {//Unload Good

                FromScreen = "frmUnloadGood";



                lvBox.addHeaderView(getHeaderView());

                GoodFullBoxDetail tempGoodBoxDetail = (GoodFullBoxDetail) getIntent().getSerializableExtra("goodBoxDetail");


                fullBoxDetail = tempGoodBoxDetail;


                itemNo = tempGoodBoxDetail.unloadGoodProductDO.itemNumber;

                // Here the Units-row quantity comes from the holder's own totalQty instead of an
                // extra. It must be set before getGoodItemBoxList reads the qty field.
                qty = tempGoodBoxDetail.totalQty;


                if (tempGoodBoxDetail.boxList == null)
                    boxList = getGoodItemBoxList();
                else {

                    for (BoxDetail tBoxDetail : tempGoodBoxDetail.boxList) {
                        BoxDetail obj = tBoxDetail;
                        boxList.add(obj);
                    }


                }


                tvItemName.setText(tempGoodBoxDetail.unloadGoodProductDO.itemDescription);
                tvTotal.setText(tempGoodBoxDetail.totalQty);

                mAdaptor = new GridAdaptor(ItemBoxDetailActivity.this, "frmItemBoxDetail", R.layout.item_item_box, boxList);
                lvBox.setAdapter(mAdaptor);


            } else if (getIntent().hasExtra("badBoxDetail")) {//Unload Bad
                // Unload-bad mode has two columns, damage and stale, so the stale total becomes
                // visible.
                tvStlTotal.setVisibility(View.VISIBLE);
                FromScreen = "frmUnloadBad";


                lvBox.addHeaderView(getHeaderView());

                BadFullBoxDetail tempBadFullBoxDetail = (BadFullBoxDetail) getIntent().getSerializableExtra("badBoxDetail");


                // dQty and stlQty must be set before getBadItemBoxList, which copies them into the
                // Units row.
                dQty = tempBadFullBoxDetail.totalDQty;
                stlQty = tempBadFullBoxDetail.totalStlQty;


                fullBoxDetail = tempBadFullBoxDetail;


                itemNo = tempBadFullBoxDetail.unloadBadProductDO.itemNumber;


                if (tempBadFullBoxDetail.boxList == null)
                    boxList = getBadItemBoxList();
                else {//added box detail box list
                    for (BoxDetail tBoxDetail : tempBadFullBoxDetail.boxList) {
                        BoxDetail obj = tBoxDetail;
                        boxList.add(obj);
                    }

                }


                tvItemName.setText(tempBadFullBoxDetail.unloadBadProductDO.itemDescription);
                // In this mode tvTotal carries the damage total and tvStlTotal the stale total;
                // the save handler writes them back in the same pairing.
                tvTotal.setText(tempBadFullBoxDetail.totalDQty);

                tvStlTotal.setText(tempBadFullBoxDetail.totalStlQty);
                // The adapter mode "frmBadItemBoxDetail" differs from FromScreen's "frmUnloadBad".
                // The adapter gets the application context here, where the other branches pass the
                // activity.
                mAdaptor = new GridAdaptor(
                        getApplicationContext(), "frmBadItemBoxDetail", R.layout.item_bad_item_box, boxList);
                lvBox.setAdapter(mAdaptor);
            } else if (getIntent().hasExtra("physicalBoxDetail")) {//physical Audit

                // Physical audit uses "frmGoodBadItemBoxDetail" both as FromScreen and as the
                // adapter mode.
                FromScreen = "frmGoodBadItemBoxDetail";

                tvStlTotal.setVisibility(View.VISIBLE);
                tvFTotal.setVisibility(View.VISIBLE);
                lvBox.addHeaderView(getHeaderView());

                PhysicalFullBoxDetail tempPhysicalFullBoxDetail = (PhysicalFullBoxDetail) getIntent().getSerializableExtra("physicalBoxDetail");


                // Kept in fields, but getPhysBoxList reads the three totals directly from the
                // holder rather than from these fields.
                dQty = tempPhysicalFullBoxDetail.totalDQty;
                stlQty = tempPhysicalFullBoxDetail.totalStlQty;
                fQty = tempPhysicalFullBoxDetail.totalFQty;


                fullBoxDetail = tempPhysicalFullBoxDetail;


                itemNo = tempPhysicalFullBoxDetail.itemMasterDO.itemNumber;

                if (tempPhysicalFullBoxDetail.boxList == null)
                    boxList = getPhysBoxList();
                else {//added box detail box list

                    for (BoxDetail tBoxDetail : tempPhysicalFullBoxDetail.boxList) {
                        BoxDetail obj = tBoxDetail;
                        boxList.add(obj);
                    }

                }


                tvItemName.setText(tempPhysicalFullBoxDetail.itemMasterDO.itemDescription);
                tvFTotal.setText(tempPhysicalFullBoxDetail.totalFQty);
                tvStlTotal.setText(tempPhysicalFullBoxDetail.totalStlQty);
                // As in unload-bad mode, tvTotal shows the damage total, alongside the fresh and
                // stale totals.
                tvTotal.setText(tempPhysicalFullBoxDetail.totalDQty);


                mAdaptor = new GridAdaptor(
                        getApplicationContext(), "frmGoodBadItemBoxDetail", R.layout.item_physical_item_box, boxList);
                lvBox.setAdapter(mAdaptor);
            }


        } catch (Exception e) {
            e.printStackTrace();

            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(ItemBoxDetailActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));

        }


        //OnSave
        btnSave.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // When validation fails, dataValid has already shown a toast or an error dialog,
                // and the screen stays open with nothing returned.
                if (dataValid()) {
                    try {


                        // Becomes true if any row's current value differs from its old value in
                        // any column of the mode. It only chooses which toast appears and does not
                        // affect what is returned.
                        boolean packageChanged = false;

                        // This cast needs the ListView to hold a header, because only then does
                        // getAdapter return a HeaderViewListAdapter; each of the four onCreate
                        // branches adds one.
                        GridAdaptor finalAdapter = (GridAdaptor) (((HeaderViewListAdapter) lvBox.getAdapter()).getWrappedAdapter());


                        Intent intent = new Intent();

                        // The four checks compare FromScreen with distinct strings, so at most one
                        // block runs and puts exactly one extra.
                        if (FromScreen.compareTo("frmRequestLoad") == 0) {
                            FullBoxDetail tempBoxDetail = (FullBoxDetail) fullBoxDetail;

                            tempBoxDetail.totalQty = tvTotal.getText().toString();


                            // The holder's rows are replaced by the adapter's rows in the order
                            // getOBJlist returns them.
                            tempBoxDetail.boxList = new ArrayList<BoxDetail>();
                            for (Object obj : finalAdapter.getOBJlist()) {


                                // Either way oldQty ends up equal to qty, which sets the baseline
                                // for the next open; only a mismatch raises the flag. Example: qty
                                // "5" with oldQty "3" gives oldQty "5" and packageChanged true.
                                // The comparison is between strings, so "05" against "5" also
                                // counts as a change.
                                if (((BoxDetail) obj).qty.equals(((BoxDetail) obj).oldQty)) {
                                    ((BoxDetail) obj).oldQty = ((BoxDetail) obj).qty;
                                } else {
                                    ((BoxDetail) obj).oldQty = ((BoxDetail) obj).qty;
                                    packageChanged = true;
                                }


                                tempBoxDetail.boxList.add((BoxDetail) obj);

                            }

                            // The result key "fullBoxDetail" differs from the R.string.item_do key
                            // the holder arrived under.
                            intent.putExtra("fullBoxDetail", tempBoxDetail);
                        }

                        if (FromScreen.compareTo("frmUnloadGood") == 0) {
                            GoodFullBoxDetail tempGdBoxDetail = (GoodFullBoxDetail) fullBoxDetail;

                            // As in the other modes, the returned total is the total view's text.
                            tempGdBoxDetail.totalQty = tvTotal.getText().toString();


                            tempGdBoxDetail.boxList = new ArrayList<BoxDetail>();
                            for (Object obj : finalAdapter.getOBJlist()) {
                                BoxDetail tempBoxDetail = (BoxDetail) obj;

                                // Only a mismatch needs handling, because equal values already
                                // form the baseline.
                                if (!tempBoxDetail.qty.equals(tempBoxDetail.oldQty)) {

                                    tempBoxDetail.oldQty = tempBoxDetail.qty;
                                    packageChanged = true;
                                }


                                tempGdBoxDetail.boxList.add((BoxDetail) obj);

                            }


                            intent.putExtra("goodBoxDetail", tempGdBoxDetail);
                        }


                        if (FromScreen.compareTo("frmUnloadBad") == 0) {

                            BadFullBoxDetail tempBadFullBoxDetail = (BadFullBoxDetail) fullBoxDetail;

                            // The damage total comes from tvTotal and the stale total from
                            // tvStlTotal, matching how onCreate filled them.
                            tempBadFullBoxDetail.totalDQty = tvTotal.getText().toString();
                            tempBadFullBoxDetail.totalStlQty = tvStlTotal.getText().toString();


                            tempBadFullBoxDetail.boxList = new ArrayList<BoxDetail>();

                            for (Object obj : finalAdapter.getOBJlist()) {
                                BoxDetail tempBoxDetail = (BoxDetail) obj;


                                // Damage and stale are checked separately; a row counts as changed
                                // if either column differs, and both old values are moved up.
                                if (tempBoxDetail.dQty.equals(tempBoxDetail.oldDqty)) {

                                    tempBoxDetail.oldDqty = tempBoxDetail.dQty;

                                } else {
                                    tempBoxDetail.oldDqty = tempBoxDetail.dQty;
                                    packageChanged = true;
                                }


                                if (!tempBoxDetail.stlQty.equals(tempBoxDetail.oldStlQty)) {

                                    tempBoxDetail.oldStlQty = tempBoxDetail.stlQty;

                                    packageChanged = true;
                                }


                                tempBadFullBoxDetail.boxList.add((BoxDetail) obj);
                            }


                            intent.putExtra("badBoxDetail", tempBadFullBoxDetail);
                        }
                        if (FromScreen.compareTo("frmGoodBadItemBoxDetail") == 0) {

                            PhysicalFullBoxDetail tempPhysBoxDetail = (PhysicalFullBoxDetail) fullBoxDetail;

                            // All three totals are taken from their views: fresh, stale, and
                            // damage from tvTotal.
                            tempPhysBoxDetail.totalFQty = tvFTotal.getText().toString();
                            tempPhysBoxDetail.totalStlQty = tvStlTotal.getText().toString();
                            tempPhysBoxDetail.totalDQty = tvTotal.getText().toString();

                            tempPhysBoxDetail.boxList = new ArrayList<BoxDetail>();

                            for (Object obj : finalAdapter.getOBJlist()) {
                                BoxDetail tempBoxDetail = (BoxDetail) obj;


                                if (!tempBoxDetail.dQty.equals(tempBoxDetail.oldDqty)) {

                                    tempBoxDetail.oldDqty = tempBoxDetail.dQty;
                                    packageChanged = true;
                                }


                                if (!tempBoxDetail.stlQty.equals(tempBoxDetail.oldStlQty)) {

                                    tempBoxDetail.oldStlQty = tempBoxDetail.stlQty;

                                    packageChanged = true;
                                }
                                // Fresh is the third column checked; each mismatch moves its own
                                // old value up independently.
                                if (!tempBoxDetail.fQty.equals(tempBoxDetail.oldFQty)) {

                                    tempBoxDetail.oldFQty = tempBoxDetail.fQty;

                                    packageChanged = true;
                                }

                                tempPhysBoxDetail.boxList.add((BoxDetail) obj);
                            }


                            intent.putExtra("physicalBoxDetail", tempPhysBoxDetail);

                        }

                        //Tell the user whether any package quantity changed
                        if (packageChanged)
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_package_changed), Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_change), Toast.LENGTH_LONG).show();

                        // Only reached when no exception occurred. The caller then receives the
                        // filled holder in onActivityResult under the mode's key.
                        setResult(RESULT_OK, intent);

                        finish();


                    } catch (Exception e) {
                        e.printStackTrace();

                        Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                        Utility.showException(ItemBoxDetailActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));

                    }

                }


            }


        });

        //on image button
        btnImage.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // Image viewing depends on the global setup flag; when it is off, only a
                // not-authorized toast is shown.
                if (Global.getInstance().getAppSetupDO().enableViewImageItem) {
                    Intent intent = new Intent(ItemBoxDetailActivity.this.getApplicationContext(), ViewImageActivity.class);
                    // itemNo was taken from whichever holder the active mode received in onCreate.
                    intent.putExtra("itemNo", itemNo);
                    ItemBoxDetailActivity.this.startActivity(intent);

                } else {
                    Toast.makeText(ItemBoxDetailActivity.this, Global.getInstance().getMainContext().getString(R.string.msg_not_authorized), Toast.LENGTH_SHORT).show();
                }


            }
        });


        //On  Cancel
        btnCancel.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                // Finishes without calling setResult, so the caller receives RESULT_CANCELED and
                // no holder extra.
                finish();


            }
        });


        btnCloseAlert.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                // Runs the cancel listener, so both controls close the screen the same way.
                btnCancel.callOnClick();


            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Utility.writeAppLog("ItemBoxDetail : End");

    }

    /**
     * Returns true only if each total for the mode parses as a long and is at most 999999; checks
     * run in order and the first failure shows a toast. Text that is empty or not a number makes
     * parseLong throw, which shows the error dialog and returns false. A mode matching none of the
     * four strings passes. Example: unload bad with damage "20" and stale "1000000" passes the
     * first check and fails the second.
     */
    protected boolean dataValid() {

        // Starts false so that every exception path returns false.
        boolean valid = false;
        try {
            tvTotal.requestFocus();
            tvTotal.setFocusable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (FromScreen.compareTo("frmRequestLoad") == 0) {

                // Parsing as a long rather than an int means that values above 999999 are caught
                // by the comparison and not by an overflow; only text beyond the long range
                // throws.
                if (Long.parseLong(tvTotal.getText().toString()) > 999999) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_box_qty_greater_999999), Toast.LENGTH_LONG).show();
                } else valid = true;
            } else if (FromScreen.compareTo("frmUnloadGood") == 0) {
                if (Long.parseLong(tvTotal.getText().toString()) > 999999) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_box_qty_greater_999999), Toast.LENGTH_LONG).show();
                } else valid = true;
            } else if (FromScreen.compareTo("frmUnloadBad") == 0) {
                if (Long.parseLong(tvTotal.getText().toString()) > 999999) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_box_qty_greater_999999), Toast.LENGTH_LONG).show();
                } else if (Long.parseLong(tvStlTotal.getText().toString()) > 999999) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_box_qty_greater_999999), Toast.LENGTH_LONG).show();
                } else valid = true;
            } else if (FromScreen.compareTo("frmGoodBadItemBoxDetail") == 0) {
                if (Long.parseLong(tvTotal.getText().toString()) > 999999) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_box_qty_greater_999999), Toast.LENGTH_LONG).show();
                } else if (Long.parseLong(tvFTotal.getText().toString()) > 999999) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_box_qty_greater_999999), Toast.LENGTH_LONG).show();
                } else if (Long.parseLong(tvStlTotal.getText().toString()) > 999999) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_box_qty_greater_999999), Toast.LENGTH_LONG).show();
                } else valid = true;
            } else valid = true;
        } catch (Exception e) {
            e.printStackTrace();

            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(ItemBoxDetailActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));

        }
        return valid;

    }

    public TextView getTvStlTotal() {
        return tvStlTotal;
    }

    public void setTvStlTotal(TextView tvStlTotal) {
        this.tvStlTotal = tvStlTotal;
    }

    /**
     * Builds the unload-bad rows: first a Units row carrying the current damage and stale totals,
     * then one zero-quantity row for each package size returned by the query.
     */
    private ArrayList<Object> getBadItemBoxList() {
        ArrayList<Object> finalList = new ArrayList<Object>();
        //get item box list
        itemPromotionService = new ItemPromotionService();
        // The query template comes from a string resource. String.replace substitutes every
        // "(itemnumber)" with the item number; for item number 1234 each placeholder becomes
        // "1234".
        String query = getString(R.string.query_item_box_detail);
        //Replacing column and value in the query template

        query = query.replace("(itemnumber)", String.valueOf(((BadFullBoxDetail) fullBoxDetail).unloadBadProductDO.itemNumber));

        // The cast below relies on each element being an ItemBoxDetailDO; an empty result leaves
        // only the Units row.
        ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);

        BoxDetail boxDetail = new BoxDetail();
        boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
        // This synthetic Units row, one unit per box, is always placed first and carries the
        // totals.
        boxDetail.itemBoxDetailDO.boxDescription = "Units";
        boxDetail.itemBoxDetailDO.unitsPerBox = "1";

        boxDetail.dQty = dQty;
        // Old values equal the current ones, so saving without edits does not mark this row as
        // changed.
        boxDetail.oldDqty = boxDetail.dQty;

        boxDetail.stlQty = stlQty;
        boxDetail.oldStlQty = boxDetail.stlQty;


        finalList.add(boxDetail);

        for (int i = 0; i < tempList.size(); i++) {
            BoxDetail temp = new BoxDetail();

            temp.itemBoxDetailDO = ((ItemBoxDetailDO) tempList.get(i));

            // New rows start at "0", which matches the old-value defaults in BoxDetail, so
            // untouched rows compare as equal on save.
            temp.dQty = "0";
            temp.stlQty = "0";
            // Writes each package description to standard output.
            System.out.println(temp.itemBoxDetailDO.boxDescription);
            finalList.add(temp);
        }


        return finalList;


    }


    /**
     * Same row building as getBadItemBoxList, but with the single qty column; the holder is read
     * as a GoodFullBoxDetail.
     */
    private ArrayList<Object> getGoodItemBoxList() {
        ArrayList<Object> finalList = new ArrayList<Object>();
        //get item box list
        itemPromotionService = new ItemPromotionService();
        String query = getString(R.string.query_item_box_detail);
        //Replacing column and value in the query template

        query = query.replace("(itemnumber)", String.valueOf(((GoodFullBoxDetail) fullBoxDetail).unloadGoodProductDO.itemNumber));

        ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);

        BoxDetail boxDetail = new BoxDetail();
        boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
        boxDetail.itemBoxDetailDO.boxDescription = "Units";
        boxDetail.itemBoxDetailDO.unitsPerBox = "1";
        // qty was set from the holder's totalQty just before this method ran.
        boxDetail.qty = qty;
        boxDetail.oldQty = boxDetail.qty;
        finalList.add(boxDetail);

        for (int i = 0; i < tempList.size(); i++) {
            BoxDetail temp = new BoxDetail();

            temp.itemBoxDetailDO = ((ItemBoxDetailDO) tempList.get(i));

            temp.qty = "0";

            finalList.add(temp);
        }


        return finalList;


    }

    /**
     * Request-load version. The Units row takes qty from the intent's separate string extra, and
     * the item number comes from the holder's itemMasterDO.
     */
    private ArrayList<Object> getItemBoxList() {
        ArrayList<Object> finalList = new ArrayList<Object>();
        //get item box list
        itemPromotionService = new ItemPromotionService();
        String query = getString(R.string.query_item_box_detail);
        //Replacing column and value in the query template
        String itemNumber = String.valueOf(((FullBoxDetail) fullBoxDetail).itemMasterDO.itemNumber);
        query = query.replace("(itemnumber)", itemNumber);

        ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);

        BoxDetail boxDetail = new BoxDetail();
        boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
        boxDetail.itemBoxDetailDO.boxDescription = "Units";
        boxDetail.itemBoxDetailDO.unitsPerBox = "1";
        boxDetail.qty = qty;
        boxDetail.oldQty = boxDetail.qty;
        finalList.add(boxDetail);

        for (int i = 0; i < tempList.size(); i++) {
            BoxDetail temp = new BoxDetail();

            temp.itemBoxDetailDO = ((ItemBoxDetailDO) tempList.get(i));

            temp.qty = "0";

            finalList.add(temp);
        }


        return finalList;


    }

    /**
     * Physical-audit version with fresh, stale and damage columns. Unlike the others, it takes the
     * Units-row totals straight from the holder.
     */
    private ArrayList<Object> getPhysBoxList() {
        ArrayList<Object> finalList = new ArrayList<Object>();
        //get item box list
        itemPromotionService = new ItemPromotionService();
        String query = getString(R.string.query_item_box_detail);
        //Replacing column and value in the query template

        query = query.replace("(itemnumber)", String.valueOf(String.valueOf(((PhysicalFullBoxDetail) fullBoxDetail).itemMasterDO.itemNumber)));


        ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);

        BoxDetail boxDetail = new BoxDetail();
        boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
        boxDetail.itemBoxDetailDO.boxDescription = "Units";
        boxDetail.itemBoxDetailDO.unitsPerBox = "1";

        // Each current value is mirrored into its old value so that an unedited save reports no
        // change.
        boxDetail.fQty = ((PhysicalFullBoxDetail) fullBoxDetail).totalFQty;
        boxDetail.oldFQty = boxDetail.fQty;

        boxDetail.stlQty = ((PhysicalFullBoxDetail) fullBoxDetail).totalStlQty;
        boxDetail.oldStlQty = boxDetail.stlQty;

        boxDetail.dQty = ((PhysicalFullBoxDetail) fullBoxDetail).totalDQty;
        boxDetail.oldDqty = boxDetail.dQty;

        finalList.add(boxDetail);

        for (int i = 0; i < tempList.size(); i++) {
            BoxDetail temp = new BoxDetail();

            temp.itemBoxDetailDO = ((ItemBoxDetailDO) tempList.get(i));

            temp.fQty = "0";
            temp.stlQty = "0";
            temp.dQty = "0";
            finalList.add(temp);
        }


        return finalList;


    }


    public TextView getTvTotal() {
        return tvTotal;
    }

    public void setTvTotal(TextView tvTotal) {
        this.tvTotal = tvTotal;
    }

    /**
     * Inflates the same row layout as the mode's list rows, restyles it as white bold text and
     * disables its inputs, so it works as a column-title row. It returns null when FromScreen
     * matches none of the modes.
     */
    private View getHeaderView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());

        View view = null;
        if (FromScreen.equals("frmUnloadGood")
                || FromScreen.equals("frmRequestLoad")) {
            // With a null parent, the layout root's own layout parameters are not applied.
            view = (layoutInflater.inflate(R.layout.item_item_box, null));
            ((TextView) view.findViewById(R.id.tvBoxName)).setTextColor(Color.WHITE);
            ((TextView) view.findViewById(R.id.tvBoxName)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);



            ((EditText) view.findViewById(R.id.etQty)).setTextColor(Color.WHITE);
            ((EditText) view.findViewById(R.id.etQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);


            EditText et = (EditText) view.findViewById(R.id.etQty);
            et.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.datagrid_click_bg));
            // Disabled so that the header's quantity field cannot be edited like a data row.
            et.setEnabled(false);


            ((LinearLayout) view.findViewById(R.id.lnr2)).setVisibility(View.GONE);


        } else if (FromScreen.equals("frmUnloadBad")) {
            // The two quantity fields show damage and stale labels as their text and receive the
            // global input filters.
            view = (layoutInflater.inflate(R.layout.item_bad_item_box, null));
            ((TextView) view.findViewById(R.id.tvBoxName)).setTextColor(Color.WHITE);
            ((TextView) view.findViewById(R.id.tvBoxName)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);


            ((EditText) view.findViewById(R.id.etDQty)).setTextColor(Color.WHITE);
            ((EditText) view.findViewById(R.id.etDQty)).setFilters(Global.getInstance().getFilterArray());
            ((EditText) view.findViewById(R.id.etDQty)).setText(getString(R.string.lbl_damage_qty));
            ((EditText) view.findViewById(R.id.etDQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) view.findViewById(R.id.etStlQty)).setTextColor(Color.WHITE);
            ((EditText) view.findViewById(R.id.etStlQty)).setFilters(Global.getInstance().getFilterArray());
            ((EditText) view.findViewById(R.id.etStlQty)).setText(getString(R.string.lbl_stale_qty));
            ((EditText) view.findViewById(R.id.etStlQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);


            // Both label fields are disabled so that only the data rows stay editable.
            EditText et = (EditText) view.findViewById(R.id.etDQty);

            et.setEnabled(false);

            et = (EditText) view.findViewById(R.id.etStlQty);

            et.setEnabled(false);
        } else if (FromScreen.equals("frmGoodBadItemBoxDetail")) {//physical Audit

            // Physical audit header with damage, stale and fresh label fields.
            view = (layoutInflater.inflate(R.layout.item_physical_item_box, null));
            ((TextView) view.findViewById(R.id.tvBoxName)).setTextColor(Color.WHITE);
            ((TextView) view.findViewById(R.id.tvBoxName)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);


            ((EditText) view.findViewById(R.id.etDQty)).setTextColor(Color.WHITE);
            ((EditText) view.findViewById(R.id.etDQty)).setFilters(Global.getInstance().getFilterArray());
            ((EditText) view.findViewById(R.id.etDQty)).setText(getString(R.string.lbl_damage_qty));
            ((EditText) view.findViewById(R.id.etDQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) view.findViewById(R.id.etStlQty)).setTextColor(Color.WHITE);
            ((EditText) view.findViewById(R.id.etStlQty)).setFilters(Global.getInstance().getFilterArray());
            ((EditText) view.findViewById(R.id.etStlQty)).setText(R.string.lbl_stale_qty);
            ((EditText) view.findViewById(R.id.etStlQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);


            ((EditText) view.findViewById(R.id.etFQty)).setTextColor(Color.WHITE);
            ((EditText) view.findViewById(R.id.etFQty)).setFilters(Global.getInstance().getFilterArray());
            ((EditText) view.findViewById(R.id.etFQty)).setText(getString(R.string.lbl_fresh_qty));
            ((EditText) view.findViewById(R.id.etFQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);


            // All three label fields are disabled so that the header cannot be edited.
            view.findViewById(R.id.etFQty).setEnabled(false);


            view.findViewById(R.id.etDQty).setEnabled(false);

            view.findViewById(R.id.etStlQty).setEnabled(false);


        }

        return view;
    }

    /**
     * One list row: a package-size record plus quantity strings, each paired with an old value.
     * The save handler compares each pair with String.equals and then moves the old value up.
     * Every quantity defaults to "0", so rows built in this class never compare against null. The
     * class is Serializable so that lists of rows can travel inside intent extras.
     */
    public static class BoxDetail implements Serializable {

        /**
         * Fixed version id for Java serialization of the row objects sent in intents.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Stays null until assigned; every row built in this activity assigns it, the Units row
         * with a newly created record.
         */
        public ItemBoxDetailDO itemBoxDetailDO = null;

        /**
         * Quantity column used in request-load and unload-good modes.
         */
        public String qty = "0";

        /**
         * Stale quantity, used in unload-bad and physical-audit modes.
         */
        public String stlQty = "0";

        /**
         * Damage quantity, used in unload-bad and physical-audit modes.
         */
        public String dQty = "0";

        /**
         * Fresh quantity, used only in physical audit.
         */
        public String fQty = "0";

        public String freeQty = "0";

        public String salesQty = "0";


        /**
         * Baseline for qty; the save handler sets it to qty after comparing the two.
         */
        public String oldQty = "0";

        /**
         * Baseline for stlQty, compared and updated on save.
         */
        public String oldStlQty = "0";

        /**
         * Baseline for dQty, compared and updated on save.
         */
        public String oldDqty = "0";

        /**
         * Baseline for fQty, compared and updated on save in physical-audit mode.
         */
        public String oldFQty = "0";

        public String oldFreeQty = "0";


        public String oldSalesQty = "0";


    }
}
