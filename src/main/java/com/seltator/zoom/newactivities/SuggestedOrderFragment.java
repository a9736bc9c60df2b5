/*
 * Shows the current customer's suggested orders that are active today, filters them by typed text,
 * and opens a tapped one in the detail screen. It also starts a new order from a chosen suggested
 * order. The create button calls createDialog with an id that matches neither constant, which
 * builds a document-choice list. That list's OK button calls createDialog again for the date
 * picker, or for the delete confirmation when invoiceType is "Delete", and datePickerListener then
 * launches OrderActivity. The chosen document number passes between these steps in reqNo, the mode
 * in invoiceType, and the shown documents in noList, which the choice dialog replaces and the
 * search filter reads.
 */
package com.seltator.zoom.newactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderHistoryService;
import com.seltator.zoom.service.OrderService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Registers itself as the dismiss listener of each date picker it builds, so onDismiss runs when
 * that dialog closes.
 */
public class SuggestedOrderFragment extends Fragment implements DialogInterface.OnDismissListener {
    private ImageButton btnCreateOrder;
    private EditText searchOrder;
    private RecyclerView recyclerView;
    private NewSuggestedOrderAdapter mOrderHistoryAdapter;
    private Utility utility = new Utility();
    private TextView paymentType;
    private Dialog deleteInvoiceDialog;
    private ArrayList<Object> orderHistoryDOs;
    private TextView tvMsgNoOrders;
    /**
     * Sent to OrderActivity as the returnType extra; this class never reassigns it.
     */
    String returnType = "New";
    /**
     * Mode that picks the choice dialog's query: "Suggested", "Copy", or any other value
     * (including "Delete") for the modify-order list. The create button sets it to "Suggested".
     */
    String invoiceType = "";
    private OrderHistoryService orderHistoryService;
    private OrderService orderService;
    private static final int DELETE_INVOICE = 99;
    /**
     * Document number picked in the choice dialog. It starts as the list's first entry, changes on
     * each selection, and becomes "NoDoc" when the list is empty.
     */
    private String reqNo = "";
    private Dialog datePickerDialog;
    private static final int DATE_PICKER_DIALOG = 11;
    /**
     * Snapshot of the clock taken when the fragment object is built. The lead-day offset and the
     * "today" check in onDateSet both use it, not the current time.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Starting picker values. createDialog overwrites them with the lead-day date (month
     * zero-based), and onDateSet overwrites them with the chosen date (month one-based).
     */
    private int day = c.get(Calendar.DAY_OF_MONTH);
    private int month = c.get(Calendar.MONTH);
    private int year = c.get(Calendar.YEAR);
    private String deliveryDate = "";
    /**
     * Stops onDateSet from acting twice for one picker; it is cleared each time a date picker is
     * built.
     */
    public boolean fired = false;
    private Activity activity;
    private ArrayList<String> noList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so the adapters, layout manager and dialogs can use the host activity.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_suggested_order, container, false);

        btnCreateOrder = (ImageButton) v.findViewById(R.id.btnCreateOrder);
        searchOrder = (EditText) v.findViewById(R.id.edtSearchOrder);
        paymentType = (TextView) v.findViewById(R.id.tvPaymentType);
        tvMsgNoOrders = (TextView) v.findViewById(R.id.tvMsgNoOrder);
        // set PayMent Type
        paymentType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));
        // Get List of order history
        orderHistoryService = new OrderHistoryService();
        orderService = new OrderService();
        recyclerView = (RecyclerView) v.findViewById(R.id.OrdersRecycler);

        // Appends a SQLite filter that keeps only headers whose effective start is on or before
        // today and whose end is on or after today. strftime('%s', ...) turns both sides into
        // epoch seconds, so they compare as numbers.
        String query = getString(R.string.query_get_suggested_orders) + " and  strftime('%s',SuggestedOrderHeader.EffectiveStartDate) <=  strftime('%s',Date('now'))  AND  strftime('%s',SuggestedOrderHeader.EffectiveEndDate) >=  strftime('%s',Date('now'))";
        // The stored query carries a "(customerNumber)" placeholder, swapped here for the current
        // customer's number; createDialog repeats the same two steps.
        query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
        noList = orderService.getAllSuggestedOrders(query);
        // An empty result shows the no-order message, and the empty adapter is still attached
        // below.
        if (noList.size() == 0) {
            tvMsgNoOrders.setText(getString(R.string.msg_no_order));
            tvMsgNoOrders.setVisibility(View.VISIBLE);
        }
        if(noList!=null) {
            mOrderHistoryAdapter = new NewSuggestedOrderAdapter(noList, activity);
            // Tapping a row passes its document number to the detail screen, tagged so that screen
            // knows it came from the suggested-order list.
            mOrderHistoryAdapter.setGenericCallback(new GenericCallback() {
                @Override
                public void onClick(String forWhat) {

                    String documentNumber = forWhat;

                    Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                    intent.putExtra("DocNumber", documentNumber);
                    intent.putExtra("FrmAllOrderFragment", "frmSuggestedOrder");
                    startActivity(intent);
                }
            });

        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mOrderHistoryAdapter);

        addTextListener();

        btnCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceType = "Suggested";
                // Id 0 matches neither DELETE_INVOICE nor DATE_PICKER_DIALOG, so this builds the
                // document-choice list. createDialog returns null when that list is empty, hence
                // the check.
                datePickerDialog = createDialog(0);
                if (datePickerDialog != null) datePickerDialog.show();
            }
        });

        return v;
    }

    public void addTextListener() {
        searchOrder.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // Lower-casing both sides makes the match case-insensitive. An empty query matches
                // every entry, which restores the full list.
                query = query.toString().toLowerCase();

                final ArrayList<String> filterorderHistoryDOs = new ArrayList<>();

                for (int i = 0; i < noList.size(); i++) {
                    final String text = noList.get(i).toString().toLowerCase();
                    if (text.contains(query)) {
                        filterorderHistoryDOs.add(noList.get(i));
                    }
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                // A fresh adapter is built on each text change instead of updating the old one, so
                // the row-click callback has to be attached again here.
                mOrderHistoryAdapter = new NewSuggestedOrderAdapter(filterorderHistoryDOs, activity);
                mOrderHistoryAdapter.setGenericCallback(new GenericCallback() {
                    @Override
                    public void onClick(String forWhat) {

                        String documentNumber = forWhat;

                        Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                        intent.putExtra("DocNumber", documentNumber);
                        intent.putExtra("FrmAllOrderFragment", "frmSuggestedOrder");
                        startActivity(intent);
                    }
                });
                recyclerView.setAdapter(mOrderHistoryAdapter);
                mOrderHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Builds one of three dialogs by id: 99 gives the delete confirmation for reqNo, 11 gives the
     * delivery-date picker, and any other id gives the document-choice list for the current
     * invoiceType. It returns null only in the last case, when no documents are found.
     */
    public Dialog createDialog(int id) {

        Dialog dialog = null;

        if (id == DELETE_INVOICE) {
            String msg_delte = getString(R.string.msg_delete_order);
            // The message template's "(order)" placeholder becomes the selected document number.
            msg_delte = msg_delte.replace("(order)", reqNo);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(msg_delte).setTitle(getString(R.string.title_del_order)).setCancelable(false).setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Both buttons close the dialog through the deleteInvoiceDialog field, so that
                    // field must hold this method's result before either button is tapped.
                    deleteDocNo(reqNo);
                    deleteInvoiceDialog.dismiss();
                }
            }).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    deleteInvoiceDialog.dismiss();
                }
            });
            dialog = builder.create();
        } else if (id == DATE_PICKER_DIALOG) {
            // Clearing the guard lets the first date chosen in this new picker go through.
            fired = false;
            // A literal "null" lead time is replaced by "1" on the shared customer object, so
            // later reads see "1" too. Any other non-numeric value also counts as one day.
            if (TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equals("null"))
                TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "1";
            int leadDay = TransactionalDO.getInstance().getCurreCustomerDO().getDeliveryLeadDays();
            // Works on a clone so the shared snapshot c keeps the creation time for the later date
            // check.
            Calendar cldr = (Calendar) c.clone();

            // Calendar.FRIDAY is 6, so a Friday start gets two extra days: with a lead of 1,
            // Friday plus 3 days lands on Monday. On other days the lead is added as is, so a
            // Tuesday with lead 2 gives Thursday.
            if (cldr.get(Calendar.DAY_OF_WEEK) == 6) {
                cldr.add(Calendar.DAY_OF_MONTH, leadDay + 2);
                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);
            }
            else {
                cldr.add(Calendar.DAY_OF_MONTH, leadDay);
                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);
            }

            // The picker opens on the computed date, with the month zero-based as Calendar returns
            // it.
            dialog = new DatePickerDialog(getContext(), datePickerListener, year, month, day);
            dialog.setOnDismissListener(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle(getString(R.string.title_del_dt));
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.title_select_doc));
            builder.setCancelable(false);

            OrderService service = new OrderService();

            if (invoiceType.equals("Suggested")) {
                String query = getString(R.string.query_get_suggested_orders) + " and  strftime('%s',SuggestedOrderHeader.EffectiveStartDate) <=  strftime('%s',Date('now'))  AND  strftime('%s',SuggestedOrderHeader.EffectiveEndDate) >=  strftime('%s',Date('now'))";
                query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
                noList = service.getAllSuggestedOrders(query);

            } else if (invoiceType.equals("Copy")) {
                // Copy mode lists this customer's non-deleted headers with transaction type 1.
                String query = "select DocNumber from OutOrderOrInvoiceHeader where TransactionType='1'" +
                        " and Deleted=0" +
                        " and CustomerNumber='" + TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "'";
                noList = service.getAllHeaderDocNos(getActivity(), query);
            } else {
                // Any other mode fills the modify-order query's customer and transaction-type
                // placeholders.
                String query = getString(R.string.query_get_outModifyOrder);
                query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("(transactionType)", "1");
                noList = service.getAllHeaderDocNos(getActivity(), query);
            }
            final String[] choiceList = new String[noList.size()];
            for (int i = 0; i < noList.size(); i++) {
                choiceList[i] = noList.get(i);
            }

            if (!noList.isEmpty()) {
                // Preselects the first document, so pressing OK without tapping still uses it.
                reqNo = choiceList[0];
                int selected = 0;
                builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reqNo = choiceList[which];
                    }
                });
                builder.setPositiveButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!noList.isEmpty()) {
                            // Delete mode asks for confirmation; every other mode goes on to the
                            // delivery-date picker.
                            if (invoiceType.equals("Delete")) {
                                deleteInvoiceDialog = createDialog(DELETE_INVOICE);
                                deleteInvoiceDialog.show();
                            } else {
                                datePickerDialog = createDialog(DATE_PICKER_DIALOG);
                                datePickerDialog.show();
                            }
                        } else {
                            reqNo = "NoDoc";
                            Toast.makeText(getActivity(), getString(R.string.msg_no_doc), Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog = builder.create();
            } else {
                // No documents: reqNo is marked "NoDoc", a toast explains why, and the dialog
                // stays null.
                reqNo = "NoDoc";
                if (invoiceType.equals("Suggested")) {
                    Toast.makeText(getActivity(), getString(R.string.msg_no_suggested_order), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_no_doc), Toast.LENGTH_LONG).show();
                }
            }
        }
        return dialog;
    }
    /**
     * Handles the chosen delivery date. It ignores repeat calls through fired, rejects dates
     * before the creation-day snapshot, and otherwise opens OrderActivity with reqNo and the date.
     */
    public DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void resetFired() {
            fired = false;
        }
        public void onDateSet(DatePicker view, int yr, int monthOfYear,
                              int dayOfMonth) {


            // A second call for the same picker returns here, without starting another order
            // screen.
            if(fired){
                Log.i("PEW PEW","Double fire occured. Silently-ish returning");
                return;
            }
            else {
                fired = true;
            }
            year = yr;
            // DatePicker months are zero-based, so one is added: day 5 in month index 2 becomes
            // "5/3/" followed by the year. dd/MM/yyyy also parses single-digit parts.
            month = monthOfYear + 1;
            day = dayOfMonth;
            deliveryDate = day + "/" + month + "/" + year;

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date delDate = sdf.parse(deliveryDate);
                // Today is rebuilt from c in the same format, so both dates sit at midnight and
                // only the day counts. Choosing the snapshot day itself passes, because compareTo
                // returns 0.
                Date today = sdf.parse(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
                if (today.compareTo(delDate) <= 0) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    invoiceType = "Suggested";
                    if (reqNo.equals("NoDoc")) {
                        Toast.makeText(getActivity(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
                    } else if (invoiceType.equals("Delete") || invoiceType.equals("New")) {
                        return;
                    } else {
                        intent.putExtra("returnType", returnType);
                        intent.putExtra("docNo", reqNo);
                        intent.putExtra("invoiceType", invoiceType);
                        // The date is sent in dd-MMM-yyyy form, converted from the dd/MM/yyyy
                        // string.
                        intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_enter_correct_date), Toast.LENGTH_LONG).show();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }



    };
    /**
     * Removes the header for reqNo, then recomputes the customer visit's net amount from that
     * header, and shows a toast only when the delete reports a positive result.
     */
    protected void deleteDocNo(String reqNo) {
        OrderService orderService = new OrderService();
        ItemPromotionService itemPromotionService = new ItemPromotionService();
        String salesQtyQuery = getString(R.string.query_get_saleQty_header);
        salesQtyQuery = salesQtyQuery.replace("(docNo)", reqNo);
        // Runs the sales-quantity query for the document before the header is deleted; its return
        // value is not used here.
        orderService.getInvoiceDetails(salesQtyQuery);

        long result = orderService.deleteOutInvoiceHeader(reqNo);

        //Update customer visit net amt value.
        try{
            // Any failure while reading the header or parsing visitNumber and netAmount is caught
            // and printed, so the success toast below still runs.
            OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = orderService.getOutOrderOrInvoiceHeader(reqNo);
            Utility utility = new Utility();
            utility.updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber,Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber),Double.parseDouble(orderOrInvoiceHeaderDO.netAmount),false);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        if (result > 0)
            Toast.makeText(getActivity(), getString(R.string.msg_ord_delete_success, reqNo), Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.cancel();
    }

}
