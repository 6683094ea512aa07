/*
 * Runs a control screen that connects to a paired Bluetooth device, reads process settings from
 * its form and starts a ProcessThread over a BluetoothCommThread. onCreate fills the widgets from
 * a ControlVO and registers one Receptor for six broadcast actions. It then lists bonded devices,
 * first asking the user to enable Bluetooth on releases before S. Receptor turns status,
 * lost-connection and message broadcasts into icon changes, enabled or locked widgets, toasts and
 * dialogs. doConnect starts or interrupts the Bluetooth thread; trigger copies the form into the
 * static settings, validates them and, after a confirmation, doTrigger launches the process.
 * Threads, the connected flag and the calibration flags are static, so they are shared by every
 * instance of the activity.
 */
package zurc.paco.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zurc.paco.PacoConstants;
import zurc.paco.PacoProcessSettings;
import zurc.paco.R;
import zurc.paco.activities.support.ActivityUtils;
import zurc.paco.activities.support.ControlVO;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.requests.bluetooth.BluetoothDeviceInfo;
import zurc.paco.requests.triggerProcess.ProcessThread;
import zurc.paco.utils.Utils;

@SuppressLint("Registered")
public class ControlActivity extends Activity {

	/**
	 * Request code given to startActivityForResult for the enable-Bluetooth prompt;
	 * onActivityResult handles only this code itself.
	 */
	private final static int REQUEST_ENABLE_BT = 1;

	/**
	 * Created in doConnect and handed to each ProcessThread in doTrigger.
	 */
	static BluetoothCommThread bluetoothThread;
	/**
	 * Non-null from doTrigger until stop() clears it, and while non-null no second process is
	 * started.
	 */
	static ProcessThread process;
	/**
	 * Set true in doConnect as soon as the thread starts, before any link is confirmed, and set
	 * false only by a BLUETOOTH_CONNECTION_LOST broadcast. It is volatile because those writes
	 * skip the synchronized accessor.
	 */
	private static volatile boolean connected;
	/**
	 * Starts true and is set back to true whenever the reported connection state flips or the user
	 * disconnects; doTrigger copies it into settings before each run.
	 */
	private static boolean needReadCalData = true;
	/**
	 * Every press of the connect button clears this flag; doTrigger passes it to the process
	 * through settings.
	 */
	private static boolean lastSequenceOpenLoop = false;

	/**
	 * Single settings object that updateSettings overwrites from the form and that
	 * validateSettings and every ProcessThread read.
	 */
	public static PacoProcessSettings settings = new PacoProcessSettings();

	private BluetoothAdapter mBluetoothAdapter;
	private Map<String, Integer> bluetoothIndexes;
	private List<BluetoothDevice> bluetoothDevices;
	private String selectedBluetooth;
	private BluetoothDevice bluetoothDevice;

	/**
	 * Supplies only the initial form values in onCreate.
	 */
	private ControlVO data = new ControlVO();

	private ControlActivity pare = this;

	private Receptor receptor = new Receptor();

	/**
	 * Last stat value seen, so a change between two status broadcasts can be detected; starting
	 * false means the first "connected" report marks calibration data as needed.
	 */
	private boolean lastStateConnected = false;

	public static synchronized boolean isConnected() {
		return connected;
	}

	public static synchronized void setNeedReadCalData(boolean needReadCalDataValue) {
		ControlActivity.needReadCalData = needReadCalDataValue;
	}

	public static synchronized boolean isNeedReadCalData() {
		return needReadCalData;
	}

	public static synchronized void setLastSequenceOpenLoop(boolean lastSequenceOpenLoopValue) {
		ControlActivity.lastSequenceOpenLoop = lastSequenceOpenLoopValue;
	}

	public static synchronized boolean isLastSequenceOpenLoop() {
		return lastSequenceOpenLoop;
	}

	//Receptor que da estado de la conexion bluetooth
	private class Receptor extends BroadcastReceiver {

