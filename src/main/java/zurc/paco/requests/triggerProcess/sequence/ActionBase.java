/*
 * Abstract base for the steps of the trigger sequence: each subclass implements execute and builds
 * it from these helpers. exeCmdWait blocks until the command's reply arrives, while exeCmd only
 * sends. Port helpers do a read-modify-write on the device ports. Measurement helpers scale raw
 * readings by configured factors and truncate them to hundredths, then store them in
 * SequenceState. The message helpers send broadcasts or toasts through the activity, and they do
 * nothing when it is null.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import zurc.paco.PacoConfig;
import zurc.paco.PacoConstants;
import zurc.paco.PacoProcessSettings;
import zurc.paco.PacoValues;
import zurc.paco.ResultState;
import zurc.paco.activities.Intents;
import zurc.paco.activities.support.AlertDialogHelper;
import zurc.paco.activities.support.ConfirmationDialogHelper;
import zurc.paco.commands.ConfigTriggerCommand;
import zurc.paco.commands.PacoCommand;
import zurc.paco.commands.ReadPortCommand;
import zurc.paco.commands.ResultCommand;
import zurc.paco.commands.SampleCommand;
import zurc.paco.commands.WritePortCommand;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.PacoLogger;
import zurc.paco.tests.SimulatorMode;
import zurc.paco.utils.Utils;

/**
 * Tipo Clase base para las <b>Acciones</b> responsables de la secuencia del <b>Proceso</b> de <b>Disparo</b>
 *
 */
public abstract class ActionBase {

	/**
	 * May be null; exeCmd and exeCmdWait then throw InterruptedException without sending anything.
	 */
	private BluetoothCommThread bluetooth;
	/**
	 * When null, messageDebug, messageError and message return at once, and getMessage returns
	 * null.
	 */
	private Activity activity;
	private String actionId;
	
	/**
	 * Constructor
	 * @param activity La actividad para mostrar los mensajes
	 * @param bluetooth La conexión bluetooth con el equipo
	 */
	public ActionBase(Activity activity, BluetoothCommThread bluetooth) {
		// Actions built this way report the fixed id UNKWON from getActionId.
		this(activity,bluetooth,"UNKWON");
	}

	
	/**
	 * Constructor
	 * @param activity La actividad para mostrar los mensajes
	 * @param bluetooth La conexión bluetooth con el equipo
	 * @param actionId El identificador de la acción
	 */
	public ActionBase(Activity activity, BluetoothCommThread bluetooth, String actionId) {
		this.bluetooth = bluetooth;
		this.activity = activity;
		this.actionId = actionId;
	}

	/**
	 * Ejecuta la acción
	 * @param settings La configuración del proceso
	 * @param state El estado de la secuencia
	 * @param result El resultado actual del proceso
	 * @return Verdadero si fue satisfactoria la ejecución de la acción
	 * @throws InterruptedException
	 */
	public abstract boolean execute(PacoProcessSettings settings, SequenceState state, ResultState result) throws InterruptedException;
	
	/**
	 * Bandera para forzar la accion
	 */
	public boolean forceExecute() {
		// By default an action is not forced; subclasses may override this.
		return false;
	}
	
	public String getActionId() {
		return actionId;
	}

	/**
	 * Broadcasts MESSAGE_DATA with the looked-up text, a variable name and its value, then sleeps
	 * 400 ms on the calling thread, so successive calls are at least that far apart.
	 */
	protected void messageDebug(String messageId, String variable, double value) throws InterruptedException {
		if (this.activity == null) {
			return;
		}
		Intent intent = new Intent(Intents.MESSAGE_DATA);
		
		intent.putExtra("message", Utils.getString(activity, messageId));
		intent.putExtra("variable", variable);
		intent.putExtra("value", value);
		this.activity.sendBroadcast(intent);
		Thread.sleep(400);
	}

	
	protected void messageError(String messageId) {
		if (this.activity == null) {
			return;
		}
		Intent intent = new Intent(Intents.MESSAGE_ERROR);
		// Unlike messageDebug, this extra carries the "@string/" reference itself rather than
		// looked-up text.
		intent.putExtra("message","@string/"+messageId);
		
		this.activity.sendBroadcast(intent);
	}

	protected void messageId(String messageId) throws InterruptedException {
		message(this.getMessage(messageId));
	}
	
