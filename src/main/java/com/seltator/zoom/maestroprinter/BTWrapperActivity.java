package com.seltator.zoom.maestroprinter;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;

import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

/**
 * Connects the Maestro printer's Bluetooth serial (SPP) socket for MaestroPrinterActivity
 * (request code 8960). Bluetooth is switched on when it is off; the printer is the one at
 * ConfigDO.printer_mac_address, or else the one the user picks from the paired devices.
 * On success the connected socket is held for {@link #getSocket()} and the result is RESULT_OK;
 * when the connection fails the user chooses Retry (result 1) or Cancel (RESULT_CANCELED).
 */
public class BTWrapperActivity extends Activity {

	/** The serial port profile: the printer's RFCOMM service. */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private static final int REQUEST_ENABLE_BT = 8961;

	/** Result code that asks the caller to try connecting again. */
	public static final int RESULT_RETRY = 1;

	private static BluetoothSocket socket;

	private BluetoothAdapter bluetoothAdapter;

	/** The socket connected by the last run of this screen; null when it did not connect. */
	public static BluetoothSocket getSocket() {
		return socket;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		Utility.writeAppLog("BTWrapperActivity : Start");
		// Every run makes a new connection: the caller closes the socket after each print.
		socket = null;
		setResult(RESULT_CANCELED);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.msg_bluetooth_not_available, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		try {
			if (!bluetoothAdapter.isEnabled()) {
				startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
			} else {
				choosePrinter();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.msg_bluetooth_disabled, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == RESULT_OK || bluetoothAdapter.isEnabled()) {
				choosePrinter();
			} else {
				Toast.makeText(this, R.string.msg_bluetooth_disabled, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/** The configured printer, or the user's pick among the paired devices. */
	private void choosePrinter() {
		try {
			String macAddress = Global.getInstance().getConfigDO().printer_mac_address;
			if (macAddress != null && BluetoothAdapter.checkBluetoothAddress(macAddress.trim().toUpperCase())) {
				connect(bluetoothAdapter.getRemoteDevice(macAddress.trim().toUpperCase()));
				return;
			}
			Set<BluetoothDevice> bonded = bluetoothAdapter.getBondedDevices();
			if (bonded == null || bonded.isEmpty()) {
				Toast.makeText(this, R.string.msg_no_paired_printer, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			showDeviceDialog(new ArrayList<BluetoothDevice>(bonded));
		} catch (Exception e) {
			e.printStackTrace();
			Utility.writeAppLog("EXCEPTION BTWrapperActivity : " + Utility.getStackTrace(e));
			finish();
		}
	}

	private void showDeviceDialog(final ArrayList<BluetoothDevice> devices) {
		String[] items = new String[devices.size()];
		for (int i = 0; i < devices.size(); i++) {
			BluetoothDevice device = devices.get(i);
			String name = device.getName();
			items[i] = (name == null ? "" : name + "\n") + device.getAddress();
		}
		new AlertDialog.Builder(this).setTitle(R.string.title_select_printer)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						connect(devices.get(which));
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				}).show();
	}

	private void connect(BluetoothDevice device) {
		new ConnectTask(device).execute();
	}

	/** Connection failed: Retry (result 1) or Cancel. */
	private void showRetryDialog() {
		new AlertDialog.Builder(this).setMessage(R.string.msg_printer_connect_failed).setCancelable(false)
				.setPositiveButton(R.string.title_retry, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						setResult(RESULT_RETRY);
						finish();
					}
				}).setNegativeButton(R.string.btn_general_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						setResult(RESULT_CANCELED);
						finish();
					}
				}).show();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	private class ConnectTask extends AsyncTask<Void, Void, BluetoothSocket> {

		private final BluetoothDevice device;
		private CustomProgDialog progDialog;

		ConnectTask(BluetoothDevice device) {
			this.device = device;
		}

		@Override
		protected void onPreExecute() {
			try {
				progDialog = new CustomProgDialog(BTWrapperActivity.this);
				progDialog.setMessage(getString(R.string.msg_connecting));
				progDialog.setCancelable(false);
				progDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected BluetoothSocket doInBackground(Void... params) {
			BluetoothSocket btSocket = null;
			try {
				// discovery slows a connection down
				bluetoothAdapter.cancelDiscovery();
				btSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				btSocket.connect();
				return btSocket;
			} catch (Exception e) {
				e.printStackTrace();
				Utility.writeAppLog("BTWrapperActivity : connection to " + device.getAddress() + " failed : " + e.getMessage());
				try {
					if (btSocket != null) {
						btSocket.close();
					}
				} catch (Exception closeException) {
					// nothing more to do
				}
				return null;
			}
		}

		@Override
		protected void onPostExecute(BluetoothSocket btSocket) {
			try {
				if (progDialog != null && progDialog.isShowing()) {
					progDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (btSocket != null) {
				socket = btSocket;
				Utility.writeAppLog("BTWrapperActivity : connected to " + device.getAddress());
				setResult(RESULT_OK);
				finish();
			} else {
				showRetryDialog();
			}
		}
	}
}
