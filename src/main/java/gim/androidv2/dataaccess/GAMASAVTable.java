/*
 * Stores task rows in the gamasav table and reads them back as cursors. fetch_contrato builds a
 * picker list: a prompt row joined by UNION to tasks that pass the caller's filter and,
 * optionally, a filter by local component type, all sorted by description. For three customer
 * checks on ValoresGenerales both halves of the UNION also carry OCAS. fetchAll returns the whole
 * table in the same order.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Gamasav_BE;

public class GAMASAVTable extends gim.androidv2.dataaccess.DataTableGIM
{
	/** Nombre tabla */
	public static final String DATABASE_TABLE="gamasav";
	
	/** Nombre campo */
	public static final String KEY_ID="ID";
	
	/** Nombre campo */
	public static final String KEY_DENOM="DENOM";
	
	/** Nombre campo */
	private static final String KEY_OCAS="OCAS";
	
	/** Nombre campo */
	public static final String KEY_DESCRIP="DESCRIP";
	
	/** Nombre campo */
	public static final String KEY_DNI="DNI";
	
	/** Nombre campo */
	private static final String KEY_TIPOCOMPLOCAL="TIPOCOMPLOCAL";
	
	/** Nombre campo */
	public static final String KEY_TAREA_GLOBAL="TAREA_GLOBAL";
	
	/** Create table */
	static final String DATABASE_CREATE="create table if not exists "+DATABASE_TABLE+" ("+ _ID
											+" integer primary key autoincrement, "+KEY_ID+" integer, "+KEY_DENOM+" text" +
											","+KEY_OCAS+" integer  DEFAULT 0"+
											","+KEY_DESCRIP+" text" +
											","+KEY_DNI+" text" + 
											","+KEY_TIPOCOMPLOCAL+" integer" + 
											","+KEY_TAREA_GLOBAL+" integer" + 
											");";
	
	/** ------------------------------------------------------------
	 * CONSTRUCTOR Gamasav_Table
	--------------------------------------------------------------- */
	public GAMASAVTable(Context context)
	{
		// The table name passed up is the one the base class uses for insert and for mDb queries.
		super(DATABASE_TABLE, context);
	}
	
	/** ------------------------------------------------------------
	 * Crea una fila en la tabla a partir de los datos del objeto
	 * Gamasav_BE
	--------------------------------------------------------------- */
	public long create(Gamasav_BE gama) 
	{
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(KEY_ID, gama.id);
		initialValues.put(KEY_DENOM, gama.denom);
		// OCAS defaults to 0 in the schema, but this put always supplies the entity's value.
		initialValues.put(KEY_OCAS, gama.OCAS);
		initialValues.put(KEY_DESCRIP, gama.descrip);
		initialValues.put(KEY_DNI, gama.dni);
		initialValues.put(KEY_TIPOCOMPLOCAL, gama.tipocomplocal);
		initialValues.put(KEY_TAREA_GLOBAL, gama.tarea_global);
		
		return super.insert(initialValues);
	}
	
	
	/** ------------------------------------------------------------
	 * Devuelve las tareas de la tabla GAMASAV filtradas por el where
	 * indicado y por el tipo de componente local
	--------------------------------------------------------------- */
	public Cursor fetch_contrato(String where, int tipocomplocal) throws SQLException 
	{
		String query;
		Cursor cursor;
		
		// The prompt row uses -1 for both _ID and ID so it never equals a stored task. Its text
		// literal starts with a space.
		query = "SELECT  -1 AS " + Gamasav_BE._ID + " , -1 AS "+KEY_ID +" ,' "+ ValoresGenerales.appContext.getString(R.string.str_seleccione_tarea) +"' AS "+KEY_DENOM;
		
		// This check must match the one below: UNION needs both SELECTs to return the same number
		// of columns, so OCAS is added to both halves or to neither.
		if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR()  || ValoresGenerales.isCustomerACCIONA_MEXICO())
			query += ", 0 AS "+KEY_OCAS;
		
		// The prompt row gets an empty DESCRIP, which sorts before any non-empty text in the final
		// ORDER BY, so it comes first unless a task has a NULL DESCRIP.
		query += ", '' AS "+KEY_DESCRIP+", '' AS "+KEY_DNI;
		
		
		query = query + " UNION ";
		query += "select gamasav."+Gamasav_BE._ID+ " as " + Gamasav_BE._ID+ ", gamasav.id as "+KEY_ID+", gamasav."+KEY_DENOM + " as "+KEY_DENOM;
		
		if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO())
			query += ", gamasav." + GAMASAVTable.KEY_OCAS + " as " + GAMASAVTable.KEY_OCAS + ",";
		else
			query += ",";
		
		query = query + "gamasav." + GAMASAVTable.KEY_DESCRIP + " as "+KEY_DESCRIP+",gamasav." + GAMASAVTable.KEY_DNI + " as "+KEY_DNI+"";
		// With a left join, tasks that have no contrato_gama row are still returned, with NULL
		// contrato_gama columns, so the caller's where can test them.
		query = query + " from gamasav left join contrato_gama on  gamasav.id = contrato_gama.gama ";
		
		if (where != null)
		{
			if (!where.trim().equals(""))
			{
				// The caller's condition is in parentheses and OR-ed with tarea_global=1, so
				// global tasks pass whatever the condition says.
				query = query + " where  (" + where + " or tarea_global=1) ";
			}
		}

		
		//Filtrar tareas para que salgan las que tengan relacion con el tipo de componente local asignado
		if (tipocomplocal > 0)
		{
			// This is joined with AND, so it narrows the where clause built just above.
			query = query + " AND (gamasav." + KEY_ID + " IN ";
			// The recursive CTE starts at the TIPOCOMP32 row with id = tipocomplocal and follows
			// Id_orig to each ancestor. For type 12 whose Id_orig is 4, and 4 whose Id_orig
			// matches no row, it yields 12 and 4, and tasks linked in TAREA_TIPOCOMP to either one
			// pass.
			query = query + "(SELECT TAREA FROM TAREA_TIPOCOMP WHERE TIPOCOMP IN (WITH RECURSIVE CTE_Abre (Id, Id_orig) AS (SELECT Id, Id_orig FROM TIPOCOMP32 where id = "+ tipocomplocal+" UNION ALL SELECT a.Id, a.Id_orig FROM TIPOCOMP32 a INNER JOIN CTE_Abre ON a.id = CTE_Abre.id_orig) select ID from CTE_Abre)) OR ";
			// Tasks that appear in no TAREA_TIPOCOMP row are kept too, so only tasks tied to other
			// component types are removed.
			query = query + "gamasav." + KEY_ID + " NOT IN(SELECT TAREA FROM TAREA_TIPOCOMP))";
		}
		
		
		// ORDER BY after a UNION sorts the combined result by the output column DESCRIP.
		query = query + " order by "+KEY_DESCRIP+" ASC";
		
		cursor = mDb.rawQuery(query, null);
		
		if (cursor != null) 
		{
	        // The cursor is handed back already on its first row, so callers can read it before
	        // calling any move method.
	        cursor.moveToFirst();
	    }
		
		return cursor;
	}
	
	
	
	/** ------------------------------------------------------------
	 * Devuelve todas las filas de la tabla gamasav
	--------------------------------------------------------------- */
	public Cursor fetchAll() throws SQLException 
	{
		String query;
		Cursor cursor;
		
		// No prompt row is added here, unlike fetch_contrato.
		query = "select * from " + DATABASE_TABLE + " order by " + KEY_DESCRIP + " ASC";
		
		cursor = mDb.rawQuery(query, null);
		
		if (cursor != null) 
		{
	        cursor.moveToFirst();
	    }
		
		return cursor;
	}
	

}
