/*
 * Main tabbed screen that owns one static Historic of results, shared with other classes through
 * static getters. It handles the options-menu commands: new, open, save as, setup, exit, about and
 * language. It also listens for broadcasts from its tabs. A PROCESS_RESULTS result goes through a
 * comments dialog, is marked dirty, is added to the historic and is then shown in the results tab.
 * Files are read and written as CSV through CsvFileExportable, and the new, open, show and exit
 * actions ask for confirmation first while the historic has dirty records. The chosen language is
 * saved in preferences, and onReload rebuilds the tabs in that language, adding a setup tab once a
 * password has been accepted.
 */
package zurc.paco.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import zurc.paco.PacoConstants;
import zurc.paco.R;
import zurc.paco.activities.support.ActivityUtils;
import zurc.paco.historic.Historic;
import zurc.paco.historic.HistoricResult;
import zurc.paco.historic.export.CsvFileExportable;
import zurc.paco.historic.export.Exportable;
import zurc.paco.historic.export.Fields;
import zurc.paco.utils.Utils;

/**
 * TabActivity, getLocalActivityManager and the tab APIs used here are deprecated framework APIs.
 */
@SuppressWarnings("deprecation")
public class PacoActivity extends TabActivity {

    /**
     * Static, so it outlives this activity instance while the process lives; getHistoric exposes
     * it to other classes.
     */
    private static Historic historic = new Historic();
    /**
     * Copy of the most recently added result, exposed through getLastResult; null until the first
     * result is processed.
     */
    private static HistoricResult lastResult;
    private Menu MenuSaved;
    /**
     * Toggled only by processSetup; onReload adds the third (setup) tab when this is true.
     */
    private boolean setupMode = false;
    /**
     * One receiver per action filter registered in onResume; onDestroy unregisters each one.
     */
    private Vector<Receiver> receivers = new Vector<Receiver>();
    /**
     * Name of the current data file; null means none yet, so a plain DATA_SAVE prompts for a name
     * instead of writing directly.
     */
    private String dataFile = null;
    /**
     * Request code that onRequestPermissionsResult matches.
     */
    private static final int CHECK_PERMISSIONS_REQ_CODE = 1;

    /**
     * Request code for the file explorer; onActivityResult matches it to read the chosen file.
     */
    private static final int FILE_OPEN = 0;
    /**
     * The text typed in the setup dialog must equal this to turn setup mode on.
     */
    private static String PASSWORD = "zurc";
    /**
     * Lets the anonymous listeners below refer to this activity without writing PacoActivity.this.
     */
    public PacoActivity mainActivity = this;
    /**
     * Tab positions follow creation order in onReload: control is 0, results is 1, and setup is 2
     * only when setupMode is set.
     */
    private static final int TAB_INDEX_RESULTS = 1;
    private static final int TAB_INDEX_SETUP = 2;
    /**
     * Application context set at the start of onCreate; getAppContext returns null before then.
     */
    public static Context context;
    /**
     * Language code last applied by applyLocale; onCreate and onReload store it in preferences.
     */
    public static String locale = "en";

