/*
 * Defines the byte codes and tables shared by the measurement code: range selector codes for
 * voltage and current, trigger codes, mode and filter masks, and a voltage-to-trigger lookup.
 * Several names share one value: I_100A, V_0V, PESAS and PNG are all 0x00; I_10A, D_H_100V and
 * TRAFO are 0x40; RES and CONTRAFASE are 0x04. A map or switch keyed by these bytes cannot tell
 * those names apart.
 */
package zurc.paco;

import java.util.HashMap;
import java.util.Map;

public interface PacoConstants {

	// ************************* X3-T ************************************/
	// ***** Variables para las comparaciones en los ciclos sencillos
	public static final byte V_25V = (byte) 0x10;
	public static final byte V_50V = (byte) 0x20;
	public static final byte V_100V = (byte) 0x28;
	public static final byte V_150V = (byte) 0x34;
	public static final byte V_400V = (byte) 0x30;
	public static final byte V_1000V = (byte) 0x3C;
	public static final byte V_0V = (byte) 0x00;
	public static final byte I_10A = (byte) 0x40;
	public static final byte I_100A = (byte) 0x00;

	// ************************* X3-T ************************************/

	// ****** Variables para calculo de disparo en X3-T
	public static final byte D_H_25V = V_25V;
	public static final byte D_H_100V = (byte) 0x40;
	public static final byte D_C_25V = V_50V;
	public static final byte D_C_100V = (byte) 0x80;
	public static final byte D_H_150V = (byte) 0x81;
	public static final byte D_H_400V = (byte) 0x84;
	public static final byte D_C_150V = (byte) 0x82;
	public static final byte D_C_400V = (byte) 0x88;
	public static final byte D_H_600V = (byte) 0x90;
	public static final byte D_C_0V = (byte) 0x08;
	// ************************* X3-T ************************************/
	public static final byte MODE_PASO = 0x00;
	public static final byte MODE_CONTACTO = 0x01;
	public static final byte MODE_RTIERRA = 0x02;
	/**
	 * 0x80 is past the byte maximum, so the cast stores -128.
	 */
	public static final byte RES_ON = (byte) (0x80);
	public static final byte RES_OFF = (byte) 0x00;
	/**
	 * 0x3C covers exactly the bits used by the six V_ range codes, so masking a byte with it keeps
	 * the voltage range and clears all other bits; the 0xFF & changes nothing.
	 */
	public static final byte FILTRO_MEDIDA_TENSION = (byte) (0xFF & 0x3C);
	public static final byte FILTRO_MEDIDA_CORRIENTE = (byte) (0xFF & 0x40);
	public static final byte FILTRO_MEDIDA_POSICION = (byte) (0xFF & 0x60);
	public static final byte FILTRO_MEDIDA_RES1K = (byte) 0x80;
	public static final byte TRAFO = (byte) 0x40;

	// ****** Variables para calculo de disparo
	public static final byte FASE = 0x01;
	public static final byte RP = 0x02;
	public static final byte SAM = 0x07;
	public static final byte OS = 0x03;
	public static final byte RES = 0x04;
	public static final byte CONTRAFASE = 0x04;
	public static final byte PESAS = 0x00;
	public static final byte REP = 0x08;
	public static final byte CONFTRIG = 0x05;
	public static final byte TRIG = 0x06;
	public static final byte PNG = 0x00;

	public static final byte BORNES = 0x20;
	
	public static final byte WP = 0x01;
	public static final byte WEP = 0x09;
	
	public static final byte WPIN = 0x0A;
	
	
	/**
	 * Column i of both DISPARO_TENSION rows belongs to entry i here, and all three hold 15 values;
	 * for example, index 6 (200) pairs D_H_600V with D_C_400V.
	 */
	public static final double[] MATRIX_TENSION = {25,50,75,100,125,150,200,250,300,375,400,450,500,575,600};
	
	public static final byte[][] DISPARO_TENSION = {{D_H_25V,D_H_150V,D_H_100V,D_H_100V,D_H_150V,D_H_150V,
													D_H_600V,D_H_400V,D_H_400V,D_H_400V,D_H_400V,D_H_600V,
													D_H_600V,D_H_600V,D_H_600V},{	D_C_0V,D_C_100V,D_C_25V,D_C_0V,
																					D_C_25V,D_C_0V,D_C_400V,D_C_150V,D_C_100V,D_C_25V,
																					D_C_0V,D_C_150V,D_C_100V,D_C_25V,D_C_0V}};
	
	/**
	 * One mutable map shared by every user of the interface; it starts empty, and nothing here
	 * fills it.
	 */
	public static final Map<Byte,Byte> LISTA_ZERO = new HashMap<Byte,Byte>();


}
