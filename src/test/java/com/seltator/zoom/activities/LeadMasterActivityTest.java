package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 29: follow up a sales lead. */
@RunWith(RobolectricTestRunner.class)
public class LeadMasterActivityTest {

	@Test
	public void updatesALead() throws Exception {
		AppDriver.routeDay();
		// the Information menu's Lead tile is switched off in the code (gridEnabled[5] = false),
		// so the lead screen is opened as that tile would open it
		Activity leads = Robolectric.buildActivity(LeadMasterActivity.class).setup().get();
		Thread.sleep(300);
		AppDriver.idle();
		assertTrue(AppDriver.texts(leads).toString(), AppDriver.texts(leads).contains("Kibera Corner Shop"));
		AppDriver.press(leads, R.id.btnDetail);
		Activity lead = AppDriver.next(leads, 10);
		assertTrue(AppDriver.texts(lead).contains("Wants weekly beverage delivery"));
		// Save without changing anything
		AppDriver.press(lead, R.id.btnSave);
		assertEquals(lead.getString(R.string.msg_no_change), ShadowToast.getTextOfLatestToast());

		((Spinner) lead.findViewById(R.id.spnStatus)).setSelection(1);
		AppDriver.type(lead, R.id.edtComment, "Visit on Friday with price list");
		AppDriver.press(lead, R.id.btnSave);
		Thread.sleep(300);
		AppDriver.idle();
		assertEquals(lead.getString(R.string.lead_updated), ShadowToast.getTextOfLatestToast());
		assertEquals("[L1 2 Visit on Friday with price list 1]", AppDriver.column(
				"select LeadID || ' ' || LeadStatus || ' ' || EmployeeComment || ' ' || IsUpdated from LeadMaster where LeadID = 'L1'").toString());
	}
}
