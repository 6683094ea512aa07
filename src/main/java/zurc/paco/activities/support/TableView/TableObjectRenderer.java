/*
 * Base for the header and body renderers. It holds the shared header model and the width rules:
 * fixed widths for the first and last columns and an even split of the rest of the width.
 */
package zurc.paco.activities.support.TableView;

public class TableObjectRenderer
{
    /**
     * Public static and non-final, so a new value changes every renderer at once.
     */
    public static int DEFAULT_FIRST_ROW_WIDTH = 110;
    public static int DEFAULT_LAST_ROW_WIDTH = 110;
    public static int ROW_MIN_WIDTH = 800;

    protected TableHeaderModel headerModel;

    public TableObjectRenderer ( TableHeaderModel headerModel )
    {
        this.headerModel = headerModel;
    }
    public int getSizeFirstColumn ( )
    {
        return DEFAULT_FIRST_ROW_WIDTH;
    }
    public int getSizeLastColumn ( )
    {
        return DEFAULT_LAST_ROW_WIDTH;
    }
    /**
     * Subtracts the first-column width and divides the rest among the other columns. For example,
     * 1000 px with 4 columns gives (1000 − 110) / 3 = 296. With two or fewer columns, or a null or
     * non-positive width, it returns -1.
     */
    public int getSizeColumns( Integer width )
    {
        if ( width != null && width > 0 )
        {
            if ( this.headerModel.getColumns().size() - 1 > 1 )
            {
                width = width - getSizeFirstColumn();
                return width/(this.headerModel.getColumns().size() - 1);
            }
        }

        return -1;
    }
}
