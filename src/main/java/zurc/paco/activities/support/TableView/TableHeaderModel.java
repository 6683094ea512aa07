/*
 * Keeps the ordered list of header columns that both table renderers loop over; the renderers cast
 * each entry to Field.
 */
package zurc.paco.activities.support.TableView;

import java.util.Vector;

public class TableHeaderModel
{
    /**
     * Entries are stored as Object, but the renderers expect each one to be a Field.
     */
    private Vector <Object> columns; 

    public TableHeaderModel(  )
    {
        columns = new Vector <Object>(  );
    }

    public void addColumn( Object header )
    {
        columns.add( header );
    }
    /**
     * Returns the vector itself, so changes by the caller alter the header that the renderers see.
     */
    public Vector <Object>  getColumns( )
    {
        return columns;
    }
    public void removeColumns( )
    {
        columns.removeAllElements( );
    }
}
