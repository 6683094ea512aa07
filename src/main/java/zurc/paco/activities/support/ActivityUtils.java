/*
 * Holds static helpers shared by the activities for showing alert dialogs and applying a UI
 * locale. showMessage builds an AlertDialog with a warning icon and optional accept and cancel
 * buttons; missing listeners are replaced with ones that only dismiss the dialog. applyLocale
 * picks a language and pushes it into both the base context's resources and the activity's
 * resources.
 */
package zurc.paco.activities.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import zurc.paco.R;
import zurc.paco.utils.Utils;

public class ActivityUtils
{
  /**
   * Shortcut for a dialog with only an accept button, which just dismisses the dialog.
   */
  public static void showMessage( Context context, String title, String text )
  {
    showMessage( context, title, text, true, null, false, null );
  }

  public static void showMessage( Context context, String title, String text, boolean okExists, DialogInterface.OnClickListener onAccept, boolean cancelExists, DialogInterface.OnClickListener onCancel )
  {
    if ( context == null ) return;

    AlertDialog.Builder builder = new AlertDialog.Builder( context );
    builder.setTitle(Utils.getString( context, title ));
    builder.setIcon( R.drawable.warning );

    if ( text != null ) builder.setMessage(Utils.getString( context, text ));

    if ( okExists )
    {
        String label = Utils.getString( context, "@string/accept" );
        if ( onAccept !=  null )
            builder.setPositiveButton( label, onAccept );
        else 
            builder.setPositiveButton(
                    label,
                    new DialogInterface.OnClickListener( ) {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss( );
                        }
                    }
            );
    }

    if ( cancelExists )
    {
        String label = Utils.getString( context, "@string/cancel" );
        if ( onCancel !=  null )
            builder.setNegativeButton( label, onCancel );
        else 
            builder.setNegativeButton(
                    label,
                    new DialogInterface.OnClickListener( ) {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss( );
                        }
                    }
            );
    }

    // Because the dialog is cancelable, the back key closes it without running either button
    // listener.
    builder.setCancelable(true);

    AlertDialog alert = builder.create( );
    alert.show( );
  }
    /**
     * The language comes from the first source that is set: the locale argument, then the "locale"
     * entry in the activity's private preferences, then the system language. A null activity does
     * nothing.
     */
    public static void applyLocale(Activity activity, String locale) {
        if(activity != null) {
            if(null == locale) {
                final SharedPreferences settings = activity.getPreferences(Activity.MODE_PRIVATE);
                locale = settings.getString("locale", locale);
            }
            Configuration configuration = new Configuration();
            configuration.locale = new Locale(null == locale ? Resources.getSystem().getConfiguration().locale.getLanguage() : locale);
            // Updates the base context's resources and the activity's resources, so lookups
            // through either one see the same language.
            activity.getBaseContext().getResources().updateConfiguration(configuration, null);
            activity.getResources().updateConfiguration(configuration, null);
        }
    }
}
