/*
 * Stores ClasificacionOtBE records in the clasificacionot table and lists them for selection, with
 * a placeholder row of id -1 carrying the localized prompt merged ahead of the stored rows.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.ClasificacionOtBE;

public class CLASIFICACIONOTTable extends DataTableGIM{
	public static final String KEY_ID = "ID" ;
	public static final String KEY_TEXTO = "TEXTO" ;

	private static final String DATABASE_TABLE = "clasificacionot";
	static final String DATABASE_CREATE = "create table if not exists clasificacionot (_id integer primary key autoincrement, ID integer, TEXTO text);";

	public CLASIFICACIONOTTable(Context context){
		super(DATABASE_TABLE, context);
	}
	
	public long create(ClasificacionOtBE clasificacion ) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, clasificacion.id);
		initialValues.put(KEY_TEXTO, clasificacion.texto);

		
		return insert(initialValues);
	
	}
	
	public Cursor fetchWhere(String columns)  throws SQLException{
		String query = "" ;
		query="SELECT  -1 AS _id,-1 AS "+ KEY_ID  +",' "+ValoresGenerales.appContext.getString(R.string.str_seleccione_clasificacion) +"'  AS "+KEY_TEXTO;
		  query+= " UNION ";
		  query+= " SELECT _id,"+KEY_ID + ","+KEY_TEXTO;
		  query+=" FROM "+DATABASE_TABLE+" ";
		
			// columns must not be null because trim() is called on it; a blank value skips the
			// WHERE, which restricts only the table SELECT.
			if (!columns.trim().equals("")) {
			query+=" WHERE "+columns;
			}
			
			// Sorts the whole union; the leading space in the placeholder text puts it before
			// entries whose text starts with a letter or digit.
			query+=" order by "+ KEY_TEXTO+" asc ";
			

		return mDb.rawQuery( query, null );
	}
		
}
