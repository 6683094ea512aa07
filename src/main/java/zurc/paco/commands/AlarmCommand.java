/*
 * Drives pin 1 in mode 0, writing 1 when enabled and 0 otherwise.
 */
package zurc.paco.commands;

public class AlarmCommand extends WritePinCommand {

	public AlarmCommand(boolean enabled) {
		super(1,0,enabled?1:0);
	}

}
