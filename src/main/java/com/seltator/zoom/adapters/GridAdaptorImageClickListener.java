/*
 * Opens PictureSlideShowActivity at the tapped image, passing the adaptor's whole item list
 * through a static field and the position through the IN_INDEX extra.
 */
package com.seltator.zoom.adapters;

import android.content.Intent;
import android.view.View;

import com.seltator.zoom.activities.PictureSlideShowActivity;

import java.util.ArrayList;

class GridAdaptorImageClickListener implements View.OnClickListener {

	final GridAdaptor adaptor;

	GridAdaptorImageClickListener(GridAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	public void onClick(View v) {
		// The view's tag must hold an Integer index into OBJlist.
		int index = (Integer) v.getTag();
		PictureSlideShowActivity.viewItemImages = (ArrayList) adaptor.OBJlist;
		Intent intent = new Intent(adaptor.getContext(),
				PictureSlideShowActivity.class);
		intent.putExtra("IN_INDEX", index);
		intent.putExtra("IN_FROM_VIEW_ITEM_IMAGES", true);
		adaptor.getContext().startActivity(intent);
	}

}
