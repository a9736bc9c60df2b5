/*
 * Records the return reason chosen in a good-return row's spinner on that row's
 * unloadGoodProductDO.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.AdapterView;

import com.seltator.zoom.commons.GoodFullBoxDetail;

class OrderAdapterReturnReasonSelectedListener
        implements AdapterView.OnItemSelectedListener
{
    final OrderAdapter adapter;
    final int position;

    OrderAdapterReturnReasonSelectedListener(OrderAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The spinner index pos picks the same index in adapter.arrayReasonCodes, whose text is parsed
     * as an int. If entry 2 is "7", choosing item 2 stores code 7. Clearing the selection leaves
     * the code unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.returnReasonCode = Integer.parseInt(this.adapter.arrayReasonCodes.get(pos));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
