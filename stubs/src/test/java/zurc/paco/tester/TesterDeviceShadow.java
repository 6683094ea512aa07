package zurc.paco.tester;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Part of the tester stand-in: under Robolectric (robolectric.properties names it) every RFCOMM
 * socket the app opens to a paired device is answered by the Tester on a thread of its own.
 */
@Implements(BluetoothDevice.class)
public class TesterDeviceShadow extends ShadowBluetoothDevice {

	@RealObject
	private BluetoothDevice realDevice;

	@Implementation
	protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		BluetoothSocket socket = reflector(DeviceReflector.class, realDevice).createInsecureRfcommSocketToServiceRecord(uuid);
		final ShadowBluetoothSocket link = Shadow.extract(socket);
		Thread far = new Thread(() -> {
			try {
				new Tester().serve(link.getOutputStreamSink(), link.getInputStreamFeeder());
			} catch (IOException e) {
				// the app closed the link
			}
		}, "tester-" + realDevice.getAddress());
		far.setDaemon(true);
		far.start();
		return socket;
	}

	@ForType(BluetoothDevice.class)
	interface DeviceReflector {
		@Direct
		BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException;
	}
}
