/*
 * Holds maq_acciones rows, each pairing an ID_MAQ with an ID_ACCION under its own ID, and offers
 * only an insert built from a Maq_AccionesBE.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.Maq_AccionesBE;

public class MAQ_ACCIONESTable extends DataTableGIM {

    /**
     * Unlike the key constants, this field is not final, and DATABASE_CREATE takes its value once,
     * when the class loads.
     */
    public static String DATABASE_TABLE = "maq_acciones";
    static final String DATABASE_CREATE = "create table if not exists "
            + DATABASE_TABLE + " (_id integer primary key autoincrement, "
            + "ID integer, ID_MAQ integer, ID_ACCION text);";

    public static final String KEY_ID = "ID";
    public static final String KEY_ID_MAQ = "ID_MAQ";
    private static final String KEY_ID_ACCION = "ID_ACCION";

    public MAQ_ACCIONESTable(Context context) {
        super(DATABASE_TABLE, context);
    }

    /**
     * Returns whatever the inherited insert returns for the new row; ID_ACCION is written through
     * a private key, so other classes cannot name that column through this class.
     */
    public long create(Maq_AccionesBE maq_AccionesBE) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, maq_AccionesBE.id);
        initialValues.put(KEY_ID_MAQ, maq_AccionesBE.id_maq);
        initialValues.put(KEY_ID_ACCION, maq_AccionesBE.id_accion);
        return insert(initialValues);
    }

}
