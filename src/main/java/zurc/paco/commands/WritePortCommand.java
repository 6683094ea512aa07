/*
 * Writes a value to a port with the three-byte frame 0x23, port, value, accepting any reply whose
 * header matches, with a timeout of 500.
 */
package zurc.paco.commands;

public class WritePortCommand extends PacoCommand {

	public WritePortCommand(byte port, byte value) {
		super();
		init();
		data[1] = port;
		data[2] = value;
	}

	public WritePortCommand(int port, int value) {
		this((byte)port, (byte)value);
	}
	
	@Override
	protected byte getCommand() {
		return 0x20;
	}
	
	@Override
	public byte getLength() {
		return 3;
	}

	@Override
	public boolean doProcessResponse(byte[] response, int length) {
		//Nothing to do here
		return true;
	}

	public long getTimeout() {
		return 500;
	}

}
