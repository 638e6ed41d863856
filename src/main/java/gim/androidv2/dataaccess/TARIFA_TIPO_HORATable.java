package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.Tarifa_Tipo_HoraBE;

public class TARIFA_TIPO_HORATable extends DataTableGIM {

    public static final String DATABASE_TABLE = "tarifa_tipo_hora";
	public static final String KEY_ID = "ID"; // Identificador unico
	public static final String KEY_ID_OPERARIO = "ID_OPERARIO"; // ID del operario
	public static final String KEY_TIPO = "TIPO"; // 1.- Descansos, 2.- Viajes, 3.- Extras
	public static final String KEY_ID_TIPO_HORA = "ID_TIPO_HORA"; // Identificador del tipo de hora (si TIPO = 1,2 --> ID descanso/viaje salvo si TIPO=3 --> ID extras)
	public static final String KEY_ID_TARIFA = "ID_TARIFA"; // ID de la tarifa para poder sacar el precio
	public static final String KEY_DEFECTO = "DEFECTO"; // Para cuando baje asignar inicialmente a los operarios. Solo uno podrá ser el defecto
 
	
    static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
		+ KEY_ID + " integer, "
		+ KEY_ID_OPERARIO + " integer, "
		+ KEY_TIPO + " integer, "
		+ KEY_ID_TIPO_HORA + " integer, "
		+ KEY_ID_TARIFA + " integer, "
		+ KEY_DEFECTO + " integer);";
		
	public TARIFA_TIPO_HORATable(Context ctx) {
		super(DATABASE_TABLE,ctx);
		
	}
	
	/**
	 * Inserts the row as given and does not clear DEFECTO on other rows, so keeping a single
	 * default is up to the caller.
	 */
	public long create(Tarifa_Tipo_HoraBE tarifaTipoHoraBE) {
		ContentValues cv = new ContentValues();
            cv.put(KEY_ID, tarifaTipoHoraBE.id);
            cv.put(KEY_ID_OPERARIO, tarifaTipoHoraBE.id_operario);
	        cv.put(KEY_TIPO, tarifaTipoHoraBE.tipo);
	        cv.put(KEY_ID_TIPO_HORA, tarifaTipoHoraBE.id_tipo_hora);
	        cv.put(KEY_ID_TARIFA, tarifaTipoHoraBE.id_tarifa);
	        cv.put(KEY_DEFECTO, tarifaTipoHoraBE.defecto);
	    return insert(cv);
	}
	
	/**
	 * whereTxt and sortOrder are appended verbatim. A null or blank value drops its clause, so
	 * passing both empty returns every row. The cursor starts on the first row, and the caller
	 * closes it.
	 */
	public Cursor fetchWhereall(String whereTxt, String sortOrder) throws SQLException {
		String sql="select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from tarifa_tipo_hora";
		if (whereTxt != null && !whereTxt.trim().equals("")) {
			sql+=" where "+whereTxt;
		}
		if (sortOrder != null && !sortOrder.trim().equals("")) {
			sql+=" order by "+ sortOrder;
		}

		// The full statement, including the caller's filter text, is written to the debug log on
		// every call.
		Log.d("SENTENCIA SQL = ", sql);
		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor != null) mCursor.moveToFirst();
		return mCursor;
	}

}
