/*
 * Ends a trigger sequence: it opens the contactor, zeros ports 4, 5, 1 and 2, and may show a
 * short-circuit warning. It then reads the contactor back, clears the alarm, and sets near-zero
 * voltages to 0.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.commands.AlarmCommand;
import zurc.paco.requests.bluetooth.BluetoothCommThread;

public class ActionFinalSecuencia extends ActionBase {

	public ActionFinalSecuencia(Activity activity, BluetoothCommThread bluetoothCommThread) {
		super(activity, bluetoothCommThread, "TRIGGER_END");
	}


	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState sequence, ResultState result) throws InterruptedException {

		contactor(false);
		escribePort(4, 0);
		escribePort(5, 0);
		escribePort(1, 0);
		escribePort(2, 0);

		// --- CONTROL DEL ERROR DE CORTOCIRCUITO -----------------
		if (((result.getI25() > 32) && (result.getI25() > settings.getCurrent())) || (sequence.getMedidas().getI0() > 82)) {
			if (!sequence.isSalSecuencia() && !sequence.isBucleAbierto()) {
				getAlertDialog().show(getMessage("app_name"), getMessage("warning_cortocircuito"));
			}
		}

		Thread.sleep(100);

		// Read 100 ms after the contactor was commanded off; a warning is shown if it still
		// reports as set.
		if (leeContactor()) {
			messageId("warning_contactor");
		}

		exeCmd(new AlarmCommand(false));

		// Undoes the 0.01 that ActionDisparoEnFase stores for a zero voltage.
		if (result.getValues().getV0() <= 0.01d) {
			result.getValues().setV0(0);
		}
		if (result.getValues().getV180() <= 0.01d) {
			result.getValues().setV180(0);
		}

		messageId("ready");

		return true;
	}

	@Override
	public boolean forceExecute() {
		return true;
	}
}
