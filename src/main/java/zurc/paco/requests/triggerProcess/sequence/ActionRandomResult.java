/*
 * Fills the shared SequenceState and the result values with random readings, then runs the same
 * post-processing as a real shot. prepareRandomValues builds a fresh Medidas, puts its voltage and
 * a zero current into the state, and copies all four readings plus a random erraticas into the
 * results. execute then derives the extra parameters from those Medidas, calls leeTensionCorriente
 * on the V_50V and I_100A ranges with the state, and copies the state's tension and current into
 * the setup.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoConstants;
import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.requests.bluetooth.BluetoothCommThread;

/**
 * Extends ActionDisparoEnContrafase to reuse calcularResultadoParametrosExtra and
 * leeTensionCorriente.
 */
public class ActionRandomResult extends ActionDisparoEnContrafase {
	public ActionRandomResult(Activity activity, BluetoothCommThread btCommTh) {
		super(activity, btCommTh, "TRIGGER_RANDOM");
	}

	private void prepareRandomValues(PacoProcessSettings settings, SequenceState estadoSecuencia, ResultState resultState) {

		Medidas med;
		// Math.random() is in [0, 1), so a current of 10 gives a voltage in [0, 10); a current of
		// 0 always gives 0.
		double rndVal = (Math.random() * settings.getCurrent());

		med = new Medidas();
		med.setV0(rndVal);
		med.setI0(Math.random());
		med.setV180(Math.random());
		med.setI180(Math.random());

		// The state is seeded here because execute reads its Medidas and passes it to
		// leeTensionCorriente.
		estadoSecuencia.setResultadosTension(rndVal);
		estadoSecuencia.setResultadosCorriente(0);
		estadoSecuencia.setMedidas(med);

		resultState.getValues().setErraticas(Math.random());

		resultState.getValues().setV0(med.getV0());
		resultState.getValues().setI0(med.getI0());
		resultState.getValues().setV180(med.getV180());
		resultState.getValues().setI180(med.getI180());

	}

	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState estadoSecuencia, ResultState resultState) throws InterruptedException {

		prepareRandomValues(settings, estadoSecuencia, resultState);

		calcularResultadoParametrosExtra(settings, estadoSecuencia.getMedidas(), resultState.getValues());

		leeTensionCorriente(PacoConstants.V_50V, PacoConstants.I_100A, estadoSecuencia);

		// These are the state's values after leeTensionCorriente, which was given the state, so
		// they are not necessarily the random ones set above.
		settings.getSetup().setValueV(estadoSecuencia.getResultadosTension());
		settings.getSetup().setValueI(estadoSecuencia.getResultadosCorriente());
		return true;
	}
}
