/*
 * Stand-in for the Zebra SDK's ZebraPrinterLanguageUnknownException: the printer's control
 * language could not be determined.
 */
package com.zebra.android.printer;

public class ZebraPrinterLanguageUnknownException extends Exception {

	private static final long serialVersionUID = 1L;

	public ZebraPrinterLanguageUnknownException(String message) {
		super(message);
	}
}
