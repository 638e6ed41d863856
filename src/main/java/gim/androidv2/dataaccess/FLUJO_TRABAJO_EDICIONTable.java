/*
 * Stores EDITABLE values per ID, ESTADO, PERFIL and TIPO in flujo_trabajo_edicion and reads them
 * back. create inserts one Flujo_Trabajo_EdicionBE. fetchAll and fetchWhereall build a SELECT over
 * the column list that DataTableGIM.obtenerColumnas supplies, and return the cursor already moved
 * to its first row.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.Flujo_Trabajo_EdicionBE;

public class FLUJO_TRABAJO_EDICIONTable extends DataTableGIM{

    public static final String KEY_ID = "ID";
	
	public static final String KEY_PERFIL = "PERFIL";
	
	public static final String KEY_ESTADO = "ESTADO";
	
	public static final String KEY_EDITABLE = "EDITABLE";
	
	public static final String KEY_TIPO = "TIPO";
	
	public static final String DATABASE_TABLE = "flujo_trabajo_edicion";
	
	/**
	 * Unlike flujo_trabajo, this table stores TIPO as an integer column.
	 */
	static final String DATABASE_CREATE = "create table if not exists "+DATABASE_TABLE+" " +
			"(_id integer primary key autoincrement, " +
			KEY_ID+" integer, " +
			KEY_ESTADO+" integer, " +
			KEY_EDITABLE+" integer, " +
			KEY_PERFIL+" integer, " +
			KEY_TIPO+" integer);";
	
	public FLUJO_TRABAJO_EDICIONTable(Context db_)
    {
        super(DATABASE_TABLE,db_);
    }
	public long create(Flujo_Trabajo_EdicionBE flujo_Trabajo_EdicionBE) {
        ContentValues _contentValues = new ContentValues();
        
        _contentValues.put(KEY_ID, flujo_Trabajo_EdicionBE.id);
        _contentValues.put(KEY_ESTADO, flujo_Trabajo_EdicionBE.estado);
        _contentValues.put(KEY_EDITABLE, flujo_Trabajo_EdicionBE.editable);
        _contentValues.put(KEY_PERFIL, flujo_Trabajo_EdicionBE.perfil);
        _contentValues.put(KEY_TIPO, flujo_Trabajo_EdicionBE.tipo);
        return insert(_contentValues);
    }

    /**
     * order is a raw ORDER BY clause and is left out when null or blank. With no rows, moveToFirst
     * returns false and the cursor is still returned.
     */
    public Cursor fetchAll(String order) throws SQLException {

        String sql;
        String columnas = DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false);
        sql = "select "+columnas+" from " + DATABASE_TABLE;
		if (order != null) {
            if(!order.trim().equals("")){
                sql += " order by " + order;
            }
        }
        Cursor cursor = mDb.rawQuery(sql, null);
        if (cursor != null) {

            cursor.moveToFirst();
        }
        return cursor;
    }
    /**
     * filtro and order are raw SQL fragments, and each is dropped when null or blank. Example:
     * filtro "PERFIL=2" and order "ESTADO" give "select <columns> from flujo_trabajo_edicion where
     * PERFIL=2 order by ESTADO", which is also written to the debug log.
     */
    public Cursor fetchWhereall(String filtro, String order) throws SQLException {
        String sql;
        String columnas = "";
        columnas = DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false);
        sql = "select "+columnas+" from " + DATABASE_TABLE;


        if (filtro != null) {
            if(!filtro.trim().equals("")){
                sql += " where "  + filtro;
            }
        }
        if (order != null) {
            if(!order.trim().equals("")){
                sql += " order by " + order;
            }
        }
        Log.d("SENTENCIA SQL = ", sql);
        Cursor cursor = mDb.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

}
