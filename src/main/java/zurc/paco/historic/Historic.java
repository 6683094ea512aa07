/*
 * Keeps an in-memory list of results added one by one, and hands the whole list to an Exportable
 * to save it or refill it. A successful export clears every record's dirty flag, so
 * hasDirtyRecords reports false until a record is marked again.
 */
package zurc.paco.historic;

import java.util.Vector;

import zurc.paco.historic.export.Exportable;

public class Historic {

	private Vector<HistoricResult> records = new Vector<HistoricResult>();

	public Historic() {
		this(null);
	}
	
	public Historic(Exportable initialExportable) {
	}

	private void resetDirtyRecords() {
		for (HistoricResult result : records) {
			result.setDirty(false);
		}
	}

	public boolean add(HistoricResult value) {
		if (null == value)
			return false;
		records.add(value);
		return true;
	}

	public boolean hasRecords() {
		return !records.isEmpty();
	}

	public boolean hasDirtyRecords() {
		for (HistoricResult result : records) {
			if (result.isDirty())
				return true;
		}
		return false;
	}

	public void clean() {
		records.clear();
	}

	/**
	 * Returns the held Vector itself, so changes by the caller alter this history.
	 */
	public Vector<HistoricResult> getRecords() {
		return records;
	}

	public boolean exportData(Exportable exportable) {
		if (null != exportable && exportable.exportData(records)) {
			resetDirtyRecords();
			return true;
		} else
			return false;
	}

	public boolean importData(Exportable importable) {
		if (null != importable) {
			// Records are cleared before delegating, so a failed import leaves only what the
			// importer added.
			records.clear();
			return importable.importData(records);
		} else
			return false;
	}

}
