/*
 * Runs single sequence actions on a worker thread, as a process thread would, over a link opened
 * to the tester. Any dialog they raise is answered from the test thread while the main looper is
 * pumped. The cases cover the first and second 25 V shots on open, high and too-resistive loops,
 * and which calibration factors a read of the calibration data accepts.
 */
package zurc.paco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zurc.paco.PacoConfig;
import zurc.paco.PacoConstants;
import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.requests.triggerProcess.sequence.ActionBase;
import zurc.paco.requests.triggerProcess.sequence.ActionDisparoInicial25V;
import zurc.paco.requests.triggerProcess.sequence.ActionDisparoInicial25V30Ms;
import zurc.paco.requests.triggerProcess.sequence.ActionLecturaDatosCalibracion;
import zurc.paco.requests.triggerProcess.sequence.ActionParamCalWrite;
import zurc.paco.requests.triggerProcess.sequence.ActionPruebaContactor;
import zurc.paco.requests.triggerProcess.sequence.SequenceState;
import zurc.paco.tester.Tester;

/** The rules of single sequence steps, run on a worker over a live link to the tester. */
@RunWith(RobolectricTestRunner.class)
public class ShotRulesTest {

	private AppDriver run;
	private ControlActivity control;
	/**
	 * Written by the worker and read on the test thread once the worker has ended.
	 */
	private volatile boolean outcome;

	@After
	public void closeTheLink() {
		Tester.loadOhms = 10;
		run.disconnect(control);
	}

	/** Runs the steps on a worker; a dialog, when one is expected, must show that text and gets that answer. */
	private boolean steps(String dialog, int answer, PacoProcessSettings settings, SequenceState state, ResultState result,
			ActionBase... actions) {
		// as the app's process threads do, so that no ping runs between the steps' commands
		ControlActivity.bluetoothThread.setPausePingRequest(true);
		// The actions run in order, and the && skips every action after the first one that returns
		// false. An interrupt counts as failure.
		Thread worker = new Thread(() -> {
			try {
				boolean ok = true;
				for (ActionBase action : actions) {
					ok = ok && action.execute(settings, state, result);
				}
				outcome = ok;
			} catch (InterruptedException e) {
				outcome = false;
			}
		});
		worker.start();
		// Waits for a dialog or the end, as some steps finish without asking anything.
		run.until("a dialog or the end", 20, () -> run.dialog() != null || !worker.isAlive());
		if (dialog != null) {
			assertEquals(dialog, shadowOf(run.dialog()).getMessage().toString());
			run.answer(answer);
		}
		// An unexpected dialog keeps the worker blocked, so this wait fails; an expected dialog
		// must have closed, as the next line checks.
		run.until("the end", 20, () -> !worker.isAlive());
		assertEquals(null, run.dialog());
		return outcome;
	}

	/** A 25 V shot; with the contactor left open nothing reaches the load, as on an open loop. */
	private boolean shot(double amps, double loadOhms, boolean closeContactor, String dialog, int answer,
			PacoProcessSettings settings, SequenceState state) {
		Tester.loadOhms = loadOhms;
		// Every shot uses trigger mode 1 and only varies current, load and contactor.
		settings.setCurrent(amps);
		settings.setModoDisparo(1);
		// With closeContactor, the contactor test runs before the shot.
		ActionBase first = new ActionDisparoInicial25V(control, ControlActivity.bluetoothThread);
		return closeContactor
				? steps(dialog, answer, settings, state, new ResultState(), new ActionPruebaContactor(control, ControlActivity.bluetoothThread), first)
				: steps(dialog, answer, settings, state, new ResultState(), first);
	}

