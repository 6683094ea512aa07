/*
 * Launches the app through AppDriver and checks the two tabs, their activities and the menu that
 * the floating button opens, then checks that recreating the screen leaves one receiver for the
 * error-message broadcast.
 */
package zurc.paco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import zurc.paco.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void opensWithControlAndResultsTabsAndTheButtonOpensTheMenu() {
		AppDriver run = AppDriver.start();
		TabWidget tabs = run.app.getTabHost().getTabWidget();
		assertEquals(2, tabs.getTabCount());
		assertEquals("Control", ((TextView) tabs.getChildTabViewAt(0).findViewById(R.id.tabsText)).getText().toString());
		assertEquals("Results", ((TextView) tabs.getChildTabViewAt(1).findViewById(R.id.tabsText)).getText().toString());
		assertEquals(ControlActivity.class, run.tab(0).getClass());
		assertEquals(ResultsActivity.class, run.tab(1).getClass());

		run.app.findViewById(R.id.fab).performClick();
		run.idle();
		// ReflectionHelpers reads the activity's MenuSaved field whatever its access, and it is
		// read after the click and run.idle(), so it holds the menu that the click produced.
		Menu menu = ReflectionHelpers.getField(run.app, "MenuSaved");
		assertNotNull(menu.findItem(R.id.setup));
		assertEquals(10, menu.size());
	}

	@Test
	public void aTurnedScreenLeavesOneControlTabListening() {
		AppDriver run = AppDriver.start();
		// A count of one after recreate means the registrations of the old and new activity do not
		// add up; two would fail.
		run.screen.recreate();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("zurc.paco.Intents.MESSAGE_ERROR")).size());
	}
}
