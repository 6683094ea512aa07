/*
 * Writes the setup's value-param-cal to the EEPROM address in the setup's param-cal, the reverse
 * of ActionParamCalRead. execute hands both values to writeEeprom, which sends a
 * WriteEepromCommand through exeCmdWait.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.commands.WriteEepromCommand;
import zurc.paco.requests.bluetooth.BluetoothCommThread;

public class ActionParamCalWrite extends ActionBase {
	public ActionParamCalWrite(Activity activity, BluetoothCommThread btCommTh) {
		super(activity, btCommTh, "TRIGGER_CALC_WRITE");
	}

	protected boolean writeEeprom(int address, double val) throws InterruptedException {

		WriteEepromCommand cmd = new WriteEepromCommand(address, val);

		exeCmdWait(cmd);

		// The command's outcome is not inspected, so this is true whenever exeCmdWait returns.
		return true;

	}

	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState estadoSecuencia, ResultState resultState) throws InterruptedException {
		writeEeprom(settings.getSetup().getParamCal(), settings.getSetup().getValueParamCal());
		return true;
	}

}
