/*
 * Drives setup operations on a Bluetooth-connected device. These are reading and writing a
 * calibration parameter, fetching random or measured V/I values, and triggering current generation
 * once or 100 times. Each button handler does the same steps: it checks the connection, checks
 * that no process runs here or in ControlActivity, copies the form into the shared
 * ControlActivity.settings, starts a ProcessThread subclass, disables the controls and starts a
 * watcher thread. The watcher polls every 100 ms until the process reports it is no longer
 * started. It then copies the results out of the settings, posts them and the re-enabling of
 * controls to the UI thread, and clears activeProcess so a new action can begin. Broadcasts clear
 * the form or fill the result fields, and the last historic record fills those fields on creation.
 */
package zurc.paco.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import zurc.paco.PacoProcessSettings;
import zurc.paco.PacoSetup;
import zurc.paco.R;
import zurc.paco.activities.support.ActivityUtils;
import zurc.paco.historic.Historic;
import zurc.paco.historic.HistoricResult;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.requests.triggerProcess.MeasureVIProcessThread;
import zurc.paco.requests.triggerProcess.ProcessThread;
import zurc.paco.requests.triggerProcess.RandomResultProcessThread;
import zurc.paco.requests.triggerProcess.ReadParamCalProcessThread;
import zurc.paco.requests.triggerProcess.SetupTriggerProcessThread;
import zurc.paco.requests.triggerProcess.WriteParamCalProcessThread;
import zurc.paco.utils.Utils;

public class SetupActivity extends Activity {

	/** Active process. */
	private ProcessThread activeProcess = null;
	/**
	 * Set only by generateI100Times; onCancel interrupts it and sets it back to null.
	 */
	private Thread generateI100TimesThread;
	/**
	 * Single-thread executor that runs the 100 repeats of the trigger one after another; a new one
	 * is created for each batch, and onCancel calls shutdownNow on it.
	 */
	private ExecutorService generateI100TimesThreadQueue;

	/**
	 * Registered for both actions in onCreate and unregistered in onDestroy.
	 */
	private Receiver receiver = new Receiver();

