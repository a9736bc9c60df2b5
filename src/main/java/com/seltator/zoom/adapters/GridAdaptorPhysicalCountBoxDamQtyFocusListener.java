/*
 * Stores one box's damaged count on blur and refreshes the damaged total in
 * ItemBoxDetailActivity.sObject. On focus, a lone "0" is blanked. On blur, empty text becomes "0",
 * is saved as dQty on this position's BoxDetail, and every row's dQty times unitsPerBox is summed
 * in integer arithmetic.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.ItemBoxDetailActivity;

class GridAdaptorPhysicalCountBoxDamQtyFocusListener
  implements View.OnFocusChangeListener
{
  final GridAdaptor adaptor;
  final int position;

  GridAdaptorPhysicalCountBoxDamQtyFocusListener(GridAdaptor adaptor, int position)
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
      // Only an empty field is replaced here, and values are read with Integer.parseInt rather
      // than as doubles.
      if (value.equals(""))
      {
        ((EditText)view).setText("0");
        value = "0";
      }
      ((ItemBoxDetailActivity.BoxDetail)this.adaptor.OBJlist.get(this.position)).dQty = value;
      // Total units over all boxes
      int total = 0;
      for (int i = 0; i < this.adaptor.OBJlist.size(); i++)
      {
        ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail)this.adaptor.OBJlist.get(i);
        int unitsPerBox = Integer.parseInt(boxDetail.itemBoxDetailDO.unitsPerBox);
        int boxes = Integer.parseInt(boxDetail.dQty);
        // Example: unitsPerBox 24 with dQty 3, plus unitsPerBox 12 with dQty 1, gives 72 + 12 =
        // 84, shown as "84".
        total += boxes * unitsPerBox;
      }
      ItemBoxDetailActivity.sObject.getTvTotal().setText(String.valueOf(total));
    }
  }
}
