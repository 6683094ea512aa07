/*
 * Holds one measurement's values together with the settings used, plus a dirty flag that
 * Historic.exportData clears after a successful export; the class is Serializable.
 */
package zurc.paco.historic;

import java.io.Serializable;

import zurc.paco.PacoProcessSettings;
import zurc.paco.PacoValues;

public class HistoricResult implements Serializable {

	private static final long serialVersionUID = 128L;

	private PacoValues values;
	private PacoProcessSettings settings;
	private boolean dirty;

	public HistoricResult() {
		this(null);
	}

	/**
	 * A null source yields an empty result; otherwise values and settings are shared by reference,
	 * not copied, and the dirty flag is copied.
	 */
	public HistoricResult(HistoricResult source) {
		if (null == source) {
			values = null;
			settings = null;
			dirty = false;
		} else {
			setValues(source.getValues());
			setSettings(source.getSettings());
			setDirty(source.isDirty());
		}
	}

	public PacoValues getValues() {
		return values;
	}

	public void setValues(PacoValues values) {
		this.values = values;
	}

	public PacoProcessSettings getSettings() {
		return settings;
	}

	public void setSettings(PacoProcessSettings settings) {
		this.settings = settings;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	@Override
	public String toString() {
		return new StringBuffer().append("[").append("settings=")
				.append(settings != null ? settings.toString() : "").append(",").append("values=")
				.append(values != null ? values.toString() : "").append("]").toString();
	}
}
