/*
 * Runs full measurements over a live link to the tester, whose load and outside voltage are static
 * fields set by the tests. The runs are a ground resistance run then a step voltage run, each
 * reaching the Results fields and the history with its own settings. The other tests cover an
 * erratic voltage stop, input checks and a manual stop.
 */
package zurc.paco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zurc.paco.R;
import zurc.paco.historic.HistoricResult;
import zurc.paco.requests.triggerProcess.ProcessThread;
import zurc.paco.tester.Tester;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

	private AppDriver run;
	private ControlActivity control;

	/**
	 * Puts the tester back to a 10 ohm load and 0 V outside, then closes the link that connect
	 * opened.
	 */
	@After
	public void closeTheLink() {
		Tester.loadOhms = 10;
		Tester.outsideVolts = 0;
		run.disconnect(control);
	}

	private String result(int field) {
		// Reads a field of whichever tab is currently shown.
		return ((EditText) run.app.getLocalActivityManager().getCurrentActivity().findViewById(field))
				.getText().toString();
	}

	private double number(int field) {
		// A decimal comma becomes a point, so the reading parses whichever separator it was
		// formatted with.
		return Double.parseDouble(result(field).replace(',', '.'));
	}

	@Test
	public void groundResistanceThenStepVoltageReachTheResultsAndTheHistoryEachWithItsOwnSettings() {
		run = AppDriver.start();
		control = run.connect();
		Tester.outsideVolts = 5;
		run.settings(control, "5", 2, "0");
		run.measure(control);
		run.answer("loop A", DialogInterface.BUTTON_POSITIVE);

		// The readings follow the tester: about 10 ohms from the 10 ohm load and 5 from the 5 V
		// set outside.
		assertEquals(10, number(R.id.editText8), 0.1);
		assertEquals(5, number(R.id.editText1), 0.05);
		assertEquals("loop A", result(R.id.editText9));
		// Kept so the test can check later that the second run's settings leave this record's
		// settings alone.
		HistoricResult first = PacoActivity.getHistoric().getRecords().lastElement();
		assertTrue(first.isDirty());
		// The controls come back asynchronously after a run, so Trigger is awaited before the
		// second run.
		run.until("the controls come back", 10, () -> control.findViewById(R.id.trigger).isEnabled());

		run.tab(0);
		run.settings(control, "10", 0, "5");
		run.measure(control);
		// Answering no to the comments dialog still records the result, and the mode 0 run's step
		// reading is checked as 10 * 5 within 0.5.
		run.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(10 * 5, number(R.id.editText6), 0.5);
		assertEquals(5, first.getSettings().getCurrent(), 0);
		assertEquals(2, first.getSettings().getMode());
		// The first record keeps 5 A and mode 2, while the newest holds mode 0.
		assertEquals(0, PacoActivity.getHistoric().getRecords().lastElement().getSettings().getMode());
	}

	@Test
	public void anErraticVoltageAbove50VStopsTheRun() {
		run = AppDriver.start();
		control = run.connect();
		// 60 V outside is above the 50 V in the test's name, so the run must stop.
		Tester.outsideVolts = 60;
		run.settings(control, "5", 2, "0");
		run.trigger(control);
		// Both the toast and Trigger coming back are awaited; after that, no comments dialog shows
		// and no record was added.
		run.until("the run stops", 30, () -> ShadowToast.showedToast("Erratic voltage too high")
				&& control.findViewById(R.id.trigger).isEnabled());
		assertEquals(null, run.dialog());
		assertTrue(PacoActivity.getHistoric().getRecords().isEmpty());
	}

	@Test
	public void aBadCurrentOrAMissingMaxDefectCurrentShowsTheErrorAndStartsNothing() {
		run = AppDriver.start();
		control = run.connect();
		String current = "between 1 and 50";
		String maxDefect = "maximum defect current";
		// Each case holds the current text, the mode index, the max defect current text and a
		// fragment of the expected error. With mode 0 even "0" is refused as a max defect current,
		// while mode 2 accepts it.
		String[][] cases = { { "", "2", "0", current }, { "0.5", "2", "0", current }, { "51", "2", "0", current },
				{ ".", "2", "0", current }, { "5", "2", "", maxDefect }, { "5", "2", ".", maxDefect },
				{ "5", "0", "0", maxDefect } };
		for (String[] bad : cases) {
			run.settings(control, bad[0], Integer.parseInt(bad[1]), bad[2]);
			run.press(control.findViewById(R.id.trigger));
			assertTrue(run.message(), run.message().contains(bad[3]));
			// The error dialog is dismissed before the next case is typed.
			run.answer(DialogInterface.BUTTON_POSITIVE);
		}
		run.settings(control, "5", 2, "0");
		run.press(control.findViewById(R.id.trigger));
		assertEquals("Start the injection?", run.message());
		// Declining the start leaves ControlActivity.process null.
		run.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(null, ControlActivity.process);
	}

	@Test
	public void stopInterruptsARunAndTheControlsComeBack() {
		run = AppDriver.start();
		control = run.connect();
		run.settings(control, "5", 2, "0");
		run.trigger(control);
		run.until("the run starts", 10, () -> ControlActivity.process != null && ControlActivity.process.isStarted());
		// Kept in a local so the wait follows this run's thread even if the static field changes.
		ProcessThread running = ControlActivity.process;
		control.stop(null);
		run.until("the run ends", 30, () -> !running.isStarted());
		run.until("the controls come back", 10, () -> control.findViewById(R.id.trigger).isEnabled());
		assertEquals(null, run.dialog());
		assertTrue(PacoActivity.getHistoric().getRecords().isEmpty());
	}
}
