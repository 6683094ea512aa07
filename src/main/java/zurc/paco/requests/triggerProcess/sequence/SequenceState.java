/*
 * Holds the mutable state that the actions of one sequence pass between them while it runs. Every
 * accessor is a plain get or set with no checks, so any action can overwrite what an earlier one
 * left. SequenceBase writes stepId before each action. ActionProcesaErraticas reads the tension
 * left after each read to pick the next range, and ActionRandomResult seeds the tension, the
 * current and the Medidas.
 */
package zurc.paco.requests.triggerProcess.sequence;

public class SequenceState {
	private boolean bucleAbierto = false;
	private boolean salSecuencia = false;
	private boolean resistenciaElevada = false;
	private boolean modoInterpolar = false;

	private int tensionInyectar = 0;

	/**
	 * Starts at 1, not 0.
	 */
	private int iterCounter = 1;

	private double factorReduccion = 1.0;
	
	/**
	 * Latest tension result: ActionProcesaErraticas compares it with 100, 10 and 1.0 to decide on
	 * a further read, and ActionRandomResult copies it into the setup.
	 */
	private double resultadosTension = 0.0;
	private double resultadosCorriente = 0.0;
	
	/**
	 * Starts as an all-zero Medidas, so getMedidas returns null only after setMedidas(null);
	 * ActionRandomResult swaps in a new instance instead of updating this one.
	 */
	private Medidas medidas = new Medidas();
	
	/**
	 * Null until SequenceBase.execute sets it before each action; after a stop it keeps the
	 * stopping action's id, since forced actions do not update it.
	 */
	private String stepId = null;

	public boolean isBucleAbierto() {
		return bucleAbierto;
	}

	public void setBucleAbierto(boolean bucleAbierto) {
		this.bucleAbierto = bucleAbierto;
	}

	public boolean isSalSecuencia() {
		return salSecuencia;
	}

	public void setSalSecuencia(boolean salSecuencia) {
		this.salSecuencia = salSecuencia;
	}

	public boolean isResistenciaElevada() {
		return resistenciaElevada;
	}

	public void setResistenciaElevada(boolean resistenciaElevada) {
		this.resistenciaElevada = resistenciaElevada;
	}

	public boolean isModoInterpolar() {
		return modoInterpolar;
	}

	public void setModoInterpolar(boolean modoInterpolar) {
		this.modoInterpolar = modoInterpolar;
	}

	public int getTensionInyectar() {
		return tensionInyectar;
	}

	public void setTensionInyectar(int tensionInyectar) {
		this.tensionInyectar = tensionInyectar;
	}

	public int getIterCounter() {
		return iterCounter;
	}

	public void setIterCounter(int iterCounter) {
		this.iterCounter = iterCounter;
	}

	public double getFactorReduccion() {
		return factorReduccion;
	}

	public void setFactorReduccion(double factorReduccion) {
		this.factorReduccion = factorReduccion;
	}

	public double getResultadosTension() {
		return resultadosTension;
	}

	public void setResultadosTension(double resultadosTension) {
		this.resultadosTension = resultadosTension;
	}

	public double getResultadosCorriente() {
		return resultadosCorriente;
	}

	public void setResultadosCorriente(double resultadosCorriente) {
		this.resultadosCorriente = resultadosCorriente;
	}

	public Medidas getMedidas() {
		return medidas;
	}

	public void setMedidas(Medidas medidas) {
		this.medidas = medidas;
	}

	public String getStepId() {
		return stepId;
	}

	public void setStepId(String stepId) {
		this.stepId = stepId;
	}
}
