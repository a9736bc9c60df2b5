/*
 * Negative-button handler of the route delete confirmation dialog. It only dismisses the dialog
 * and leaves the tour plan row and the list untouched.
 */
package com.seltator.zoom.adapters;

import android.content.DialogInterface;

class DeleteTourPlanCancelListener implements DialogInterface.OnClickListener {
    final DeleteTourPlanClickListener listener;

    DeleteTourPlanCancelListener(DeleteTourPlanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
