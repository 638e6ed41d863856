/*
 * Holds dattec_maq rows, which store a value for a dattec entry and an id_maq in one of four value
 * columns, plus row_id_maq as a second link. create inserts a Dattec_MaqBE as it is. The fetch
 * methods assemble raw SQL that joins dattec and, by DNI, maquina, with column lists from
 * DataTableGIM.obtenerColumnas. update writes one value column chosen by a tipodato code,
 * deleteByMaq clears rows by either link, and DATTECTable reads the KEY_ constants to line its own
 * query up with this table.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.Dattec_MaqBE;

public class DATTEC_MAQTable extends DataTableGIM 
{

	public static final String DATABASE_TABLE = "dattec_maq";
	public static final String KEY_ID_DATTEC = "id_dattec";
	public static final String KEY_ID_MAQ = "id_maq";
	public static final String KEY_DATO = "dato";
	public static final String KEY_DATONUM = "datonum";
	public static final String KEY_DATOFECHA = "datofecha";
	public static final String KEY_DATOBOOL = "datobool";
	public static final String KEY_ROW_ID_MAQ = "row_id_maq";	
	/**
	 * All four value columns, dato, datonum, datofecha and datobool, are declared text, so even
	 * numbers and flags are stored as text.
	 */
	static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
			 																			+ KEY_ID_DATTEC + " integer, "
			 																			+ KEY_ID_MAQ + " integer, "
			 																			+ KEY_DATO + " text, "
			 																			+ KEY_DATONUM + " text, "
			 																			+ KEY_DATOFECHA + " text, "
			 																			+ KEY_DATOBOOL + " text, "
			 																			+ KEY_ROW_ID_MAQ + " integer "
			 																			+ ")";
													
	static final String DATABASE_TABLE_INDICE = "indice_dattec_maq";													
	/**
	 * The index covers (id_dattec, id_maq), the pair that fetch(int, int) filters on.
	 */
	static final String DATABASE_INDICE = " CREATE INDEX if not exists " + DATABASE_TABLE_INDICE + " on " + DATABASE_TABLE + " (" + KEY_ID_DATTEC + ", " + KEY_ID_MAQ + " );";
	
	public DATTEC_MAQTable(Context context) 
	{
		super(DATABASE_TABLE, context);
	}	
	
	public long create(Dattec_MaqBE objetoCrear) 
	{
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(DATTEC_MAQTable.KEY_ID_DATTEC, objetoCrear.id_dattec);
		initialValues.put(DATTEC_MAQTable.KEY_ID_MAQ, objetoCrear.id_maq);
		initialValues.put(DATTEC_MAQTable.KEY_DATO, objetoCrear.dato);
		initialValues.put(DATTEC_MAQTable.KEY_DATONUM, objetoCrear.datonum);
		initialValues.put(DATTEC_MAQTable.KEY_DATOFECHA, objetoCrear.datofecha);
		initialValues.put(DATTEC_MAQTable.KEY_DATOBOOL, objetoCrear.datobool);
		initialValues.put(DATTEC_MAQTable.KEY_ROW_ID_MAQ, objetoCrear.row_id_maq);
		
		return insert(initialValues);
	}
	
	/**
	 *  Borra las filas de la tabla dattec_maq asociadas a una máquina
	 * @param row_id_maq: identificador de la tupla de la tabla "MAQUINA"
	 * @param id_maq: identificador de la máquina
	 */
	public final void deleteByMaq(int row_id_maq, int id_maq) 
	{
		// Rows matching either identifier are deleted; e.g. deleteByMaq(5, 12) removes rows with
		// id_maq 12 or with row_id_maq 5, since the arguments are bound in the order id_maq, then
		// row_id_maq.
		String whereClause = String.format("%s = ? OR %s = ?", DATTEC_MAQTable.KEY_ID_MAQ, DATTEC_MAQTable.KEY_ROW_ID_MAQ);
		String[] whereArgs = new String[] {Integer.toString(id_maq), Integer.toString(row_id_maq)}; 
		mDb.delete(getTableName(), whereClause, whereArgs);
	}
	
	public Cursor fetch(int id_dattec, int id_maq) throws SQLException{
		StringBuffer query = new StringBuffer();
		query.append("select " + DataTableGIM.obtenerColumnas(mDb, DATTEC_MAQTable.DATABASE_TABLE, false));
		query.append(" from " + DATTEC_MAQTable.DATABASE_TABLE);
		query.append(" WHERE " + DATTEC_MAQTable.KEY_ID_DATTEC + " = " + id_dattec + " and " + KEY_ID_MAQ + " = " + id_maq);
		Cursor cursor = mDb.rawQuery(query.toString(), null);
		if (cursor != null) 
		{
			// The cursor is placed on its first row before it is returned, so callers can read the
			// first match directly.
			cursor.moveToFirst();
		}
		return cursor;
	}
	
	/**
	 *  Devuelve la lista de todos los datos tecnicos
	 * @param Dni: Dni de la maquina
	 */
	public Cursor fetch(String Dni) throws SQLException
	{
		StringBuffer columnasRequeridas = new StringBuffer();
		columnasRequeridas.append(DataTableGIM.obtenerColumnas(mDb, DATTEC_MAQTable.DATABASE_TABLE, false));
		columnasRequeridas.append(", ");
		columnasRequeridas.append(DataTableGIM.obtenerColumnas(mDb, DATTECTable.DATABASE_TABLE, true));
		
		StringBuffer query = new StringBuffer();
		query.append("select " + columnasRequeridas);
		query.append(" from " + DATTEC_MAQTable.DATABASE_TABLE);
		// Rows are reached through maquina by its DNI. Dni is bound as a parameter, and
		// String.valueOf turns a null Dni into the text null.
		query.append(" inner join maquina on dattec_maq.id_maq=maquina.id");
		query.append(" inner join dattec dattec on dattec_maq.id_dattec=dattec.id ");
		query.append(" WHERE maquina.DNI = ?");
		return mDb.rawQuery(query.toString(), new String[] {String.valueOf(Dni)});
	}
	
	public Cursor fetchByIdMaq(int id_maq) throws SQLException{
		StringBuffer query = new StringBuffer();
		query.append("select " + DataTableGIM.obtenerColumnas(mDb, DATTEC_MAQTable.DATABASE_TABLE, false) + ", " + DataTableGIM.obtenerColumnas(mDb, DATTECTable.DATABASE_TABLE, true) );
		query.append(" from " + DATTEC_MAQTable.DATABASE_TABLE + " inner join " + DATTECTable.DATABASE_TABLE + " on dattec.id = dattec_maq.id_dattec ");
		query.append(" where  " + KEY_ID_MAQ + " = " + " " + id_maq);
		// Unlike fetch(int, int), this cursor is returned without moveToFirst.
		return mDb.rawQuery(query.toString(), null);
	}
	
	public Cursor fetchdni(String order,String Dni) throws SQLException{
		
		StringBuffer query = new StringBuffer();
		
		StringBuffer columnasRequeridas = new StringBuffer();
		columnasRequeridas.append(DataTableGIM.obtenerColumnas(mDb, DATTEC_MAQTable.DATABASE_TABLE, false));
		columnasRequeridas.append(", ");
		columnasRequeridas.append(DataTableGIM.obtenerColumnas(mDb, DATTECTable.DATABASE_TABLE, true));
		
		query.append("select " + columnasRequeridas);
		query.append(" from " + DATTEC_MAQTable.DATABASE_TABLE);
		query.append("   inner join maquina on maquina.id = dattec_maq.id_maq");
		query.append(" inner join dattec on dattec.id = dattec_maq.id_dattec");
		query.append(" where  maquina.dni =  ?");
	
		// order is appended verbatim as the ORDER BY text; a null or blank order adds no ordering
		// clause.
		if (order != null && !order.trim().equals(""))
		{
			query.append(" order by " + order);
		}
		
		return mDb.rawQuery(query.toString(), new String[] {String.valueOf(Dni)});
	}
	
	public boolean update(String _ID, String cad,String tipodato) 
	{

		ContentValues args = new ContentValues();
		
		// tipodato picks the one column to write: 1 is datonum, 2 is dato, 3 is datobool and 4 is
		// datofecha; e.g. update("8", "12.5", "1") sets datonum to 12.5 on the row whose _id is 8.
		// Any other code puts nothing into args, and a null tipodato throws NullPointerException
		// here.
		if(tipodato.equalsIgnoreCase("1"))
		{
			args.put(DATTEC_MAQTable.KEY_DATONUM, cad);
		}else if(tipodato.equalsIgnoreCase("2"))
		{
			args.put(DATTEC_MAQTable.KEY_DATO, cad);
		}else if(tipodato.equalsIgnoreCase("3"))
		{
			args.put(DATTEC_MAQTable.KEY_DATOBOOL, cad);
		}else if(tipodato.equalsIgnoreCase("4"))
		{
			args.put(DATTEC_MAQTable.KEY_DATOFECHA, cad);
		}
		
		
		// Returns true when at least one row with that _id was updated.
		return mDb.update(DATTEC_MAQTable.DATABASE_TABLE, args, "_id=?", new String[] {_ID}) > 0;
	}
}
