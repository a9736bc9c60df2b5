/*
 * Shows merged order records as cards, each with its document number, creation date and a Pending,
 * History or Submitted badge, plus an overflow menu on each card. Records flagged isFromHisoty get
 * a menu that can only view. Other records can also be modified, printed or deleted. View and
 * Print pass the document number to callbacks set through the setters. Delete goes through
 * OrderService and removes the row from the caller's list. Modify computes a delivery date from
 * the current customer's lead days before opening OrderActivity, reading the Calendar snapshot
 * taken when the adapter was built and writing day, month, year and deliveryDate back into fields.
 */
package com.seltator.zoom.newactivities;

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

import com.seltator.zoom.DO.MergeAllOrderOrOrderHistoryDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.AleartDialogManager;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.GenericButtonCallBackListener;
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.MenuPrintCallBackListener;
import com.seltator.zoom.listener.ViewOrderCallback;
import com.seltator.zoom.service.OrderService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Elements are stored as Object and cast to MergeAllOrderOrOrderHistoryDO when bound, so any other
 * element type fails with ClassCastException.
 */
public class NewOrderHistoryAdapter extends RecyclerView.Adapter<NewOrderHistoryAdapter.MyOrderViewHolder> {
    private Activity context;
    private GridAdapterCallBackListener adapterCallBackListener;
    private ArrayList<Object> orderHistoryDOs;
    /**
     * Public flag that modifyOrder sets to true when the document list is non-empty, before the
     * date check runs.
     */
    public boolean fired = false;
    /**
     * Snapshot of the adapter's creation time. modifyOrder clones it to compute the delivery date
     * and also uses it as today, so "today" is the day the adapter was built.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * day, month and year start from the snapshot and are overwritten by each modifyOrder call;
     * after that call month holds a 1-based value.
     */
    private int day = c.get(Calendar.DAY_OF_MONTH);
    private int month = c.get(Calendar.MONTH);
    private int year = c.get(Calendar.YEAR);
    /**
     * Built by modifyOrder as day/month/year without zero padding.
     */
    private String deliveryDate = "";
    private String invoiceType = "";
    /**
     * Sent as the returnType extra; this class never changes it from "New".
     */
    private String returnType = "New";
    private String reqNo = "";
    private GenericButtonCallBackListener genericButtonCallBackListener;
    private MenuPrintCallBackListener menuPrintCallBackListener;
    private ViewOrderCallback viewOrderCallback;

    public NewOrderHistoryAdapter(ArrayList<Object> orderHistoryDOs, Activity context, GridAdapterCallBackListener adapterCallBackListener) {
        this.context = (Activity) Global.getInstance().getMainContext();
        this.orderHistoryDOs = orderHistoryDOs;
        this.adapterCallBackListener = adapterCallBackListener;
    }

    public void setGenericButtonCallBackListener(GenericButtonCallBackListener genericButtonCallBackListener) {
        this.genericButtonCallBackListener = genericButtonCallBackListener;
    }

    public void setMenuPrintCallBackListener(MenuPrintCallBackListener menuPrintCallBackListener) {
        this.menuPrintCallBackListener = menuPrintCallBackListener;
    }

