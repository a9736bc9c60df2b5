package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.ReportMenuActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The salesman's profile, opened from the main menu's options. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp") // a tall screen: the invoice of the day shows every item row at once
public class EmployeeProfileActivityTest {

	@Test
	public void showsTheDaysCountsAndTheTarget() throws Exception {
		Activity menu = ReportMenuActivityTest.day();
		shadowOf(menu).clickMenuItem(Menu.FIRST + 22); // "Profile"
		Activity profile = AppDriver.next(menu, 10);
		AppDriver.settle(1000);
		System.out.println("PROFILE " + AppDriver.texts(profile));
		// today's order and invoice (the downloaded ones belong to no settlement of this day), the
		// route's three planned visits of which one was made, the last target row downloaded
		assertEquals(Arrays.asList("Ali Hassan", "ali", "Central Distribution Ltd", "1", "1", "3", "1"), AppDriver.texts(profile).subList(0, 7));
		assertEquals("1", ((android.widget.TextView) profile.findViewById(R.id.tvOrderProfile)).getText().toString());
		assertEquals("1", ((android.widget.TextView) profile.findViewById(R.id.tvInvoiceProfile)).getText().toString());
	}
}
