/*
 * Mutable holder that groups erraticasTrafo, v25, i25 and resistance with a PacoValues record;
 * unlike PacoValues, it does not implement Serializable.
 */
package zurc.paco;

public class ResultState {
	private double erraticasTrafo = 0;
	private double v25 = 0;
	private double i25 = 0;
	private double resistance = 0;
	/**
	 * Each ResultState starts with its own empty PacoValues; setValues replaces the reference
	 * without copying.
	 */
	private PacoValues values = new PacoValues();
	
	public double getErraticasTrafo() {
		return erraticasTrafo;
	}
	public void setErraticasTrafo(double erraticasTrafo) {
		this.erraticasTrafo = erraticasTrafo;
	}
	public double getV25() {
		return v25;
	}
	public void setV25(double v25) {
		this.v25 = v25;
	}
	public double getI25() {
		return i25;
	}
	public void setI25(double i25) {
		this.i25 = i25;
	}
	public double getResistance() {
		return resistance;
	}
	public void setResistance(double resistance) {
		this.resistance = resistance;
	}
	public PacoValues getValues() {
		return values;
	}
	public void setValues(PacoValues values) {
		this.values = values;
	}
	
	
}
