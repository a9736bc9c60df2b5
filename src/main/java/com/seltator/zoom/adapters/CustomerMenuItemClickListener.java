/*
 * Acts on a tapped item of the customer card popup. Call opens the dialer with the stored number.
 * Update records the row's customer as current and asks the adaptor's edit callback to open it for
 * update. The adaptor and row position come from the CustomerMenuClickListener that built the
 * popup.
 */
package com.seltator.zoom.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

class CustomerMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final CustomerMenuClickListener listener;
    final String phone;

    CustomerMenuItemClickListener(CustomerMenuClickListener listener, String phone) {
        this.listener = listener;
        this.phone = phone;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuCall:
                // This repeats the blank and "null" test used when the menu was built. ACTION_DIAL
                // only fills in the dialer; the user still places the call.
                if (phone.trim() != null && phone.trim().length() > 0 && !phone.trim().equals("null")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                    Global.getInstance().getMainContext().startActivity(intent);
                }
                break;
            case R.id.menuUpdate:
                TransactionalDO.getInstance().setCurreCustomerDO((CustomerInfoDO) listener.adaptor.OBJlist.get(listener.position));
                listener.adaptor.callbackEditCustomer.onUpdateClick(listener.position);
                break;
        }
        // Returns false for every item, so no click is reported as consumed.
        return false;
    }
}
