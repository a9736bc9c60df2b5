/*
 * Stores the return reason picked in a row's spinner. The selected spinner index is looked up in
 * the adapter's arrayReasonCodes, parsed as an int and written to that row's
 * unloadGoodProductDO.returnReasonCode.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.AdapterView;

import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorOrderReturnReasonItemSelectedListener implements AdapterView.OnItemSelectedListener {
  final GridAdaptor adapter;
  
  final int position;
  
  GridAdaptorOrderReturnReasonItemSelectedListener(GridAdaptor adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
  
  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.returnReasonCode = Integer.parseInt((String)this.adapter.arrayReasonCodes.get(pos));
  }
  
  /**
   * Clearing the selection leaves the stored reason code as it was.
   */
  public void onNothingSelected(AdapterView<?> parent) {}
}
