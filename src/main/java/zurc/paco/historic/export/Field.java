/*
 * Describes one export column with a full title, a short title, a unit string and a type code.
 * Each integer constant gives a column's position in the CSV row and also the type that Fields and
 * the CSV reader switch on. UNKNOWN (-1) lies outside that 0 to 13 range.
 */
package zurc.paco.historic.export;

public class Field {

    public static final int FECHA = 0;
    public static final int ERRATICAS = 1;
    public static final int V0 = 2;
    public static final int I0 = 3;
    public static final int V180 = 4;
    public static final int I180 = 5;
    public static final int VPASO = 6;
    public static final int VCONTACTO = 7;
    public static final int RTIERRA = 8;
    public static final int CORRIENTE = 9;
    public static final int CORRIENTE_MAX = 10;
    public static final int RESISTANCE = 11;
    public static final int MODO = 12;
    public static final int COMENTARIOS = 13;

    public static final int UNKNOWN = -1;

    private String title;
    private String titleMin;
    private String units;
    private int type;

    public Field(String title, String titleMin, String units, int type) {

        this.title = title;
        this.titleMin = titleMin;
        this.units = units;
        this.type = type;
    }

    /**
     * Copy constructor that Fields.getFields uses, so each caller gets its own Field objects to
     * edit.
     */
    public Field(Field field) {

        this(field.getTitle(), field.getTitleMin(), field.getUnits(), field.getType());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleMin() {
        return titleMin;
    }

    public void setTitleMin(String titleMin) {
        this.titleMin = titleMin;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
