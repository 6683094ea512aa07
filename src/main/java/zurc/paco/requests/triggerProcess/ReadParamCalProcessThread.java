/*
 * Runs the calibration-parameter read sequence over the shared Bluetooth thread and sets
 * executionCorrect from its result.
 */
package zurc.paco.requests.triggerProcess;

import android.app.Activity;

import zurc.paco.PacoProcessSettings;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.requests.triggerProcess.sequence.SequenceParamCalRead;

public class ReadParamCalProcessThread extends ProcessThread{
	
	public ReadParamCalProcessThread(final BluetoothCommThread bluetooth, 
										final Activity activity,
										final PacoProcessSettings processSettings) {
		super(bluetooth, activity, processSettings);
	}
	
	/**
	 * Values stay in resultValues for the caller to read. Pings are left paused, and only started
	 * is cleared afterwards.
	 */
	public void run() {
		started = true;
		executionCorrect = false;
		try {
			
			
			SequenceParamCalRead sr = new SequenceParamCalRead(this.settings);
			sr.prepare(this.bluetooth, this.activity);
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
