/*
 * Handles selecting a customer row. It stores the row's customer as current, then branches on the
 * adaptor's screen name. On the customer list screen it fires the generic "CUSTOMER_OPERATION"
 * callback; on customer search it confirms through the search callback. Any other screen name only
 * records the customer.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.TransactionalDO;

class CustomerSelectClickListener implements View.OnClickListener {
    final GridAdaptor adaptor;
    final int position;

    CustomerSelectClickListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        TransactionalDO.getInstance().setCurreCustomerDO((CustomerInfoDO) adaptor.OBJlist.get(position));

        if (adaptor.scrName.compareTo("frmCustomerList") == 0) {
            adaptor.genericCallback.onClick("CUSTOMER_OPERATION");
        } else if (adaptor.scrName.compareTo("frmCustomerSearch") == 0) {
            adaptor.customerSearchCallback.onOkClick();
        }
    }
}
