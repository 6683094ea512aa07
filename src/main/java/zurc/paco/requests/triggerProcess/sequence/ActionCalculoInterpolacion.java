/*
 * Acts only on the fourth iteration; on any other iteration it returns true without changes. There
 * it asks the user to confirm extrapolation, choosing the prompt from the high-resistance flag, a
 * low I0, and the resistance compared with getMaxResistance. Cancelling returns false. Confirming
 * turns on interpolation mode, scales the stored readings to the configured current and copies
 * them to both phases. ActionDisparoEnContrafase later checks that mode.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.activities.support.ConfirmationDialogHelper;
import zurc.paco.requests.bluetooth.BluetoothCommThread;

/**
 * Tipo de acción para realizar el cálculo interpolación de los resultados, así como decidir si aplicar o no 
 *
 */
public class ActionCalculoInterpolacion extends ActionBase {

	public ActionCalculoInterpolacion(Activity activity, BluetoothCommThread bluetooth) {
		super(activity, bluetooth, "TRIGGER_INTERPOLATION");
	}

	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState state, ResultState result) throws InterruptedException {
		if (state.getIterCounter() == 4) {
			ConfirmationDialogHelper dialog = getConfirmationDialog();
			boolean isAlta = false;
			if (state.isResistenciaElevada()) {
				dialog.show(null, getMessage("confirm_extrapolar_2"));
				isAlta = !dialog.isCanceled();
			} else {
				if (result.getValues().getI0() < 0.5) {
					dialog.show(null, getMessage("confirm_extrapolar_1")+" (R="+result.getResistance()+")");
					isAlta = !dialog.isCanceled();
				} else {
					double resMax = getMaxResistance(settings.getCurrent()) * Math.pow(settings.getCurrent(), 2);
					double res = result.getResistance() * Math.pow(settings.getCurrent(), 2);
					
					double resistencia = result.getResistance();
					if (res < resMax && (resistencia >= 0 && resistencia <= getMaxResistance(settings.getCurrent()))) {
						dialog.show(getMessage("app_name"), getMessage("confirm_extrapolar_2")+" (R="+result.getResistance()+")");
						isAlta = !dialog.isCanceled();
					} else {
						dialog.show(null, getMessage("confirm_extrapolar_1")+" (R="+result.getResistance()+")");
						isAlta = !dialog.isCanceled();
					}
				}
			}
			if (!isAlta) {
				return false;
			}
			state.setModoInterpolar(true);
			interpolarResultados(
				false, 
				settings.getCurrent(), 
				state.getResultadosTension(), 
				state.getResultadosCorriente(), 
				result.getValues(), 
				state.getMedidas()
			);
		}		
		return true;
	}

	
}
