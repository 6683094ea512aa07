package zurc.paco.tester;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import zurc.paco.PacoConfig;
import zurc.paco.PacoConstants;

/**
 * Stand-in for the earth/ground tester, a device that cannot be had here. It plays the far end of
 * the serial link that BluetoothCommThread opens (TesterDeviceShadow hands it each socket) and
 * answers the tester's protocol: byte 0 of a frame holds the command in its high nibble and the
 * frame's length in its low nibble, and each reply carries the same command nibble with its own
 * length.
 *
 * It models ports as registers (port 3 bit 0 drives the contactor, port 5 bit 6 reads 1 while the
 * contactor is open), the EEPROM registers that hold the calibration factors, and a load between
 * the output terminals: a trigger injects the voltage that the last config trigger chose, the
 * current is that voltage over the load, and a sample without a trigger sees the outside voltage on
 * the terminals (none unless a run sets it) and the current that it drives through the load. A
 * result reading is the voltage or current over the fixed gain of the range that port 1 selects
 * (PacoConfig's defaults: the hardware's gains do not follow its EEPROM), sent as the count, sum
 * and sum of squares of a sine wave sampled by a 12 bit converter of 2.5 V.
 */
public class Tester {

	/** Resistance in ohms of the load between the output terminals; a run may set it. */
	public static volatile double loadOhms = 10;

	/** Outside voltage on the output terminals, which a sample without a trigger reads; a run may set it. */
	public static volatile double outsideVolts = 0;

	/** Kept while the process lives, like the device's own EEPROM. */
	static final double[] eeprom = new double[256];

	static {
		for (int i = 0; i < PacoConfig.DEFAULT_CONFIG_SIZE; i++) {
			eeprom[i] = PacoConfig.getDefaultByIndex(i);
		}
	}

	private static final int SAMPLES = 256;

	private final byte[] ports = new byte[256];
	private double injectedVolts;
	private double sampledVolts;
	private double sampledAmps;

	/**
	 * Serves one connection until the app closes its side: the two start bytes the app writes on
	 * connect, then a reply to every frame.
	 */
	public void serve(InputStream fromApp, OutputStream toApp) throws IOException {
		if (fromApp.read() < 0 || fromApp.read() < 0) {
			return;
		}
		int header;
		while ((header = fromApp.read()) >= 0) {
			byte[] frame = new byte[Math.max(1, header & 0x0F)];
			frame[0] = (byte) header;
			for (int i = 1; i < frame.length; i++) {
				int b = fromApp.read();
				if (b < 0) {
					return;
				}
				frame[i] = (byte) b;
			}
			toApp.write(answer(frame));
			toApp.flush();
		}
	}

	synchronized byte[] answer(byte[] frame) {
		int command = frame[0] & 0xF0;
		switch (command) {
		case 0x10:
			return new byte[] { 0x13, frame[1], readPort(frame[1] & 0xFF) };
		case 0x20:
			ports[frame[1] & 0xFF] = frame[2];
			break;
		case 0x40:
			injectedVolts = 0;
			for (int i = 0; i < PacoConstants.MATRIX_TENSION.length; i++) {
				if (PacoConstants.DISPARO_TENSION[0][i] == frame[2] && PacoConstants.DISPARO_TENSION[1][i] == frame[3]) {
					injectedVolts = PacoConstants.MATRIX_TENSION[i];
				}
			}
			break;
		case 0x50:
			sampledVolts = contactorClosed() ? injectedVolts : 0;
			sampledAmps = sampledVolts / loadOhms;
			break;
		case 0xB0:
			sampledVolts = outsideVolts;
			sampledAmps = outsideVolts / loadOhms;
			break;
		case 0x60:
			return result(frame[1] == 0 ? sampledVolts / factor(ports[1] & PacoConstants.FILTRO_MEDIDA_TENSION, 0, 6)
					: sampledAmps / factor(ports[1] & PacoConstants.FILTRO_MEDIDA_CORRIENTE, 6, 8));
		case 0x70:
			return ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x7A).put(frame[1])
					.putDouble(eeprom[frame[1] & 0xFF]).array();
		case 0x80:
			eeprom[frame[1] & 0xFF] = ByteBuffer.wrap(frame, 2, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble();
			break;
		default:
			break;
		}
		return new byte[] { (byte) (command | 1) };
	}

	private boolean contactorClosed() {
		return (ports[3] & 1) != 0;
	}

	private byte readPort(int port) {
		if (port == 5) {
			return (byte) ((ports[5] & ~0x40) | (contactorClosed() ? 0 : 0x40));
		}
		return ports[port];
	}

	/** The gain of the range code among the calibration positions from..to-1, none: infinite. */
	private double factor(int rangeCode, int from, int to) {
		for (int i = from; i < to; i++) {
			if (PacoConfig.getIndex(i) == (byte) rangeCode) {
				return PacoConfig.getDefaultByIndex(i);
			}
		}
		return Double.POSITIVE_INFINITY;
	}

	private static byte[] result(double reading) {
		double amplitude = reading * 4096 / 2.5 * Math.sqrt(2);
		long sum = 0;
		long sumOfSquares = 0;
		for (int k = 0; k < SAMPLES; k++) {
			long sample = Math.round(2048 + amplitude * Math.sin(2 * Math.PI * k / SAMPLES));
			sample = Math.max(0, Math.min(4095, sample));
			sum += sample;
			sumOfSquares += sample * sample;
		}
		return ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x6F).putShort((short) SAMPLES)
				.putInt((int) sum).putLong(sumOfSquares).array();
	}
}
