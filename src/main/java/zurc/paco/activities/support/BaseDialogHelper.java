package zurc.paco.activities.support;

import android.app.Activity;

/**
 * Shows a dialog from a worker thread and blocks that worker until a button of the dialog calls
 * unlockDialog. Subclasses build mThread in initializeActionLogic; it posts the dialog to the UI
 * thread, and its button listeners unlock while holding the monitor of mThread.
 */
public abstract class BaseDialogHelper {

  private Activity context;
  private String title;
  private String message;
  private boolean locked;

  protected Thread mThread;

  public BaseDialogHelper( Activity context ) {
    this.context = context;
  }

  protected Activity getContext( ) {
    return context;
  }

  protected String getTitle( ) {
    return title;
  }

  protected String getMessage( ) {
    return message;
  }

  protected abstract void initializeActionLogic( );

  /**
   * Call it from a worker thread, never from the UI thread. An interrupt while waiting ends it
   * with InterruptedException.
   */
  public void show( String title, String message ) throws InterruptedException {
    this.title = title;
    this.message = message;
    initializeActionLogic( );
    synchronized ( mThread ) {
      locked = true;
      mThread.start( );
      // A thread object is also notified when its thread ends, so only the unlock ends the wait.
      while ( locked ) {
        mThread.wait( );
      }
    }
  }

  /**
   * Called by the button listeners while they hold the monitor of mThread.
   */
  protected void unlockDialog( ) {
    locked = false;
    mThread.notifyAll( );
  }
}
