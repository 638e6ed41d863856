/*
 * Stores named locations with longitude and latitude per contract, and reads them joined to their
 * rows in CODIGO_UBICACION_CP.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.UbicacionCPBE;

public class UBICACION_CPTable extends DataTableGIM{
	
	public static final String DATABASE_TABLE = "ubicacion_cp";

    public static final String KEY_ID = "ID";
    public static final String KEY_ID_CONTRATO = "ID_CONTRATO";
    public static final String KEY_NOMBRE = "NOMBRE";
    public static final String KEY_LONGITUD = "LONGITUD";
    public static final String KEY_LATITUD = "LATITUD";

    /**
     * ID_CONTRATO and both coordinates are declared as text columns, not as numbers.
     */
    static final String DATABASE_CREATE = 	
									"create table if not exists " + DATABASE_TABLE + 
											" (" + "_id" + " integer primary key autoincrement," +
											" " + KEY_ID + " integer," +
											" " + KEY_ID_CONTRATO + " text," +
											" " + KEY_NOMBRE + " text," +
											" " + KEY_LONGITUD + " text," +
											" " + KEY_LATITUD + " text" +
											" );";
    
    public UBICACION_CPTable(Context context){
		super(UBICACION_CPTable.DATABASE_TABLE, context);	
	}
    
    /**
     * Returns the new _id, or -1 if the insert fails.
     */
    public long create(UbicacionCPBE cp) {
		ContentValues vals = new ContentValues();

		vals.put(KEY_ID, cp.ID);
		vals.put(KEY_ID_CONTRATO, cp.ID_CONTRATO);
		vals.put(KEY_NOMBRE, cp.NOMBRE);
		vals.put(KEY_LONGITUD, cp.LONGITUD);
		vals.put(KEY_LATITUD, cp.LATITUD);

		return mDb.insert(DATABASE_TABLE, null, vals);
	}

	/**
	 * The inner join drops locations that have no code row and repeats a location once for each
	 * matching code row. Columns of both tables are selected, so where and orderby may refer to
	 * either table, and null or blank arguments are skipped. The cursor is moved to its first row
	 * before it is returned.
	 */
	public Cursor fetchWhere(String where, String orderby) throws SQLException {
		
		String columnas = obtenerColumnas(mDb,DATABASE_TABLE,false)+", " +
		obtenerColumnas(mDb,"codigo_ubicacion_cp",true);
				
				
		String query = "select " + columnas +
				" from ubicacion_cp INNER JOIN CODIGO_UBICACION_CP ON " +
				"UBICACION_CP.ID = CODIGO_UBICACION_CP.ID_UBICACION_CP ";
		
		if ((where != null)&&(!where.trim().equals(""))){
			query +=" where " + where ;
		}
		if ((orderby != null)&&(!orderby.trim().equals(""))){
			query +=" order by " + orderby; 
		}
		
		Cursor mCursor =mDb.rawQuery(query, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;		
	}
}
