/*
 * Holds the action strings that the activities use as Intent actions for broadcasts between them.
 * Each value starts with the app's package name.
 */
package zurc.paco.activities;

public class Intents {
    /**
     * Broadcast from a tab with a HistoricResult in the "results" extra; PacoActivity's receiver
     * then asks for comments and stores the result.
     */
    public static final String PROCESS_RESULTS = "zurc.paco.Intents.PROCESS_RESULTS";
    public static final String PROCESS_RESULTS_SETUP = "zurc.paco.Intents.PROCESS_RESULTS_SETUP";

    /**
     * PacoActivity sends this and CLEAR_SETUP when a new file is started or before a chosen file
     * is loaded.
     */
    public static final String CLEAR_RESULT = "zurc.paco.Intents.CLEAR_RESULT";
    public static final String CLEAR_SETUP = "zurc.paco.Intents.CLEAR_SETUP";
    public static final String RESET_STATE = "zurc.paco.Intents.RESET_STATE";
    public static final String DATA_SAVE = "zurc.paco.Intents.DATA_SAVE";
    public static final String DATA_NEW = "zurc.paco.Intents.DATA_NEW";
    public static final String DATA_OPEN = "zurc.paco.Intents.DATA_OPEN";
    /**
     * The string value has no underscore between SAVE and AS, so a receiver must match the value,
     * not the constant's name.
     */
    public static final String DATA_SAVE_AS = "zurc.paco.Intents.DATA_SAVEAS";
    public static final String DATA_SHOW = "zurc.paco.Intents.DATA_SHOW";
    public static final String DATA_SHOW_TABLE = "zurc.paco.Intents.DATA_SHOW_TABLE";
    public static final String BLUETOOTH_STATUS = "zurc.paco.Intents.BLUETOOTH_STATUS";
    public static final String BLUETOOTH_CONNECTION_LOST = "zurc.paco.Intents.BLUETOOTH_CONNECTION_LOST";
    
    public static final String MESSAGE = "zurc.paco.Intents.MESSAGE";
    public static final String MESSAGE_DATA = "zurc.paco.Intents.MESSAGE_DATA";
    public static final String MESSAGE_ERROR = "zurc.paco.Intents.MESSAGE_ERROR";
}
