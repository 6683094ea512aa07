/*
 * Opens a serial RFCOMM link to the device set through setBluetoothDevice, then sends queued
 * PacoCommand objects one at a time and waits for each reply. A reader thread puts incoming bytes
 * into a shared 64-byte buffer and signals it, while the run loop sends a command, waits on that
 * buffer until processResponse accepts the bytes or the command's timeout passes, and then
 * notifies the command object. When the queue is empty and pings are not paused, a helper thread
 * adds a PingCommand after one second and wakes the loop. Link status is broadcast to the
 * activity, and closeSocket broadcasts connection lost.
 */
package zurc.paco.requests.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.util.Log;

import edu.stanford.mobisocial.bluetooth.InsecureBluetooth;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.UUID;
import java.util.Vector;

import zurc.paco.activities.Intents;
import zurc.paco.commands.PacoCommand;
import zurc.paco.commands.PingCommand;

public class BluetoothCommThread extends Thread {

	// Serial Port Profile (SPP) UUID
	private static final UUID uuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Must be set before start(), since run() uses it to create the socket.
	 */
	private BluetoothDevice bluetoothDevice;

	/**
	 * FIFO queue filled by sendCommand and the ping thread and drained from index 0 by the run
	 * loop.
	 */
	private Vector<PacoCommand> commands = new Vector<PacoCommand>();

	// This thread runs during a connection with a remote device.
	// It handles all incoming and outgoing transmissions.
	private InputStream is;
	private BluetoothSocket socket;
	private OutputStream os;
	private Thread readThread;
	private Thread pingThread;
	/**
	 * Monitor the idle run loop waits on; sendCommand and the ping thread notify it.
	 */
	private Thread pare = this;
	/**
	 * Shared reply bytes; its monitor also guards buffer_idx and carries the reader's wake-up
	 * signal.
	 */
	byte[] buffer = new byte[64];
	int buffer_idx;
	Activity activity;

	/**
	 * While true, the idle loop polls every 10 ms instead of scheduling pings; the process threads
	 * set it around a sequence.
	 */
	private boolean pausePingRequest;
	
	public BluetoothCommThread(Activity activity) {
		this.activity = activity;
	}

	public void setPausePingRequest(boolean pausePingRequest) {
		this.pausePingRequest = pausePingRequest;
	}

