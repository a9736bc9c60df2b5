/*
 * Forwards a click on a bad-return row's promotion button to the adapter's
 * promotionButtonCallBackListener, with the view and the row index fixed at construction.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorReturnBadPromotionClickListener implements View.OnClickListener {

    final int position;
    final GridAdaptor adapter;

    GridAdaptorReturnBadPromotionClickListener(GridAdaptor adapter, int pos){
        this.adapter=adapter;
        this.position=pos;
    }

    @Override
    public void onClick(View view) {
        adapter.promotionButtonCallBackListener.promotionClick(view,position);
    }
}
