/*
 * Requests the value stored at one register with a two-byte frame (0x72, register) and decodes a
 * ten-byte reply: header, echoed register, then an eight-byte little-endian double.
 */
package zurc.paco.commands;

import java.util.Arrays;

import zurc.paco.tests.PacoLogger;

public class ReadEepromCommand extends PacoCommand {
	byte register;
	double result;

	public ReadEepromCommand(byte register) {
		this.init();
		data[1] = register;
	}

	public ReadEepromCommand(int register) {
		this((byte) register);
	}

	@Override
	protected byte getCommand() {
		return 0x70;
	}

	@Override
	public byte getLength() {
		return 2;
	}


	@Override
	protected boolean doProcessResponse(byte[] response, int size) {
		// Only a reply of exactly 10 bytes is decoded; processResponse has already checked that
		// the header's low nibble, 0x0A, matches this size.
		if (size != 10) {
			return false;
		}

		PacoLogger.appendLog("ReadEepromCommand", "Response : ["+Arrays.toString(response)+"]");
		register = response[1];
		// A reply echoing a different register is rejected and result keeps its previous value.
		if (register != data[1]) {
			return false;
		}
		// When reached through processResponse, received is already true here.
		if (received) {
			byte[] tmp = new byte[8];
			System.arraycopy(response, 2, tmp, 0, 8);
			result = toDouble(tmp);
			return true;
		}
		
		return false;
	}
	
	public byte getRegister() {
		return register;
	}

	public double getResult() {
		return result;
	}
	
	public long getTimeout() {
		return 500;
	}

}
