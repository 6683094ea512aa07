package zurc.paco.requests.triggerProcess;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.requests.triggerProcess.sequence.SequenceMeasureVI;

/**
 * Clase que envia por bluetooth
 * la secuencia para conseguir 
 * los resultados de corriente y 
 * tension de la zurc-p
 *
 */
public class MeasureVIProcessThread extends ProcessThread{
	
	/**
	 * Constructor
	 * @param bluetooth Hilo de bluetooth
	 * @param activity Actividad que corre este hilo
	 * @param processSettings Settings del proceso
	 */
	public MeasureVIProcessThread(final BluetoothCommThread bluetooth, 
										final Activity activity,
										final PacoProcessSettings processSettings) {
		super(bluetooth, activity, processSettings);
	}
	
	/**
	 * Only records success in executionCorrect. Unlike ProcessThread.run, it broadcasts nothing,
	 * sends no alarm command, and leaves pings paused when it ends.
	 */
	public void run() {
		started = true;
		executionCorrect = false;
		try {
			
			
			SequenceMeasureVI sr = new SequenceMeasureVI(this.settings);
			sr.prepare(this.bluetooth, this.activity);
			// Pings are paused before execute so none are interleaved with the sequence's
			// commands.
			this.bluetooth.setPausePingRequest(true);
			if(sr.execute(this.resultValues)){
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