	@Override
	public void run() {

		try {

			socket = InsecureBluetooth.createRfcommSocketToServiceRecord(bluetoothDevice, uuid, false);

			// Discovery is cancelled before connect() because an ongoing scan slows the
			// connection.
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

			socket.connect();
			is = socket.getInputStream();
			os = socket.getOutputStream();
		} catch (IOException e) {
			// On connect failure the reader is never started, and closeSocket still broadcasts
			// connection lost.
			closeSocket();
			return;
		}

		try {
			// Fixed startup bytes are written with pauses before the reader starts.
			Thread.sleep(200);
			os.write(0x3f);
			os.flush();
			Thread.sleep(2200);
			os.flush();
			os.write(0x80);
			os.flush();
			Thread.sleep(200);
			// Keep listening to the InputStream while connected
			readThread = new Thread() {
				@Override
				public void run() {
					try {
						// A negative read (end of stream) is not stored. An IOException wakes all
						// waiters and ends the reader, which also ends the main loop.
						while (true) {
							try {
								int rx = is.read();
								if (rx >= 0)
									synchronized (buffer) {
										// Bytes past the 64th are dropped, but waiters are still
										// notified.
										if (buffer_idx < buffer.length)
											buffer[buffer_idx++] = (byte) rx;
										buffer.notify();
									}
								sleep(10);
							} catch (IOException e) {
								synchronized (buffer) {
									buffer.notifyAll();
								}
								break;
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
			readThread.start();

			// Counts consecutive commands that got no response.
			int cnt = 0;
			final Intent intent = new Intent(Intents.BLUETOOTH_STATUS);

			while (readThread.getState() != State.TERMINATED) {
				if (commands.size() == 0) {
					if(!this.pausePingRequest){
						// A fresh ping thread is started on each idle pass and queues a ping only
						// if the queue is still empty after one second.
						pingThread = new Thread() {

							@Override
							public void run() {
								try {
									sleep(1000);

									if (commands.size() == 0) {
										commands.add(new PingCommand());
										synchronized (pare) {
											pare.notify();
										}
									}

								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						};
						pingThread.start();

						synchronized (pare) {
							pare.wait();
						}
					}
					else{
						sleep(10);
					}

				} else {
					synchronized (buffer) {
						// Resetting the index before sending means processResponse sees only bytes
						// received after this command.
						buffer_idx = 0;
					}
					PacoCommand cmd = commands.get(0);
					commands.remove(0);
					try {
						os.write(cmd.getData(), 0, cmd.getLength());
						log("Enviat [cmdType=" + cmd.getClass().getSimpleName()
								+ "]", cmd.getLength(), cmd.getData());

					} catch (Exception e) {
						e.printStackTrace();
					}
					os.flush();

					long startTime = System.currentTimeMillis();
					// With a 500 ms timeout, each pass waits for the time still left and rechecks
					// the bytes, so the loop ends on the first accepted reply or at the deadline.
					while (cmd.getTimeout() + startTime > System.currentTimeMillis()) {
						synchronized (buffer) {
							long timeleft = (cmd.getTimeout() + startTime)
									- System.currentTimeMillis();
							if (timeleft > 0)
								buffer.wait(timeleft);
							if (cmd.processResponse(buffer, buffer_idx)) {
								cnt = 0;
								intent.putExtra("stat", true);
								activity.sendBroadcast(intent);
								break;
							}
						}
					}
					log("Rebut [cmdType=" + cmd.getClass().getSimpleName()
							+ "]", buffer_idx, buffer);
					log("processResponse [cmdType="
							+ cmd.getClass().getSimpleName() + "]",
							cmd.responseReceived());
					// Wakes any caller waiting on the command object, whether it got a reply or
					// timed out.
					synchronized (cmd) {
						cmd.notify();
					}

					// Report the connection as lost after three commands in a row without response
					if (!cmd.responseReceived())
						cnt++;
					// Once the count reaches three, every further unanswered command broadcasts
					// false again until a reply resets the count.
					if (cnt >= 3) {
						intent.putExtra("stat", false);
						activity.sendBroadcast(intent);
					}
				}
			}

		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeSocket();
		}

	}

	private void log(String msg, boolean value) {
		Log.d("Bluetooth Log", msg + ": " + value);
	}

	/**
	 * Prints the first count bytes as two-digit hex; bytes 0x0a and 0xff give "msg 2: 0aff".
	 */
	private void log(String msg, int count, byte[] array) {
		CharArrayWriter msgwriter = new CharArrayWriter();
		PrintWriter printer = new PrintWriter(msgwriter);

		for (int i = 0; i < count; i++) {
			printer.printf("%02x", array[i]);
		}

		Log.d("Bluetooth Log", msg + " " + count + ": " + msgwriter.toString());
	}

	/**
	 * Each close has its own try block, so one failure does not skip the rest. Called from both
	 * run's finally and interrupt().
	 */
	private void closeSocket() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
		try {
			if (is != null)
				is.close();
		} catch (IOException e) {
		}
		try {
			if (os != null)
				os.close();
		} catch (IOException e) {
		}
		try {
			pingThread.interrupt();
		} catch (Exception e1) {
		}

		try {
			readThread.interrupt();
		} catch (Exception e) {
		}
		
		Intent i = new Intent(Intents.BLUETOOTH_CONNECTION_LOST);
		activity.sendBroadcast(i);
	}

	@Override
	public void interrupt() {
		// Closing the socket first makes a blocked read fail, so the reader exits and the main
		// loop ends.
		closeSocket();
		super.interrupt();
	}

	/**
	 * Returns without waiting for the reply; a caller can wait on the command's monitor, which the
	 * run loop notifies after the reply or timeout.
	 */
	public void sendCommand(PacoCommand pacoCommand) {
		commands.add(pacoCommand);
		synchronized (pare) {
			pare.notify();
		}
	}

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	public void setBluetoothDevice(BluetoothDevice mmDevice) {
		this.bluetoothDevice = mmDevice;
	}

}
