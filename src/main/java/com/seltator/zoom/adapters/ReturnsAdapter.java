/*
 * Shows return documents as cards with their number, creation date and a Pending or Submitted
 * status, and gives each card an overflow menu to view, modify, print or delete it. The menu
 * passes the document number to the generic callback, the print listener, a delete confirmation
 * backed by OrderService, or modifyOrder. modifyOrder checks that the document is still
 * modifiable, works out a new delivery date from the customer's lead days and opens the invoice or
 * order screen in Modify mode. Both callback setters must be called before their menu items are
 * chosen.
 */
package com.seltator.zoom.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.AleartDialogManager;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.MenuPrintCallBackListener;
import com.seltator.zoom.service.OrderService;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReturnsAdapter extends RecyclerView.Adapter<ReturnsAdapter.MyOrderViewHolder> {

    /**
     * Items are typed as Object, but onBindViewHolder casts each one to OutOrderOrInvoiceHeaderDO,
     * so any other element type throws ClassCastException when bound.
     */
    private ArrayList<Object> orderHistoryDOs;
    /**
     * Taken from Global when the adapter is built, and the constructor's context argument is not
     * stored. It is used for popups, toasts, string resources and starting activities.
     */
    private Activity context = (Activity) Global.getInstance().getMainContext();
    private GridAdapterCallBackListener adapterCallBackListener;
    private GenericCallback genericCallback;
    /**
     * Public flag that modifyOrder sets to true once the chosen document is found among the
     * modifiable ones; nothing in this adapter resets it.
     */
    public boolean fired = false;
    /**
     * Captured once when the adapter is created, so "today" in modifyOrder is the day this adapter
     * was built, not the day the menu is used.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * These start as today's date parts and modifyOrder overwrites them with the computed delivery
     * date; month is zero-based as in Calendar.
     */
    private int day = c.get(Calendar.DAY_OF_MONTH),
            month = c.get(Calendar.MONTH),
            year = c.get(Calendar.YEAR);
    private String deliveryDate = "";
    private String invoiceType = "";
    /**
     * The constructor replaces this default. modifyOrder matches it case-insensitively against
     * four return type names to pick a transaction code and the screen to open.
     */
    private String returnType = "New";
    private String reqNo = "";
    private MenuPrintCallBackListener menuPrintCallBackListener;

    public void setGenericCallback(GenericCallback genericCallback) {
        this.genericCallback = genericCallback;
    }

    public class MyOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView txtEmployeeNumber;
        private TextView txtOrderDate;
        private TextView txtOrderStatus;
        private ImageButton imgbtnOverflow;

        public MyOrderViewHolder(View view) {
            super(view);
            txtEmployeeNumber = (TextView) view.findViewById(R.id.txtEmpNumber);
            txtOrderDate = (TextView) view.findViewById(R.id.txtOrderDate);
            txtOrderStatus = (TextView) view.findViewById(R.id.txtOrderStatus);
            imgbtnOverflow = (ImageButton) view.findViewById(R.id.imgbtnOverflow);
        }
    }

    public ReturnsAdapter(ArrayList<Object> orderHistoryDOs, String returnType, Activity context, GridAdapterCallBackListener adapterCallBackListener) {
        this.orderHistoryDOs = orderHistoryDOs;
        this.returnType = returnType;
        this.adapterCallBackListener = adapterCallBackListener;
    }

    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_order_history, parent, false);

        return new MyOrderViewHolder(itemView);
    }

    public void onBindViewHolder(final MyOrderViewHolder holder, final int position) {
        final OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = (OutOrderOrInvoiceHeaderDO) orderHistoryDOs.get(position);
        holder.txtEmployeeNumber.setText(orderOrInvoiceHeaderDO.docNumber);
        // Only the text before the first space is shown, passed to Utility as a month-day-year
        // date.
        String[] date = orderOrInvoiceHeaderDO.creationDateTime.split(" ");
        holder.txtOrderDate.setText(Utility.changeDateMMddyyyyToddMMMyyyy(date[0]));
        String Status = orderOrInvoiceHeaderDO.status;
        String sendToBackOffice = orderOrInvoiceHeaderDO.sentToBackOffice;
        // Pending shows only when status is "1" and the sent-to-back-office flag is "0", compared
        // case-insensitively; every other combination shows Submitted. A null status or flag
        // throws here.
        if ((Status.equalsIgnoreCase("1")) && (sendToBackOffice.equalsIgnoreCase("0"))) {
            holder.txtOrderStatus.setText("Pending");
        } else {
            holder.txtOrderStatus.setText("Submitted");
        }
        holder.imgbtnOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.imgbtnOverflow);
                //inflating menu from xml resource
                popup.inflate(R.menu.order_menu_items);
                if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
                    popup.getMenu().findItem(R.id.menuPrint).setVisible(false);
                }

                // force the popup menu to show item icons
                try {
                // Reads PopupMenu's private mPopup helper by reflection and calls its
                // setForceShowIcon(true) so item icons appear. If an inner step fails, its catch
                // only logs and leaves a null. The next step then throws a NullPointerException,
                // which the outer block catches, so the menu still shows, only without icons.
                java.lang.reflect.Field mFieldPopup = null;
                try {
                    mFieldPopup = popup.getClass().getDeclaredField("mPopup");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                mFieldPopup.setAccessible(true);
                Object mPopup = null;
                try {
                    mPopup = mFieldPopup.get(popup);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                Class<?> popupClass = null;
                try {
                    popupClass = Class.forName("com.android.internal.view.menu.MenuPopupHelper");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                java.lang.reflect.Method setForceIcons = null;
                try {
                    setForceIcons = popupClass.getDeclaredMethod("setForceShowIcon", boolean.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                setForceIcons.setAccessible(true);
                try {
                    setForceIcons.invoke(mPopup, true);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menuView:
                                if (Global.getInstance().getAppSetupDO().enableOrderHistory) {
                                    // Viewing goes through genericCallback only when the app setup
                                    // allows order history; otherwise a toast refuses it.
                                    genericCallback.onClick(orderOrInvoiceHeaderDO.docNumber);
                                } else {
                                    Toast.makeText(context, "You aren't authorized to use this feature", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case R.id.menuModify:
                                modifyOrder(orderOrInvoiceHeaderDO.docNumber);
                                // Rebinds every row after modifyOrder returns; modifyOrder itself
                                // does not change the list.
                                notifyDataSetChanged();
                                break;
                            case R.id.menuPrint:
                                menuPrintCallBackListener.MenuItemClick(orderOrInvoiceHeaderDO.docNumber);
                                break;
                            case R.id.menuDelete:
                                // Deletion waits for the confirmation dialog. The row leaves the
                                // list only if OrderService reports more than zero deleted
                                // records; otherwise the list is untouched.
                                AleartDialogManager.showDeleteDialog(context, new GenericCallback() {
                                    @Override
                                    public void onClick(String forWhat) {
                                        OrderService orderService = new OrderService();
                                        if (orderService.deleteOrder(orderOrInvoiceHeaderDO.docNumber) > 0) {
                                            orderHistoryDOs.remove(position);
                                            notifyDataSetChanged();
                                        }
                                    }
                                });


                        }
                        return false;
                    }
                });
                //displaying the popup
                popup.show();
            }
        });
    }

    public void setMenuPrintCallBackListener(MenuPrintCallBackListener menuPrintCallBackListener) {
        this.menuPrintCallBackListener = menuPrintCallBackListener;
    }

    /**
     * Looks up modifiable documents for the current customer and this adapter's return type. If
     * DocNo is among them, it computes a delivery date and opens InvoiceActivity or OrderActivity
     * in Modify mode.
     */
    private void modifyOrder(String DocNo) {
        ArrayList<String> noList = new ArrayList<>();
        // Kept in a field so the intent extras below carry the same number that was checked
        // against the query result.
        reqNo = DocNo;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.title_select_doc));
        builder.setCancelable(false);

        OrderService service = new OrderService();
        String query = context.getString(R.string.query_get_outModifyOrder);
        // The query comes from a string resource, and its (customerNumber) and (transactionType)
        // placeholders are filled by plain text replacement.
        query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
        String transactionType = "";
        // Return types map to transaction codes: good invoice 5, bad invoice 6, good order 2, bad
        // order 3. Any other text fills the placeholder with an empty string.
        if (returnType.equalsIgnoreCase("Good Return Invoice")) {
            transactionType = "5";
        } else if (returnType.equalsIgnoreCase("Bad Return Invoice")) {
            transactionType = "6";
        } else if (returnType.equalsIgnoreCase("Good Return Order")) {
            transactionType = "2";
        } else if (returnType.equalsIgnoreCase("Bad Return Order")) {
            transactionType = "3";
        }
        query = query.replace("(transactionType)", transactionType);
        noList = service.getAllHeaderDocNos(context, query);
        // Loaded before the check because its stored delivery date is passed on as the previous
        // delivery date.
        final OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = service.getOutOrderOrInvoiceHeader(DocNo);
        // The no-document toast fires when DocNo is not among the documents the query returns.
        if (noList.contains(DocNo)) {
            // A stored lead day of the text "null", or any other non-numeric one, is treated as one day.
            if (TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equals("null"))
                TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "1";
            int leadDay = TransactionalDO.getInstance().getCurreCustomerDO().getDeliveryLeadDays();
            // Cloned so that adding lead days leaves c unchanged, since c later stands for today.
            Calendar cldr = (Calendar) c.clone();
            // on Fridays the delivery is pushed past the weekend
            if (cldr.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                // With a lead of 1 day, 3 days are added, so a Friday gives the following Monday.
                cldr.add(Calendar.DAY_OF_MONTH, leadDay + 2);
                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);
            } else {
                // Example: on a Tuesday with a lead of 2 days, the delivery date is the following
                // Thursday.
                cldr.add(Calendar.DAY_OF_MONTH, leadDay);
                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);
            }
            // Set as soon as the selected document is modifiable, before the date check.
            this.fired = true;

            // Built without zero padding, so day 7 of zero-based month 2 gives "7/3/" plus the
            // year; the dd/MM/yyyy pattern below still parses it.
            deliveryDate = day + "/" + (month + 1) + "/" + year;
            try {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date delDate = sdf.parse(deliveryDate);
                    // Today is rebuilt from c in the same format, so both dates sit at midnight
                    // and the comparison ignores the time of day.
                    Date today = sdf.parse(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));

                    // Proceeds when the delivery date is today or later. A non-negative lead
                    // always passes; a lead that lands before today shows the date error toast
                    // instead.
                    if (today.compareTo(delDate) <= 0) {
                        Intent intent = null;
                        if (returnType.equalsIgnoreCase("Good Return Invoice")) {
                            intent = new Intent(context, InvoiceActivity.class);
                        } else if (returnType.equalsIgnoreCase("Bad Return Invoice")) {
                            intent = new Intent(context, InvoiceActivity.class);
                        } else if (returnType.equalsIgnoreCase("Good Return Order")) {
                            intent = new Intent(context, OrderActivity.class);
                        } else if (returnType.equalsIgnoreCase("Bad Return Order")) {
                            intent = new Intent(context, OrderActivity.class);
                        }

                        // Set to Modify just before the check below, so the Delete and New test
                        // passes whenever this line is reached.
                        invoiceType = "Modify";

                        // The document number NoDoc shows the no-document toast instead of opening
                        // a screen.
                        if (reqNo.equals("NoDoc"))
                            Toast.makeText(context, context.getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
                        else {
                            if (!invoiceType.equals("Delete") && !invoiceType.equals("New")) {
                                intent.putExtra("returnType", returnType);
                                // The stored delivery date is converted from MM/dd/yyyy and the
                                // new one from dd/MM/yyyy, both to dd-MMM-yyyy, before being
                                // passed as extras.
                                intent.putExtra("priviousDeliveryDate", Utility.convertDate(orderOrInvoiceHeaderDO.deliveryDate, "MM/dd/yyyy", "dd-MMM-yyyy"));
                                intent.putExtra("docNo", reqNo);
                                intent.putExtra("invoiceType", invoiceType);
                                intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.msg_enter_correct_date), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException e) {
                    // An unparseable date is only logged, so the user sees no message and no
                    // screen opens.
                    e.printStackTrace();
                }
            } finally {

            }
        } else {
            Toast.makeText(context, context.getString(R.string.msg_no_doc), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return orderHistoryDOs.size();
    }
}
