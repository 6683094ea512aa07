/*
 * Mutable value object that holds measurement control settings: current, mains frequency,
 * measurement mode, resistance1k and maximum defect current. Enums Modes and Frequencies give each
 * choice a fixed integer through getValue.
 */
package zurc.paco.activities.support;

public class ControlVO
{
    private int current;
    private Frequencies frequency;
    private Modes mode;
    private int resistance1k;
    private double maxDefectCurrent;

    /**
     * Defaults: current 5, 50 Hz, ground resistance mode, resistance1k 0 and maxDefectCurrent 0.0.
     */
    public ControlVO()
    {
        current = 5;
        frequency = Frequencies.F_50;
        mode = Modes.GROUND_RESISTANCE;
        resistance1k = 0;
        maxDefectCurrent = 0.0;
    }

    public int getCurrent( )
    {
        return current;
    }
    public void setCurrent( int current )
    {
        this.current = current;
    }
    public Frequencies getFrequency( )
    {
        return frequency;
    }
    public void setFrequency( Frequencies frequency )
    {
        this.frequency = frequency;
    }
    public Modes getMode( )
    {
        return mode;
    }
    public void setMode( Modes mode )
    {
        this.mode = mode;
    }
    public int getResistance1k( )
    {
        return resistance1k;
    }
    public void setResistance1k( int resistance1k )
    {
        this.resistance1k = resistance1k;
    }
    public double getMaxDefectCurrent( )
    {
        return maxDefectCurrent;
    }
    public void setMaxDefectCurrent( double maxDefectCurrent )
    {
        this.maxDefectCurrent = maxDefectCurrent;
    }

    /**
     * The ids are given explicitly (STEP 0, CONTACT 1, GROUND_RESISTANCE 2), so getValue does not
     * depend on the order of the constants.
     */
    public static enum Modes
    {
        STEP( 0 ),
        CONTACT( 1 ),
        GROUND_RESISTANCE( 2 );

        private final int id;
        Modes( int id ) { this.id = id; }
        public int getValue() { return id; }
    }
    /**
     * F_50 maps to 0 and F_60 to 1, whatever the order of the constants.
     */
    public static enum Frequencies
    {
        F_50( 0 ),
        F_60( 1 );

        private final int id;
        Frequencies( int id ) { this.id = id; }
        public int getValue() { return id; }
    }
}
