/*
 * Stores rows that tie an IDCENTRO and an IDMAQ to a DEFECTO value and to text fields such as
 * DESCRIPCION, CECOSAP and PROVINCIA. create inserts one row per entity, and fetchWhere reads the
 * rows back with an optional filter and sort on the inherited mDb.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.Ceco_AccionaBE;

public class CECO_ACCIONATable extends DataTableGIM

	{
		public static final String DATABASE_TABLE = "ceco_acciona";
		public static final String KEY_ID = "ID";
		private static final String KEY_IDCENTRO = "IDCENTRO";
		private static final String KEY_IDMAQ = "IDMAQ";
		private static final String KEY_DEFECTO = "DEFECTO";
		public static final String KEY_DESCRIPCION ="DESCRIPCION";
		private static final String KEY_CECOSAP = "CECOSAP";
		private static final String KEY_CENTRO = "CENTRO";
		private static final String KEY_ACTIVIDAD = "ACTIVIDAD";
		private static final String KEY_PROVINCIA = "PROVINCIA";

		/**
		 * ID has no unique constraint, unlike arbol32, so loading the same data twice adds
		 * duplicate rows.
		 */
		static final String DATABASE_CREATE =
		      	 "create table if not exists "
		            + DATABASE_TABLE
		            + " (_id integer primary key autoincrement, "
		            + KEY_ID +" integer, "  
		            + KEY_IDCENTRO+" integer, "
		            + KEY_IDMAQ +" integer, " 
		            + KEY_DEFECTO + " integer, "  
		            + KEY_DESCRIPCION + " text, "  
		            + KEY_CECOSAP + " text, "  
		            + KEY_CENTRO + " text, "  
		            + KEY_ACTIVIDAD + " text, " 
		            + KEY_PROVINCIA + " text" + ");";

		 
		public CECO_ACCIONATable(Context context)
		{
			super(DATABASE_TABLE, context);
		}
		 
		    
	  
		    /**
		     * Maps the entity's nine fields onto their columns and returns the result of the
		     * inherited insert.
		     */
		    public long create(Ceco_AccionaBE nuevo) 
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put(KEY_ID, nuevo.id);
				initialValues.put(KEY_IDCENTRO, nuevo.idcentro);
				initialValues.put(KEY_IDMAQ, nuevo.idmaq);
				initialValues.put(KEY_DEFECTO, nuevo.defecto);
				initialValues.put(KEY_DESCRIPCION, nuevo.descripcion);
				initialValues.put(KEY_CECOSAP, nuevo.cecosap);
				initialValues.put(KEY_CENTRO, nuevo.centro);
				initialValues.put(KEY_ACTIVIDAD, nuevo.actividad);
				initialValues.put(KEY_PROVINCIA, nuevo.provincia);
				return insert(initialValues);
			}
		   
		    

		    /**
		     * Both arguments are optional: null or whitespace-only strings leave their clause out,
		     * so fetchWhere(null, null) returns every row. Other text goes in as it is: where
		     * "IDCENTRO=5" and order "DESCRIPCION" add ' where IDCENTRO=5 order by DESCRIPCION'.
		     * The cursor is moved to its first row before it is returned.
		     */
		    public Cursor fetchWhere (String where,String order) throws SQLException {
		    	
		    	String mQuery = "select "+obtenerColumnas(mDb,DATABASE_TABLE,false)+" from  "+DATABASE_TABLE;
		    	
		    	if(where!= null)
					if (!where.trim().equals(""))
						 mQuery = mQuery  +  " where " +where ;
				
				if(order!= null)
					if (!order.trim().equals(""))
						 mQuery = mQuery  +  " order by " +order ;
		        		        
		        Cursor c=mDb.rawQuery(mQuery, null);

				if (c !=null)
					c.moveToFirst();
		        return c;
		    }



}
