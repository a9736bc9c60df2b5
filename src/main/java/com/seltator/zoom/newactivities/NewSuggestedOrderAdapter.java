/*
 * Lists document numbers as cards and, from each card's overflow menu, opens an order screen for
 * the current customer's suggested order. onBindViewHolder puts each number on its card and wires
 * a popup whose Create item calls suggestedOrder with that card's number. suggestedOrder reloads
 * the adapter's list from the suggested-order query, works out a delivery date from a calendar
 * taken when the adapter was built plus the customer's lead days, and starts OrderActivity with
 * the number and date as extras. The list, the date parts and the request number live in instance
 * fields that these calls share, so each Create overwrites them.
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

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.GenericButtonCallBackListener;
import com.seltator.zoom.listener.GenericCallback;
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

public class NewSuggestedOrderAdapter extends RecyclerView.Adapter<NewSuggestedOrderAdapter.MyOrderViewHolder> {

    private GenericCallback genericCallback;
    private ArrayList<Object> orderHistoryDOs;
    private String docNo;
    private GenericButtonCallBackListener genericButtonCallBackListener;
    private MenuPrintCallBackListener menuPrintCallBackListener;
    /**
     * Dialogs, toasts and the started activity all use this activity, taken from the global main
     * context when the adapter is created; a main context that is not an Activity fails this cast.
     */
    private Activity context = (Activity) Global.getInstance().getMainContext();
    public boolean fired = false;
    /**
     * Fixed when the adapter is created, so both the base for the delivery date and the "today" it
     * is checked against come from this moment, not from the clock at click time.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * These three start as today's parts, then suggestedOrder overwrites them; before that the
     * month is Calendar's zero-based value.
     */
    private int day = c.get(Calendar.DATE);;
    private int month = c.get(Calendar.MONTH);;
    private int year = c.get(Calendar.YEAR);;
    private String deliveryDate = "";
    private String invoiceType = "";
    /**
     * Row data, kept by reference; suggestedOrder replaces it wholesale, so getItemCount and later
     * bindings follow the new list. Must not be null.
     */
    private ArrayList<String> noList;
    /**
     * Sent unchanged as the returnType extra.
     */
    private String returnType = "New";
    private String reqNo = "";

    public NewSuggestedOrderAdapter(ArrayList<String> noList, Activity context) {
        this.noList = noList;
    }

    public void setGenericCallback(GenericCallback genericCallback) {
        this.genericCallback = genericCallback;
    }

    public void setGenericButtonCallBackListener(GenericButtonCallBackListener genericButtonCallBackListener) {
        this.genericButtonCallBackListener = genericButtonCallBackListener;
    }

    public void setMenuPrintCallBackListener(MenuPrintCallBackListener menuPrintCallBackListener) {
        this.menuPrintCallBackListener = menuPrintCallBackListener;
    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_order_history, parent, false);
        return new NewSuggestedOrderAdapter.MyOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyOrderViewHolder holder, int position) {

        // docNo is one shared field rewritten on every bind, so the click handler reads the number
        // back from the card's text view to act on that card's own row.
        docNo = noList.get(position).toString();

            holder.txtEmployeeNumber.setText(docNo);
        // The card layout also carries a date and a status; only the number is shown here.
        holder.txtOrderDate.setVisibility(View.GONE);
        holder.txtOrderStatus.setVisibility(View.GONE);
        // Loading OverFlow menu
        holder.imgbtnOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.imgbtnOverflow);
                popup.inflate(R.menu.order_menu_items);
                // Only the modify item stays visible, relabelled Create; choosing it leads to
                // suggestedOrder.
                popup.getMenu().findItem(R.id.menuModify).setTitle("Create");
                popup.getMenu().findItem(R.id.menuDelete).setVisible(false);
                popup.getMenu().findItem(R.id.menuPrint).setVisible(false);
                popup.getMenu().findItem(R.id.menuView).setVisible(false);
                // force the popup to show the menu item icons
                Field field = null;
                try {
                    // Each reflective step is null-checked and its exception only printed, so if
                    // the private field, the internal class or the method is absent, the popup
                    // still opens, just without icons.
                    field = popup.getClass().getDeclaredField("mPopup");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                if (field != null) field.setAccessible(true);
                Object popupHelper = null;
                try {
                    if (field != null) popupHelper = field.get(popup);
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
                    if (cls != null) method = cls.getDeclaredMethod("setForceShowIcon", boolean.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (method != null) method.setAccessible(true);
                try {
                    if (method != null && popupHelper != null) method.invoke(popupHelper, true);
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
                                genericCallback.onClick(holder.txtEmployeeNumber.getText().toString());
                                break;
                            case R.id.menuModify:
                                // suggestedOrder replaces noList, so this redraw shows the numbers
                                // it loaded, or an empty list when none matched.
                                suggestedOrder(holder.txtEmployeeNumber.getText().toString());
                                notifyDataSetChanged();
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
            }


        });

    }

    @Override
    public int getItemCount() {
        // Throws if the list given to the constructor is null.
        return noList.size();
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

    /**
     * Reloads the list and works out a delivery date, then either starts OrderActivity or shows a
     * toast: no rows, a date before today, or the literal number NoDoc each end in a message.
     */
    private void suggestedOrder(String DocNo) {
        reqNo = DocNo;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.title_select_doc));
        builder.setCancelable(false);

        OrderService service = new OrderService();
        // Two extra conditions keep only headers whose effective start and end dates bracket
        // today, compared as Unix seconds. The customer number fills the (customerNumber)
        // placeholder with single quotes doubled, so an apostrophe stays inside the SQL literal.
        String query = context.getString(R.string.query_get_suggested_orders) + " and  strftime('%s',SuggestedOrderHeader.EffectiveStartDate) <=  strftime('%s',Date('now'))  AND  strftime('%s',SuggestedOrderHeader.EffectiveEndDate) >=  strftime('%s',Date('now'))";
        query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber.replace("'", "''"));
        noList = service.getAllSuggestedOrders(query);
        if (!noList.isEmpty()) {
            // The literal text "null" becomes a lead of one day, written back onto the shared
            // customer object. Any other non-numeric value also counts as one day, without being
            // written back.
            if(TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equals("null"))
            {
                TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "1";
            }
            int leadDay = TransactionalDO.getInstance().getCurreCustomerDO().getDeliveryLeadDays();
            // Cloned so that adding days never moves c, which still stands for today in the check
            // below.
            Calendar cldr=(Calendar) c.clone();
            // DAY_OF_WEEK 6 is Calendar.FRIDAY, which gets two extra days. With a lead of 1, a
            // Friday plus 3 lands on Monday, while a Wednesday plus 1 gives Thursday.
            if(cldr.get(Calendar.DAY_OF_WEEK) == 6)
            {
                cldr.add(Calendar.DATE, leadDay + 2);
                day = cldr.get(Calendar.DATE);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);
            }
            else {
                cldr.add(Calendar.DATE, leadDay);
                day = cldr.get(Calendar.DATE);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);
            }
            fired = true;
            this.year = year;
            // month here is the field just set from the zero-based calendar, so the pre-increment
            // stores the one-based month. For a date in March, 2 becomes 3 and deliveryDate reads
            // like 9/3/year.
            this.month = ++month;
            this.day = day;
            this.deliveryDate = day + "/" + (month) + "/" + year;
            try {
                // Both dates are parsed with the same pattern so compareTo works on whole days;
                // single-digit parts such as 9/3 parse fine.
                final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                final Date delDate = sdf.parse(deliveryDate);
                final Date today = sdf.parse(c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
                // Passes when the delivery date is today or later, so a lead of zero still opens
                // the order; any earlier date gets the wrong-date toast.
                if (today.compareTo(delDate) <= 0) {
                    Intent intent = new Intent(context, OrderActivity.class);
                    // With invoiceType set to Suggested here, the else-if below holds whenever
                    // reqNo is not the literal NoDoc.
                    invoiceType = "Suggested";
                        if(reqNo.equals("NoDoc")){
                            Toast.makeText(context, context.getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
                        }

                        else if (!invoiceType.equals("Delete") && !invoiceType.equals("New")) {
                            intent.putExtra("returnType", returnType);
                            intent.putExtra("docNo", reqNo);
                            intent.putExtra("invoiceType", invoiceType);
                            // The date is passed through Utility.convertDate with the dd/MM/yyyy
                            // and dd-MMM-yyyy patterns.
                            intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                            context.startActivity(intent);
                        }
                }  else {
                    Toast.makeText(context, context.getString(R.string.msg_enter_correct_date), Toast.LENGTH_LONG).show();
                    }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
                // Shown when no suggested order is effective today; noList is already empty by
                // then, so the redraw that follows empties the list.
                Toast.makeText(context, context.getString(R.string.msg_no_doc), Toast.LENGTH_LONG).show();
            }
    }


}
