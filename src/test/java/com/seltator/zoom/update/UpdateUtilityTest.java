package com.seltator.zoom.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.LoginActivity;
import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

/**
 * At login the app asks the back office (FindUpdate) for a newer build; before the new
 * build is installed it backs up the van stock and the document counters, and the new build's
 * first start restores them into its new database.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilityTest {

	@Test
	public void aTooOldBuildIsUpdatedAndItsStockRestored() throws Exception {
		Activity login = AppDriver.launch();
		assertTrue(login instanceof LoginActivity);
		// FindUpdate goes to the service address the licence server gives (its stand-in always
		// refuses): the test stores that address, as a licensed device has it.
		Constant.SERVICE_URL = Global.getInstance().getConfigDO().webservice_url;
		// the installed build is older than the back office's minimum version (1.0)
		Global.getInstance().getConfigDO().version_number = "0.9";
		Global.getInstance().getDbObj().execNonQuery(
				"insert into InternalStockInfo (ItemNumber, VANFreshStock, VanStaleStock, VanDamageStock) values ('I001', 24, 1, 2)");
		Global.getInstance().getDbObj().execNonQuery("insert into SdCardEntry (SrNo, DocNo) values ('1', 'INV-0042')");
		Global.getInstance().getDbObj().close();

		AppDriver.type(login, R.id.etLoginName, "ali");
		AppDriver.type(login, R.id.etLoginPassword, "ali123");
		AppDriver.press(login, R.id.btnLogin);
		String required = "This version can no longer be used. Install the new version to go on.";
		AlertDialog dialog = null;
		long end = System.currentTimeMillis() + 30000;
		while ((dialog == null || !required.equals(String.valueOf(shadowOf(dialog).getMessage())))
				&& System.currentTimeMillis() < end) {
			AppDriver.idle();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertEquals(required, String.valueOf(shadowOf(dialog).getMessage()));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();

		Intent install = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("http://127.0.0.1:8642/update/ZooM.apk", install.getDataString());
		File backup = new File(ZooMActivity.root + Constant.UPDATE_BACKUP_TBL);
		assertTrue(new File(backup, "SdCardEntry.xml").isFile());
		assertTrue(new File(backup, "InternalStockInfo.xml").isFile());

		// the new build's first start: a new database, the backup read back into it
		AppDriver.launch();
		assertEquals(Arrays.asList("INV-0042"), AppDriver.column("select DocNo from SdCardEntry"));
		assertEquals(Arrays.asList("I001 24.0"),
				AppDriver.column("select ItemNumber || ' ' || VANFreshStock from InternalStockInfo"));
		assertEquals(Arrays.asList(), AppDriver.column("select loginName from OutUserLoginLogoutDetail"));
		assertFalse(backup.exists());
	}
}
