/*
 * Forwards a click on a row's promotion button to the adaptor's promotionButtonCallBackListener,
 * passing the clicked view and the row position fixed at construction.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorSalesPromotionClickListener
  implements View.OnClickListener
{
  final GridAdaptor adaptor;
  final int position;

  GridAdaptorSalesPromotionClickListener(GridAdaptor adaptor, int position)
  {
    this.adaptor = adaptor;
    this.position = position;
  }

  public void onClick(View view)
  {
    this.adaptor.promotionButtonCallBackListener.promotionClick(view, this.position);
  }
}