	@Test
	public void theFirst25VShotStopsOnOpenLoopsAndOnTooMuchPower() {
		run = AppDriver.start();
		control = run.connect();
		PacoProcessSettings settings = new PacoProcessSettings();
		int ok = DialogInterface.BUTTON_POSITIVE;
		int cancel = DialogInterface.BUTTON_NEGATIVE;

		// Open contactor at 5 A. The first time, the warning ends the step and marks the shared
		// settings; that mark makes the next open loop ask to continue, and cancelling returns
		// false.
		assertFalse(shot(5, 10, false, "Open loop: check the connections", ok, settings, new SequenceState()));
		assertTrue(settings.isLastSequenceOpenLoop());
		assertFalse(shot(5, 10, false, "Open loop. Continue?", cancel, settings, new SequenceState()));

		SequenceState highLoop = new SequenceState();
		// 200 ohms at 5 A asks about a high loop. Accepting returns true, sets the state's
		// open-loop flag and clears the settings' last-open-loop mark.
		assertTrue(shot(5, 200, true, "High loop resistance. Continue?", ok, settings, highLoop));
		assertTrue(highLoop.isBucleAbierto());
		assertFalse(settings.isLastSequenceOpenLoop());

		// 80 ohms at 10 A is refused even when the dialog is accepted.
		assertFalse(shot(10, 80, true, "The loop resistance is too high for this current", ok, settings, new SequenceState()));
		SequenceState fine = new SequenceState();
		// 10 ohms at 10 A passes without a dialog and stores a loop resistance near 10.
		assertTrue(shot(10, 10, true, null, ok, settings, fine));
		assertEquals(10, settings.getSetup().getRLoop(), 0.05);
		assertFalse(fine.isBucleAbierto());
	}

	@Test
	public void theSecond25VShotStopsOnTooMuchPowerWhenTheLoopRoseAfterTheFirst() {
		run = AppDriver.start();
		control = run.connect();
		PacoProcessSettings settings = new PacoProcessSettings();
		SequenceState state = new SequenceState();
		ResultState result = new ResultState();
		// The first shot at 150 ohms passes after the high-loop prompt. The same state and result
		// go on to the 30 ms shot, which meets 80 ohms and is refused.
		Tester.loadOhms = 150;
		settings.setCurrent(10);
		settings.setModoDisparo(1);
		assertTrue(steps("High loop resistance. Continue?", DialogInterface.BUTTON_POSITIVE, settings, state, result,
				new ActionPruebaContactor(control, ControlActivity.bluetoothThread),
				new ActionDisparoInicial25V(control, ControlActivity.bluetoothThread)));
		Tester.loadOhms = 80;
		assertFalse(steps("The loop resistance is too high for this current", DialogInterface.BUTTON_POSITIVE, settings,
				state, result, new ActionDisparoInicial25V30Ms(control, ControlActivity.bluetoothThread)));
	}

	private void writeEeprom(int register, double value, PacoProcessSettings settings) {
		// The register and value are put on the settings' setup, then written by
		// ActionParamCalWrite, which must succeed.
		settings.getSetup().setParamCal(register);
		settings.getSetup().setValueParamCal(value);
		assertTrue(steps(null, 0, settings, new SequenceState(), new ResultState(),
				new ActionParamCalWrite(control, ControlActivity.bluetoothThread)));
	}

	@Test
	public void calibrationFactorsAreTakenOnlyWithinThirtyPercentOfTheDefault() {
		run = AppDriver.start();
		control = run.connect();
		PacoProcessSettings settings = new PacoProcessSettings();
		// 50 goes into register 1 and 200 into register 2, which the assertions below read as the
		// V_50V and V_100V factors.
		writeEeprom(1, 50, settings);
		writeEeprom(2, 200, settings);
		// The flag makes the read action load the calibration data.
		settings.setNeedReadCalData(true);
		assertTrue(steps(null, 0, settings, new SequenceState(), new ResultState(),
				new ActionLecturaDatosCalibracion(control, ControlActivity.bluetoothThread)));
		// The defaults are written back before the assertions, which still see the factors the
		// read took, as they check PacoConfig without reading again.
		writeEeprom(1, PacoConfig.DEFAULT_V_50V, settings);
		writeEeprom(2, PacoConfig.DEFAULT_V_100V, settings);

		// 50 is taken for V_50V, while 200 is refused and V_100V keeps its default. V_25V stays 1,
		// and the read clears the flag.
		assertEquals(50, PacoConfig.getInstance().getVoltageFactors().get(PacoConstants.V_50V), 0);
		assertEquals(PacoConfig.DEFAULT_V_100V, PacoConfig.getInstance().getVoltageFactors().get(PacoConstants.V_100V), 0);
		assertEquals(1, PacoConfig.getInstance().getVoltageFactors().get(PacoConstants.V_25V), 0);
		assertFalse(settings.isNeedReadCalData());
	}
}
