/*
 * Stores Actividad_desarrolladaBE rows (id, text, default flag) in "actividad_desarrollada" and
 * reads them back as cursors. One read is a fixed three-column query for spinners; the other uses
 * the columns obtenerColumnas gives.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.Actividad_desarrolladaBE;

public class ACTIVIDAD_DESARROLLADATable extends DataTableGIM{

	public static final String KEY_ID = "ID";
	public static final String KEY_TEXTO = "TEXTO";
	public static final String KEY_PREDETERMINADO = "PREDETERMINADO";

	public static final String DATABASE_TABLE = "actividad_desarrollada";

	/**
	 * PREDETERMINADO is stored as an integer. "if not exists" makes the statement a no-op when the
	 * table already exists.
	 */
	static final String DATABASE_CREATE = "create table if not exists actividad_desarrollada (_id integer primary key autoincrement, " +
            "ID integer, " +
            "TEXTO text, "+
            "PREDETERMINADO integer);";

	  public ACTIVIDAD_DESARROLLADATable(Context context){
          super(DATABASE_TABLE,context);
	  }

	public long create(Actividad_desarrolladaBE objeto) {

        // Asigno valores a cada columna
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_ID, objeto.id);
        initialValues.put(KEY_TEXTO, objeto.texto);
        initialValues.put(KEY_PREDETERMINADO, objeto.predeterminado);

        // Insertar la fila
        return this.insert(initialValues);
    }
	
	 /**
	  * Selects _id along with ID and TEXTO because Android's CursorAdapter needs a column named
	  * _id. moveToFirst runs even on an empty table, where there is no first row to read.
	  */
	 public Cursor fetchSpinner() throws SQLException {
        Cursor mCursor =  mDb.rawQuery(" select _id , ID , TEXTO from actividad_desarrollada", null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

   /**
    * Uses the column list obtenerColumnas returns for this table instead of a fixed list, and
    * moves to the first row only when there is one.
    */
   @Override
   public Cursor fetch() throws SQLException {

    	String sql = "SELECT " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " FROM " + DATABASE_TABLE;
        Cursor mCursor = mDb.rawQuery(sql, null);
        if (mCursor != null  )
        {
        	if(mCursor.getCount() > 0){
        		mCursor.moveToFirst();
        	}
        }

        return mCursor;
    }
}
