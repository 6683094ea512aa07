/*
 * Draws a single header row into a TableLayout, with one text view per column that shows the
 * field's short title. The column width comes from the same display clamp and getSizeColumns
 * calculation as the body, so header and body cells line up. Columns get their width by position:
 * the first-column width, the last-column width or the shared width.
 */
package zurc.paco.activities.support.TableView;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import zurc.paco.R;
import zurc.paco.historic.export.Field;

public class TableHeaderRenderer extends TableObjectRenderer
{
    public TableHeaderRenderer ( TableHeaderModel header )
    {
        super( header );
    }

    @SuppressWarnings ( "deprecation" )
    public void render ( Context context, TableLayout table )
    {
        if ( this.headerModel != null && context != null && table != null )
        {
            LayoutInflater inflater = LayoutInflater.from( context );
            int width = -1;

            Activity activity = (Activity)context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            
            // Same clamp as the body renderer, so both rows share one column width for a given
            // display.
            width = (display.getWidth() < ROW_MIN_WIDTH ? ROW_MIN_WIDTH : display.getWidth());
            width = getSizeColumns( width );

            TableRow tableRow = new TableRow( context );
            // The row fills its parent in both directions before the cells are added.
            ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT ); 
            tableRow.setLayoutParams( lparams );
            tableRow.setBackgroundResource( R.layout.tablerowstyle );

            for ( int col = 0; col < this.headerModel.getColumns( ).size( ); col++ )
            {
                // A new view is inflated for each column from the header text style.
                TextView view = (TextView) inflater.inflate( R.layout.htabletextstyle, null );
                // A width of -1 keeps the layout's own width. Position FECHA gets the first-column
                // width, position COMENTARIOS the last-column width and every other position the
                // shared width.
                if ( width > 0 )
                    view.setWidth( col == Field.FECHA ? getSizeFirstColumn( ) : col == Field.COMENTARIOS ? getSizeLastColumn( ) : width );
                // The cell text is the short title of the Field at this position.
                view.setText( ((Field)this.headerModel.getColumns( ).get( col )).getTitleMin( ) );
                view.setBackgroundResource( R.layout.htablecellstyle );
                tableRow.addView( view );
            }

            table.addView( tableRow );
        }
    }
}
