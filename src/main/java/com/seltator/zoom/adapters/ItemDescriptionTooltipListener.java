/*
 * Shows a row item's description in a tooltip anchored to the tapped view. The text comes from the
 * itemMasterDO of the FullBoxDetail the listener was built for, so each row shows its own item.
 * Colours and spacing come from the adaptor's context resources. The arrow and the body share
 * slider_background, and tooltip_margin_inv sets both the margin and the overlay offset. A new
 * tooltip is built on every tap.
 */
package com.seltator.zoom.adapters;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.FullBoxDetail;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

class ItemDescriptionTooltipListener implements View.OnClickListener {
    final GridAdaptor adaptor;
    final FullBoxDetail fullBoxDetail;

    ItemDescriptionTooltipListener(GridAdaptor adaptor, FullBoxDetail fullBoxDetail) {
        this.adaptor = adaptor;
        this.fullBoxDetail = fullBoxDetail;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        SimpleTooltip tooltip = new SimpleTooltip.Builder(adaptor.context)
                .anchorView(view)
                .text(fullBoxDetail.itemMasterDO.itemDescription)
                .arrowColor(adaptor.context.getResources().getColor(R.color.slider_background))
                .backgroundColor(adaptor.context.getResources().getColor(R.color.slider_background))
                .animated(true)
                .margin(adaptor.getContext().getResources().getDimension(R.dimen.tooltip_margin_inv))
                .transparentOverlay(false)
                .overlayOffset(adaptor.getContext().getResources().getDimension(R.dimen.tooltip_margin_inv))
                .build();

        tooltip.show();
    }
}
