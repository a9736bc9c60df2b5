package com.seltator.zoom.adapters;

import android.view.View;

/**
 * Passes clicks to promotionButtonCallBackListener with the row position captured at bind time.
 */
class GridAdaptor$41
  implements View.OnClickListener
{
  final GridAdaptor adaptor;
  final int position;

  GridAdaptor$41(GridAdaptor adaptor, int position)
  {
    this.adaptor = adaptor;
    this.position = position;
  }

  public void onClick(View view)
  {
    this.adaptor.promotionButtonCallBackListener.promotionClick(view, this.position);
  }
}
