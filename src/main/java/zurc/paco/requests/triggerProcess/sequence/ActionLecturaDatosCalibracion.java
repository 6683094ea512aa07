/*
 * When settings ask for it, loads calibration factors from EEPROM into PacoConfig's maps. Indexes
 * 0–5 go to the voltage map and the rest to the current map. A reading is replaced by its default
 * when it is NaN or outside 70–130% of that default. Afterwards the need-read flag is cleared in
 * both settings and ControlActivity, so later runs skip the load.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import java.util.Map;

import zurc.paco.PacoConfig;
import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.activities.ControlActivity;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.PacoLogger;

public class ActionLecturaDatosCalibracion extends ActionParamCalRead {

	private static final String TAG = "ActionLecturaDatosCalibracion";

	public ActionLecturaDatosCalibracion(Activity activity, BluetoothCommThread bluetoothCommThread) {
		super(activity, bluetoothCommThread, "TRIGGER_CAL");
	}


	@Override
	public boolean execute(PacoProcessSettings settings, SequenceState sequence, ResultState result) throws InterruptedException {

		PacoLogger.appendLog(TAG, "BEGIN");

		// Read CAL data. Whenever is needed
		if(settings.isNeedReadCalData()) {
			PacoConfig pacoConfig = PacoConfig.getInstance();
			for(int i=0; i<PacoConfig.DEFAULT_CONFIG_SIZE; i++) {
				byte config_var = PacoConfig.getIndex(i);
				// Indexes that map to -1 have no config variable and are skipped.
				if(config_var != -1) {
					double val;
					Map<Byte, Double> factors;
					if(i == 0) {
						factors = pacoConfig.getVoltageFactors();
					} else if(i < 6) {
						factors = pacoConfig.getVoltageFactors();
					} else {
						factors = pacoConfig.getCurrentFactors();
					}
					// Index 0 is never read from EEPROM; its factor is fixed at 1.
					if(i>0) {
						double defaultValue = PacoConfig.getDefaultByIndex(i);
						Thread.sleep(100);
						val = readEeprom(i);
						PacoLogger.appendLog("TRIGGER_CAL", i + " -> " + val);
						// E.g. a default of 2.0 accepts readings from 1.4 to 2.6.
						if ((val < 0.7 * defaultValue) || (val > 1.3d * defaultValue) || (Double.isNaN(val))) {
							PacoLogger.appendLog("TRIGGER_CAL", "Error:Reading cal data. Loading default data");
							val = defaultValue;
						}
					} else {
						PacoLogger.appendLog("TRIGGER_CAL", i + " -> " + Double.NaN);
						// first value is not default. Is a direct 1
						val = 1d;
					}
					// save read or default configuration
					factors.put(config_var, val);
				}
			}
			// The flags are cleared only after every index is done; an InterruptedException during
			// the loop leaves them set, so the next run reads again.
			settings.setNeedReadCalData(false);
			ControlActivity.setNeedReadCalData(false);
		}

		PacoLogger.appendLog(TAG, "END");
		return true;
	}


}
