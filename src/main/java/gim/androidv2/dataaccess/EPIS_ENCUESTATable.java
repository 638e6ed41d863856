/*
 * Reads epis_encuesta, which lists the EPIs (ID_EPI) and their OBLIGATORIO flag for each survey
 * (ID_ENCUESTA). ENCUESTA_EPIS_MANTENTable.generarEPISEncuesta calls fetchWhereall and loops over
 * the rows.
 */
package gim.androidv2.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

public class EPIS_ENCUESTATable  extends DataTableGIM{

	public static final String DATABASE_TABLE = "epis_encuesta";
	public static final String KEY_ID = "ID";
	public static final String KEY_ID_ENCUESTA = "ID_ENCUESTA";
	/**
	 * KEY_ID_EPI and KEY_OBLIGATORIO are private, so ENCUESTA_EPIS_MANTENTable reads those columns
	 * by literal name.
	 */
	private static final String KEY_ID_EPI = "ID_EPI";
	private static final String KEY_OBLIGATORIO = "OBLIGATORIO";


	static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, " +
			"ID integer, " +
			"ID_ENCUESTA integer, " +
			"ID_EPI integer, " +
			"OBLIGATORIO integer);";
	public EPIS_ENCUESTATable(Context context) {
		super(DATABASE_TABLE,context);
	}
	/**
	 * moveToFirst chooses the starting position: true suits code that reads at once, and false
	 * suits a while(moveToNext) loop.
	 */
	public Cursor fetchWhereall(String whereCondition, String orderTerms, boolean moveToFirst) throws SQLException {
		
		
			String MY_QUERY = "select "+ obtenerColumnas(mDb,DATABASE_TABLE, false) + " from " 
					+ DATABASE_TABLE ;
			
			// Blank or null arguments add no clause, so every row is returned unsorted.
			if (whereCondition != null && !whereCondition.trim().equals("")) MY_QUERY += " where " + whereCondition;
			if (orderTerms != null && !orderTerms.trim().equals("")) MY_QUERY += " order by " + orderTerms;
			Log.d("SENTENCIA SQL = ", MY_QUERY);
			Cursor mCursor = mDb.rawQuery(MY_QUERY, null);
	  		
	        if (mCursor != null && moveToFirst)
	        	mCursor.moveToFirst();
	        return mCursor;
		
	}

}