    public void setViewOrderCallback(ViewOrderCallback viewOrderCallback) {
        this.viewOrderCallback = viewOrderCallback;
    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_order_history,parent,false);
        return new MyOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyOrderViewHolder holder, final int position) {
        final MergeAllOrderOrOrderHistoryDO orderOrInvoiceHeaderDO = (MergeAllOrderOrOrderHistoryDO) orderHistoryDOs.get(position);
        holder.txtEmployeeNumber.setText(orderOrInvoiceHeaderDO.DocNumber);
        // Only the text before the first space is formatted; a value with no space is passed on
        // whole.
        String[] date = orderOrInvoiceHeaderDO.CreationDateTime.split(" ");

        if (orderOrInvoiceHeaderDO.isFromHisoty) {
            holder.txtOrderDate.setText(Utility.changeDateMMddyyyyToddMMMyyyy(date[0]));
        } else {
            holder.txtOrderDate.setText(Utility.changeDateMMddyyyyToddMMMyyyy(date[0]));
        }
        String Status = orderOrInvoiceHeaderDO.status;
        String sendToBackOffice = orderOrInvoiceHeaderDO.sentToBackOffice;
        // Checked in order: "1"/"0" gives Pending, both fields empty gives History, and anything
        // else gives Submitted, for example "1"/"1" or "" with "0". Neither field may be null.
        if (Status.equalsIgnoreCase("1") && sendToBackOffice.equalsIgnoreCase("0")) {
            holder.txtOrderStatus.setText("Pending");
            holder.txtOrderStatus.setBackgroundColor(context.getResources().getColor(R.color.blue_title));
        } else if (Status.equalsIgnoreCase("") && sendToBackOffice.equalsIgnoreCase("")) {
            holder.txtOrderStatus.setText("History");
            holder.txtOrderStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            holder.txtOrderStatus.setText("Submitted");
            holder.txtOrderStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
        }

        holder.imgbtnOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is rebuilt on each tap, so item visibility follows the record flag and
                // the badge text shown at that moment.
                PopupMenu popup = new PopupMenu(context, holder.imgbtnOverflow);
                //inflating menu from xml resource
                popup.inflate(R.menu.order_menu_items);
                // History records keep only View. Otherwise a Submitted badge hides Modify. The
                // Play Store check below can still hide Print for any record.
                if (orderOrInvoiceHeaderDO.isFromHisoty) {
                    popup.getMenu().findItem(R.id.menuModify).setVisible(false);
                    popup.getMenu().findItem(R.id.menuPrint).setVisible(false);
                    popup.getMenu().findItem(R.id.menuDelete).setVisible(false);
                } else if (holder.txtOrderStatus.getText().toString().equalsIgnoreCase("Submitted")) {
                    popup.getMenu().findItem(R.id.menuModify).setVisible(false);
                }
                if (Global.getInstance().getConfigDO().isPlayStoreVersion)
                    popup.getMenu().findItem(R.id.menuPrint).setVisible(false);
                // force the popup to show menu item icons via its internal helper
                Field field = null;
                // Each reflective step runs only if the previous one produced a non-null result. A
                // missing field, class or method only prints its error, and the popup shows
                // without forced icons.
                try {
                    field = popup.getClass().getDeclaredField("mPopup");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                if (field != null) field.setAccessible(true);
                Object o = null;
                try {
                    if (field != null) o = field.get(popup);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                Class<?> cls = null;
                try {
                    cls = Class.forName("com.android.internal.view.menu.MenuPopupHelper");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Method method = null;
                try {
                    if (cls != null) method = cls.getDeclaredMethod("setForceShowIcon",
                            boolean.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (method != null) method.setAccessible(true);
                try {
                    if (method != null && o != null) method.invoke(o, true);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Ids not listed here fall through with no action.
                        switch (item.getItemId()) {
                            case R.id.menuView:
                                // The first argument tells viewOrderCallback where the document
                                // number comes from: "frmOrderHistory" for history records and
                                // "frmAllOrder" otherwise. The callback must be set before use.
                                if (orderOrInvoiceHeaderDO.isFromHisoty)
                                    viewOrderCallback.onClick("frmOrderHistory", orderOrInvoiceHeaderDO.DocNumber);
                                else
                                    viewOrderCallback.onClick("frmAllOrder", orderOrInvoiceHeaderDO.DocNumber);
                                break;
                            case R.id.menuModify:
                                // notifyDataSetChanged runs even when modifyOrder only shows a
                                // toast.
                                modifyOrder(orderOrInvoiceHeaderDO.DocNumber);
                                notifyDataSetChanged();
                                break;
                            case R.id.menuPrint:
                                // menuPrintCallBackListener must already be set, since it is
                                // called without a null check.
                                menuPrintCallBackListener.MenuItemClick(orderOrInvoiceHeaderDO.DocNumber);
                                break;
                            case R.id.menuDelete:
                                // The delete runs inside the dialog's callback, through
                                // deleteOrder rather than the invoice delete.
                                AleartDialogManager.showDeleteDialog(context, new GenericCallback() {
                                    @Override
                                    public void onClick(String forWhat) {
                                        OrderService orderService = new OrderService();
                                        long rowId = orderService.deleteOrder(orderOrInvoiceHeaderDO.DocNumber);
                                        // The row is removed only on a positive return value,
                                        // using the position passed to this bind call.
                                        if (rowId > 0) {
                                            orderHistoryDOs.remove(position);
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                                break;
                        }
                        // Returning false tells PopupMenu the click was not consumed.
                        return false;
                    }
                });
                //displaying the popup
                popup.show();
            }
        });
    }

    /**
     * Continues only when the document list for the current customer with transaction type "1" is
     * non-empty. It then works out a delivery date from the customer's lead days and opens
     * OrderActivity in Modify mode if that date is not before the snapshot date.
     */
    private void modifyOrder(String DocNo) {
        ArrayList<String> noList = new ArrayList<String>();
        reqNo = DocNo;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.title_select_doc));
        builder.setCancelable(false);
        OrderService service = new OrderService();
        String query = context.getString(R.string.query_get_outModifyOrder);
        // Tokens are replaced literally in the query resource; a current customer must be set in
        // TransactionalDO.
        query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("(transactionType)", "1");
        noList = service.getAllHeaderDocNos(context, query);
        // The header is fetched first so that its stored delivery date can be sent as the previous
        // delivery date.
        OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = service.getOutOrderOrInvoiceHeader(DocNo);

        if (!noList.isEmpty()) {
            // The literal text "null" becomes "1" and is written back into the shared customer
            // object, so later calls see "1". Any other non-numeric value also counts as one day,
            // without being written back.
            if (TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equals("null")) {
                TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "1";
            }
            // Read after the "null" text has been replaced above.
            int leadDay = TransactionalDO.getInstance().getCurreCustomerDO().getDeliveryLeadDays();
            // Works on a clone so that the snapshot c stays unchanged for the today comparison
            // further down.
            Calendar cldr = (Calendar) c.clone();
            // DAY_OF_WEEK 6 is Calendar.FRIDAY, and on that day two extra days are added. For
            // example, leadDay 1 on a Friday adds 3 days and lands on Monday; on other days the
            // lead days are added unchanged.
            if (cldr.get(Calendar.DAY_OF_WEEK) == 6) {
                cldr.add(Calendar.DATE, leadDay + 2);
                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);
            } else {
                cldr.add(Calendar.DATE, leadDay);
                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);
            }

            fired = true;
            year = year;
            // Calendar.MONTH is 0-based, so 1 is added before formatting; for example MONTH 0
            // becomes 1.
            month += 1;
            day = day;
            // No zero padding, so day 5 and month 3 give "5/3/" followed by the year; parsing with
            // dd/MM/yyyy below still accepts these single digits.
            deliveryDate = day + "/" + month+"/"+year;
            try {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date delDate = sdf.parse(deliveryDate);
                    // today is rebuilt from the snapshot in the same format, so both values are
                    // midnight dates. The check passes whenever the days added total zero or more.
                    Date today = sdf.parse(c.get(Calendar.DAY_OF_MONTH)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR));
                    if (today.compareTo(delDate) <= 0) {
                        Intent intent = new Intent(context, OrderActivity.class);
                        invoiceType = "Modify";
                        // reqNo holds the DocNo argument, so this toast appears only when the
                        // caller passes "NoDoc".
                        if (reqNo.equals("NoDoc")) {
                            Toast.makeText(context, context.getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
                        } else if (invoiceType.equals("Delete") || invoiceType.equals("New")) {

                        } else {
                            // Both dates are reformatted to dd-MMM-yyyy for OrderActivity: the
                            // header's stored date from MM/dd/yyyy and the computed one from
                            // dd/MM/yyyy.
                            intent.putExtra("returnType", returnType);
                            intent.putExtra("docNo", reqNo);
                            intent.putExtra("priviousDeliveryDate", Utility.convertDate(orderOrInvoiceHeaderDO.deliveryDate, "MM/dd/yyyy", "dd-MMM-yyyy"));
                            intent.putExtra("invoiceType", invoiceType);
                            intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));

                            context.startActivity(intent);
                        }
                    } else {
                        // Shown when the computed delivery date falls before the snapshot date.
                        Toast.makeText(context, context.getString(R.string.msg_enter_correct_date), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException e) {
                    // A parse failure is only printed; no activity starts and no message is shown.
                    e.printStackTrace();
                }
            } finally {

            }
        } else {
            // Shown when the customer has no matching documents, before any date is computed.
            Toast.makeText(context, context.getString(R.string.msg_no_doc), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so removals show once notifyDataSetChanged is called.
        return orderHistoryDOs.size();
    }

    /**
     * Caches the four views of card_order_history, found by id; txtEmployeeNumber displays the
     * document number.
     */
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
}
