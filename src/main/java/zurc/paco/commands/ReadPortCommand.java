/*
 * Reads one port by sending 0x12 and the port number, and accepts only a three-byte reply that
 * echoes the port, keeping its third byte as the result.
 */
package zurc.paco.commands;

public class ReadPortCommand extends PacoCommand {
	byte result;

	public ReadPortCommand(byte port) {
		this.init();
		data[1] = port;
	}

	public ReadPortCommand(int port) {
		this((byte) port);
	}

	@Override
	public boolean doProcessResponse(byte[] response, int length) {
		if (length != 3) {
			return false;
		}
		// A reply for another port fails and leaves result as it was.
		if (response[1] != data[1]) {
			return false;
		}
		if (received) {
			result = response[2];
			return true;
		}
		return false;
	}

	public byte getResult() {
		return result;
	}

	@Override
	protected byte getCommand() {
		return 0x10;
	}

	@Override
	public byte getLength() {
		return 2;
	}

	
	@Override
	public long getTimeout() {
		return 500;
	}

	
}
