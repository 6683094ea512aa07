package zurc.paco.requests.triggerProcess;

import android.app.Activity;
import android.content.Intent;

import java.util.Date;

import zurc.paco.PacoConstants;
import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.activities.ControlActivity;
import zurc.paco.activities.Intents;
import zurc.paco.activities.support.ConfirmationDialogHelper;
import zurc.paco.commands.AlarmCommand;
import zurc.paco.historic.HistoricResult;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.requests.triggerProcess.sequence.SequenceTrigger;

/**
 * Hilo encargado de enviar por bluetooth la secuencia
 * de disparo y de publicar los resultados obtenidos
 *
 */
public class ProcessThread extends Thread implements PacoConstants {
	
	/**
	 * Hilo de comunicacion bluetooth
	 */
	protected BluetoothCommThread bluetooth;
	/**
	 * Estado de ejecucion de la secuencia,
	 * si se obtienen los resultados esperados será true
	 */
	protected boolean executionCorrect;
	/**
	 * Estado de ejecucion del hilo
	 */
	protected volatile boolean started;
	/**
	 * Actividad que ejecuta el hilo
	 */
	protected Activity activity;
	/**
	 * Settings de la calibracion de los resultados
	 */
	protected PacoProcessSettings settings;
	/**
	 * Valores recibidis de la secuencia
	 */
	protected ResultState resultValues;
	
	/**
	 * Helper para mostrar dialogos durante la ejecucion
	 * de la secuencia las ordenes necesarias para realizarla
	 */
	protected ConfirmationDialogHelper dHelper;
	/**
	 * Constructor
	 * @param bluetooth Hilo de bluetooth
	 * @param activity Actividad que corre este hilo
	 * @param processSettings Settings del proceso
	 */
	public ProcessThread(final BluetoothCommThread bluetooth, final Activity activity, PacoProcessSettings processSettings) {
		this.bluetooth = bluetooth;
		this.activity = activity;
		this.settings = processSettings;
		this.resultValues =new ResultState();
	}
	
	public PacoProcessSettings getProcessSettings() {
		return settings;
	}

	public ResultState getResultValues() {
		return resultValues;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isExecutionCorrect() {
		return executionCorrect;
	}

	/**
	 * Marks the thread started before it runs, so a watcher that looks first does not take it as
	 * finished.
	 */
	@Override
	public synchronized void start() {
		started = true;
		super.start();
	}
	/**
	 * started stays true while the sequence runs. executionCorrect becomes true only after a
	 * successful execute.
	 */
	public void run() {
		started = true;
		executionCorrect = false;
		try {
			
			
			SequenceTrigger sdc = new SequenceTrigger(this.settings);
			sdc.prepare(this.bluetooth, this.activity);
			// Paused so that idle pings don't mix with the sequence's commands. The finally block
			// turns them back on.
			this.bluetooth.setPausePingRequest(true);
			if(sdc.execute(this.resultValues)){
				this.executionCorrect = true;
				// Each successful run is stamped with the current date. It is sent as a
				// HistoricResult, followed by the setup in a second broadcast.
				resultValues.getValues().setFechaResultado(new Date());
				
				HistoricResult historicR = new HistoricResult();
				historicR.setValues(resultValues.getValues());
				historicR.setSettings(settings);
				Intent i = new Intent(Intents.PROCESS_RESULTS);
				i.putExtra("results", historicR );
				this.activity.sendBroadcast(i);
				
				Intent config = new Intent(Intents.PROCESS_RESULTS_SETUP);
				config.putExtra("results", settings.getSetup());
				this.activity.sendBroadcast(config);
				
			}else{
				// A failed sequence clears the displayed result.
				Intent i = new Intent(Intents.CLEAR_RESULT);
				this.activity.sendBroadcast(i);
			}
			// Skipped if execute is interrupted.
			ControlActivity.setLastSequenceOpenLoop(this.settings.isLastSequenceOpenLoop());
														
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		finally{
			// Runs even on interruption. The alarm-off command is queued before pings resume, and
			// then RESET_STATE is broadcast.
			this.bluetooth.sendCommand(new AlarmCommand(false));
			this.bluetooth.setPausePingRequest(false);
			Intent intent = new Intent(Intents.RESET_STATE);
			this.activity.sendBroadcast(intent);
			
			
			// Cleared last so isStarted stays true until cleanup has been queued.
			started = false;
		}
		
	}
	
}
