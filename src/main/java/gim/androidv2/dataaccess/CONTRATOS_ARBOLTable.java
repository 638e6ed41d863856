/*
 * Defines the contratos_arbol table, which pairs a tree identifier with a contract identifier and
 * a tree type, and inserts one Contratos_ArbolBE per row through the inherited insert.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.Contratos_ArbolBE;

public class CONTRATOS_ARBOLTable extends DataTableGIM {

    public static final String DATABASE_TABLE = "contratos_arbol";
    public static final int TIPO_ENCUESTA_EPIS = 66;

    // COLUMNAS DE LA TABLA ***********************
    public static final String KEY_IDARBOL = "IDARBOL";
    public static final String KEY_IDCONTRATO = "IDCONTRATO";
    public static final String KEY_TIPOARBOL = "TIPOARBOL";
    // FIN COLUMNAS DE LA TABLA *******************

    static final String DATABASE_CREATE = "create table if not exists "
            + DATABASE_TABLE + " ("
            + "_id integer primary key autoincrement, "
            + KEY_IDARBOL + " integer, "
            + KEY_IDCONTRATO + " integer, "
            + KEY_TIPOARBOL + " integer "
            + ")";

    public CONTRATOS_ARBOLTable(Context context) {
        super(DATABASE_TABLE, context);
    }

    /**
     * Maps the three entity fields onto their columns; _id is left to SQLite's autoincrement, and
     * the result of the inherited insert is returned.
     */
    public long create(Contratos_ArbolBE contrato_arbol) {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_IDARBOL, contrato_arbol.idarbol);
        initialValues.put(KEY_IDCONTRATO, contrato_arbol.idcontrato);
        initialValues.put(KEY_TIPOARBOL, contrato_arbol.tipoarbol);
        return insert(initialValues);
    }
}
