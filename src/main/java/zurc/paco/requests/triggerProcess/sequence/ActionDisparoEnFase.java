/*
 * Fires phase triggers at the injection voltage held in SequenceState, reads voltage and current
 * after each shot, and raises that voltage until the measured current reaches the configured
 * current or the loop ends. Each pass recomputes both gain bytes from the present injection
 * voltage, configures terminals and reading, clears ports 4 and 5, then fires and reads. Every
 * reading is copied into both sequence.getMedidas() and result.getValues(). The loop counter lives
 * in SequenceState; setting it to 10, or to 4, is what ends the loop.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoConstants;
import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.commands.TriggerCommand;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.PacoLogger;

public class ActionDisparoEnFase extends ActionBase {

	private static final String TAG = "ActionDisparoEnFase";

	public ActionDisparoEnFase(Activity activity, BluetoothCommThread bluetoothCommThread) {
		super(activity, bluetoothCommThread, "TRIGGER_PHASE");
	}


	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState sequence, ResultState result) throws InterruptedException {

		PacoLogger.appendLog(TAG, "BEGIN");

		// The counter starts at 1 and the loop runs while it is below 4, so there are at most
		// three shots unless a branch sets it to 10.
		sequence.setIterCounter(1);

		while(sequence.getIterCounter() < 4) { // hasta salir o 4 iter por corriente baja

			// Configura medidas V e I para su lectura
			byte bitSample = settings.getResistance() >= 1 ? PacoConstants.RES_ON : PacoConstants.RES_OFF;
			byte bitPreGain = calculoTensionMedida(settings.getMode(), sequence.getTensionInyectar(), sequence.getFactorReduccion(), result.getErraticasTrafo());
			byte bitPostGain = calculoCorrienteMedida(sequence.getTensionInyectar(), result.getV25(), result.getI25());
			configMedida(PacoConstants.BORNES, bitSample);
			configLectura(bitPreGain, bitPostGain);

			escribePort(4, 0x00);
			escribePort(5, 0x00);

			// Fires when I25 <= 32, or when I25 > 32 and the voltage is <= 25 or in (50, 75]; any
			// other case takes the else branch, which does not fire.
			if ((result.getI25() > 32 && sequence.getTensionInyectar() > 50 && sequence.getTensionInyectar() <= 75)
					|| (result.getI25() > 32 && sequence.getTensionInyectar() <= 25)
					|| result.getI25() <= 32) {

				setupParaDisparo(sequence.getTensionInyectar(), PacoConstants.FASE, settings.getModoDisparo());
				Thread.sleep(100);

				exeCmdWait(new TriggerCommand());

				leeTensionCorriente(bitPreGain, bitPostGain, sequence);

				double corrienteMedida   = sequence.getResultadosCorriente();
				double tensionMedida = sequence.getResultadosTension();

				sequence.getMedidas().setV0(tensionMedida);
				sequence.getMedidas().setI0(corrienteMedida);
				// A zero voltage is stored in the result as 0.01; ActionFinalSecuencia later puts
				// values at or below 0.01 back to 0.
				result.getValues().setV0(tensionMedida == 0.0d ? 0.01d : tensionMedida);
				result.getValues().setI0(corrienteMedida);

				// Stops without raising the voltage when the current is short but voltage over
				// resistance already exceeds 100, e.g. 200 V over 1.5 Ω gives 133.
				if ((corrienteMedida < settings.getCurrent()) && ((sequence.getTensionInyectar() / result.getResistance()) > 100)) {
					sequence.setIterCounter(10);
					break;
				} else {
					if (corrienteMedida < settings.getCurrent()) { // sube Vcc
						sequence.setIterCounter(sequence.getIterCounter()+1);
						// At the 600 cap the counter jumps to 4, so this pass is the last and the
						// voltage is left unchanged.
						if (sequence.getTensionInyectar() == 600) {
							sequence.setIterCounter(4);
						} else if (corrienteMedida > 1.0) {
                            // Worked example: V=100, I=2, R=10, target 5 A: 100-20 = 80, then
                            // (5+1)*(80/2+10) = 300 V.
                            int angulo_intermedio = (int)(sequence.getTensionInyectar() - (corrienteMedida * result.getResistance()));
                            sequence.setTensionInyectar((int)((settings.getCurrent() + 1.0) * (angulo_intermedio / corrienteMedida + result.getResistance())));
                        } else sequence.setTensionInyectar(sequence.getTensionInyectar() + 50);

						if (sequence.getTensionInyectar() > 600) {
							sequence.setTensionInyectar(600);
						}
						// If voltage over resistance exceeds 200, the voltage drops to 10 and
						// salSecuencia is set, which also silences the short-circuit warning at
						// sequence end; the loop still goes on until the counter reaches 4.
						if ((sequence.getTensionInyectar() / result.getResistance()) > 200) {
							sequence.setTensionInyectar(10);
							sequence.setSalSecuencia(true);
						}
					} else {
						sequence.setIterCounter(10);
					}
				}

			} else {
				// No trigger here: these are whatever values the last read left in the sequence.
				double corrienteMedida   = sequence.getResultadosCorriente();
				double tensionMedida = sequence.getResultadosTension();

				sequence.getMedidas().setV0(tensionMedida);
				sequence.getMedidas().setI0(corrienteMedida);
				result.getValues().setV0(tensionMedida);
				result.getValues().setI0(corrienteMedida);
				sequence.setIterCounter(10);
			}
		}

		PacoLogger.appendLog(TAG, "END");
		return true;
	}


}
