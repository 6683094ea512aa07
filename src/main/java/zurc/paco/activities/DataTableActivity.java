/*
 * Shows the stored historic records as a table. onCreate sets the layout and posts setupView to
 * the main looper. setupView builds the header columns from Fields and one row per HistoricResult
 * through addRow, then hands both models to TableView.render with the header and body view ids.
 * addRow builds its cells in a fixed order of its own, while the header list comes from Fields.
 */
package zurc.paco.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Vector;

import zurc.paco.PacoValues;
import zurc.paco.R;
import zurc.paco.activities.support.ActivityUtils;
import zurc.paco.activities.support.TableView.TableHeaderModel;
import zurc.paco.activities.support.TableView.TableModel;
import zurc.paco.activities.support.TableView.TableRowModel;
import zurc.paco.activities.support.TableView.TableView;
import zurc.paco.historic.HistoricResult;
import zurc.paco.historic.export.Field;
import zurc.paco.historic.export.Fields;
import zurc.paco.utils.Utils;

public class DataTableActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.applyLocale(this, PacoActivity.locale);
		setContentView(R.layout.data_table);
				
		// Posting delays building the table until after onCreate returns; the records are still
		// read and rendered on the main thread.
		Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				setupView(PacoActivity.getHistoric().getRecords());
			}
		});
	
		
	}
	
	
	/**
	 * A null record or model adds no row; each row also keeps its HistoricResult next to the text
	 * cells.
	 */
	private void addRow(HistoricResult data,TableModel tableModel){
		if((data!=null)&&(tableModel!=null)){
			Vector<String> row = new Vector<String>();
			row.add(Utils.getTextDate(data.getValues().getFechaResultado()));
			row.add(Utils.formatVoltageText(data.getValues().getErraticas()));
			row.add(Utils.formatVoltageText(data.getValues().getV0()));
			row.add(Utils.formatCurrentText(data.getValues().getI0()));
			row.add(Utils.formatVoltageText(data.getValues().getV180()));
			row.add(Utils.formatCurrentText(data.getValues().getI180()));
			
			// An ERROR_LOW_VALUE flag shows ERROR_LOW_VALUE_STR in place of the measured value.
			if(data.getValues().getvPasoError()==PacoValues.ERROR_LOW_VALUE){
				row.add(PacoValues.ERROR_LOW_VALUE_STR);
			}else{
				row.add(Utils.formatVoltageText(data.getValues().getvPaso()));
			}
			if(data.getValues().getvContactoError()==PacoValues.ERROR_LOW_VALUE){
				row.add(PacoValues.ERROR_LOW_VALUE_STR);
			}else{
				row.add(Utils.formatVoltageText(data.getValues().getvContacto()));
			}
			
			row.add(Utils.formatText(data.getValues().getrTierra()));
			row.add(Utils.formatCurrentText(data.getSettings().getCurrent()));
			row.add(Utils.formatCurrentText(data.getSettings().getMaxDefectCurrent()));
			row.add(String.valueOf(data.getSettings().getResistance()));
			// The mode number is mapped to a string resource name, which is looked up through an
			// "@string/" key.
			row.add(Utils.getString(this,"@string/"+Utils.getModeDescriptionTextId(data.getSettings().getMode())));
			
			
			row.add(data.getValues().getComentarios());
			
			tableModel.addRow(new TableRowModel(row,data));
		}	
	}
	
	/**
	 * Null data gives a table with headers and no rows.
	 */
	public void setupView(Vector<HistoricResult> data){
		TableHeaderModel tableHeaderModel = new TableHeaderModel();
		for(Field f : Fields.getInstance().getFields()){
			tableHeaderModel.addColumn(f);
		}
		TableModel tableModel = new TableModel();
		if(data!=null){
			for(HistoricResult record:data){
				addRow(record,tableModel);
			}
		}
		TableView tableView = new TableView(tableHeaderModel, tableModel);
		tableView.render(this, R.id.tablaheader,R.id.tabla);
	}
	

}
