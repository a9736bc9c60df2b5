/*
 * Fills an unserviced-customer record from a reason spinner. The chosen text goes to reasonDesc.
 * reasonCode comes from NewUnservedCustomerActivity.sObject.tempList, or from the spnr_select
 * string for the first entry.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.AdapterView;

import com.seltator.zoom.DO.GlobalDO;
import com.seltator.zoom.DO.OutUnservicedCustomerDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.NewUnservedCustomerActivity;

class ReasonItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final GridAdaptor adaptor;
	final OutUnservicedCustomerDO unservicedCustomerDO;
	
	ReasonItemSelectedListener (GridAdaptor adaptor, OutUnservicedCustomerDO unservicedCustomerDO) {
		this.adaptor = adaptor;
		this.unservicedCustomerDO = unservicedCustomerDO;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Position 0 has no tempList entry, so spinner position n reads tempList index n - 1;
			// position 3 reads element 2's TypeCode.
			if (position != 0) {
				unservicedCustomerDO.reasonDesc = parent.getItemAtPosition(
						position).toString();
				unservicedCustomerDO.reasonCode = String
						.valueOf(((GlobalDO) NewUnservedCustomerActivity.sObject.tempList
								.get(position - 1)).TypeCode);
			} else {
				unservicedCustomerDO.reasonDesc = parent.getItemAtPosition(
						position).toString();
				unservicedCustomerDO.reasonCode = adaptor.getContext()
						.getString(R.string.spnr_select);
			}
		} catch (Exception e) {
			// Any exception, such as tempList being shorter than the spinner, is printed, and
			// reasonDesc keeps the value it was already given.
			e.printStackTrace();
		}
	}
	public void onNothingSelected(AdapterView<?> parentView) {
	}
}
