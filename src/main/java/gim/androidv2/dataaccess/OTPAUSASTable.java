/*
 * Records work-order pauses in otpausas. Each row holds start and end values, a stop-reason id, an
 * active flag, a machine-stop range, start and end coordinates, and two keys: IDMANT and
 * NOU_MANTEN. create inserts a row. The delete, update and fetch methods select rows by _id, by
 * either key, or by a caller-supplied where clause. The index on IDMANT supports the lookups and
 * deletes keyed on it.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class OTPAUSASTable  extends DataTableGIM{

	
	//Nombre de la tabla
	public static final String DATABASE_TABLE = "otpausas";
	//Constantes para crear el indice d ela tabla
	static final String DATABASE_TABLE_INDICE = "indice_otpausas";
	/**
	 * Uses if not exists, so running it on every schema setup is harmless.
	 */
	static final String DATABASE_INDICE = " CREATE INDEX if not exists " + DATABASE_TABLE_INDICE + " on " + DATABASE_TABLE + " (IDMANT );"; 
	
	/**
	 * Constantes para modificar los datos de la tabla otpausas
	 */
	//Nombre de las columnas de la tabla
	public static final String KEY_OT_DETENIDA = "OT_DETENIDA";
	public static final String KEY_IDMANT = "IDMANT";
	public static final String KEY_OT_DET_MIN_INI = "OT_DET_MIN_INI";
	public static final String KEY_OT_DET_MIN_FIN = "OT_DET_MIN_FIN";
	public static final String KEY_OT_DET_DESDE = "OT_DET_DESDE";
	public static final String KEY_OT_DET_HASTA = "OT_DET_HASTA";
	public static final String KEY_FLG_ACTIVO = "FLG_ACTIVO";
	private static final String KEY_PARO_MAQUINA_INI = "PARO_MAQUINA_INI";
	private static final String KEY_PARO_MAQUINA_FIN = "PARO_MAQUINA_FIN";
	private static final String KEY_BD = "BD";
	public static final String KEY_NOU_MANTEN = "NOU_MANTEN";
	
	public static final String KEY_CC_LONGITUD_DESDE = "CC_LONGITUD_DESDE";
	public static final String KEY_CC_LATITUD_DESDE = "CC_LATITUD_DESDE";
	public static final String KEY_CC_LONGITUD_HASTA = "CC_LONGITUD_HASTA";
	public static final String KEY_CC_LATITUD_HASTA = "CC_LATITUD_HASTA";
	
	/**
	 * Sentencia para crear la  base de datos
	 */
	static final String DATABASE_CREATE= "create table if not exists otpausas (_id integer primary key autoincrement, OT_DETENIDA integer, IDMANT text, OT_DET_MIN_INI text, OT_DET_MIN_FIN text, OT_DET_DESDE text, OT_DET_HASTA text, FLG_ACTIVO integer, PARO_MAQUINA_INI text, PARO_MAQUINA_FIN text, BD text, NOU_MANTEN text, CC_LONGITUD_DESDE text, CC_LATITUD_DESDE text, CC_LONGITUD_HASTA text, CC_LATITUD_HASTA text );";
		
	public OTPAUSASTable(Context context) {
		super(DATABASE_TABLE,context);	
	}
	
	public long create(int ot_detenida, String idmant, String ot_det_min_ini, String ot_det_min_fin, String ot_det_desde, String ot_det_hasta, int flg_activo, String paro_maqui_int, String paro_maquina_fin,int BD,String nouManten,
			String ccLongitudDesde,String ccLatitudDesde ,String ccLongitudHasta ,String ccLatitudHasta) 
	{
		// Fifteen values map one-to-one onto the columns after _id. Parameter order must match the
		// column each value goes to.
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(KEY_OT_DETENIDA, ot_detenida);
		initialValues.put(KEY_IDMANT, idmant);
		initialValues.put(KEY_OT_DET_MIN_INI, ot_det_min_ini);
		initialValues.put(KEY_OT_DET_MIN_FIN, ot_det_min_fin);
		initialValues.put(KEY_OT_DET_DESDE, ot_det_desde);
		initialValues.put(KEY_OT_DET_HASTA, ot_det_hasta);
		initialValues.put(KEY_FLG_ACTIVO, flg_activo);
		initialValues.put(KEY_PARO_MAQUINA_INI, paro_maqui_int);
		initialValues.put(KEY_PARO_MAQUINA_FIN, paro_maquina_fin);
		initialValues.put(KEY_BD, BD);
		initialValues.put(KEY_NOU_MANTEN, nouManten);
		initialValues.put(KEY_CC_LONGITUD_DESDE, ccLongitudDesde);
		initialValues.put(KEY_CC_LATITUD_DESDE, ccLatitudDesde);
		initialValues.put(KEY_CC_LONGITUD_HASTA, ccLongitudHasta);
		initialValues.put(KEY_CC_LATITUD_HASTA, ccLatitudHasta);		
		
		return( insert( initialValues));
	}

	/**
	 * borramos los registros de la tabla de OTPAUSA por el idmant
	 * @param idmant
	 * @return
	 */
	public boolean delete(String idmant) {
		
	
		// Returns true when at least one pause with that IDMANT was removed, and false when none
		// matched.
		return (mDb.delete(DATABASE_TABLE, KEY_IDMANT + "=?", new String[] { idmant }) > 0);
	}
	
	/**
	 * borramos los registros de la tabla de OTPAUSA por el NOU_MANTEN
	 * @param NOUMANTEN
	 */
	public void deleteNOUMANTEN(String NOUMANTEN) {
		
	
	  // The deleted-row count is discarded, so callers cannot tell whether anything matched.
	  mDb.delete(DATABASE_TABLE, KEY_NOU_MANTEN + "=?", new String[] { NOUMANTEN });
	}

	/**
	 * Metodo para actualizar un campo de una pausa
	 * @param id
	 * @param nombreColumna
	 * @param valor
	 * @return
	 */
	public boolean updateValue(int id,String nombreColumna, String valor)
	{
		ContentValues args = new ContentValues();
		
		args.put(nombreColumna, valor);
		
		// nombreColumna is used as a column name. A name not in the table makes the update fail.
		return( mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + id, null) > 0);
	}
	
	public void updateWhereIDmantenValue(int idmant,String nombreColumna, String valor)
	{
		ContentValues args = new ContentValues();
		
		args.put(nombreColumna, valor);
		
		// IDMANT has text affinity, so the int literal is compared as text; for example, 42
		// matches '42'.
		mDb.update(DATABASE_TABLE, args, KEY_IDMANT + "=" + idmant, null);
	}
	
	/**
	 * Metodo para actualizar una columna en los registros que cumplan la condicion indicada
	 * @param nombreColumna del nombre de la columna
	 * @param valor del valor
	 * @param whereClause condicion de los registros a actualizar
	 * 
	 * @return
	 */
	public boolean updateall(String nombreColumna, String valor, String whereClause) 
	{		
		ContentValues args = new ContentValues();
		
		args.put(nombreColumna, valor);
		// A null whereClause makes SQLiteDatabase.update change that column in every row.
		return (mDb.update(DATABASE_TABLE, args, whereClause, null) > 0);
		
	}

	public Cursor fetchUnique2(String idMant, String sortOrder) throws SQLException 
	{
			
	    String columnasOTPausas =obtenerColumnas(mDb,DATABASE_TABLE,false);
	    
	    // IDMANT is bound as a string, which matches its text column directly.
	    String sqlSentence = "select " +  columnasOTPausas + " from " + OTPAUSASTable.DATABASE_TABLE + " where " +
                            " " + KEY_IDMANT + " = ?";
	   
	    
		if (sortOrder !=null && !sortOrder.trim().equals(""))
			sqlSentence = sqlSentence + " order by " + sortOrder;

		Cursor cursor = mDb.rawQuery(sqlSentence, new String[] { idMant });	

		if (cursor != null) {
			cursor.moveToFirst();
		}
		return( cursor);	
	}

	public Cursor fetchUniqueNouManten(String idMant, String sortOrder) throws SQLException 
	{
			
	    String columnasOTPausas =obtenerColumnas(mDb,DATABASE_TABLE,false);
	    
	    // Despite its name, the idMant argument is bound to NOU_MANTEN. The rows must also have
	    // IDMANT = 0.
	    String sqlSentence = "select " +  columnasOTPausas + " from " + OTPAUSASTable.DATABASE_TABLE + " where " +
                            " " + KEY_NOU_MANTEN + " = ?" +" AND IDMANT = 0";
	   
	    
		if (sortOrder !=null && !sortOrder.trim().equals(""))
			sqlSentence = sqlSentence + " order by " + sortOrder;

		Cursor cursor = mDb.rawQuery(sqlSentence, new String[] { idMant });	

		if (cursor != null) {
			cursor.moveToFirst();
		}
		return( cursor);	
	}
	/**
	 * Obtiene las pausas que cumplen la condicion indicada
	 * @param where
	 * @return
	 * @throws SQLException
	 */
	public Cursor fetchAllWhere(String where) throws SQLException {
		
		String columns = obtenerColumnas(mDb,OTPAUSASTable.DATABASE_TABLE,false);
		           
		String sqlSentence = "select " + columns + " from " + DATABASE_TABLE ;
		
		// The where text is appended unchanged; null or blank returns every pause.
		if (where !=null && !where.trim().equals(""))
			sqlSentence = sqlSentence + " where  " + where;
		
		Cursor cursor = mDb.rawQuery(sqlSentence, null);
		
        if (cursor != null) {
                cursor.moveToFirst();
        }
        return( cursor);

	}
	

	public Cursor fetch(int idmant) {
		
		String columns = obtenerColumnas(mDb,OTPAUSASTable.DATABASE_TABLE,false);
		// Concatenated as an int; text affinity on IDMANT makes the comparison work on its text
		// form.
		String sqlSentence = "select " + columns + " from " + DATABASE_TABLE + " WHERE " + KEY_IDMANT + " =  "+ idmant;

		Cursor cursor = mDb.rawQuery(sqlSentence, null);	

		if (cursor != null) {
			cursor.moveToFirst();
		}
		return( cursor);
	}
	
	public Cursor fetch(int idmant,int nouManten, String sortOrder) throws SQLException 
	{
		String columns = obtenerColumnas(mDb,DATABASE_TABLE,false);
		// Both keys must match, and each int is compared as text against its text column.
		String sqlSentence = "select " + columns + " from " + DATABASE_TABLE + " where " + KEY_IDMANT + " = " + idmant + " AND " + KEY_NOU_MANTEN +"="+nouManten;

		if (sortOrder !=null && !sortOrder.trim().equals(""))
			sqlSentence = sqlSentence + " order by " + sortOrder;

		Cursor cursor = mDb.rawQuery(sqlSentence, null);	

		if (cursor != null) {
			cursor.moveToFirst();
		}
		return( cursor);	
	}
			
}
