/*
 * Tests the contactor by switching it on, waiting 100 ms and reading its state back. If the read
 * gives false, it switches the contactor off, reports error_contactor and returns false, which
 * stops the sequence. When the simulator marks the contactor as off, the test is skipped and the
 * action passes.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.SimulatorMode;

public class ActionPruebaContactor extends ActionBase {
	public ActionPruebaContactor(Activity activity, BluetoothCommThread btCommTh) {
		super(activity, btCommTh, "TRIGGER_CONTACTOR");
	}

	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState estadoSecuencia, ResultState resultState) throws InterruptedException {

		if (!SimulatorMode.getInstance().isContactorOff()) {
			contactor(true);

			Thread.sleep(100);

			if (leeContactor() == false) {
				contactor(false);
				messageError("error_contactor");
				return false;
			}
		}

		return true;
	}
}
