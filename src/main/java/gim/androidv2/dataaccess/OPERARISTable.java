/*
 * Reads and writes the local operaris table of operators and builds the cursors that the operator
 * pickers and lists use. create stores one OperarisBE row, and the fetch methods assemble SQL text
 * step by step. Three of them put a placeholder row with _id -1 ahead of the real operators,
 * labelled with a localized "select operator" string. Most methods call moveToFirst before
 * returning, but fetchAllWithFilters returns its cursor unmoved. All queries go through the
 * inherited mDb, so it must already be open when any method is called.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.OperarisBE;

public class OPERARISTable extends DataTableGIM{

	
	public static final String KEY_OPERARIO = "OPERARIO";
	public static final String KEY_NOMBRE = "NOMBRE";
	public static final String KEY_CODIGO = "CODIGO";
	/**
	 * Private, so only create writes PDA and only fetch(int) reads it back; the filter queries
	 * never select it.
	 */
	private static final String KEY_PDA = "PDA";

	
	/**
	 * Sentencia para crear la  base de datos
	 */
	static final String DATABASE_CREATE= "create table if not exists operaris (_id integer primary key autoincrement, OPERARIO integer, NOMBRE text, CODIGO text, PDA integer);";

	public static final String DATABASE_TABLE = "operaris";
	
	
	public OPERARISTable(Context context) {
		super(DATABASE_TABLE, context);
	}
	
	
	/**
	 * Inserta un operario.
	 */
	public long create(OperarisBE operario)
	{
		// Maps the four entity fields onto their columns; _id is left out so that the
		// autoincrement key assigns it.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_OPERARIO, operario.operario);
		initialValues.put(KEY_NOMBRE, operario.nombre);
		initialValues.put(KEY_CODIGO, operario.codigo);
		initialValues.put(KEY_PDA, operario.pda);
		
		return( insert( initialValues));
	}

	
	public Cursor fetchAll2Filtro(String id_contrato, String nombreFiltro, String idoperarioFiltro,String grupoOperario) throws SQLException 
	{	
		// Passing an empty sqlContrato makes fetchAll3Filtro skip the extra contract clause, so
		// only the three explicit filters apply.
		return(fetchAll3Filtro(id_contrato, nombreFiltro, idoperarioFiltro,grupoOperario,""));	
	}
	
	/**
	 * Obtiene los operarios aplicando los filtros indicados, precedidos de la fila "seleccione operario".
	 * @param id_contrato
	 * @param nombreFiltro
	 * @param idoperarioFiltro
	 * @param grupoOperario
	 * @param sqlContrato
	 * @return
	 * @throws SQLException
	 */
	public Cursor fetchAll3Filtro(String id_contrato, String nombreFiltro, String idoperarioFiltro,String grupoOperario,String sqlContrato) throws SQLException 
	{	
		
	
		StringBuilder sqlSentence = new StringBuilder();
		// Values are added here in the same order that their ? markers are appended: operator
		// first, then contract. A new bound filter must keep that pairing, or values will bind to
		// the wrong markers.
		List<String> args = new ArrayList<String>();
		// Builds the placeholder row: _id and OPERARIO are -1, CODIGO is '-1', and NOMBRE is the
		// localized label with a leading space. Apostrophes are doubled so that the label stays a
		// valid SQL literal.
		sqlSentence.append(String.format("SELECT -1 AS %s, -1 AS %s, ' %s' AS %s, '-1' AS %s",KEY_ROWID,KEY_OPERARIO, ValoresGenerales.appContext.getString(R.string.str_edit_correctivo_seleccione_operario).replace("'", "''"), KEY_NOMBRE,KEY_CODIGO  ));
		// UNION ALL keeps the placeholder even if a real row had identical values, and it skips
		// the duplicate-removal pass.
		sqlSentence.append(" UNION ALL ");
		sqlSentence.append(String.format( "SELECT DISTINCT %s, %s, %s, %s",KEY_ROWID,KEY_OPERARIO, KEY_NOMBRE, KEY_CODIGO  ));
		sqlSentence.append(String.format(" FROM %s ", DATABASE_TABLE ));
		// NULL names fail the != test as well, so rows with a NULL, empty or literal 'anyType{}'
		// NOMBRE never appear.
		sqlSentence.append(String.format("WHERE %s != 'anyType{}' AND %s != ''", KEY_NOMBRE, KEY_NOMBRE ));
	
		//Insertamos la condicion del operario. 
		if (idoperarioFiltro!=null && !idoperarioFiltro.trim().equals(""))
		{
			// The trimmed value is bound, so " 12 " matches OPERARIO 12.
			sqlSentence.append(String.format(" AND %s = ?", KEY_OPERARIO));
			args.add(idoperarioFiltro.trim());
		}
		
		// Aplicamos el filtro por contrato:
		if  (!grupoOperario.equals("0") && !id_contrato.equals("")){			
				 // Limits results to operators listed in contrato_oper with TIPO 0 for the
				 // contract. It applies only when the group is not "0" and the contract is not
				 // empty. Both strings must be non-null because equals is called on them.
				 sqlSentence.append(String.format(" AND %s IN ( SELECT %s FROM %s WHERE %s = 0 AND %s = ?)",KEY_OPERARIO,"OPERARIO", "contrato_oper", "TIPO","CONTRATO"));
				 args.add(id_contrato);
		} 
				
		//Utilizado para complementar el filtro por contrato. 
		if  (sqlContrato!=null && !sqlContrato.isEmpty()) {	
			// sqlContrato is inserted verbatim after AND, so it must be a complete boolean
			// expression over operaris columns.
			sqlSentence.append(String.format(" AND %s",sqlContrato ));
		}
		if  (nombreFiltro!=null && !nombreFiltro.isEmpty()) {
				// The name is matched as a substring with quotes doubled. For example, O'Neil
				// becomes LIKE '%O''Neil%'. An empty filter adds nothing.
				sqlSentence.append(String.format(" AND %s LIKE '%s'",KEY_NOMBRE, "%" + nombreFiltro.replace("'", "''")+ "%"));
	
		} 
		
		Cursor cursor = mDb.rawQuery(sqlSentence.toString(), args.toArray(new String[args.size()]));			    
		
		// Positions the cursor on the first row, which is the placeholder whenever SQLite emits
		// the UNION ALL rows in source order.
		if (cursor != null) 
			cursor.moveToFirst();
		
		return( cursor);	
	
	}
	
	public Cursor fetchAllWithFilters(String id_contrato, String nombreFiltro, String idoperarioFiltro,String grupoOperario,String sqlContrato) throws SQLException{
		
		StringBuilder sqlSentence = new StringBuilder();

		List<String> args = new ArrayList<String>();
		// Has the same filters as fetchAll3Filtro but no placeholder row, for lists rather than
		// spinners.
		sqlSentence.append(String.format( "SELECT DISTINCT %s, %s, %s, %s",KEY_ROWID,KEY_OPERARIO, KEY_NOMBRE,KEY_CODIGO  ));
		sqlSentence.append(String.format(" FROM %s ", DATABASE_TABLE ));
		sqlSentence.append(String.format("WHERE %s != 'anyType{}' AND %s != ''",KEY_NOMBRE, KEY_NOMBRE ));
	
		//Insertamos la condicion del operario. 
		if (idoperarioFiltro!=null && !idoperarioFiltro.trim().equals(""))
		{
			sqlSentence.append(String.format(" AND %s = ?",KEY_OPERARIO  ));
			args.add(idoperarioFiltro.trim());
		}

		// Aplicamos el filtro por contrato:
		if (!grupoOperario.equals("0") && !id_contrato.equals("")) 			
		{
			sqlSentence.append(String.format(" AND %s IN ( SELECT %s FROM %s WHERE %s = 0 AND %s = ?)",KEY_OPERARIO,"OPERARIO", "contrato_oper", "TIPO","CONTRATO"));
			args.add(id_contrato);
		}
		
		//Utilizado para complementar el filtro por contrato. 
		if  (sqlContrato!=null && !sqlContrato.isEmpty()) {	
			sqlSentence.append(String.format(" AND %s",sqlContrato ));
		}
			
		// Unlike fetchAll3Filtro, an empty filter still adds LIKE '%%'. That matches every
		// non-null name, so the result is unchanged.
		if  (nombreFiltro!=null ) {
			sqlSentence.append(String.format(" AND %s LIKE '%s'",KEY_NOMBRE, "%" + nombreFiltro.replace("'", "''")+ "%"  ));
		} 

	
		// Returned before the first row; callers must move the cursor themselves.
		return mDb.rawQuery(sqlSentence.toString(), args.toArray(new String[args.size()]));	

	}
	
	
	
	
	/**
	 * Metodo para obtener un Operario por su código, cursor debe apuntar al primer registro del cursor.
	 */
	public Cursor fetch(int operario) throws SQLException 
	{
		// distinct is true, so identical rows for the same OPERARIO collapse to one. The operator
		// number is concatenated as an integer literal.
		Cursor cursor = 
			mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_OPERARIO,
					KEY_NOMBRE, KEY_CODIGO, KEY_PDA}, 
					KEY_OPERARIO + "=" + operario, null,
					null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}
		return( cursor);
	}
	
	/**
	 * Metodo para obtener los operarios junto con los datos de su acompañante
	 * 
	 * @throws SQLException
	 */
	public Cursor fetchWhere(String where,String sortOrder) throws SQLException 
	{
				
		// Gets the column lists of both tables from obtenerColumnas, with different flags for
		// each. They are joined with a comma to form the select list.
		String columnasOperario =obtenerColumnas(mDb,DATABASE_TABLE,false);		
	    String columnasOperCompanante =obtenerColumnas(mDb,"OPERACOMPANANTE",true);
	   
	    columnasOperario = columnasOperario + ", " + columnasOperCompanante;
	   
	    // The inner join drops any operator that has no OPERACOMPANANTE row whose ID_OPER equals
	    // its OPERARIO.
	    String sqlSentence = "select " +  columnasOperario + " from " + OPERARISTable.DATABASE_TABLE + " INNER JOIN " + "OPERACOMPANANTE" +
	    		 " ON " + "OPERACOMPANANTE" + "." + "ID_OPER" + " =   " + OPERARISTable.DATABASE_TABLE + "." +OPERARISTable.KEY_OPERARIO;
		
		if (where !=null && !where.trim().equals(""))
			sqlSentence = sqlSentence + " where " + where;
		
		if (sortOrder !=null && !sortOrder.trim().equals(""))
			sqlSentence = sqlSentence + " order by " + sortOrder;
		Log.d("SENTENCIA SQL = ", sqlSentence);
		Cursor cursor = mDb.rawQuery(sqlSentence, null);	

		if (cursor != null) {
			cursor.moveToFirst();
		}
		return( cursor);	
	}
	
	public Cursor fetchSpinnerWhere(String where,String sortOrder) throws SQLException 
	{
		// The placeholder has _id -1 and OPERARIO 0. Its leading space sorts it before names that
		// start with a letter or digit under an ascending NOMBRE order.
		String sqlSentenceInicio = "SELECT  -1 AS _id,' "  + ValoresGenerales.appContext.getString(R.string.str_edit_correctivo_seleccione_operario).replace("'", "''")  + "' AS "+ KEY_NOMBRE + ", " + 0 + " as  "+ KEY_OPERARIO;   

        
        // Plain UNION removes duplicate rows across both selects before any ordering.
        String sqlSentence = sqlSentenceInicio + " UNION";         
         
         
         sqlSentence = sqlSentence + " SELECT _id,"+ KEY_NOMBRE + ", " + KEY_OPERARIO + " FROM  "   + DATABASE_TABLE ;
         
         
         
         // Appended after the second SELECT, the where clause filters only real operators. The
         // placeholder row is always present.
         if (where !=null && !where.trim().equals(""))
         	sqlSentence = sqlSentence + " where " + where;
         	
         	// ORDER BY applies to the whole compound result, including the placeholder.
         	if (sortOrder !=null && !sortOrder.trim().equals(""))
         		sqlSentence = sqlSentence + " order by " + sortOrder;
      
         		Cursor cursor = mDb.rawQuery(sqlSentence, null);	
         		
         		//Entregar opcion de no seleccion de operario. 
        		 if (cursor.getCount()==1){ // Si tenemos unicamente seleccione operario
        			 sqlSentenceInicio = "SELECT  -1 AS _id,' "  + ValoresGenerales.appContext.getString(R.string.str_alt_ot_sin_operario_asigando).replace("'", "''")  + "' AS "+ KEY_NOMBRE + ", " + 0 + " as  "+ KEY_OPERARIO;
        			 // Closed before being replaced, because the caller never sees the first
        			 // cursor.
        			 cursor.close();
        			 cursor = mDb.rawQuery(sqlSentenceInicio, null);
        		 }
         		
            if (cursor != null) {
                    cursor.moveToFirst();
            }
            return( cursor);	

		
	}

	
}
