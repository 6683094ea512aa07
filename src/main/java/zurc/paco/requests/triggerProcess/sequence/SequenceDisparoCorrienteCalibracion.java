/*
 * Builds the calibration trigger run: calibration-data read, sequence start, an optional alarm,
 * the contactor test, then the Setup variants of the tension calculation, in-phase shot and
 * sequence end. prepare returns false and leaves the list as it was when the Bluetooth thread is
 * null.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.PacoLogger;

public class SequenceDisparoCorrienteCalibracion extends SequenceBase {

	public SequenceDisparoCorrienteCalibracion(PacoProcessSettings settings) {
		super(settings);
	}
	
	@Override
	public boolean prepare(BluetoothCommThread btCommTh, Activity activity) {
		if (null == btCommTh)
			return false;

		PacoLogger.appendLog("SequenceDisparoCorrienteCalibracion", "--------------------------------------------------------------");
		
		// Clearing first means a second prepare rebuilds the list instead of appending a second
		// copy.
		if (!actions.isEmpty()) {
			actions.clear();
		}
		
		actions.add(new ActionLecturaDatosCalibracion(activity, btCommTh));
		actions.add(new ActionInicioSecuencia(activity, btCommTh));
		
		// The alarm step is added only when the settings enable it, so the list has six or seven
		// actions.
		if (settings.isAlarmEnabled())
			actions.add(new ActionAlarma(activity, btCommTh));
		
		actions.add(new ActionPruebaContactor(activity, btCommTh));
		actions.add(new ActionCalcularTensionDisparoSetup(activity, btCommTh));
		actions.add(new ActionDisparoEnFaseSetup(activity, btCommTh));
		actions.add(new ActionFinalSecuenciaSetup(activity, btCommTh));
		
		return true;
	}

}
