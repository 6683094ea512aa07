/*
 * Draws the body rows of a historic results table into a TableLayout. Each TableRowModel becomes a
 * TableRow with one cell per header column. Comments columns become underlined buttons that open
 * an edit dialog; other columns become text views whose width comes from getSizeColumns. Rows
 * alternate between two cell backgrounds. Saving changed comments writes them into the row's
 * HistoricResult and marks it dirty.
 */
package zurc.paco.activities.support.TableView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import zurc.paco.R;
import zurc.paco.historic.HistoricResult;
import zurc.paco.historic.export.Field;
import zurc.paco.utils.Utils;

public class TableContentRenderer extends TableObjectRenderer
{
    /**
     * Source of the row text and of the HistoricResult behind each row; it is shared with the
     * object that built it.
     */
    private TableModel model;

    public TableContentRenderer( TableHeaderModel header, TableModel model )
    {
        super( header );
        this.model = model;
    }

    private int getButtonStyle( )
    {
        return R.layout.tablebuttonstyle;
    }
    /**
     * Only row 0 uses text style 0; every later row uses style 1.
     */
    private int getTextViewStyle( int row )
    {
        return  ( row == 0 ) ? R.layout.tabletextstyle_0 : R.layout.tabletextstyle_1;
    }
    /**
     * Even rows (0, 2, 4…) get tablecellstyle and odd rows get tablecellstyle_odd, which gives the
     * striped look.
     */
    private int getCellBackgroundStyle ( int row )
    {
        return ( row % 2 == 0 ) ? R.layout.tablecellstyle : R.layout.tablecellstyle_odd;
    }

    /**
     * When comments exist (addText true) the label reads "show"; when none exist it reads "add".
     * The label is underlined through HTML. A null button or context leaves the button untouched.
     */
    private void updateButton( Button button, Activity context, boolean addText )
    {
        if (button == null || context == null )
            return;

        if ( addText )
            button.setText( Html.fromHtml("<u>" + Utils.getString( context, "@string/show" ) + "</u>") );
        else
            button.setText( Html.fromHtml("<u>" + Utils.getString( context, "@string/add" ) + "</u>") );
    }
    /**
     * context must be an Activity, since it is cast and later used as the dialog owner. The
     * comments captured here only set the first label; the dialog reads them again on each click.
     */
    private Button getButtonComments( Context context, int style, int background, int width, final int row )
    {
        final Activity parent = (Activity)context;
        final Button button = (Button)LayoutInflater.from( parent ).inflate( style, null );
        final TableRowModel rowModel = this.model.getRow( row );
        final String comments = rowModel.getData( ).getValues( ).getComentarios( );

        button.setWidth( width );
        button.setBackgroundResource( background );
        button.setGravity( android.view.Gravity.CENTER );

        button.setOnClickListener( new View.OnClickListener( )
        {
            public void onClick( View v )
            {
                // A new EditText is created on each click, prefilled with the current comments.
                final EditText textView = new EditText( parent );
                String text;

                // A row without a HistoricResult opens the dialog with empty text.
                if ( rowModel.getData( ) != null )
                    text = rowModel.getData( ).getValues( ).getComentarios( );
                else 
                    text = "";

                textView.setText( Utils.getString( parent, text ) );
                // The raw text, before the Utils.getString lookup, is what accept compares
                // against.
                final String oldText = text;
                
                DialogInterface.OnClickListener onAccept = new DialogInterface.OnClickListener( ) {
                    public void onClick(DialogInterface dialog, int id) {
                        String modText = textView.getText( ).toString( );

                        // Only a real change touches the model. Accepting unchanged text just
                        // closes the dialog and leaves the dirty flag alone.
                        if ( !oldText.equals( modText ) && rowModel != null )
                        {
                            HistoricResult result = rowModel.getData( ); 
                            if ( result != null )
                            {
                                result.getValues( ).setComentarios( modText );
                                result.setDirty( true );
                                // Emptying the comments turns the label back to "add".
                                updateButton( button, parent, modText.length( ) > 0 );
                            }
                        }

                        dialog.dismiss( );
                    }
                };
                DialogInterface.OnClickListener onCancel = new DialogInterface.OnClickListener( ) {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss( );
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder( parent );
                builder.setTitle(Utils.getString( parent, "@string/comments" ));
                builder.setView( textView );
                builder.setPositiveButton(
                        Utils.getString( parent, "@string/accept" ),
                        onAccept
                        );

                builder.setNegativeButton(
                        Utils.getString( parent, "@string/cancel" ),
                        onCancel
                        );

                AlertDialog alert = builder.create( );
                alert.show( );
            }
        } );

        // The first label depends on whether the comments were empty when the button was built.
        updateButton( button, parent, comments.length( ) > 0 );

        return button;
    }
    /**
     * Inflates a text cell from the given style and sets its width, text and background; width may
     * be MATCH_PARENT.
     */
    private TextView getTextViewCell ( Context context, int style, int background, int width, String text )
    {
        TextView view = (TextView)LayoutInflater.from( context ).inflate( style, null );
        view.setWidth( width );
        view.setText( text );
        view.setBackgroundResource( background );
        view.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT ));

