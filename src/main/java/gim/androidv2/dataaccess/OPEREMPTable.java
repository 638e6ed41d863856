/*
 * Stores operators by group in the operemp table and reads them back by group. create inserts one
 * OperEmpBE. fetchGroup and fetchGrupoSpinnerFormat list the members of a group, the latter with a
 * -1 "select operator" row in front. fetchGrupoOper looks up the group of one operator.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.OperEmpBE;

public class OPEREMPTable extends DataTableGIM{
	
	/**
	 * Sentencia para crear la  base de datos
	 */
	static final String DATABASE_CREATE= "create table if not exists operemp (_id integer primary key autoincrement, OPERARIO integer, NOMBRE text, GRUPO text);";


	/**
	 * Constantes para modificar los datos de la tabla operemp
	 */
	//Nombre de la tabla
	public static final String DATABASE_TABLE = "operemp";
	//Nombre de las columnas de la tabla
	public static final String KEY_OPERARIO = "OPERARIO";
	public static final String KEY_NOMBRE = "NOMBRE";
	/**
	 * GRUPO is declared as text but is compared against int literals in the queries below.
	 */
	public static final String KEY_GRUPO = "GRUPO";

	
	public OPEREMPTable(Context context) {
		super(DATABASE_TABLE, context);
	}
	
	public long create(OperEmpBE operemp)
	{
		// _id is omitted so the autoincrement key assigns it; insert returns that row id.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_OPERARIO, operemp.operario);
		initialValues.put(KEY_NOMBRE, operemp.nombre);
		initialValues.put(KEY_GRUPO, operemp.grupo);

		
		return( insert( initialValues));
	}

	public Cursor fetchGrupoSpinnerFormat(int grupo) throws SQLException 
	{
		// The placeholder has -1 in _id, OPERARIO and GRUPO. The UNION needs obtenerColumnas to
		// yield exactly four columns for the second select.
		String sql = "SELECT -1 AS _id, -1 AS OPERARIO, '" + ValoresGenerales.appContext.getString(R.string.str_select_oper).replace("'", "''") + "' AS NOMBRE, -1 AS GRUPO UNION ";
		// The group is concatenated as an integer literal. Because of plain UNION, a real row
		// equal to the placeholder would be merged into it.
		sql += "SELECT " + obtenerColumnas(mDb,DATABASE_TABLE,false) + " FROM " +  DATABASE_TABLE + " WHERE " + KEY_GRUPO + " = " + grupo;

		Cursor cursor = mDb.rawQuery(sql, null);	

		if (cursor != null) {
			cursor.moveToFirst();
		}
		return( cursor);
	}

	
	public Cursor fetchGrupo(int grupo) throws SQLException 
	{
		String sql = "select " + obtenerColumnas(mDb,DATABASE_TABLE,false) + " from " + DATABASE_TABLE + " where "  + KEY_GRUPO + " = "+ grupo;
		Cursor cursor = mDb.rawQuery(sql, null);	

		if (cursor != null) {
			cursor.moveToFirst();
		}
		return( cursor);
	}
	
	//Devolvemos el grupo de un operario. 
	public int fetchGrupoOper(int operario) throws SQLException {
		
		
		// Stays 0 when the operator has no row, so 0 means "not found". When there are several
		// rows, the first returned wins.
		int grupoOperario = 0;
		String sql = "select "  + KEY_GRUPO + " from " + DATABASE_TABLE + " where "  + KEY_OPERARIO + " = "+ operario;
		Cursor cursor= mDb.rawQuery(sql, null);	
		if (cursor!=null && cursor.moveToFirst())
			grupoOperario = cursor.getInt(0);
		// The cursor is closed here because only the int leaves the method.
		if (cursor!=null)
			cursor.close();
		
		return(grupoOperario);
	}

}
