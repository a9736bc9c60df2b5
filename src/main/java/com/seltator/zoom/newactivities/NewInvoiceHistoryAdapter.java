/*
 * Shows a list of invoice header records as cards, each with its document number, creation date
 * and a Pending or Submitted badge, plus an overflow menu on each card. The adapter stores the
 * caller's list object itself, so deleting a row through the menu also removes it from the
 * caller's list. The menu's View and Print actions pass the document number to callbacks set
 * through the two setters. Modify opens InvoiceActivity in modify mode, and Delete removes the
 * header through OrderService. Both setters must be called before the menu is used, because the
 * listener calls the stored callbacks directly.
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

import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.commons.AleartDialogManager;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.MenuPrintCallBackListener;
import com.seltator.zoom.service.OrderService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Items are stored as Object and cast to OutOrderOrInvoiceHeaderDO when bound, so any other
 * element type fails with ClassCastException at bind time.
 */
public class NewInvoiceHistoryAdapter extends RecyclerView.Adapter<NewInvoiceHistoryAdapter.MyOrderViewHolder> {
    /**
     * Taken from Global's main context in the constructor rather than from the context argument,
     * and used for the popup, colors, strings, dialogs and starting activities.
     */
    private Activity context;
    private GridAdapterCallBackListener adapterCallBackListener;
    private ArrayList<Object> invoiceHistoryDOs;
    public boolean fired = false;
    /**
     * Calendar snapshot taken when the adapter is created; day, month and year are read from it
     * once and are not updated anywhere in this class.
     */
    private Calendar c = Calendar.getInstance();
    private int day = c.get(Calendar.DAY_OF_MONTH);
    private int month = c.get(Calendar.MONTH);
    private int year = c.get(Calendar.YEAR);
    private String deliveryDate = "";
    /**
     * invoiceType and reqNo are written by modifyInvoice and then copied into the InvoiceActivity
     * intent extras.
     */
    private String invoiceType = "";
    private String returnType = "New";
    private String reqNo = "";
    private GenericCallback genericCallback;
    private MenuPrintCallBackListener menuPrintCallBackListener;

    public NewInvoiceHistoryAdapter(ArrayList<Object> invoiceHistoryDOs, Activity context, GridAdapterCallBackListener adapterCallBackListener) {
        this.context = (Activity) Global.getInstance().getMainContext();
        this.invoiceHistoryDOs = invoiceHistoryDOs;
        this.adapterCallBackListener = adapterCallBackListener;
    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false so that RecyclerView attaches the card itself; both
        // adapters share the card_order_history layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_order_history,parent,false);
        return new MyOrderViewHolder(itemView);
    }

    public void setGenericCallback(GenericCallback genericCallback) {
        this.genericCallback = genericCallback;
    }

    public void setMenuPrintCallBackListener(MenuPrintCallBackListener menuPrintCallBackListener) {
        this.menuPrintCallBackListener = menuPrintCallBackListener;
    }

