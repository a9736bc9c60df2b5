/*
 * Forwards a click on an order grid row unchanged to the adapter's adapterCallBackListener,
 * passing only the clicked view.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorOrderRowClickListener implements View.OnClickListener {
  final GridAdaptor adapter;
  
  GridAdaptorOrderRowClickListener(GridAdaptor adapter) {
    this.adapter = adapter;
  }
  
  public void onClick(View view) {
    this.adapter.adapterCallBackListener.adapterCallBack(view);
  }
}
