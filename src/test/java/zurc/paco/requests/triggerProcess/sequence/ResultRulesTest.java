/*
 * Tests two sequence steps: the extra parameters of ActionDisparoEnContrafase in modes 0, 1 and 2,
 * and the setup step that checks the injection current.
 */
package zurc.paco.requests.triggerProcess.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import zurc.paco.PacoProcessSettings;
import zurc.paco.PacoValues;
import zurc.paco.ResultState;

public class ResultRulesTest {

	/**
	 * The settings take the mode and a maximum defect current of 100, the measures take voltage
	 * and current for the 0° and 180° shots, and the extra-parameter calculation fills the
	 * returned values.
	 */
	private static PacoValues extra(int mode, double erratic, double v0, double i0, double v180, double i180) {
		PacoProcessSettings settings = new PacoProcessSettings();
		settings.setMode(mode);
		settings.setMaxDefectCurrent(100);
		Medidas measures = new Medidas();
		measures.setV0(v0);
		measures.setI0(i0);
		measures.setV180(v180);
		measures.setI180(i180);
		PacoValues values = new PacoValues();
		values.setErraticas(erratic);
		new ActionDisparoEnContrafase(null, null).calcularResultadoParametrosExtra(settings, measures, values);
		return values;
	}

	@Test
	public void stepContactAndGroundValuesFollowTheirModes() {
		// 75 V over 7.5 A is 10 Ω, and 10 times the defect current of 100 gives 1000.
		assertEquals(1000, extra(0, 0, 75, 7.5, 75, 7.5).getvPaso(), 1e-9);
		// Zero current gives a step voltage of 0, not an infinite value.
		assertEquals(0, extra(0, 0, 75, 0, 75, 0).getvPaso(), 0);
		// erratic voltage above 10% of V0 is taken out of the mean square of both shots
		assertEquals(40, extra(1, 3, 5, 10, 5, 10).getvContacto(), 1e-9);
		// An erratic value of 9 against 5 V leaves the contact voltage NaN with the low-value
		// error code.
		PacoValues low = extra(1, 9, 5, 10, 5, 10);
		assertTrue(Double.isNaN(low.getvContacto()));
		assertEquals(PacoValues.ERROR_LOW_VALUE, low.getvContactoError());
		// Mode 2 gives the ground resistance 75 / 7.5 = 10 Ω.
		assertEquals(10, extra(2, 0, 75, 7.5, 75, 7.5).getrTierra(), 1e-9);
		// With mismatched shots of 1 V at 0.2 A and 75 V at 7.5 A, the result is exactly 9999.9.
		assertEquals(9999.9, extra(2, 0, 75, 7.5, 1, 0.2).getrTierra(), 0);
	}

	@Test
	public void theSetupCurrentMustStayUnderAHundredAmps() throws InterruptedException {
		ActionCalcularTensionDisparoSetup action = new ActionCalcularTensionDisparoSetup(null, null);
		PacoProcessSettings settings = new PacoProcessSettings();
		SequenceState state = new SequenceState();
		settings.getSetup().setValueR(10);
		settings.getSetup().setValueIs(100);
		// A setup current of 100 is rejected and the current stays NaN.
		assertFalse(action.execute(settings, state, new ResultState()));
		assertTrue(Double.isNaN(settings.getCurrent()));

		settings.getSetup().setValueIs(5);
		assertTrue(action.execute(settings, state, new ResultState()));
		assertEquals(5, settings.getCurrent(), 0);
		// The injection voltage becomes 75, more than the 50 that R 10 times Is 5 gives.
		assertEquals(75, state.getTensionInyectar());
	}
}
