/*
 * Fires one trigger at the sequence's injection voltage and stores the measured current and the
 * loop resistance in the setup object. The gains come from a synthetic 25 V reading and the
 * setup's reference resistance rather than from a prior shot. The trigger mode in settings may be
 * raised, and that change stays in settings after the call.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoConstants;
import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.commands.TriggerCommand;
import zurc.paco.requests.bluetooth.BluetoothCommThread;

/**
 * Single shot for the setup screen. It forces MODE_RTIERRA and no transformer erratics before
 * computing the gains.
 */
public class ActionDisparoEnFaseSetup extends ActionBase {

	public ActionDisparoEnFaseSetup(Activity activity, BluetoothCommThread bluetoothCommThread) {
		super(activity, bluetoothCommThread, "TRIGGER_FASE_SETUP");
	}


	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState sequence, ResultState result) throws InterruptedException {

		settings.setMode(PacoConstants.MODE_RTIERRA);
		result.setErraticasTrafo(0);

		// I25 = 25/valueR lets the current-gain calculation see the setup resistance, e.g. valueR
		// 5 gives I25 5.
		result.setV25(25);
		result.setI25(25.0 / settings.getSetup().getValueR());

		byte sample = settings.getResistance() >= 1 ? PacoConstants.RES_ON : PacoConstants.RES_OFF;
		// Test setups measure on TRAFO with RES_ON; the rest use BORNES with a sample bit that
		// depends on the configured resistance.
		if (settings.getSetup().isTest()) {
			configMedida(PacoConstants.TRAFO, PacoConstants.RES_ON);
		} else {
			configMedida(PacoConstants.BORNES, sample);
		}
		// Must be set before the gains are computed, since calculoTensionMedida reads it.
		sequence.setFactorReduccion(1);

		// Configura medidas V e I para su lectura
		byte bitPreGain = calculoTensionMedida(settings.getMode(), sequence.getTensionInyectar(), sequence.getFactorReduccion(), result.getErraticasTrafo());
		byte bitPostGain = calculoCorrienteMedida(sequence.getTensionInyectar(), result.getV25(), result.getI25());
		configLectura(bitPreGain, bitPostGain);
		escribePort(4, 0);
		escribePort(5, 0);

		if (settings.getSetup().isCycles()) {
			// The increment is written back to settings, so each execute with cycles enabled
			// raises the trigger mode by one more.
			settings.setModoDisparo(settings.getModoDisparo() + 1);
		}
		// Phase setup fires with CONTRAFASE instead of FASE.
		if (settings.getSetup().isPhase()) {
			setupParaDisparo(sequence.getTensionInyectar(), PacoConstants.CONTRAFASE, settings.getModoDisparo());
		} else {
			setupParaDisparo(sequence.getTensionInyectar(), PacoConstants.FASE, settings.getModoDisparo());
		}
		Thread.sleep(100);
		exeCmdWait(new TriggerCommand());

		leeTensionCorriente(bitPreGain, bitPostGain, sequence);

		double tensionMedida = sequence.getResultadosTension(),
				corrienteMedida = sequence.getResultadosCorriente();

		sequence.setResultadosTension(tensionMedida);
		sequence.setResultadosCorriente(corrienteMedida);
		sequence.getMedidas().setV0(tensionMedida);
		sequence.getMedidas().setI0(corrienteMedida);
		result.getValues().setV0(tensionMedida);

		// With a zero current the double division below yields Infinity or NaN for the loop
		// resistance.
		settings.getSetup().setValueIm(corrienteMedida);

		// Rloop for setup display
		settings.getSetup().setRLoop(tensionMedida / corrienteMedida);

		return true;
	}

}
