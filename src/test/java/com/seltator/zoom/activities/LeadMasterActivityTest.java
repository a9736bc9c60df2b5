package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.Spinner;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Follow up a sales lead. */
@RunWith(RobolectricTestRunner.class)
public class LeadMasterActivityTest {

	@Test
	public void updatesALead() throws Exception {
		Activity menu = AppDriver.downloadRoutes(AppDriver.login(AppDriver.launch(), "ali", "ali123"), "R01 - Nairobi CBD");
		// The Information module (and the Lead switch) as the licence server would grant them (its stand-in refuses).
		AppDriver.grantFeatures("Information_Main", "Lead");
		menu = AppDriver.startRoute(menu);
		AppDriver.tap(menu, R.id.grdMainMenu, "Information");
		Activity information = AppDriver.next(menu, 10);
		// The Lead Management tile is the only way to the leads, and InformationActivity keeps it off
		// (gridEnabled[5] = false) whatever the Lead switch says; a user cannot tap it. The leads
		// screen is opened from there with the intent that tile's case 5 would start.
		GridView tiles = information.findViewById(R.id.gvInformation);
		assertTrue(AppDriver.texts(tiles.getAdapter().getView(5, null, tiles)).contains("Lead Management"));
		assertFalse(tiles.getAdapter().isEnabled(5));
		information.startActivity(new Intent(information.getApplicationContext(), LeadMasterActivity.class));
		Activity leads = AppDriver.next(information, 10);
		AppDriver.settle(500);
		assertTrue(AppDriver.texts(leads).toString(), AppDriver.texts(leads).contains("Kibera Corner Shop"));
		AppDriver.press(leads, R.id.btnDetail);
		Activity lead = AppDriver.next(leads, 10);
		assertTrue(AppDriver.texts(lead).toString(), AppDriver.texts(lead).containsAll(java.util.Arrays.asList("Wants weekly beverage delivery", "Field visit")));
		// Save without changing anything
		AppDriver.press(lead, R.id.btnSave);
		assertEquals(lead.getString(R.string.msg_no_change), ShadowToast.getTextOfLatestToast());

		((Spinner) lead.findViewById(R.id.spnStatus)).setSelection(1);
		AppDriver.type(lead, R.id.edtComment, "Visit on Friday with price list");
		AppDriver.press(lead, R.id.btnSave);
		AppDriver.settle(300);
		assertEquals(lead.getString(R.string.lead_updated), ShadowToast.getTextOfLatestToast());
		assertTrue(lead.isFinishing());
		assertEquals("[L1 2 Visit on Friday with price list 1]", AppDriver.column(
				"select LeadID || ' ' || LeadStatus || ' ' || EmployeeComment || ' ' || IsUpdated from LeadMaster where LeadID = ?", "L1").toString());
	}
}
