/*
 * Shows a tooltip anchored to the clicked view with the description of the item held by the given
 * FullBoxDetail, using the slider_background colour for both the arrow and the body.
 */
package com.seltator.zoom.adapters;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.FullBoxDetail;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

class GridAdaptorItemTooltipClickListener implements View.OnClickListener {
    final GridAdaptor adaptor;
    final FullBoxDetail fullBoxDetail;

    GridAdaptorItemTooltipClickListener(GridAdaptor adaptor, FullBoxDetail fullBoxDetail) {
        this.adaptor = adaptor;
        this.fullBoxDetail = fullBoxDetail;
    }

    /**
     * The annotation marks this handler as needing API level M (23). The tooltip_margin_inv
     * dimension sets both the margin and the overlay offset, and the overlay is not transparent.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View v) {
        new SimpleTooltip.Builder(this.adaptor.context).anchorView(v).text(this.fullBoxDetail.itemMasterDO.itemDescription).arrowColor(this.adaptor.context.getResources().getColor(R.color.slider_background)).backgroundColor(this.adaptor.context.getResources().getColor(R.color.slider_background)).animated(true).margin(this.adaptor.getContext().getResources().getDimension(R.dimen.tooltip_margin_inv)).transparentOverlay(false).overlayOffset(this.adaptor.getContext().getResources().getDimension(R.dimen.tooltip_margin_inv)).build().show();
    }
}
