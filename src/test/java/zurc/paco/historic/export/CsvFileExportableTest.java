/*
 * Exports one record to round.csv, appends two hand-written rows, imports the file back and checks
 * which rows survive and how numbers, error codes, dates and comment text round-trip under a
 * German default locale.
 */
package zurc.paco.historic.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import zurc.paco.PacoProcessSettings;
import zurc.paco.PacoValues;
import zurc.paco.historic.HistoricResult;

@RunWith(RobolectricTestRunner.class)
public class CsvFileExportableTest {

	/**
	 * The default locale is kept from construction because the test changes it for the whole JVM,
	 * and restoreLocale puts it back after each test.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void recordsComeBackFromTheFileAndMalformedRowsAreSkipped() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Fields.getInstance().init(context);
		Locale.setDefault(Locale.GERMANY);

		PacoValues values = new PacoValues();
		values.setFechaResultado(new Date());
		values.setErraticas(1.5);
		values.setV0(75);
		values.setI0(7.5);
		values.setvContacto(12.5);
		// The step voltage gets an error code instead of a value; the import gives NaN with that
		// code kept.
		values.setvPasoError(PacoValues.ERROR_LOW_VALUE);
		// The semicolon and double quotes clash with the file's separators; after import the
		// semicolon is gone and the double quotes are single.
		values.setComentarios("north; \"wet\" ground");
		PacoProcessSettings settings = new PacoProcessSettings();
		settings.setMode(1);
		settings.setCurrent(5);
		settings.setMaxDefectCurrent(100);
		settings.setResistance(1);
		HistoricResult record = new HistoricResult();
		record.setValues(values);
		record.setSettings(settings);
		Vector<HistoricResult> records = new Vector<HistoricResult>();
		records.add(record);

		CsvFileExportable file = new CsvFileExportable(context, "round");
		assertTrue(file.exportData(records));
		// The writer opens in append mode, so both rows follow the exported record.
		try (FileWriter bad = new FileWriter(new File(CsvFileExportable.getDataAppFilePath(), "round.csv"), true)) {
			// This row has only three fields.
			bad.write("\"01/01/2026 10:00:00\";\"1\";\"2\"\n");
			// This row has every field but a date in another format.
			bad.write("\"01-01-2026 10:00\";1;2;3;4;5;6;7;8;5;100;1;(C);\n");
		}

		Vector<HistoricResult> read = new Vector<HistoricResult>();
		assertTrue(file.importData(read));
		// Two records: the exported one and the second appended row, whose date comes back null;
		// the three-field row is dropped.
		assertEquals(2, read.size());
		assertNull(read.get(1).getValues().getFechaResultado());
		PacoValues back = read.get(0).getValues();
		assertEquals(1.5, back.getErraticas(), 0);
		assertEquals(12.5, back.getvContacto(), 0);
		assertTrue(Double.isNaN(back.getvPaso()));
		assertEquals(PacoValues.ERROR_LOW_VALUE, back.getvPasoError());
		assertEquals("north  'wet' ground", back.getComentarios());
		// Times are compared to the second, so milliseconds do not matter.
		assertEquals(values.getFechaResultado().getTime() / 1000, back.getFechaResultado().getTime() / 1000);
		assertEquals(1, read.get(0).getSettings().getMode());
		assertEquals(100, read.get(0).getSettings().getMaxDefectCurrent(), 0);
		assertEquals(1, read.get(0).getSettings().getResistance());
	}
}
