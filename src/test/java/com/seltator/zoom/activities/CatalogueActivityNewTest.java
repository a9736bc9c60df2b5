package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Browse the product catalogue, downloaded afresh from the back office when opened. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueActivityNewTest {

	@Test
	public void showsTheCatalogueDownloaded() throws Exception {
		Activity menu = AppDriver.routeDay();
		AppDriver.grantFeatures("Information_Main", "Catalogue");
		// nothing of the catalogue on the device: what shows must come from the screen's own download
		Global.getInstance().getDbObj().getDB().delete("ProductCatalogueDetail", null, null);
		Global.getInstance().getDbObj().getDB().delete("ProductCatalogueMaster", null, null);
		Global.getInstance().getDbObj().close();
		// the menu as the user comes back to it after the grant
		menu = org.robolectric.Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		AppDriver.tap(menu, R.id.grdMainMenu, "Information");
		Activity information = AppDriver.next(menu, 10);
		AppDriver.tap(information, R.id.gvInformation, "Catalogue");
		Activity catalogue = AppDriver.next(information, 10);
		AppDriver.settle(3000);

		assertEquals(Arrays.asList("PC1 Beverages 2024", "PC2 Price list"), AppDriver.column(
				"select CatalogueNumber||' '||CatalogueName from ProductCatalogueMaster order by CatalogueNumber"));
		assertTrue(AppDriver.texts(catalogue).containsAll(Arrays.asList("Beverages 2024", "Price list", "Cola 330ml can", "Orange juice 1L", "Mineral water 500ml")));

		GridView products = catalogue.findViewById(R.id.gvCatalogueProducts);
		products.performItemClick(products.getChildAt(1), 1, 1);
		Activity detail = AppDriver.next(catalogue, 10);
		assertEquals("I002", detail.getIntent().getStringExtra(Constant.PARAM_PRODUCT_NUMBER));
		assertTrue(AppDriver.texts(detail).contains("Orange juice 1L"));
	}
}
