/*
 * Shows the "warning" message and pauses one second before the next step; always returns true.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.requests.bluetooth.BluetoothCommThread;

public class ActionInicioSecuencia extends ActionBase {


	public ActionInicioSecuencia(Activity activity, BluetoothCommThread bluetoothCommThread) {
		super(activity, bluetoothCommThread, "TRIGGER_BEGIN");
	}

	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState sequence, ResultState result) throws InterruptedException {

		messageId("warning");

		Thread.sleep(1000);

		return true;
	}


}