	/**
	 * Shows a short toast on the UI thread and blocks the calling thread until the UI runnable has
	 * slept about 900 ms and notified the local mutex.
	 */
	protected void message(final String message) throws InterruptedException {
		if (this.activity == null) {
			return;
		}
		final Object mutex = new Object(); 
		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, message ,Toast.LENGTH_SHORT).show();
				// Three 300 ms sleeps hold the caller for about 900 ms; an interrupt ends them
				// early but still reaches the notify below, so the caller is released.
				for (int i=0; i<3; i++) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException error) {
						break;
					}
				}				
				synchronized (mutex) {
					mutex.notify();
				}				
			}				
		});
		
		// Blocks until the runnable's notify; an interrupt of this thread ends the wait with
		// InterruptedException.
		synchronized (mutex) {
			mutex.wait();
		}		
	}
	
	protected String getMessage(String messageId) {
		if (this.activity != null) {
			return Utils.getString(activity, "@string/"+messageId);	
		}
		return null;
	}

	/**
	 * Each call builds a new helper, passing the activity even when it is null; the same holds for
	 * getAlertDialog.
	 */
	protected ConfirmationDialogHelper getConfirmationDialog() {
		return new ConfirmationDialogHelper(this.activity);
	}
	
	protected AlertDialogHelper getAlertDialog() {
		return new AlertDialogHelper(this.activity);
	}

	protected void samplea20ms() throws InterruptedException {
		exeCmdWait(new SampleCommand(1));
	}

	protected void interpolarResultados(boolean xpolado180, double I, double V, double A, PacoValues values, Medidas measures) {
		if (!xpolado180) {
			// The factor must be read before setI0 below overwrites the stored current it divides
			// by.
			double factor = I / measures.getI0();
			values.setV0(V*factor);
			values.setI0(A*factor);
			measures.setV0(values.getV0());
			measures.setI0(values.getI0());
			values.setV180(values.getV0());
			measures.setV180(measures.getV0());
			values.setI180(values.getI0());
			measures.setI180(measures.getI0());
		} else {
			double factor = I / measures.getI180();
			values.setV180(V*factor);
			values.setI180(A*factor);
			measures.setV180(values.getV180());
			measures.setI180(values.getI180());
			values.setV0(values.getV180());
			measures.setV0(measures.getV180());
			values.setI0(values.getI180());
			measures.setI0(measures.getI180());
		}
	}

	/**
	 * Picks the first MATRIX_TENSION entry that is at least tensionDisparo, announces it as an
	 * integer, and configures the trigger with that entry's index.
	 */
	protected void setupParaDisparo(int tensionDisparo, byte xPrimario, int xPulsos ) throws InterruptedException {
		double value = PacoConstants.MATRIX_TENSION[0];
		int indice = 0;
		for (indice=0; indice<PacoConstants.MATRIX_TENSION.length; indice++) {
			if (tensionDisparo <= PacoConstants.MATRIX_TENSION[indice]) {
				value = PacoConstants.MATRIX_TENSION[indice];
				break;
			}
		}
		// The apply_nV text must hold one integer format placeholder; the chosen step is truncated
		// to int to fill it.
		message(String.format(getMessage("apply_nV"), (int) value));
		configDisparo(indice, xPrimario, xPulsos);
	}
	
	/**
	 * Rows 0 and 1 of DISPARO_TENSION give the two trigger parameters for the step index. The
	 * zero-crossing flag comes from both rows.
	 */
	protected void configDisparo(int indice, byte xPrimario, int xPulsos) throws InterruptedException {
		byte ctrlFlag = esCrucePorCero(PacoConstants.DISPARO_TENSION[0][indice] , PacoConstants.DISPARO_TENSION[1][indice]);
		
		ConfigTriggerCommand command = new ConfigTriggerCommand(
				xPrimario, PacoConstants.DISPARO_TENSION[0][indice],
				PacoConstants.DISPARO_TENSION[1][indice], (byte) xPulsos,
				ctrlFlag);
		exeCmdWait(command);
	}
	
	/**
	 * Returns 0 if either byte maps to 1 in LISTA_ZERO, otherwise 1. Both bytes must be keys of
	 * the map, because unboxing a missing entry throws NullPointerException.
	 */
	protected byte esCrucePorCero(byte x1, byte x2) {
		if (PacoConstants.LISTA_ZERO.get(Byte.valueOf(x1)).byteValue() == 1) {
			return 0;
		}
		if (PacoConstants.LISTA_ZERO.get(Byte.valueOf(x2)).byteValue() == 1) {
			return 0;
		}
		return 1;
	}	

	protected void escribePort(int port, int data) throws InterruptedException {
		// Only the low 8 bits of port and data are sent.
		WritePortCommand command = new WritePortCommand((byte)port, (byte)data);
		exeCmdWait(command);
	}

	protected boolean leeContactor() throws InterruptedException {
		ReadPortCommand command = new ReadPortCommand(5);
		exeCmdWait(command);
		// Reads port 5 and returns true when bit 6 (mask 64) is clear.
		return (command.getResult() & 64) == 0;
	}

	protected void contactor(boolean turnOn) throws InterruptedException {
		modifyPort(3, 1, turnOn ? 1 : 0); // Puerto 3 => Bit 0
	}

	/**
	 * Gets the range factor before the read, sends ResultCommand(0) and multiplies the raw result
	 * by the factor. Values below 0.05 become 0, and the result is floored to two decimals.
	 * Example: factor 0.5 and raw 123.45 give 61.725, returned as 61.72.
	 */
	protected double leeTension(byte xFactorTension) throws InterruptedException {
		ResultCommand command = new ResultCommand(0);		
		double FV = PacoConfig.getInstance().getVoltageFactors().get(xFactorTension);
		exeCmdWait(command);
		PacoLogger.appendLog("ActionBase.leeTension","(Factor => id=" + PacoConfig.getFactorId(xFactorTension) + ", value=" + FV+ ") V leído: "+command.getResult());

		double v = FV * command.getResult();
		if (v < 0.05) {
			v = 0.0;
		}
		PacoLogger.appendLog("ActionBase.leeTension","V calc: "+(Math.floor(v*100))/100D);
		return (Math.floor(v*100))/100D;
	}

	/**
	 * Works like leeTension but uses ResultCommand(1) and the current factors. Any value of 0.25
	 * or less becomes 0.1, so current never reads as zero. Example: factor 0.1 and raw 2 give 0.2,
	 * returned as 0.1.
	 */
	protected double leeCorriente(byte xFactorCorriente) throws InterruptedException {
		ResultCommand command = new ResultCommand(1);
		double FA = PacoConfig.getInstance().getCurrentFactors().get(xFactorCorriente);
		exeCmdWait(command);
		PacoLogger.appendLog("ActionBase.leeCorriente","(Factor => id=" + PacoConfig.getFactorId(xFactorCorriente) + ", value=" + FA+ ")A leído: "+command.getResult());

		double a = FA * command.getResult();
		if (a <= 0.25) {
			a = 0.1;
		}
		PacoLogger.appendLog("ActionBase.leeCorriente","A calc: "+(Math.floor(a*100D))/100D);
		return (Math.floor(a*100))/100D;	
	}
	
	protected void configLectura(byte data1, byte data2) throws InterruptedException {
		// data1|data2 is ORed in unmasked, so the range values must lie within bits 6 to 2 to
		// leave the other bits as read.
		modifyPort(1, 124, data1|data2); // Puerto 1 => Bit 6...2
	}

	protected void configMedida(byte data1, byte data2) throws InterruptedException {
		// As an int mask, -32 is 0xE0 in the low byte, which clears bits 7 to 5 before data1|data2
		// is ORed in.
		modifyPort(2, -32, data1|data2); // Puerto 2 => Bit 7...5
	}
	
	/**
	 * Read-modify-write: clears the mask1 bits of the value read, ORs in mask2, writes it, then
	 * reads back and rewrites once if it differs. Example: read 0x0F, mask1 124 (0x7C), mask2 0x20
	 * gives (0x83 & 0x0F) | 0x20 = 0x23.
	 */
	protected void modifyPort(int port, int mask1, int mask2) throws InterruptedException {
		ReadPortCommand commandRd = new ReadPortCommand(port);
		exeCmdWait(commandRd);
		byte data = (byte) ((~mask1 & commandRd.getResult()) | mask2);
		WritePortCommand commandWr = new WritePortCommand(port, data);
		exeCmdWait(commandWr);
		ReadPortCommand commandRd2 = new ReadPortCommand(port);
		exeCmdWait(commandRd2);
		// There is a single retry; the second write is not read back.
		if (data != commandRd2.getResult()) {
			commandWr = new WritePortCommand(port, data);
			exeCmdWait(commandWr);
		}
	}	
		
	/**
	 * Sends the command and blocks on its monitor until notified. The monitor is held from before
	 * the send, so a reply that comes at once still finds this thread waiting. Both a missing
	 * connection and a notify without a response surface as InterruptedException.
	 */
	protected void exeCmdWait(PacoCommand command) throws InterruptedException {
		if (bluetooth == null) {
			throw new InterruptedException();
		}
		synchronized(command) {
			bluetooth.sendCommand(command);
			// wait releases the command's monitor, so the thread that handles the reply can enter
			// it and notify.
			command.wait();
		}
		if (!command.responseReceived()) {
			throw new InterruptedException();
		}
	}

	/**
	 * Only sends; it neither waits for nor checks a reply, so callers get no result back.
	 */
	protected void exeCmd(PacoCommand command) throws InterruptedException {
		if (bluetooth == null) {
			throw new InterruptedException();
		}
		bluetooth.sendCommand(command);
	}

	protected int calculoTensionDisparo(double valueR, double valueI) {
		double v = 0;
		int indice = 0;
		if (valueR < 0.6) {
			v = (valueR+0.8)*valueI;
			if (v > 20) {
				v = 70;
			}
		} else {
			v = (valueR+0.5)*valueI;
		}
		for (indice=0; indice<PacoConstants.MATRIX_TENSION.length; indice++) {
			if (PacoConstants.MATRIX_TENSION[indice] > v) {
				break;
			}
		} 		
		// When the estimate reaches or passes every entry, the loop ends at the table length and
		// the last entry is used.
		indice = (indice >= PacoConstants.MATRIX_TENSION.length ? PacoConstants.MATRIX_TENSION.length - 1 : indice);
		return (int) PacoConstants.MATRIX_TENSION[indice];		
	}

	/**
	 * In simulator mode the raw values come from SimulatorMode under the keys stepId+"_V" and
	 * stepId+"_A". They get the same scaling, clamping and truncation as leeTension and
	 * leeCorriente, with no Bluetooth traffic. Both paths store the results in state.
	 */
	protected void leeTensionCorriente(byte xFactorTension, byte xFactorCorriente, SequenceState state) throws InterruptedException {
		double tension;
		double corriente;
		if (SimulatorMode.getInstance().isActive()) {
			double FV = PacoConfig.getInstance().getVoltageFactors().get(xFactorTension);
			double v = FV * SimulatorMode.getInstance().getValue(state.getStepId()+"_V");
			if (v < 0.05) {
				v = 0.0;
			}
			tension = (Math.floor(v*100))/100D;
			double FA = PacoConfig.getInstance().getCurrentFactors().get(xFactorCorriente);
			double a = FA * SimulatorMode.getInstance().getValue(state.getStepId()+"_A");
			if (a <= 0.25) {
				a = 0.1;
			}
			corriente = (Math.floor(a*100))/100D;
		} else {
			tension = leeTension(xFactorTension);
			corriente = leeCorriente(xFactorCorriente);
		}
		state.setResultadosTension(tension);
		state.setResultadosCorriente(corriente);
	}

	protected  double getMaxResistance(double I) {
		double x = I;
		if (Double.isNaN(x) || x == 0) {
			x = 1;
		}
		// NaN or 0 is treated as 1, giving 600. Exactly 50 gives 10 and exactly 5 gives 110; any
		// other current gives 600/I, e.g. 20 gives 30.
		return x == 50 ? 10 : (x == 5 ? 110 : (600/x));
	}

	/**
	 * Returns I_100A when xPulsos*I/R exceeds 10, otherwise I_10A. Example: 2*10/1 = 20 gives
	 * I_100A.
	 */
	protected byte calculoCorrienteMedida(int xPulsos, double R, double I) {
		if (xPulsos * I / R > 10) {
			return PacoConstants.I_100A;
		}  
		return PacoConstants.I_10A;
	}
	
	/**
	 * The expected voltage is the trigger voltage when xPulsos is 2, otherwise
	 * tensionDisparo*xFactor + xTension. Thresholds are checked from the highest down. Example:
	 * 100 gives V_150V.
	 */
	protected byte calculoTensionMedida(int xPulsos, int tensionDisparo, double xFactor, double xTension) {
		double v = 0;
	    if (xPulsos == 2) {
	    	v = tensionDisparo;
	    } else {
	    	v = tensionDisparo*xFactor + xTension; 
	    }
	    if (v > 280) {
	    	return PacoConstants.V_1000V;
	    }
	    if (v > 105) {
	    	return PacoConstants.V_400V;
	    }
	    if (v > 70) {
	    	return PacoConstants.V_150V;
	    }
	    if (v > 30) {
	    	return PacoConstants.V_100V;
	    }
	    // Any value of 0.8 or less, including a negative one, falls through to V_25V.
	    if (v > 0.8) {
	    	return PacoConstants.V_50V;
	    }
	    return PacoConstants.V_25V;
	}
}
