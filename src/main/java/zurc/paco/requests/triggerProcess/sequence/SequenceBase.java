/*
 * Runs, in order, a list of actions built by each subclass's prepare, against one shared
 * SequenceState and the caller's ResultState. execute stores each action's id in the state and
 * stops at the first action that returns false. In a finally block it then runs those actions from
 * the stopping one onward whose forceExecute is true. An InterruptedException is held until those
 * forced actions finish and is then rethrown.
 */
package zurc.paco.requests.triggerProcess.sequence;

import android.app.Activity;

import java.util.Vector;

import zurc.paco.PacoProcessSettings;
import zurc.paco.ResultState;
import zurc.paco.requests.bluetooth.BluetoothCommThread;
import zurc.paco.tests.PacoLogger;

/**
 * Base class for all Test sequences.
 */
public abstract class SequenceBase {

	protected PacoProcessSettings settings;
	/**
	 * The list order is the execution order; prepare must fill it before execute.
	 */
	protected Vector<ActionBase> actions = new Vector<ActionBase>();
	/**
	 * Created once and never reset here, so a second execute on the same object starts from
	 * whatever the first left.
	 */
	protected SequenceState estadoSecuencia = new SequenceState();
	
	public SequenceBase(PacoProcessSettings settings) {
		this.settings = settings;
	}
	
	/**
	 * Prepare all actions for execution
	 */
	public abstract boolean prepare(BluetoothCommThread btCommThread, Activity activity);

	public boolean execute(ResultState resultState) throws InterruptedException {
		
		int state = 0;
		
		InterruptedException exception = null;
		PacoLogger.appendLog("EXECUTE SEQUENCE", "v//////////////////////////////////////////////////////////////////////////v");
		try {
			
			for (state = 0; state < actions.size(); state++) {
				estadoSecuencia.setStepId(actions.get(state).getActionId());
				
				PacoLogger.appendLog("EXECUTE ACTION", actions.get(state).getActionId());
				
				if (actions.get(state).execute(settings, estadoSecuencia, resultState)) {
					
					PacoLogger.appendLog("END EXECUTE ACTION", actions.get(state).getActionId());
					
					continue;
				}
				
				PacoLogger.appendLog("EXECUTE ACTION - FORCE STOP", actions.get(state).getActionId());
				
				// Returning here skips the sequence-end log line, but the finally block still
				// runs.
				return false;
			}
			
		} catch (InterruptedException ie) {
			exception = ie;
		} finally {
			
			// When stopped before the last action, run the forced actions starting at the stopping one
			int idx = state + 1;
			// Example with 5 actions: a stop at index 2 gives idx 3, so indices 2, 3 and 4 are
			// checked, and the stopping action itself runs again if forced. A stop at index 4
			// gives idx 5, so nothing runs. After a full pass state is 5 and idx 6, so nothing
			// runs either. The results of forced actions are ignored.
			if (idx > 0 && idx < actions.size()) {
				while (state < actions.size()) {
					if (actions.get(state).forceExecute()) {
						
						PacoLogger.appendLog("EXECUTE ACTION - FORCE EXECUTE", actions.get(state).getActionId());
						actions.get(state).execute(settings, estadoSecuencia, resultState);
						PacoLogger.appendLog("EXECUTE ACTION - FORCE EXECUTE END", actions.get(state).getActionId());
					}
					state++;
				}
			}
		}
		PacoLogger.appendLog("EXECUTE SEQUENCE END", "^//////////////////////////////////////////////////////////////////////////^");
		
		// Rethrown only after the forced actions and the end log, so an interruption still lets
		// forced actions run.
		if (null != exception) {
			throw exception;
		}

		return true;
	}
}
