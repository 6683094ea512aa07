/*
 * Exercises the file features, each test starting the app afresh. Results are fed in by
 * broadcasting them the way a finished run does, and each one gets a comment typed into its
 * dialog. The tests then save, reopen, clear, table or abandon those results. The history is the
 * static one PacoActivity holds, so the assertions read it directly, and CSV files are read back
 * from the folder CsvFileExportable writes to.
 */
package zurc.paco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zurc.paco.PacoProcessSettings;
import zurc.paco.PacoValues;
import zurc.paco.R;
import zurc.paco.historic.HistoricResult;
import zurc.paco.historic.export.CsvFileExportable;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

	/**
	 * Each test sets this before calling record, which uses its app and its looper.
	 */
	private AppDriver run;

	/** A result as a run broadcasts it, recorded with the comment typed into its dialog. */
	private void record(double rGround, String comment) {
		// Only the ground resistance differs between records; the attached settings are always
		// mode 2 at 5 A.
		PacoValues values = new PacoValues();
		values.setrTierra(rGround);
		PacoProcessSettings settings = new PacoProcessSettings();
		settings.setMode(2);
		settings.setCurrent(5);
		HistoricResult result = new HistoricResult();
		result.setValues(values);
		result.setSettings(settings);
		// The idle lets the receiver handle the broadcast and show the comments dialog, which
		// answer then fills in and confirms.
		run.app.sendBroadcast(new Intent(Intents.PROCESS_RESULTS).putExtra("results", result));
		run.idle();
		run.answer(comment, DialogInterface.BUTTON_POSITIVE);
	}

	private List<String> csv(String name) throws Exception {
		// The file is the typed name plus ".csv" in the app's data folder.
		return Files.readAllLines(new File(CsvFileExportable.getDataAppFilePath(), name + ".csv").toPath(), StandardCharsets.UTF_8);
	}

	private void saveButton() {
		((ResultsActivity) run.tab(1)).save(null);
		run.idle();
	}

	@Test
	public void saveAsksANameOnceThenWritesToTheSameFile() throws Exception {
		run = AppDriver.start();
		record(10, "first");
		saveButton();
		// An empty name writes nothing: the records stay dirty.
		run.answer("", DialogInterface.BUTTON_POSITIVE);
		assertTrue(PacoActivity.getHistoric().hasDirtyRecords());

		saveButton();
		// Save asks for a name again because none was taken. Three lines for one record means the
		// file holds two lines besides one per record.
		run.answer("site 1", DialogInterface.BUTTON_POSITIVE);
		assertFalse(PacoActivity.getHistoric().hasDirtyRecords());
		assertEquals(3, csv("site 1").size());

		record(12, "second");
		// Once a name is known, save asks nothing and reports Ready. It writes to site 1 again,
		// giving 4 lines for 2 records.
		saveButton();
		assertEquals("Ready", shadowOf(run.dialog()).getMessage().toString());
		assertEquals(4, csv("site 1").size());

		record(14, "third");
		run.menu(R.id.files_saveas);
		// Save as asks for a new name and writes all three records, so site 2 has 5 lines.
		run.answer("site 2", DialogInterface.BUTTON_POSITIVE);
		assertEquals(5, csv("site 2").size());
	}

	@Test
	public void openListsTheCsvFilesAndLoadsThePickedOne() throws Exception {
		run = AppDriver.start();
		record(10, "kept");
		run.menu(R.id.files_saveas);
		run.answer("site", DialogInterface.BUTTON_POSITIVE);
		// This record is never saved, so it must be gone once the file is opened.
		record(20, "unsaved");

		run.menu(R.id.files_open);
		// A dialog comes up before the picker, and its positive button lets the open go on.
		run.answer(DialogInterface.BUTTON_POSITIVE);
		Intent request = run.host().getNextStartedActivity();
		// Robolectric only records started activities, so the picker is built from the intent the
		// app asked for.
		ExplorerFilesActivity explorer = Robolectric.buildActivity(ExplorerFilesActivity.class, request).setup().get();
		ListView files = explorer.getListView();
		assertEquals(1, files.getCount());
		assertEquals("site.csv", files.getItemAtPosition(0));
		shadowOf(files).performItemClick(0);
		// The picker's result is handed back to the host by hand, the way the platform would
		// deliver it.
		run.host().receiveResult(request, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());
		run.idle();

		// Loading replaces the history: only the saved record remains, with its comment and value.
		assertEquals(1, PacoActivity.getHistoric().getRecords().size());
		assertEquals("kept", PacoActivity.getHistoric().getRecords().get(0).getValues().getComentarios());
		assertEquals(10, PacoActivity.getHistoric().getRecords().get(0).getValues().getrTierra(), 0);
	}

	@Test
	public void newEmptiesTheHistoryAfterConfirming() {
		run = AppDriver.start();
		record(10, "gone");
		run.menu(R.id.files_new);
		// Cancelling keeps the record; only the confirmed New empties the history.
		run.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, PacoActivity.getHistoric().getRecords().size());
		run.menu(R.id.files_new);
		run.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(PacoActivity.getHistoric().getRecords().isEmpty());
	}

	@Test
	public void theDataTableShowsEveryRecordAndEditsAComment() {
		run = AppDriver.start();
		record(10, "");
		record(20, "note");
		run.menu(R.id.files_saveas);
		run.answer("table", DialogInterface.BUTTON_POSITIVE);

		((ResultsActivity) run.tab(1)).display(null);
		run.idle();
		// Display starts the table activity, which is built here from the intent the app started.
		Activity table = Robolectric.buildActivity(DataTableActivity.class, run.host().getNextStartedActivity()).setup().get();
		run.idle();
		TableRow header = (TableRow) ((TableLayout) table.findViewById(R.id.tablaheader)).getChildAt(0);
		// There are 14 columns. Column 8 is R ground, and the second record's 20 shows with two
		// decimals.
		assertEquals(14, header.getChildCount());
		assertEquals("R ground", ((TextView) header.getChildAt(8)).getText().toString());
		TableLayout body = table.findViewById(R.id.tabla);
		assertEquals(2, body.getChildCount());
		assertEquals("20.00", ((TextView) ((TableRow) body.getChildAt(1)).getChildAt(8)).getText().toString());

		// The last column, index 13, is a button. It reads "add" for a record whose comment is
		// empty.
		Button comments = (Button) ((TableRow) body.getChildAt(0)).getChildAt(13);
		assertEquals("add", comments.getText().toString());
		comments.performClick();
		run.idle();
		// Editing the comment updates the record, marks it dirty and turns the button's text to
		// "show".
		run.answer("corrected", DialogInterface.BUTTON_POSITIVE);
		HistoricResult first = PacoActivity.getHistoric().getRecords().get(0);
		assertEquals("corrected", first.getValues().getComentarios());
		assertTrue(first.isDirty());
		assertEquals("show", comments.getText().toString());
	}

	@Test
	public void exitAsksFirstWhenRecordsAreUnsaved() {
		run = AppDriver.start();
		record(10, "unsaved");
		run.menu(R.id.exit);
		// With an unsaved record, Exit asks first; answering no leaves the activity running.
		assertEquals("Unsaved records will be lost. Exit?", shadowOf(run.dialog()).getMessage().toString());
		run.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(run.app.isFinishing());
	}
}
