package com.seltator.zoom.commons;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltator.zoom.DO.DeviceAppSetupDO;

/**
 * The currency shown beside amounts. It is the code kept in the "CURR_CODE_PREF" preferences
 * under "CURR_CODE" (set from the device setup when the route starts); before that it is the
 * device setup's CurrencyCode. Never null: "" when neither is known.
 */
public class CustomCurrencyCode {

	private static final String CURR_CODE_PREF = "CURR_CODE_PREF";
	private static final String CURR_CODE = "CURR_CODE";

	public CustomCurrencyCode() {
	}

	public String getCurrencyCode(Context context) {
		String currencyCode = null;
		try {
			if (context != null) {
				SharedPreferences prefs = context.getSharedPreferences(CURR_CODE_PREF,
						Context.MODE_PRIVATE);
				currencyCode = prefs.getString(CURR_CODE, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (currencyCode == null || currencyCode.trim().length() == 0) {
			try {
				DeviceAppSetupDO deviceAppSetupDO = Global.getInstance().getDeviceAppSetupDO();
				if (deviceAppSetupDO != null) {
					currencyCode = deviceAppSetupDO.CurrencyCode;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (currencyCode == null) {
			currencyCode = "";
		}
		return currencyCode.trim();
	}
}
