/*
 * Stand-in for the Zebra SDK's ZebraPrinterConnectionException: opening, writing to or closing
 * the printer connection failed.
 */
package com.zebra.android.comm;

public class ZebraPrinterConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ZebraPrinterConnectionException(String message) {
		super(message);
	}
}
