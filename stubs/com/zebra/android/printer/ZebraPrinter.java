/*
 * Stand-in for the Zebra SDK's ZebraPrinter: a printer on an open connection.
 */
package com.zebra.android.printer;

public interface ZebraPrinter {

	PrinterLanguage getPrinterControlLanguage();

	GraphicsUtil getGraphicsUtil();
}