    @Override
    public void onBindViewHolder(final MyOrderViewHolder holder, final int position) {

        final OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = (OutOrderOrInvoiceHeaderDO) invoiceHistoryDOs.get(position);
        holder.txtEmployeeNumber.setText(orderOrInvoiceHeaderDO.docNumber);
        // Only the text before the first space is formatted, so a value such as "<date> <time>"
        // shows just its first token; a value with no space is passed on whole as date[0].
        String[] date = orderOrInvoiceHeaderDO.creationDateTime.split(" ");
        holder.txtOrderDate.setText(Utility.changeDateMMddyyyyToddMMMyyyy(date[0]));
        String Status = orderOrInvoiceHeaderDO.status;
        String sendToBackOffice = orderOrInvoiceHeaderDO.sentToBackOffice;
        // Pending appears only when status is "1" and sentToBackOffice is "0", compared
        // case-insensitively. Every other combination shows Submitted, for example "1"/"1" or
        // "2"/"0". Neither field may be null.
        if (Status.equalsIgnoreCase("1") && sendToBackOffice.equalsIgnoreCase("0")) {
            holder.txtOrderStatus.setText("Pending");
            holder.txtOrderStatus.setBackgroundColor(context.getResources().getColor(R.color.blue_title));
        }
        else {
            holder.txtOrderStatus.setText("Submitted");
            holder.txtOrderStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
        }
        holder.imgbtnOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built on each tap, so the visibility of its items follows the badge
                // text the card shows at that moment.
                PopupMenu popup = new PopupMenu(context, holder.imgbtnOverflow);
                //inflating menu from xml resource
                popup.inflate(R.menu.order_menu_items);
                // Reads the badge text set during binding rather than the record, so a card
                // showing Submitted never offers Modify.
                if (holder.txtOrderStatus.getText().toString().equalsIgnoreCase("Submitted")) {
                    popup.getMenu().findItem(R.id.menuModify).setVisible(false);
                }
                // Print is hidden in the Play Store configuration whatever the record's status.
                if (Global.getInstance().getConfigDO().isPlayStoreVersion)
                    popup.getMenu().findItem(R.id.menuPrint).setVisible(false);
                // force the popup to show menu item icons via its internal helper
                Field field = null;
                // Each reflective step runs only if the previous one produced a non-null result.
                // If the field, class or method is missing, the error is only printed and the
                // popup still shows, just without forced icons.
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

                        // Menu ids not listed here fall through and do nothing.
                        switch (item.getItemId()) {
                            case R.id.menuView:
                                // genericCallback must already be set through setGenericCallback,
                                // since it is called without a null check.
                                genericCallback.onClick(orderOrInvoiceHeaderDO.docNumber);
                                break;
                            case R.id.menuModify:
                                modifyInvoice(orderOrInvoiceHeaderDO.docNumber);
                                // Refreshes every row after the modify flow starts; modifyInvoice
                                // itself does not change the list.
                                notifyDataSetChanged();
                                break;
                            case R.id.menuPrint:
                                menuPrintCallBackListener.MenuItemClick(orderOrInvoiceHeaderDO.docNumber);
                                break;
                            case R.id.menuDelete:
                                // The deletion runs inside the dialog's callback, so nothing is
                                // removed until showDeleteDialog calls onClick.
                                AleartDialogManager.showDeleteDialog(context, new GenericCallback() {
                                    @Override
                                    public void onClick(String forWhat) {
                                        OrderService orderService = new OrderService();
                                        long rowId = orderService.deleteOutInvoiceHeader(orderOrInvoiceHeaderDO.docNumber);
                                        // The row is removed only when deleteOutInvoiceHeader
                                        // returns a positive value; zero or less leaves the card
                                        // in place. The index used is the position passed to this
                                        // bind call.
                                        if (rowId > 0) {
                                            invoiceHistoryDOs.remove(position);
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
     * Looks up header document numbers for the current customer with transaction type "4" and
     * opens InvoiceActivity in Modify mode only if that list is non-empty. Only the list's
     * emptiness matters; the DocNo argument is what gets passed on.
     */
    private void modifyInvoice(String DocNo) {
        reqNo = DocNo;
        invoiceType = "Modify";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.title_select_doc));
        builder.setCancelable(false);
        OrderService service = new OrderService();
        String query = context.getString(R.string.query_get_outOrderInvoice);
        // Placeholder tokens in the query resource are replaced literally, so "(customerNumber)"
        // becomes the current customer's number and "(transactionType)" becomes "4". A current
        // customer must be set in TransactionalDO.
        query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("(transactionType)", "4");
        ArrayList<String> noList = service.getAllHeaderDocNos(context, query);
        if (!noList.isEmpty()) {
            Intent intent = new Intent(context, InvoiceActivity.class);
            // returnType is sent as "New" and invoiceType as "Modify", the value set at the top of
            // this method.
            intent.putExtra("returnType", "New");
            intent.putExtra("docNo", reqNo);
            intent.putExtra("invoiceType", invoiceType);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.msg_no_doc), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so a removal from it is reflected here once
        // notifyDataSetChanged is called.
        return invoiceHistoryDOs.size();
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
