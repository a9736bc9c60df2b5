/*
 * Forwards a click on a row's unread-message button to the adaptor's
 * genericButtonCallBackListener, passing the clicked view and the row position fixed at
 * construction.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorMessageUnreadClickListener
  implements View.OnClickListener
{
  final GridAdaptor adaptor;
  final int position;

  GridAdaptorMessageUnreadClickListener(GridAdaptor adaptor, int position)
  {
    this.adaptor = adaptor;
    this.position = position;
  }

  public void onClick(View view)
  {
    this.adaptor.genericButtonCallBackListener.buttonClick(view, this.position);
  }
}
