package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.DepartamentoBE;
import gim.androidv2.businessentities.MantenBE;

/**
 * 	Tabla con los datos de los departamentos.
 *  
 *  Esta clase es la que se encarga de gestionar esta tabla local dentro de la aplicación.
 */
public class DEPARTAMENTOTable extends DataTableGIM 
{

	/** Nombre de la tabla */
	public static final String DATABASE_TABLE = "departamento";
	/** Campo de la tabla */	
	public static final String KEY_ID = "ID";
	/** Campo de la tabla */	
	public static final String KEY_TEXTO = "TEXTO";
	/** Campo de la tabla */	
	public static final String KEY_CODI = "CODI";
	/** Campo de la tabla */	
	public static final String KEY_DNI = "DNI";
	
	/** SQL de creación de la tabla */
	static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key, "
			 																				+ KEY_ID + " text, "
			 																				+ KEY_TEXTO + " text, "
			 																				+ KEY_CODI + " text , "
			 																				+ KEY_DNI + "  text " 
			 																				+ " );";
	/** Constructor de la clase */
	public DEPARTAMENTOTable(Context context) 
	{
		super(DATABASE_TABLE, context);
	}	
	
	/** Método para crear una nueva fila en la base de datos */
	public long create(DepartamentoBE objetoCrear) 
	{
		ContentValues initialValues = new ContentValues();

		
		initialValues.put(DEPARTAMENTOTable.KEY_ID, objetoCrear.id);
		initialValues.put(DEPARTAMENTOTable.KEY_TEXTO, objetoCrear.texto);
		initialValues.put(DEPARTAMENTOTable.KEY_CODI, objetoCrear.codi);
		initialValues.put(DEPARTAMENTOTable.KEY_DNI, objetoCrear.dni);
		

		
		return insert(initialValues);
	}
	

	
/**
 *   Obtiene la lista de departamentos para un spinner
 * @param order: cláusula de ordenación
 * @param where: condición de filtrado
 * @param uso: uso de la lista; los usos 2, 8 y 14 añaden la opción '010'
 */
	public Cursor fetchSpinner(String order, String where, int uso) throws SQLException
	{
		StringBuffer query = new StringBuffer();
		
		// The prompt row always has _id and ID -1. Its leading space makes it sort before texts
		// starting with a digit or a letter when ordered by TEXTO.
		query.append("SELECT  -1 AS _id,");
		query.append("' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_departamento) + "'");
		query.append(" AS " + DEPARTAMENTOTable.KEY_TEXTO + ", ");
		query.append("-1 AS " + DEPARTAMENTOTable.KEY_ID);
		
		// Only uses 2, 8 and 14 get the extra '010' entry with _id and ID -2.
		if(uso == MantenBE.OPENED_PREVENTIVE
				|| uso == MantenBE.CONDUCTIVE
				|| uso == MantenBE.GROUP){
			// UNION, not UNION ALL, so duplicate rows are merged.
			query.append(" UNION ");
			query.append(" SELECT  -2 AS _id,");
			query.append("'010' AS " + DEPARTAMENTOTable.KEY_TEXTO + ", ");
			query.append("-2 AS " + DEPARTAMENTOTable.KEY_ID);
		}
		query.append(" UNION ");
		query.append("select _id,");
		// The shown text joins code and name, e.g. CODI "05" and TEXTO "Taller" give "05 -
		// Taller".
		query.append(KEY_CODI + " || ' - ' || " + DEPARTAMENTOTable.KEY_TEXTO + " AS " + DEPARTAMENTOTable.KEY_TEXTO + ", ");
		query.append(KEY_ID);
		query.append(" from  " + DEPARTAMENTOTable.DATABASE_TABLE);
		

		// The filter applies only to the departamento select, so the -1 and -2 rows are always
		// kept. The order by applies to the whole union.
		if (where != null && !where.trim().equals(""))
		{
			query.append(" where " + " " + where);
		}
		
		if (order != null && !order.trim().equals(""))
		{
			query.append(" order by " + order);
		}
		
		Cursor cursor = mDb.rawQuery(query.toString(), null);
		if (cursor != null) 
		{
			cursor.moveToFirst();
		}
		return cursor;
		
		
	}
	
	
}
