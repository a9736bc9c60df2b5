/*
 * Makes a tapped search result the single selected row. It sets that row's isClicked entry, clears
 * all the others, stores the position in SearchItemActivity.selectedPos, flags TransactionalDO as
 * after a search, and redraws the list.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.activities.SearchItemActivity;

class SearchItemClickListener implements View.OnClickListener{
    final GridAdaptor adaptor;
    final int position;

    SearchItemClickListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(!adaptor.isClicked[position]) {
            adaptor.isClicked[position] = true;
        }
        SearchItemActivity.selectedPos = position;
        TransactionalDO.getInstance().afterSearch = true;

        // The tapped view takes focus from whichever view held it, then is made non-focusable
        // again.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setFocusable(false);
        // Resetting every other entry keeps at most one true value in isClicked.
        for(int i=0;i<adaptor.isClicked.length;i++) {
            if (i != position) {
                adaptor.isClicked[i] = false;
            }
        }
        adaptor.notifyDataSetChanged();
    }

}
