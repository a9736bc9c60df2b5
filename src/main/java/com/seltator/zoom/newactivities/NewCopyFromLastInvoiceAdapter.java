/*
 * Lists past invoice headers for the current customer in a RecyclerView and gives each row a popup
 * menu for viewing, printing or copying that invoice. Each bound row shows the document number,
 * the date part of its creation timestamp and a Pending or Submitted badge. View and print are
 * handed to callbacks supplied through the two setters, which must be set before those items are
 * tapped. Copy checks the database for invoice headers of the current customer and, if any exist,
 * opens InvoiceActivity for the tapped document. Resources, toasts and activity launches all go
 * through the Activity taken from Global when the adapter is built.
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

public class NewCopyFromLastInvoiceAdapter extends RecyclerView.Adapter<NewCopyFromLastInvoiceAdapter.MyOrderViewHolder> {
    /**
     * Read from Global while the adapter is constructed, so Global's main context must already be
     * an Activity, or the cast throws ClassCastException at construction time.
     */
    private Activity context = (Activity) Global.getInstance().getMainContext();
    public boolean fired = false;
    /**
     * c holds the moment of construction, and day, month and year are read from it once at that
     * point.
     */
    private Calendar c = Calendar.getInstance();
    private int day = c.get(Calendar.DAY_OF_MONTH);
    private int month = c.get(Calendar.MONTH);
    private int year = c.get(Calendar.YEAR);
    private String deliveryDate = "";
    private String invoiceType = "";
    /**
     * CopyInvoice writes reqNo and invoiceType just before putting them into the launch Intent.
     */
    private String returnType = "New";
    private String reqNo = "";
    private GenericCallback genericCallback;
    /**
     * The same list object the caller passes in is kept, and each element is cast to
     * OutOrderOrInvoiceHeaderDO when bound, so the list must hold only that type.
     */
    private ArrayList<Object> invoiceHistoryDOs;
    private GridAdapterCallBackListener adapterCallBackListener;
    private MenuPrintCallBackListener menuPrintCallBackListener;

    public NewCopyFromLastInvoiceAdapter(ArrayList<Object> invoiceHistoryDOs, Activity context, GridAdapterCallBackListener adapterCallBackListener) {
        this.invoiceHistoryDOs = invoiceHistoryDOs;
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

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_order_history, parent, false);

        return new MyOrderViewHolder(itemView);
    }

    public void setMenuPrintCallBackListener(MenuPrintCallBackListener menuPrintCallBackListener) {
        this.menuPrintCallBackListener = menuPrintCallBackListener;
    }

    public void setGenericCallback(GenericCallback genericCallback) {
        this.genericCallback = genericCallback;
    }

    @Override
    public void onBindViewHolder(final MyOrderViewHolder holder, final int position) {
        // position indexes the list directly, so the list must hold at least position + 1 entries
        // when this row is bound.
        final OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = (OutOrderOrInvoiceHeaderDO) invoiceHistoryDOs.get(position);
        holder.txtEmployeeNumber.setText(orderOrInvoiceHeaderDO.docNumber);
        // Only the piece before the first space, the date, is formatted; a value with no space is
        // passed whole as date[0].
        String[] date = orderOrInvoiceHeaderDO.creationDateTime.split(" ");
        holder.txtOrderDate.setText(Utility.changeDateMMddyyyyToddMMMyyyy(date[0]));
        String Status = orderOrInvoiceHeaderDO.status;
        String sendToBackOffice = orderOrInvoiceHeaderDO.sentToBackOffice;
        // The badge reads Pending only when status is "1" and sentToBackOffice is "0", both
        // compared ignoring case; any other pair, for example status "1" with sentToBackOffice
        // "1", shows Submitted on green.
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
                // The modify item is relabelled Copy and delete is hidden, so this popup offers
                // view, print and copy.
                popup.getMenu().findItem(R.id.menuModify).setTitle("Copy");
                popup.getMenu().findItem(R.id.menuDelete).setVisible(false);
                // When the config marks a Play Store build, print is hidden as well.
                if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
                    popup.getMenu().findItem(R.id.menuPrint).setVisible(false);
                }
                // force the popup menu to show item icons via the hidden MenuPopupHelper API
                Field mFieldPopup = null;
                // Each reflective step below checks the previous result for null and only prints a
                // stack trace when it fails, so if the field, the internal class or its method
                // cannot be found, the menu still shows, only without icons.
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
                                // genericCallback must have been set through setGenericCallback,
                                // or this tap throws NullPointerException.
                                genericCallback.onClick(orderOrInvoiceHeaderDO.docNumber);
                                break;
                            case R.id.menuModify:
                                // After the copy attempt every row is rebound; the list itself is
                                // not changed by copying.
                                CopyInvoice(orderOrInvoiceHeaderDO.docNumber);
                                notifyDataSetChanged();
                                break;
                            case R.id.menuPrint:
                                // menuPrintCallBackListener must have been set before print is
                                // tapped.
                                menuPrintCallBackListener.MenuItemClick(orderOrInvoiceHeaderDO.docNumber);
                                break;
                            case R.id.menuDelete:

                                // The row is removed only when deleteOutInvoiceHeader reports more
                                // than zero affected rows; on zero the list stays as it was.
                                AleartDialogManager.showDeleteDialog(context, new GenericCallback() {
                                    @Override
                                    public void onClick(String forWhat) {
                                        OrderService orderService = new OrderService();
                                        if (orderService.deleteOutInvoiceHeader(orderOrInvoiceHeaderDO.docNumber) > 0) {
                                            invoiceHistoryDOs.remove(position);
                                            notifyDataSetChanged();
                                        }
                                    }
                                });

                                break;
                        }
                        // Returning false reports the item click as not consumed by this listener.
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Stores the tapped number and "Copy" in the shared fields, asks OrderService for the header
     * document numbers the customer query returns, then either starts InvoiceActivity or shows a
     * long no-document toast.
     */
    private void CopyInvoice(String DocNo) {
        try {
            reqNo = DocNo;
            invoiceType = "Copy";
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.title_select_doc));
            builder.setCancelable(false);
            OrderService service = new OrderService();
            String query = context.getString(R.string.query_get_outOrderInvoice);
            String customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
            // The resource query carries (customerNumber) and (transactionType) placeholders; each
            // single quote in the customer number is doubled so a'b becomes a''b, a null number
            // becomes empty, and the transaction type is fixed at 4.
            query = query.replace("(customerNumber)", customerNumber == null ? "" : customerNumber.replace("'", "''")).
                    replace("(transactionType)", "4");
            ArrayList<String> noList = service.getAllHeaderDocNos(context, query);
            // Only whether the customer has any such document is checked; the Intent carries the
            // tapped row's number, not an entry from noList.
            if (!noList.isEmpty()) {
                Intent intent = new Intent(context, InvoiceActivity.class);
                intent.putExtra("returnType", "New");
                intent.putExtra("docNo", reqNo);
                intent.putExtra("invoiceType", invoiceType);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, context.getString(R.string.msg_no_doc), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return invoiceHistoryDOs.size();
    }
}
