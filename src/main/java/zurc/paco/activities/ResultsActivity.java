/*
 * Shows the values of the last measurement in nine text fields and empties them when a
 * CLEAR_RESULT broadcast arrives. On creation it applies the chosen locale, inflates the results
 * layout, registers the receiver and fills the fields from PacoActivity's last result if there is
 * one. The receiver is unregistered in onDestroy. The two button handlers do no work here beyond
 * broadcasting DATA_SHOW or DATA_SAVE.
 */
package zurc.paco.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import zurc.paco.PacoValues;
import zurc.paco.R;
import zurc.paco.activities.support.ActivityUtils;
import zurc.paco.utils.Utils;

public class ResultsActivity extends Activity {
    /**
     * Empties all nine fields that setResults fills, so a cleared screen shows no values from the
     * previous result.
     */
    private void clearResult ( )
    {
        ((EditText)findViewById( R.id.editText1 )).setText("");
        ((EditText)findViewById( R.id.editText2 )).setText("");
        ((EditText)findViewById( R.id.editText3 )).setText("");
        ((EditText)findViewById( R.id.editText4 )).setText("");
        ((EditText)findViewById( R.id.editText5 )).setText("");
        ((EditText)findViewById( R.id.editText6 )).setText("");
        ((EditText)findViewById( R.id.editText7 )).setText("");
        ((EditText)findViewById( R.id.editText8 )).setText("");
        ((EditText)findViewById( R.id.editText9 )).setText("");
    }
    /**
     * Inner, non-static receiver, so it can call clearResult on this activity. It acts only on the
     * CLEAR_RESULT action and ignores any other intent it is given.
     */
    private class Receiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (Intents.CLEAR_RESULT.equals(intent.getAction())) {
                clearResult();
            }
        }
    }

    private Receiver receiver = new Receiver();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated with strings from the updated
        // locale.
        ActivityUtils.applyLocale(this, PacoActivity.locale);
        setContentView(R.layout.results);
        // Paired with unregisterReceiver in onDestroy. Without that call the registration would
        // outlive the activity.
        registerReceiver(receiver, new IntentFilter( Intents.CLEAR_RESULT ));

        // With no previous result the fields keep whatever the layout gives them.
        if ( PacoActivity.getLastResult() != null )
            setResults( PacoActivity.getLastResult().getValues( ) );
    }
    @Override
    protected void onDestroy()
    {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
    /**
     * The empty body swallows the back key, so the back button never closes this screen.
     */
    @Override
    public void onBackPressed() {}
    @Override
    public boolean onSearchRequested() {
        // Returning false disables the search key for this activity.
        return false;
    }

    /**
     * Click handler that only broadcasts DATA_SHOW and leaves the action to any registered
     * receiver.
     */
    public void display(View v) {
        sendBroadcast( new Intent( Intents.DATA_SHOW ) );
    }
    public void save(View v) {
        sendBroadcast(new Intent(Intents.DATA_SAVE) );
    }
    
    /**
     * The fields are filled in a fixed order: unbalanced voltage, V0, I0, V180, I180, step
     * voltage, contact voltage, ground resistance and the comments. Voltages and currents use
     * their own formatters.
     */
    public void setResults ( PacoValues values )
    {
        ((EditText)findViewById( R.id.editText1 )).setText( Utils.formatVoltageText( values.getErraticas( ) ) );
        ((EditText)findViewById( R.id.editText2 )).setText( Utils.formatVoltageText( values.getV0( ) ) );
        ((EditText)findViewById( R.id.editText3 )).setText( Utils.formatCurrentText( values.getI0( ) ) );
        ((EditText)findViewById( R.id.editText4 )).setText( Utils.formatVoltageText( values.getV180( ) ) );
        ((EditText)findViewById( R.id.editText5 )).setText( Utils.formatCurrentText( values.getI180( ) ) );
        
        EditText etxt = (EditText)findViewById( R.id.editText6 );
        // An ERROR_LOW_VALUE flag shows ERROR_LOW_VALUE_STR instead of the value; any other flag
        // shows the formatted voltage.
        if ( values.getvPasoError( ) == PacoValues.ERROR_LOW_VALUE ) etxt.setText(PacoValues.ERROR_LOW_VALUE_STR);
        else etxt.setText( Utils.formatVoltageText( values.getvPaso( ) ) );

        // Contact voltage follows the same rule as step voltage: the low-value flag replaces the
        // number with the error text.
        etxt = (EditText)findViewById( R.id.editText7 );
        if ( values.getvContactoError( ) == PacoValues.ERROR_LOW_VALUE ) etxt.setText(PacoValues.ERROR_LOW_VALUE_STR);
        else etxt.setText( Utils.formatVoltageText( values.getvContacto( ) ) );

        ((EditText)findViewById( R.id.editText8 )).setText( Utils.formatText( values.getrTierra( ) ) );

        ((EditText)findViewById( R.id.editText9 )).setText( values.getComentarios( ) );
    }

}
