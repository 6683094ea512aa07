/*
 * Holds one process-wide table of calibration factors for each voltage and current range, seeded
 * from the DEFAULT_ constants, plus static helpers that translate between a position 0–7, a range
 * code byte from PacoConstants, its default factor and its name. getInstance creates the table on
 * its first call and returns that same object afterwards. The getters hand out the live maps, so a
 * put made by any caller changes what every later caller sees. getIndex and getDefaultByIndex use
 * one fixed position order: 25V, 50V, 100V, 150V, 400V, 1000V, 10A, 100A.
 */
package zurc.paco;

import java.util.HashMap;
import java.util.Map;

public class PacoConfig implements PacoConstants{
	
	private Map<Byte,Double> voltageFactors;
	
	private Map<Byte,Double> currentFactors;
	
	private static PacoConfig instance;
	
	public static final double DEFAULT_V_25V = 1.0;
	public static final double DEFAULT_V_50V = 41.08;
	public static final double DEFAULT_V_100V = 82.46;
	public static final double DEFAULT_V_150V = 174.4;
	public static final double DEFAULT_V_400V = 404.0;
	public static final double DEFAULT_V_1000V = 808.1;
	
	public static final double DEFAULT_I_10A = 12.78;
	public static final double DEFAULT_I_100A = 102.25;
	
	public static final double DEFAUT_MIN_ALLOWED_A_READED = 0.25;
	
	public static final double DEFAUT_MIN_ALLOWED_V_READED = 0.05;
	
	public static final double DEFAUT_VERR_THRESHOLD = 0.2;
	
	/**
	 * Equals the eight positions, 0 to 7, that getIndex and getDefaultByIndex handle.
	 */
	public static final int DEFAULT_CONFIG_SIZE = 8;
	
	private PacoConfig(){
		voltageFactors = new HashMap<Byte,Double>();
		voltageFactors.put(V_1000V, Double.valueOf(DEFAULT_V_1000V));
		voltageFactors.put(V_400V, Double.valueOf(DEFAULT_V_400V));
		voltageFactors.put(V_150V, Double.valueOf(DEFAULT_V_150V));
		voltageFactors.put(V_100V, Double.valueOf(DEFAULT_V_100V));
		voltageFactors.put(V_50V, Double.valueOf(DEFAULT_V_50V));
		voltageFactors.put(V_25V, Double.valueOf(DEFAULT_V_25V));
		
		currentFactors = new HashMap<Byte, Double>();
		currentFactors.put(I_10A, Double.valueOf(DEFAULT_I_10A));
		currentFactors.put(I_100A, Double.valueOf(DEFAULT_I_100A));		
	}
	
	public Map<Byte, Double> getVoltageFactors() {
		return voltageFactors;
	}

	public Map<Byte, Double> getCurrentFactors() {
		return currentFactors;
	}

	public static PacoConfig getInstance(){
		if(instance == null){
			instance = new PacoConfig();
		}
		return instance;
	}
	
	public static double getDefaultByIndex(int index){
		// Position 0 and every position outside 0–7 fall through to the 25V default; for example,
		// 4 yields 404.0 and 9 yields 1.0.
		double toReturn = DEFAULT_V_25V;
		switch (index) {
		case 1:
			toReturn = DEFAULT_V_50V;
			break;
		case 2:
			toReturn = DEFAULT_V_100V;
			break;
		case 3:
			toReturn = DEFAULT_V_150V;
			break;
		case 4:
			toReturn = DEFAULT_V_400V;
			break;
		case 5:
			toReturn = DEFAULT_V_1000V;
			break;			
		case 6:
			toReturn = DEFAULT_I_10A;
			break;
		case 7:
			toReturn = DEFAULT_I_100A;
			break;
		}
		return toReturn;
	}
	
	// Maps a range byte value (V_xxx / I_xxx) to its name
	public static String getFactorId(int index){
		String toReturn = "V_25V";
		switch (index) {
		case I_100A:
			toReturn = "I_100A";
			break;
		case V_50V:
			toReturn = "V_50V";
			break;
		case V_100V:
			toReturn = "V_100V";
			break;
		case V_400V:
			toReturn = "V_400V";
			break;
		case V_150V:
			toReturn = "V_150V";
			break;
		case V_1000V:
			toReturn = "V_1000V";
			break;			
		case I_10A:
			toReturn = "I_10A";
			break;
		}
		return toReturn;
	}

	public static byte getIndex(int index){
		// Positions outside 0–7 leave -1, which matches no range code; for example, getIndex(4)
		// gives V_400V, which is 0x30.
		byte b = -1;
		switch (index) {
		case 0:
			b = V_25V;
			break;
		
		case 1:
			b = V_50V;
			break;
		case 2:
			b = V_100V;
			break;
		case 3:
			b = V_150V;
			break;
		case 4:
			b = V_400V;
			break;
		case 5:
			b = V_1000V;
			break;			
		case 6:
			b = I_10A;
			break;
		case 7:
			b = I_100A;
			break;		
		}
		
		return b;
	}
	
}
