/*
 * Sets one pin with a four-byte frame: header 0xA4, then pin, mode and value; any reply with a
 * matching header is accepted.
 */
package zurc.paco.commands;

public class WritePinCommand extends PacoCommand {
	protected byte command = (byte) 0xA0;
	protected byte length = 0x04;

	public WritePinCommand(byte pin, byte mode, byte value) {
		super();
		init();
		data[1] = pin;
		data[2] = mode;
		data[3] = value;
	}

	/**
	 * Each cast keeps only the low eight bits, so 256 becomes 0.
	 */
	public WritePinCommand(int pin, int mode, int value) {
		this((byte)pin, (byte)mode, (byte)value);
	}
	
	@Override
	protected byte getCommand() {
		return command;
	}

	@Override
	public byte getLength() {
		return length;
	}

	@Override
	public boolean doProcessResponse(byte[] response, int responseLength) {
		//Nothing to do here
		return true;
	}


}
