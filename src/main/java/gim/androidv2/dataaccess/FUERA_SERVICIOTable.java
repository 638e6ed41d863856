package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.FueraServicioBE;

public class FUERA_SERVICIOTable extends DataTableGIM {

	/** Nombre tabla */
	private static final String DATABASE_TABLE="FUERA_SERVICIO";
	
	/** Nombre campo */
	public static final String KEY_ID="ID";
	
	/** Nombre campo */
	public static final String KEY_TEXTO="TEXTO";
	
	/** Create table */
	static final String DATABASE_CREATE= "CREATE TABLE IF NOT EXISTS "+DATABASE_TABLE+" ("+ _ID
											+" INTEGER PRIMARY KEY AUTOINCREMENT, "+KEY_ID+" INTEGER, "+KEY_TEXTO+" TEXT"+");";
	
	/** Constructor FUERA_SERVICIOTable */
	public FUERA_SERVICIOTable(Context context)
	{
		super(DATABASE_TABLE, context);
	}
	
	/**
	 * Crea un FUERA_SERVICIO en la tabla a partir de los datos del objeto FueraServicioBE
	 * @param fueraservicio Objeto FueraServicioBE
	 * @return Devuelve el identificador del elemento insertado
	 */
	public long create(FueraServicioBE fueraservicio) 
	{
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(KEY_ID, fueraservicio.id);
		initialValues.put(KEY_TEXTO, fueraservicio.texto);
		
		return super.insert(initialValues);
	}
	
	@Override
	public Cursor fetch() 
	{
		String query = "";
		
		
		// UNION needs matching column counts. This list must give exactly _ID, ID and TEXTO, in
		// the same order as the placeholder select.
		String columnas = obtenerColumnas(mDb, DATABASE_TABLE, false);

		// The placeholder row has -1 in both _ID and ID, so it never collides with a stored row.
		query = "SELECT  -1 AS "+_ID+",-1 AS "+KEY_ID +",' "+ ValoresGenerales.appContext.getString(R.string.str_seleccione_motivo) +"'  AS "+KEY_TEXTO+"";
		query = query + " UNION";
		query += " SELECT " + columnas + " FROM "+DATABASE_TABLE;

		
		Cursor cursor = mDb.rawQuery(query, null);
		if (cursor != null) 
		{
	        // The caller gets the cursor already on its first row, which is the placeholder when
	        // present.
	        cursor.moveToFirst();
	    }
		
		return cursor;
	}
	
}
