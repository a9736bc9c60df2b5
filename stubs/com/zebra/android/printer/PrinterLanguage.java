/*
 * Stand-in for the Zebra SDK's PrinterLanguage: the control language a printer speaks. The
 * stand-in printer is a CPCL mobile printer (the app sends it CPCL labels).
 */
package com.zebra.android.printer;

public enum PrinterLanguage {
	CPCL
}
