/*
 * Prepares a one-action sequence that runs ActionParamCalWrite, clearing any earlier list first.
 * No calibration-data read runs before it, and a null Bluetooth thread makes prepare return false
 * with the list unchanged.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.PacoLogger;

public class SequenceParamCalWrite extends SequenceBase {

	public SequenceParamCalWrite(PacoProcessSettings settings) {
		super(settings);
	}
	
	@Override
	public boolean prepare(BluetoothCommThread btCommTh, Activity activity) {
		if (null == btCommTh)
			return false;

		PacoLogger.appendLog("SequenceParamCalWrite", "--------------------------------------------------------------");
		
		if (!actions.isEmpty()) {
			actions.clear();
		}

		actions.add(new ActionParamCalWrite(activity, btCommTh));
		
		return true;
	}

}
