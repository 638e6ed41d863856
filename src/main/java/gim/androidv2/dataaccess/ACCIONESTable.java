/*
 * Maps AccionesBE objects onto rows of the local "acciones" table. Its create statement uses "if
 * not exists", so running it on a database that already has the table does nothing.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.AccionesBE;

public class ACCIONESTable extends DataTableGIM {


    /**
     * _id is the local autoincrement key; ID holds the entity's own id, so several rows can share
     * one ID.
     */
    static final String DATABASE_CREATE = "create table if not exists acciones (_id integer primary key autoincrement, ID integer, " +
            "TIPO text, TEXTO text);";

    private static final String DATABASE_TABLE = "acciones";


    public static final String KEY_ID = "ID";
    public static final String KEY_TIPO = "TIPO";
    public static final String KEY_TEXTO = "TEXTO";

    public ACCIONESTable(Context context) {
        super(DATABASE_TABLE, context);

    }

    /**
     * Copies id, tipo and texto into their columns and returns the result of the inherited insert.
     */
    public long create(AccionesBE objeto) {

        // Asigno valores a cada columna
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_ID, objeto.id);
        initialValues.put(KEY_TIPO, objeto.tipo);
        initialValues.put(KEY_TEXTO, objeto.texto);

        // Insertar la fila
        return this.insert(initialValues);
    }
}
