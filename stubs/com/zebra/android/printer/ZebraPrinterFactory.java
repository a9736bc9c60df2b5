/*
 * Stand-in for the Zebra SDK's ZebraPrinterFactory: the printer behind an open connection
 * (the stand-in device speaks CPCL).
 */
package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnectionException;

public final class ZebraPrinterFactory {

	private ZebraPrinterFactory() {
	}

	public static ZebraPrinter getInstance(ZebraPrinterConnection connection)
			throws ZebraPrinterConnectionException, ZebraPrinterLanguageUnknownException {
		if (connection == null || !connection.isConnected()) {
			throw new ZebraPrinterConnectionException("The connection is not open");
		}
		return new CpclPrinter(connection);
	}
}
