package edu.stanford.mobisocial.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the outside InsecureBluetooth helper, which no registry serves: the one member
 * BluetoothCommThread calls, done through Android's own BluetoothDevice socket calls.
 */
public class InsecureBluetooth {

	/**
	 * An RFCOMM socket to the service record of uuid; encrypt asks for an authenticated, encrypted
	 * link, otherwise the link is insecure.
	 */
	public static BluetoothSocket createRfcommSocketToServiceRecord(BluetoothDevice device, UUID uuid,
			boolean encrypt) throws IOException {
		return encrypt ? device.createRfcommSocketToServiceRecord(uuid)
				: device.createInsecureRfcommSocketToServiceRecord(uuid);
	}
}