        return view;
    }

    /**
     * Renders nothing unless header, model, context and table are all non-null. The context must
     * be an Activity.
     */
    @SuppressWarnings ( "deprecation" )
    public void render ( final Context context, TableLayout table )
    {
        if ( this.headerModel != null && model != null &&
             context != null && table != null )
        {
            /* Rows -------------------------------------------------------------- */
            int width = -1;
            
            Activity activity = (Activity)context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            
            // Widths below ROW_MIN_WIDTH are raised to it. For example, a 480 px display is
            // treated as 800 px; with 5 columns that gives (800 − 110) / 4 = 172 px per column.
            width = (display.getWidth() < ROW_MIN_WIDTH ? ROW_MIN_WIDTH : display.getWidth());
            width = getSizeColumns( width );

            for ( int row = 0; row < model.getRowSize( ); row++ )
            {
                TableRowModel rowm = model.getRow( row );

                // getRow gives null only for a missing row, and rows added as null are skipped
                // too, so no empty TableRow is made.
                if ( rowm == null ) continue;


                TableRow tableRow = new TableRow( context );
                tableRow.setBackgroundResource( R.layout.tablerowstyle );
                /* Columns */
                for ( int col = 0; col < this.headerModel.getColumns( ).size( ); col++ )
                {
                    View view = null;
                    Field fld = (Field) this.headerModel.getColumns( ).get( col );
                    // The text is trimmed by getTextInfo and is "" when the row has fewer entries
                    // than the header has columns.
                    String cell = rowm.getTextInfo( col );

                    // COMENTARIOS is the comments column, FECHA the first column
                    if ( fld.getType( ) == Field.COMENTARIOS )
                        view = getButtonComments( context, getButtonStyle( ), getCellBackgroundStyle( row ), width, row );
                    else 
                    {
                        int cellWidth;
                        // getSizeColumns returns -1 for two or fewer columns, and then text cells
                        // fill the parent. Otherwise the FECHA column gets the fixed first-column
                        // width.
                        if ( width > 0 )
                            cellWidth = fld.getType( ) == Field.FECHA ? getSizeFirstColumn( ) : width;
                        else 
                            cellWidth = ViewGroup.LayoutParams.MATCH_PARENT;

                        // Text cells take the row-dependent text style and background, so they
                        // match the striping of the comments button.
                        view = getTextViewCell( context, getTextViewStyle( row ), getCellBackgroundStyle( row ), cellWidth, cell );
                    }

                    // Each cell gets fresh default TableRow.LayoutParams.
                    tableRow.addView( view, new TableRow.LayoutParams( ) );
                }
                table.addView( tableRow );
            }
        }
    }
}
