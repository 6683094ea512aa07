/*
 * Reads one calibration value from the EEPROM address held in the setup's param-cal field and
 * stores it in the setup's value-param-cal field. execute passes the address to readEeprom, which
 * sends a ReadEepromCommand through exeCmdWait and returns the command's result.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.commands.ReadEepromCommand;
import zurc.paco.requests.bluetooth.BluetoothCommThread;

public class ActionParamCalRead extends ActionBase {
	public ActionParamCalRead(Activity activity, BluetoothCommThread btCommTh) {
		this(activity, btCommTh, "TRIGGER_CALC_READ");
	}

	/**
	 * Lets the same read run under an action id other than TRIGGER_CALC_READ.
	 */
	public ActionParamCalRead(Activity activity, BluetoothCommThread btCommTh, String actionId) {
		super(activity, btCommTh, actionId);
	}

	protected double readEeprom(int address) throws InterruptedException {

		// Pide los datos de calibración

		ReadEepromCommand cmd = new ReadEepromCommand(address);

		exeCmdWait(cmd);

		// The value is taken from the command after exeCmdWait returns; an InterruptedException
		// skips this and propagates.
		return cmd.getResult();

	}

	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState estadoSecuencia, ResultState resultState) throws InterruptedException {

		double val = readEeprom(settings.getSetup().getParamCal());
		settings.getSetup().setValueParamCal(val);

		// The action never reports failure, so SequenceBase always moves on after it.
		return true;
	}

}
