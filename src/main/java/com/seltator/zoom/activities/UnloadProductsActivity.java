/*
 * Screen with no layout of its own that installs the crash handler and writes app-log entries when
 * it is created and destroyed.
 */
package com.seltator.zoom.activities;

import android.os.Bundle;

import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;

public class UnloadProductsActivity extends MainActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				UnloadProductsActivity.this));

		Utility.writeAppLog("UnloadProducts : Start");

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Utility.writeAppLog("UnloadProducts : End");
	}
}
