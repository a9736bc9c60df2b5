/*
 * Stores one box's fresh count on blur and refreshes the fresh total in
 * ItemBoxDetailActivity.sObject. On focus, a lone "0" is blanked. On blur, empty text becomes "0",
 * is saved as fQty on this position's BoxDetail, and every row's fQty times unitsPerBox is summed
 * as integers.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.ItemBoxDetailActivity;

class GridAdaptorPhysicalCountBoxFreshQtyFocusListener
  implements View.OnFocusChangeListener
{
  final GridAdaptor adaptor;
  final int position;

  GridAdaptorPhysicalCountBoxFreshQtyFocusListener(GridAdaptor adaptor, int position)
  {
    this.adaptor = adaptor;
    this.position = position;
  }

  public void onFocusChange(View view, boolean hasFocus)
  {
    String value = ((EditText)view).getText().toString();
    if (hasFocus && value.toString().trim().equals("0"))
      ((EditText)view).setText("");
    if (!hasFocus)
    {
      // Only an empty field is replaced here, and the counts are parsed with Integer.parseInt.
      if (value.equals(""))
      {
        ((EditText)view).setText("0");
        value = "0";
      }
      ((ItemBoxDetailActivity.BoxDetail)this.adaptor.OBJlist.get(this.position)).fQty = value;
      // Total units over all boxes
      int total = 0;
      for (int i = 0; i < this.adaptor.OBJlist.size(); i++)
      {
        ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail)this.adaptor.OBJlist.get(i);
        int unitsPerBox = Integer.parseInt(boxDetail.itemBoxDetailDO.unitsPerBox);
        int boxes = Integer.parseInt(boxDetail.fQty);
        // Example: unitsPerBox 6 with fQty 5, plus unitsPerBox 20 with fQty 2, gives 30 + 40 = 70,
        // shown through getTvFTotal.
        total += boxes * unitsPerBox;
      }
      ItemBoxDetailActivity.sObject.getTvFTotal().setText(String.valueOf(total));
    }
  }
}
