/*
 * Copies a chosen return reason into the row's unloadGoodProductDO.returnReasonCode. The spinner
 * position pos indexes the adaptor's arrayReasonCodes, and that string is parsed as an int. The
 * row is the position fixed at construction.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.AdapterView;

import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorReturnReasonItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final GridAdaptor adaptor;
  final int position;

  GridAdaptorReturnReasonItemSelectedListener(GridAdaptor adaptor, int position)
  {
    this.adaptor = adaptor;
    this.position = position;
  }

  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
  {
    ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).unloadGoodProductDO.returnReasonCode = Integer.parseInt((String)this.adaptor.arrayReasonCodes.get(pos));
  }

  /**
   * Clearing the selection leaves the stored reason code as it was.
   */
  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
