/*
 * Handles the edit-customer tap. It sets the row's customer as current in TransactionalDO, then
 * calls the adaptor's callbackEditCustomer.onNoActionClick, which can read that customer from
 * there.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.TransactionalDO;

class EditCustomerClickListener implements View.OnClickListener {
    final GridAdaptor adaptor;
    final int position;

    EditCustomerClickListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        TransactionalDO.getInstance().setCurreCustomerDO((CustomerInfoDO) adaptor.OBJlist.get(position));
        adaptor.callbackEditCustomer.onNoActionClick();
    }
}
