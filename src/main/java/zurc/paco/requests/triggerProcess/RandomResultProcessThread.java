/*
 * Runs the random-result sequence over the shared Bluetooth thread. On success it stamps the
 * result date and broadcasts the values, with the settings, as a HistoricResult.
 */
package zurc.paco.requests.triggerProcess;

import android.app.Activity;
import android.content.Intent;

import java.util.Date;

import zurc.paco.PacoProcessSettings;
import zurc.paco.activities.Intents;
import zurc.paco.historic.HistoricResult;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.requests.triggerProcess.sequence.SequenceRandomResult;

public class RandomResultProcessThread extends ProcessThread{
	
	public RandomResultProcessThread(final BluetoothCommThread bluetooth, 
										final Activity activity,
										final PacoProcessSettings processSettings) {
		super(bluetooth, activity, processSettings);
	}
	
	/**
	 * Unlike the base run(), the finally block only clears started, so pings stay paused and no
	 * alarm-off or reset broadcast is sent.
	 */
	public void run() {
		started = true;
		executionCorrect = false;
		try {
			
			
			SequenceRandomResult sr = new SequenceRandomResult(this.settings);
			sr.prepare(this.bluetooth, this.activity);
			// Pings are paused after prepare and before execute, so keep-alive pings do not
			// interleave with the sequence.
			this.bluetooth.setPausePingRequest(true);
			if(sr.execute(this.resultValues)){
				this.executionCorrect = true;
				resultValues.getValues().setFechaResultado(new Date());
				
				HistoricResult historicR = new HistoricResult();
				historicR.setValues(resultValues.getValues());
				historicR.setSettings(settings);
				Intent i = new Intent(Intents.PROCESS_RESULTS);
				i.putExtra("results", historicR );
				this.activity.sendBroadcast(i);
			}
																
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		finally{
			started = false;
		}
		
	}
}
