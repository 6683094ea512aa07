/*
 * Prepares, in mThread, a worker that posts a one-button message dialog to the UI thread, using
 * the title and message held by BaseDialogHelper. Pressing accept calls unlockDialog while holding
 * the monitor of mThread.
 */
package zurc.paco.activities.support;

import android.app.Activity;
import android.content.DialogInterface;

public class AlertDialogHelper extends BaseDialogHelper{

  public AlertDialogHelper( Activity context ) {
    super( context );
  }

  @Override
  protected void initializeActionLogic() {
    
    // The thread does nothing but hand the dialog to the UI thread, because dialogs must be
    // created and shown there.
    mThread = new Thread(
      new Runnable( ) {
        public void run() {
            getContext( ).runOnUiThread(
                new Runnable( ) {
                  public void run( ) {
                    
                      DialogInterface.OnClickListener onAccept = new DialogInterface.OnClickListener( ) {
                          public void onClick(DialogInterface dialog, int id) {
                              // unlockDialog runs under the lock of the same mThread object that
                              // the field refers to.
                              synchronized (mThread ) {
                                  unlockDialog( );
                              }
                          }
                      };
                      
                      ActivityUtils.showMessage( getContext( ), 
                            getTitle( ), 
                            getMessage( ), 
                            true, 
                            onAccept,
                            false,
                            null );

              }
              }
              );
          }
        });
  }
}
