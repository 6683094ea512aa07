/*
 * Writes measurement history to a semicolon-separated text file in external storage and reads it
 * back into HistoricResult objects. Export builds the whole text in memory and writes it after a
 * UTF-8 byte order mark. That text is two header lines of column titles and units from
 * getFields(), then one quoted line per result. Import skips the two header lines and hands each
 * later line to translateData, which maps cell positions to the Field index constants. Both
 * directions rely on the column order in getFields() matching those constants, and on the file
 * name held in name.
 */
package zurc.paco.historic.export;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import zurc.paco.PacoConstants;
import zurc.paco.PacoProcessSettings;
import zurc.paco.PacoValues;
import zurc.paco.activities.PacoActivity;
import zurc.paco.historic.HistoricResult;
import zurc.paco.utils.Utils;

public class CsvFileExportable extends Exportable {

    /**
     * Subfolder added under the storage root chosen by getDataAppFilePath; its slashes let plain
     * string concatenation there form a child path.
     */
    private static final String 	DEFAULT_PATH = "/Acme Getest/";
    private static final String 	DEFAULT_SEPARATOR = ";";

    /**
     * File name without extension; getDataFile adds .csv, and setName can change it between calls.
     */
    private String name;
    /**
     * translateData also passes the separator to replaceAll and split as a regular expression, so
     * it must stay a character with no regex meaning, as a semicolon is.
     */
    private String separator = DEFAULT_SEPARATOR;

    public CsvFileExportable(Context ctx, String name) {

        super(ctx);
        this.name = name;
    }

    /**
     * Export and import both resolve the file this way, so a name of site1 maps to site1.csv
     * inside the folder from getDataAppFilePath.
     */
    private File getDataFile(String name) {

        return (new File(getDataAppFilePath(), name + ".csv"));
    }

