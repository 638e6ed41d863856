/*
 * Defines the categ_contratos table and inserts one row per Categ_ContratosBE through the
 * inherited insert, copying its contract, category and category type integers.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.Categ_ContratosBE;

//Enlace entre Categorías y contratos
//Tiene también el tipo de categoría
public class CATEG_CONTRATOSTable extends DataTableGIM

{
	public static final String DATABASE_TABLE = "categ_contratos";
	public static final String KEY_CONTRATO = "CONTRATO";
	private static final String KEY_CATEG ="CATEG";
	private static final String KEY_TIPOCATEG ="TIPOCATEG";

	/**
	 * No unique constraint is declared, so inserting the same contract and category twice stores
	 * two rows, told apart only by _id.
	 */
	static final String DATABASE_CREATE =
		      	 "create table if not exists "
		            + DATABASE_TABLE
		            + " (_id integer primary key autoincrement, "
		            + KEY_CONTRATO +" integer, "  
		            + KEY_CATEG +" integer, "  
		            + KEY_TIPOCATEG + " integer "
		            + ")";

		 
	public CATEG_CONTRATOSTable(Context context)
	{
		super(DATABASE_TABLE, context);
	}
		 
		    
	  
	    public long create(Categ_ContratosBE nuevo) 
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_CONTRATO, nuevo.contrato);
			initialValues.put(KEY_CATEG, nuevo.categ);
			initialValues.put(KEY_TIPOCATEG, nuevo.tipocateg);
			

			return insert(initialValues);
		}
	   
	    		    

	    	   
}