		public void onReceive(Context ctx, Intent intent) {
			// Status broadcasts carry the boolean extra "stat", which always updates the icon.
			if (Intents.BLUETOOTH_STATUS.equals(intent.getAction())) {
				boolean stat = intent.getBooleanExtra("stat", false);
				((ImageView) findViewById(R.id.btStatus)).setImageResource(stat ? R.drawable.bt_on : R.drawable.bt_off);
				// The form is unlocked or locked only while no process has started, so a status
				// report cannot reopen the fields in the middle of a run.
				if ((process == null) || (!process.isStarted())) {
					enableDisableControls(stat, false);
					enableDisableTriggerButton(stat);
					enableDisableResistanceSpinner();
				}
				// For example, a change from false to true after connecting forces the next run to
				// read calibration data again.
				if (lastStateConnected != stat) {	
					setNeedReadCalData(true);
				}
				lastStateConnected = stat;
			} else if (Intents.BLUETOOTH_CONNECTION_LOST.equals(intent.getAction())) {
				connected = false;
				((ImageView) findViewById(R.id.btStatus)).setImageResource(R.drawable.bt_none);
				// Passing conn as true locks the form but re-enables the device spinner, so
				// another device can be picked after the link drops.
				enableDisableControls(false, true);
				enableDisableTriggerButton(false);
			} else if (Intents.MESSAGE.equals(intent.getAction())) {
				Toast.makeText(pare, Utils.getString(pare, intent.getStringExtra("message")), Toast.LENGTH_SHORT).show();
			} else if (Intents.MESSAGE_DATA.equals(intent.getAction())) {
				// The text is appended with no separator, e.g. message "Result: ", variable "R"
				// and value 12.0 give "Result: R = 12.0"; with an empty variable only the message
				// is shown.
				String ss = Utils.getString(pare, intent.getStringExtra("message"));
				String varName = Utils.getString(pare, intent.getStringExtra("variable"));
				if ((varName != null) && (varName.length() != 0)) {
					ss = ss + varName + " = " + intent.getDoubleExtra("value", 0);
				}
				Toast.makeText(pare, ss, Toast.LENGTH_SHORT).show();
			} else if (Intents.MESSAGE_ERROR.equals(intent.getAction())) {

				// Errors use a modal dialog instead of a toast, so the text stays on screen until
				// it is dismissed or cancelled.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(pare);

				alertDialogBuilder.setTitle(Utils.getString(pare,"@string/error_title"));
				alertDialogBuilder.setMessage(Utils.getString(pare,intent.getStringExtra("message")));
				alertDialogBuilder.setIcon(R.drawable.warning);
				alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, just close
						dialog.dismiss();
					}
				});
				alertDialogBuilder.setCancelable(true);
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();	

			} else if (Intents.RESET_STATE.equals(intent.getAction())) {
				resetState();
			}
		}
	}

	//Intent para habilitar el Bluetooth
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BT) {
			// A cancelled prompt only shows a toast, so the device list stays empty and connecting
			// does nothing.
			if (resultCode == RESULT_CANCELED) {
				fatalError("Cannot enable bluetooth!");
			} else {
				initBluetooth();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.applyLocale(this, PacoActivity.locale);
		setContentView(R.layout.control);

		((EditText) findViewById(R.id.current))
				.setText(Integer.toString(data.getCurrent()));
		Spinner fs = (Spinner) findViewById(R.id.frequency);
		fs.setSelection(data.getFrequency().getValue());
		// Frequency and mode start locked; a BLUETOOTH_STATUS broadcast reporting true unlocks
		// them.
		fs.setEnabled(false);
		Spinner ms = (Spinner) findViewById(R.id.mode);
		ms.setSelection(data.getMode().getValue());
		ms.setEnabled(false);
		((Spinner) findViewById(R.id.resistance)).setSelection(data.getResistance1k());
		((EditText) findViewById(R.id.maxDefectCurrent))
				.setText(Double.toString(data.getMaxDefectCurrent()));

		//cuando se selecciona el modo de operacion cambia el valor del combo de resistencia
		ms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// MODE_RTIERRA selects resistance position 0 and any other mode position 1, and the
			// resistance spinner is then locked for MODE_RTIERRA.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((Spinner) findViewById(R.id.resistance)).setSelection(position != PacoConstants.MODE_RTIERRA ? 1 : 0);
				enableDisableResistanceSpinner();
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});


		//Registra los diferentes receptores
		registerAppReceiver(new IntentFilter(Intents.BLUETOOTH_STATUS));
		registerAppReceiver(new IntentFilter(Intents.BLUETOOTH_CONNECTION_LOST));
		registerAppReceiver(new IntentFilter(Intents.MESSAGE));
		registerAppReceiver(new IntentFilter(Intents.MESSAGE_DATA));
		registerAppReceiver(new IntentFilter(Intents.MESSAGE_ERROR));
		registerAppReceiver(new IntentFilter(Intents.RESET_STATE));

		// Before API S the user is asked to turn Bluetooth on and initBluetooth waits for
		// onActivityResult; from S on it runs at once and checks the runtime permission itself.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			fatalError("Bluetooth not found!");
		} else if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S))
			if ((!mBluetoothAdapter.isEnabled())) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			} else {
				initBluetooth();
			}
		else {
			initBluetooth();
		}
	}

	/**
	 * One Receptor takes every filter, and onDestroy unregisters it. From API 33 the receiver is not
	 * exported, so only broadcasts from this app arrive.
	 */
	private void registerAppReceiver(IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receptor, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receptor, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// Only the receiver is released; the static Bluetooth and process threads are not
		// interrupted here.
		unregisterReceiver(receptor);
		super.onDestroy();
	}

	@SuppressLint("MissingPermission")
	private void initBluetooth() {
		// Without the BLUETOOTH_CONNECT grant on S and later, this returns before reading the
		// adapter, leaving the spinner empty and bluetoothDevice unset.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
					!= PackageManager.PERMISSION_GRANTED) {
				return;
			}

		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		List<BluetoothDeviceInfo> l = new ArrayList<BluetoothDeviceInfo>();
		// The three collections are filled in the same loop order, so spinner position i matches
		// bluetoothDevices.get(i), and bluetoothIndexes maps each address to that position.
		bluetoothDevices = new ArrayList<BluetoothDevice>();
		bluetoothIndexes = new HashMap<String, Integer>();
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		selectedBluetooth = preferences.getString("selectedBluetooth", null);
		int index = 0;
		// position of the stored device in the list, -1 when not paired
		int selectedIndex = -1;
		for (BluetoothDevice device : pairedDevices) {
			bluetoothIndexes.put(device.getAddress(), index);
			BluetoothDeviceInfo info = new BluetoothDeviceInfo();
			info.setAddress(device.getAddress());
			info.setName(device.getName());
			info.setDetected(device.getBondState() == BluetoothDevice.BOND_BONDED);
			l.add(info);
			if (device.getAddress().equals(selectedBluetooth)) {
				bluetoothDevice = device;
				selectedIndex = index;
			}
			bluetoothDevices.add(device);
			index++;
		}
		// When the saved address is no longer paired, the first paired device is chosen and saved;
		// with no paired devices nothing is saved and selectedIndex stays -1.
		if ((selectedIndex == -1) && (bluetoothDevices.size() > 0)) {
			bluetoothDevice = bluetoothDevices.get(0);
			SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
			editor.putString("selectedBluetooth", bluetoothDevice.getAddress());
			editor.commit();
			selectedIndex = 0;
		}
		Spinner bt = (Spinner) findViewById(R.id.btConnections);
		// The last argument is false only when selectedIndex is still -1, which after the fallback
		// above happens only with no paired devices.
		@SuppressWarnings("unchecked") BluetoothArrayAdapter<BluetoothDeviceInfo> btAdapter = new BluetoothArrayAdapter<BluetoothDeviceInfo>(
				this,
				l.toArray(new BluetoothDeviceInfo[0])
				,
				selectedIndex != -1);
		bt.setAdapter(btAdapter);
		bt.setSelection(selectedIndex != -1 ? selectedIndex : 0);
		// Each pick marks the adapter as having a selection, points bluetoothDevice at the same
		// position and saves its address, so the next initBluetooth restores it.
		bt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@SuppressWarnings("unchecked")
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				BluetoothArrayAdapter<BluetoothDeviceInfo> ad = (BluetoothArrayAdapter<BluetoothDeviceInfo>) parent
						.getAdapter();
				ad.setAnySelected(true);
				selectedBluetooth = ad.getObjects()[position].getAddress();
				bluetoothDevice = bluetoothDevices.get(position);
				SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE)
						.edit();
				editor.putString("selectedBluetooth", selectedBluetooth);
				editor.commit();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * The message appears as a long toast, and the activity stays open.
	 */
	private void fatalError(String error) {
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
		new Thread() {
			public void run() {
				try {
					sleep(5000);
				} catch (InterruptedException e) {
				}
			};
		}.start();
	}

	/**
	 * Rules: current must be a number whose truncated value is in 1..50, and max defect current
	 * must be a number, non-zero unless mode is MODE_RTIERRA. Each failure shows its own message
	 * and returns false.
	 */
	public static boolean validateSettings(PacoProcessSettings settings, Activity activity) {
		if (Double.isNaN(settings.getCurrent())) {
			ActivityUtils.showMessage(activity, Utils.getString(activity, "@string/error_title"), Utils.getString(activity, "@string/error_current"));
			return false;
		}
		// The cast truncates toward zero, so 0.9 becomes 0 and is rejected while 50.7 becomes 50
		// and passes.
		int cValue = (int) settings.getCurrent();
		if (cValue< 1) {
			ActivityUtils.showMessage(activity, Utils.getString(activity, "@string/error_title"), Utils.getString(activity, "@string/error_current"));
			return false;
		}
		if (cValue > 50) {
			ActivityUtils.showMessage(activity, Utils.getString(activity, "@string/error_title"), Utils.getString(activity, "@string/error_current"));
			return false;
		}
		if (Double.isNaN(settings.getMaxDefectCurrent())) {
			ActivityUtils.showMessage(activity, Utils.getString(activity, "@string/error_title"), Utils.getString(activity, "@string/error_current_default"));
			return false;
		}
		// MODE_RTIERRA is the only mode that accepts a zero max defect current.
		if ((settings.getMode() != PacoConstants.MODE_RTIERRA)) {
			double mdc = settings.getMaxDefectCurrent();
			if ((Double.isNaN(mdc)) || (mdc == 0.0D)) {
				ActivityUtils.showMessage(activity, Utils.getString(activity, "@string/error_title"), Utils.getString(activity, "@string/error_current_default"));
				return false;
			}
		}
		return true;
	}

	/**
	 * A non-null process means a run was started and not stopped, so a repeated confirmation does
	 * not start a second thread.
	 */
	private void doTrigger() {
		if (process == null) {
			enableDisableControls(false, false);
			enableDisableTriggerButton(false);

			// The static flags are copied into settings before the thread is built, so the run
			// sees their values as they were at this moment.
			settings.setNeedReadCalData(ControlActivity.isNeedReadCalData());
			settings.setLastSequenceOpenLoop(ControlActivity.isLastSequenceOpenLoop());

			process = new ProcessThread(bluetoothThread, this, settings);
			process.start();
		}
	}

	@Override
	protected void onPause() {
		// Saves the form into the static settings so the values survive while the screen is away.
		updateSettings();
		super.onPause();
	}

	/**
	 * enable governs the process fields and conn separately governs the device spinner, so the
	 * form can be locked while device choice stays open.
	 */
	private void enableDisableControls(boolean enable, boolean conn) {
		Spinner btConnections = ((Spinner)findViewById(R.id.btConnections));
		Spinner frequency = ((Spinner)findViewById(R.id.frequency));
		Spinner mode = ((Spinner)findViewById(R.id.mode));
		EditText current = ((EditText)findViewById(R.id.current));
		EditText maxDefectCurrent = ((EditText)findViewById(R.id.maxDefectCurrent));
		Spinner resistance = ((Spinner)findViewById(R.id.resistance));

		frequency.setEnabled(enable);
		mode.setEnabled(enable);
		// Focus is switched as well, so a locked text field cannot take focus or input.
		current.setFocusable(enable);
		maxDefectCurrent.setFocusable(enable);
		current.setFocusableInTouchMode(enable);
		maxDefectCurrent.setFocusableInTouchMode(enable);
		current.setEnabled(enable);
		maxDefectCurrent.setEnabled(enable);
		resistance.setEnabled(enable);
		btConnections.setEnabled(conn);
	}

	private void enableDisableTriggerButton(boolean enable) {
		Button btn = ((Button)findViewById(R.id.trigger));
		btn.setEnabled(enable);
		btn.setClickable(enable);
	}

	/**
	 * Same rule as the mode listener: resistance is locked exactly when mode is at MODE_RTIERRA.
	 */
	private void enableDisableResistanceSpinner() {
		((Spinner)findViewById(R.id.resistance)).setEnabled(!(((Spinner)findViewById(R.id.mode)).getSelectedItemPosition()==PacoConstants.MODE_RTIERRA));
	}

	//Evento del boton Conectar
	public void doConnect(View e) {
		// Connect and disconnect are ignored while a process is running.
		if (process != null) {
			if (process.isStarted()) {
				return;
			}
		}
		setLastSequenceOpenLoop(false);
		// When already connected, the button disconnects by interrupting the thread; connected
		// stays true until BLUETOOTH_CONNECTION_LOST arrives.
		if (connected) {
			try {
				bluetoothThread.interrupt();
			} catch (Exception ex) {
			}
			setNeedReadCalData(true);
		} else if (bluetoothDevice != null) {
			((ImageView) findViewById(R.id.btStatus)).setImageResource(R.drawable.bt_connecting);
			bluetoothThread = new BluetoothCommThread(this);
			bluetoothThread.setBluetoothDevice(bluetoothDevice);
			bluetoothThread.start();
			// Marked connected right away, and the form stays locked until a status broadcast
			// reports the real state.
			connected = true;
			enableDisableControls(false, false);
			enableDisableTriggerButton(false);
		}
	}

	//Evento al iniciar el proceso
	public void trigger(View e) {
		// The form is read first so validation sees the current text; nothing runs until the user
		// confirms.
		updateSettings();
		if (!validateSettings(settings, this)) {
			return;
		}
		DialogInterface.OnClickListener confirmTriggerAlertInterface = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doTrigger();
			}
		};
		// doTrigger runs only from the confirming button's listener.
		ActivityUtils.showMessage(this, Utils.getString(this, "@string/app_name"), Utils.getString(this, "@string/trigger_start_confirm"), true, confirmTriggerAlertInterface, true, null);
	}

	public void stop(View e) {
		// The reference is dropped after interrupting, so doTrigger can start a fresh process; the
		// old thread is not waited for.
		if (process != null) {
			process.interrupt();
			process = null;
		}
	}

	/**
	 * Called for a RESET_STATE broadcast; it unlocks the form and trigger but leaves the device
	 * spinner locked.
	 */
	public void resetState() {
		stop(null);
		enableDisableControls(true, false);
		enableDisableTriggerButton(true);
	}

	private void updateSettings() {
		String current = ((EditText) findViewById(R.id.current)).getText()
				.toString();
		// An empty field or non-numeric text becomes NaN, which validateSettings rejects.
		settings.setCurrent("".equals(current) ? Double.NaN : Utils
				.parseDouble(current));
		String mdc = ((EditText) findViewById(R.id.maxDefectCurrent))
				.getText().toString();
		settings.setMaxDefectCurrent("".equals(mdc) ? Double.NaN
				: Utils.parseDouble(mdc));
		settings.setFrequency(((Spinner) findViewById(R.id.frequency))
				.getSelectedItemPosition());
		settings.setMode(((Spinner) findViewById(R.id.mode))
				.getSelectedItemPosition());
		settings.setResistance(((Spinner) findViewById(R.id.resistance))
				.getSelectedItemPosition());
		// Derived from the frequency position: 0 gives 1, 1 gives 3, 2 gives 5.
		settings.setModoDisparo((settings.getFrequency() * 2) + 1);
	}

	/**
	 * Spinner adapter that keeps its own array so the selection listener can read the device info
	 * at a position, and that can show the first entry with an empty name until a device is
	 * picked.
	 */
	private static class BluetoothArrayAdapter<T extends BluetoothDeviceInfo> extends
			ArrayAdapter<T> {

		T[] objects;

		boolean anySelected;

		/**
		 * Text of the first entry taken at construction and written back as its name after the
		 * blank view is built.
		 */
		String label;

		public T[] getObjects() {
			return objects;
		}

		public void setObjects(T[] objects) {
			this.objects = objects;
		}

		public void setAnySelected(boolean anySelected) {
			this.anySelected = anySelected;
		}

		public BluetoothArrayAdapter(Context context, T[] objects,
									 boolean anySelected) {
			super(context, android.R.layout.simple_spinner_item, objects);
			setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.objects = objects;
			this.anySelected = anySelected;
			if (objects.length > 0) {
				label = objects[0].toString();
			}
		}

		@Override
		public View getDropDownView(int position, View convertView,
									ViewGroup parent) {
			return super.getDropDownView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The first entry's name is emptied only while the view is created and is restored
			// before returning, so the stored data keeps its label.
			if (objects.length > 0 && !anySelected) {
				// hack to empty the label of the first component.
				objects[0].setName("");
				View ret = super.getView(position, convertView, parent);
				objects[0].setName(label);
				return ret;
			}
			return super.getView(position, convertView, parent);
		}
	}

	// back navigation is disabled on this screen
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false suppresses the search request on this screen.
		return false;
	}

}
