/*
 * Stores a double in one register: the ten-byte frame is header 0x8A, the register, then the
 * value's eight little-endian bytes; the reply is only logged.
 */
package zurc.paco.commands;

import java.util.Arrays;

import zurc.paco.tests.PacoLogger;

public class WriteEepromCommand extends PacoCommand {
	int value;

	public WriteEepromCommand(byte register, double value) {
		this.init();
		data[1] = register;
		byte[] val = toByteArray(value);
		int j = 2;
		// Copies bytes 0..7 of the value into frame positions 2..9.
		for (int i=0; i < val.length; i++) {
			data[j] = val[i];
			j++;
		}
		PacoLogger.appendLog("WriteEepromCommand", "["+Arrays.toString(data)+"]");
	}

	public WriteEepromCommand(int register, double value) {
		this((byte) register, value);
	}

	@Override
	protected byte getCommand() {
		return (byte) 0x80;
	}

	@Override
	public byte getLength() {
		return 10;
	}


	@Override
	protected boolean doProcessResponse(byte[] response, int size) {
		PacoLogger.appendLog("WriteEepromCommand", "response : ["+Arrays.toString(response)+"]");
		return true;
	}
	
	public long getTimeout() {
		return 500;
	}

}
