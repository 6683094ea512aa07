/*
 * Serializable record of one measured result: the four readings v0, i0, v180 and i180, the values
 * vPaso, vContacto, rTierra and erraticas, a result date, comments, and an int error code for each
 * of vPaso and vContacto. Numbers start at 0 rather than at NaN as in PacoSetup, so an unset value
 * cannot be told apart from a measured zero.
 */
package zurc.paco;

import java.io.Serializable;
import java.util.Date;

public class PacoValues implements Serializable {
	private static final long serialVersionUID = 8382043183082375870L;

	/**
	 * Both error fields start at 0, the value of ERROR_NONE.
	 */
	public static final int ERROR_NONE = 0;
	/**
	 * Display text kept next to code 1; nothing in this class converts between the code and the
	 * text.
	 */
	public static final String ERROR_LOW_VALUE_STR = "Low Val";
	public static final int ERROR_LOW_VALUE = 1;
	
	private double erraticas = 0;
	private double v0 = 0;
	private double i0 = 0;
	private double v180 = 0;
	private double i180 = 0;
	private double vPaso = 0;
	private double vContacto = 0;
	private double rTierra = 0;
	/**
	 * Null until setFechaResultado is called, and toString then prints null. The setter keeps the
	 * given Date reference and the getter returns it, so a later change to that Date also changes
	 * this record.
	 */
	private Date fechaResultado = null;
	private String comentarios = "";
	private int vPasoError = 0;
	private int vContactoError = 0;

	public double getErraticas() {
		return erraticas;
	}

	public void setErraticas(double erraticas) {
		this.erraticas = erraticas;
	}

	public double getV0() {
		return v0;
	}

	public void setV0(double v0) {
		this.v0 = v0;
	}

	public double getI0() {
		return i0;
	}

	public void setI0(double i0) {
		this.i0 = i0;
	}

	public double getV180() {
		return v180;
	}

	public void setV180(double v180) {
		this.v180 = v180;
	}

	public double getI180() {
		return i180;
	}

	public void setI180(double i180) {
		this.i180 = i180;
	}

	public double getvPaso() {
		return vPaso;
	}

	public void setvPaso(double vPaso) {
		this.vPaso = vPaso;
	}

	public double getvContacto() {
		return vContacto;
	}

	public void setvContacto(double vContacto) {
		this.vContacto = vContacto;
	}

	public double getrTierra() {
		return rTierra;
	}

	public void setrTierra(double rTierra) {
		this.rTierra = rTierra;
	}

	public Date getFechaResultado() {
		return fechaResultado;
	}

	public void setFechaResultado(Date fechaResultado) {
		this.fechaResultado = fechaResultado;
	}

	public String getComentarios() {
		return comentarios;
	}

	public void setComentarios(String comentarios) {
		this.comentarios = comentarios;
	}

	public int getvPasoError() {
		return vPasoError;
	}

	public void setvPasoError(int vPasoError) {
		this.vPasoError = vPasoError;
	}

	public int getvContactoError() {
		return vContactoError;
	}

	public void setvContactoError(int vContactoError) {
		this.vContactoError = vContactoError;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order; doubles use Java's default formatting, so 0
		// shows as 0.0.
		StringBuffer sb = new StringBuffer();
		sb.append("[").append("erraticas=" + erraticas).append(", ")
				.append("v0=" + v0).append(", ").append("i0=" + i0)
				.append(", ").append("v180=" + v180).append(", ")
				.append("i180=" + i180).append(", ")
				.append("vPaso=" + vPaso)
				.append(", ").append("vContacto=" + vContacto).append(", ")
				.append("rTierra=" + rTierra).append(", ")
				.append("fechaResultado=" + fechaResultado).append(", ")
				.append("comentarios=" + comentarios).append(", ")
				.append("vPasoError=" + vPasoError).append(", ")
				.append("vContactoError=" + vContactoError).append("]");
		return sb.toString();
	}

}
