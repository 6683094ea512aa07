/*
 * Fires a fixed 25 V phase trigger on TRAFO and stores V25, I25 and their ratio as the loop
 * resistance. It then sorts the loop into one of four cases: open loop, 100–250 Ω, current below
 * 0.25 A, or a power check against getMaxResistance. In the open-loop cases the
 * lastSequenceOpenLoop flag in settings decides what happens: the first detection shows an alert
 * and aborts, and a repeat asks for confirmation. A false return, on abort or cancel, stops the
 * sequence.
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

public class ActionDisparoInicial25V extends ActionBase {

	private static final String TAG = "ActionDisparoInicial25V";

	public ActionDisparoInicial25V(Activity activity, BluetoothCommThread bluetoothCommThread) {
		super(activity, bluetoothCommThread, "TRIGGER_25V");
	}


	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState sequence, ResultState result) throws InterruptedException {

		messageId("step_disparo25V");

		PacoLogger.appendLog(TAG, "BEGIN");

		configMedida(PacoConstants.TRAFO, PacoConstants.RES_ON);

		// Ranges are fixed because nothing has been measured yet; the same bytes go to
		// leeTensionCorriente so the readings are scaled to match.
		configLectura(PacoConstants.V_50V, PacoConstants.I_100A);

		escribePort(4, 0);
		escribePort(5, 0);

		setupParaDisparo(25, PacoConstants.FASE, settings.getModoDisparo());
		Thread.sleep(100);

		exeCmdWait(new TriggerCommand());

		leeTensionCorriente(PacoConstants.V_50V, PacoConstants.I_100A, sequence);

		result.setV25(sequence.getResultadosTension());
		result.setI25(sequence.getResultadosCorriente());
		// A zero I25 makes the resistance Infinity or NaN.
		result.setResistance(result.getV25() / result.getI25());

		settings.getSetup().setRLoop(result.getResistance());
		settings.getSetup().setV25Tst(sequence.getResultadosTension());

		// V25 is reset to 25 here; the 30 ms step tests for exactly 25 to recognise this case.
		if ((result.getV25() < 15) && (result.getI25() < 3.8)) {
			sequence.setBucleAbierto(true);
			result.setV25(25);
			// The first open loop sets the flag and aborts; a run with the flag already set asks
			// for confirmation instead.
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
		} else if ((result.getResistance() > 100) && (result.getResistance() <= 250)) {
			sequence.setBucleAbierto(true);
			settings.setLastSequenceOpenLoop(false);
			ConfirmationDialogHelper dialog = getConfirmationDialog();
			dialog.show(null, getMessage("error_disparo2V_2"));
			if(dialog.isCanceled()) {
				return false;
			}
		} else if (result.getI25() < 0.25) {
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
            // Both sides share I², so this aborts only when the resistance exceeds
            // getMaxResistance, and never when the current is 0.
            if ((currentPower > manualMaxPower) && (result.getResistance() > getMaxResistance(settings.getCurrent()))) {
				getAlertDialog().show(null, getMessage("error_disparo2V_5"));
				return false;
			}
			settings.setLastSequenceOpenLoop(false);
		}
		// Power R·I² above 20000 flags a high resistance, and above 30000 also asks for
		// confirmation; e.g. 50 Ω at 25 A gives 31250.
		if ((result.getResistance() * Math.pow(settings.getCurrent(), 2)) > 20000) {
			sequence.setResistenciaElevada(true);
			if ((result.getResistance() * Math.pow(settings.getCurrent(), 2)) > 30000) {
				ConfirmationDialogHelper dialog = getConfirmationDialog();
				dialog.show(null, getMessage("error_disparo2V_3"));
				if(dialog.isCanceled()) {
					return false;
				}
			}
		}

		PacoLogger.appendLog(TAG, "END");
		return true;
	}


}
