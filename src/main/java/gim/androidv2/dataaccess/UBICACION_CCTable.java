/*
 * Stores rows of contract, user and operario ids, in and out dates and flags, coordinates and a
 * reason id in a local SQLite table. It offers insert, delete by local key, a full read and a
 * filtered read, and quotes the IN column the same way in creation, insertion and filtering.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import gim.androidv2.businessentities.UbicacionccBE;

public class UBICACION_CCTable extends DataTableGIM{
	public static final String DATABASE_TABLE = "ubicacion_cc";

    public static final String KEY_ID = "ID";
    /**
     * These KEY_ID_ constants name columns without the ID_ prefix; KEY_ID_CONTRATO, for example,
     * is the column CONTRATO.
     */
    public static final String KEY_ID_CONTRATO = "CONTRATO";
    public static final String KEY_ID_USUARIO = "USUARIO";
    public static final String KEY_ID_OPERARIO = "OPERARIO";
    public static final String KEY_FECHA_IN = "FECHA_IN";
    public static final String KEY_FECHA_OUT = "FECHA_OUT";
    public static final String KEY_IN = "IN";
    public static final String KEY_OUT = "OUT";
    public static final String KEY_LAT = "LAT";
    public static final String KEY_LON = "LON";
    public static final String KEY_ID_MOTIVO_FICHAJE = "ID_MOTIVO_FICHAJE";

    // IN is an SQL keyword, so the column name is quoted
    static final String DATABASE_CREATE = 
											"create table if not exists " + DATABASE_TABLE + 
											" (" + "_id" + " integer primary key autoincrement," +
											" " + KEY_ID + " integer," +
											" " + KEY_ID_CONTRATO + " integer," +
											" " + KEY_ID_USUARIO + " integer," +
											" " + KEY_ID_OPERARIO + " integer," +
											" " + KEY_FECHA_IN + " text," +
											" " + KEY_FECHA_OUT + " text," +
											" '" + KEY_IN + "' integer," +
											" " + KEY_OUT + " integer," +
											" " + KEY_LAT + " text," +
											" " + KEY_LON + " text," +
											" " + KEY_ID_MOTIVO_FICHAJE + " integer) ";

	public UBICACION_CCTable(Context context) {
		super(UBICACION_CCTable.DATABASE_TABLE, context);
	}
	public long create(UbicacionccBE ubicacioncc){
		
		ContentValues vals = new ContentValues();
		vals.put(KEY_ID , ubicacioncc.id);
		vals.put(KEY_ID_CONTRATO		, ubicacioncc.id_contrato);
		vals.put(KEY_ID_USUARIO		, ubicacioncc.id_usuario);
		vals.put(KEY_ID_OPERARIO		, ubicacioncc.id_operario);
		vals.put(KEY_FECHA_IN	, ubicacioncc.fecha_in);
		vals.put(KEY_FECHA_OUT, ubicacioncc.fecha_out);
		// The key carries the same quotes as the CREATE statement, so the value is stored in the
		// IN column.
		vals.put("'" + KEY_IN + "'", ubicacioncc.in);
		vals.put(KEY_OUT	, ubicacioncc.out);
		vals.put(KEY_LAT		, ubicacioncc.lat);
		vals.put(KEY_LON 	, ubicacioncc.lon);
		vals.put(KEY_ID_MOTIVO_FICHAJE		, ubicacioncc.id_motivo_fichaje);

		return mDb.insert(DATABASE_TABLE, null, vals);
		
	}
	/**
	 * Matches on the local autoincrement _id, not on ID, and returns true when at least one row
	 * was removed.
	 */
	public boolean delete(long rowId){
		return mDb.delete(DATABASE_TABLE, "_id" + " = " + Long.toString(rowId), null) > 0;
	}
	/**
	 * Returns every row and column with the cursor left before the first row, unlike where.
	 */
	public Cursor fetchAll(){
		return mDb.query(DATABASE_TABLE, null, null , null, null, null, null);
	}
	/**
	 * where must be a non-empty condition, because WHERE is always appended. The replace quotes
	 * qualified references to the IN column, so ubicacion_cc.IN = 1 becomes ubicacion_cc.'IN' = 1.
	 * It is case-sensitive, so UBICACION_CC.IN and a bare IN stay as written.
	 */
	public Cursor where(String where){
		String query = "SELECT " +obtenerColumnas(mDb,DATABASE_TABLE,false) +
        		" FROM UBICACION_CC WHERE " + where;
		query = query.replace("ubicacion_cc.IN","ubicacion_cc.'IN'");

		Cursor mCursor =
				mDb.rawQuery(query, null);
		if(mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}
}
