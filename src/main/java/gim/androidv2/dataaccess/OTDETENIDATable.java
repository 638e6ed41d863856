/*
 * Holds the list of stop reasons in otdetenida, with ID and TEXTO. It produces picker cursors that
 * begin with a -1 row. fetchSpOtDetenida can narrow the reasons to those allowed for a contract.
 * fetchWhereall lists them after a localized "select reason" entry.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.OtdetenidaBE;

public class OTDETENIDATable extends DataTableGIM{
	
	/**
	 * Sentencia para crear la  base de datos
	 */
	static final String DATABASE_CREATE= "create table if not exists otdetenida (_id integer primary key autoincrement, ID text, TEXTO text);";



	/**
	 * Constantes para modificar los datos de la tabla otdetenida
	 */
	//Nombre de la tabla
	public static final String DATABASE_TABLE = "otdetenida";
	//Nombre de las columnas de la tabla
	public static final String KEY_ID = "ID";
	public static final String KEY_TEXTO = "TEXTO";

	
	public OTDETENIDATable(Context context) {
		super(DATABASE_TABLE, context);
	}
	
	public long create(OtdetenidaBE detenida)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, detenida.id);
		initialValues.put(KEY_TEXTO, detenida.texto);
		
		// Returns the new row id from the inherited insert.
		return( insert( initialValues));
	}




public Cursor fetchSpOtDetenida(String columnPrincipiSinulColumnFin, String id_contrato) throws SQLException
{
	// The caller completes the first SELECT with two column expressions. Together with the -1 _id
	// they must match the three columns of the second select.
	String sqlSentence = "SELECT  -1 AS _id, " + columnPrincipiSinulColumnFin;
    sqlSentence += " UNION ";
    sqlSentence +=  " select _id, ID , IFNULL(TEXTO, '') from otdetenida ";
    
    String[] args = null;
    // id_contrato must be non-null. An empty value skips the filter and returns every reason.
    if (!id_contrato.equals("") ) {
           // Keeps a reason that is linked to this contract under tipocateg 13, or that no other
           // contract claims. For example, with contract 7, a reason linked only to 7 is kept, one
           // linked only to 8 is dropped, and an unlinked one is kept.
           sqlSentence += " where id in (select categ from categ_contratos where contrato = ?" +
                           " and tipocateg = 13) or id not in (select categ from categ_contratos where contrato <> ?" +
                           " and tipocateg = 13)";
           // The same contract id fills both markers.
           args = new String[] { id_contrato, id_contrato };
    }

    sqlSentence += " order by TEXTO asc ";

    // Unlike the other fetch methods here, the cursor is returned before its first row.
    Cursor cursor = mDb.rawQuery(sqlSentence, args);     

    return (cursor);
}

 
 
 /**
  * Metodo para obtener los motivos de detencion para mostrar en list
  * 
  * @throws SQLException
  */
 public Cursor fetchWhereall(String where,String sortOrder) throws SQLException 
 {		
	// The placeholder has _id -1, an empty ID and the localized label with a leading space as
	// TEXTO. obtenerColumnas must return three columns for the UNION to match.
	String sqlSentence = "SELECT  -1 AS _id, '' AS " + KEY_ID + ", ' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_motivo)  + "' AS "+ KEY_TEXTO;
	sqlSentence = sqlSentence + " UNION ";
	 
	// Because the where clause is appended after this select, it never removes the placeholder.
	sqlSentence = sqlSentence + "select " + obtenerColumnas(mDb,DATABASE_TABLE,false) + " from " + DATABASE_TABLE;
	 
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
}
