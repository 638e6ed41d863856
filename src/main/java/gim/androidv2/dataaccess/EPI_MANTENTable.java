/*
 * Stores and queries the EPI entries tied to a maintenance in the local epi_manten SQLite table,
 * using the database handle inherited from DataTableGIM. A maintenance is identified by its source
 * id (ID_MANTEN), by its local row id (_id_MANTEN), or by both. The query methods use the local id
 * whenever the source id is not positive. The two insert methods first look for a matching row and
 * skip the insert when one exists, so repeated calls do not duplicate entries. The fetch methods
 * return cursors that the caller must close.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gim.androidv2.businessentities.Epi_MantenBE;
import gim.androidv2.util.FunctionsUtil;

public class EPI_MANTENTable extends DataTableGIM 
{    	

	/**
	 * These constants are stored values. Both insert methods write IPE_TYPE_ASSET into TIPO_EPI,
	 * and existsEpisFromSurvey compares DE_ESM against IPE_TYPE_SURVEY.
	 */
	public static final int IPE_TYPE_WORKINGORDER = 0;

	public static final int IPE_TYPE_ASSET = 1;

	public static final int IPE_TYPE_FUNCTIONALTREE = 2;

	public static final int IPE_TYPE_INTERVENTION = 3;

	public static final int IPE_TYPE_SURVEY = 4;
	
    public static final String KEY_ID_EPI = "ID_EPI";
    public static final String KEY_TEXTO = "TEXTO";
    public static final String KEY_OBLIGATORIO = "OBLIGATORIO";
    public static final String KEY_ID_MANTEN = "ID_MANTEN";
    public static final String KEY_CHECK_OK = "CHECK_OK";
    public static final String KEY_DE_ESM = "DE_ESM";
    public static final String KEY_ROW_ID_MANTEN = "_id_MANTEN";
    public static final String KEY_TIPO_EPI = "TIPO_EPI";
	public static final String KEY_ID_EPI_MANTEN = "ID_EPI_MANTEN";
    
    public static final String DATABASE_TABLE = "epi_manten";   
    /**
     * Composite index on (ID_EPI, ID_MANTEN), the same pair that fetch(int, int) filters on before
     * each insert in create.
     */
    static final String DATABASE_INDICE = " CREATE INDEX if not exists " 
    									+ "indice_" + DATABASE_TABLE + " on " + DATABASE_TABLE
    									+ " (" + KEY_ID_EPI + ", " + KEY_ID_MANTEN + " );";        
    static final String DATABASE_TABLE_INDICE = "indice_" + DATABASE_TABLE;


    /**
     * _id is the row's own key. _id_MANTEN holds the local row id of the owning maintenance, and
     * ID_MANTEN holds its source id.
     */
    static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key, "
    																	+ "ID_EPI integer, "
    																	+ "ID_EPI_MANTEN integer, "
    																	+ "TEXTO text, "
									                     				    + "OBLIGATORIO integer, "
									                     				    + "ID_MANTEN integer, "
									                     				    + "CHECK_OK integer, "
									                     				    + "TIPO_EPI integer, "
									                     				    + "DE_ESM integer, "
    																	+ "_id_MANTEN integer)";
    
    public EPI_MANTENTable(Context _context)
    {
    	super(DATABASE_TABLE, _context);
    }
    
    
    /**
     * Inserts the entity unless a row with the same ID_EPI and ID_MANTEN already exists, in which
     * case it returns -1. Otherwise it returns the result of insertWithOnConflict, which is the
     * new row id or -1 when SQLite ignores or fails the insert. _id_MANTEN and ID_EPI_MANTEN are
     * written as 0, so these rows are tied to the maintenance only through ID_MANTEN.
     */
    public long create(Epi_MantenBE instance)
    {
    	long regs_creados = -1;
    	Cursor crsRegs = this.fetch(instance.id_epi, instance.id_manten);
    	boolean existeRegistro = false;
		// A null cursor is treated as "no existing row", and the insert goes ahead.
		if (crsRegs != null)
		{
			existeRegistro = (crsRegs.getCount() >= 1);
			crsRegs.close();
		}
    	if (!existeRegistro)
    	{
	    	ContentValues initialValues = new ContentValues();
	        initialValues.put(KEY_ID_EPI, instance.id_epi);
	        initialValues.put(KEY_TEXTO, instance.texto);
	        initialValues.put(KEY_OBLIGATORIO, instance.obligatorio);
	        initialValues.put(KEY_ID_MANTEN, instance.id_manten);
	        
	        initialValues.put(KEY_CHECK_OK, instance.check_ok);
	        initialValues.put(KEY_DE_ESM, instance.de_esm);
	        initialValues.put(KEY_ROW_ID_MANTEN, 0);
	        initialValues.put(KEY_ID_EPI_MANTEN, 0);
	        initialValues.put(KEY_TIPO_EPI,			IPE_TYPE_ASSET);
	        regs_creados = mDb.insertWithOnConflict(DATABASE_TABLE, null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
    	}
        return regs_creados;
    }
    
    
    /**
     * Inserts an EPI for a maintenance created on the device. The insert is skipped when a row
     * already matches all five of ID_EPI, ID_MANTEN, _id_MANTEN, OBLIGATORIO and DE_ESM; the text
     * takes no part in the match. The insert result is only logged, never returned, and new rows
     * always start with CHECK_OK 0.
     */
    public void createFromCreateManten(
    		int id_epi, 
    		int id_manten, 
    		int _id_manten, 
    		String texto,
    		int obligatorio,
    		int de_esm
	)
    {
        Cursor crsRegs = mDb.rawQuery("SELECT COUNT(*) AS COUNTS_EPIS FROM EPI_MANTEN"
        							 + " WHERE ID_EPI=" + id_epi
        							 + " AND ID_MANTEN=" + id_manten
        							 + " AND _id_MANTEN=" + _id_manten
        							 + " AND OBLIGATORIO=" + obligatorio
				  					 + " AND DE_ESM=" + de_esm, 
				  					 null);
        // A null or empty cursor counts as zero matches.
        int counts_epis = FunctionsUtil.cursorHasData(crsRegs)
					      ? FunctionsUtil.safeCursorGetValueInt(crsRegs, "COUNTS_EPIS")
					      : 0;
		if (crsRegs != null)
		{
			crsRegs.close();
		}
					      
		if (counts_epis <= 0)
		{
			ContentValues initialValues = new ContentValues();
		    initialValues.put(KEY_ID_EPI, 			id_epi);
		    initialValues.put(KEY_TEXTO, 			texto);
		    initialValues.put(KEY_OBLIGATORIO, 		obligatorio);
		    initialValues.put(KEY_ID_MANTEN, 		id_manten);
		    initialValues.put(KEY_DE_ESM, 			de_esm);
		    initialValues.put(KEY_ROW_ID_MANTEN,	_id_manten);
		    // IMPORTANTE: NUNCA MANDAR PULSADO UN EPI DE UN ESM
		    initialValues.put(KEY_ID_EPI_MANTEN,	0);
		    initialValues.put(KEY_CHECK_OK, 		0);
		    initialValues.put(KEY_TIPO_EPI, 		IPE_TYPE_ASSET);
		    long resultado = mDb.insertWithOnConflict(DATABASE_TABLE, null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
		    Log.d("RESULTADOS INSERT EPIS: ","ID_EPI: " + id_epi + " - resultado: " + resultado);
		}
    }
    /**
     * Deletes every row tied to the maintenance by its local row id; delete_idmant does the same
     * by source id.
     */
    public void delete_idmant_rowid(int _id_manten)
    {
    	String where = KEY_ROW_ID_MANTEN + "=" + _id_manten;
        mDb.delete(DATABASE_TABLE, where, null);
    }
    
    public void delete_idmant(int id_manten)
    {
    	String where = KEY_ID_MANTEN + "=" + id_manten;
        mDb.delete(DATABASE_TABLE, where, null);
    }
    /**
     * Sets one integer column on the row whose KEY_ROW_ID equals _id. Returns true only when at
     * least one row changed.
     */
    public boolean updateValueString(String _id,String field,int value)
    {   ContentValues args = new ContentValues();
        args.put(field, value);
        return mDb.update(DATABASE_TABLE, args, KEY_ROW_ID + "=" + _id, null) > 0;
    }
    
    /**
     * Writes the same string into one column of every row matching the raw where clause; a null
     * where updates every row.
     */
    public void updateAll(String where, String field,String value)
    {   ContentValues args = new ContentValues();
        args.put(field, value);
        mDb.update(DATABASE_TABLE, args, where, null);
    }
    
    /**
     * Fetch de los EPIs asociados a un mantenimiento, tanto si es del PVM como si es de OT que fue generada al final del mantenimiento.
	 * @param id_manten: id del mantenimiento (si es 1 mantenimiento propio de EPIs, en otro caso es EPIs leídos al final de este MANTENIMIENTO)
	 * @param _id_manten: id local (_id) del mantenimiento (si 1 mantenimiento propio de EPIs, en otro caso es EPIs leídos al final de este MANTENIMIENTO)
     */
    public Cursor fetchIdManten(int id_manten, int _id_manten) throws SQLException 
    {
        String SQL = "select " + obtenerColumnas(this.mDb, DATABASE_TABLE, false)
        			 + " from  " + DATABASE_TABLE;
        
        // Example: id_manten=0 and _id_manten=7 give "where _id_MANTEN = 7", while id_manten=12
        // filters on ID_MANTEN and ignores _id_manten.
        if (id_manten > 0)
        {
        	// mantenimiento propio de EPIs
       	 	SQL += " where " + KEY_ID_MANTEN + " = " + id_manten; 
        }
        else
        {
        	// EPIs leidos al finalizar un mantenimiento
        	SQL += " where " + KEY_ROW_ID_MANTEN + " = " + _id_manten; 
        }
        Cursor mCursor = mDb.rawQuery(SQL, null);
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    
    /**
     * Looks up one EPI of one maintenance by source id; create relies on it to detect duplicates.
     */
    public Cursor fetch(int id_epi, int id_manten) throws SQLException 
    {
        String SQL = "select " + obtenerColumnas(this.mDb, DATABASE_TABLE, false)
        			 + " from  " + DATABASE_TABLE;
        SQL += " where " + KEY_ID_MANTEN + " = " + id_manten; 
        SQL += " AND " + KEY_ID_EPI + " = " + id_epi; 
        Cursor mCursor = mDb.rawQuery(SQL, null);
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    
    /**
     * Returns every EPI of a maintenance by source id, with an optional raw ORDER BY; a blank
     * orderBy leaves SQLite's own order.
     */
    public Cursor fetch(int id_manten, String orderBy) throws SQLException 
    {
        String SQL = "select " + obtenerColumnas(this.mDb, DATABASE_TABLE, false)
        			 + " from " + DATABASE_TABLE
        			 + " where " + KEY_ID_MANTEN + " = " + id_manten; 

        if (orderBy != null && !orderBy.trim().equals(""))
            SQL += " order by " + orderBy;
        
        Cursor mCursor = mDb.rawQuery(SQL, null);
        
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    
    /**
     * Fetch de los EPIs asociados a un mantenimiento, tanto si es del PVM como si es de OT que fue generada al final del mantenimiento.
     * @param _id_manten
     * @param pendientes si TRUE devuelve SÓLO los EPIs no leídos (las pruebas están sin "checkar")
     */
    public Cursor fetchEpis(int id_manten, int _id_manten, boolean pendientes) throws SQLException
    {
    	// campos a seleccionar
    	String[][] campos = 
    				{{DATABASE_TABLE, 	KEY_ROW_ID},				// _id
    				 {DATABASE_TABLE, 	KEY_ID_EPI},
    				 {DATABASE_TABLE, 	KEY_ID_EPI_MANTEN},			//Id del registro EPI_MANTEN a nivel global para poder pulsar los registros con epis de esm
    				 {EPITable.DATABASE_TABLE, 	KEY_TEXTO},
    				 {DATABASE_TABLE, 	KEY_OBLIGATORIO},
    				 {DATABASE_TABLE, 	KEY_ID_MANTEN},
    				 {DATABASE_TABLE, 	KEY_CHECK_OK},
    				 {DATABASE_TABLE, 	KEY_TIPO_EPI},
    				 {DATABASE_TABLE, 	KEY_DE_ESM}};
    	// tablas e uniones
    	String tablas_y_joins = DATABASE_TABLE 
    						  + " INNER JOIN " + EPITable.DATABASE_TABLE + " ON " + KEY_ID_EPI + " = ID"; 
    	// clausulas where
    	int leido = 0;
		// The filter always matches the local maintenance id and adds the source id only when it
		// is positive. With pendientes it keeps only rows with CHECK_OK = 0, and it always drops
		// rows whose joined ES_HERRAMIENTA is anything other than 0 or NULL. Example:
		// id_manten=12, _id_manten=5, pendientes=true yields "( _id_MANTEN = 5 OR ID_MANTEN = 12)
		// AND epi_manten.CHECK_OK = 0 AND (...) ORDER BY DE_ESM". Unlike the other fetch methods,
		// this cursor is returned unpositioned.
		StringBuilder clausulas_where = new StringBuilder();
    	clausulas_where.append(String.format("( %s = %d", KEY_ROW_ID_MANTEN, _id_manten));
    	if (id_manten > 0)
    	{
    		// MUY IMPORTANTE: si el mantenimiento es "pulsado" entonces no es uno del PVM sino el creado al final del man
    		// el cual ya existe en local, pero con id_manten (el de la fuente) a 0 --> tenemos que utilizar el _id
    		clausulas_where.append(String.format(" OR %s = %d", KEY_ID_MANTEN, id_manten));
    	}
    	clausulas_where.append(")");
    	// si queremos sólo los no leídos
    	if (pendientes)
        {         
    		clausulas_where.append(" AND ").append(DATABASE_TABLE).append(".").append(KEY_CHECK_OK).append(" = ").append(leido).append(" ");
        }
    	clausulas_where.append(" AND (");
    	clausulas_where.append(EPITable.DATABASE_TABLE).append(".").append(DataTableGIM.KEY_ES_HERRAMIENTA).append("=0");
    	clausulas_where.append(" OR ");
    	clausulas_where.append(EPITable.DATABASE_TABLE).append(".").append(DataTableGIM.KEY_ES_HERRAMIENTA).append(" IS NULL");
    	clausulas_where.append(" )");
    	// ordenación
		clausulas_where.append(String.format(" ORDER BY %s", KEY_DE_ESM));
    	// sentencia SQL
    	String SQL = String.format("SELECT %s FROM %s WHERE %s", 
    							   DataTableGIM.makeFieldsClause(campos), 
   								   tablas_y_joins, 
   								   clausulas_where);
    	return this.mDb.rawQuery(SQL, null);
    }

	
	/**
	 * Uses the same maintenance filter as fetchEpis but returns all raw epi_manten columns with no
	 * join. The cursor is moved to its first row only when pulsarEpi is true.
	 */
	public Cursor fetchAllMantenEpis(int id_manten, int _id_manten, boolean pulsarEpi)
    		throws SQLException
    {
        String SQL = "select * from  " + DATABASE_TABLE
    				 + " where (" + KEY_ROW_ID_MANTEN + " = " + _id_manten;
        
        if (id_manten > 0)
        {
       	 	SQL += " OR " + KEY_ID_MANTEN + " = " + id_manten; 
        }

        SQL += ")";

        Cursor mCursor = mDb.rawQuery(SQL, null);

        if (pulsarEpi)
        {
        	if (mCursor != null) 
        	{
            	mCursor.moveToFirst();
        	}
        }
        return mCursor;
    }
	
	
	   /**
	    * Returns one row per EPI.ID joined to epi_manten, with the EPI id, an epi_manten _ID and
	    * the EPI text. An optional where is appended with AND after the join condition. Because of
	    * GROUP BY, the _ID comes from one of the grouped rows, with no defined choice among them.
	    */
	   public Cursor getEPIsAndMantensIDs(String where)
	   {
	      Cursor regs = null;
	      String SQL = "SELECT EPI.ID, EPI_MANTEN._ID, EPI.TEXTO FROM EPI_MANTEN, EPI WHERE EPI_MANTEN.ID_EPI = EPI.ID";
	      if ((where != null) && !where.equals(""))
	      {
	         SQL = "SELECT EPI.ID, EPI_MANTEN._ID, EPI.TEXTO FROM EPI_MANTEN, EPI WHERE EPI_MANTEN.ID_EPI = EPI.ID AND "
	               + where;
	      }
	      SQL += " GROUP BY EPI.ID";
	      regs = mDb.rawQuery(SQL, null);
	      if (regs != null)
	      {
	         regs.moveToFirst();
	      }
	      return regs;
	   }
    
	   
	/**
	 * Counts the maintenance's rows whose DE_ESM equals IPE_TYPE_SURVEY, adding the source id
	 * match only when it is positive. Returns 0 for a null or empty cursor. Example: id_manten=0
	 * and _id_manten=3 count rows with DE_ESM=4 and _id_MANTEN=3.
	 */
	public int existsEpisFromSurvey(int id_manten, int _id_manten)
	{
	   String SQL = "SELECT COUNT(*) FROM EPI_MANTEN WHERE DE_ESM=" + IPE_TYPE_SURVEY
	   					+ " AND (" + KEY_ROW_ID_MANTEN + " = " + _id_manten;
	   
  		if (id_manten > 0)
	   {
	   	 SQL += " OR " + KEY_ID_MANTEN + " = " + id_manten; 
	   }
	
	   SQL += ")";
	   
	   Cursor mCursor = mDb.rawQuery(SQL, null);
	   
	   int countEpis = 0;
	   if (FunctionsUtil.cursorHasData(mCursor))
	   {
	      countEpis = mCursor.getInt(0);
	      mCursor.close();
	   }
	   
	   return countEpis;
	}

}
