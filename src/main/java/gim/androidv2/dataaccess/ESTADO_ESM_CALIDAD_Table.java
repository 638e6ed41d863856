/*
 * Keeps the ESM quality states in a local table and serves them to selection lists.
 * getColumnsDefinition describes the schema to the base class, and create inserts one state. fetch
 * returns the stored states preceded by a prompt row.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.EstadoEsmCalidadBE;

public class ESTADO_ESM_CALIDAD_Table extends DataTableGIM {
    	public static final String KEY_ID = "ID";
        public static final String KEY_TEXTO = "TEXTO";
        
        public static final String DATABASE_TABLE = "ESTADO_ESM_CALIDAD";

        public ESTADO_ESM_CALIDAD_Table(Context context){
        	super(DATABASE_TABLE, context);
        }
        
        
        /**
         * Defines an autoincrement local _id plus the source ID and the display text.
         */
        public static ColumnDefinition[] getColumnsDefinition()
	 	{
	 		return new ColumnDefinition[]
 	 		               {
		            		  new ColumnDefinition(KEY_ROW_ID,	DataType.PRIMARY_KEY_AUTOINCREMENT),
		            		  new ColumnDefinition(KEY_ID,		DataType.INTEGER),
		            		  new ColumnDefinition(KEY_TEXTO,	DataType.TEXT)
 	 		               };
	 	}
         
        
      
       
        
        public long create(EstadoEsmCalidadBE instance)
        {
        	ContentValues campos = new ContentValues();
        	campos.put(KEY_ID, 		instance.getId());
            campos.put(KEY_TEXTO, 	instance.getTexto());
            return this.insert(campos);
        }
        
        
        @Override
        public Cursor fetch() throws SQLException 
        {
              // The prompt row uses -1 for both _id and ID so callers can tell it apart from real
              // states. Its text is the localized prompt with a leading space inside the SQL
              // literal.
              String sql = "SELECT  -1 AS _id,-1 AS " + KEY_ID 
            		  	   + ",' " + ValoresGenerales.appContext.getString(R.string.str_seleccionar_solicitante) + "' "
            		  	   + " AS " + KEY_TEXTO
            		  	   + ", 1 as Rank";
            		  
            sql += " UNION ";  
            sql += " SELECT " + KEY_ROW_ID	+ "," + KEY_ID + "," + KEY_TEXTO + ", 2 as Rank "
            		+ " FROM " + DATABASE_TABLE + " ";
            
            // Rank 1 keeps the prompt first, and stored states (Rank 2) follow in descending TEXTO
            // order. UNION also drops exact duplicate rows.
            sql += " ORDER BY Rank asc, " + KEY_TEXTO + " desc ";
            
            
			Cursor c	= mDb.rawQuery(sql, null);
            if (c != null) 
            {
               c.moveToFirst();
            }
            return c;
        }
        
        
}
