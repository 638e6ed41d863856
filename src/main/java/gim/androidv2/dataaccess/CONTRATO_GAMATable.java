/*
 * Defines contrato_gama, which stores GAMA and CONTRATO as text pairs, and inserts one
 * ContratoGamaBE per row through the inherited insert.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.ContratoGamaBE;

public class CONTRATO_GAMATable extends DataTableGIM {

    public static final String DATABASE_TABLE = "contrato_gama";
    // COLUMNAS DE LA TABLA ***********************
    private static final String KEY_GAMA = "GAMA";
    public static final String KEY_CONTRATO = "CONTRATO";
    // FIN COLUMNAS DE LA TABLA *******************

    static final String DATABASE_CREATE = "create table if not exists "+ DATABASE_TABLE + " ("
            + "_id integer primary key autoincrement, "
            + KEY_GAMA + " text, "
            + KEY_CONTRATO + " text"
            + ");";

    public CONTRATO_GAMATable(Context ctx) {
        super(DATABASE_TABLE, ctx);
    }

    public long create(ContratoGamaBE contratogama) {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_GAMA, contratogama.gama);
        initialValues.put(KEY_CONTRATO, contratogama.contrato);

        return insert(initialValues);
    }
}
