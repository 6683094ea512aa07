package zurc.paco;

import java.io.Serializable;

/**
 * Every measured value starts as NaN until set, so a zero here is a real reading, not an empty
 * one.
 */
public class PacoSetup implements Serializable{
	
	/**
	 * Kept fixed so stored copies still load after fields are added. Removing a field or changing
	 * its type breaks them.
	 */
	private static final long serialVersionUID = -4679303846151534066L;

	//Valores de tensión de prueba en la resistencia de pérdidas del 25%
	private double v25Tst = Double.NaN;
	//Valores de tensión de prueba en la resistencia de pérdidas del 25% pare el tornado
	private double v25Tst2 = Double.NaN;

	//Valor de tensión de prueba calculada para el modo seleccionado
	private double valueV = Double.NaN;
	
	//Valor de corriente de prueba calculada para el modo seleccionado
	private double valueI = Double.NaN;

	//Valor de corriente máxima del transformador
	private double valueIm = Double.NaN;
	
	//Valor de corriente de cortocircuito
	private double valueIs = Double.NaN;
	
	//Valor de la resistencia calculada (séctica o en bucle)
	private double valueR = Double.NaN;
	
	//Valor de resistencia en bucle
	private double rLoop = Double.NaN;
	
	/**
	 * Starts as NaN like rLoop and is printed by toString.
	 */
	private double rLoop2 = Double.NaN;
	
	//Valor de resistencia de calibración
	private double valueParamCal = Double.NaN;
	
	//Param de calibración seleccionado
	private int paramCal = 0;
	
	private boolean cycles = false;

	private boolean phase = false;

	private boolean test = false;


	public double getValueV() {
		return valueV;
	}

	public void setValueV(double valueV) {
		this.valueV = valueV;
	}

	public double getValueI() {
		return valueI;
	}

	public void setValueI(double valueI) {
		this.valueI = valueI;
	}

	public double getValueIm() {
		return valueIm;
	}

	public void setValueIm(double valueIm) {
		this.valueIm = valueIm;
	}

	public double getValueIs() {
		return valueIs;
	}

	public void setValueIs(double valueIs) {
		this.valueIs = valueIs;
	}

	public double getValueR() {
		return valueR;
	}

	public void setValueR(double valueR) {
		this.valueR = valueR;
	}

	public double getRLoop() {
		return rLoop;
	}

	public void setRLoop(double rLoop) {
		this.rLoop = rLoop;
	}

	public double getValueParamCal() {
		return valueParamCal;
	}

	public void setValueParamCal(double valueParamCal) {
		this.valueParamCal = valueParamCal;
	}

	public int getParamCal() {
		return paramCal;
	}

	public void setParamCal(int paramCal) {
		this.paramCal = paramCal;
	}

	public boolean isCycles() {
		return cycles;
	}

	public void setCycles(boolean cycles) {
		this.cycles = cycles;
	}

	public boolean isPhase() {
		return phase;
	}

	public void setPhase(boolean phase) {
		this.phase = phase;
	}

	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	public double getV25Tst() {
		return v25Tst;
	}

	public void setV25Tst(double v25Tst) {
		this.v25Tst = v25Tst;
	}

	public double getV25Tst2() {
		return v25Tst2;
	}

	public void setV25Tst2(double v25Tst2) {
		this.v25Tst2 = v25Tst2;
	}

	/**
	 * Spelled getrLoop2 and setrLoop2, unlike getRLoop. Code that looks the accessor up by name
	 * must use this exact spelling.
	 */
	public double getrLoop2() {
		return rLoop2;
	}

	public void setrLoop2(double rLoop2) {
		this.rLoop2 = rLoop2;
	}

	/**
	 * Booleans print as T or F, and unset doubles print as NaN.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[").append("v25Tst="+v25Tst).append(",")
		.append("v25Tst2="+v25Tst2).append(",")
		.append("valueV="+valueV).append(",")
		.append("valueI="+valueI).append(",")
		.append("valueIm="+valueIm).append(",")
		.append("valueIs="+valueIs).append(",")
		.append("valueR="+valueR).append(",")
		.append("rLoop="+rLoop).append(",")
		.append("rLoop2="+rLoop2).append(",")
		.append("valueParamCal="+valueParamCal).append(",")
		.append("paramCal="+paramCal).append(",")
		.append("cycles="+(cycles?"T":"F")).append(",")
		.append("phase="+(phase?"T":"F")).append(",")
		.append("test="+(test?"T":"F")).append("]");
		
		return sb.toString();
	}

	
}
