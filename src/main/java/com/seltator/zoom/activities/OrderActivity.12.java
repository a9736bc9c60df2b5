package com.seltator.zoom.activities;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.OrderAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.commons.async.SendSMSAsync;
import com.seltator.zoom.datatransfer.GPSUtility;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.PackageButtonCallBackListener;
import com.seltator.zoom.listener.PromotionButtonCallBackListener;
import com.seltator.zoom.service.MiscellaneousService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class OrderActivity extends MainActivity implements View.OnClickListener {
    /**
     * These fields are static, so the selection is shared by all instances and kept for as long as
     * the process lives.
     */
    public static int selectedItem = 0, lastSelectedItem = 0;
    private ArrayList<Object> allItemsList;

    private OrderAdapter mOrderAdapter;
    private ListView lvItems;
    private Button btnPackage;
    private ImageButton btnRltBoxVisible;
    private RelativeLayout relativeLayout;
    private double netAmount;
    private String returnType;
    private String docNo;
    private TextView tvCustName;
    private boolean isAutoBackupCompleted;
    private Utility utility;
    public String invoiceType;
    private String toEmailIds;
    private String mobileNumbers;
    boolean showEmailDialog, showSMSDialog;

    private int dialogOpenCount;

    IAsynchTaskCallBack asynchTaskCallBack;

    /**
     * The dialog cannot be cancelled, so the flow only continues through OK or Cancel. Both lead
     * on to checkOptionsOnSMSDialogDismiss. Blank or whitespace-only input keeps the dialog open
     * with an error.
     */
    private void ShowEnterMobileDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_enter_email);
        dialog.setTitle(getString(R.string.add_customer_mobile));
        dialog.setCancelable(false);
        final EditText etMobile = (EditText) dialog.findViewById(R.id.etEmail);
        // 2 is InputType.TYPE_CLASS_NUMBER, which brings up a numeric keyboard.
        etMobile.setInputType(2);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                OrderActivity.this.checkOptionsOnSMSDialogDismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (etMobile.getText().toString().trim().length() > 0) {
                    // The untrimmed text is stored on the current customer as well as appended to
                    // the recipient list.
                    TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber = etMobile.getText().toString();
                    OrderActivity.this.mobileNumbers = String.valueOf(OrderActivity.this.mobileNumbers) + etMobile.getText().toString();
                    dialog.dismiss();
                    OrderActivity.this.checkOptionsOnSMSDialogDismiss();
                } else {
                    etMobile.setError(OrderActivity.this.getString(R.string.msg_enter_valid_mobile));
                }

            }
        });
        dialog.show();

    }

    /**
     * Builds comma-separated recipient lists with the distributor first, then the customer. A
     * missing customer email or mobile opens an input dialog instead of sending. The email dialog
     * comes first, and closing it leads on to the mobile dialog. After that only one task starts:
     * email if there is any address, otherwise SMS, otherwise the finish checks.
     */
    private void ValidateEmailAndMobileNumber() {

        String distEmail = new MiscellaneousService().getDistributor(Global.getInstance().getAppDO().distributorCode).email;
        String distMobile = new MiscellaneousService().getDistributor(Global.getInstance().getAppDO().distributorCode).mobileNumber;

        if (Global.getInstance().getAppSetupDO().enableEmailIntegration) {
            if (distEmail != null && !distEmail.equalsIgnoreCase("null") && distEmail.trim().length() > 0) {
                // The trailing comma lets the customer address be appended; when nothing follows
                // it, it is stripped before sending.
                this.toEmailIds = String.valueOf(distEmail) + ",";
            }
        }
        if (Global.getInstance().getAppSetupDO().enableEmailIntegrationToCust) {
            if (TransactionalDO.getInstance().getCurreCustomerDO().EmailID != null && !TransactionalDO.getInstance().getCurreCustomerDO().EmailID.equalsIgnoreCase("null") && TransactionalDO.getInstance().getCurreCustomerDO().EmailID.trim().length() > 0) {
                this.toEmailIds = String.valueOf(this.toEmailIds) + TransactionalDO.getInstance().getCurreCustomerDO().EmailID;
            } else {
                this.showEmailDialog = true;
            }
        }

        if (Global.getInstance().getAppSetupDO().enableSMSFunctionality) {
            if (distMobile != null && !distMobile.equalsIgnoreCase("null") && distMobile.trim().length() > 0) {
                this.mobileNumbers = String.valueOf(distMobile) + ",";
            }
        }

        if (Global.getInstance().getAppSetupDO().enableSMSFunctionalityToCust) {
            if (TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber != null && !TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber.equalsIgnoreCase("null") && TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber.trim().length() > 0) {
                this.mobileNumbers = String.valueOf(this.mobileNumbers) + TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber;
            } else {
                this.showSMSDialog = true;
            }
        }

        // The same send-or-finish tail appears in checkOptionsOnEmailDialogDismiss and
        // checkOptionsOnSMSDialogDismiss; keep all three in step.
        if (this.showEmailDialog) {
            ShowEnterEmailIdDialog();
        } else if (this.showSMSDialog) {
            ShowEnterMobileDialog();
        } else {
            if (this.toEmailIds.length() > 0) {
                if (this.toEmailIds.substring(this.toEmailIds.length() - 1).equalsIgnoreCase(",")) {
                    this.toEmailIds = this.toEmailIds.substring(0, this.toEmailIds.length() - 1);
                }
                new sendEmailTask().execute(new Void[0]);
            } else if (this.mobileNumbers.length() > 0) {
                if (this.mobileNumbers.substring(this.mobileNumbers.length() - 1).equalsIgnoreCase(",")) {
                    this.mobileNumbers = this.mobileNumbers.substring(0, this.mobileNumbers.length() - 1);
                }
                new sendSMSTask().execute(new Void[0]);
            } else {
                checkOptionsBeforeFinish();
            }

        }
    }

    /**
     * Only the first applicable step runs. The print prompt comes first, then the upload prompt
     * for new orders when upload-after-save is on, then the one-time backup notice. Otherwise the
     * activity finishes.
     */
    public void checkOptionsBeforeFinish() {

        if (Global.getInstance().getAppSetupDO().enablePrintingMsg) {
            showDialog(2);
        } else if (Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave && this.returnType.equals("New")) {
            utility.log("@@@ Doc No ::: " + docNo);
            askToUpload(docNo);
        } else if (isAutoBackupCompleted) {
            // Cleared before showing so the backup notice appears once; the next call falls
            // through to finish().
            isAutoBackupCompleted = false;
            showAlertDialog(getString(R.string.msg_autobackup_success)
                    + " " + ZooMActivity.root + "/"  + Constant.DB_NAME);
        } else {
            finish();
        }
    }

    public void checkOptionsOnEmailDialogDismiss() {
        if (this.showSMSDialog) {
            ShowEnterMobileDialog();
        } else {
            if (this.toEmailIds.length() > 0) {
                if (this.toEmailIds.substring(this.toEmailIds.length() - 1).equalsIgnoreCase(",")) {
                    this.toEmailIds = this.toEmailIds.substring(0, this.toEmailIds.length() - 1);
                }
                new sendEmailTask().execute(new Void[0]);
            } else if (this.mobileNumbers.length() > 0) {
                if (this.mobileNumbers.substring(this.mobileNumbers.length() - 1).equalsIgnoreCase(",")) {
                    this.mobileNumbers = this.mobileNumbers.substring(0, this.mobileNumbers.length() - 1);
                }
                new sendSMSTask().execute(new Void[0]);
            } else {
                checkOptionsBeforeFinish();
            }

        }
    }


    public void checkOptionsOnSMSDialogDismiss() {

        if (this.toEmailIds.length() > 0) {
            if (this.toEmailIds.substring(this.toEmailIds.length() - 1).equalsIgnoreCase(",")) {
                this.toEmailIds = this.toEmailIds.substring(0, this.toEmailIds.length() - 1);
            }
            new sendEmailTask().execute(new Void[0]);
        } else if (this.mobileNumbers.length() > 0) {
            if (this.mobileNumbers.substring(this.mobileNumbers.length() - 1).equalsIgnoreCase(",")) {
                this.mobileNumbers = this.mobileNumbers.substring(0, this.mobileNumbers.length() - 1);
            }
            new sendSMSTask().execute(new Void[0]);
        } else {
            checkOptionsBeforeFinish();
        }
    }

    /**
     * Looks up price lists assigned by business type (AssignType 1), by customer group (2) or to
     * all customers (3). When several rows come back, the last one read wins; with no ORDER BY,
     * which row that is follows the database's result order. Returns an empty string when nothing
     * matches or the query fails.
     */
    public String getItemPriceListNo() {
        String CustomerPriceList = "select PriceListNumber FROM " +
                "(select PriceListNumber FROM CustomerItemPriceList " +
                "WHERE AssignType = 1 AND CustomerBusinessType = '(CustBusinessType)' " +
                "UNION " +
                "select A.PriceListNumber AS PriceListNumber FROM CustomerItemPriceList A,CustomerGroupCustomer C " +
                "WHERE A.AssignType = 2 AND A.CustomerGroupId = C.CustomerGroupID AND C.CustomerNumber='(custNumber)' " +
                "UNION " +
                "select PriceListNumber FROM CustomerItemPriceList " +
                "WHERE AssignType ='3')";
        // Quotes are doubled so customer values stay inside their SQL string literals
        CustomerPriceList = CustomerPriceList.replace("(CustBusinessType)", TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType.replace("'", "''"));
        CustomerPriceList = CustomerPriceList.replace("(custNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber.replace("'", "''"));
        String Query_ans_itemPriceList = "";

        try {
            Global.getInstance().getDbObj().openDataBase();
            Cursor C1 = Global.getInstance().getDbObj().execQuery(CustomerPriceList);
            if (C1 != null) {
                while (C1.moveToNext()) {
                    Query_ans_itemPriceList = C1.getString(0);
                }
            }
            C1.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the connection opened above is always closed.
            Global.getInstance().getDbObj().close();

        }

        return Query_ans_itemPriceList;
    }

    /**
     * Runs after the order is saved. GPS upload errors are caught on their own so the toast and
     * the follow-up flow still run.
     */
    public void outOrderAsyncPostExecute() {

        String docMsg = null;
        try {
            docMsg = getString(R.string.msg_document_saved);
            docMsg = docMsg.replace("(document)", docNo);
            if(Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation)
            {
                // The operation code sent depends on the return type: 11 for good returns, 12 for
                // bad returns and 2 for everything else.
                if (this.returnType.equals("Good Return Order")) {
                    GPSUtility gpsUtility = new GPSUtility(this);
                    gpsUtility.uploadGpsCustomerOperation(docNo, 1, netAmount, 11);
                } else if (this.returnType.equals("Bad Return Order")) {
                    GPSUtility gpsUtility = new GPSUtility(this);
                    gpsUtility.uploadGpsCustomerOperation(docNo, 1, netAmount, 12);
                } else {
                    GPSUtility gpsUtility = new GPSUtility(this);
                    gpsUtility.uploadGpsCustomerOperation(docNo, 1, netAmount, 2);
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (invoiceType.equals("Modify")) {
            Toast.makeText(getApplicationContext(), getString(R.string.msg_document_modified, docNo), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), docMsg, Toast.LENGTH_LONG).show();
        }

        try {
            // Only new orders go through SMS or email notification; returns go straight to the
            // finish checks.
            if (this.returnType.equals("New")) {
                if (Global.getInstance().getDeviceAppSetupDO().isEnableSMSToSalesManager()) {
                    new SendSMSAsync(OrderActivity.this, getSMSContent(), asynchTaskCallBack).execute();
                } else {
                    ValidateEmailAndMobileNumber();
                }

            } else {
                checkOptionsBeforeFinish();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Splits the order into SMS-sized messages. Only the first message carries the header, and it
     * holds at most 3 items; each later message holds at most 5. Items with a total sales quantity
     * of 0 or less are left out. With 9 qualifying items the messages hold items 1–3, then 4–8,
     * then 9. Every element of allItemsList is cast to GoodFullBoxDetail, so this only fits new
     * orders, and a non-numeric totalSalesQty throws.
     */
    public ArrayList<String> getSMSContent() throws Exception {
        int conter = 0;
        int maxItemLimit = 3;
        String itemName = null;
        StringBuilder stringBuilder = new StringBuilder();
        MiscellaneousService miscellaneousService = new MiscellaneousService();
        ArrayList<String> contentArrayList = new ArrayList<>();

        miscellaneousService.getNetAmount("Select NetAmount from OutOrderOrInvoiceHeader where Docnumber = '" + docNo + "'");
        new CustomCurrencyCode().getCurrencyCode(this);

        String CustomerName = TransactionalDO.getInstance().getCurreCustomerDO().CustomerName;

        if (CustomerName.length() > 10) {
            CustomerName = CustomerName.substring(0, 10);
        }

        stringBuilder.append("Order Placed for " + CustomerName + " by "
                + Global.getInstance().getAppDO().distributorName);
        stringBuilder.append("\n");
        stringBuilder.append("(Item - Qty)");
        stringBuilder.append("\n");
        for (int i = 0; i < allItemsList.size(); i++) {

            GoodFullBoxDetail boxDetail = (GoodFullBoxDetail) allItemsList.get(i);

            if (Double.parseDouble(boxDetail.totalSalesQty) > 0) {
                itemName = boxDetail.unloadGoodProductDO.qty;

                if (itemName.length() > 10) {
                    itemName = itemName.substring(0, 10);
                }
                if (conter < maxItemLimit) {
                    stringBuilder.append("(" + boxDetail.unloadGoodProductDO.itemNumber + ") " + itemName + " - " + boxDetail.totalSalesQty);
                    stringBuilder.append("\n");
                    conter++;
                    // The list ends with this item, so the pending message is stored here; nothing
                    // is stored after the loop.
                    if (i == allItemsList.size() - 1) {
                        contentArrayList.add(stringBuilder.toString());
                        conter = 0;
                    }

                } else if (conter == maxItemLimit) {

                    // Current message is full: store it and start the next one with this item
                    contentArrayList.add(stringBuilder.toString());
                    stringBuilder.setLength(0);
                    stringBuilder.append("(" + boxDetail.unloadGoodProductDO.itemNumber + ") " + itemName + " x " + boxDetail.totalSalesQty);
                    stringBuilder.append("\n");
                    // From the second message on, the limit is 5 items.
                    maxItemLimit = 5;
                    conter = 1;
                    if (i == allItemsList.size() - 1) {
                        contentArrayList.add(stringBuilder.toString());
                        conter = 0;
                    }

                }
            } else {
                // When the last item is skipped, the pending message is still stored, but only if
                // it holds at least one item; a message with nothing but the header is dropped.
                if (i == allItemsList.size() - 1 && conter != 0) {
                    if (Double.parseDouble(boxDetail.totalSalesQty) > 0) {
                        stringBuilder.append("(" + boxDetail.unloadGoodProductDO.itemNumber + ") " + itemName + " x " + boxDetail.totalSalesQty);
                        stringBuilder.append("\n");
                    }
                    contentArrayList.add(stringBuilder.toString());
                }
            }

        }

        return contentArrayList;
    }

    /**
     * Rebuilds the list from the current adapter, keeping only GoodFullBoxDetail and
     * BadFullBoxDetail rows, then sorts it and installs a new adapter. An unknown sortingType
     * leaves the order unchanged but still replaces the adapter.
     */
    public void sortOrders(String sortingType) {

        ArrayList<Object> filterNeworderDOs = new ArrayList<>();
        // Assumes the ListView has a header or footer view. Otherwise getAdapter() does not return
        // a HeaderViewListAdapter and the cast throws ClassCastException.
        OrderAdapter temp = ((OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter())
                .getWrappedAdapter());

        for (int i = 0; i < temp.getOBJlist().size(); i++) {

            Object object = temp.getOBJlist().get(i);
            if (object instanceof GoodFullBoxDetail) {

                GoodFullBoxDetail detail = (GoodFullBoxDetail) object;
                filterNeworderDOs.add(temp.getOBJlist().get(i));
            } else if (object instanceof BadFullBoxDetail) {

                BadFullBoxDetail detail = (BadFullBoxDetail) object;
                filterNeworderDOs.add(temp.getOBJlist().get(i));
            }
        }

        // "NEW" is matched ignoring case and the return types exactly. A value that matches none
        // of them keeps its original order and gets the new-order layout.
        if (returnType.equalsIgnoreCase("NEW")
                || returnType.equals("Good Return Order")) {

            if (sortingType.equalsIgnoreCase("byName")) {
                Collections.sort(filterNeworderDOs, sortItemName);
            } else if (sortingType.equalsIgnoreCase("byCode")) {
                Collections.sort(filterNeworderDOs, sortItemNumber);
            } else if (sortingType.equalsIgnoreCase("byQty")) {
                if (returnType.equalsIgnoreCase("NEW")) {
                    Collections.sort(filterNeworderDOs, sortItemQty);
                } else if (returnType.equals("Good Return Order")) {
                    Collections.sort(filterNeworderDOs, sortItemQtyGOODReturn);
                }
            }

        } else if (returnType.equals("Bad Return Order")) {
            if (sortingType.equalsIgnoreCase("byName")) {
                Collections.sort(filterNeworderDOs, sortItemNameBadReturn);
            } else if (sortingType.equalsIgnoreCase("byCode")) {
                Collections.sort(filterNeworderDOs, sortItemNumberBadReturn);
            } else if (sortingType.equalsIgnoreCase("byQty")) {
                Collections.sort(filterNeworderDOs, sortItemQtyBadReturn);
            }
        }

        if (returnType.equalsIgnoreCase("NEW")) {
            mOrderAdapter = new OrderAdapter(this, "frmCreateOrder", R.layout.item_order_item, filterNeworderDOs);
        } else if (returnType.equals("Good Return Order")) {
            mOrderAdapter = new OrderAdapter(this, "frmGoodReturnOrder", R.layout.item_good_return_order, filterNeworderDOs);
        } else if (returnType.equals("Bad Return Order")) {
            mOrderAdapter = new OrderAdapter(this, "frmBadReturnOrder", R.layout.item_bad_return_order, filterNeworderDOs);
        } else {
            mOrderAdapter = new OrderAdapter(this, "frmCreateOrder", R.layout.item_order_item, filterNeworderDOs);
        }

        lvItems.setAdapter(mOrderAdapter);
        mOrderAdapter.notifyDataSetChanged();

        // The callbacks belong to the new adapter, so they must be set again every time the list
        // is re-sorted.
        mOrderAdapter.setCallBack(new GridAdapterCallBackListener() {

            @Override
            public void adapterCallBack(Object object) {

                View view = (View) object;
                sliderGoneVisible(view);
            }
        });

        mOrderAdapter.setCallBackPackage(new PackageButtonCallBackListener() {

            @Override
            public void packageButtonClick(View view, int position) {
                if (view.getId() == R.id.btnPackage) {
                    mPackageButtonClick(position);
                }
            }
        });

        mOrderAdapter.setCallBackPromotion(new PromotionButtonCallBackListener() {
            @Override
            public void promotionClick(View view, int position) {
                if (view.getId() == R.id.imgBtnDeal) {
                    mPromotionClick(position);
                }
            }
        });

    }

    /**
     * Only collapses the slider and never reopens it; the view argument is not used.
     */
    public void sliderGoneVisible(View view) {
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            relativeLayout.setVisibility(View.GONE);
            btnRltBoxVisible.setImageResource(R.mipmap.slide_down);
        }
    }

    /**
     * Opens OrderBoxDetailActivity with request code 55 for the row at position, passing the row
     * under a key equal to the return type. Taps do nothing while dialogOpenCount is non-zero.
     */
    public void mPackageButtonClick(int position) {

        try {
            tvCustName.requestFocus();
            lvItems.clearFocus();
            selectedItem = position;
            lastSelectedItem = selectedItem;

            Utility.writeAppLog("OrderActivity : Package button clicked");

            // This null check must stay ahead of the cast below.
            if (lvItems.getAdapter() == null) {
                return;
            }
            if (dialogOpenCount == 0) {
                OrderAdapter tempAdapter = ((OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter())
                        .getWrappedAdapter());
                if (tempAdapter != null) {
                    if (tempAdapter.getOBJlist() != null) {
                        if (!tempAdapter.getOBJlist().isEmpty()) {

                            if (returnType.equals("New")) {
                                // Set before launching so a quick second tap cannot start a second
                                // detail screen.
                                dialogOpenCount = 1;
                                Intent intent = new Intent(this,
                                        OrderBoxDetailActivity.class);

                                GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(position);


                                intent.putExtra("New", temp);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivityForResult(intent, 55);

                            } else if (returnType.equals("Good Return Order")) {
                                dialogOpenCount = 1;
                                Intent intent = new Intent(getApplicationContext(),
                                        OrderBoxDetailActivity.class);

                                GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(position);
                                intent.putExtra("Good Return Order", temp);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivityForResult(intent, 55);

                            } else if (returnType.equals("Bad Return Order")) {
                                dialogOpenCount = 1;
                                Intent intent = new Intent(getApplicationContext(),
                                        OrderBoxDetailActivity.class);

                                intent.putExtra("Bad Return Order", (BadFullBoxDetail) tempAdapter.getOBJlist().get(position));
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivityForResult(intent, 55);

                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT)
                            .show();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            // The log line holds the date followed by the stack trace.
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }

    }

}
