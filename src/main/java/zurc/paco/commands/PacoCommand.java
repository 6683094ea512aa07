package zurc.paco.commands;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class PacoCommand {

	protected byte[] data;
	boolean received = false;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * Accepts a response only when byte 0's low nibble equals responseLength and its high nibble
	 * equals getCommand(); response needs at least one byte.
	 */
	public final boolean processResponse(byte[] response, int responseLength) {
		byte responseLength0;
		byte command;
		responseLength0 = (byte) (response[0] & 0x0F);
		if (responseLength0 == responseLength) {
			command = (byte) (response[0] & 0xF0);
			if (command == getCommand()) {
				received = true;
			} else {
				received = false;
			}
		} else {
			received = false;
		}

		if (received) {
			received = doProcessResponse(response, responseLength);
		}
		return received;
	}

	protected abstract boolean doProcessResponse(byte[] response, int responseLength);

	/**
	 * returns the command for the first byte; byte[0] holds this command + this command's length
	 */
	protected abstract byte getCommand();

	/**
	 * returns the length of the command (one byte)
	 */
	public abstract byte getLength();

	public void init() {
		// Length must stay at most 15, as it shares byte 0 with the command nibble.
		this.data = new byte[getLength()];
		this.data[0] = (byte) (getCommand() | getLength());
	}

	/**
	 * returns true only if this command did receive a response
	 */
	public boolean responseReceived() {
		return received;
	}

	public long getTimeout() {
		return 100;
	}

	// Helper functions

	public byte[] toByteArray(double value) {
		byte[] bytes = new byte[8];
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putDouble(value);
		return bytes;
	}

	/**
	 * Reads the first 8 bytes little-endian; fewer throw BufferUnderflowException.
	 */
	public double toDouble(byte[] bytes) {
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return buffer.getDouble();
	}
}
