package zurc.paco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import zurc.paco.PacoProcessSettings;
import zurc.paco.R;
import zurc.paco.host.AppHost;

/**
 * Drives the app from its start as a user would, on the host that AppHost prepares, keeping the
 * paused main looper running while the app's worker threads wait on it.
 */
class AppDriver {

	final ActivityController<PacoActivity> screen;
	final PacoActivity app;

	private AppDriver(ActivityController<PacoActivity> screen) {
		this.screen = screen;
		this.app = screen.get();
	}

	/** A fresh start: the statics that a new process would have, then PacoActivity. */
	static AppDriver start() {
		AppHost.prepare();
		PacoActivity.getHistoric().clean();
		ReflectionHelpers.setStaticField(PacoActivity.class, "lastResult", null);
		ReflectionHelpers.setStaticField(ControlActivity.class, "connected", false);
		ControlActivity.process = null;
		ControlActivity.bluetoothThread = null;
		ControlActivity.setNeedReadCalData(true);
		ControlActivity.setLastSequenceOpenLoop(false);
		ControlActivity.settings = new PacoProcessSettings();
		return new AppDriver(Robolectric.buildActivity(PacoActivity.class).setup());
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T tab(int index) {
		app.getTabHost().setCurrentTab(index);
		idle();
		return (T) app.getLocalActivityManager().getCurrentActivity();
	}

	/** Robolectric's view of PacoActivity as the plain activity it also is. */
	ShadowActivity host() {
		return shadowOf((Activity) app);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, failing after the given seconds. */
	void until(String what, int seconds, BooleanSupplier condition) {
		for (int i = 0; i < seconds * 50; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(what, false);
	}

	/** The dialog on screen, or null. */
	AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** A press as a user makes it: only on an enabled view. */
	void press(View view) {
		assertTrue("enabled", view.isEnabled());
		view.performClick();
		idle();
	}

	/** The Control tab's form, filled in as a user types it. */
	void settings(ControlActivity control, String current, int mode, String maxDefectCurrent) {
		((EditText) control.findViewById(R.id.current)).setText(current);
		((Spinner) control.findViewById(R.id.mode)).setSelection(mode);
		((EditText) control.findViewById(R.id.maxDefectCurrent)).setText(maxDefectCurrent);
		idle();
	}

	String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Trigger, and confirm the start of the run. */
	void trigger(ControlActivity control) {
		press(control.findViewById(R.id.trigger));
		assertEquals("Start the injection?", message());
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	/** Trigger, confirm, and wait for the comments dialog that ends a run. */
	void measure(ControlActivity control) {
		trigger(control);
		until("the run ends with the comments dialog", 90, () -> dialog() != null);
		assertEquals("Comments", message());
	}

	void answer(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** Types into the text field of the dialog on screen, then presses its button. */
	void answer(String text, int button) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
		answer(button);
	}

	void menu(int item) {
		app.findViewById(R.id.fab).performClick();
		idle();
		app.getWindow().performPanelIdentifierAction(android.view.Window.FEATURE_OPTIONS_PANEL, item, 0);
		idle();
	}

	int statusIcon(ControlActivity control) {
		return shadowOf(((ImageView) control.findViewById(R.id.btStatus)).getDrawable()).getCreatedFromResId();
	}

	/** Connect pressed on the Control tab; returns once the tester answers pings. */
	ControlActivity connect() {
		ControlActivity control = tab(0);
		control.doConnect(null);
		until("the tester answers", 15, () -> statusIcon(control) == R.drawable.bt_on);
		return control;
	}

	/** Connect pressed again: the link closes. */
	void disconnect(ControlActivity control) {
		if (ControlActivity.isConnected()) {
			control.doConnect(null);
			until("the link closes", 10, () -> !ControlActivity.isConnected());
		}
	}
}
