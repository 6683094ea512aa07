/*
 * Runs the counter-phase trigger step. It picks voltage and current ranges, configures ports 1 and
 * 2, and clears ports 4 and 5. Then it either fires a trigger and reads new voltage and current,
 * or reuses the readings SequenceState already holds. Either way the readings become the 180
 * values in the state's Medidas and the result's PacoValues, are timestamped, and feed
 * calcularResultadoParametrosExtra.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import java.util.Date;

import zurc.paco.PacoConstants;
import zurc.paco.PacoProcessSettings;
import zurc.paco.PacoValues;
import zurc.paco.ResultState;
import zurc.paco.commands.TriggerCommand;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.PacoLogger;

/**
 * Tipo de acción para realizar el <b>Disparo</b> en <b>Contrafase</b>
 *
 */
public class ActionDisparoEnContrafase extends ActionBase {

	public ActionDisparoEnContrafase(Activity activity, BluetoothCommThread bluetooth) {
		this(activity, bluetooth, "TRIGGER_CPHASE");
	}

	public ActionDisparoEnContrafase(Activity activity, BluetoothCommThread bluetooth, String actionId) {
		super(activity, bluetooth, actionId);
	}

	/**
	 * MODE_PASO and MODE_CONTACTO scale V0 to the maximum defect current. When the erratic voltage
	 * E exceeds 10% of V0, V0 is first replaced by sqrt((V0^2+V180^2)/2 - E^2). Example: V0=V180=5,
	 * E=3 gives 4. A negative radicand gives NaN with ERROR_LOW_VALUE, and I0 of 0 gives 0.
	 * MODE_RTIERRA gives V180/I180, or 9999.9 at 0.25 or less.
	 */
	protected void calcularResultadoParametrosExtra(PacoProcessSettings settings, Medidas measures, PacoValues values) {
		
		// Modes other than these three leave values unchanged.
		switch (settings.getMode()) {
			case PacoConstants.MODE_PASO:
				// A NaN maximum defect current skips the calculation and leaves vPaso as it was;
				// MODE_CONTACTO does the same for vContacto.
				if (!Double.isNaN(settings.getMaxDefectCurrent())) {
					if (values.getErraticas() > measures.getV0() * 0.1) {
						double vt = (Math.pow(measures.getV0(), 2) + Math.pow(measures.getV180(), 2))/2 - Math.pow(values.getErraticas(), 2);						
						if (vt < 0) {
							values.setvPaso(Double.NaN);
							values.setvPasoError(PacoValues.ERROR_LOW_VALUE);
						} else {
							values.setvPaso(measures.getI0() != 0 ? (Math.pow(Math.abs(vt), .5)*settings.getMaxDefectCurrent()/measures.getI0()) : 0);
						}
					} else {
						values.setvPaso(measures.getI0() != 0 ? measures.getV0()*settings.getMaxDefectCurrent()/measures.getI0() : 0);
					}
				}
				break;
			case PacoConstants.MODE_CONTACTO:
				if (!Double.isNaN(settings.getMaxDefectCurrent())) {
					if (values.getErraticas() > measures.getV0() * 0.1) {
						double vt = (Math.pow(measures.getV0(), 2) + Math.pow(measures.getV180(), 2))/2 - Math.pow(values.getErraticas(), 2);
						if (vt < 0) {
							values.setvContacto(Double.NaN);
							values.setvContactoError(PacoValues.ERROR_LOW_VALUE);
						} else {
							values.setvContacto(measures.getI0() != 0 ? (Math.pow(Math.abs(vt), .5)*settings.getMaxDefectCurrent()/measures.getI0()) : 0);
						}
					} else {
						values.setvContacto(measures.getI0() != 0 ? measures.getV0()*settings.getMaxDefectCurrent()/measures.getI0() : 0);
					}
				}
				break;
			case PacoConstants.MODE_RTIERRA:
				if (measures.getI180() > 0.25) {
					values.setrTierra(measures.getV180() / measures.getI180());
				} else {
					values.setrTierra(9999.9);
				}
				break;
		}
	}
	
	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState state, ResultState result) throws InterruptedException {
		PacoLogger.appendLog("ActionDisparoEnContrafase","BEGIN");
		messageId("step_disparo_contrafase");

		// Mascara puerto 2
		int xControlDeResistencia = 0;
		// A resistance setting of 1 or more sets bit 7 in the value passed to configMedida for
		// port 2.
		if (settings.getResistance() >= 1) {
			xControlDeResistencia |= 0x80;
		} 
				
	    // settings.getMode() fills the xPulsos parameter, so the unscaled trigger voltage is used
	    // when the mode value is 2.
	    byte xFactorTension = calculoTensionMedida(settings.getMode(), state.getTensionInyectar(), state.getFactorReduccion(), result.getErraticasTrafo());
	    
	    // Mascara puerto 1
	    byte xFactorCorriente = 0;
	   // The I0 from the earlier measurement picks the range: above 9 selects I_100A.
	   if (state.getMedidas().getI0() > 9) {
	      xFactorCorriente = PacoConstants.I_100A;
	    } else {
	      xFactorCorriente = PacoConstants.I_10A;
	    }

	    // Configura la medida
	    configMedida(PacoConstants.BORNES, (byte)xControlDeResistencia);

	    // Acondiciona Convertidores
	    configLectura(xFactorTension, xFactorCorriente);
	    
	    // Reset de los puertos 4 y 5
	    escribePort(4, 0);
	    escribePort(5, 0);

	    // Fires when I25 is 32 or less, or when it is above 32 and the voltage to inject is at
	    // most 25 or in (50, 75]. Otherwise the earlier readings are reused. Example: with I25=40,
	    // a voltage of 60 fires and 40 does not.
	    if ((result.getI25() > 32 && state.getTensionInyectar() > 50 && state.getTensionInyectar() <= 75) || 
	    	(result.getI25() > 32 && state.getTensionInyectar() <= 25) || result.getI25() <= 32) {
			
			setupParaDisparo(state.getTensionInyectar(), PacoConstants.CONTRAFASE, settings.getModoDisparo());
			Thread.sleep(100);

			TriggerCommand triggerInyeccion = new TriggerCommand();
			exeCmdWait(triggerInyeccion);

			// Convierte y lee medidas
	    	leeTensionCorriente(xFactorTension, xFactorCorriente, state);
			double medidaT = state.getResultadosTension();
			double medidaA = state.getResultadosCorriente();
			
			state.getMedidas().setV180(medidaT);		
			state.getMedidas().setI180(medidaA);
			
			// A zero voltage is stored as 0.01 only in the result values; Medidas keeps 0.
			result.getValues().setV180(medidaT != 0 ? medidaT : 0.01);
			result.getValues().setI180(medidaA);
			// Only a fresh trigger is rescaled in interpolation mode; the reuse branch keeps the
			// readings as they are.
			if (state.isModoInterpolar()) {
				interpolarResultados(true, settings.getCurrent(), medidaT, medidaA, result.getValues(), state.getMedidas());
			}
			result.getValues().setFechaResultado(new Date());
			// Runs after the 180 values and any interpolation are set, since it reads V180 and
			// I180 from Medidas.
			calcularResultadoParametrosExtra(settings, state.getMedidas(), result.getValues());
	    } else {
			// No trigger is sent here; the readings left in state by an earlier step become the
			// 180 values.
			double medidaT = state.getResultadosTension();
			double medidaA = state.getResultadosCorriente();
			
			state.getMedidas().setV180(medidaT);		
			state.getMedidas().setI180(medidaA);
			
			result.getValues().setV180(medidaT != 0 ? medidaT : 0.01);
			result.getValues().setI180(medidaA);
			result.getValues().setFechaResultado(new Date());
			calcularResultadoParametrosExtra(settings, state.getMedidas(), result.getValues());	    	
	    }
		PacoLogger.appendLog("ActionDisparoEnContrafase","END");
		
		return true;
	}
}
