/*
 * Serializable holder for the settings of one process run. It carries a PacoSetup, so both
 * serialize together, and its getters and setters store values without checks.
 */
package zurc.paco;

import java.io.Serializable;

public class PacoProcessSettings implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * NaN marks a current that has not been set. Any comparison with NaN is false, so test it with
	 * Double.isNaN; the same applies to maxDefectCurrent.
	 */
	private double current = Double.NaN;
	private int frequency = 0;
	private int modoDisparo = 0;
	/**
	 * The -1 start value lets callers tell an unset mode from a mode of 0.
	 */
	private int mode = -1;
	private int resistance = 0;
	private double maxDefectCurrent = Double.NaN;
	private boolean needReadCalData = false;
	private boolean lastSequenceOpenLoop = false; 
	/**
	 * Each instance starts with its own PacoSetup. setSetup stores the given reference as is, so
	 * passing null makes getSetup return null.
	 */
	private PacoSetup setup = new PacoSetup();
	private boolean alarm = false;
	
	
	public double getCurrent() {
		return current;
	}
	public void setCurrent(double current) {
		this.current = current;
	}
	public int getFrequency() {
		return frequency;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	public int getModoDisparo() {
		return modoDisparo;
	}
	public void setModoDisparo(int modoDisparo) {
		this.modoDisparo = modoDisparo;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public int getResistance() {
		return resistance;
	}
	public void setResistance(int resistance) {
		this.resistance = resistance;
	}
	public double getMaxDefectCurrent() {
		return maxDefectCurrent;
	}
	public void setMaxDefectCurrent(double maxDefectCurrent) {
		this.maxDefectCurrent = maxDefectCurrent;
	}
	
	public boolean isNeedReadCalData() {
		return needReadCalData;
	}
	public void setNeedReadCalData(boolean needReadCalData) {
		this.needReadCalData = needReadCalData;
	}
	
	public PacoSetup getSetup() {
		return setup;
	}
	public void setSetup(PacoSetup setup) {
		this.setup = setup;
	}
	public boolean isLastSequenceOpenLoop() {
		return lastSequenceOpenLoop;
	}
	public void setLastSequenceOpenLoop(boolean lastSequenceOpenLoop) {
		this.lastSequenceOpenLoop = lastSequenceOpenLoop;
	}
	
	
	public boolean isAlarmEnabled() {
		return alarm;
	}
	public void setAlarmEnabled(boolean alarm) {
		this.alarm = alarm;
	}
	@Override
	public String toString() {
		// Lists only six fields: needReadCalData, lastSequenceOpenLoop, setup and alarm are left
		// out, and modoDisparo is printed under the label modeDisparo.
		StringBuffer sb = new StringBuffer();
		sb.append("[").
		append("current="+current).
		append(",").
		append("frequency="+frequency).
		append(",").
		append("mode="+mode).
		append(",").
		append("modeDisparo="+modoDisparo).
		append(",").
		append("resistance="+resistance).
		append(",").
		append("maxDefectCurrent="+maxDefectCurrent).
		append("]");
		
		return sb.toString();
	}
	
	/**
	 * Gives static access to the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
	
	
	
	
}
