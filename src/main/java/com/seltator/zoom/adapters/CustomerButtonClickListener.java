/*
 * Handles a tap on a customer row's button. It first stores that row's customer as the current
 * customer in TransactionalDO, then forwards the view and position to the adaptor's generic button
 * callback, which can read the customer from there.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.TransactionalDO;

class CustomerButtonClickListener implements View.OnClickListener {
    final GridAdaptor adaptor;
    final int position;

    CustomerButtonClickListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;
    }

    @Override
    public void onClick(View view)   {
        TransactionalDO.getInstance().setCurreCustomerDO((CustomerInfoDO) adaptor.OBJlist.get(position));
        adaptor.genericButtonCallBackListener.buttonClick(view, position);
    }
}
