/*
 * Holds process-wide simulator settings behind a lazily created singleton: logger and file-logger
 * switches that PacoLogger reads, a contactor flag, an active flag and a table of named double
 * values. Switching the active flag on calls test(), which loads a fixed set of trigger readings
 * into that table. getValue then returns those readings by name.
 */
package zurc.paco.tests;

import java.util.HashMap;

public class SimulatorMode {

	public static SimulatorMode instance;

	public static SimulatorMode getInstance() {
		if(instance == null)
		{
			instance = new SimulatorMode();
		}
		return instance;
	}
	//mapa de la relación: nombre - valor
	private HashMap<String, Double> rel = new HashMap<String, Double>();
	private boolean active = false;
	private boolean activeFileLogger = false;
	private boolean activeLogger;
	private boolean contactorOff = false;

	public static String state;

	public SimulatorMode() {
	}

	public void setValues(String[] keys, double[] values) {
		// Null or mismatched arrays are ignored as a whole rather than applied in part; a repeated
		// key keeps its last value.
		if(keys == null || values == null || keys.length != values.length)
			return;
		for(int i = 0; i < keys.length; i++)
			rel.put(keys[i], values[i]);
	}

	public double getValue(String key) {
		if(rel.containsKey(key))
			return rel.get(key);
		// Unknown keys read as 0, which cannot be told apart from a stored 0.
		return 0;
	}

	public void setActive(boolean active_) {
		active = active_;
		if(active)
			test();
	}

	public boolean isActive() {
		return active;
	}

	public void setActiveFileLogger(boolean activeLogger_) {
		activeFileLogger = activeLogger_;
	}

	public boolean isActiveFileLogger() {
		return activeFileLogger;
	}

	public void setActiveLogger(boolean activeLogger_) {
		activeLogger = activeLogger_;
	}

	public boolean isActiveLogger() {
		return activeLogger;
	}

	public void setContactorOff(boolean contactorOff_) {
		contactorOff = contactorOff_;
	}

	public boolean isContactorOff() {
		return contactorOff;
	}

	public void test() {
		setValues(new String[] {"TRIGGER_25V_V","TRIGGER_25V_A","TRIGGER_25V_30MS_V","TRIGGER_25V_30MS_A","TRIGGER_PHASE_V","TRIGGER_PHASE_A","TRIGGER_CPHASE_V","TRIGGER_CPHASE_A",},
				 new double[] {0.604642630214511,0.021976993715477913,0.5975906058664093,0.17666441192944288,0.4761820505622931,0.594500647898714,0.4760318040424,0.5943038776941,});
	}
}
