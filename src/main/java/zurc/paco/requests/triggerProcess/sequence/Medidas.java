/*
 * Holds four double readings, V0, I0, V180 and I180, each 0 until set. SequenceState keeps one
 * instance, and ActionRandomResult replaces it with a new one.
 */
package zurc.paco.requests.triggerProcess.sequence;

public class Medidas {
	private double V0 = 0;
	private double I0 = 0;
	private double V180 = 0;
	private double I180 = 0;

	public double getV0() {
		return V0;
	}

	public void setV0(double v0) {
		V0 = v0;
	}

	public double getI0() {
		return I0;
	}

	public void setI0(double i0) {
		I0 = i0;
	}

	public double getV180() {
		return V180;
	}

	public void setV180(double v180) {
		V180 = v180;
	}

	public double getI180() {
		return I180;
	}

	public void setI180(double i180) {
		I180 = i180;
	}
}
