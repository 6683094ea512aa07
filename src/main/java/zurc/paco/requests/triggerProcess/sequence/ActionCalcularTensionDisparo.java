/*
 * Sets the voltage to inject from the resistance already in the result and the configured current,
 * using calculoTensionDisparo, and always succeeds. The three-argument constructor lets subclasses
 * run with their own action id.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.requests.bluetooth.BluetoothCommThread;

/**
 * Tipo de acción para realizar el calculo de la <b>Tensión</b> de inyección del <b>Disparo</b>
 *
 */
public class ActionCalcularTensionDisparo extends ActionBase {

	public ActionCalcularTensionDisparo(Activity activity, BluetoothCommThread bluetooth) {
		this(activity, bluetooth, "TRIGGER_V_CALC");
	}

	public ActionCalcularTensionDisparo(Activity activity, BluetoothCommThread bluetooth, String actionId) {
		super(activity, bluetooth, actionId);
	}
	
	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState state, ResultState result) throws InterruptedException {
		// The stored value is the first MATRIX_TENSION step strictly above the estimate, or the
		// last step.
		state.setTensionInyectar(calculoTensionDisparo(result.getResistance(), settings.getCurrent()));
		return true;
	}
}
