/*
 * Saves a Bluetooth address into this app's private shared preferences, under one fixed file name
 * and key.
 */
package com.seltator.zoom.zebraprint;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the Bluetooth address of the Zebra printer last used.
 */
public class SettingsHelper {

	private static final String PREFS_NAME = "ZebraPrinterSettings";
	private static final String BLUETOOTH_ADDRESS_KEY = "BluetoothAddress";

	/**
	 * Each call replaces the address stored before; putString with a null address removes the key
	 * instead.
	 */
	public static void saveBluetoothAddress(Context context, String address) {
		try {
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(BLUETOOTH_ADDRESS_KEY, address);
			// commit writes to storage before returning, unlike apply.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