    /**
     * Inflates the tabs_bg layout as the tab indicator with the title resource as its text. The
     * tab's content is an Intent that runs the given activity class inside the tab.
     */
    private void createTab(Resources resources, TabHost tabHost, String tag,
            Class<?> tabContent, int title) {
        LayoutInflater inflater = LayoutInflater.from(tabHost.getContext());
        View surface = inflater.inflate(R.layout.tabs_bg, null);
        TextView texto = (TextView) surface.findViewById(R.id.tabsText);
        texto.setText(resources.getString(title));
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(surface)
                .setContent(new Intent().setClass(this, tabContent)));
    }

    /**
     * A null code falls back to the system language. The result is stored in the static field
     * before ActivityUtils applies it to this activity.
     */
    private void applyLocale(String locale) {

        if (locale == null) {
            locale = Resources.getSystem().getConfiguration().locale
                    .getLanguage();
        }

        PacoActivity.locale = locale;
        ActivityUtils.applyLocale(this, locale);
    }

    /**
     * Forgets the current file name, empties the historic and tells the tabs to clear themselves.
     * It then shows the ready message.
     */
    private void newFile() {
        dataFile = null;
        historic.clean();
        mainActivity.sendBroadcast(new Intent(Intents.CLEAR_RESULT));
        mainActivity.sendBroadcast(new Intent(Intents.CLEAR_SETUP));
        ActivityUtils.showMessage(
                mainActivity,
                Utils.getString(mainActivity , "@string/app_name"),
                Utils.getString(mainActivity, "@string/ready"));
    }

    /**
     * dataFile and the historic change only when canImport accepts the file. Otherwise an error is
     * shown and the current file name stays as it was.
     */
    private void loadData(String fileToLoad) {
        Exportable tmpFile = new CsvFileExportable(getAppContext(), fileToLoad);
        if (tmpFile.canImport()) {
            dataFile = fileToLoad;
            historic.importData(tmpFile);
            ActivityUtils.showMessage(
                    mainActivity,
                    Utils.getString(mainActivity,  "@string/app_name"),
                    Utils.getString(mainActivity, "@string/ready"));
        } else {
            ActivityUtils.showMessage(
                    mainActivity,
                    Utils.getString(mainActivity, "@string/error_title"),
                    Utils.getString(mainActivity, "@string/novalid_file"));
        }
    }

    /**
     * Returns the application context captured in onCreate; loadData and saveData pass it to
     * CsvFileExportable.
     */
    public static Context getAppContext() {
        return context;
    }

    /**
     * Does nothing unless the historic has dirty records. It prompts for a name when no file is
     * current or forceSaveAs is set; otherwise it exports straight into fileToSave.
     */
    private void saveData(String fileToSave, boolean forceSaveAs) {
        if (historic.hasDirtyRecords()) {
            final Exportable exportable = new CsvFileExportable(
                    getAppContext(), fileToSave);
            if (exportable.canExport()) {
                if (dataFile == null || forceSaveAs) {
                    final EditText input = new EditText(this);
                    // Only a non-forced save, which reaches here only when dataFile is null,
                    // records the typed name as the current file. A Save As from the menu writes
                    // the copy but keeps dataFile unchanged.
                    final boolean newFile = !forceSaveAs;
                    DialogInterface.OnClickListener onAccept = 
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    String fName = input.getText().toString();
                                    // A blank name closes the dialog without saving.
                                    if (fName != null && !fName.equals("")) {
                                        // Strip characters not allowed in file names
                                        fName = fName.replaceAll(
                                                        "[|?*<\":>+\\[\\]/']",
                                                        "");
                                        // After stripping, a typed "run/1:a" becomes "run1a". That
                                        // name is set on the exporter before the export.
                                        if (exportable instanceof CsvFileExportable) {
                                            ((CsvFileExportable) exportable).setName(fName);
                                        }
                                        // The ready message appears only when exportData returns
                                        // true; a failed export shows nothing.
                                        if (historic.exportData(exportable)) {
                                            if (newFile) {
                                                dataFile = fName;
                                            }
                                            ActivityUtils.showMessage(
                                                    mainActivity,
                                                    Utils.getString(
                                                            mainActivity, "@string/app_name"),
                                                    Utils.getString(
                                                            mainActivity, "@string/ready"));
                                        }

                                    }
                                }
                            };
                    // Cancel only closes the dialog; the records stay dirty.
                    DialogInterface.OnClickListener onCancel = 
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            };
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(Utils.getString(mainActivity,"@string/app_name"));
                    builder.setMessage(Utils.getString(mainActivity,"@string/saveas"));
                    builder.setView(input);
                    builder.setPositiveButton(
                                    Utils.getString(mainActivity, "@string/accept"),
                                    onAccept);
                    builder.setNegativeButton(
                                    Utils.getString(mainActivity, "@string/cancel"),
                                    onCancel);

                    builder.show();
                } else {
                    // A file is already current and no new name was asked for, so the data is
                    // written without a dialog.
                    if (historic.exportData(exportable)) {
                        ActivityUtils.showMessage(
                            mainActivity,
                            Utils.getString(mainActivity, "@string/app_name"),
                            Utils.getString(mainActivity, "@string/ready"));
                    }
                }
            } else {
                // canExport rejected the target, so nothing is written.
                ActivityUtils.showMessage(
                        mainActivity,
                        Utils.getString(mainActivity, "@string/error_title"),
                        Utils.getString(mainActivity, "@string/novalid_file"));
            }
        }
    }

    /**
     * Turning setup mode on requires the password, while turning it off happens at once. Either
     * way, onReload rebuilds the tabs with or without the setup tab.
     */
    private void processSetup() {
        if (!setupMode) {
            final EditText input = new EditText(this);
            // Masks the typed text as a password.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(Utils.getString(mainActivity, "@string/app_name"));
            builder.setView(input);
            builder.setIcon(R.drawable.warning);
            builder.setPositiveButton(
                            Utils.getString(mainActivity, "@string/accept"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    if (input.getText().toString()
                                            .equals(PASSWORD)) {
                                        setupMode = !setupMode;
                                        onReload();
                                    } else {
                                        // A wrong password leaves setupMode unchanged and only
                                        // shows a toast.
                                        Toast.makeText(
                                                        mainActivity,
                                                        Utils.getString(
                                                                mainActivity, "@string/password_invalid"),
                                                        Toast.LENGTH_LONG)
                                                .show();
                                    }
                                    dialog.dismiss();
                                }
                            });

            builder.setNegativeButton(
                            Utils.getString(mainActivity, "@string/cancel"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    dialog.dismiss();
                                }
                            });

            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            setupMode = !setupMode;
            onReload();
        }
    }

    /**
     * With dirty records, the historic is cleared only after the user confirms; otherwise it is
     * cleared at once.
     */
    private void processNewFile() {
        if (historic.hasDirtyRecords()) {
            DialogInterface.OnClickListener onAccept = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            newFile();
                        }
                    };
            ActivityUtils.showMessage(
                            this,
                            Utils.getString(mainActivity, "@string/app_name"),
                            Utils.getString(this, "@string/delete_data_confirm"), true,
                            onAccept, true, null);
        } else {
            newFile();
        }
    }

    /**
     * Stores a copy of the result, marked dirty so the save and confirm paths see unsaved data. It
     * then shows the copy's values in the results tab. A null result is ignored.
     */
    private void processResultsWithComments(HistoricResult result) {
        if (result != null) {
            lastResult = new HistoricResult(result);
            lastResult.setDirty(true);
            historic.add(lastResult);
            // Must come before the cast below: switching to tab 1 makes ResultsActivity the
            // current activity of the local activity manager.
            this.getTabHost().setCurrentTab(TAB_INDEX_RESULTS);
            ((ResultsActivity) this.getLocalActivityManager()
                    .getCurrentActivity()).setResults(lastResult.getValues());
        }
    }

    /**
     * Asks for an optional comment before the result is stored. Accept writes the text into the
     * result's values, Cancel stores the result without it, and both go on to
     * processResultsWithComments.
     */
    private void processResults(final HistoricResult result) {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Utils.getString(mainActivity, "@string/app_name"));
        builder.setMessage(Utils.getString(mainActivity, "@string/comments"));
        builder.setView(input);
        builder.setPositiveButton(
                        Utils.getString(mainActivity, "@string/accept"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                dialog.dismiss();
                                result.getValues().setComentarios(
                                        input.getText().toString());
                                processResultsWithComments(result);
                            }
                        });

        builder.setNegativeButton(
                        Utils.getString(mainActivity, "@string/cancel"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                dialog.dismiss();
                                processResultsWithComments(result);
                            }
                        });

        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens DataTableActivity. With dirty records it first shows an unsaved-data notice and opens
     * the table only if the user accepts.
     */
    private void processShowData() {
        if (historic.hasDirtyRecords()) {
            DialogInterface.OnClickListener onAccept = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent tmpIntent = new Intent(mainActivity,
                                    DataTableActivity.class);
                            startActivity(tmpIntent);
                        }
                    };
            ActivityUtils.showMessage(
                            mainActivity,
                            Utils.getString(mainActivity, "@string/app_name"),
                            Utils.getString(mainActivity, "@string/data_unsaved"), true,
                            onAccept, false, null);
        } else {
            Intent tmpIntent = new Intent(mainActivity, DataTableActivity.class);
            startActivity(tmpIntent);
        }
    }

    /**
     * Launches ExplorerFilesActivity for a result under FILE_OPEN, asking first when there are
     * dirty records. The chosen file is handled in onActivityResult.
     */
    private void processOpenFile() {
        if (historic.hasDirtyRecords()) {
            DialogInterface.OnClickListener onAccept = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent tmpIntent = new Intent();
                            tmpIntent.setClass(mainActivity,
                                    ExplorerFilesActivity.class);
                            startActivityForResult(tmpIntent, FILE_OPEN);
                        }
                    };
            ActivityUtils.showMessage(
                            this,
                            Utils.getString(mainActivity, "@string/app_name"),
                            Utils.getString(this, "@string/delete_data_confirm"), true,
                            onAccept, true, null);
        } else {
            Intent tmpIntent = new Intent();
            tmpIntent.setClass(mainActivity, ExplorerFilesActivity.class);
            startActivityForResult(tmpIntent, FILE_OPEN);
        }
    }

    /**
     * Passes forceSaveAs as true, so the menu's save always asks for a name, even when a file is
     * current.
     */
    private void processSaveFile() {
        saveData(dataFile, true);
    }

    /**
     * Ends the activity and then the whole process, which also discards the static historic. With
     * dirty records this happens only after the user confirms.
     */
    private void processExit() {
        if (historic.hasDirtyRecords()) {
            DialogInterface.OnClickListener onAccept = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mainActivity.finish();
                            System.exit(0);
                        }
                    };
            ActivityUtils.showMessage(
                            this,
                            Utils.getString(mainActivity, "@string/app_name"),
                            Utils.getString(mainActivity, "@string/exit_confirm"), true,
                            onAccept, true, null);
        } else {
            mainActivity.finish();
            System.exit(0);
        }
    }

    /**
     * Reads the saved "locale" preference, falling back to the language of the current resource
     * configuration when none is stored.
     */
    private String getLocale() {
        SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
        String locale = pref.getString("locale", this.getResources().getConfiguration().locale.getLanguage());                
        return locale;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Unregisters each receiver that onResume registered before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        for (Receiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Registers three receivers, one per action, each tied to a single filter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The guard keeps repeated resumes from registering the same actions twice.
        if (receivers.isEmpty()) {
            for (IntentFilter intentFilter : new IntentFilter[] {
                    new IntentFilter(Intents.PROCESS_RESULTS),
                    new IntentFilter(Intents.DATA_SHOW),
                    new IntentFilter(Intents.DATA_SAVE) }) {
                receivers.add(new Receiver());
                // From API 33 a flag must be given; RECEIVER_NOT_EXPORTED keeps broadcasts from
                // other apps from reaching these receivers.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(receivers.lastElement(), intentFilter,
                            Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(receivers.lastElement(), intentFilter);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Handles only FILE_OPEN. When the explorer returns OK with a "fileToOpen" extra, the tabs are
     * cleared and the file is loaded; otherwise nothing changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case FILE_OPEN:
            if (resultCode == RESULT_OK && data != null) {
                String fileToOpen = data.getStringExtra("fileToOpen");
                if (fileToOpen != null) {
                    mainActivity.sendBroadcast(new Intent(Intents.CLEAR_RESULT));
                    mainActivity.sendBroadcast(new Intent(Intents.CLEAR_SETUP));
                    loadData(fileToOpen);
                }
            }

            break;
        default:
            break;
        }

    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
		// Set first so getAppContext is non-null for the CSV exporters created later.
		context = getApplicationContext();

        // Resets each listed key in the shared LISTA_ZERO map to a zero byte every time the
        // activity is created.
        PacoConstants.LISTA_ZERO.put(PacoConstants.D_H_25V, (byte)0x00);
        PacoConstants.LISTA_ZERO.put(PacoConstants.D_H_100V, (byte)0x00);
        PacoConstants.LISTA_ZERO.put(PacoConstants.D_H_150V, (byte)0x00);
        PacoConstants.LISTA_ZERO.put(PacoConstants.D_H_400V, (byte)0x00);
        PacoConstants.LISTA_ZERO.put(PacoConstants.D_H_600V, (byte)0x00);
        PacoConstants.LISTA_ZERO.put(PacoConstants.D_C_0V, (byte)0x00);
        PacoConstants.LISTA_ZERO.put(PacoConstants.D_C_25V, (byte)0x00);
        PacoConstants.LISTA_ZERO.put(PacoConstants.D_C_100V, (byte)0x00);
        PacoConstants.LISTA_ZERO.put(PacoConstants.D_C_150V, (byte)0x00);
        PacoConstants.LISTA_ZERO.put(PacoConstants.D_C_400V, (byte)0x00);
        
        Resources resources = this.getResources();
        // The language is applied before Fields is set up and before the layout is inflated, so
        // both use that language.
        String localeStr = getLocale();
        applyLocale(localeStr);	    

		Fields.getInstance().init(this);

        SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
                 
        // Here locale is the static field that applyLocale has just set, so the applied language
        // is saved back to preferences.
        if (locale != null) {
            editor.putString("locale", locale);
        } else {
            editor.remove("locale");
        }
        
        editor.commit();
        
		setContentView(R.layout.main);
		TabHost tabHost = this.getTabHost();

		// Only the control and results tabs are built here; the setup tab appears only through
		// onReload.
		createTab(resources, tabHost, "control", ControlActivity.class,
				R.string.control);
		createTab(resources, tabHost, "results", ResultsActivity.class,
				R.string.results);

        // The floating button opens the options menu, which holds every command handled in
        // onOptionsItemSelected.
        FloatingActionButton floatingAction = 
                (FloatingActionButton) findViewById(R.id.fab);
        floatingAction.setBackgroundTintList(ColorStateList.valueOf(
                Color.parseColor("#E40040")));
        floatingAction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PacoActivity.this.openOptionsMenu();
			}
		});

        // Storage and both location permissions are checked on every API level. From API 31,
        // Bluetooth connect and scan are checked as well.
        List<String> permissionsList = new ArrayList<String>();
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.BLUETOOTH_SCAN);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
        // The array is sized to the list of missing permissions, and the request is made only when
        // that list is non-empty. Any exception is logged and does not stop creation.
        String[] requestPermissions = new String[permissionsList.size()];
        if (requestPermissions.length > 0) {
            try {
                ActivityCompat.requestPermissions(
                        this,
                        permissionsList.toArray(requestPermissions),
                        CHECK_PERMISSIONS_REQ_CODE
                );
            }catch (Exception e){Log.e("PacoActivity", "requestPermissions: "+e.toString());
            }
        }
	}

    /**
     * Only the first entry of grantResults is checked; if that permission was denied, a toast is
     * shown and nothing else happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case CHECK_PERMISSIONS_REQ_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0]
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "GETEST App requires Storage and Bluetooth permissions to work.", Toast.LENGTH_LONG).show();
                }
        }
    }


    /**
     * Rebuilds using the language stored in preferences.
     */
    public void onReload() {
        onReload(null);
    }
	
	/**
	 * Applies and saves the given language (null means the stored one), then tears down and
	 * rebuilds every tab. This is how language and setup-mode changes become visible.
	 */
	public void onReload(String locale) {

        if (locale == null) {
            locale = getLocale();
        }

        applyLocale(locale);

        SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        if (PacoActivity.locale != null) {
            editor.putString("locale", PacoActivity.locale);
        } else {
            editor.remove("locale");
        }

        editor.commit();

        TabHost tabHost = this.getTabHost();
		// The current tab is read before clearAllTabs so it can be restored after the rebuild.
		int currentIndex = tabHost.getCurrentTab();
		tabHost.clearAllTabs();

        setContentView(R.layout.main);
	    Resources resources = this.getResources();
	    TabHost tabHost1 = this.getTabHost();
	    
    	// Each tag gets the current time in milliseconds appended, so its tags differ from the
    	// plain "control" and "results" that onCreate uses.
    	createTab(resources, tabHost1,  "control_" + System.currentTimeMillis(),
				ControlActivity.class, R.string.control);
		createTab(resources, tabHost1, "results_" + System.currentTimeMillis(),
				ResultsActivity.class, R.string.results);
		if (setupMode) {
			createTab(resources, tabHost1, "setup_" + System.currentTimeMillis(),
					SetupActivity.class, R.string.setup);
		}

    	// Entering setup mode jumps to the setup tab at index 2; otherwise the previously selected
    	// tab is restored.
    	if (setupMode) {
			tabHost1.setCurrentTab(TAB_INDEX_SETUP);
		} else {
			tabHost1.setCurrentTab(currentIndex);
		}
		
		FloatingActionButton floatingAction = 
                (FloatingActionButton) findViewById(R.id.fab);
        floatingAction.setBackgroundTintList(ColorStateList.valueOf(
                Color.parseColor("#E40040")));
        floatingAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PacoActivity.this.openOptionsMenu();
            }
        });
        // The menu is inflated again on its next opening, in the chosen language.
        invalidateOptionsMenu();
    }

	/**
	 * Applies the stored language before inflating, so the menu titles match the chosen language.
	 * Always returns true, so the menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

        String locale = getLocale();

        applyLocale(locale);
        MenuInflater inflater = getMenuInflater();
		MenuSaved = menu;
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * File, setup, exit and about items act directly. The language items only set locale and
	 * reload, which then rebuilds the tabs and refreshes the Fields texts.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays null for items that change no language.
		String locale = null;
		boolean reload = false;

		switch (item.getItemId()) {
		case R.id.files_new:
			processNewFile();
			break;
		case R.id.files_open:
			processOpenFile();
			break;
		case R.id.files_saveas:
			processSaveFile();
			break;
		case R.id.setup:
			processSetup();
			break;
		case R.id.exit:
			processExit();
			break;
        case R.id.about:
            // Builds the about text from the version label and the package's versionName, using
            // "?" when the package info cannot be found.
            String fullVersion = Utils.getString(mainActivity, "@string/version") + " : ";
            try {
                String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                fullVersion += version;
            } catch (PackageManager.NameNotFoundException e) {
                fullVersion += "?";
            }

            AlertDialog.Builder ab = new AlertDialog.Builder(mainActivity);
            ab.setTitle(Utils.getString(mainActivity, "@string/app_name"));
            ab.setMessage(Utils.getString(mainActivity, fullVersion));
            ab.setIcon(R.drawable.about);
            ab.setPositiveButton(
                            Utils.getString(mainActivity, "@string/accept"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    dialog.dismiss();
                                }
                            }
            );
            ab.setCancelable(true);
            AlertDialog all = ab.create();
            all.show();
            break;
		case R.id.lang_en:
			locale = "en";
			reload = true;
			break;
		case R.id.lang_es:
			locale = "es";
			reload = true;
			break;
        case R.id.lang_it:
            locale = "it";
            reload = true;
            break;
		case R.id.lang_def:
			// Uses the device's system language rather than a fixed code.
			locale = Resources.getSystem().getConfiguration().locale.getLanguage();
			reload = true;
			break;
		default:
			break;
		}
		
		if (reload) {
			onReload(locale);
			Fields.getInstance().updateFieldsTexts(this);
		}
				
		return true;
	}

	/**
	 * Returning false means no search is started.
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}

	/**
	 * Back does nothing, because super is never called; the app closes through the exit menu item.
	 */
	@Override
	public void onBackPressed() {
        return;
	}

	/**
	 * Returns null until a result has been processed.
	 */
	public static HistoricResult getLastResult() {
		return lastResult;
	}

	public static Historic getHistoric() {
		return historic;
	}

	/**
	 * Dispatches on the intent's action, so one class serves all three registered filters.
	 */
	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intents.PROCESS_RESULTS.equals(intent.getAction())) {
				Serializable tmpObject = intent
						.getSerializableExtra("results");
				// Only a HistoricResult in the "results" extra is processed; any other extra value
				// is ignored.
				if (tmpObject != null && tmpObject instanceof HistoricResult) {
					processResults((HistoricResult) tmpObject);
				}
			} else if (Intents.DATA_SAVE.equals(intent.getAction())) {
				// A non-forced save writes into the current file, or prompts for a name and then
				// keeps it when none is set.
				saveData(dataFile, false);
			} else if (Intents.DATA_SHOW.equals(intent.getAction())) {
				processShowData();
			}

		}

	}

}
