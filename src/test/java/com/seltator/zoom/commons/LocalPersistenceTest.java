/*
 * Round-trips a list of item numbers through LocalPersistence's write and read calls, using a file
 * in the app's cache directory, then reads a file that was never written.
 */
package com.seltator.zoom.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order screen caches its item lists through LocalPersistence and reads them back. */
@RunWith(RobolectricTestRunner.class)
public class LocalPersistenceTest {

	@Test
	public void itemListsSurviveTheCacheFileAndAMissingFileGivesNull() {
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getCacheDir(), "ordItemNumbers.ser");
		ArrayList<String> items = new ArrayList<String>(Arrays.asList("ITM001", "ITM002"));
		LocalPersistence.witeObjectToFile(context, items, file.getPath());
		// List equality compares contents, so the result must hold the same two strings in the
		// same order.
		assertEquals(items, LocalPersistence.readObjectFromFile(context, file.getPath()));
		// A path that was never written reads back as null instead of throwing.
		assertNull(LocalPersistence.readObjectFromFile(context, new File(context.getCacheDir(), "none.ser").getPath()));
	}
}
