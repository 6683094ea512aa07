/*
 * Writes tagged log lines, gated by switches on the shared SimulatorMode singleton: nothing is
 * written unless its logger switch is on. Each line then goes either to a log file on external
 * storage, appended with a timestamp, or to Android's debug log under one fixed tag.
 */
package zurc.paco.tests;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class PacoLogger {

	public static void appendLog(String tag, String text) {
		if(SimulatorMode.getInstance().isActiveLogger()) {
			// A tag "X" with text "y" gives "[X: y]"; a null tag gives "[y]".
			String logText = "[" + (tag!=null? tag + ": ":"") + text + "]";
			if(SimulatorMode.getInstance().isActiveFileLogger()) {
				File file = new File("sdcard/log.file");
				if (!file.exists())
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				//BufferedWriter for performance, true to set append to file flag
				BufferedWriter buf = null;
				try {
					Date d = new Date();
					buf = new BufferedWriter(new FileWriter(file, true));
					buf.append(d.toLocaleString() + " : " + logText);
					buf.newLine();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (buf != null)
							buf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				Log.d("GETEST_LOG", logText);
			}
		}
	}

	public static void appendLog(String text) {
		appendLog(null, text);
	}

}
