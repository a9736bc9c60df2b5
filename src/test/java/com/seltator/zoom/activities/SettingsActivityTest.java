/*
 * Works the Settings screen's restart, backup, restore and language tiles from a logged-in main
 * menu, answering every confirmation AlertDialog through Robolectric shadows. Each test begins
 * with settings(); answer() clicks a button on the latest dialog and returns that dialog's
 * message. awaitMessage() polls instead, because backup and restore report their outcome in a
 * later dialog that may need several looper passes to appear. The backup test depends on its
 * order: a restore before any backup fails, a backup then writes ZooM_v6.db under
 * ZooMActivity.root/backup, and a later restore must bring back the EmployeeInfo rows deleted in
 * between.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** Settings: restart, back up and restore the database, and the language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Logs in as ali and opens the Settings tile; the instanceof check stops a test early if
	 * another screen opened.
	 */
	private static Activity settings() throws Exception {
		Activity menu = AppDriver.login(AppDriver.launch(), "ali", "ali123");
		AppDriver.tap(menu, R.id.grdMainMenu, "Settings");
		Activity settings = AppDriver.next(menu, 5);
		assertTrue(settings instanceof SettingsActivity);
		return settings;
	}

	/** Answers the latest dialog with the given button and returns its message. */
	private static String answer(int button) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before the click, since the click dismisses the dialog;
		// String.valueOf gives "null" instead of throwing when there is no message.
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		AppDriver.idle();
		return message;
	}

	/**
	 * Checks the latest dialog every 50 ms for up to 20 seconds. The prefix separates the result
	 * dialog from the confirmation just answered, which stays the latest dialog until the result
	 * arrives; an AssertionError is thrown if none appears in time.
	 */
	private static String awaitMessage(String prefix) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			AppDriver.idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			String message = String.valueOf(shadowOf(dialog).getMessage());
			if (message.startsWith(prefix)) {
				return message;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message " + prefix);
	}

	@Test
	public void restartGoesBackToTheSplashAndTheLoginScreen() throws Exception {
		Activity settings = settings();
		AppDriver.tap(settings, R.id.gvSettings, "Restart Application");
		assertEquals("Do you want to reset?", answer(DialogInterface.BUTTON_POSITIVE));
		assertTrue(settings.isFinishing());
		Activity splash = AppDriver.next(settings, 5);
		assertTrue(splash instanceof ZooMActivity);
		// The splash waits before moving on, so the main looper's clock is advanced four seconds
		// to let it hand over to the login screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(AppDriver.next(splash, 30) instanceof LoginActivity);
	}

	@Test
	public void theBackupBringsBackTheDatabaseAsItWas() throws Exception {
		Activity settings = settings();
		AppDriver.tap(settings, R.id.gvSettings, "Restore Data");
		// This first restore runs before any backup exists, so its result is the failure message.
		answer(DialogInterface.BUTTON_POSITIVE);
		// nothing backed up yet
		assertEquals("The data could not be restored", awaitMessage("The data"));

		AppDriver.tap(settings, R.id.gvSettings, "Backup Data");
		assertEquals("Do you want to back up the data?", answer(DialogInterface.BUTTON_POSITIVE));
		assertEquals("Backup completed " + ZooMActivity.root, awaitMessage("Backup"));
		assertTrue(new File(ZooMActivity.root + "/backup", "ZooM_v6.db").isFile());

		// All employee rows are deleted, so finding Ali Hassan again can only come from the
		// restored copy.
		Global.getInstance().getDbObj().execNonQuery("delete from EmployeeInfo");
		// The shared database connection is closed before the restore is started.
		Global.getInstance().getDbObj().close();
		AppDriver.tap(settings, R.id.gvSettings, "Restore Data");
		assertEquals("Do you want to restore the data?", answer(DialogInterface.BUTTON_POSITIVE));
		assertEquals("Restore completed " + ZooMActivity.root, awaitMessage("Restore completed"));
		assertEquals(Arrays.asList("Ali Hassan"), AppDriver.column("select EmployeeName from EmployeeInfo"));
	}

	@Test
	public void theChosenLanguageIsKeptAndTheScreenReopens() throws Exception {
		Activity settings = settings();
		AppDriver.tap(settings, R.id.gvSettings, "Change Language");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// List item 1 is the language that the assertions below expect to be stored as fr / FR.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertEquals("fr", settings.getSharedPreferences("ZoomApp", Context.MODE_PRIVATE).getString("language", null));
		assertEquals("FR", settings.getSharedPreferences("ZoomApp", Context.MODE_PRIVATE).getString("country", null));
		// After the choice is saved, a fresh SettingsActivity is started.
		assertTrue(AppDriver.next(settings, 5) instanceof SettingsActivity);
	}
}
