/*
 * Commits a physical-count row's stl total when its EditText loses focus, and highlights the row
 * while it has focus. On focus, RequestLoadActivity.selectedItem is set, the row gets the selected
 * background and the text is selected. On blur, the background is restored and empty text becomes
 * "0". If the text differs from totalStlQty and the row has a boxList, the boxes are rewritten.
 * totalStlQty is then stored and the adaptor's lastFocussedPosition is reset.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.activities.RequestLoadActivity;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;

class GridAdaptorPhysicalCountStlQtyFocusListener
  implements View.OnFocusChangeListener
{
  final GridAdaptor adaptor;
  final View innerConvertView;
  final int position;

  GridAdaptorPhysicalCountStlQtyFocusListener(GridAdaptor adaptor, View innerConvertView, int position)
  {
    this.adaptor = adaptor;
    this.innerConvertView = innerConvertView;
    this.position = position;
  }

  public void onFocusChange(View view, boolean hasFocus)
  {
    String value = ((EditText)view).getText().toString();
    // A lone "0" is cleared on focus so typing replaces it.
    if (hasFocus && value.toString().trim().equals("0"))
      ((EditText)view).setText("");
    if (!hasFocus)
    {
      // The focus highlight is removed on every blur, before any value checks.
      this.innerConvertView.setBackgroundResource(R.drawable.list_unselected);
      if (value.equals(""))
      {
        ((EditText)view).setText("0");
        value = "0";
      }
      // A changed total is put on the first box, all other boxes are reset
      if ((value.compareTo(((PhysicalFullBoxDetail)this.adaptor.OBJlist.get(this.position)).totalStlQty) != 0) && (((PhysicalFullBoxDetail)this.adaptor.getOBJlist().get(this.position)).boxList != null))
      {
        // The comparison is textual, so "4" over a stored "4.0" counts as changed. Example: two
        // boxes and value "9" leave stlQty "9", "0".
        int i = 0;
        while (i < ((PhysicalFullBoxDetail)this.adaptor.getOBJlist().get(this.position)).boxList.size())
        {
          ItemBoxDetailActivity.BoxDetail boxDetail = ((PhysicalFullBoxDetail)this.adaptor.getOBJlist().get(this.position)).boxList.get(i);
          if (i != 0)
          {
            boxDetail.stlQty = "0";
            // oldStlQty is set to the same value, so old and current counts agree after the reset.
            boxDetail.oldStlQty = boxDetail.stlQty;
          }
          else
          {
            boxDetail.stlQty = value;
            boxDetail.oldStlQty = boxDetail.stlQty;
          }
          i++;
        }
      }
      ((PhysicalFullBoxDetail)this.adaptor.OBJlist.get(this.position)).totalStlQty = value;
      // Reset after every blur, whether or not the total changed.
      this.adaptor.lastFocussedPosition = -1;
    }
    else
    {
      // Focus records this row as the activity's selected item and highlights its view.
      RequestLoadActivity.selectedItem = this.position;
      this.innerConvertView.setBackgroundResource(R.drawable.list_item_selected);
      ((EditText)view).selectAll();
    }
  }
}
