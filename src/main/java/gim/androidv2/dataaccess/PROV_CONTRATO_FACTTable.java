/*
 * Stores provider-to-billing-contract links in the prov_contrato_fact table: DATABASE_CREATE
 * defines the schema, and create maps a Prov_Contrato_FactBE onto ContentValues for the inherited
 * insert.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.Prov_Contrato_FactBE;

public class PROV_CONTRATO_FACTTable extends DataTableGIM
{
	public static final String DATABASE_TABLE = "prov_contrato_fact";

	public static final String KEY_ID = "ID";
	
	public static final String KEY_ID_CONTRATO_FACT="ID_CONTRATO_FACT";
	
	private static final String KEY_ID_PROV="ID_PROV";
	
	/**
	 * ID_CONTRATO_FACT is declared text, while ID and ID_PROV are integer, so the contract key is
	 * kept with text affinity.
	 */
	static final String DATABASE_CREATE = "create table if not exists "
			+ DATABASE_TABLE + " ("
			+ "_id integer primary key autoincrement, " 
			+ KEY_ID  +" integer, " 	    
			+ KEY_ID_CONTRATO_FACT + " text, "
			+ KEY_ID_PROV + " integer"	
			+ ");";

	public PROV_CONTRATO_FACTTable(Context context)
	{
		super(DATABASE_TABLE, context);
	}
	
	public long create(Prov_Contrato_FactBE be)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_ID, be.id);	
		values.put(KEY_ID_CONTRATO_FACT, be.id_contrato_fact);	
		values.put(KEY_ID_PROV, be.id_prov);
		return insert(values);
	}
}
