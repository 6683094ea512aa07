/*
 * Sends the single header byte 0x51 (command 0x50, length 1) and accepts any reply with a matching
 * header, with a timeout of 500.
 */
package zurc.paco.commands;

public class TriggerCommand extends PacoCommand {
	protected byte command = 0x50;
	protected byte length = 0x01;

	
	/**
	 * init() runs after the field initializers, so command and length are set when the header is
	 * built.
	 */
	public TriggerCommand() {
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

	public long getTimeout() {
		return 500;
	}

}
