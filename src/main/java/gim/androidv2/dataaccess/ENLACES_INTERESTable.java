/*
 * Stores interest links as ID, TEXTO and FICHERO rows. Its static column list, create and a fetch
 * override read only the text and file columns.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.EnlacesInteresBE;

public class ENLACES_INTERESTable extends DataTableGIM {
	public static final String DATABASE_TABLE = "ENLACES_INTERES";
	public static final String KEY_ID = "ID";
	public static final String KEY_TEXTO = "TEXTO";
	public static final String KEY_FICHERO = "FICHERO";
	
	public ENLACES_INTERESTable(Context context) {
		super(DATABASE_TABLE, context);
	}
	
	public static ColumnDefinition[] getColumnsDefinition(){
 		ColumnDefinition[] cf = {
 				new ColumnDefinition( "_id", DataType.PRIMARY_KEY_AUTOINCREMENT),
 				new ColumnDefinition( KEY_ID, DataType.INTEGER),
 				new ColumnDefinition( KEY_TEXTO, DataType.TEXT),
 				new ColumnDefinition( KEY_FICHERO, DataType.TEXT),
 		};
 		return cf;
     }
	
	public long create(EnlacesInteresBE enl) {

		ContentValues initialValues = new ContentValues();

		// FICHERO is filled from getfFichero, the only accessor here with that spelling.
		initialValues.put(KEY_ID, enl.getId());
		initialValues.put(KEY_TEXTO, enl.getTexto());
		initialValues.put(KEY_FICHERO, enl.getfFichero());

		return insert(initialValues);
	}
	
	@Override
	public Cursor fetch() throws SQLException {
		// Selects only TEXTO and FICHERO with no filter or order, so ID and _id are absent from
		// the cursor, which is returned positioned on its first row.
		String MY_QUERY = " SELECT TEXTO, FICHERO" +
				" FROM ENLACES_INTERES ";
		Cursor c = mDb.rawQuery(MY_QUERY, null);

		if (c != null)
			c.moveToFirst();
   	 	return c;
	}
}
