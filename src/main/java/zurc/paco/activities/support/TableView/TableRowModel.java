/*
 * Pairs the display text of one table row with the HistoricResult it came from. The renderer reads
 * the text by column, and the comments dialog reads and edits the result.
 */
package zurc.paco.activities.support.TableView;

import java.util.Vector;

import zurc.paco.historic.HistoricResult;

public class TableRowModel
{
    private Vector <String> info;
    private HistoricResult data;

    /**
     * Starts with an empty text vector and no HistoricResult.
     */
    public TableRowModel( )
    {
        this( new Vector<String> ( ), null );
    }

    public TableRowModel ( Vector <String> info, HistoricResult data )
    {
        setInfo( info );
        setData( data );
    }

    public Vector<String> getInfo()
    {
        return info;
    }
    /**
     * Trims the text. A column past the end of the vector, or a negative one, gives "".
     */
    public String getTextInfo( int col )
    {
        if ( col >= 0 && col < info.size( ) )
            return info.get( col ).trim();
        return "";
    }
    /**
     * A null argument is ignored and the current vector is kept.
     */
    public void setInfo( Vector <String> info )
    {
        if ( info != null )
            this.info = info;
    }
    public HistoricResult getData( )
    {
        return data;
    }
    public void setData( HistoricResult data )
    {
        this.data = data;
    }
}
