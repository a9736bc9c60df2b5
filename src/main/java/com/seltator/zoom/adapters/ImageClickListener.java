/*
 * Opens the picture slideshow at the tapped image. The start index comes from the view's tag,
 * which must hold an Integer. The whole adaptor list is handed over through a static field on
 * PictureSlideShowActivity rather than in the Intent. The index and an IN_FROM_VIEW_ITEM_IMAGES
 * flag of false go as extras.
 */
package com.seltator.zoom.adapters;

import android.content.Intent;
import android.view.View;

import com.seltator.zoom.activities.PictureSlideShowActivity;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
    final GridAdaptor adaptor;

    ImageClickListener(GridAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        PictureSlideShowActivity.viewItemImages = (ArrayList) adaptor.OBJlist;
        Intent intent = new Intent(adaptor.getContext(), PictureSlideShowActivity.class);
        intent.putExtra("IN_INDEX", position);
        intent.putExtra("IN_FROM_VIEW_ITEM_IMAGES",false);
        adaptor.getContext().startActivity(intent);

    }
}
