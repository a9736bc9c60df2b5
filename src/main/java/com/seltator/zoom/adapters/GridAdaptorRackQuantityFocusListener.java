/*
 * On focus loss, writes a rack row's quantity text back into its RackDO in the adapter's list and
 * raises the global rack-updated flag. A focus gain does nothing.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.DO.datagrid.RackDO;
import com.seltator.zoom.commons.Global;

class GridAdaptorRackQuantityFocusListener implements View.OnFocusChangeListener {

    final int position;
    final GridAdaptor adapter;

    GridAdaptorRackQuantityFocusListener(GridAdaptor adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        EditText editText = (EditText) v;

        if(!hasFocus){

            RackDO rackDO = (RackDO) adapter.OBJlist.get(position);

            // A blank or all-space field is shown and stored as "0". Any other text is stored
            // untrimmed, as typed.
            if(editText.getText().toString().trim().compareTo("")==0)
                editText.setText("0");

            rackDO.quantity = editText.getText().toString();

            adapter.OBJlist.set(position, rackDO);

            // Raised on every blur, even when the quantity did not change.
            Global.getInstance().setRackupdated(true);

        }

    }
}
