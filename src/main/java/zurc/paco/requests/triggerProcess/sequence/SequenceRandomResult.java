/*
 * Prepares a two-step sequence that reads calibration data and then runs ActionRandomResult. Any
 * earlier list is cleared first, and a null Bluetooth thread makes prepare return false and leaves
 * the list unchanged.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.PacoLogger;

public class SequenceRandomResult extends SequenceBase {

	public SequenceRandomResult(PacoProcessSettings settings) {
		super(settings);
	}
	
	@Override
	public boolean prepare(BluetoothCommThread btCommTh, Activity activity) {
		if (null == btCommTh)
			return false;

		PacoLogger.appendLog("SequenceRandomResult", "--------------------------------------------------------------");
		
		if (!actions.isEmpty()) {
			actions.clear();
		}

		actions.add(new ActionLecturaDatosCalibracion(activity, btCommTh));
		actions.add(new ActionRandomResult(activity, btCommTh));
		
		return true;
	}

}
