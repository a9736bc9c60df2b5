/*
 * Forwards a tap on a row's button straight to the adaptor's generic button callback. It passes
 * the view and the row position that was fixed when the listener was created.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class GenericButtonClickListener implements View.OnClickListener {
    final GridAdaptor adaptor;
    final int position;

    GenericButtonClickListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;
    }

    @Override
    public void onClick(View view)   {
        adaptor.genericButtonCallBackListener.buttonClick(view, position);
    }
}
