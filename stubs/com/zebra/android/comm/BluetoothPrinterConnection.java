/*
 * Stand-in for the Zebra SDK's BluetoothPrinterConnection. The printer is a device that cannot
 * be had here: open() "opens" the Bluetooth MAC address given (a malformed address fails as a
 * real connection would) and everything written is appended, decoded as text, to
 * printer-zebra.txt in the folder of the system property zoom.printer.dir (default
 * target/printer), where a run can read what was printed.
 */
package com.zebra.android.comm;

import printerdevice.PrinterFile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.io.IOException;

public class BluetoothPrinterConnection implements ZebraPrinterConnection {

	private final String mMacAddress;
	private final PrinterFile mDevice = new PrinterFile("zebra");

	public BluetoothPrinterConnection(String macAddress) {
		mMacAddress = macAddress;
	}

	public void open() throws ZebraPrinterConnectionException {
		if (mDevice.isOpen()) {
			return;
		}
		if (mMacAddress == null || !BluetoothAdapter.checkBluetoothAddress(mMacAddress.toUpperCase())) {
			throw new ZebraPrinterConnectionException("Could not connect to device: invalid Bluetooth address "
					+ mMacAddress);
		}
		try {
			mDevice.open();
		} catch (IOException e) {
			throw new ZebraPrinterConnectionException("Could not connect to device: " + e.getMessage());
		}
	}

	public void close() throws ZebraPrinterConnectionException {
		try {
			mDevice.close();
		} catch (IOException e) {
			throw new ZebraPrinterConnectionException("Could not close connection: " + e.getMessage());
		}
	}

	public boolean isConnected() {
		return mDevice.isOpen();
	}

	public void write(byte[] data) throws ZebraPrinterConnectionException {
		try {
			mDevice.write(data);
			mDevice.flush();
		} catch (IOException e) {
			throw new ZebraPrinterConnectionException("Write failed: " + e.getMessage());
		}
	}

	public String getMACAddress() {
		return mMacAddress;
	}

	/** The paired device's Bluetooth name, or the MAC address when it has none. */
	public String getFriendlyName() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				BluetoothDevice device = adapter.getRemoteDevice(mMacAddress.toUpperCase());
				String name = device.getName();
				if (name != null) {
					return name;
				}
			}
		} catch (RuntimeException e) {
			// no adapter, no permission or a malformed address: fall back to the address
		}
		return mMacAddress;
	}

	@Override
	public String toString() {
		return "Bluetooth:" + mMacAddress;
	}
}
