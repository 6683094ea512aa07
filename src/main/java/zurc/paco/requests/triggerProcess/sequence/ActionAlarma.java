/*
 * Sends a timed beep pattern over Bluetooth without waiting for replies, so the timing comes only
 * from the sleeps. It makes eight pairs of AlarmCommand(true) and AlarmCommand(false), then one
 * final AlarmCommand(true).
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.commands.AlarmCommand;
import zurc.paco.requests.bluetooth.BluetoothCommThread;

/**
 * Tipo de acción para activar la alarma (sucesivos pitidos)
 *
 */
public class ActionAlarma extends ActionBase {

	public ActionAlarma(Activity activity, BluetoothCommThread bluetooth) {
		super(activity, bluetooth, "TRIGGER_ALARM");
	}

	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState state, ResultState result) throws InterruptedException {
		AlarmCommand command = new AlarmCommand(true);
		AlarmCommand command2 = new AlarmCommand(false);
		// i counts down from 8 to 1, so the pause after each false command shrinks from 1600 ms to
		// 200 ms in 200 ms steps.
		for (int i=8; i>0; i--) {
			exeCmd(command);
			Thread.sleep(200);
			exeCmd(command2);
			Thread.sleep(200*i);
		}
		exeCmd(command);
		
		return true;
	}
}
