/*
 * Carries out a confirmed tour plan delete. After closing the dialog it shows a toast naming the
 * route, or a generic message when routeName is null or empty. It then removes the row through the
 * adaptor's deleteTourPlan and signals the host through adapterCallBack with an empty string.
 */
package com.seltator.zoom.adapters;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteTourPlanConfirmListener implements DialogInterface.OnClickListener {
    final DeleteTourPlanClickListener listener;

    DeleteTourPlanConfirmListener(DeleteTourPlanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if(listener.tourPlanMasterDO.routeName!=null && !(listener.tourPlanMasterDO.routeName.equals(""))){
            Toast.makeText(listener.adaptor.context,"Route :: "+listener.tourPlanMasterDO.routeName+" deleted successfully",Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(listener.adaptor.context,"Entry deleted successfully",Toast.LENGTH_LONG).show();
        }
        // The route name is read for the toast before the row is deleted.
        listener.adaptor.deleteTourPlan(listener.position);
        listener.adaptor.adapterCallBackListener.adapterCallBack("");
    }
}
