package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.PacoLogger;

/**
 * Tipo de acción para realizar el calculo de la <b>Tensión</b> de inyección del <b>Disparo</b> a partir de la configuración del sistema
 * en la función de "PUESTA A PUNTO"
 *
 */
public class ActionCalcularTensionDisparoSetup extends ActionCalcularTensionDisparo {

	public ActionCalcularTensionDisparoSetup(Activity activity, BluetoothCommThread bluetooth) {
		super(activity, bluetooth, "TRIGGER_V_CALC_SETUP");
	}

	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState state, ResultState result) throws InterruptedException {
		PacoLogger.appendLog("ActionCalcularTensionDisparoSetup","BEGIN");
		// Fails for a setup current of 100 or more, and for NaN, because the comparison is false
		// for it. On failure the settings are left untouched.
		if (!(settings.getSetup().getValueIs() < 100)) {
			return false;
		}
		// The setup current replaces the process current for every later action.
		settings.setCurrent(settings.getSetup().getValueIs());
		state.setTensionInyectar(calculoTensionDisparo(settings.getSetup().getValueR(), settings.getCurrent()));		
		PacoLogger.appendLog("ActionCalcularTensionDisparoSetup","END");
		return true;
	}
}
