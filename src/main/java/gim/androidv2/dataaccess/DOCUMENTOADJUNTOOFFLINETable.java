/*
 * Stores attached documents kept on the device in an SQLite table and queries them, alone or
 * together with the DOCUMENTOADJUNTO, clase_documento and checklist tables. create copies an
 * entity into ContentValues and hands it to the insert inherited from DataTableGIM, while the
 * delete and update methods pass where clauses built by the caller straight to mDb. The fetch
 * methods build SQL by concatenation and return open cursors already moved to the first row, and
 * the caller must close them. hasDocuments and isPendienteValidacion close their own cursors and
 * return a count. Several queries change shape according to the shared setting
 * ValoresGenerales.options.nuevaGestionDocumental.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.DocumentoAdjuntoOfflineBE;
import gim.androidv2.util.FunctionsUtil;

public class DOCUMENTOADJUNTOOFFLINETable extends DataTableGIM {

	/**
	 * DATABASE_CREATE and the builder-based queries use this name, but hasDocuments,
	 * isPendienteValidacion and the fetchAllDocuments methods spell it out literally, so renaming
	 * the table means editing those strings too.
	 */
	static final String DATABASE_TABLE = "documentoadjuntooffline";    

	public static final String KEY_ID_MANTEN = "ID_MANTEN";
	public static final String KEY_ID_CHECKM = "ID_CHECKM";
	public static final String KEY_ID_AVISO = "ID_AVISO";
	public static final String KEY_DNI = "DNI";
	public static final String KEY_ID_MAQ = "ID_MAQ";
	public static final String KEY_URL = "URL";
	public static final String KEY_DESCARGADO = "DESCARGADO";
	public static final String KEY_NOMBRE = "NOMBRE";
	/**
	 * VARIABLE and TITULO are written by create but read by none of the queries in this class.
	 */
	private static final String KEY_VARIABLE = "VARIABLE";
	private static final String KEY_TITULO = "TITULO";
	public static final String KEY_ID_SINIESTRO = "ID_SINIESTRO";
	public static final String KEY_ID_CLASS = "ID_CLASS";
	public static final String KEY_CLASS_TXT = "CLASS_TXT";
	public static final String KEY_VALIDADO = "VALIDADO";

	/**
	 * Because of "if not exists", running this on a database that already holds the table leaves
	 * its existing columns as they are. ID_SINIESTRO is declared text, unlike the other id
	 * columns.
	 */
	static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " ("
    	+ "_id integer primary key autoincrement, "
    	+ KEY_ID_MANTEN + " integer, "
    	+ KEY_ID_CHECKM + " integer, "
    	+ KEY_ID_AVISO + " integer, "
    	+ KEY_DNI + " integer, "
    	+ KEY_URL +" text, "
    	+ KEY_DESCARGADO + " text, "
    	+ KEY_NOMBRE + " text, "
    	+ KEY_VARIABLE + " text, "
    	+ KEY_TITULO + " text, "
    	+ KEY_ID_SINIESTRO + " text,"
    	+ KEY_ID_MAQ + " integer, "
    	+ KEY_ID_CLASS + " integer, "
    	+ KEY_CLASS_TXT + " text, "
    	+ KEY_VALIDADO + " integer);";

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * @param ctx the Context within which to work
     */

	public DOCUMENTOADJUNTOOFFLINETable(Context ctx) {
		super(DATABASE_TABLE, ctx);
	}

	/**
	 * Create a new offline attached document using the data provided. If it is
	 * successfully created return the new rowId, otherwise return
	 * a -1 to indicate failure.
	 * 
	 * @param newDocumentoAdjuntoOfflineBE
	 *            data to insert
	 * @return rowId or -1 if failed
	 */
	public long create(DocumentoAdjuntoOfflineBE newDocumentoAdjuntoOfflineBE) {
		// Every entity field goes under its column key. _id is not set, so SQLite's autoincrement
		// assigns it.
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_ID_MANTEN, newDocumentoAdjuntoOfflineBE.id_manten);
		contentValues.put(KEY_ID_AVISO, newDocumentoAdjuntoOfflineBE.id_aviso);
		contentValues.put(KEY_ID_CHECKM, newDocumentoAdjuntoOfflineBE.id_checkm);
		contentValues.put(KEY_DNI, newDocumentoAdjuntoOfflineBE.dni);
		contentValues.put(KEY_ID_MAQ, newDocumentoAdjuntoOfflineBE.idMaq);
		contentValues.put(KEY_NOMBRE, newDocumentoAdjuntoOfflineBE.nombre);
		contentValues.put(KEY_URL, newDocumentoAdjuntoOfflineBE.url);
		contentValues.put(KEY_DESCARGADO, newDocumentoAdjuntoOfflineBE.descargado);
		contentValues.put(KEY_VARIABLE, newDocumentoAdjuntoOfflineBE.variable);
		contentValues.put(KEY_TITULO, newDocumentoAdjuntoOfflineBE.titulo);
		contentValues.put(KEY_ID_SINIESTRO, newDocumentoAdjuntoOfflineBE.id_siniestro);
		contentValues.put(KEY_ID_CLASS, newDocumentoAdjuntoOfflineBE.id_class);
		contentValues.put(KEY_CLASS_TXT, newDocumentoAdjuntoOfflineBE.class_txt);
		contentValues.put(KEY_VALIDADO, newDocumentoAdjuntoOfflineBE.validado);
		return insert(contentValues);
	}

	/**
	 * Delete the rows matching the given where clause
	 * 
	 * @param where
	 *            where clause of the rows to delete
	 */
    public void deleteWHERE (String where) {
        // The where text is used as raw SQL with no bound arguments. Passing null deletes every
        // row of the table.
        mDb.delete(DATABASE_TABLE, where, null);
    }


    public void deleteUniqueManten(int idManten) {
        // The integer is concatenated unquoted, so every row whose ID_MANTEN equals it is deleted.
        mDb.delete(DATABASE_TABLE, KEY_ID_MANTEN+"="+idManten, null);
    }   
    
    /**
     * Sets one column to the given string on all rows matching where. Returns true when at least
     * one row changed. updateall does the same with its arguments in a different order.
     */
    public boolean updateWhere (String where, String column, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(column, value); 
        return mDb.update(DATABASE_TABLE, contentValues, where, null) > 0;
    }


	/**
	 * Return a Cursor over the rows in the table matching the where clause
	 * 
	 * @return Cursor over the matching rows
	 */
	public Cursor fetchAll(String where, String order) throws SQLException {

		// The column list comes from the inherited obtenerColumnas, so the select follows whatever
		// columns that helper reports for this table.
		String columnas = obtenerColumnas(mDb, DATABASE_TABLE, false);

		String sql = "select " + columnas + " from " + DATABASE_TABLE;

		// A null, empty or whitespace-only where or order is skipped, so no bare "where" or "order
		// by" keyword is left in the SQL.
		if (where != null && !where.trim().equals("")) {
			sql += " where " + where;
		}

		if (order != null && !order.trim().equals("")) {
			sql += " order by " + order;
		}

		Cursor cursor = mDb.rawQuery(sql, null);

		// On an empty result moveToFirst returns false and reads fail, so callers must check the
		// cursor before using it.
		if (cursor != null) {
			cursor.moveToFirst();
		}

		return cursor;

	}

    public Integer hasDocuments(int id_manten) {

        // Adds the count of offline rows for the work order to the count of DOCUMENTOADJUNTO rows
        // whose ID equals it. UNION ALL matters here: with two counts of 2, a plain UNION would
        // merge them into one row and the sum would be 2 instead of 4.
        String sql = "SELECT SUM (COUNTS) AS SUM_COUNTS FROM (" +
                "SELECT COUNT(*) AS COUNTS FROM documentoadjuntooffline WHERE ID_MANTEN="+id_manten+" " +
                "UNION ALL " +
                " SELECT COUNT(*) AS COUNTS FROM DOCUMENTOADJUNTO WHERE ID="+id_manten+") AS DOCS ";

        Cursor cursor = mDb.rawQuery(sql, null);

        try {
            // Returns 0 when the helper finds no data. The finally block closes the cursor on both
            // paths and also when reading throws.
            if (FunctionsUtil.cursorHasData(cursor)) {
                return FunctionsUtil.safeCursorGetValueInt(cursor, "SUM_COUNTS");
            }else{
                return 0;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    public Integer isPendienteValidacion(int id_manten) {

        // The recursive CTE starts from the classes of unvalidated (VALIDADO=0) documents of this
        // work order in both tables. It then keeps adding every clase_documento row whose Id_orig
        // points at an Id already collected, which gathers the descendant classes. The outer count
        // keeps only classes with REQUIERE_VALIDACION=1. Example: an unvalidated document of class
        // 5, with class 8 having Id_orig 5 and requiring validation, gives a count of at least 1
        // even if class 5 needs none. IN counts each class once even if the CTE lists it twice.
        String sql = " WITH RECURSIVE CTE_Abre(Id, Id_orig) AS ("+
                "SELECT clase_documento.Id, clase_documento.Id_orig  "+
                "FROM clase_documento "+
                "INNER JOIN documentoadjuntooffline "+
                "ON documentoadjuntooffline.ID_CLASS=clase_documento.ID "+
                "where documentoadjuntooffline.VALIDADO=0 AND documentoadjuntooffline.ID_MANTEN= "+id_manten+" "+
                "UNION ALL  "+
                "SELECT clase_documento.Id, clase_documento.Id_orig FROM clase_documento "+
                "INNER JOIN documentoadjunto "+
                "ON documentoadjunto.ID_CLASS=clase_documento.ID  "+
                  "where documentoadjunto.VALIDADO=0 AND documentoadjunto.ID= "+id_manten+" "+
                "UNION ALL SELECT a.Id, a.Id_orig FROM clase_documento a INNER JOIN CTE_Abre ON a.id_orig = CTE_Abre.ID) "+
                " SELECT COUNT(*) AS COUNT_PENDIENTE_VALIDACION FROM clase_documento WHERE ID IN (SELECT ID FROM CTE_Abre) AND REQUIERE_VALIDACION=1";

        Cursor cursor = mDb.rawQuery(sql, null);

        try {
            if (FunctionsUtil.cursorHasData(cursor)) {
                return FunctionsUtil.safeCursorGetValueInt(cursor, "COUNT_PENDIENTE_VALIDACION");
            }else{
                return 0;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a sectioned list. Header rows have _id '-1' and NUM 0 or 2, checklist documents have
     * NUM 1 and other documents NUM 3, so ordering by NUM puts each header before its rows. Every
     * select yields the same eight columns in the same order, as UNION requires. Both where
     * strings must be non-null. An empty string leaves out its section, while a whitespace-only
     * string keeps the section without a filter.
     */
    public Cursor fetchDNI(String where_documentos, String order, int tipo_origen, String where_checklist, int tipo_adjunto) throws SQLException {

        // _id is qualified with this table, and TEXTO and DNI come from the left-joined checklist
        // table. Documents with no matching checklist row therefore still appear, with those two
        // columns null.
        String camposChecklist = "DESCARGADO, NOMBRE, URL, " +
                        String.format("%s.%s as %s", DATABASE_TABLE, "_id", "_id") +
                        " , 1 as NUM, CLASS_TXT, TEXTO, " +
                        String.format("%s.%s as %s", CHECKMTable.DATABASE_TABLE, KEY_DNI, KEY_DNI);

        String camposDocumentos = "DESCARGADO, NOMBRE, URL, " +
                        String.format("%s.%s as %s", DATABASE_TABLE, "_id", "_id") + " , 3 as NUM, CLASS_TXT, '' as TEXTO, '' as DNI";

        // Header row: 1 = work order document, 2 = notice document
        String camposMocIndiv = " '' AS  DESCARGADO, '" +
                        (tipo_adjunto == 1 ? ValoresGenerales.appContext.getString(R.string.str_documento_ot) : (tipo_adjunto == 2 ? ValoresGenerales.appContext.getString(R.string.str_documento_aviso) : "")) +
                "' AS NOMBRE,'' AS URL, '-1' AS _id  , 0 as NUM, '' AS CLASS_TXT, '' as TEXTO, '' as DNI";

        // Header for the plain documents section. Its text comes from the app resources through
        // ValoresGenerales.appContext, which must be set before this runs.
        String camposESM = " '' AS  DESCARGADO, '" +
                        ValoresGenerales.appContext.getString(R.string.str_documento_esm)
                        +"' AS NOMBRE,'' AS URL, '-1' AS _id  , 2 as NUM, '' AS CLASS_TXT, '' as TEXTO, '' as DNI";

        String sql ="";
        // Only tipo_origen 2 adds the first header and the checklist section. Since the header is
        // followed by " UNION ", at least one where string must be non-empty so that a select
        // follows.
        if(tipo_origen == 2){
            sql += "select "+ camposMocIndiv;
            sql += " UNION ";

            if (!where_checklist.equals("")) {
                sql += " select "+ camposChecklist + " from " + DATABASE_TABLE;
                sql += " left join " + CHECKMTable.DATABASE_TABLE;
                sql += String.format(" on %s.%s = %s.%s", DATABASE_TABLE, KEY_ID_CHECKM, CHECKMTable.DATABASE_TABLE, "ID");


                if (!where_checklist.trim().equals("")) {
                    sql += " where " + where_checklist;
                }

                // The checklist section is joined to the documents section only when a documents
                // section is actually added.
                if (!where_documentos.equals("")) {
                    sql += " UNION ";
                }
            }
        }

        if (!where_documentos.equals("")) {
            sql += "select "+ camposESM;
            sql += " UNION ";

            sql += " select "+ camposDocumentos + " from " + DATABASE_TABLE;
            if (!where_documentos.trim().equals("")) {
                sql += " where " + where_documentos;
            }
        }

        // A trailing order by applies to the whole union, not to its last select.
        if (order != null && !order.trim().equals("")) {
            sql += " order by " + order;
        }

        Cursor cursor = mDb.rawQuery(sql, null);

        // Moves to the first row only when rows exist. Otherwise the cursor is returned as it is.
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    public boolean updateall(String column,String value, String codigo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(column, value);

        return mDb.update(DATABASE_TABLE, contentValues, codigo, null) > 0;
    }


    /**
     * Unites offline documents linked to the work order (TIPO 0), the notice (TIPO 1) and the
     * asset (TIPO 2), all with OFFLINE 1, with DOCUMENTOADJUNTO rows for row_Id, which have
     * OFFLINE 0, TIPO 0 and an empty URL.
     */
    public Cursor fetchAllDocumentsByManten(int id_manten, int row_Id, int id_maq, int id_aviso) throws SQLException {

        String sql = "";

         // A zero id becomes -1, so an unset id matches rows storing -1 rather than every row
         // whose column is 0. For example, id_aviso 0 yields "WHERE ID_AVISO=-1".
         id_manten =  id_manten==0?-1:id_manten;
         row_Id=  row_Id==0?-1:row_Id;
         id_maq=  id_maq==0?-1:id_maq;
         id_aviso=  id_aviso==0?-1:id_aviso;

        //Obtener DOCUMENTOS TIPO 0: MANTEN TIPO 1: AVISO  TIPO 2:EQUIPO

        if(ValoresGenerales.options.nuevaGestionDocumental==1) {
            // With the new document management setting, the INNER JOIN drops documents whose
            // ID_CLASS has no row in CLASE_DOCUMENTO. Shared column names are qualified to avoid
            // ambiguity.
            sql += "SELECT documentoadjuntooffline._ID as ID, 0 AS ROW_ID, id_manten as ID_TIPO, NOMBRE AS DESCRIPCION, URL AS URL, 0 AS TIPO, 1 AS OFFLINE, ID_CLASS, CLASS_TXT  FROM documentoadjuntooffline  INNER JOIN CLASE_DOCUMENTO ON documentoadjuntooffline.ID_CLASS = CLASE_DOCUMENTO.ID WHERE ID_MANTEN="+id_manten;
            sql += "  UNION ";
            sql += "SELECT documentoadjuntooffline._ID as ID, 0 AS ROW_ID, id_AVISO as ID_TIPO, NOMBRE AS DESCRIPCION, URL AS URL, 1 AS TIPO, 1 AS OFFLINE, ID_CLASS, CLASS_TXT  FROM documentoadjuntooffline  INNER JOIN CLASE_DOCUMENTO ON documentoadjuntooffline.ID_CLASS = CLASE_DOCUMENTO.ID WHERE ID_AVISO="+id_aviso;
            sql += "  UNION ";
            sql += "SELECT documentoadjuntooffline._ID as ID, 0 AS ROW_ID, id_MAQ as ID_TIPO, NOMBRE AS DESCRIPCION, URL AS URL, 2 AS TIPO, 1 AS OFFLINE, ID_CLASS, CLASS_TXT  FROM documentoadjuntooffline  INNER JOIN CLASE_DOCUMENTO ON documentoadjuntooffline.ID_CLASS = CLASE_DOCUMENTO.ID WHERE ID_MAQ="+id_maq;
            sql += "  UNION ";
            sql += "SELECT DOCUMENTOADJUNTO._ID as ID, DOCUMENTOADJUNTO.ROW_ID AS ROW_ID, DOCUMENTOADJUNTO.ID as ID_TIPO, NOMBRE AS DESCRIPCION, '' AS URL, 0 AS TIPO, 0 AS OFFLINE, ID_CLASS, CLASS_TXT  FROM DOCUMENTOADJUNTO  INNER JOIN CLASE_DOCUMENTO ON DOCUMENTOADJUNTO.ID_CLASS = CLASE_DOCUMENTO.ID  WHERE ROW_ID="+row_Id+" ";
        } else {
            // Without the setting there is no join, so documents are listed whatever their class.
            sql += "SELECT _ID as ID, 0 AS ROW_ID, id_manten as ID_TIPO, NOMBRE AS DESCRIPCION, URL AS URL, 0 AS TIPO, 1 AS OFFLINE, ID_CLASS, CLASS_TXT  FROM documentoadjuntooffline WHERE ID_MANTEN="+id_manten;
            sql += "  UNION ";
            sql += "SELECT _ID as ID, 0 AS ROW_ID, id_AVISO as ID_TIPO, NOMBRE AS DESCRIPCION, URL AS URL, 1 AS TIPO, 1 AS OFFLINE, ID_CLASS, CLASS_TXT  FROM documentoadjuntooffline WHERE ID_AVISO="+id_aviso;
            sql += "  UNION ";
            sql += "SELECT _ID as ID, 0 AS ROW_ID, id_MAQ as ID_TIPO, NOMBRE AS DESCRIPCION, URL AS URL, 2 AS TIPO, 1 AS OFFLINE, ID_CLASS, CLASS_TXT  FROM documentoadjuntooffline WHERE ID_MAQ="+id_maq;
            sql += "  UNION ";
            sql += "SELECT _ID as ID, ROW_ID AS ROW_ID, ID as ID_TIPO, NOMBRE AS DESCRIPCION, '' AS URL, 0 AS TIPO, 0 AS OFFLINE, ID_CLASS, CLASS_TXT  FROM DOCUMENTOADJUNTO WHERE ROW_ID="+row_Id+" ";
        }

        // The caller owns the returned cursor and must close it.
        Cursor cursor = mDb.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Same structure as fetchAllDocumentsByManten but without the work-order section. Here the
     * DOCUMENTOADJUNTO rows are tagged TIPO 1.
     */
    public Cursor fetchAllDocumentsByNotice( int id_maq, int id_aviso, int row_Id) throws SQLException {

        String sql = "";

        // A zero id becomes -1 for the same reason as in fetchAllDocumentsByManten.
        id_maq=  id_maq==0?-1:id_maq;
        id_aviso=  id_aviso==0?-1:id_aviso;
        row_Id=  row_Id==0?-1:row_Id;


        if(ValoresGenerales.options.nuevaGestionDocumental==1) {
            sql += "SELECT documentoadjuntooffline._ID as ID, 0 AS ROW_ID, id_AVISO as ID_TIPO, NOMBRE AS DESCRIPCION, URL AS URL, 1 AS TIPO, 1 AS OFFLINE, ID_CLASS, CLASS_TXT   FROM documentoadjuntooffline  INNER JOIN CLASE_DOCUMENTO ON documentoadjuntooffline.ID_CLASS = CLASE_DOCUMENTO.ID  WHERE ID_AVISO="+id_aviso;
            sql += "  UNION ";
            sql += "SELECT documentoadjuntooffline._ID as ID, 0 AS ROW_ID, id_MAQ as ID_TIPO, NOMBRE AS DESCRIPCION, URL AS URL, 2 AS TIPO, 1 AS OFFLINE, ID_CLASS, CLASS_TXT   FROM documentoadjuntooffline  INNER JOIN CLASE_DOCUMENTO ON documentoadjuntooffline.ID_CLASS = CLASE_DOCUMENTO.ID  WHERE ID_MAQ="+id_maq;
            sql += "  UNION ";
            sql += "SELECT DOCUMENTOADJUNTO._ID as ID, DOCUMENTOADJUNTO.ROW_ID AS ROW_ID, DOCUMENTOADJUNTO.ID as ID_TIPO, NOMBRE AS DESCRIPCION, '' AS URL, 1 AS TIPO, 0 AS OFFLINE, ID_CLASS, CLASS_TXT   FROM DOCUMENTOADJUNTO  INNER JOIN CLASE_DOCUMENTO ON DOCUMENTOADJUNTO.ID_CLASS = CLASE_DOCUMENTO.ID  WHERE ROW_ID="+row_Id+" ";
        } else {
            sql += "SELECT _ID as ID, 0 AS ROW_ID, id_AVISO as ID_TIPO, NOMBRE AS DESCRIPCION, URL AS URL, 1 AS TIPO, 1 AS OFFLINE, ID_CLASS, CLASS_TXT   FROM documentoadjuntooffline WHERE ID_AVISO="+id_aviso;
            sql += "  UNION ";
            sql += "SELECT _ID as ID, 0 AS ROW_ID, id_MAQ as ID_TIPO, NOMBRE AS DESCRIPCION, URL AS URL, 2 AS TIPO, 1 AS OFFLINE, ID_CLASS, CLASS_TXT   FROM documentoadjuntooffline WHERE ID_MAQ="+id_maq;
            sql += "  UNION ";
            sql += "SELECT _ID as ID, ROW_ID AS ROW_ID, ID as ID_TIPO, NOMBRE AS DESCRIPCION, '' AS URL, 1 AS TIPO, 0 AS OFFLINE, ID_CLASS, CLASS_TXT   FROM DOCUMENTOADJUNTO WHERE ROW_ID="+row_Id+" ";
        }

        Cursor cursor = mDb.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Lists the documents of one asset, all tagged TIPO 2, from both tables.
     */
    public Cursor fetchAllDocumentsByAsset(int id_maq) throws SQLException {

        String sql = "";

        id_maq=  id_maq==0?-1:id_maq;

        if(ValoresGenerales.options.nuevaGestionDocumental==1) {
            sql += "SELECT documentoadjuntooffline._ID as ID, 0 AS ROW_ID, id_AVISO as ID_TIPO, NOMBRE AS DESCRIPCION, URL AS URL, 2 AS TIPO, 1 AS OFFLINE, ID_CLASS, CLASS_TXT   FROM documentoadjuntooffline INNER JOIN CLASE_DOCUMENTO ON documentoadjuntooffline.ID_CLASS = CLASE_DOCUMENTO.ID WHERE ID_MAQ=" + id_maq;
            sql += "  UNION ";
            // DOCUMENTOADJUNTO rows are matched on the text column DESCRIP_SINIESTRO, so the id is
            // quoted, and on tipo 'equipo'. An id_maq of 0 compares against '-1'.
            sql += "SELECT DOCUMENTOADJUNTO._ID as ID, DOCUMENTOADJUNTO.ROW_ID AS ROW_ID, DOCUMENTOADJUNTO.ID as ID_TIPO, NOMBRE AS DESCRIPCION, '' AS URL, 2 AS TIPO, 0 AS OFFLINE, ID_CLASS, CLASS_TXT   FROM DOCUMENTOADJUNTO INNER JOIN CLASE_DOCUMENTO ON DOCUMENTOADJUNTO.ID_CLASS = CLASE_DOCUMENTO.ID WHERE DESCRIP_SINIESTRO='" + id_maq + "' and tipo='equipo' ";
        } else {
            sql += "SELECT _ID as ID, 0 AS ROW_ID, id_AVISO as ID_TIPO, NOMBRE AS DESCRIPCION, URL AS URL, 2 AS TIPO, 1 AS OFFLINE, ID_CLASS, CLASS_TXT   FROM documentoadjuntooffline WHERE ID_MAQ=" + id_maq;
            sql += "  UNION ";
            sql += "SELECT _ID as ID, ROW_ID AS ROW_ID, ID as ID_TIPO, NOMBRE AS DESCRIPCION, '' AS URL, 2 AS TIPO, 0 AS OFFLINE, ID_CLASS, CLASS_TXT   FROM DOCUMENTOADJUNTO WHERE DESCRIP_SINIESTRO='" + id_maq + "' and tipo='equipo' ";
        }

        // The caller must close the returned cursor. It is already on the first row when any row
        // exists.
        Cursor cursor = mDb.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

}
