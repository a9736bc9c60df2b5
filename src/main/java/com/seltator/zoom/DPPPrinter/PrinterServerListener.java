/*
 * Single-method callback that hands the implementer a Socket when a connection is made.
 */
package com.seltator.zoom.DPPPrinter;

import java.net.Socket;

public interface PrinterServerListener {
    void onConnect(Socket socket);
}
