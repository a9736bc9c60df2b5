/*
 * Lists past order headers for the current customer in a RecyclerView and gives each row a popup
 * menu for viewing, printing or copying that order. Rows show the document number, the formatted
 * creation date and a Pending or Submitted badge. Copying first checks that the customer has at
 * least one undeleted order. It then works out a delivery date from the customer's lead days,
 * counted from when the adapter was built, and opens OrderActivity with that date and the tapped
 * document number. CopyOrder writes the shared fields day, month, year, deliveryDate, reqNo,
 * invoiceType and fired, and the Intent is built from several of them.
 */
package com.seltator.zoom.newactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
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
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.AleartDialogManager;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.GenericButtonCallBackListener;
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.MenuPrintCallBackListener;
import com.seltator.zoom.service.OrderService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NewCopyFromLastOrderAdapter extends RecyclerView.Adapter<NewCopyFromLastOrderAdapter.MyOrderViewHolder> {
    /**
     * Read from Global while the adapter is constructed, so Global's main context must already be
     * an Activity, or construction fails with ClassCastException.
     */
    private Activity context = (Activity) Global.getInstance().getMainContext();
    public boolean fired = false;
    /**
     * c fixes the construction moment; CopyOrder clones it, so the delivery date and the today it
     * is compared with both count from when the adapter was created, not from the tap.
     */
    private Calendar c = Calendar.getInstance();
    private int day = c.get(Calendar.DAY_OF_MONTH);
    private int month = c.get(Calendar.MONTH);
    private int year = c.get(Calendar.YEAR);
    private String deliveryDate = "";
    private String invoiceType = "";
    private String returnType = "New";
    private String reqNo = "";
    private GenericButtonCallBackListener genericButtonCallBackListener;
    private GenericCallback genericCallback;
    /**
     * The caller's list object is kept as is, and elements are cast to OutOrderOrInvoiceHeaderDO
     * on bind, so it must hold only that type.
     */
    private ArrayList<Object> orderHistoryDOs;

    private GridAdapterCallBackListener adapterCallBackListener;
    private MenuPrintCallBackListener menuPrintCallBackListener;

    public NewCopyFromLastOrderAdapter(ArrayList<Object> orderHistoryDOs, Activity context, GridAdapterCallBackListener adapterCallBackListener) {
        this.orderHistoryDOs = orderHistoryDOs;
        this.adapterCallBackListener = adapterCallBackListener;
    }

    public class MyOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView txtEmployeeNumber, txtOrderDate, txtOrderStatus;
        private ImageButton imgbtnOverflow;

        public MyOrderViewHolder(View view) {
            super(view);
            txtEmployeeNumber = (TextView) view.findViewById(R.id.txtEmpNumber);
            txtOrderDate = (TextView) view.findViewById(R.id.txtOrderDate);
            txtOrderStatus = (TextView) view.findViewById(R.id.txtOrderStatus);
            imgbtnOverflow = (ImageButton) view.findViewById(R.id.imgbtnOverflow);
        }
    }

    public void setGenericButtonCallBackListener(GenericButtonCallBackListener genericButtonCallBackListener) {
        this.genericButtonCallBackListener = genericButtonCallBackListener;
    }

    public void setMenuPrintCallBackListener(MenuPrintCallBackListener menuPrintCallBackListener) {
        this.menuPrintCallBackListener = menuPrintCallBackListener;
    }

    public void setGenericCallback(GenericCallback genericCallback) {
        this.genericCallback = genericCallback;
    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_order_history, parent, false);

        return new MyOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyOrderViewHolder holder, final int position) {
        // position indexes orderHistoryDOs directly, so the list must still hold at least position
        // + 1 entries when this row is bound.
        final OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = (OutOrderOrInvoiceHeaderDO) orderHistoryDOs.get(position);
        holder.txtEmployeeNumber.setText(orderOrInvoiceHeaderDO.docNumber);
        // Only the date piece before the first space goes to the Utility formatter; with no space
        // the whole value is used.
        String[] date = orderOrInvoiceHeaderDO.creationDateTime.split(" ");
        holder.txtOrderDate.setText(Utility.changeDateMMddyyyyToddMMMyyyy(date[0]));
        String Status = orderOrInvoiceHeaderDO.status;
        String sendToBackOffice = orderOrInvoiceHeaderDO.sentToBackOffice;
        // Pending needs status "1" together with sentToBackOffice "0", ignoring case; every other
        // combination shows Submitted on green.
        if (Status.equalsIgnoreCase("1") && sendToBackOffice.equalsIgnoreCase("0")) {
            holder.txtOrderStatus.setText("Pending");
            holder.txtOrderStatus.setBackgroundColor(context.getResources().getColor(R.color.blue_title));
        } else {
            holder.txtOrderStatus.setText("Submitted");
            holder.txtOrderStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
        }
        holder.imgbtnOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.imgbtnOverflow);
                //inflating menu from xml resource
                popup.inflate(R.menu.order_menu_items);
                // Modify is relabelled Copy and delete is hidden, so this popup offers view, print
                // and copy.
                popup.getMenu().findItem(R.id.menuModify).setTitle("Copy");
                popup.getMenu().findItem(R.id.menuDelete).setVisible(false);
                if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
                    popup.getMenu().findItem(R.id.menuPrint).setVisible(false);
                }
                // force the popup menu to show item icons via the hidden MenuPopupHelper API
                Field mFieldPopup = null;
                // Every reflective step is guarded by a null check on the step before and only
                // prints its stack trace on failure, so the popup still opens without icons if the
                // internal helper is not found.
                try {
                    mFieldPopup = popup.getClass().getDeclaredField("mPopup");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                if (mFieldPopup != null) {
                    mFieldPopup.setAccessible(true);
                }
                Object mPopup = null;
                try {
                    if (mFieldPopup != null) mPopup = mFieldPopup.get(popup);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                Class<?> popupClass = null;
                try {
                    popupClass = Class.forName("com.android.internal.view.menu.MenuPopupHelper");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Method setForceIcons = null;
                try {
                    if (popupClass != null) setForceIcons = popupClass.getDeclaredMethod("setForceShowIcon", boolean.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (setForceIcons != null) {
                    setForceIcons.setAccessible(true);
                }
                try {
                    if (setForceIcons != null && mPopup != null) setForceIcons.invoke(mPopup, true);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menuView:
                                // genericCallback must be set before View is tapped, or a
                                // NullPointerException is thrown here.
                                genericCallback.onClick(orderOrInvoiceHeaderDO.docNumber);
                                break;
                            case R.id.menuModify:
                                CopyOrder(orderOrInvoiceHeaderDO.docNumber);
                                notifyDataSetChanged();
                                break;
                            case R.id.menuPrint:
                                // menuPrintCallBackListener must be set before Print is tapped.
                                menuPrintCallBackListener.MenuItemClick(orderOrInvoiceHeaderDO.docNumber);
                                break;
                            case R.id.menuDelete:

                                AleartDialogManager.showDeleteDialog(context, new GenericCallback() {
                                    @Override
                                    public void onClick(String forWhat) {
                                        OrderService orderService = new OrderService();
                                        // The row leaves the list only when deleteOrder reports
                                        // more than zero affected rows.
                                        if (orderService.deleteOrder(orderOrInvoiceHeaderDO.docNumber) > 0) {
                                            orderHistoryDOs.remove(position);
                                            notifyDataSetChanged();
                                        }
                                    }
                                });

                                break;
                        }
                        // Returning false reports the click as not consumed by this listener.
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Checks for undeleted orders of the current customer, derives a delivery date from the lead
     * days, and launches OrderActivity only if that date is today or later. Otherwise it shows a
     * toast: no documents, or an incorrect date.
     */
    private void CopyOrder(String DocNo) {
        ArrayList<String> noList = new ArrayList<String>();
        reqNo = DocNo;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.title_select_doc));
        builder.setCancelable(false);
        OrderService outOrderInvoiceHeaderService = new OrderService();
        // Only transaction type '1' rows with Deleted=0 are counted. sqlEscapeString wraps the
        // number in single quotes and doubles any inside, and String.valueOf turns a null number
        // into the text null, so the query then compares against that literal text.
        String query = "select DocNumber from OutOrderOrInvoiceHeader where TransactionType='1' and Deleted=0 and CustomerNumber="
                + DatabaseUtils.sqlEscapeString(String.valueOf(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber));
        noList = outOrderInvoiceHeaderService.getAllHeaderDocNos(context, query);
        if (!noList.isEmpty()) {
            // Only the literal text "null" is replaced by a one-day lead. The change is written
            // back to the shared current-customer object. Any other non-numeric lead day also
            // counts as one day, without being written back.
            if (TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equals("null")) {
                TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "1";
            }
            // Read after the "null" replacement above, so that case yields one lead day.
            int leadDay = TransactionalDO.getInstance().getCurreCustomerDO().getDeliveryLeadDays();
            // Working on a clone leaves c at the construction moment, so repeated copies all count
            // from the same base day.
            Calendar cldr = (Calendar) c.clone();
            // on Fridays the delivery date skips the weekend
            if (cldr.get(Calendar.DAY_OF_WEEK) == 6) {
                cldr.add(Calendar.DAY_OF_MONTH, leadDay + 2);
                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);
            } else {
                cldr.add(Calendar.DAY_OF_MONTH, leadDay);
                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);
            }
            // fired is set once a copy reaches date building and is not reset here.
            fired = true;
            year = year;
            // Calendar.MONTH counts from 0, so 1 is added: day 5 in month index 0 gives
            // deliveryDate "5/1/" followed by the year, unpadded, which the dd/MM/yyyy parse below
            // still reads.
            month = month + 1;
            day = day;
            deliveryDate = day + "/" + month + "/" + year;

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date delDate = sdf.parse(deliveryDate);
                    // today is built from c in the same unpadded form, so both dates sit at
                    // midnight and are compared by day only; a lead of 0 gives equal dates, which
                    // passes.
                    Date today = sdf.parse(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
                    // The launch goes ahead when the delivery date is today or later; if the lead
                    // days were negative, the date could fall before today and the incorrect-date
                    // toast is shown instead.
                    if (today.compareTo(delDate) <= 0) {
                        Intent intent = new Intent(context, OrderActivity.class);
                        invoiceType = "Copy";
                        // A reqNo of "NoDoc" shows the short no-document toast instead of
                        // launching.
                        if (reqNo.equals("NoDoc")) {
                            Toast.makeText(context, context.getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
                        } else if (invoiceType.equals("Delete") || invoiceType.equals("New")) {
                        } else {
                            // returnType still holds its initial "New", and the delivery date is
                            // passed in the dd-MMM-yyyy pattern produced by Utility.convertDate.
                            intent.putExtra("returnType", returnType);
                            intent.putExtra("docNo", reqNo);
                            intent.putExtra("invoiceType", invoiceType);
                            intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                            context.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.msg_enter_correct_date),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException e1) {
                    // A parse failure is only printed; neither a toast nor an activity follows.
                    e1.printStackTrace();
                }

            } catch (Throwable th) {
                // Anything else thrown here passes straight up to the menu click, unlike the
                // invoice copy, which swallows every exception.
                throw th;
            }
        } else {
            // With no undeleted order for the customer, no delivery date is computed and the
            // shared fields keep their earlier values.
            Toast.makeText(context, context.getString(R.string.msg_no_doc), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return orderHistoryDOs.size();
    }
}
