/*
 * Covers the password-guarded Setup tab: adding and removing it, and its actions over a live link.
 * Those actions are a random result, reading V and A, generating the calibration current once or
 * over and over, writing and reading calibration parameters, and showing a run's setup values. The
 * actions run in the background; the tests wait for btnGenerateI to be enabled again as the sign
 * that an action has ended.
 */
package zurc.paco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zurc.paco.PacoConfig;
import zurc.paco.R;
import zurc.paco.tester.Tester;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	private AppDriver run;
	private ControlActivity control;

	/**
	 * Not every test connects, so the link is closed only when a Control tab was kept.
	 */
	@After
	public void closeTheLink() {
		Tester.outsideVolts = 0;
		if (control != null) {
			run.disconnect(control);
		}
	}

	private SetupActivity enterSetup() {
		// Answers the password dialog and returns the activity now current, which is the new Setup
		// tab.
		run.menu(R.id.setup);
		run.answer("zurc", DialogInterface.BUTTON_POSITIVE);
		return (SetupActivity) run.app.getLocalActivityManager().getCurrentActivity();
	}

	private String text(SetupActivity setup, int field) {
		return ((EditText) setup.findViewById(field)).getText().toString();
	}

	private void type(SetupActivity setup, int field, String text) {
		((EditText) setup.findViewById(field)).setText(text);
	}

	private void untilIdle(SetupActivity setup) {
		run.until("the action ends", 60, () -> setup.findViewById(R.id.btnGenerateI).isEnabled());
	}

	@Test
	public void theRightPasswordAddsTheSetupTabAndAWrongOneOnlyToasts() {
		run = AppDriver.start();
		run.menu(R.id.setup);
		// A wrong password only shows a toast; the tab count stays at 2.
		run.answer("wrong", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
		assertEquals(2, run.app.getTabHost().getTabWidget().getTabCount());

		assertTrue(enterSetup() instanceof SetupActivity);
		// The right password adds a third tab and switches to it, at index 2.
		assertEquals(3, run.app.getTabHost().getTabWidget().getTabCount());
		assertEquals(2, run.app.getTabHost().getCurrentTab());

		// Choosing setup while its tab is shown removes the tab again.
		run.menu(R.id.setup);
		assertEquals(2, run.app.getTabHost().getTabWidget().getTabCount());
	}

	@Test
	public void randomResultFillsVAndAAndReachesTheHistory() {
		run = AppDriver.start();
		control = run.connect();
		((EditText) control.findViewById(R.id.current)).setText("5");
		((Spinner) control.findViewById(R.id.mode)).setSelection(2);
		SetupActivity setup = enterSetup();
		// The Control tab's current and mode are typed first; enterSetup's idles let them settle
		// before the press.
		run.press(setup.findViewById(R.id.btnRandomresult));
		// A random result ends with the comments dialog, like a real run, and declining it still
		// records one result.
		run.until("the result asks for comments", 30, () -> run.dialog() != null);
		run.answer(DialogInterface.BUTTON_NEGATIVE);
		untilIdle(setup);
		assertEquals("0.00", text(setup, R.id.txtSetupV));
		assertEquals("0.10", text(setup, R.id.txtSetupA));
		assertEquals(1, PacoActivity.getHistoric().getRecords().size());
	}

	private double number(SetupActivity setup, int field) {
		return Double.parseDouble(text(setup, field).replace(',', '.'));
	}

	@Test
	public void measureVIShowsTheOutsideVoltageAndTheCurrentThroughTheLoad() {
		run = AppDriver.start();
		Tester.outsideVolts = 30;
		SetupActivity setup = enterSetup();
		control = run.tab(0);
		// Connect is pressed here and Setup shown again at once, so the press below goes out
		// before the tester has answered.
		control.doConnect(null);
		// pressed before the tester has answered: the commands wait for the link
		run.tab(2);
		run.press(setup.findViewById(R.id.btnMeasureVI));
		untilIdle(setup);
		// 30 V comes back as set, and 3 A is 30 V over the 10 ohm load.
		assertEquals(30, number(setup, R.id.txtSetupV), 0.1);
		assertEquals(3, number(setup, R.id.txtSetupA), 0.02);
	}

	/** Generate I with Is 5 A on the 10 ohm load, read through the "I 10A" range. */
	private void generateI(SetupActivity setup) {
		type(setup, R.id.txtSetupIs, "5");
		type(setup, R.id.txtSetupR, "10");
		run.press(setup.findViewById(R.id.btnGenerateI));
		run.answer(DialogInterface.BUTTON_POSITIVE);
		// Waiting for the button to go disabled first keeps untilIdle from passing before the run
		// has begun.
		run.until("the run starts", 5, () -> !setup.findViewById(R.id.btnGenerateI).isEnabled());
		untilIdle(setup);
	}

	private void writeParamCal(SetupActivity setup, String value) {
		type(setup, R.id.txtParamCal, value);
		run.press(setup.findViewById(R.id.bWrite));
		untilIdle(setup);
	}

	@Test
	public void aWrittenCalibrationFactorIsReadBackAndScalesTheReadingsAfterAReconnect() {
		run = AppDriver.start();
		control = run.connect();
		SetupActivity setup = enterSetup();
		((Spinner) setup.findViewById(R.id.cmbParamCal)).setSelection(6);
		// The spinner position 6 picks the register this test writes; the value is 10% above
		// DEFAULT_I_10A.
		double raised = PacoConfig.DEFAULT_I_10A * 1.1;
		writeParamCal(setup, Double.toString(raised));
		type(setup, R.id.txtParamCal, "abc");
		// A value that is not a number starts nothing, so bWrite stays enabled.
		run.press(setup.findViewById(R.id.bWrite));
		assertTrue(setup.findViewById(R.id.bWrite).isEnabled());
		for (int i = 0; i < 20; i++) {
			// The field is emptied before each read, so the number shown must come from the read;
			// all 20 reads must return the written value.
			type(setup, R.id.txtParamCal, "");
			run.press(setup.findViewById(R.id.bRead));
			untilIdle(setup);
			assertEquals("read " + i, raised, number(setup, R.id.txtParamCal), 0.0001);
		}

		// The link is reopened before the new factor is used.
		run.disconnect(control);
		run.connect();
		run.tab(2);
		generateI(setup);
		// The raised factor makes Im 1.1 times higher, 8.25, and the loop resistance 1.1 times
		// lower, about 9.09.
		assertEquals(7.5 * 1.1, number(setup, R.id.txtSetupIm), 0.02);
		assertEquals(10 / 1.1, number(setup, R.id.txtRLoop), 0.02);
		// Writes the default back, leaving the tester's factor as it was before this test.
		writeParamCal(setup, Double.toString(PacoConfig.DEFAULT_I_10A));
	}

	@Test
	public void generatingTheCalibrationCurrentShowsImAndTheLoopResistance() {
		run = AppDriver.start();
		control = run.connect();
		SetupActivity setup = enterSetup();
		type(setup, R.id.txtSetupIs, "5");
		// With R still empty, the press only moves the focus to R and shows no dialog.
		run.press(setup.findViewById(R.id.btnGenerateI));
		assertTrue(setup.findViewById(R.id.txtSetupR).isFocused());
		assertEquals(null, run.dialog());

		generateI(setup);
		assertEquals("7.50", text(setup, R.id.txtSetupIm));
		assertEquals(10, number(setup, R.id.txtRLoop), 0.05);
		// The Im field's background is opaque green.
		assertEquals(0xff00ff00, ((ColorDrawable) setup.findViewById(R.id.txtSetupIm).getBackground()).getColor());
	}

	@Test
	public void generatingTheCurrentAHundredTimesRepeatsItUntilCancel() throws InterruptedException {
		run = AppDriver.start();
		control = run.connect();
		SetupActivity setup = enterSetup();
		type(setup, R.id.txtSetupIs, "5");
		type(setup, R.id.txtSetupR, "10");
		((CheckBox) setup.findViewById(R.id.chkCycles)).setChecked(true);
		// getModoDisparo grows by one per run, so its value before the cycles start is the base
		// for counting runs.
		int cycles = ControlActivity.settings.getModoDisparo();
		run.press(setup.findViewById(R.id.btnGenerateI100));
		run.answer(DialogInterface.BUTTON_POSITIVE);
		run.until("two runs", 60, () -> ControlActivity.settings.getModoDisparo() >= cycles + 2);
		// Cancelling after at least two runs must stop the repetition well before 100.
		setup.onCancel(null);
		untilIdle(setup);
		int runs = ControlActivity.settings.getModoDisparo() - cycles;
		assertTrue(runs < 100);
		// After 1.5 s and an idle the count is unchanged, so no run started after the cancel.
		Thread.sleep(1500);
		run.idle();
		assertEquals(runs, ControlActivity.settings.getModoDisparo() - cycles);
	}

	@Test
	public void aRunsSetupValuesShowAndNewClearsThem() {
		run = AppDriver.start();
		control = run.connect();
		SetupActivity setup = enterSetup();
		// After Setup is entered, tab 0 holds a new Control activity, replacing the one connect
		// returned. Its Trigger is awaited before the settings are typed.
		control = run.tab(0);
		run.until("the new Control tab sees the tester", 5, () -> control.findViewById(R.id.trigger).isEnabled());
		run.settings(control, "5", 2, "0");
		run.measure(control);
		run.answer(DialogInterface.BUTTON_NEGATIVE);
		run.tab(2);
		// The run leaves 10.00 for the loop resistance and 25.0 for the V2TST value, each in both
		// of its fields.
		assertEquals("10.00", text(setup, R.id.txtRLoop));
		assertEquals("10.00", text(setup, R.id.txtRLoop2));
		assertEquals("25.0", text(setup, R.id.txtV2TST));
		assertEquals("25.0", text(setup, R.id.txtV2TST2));

		run.menu(R.id.files_new);
		// A confirmed New empties these fields as well as the history.
		run.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", text(setup, R.id.txtV2TST));
		assertEquals("", text(setup, R.id.txtRLoop));
	}
}
