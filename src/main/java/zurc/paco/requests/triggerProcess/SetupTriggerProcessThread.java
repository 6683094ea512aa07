package zurc.paco.requests.triggerProcess;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.requests.triggerProcess.sequence.SequenceDisparoCorrienteCalibracion;

/**
 * Hilo encargado de enviar por bluetooth la orden
 * de disparo de corriente de calibracion con 
 * resistencia y tension configurada
 *
 */
public class SetupTriggerProcessThread extends ProcessThread{
	

	
	/**
	 * Constructor
	 * @param bluetooth Hilo de bluetooth
	 * @param activity Actividad que corre este hilo
	 * @param processSettings Settings del proceso
	 */
	public SetupTriggerProcessThread(final BluetoothCommThread bluetooth, 
										final Activity activity,
										final PacoProcessSettings processSettings) {
		super(bluetooth, activity, processSettings);
	}
	
	/**
	 * Sends the calibration current trigger and only records success. It broadcasts nothing, and
	 * pings stay paused after it ends, until setPausePingRequest(false) is called.
	 */
	public void run() {
		started = true;
		executionCorrect = false;
		try {
			
			
			SequenceDisparoCorrienteCalibracion sdc = new SequenceDisparoCorrienteCalibracion(this.settings);
			sdc.prepare(this.bluetooth, this.activity);
			// Paused after prepare and before execute so no ping interleaves with the trigger.
			this.bluetooth.setPausePingRequest(true);
			if(sdc.execute(this.resultValues)){
				this.executionCorrect = true;
			}
														
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		finally{
			started = false;
		}
		
	}
}
