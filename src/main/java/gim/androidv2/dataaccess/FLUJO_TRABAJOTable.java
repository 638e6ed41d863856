/*
 * Holds the flujo_trabajo table, where each row pairs an ESTADO_ORIGEN with an ESTADO_DESTINO and
 * adds TRANSITABLE, PERFIL and TIPO values. Only writing is defined here: create copies every
 * field of a Flujo_TabajoBE into ContentValues and returns the inherited insert's result.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.Flujo_TabajoBE;

public class FLUJO_TRABAJOTable extends DataTableGIM{

	public static final String KEY_ID = "ID";
	
	static final String KEY_PERFIL = "PERFIL";
	
	static final String KEY_ESTADO_ORIGEN = "ESTADO_ORIGEN";
	
	static final String KEY_ESTADO_DESTINO = "ESTADO_DESTINO";
	
	public static final String KEY_TIPO = "TIPO";
	
	static final String KEY_TRANSITABLE = "TRANSITABLE";
	
	static final String DATABASE_TABLE = "flujo_trabajo";
	
	/**
	 * TIPO is stored as text while the other fields are integers. create never sets _id, so SQLite
	 * assigns it on insert.
	 */
	static final String DATABASE_CREATE = "create table if not exists "+DATABASE_TABLE+" " +
			"(_id integer primary key autoincrement, " +
			KEY_ID+" integer, " +
			KEY_ESTADO_ORIGEN+" integer, " +
			KEY_ESTADO_DESTINO+" integer, " +
			KEY_TRANSITABLE+" integer, " +
			KEY_PERFIL+" integer, " +
			KEY_TIPO+" text);";
	
	public FLUJO_TRABAJOTable(Context db_)
    {
        super(DATABASE_TABLE,db_);
    }
	public long create(Flujo_TabajoBE flujo_TabajoBE) {
        ContentValues _contentValues = new ContentValues();
        
        _contentValues.put(KEY_ID, flujo_TabajoBE.id);
        _contentValues.put(KEY_ESTADO_ORIGEN, flujo_TabajoBE.estado_origen);
        _contentValues.put(KEY_ESTADO_DESTINO, flujo_TabajoBE.estado_destino);
        _contentValues.put(KEY_TRANSITABLE, flujo_TabajoBE.transitable);
        _contentValues.put(KEY_PERFIL, flujo_TabajoBE.perfil);
        _contentValues.put(KEY_TIPO, flujo_TabajoBE.tipo);
        return insert(_contentValues);
    }
}
