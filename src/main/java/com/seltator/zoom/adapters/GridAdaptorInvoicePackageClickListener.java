/*
 * Forwards a click on a row's package button to the adaptor's packageButtonCallBackListener,
 * passing the clicked view and the row position fixed at construction.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorInvoicePackageClickListener
  implements View.OnClickListener
{
  final GridAdaptor adaptor;
  final int position;

  GridAdaptorInvoicePackageClickListener(GridAdaptor adaptor, int position)
  {
    this.adaptor = adaptor;
    this.position = position;
  }

  public void onClick(View view)
  {
    this.adaptor.packageButtonCallBackListener.packageButtonClick(view, this.position);
  }
}
