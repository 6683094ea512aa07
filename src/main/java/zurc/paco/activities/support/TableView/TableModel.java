/*
 * Ordered list of TableRowModel entries that the body renderer walks by index.
 */
package zurc.paco.activities.support.TableView;

import java.util.Vector;

public class TableModel
{
    private Vector <TableRowModel> matrix;

    public TableModel ( )
    {
        matrix = new Vector<TableRowModel> ( );
    }
    /**
     * Null rows are accepted; the renderer skips them.
     */
    public void addRow ( TableRowModel row )
    {
        matrix.add( row );
    }
    public void removeRows ( )
    {
        matrix.removeAllElements ( );
    }
    /**
     * An out-of-range index returns null instead of throwing, so callers must check the result.
     */
    public TableRowModel getRow( int num )
    {
        if ( num >= 0 && num < matrix.size ( ) )
            return matrix.get( num );

        return null;
    }
    public int getRowSize( )
    {
        return matrix.size();
    }
}
