/*
 * Renders each customer row of a list: it loads a round photo through Glide, fills in the name and
 * number, and picks a status icon from the served and no-action maps held by Global. Every tap
 * handler first stores the tapped row's customer as the current customer in the TransactionalDO
 * singleton, then calls one of three callbacks: CustomerSearchCallback for start visit,
 * CallbackEditCustomer for the status icon and the update menu item, and
 * GenericButtonCallBackListener for the map icon in the info tooltip. These callbacks are called
 * without null checks, so they must be assigned before any row is tapped; callbackEditCustomer is
 * a public field and has no setter. When the hide flag is set, the row keeps only the start-visit
 * button and shows it with a print icon.
 */
package com.seltator.zoom.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.CallbackEditCustomer;
import com.seltator.zoom.listener.CustomerSearchCallback;
import com.seltator.zoom.listener.GenericButtonCallBackListener;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltipUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Class to show list of customers based on user search.
 * User can start visiting them,can see their current status,coords and can
 * call them for more info.
 */
public class CustomerSearchAdapter extends ArrayAdapter<Object> {
    /**
     * Used for the resources of the round photo and to build the tooltip; inflating the row uses
     * getContext() instead.
     */
    private Context context;
    private String scrName;
    private int layoutResourceID;
    /**
     * Same list handed to the superclass, so getCount and getView agree on its size. Click
     * handlers read objList.get(position) only when the tap happens, so a list changed after
     * binding decides which customer is picked.
     */
    private List<Object> objList;
    /**
     * Read on each getView call. This class never sets the hidden views back to VISIBLE, so a
     * recycled row that was hidden stays hidden even if the flag is later cleared.
     */
    private boolean isHidebuttons = false;
    LayoutInflater layoutInflater;
    /**
     * One holder field shared by the whole adapter and replaced on every getView call. Listeners
     * and the Glide target therefore capture a final local copy so they stay tied to their own
     * row.
     */
    CustListViewHolder custListViewHolder;
    Utility utility;
    CustomerSearchCallback customerSearchCallback;
    public GenericButtonCallBackListener genericButtonCallBackListener;
    public CallbackEditCustomer callbackEditCustomer;
    /**
     * Only the second constructor sets this array; with the first constructor it stays null.
     */
    boolean[] isClicked;

    public void setCustomerSearchCallback(CustomerSearchCallback customerSearchCallback) {
        this.customerSearchCallback = customerSearchCallback;
    }

    public void setGenericButtonCallBackListener(GenericButtonCallBackListener genericButtonCallBackListener){
        this.genericButtonCallBackListener = genericButtonCallBackListener;
    }

    /**
     * Applied in getView, so it only affects rows bound after the call, for example after
     * notifyDataSetChanged.
     */
    public void setHidebuttons(boolean hidebuttons){
        this.isHidebuttons = hidebuttons;
    }

    public CustomerSearchAdapter(Context context, String scrName, int layoutResourceID, List<Object> objList) {

        super(context, layoutResourceID, objList);
        this.context = context;
        this.scrName = scrName;
        this.layoutResourceID = layoutResourceID;
        this.objList = objList;
        utility = new Utility();
    }
    /**
     * Same as the first constructor, but also keeps the caller's clicked-state array.
     */
    public CustomerSearchAdapter(Context context, String scrName, int layoutResourceID, List<Object> objList,boolean[]clicked) {

        super(context, layoutResourceID, objList);
        this.context = context;
        this.scrName = scrName;
        this.layoutResourceID = layoutResourceID;
        this.objList = objList;
        utility = new Utility();
        isClicked = clicked;
    }


    @Override
    public int getCount() {
        // Counts objList directly. This is the same list the superclass holds, so the two counts
        // match.
        return objList.size();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // View-holder pattern: child views are looked up only when a row is first inflated.
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(getContext());
            convertView = layoutInflater.inflate(layoutResourceID, parent, false);
            custListViewHolder = new CustListViewHolder();
            custListViewHolder.tvCustNo = (TextView) convertView.findViewById(R.id.tv_cust_no);
            custListViewHolder.tvCustName = (TextView) convertView.findViewById(R.id.tv_cust_name);
            custListViewHolder.imgServed = (ImageView) convertView.findViewById(R.id.imgServed);
            custListViewHolder.menu = (ImageButton) convertView.findViewById(R.id.imgbtnOverflow);
            custListViewHolder.imgbtnStartVisit = (ImageButton) convertView.findViewById(R.id.imgbtnStartVisit);
            custListViewHolder.info = (ImageButton) convertView.findViewById(R.id.imgbtnInfo);
            custListViewHolder.imgCustShop = (ImageView) convertView.findViewById(R.id.imgCustShop);
            custListViewHolder.linearDivider1 = (LinearLayout) convertView.findViewById(R.id.lldivider1);
            custListViewHolder.linearDivider2 = (LinearLayout) convertView.findViewById(R.id.lldivider2);
            // The tag carries the holder, so a recycled row reuses its lookups.
            convertView.setTag(custListViewHolder);

        } else {
            custListViewHolder = (CustListViewHolder) convertView.getTag();
        }

