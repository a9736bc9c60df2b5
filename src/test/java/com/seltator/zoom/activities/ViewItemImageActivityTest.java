package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** Take product pictures at the customer, look at them, delete one. */
@RunWith(RobolectricTestRunner.class)
public class ViewItemImageActivityTest {

	@Test
	public void keepsThePicturesTaken() throws Exception {
		Activity drawer = AppDriver.visit(AppDriver.routeDay(), "C101");
		AppDriver.tap(drawer, R.id.lvExp, "Site Picture");
		AppDriver.settle(500);
		AppDriver.press(drawer, R.id.btnViewPic);
		Activity pictures = AppDriver.next(drawer, 10);
		assertTrue(AppDriver.texts(pictures).contains("I001-Cola 330ml can"));

		// the first press asks for the camera; the user allows it and presses again
		AppDriver.press(pictures, R.id.btnTakePicture);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// the mistake: the user backs out of the camera, nothing is kept
		assertEquals(0, shoot(pictures, Activity.RESULT_CANCELED));
		assertEquals(1, shoot(pictures, Activity.RESULT_OK));
		assertEquals(2, shoot(pictures, Activity.RESULT_OK));
		File folder = new File(pictures.getIntent().getStringExtra("IN_ImageDirPath"));
		assertEquals(2, folder.list().length);

		// a tap on a picture opens the slide show over all of them
		GridView grid = pictures.findViewById(R.id.grid_view);
		grid.getChildAt(1).findViewById(R.id.imgGrid).performClick();
		Intent show = shadowOf(pictures).getNextStartedActivity();
		assertEquals(PictureSlideShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(1, show.getIntExtra("IN_INDEX", -1));
		assertEquals(2, PictureSlideShowActivity.viewItemImages.size());

		// delete the first one, then leave: the rest goes into the database and the folder away
		grid.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		AppDriver.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertEquals(1, grid.getAdapter().getCount());
		pictures.onBackPressed();
		assertFalse(folder.exists());
		assertEquals(Collections.singletonList("C101 I001"), AppDriver.column(
				"select CustomerNumber||' '||ItemNumber from CustomerItemImage where length(ItemImage) > 0"));

		// opened again, the stored picture shows and can be deleted from the database
		AppDriver.press(drawer, R.id.btnViewPic);
		pictures = AppDriver.next(drawer, 10);
		grid = pictures.findViewById(R.id.grid_view);
		AppDriver.idle();
		assertEquals(1, grid.getAdapter().getCount());
		grid.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		AppDriver.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(Arrays.asList("0"), AppDriver.column("select count(*) from CustomerItemImage"));
	}

	/** Takes a picture: the camera app answers the capture request with {@code result} and its thumbnail. Returns the pictures shown. */
	private static int shoot(Activity pictures, int result) throws Exception {
		AppDriver.press(pictures, R.id.btnTakePicture);
		Intent capture = shadowOf(pictures).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Intent answer = new Intent();
		if (result == Activity.RESULT_OK) {
			answer.putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		}
		shadowOf(pictures).receiveResult(capture, result, answer);
		AppDriver.idle();
		GridView grid = pictures.findViewById(R.id.grid_view);
		return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
	}
}
