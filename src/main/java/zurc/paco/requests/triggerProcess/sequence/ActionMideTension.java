package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoConstants;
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
		byte tension = PacoConstants.V_1000V;

		configMedida(PacoConstants.BORNES, PacoConstants.RES_OFF);
		doOperations(sequence, tension, PacoConstants.I_100A);

		// Each check uses the reading from the last range set. Example: 50 V steps V_1000V ->
		// V_400V -> V_150V -> V_100V and stops there, as it is not below 30.
		if (sequence.getResultadosTension() < 280) {
			tension = PacoConstants.V_400V;
			doOperations(sequence, tension, PacoConstants.I_100A);
		}
		if (sequence.getResultadosTension() < 105) {
			tension = PacoConstants.V_150V;
			doOperations(sequence, tension, PacoConstants.I_100A);
		}
		if (sequence.getResultadosTension() < 70) {
			tension = PacoConstants.V_100V;
			doOperations(sequence, tension, PacoConstants.I_100A);
		}
		if (sequence.getResultadosTension() < 30) {
			tension = PacoConstants.V_50V;
			doOperations(sequence, tension, PacoConstants.I_100A);
		}
		if (sequence.getResultadosTension() < 0.8) {
			tension = PacoConstants.V_25V;
			doOperations(sequence, tension, PacoConstants.I_100A);
		}
		// Below 9.5 the current is read again in the I_10A range, keeping the last voltage range.
		if (sequence.getResultadosCorriente() < 9.5) {
			byte corriente = PacoConstants.I_10A;
			doOperations(sequence, tension, corriente);
		}
		// Leaves the reading configured at V_1000V and I_100A afterwards.
		this.configLectura(PacoConstants.V_1000V, PacoConstants.I_100A);

		// Salvaguarda/memoriza la última medida de V e I
		settings.getSetup().setValueV(sequence.getResultadosTension());
		settings.getSetup().setValueI(sequence.getResultadosCorriente());

		PacoLogger.appendLog(TAG, "END");
		return true;
	}


}
