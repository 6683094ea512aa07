/*
 * Switches the app language from the menu and checks that the tab titles, the field titles from
 * Fields, the Control tab's Trigger and the options menu all follow. It also checks that the
 * choice carries over to a PacoActivity that is set up afresh.
 */
package zurc.paco.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import zurc.paco.R;
import zurc.paco.historic.export.Field;
import zurc.paco.historic.export.Fields;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	private static String tab(PacoActivity app, int index) {
		// Reads a tab's label from the tabsText view inside the tab widget's child at that index.
		return ((TextView) app.getTabHost().getTabWidget().getChildTabViewAt(index).findViewById(R.id.tabsText)).getText()
				.toString();
	}

	@Test
	public void aChosenLanguageChangesTheTextsAndIsKeptForTheNextStart() {
		AppDriver run = AppDriver.start();
		run.menu(R.id.lang_es);
		assertEquals("Resultados", tab(run.app, 1));
		assertEquals("R tierra", Fields.getInstance().getFields().get(Field.RTIERRA).getTitleMin());
		assertEquals("Disparar", ((TextView) ((ControlActivity) run.tab(0)).findViewById(R.id.trigger)).getText().toString());
		// The fab click builds the options menu, which PacoActivity keeps in its MenuSaved field,
		// read here by reflection.
		run.app.findViewById(R.id.fab).performClick();
		run.idle();
		Menu menu = ReflectionHelpers.getField(run.app, "MenuSaved");
		assertEquals("Nuevo", menu.findItem(R.id.files_new).getTitle().toString());

		run.menu(R.id.lang_it);
		assertEquals("Risultati", tab(run.app, 1));
		run.menu(R.id.lang_def);
		// The default choice shows English texts in this setup.
		assertEquals("Results", tab(run.app, 1));
		run.menu(R.id.lang_it);
		// Italian is chosen right before a new activity is set up, so Italian tabs there show that
		// the choice was kept.
		assertEquals("Risultati", tab(Robolectric.setupActivity(PacoActivity.class), 1));

		run.menu(R.id.lang_en);
		assertEquals("Results", tab(run.app, 1));
		// Choosing English also turns the Fields titles back.
		assertEquals("R ground", Fields.getInstance().getFields().get(Field.RTIERRA).getTitleMin());
	}

	@Test
	public void aboutShowsTheVersion() {
		AppDriver run = AppDriver.start();
		run.menu(R.id.about);
		assertEquals("version : 2.6.8", shadowOf(run.dialog()).getMessage().toString());
	}
}
