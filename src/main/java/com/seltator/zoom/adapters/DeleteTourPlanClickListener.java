/*
 * Starts deleting a tour plan row by asking for confirmation first. It builds an AlertDialog on
 * the adaptor's context: Yes goes to DeleteTourPlanConfirmListener and No to
 * DeleteTourPlanCancelListener. Both receive this listener, so the confirm path can reach the
 * row's TourPlanMasterDO, its position and the adaptor. Nothing is removed until Yes is pressed.
 */
package com.seltator.zoom.adapters;

import android.app.AlertDialog;
import android.view.View;

import com.seltator.zoom.DO.TourPlanMasterDO;

class DeleteTourPlanClickListener implements View.OnClickListener {
    final GridAdaptor adaptor;
    final  TourPlanMasterDO tourPlanMasterDO;
    final  int position;

    DeleteTourPlanClickListener(GridAdaptor adaptor, TourPlanMasterDO tourPlanMasterDO, int position) {
        this.adaptor = adaptor;
        this.tourPlanMasterDO = tourPlanMasterDO;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adaptor.context);
        builder.setMessage("Are you sure want to delete this Route?");
        builder.setPositiveButton("Yes", new DeleteTourPlanConfirmListener(this));
        builder.setNegativeButton("No", new DeleteTourPlanCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
