/*
 * Holds the shared, translated list of export columns behind a single lazily created instance.
 * init builds fourteen Field entries from string resources, in the same order as the Field
 * position constants, so a column's index in the list equals its constant. getFields hands out
 * copies, and updateFieldsTexts rewrites titles in place after the text resources change. init
 * must run before updateFieldsTexts, and before getFields if any columns are wanted.
 */
package zurc.paco.historic.export;

import android.content.Context;

import java.util.Vector;

import zurc.paco.utils.Utils;

public class Fields {

    /**
     * Null until init runs with a non-null context; each later init replaces the whole list.
     */
    private Vector<Field> fields;
    /**
     * Created on the first getInstance call; init is a separate step, so a fresh instance has no
     * columns.
     */
    private static Fields instance = null;

    public static Fields getInstance() {

        if (instance == null)
            instance = new Fields();

        return (instance);
    }

    /**
     * A null context leaves the current list, or its absence, unchanged. Units are fixed strings
     * rather than resources, so they do not follow the language. The date, V0, I0, V180, I180 and
     * comments entries reuse the full title as the short one.
     */
    public void init(Context ctx) {

        if (ctx != null) {

            fields = new Vector<Field>();

            // Insertion order is the column order for export and import; adding or moving an entry
            // here shifts every later index away from its Field constant.
            fields.add(new Field(Utils.getString(ctx, "@string/date"), Utils.getString(ctx, "@string/date"), "", Field.FECHA));
            fields.add(new Field(Utils.getString(ctx, "@string/erraticvolt"), Utils.getString(ctx, "@string/erraticvolt_min"), "V", Field.ERRATICAS));
            fields.add(new Field(Utils.getString(ctx, "@string/v0"), Utils.getString(ctx, "@string/v0"), "V", Field.V0));
            fields.add(new Field(Utils.getString(ctx, "@string/i0"), Utils.getString(ctx, "@string/i0"), "A", Field.I0));
            fields.add(new Field(Utils.getString(ctx, "@string/v180"), Utils.getString(ctx, "@string/v180"), "V", Field.V180));
            fields.add(new Field(Utils.getString(ctx, "@string/i180"), Utils.getString(ctx, "@string/i180"), "A", Field.I180));
            fields.add(new Field(Utils.getString(ctx, "@string/vstep"), Utils.getString(ctx, "@string/vstep_min"), "V", Field.VPASO));
            fields.add(new Field(Utils.getString(ctx, "@string/vcontact"), Utils.getString(ctx, "@string/vcontact_min"), "V", Field.VCONTACTO));
            fields.add(new Field(Utils.getString(ctx, "@string/rground"), Utils.getString(ctx, "@string/rground_min"), "Ohm", Field.RTIERRA));
            fields.add(new Field(Utils.getString(ctx, "@string/current"), Utils.getString(ctx, "@string/current_min"), "A", Field.CORRIENTE));
            fields.add(new Field(Utils.getString(ctx, "@string/maxdefectcurrent"), Utils.getString(ctx, "@string/maxdefectcurrent_min"), "A", Field.CORRIENTE_MAX));
            fields.add(new Field(Utils.getString(ctx, "@string/resistance"), Utils.getString(ctx, "@string/resistance_min"), "", Field.RESISTANCE));
            fields.add(new Field(Utils.getString(ctx, "@string/mode"), Utils.getString(ctx, "@string/mode_min"), "", Field.MODO));
            fields.add(new Field(Utils.getString(ctx, "@string/comments"), Utils.getString(ctx, "@string/comments"), "", Field.COMENTARIOS));
        }
    }

    /**
     * Returns new Field copies, so callers can edit titles without touching the shared list;
     * before init it returns an empty vector rather than null.
     */
    public Vector<Field> getFields() {

        Vector<Field> fields = new Vector<Field>();

        if (this.fields != null)
            for (Field f : this.fields)
                fields.add(new Field(f));

        return (fields);
    }

    /**
     * Resets the title and short title of each entry from its type, with the same resource keys
     * init uses; units and order stay. Copies already handed out by getFields keep their old text.
     * init must have set fields first, or the loop hits a null list.
     */
    public void updateFieldsTexts(Context ctx) {

        for (Field field : fields) {

            // An entry whose type matches no case, such as UNKNOWN, is left as it is.
            switch (field.getType()) {

                case Field.FECHA:
                    field.setTitle(Utils.getString(ctx, "@string/date"));
                    field.setTitleMin(Utils.getString(ctx, "@string/date"));
                    break;
                case Field.ERRATICAS:
                    field.setTitle(Utils.getString(ctx, "@string/erraticvolt"));
                    field.setTitleMin(Utils.getString(ctx, "@string/erraticvolt_min"));
                    break;
                case Field.V0:
                    field.setTitle(Utils.getString(ctx, "@string/v0"));
                    field.setTitleMin(Utils.getString(ctx, "@string/v0"));
                    break;
                case Field.I0:
                    field.setTitle(Utils.getString(ctx, "@string/i0"));
                    field.setTitleMin(Utils.getString(ctx, "@string/i0"));
                    break;
                case Field.V180:
                    field.setTitle(Utils.getString(ctx, "@string/v180"));
                    field.setTitleMin(Utils.getString(ctx, "@string/v180"));
                    break;
                case Field.I180:
                    field.setTitle(Utils.getString(ctx, "@string/i180"));
                    field.setTitleMin(Utils.getString(ctx, "@string/i180"));
                    break;
                case Field.VPASO:
                    field.setTitle(Utils.getString(ctx, "@string/vstep"));
                    field.setTitleMin(Utils.getString(ctx, "@string/vstep_min"));
                    break;
                case Field.VCONTACTO:
                    field.setTitle(Utils.getString(ctx, "@string/vcontact"));
                    field.setTitleMin(Utils.getString(ctx, "@string/vcontact_min"));
                    break;
                case Field.RTIERRA:
                    field.setTitle(Utils.getString(ctx, "@string/rground"));
                    field.setTitleMin(Utils.getString(ctx, "@string/rground_min"));
                    break;
                case Field.CORRIENTE:
                    field.setTitle(Utils.getString(ctx, "@string/current"));
                    field.setTitleMin(Utils.getString(ctx, "@string/current_min"));
                    break;
                case Field.CORRIENTE_MAX:
                    field.setTitle(Utils.getString(ctx, "@string/maxdefectcurrent"));
                    field.setTitleMin(Utils.getString(ctx, "@string/maxdefectcurrent_min"));
                    break;
                case Field.RESISTANCE:
                    field.setTitle(Utils.getString(ctx, "@string/resistance"));
                    field.setTitleMin(Utils.getString(ctx, "@string/resistance_min"));
                    break;
                case Field.MODO:
                    field.setTitle(Utils.getString(ctx, "@string/mode"));
                    field.setTitleMin(Utils.getString(ctx, "@string/mode_min"));
                    break;
                case Field.COMENTARIOS:
                    field.setTitle(Utils.getString(ctx, "@string/comments"));
                    field.setTitleMin(Utils.getString(ctx, "@string/comments"));
                    break;
            }
        }
    }
}
