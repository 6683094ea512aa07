/*
 * Takes a second 25 V shot on BORNES to refine I25, the resistance and the reduction factor from
 * the initial step. It then runs the same open-loop, resistance and power checks and finally sets
 * the injection voltage used by the phase trigger. It starts from the stored V25 and I25, so when
 * no shot is fired (I25 >= 32) all later figures come from the earlier reading.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoConstants;
import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.activities.support.ConfirmationDialogHelper;
import zurc.paco.commands.TriggerCommand;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.PacoLogger;

public class ActionDisparoInicial25V30Ms extends ActionBase {

	private static final String TAG = "ActionDisparoInicial25V30Ms";

	public ActionDisparoInicial25V30Ms(Activity activity, BluetoothCommThread bluetoothCommThread) {
		super(activity, bluetoothCommThread, "TRIGGER_25V_30MS");
	}


	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState sequence, ResultState result) throws InterruptedException {

		double tensionMedida = result.getV25(),
				corrienteMedida = result.getI25();

		// The I_10A range only below 8 for I25.
		byte gain = result.getI25() < 8 ? PacoConstants.I_10A : PacoConstants.I_100A;

		PacoLogger.appendLog(TAG, "BEGIN");

		messageId("step_disparo25V");

		configMedida(PacoConstants.BORNES, PacoConstants.RES_ON);
		configLectura(PacoConstants.V_50V, gain);
		escribePort(4, 0);
		escribePort(5, 0);

		// The +1 applies only to this shot; the stored trigger mode is unchanged.
		setupParaDisparo(25, PacoConstants.FASE, settings.getModoDisparo() + 1);
		Thread.sleep(100);

		if (result.getI25() < 32) {
			exeCmdWait(new TriggerCommand());

			leeTensionCorriente(PacoConstants.V_50V, gain, sequence);

			tensionMedida = sequence.getResultadosTension();
			corrienteMedida = sequence.getResultadosCorriente();

			settings.getSetup().setV25Tst2(tensionMedida);

			// Only for I25 below 10 are the current and resistance replaced; the resistance uses
			// the old V25 over the new current.
			if (result.getI25() < 10) {
				result.setI25(corrienteMedida);
				result.setResistance(result.getV25() / corrienteMedida);
			}
		}

		// E.g. V25 25 and a new 24 V reading give 0.96; with no shot the factor is 1.
		sequence.setFactorReduccion(tensionMedida / result.getV25());
		// Raises the stored trigger mode when I25 > 8 and the new current exceeds it by more than
		// 0.3 A, e.g. 9 A to 9.4 A gives 0.4*100/60 = 0.67.
		if (result.getI25() > 8 && (corrienteMedida - result.getI25()) * 100.0d/60.0d > 0.5)
			settings.setModoDisparo(settings.getModoDisparo() + 1);

		double resistenciaMedida = tensionMedida / corrienteMedida;
		settings.getSetup().setrLoop2(resistenciaMedida);


		// V25 == 25 matches the value the initial step writes after detecting an open loop.
		if ((tensionMedida < 15) && (corrienteMedida < 3.8) && (result.getV25() < 15 || result.getV25() == 25) && (result.getI25() < 3.8)) {
			sequence.setBucleAbierto(true);
			if(!settings.isLastSequenceOpenLoop()) {
				settings.setLastSequenceOpenLoop(true);
				getAlertDialog().show(null, getMessage("error_disparo2V_4"));
				return false;
			}
			ConfirmationDialogHelper dialog = getConfirmationDialog();
			dialog.show(null, getMessage("error_disparo2V_1"));
			if(dialog.isCanceled()) {
				return false;
			}
		} else if (resistenciaMedida > 100 && resistenciaMedida <= 250) {
			sequence.setBucleAbierto(true);
			// The resistance is stored before the confirmation, so it stays even if the user
			// cancels.
			result.setResistance(resistenciaMedida);
			settings.setLastSequenceOpenLoop(false);
			ConfirmationDialogHelper dialog = getConfirmationDialog();
			dialog.show(null, getMessage("error_disparo2V_2"));
			if(dialog.isCanceled()) {
				return false;
			}
		} else if (corrienteMedida < 0.25) {
			sequence.setBucleAbierto(true);
			if(!settings.isLastSequenceOpenLoop()) {
				settings.setLastSequenceOpenLoop(true);
				getAlertDialog().show(null, getMessage("error_disparo2V_4"));
				return false;
			}
			ConfirmationDialogHelper dialog = getConfirmationDialog();
			dialog.show(null, getMessage("error_disparo2V_1"));
			if(dialog.isCanceled()) {
				return false;
			}
		} else {
			// comprobar potencia antes de continuar
			double manualMaxPower = getMaxResistance(settings.getCurrent()) * Math.pow(settings.getCurrent(), 2);
			double currentPower = (result.getResistance() * Math.pow(settings.getCurrent(), 2));
			// This check uses the stored resistance, not this shot's ratio.
			if ((currentPower > manualMaxPower) && (result.getResistance() > getMaxResistance(settings.getCurrent()))) {
			getAlertDialog().show(null, getMessage("error_disparo2V_5"));
				return false;
			}
			settings.setLastSequenceOpenLoop(false);
		}

		// The new ratio replaces the stored resistance only above 50 Ω.
		if (resistenciaMedida > 50) {
			result.setResistance(resistenciaMedida);
		}

		// The 20000 flag uses this shot's ratio and the 30000 confirmation the stored resistance;
		// they match only when the ratio exceeded 50 or the 100–250 branch ran.
		if ((resistenciaMedida * Math.pow(settings.getCurrent(), 2)) > 20000) {
			sequence.setResistenciaElevada(true);
			if ((result.getResistance() * Math.pow(settings.getCurrent(), 2)) > 30000) {
				ConfirmationDialogHelper dialog = getConfirmationDialog();
				dialog.show(null, getMessage("error_disparo2V_3"));
				if(dialog.isCanceled()) {
					return false;
				}
			}
		}

		// Sets the starting voltage that ActionDisparoEnFase then raises.
		sequence.setTensionInyectar(calculoTensionDisparo(result.getResistance(), settings.getCurrent()));

		PacoLogger.appendLog(TAG, "END");
		return true;
	}


}
