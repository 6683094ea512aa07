package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.PacoLogger;

public class ActionMideTension extends ActionBase {

	private static final String TAG = "ActionMideTension";

	public ActionMideTension(Activity activity, BluetoothCommThread bluetoothCommThread) {
		super(activity, bluetoothCommThread, "TRIGGER_GET_V");
	}


	/**
	 * Each reading configures the range, samples for 20 ms, then reads.
	 */
	private void doOperations(SequenceState sequence, byte tensionByte, byte corrienteByte) throws InterruptedException {
		this.configLectura(tensionByte, corrienteByte);
		samplea20ms();
		this.leeTensionCorriente(tensionByte, corrienteByte, sequence);
	}

	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState sequence, ResultState result) throws InterruptedException {

		PacoLogger.appendLog(TAG, "BEGIN");

		// If measuring is interrupted, the setup keeps NaN instead of the previous values.
		settings.getSetup().setValueV(Double.NaN);
		settings.getSetup().setValueI(Double.NaN);

		// Se ajusta la escala de tensión según la última lectura
		byte tension = (byte) 0x3C;

		configMedida((byte) 0x20, (byte) 0);
		doOperations(sequence, tension, (byte) 0);

		// Each check uses the reading from the last range set. Example: 50 V steps 0x3C -> 0x30 ->
		// 0x34 -> 0x28 and stops there, as it is not below 30.
		if (sequence.getResultadosTension() < 280) {
			tension = (byte) 0x30;
			doOperations(sequence, tension, (byte) 0);
		}
		if (sequence.getResultadosTension() < 105) {
			tension = (byte) 0x34;
			doOperations(sequence, tension, (byte) 0);
		}
		if (sequence.getResultadosTension() < 70) {
			tension = (byte) 0x28;
			doOperations(sequence, tension, (byte) 0);
		}
		if (sequence.getResultadosTension() < 30) {
			tension = (byte) 0x20;
			doOperations(sequence, tension, (byte) 0);
		}
		if (sequence.getResultadosTension() < 0.8) {
			tension = (byte) 0x10;
			doOperations(sequence, tension, (byte) 0);
		}
		// Below 9.5 the current is read again with gain 0x40, keeping the last voltage range.
		if (sequence.getResultadosCorriente() < 9.5) {
			byte corriente = (byte) 0x40;
			doOperations(sequence, tension, corriente);
		}
		// Leaves the reading configured at 0x3C with no current gain afterwards.
		this.configLectura((byte) 0x3C, (byte) 0);

		// Salvaguarda/memoriza la última medida de V e I
		settings.getSetup().setValueV(sequence.getResultadosTension());
		settings.getSetup().setValueI(sequence.getResultadosCorriente());

		PacoLogger.appendLog(TAG, "END");
		return true;
	}


}
