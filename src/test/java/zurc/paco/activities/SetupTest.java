package zurc.paco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zurc.paco.PacoSetup;
import zurc.paco.R;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	private AppDriver run;
	private ControlActivity control;

	@After
	public void closeTheLink() {
		if (control != null) {
			run.disconnect(control);
		}
	}

	private SetupActivity enterSetup() {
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
		run.answer("wrong", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
		assertEquals(2, run.app.getTabHost().getTabWidget().getTabCount());

		assertTrue(enterSetup() instanceof SetupActivity);
		assertEquals(3, run.app.getTabHost().getTabWidget().getTabCount());
		assertEquals(2, run.app.getTabHost().getCurrentTab());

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
		setup.findViewById(R.id.btnRandomresult).performClick();
		run.until("the result asks for comments", 30, () -> run.dialog() != null);
		run.answer(DialogInterface.BUTTON_NEGATIVE);
		untilIdle(setup);
		assertEquals("0.00", text(setup, R.id.txtSetupV));
		assertEquals("0.10", text(setup, R.id.txtSetupA));
		assertEquals(1, PacoActivity.getHistoric().getRecords().size());
	}

	@Test
	public void measureVIShowsTheReadings() {
		run = AppDriver.start();
		control = run.connect();
		SetupActivity setup = enterSetup();
		setup.findViewById(R.id.btnMeasureVI).performClick();
		untilIdle(setup);
		assertEquals("0.00", text(setup, R.id.txtSetupV));
		assertEquals("0.10", text(setup, R.id.txtSetupA));
	}

	@Test
	public void aCalibrationParameterIsWrittenToTheTesterAndReadBack() {
		run = AppDriver.start();
		control = run.connect();
		SetupActivity setup = enterSetup();
		((Spinner) setup.findViewById(R.id.cmbParamCal)).setSelection(3);
		type(setup, R.id.txtParamCal, "180.5");
		setup.findViewById(R.id.bWrite).performClick();
		untilIdle(setup);
		type(setup, R.id.txtParamCal, "abc");
		setup.findViewById(R.id.bWrite).performClick();
		assertTrue(setup.findViewById(R.id.bWrite).isEnabled());

		setup.findViewById(R.id.bRead).performClick();
		untilIdle(setup);
		assertEquals(180.5, Double.parseDouble(text(setup, R.id.txtParamCal).replace(',', '.')), 0);
	}

	@Test
	public void generatingTheCalibrationCurrentShowsImAndTheLoopResistance() {
		run = AppDriver.start();
		control = run.connect();
		SetupActivity setup = enterSetup();
		type(setup, R.id.txtSetupIs, "5");
		setup.findViewById(R.id.btnGenerateI).performClick();
		assertTrue(setup.findViewById(R.id.txtSetupR).isFocused());
		assertEquals(null, run.dialog());

		type(setup, R.id.txtSetupR, "10");
		setup.findViewById(R.id.btnGenerateI).performClick();
		run.answer(DialogInterface.BUTTON_POSITIVE);
		run.until("the run starts", 5, () -> !setup.findViewById(R.id.btnGenerateI).isEnabled());
		untilIdle(setup);
		assertEquals("7.50", text(setup, R.id.txtSetupIm));
		assertEquals(10, Double.parseDouble(text(setup, R.id.txtRLoop).replace(',', '.')), 0.05);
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
		int cycles = ControlActivity.settings.getModoDisparo();
		setup.findViewById(R.id.btnGenerateI100).performClick();
		run.answer(DialogInterface.BUTTON_POSITIVE);
		run.until("two runs", 60, () -> ControlActivity.settings.getModoDisparo() >= cycles + 2);
		setup.onCancel(null);
		untilIdle(setup);
		int runs = ControlActivity.settings.getModoDisparo() - cycles;
		assertTrue(runs < 100);
		Thread.sleep(1500);
		run.idle();
		assertEquals(runs, ControlActivity.settings.getModoDisparo() - cycles);
	}

	@Test
	public void aMeasurementsSetupValuesShowAndNewClearsThem() {
		run = AppDriver.start();
		SetupActivity setup = enterSetup();
		PacoSetup values = new PacoSetup();
		values.setV25Tst(24.9);
		values.setRLoop(10);
		run.app.sendBroadcast(new Intent(Intents.PROCESS_RESULTS_SETUP).putExtra("results", values));
		run.idle();
		assertEquals("24.9", text(setup, R.id.txtV2TST));
		assertEquals("10.00", text(setup, R.id.txtRLoop));

		run.menu(R.id.files_new);
		assertEquals("", text(setup, R.id.txtV2TST));
		assertEquals("", text(setup, R.id.txtRLoop));
	}
}
