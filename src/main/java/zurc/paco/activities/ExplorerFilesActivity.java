/*
 * Lists the files in the CSV export directory and returns the one the user taps. getDir fills two
 * lists in the same order, full paths and display names, so a click position indexes both.
 * onListItemClick strips the last extension from the chosen name and returns it in the
 * "fileToOpen" extra with RESULT_OK. onStop and onDestroy set result code 1.
 */
package zurc.paco.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zurc.paco.R;
import zurc.paco.historic.export.CsvFileExportable;

public class ExplorerFilesActivity extends ListActivity{
	private List<String> item = null;
	private List<String> path = null;
	private final String FORMAT = "csv";
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explorer);
		getDir(CsvFileExportable.getDataAppFilePath());
		
	}
	
	private void getDir(String dirPath) {
		item = new ArrayList<String>();
		path = new ArrayList<String>();
		// A null path or a directory that listFiles cannot read gives an empty list.
		if (dirPath != null) {
			File file = new File(dirPath);
			File[] files = file.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File f = files[i];
					String name = f.getName();
					// The match is a case-insensitive suffix with no dot, so both "DATA.CSV" and
					// "datacsv" are listed.
					if(name.toLowerCase().endsWith(FORMAT)){
						path.add(f.getPath());
						item.add(f.getName());
					}
				}
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.explorer_row, item));
	}
	
	
	@Override
	protected void onStop() {		
		setResult(1);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		setResult(1);
		super.onDestroy();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		File file = new File(path.get(position));
		String fileName = file.getName();
		String result = null;
		// Only the last extension is removed: "run.2.csv" becomes "run.2", and a name with no dot
		// is returned whole.
		if(fileName.lastIndexOf(".")>=0){
			result =  fileName.substring(0,fileName.lastIndexOf("."));
		}else{
			result=fileName;
		}
		Intent intent = new Intent();
		intent.putExtra("fileToOpen", result);				
		setResult(RESULT_OK, intent);
		finish();		
	}
	
	
}
