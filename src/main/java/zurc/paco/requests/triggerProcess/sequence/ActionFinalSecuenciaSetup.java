/*
 * Shuts the setup sequence down like ActionFinalSecuencia but with no short-circuit check, and
 * sets near-zero voltages to 0 before clearing the alarm.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.commands.AlarmCommand;
import zurc.paco.requests.bluetooth.BluetoothCommThread;

public class ActionFinalSecuenciaSetup extends ActionBase {

	public ActionFinalSecuenciaSetup(Activity activity, BluetoothCommThread bluetoothCommThread) {
		super(activity, bluetoothCommThread, "TRIGGER_END_SETUP");
	}


	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState sequence, ResultState result) throws InterruptedException {

		contactor(false);
		escribePort(4, 0);
		escribePort(5, 0);
		escribePort(1, 0);
		escribePort(2, 0);

		Thread.sleep(100);

		// A warning is shown if the contactor still reports as set 100 ms after the off command.
		if (leeContactor()) {
			messageId("warning_contactor");
		}

		// Values at or below 0.01 become 0.
		if (result.getValues().getV0() <= 0.01) {
			result.getValues().setV0(0);
		}
		if (result.getValues().getV180() <= 0.01) {
			result.getValues().setV180(0);
		}

		exeCmd(new AlarmCommand(false));

		messageId("ready");

		return true;
	}

	@Override
	public boolean forceExecute() {
		return true;
	}
}
