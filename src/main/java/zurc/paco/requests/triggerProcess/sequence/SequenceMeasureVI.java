/*
 * Prepares a two-step sequence that reads calibration data and then runs ActionMideTension. Any
 * earlier list is cleared first, and a null Bluetooth thread makes prepare return false with the
 * list left as it was.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.PacoLogger;

public class SequenceMeasureVI extends SequenceBase {

	public SequenceMeasureVI(PacoProcessSettings settings) {
		super(settings);
	}
	
	@Override
	public boolean prepare(BluetoothCommThread btCommTh, Activity activity) {
		if (null == btCommTh)
			return false;

		PacoLogger.appendLog("SequenceMeasureVI", "--------------------------------------------------------------");
		
		if (!actions.isEmpty()) {
			actions.clear();
		}
		
		actions.add(new ActionLecturaDatosCalibracion(activity, btCommTh));
		actions.add(new ActionMideTension(activity, btCommTh));
		
		return true;
	}

}