    /**
     * True only when storage is mounted read-write; a read-only mount or any other state gives
     * false, and import, which only reads, uses this same test.
     */
    private boolean canAccessExternalStorage() {

        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state))
            return true;

        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
            return false;

        return false;
    }

    /**
     * Builds the first header line from each title in double quotes, with separators only between
     * cells and none at the end, so three fields give "A";"B";"C".
     */
    private String getHeaderDescriptionLine() {

        StringBuffer headerDescription = new StringBuffer();

        for (int i = 0; i < getFields().size(); i++) {

            headerDescription.append("\"");
            headerDescription.append(getFields().get(i).getTitle());
            headerDescription.append("\"");

            if (i + 1 < getFields().size())
                headerDescription.append(separator);
        }

        return (headerDescription.toString());
    }

    /**
     * Same layout as the title line but with units; a field with empty units produces an empty
     * quoted cell.
     */
    private String getHeaderUnitsLine() {

        StringBuffer headerDescription = new StringBuffer();

        for (int i = 0; i < getFields().size(); i++) {

            headerDescription.append("\"");
            headerDescription.append(getFields().get(i).getUnits());
            headerDescription.append("\"");

            if (i + 1 < getFields().size())
                headerDescription.append(separator);
        }

        return (headerDescription.toString());
    }

    /**
     * Appends exactly two header lines, which importData counts on and discards unread; a null
     * buffer is ignored.
     */
    private void getHeader(StringBuffer buffer) {

        if (buffer != null) {

            buffer.append(getHeaderDescriptionLine());
            buffer.append("\n");

            buffer.append(getHeaderUnitsLine());
            buffer.append("\n");
        }
    }

    /**
     * Writes one line per result with fourteen quoted cells in the order of the Field constants,
     * from date through comments. Numbers go through the Utils formatters, and on import
     * translateData undoes only a decimal comma in their text. A null buffer writes nothing;
     * exportData screens out a null results vector before this runs.
     */
    private void getBody(Vector<HistoricResult> results, StringBuffer buffer) {

        if (buffer != null) {

            for (HistoricResult hr : results) {

                PacoValues value = hr.getValues();
                PacoProcessSettings settings = hr.getSettings();

                // The mode cell is a localized description followed by the code in parentheses;
                // translateData reads back only the code, so the description may change with the
                // language without breaking import.
                String mode = "@string/" + Utils.getModeDescriptionTextId(settings.getMode());
                mode = Utils.getString(getContext(), mode);
                mode += " (" + Utils.getModeToString(settings.getMode()) + ")";

                String comments = value.getComentarios();
                // translateData splits on the separator without looking at quotes, and import reads
                // one row per line. Semicolons and line breaks in comments become spaces and double
                // quotes become apostrophes, so a comment cannot change the column count and get its
                // row dropped on import. A null comment is written empty.
                comments = comments != null ? comments.replaceAll("[;\r\n]", " ").replaceAll("\"", "'") : "";

                buffer.append("\"");
                buffer.append(Utils.getTextDate(value.getFechaResultado()));
                buffer.append("\"");
                buffer.append(separator);
                buffer.append("\"");
                buffer.append(Utils.formatVoltageText(value.getErraticas()));
                buffer.append("\"");
                buffer.append(separator);
                buffer.append("\"");
                buffer.append(Utils.formatVoltageText(value.getV0()));
                buffer.append("\"");
                buffer.append(separator);
                buffer.append("\"");
                buffer.append(Utils.formatCurrentText(value.getI0()));
                buffer.append("\"");
                buffer.append(separator);
                buffer.append("\"");
                buffer.append(Utils.formatVoltageText(value.getV180()));
                buffer.append("\"");
                buffer.append(separator);
                buffer.append("\"");
                buffer.append(Utils.formatCurrentText(value.getI180()));
                buffer.append("\"");
                buffer.append(separator);
                buffer.append("\"");

                // ERROR_LOW_VALUE_STR replaces the number when the flag is ERROR_LOW_VALUE.
                // translateData turns it back into NaN with the flag set.
                if (value.getvPasoError() == PacoValues.ERROR_LOW_VALUE){
                    buffer.append(PacoValues.ERROR_LOW_VALUE_STR);
                }else{
                    buffer.append(Utils.formatVoltageText(value.getvPaso()));
                }
                buffer.append("\"");
                buffer.append(separator);
                buffer.append("\"");

                if (value.getvContactoError() == PacoValues.ERROR_LOW_VALUE){
                    buffer.append(PacoValues.ERROR_LOW_VALUE_STR);
                }else{
                    buffer.append(Utils.formatVoltageText(value.getvContacto()));
                }

                buffer.append("\"");
                buffer.append(separator);
                buffer.append("\"");
                buffer.append(Utils.formatText(value.getrTierra()));
                buffer.append("\"");
                buffer.append(separator);

                buffer.append("\"");
                buffer.append(Utils.formatText(settings.getCurrent()));
                buffer.append("\"");
                buffer.append(separator);
                buffer.append("\"");
                buffer.append(Utils.formatText(settings.getMaxDefectCurrent()));
                buffer.append("\"");
                buffer.append(separator);
                buffer.append("\"");
                // Resistance is written as the raw int; import accepts that number as well as Y or
                // N.
                buffer.append(settings.getResistance());
                buffer.append("\"");
                buffer.append(separator);
                buffer.append("\"");
                buffer.append(mode);
                buffer.append("\"");
                buffer.append(separator);
                buffer.append("\"");
                buffer.append(comments);
                buffer.append("\"");

                // The newline ends the row, because import reads one row per line.
                buffer.append("\n");
            }
        }
    }

    /**
     * Fills historicResult from one data line and returns true when the line has exactly as many
     * cells as getFields() and a non-blank first cell; on false nothing is set. Cell i feeds the
     * setter for Field constant i, so column order is the contract between export and import. A
     * true result does not mean every value parsed, since each cell goes to the Utils parsers.
     */
    private boolean translateData(String records, HistoricResult historicResult) {

        if (records != null && historicResult != null) {

            // String.split drops trailing empty strings, so empty cells are padded with a space
            // first: a;;b becomes a; ;b, a leading separator becomes " ;", and a trailing one
            // becomes "; ". This keeps a;b; at three cells instead of two.
            records = records.replaceAll(separator + separator, separator + " " + separator);
            records = records.replaceAll("^" + separator, " " + separator);
            records = records.replaceAll(separator + "$", separator + " ");

            String[] fields = records.split(separator);

            // A line with a different cell count is rejected whole; a blank line, for example,
            // splits into one cell.
            if (fields.length == getFields().size()) {

                // This check runs before quotes are stripped, so only an unquoted blank first cell
                // rejects the row, while a quoted empty date passes.
                if (fields[0].trim().equals(""))
                    return false;

                for (int i = 0; i < fields.length; i++) {

                    // Every double quote is dropped, not just the enclosing pair; export has
                    // already turned quotes inside comments into apostrophes.
                    String data = fields[i].replaceAll("\"", "");

                    // Decimal commas become dots in every other cell, so 12,5 turns into 12.5,
                    // while the date and comment cells keep their commas.
                    if (!(i == Field.FECHA || i == Field.COMENTARIOS))
                        data = data.replace(",", ".");

                    // Read again on each pass; if either part is null the loop sets nothing and
                    // the method still returns true.
                    PacoValues value = historicResult.getValues();
                    PacoProcessSettings settings = historicResult.getSettings();

                    if (value != null && settings != null) {

                        switch (i) {

                            case Field.FECHA:
                                value.setFechaResultado(Utils.parseDate(data));
                                break;
                            case Field.ERRATICAS:
                                value.setErraticas(Utils.parseDouble(data));
                                break;
                            case Field.V0:
                                value.setV0(Utils.parseDouble(data));
                                break;
                            case Field.I0:
                                value.setI0(Utils.parseDouble(data));
                                break;
                            case Field.V180:
                                value.setV180(Utils.parseDouble(data));
                                break;
                            case Field.I180:
                                value.setI180(Utils.parseDouble(data));
                                break;
                            case Field.VPASO:
                                if(data.equals(PacoValues.ERROR_LOW_VALUE_STR)){
                                    value.setvPaso(Double.NaN);
                                    value.setvPasoError(PacoValues.ERROR_LOW_VALUE);
                                }else {
                                    value.setvPaso(Utils.parseDouble(data));
                                }
                                break;
                            case Field.VCONTACTO:
                                if(data.equals(PacoValues.ERROR_LOW_VALUE_STR)){
                                    value.setvContacto(Double.NaN);
                                    value.setvContactoError(PacoValues.ERROR_LOW_VALUE);
                                }else {
                                    value.setvContacto(Utils.parseDouble(data));
                                }
                                break;
                            case Field.RTIERRA:
                                value.setrTierra(Utils.parseDouble(data));
                                break;
                            case Field.CORRIENTE:
                                settings.setCurrent(Utils.parseDouble(data));
                                break;
                            case Field.CORRIENTE_MAX:
                                settings.setMaxDefectCurrent(Utils.parseDouble(data));
                                break;
                            case Field.RESISTANCE:
                                // Y maps to 1 and N to 0; any other cell must parse as a whole
                                // number.
                                if ("Y".equals(data))
                                    settings.setResistance(1);
                                else if ("N".equals(data))
                                    settings.setResistance(0);
                                else
                                    settings.setResistance(new Integer(data).intValue());
                                break;
                            case Field.MODO:
                                // Takes the code between the first opening and first closing
                                // parenthesis, so "Description (C)" yields C and MODE_CONTACTO. P
                                // gives MODE_PASO, and any other code gives MODE_RTIERRA.
                                if (data.indexOf("(") != -1 && data.indexOf(")") != -1)
                                    data = data.substring(data.indexOf("(") + 1, data.indexOf(")"));

                                if ("P".equals(data))
                                    settings.setMode(PacoConstants.MODE_PASO);
                                else if ("C".equals(data))
                                    settings.setMode(PacoConstants.MODE_CONTACTO);
                                else
                                    settings.setMode(PacoConstants.MODE_RTIERRA);
                                break;
                            case Field.COMENTARIOS:
                                value.setComentarios(data);
                                break;
                        }
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Changes which file later exports and imports use, from their next getDataFile call on.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Export and import share the same requirement of a read-write mount.
     */
    @Override
    public boolean canExport() {
        return (canAccessExternalStorage());
    }

    @Override
    public boolean canImport() {
        return (canAccessExternalStorage());
    }

    /**
     * Returns true once the header and body are written after the byte order mark. Returns false
     * for a null vector, storage not mounted read-write, no context, a file that cannot be
     * created, or an I/O error while writing. Errors are printed, not thrown.
     */
    @Override
    public boolean exportData(Vector<HistoricResult> results) {

        if (results == null)
            return false;

        if (!canAccessExternalStorage())
            return false;

        if (getContext() == null)
            return false;

        FileOutputStream fos = null;

        try {

            StringBuffer buffer = new StringBuffer();
            File dataFile = getDataFile(name);

            // An existing file is kept here but truncated when the stream opens, so each export
            // replaces its whole content.
            if (!dataFile.exists())
                if (!dataFile.createNewFile())
                    return false;

            // The full text is assembled before the file is opened, so an exception while building
            // it leaves an existing file untouched.
            getHeader(buffer);
            getBody(results, buffer);

            fos = new FileOutputStream(dataFile);
            /*
             * Escribimos \xEFBBBF <- BOM en formato UTF-8, de esta forma se especifica la codificación de salida en bytes
             * Así, cuando en una máquina se abra este fichero con UTF-8, reconoce los caracteres como esperamos
             */
            byte[] bom_utf8 = new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

            fos.write(bom_utf8);
            fos.write(buffer.toString().getBytes("UTF-8"));

            // The finally block still runs and closes the stream; a failure there is only printed,
            // and this true stands.
            return true;
        }
        catch (FileNotFoundException fnex) {

            fnex.printStackTrace();
        }
        catch (UnsupportedEncodingException uex) {

            uex.printStackTrace();
        }
        catch (IOException ioex) {

            ioex.printStackTrace();
        }
        finally {

            if (fos != null) {

                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Replaces the vector's contents with the rows read from the file. A missing file counts as
     * success and leaves the vector empty. Returns false for a null vector, unusable storage, no
     * context, or an I/O error; after an I/O error, rows read before it stay in the vector.
     */
    @Override
    public boolean importData(Vector<HistoricResult> results) {

        if (results == null)
            return false;

        if (!canAccessExternalStorage())
            return false;

        if (getContext() == null)
            return false;

        // Cleared only after the checks above pass, so an early false leaves the caller's vector
        // as it was.
        results.clear();

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {

            File dataFile = getDataFile(name);

            if (!dataFile.exists())
                return true;

            fis = new FileInputStream(dataFile);
            // Uses the platform default charset, which on Android is UTF-8, the encoding export
            // writes.
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);

            String record;
            int numRecord = 0;

            // The first two lines are the header (titles and units)
            while ((record = br.readLine()) != null) {

                if (numRecord > 1) {

                    HistoricResult historicResult = new HistoricResult();

                    historicResult.setValues(new PacoValues());
                    historicResult.setSettings(new PacoProcessSettings());

                    if (translateData(record, historicResult)) {

                        results.add(historicResult);
                    }
                }

                numRecord++;
            }
        }
        catch (FileNotFoundException fnex) {

            fnex.printStackTrace();
            return false;
        }
        catch (IOException ioex) {

            ioex.printStackTrace();
            return false;
        }
        finally {

            // Each reader is closed in its own guarded block, so one failed close does not skip
            // the others.
            if (br != null) {

                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (isr != null) {

                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fis != null) {

                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Returns the export folder, creating it when needed, or null if mkdirs fails. Above Android
     * 10 it is a subfolder of the shared Documents directory; on 10 and below it lies under the
     * app's own external files directory. It is static and uses PacoActivity.getAppContext(), not
     * the instance context.
     */
    public static String getDataAppFilePath() {

        File filesDir;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            filesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
        else
            filesDir = PacoActivity.getAppContext().getExternalFilesDir(null);

        File dir = new File(filesDir + DEFAULT_PATH);

        if (!dir.exists()) {

            if (!dir.mkdirs())
                return null;
        }

        return (dir.getAbsolutePath());
    }
}
