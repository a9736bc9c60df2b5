/*
 * Logs in, opens Settings, presses its help button, and checks that the help screen shows the text
 * for the Settings screen.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help of the screen the user is on, read from assets/help.xml. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void theSettingsScreenShowsItsHelp() throws Exception {
		Activity menu = AppDriver.login(AppDriver.launch(), "ali", "ali123");
		AppDriver.tap(menu, R.id.grdMainMenu, "Settings");
		Activity settings = AppDriver.next(menu, 5);
		AppDriver.press(settings, R.id.btnHelp);
		Activity help = AppDriver.next(settings, 5);
		assertTrue(help instanceof HelpActivity);
		TextView text = help.findViewById(R.id.tvHelp);
		// The help text is filled in after the screen opens. The loop idles until the view has
		// text or 10 seconds of wall time pass. On a timeout the assertion fails on the empty
		// text.
		long end = System.currentTimeMillis() + 10000;
		while (text.getText().length() == 0 && System.currentTimeMillis() < end) {
			AppDriver.idle();
		}
		assertTrue(text.getText().toString().contains(
				"Change password, language, printer and other settings; back up and restore data."));
	}
}
