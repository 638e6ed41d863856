/*
 * Stores links between an almacen and a contrato in "almacenescontratos", one row per pair, and
 * defines an index over those two columns.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.AlmacenesContratosBE;

public class ALMACENESCONTRATOSTable extends DataTableGIM{

	public static final String DATABASE_TABLE = "almacenescontratos";

	public static final String KEY_ID = "ID";
	public static final String KEY_ALMACEN = "ALMACEN";
	public static final String KEY_CONTRATO = "CONTRATO";
	
	/**
	 * ALMACEN is the leading column, so lookups and joins on ALMACEN alone, such as the join in
	 * ALMACENES_FVTable.fetch, can use this index. "if not exists" lets the statement run again
	 * without error.
	 */
	static final String DATABASE_INDICE = " CREATE INDEX if not exists indice_almacenescontratos on almacenescontratos (ALMACEN , CONTRATO );";
    static final String DATABASE_CREATE = "create table if not exists almacenescontratos (_id integer primary key autoincrement, ID integer, "
            + "ALMACEN integer, "
            + "CONTRATO integer);";

	/**
	 * Holds the same index name used in DATABASE_INDICE; the two must stay in step.
	 */
	static final String DATABASE_TABLE_INDICE = "indice_almacenescontratos";
	
	 public ALMACENESCONTRATOSTable(Context context){
         super(DATABASE_TABLE,context);
	 }
	 
	/**
	 * Copies id, almacen and contrato into their columns and returns the result of the inherited
	 * insert.
	 */
	public long create(AlmacenesContratosBE objeto) {

        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_ID, objeto.id);
        initialValues.put(KEY_ALMACEN, objeto.almacen);
        initialValues.put(KEY_CONTRATO, objeto.contrato);

        return this.insert(initialValues);
    }
}
