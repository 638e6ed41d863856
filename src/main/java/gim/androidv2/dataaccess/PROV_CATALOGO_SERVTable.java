/*
 * Stores links between providers and service-catalogue entries, with a cost, in the
 * prov_catalogo_serv table: DATABASE_CREATE defines the table, and create copies the four fields
 * of a Prov_Catalago_ServBE into ContentValues and passes them to the inherited insert, returning
 * that call's result.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.Prov_Catalago_ServBE;

public class PROV_CATALOGO_SERVTable extends DataTableGIM
{
	public static final String DATABASE_TABLE = "prov_catalogo_serv";

	public static final String KEY_ID = "ID";
	
	private static final String KEY_ID_CATALOGO_SERV="ID_CATALOGO_SERV";
	
	private static final String KEY_ID_PROV="ID_PROV";
	
	private static final String KEY_COSTE="COSTE";
	
	/**
	 * The "if not exists" clause makes the script do nothing when the table is already there, so
	 * existing rows survive; COSTE is declared integer.
	 */
	static final String DATABASE_CREATE = "create table if not exists "
			+ DATABASE_TABLE + " ("
			+ "_id integer primary key autoincrement, " 
			+ KEY_ID  +" integer, " 	    
			+ KEY_ID_CATALOGO_SERV + " integer, "
			+ KEY_ID_PROV + " integer, "
			+ KEY_COSTE + " integer"						
			+ ");";

	public PROV_CATALOGO_SERVTable(Context context)
	{
		super(DATABASE_TABLE, context);
	}
	
	public long create(Prov_Catalago_ServBE be)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_ID, be.id);	
		values.put(KEY_ID_CATALOGO_SERV, be.id_catalogo_serv);	
		values.put(KEY_ID_PROV, be.id_prov);
		values.put(KEY_COSTE, be.coste);
		return insert(values);
	}
}
