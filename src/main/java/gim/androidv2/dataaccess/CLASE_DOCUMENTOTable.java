/*
 * Maps ClaseDocumentoBE records to the CLASE_DOCUMENTO table through the inherited insert and
 * database handle mDb. create copies one entity into a row, and fetch reads ID and TEXTO for one
 * ID. The two union queries return a fixed placeholder row followed by table rows, so lists built
 * from them open with a prompt text.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.ClaseDocumentoBE;

public class CLASE_DOCUMENTOTable  extends DataTableGIM{
	public static final String KEY_ID = "ID" ;
	public static final String KEY_TEXTO = "TEXTO" ;
	public static final String KEY_ID_ORIG = "ID_ORIG" ;
	public static final String KEY_REQUIERE_VALIDACION = "REQUIERE_VALIDACION" ;
	public static final String KEY_IDPRESUP = "IDPRESUP" ;

	private final String sid = "ID";
	private final String sid_orig = "ID_ORIG";

	static final String DATABASE_TABLE = "CLASE_DOCUMENTO";
	/**
	 * _id is the autoincrement row key; ID is a separate integer taken from the entity, and it is
	 * the column fetch filters on.
	 */
	static final String DATABASE_CREATE = "create table if not exists CLASE_DOCUMENTO (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text, REQUIERE_VALIDACION integer, IDPRESUP integer);";

	public CLASE_DOCUMENTOTable(Context context){
		super(DATABASE_TABLE, context);
	}
	
	public long create(ClaseDocumentoBE clasedoc ) {
		
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, clasedoc.id);
		initialValues.put(KEY_TEXTO, clasedoc.texto);
		initialValues.put(KEY_ID_ORIG, clasedoc.id_orig);
		initialValues.put(KEY_REQUIERE_VALIDACION, clasedoc.requiere_validacion);
		initialValues.put(KEY_IDPRESUP, clasedoc.idpresup);

		
		return insert(initialValues);
	
	}

	// ---retrieves un concepto particular---
	public Cursor fetch(int ID) throws SQLException {

		// Distinct query over ID and TEXTO only; ID is an int, so it is concatenated without
		// quotes.
		Cursor mCursor =
    
				mDb.query(true, DATABASE_TABLE, new String[] {KEY_ID,
                        KEY_TEXTO}, KEY_ID + "=" + ID, null,
                        null, null, null, null);
		// Positions on the first row so callers can read it directly; with no match the cursor is
		// empty and moveToFirst returns false.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
	
		return mCursor;

	}

	public Cursor fetchWherev2(String columns) throws SQLException {
		String query = "";
		{
			// Placeholder row with zero in every id column and the localized prompt as TEXTO,
			// preceded by a space inside the quotes; its five columns must line up with the SELECT
			// below.
			query= "SELECT  0 AS _id,0 AS " + KEY_ID +",' "+ ValoresGenerales.appContext.getString(R.string.str_indique_clase_documento) +"'  AS "+KEY_TEXTO+",0 AS "+ sid_orig+",0 AS "+KEY_IDPRESUP;
		}
	
			query+= " UNION ";
			 query+= " SELECT _id,"+KEY_ID + ","+KEY_TEXTO+","+sid_orig +","+KEY_IDPRESUP;
			query+=" FROM "+DATABASE_TABLE+" ";
	
	
		
		// The filter attaches only to the table SELECT, so the placeholder row stays even when
		// nothing matches; a null or blank filter returns every row.
		if (columns!=null && !columns.trim().equals("")) {
			query+=" where  "+columns;
			}

		return mDb.rawQuery( query, null );
		}
	
	public Cursor countfetchWherev2(String columns ) throws SQLException {

		String query="";
			{
				query= "SELECT  0 AS _id,0 AS " + KEY_ID +",' "+ ValoresGenerales.appContext.getString(R.string.str_seleccione) +"'  AS "+KEY_TEXTO+",0 AS "+ sid_orig+",0 AS "+KEY_IDPRESUP;
			}
		
			query+= " UNION ";
			 query+= " SELECT _id,"+KEY_ID + ","+KEY_TEXTO+","+sid_orig +","+KEY_IDPRESUP;
			query+=" FROM "+DATABASE_TABLE+" ";

		// Unlike fetchWherev2, the WHERE is always added, so columns must hold a condition.
		query+=" WHERE " + columns;


		return mDb.rawQuery( query, null );

	}

}
