/*
 * Stores machine locations as a tree in the localizamaq table: each row has an ID, a NIVEL, a
 * parent ID_ORIG, a CONTRATO and a SECUEN. Rows are inserted from LocalizaMaqBE. There is a
 * distinct ID and CONTRATO projection over a raw filter. Two selection-list queries put a prompt
 * row with 0 ids ahead of the filtered rows. The table name is private, so other classes reach
 * this table only through these methods.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.LocalizaMaqBE;

public class LOCALIZAMAQTable  extends DataTableGIM {
	
	private static final String DATABASE_TABLE="localizamaq";
	
	public static final String KEY_ID="ID";
	public static final String KEY_TEXTO="TEXTO";
	private static final String KEY_NIVEL="NIVEL";
	public static final String KEY_ID_ORIG="ID_ORIG";
	public static final String KEY_CONTRATO="CONTRATO";
	private static final String KEY_SECUEN="SECUEN";
	      
	static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
	        + KEY_ID + " integer, "
	        + KEY_NIVEL + " integer, "
            + KEY_TEXTO + " text, "
            + KEY_ID_ORIG + " integer, "
            + KEY_CONTRATO + " text, "
            + KEY_SECUEN + " text);";
      
	 public LOCALIZAMAQTable(Context context) {
	     super(DATABASE_TABLE, context);
	 }	
	 
	 /**
	  * Copies each LocalizaMaqBE field into its column, and ContentValues keeps one value per key;
	  * the result is what the inherited insert returns.
	  */
	 public long create(LocalizaMaqBE localizaMaqBE) {
		 ContentValues initialValues = new ContentValues();
	        initialValues.put(KEY_ID, localizaMaqBE.id);
	        initialValues.put(KEY_NIVEL, localizaMaqBE.nivel);
	        initialValues.put(KEY_TEXTO, localizaMaqBE.texto);
	        initialValues.put(KEY_ID_ORIG, localizaMaqBE.id_orig);
	        initialValues.put(KEY_TEXTO, localizaMaqBE.texto);
	        initialValues.put(KEY_CONTRATO, localizaMaqBE.contrato);	        
	        initialValues.put(KEY_SECUEN, localizaMaqBE.secuen);
	        return insert(initialValues);
	        
	    }
	 
	 
	 public Cursor fetchfArbolWhere(String sWhere) throws SQLException {
			
		//Solo devuelve ID y CONTRATO de las filas filtradas
		    	    
		        Cursor mCursor=mDb.query(true, 
		        		DATABASE_TABLE,         		
		                 new String[]{KEY_ID, KEY_CONTRATO},
		                 sWhere,
		                 null,
		                 null,
		                 null,
		                 null,
		                 null);
		  
		    
		        // A null sWhere goes to SQLiteDatabase.query as no selection, so every distinct ID
		        // and CONTRATO pair is returned.
		        if (mCursor!=null)
		            mCursor.moveToFirst();
		        return mCursor;
		        
		    }
	 
	 public Cursor fetchWherev2(String sWhere,String sOrderBy) throws SQLException {
		 // The prompt row carries a localized label with a leading space and 0 for _id, ID and
		 // ID_ORIG.
		 String sSQL = "SELECT  0 AS _id,0 AS ID,' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_loc_maquina) +"'  AS TEXTO,0 AS ID_ORIG";
		 		
		 	   sSQL += " UNION ";
		 	   sSQL += " SELECT _id," + KEY_ID + "," + KEY_TEXTO + "," + KEY_ID_ORIG +  " FROM " + DATABASE_TABLE + " ";
		 		
		 	   // WHERE and ORDER BY are always appended, so both sWhere and sOrderBy must be
		 	   // non-empty; the filter binds only to the second SELECT, while the ordering covers
		 	   // the whole union.
		 	   sSQL += " WHERE " + sWhere;
		 	    	
		 		sSQL+=" order by " + sOrderBy;
		 		return mDb.rawQuery(sSQL, null);
	 }
	 
	 public Cursor countfetchWherev2(String sWhere) throws SQLException {
		 // Same union as fetchWherev2 but with a fixed prompt text and no ORDER BY; sWhere must
		 // still be a non-empty condition.
		 String sSQL = "SELECT  0 AS _id,0 AS ID,' Seleccione:'  AS TEXTO,0 AS ID_ORIG";
		 		
		 	   sSQL += " UNION ";
		 	   sSQL += " SELECT _id," + KEY_ID + "," + KEY_TEXTO + "," + KEY_ID_ORIG +  " FROM " + DATABASE_TABLE + " ";
		 		
		 	   sSQL += " WHERE " + sWhere;
		 	    	
		 		return mDb.rawQuery(sSQL, null);
	 }

}
