/*
 * Renders a header TableLayout and a body TableLayout from one header model and one row model.
 * Each render call clears both layouts and draws them again with renderers that are built on first
 * use and then reused.
 */
package zurc.paco.activities.support.TableView;

import android.app.Activity;
import android.content.Context;
import android.widget.TableLayout;

public class TableView
{
    private TableHeaderModel header;
    private TableModel model;
    

    private TableHeaderRenderer headerRenderer;
    private TableContentRenderer contentRenderer;


    public TableView( TableHeaderModel header, TableModel model )
    {
        this.header = header;
        this.model = model;

        // Both renderers are built on the first render and keep the header they were given then,
        // so a later setHeaderModel does not reach them.
        this.headerRenderer = null;
    }

    public TableHeaderModel getHeaderModel( )
    {
        return header;
    }

    public void setHeaderModel( TableHeaderModel header )
    {
        this.header = header;
    }

    /**
     * The context must be an Activity. Either layout id may be missing; that part is then skipped.
     */
    public void render ( Context context, int headerLayout, int bodyLayout )
    {
        if ( context != null )
        {
            Activity parent = (Activity)context;
            
            TableLayout table = (TableLayout)parent.findViewById( headerLayout );
            if ( table != null )
            {
                // Clearing first keeps repeated render calls from adding rows twice.
                table.removeAllViews();
                if ( headerRenderer == null )
                    headerRenderer = new TableHeaderRenderer( header );
                headerRenderer.render( context, table );
            }

            table = (TableLayout)parent.findViewById( bodyLayout );
            if ( table != null )
            {
                // The body is cleared too, so rows removed from the model disappear on the next
                // render.
                table.removeAllViews();
                if ( this.contentRenderer == null )
                    this.contentRenderer = new TableContentRenderer( header, model );
                this.contentRenderer.render( context, table );
            }
        }
    }
}
