package zurc.paco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zurc.paco.R;
import zurc.paco.historic.HistoricResult;
import zurc.paco.requests.triggerProcess.ProcessThread;
import zurc.paco.tester.Tester;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

	private AppDriver run;
	private ControlActivity control;

	@After
	public void closeTheLink() {
		Tester.loadOhms = 10;
		run.disconnect(control);
	}

	private void settings(String current, int mode, String maxDefectCurrent) {
		((EditText) control.findViewById(R.id.current)).setText(current);
		((Spinner) control.findViewById(R.id.mode)).setSelection(mode);
		((EditText) control.findViewById(R.id.maxDefectCurrent)).setText(maxDefectCurrent);
		run.idle();
	}

	private String message() {
		return shadowOf(run.dialog()).getMessage().toString();
	}

	private String result(int field) {
		return ((EditText) run.app.getLocalActivityManager().getCurrentActivity().findViewById(field))
				.getText().toString();
	}

	/** Trigger, confirm, and wait for the comments dialog that ends a run. */
	private void measure() {
		control.findViewById(R.id.trigger).performClick();
		assertEquals("Start the injection?", message());
		run.answer(DialogInterface.BUTTON_POSITIVE);
		run.until("the run ends with the comments dialog", 90, () -> run.dialog() != null);
		assertEquals("Comments", message());
	}

	@Test
	public void groundResistanceOfATenOhmLoadReachesTheResultsAndTheHistory() {
		run = AppDriver.start();
		control = run.connect();
		settings("5", 2, "0");
		measure();
		run.answer("loop A", DialogInterface.BUTTON_POSITIVE);

		double ohms = Double.parseDouble(result(R.id.editText8).replace(',', '.'));
		assertEquals(10, ohms, 0.1);
		assertEquals("loop A", result(R.id.editText9));
		HistoricResult record = PacoActivity.getHistoric().getRecords().lastElement();
		assertTrue(record.isDirty());
		assertEquals(2, record.getSettings().getMode());
		run.until("the controls come back", 10, () -> control.findViewById(R.id.trigger).isEnabled());
	}

	@Test
	public void aBadCurrentOrAMissingMaxDefectCurrentShowsTheErrorAndStartsNothing() {
		run = AppDriver.start();
		control = run.tab(0);
		String current = "between 1 and 50";
		String maxDefect = "maximum defect current";
		String[][] cases = { { "", "2", "0", current }, { "0.5", "2", "0", current }, { "51", "2", "0", current },
				{ "5", "2", "", maxDefect }, { "5", "0", "0", maxDefect } };
		for (String[] bad : cases) {
			settings(bad[0], Integer.parseInt(bad[1]), bad[2]);
			control.findViewById(R.id.trigger).performClick();
			assertTrue(message(), message().contains(bad[3]));
			run.answer(DialogInterface.BUTTON_POSITIVE);
		}
		settings("5", 2, "0");
		control.findViewById(R.id.trigger).performClick();
		assertEquals("Start the injection?", message());
		run.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(null, ControlActivity.process);
	}

	@Test
	public void stopInterruptsARunAndTheControlsComeBack() {
		run = AppDriver.start();
		control = run.connect();
		settings("5", 2, "0");
		control.findViewById(R.id.trigger).performClick();
		run.answer(DialogInterface.BUTTON_POSITIVE);
		run.until("the run starts", 10, () -> ControlActivity.process != null && ControlActivity.process.isStarted());
		ProcessThread running = ControlActivity.process;
		control.stop(null);
		run.until("the run ends", 30, () -> !running.isStarted());
		run.until("the controls come back", 10, () -> control.findViewById(R.id.trigger).isEnabled());
		assertEquals(null, run.dialog());
		assertTrue(PacoActivity.getHistoric().getRecords().isEmpty());
	}
}