        // Every list item must be a CustomerInfoDO; any other type makes this cast throw a
        // ClassCastException.
        final CustomerInfoDO customerInfoDO = (CustomerInfoDO) objList.get(position);

        try {
            // Glide delivers the bitmap later, so the target must write into this row's holder and
            // not into the shared field.
            final CustListViewHolder rowHolder = custListViewHolder;
            // The placeholder avatar shows until the bitmap arrives, and both the source and the
            // resized images are cached on disk.
            Glide.with(getContext())
                    .load(customerInfoDO.CustomerImage).asBitmap().centerCrop().placeholder(R.mipmap.user_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(rowHolder.imgCustShop) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wraps the bitmap in a circular drawable and clears the background so
                            // nothing shows around the circle.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            rowHolder.imgCustShop.setImageDrawable(circularBitmapDrawable);
                            rowHolder.imgCustShop.setBackgroundResource(R.color.transparent);
                        }
                    });
        }
        catch (Exception e){
            Log.i("Glide Error",e.getMessage());
        }
        // A tap on the status icon marks this customer as current, then reports it through
        // onNoActionClick.
        custListViewHolder.imgServed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            TransactionalDO.getInstance().setCurreCustomerDO((CustomerInfoDO)objList.get(position));
                callbackEditCustomer.onNoActionClick();

          }
        });

        // String.valueOf turns a null reference into the text "null", which is why later checks
        // compare against that word.
        final String phone = String.valueOf(customerInfoDO.MobileNumber);

        // Start visit: store the current customer, then let the callback open the visit.
        custListViewHolder.imgbtnStartVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionalDO.getInstance().setCurreCustomerDO((CustomerInfoDO)objList.get(position));
                customerSearchCallback.onOkClick();

            }
        });

        final CustListViewHolder rowHolder = custListViewHolder;
        custListViewHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is anchored on this row's overflow button but built with the main
                // context held by Global.
                final PopupMenu popup = new PopupMenu(Global.getInstance().getMainContext(), rowHolder.menu);
                popup.inflate(R.menu.contacts_card_menu);
                // Force the popup menu to show item icons via its hidden helper
                Field field = null;
                try {
                    // Each reflection step is guarded on its own, and a missing field, class or
                    // method only prints a stack trace. If any step fails, the menu still opens,
                    // just without icons.
                    field = popup.getClass().getDeclaredField("mPopup");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                if (field != null) field.setAccessible(true);
                Object menuPopupHelper = null;
                try {
                    if (field != null) menuPopupHelper = field.get(popup);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                Class<?> classPopupHelper = null;
                try {
                    classPopupHelper = Class.forName("com.android.internal.view.menu.MenuPopupHelper");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Method setForceIcons = null;
                try {
                    if (classPopupHelper != null) setForceIcons = classPopupHelper.getDeclaredMethod(
                            "setForceShowIcon", boolean.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (setForceIcons != null) setForceIcons.setAccessible(true);
                try {
                    if (setForceIcons != null && menuPopupHelper != null) setForceIcons.invoke(menuPopupHelper, true);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                // Read again at click time, and this local shadows the phone captured when the row
                // was bound.
                CustomerInfoDO customerInfoDO = (CustomerInfoDO) objList.get(position);
                final String phone = String.valueOf(customerInfoDO.MobileNumber);
                // The call item is hidden when the trimmed number is empty or the literal "null".
                // For example, "  " trims to "" with length 0, so Call is hidden.
                if (phone.trim() == null) {
                    popup.getMenu().findItem(R.id.menuCall).setVisible(false);
                } else if (phone.trim().length() <= 0) {
                    popup.getMenu().findItem(R.id.menuCall).setVisible(false);
                } else if (phone.trim().equals("null")) {
                    popup.getMenu().findItem(R.id.menuCall).setVisible(false);
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menuCall:

                                // Only a number that passes the same checks reaches the dialer;
                                // the URI uses the untrimmed number.
                                if (phone.trim() == null) {

                                } else if (phone.trim().length() <= 0) {

                                } else if (phone.trim().equals("null")) {

                                } else {
                                    // ACTION_DIAL opens the dialer with the number filled in,
                                    // without placing the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                                    Global.getInstance().getMainContext().startActivity(intent);
                                }

                                break;

                            case R.id.menuUpdate:

                                TransactionalDO.getInstance().setCurreCustomerDO((CustomerInfoDO)objList.get(position));
                                // Passes the row position so the receiver can find the item it
                                // edits.
                                callbackEditCustomer.onUpdateClick(position);
                                break;

                            default:
                                break;

                        }
                        return false;
                    }
                });
                popup.show();
            }
        });

        custListViewHolder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = (LayoutInflater) Global.getInstance().getMainContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, because the tooltip builder takes this view as its
                // content.
                View customView = inflater.inflate(R.layout.layout_tooltip_customer, null);

                TextView tvName = (TextView) customView.findViewById(R.id.tvTooltipName);
                tvName.setText(customerInfoDO.CustomerName);
                // Shows "No-Number" for an empty value or for "null" in any letter case; otherwise
                // it shows the MobileNumber field itself.
                if (phone == null || phone.equalsIgnoreCase("null") || phone.length() <= 0 || phone.equals(null)) {
                    TextView tvPhone = (TextView) customView.findViewById(R.id.tvToolPhone);
                    tvPhone.setText("No-Number");
                } else {
                    TextView tvPhone = (TextView) customView.findViewById(R.id.tvToolPhone);

                    tvPhone.setText(customerInfoDO.MobileNumber);
                }

                if (customerInfoDO.custUpdateDateTime != null && customerInfoDO.custUpdateDateTime.length() > 0) {
                    // Expects a date and a time separated by a space and keeps only the part
                    // before the first space, or the whole value when there is no space. For "A B" this shows "A".
                    String custDate = customerInfoDO.custUpdateDateTime.indexOf(" ") >= 0 ? customerInfoDO.custUpdateDateTime.substring(0, customerInfoDO.custUpdateDateTime.indexOf(" ")) : customerInfoDO.custUpdateDateTime;
                    TextView tvDate = (TextView) customView.findViewById(R.id.tvToolDate);
                    tvDate.setText(custDate);
                } else {
                    TextView tvDate = (TextView) customView.findViewById(R.id.tvToolDate);
                    // Shown when the customer has no update timestamp.
                    tvDate.setText("Unvisited");
                }
                ImageView mapTooltip = (ImageView) customView.findViewById(R.id.imgTooltipMap);
                mapTooltip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TransactionalDO.getInstance().setCurreCustomerDO((CustomerInfoDO) objList.get(position));
                        // v here is the map image inside the tooltip, not the info button.
                        genericButtonCallBackListener.buttonClick(v,position);

                    }
                });

                // The tooltip is anchored on the info button and sits above it. The address goes
                // into tvTooltipAddress inside the custom view. Being modal, it closes only on an
                // outside touch and stays open on touches inside it.
                final SimpleTooltip tooltip = new SimpleTooltip.Builder(context)
                        .anchorView(v)
                        .text(customerInfoDO.Address)
                        .gravity(Gravity.TOP)
                        .dismissOnOutsideTouch(true)
                        .dismissOnInsideTouch(false)
                        .modal(true)
                        .animated(true)
                        .animationDuration(1000)
                        .animationPadding(SimpleTooltipUtils.pxFromDp(10))
                        .contentView(customView, R.id.tvTooltipAddress)
                        .focusable(true)
                        .build();
                tooltip.show();


            }

        });
         if (customerInfoDO != null) {

            custListViewHolder.tvCustNo.setText(customerInfoDO.CustomerName);
            custListViewHolder.tvCustName.setText(customerInfoDO.CustomerNumber);
            // Both maps are keyed by customer number. The served map picks a tick or a close icon
            // first, and the no-action check runs after it, so it wins. For example, a number
            // present in both maps shows cancel_red.
            if (Global.getInstance().getServedCustomer().containsKey(customerInfoDO.CustomerNumber)) {
                utility.log("it is served");
                custListViewHolder.imgServed.setImageDrawable(Global.getInstance().getMainContext().getResources().getDrawable(R.mipmap.yes_tick));
            }else{
                utility.log("still not served.");
                custListViewHolder.imgServed.setImageDrawable(Global.getInstance().getMainContext().getResources().getDrawable(R.mipmap.close));

            }
            if(Global.getInstance().getNoActionCustomer().containsKey(customerInfoDO.CustomerNumber)){
                utility.log("no action taken on it");
                custListViewHolder.imgServed.setImageDrawable(Global.getInstance().getMainContext().getResources().getDrawable(R.mipmap.cancel_red));

            }

        }
        // Hides the overflow menu, info button, status icon and both dividers, and swaps the
        // start-visit icon for a print icon.
        if(isHidebuttons){
            custListViewHolder.menu.setVisibility(View.GONE);
            custListViewHolder.info.setVisibility(View.GONE);
            custListViewHolder.imgServed.setVisibility(View.GONE);
            custListViewHolder.linearDivider1.setVisibility(View.GONE);
            custListViewHolder.linearDivider2.setVisibility(View.GONE);
            custListViewHolder.imgbtnStartVisit.setImageDrawable(Global.getInstance().getMainContext().getResources().getDrawable(R.drawable.ic_print_black));
        }


        return convertView;
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    public class CustListViewHolder {
        public TextView tvCustName;
        public TextView tvCustNo;
        public ImageView imgServed,imgCustShop;
        public ImageButton menu,imgbtnStartVisit;
        public ImageButton info;
        public LinearLayout linearDivider1,linearDivider2;
    }
}
