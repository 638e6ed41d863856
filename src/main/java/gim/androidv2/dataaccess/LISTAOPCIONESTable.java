/*
 * Reads option rows from the listaopciones table, either all of them, one by its ID, or those
 * matching a raw WHERE condition. Every query returns _id, TEXTO and ID. ESTADO_ONLINE is created
 * as a column but is never selected here.
 */
package gim.androidv2.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class LISTAOPCIONESTable extends DataTableGIM {

	    public static final String DATABASE_TABLE="listaopciones";
	    
	    public static final String KEY_ID="ID";
	    public static final String KEY_TEXTO="TEXTO";
	    public static final String KEY_ESTADO_ONLINE="ESTADO_ONLINE";
	             	    
	    static final String DATABASE_CREATE=
	             "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
	                     + KEY_ID + " integer, "
	                     + KEY_TEXTO + " text, " 
	                     + KEY_ESTADO_ONLINE + " text );";	          
	 
	    public LISTAOPCIONESTable(Context context) {
	        super(DATABASE_TABLE,context);
	    }

	    /**
	     * Unlike the other fetches, this one does not move to the first row, so the caller must
	     * position the cursor before reading.
	     */
	    public Cursor fetchAll() {

	        Cursor mCursor= mDb.query(DATABASE_TABLE, 
	                new String[]{_ID, KEY_TEXTO, KEY_ID},
	                null, 
	                null,
	                null,
	                null, 
	                null);   
	        return mCursor;
	    }


	    //Return a Cursor for a specific row
	    public Cursor fetchID(String iid) throws SQLException {
	        // iid is spliced into the SQL unquoted, so a numeric string compares as a number
	        // against the integer ID column.
	        Cursor mCursor=mDb.query(true, DATABASE_TABLE,
	                new String[]{_ID, KEY_TEXTO, KEY_ID},
	                KEY_ID + "=" + iid, null, null,
	                null, null, null);

	        if (mCursor!=null) 
	            mCursor.moveToFirst();
	        
	        return mCursor;
	    }

	    //Return a Cursor to fetch values filtered by the sWhere 
	    public Cursor fetchWhereSimple(String sWhere){

	              String sSQL="";

	              sSQL="select _id," +  KEY_TEXTO +"," + KEY_ID +" from " + DATABASE_TABLE;

	              // sWhere is trimmed without a null check, so callers pass an empty string for no
	              // filter.
	              if (!sWhere.trim().equals(""))
	              {
	            	  sSQL+=" WHERE " + sWhere;      
	              }
	              
	              Cursor mCursor=mDb.rawQuery(sSQL, null);
	              
	              if (mCursor!=null)
	                  mCursor.moveToFirst();
	              
	              return mCursor;
	     }

}
