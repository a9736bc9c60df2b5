/*
 * Opens the overflow popup menu for a customer card. It first tries to force the menu to show item
 * icons by using reflection on PopupMenu's private mPopup helper and calling its hidden
 * setForceShowIcon(true). It then hides the Call item when the customer has no usable mobile
 * number. Item taps go to CustomerMenuItemClickListener, which gets the phone text and reaches the
 * adaptor and row position through this listener.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class CustomerMenuClickListener implements View.OnClickListener {
    final GridAdaptor adaptor;
    final GridAdaptor.CustListViewHolder holder;
    final int position;

    CustomerMenuClickListener(GridAdaptor adaptor, GridAdaptor.CustListViewHolder holder, int position) {
        this.adaptor = adaptor;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        PopupMenu popup = new PopupMenu(Global.getInstance().getMainContext(),holder.menu);
        popup.inflate(R.menu.contacts_card_menu);
        // Each reflective step catches its own checked exception and leaves its variable null. The
        // next step that uses that null throws NullPointerException, and the outer
        // RuntimeException catch absorbs it. The menu is still shown, only without icons.
        try {
            Field mFieldPopup=null;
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
            Method setForceIcons = null;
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
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        CustomerInfoDO customerInfoDO = (CustomerInfoDO) adaptor.OBJlist.get(position);
        // String.valueOf turns a null MobileNumber into the text "null". That is why this literal
        // is tested below, alongside blank text.
        final String phone=String.valueOf(customerInfoDO.MobileNumber);
        if(phone.trim()==null || phone.trim().length()<=0 || phone.trim().equals("null")){
            popup.getMenu().findItem(R.id.menuCall).setVisible(false);
        }

        // The same phone text is handed on so that the item listener checks exactly what was
        // checked here.
        popup.setOnMenuItemClickListener(new CustomerMenuItemClickListener(this, phone));
        popup.show();
    }
}
