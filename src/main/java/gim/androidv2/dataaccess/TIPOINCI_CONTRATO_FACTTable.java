/*
 * Writes rows of the tipoinci_contrato_fact link table, each pairing an ID_CONTRATO_FACT value
 * with an ID_TIPOINCI value. TIPOINCITable.fetchWherev2Acciona joins on ID_TIPOINCI to choose
 * which tipoinci rows to offer.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.Tipoinci_contrato_FactBE;

public class TIPOINCI_CONTRATO_FACTTable extends DataTableGIM
{		
    private static final String DATABASE_TABLE = "tipoinci_contrato_fact";
    static final String DATABASE_CREATE=
    		"create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
			+ "ID integer, "
			+ "ID_CONTRATO_FACT text, "
			+ "ID_TIPOINCI text"
			+ ");";
    	
    public static final String KEY_ID = "ID";
    public static final String  KEY_ID_CONTRATO_FACT = "ID_CONTRATO_FACT";
    private static final String KEY_ID_TIPOINCI = "ID_TIPOINCI";	

	public TIPOINCI_CONTRATO_FACTTable(Context p_AppContext)
	{
		super(DATABASE_TABLE, p_AppContext);
	}

	public long create(Tipoinci_contrato_FactBE p_Tipo_inci_contrato_fact) 
	{
		// All three entity fields are copied, and _id is left to autoincrement.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, p_Tipo_inci_contrato_fact.id);
		initialValues.put(KEY_ID_CONTRATO_FACT, p_Tipo_inci_contrato_fact.id_contrato_fact);
		initialValues.put(KEY_ID_TIPOINCI, p_Tipo_inci_contrato_fact.id_tipo_inci);

		return insert(initialValues);
	}
}
