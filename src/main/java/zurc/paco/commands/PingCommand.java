/*
 * Sends a one-byte frame holding only the header 0x31 (command 0x30, length 1); any reply with a
 * matching header counts as success.
 */
package zurc.paco.commands;

public class PingCommand extends PacoCommand {
	protected byte command = 0x30;
	protected byte length = 0x01;

	/**
	 * The field initializers have run before init(), so the header is built from 0x30 and 1.
	 */
	public PingCommand() {
		super();
		init();
	}

	@Override
	public byte[] getData() {
		return data;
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
		// Nothing to do
		return true;
	}

}
