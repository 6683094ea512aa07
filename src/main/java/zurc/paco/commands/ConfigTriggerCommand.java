/*
 * Builds a six-byte frame whose header byte is 0x46 (command 0x40, length 6), followed by the five
 * setting bytes as given; any reply with a matching header is accepted.
 */
package zurc.paco.commands;

public class ConfigTriggerCommand extends PacoCommand {

	public ConfigTriggerCommand(byte setting1, byte setting2, byte setting3, byte setting4, byte setting5) {
		super();
		init();
		data[1] = setting1;
		data[2] = setting2;
		data[3] = setting3;
		data[4] = setting4;
		data[5] = setting5;
	}

	@Override
	protected byte getCommand() {
		return (byte)0x40;
	}
	
	@Override
	public byte getLength() {
		return 6;
	}

	@Override
	public long getTimeout() {
		return 500;
	}

	@Override
	protected boolean doProcessResponse(byte[] response, int length) {
		//Nothing to do here
		return true;
	}

}
