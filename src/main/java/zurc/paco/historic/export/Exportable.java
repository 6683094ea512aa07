package zurc.paco.historic.export;

import android.content.Context;

import java.util.Vector;

import zurc.paco.historic.HistoricResult;

/**
 * A destination that the history can be written to and read back from, column by column in the
 * order of Fields.
 */
public abstract class Exportable {

    private Context context;

    public Exportable(Context ctx) {
        this.context = ctx;
    }

    protected Context getContext() {
        return context;
    }

    protected Vector<Field> getFields() {
        return Fields.getInstance().getFields();
    }

    public abstract boolean canExport();

    public abstract boolean canImport();

    public abstract boolean exportData(Vector<HistoricResult> results);

    public abstract boolean importData(Vector<HistoricResult> results);
}
