package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.requests.bluetooth.BluetoothCommThread;

public class ActionProcesaErraticas extends ActionBase {
	public ActionProcesaErraticas(Activity activity, BluetoothCommThread btCommTh) {
		super(activity, btCommTh, "TRIGGER_ERR");
	}

	/**
	 * Readings go 60, 52, 32, 16. Each later read runs only if the tension left in estadoSecuencia
	 * by the previous read is below 100, 10 or 1.0.
	 */
	private double doMideErraticas(SequenceState estadoSecuencia, byte posicionTrafoControlOut) throws InterruptedException {

		configMedida(posicionTrafoControlOut, (byte) 0x80);

		configLectura((byte) 60, (byte) 0);
		samplea20ms();
		leeTensionCorriente((byte) 60, (byte) 0, estadoSecuencia);

		if (estadoSecuencia.getResultadosTension() < 100) {
			configLectura((byte) 52, (byte) 0);
			samplea20ms();
			leeTensionCorriente((byte) 52, (byte) 0, estadoSecuencia);
		}

		if (estadoSecuencia.getResultadosTension() < 10) {
			configLectura((byte) 32, (byte) 0);
			samplea20ms();
			leeTensionCorriente((byte) 32, (byte) 0, estadoSecuencia);
		}

		// Only the call with 0x40 (64) from mideErraticasEnTrafo reaches this fourth read.
		if (posicionTrafoControlOut == (byte) 0x40 && estadoSecuencia.getResultadosTension() < 1.0) {
			configLectura((byte) 16, (byte) 0);
			samplea20ms();
			leeTensionCorriente((byte) 16, (byte) 0, estadoSecuencia);
		}

		double erraticas = estadoSecuencia.getResultadosTension();
		// Readings under 0.2 are reported as 0.
		if (erraticas < 0.2)
			erraticas = 0;
		return erraticas;
	}

	private double mideErraticasEnTrafo(SequenceState estadoSecuencia) throws InterruptedException {

		messageId("step_erraticas");

		return doMideErraticas(estadoSecuencia, (byte) 64);
	}

	private double mideErraticas(SequenceState estadoSecuencia) throws InterruptedException {

		messageId("step_erraticas");
		return doMideErraticas(estadoSecuencia, (byte) 32);
	}

	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState estadoSecuencia, ResultState resultState) throws InterruptedException {

		// The 64 measurement only gates the sequence; above 50 it stops. The stored value comes
		// from the second measurement at 32.
		if (mideErraticasEnTrafo(estadoSecuencia) > 50) {

			messageId("error_erraticas");
			return false;

		} else {
			double erraticas = mideErraticas(estadoSecuencia);
			resultState.getValues().setErraticas(erraticas);
		}

		return true;
	}

}
