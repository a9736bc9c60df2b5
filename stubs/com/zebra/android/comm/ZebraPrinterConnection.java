/*
 * Stand-in for the Zebra SDK's ZebraPrinterConnection: a connection to a printer that is
 * opened, written to (raw bytes: CPCL/ZPL text, graphics) and closed.
 */
package com.zebra.android.comm;

public interface ZebraPrinterConnection {

	void open() throws ZebraPrinterConnectionException;

	void close() throws ZebraPrinterConnectionException;

	boolean isConnected();

	void write(byte[] data) throws ZebraPrinterConnectionException;
}
