/*
 * Makes a rack row the single selected one. The clicked position's isClicked flag is set and its
 * view highlighted, and every other flag is cleared. The adapter is then told to redraw, and the
 * position is published in RackActivity.selectedPOs.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.RackActivity;

class GridAdaptorRackRowClickListener implements View.OnClickListener {
  final GridAdaptor adapter;
  
  final int position;
  
  GridAdaptorRackRowClickListener(GridAdaptor adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
  
  public void onClick(View v) {
    if (!this.adapter.isClicked[this.position]) {
      this.adapter.isClicked[this.position] = true;
      v.setBackgroundResource(R.drawable.list_item_selected);
    } 
    // Clicking a row that is already selected keeps its flag while still clearing all the others.
    for (int i = 0; i < this.adapter.isClicked.length; i++) {
      if (i != this.position)
        this.adapter.isClicked[i] = false; 
    } 
    this.adapter.notifyDataSetChanged();
    RackActivity.selectedPOs = this.position;
  }
}
