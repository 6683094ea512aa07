package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoConstants;
import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.requests.bluetooth.BluetoothCommThread;

public class ActionProcesaErraticas extends ActionBase {
	public ActionProcesaErraticas(Activity activity, BluetoothCommThread btCommTh) {
		super(activity, btCommTh, "TRIGGER_ERR");
	}

	/**
	 * Ranges go V_1000V, V_150V, V_50V, V_25V. Each later read runs only if the tension left in
	 * estadoSecuencia by the previous read is below 100, 10 or 1.0.
	 */
	private double doMideErraticas(SequenceState estadoSecuencia, byte posicionTrafoControlOut) throws InterruptedException {

		configMedida(posicionTrafoControlOut, PacoConstants.RES_ON);

		configLectura(PacoConstants.V_1000V, PacoConstants.I_100A);
		samplea20ms();
		leeTensionCorriente(PacoConstants.V_1000V, PacoConstants.I_100A, estadoSecuencia);

		if (estadoSecuencia.getResultadosTension() < 100) {
			configLectura(PacoConstants.V_150V, PacoConstants.I_100A);
			samplea20ms();
			leeTensionCorriente(PacoConstants.V_150V, PacoConstants.I_100A, estadoSecuencia);
		}

		if (estadoSecuencia.getResultadosTension() < 10) {
			configLectura(PacoConstants.V_50V, PacoConstants.I_100A);
			samplea20ms();
			leeTensionCorriente(PacoConstants.V_50V, PacoConstants.I_100A, estadoSecuencia);
		}

		// Only the TRAFO call from mideErraticasEnTrafo reaches this fourth read.
		if (posicionTrafoControlOut == PacoConstants.TRAFO && estadoSecuencia.getResultadosTension() < 1.0) {
			configLectura(PacoConstants.V_25V, PacoConstants.I_100A);
			samplea20ms();
			leeTensionCorriente(PacoConstants.V_25V, PacoConstants.I_100A, estadoSecuencia);
		}

		double erraticas = estadoSecuencia.getResultadosTension();
		// Readings under 0.2 are reported as 0.
		if (erraticas < 0.2)
			erraticas = 0;
		return erraticas;
	}

	private double mideErraticasEnTrafo(SequenceState estadoSecuencia) throws InterruptedException {

		messageId("step_erraticas");

		return doMideErraticas(estadoSecuencia, PacoConstants.TRAFO);
	}

	private double mideErraticas(SequenceState estadoSecuencia) throws InterruptedException {

		messageId("step_erraticas");
		return doMideErraticas(estadoSecuencia, PacoConstants.BORNES);
	}

	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState estadoSecuencia, ResultState resultState) throws InterruptedException {

		// The TRAFO measurement only gates the sequence; above 50 it stops. The stored value comes
		// from the second measurement at BORNES.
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
