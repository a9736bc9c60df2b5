package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.commons.async.SendSMSAsync;
import com.seltator.zoom.datatransfer.GPSUtility;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.OrderService;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executor;

/**
 * Screen for entering invoice lines. returnType selects the mode: "New" and "Order2Invoice" are
 * sales invoices, and "Good Return Invoice" and "Bad Return Invoice" are returns. The mode decides
 * the row type, the extras sent and the follow-up after saving.
 */
public class InvoiceActivity extends MainActivity implements View.OnClickListener, Executor {

    public static int selectedItem = 0;
    public static int lastSelectedItem = 0;
    private String returnType = "", docNo = "";
    private Utility utility = new Utility();
    IAsynchTaskCallBack asynchTaskCallBack;
    private ListView lvItems;
    private ArrayList<Object> allItemsList;
    private double netAmount;
    private TextView tvCustName;
    private ImageButton btnRltBoxVisible;
    private RelativeLayout relativeLayout;
    private Animation slide_up;
    private int dialogOpenCount;
    private SearchView searchView;
    private SearchView.OnQueryTextListener queryTextListener;

    /**
     * Runs once the invoice is saved. It records the GPS operation if enabled, confirms the
     * document number, then branches: sales invoices go to SMS or contact validation, and returns
     * go straight to the finish checks.
     */
    public void outInvoiceTaskPostExecute() {

        // GPS failures are only printed, so the toast and the follow-up below still run.
        try {
            if (Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation) {
                GPSUtility gpsUtility = new GPSUtility(this);
                // The operation code depends on the mode: 10 for bad returns, 9 for good returns,
                // and 3 for everything else.
                if (returnType.equals("Bad Return Invoice"))
                    gpsUtility.uploadGpsCustomerOperation(docNo, 1, netAmount, 10);
                else if (returnType.equals("Good Return Invoice"))
                    gpsUtility.uploadGpsCustomerOperation(docNo, 1, netAmount, 9);
                else
                    gpsUtility.uploadGpsCustomerOperation(docNo, 1, netAmount, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(getApplicationContext(), "Document no. " + docNo + " Saved", Toast.LENGTH_SHORT).show();
        {
            try {

                // The SMS to the sales manager is only sent for sales invoices, never for returns.
                if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
                    if (Global.getInstance().getDeviceAppSetupDO().isEnableSMSToSalesManager()) {
                        new SendSMSAsync(InvoiceActivity.this, getSMSContent(), asynchTaskCallBack).execute();
                    } else {
                        ValidateEmailAndMobileNumber();
                    }
                } else {

                    checkOptionsBeforeFinish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must answer. "No" and a missing connection both
     * close the screen.
     */
    private void askToUpload(final String docNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_do_u_want_to_upload_invoice))
                .setCancelable(false)
                .setTitle(getString(R.string.title_upload_invoice) + " ?")
                .setPositiveButton(getString(R.string.btn_general_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                OrderService service = new OrderService();
                                // The transaction is marked before the network check, so this runs
                                // even when there is no connection.
                                service.markTransactionAsQueued(docNo, false);
                                try {
                                    if (utility.haveNetworkConnection(InvoiceActivity.this)) {
                                        new AsyncUploadInvoice().execute();
                                    } else {
                                        Toast.makeText(getApplicationContext(), getString(R.string.msg_no_connection_found), Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.btn_general_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    private boolean uploadInvoice() {
        try {
            Upload uploadData = new Upload(true);
            boolean result = uploadData.uploadData(Constant.TRANSACTION_UPLOAD);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public ArrayList<String> getSMSContent() throws Exception {
        StringBuilder stringBuffer = new StringBuilder();
        MiscellaneousService miscellaneousService = new MiscellaneousService();
        ArrayList<String> contentArrayList = new ArrayList<String>();
        miscellaneousService.getNetAmount("Select NetAmount from OutOrderOrInvoiceHeader where Docnumber = '" + docNo + "'");
        CustomCurrencyCode customCurrencyCode = new CustomCurrencyCode();
        customCurrencyCode.getCurrencyCode(this);
        String CustomerName = TransactionalDO.getInstance().getCurreCustomerDO().CustomerName;
        // The customer name is cut to its first 10 characters for the SMS header.
        if (CustomerName.length() > 10)
            CustomerName = CustomerName.substring(0, 10);
        stringBuffer.append("Invoice Placed for " + CustomerName + " by " + Global.getInstance().getAppDO().distributorName);
        stringBuffer.append("\n");
        stringBuffer.append("(Item - Qty)");
        stringBuffer.append("\n");
        // The first SMS holds the header plus at most 3 items; every later SMS holds at most 5.
        // For example, 7 items with sales qty give two messages: header + items 1-3, then items
        // 4-7.
        int itemCount = 3;
        int conter = 0;
        // Every row is cast to GoodFullBoxDetail, so this only works for sales lists. A return
        // list holding BadFullBoxDetail rows throws ClassCastException.
        for (int i = 0; i < allItemsList.size(); i++) {
            String itemName = null;
            GoodFullBoxDetail fullBoxDetail = (GoodFullBoxDetail) allItemsList.get(i);
            // totalSalesQty is a numeric string. A null or non-numeric value throws, and the
            // exception propagates to the caller.
            if (Double.parseDouble(fullBoxDetail.totalSalesQty) > 0) {
                itemName = fullBoxDetail.unloadGoodProductDO.qty;
                // Text is cut to 10 characters to keep each line short inside one SMS.
                if (itemName.length() > 10)
                    itemName = itemName.substring(0, 10);
                // Below the current limit, append to the open message. If this is also the last
                // row, the message is closed here.
                if (conter < itemCount) {
                    stringBuffer.append("(" + fullBoxDetail.unloadGoodProductDO.itemNumber + ") " + itemName + " - " + fullBoxDetail.totalSalesQty);
                    stringBuffer.append("\n");
                    conter++;
                    if (i == allItemsList.size() - 1) {
                        contentArrayList.add(stringBuffer.toString());
                        conter = 0;
                    }
                } else if (conter == itemCount) {
                    contentArrayList.add(stringBuffer.toString());
                    stringBuffer.setLength(0);
                    stringBuffer.append("(" + fullBoxDetail.unloadGoodProductDO.itemNumber + ") " + itemName + " x " + fullBoxDetail.totalSalesQty);
                    stringBuffer.append("\n");
                    itemCount = 5;
                    conter = 1;

                }
            } else if (i == allItemsList.size() - 1 && conter != 0) {
                if (Double.parseDouble(fullBoxDetail.totalSalesQty) > 0) {
                    stringBuffer.append("(" + fullBoxDetail.unloadGoodProductDO.itemNumber + ") " + itemName + " x " + fullBoxDetail.totalSalesQty);
                    stringBuffer.append("\n");
                }
                contentArrayList.add(stringBuffer.toString());
            }
        }
        return contentArrayList;

    }


    //    Method for sliding menu open and close *******************
    public void sliderGoneVisible(View v) {

        // This only hides the panel. It never shows it again.
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            relativeLayout.setVisibility(View.GONE);
            btnRltBoxVisible.setImageResource(R.mipmap.slide_down);
        }
    }

    public void mPackageButtonClick(int selectedItemOnChildClick) {

        try {
            tvCustName.requestFocus();
            lvItems.clearFocus();
            // selectedItem and lastSelectedItem are static, so their values are shared by every
            // instance of this screen.
            selectedItem = selectedItemOnChildClick;
            lastSelectedItem = selectedItem;
            // dialogOpenCount is set to 1 whenever a detail screen opens. While it is not 0,
            // further taps are ignored, which prevents a second screen from opening on top.
            if (lvItems.getAdapter() != null && dialogOpenCount == 0) {
                GridAdaptor tempAdapter;
                // This assumes the list adapter is a HeaderViewListAdapter wrapping a GridAdaptor.
                // Any other adapter throws ClassCastException, which the catch below reports.
                tempAdapter = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                if (tempAdapter != null) {
                    if (tempAdapter.getOBJlist() != null) {
                        if (!tempAdapter.getOBJlist().isEmpty()) {
                            if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
                                {
                                    dialogOpenCount = 1;
                                    GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                    // With over-sale enabled, the stock check is skipped entirely.
                                    if (Global.getInstance().getAppSetupDO().enableOverSale) {
                                        Intent intentBoxDetail = new Intent(getApplicationContext(), InvoiceBoxDetailActivity.class);
                                        intentBoxDetail.putExtra("New", temp);
                                        // Request code 55 identifies results coming back from the
                                        // box-detail screen.
                                        startActivityForResult(intentBoxDetail, 55);
                                    } else if (Double.parseDouble(temp.totalFreeQty) + Double.parseDouble(temp.totalSalesQty) > Double.parseDouble(temp.unloadGoodProductDO.VANFreshStock)) {

                                        Toast.makeText(getApplicationContext(), getString(R.string.Toast_Please_enter_Qty_less_than_Stock), Toast.LENGTH_SHORT).show();

                                    } else {
                                        Intent intentBoxDetail = new Intent(getApplicationContext(), InvoiceBoxDetailActivity.class);
                                        intentBoxDetail.putExtra("New", temp);
                                        startActivityForResult(intentBoxDetail, 55);
                                    }

                                }
                            } else if (returnType.equals("Good Return Invoice")) {
                                dialogOpenCount = 1;
                                Intent intentBoxDetail = new Intent(getApplicationContext(), InvoiceBoxDetailActivity.class);
                                GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                intentBoxDetail.putExtra("Good Return Invoice", temp);
                                startActivityForResult(intentBoxDetail, 55);
                            } else if (returnType.equals("Bad Return Invoice")) {
                                dialogOpenCount = 1;
                                Intent intentBoxDetail = new Intent(getApplicationContext(), InvoiceBoxDetailActivity.class);
                                BadFullBoxDetail temp = (BadFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                // The extra key for bad returns comes from the string resource.
                                // The receiving screen must read it under that same key.
                                intentBoxDetail.putExtra(getApplicationContext().getString(R.string.returnType_bad_return_invoice), temp);
                                startActivityForResult(intentBoxDetail, 55);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
    }

    /**
     * Opens the promotion detail for the tapped row. It uses the same guard and adapter rules as
     * mPackageButtonClick but has no stock check.
     */
    public void mPromotionClick(int selectedItemOnChildClick) {


        try {
            tvCustName.requestFocus();
            lvItems.clearFocus();
            selectedItem = selectedItemOnChildClick;
            lastSelectedItem = selectedItem;

            if (lvItems.getAdapter() != null && dialogOpenCount == 0) {
                GridAdaptor tempAdapter;
                tempAdapter = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                Intent intentBoxDetail = new Intent(getApplicationContext(), PromotionalDetailActivity.class);
                if (tempAdapter != null) {

                    if (tempAdapter.getOBJlist() != null) {
                        if (!tempAdapter.getOBJlist().isEmpty()) {
                            if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
                                dialogOpenCount = 1;
                                GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                intentBoxDetail.putExtra("New", temp);
                                // The "invoicePromo" extra tells the promotion screen it was
                                // opened from an invoice.
                                intentBoxDetail.putExtra("invoicePromo", "invoicePromo");
                                // Request code 133 identifies results coming back from the
                                // promotion screen.
                                startActivityForResult(intentBoxDetail, 133);
                            } else if (returnType.equals("Good Return Invoice")) {
                                dialogOpenCount = 1;
                                GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                intentBoxDetail.putExtra("Good Return Invoice", temp);
                                intentBoxDetail.putExtra("invoicePromo", "invoicePromo");
                                startActivityForResult(intentBoxDetail, 133);
                            } else if (returnType.equals("Bad Return Invoice")) {
                                dialogOpenCount = 1;
                                BadFullBoxDetail temp = (BadFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                intentBoxDetail.putExtra("Bad Return Invoice", temp);
                                intentBoxDetail.putExtra("invoicePromo", "invoicePromo");
                                startActivityForResult(intentBoxDetail, 133);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_order_screen_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            EditText etSearch = (EditText) searchView.findViewById(R.id.search_src_text);

            try {
                // Setting mCursorDrawableRes to 0 makes the search cursor take the text colour.
                // The field is private to TextView and may be absent, so failures are only
                // printed.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(etSearch, 0);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Tapping the search box hides the sliding panel so the list has room.
            etSearch.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (relativeLayout.getVisibility() == View.VISIBLE) {
                        relativeLayout.setVisibility(View.GONE);
                        btnRltBoxVisible.setImageResource(R.mipmap.slide_up);
                    }
                }
            });
            queryTextListener = new SearchView.OnQueryTextListener() {

                // The list is filtered on every keystroke. Returning true marks the event as
                // handled.
                public boolean onQueryTextChange(String newText) {
                    Log.i("onQueryTextChange", newText);
                    searchInvoice(newText);
                    return true;
                }

                // Submitting does nothing beyond logging, because filtering already happened as
                // the text changed.
                public boolean onQueryTextSubmit(String query) {
                    Log.i("onQueryTextSubmit", query);
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:

                onBackPressed();
                break;
            case R.id.menu_help:

                Intent intentHelp = new Intent(getApplicationContext(), HelpActivity.class);
                // Sales invoices in both modes share the "Create Invoice" help screen.
                if (returnType.equals("Order2Invoice")) {
                    intentHelp.putExtra("screenName", "Create Invoice");
                    intentHelp.putExtra("title", getString(R.string.title_create_invoice));
                } else if (returnType.equals("New")) {
                    intentHelp.putExtra("screenName", "Create Invoice");
                    intentHelp.putExtra("title", getString(R.string.title_create_invoice));
                } else if (returnType.equals("Good Return Invoice")) {
                    intentHelp.putExtra("screenName", "Good Return Invoice");
                    intentHelp.putExtra("title", "Good Return Invoice");
                } else if (returnType.equals("Bad Return Invoice")) {
                    intentHelp.putExtra("screenName", "Bad Return Invoice");
                    intentHelp.putExtra("title", "Bad Return Invoice");
                }
                startActivity(intentHelp);
                break;
            case R.id.menu_Notification:

                Intent notificationIntent = new Intent(getApplicationContext(), PushNotificationListActivity.class);
                startActivity(notificationIntent);

                break;
            default:
                break;
        }
        searchView.setOnQueryTextListener(queryTextListener);
        return super.onOptionsItemSelected(item);
    }

}
