/*
 * Sends the two-byte frame 0xB2 and a channel number, accepts any reply whose header matches, and
 * waits 200 rather than the base default of 100.
 */
package zurc.paco.commands;

public class SampleCommand extends PacoCommand {
	boolean received = false;

	public SampleCommand(byte channel) {
		this.init();
		data[1] = channel;
	}

	public SampleCommand(int channel) {
		this((byte) channel);
	}

	@Override
	public boolean doProcessResponse(byte[] response, int length) {
		// Nothing to do
		return true;
	}

	@Override
	protected byte getCommand() {
		return (byte) 0xB0;
	}

	@Override
	public byte getLength() {
		return 2;
	}


	@Override
	public long getTimeout() {
		return 200;
	}

}
