/*
 * Writes Codigo_ubicacionCPBE records into codigo_ubicacion_cp through the inherited insert;
 * create copies five entity fields into the matching columns and returns the result of insert, and
 * the class has no query of its own.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.Codigo_ubicacionCPBE;

public class CODIGO_UBICACION_CPTable
    extends DataTableGIM {

	/**
	 * Private, so unlike the other column keys it can be used only inside this class.
	 */
	private static final String KEY_ID_UBICACION_CP = "ID_UBICACION_CP";
	public static final String KEY_ID = "ID";
    public static final String KEY_NOMBRE = "NOMBRE";
    public static final String KEY_CODIGO_IN = "CODIGO_IN";
    public static final String KEY_CODIGO_OUT = "CODIGO_OUT";

    public static final String DATABASE_TABLE = "codigo_ubicacion_cp";
    /**
     * _id is the autoincrement row key; ID is a separate integer copied from the entity, and the
     * other four columns are text.
     */
    static final String DATABASE_CREATE = "create table if not exists "
                                              + DATABASE_TABLE
                                              + " (_id integer primary key autoincrement, "
                                              + "ID integer, "
                                              + "ID_UBICACION_CP text, "
                                              + "NOMBRE text, "
                                              + "CODIGO_IN text, "
                                              + "CODIGO_OUT text "
                                              + ");";

    public CODIGO_UBICACION_CPTable(Context context) {
        super(DATABASE_TABLE, context);
    }

    
    /**
     * Each put reads the entity field with the same uppercase name as its column key, and the
     * value returned is whatever the inherited insert returns for the new row.
     */
    public long create(Codigo_ubicacionCPBE ubicacionCPBE) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, ubicacionCPBE.ID);
        initialValues.put(KEY_ID_UBICACION_CP, ubicacionCPBE.ID_UBICACION_CP);
        initialValues.put(KEY_NOMBRE, ubicacionCPBE.NOMBRE);
        initialValues.put(KEY_CODIGO_IN, ubicacionCPBE.CODIGO_IN);
        initialValues.put(KEY_CODIGO_OUT, ubicacionCPBE.CODIGO_OUT);

        return insert(initialValues);
    }

}
