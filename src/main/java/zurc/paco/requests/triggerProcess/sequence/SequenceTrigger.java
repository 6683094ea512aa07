/*
 * Builds the twelve-action trigger test that SequenceBase.execute runs in order, from
 * ActionLecturaDatosCalibracion to ActionFinalSecuencia. Unlike
 * SequenceDisparoCorrienteCalibracion, the alarm step is always added, and the erraticas and
 * contactor checks come before the shot actions.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.PacoLogger;

public class SequenceTrigger extends SequenceBase {

	public SequenceTrigger(PacoProcessSettings settings) {
		super(settings);
	}
	
	@Override
	public boolean prepare(BluetoothCommThread btCommTh, Activity activity) {
		if (null == btCommTh)
			return false;

		PacoLogger.appendLog("SequenceTrigger", "--------------------------------------------------------------");
		
		// Clearing first keeps a repeated prepare from doubling the list.
		if (!actions.isEmpty()) {
			actions.clear();
		}

		actions.add(new ActionLecturaDatosCalibracion(activity, btCommTh));
		actions.add(new ActionInicioSecuencia(activity, btCommTh));
		actions.add(new ActionAlarma(activity, btCommTh));
		// This action returns false when its TRAFO reading is above 50, so the normal loop then
		// never reaches the contactor test or any shot.
		actions.add(new ActionProcesaErraticas(activity, btCommTh));
		actions.add(new ActionPruebaContactor(activity, btCommTh));
		actions.add(new ActionDisparoInicial25V(activity, btCommTh));
		actions.add(new ActionDisparoInicial25V30Ms(activity, btCommTh));
		actions.add(new ActionCalcularTensionDisparo(activity, btCommTh));
		actions.add(new ActionDisparoEnFase(activity, btCommTh));
		actions.add(new ActionCalculoInterpolacion(activity, btCommTh));
		actions.add(new ActionDisparoEnContrafase(activity, btCommTh));
		actions.add(new ActionFinalSecuencia(activity, btCommTh));

		return true;
	}

}
