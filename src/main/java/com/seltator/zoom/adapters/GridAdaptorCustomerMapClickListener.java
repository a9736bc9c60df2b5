/*
 * Handles the map action on a customer row. It reads the adaptor and row position from the
 * GridAdaptorCustomerInfoClickListener it was created with. It records that row's customer as
 * current. On the customer list and customer search screens it then passes the click to the
 * generic button callback; on any other screen it stops after recording.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.TransactionalDO;

class GridAdaptorCustomerMapClickListener implements View.OnClickListener{
    final GridAdaptorCustomerInfoClickListener listener;

    GridAdaptorCustomerMapClickListener(GridAdaptorCustomerInfoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        TransactionalDO.getInstance().setCurreCustomerDO((CustomerInfoDO) listener.adaptor.OBJlist.get(listener.position));
        if (listener.adaptor.scrName.compareTo("frmCustomerList") == 0) {
            listener.adaptor.genericButtonCallBackListener.buttonClick(view, listener.position);
        } else if (listener.adaptor.scrName.compareTo("frmCustomerSearch") == 0) {
            listener.adaptor.genericButtonCallBackListener.buttonClick(view, listener.position);
        }
    }
}
