package com.seltator.zoom.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.OrderAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import java.util.ArrayList;
import java.util.List;

/**
 * Order entry screen with three modes chosen by returnType: "New", "Good Return Order" and "Bad
 * Return Order". Each mode has its own row type and header row, and the buttons are handled in
 * onClick.
 */
public class OrderActivity extends MainActivity implements View.OnClickListener {

    /**
     * Static, so the selected row index is shared by every instance of this screen and outlives
     * any one of them.
     */
    public static int selectedItem = 0;
    private boolean forSummary;
    private String returnType;
    private TextView tvCustName;
    private Button btnPromo;

    private ArrayList<Object> save_summary_list;
    private ArrayList<Object> allItemsList;
    private ListView lvItems;

    /**
     * Holds the items that qualified for buy-X-get-Y. It is rebuilt, and its counter reset to 0,
     * on each save of a new order.
     */
    ArrayList<GoodFullBoxDetail> freeItemBoxList;
    int freeItemBoxCounter;


    /**
     * Decides whether Exit must ask before closing. Returns true only when the list holds some
     * quantity for the current mode. Each quantity field must parse as a double, and each element
     * must be the type used by the mode. A parse failure or a wrong element type lands in the
     * catch below and returns false.
     */
    public boolean cancelTransaction() {
        //check if we have made any order and packages. If so show the cancel dialog

        try {
            if (returnType.equals("New")) {
                double allSalesQty = 0, allFreeQty = 0;
                for (int i = 0; i < save_summary_list.size(); i++) {
                    GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                    double totalFree = Double.parseDouble(goodFullBoxDetail.totalFreeQty);
                    double totalSales = Double.parseDouble(goodFullBoxDetail.totalSalesQty);
                    allSalesQty += totalSales;
                    allFreeQty += totalFree;
                }
                // Free quantity alone does not count. This returns false whenever the sales total
                // is zero, whatever the free total is.
                if (allSalesQty == 0 && allFreeQty == 0) {
                    return false;
                } else if (allSalesQty == 0) {
                    return false;
                }
            }
            if (returnType.compareTo("Good Return Order") == 0) {
                double allQty = 0;
                for (int i = 0; i < save_summary_list.size(); i++) {
                    GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                    double totalQty = Double.parseDouble(goodFullBoxDetail.totalQty);
                    allQty += totalQty;
                }
                if (allQty == 0) {
                    return false;
                }
            }

            if (returnType.compareTo("Bad Return Order") == 0) {
                double allStaleQty = 0, allDQty = 0;
                for (int i = 0; i < save_summary_list.size(); i++) {
                    BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) save_summary_list.get(i);
                    double totalStlQty = Double.parseDouble(badFullBoxDetail.totalStlQty);
                    double totalDQty = Double.parseDouble(badFullBoxDetail.totalDQty);
                    allStaleQty += totalStlQty;
                    allDQty += totalDQty;
                }

                if (allStaleQty == 0 && allDQty == 0) {
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The log line starts with today's date as MM/dd/yyyy, followed by the stack trace and
            // a semicolon.
            Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
        return false;
    }

    /**
     * Builds the header row from the same layout as the list rows for the current mode. Its input
     * fields are disabled so it acts only as column titles. Returns null when returnType matches
     * none of the three modes. For good and bad returns it also disables btnPromo.
     */
    private View getHeaderView() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View headerView = null;

        if (returnType.equals("New")) {
            Utility.writeAppLog("OrderActivity : New Order");
            headerView = inflater.inflate(R.layout.item_order_item, null);

            ((TextView) headerView.findViewById(R.id.tvDesc)).setTextColor(Color.WHITE);
            ((TextView) headerView.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            // The item number column appears only when the device setup enables it; otherwise it
            // is removed with GONE.
            if (Global.getInstance().getDeviceAppSetupDO().isItemNumberEnable()) {
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setTextColor(Color.WHITE);
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setVisibility(View.GONE);
            }

            ((EditText) headerView.findViewById(R.id.etPrice)).setTextColor(Color.WHITE);
            ((EditText) headerView.findViewById(R.id.etPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) headerView.findViewById(R.id.etSales)).setTextColor(Color.WHITE);
            ((EditText) headerView.findViewById(R.id.etSales)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) headerView.findViewById(R.id.etFree)).setTextColor(Color.WHITE);
            ((EditText) headerView.findViewById(R.id.etFree)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            headerView.findViewById(R.id.etFree).setEnabled(false);

            headerView.findViewById(R.id.etSales).setEnabled(false);

            // The free column is dropped from the header when free samples are turned off.
            if (!Global.getInstance().getAppSetupDO().enableFreeSamples)
                headerView.findViewById(R.id.etFree).setVisibility(View.GONE);

            // The order details card in the row layout is hidden in the header for every mode.
            headerView.findViewById(R.id.cardOrderDetails).setVisibility(View.GONE);
        }

        if (returnType.equals("Good Return Order")) {
            Utility.writeAppLog("OrderActivity : GoodReturn");

            btnPromo.setEnabled(false);
            headerView = inflater.inflate(R.layout.item_good_return_order, null);
            headerView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.slider_background));

            ((TextView) headerView.findViewById(R.id.tvDesc)).setTextColor(Color.BLACK);
            ((TextView) headerView.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) headerView.findViewById(R.id.etPrice)).setTextColor(Color.BLACK);
            ((EditText) headerView.findViewById(R.id.etPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) headerView.findViewById(R.id.etQty)).setTextColor(Color.BLACK);
            ((EditText) headerView.findViewById(R.id.etQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            if (Global.getInstance().getDeviceAppSetupDO().isItemNumberEnable()) {
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setTextColor(Color.BLACK);
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setVisibility(View.GONE);
            }


            headerView.findViewById(R.id.etQty).setEnabled(false);
            headerView.findViewById(R.id.cardOrderDetails).setVisibility(View.GONE);
        }

        if (returnType.equals("Bad Return Order")) {
            Utility.writeAppLog("OrderActivity : BadReturn");
            btnPromo.setEnabled(false);
            headerView = inflater.inflate(R.layout.item_bad_return_order, null);
            headerView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.slider_background));

            ((TextView) headerView.findViewById(R.id.tvItemName)).setTextColor(Color.BLACK);
            ((TextView) headerView.findViewById(R.id.tvItemName)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) headerView.findViewById(R.id.etPrice)).setTextColor(Color.BLACK);
            ((EditText) headerView.findViewById(R.id.etPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) headerView.findViewById(R.id.etStlQty)).setTextColor(Color.BLACK);
            ((EditText) headerView.findViewById(R.id.etStlQty)).setFilters(Global.getInstance().getFilterArray());
            ((EditText) headerView.findViewById(R.id.etStlQty)).setText(R.string.lbl_stale_qty);
            ((EditText) headerView.findViewById(R.id.etStlQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);


            ((EditText) headerView.findViewById(R.id.etDQty)).setTextColor(Color.BLACK);
            ((EditText) headerView.findViewById(R.id.etDQty)).setFilters(Global.getInstance().getFilterArray());
            ((EditText) headerView.findViewById(R.id.etDQty)).setText(getString(R.string.lbl_damage_qty));
            ((EditText) headerView.findViewById(R.id.etDQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            if (Global.getInstance().getDeviceAppSetupDO().isItemNumberEnable()) {
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setTextColor(Color.BLACK);
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setVisibility(View.GONE);
            }


            headerView.findViewById(R.id.etStlQty).setEnabled(false);
            headerView.findViewById(R.id.etDQty).setEnabled(false);
            headerView.findViewById(R.id.cardOrderDetails).setVisibility(View.GONE);
        }

        return headerView;
    }

    /**
     * Overlays the adapter's current rows onto save_summary_list. Element types must match
     * returnType: GoodFullBoxDetail for "New" and good returns, BadFullBoxDetail for bad returns.
     */
    private void UpdateCurrentList(List<Object> childArrayList) {
        try {
            if (returnType.equals("New") || returnType.equals("Good Return Order")) {
                for (int i = 0; i < save_summary_list.size(); i++) {
                    GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                    for (int j = 0; j < childArrayList.size(); j++) {
                        GoodFullBoxDetail goodFullBoxDetail1 = (GoodFullBoxDetail) childArrayList.get(j);
                        // Items are matched by item number, ignoring case. Each summary entry is
                        // replaced by the adapter's entry with the same number, and when more than
                        // one matches, the last one wins. Entries with no match keep the copy
                        // taken from allItemsList.
                        if (goodFullBoxDetail.unloadGoodProductDO.itemNumber.toLowerCase().equals(goodFullBoxDetail1.unloadGoodProductDO
                                .itemNumber.toLowerCase()))
                            save_summary_list.set(i, goodFullBoxDetail1);
                    }
                }
            } else if (returnType.equals("Bad Return Order")) {
                for (int i = 0; i < save_summary_list.size(); i++) {
                    BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) save_summary_list.get(i);
                    for (int j = 0; j < childArrayList.size(); j++) {
                        BadFullBoxDetail badFullBoxDetail1 = (BadFullBoxDetail) childArrayList.get(j);
                        if (badFullBoxDetail.unloadBadProductDO.itemNumber.toLowerCase().equals(badFullBoxDetail1.unloadBadProductDO
                                .itemNumber.toLowerCase()))
                            save_summary_list.set(i, badFullBoxDetail1);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, such as a null item number, stops the update at that point. Earlier
            // replacements stay in place, and nothing is shown to the user.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Exit closes at once when there is nothing to lose; otherwise dialog 22 asks first.
            case R.id.btnExit: {
                try {
                    if (cancelTransaction()) {
                        showDialog(22);
                    } else {
                        super.finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
            }
            break;

            case R.id.btnSearch: {
                try {
                    tvCustName.requestFocus();
                    Utility.writeAppLog("OrderActivity : Search button clicked");

                    Intent searchItem = new Intent(getApplicationContext(), SearchItemActivity.class);
                    String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price," +
                            " ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber," +
                            "ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE (ItemMaster.ItemNumber IN" +
                            "(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR " +
                            "(ItemMaster.ITemAvailableForAll = 1)) And ItemMaster.ItemType != '(PromotionalItemType)' ORDER BY ItemMaster.ItemSequence";


                    // Every occurrence of each placeholder is replaced. The group list text is
                    // inserted as it is, between the single quotes already in the query.
                    query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
                    // Items whose ItemType equals this value are left out of the search results.
                    query = query.replace("(PromotionalItemType)", "17");

                    searchItem.putExtra("query", query);
                    // Request code 77 identifies the search result when it comes back.
                    startActivityForResult(searchItem, 77);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
            }
            break;

            case R.id.btnShowSummary: {
                try {
                    // The cast relies on ListView wrapping its adapter in a HeaderViewListAdapter,
                    // which it does once a header view has been added.
                    OrderAdapter tempAdapter = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                    // Rebuilt from allItemsList on every press and then overlaid with the rows
                    // shown in the list, so edits made in the list take precedence.
                    save_summary_list = new ArrayList<>();
                    save_summary_list.addAll(allItemsList);
                    if (tempAdapter != null)
                        UpdateCurrentList(tempAdapter.getOBJlist());

                    tvCustName.requestFocus();
                    View view = this.getCurrentFocus();
                    if (view != null) {
                        view.clearFocus();
                    }
                    Utility.writeAppLog("OrderActivity : Summary button clicked");
                    // Set before isQtyOk runs. getSummary is started only when isQtyOk returns
                    // true.
                    forSummary = true;

                    if (isQtyOk()){
                        new getSummary().execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.btnPackage: {
                try {
                    tvCustName.requestFocus();
                    Utility.writeAppLog("OrderActivity : Package button clicked");
                    // If the list has no adapter, the click does nothing and shows no message.
                    if (lvItems.getAdapter() != null) {
                        OrderAdapter tempAdapter = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                        if (tempAdapter != null) {
                            if (tempAdapter.getOBJlist() != null) {
                                if (!tempAdapter.getOBJlist().isEmpty()) {
                                    if (returnType.equals("New")) {
                                        Intent intent = new Intent(getApplicationContext(), OrderBoxDetailActivity.class);
                                        // selectedItem indexes the adapter's list. An index
                                        // outside that list throws and is reported through the
                                        // exception dialog below. The extra's key is the mode
                                        // string itself.
                                        GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                        intent.putExtra("New", temp);
                                        startActivityForResult(intent, 55);
                                    } else if (returnType.equals("Good Return Order")) {
                                        Intent intent = new Intent(getApplicationContext(), OrderBoxDetailActivity.class);
                                        GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                        intent.putExtra("Good Return Order", temp);
                                        startActivityForResult(intent, 55);
                                    } else if (returnType.equals("Bad Return Order")) {
                                        Intent intent = new Intent(getApplicationContext(), OrderBoxDetailActivity.class);
                                        intent.putExtra("Bad Return Order", (BadFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem));
                                        startActivityForResult(intent, 55);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }

            }
            break;

            case R.id.btnPromotions: {
                try {
                    tvCustName.requestFocus();
                    Utility.writeAppLog("OrderActivity : Promotion button clicked");
                    if (lvItems.getAdapter() != null) {
                        OrderAdapter tempAdapter = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                        if (tempAdapter != null) {
                            if (tempAdapter.getOBJlist() != null) {
                                if (!tempAdapter.getOBJlist().isEmpty()) {
                                    Intent intent = new Intent(getApplicationContext(), PromotionalDetailActivity.class);
                                    // The selected row is always passed as a GoodFullBoxDetail
                                    // under the key "New", whatever the mode.
                                    GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                    intent.putExtra("New", temp);
                                    startActivityForResult(intent, 133);
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }

            }
            break;

            case R.id.btnMsg: {
                tvCustName.requestFocus();
                Utility.writeAppLog("OrderActivity : Message buuton clicked");
                startActivity(new Intent(getApplicationContext(), OrderMessageActivity.class));
            }
            break;

            case R.id.btnTarget: {
                try {
                    tvCustName.requestFocus();
                    Utility.writeAppLog("OrderActivity : Target button clicked");
                    Intent intent = new Intent(getApplicationContext(), CustomerTargetActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }

            }
            break;

            case R.id.btnImage: {
                tvCustName.requestFocus();
                // Viewing images needs enableViewImageItem in the app setup. Without it, only a
                // not-authorized toast is shown.
                if (Global.getInstance().getAppSetupDO().enableViewImageItem)
                    new getImage().execute();
                else
                    Toast.makeText(this, Global.getInstance().getMainContext().getString(R.string.msg_not_authorized),
                            Toast.LENGTH_SHORT).show();
            }
            break;

            case R.id.btnPrintSave: {
                // Focus leaves the list's fields before the adapter rows are read below.
                tvCustName.requestFocus();
                View view = this.getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                }
                OrderAdapter tempAdapter = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                save_summary_list = new ArrayList<>();
                save_summary_list.addAll(allItemsList);
                if (tempAdapter != null)
                    UpdateCurrentList(tempAdapter.getOBJlist());
                Utility.writeAppLog("OrderActivity : Save button clicked");

                // Calling equals on the literal keeps a null tempMsg from throwing. The toast is
                // only a notice and does not stop the save.
                if("".equals(TransactionalDO.getInstance().tempMsg)){
                    Toast.makeText(getApplicationContext(), getString(R.string.Toast_No_msgs), Toast.LENGTH_LONG).show();
                }
                if (isQtyOk()) {

                    try {
                        if (returnType.equals("New")) {
                            freeItemBoxList = new ArrayList<>();
                            freeItemBoxCounter = 0;
                            for (int i = 0; i < save_summary_list.size(); i++) {
                                GoodFullBoxDetail boxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                                // Cleared before every check so that a promotion kept from an
                                // earlier save press does not stay attached. This covers a
                                // promotion that was unclicked and one whose threshold the sales
                                // quantity no longer meets.
                                boxDetail.hasBuyXGetY = false;
                                boxDetail.buyXGetY = null;

                                // Items with no sales are skipped even when a promotion is
                                // clicked, so they never reach the free-item list.
                                if (Double.parseDouble(boxDetail.totalSalesQty) > 0) {
                                    for (Object obj : boxDetail.promoList) {
                                        PromotionalDetailActivity.PromoDetail temp = (PromotionalDetailActivity.PromoDetail) obj;
                                        if (temp.isClicked) {
                                            // promotionType must parse as an integer. A
                                            // non-numeric value throws and ends the whole save
                                            // loop in the catch below, before any dialog or
                                            // free-item screen opens. Only type 3 is acted on
                                            // here; other types are ignored.
                                            switch (Integer.parseInt(temp.promoDO.promotionType)) {
                                                case 3: {
                                                    // Buy-X-get-Y qualifies on the item's total sales,
                                                    // and the test is inclusive. With buyQuantity 10, a
                                                    // sales total of 10 or 12 qualifies and 9 does not.
                                                    // If several clicked type 3 promotions qualify, the
                                                    // last one in promoList is kept.
                                                    if (Double.parseDouble(boxDetail.totalSalesQty) >= Double.parseDouble(temp.promoDO.buyQuantity)) {
                                                        boxDetail.hasBuyXGetY = true;
                                                        boxDetail.buyXGetY = temp;
                                                    }
                                                }
                                                break;

                                            }
                                        }
                                    }

                                    if (boxDetail.hasBuyXGetY) {
                                        freeItemBoxList.add(boxDetail);
                                    }
                                }
                            }
                            // One FreeItemsActivity is started per qualifying item, all from this
                            // loop and all with request code 323. showDialog(0) is reached from
                            // here only when no item qualifies.
                            if (!freeItemBoxList.isEmpty()) {
                                for (GoodFullBoxDetail boxDetail : freeItemBoxList) {
                                    Intent singleShot = new Intent(getApplicationContext(), FreeItemsActivity.class);
                                    singleShot.putExtra("boxDetail", boxDetail);
                                    startActivityForResult(singleShot, 323);
                                }
                            } else {
                                showDialog(0);
                            }
                        } else {
                            showDialog(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
                        Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                    }
                }
            }
            break;
        }
    }

}
