/*
 * Logs in, opens the battery screen from the main menu's options menu, and feeds it a
 * battery-changed broadcast. It then checks the level shown and that the back button closes the
 * screen.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The battery status, from the main menu's options. */
@RunWith(RobolectricTestRunner.class)
public class BettryStatusActivityTest {

	@Test
	public void theMainMenuOptionShowsTheBatteryLevel() throws Exception {
		// Logs in on a freshly launched app; the main menu returned is the activity whose options
		// menu is searched below.
		Activity menu = AppDriver.login(AppDriver.launch(), "ali", "ali123");
		Menu options = shadowOf(menu).getOptionsMenu();
		MenuItem battery = null;
		// Finds the item by its title text rather than its position; if two items share the title,
		// the last match wins.
		for (int i = 0; i < options.size(); i++) {
			if ("Battery status".equals(String.valueOf(options.getItem(i).getTitle()))) {
				battery = options.getItem(i);
			}
		}
		menu.onOptionsItemSelected(battery);
		Activity status = AppDriver.next(menu, 5);
		assertTrue(status instanceof BettryStatusActivity);

		Intent changed = new Intent(Intent.ACTION_BATTERY_CHANGED);
		changed.putExtra(BatteryManager.EXTRA_LEVEL, 76);
		changed.putExtra(BatteryManager.EXTRA_SCALE, 100);
		changed.putExtra(BatteryManager.EXTRA_TEMPERATURE, 310);
		changed.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);
		// A level of 76 on a scale of 100 should read "76 %". Idling lets the screen's receiver
		// handle the broadcast before the text view is read.
		RuntimeEnvironment.getApplication().sendBroadcast(changed);
		AppDriver.idle();
		assertEquals("76 %", ((TextView) status.findViewById(R.id.tvBatteryStatus)).getText().toString());

		AppDriver.press(status, R.id.btnBatteryBack);
		assertTrue(status.isFinishing());
	}
}
