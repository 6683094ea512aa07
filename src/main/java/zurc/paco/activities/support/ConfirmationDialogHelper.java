/*
 * Prepares, in mThread, a worker that shows an accept/cancel dialog on the UI thread. The button
 * the user pressed is recorded in canceled before unlockDialog is called, and the caller can read
 * it afterwards through isCanceled. Both listeners work under the monitor of mThread, like
 * AlertDialogHelper.
 */
package zurc.paco.activities.support;

import android.app.Activity;
import android.content.DialogInterface;

public class ConfirmationDialogHelper extends BaseDialogHelper {

  /**
   * Stays false until cancel is pressed. Closing the dialog with the back key leaves it unchanged.
   */
  private boolean canceled = false;

  /**
   * Holds a meaningful answer only after one of the two buttons has run.
   */
  public boolean isCanceled() {
    return canceled;
  }

  public ConfirmationDialogHelper( Activity context ) {
    super( context );
  }

  @Override
  protected void initializeActionLogic() {

    mThread = new Thread(
      new Runnable( ) {
        public void run() {
            getContext( ).runOnUiThread(
                new Runnable( ) {
                  public void run( ) {
                    
                      DialogInterface.OnClickListener onAccept = new DialogInterface.OnClickListener( ) {
                          public void onClick(DialogInterface dialog, int id) {
                              synchronized (mThread ) {
                                  // Accept resets the flag, so a helper that is reused does not
                                  // keep an earlier cancel.
                                  canceled = false;
                                  unlockDialog( );
                              }
                          }
                      };
                      DialogInterface.OnClickListener onCancel = new DialogInterface.OnClickListener( ) {
                          public void onClick(DialogInterface dialog, int id) {
                              synchronized (mThread ) {
                                  // The flag is written before unlockDialog and under the same
                                  // lock, in the same way as on accept.
                                  canceled = true;
                                  unlockDialog( );
                              }
                          }
                      };
                      
                      ActivityUtils.showMessage( getContext( ), 
                            getTitle( ), 
                            getMessage( ), 
                            true, 
                            onAccept,
                            true,
                            onCancel );

              }
              }
              );
          }
        });
  }
}