	/** 
	 * Receives the broadcast messages.
	 */
	private class Receiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// CLEAR_SETUP resets the whole form, while PROCESS_RESULTS_SETUP only fills the four
			// read-only result fields, and only when the "results" extra is a PacoSetup; any other
			// extra is ignored.
			if (Intents.CLEAR_SETUP.equals(intent.getAction()))
				clearSetup();
			else if (Intents.PROCESS_RESULTS_SETUP.equals(intent.getAction()))
			{
				Serializable results = intent.getSerializableExtra("results");
				if (results != null && results instanceof PacoSetup)
					setResultSetup((PacoSetup)results);
			}
		}
	}

	/**
	 * Clears the results of the screen
	 */
	private void clearSetup()
	{
		((CheckBox)findViewById(R.id.chkBoxTest)).setChecked(false);
		((CheckBox)findViewById(R.id.chkCycles)).setChecked(false);
		((CheckBox)findViewById(R.id.chkPhase)).setChecked(false);
		((CheckBox)findViewById(R.id.chkAlarm)).setChecked(false);
		((Spinner)findViewById(R.id.cmbParamCal)).setSelection(0);
		((EditText)findViewById(R.id.txtSetupIm)).setText("");
		((EditText)findViewById(R.id.txtSetupIs)).setText("");
		((EditText)findViewById(R.id.txtSetupR)).setText("");
		((EditText)findViewById(R.id.txtRLoop)).setText("");
		((EditText)findViewById(R.id.txtRLoop2)).setText("");
		((EditText)findViewById(R.id.txtSetupV)).setText("");
		((EditText)findViewById(R.id.txtSetupA)).setText("");
		((EditText)findViewById(R.id.txtV2TST)).setText("");
		((EditText)findViewById(R.id.txtV2TST2)).setText("");
		((EditText)findViewById(R.id.txtParamCal)).setText("");
	}

	/**
	 * Sets the results.
	 * @param setup Setup results.
	 */
	private void setResultSetup(PacoSetup setup)
	{
		// A null setup leaves the fields as they are. These four fields are disabled in onCreate
		// and in enableDisableControls, so they only show values written here or by the trigger
		// watcher.
		if (setup != null)
		{
			((EditText)findViewById(R.id.txtV2TST)).setText(Utils.formatVoltageText(setup.getV25Tst()));
			((EditText)findViewById(R.id.txtV2TST2)).setText(Utils.formatVoltageText(setup.getV25Tst2()));
			((EditText)findViewById(R.id.txtRLoop)).setText(Utils.formatCurrentText(setup.getRLoop()));
			((EditText)findViewById(R.id.txtRLoop2)).setText(Utils.formatCurrentText(setup.getrLoop2()));
		}
	}

	@Override
	protected void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		
		// The locale is applied before setContentView, so the layout is inflated after it.
		ActivityUtils.applyLocale(this, PacoActivity.locale);

		this.setContentView(R.layout.setup);

		// One receiver takes both actions, and onDestroy unregisters it.
		this.registerReceiver(receiver, new IntentFilter(Intents.CLEAR_SETUP));
		this.registerReceiver(receiver, new IntentFilter(Intents.PROCESS_RESULTS_SETUP));

		((EditText)findViewById(R.id.txtRLoop)).setEnabled(false);
		((EditText)findViewById(R.id.txtRLoop2)).setEnabled(false);
		((EditText)findViewById(R.id.txtV2TST)).setEnabled(false);
		((EditText)findViewById(R.id.txtV2TST2)).setEnabled(false);

		// Shows the setup results of the most recent historic record, if there is one, so the
		// result fields are filled as the screen opens; a missing or empty history leaves them
		// blank.
		Historic historic = PacoActivity.getHistoric();
		if (historic != null && historic.getRecords() != null && historic.getRecords().size() > 0)
		{ 
			HistoricResult result = historic.getRecords().lastElement();
			if (result != null && result.getSettings() != null)
				setResultSetup(result.getSettings().getSetup());
		}
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the registerReceiver calls in onCreate; without it the receiver would stay
		// registered after the activity is gone.
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Gets the bluetooth thread.
	 * @return Bluetooth thread.
	 */
	private BluetoothCommThread getBluetoothThread()
	{
		// The Bluetooth thread, the settings and the connection state all live in static members
		// of ControlActivity, so this screen shares them with that one.
		return ControlActivity.bluetoothThread;	
	}

	/**
	 * Checks if the activity can do an action.
	 * @return True if can do the action, false otherwise.
	 */
	private boolean canDoAction()
	{
		// A process running in ControlActivity blocks actions here too, so a new action waits
		// until the processes of both screens report they are no longer started.
		if (ControlActivity.process != null && ControlActivity.process.isStarted())
			return false;

		return activeProcess == null || !activeProcess.isStarted();
	}

	/**
	 * Checks if a device is connected.
	 * @return True if a device is connected, false otherwise.
	 */
	private boolean isConnected()
	{
		return ControlActivity.isConnected();
	}

	/**
	 * Gets process settings.
	 * @return Process settings.
	 */
	private PacoProcessSettings getSettings()
	{
		// The same settings object is reused and changed by every action here and by
		// ControlActivity; fields an action does not set keep the values of earlier runs.
		return ControlActivity.settings;
	}

	/**
	 * Parse a double.
	 * @param text Text to parse.
	 * @return Parsed double.
	 * @throws NumberFormatException Format exception.
	 */
	private double parseDouble(final String text) throws NumberFormatException
	{
		// Commas become dots so decimal-comma input parses, e.g. "1,5" gives 1.5 and "1,000" gives
		// 1.0; null gives NaN, while an empty or non-numeric string throws NumberFormatException.
		return text != null ? Double.parseDouble(text.replaceAll(",", ".")) : Double.NaN;
	}

	/**
	 * Validates the controls.
	 * @return True if the controls are valid, false otherwise.
	 */
	private boolean validateForm()
	{
		// Only Is and R are checked, because generateI and generateI100Times parse exactly these
		// two fields; the first failing field gets the focus and checking stops there.
		String sValueIs = ((EditText)findViewById(R.id.txtSetupIs)).getText().toString();
		if ("".equals(sValueIs))
		{
			((EditText)findViewById(R.id.txtSetupIs)).requestFocus();
			return false;
		}
		try
		{
			parseDouble(sValueIs);
		}
		catch (NumberFormatException e)
		{
			((EditText)findViewById(R.id.txtSetupIs)).requestFocus();
			return false;
		}

		String sValueR = ((EditText)findViewById(R.id.txtSetupR)).getText().toString();
		if ("".equals(sValueR))
		{
			((EditText)findViewById(R.id.txtSetupR)).requestFocus();
			return false;
		}
		
		try
		{
			parseDouble(sValueR);
		}
		catch (NumberFormatException e)
		{
			((EditText)findViewById(R.id.txtSetupR)).requestFocus();
			return false;
		}

		return true;        
	}

	/**
	 * Event that is invoked when the system needs to get the random results.
	 * @param view Source view.
	 */
	public void onRndResult(final View view)
	{
		if (!isConnected())
			return;

		if (!canDoAction())
			return;

		// Unlike the other actions, this one also checks the settings with
		// ControlActivity.validateSettings before starting.
		PacoProcessSettings settings = getSettings();
		if (!ControlActivity.validateSettings(settings, this))
			return;

		final BluetoothCommThread thread = getBluetoothThread();
		// The shared settings object is handed to the process, so values the process writes into
		// it are read back by the watcher below.
		settings.setNeedReadCalData(ControlActivity.isNeedReadCalData());
		activeProcess = new RandomResultProcessThread(thread, this, settings);
		Thread control = new Thread()
		{
			@Override
			public void run() 
			{
				while(true)
				{
					if (activeProcess != null && !activeProcess.isStarted())
					{
						PacoProcessSettings params = activeProcess.getProcessSettings();
						final double randomV = params.getSetup().getValueV();
						final double randomI = params.getSetup().getValueI();
						final boolean executionCorrect = activeProcess.isExecutionCorrect();
						// Views may only be changed on the UI thread, so the results are captured
						// in final locals here and applied there; a failed run leaves the fields
						// unchanged but still re-enables the controls.
						runOnUiThread(new Runnable()
						{
							@Override
							public void run() 
							{
								if (executionCorrect)
								{
									((EditText)findViewById(R.id.txtSetupV)).setText(Utils.formatVoltageText(randomV));
									((EditText)findViewById(R.id.txtSetupA)).setText(Utils.formatCurrentText(randomI));
								}
								enableDisableControls(true);
							}
						});

						activeProcess = null;
					}

					if (activeProcess == null)
						return;

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {}
				}
			}
		};

		// The process is started before the watcher, which treats a process that reports not
		// started as finished; the controls are disabled in between so no second action can be
		// clicked while it runs.
		activeProcess.start();
		
		enableDisableControls(false);
		control.start();
	}
	
	/**
	 * Event that is invoked when the system needs to measure VI.
	 * @param view Source view.
	 */
	public void onMeasureVI(final View view)
	{
		if (!isConnected())
			return;

		if (!canDoAction())
			return;

		final BluetoothCommThread thread = getBluetoothThread();
		PacoProcessSettings settings = getSettings();
		settings.setNeedReadCalData(ControlActivity.isNeedReadCalData());
		// Same flow as onRndResult but with MeasureVIProcessThread and without the settings
		// validation; the watcher fills the same V and A fields.
		activeProcess = new MeasureVIProcessThread(thread, this, settings);
		Thread control = new Thread()
		{
			@Override
			public void run() 
			{
				while(true)
				{
					if (activeProcess != null && !activeProcess.isStarted())
					{
						PacoProcessSettings params = activeProcess.getProcessSettings();
						final double randomV = params.getSetup().getValueV();
						final double randomI = params.getSetup().getValueI();
						final boolean executionCorrect = activeProcess.isExecutionCorrect();
						runOnUiThread(new Runnable()
						{
							@Override
							public void run() 
							{
								if (executionCorrect)
								{
									((EditText)findViewById(R.id.txtSetupV)).setText(Utils.formatVoltageText(randomV));
									((EditText)findViewById(R.id.txtSetupA)).setText(Utils.formatCurrentText(randomI));
								}
								enableDisableControls(true);
							}
						});

						activeProcess = null;
					}

					if (activeProcess == null)
						return;

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {}
				}
			}
		};

		activeProcess.start();

		enableDisableControls(false);
		control.start();
	}

	/**
	 * Event that is invoked when the system needs to write the parameters calibration.
	 * @param view Source view.
	 */
	public void onWrite(final View view)
	{
		if (!isConnected())
			return;

		if (!canDoAction())
			return;

		double valueParamCal = 0;
		try
		{
			// An empty or non-numeric value aborts the write without a message; NaN is checked
			// separately because parseDouble returns it for null.
			valueParamCal = parseDouble(((EditText)findViewById(R.id.txtParamCal)).getText().toString());
		}
		catch (NumberFormatException e)
		{
			return;
		}

		if (Double.isNaN(valueParamCal))
			return;
		final BluetoothCommThread thread = getBluetoothThread();
		PacoProcessSettings settings = getSettings();
		// The spinner's position, not its text, is stored as the parameter selector, so reordering
		// the spinner items changes which parameter is written.
		settings.getSetup().setParamCal(((Spinner)findViewById(R.id.cmbParamCal)).getSelectedItemPosition());
		settings.getSetup().setValueParamCal(valueParamCal);
		settings.setNeedReadCalData(ControlActivity.isNeedReadCalData());
		activeProcess = new WriteParamCalProcessThread(thread, this, settings);
		Thread control = new Thread()
		{
			@Override
			public void run() 
			{
				while(true)
				{
					if (activeProcess != null && !activeProcess.isStarted())
					{
						// A write has no result to show, so this watcher only re-enables the
						// controls.
						runOnUiThread(new Runnable()
						{
							@Override
							public void run() 
							{
								enableDisableControls(true);
							}
						});

						activeProcess = null;
					}

					if (activeProcess == null)
						return;

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {}
				}
			}
		};

		activeProcess.start();

		enableDisableControls(false);
		control.start();
	}

	/**
	 * Event that is invoked when the system needs to read the parameters calibration.
	 * @param view Source view.
	 */
	public void onRead(final View view)
	{
		if (!isConnected())
			return;

		if (!canDoAction())
			return;

		final BluetoothCommThread thread = getBluetoothThread();
		PacoProcessSettings settings = getSettings();
		// The parameter is chosen by spinner position, as in onWrite; when the run succeeds, the
		// watcher writes the value it reads back into txtParamCal through Utils.formatText with 4.
		settings.getSetup().setParamCal(((Spinner)findViewById(R.id.cmbParamCal)).getSelectedItemPosition());
		settings.setNeedReadCalData(ControlActivity.isNeedReadCalData());
		activeProcess = new ReadParamCalProcessThread(thread, this, settings);
		Thread control = new Thread()
		{
			@Override
			public void run() 
			{
				while(true)
				{
					if (activeProcess != null && !activeProcess.isStarted())
					{
						final double paramCal = activeProcess.getProcessSettings().getSetup().getValueParamCal();
						final boolean executionCorrect = activeProcess.isExecutionCorrect();
						runOnUiThread(new Runnable()
						{
							@Override
							public void run() 
							{
								if (executionCorrect)
									((EditText)findViewById(R.id.txtParamCal)).setText(Utils.formatText(paramCal, 4));
								enableDisableControls(true);
							}
						});

						activeProcess = null;
					}

					if (activeProcess == null)
						return;

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {}
				}
			}
		};

		activeProcess.start();

		enableDisableControls(false);
		control.start();
	}

	/**
	 * Generates current.
	 */
	private void generateI()
	{
		((EditText)findViewById(R.id.txtSetupIm)).setBackgroundColor(Color.parseColor("#ffffff"));
		((EditText)findViewById(R.id.txtSetupIm)).setTextColor(Color.parseColor("#000000"));
		
		final BluetoothCommThread thread = getBluetoothThread();
		PacoProcessSettings settings = getSettings();
		// Im is reset to NaN before the run so a value left from an earlier run is not shown as
		// the new one. Is and R were checked by validateForm before the confirmation dialog
		// appeared.
		settings.getSetup().setValueIm(Double.NaN);
		settings.getSetup().setValueIs(parseDouble(((EditText)findViewById(R.id.txtSetupIs)).getText().toString()));
		settings.getSetup().setValueR(parseDouble(((EditText)findViewById(R.id.txtSetupR)).getText().toString()));
		settings.getSetup().setTest(((CheckBox)findViewById(R.id.chkBoxTest)).isChecked());
		settings.getSetup().setCycles(((CheckBox)findViewById(R.id.chkCycles)).isChecked());
		settings.getSetup().setPhase(((CheckBox)findViewById(R.id.chkPhase)).isChecked());
		settings.setNeedReadCalData(ControlActivity.isNeedReadCalData());
		settings.setAlarmEnabled(((CheckBox)findViewById(R.id.chkAlarm)).isChecked());
		activeProcess = new SetupTriggerProcessThread(thread, this, settings);
		Thread control = new Thread()
		{
			@Override
			public void run() 
			{
				while(true)
				{
					if (activeProcess != null && !activeProcess.isStarted())
					{
						PacoProcessSettings params = activeProcess.getProcessSettings();
						final double valueIm = params.getSetup().getValueIm();
						final double valueRLoop = params.getSetup().getRLoop();
						final boolean executionCorrect = activeProcess.isExecutionCorrect();
						runOnUiThread(new Runnable()
						{
							@Override
							public void run() 
							{
								if (executionCorrect)
								{
									((EditText)findViewById(R.id.txtSetupIm)).setText(Utils.formatCurrentText(valueIm));
									((EditText)findViewById(R.id.txtRLoop)).setText(Utils.formatText(valueRLoop, 4));
									
									EditText editTextIm = ((EditText)findViewById(R.id.txtSetupIm));
									// The RLoop text just written is parsed back and compared with
									// the raw value: within 2% the Im field stays green, outside
									// it turns red. E.g. valueRLoop 10.0 gives the band 9.8 to
									// 10.2, so 10.1 stays green and 10.3 turns red. If either
									// value is NaN, both comparisons are false and it stays green.
									Double dRLoop = parseDouble(((EditText)findViewById(R.id.txtRLoop)).getText().toString());
									editTextIm.setBackgroundColor(Color.parseColor("#00ff00"));
									((EditText)findViewById(R.id.txtSetupIm)).setTextColor(Color.parseColor("#ffffff"));
									if (dRLoop > valueRLoop * 1.02)
										editTextIm.setBackgroundColor(Color.parseColor("#ff0000"));
									if (dRLoop < valueRLoop * 0.98)
										editTextIm.setBackgroundColor(Color.parseColor("#ff0000"));
								}
								enableDisableControls(true);
							}
						});
						
						activeProcess = null;
					}

					if (activeProcess == null)
						return;

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {}
				}
			}
		};

		activeProcess.start();

		enableDisableControls(false);
		control.start();
	}
	
	/**
	 * Generates current 100 times.
	 */
	private void generateI100Times()
	{
		((EditText)findViewById(R.id.txtSetupIm)).setBackgroundColor(Color.parseColor("#ffffff"));
		((EditText)findViewById(R.id.txtSetupIm)).setTextColor(Color.parseColor("#000000"));
		
		final BluetoothCommThread thread = getBluetoothThread();
		PacoProcessSettings settings = getSettings();
		// Same copy from the form into the settings as in generateI, but here the controls are
		// disabled before the batch thread starts.
		settings.getSetup().setValueIm(Double.NaN);
		settings.getSetup().setValueIs(parseDouble(((EditText)findViewById(R.id.txtSetupIs)).getText().toString()));
		settings.getSetup().setValueR(parseDouble(((EditText)findViewById(R.id.txtSetupR)).getText().toString()));
		settings.getSetup().setTest(((CheckBox)findViewById(R.id.chkBoxTest)).isChecked());
		settings.getSetup().setCycles(((CheckBox)findViewById(R.id.chkCycles)).isChecked());
		settings.getSetup().setPhase(((CheckBox)findViewById(R.id.chkPhase)).isChecked());
		settings.setNeedReadCalData(ControlActivity.isNeedReadCalData());
		settings.setAlarmEnabled(((CheckBox)findViewById(R.id.chkAlarm)).isChecked());
		this.enableDisableControls(false);
		activeProcess = new SetupTriggerProcessThread(thread, this, settings);
		// The executor runs the same activeProcess object 100 times in sequence, each run on the
		// executor's own thread, while generateI100TimesThread queues the runs and waits for them.
		generateI100TimesThreadQueue = Executors.newSingleThreadExecutor(); 
		generateI100TimesThread = new Thread()
		{
			@Override
			public void run() 
			{
				try {
					for (int i = 0; i < 100; i++)
						generateI100TimesThreadQueue.execute(activeProcess);
					generateI100TimesThreadQueue.shutdown();
					// After shutdown no new runs are accepted and the queued ones still finish.
					// The wait lasts until they have, or until a cancel interrupts it; the polling
					// loop below then waits for whatever is still running.
					generateI100TimesThreadQueue.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
				} catch (InterruptedException e) {
					 e.printStackTrace();
					 // On interrupt, shutdownNow drops the queued runs and interrupts the running
					 // one, and the thread's interrupt flag is restored. The first sleep in the
					 // loop below then throws at once, which clears the flag, so later sleeps wait
					 // the full 100 ms.
					 generateI100TimesThreadQueue.shutdownNow();
					 Thread.currentThread().interrupt();
				} finally {
					// Waits for the process to end and shows the results
					while(true)
					{
						// Same watcher as in generateI, placed in finally so the results are shown
						// and the controls re-enabled whether the batch finished or was
						// interrupted.
						if (activeProcess != null && !activeProcess.isStarted())
						{
							PacoProcessSettings params = activeProcess.getProcessSettings();
							final double valueIm = params.getSetup().getValueIm();
							final double valueRLoop = params.getSetup().getRLoop();
							final boolean executionCorrect = activeProcess.isExecutionCorrect();
							runOnUiThread(() -> {
								// isShutdown holds after either the shutdown or the shutdownNow
								// above; Im and RLoop are only shown when it holds and the last
								// run was correct.
								if (executionCorrect && generateI100TimesThreadQueue.isShutdown())
								{
									((EditText)findViewById(R.id.txtSetupIm)).setText(Utils.formatCurrentText(valueIm));
									((EditText)findViewById(R.id.txtRLoop)).setText(Utils.formatText(valueRLoop, 4));
									
									EditText editTextIm = ((EditText)findViewById(R.id.txtSetupIm));
									Double dRLoop = parseDouble(((EditText)findViewById(R.id.txtRLoop)).getText().toString());
									editTextIm.setBackgroundColor(Color.parseColor("#00ff00"));
									((EditText)findViewById(R.id.txtSetupIm)).setTextColor(Color.parseColor("#ffffff"));
									if (dRLoop > valueRLoop * 1.02)
										editTextIm.setBackgroundColor(Color.parseColor("#ff0000"));
									if (dRLoop < valueRLoop * 0.98)
										editTextIm.setBackgroundColor(Color.parseColor("#ff0000"));
								}
								enableDisableControls(true);
							});
							
							activeProcess = null;
						}

						if (activeProcess == null)
							break;

						try 
						{
							Thread.sleep(100);
						} 
						catch (InterruptedException e) 
						{
							
						}
					}
				}
			}
		};

		generateI100TimesThread.start();
	}

	/**
	 * Event that is invoked when the system needs to generate the current.
	 * @param view Source view.
	 */
	public void onGenerateI(View view)
	{
		if (!isConnected())
			return;

		if (!canDoAction())
			return;

		if (!validateForm())
			return;

		// The checks above run only when the button is pressed; the listener calls generateI
		// without repeating them once the dialog is answered.
		DialogInterface.OnClickListener handlerConfirmStartProcess = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				generateI();
			}						
		};
		ActivityUtils.showMessage(this, Utils.getString(this, "@string/app_name"), Utils.getString(this, "@string/trigger_start_confirm"), true, handlerConfirmStartProcess, true, null);
	}
	
	/**
	 * Event that is invoked when the system needs to generate the current 100 times.
	 * @param view Source view.
	 */
	public void onGenerateI100Times(View view)
	{
		if (!isConnected())
			return;

		if (!canDoAction())
			return;

		if (!validateForm())
			return;

		DialogInterface.OnClickListener handlerConfirmStartProcess = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				generateI100Times();
			}						
		};

		// Same confirmation as onGenerateI, leading to generateI100Times instead.
		ActivityUtils.showMessage(this, Utils.getString(this, "@string/app_name"), Utils.getString(this, "@string/trigger_start_confirm"), true, handlerConfirmStartProcess, true, null);
	}


	/**
	 * Event that is invoked when the system needs to cancel the process.
	 * @param view Source view.
	 */
	public void onCancel(final View view)
	{
		// Each step is null-checked, so cancelling when nothing runs has no effect. shutdownNow
		// drops the queued repeats and interrupts the running one. The batch thread is interrupted
		// so that its wait ends and its finally block re-enables the controls once the process
		// reports not started.
		if (activeProcess != null)
			activeProcess.interrupt();
		if (generateI100TimesThreadQueue != null)
			generateI100TimesThreadQueue.shutdownNow();
		if (generateI100TimesThread != null)
		{
			generateI100TimesThread.interrupt();
			generateI100TimesThread = null;
		}
	}

	/**
	 * Enables/disables controls.
	 * @param enable If true the system enables the controls, otherwise it disables the controls. 
	 */
	public void enableDisableControls(boolean enable)
	{
		((EditText)findViewById(R.id.txtRLoop)).setEnabled(false);
		((EditText)findViewById(R.id.txtRLoop2)).setEnabled(false);
		((EditText)findViewById(R.id.txtV2TST)).setEnabled(false);
		((EditText)findViewById(R.id.txtV2TST2)).setEnabled(false);
		((Spinner)findViewById(R.id.cmbParamCal)).setEnabled(enable);
		((EditText)findViewById(R.id.txtParamCal)).setEnabled(enable);
		((Button)findViewById(R.id.bRead)).setEnabled(enable);
		((Button)findViewById(R.id.bWrite)).setEnabled(enable);
		((EditText)findViewById(R.id.txtSetupV)).setEnabled(enable);
		((EditText)findViewById(R.id.txtSetupA)).setEnabled(enable);
		((Button)findViewById(R.id.btnRandomresult)).setEnabled(enable);
		((Button)findViewById(R.id.btnMeasureVI)).setEnabled(enable);
		((CheckBox)findViewById(R.id.chkCycles)).setEnabled(enable);
		((CheckBox)findViewById(R.id.chkPhase)).setEnabled(enable);
		((CheckBox)findViewById(R.id.chkBoxTest)).setEnabled(enable);
		((EditText)findViewById(R.id.txtSetupIm)).setEnabled(enable);
		((EditText)findViewById(R.id.txtSetupIs)).setEnabled(enable);
		((EditText)findViewById(R.id.txtSetupR)).setEnabled(enable);
		((CheckBox)findViewById(R.id.chkAlarm)).setEnabled(enable);
		((Button)findViewById(R.id.btnGenerateI)).setEnabled(enable);
		((Button)findViewById(R.id.btnGenerateI100)).setEnabled(enable);
	}

	/**
	 * Override back key. Does nothing.
	 */
	@Override
	public void onBackPressed() 
	{
		
	}
	
	/**
	 * Override search key.
	 * @return Always false, the search key is disabled.
	 */
	@Override
	public boolean onSearchRequested() 
	{
		// Returning false means the search key starts no search on this screen.
		return false;
	}
}
