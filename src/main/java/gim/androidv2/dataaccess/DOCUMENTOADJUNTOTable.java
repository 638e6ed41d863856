/*
 * Stores and reads attached-document records in a local SQLite table, using the database handle
 * mDb that the DataTableGIM base class opens and closes. create maps a DocumentoAdjuntoBE field by
 * field into one row. The fetch methods select rows by the owner keys (ID, ROW_ID, the checkm ids,
 * the siniestro fields) and by TIPO, and return cursors already moved to their first row. Every
 * method here uses mDb directly, so open() must be called before any of them.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.DocumentoAdjuntoBE;

import java.util.ArrayList;
import java.util.List;

public class DOCUMENTOADJUNTOTable extends DataTableGIM
{
	// Definicion del Nombre de la Tabla
	static final String DATABASE_TABLE = "documentoadjunto";

	// Definicion de la Tabla, Expresion para crearla
	static final String DATABASE_CREATE =
			"create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, ID integer, ROW_ID integer, ID_CHECKM integer, ROW_ID_CHECKM integer, NOMBRE text, TIPO text, TIPO_ARCHIVO text, DESCRIP text DEFAULT '', " +
			"INTERNO text DEFAULT '', ID_SINIESTRO integer, ROW_ID_SINIESTRO text DEFAULT '', ID_TIPO_DOC integer, DESCRIP_SINIESTRO text DEFAULT '' "+
			",ID_CLASS integer, CLASS_TXT text, VALIDADO integer, LONGITUD text, LATITUD text);";

	//Lista de columnas de la tabla
	public static final String KEY_ID = "ID";
	/**
	 * Inside this class this constant hides the base KEY_ROW_ID ("_id"), so KEY_ROW_ID here means
	 * the ROW_ID column; the _id key is reached through KEY_ROWID.
	 */
	private static final String KEY_ROW_ID_SINIESTRO = "ROW_ID_SINIESTRO";
	public static final String KEY_INTERNO = "INTERNO";
	public static final String KEY_TIPO_ARCHIVO = "TIPO_ARCHIVO";
	public static final String KEY_TIPO = "TIPO";
	public static final String KEY_NOMBRE = "NOMBRE";
	public static final String KEY_DESCRIP = "DESCRIP";
	public static final String KEY_DESCRIP_SINIESTRO = "DESCRIP_SINIESTRO";
	public static final String KEY_ID_SINIESTRO = "ID_SINIESTRO";
	public static final String KEY_ROW_ID = "ROW_ID";
	public static final String KEY_ID_TIPO_DOC = "ID_TIPO_DOC";
	public static final String KEY_ID_CHECKM = "ID_CHECKM";
	private static final String KEY_ROW_ID_CHECKM = "ROW_ID_CHECKM";
	public static final String KEY_ID_CLASS = "ID_CLASS";
	public static final String KEY_CLASS_TXT = "CLASS_TXT";
	public static final String KEY_VALIDADO = "VALIDADO";
	public static final String KEY_LONGITUD = "LONGITUD";
	public static final String KEY_LATITUD = "LATITUD";

	/**
	 * Only records the table name and builds the helper; the database stays closed until open() is
	 * called.
	 */
	public DOCUMENTOADJUNTOTable(Context context)
	{
		super(DATABASE_TABLE,context);
	}

	/**
	 * Returns the new _id, or -1 when the base insert catches an SQLException.
	 */
	public long create(DocumentoAdjuntoBE dentidad) {

		/*Definition of Varible where values will be saved*/
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_ID, dentidad.id);
		initialValues.put(KEY_ROW_ID, dentidad.row_id);
		initialValues.put(KEY_ID_CHECKM,dentidad.id_checkm);
		initialValues.put(KEY_ROW_ID_CHECKM,dentidad.row_id_checkm);
		initialValues.put(KEY_NOMBRE, dentidad.nombre);
		initialValues.put(KEY_TIPO, dentidad.tipo);
		initialValues.put(KEY_TIPO_ARCHIVO, dentidad.tipo_archivo);
		initialValues.put(KEY_DESCRIP, dentidad.descripcion_archivo);
		initialValues.put(KEY_INTERNO, dentidad.interno);
		initialValues.put(KEY_ID_TIPO_DOC, dentidad.id_tipo_doc);
		initialValues.put(KEY_DESCRIP_SINIESTRO, dentidad.descrip_siniestro);
		initialValues.put(KEY_ID_SINIESTRO, dentidad.id_siniestro);
		initialValues.put(KEY_ROW_ID_SINIESTRO, dentidad.row_id_Siniestro);
		initialValues.put(KEY_ID_CLASS, dentidad.id_class);
		initialValues.put(KEY_CLASS_TXT, dentidad.class_txt);
		initialValues.put(KEY_VALIDADO, dentidad.validado);
		initialValues.put(KEY_LONGITUD, dentidad.longitud);
		initialValues.put(KEY_LATITUD, dentidad.latitud);

		return this.insert(initialValues);
	}

	public boolean deleteNombre(String iNombre) {

		// Returns true when at least one row was removed; a null name becomes the text "null"
		// through String.valueOf and matches only that literal.
		return mDb.delete(DATABASE_TABLE, KEY_NOMBRE + " = ?", new String[] { String.valueOf(iNombre) } ) > 0;
	}

	public boolean deleteDirecInterna(String iInterno) {

		return mDb.delete(DATABASE_TABLE, KEY_INTERNO + " = ?", new String[] { String.valueOf(iInterno) } ) > 0;
	}

	public void deleteTipo(String iTipo) {
		mDb.delete(DATABASE_TABLE, "TIPO" + " = ?", new String[] { String.valueOf(iTipo) });
	}

	public void deleteByRowId(int iRowId)  {
		// Matches the ROW_ID column, not _id, and reports nothing even when no row is deleted.
		mDb.delete(DATABASE_TABLE, "ROW_ID" + "=" + iRowId,  null);
	}

	public Cursor fetchAllRowId(String iOrderBy, String iRowId) throws SQLException {
		String vSqlQuery = "select " + DataTableGIM.obtenerColumnas(mDb, DATABASE_TABLE, false)  + " from " + DATABASE_TABLE ;

		// This filter uses the base _id column; iRowId and iOrderBy are inserted into the SQL as
		// given.
		vSqlQuery = vSqlQuery + "  where  "+ DataTableGIM.KEY_ROWID +" = "+ iRowId;

		if (iOrderBy!=null && !iOrderBy.trim().equals(""))
			vSqlQuery += "  order by "+ iOrderBy;

		Cursor cursor = mDb.rawQuery(vSqlQuery, null);

		// Callers still have to check getCount, because on an empty result there is no first row
		// to read.
		if (cursor != null)
			cursor.moveToFirst();

		return cursor;
	}


	public Cursor fetchdocument(String iOrderBy, int ID, int iRowID, int iID_Checkm, int iRowID_CheckM, String iTipo, int iID_Siniestro) throws SQLException {
		String query = "";
		String order = "";
		String query1 = "";
		String[] args = null;
		query = "SELECT "+DataTableGIM.obtenerColumnas(mDb,DATABASE_TABLE,false)+" FROM " + DATABASE_TABLE;
		// A positive siniestro id replaces every other filter. Otherwise, with ID=5, iRowID=7,
		// iID_Checkm=2 and iRowID_CheckM=3, the query becomes "WHERE ID = 5 AND ROW_ID = 7 AND
		// ID_CHECKM = 2 AND ROW_ID_CHECKM = 3 AND TIPO = ?" with iTipo bound.
		if(iID_Siniestro>0){
			query1 = " WHERE "+KEY_DESCRIP_SINIESTRO+" = "+iID_Siniestro;
		}else{
			query1 = " WHERE "+KEY_ID+" = "+ID+" AND "+KEY_ROW_ID+" = "+iRowID+" AND "+KEY_ID_CHECKM+" = "+iID_Checkm+" AND "+KEY_ROW_ID_CHECKM+" = "+iRowID_CheckM+" AND "+KEY_TIPO+" = ?";
			args = new String[] { String.valueOf(iTipo) };
		}

		// Asigno la cadena de ordenamiento
		if (iOrderBy != null && !iOrderBy.trim().equals(""))
			order = " ORDER BY " + iOrderBy;

		query += query1 + order;

		Cursor cursor = mDb.rawQuery(query, args);

		if(cursor != null)
			cursor.moveToFirst();

		return cursor;
	}



	public Cursor fetchdocumentEnviar(int ID_Siniestro, int Row_ID_Siniestro, String[] TiposDoc, int iID_Siniestro) throws SQLException {
		StringBuilder where = new StringBuilder();
		List<String> WhereParams = new ArrayList<>();

		// For example, ids 4 and 9 with TiposDoc {"a","b"} build "(ID = ? OR ROW_ID = ?) AND (TIPO
		// = ? OR TIPO = ?)" with params [4, 9, a, b]. An empty TiposDoc drops the TIPO filter, but
		// a null array fails at .length.
		if(iID_Siniestro>0){
			where.append(String.format("%s = ?", KEY_DESCRIP_SINIESTRO));
			WhereParams.add(String.valueOf(iID_Siniestro));
		} else {
			where.append(String.format("(%s = ? OR %s = ?)", KEY_ID, KEY_ROW_ID));
			WhereParams.add(String.valueOf(ID_Siniestro));
			WhereParams.add(String.valueOf(Row_ID_Siniestro));
			if (TiposDoc.length > 0) {
				where.append(" AND (");
				for (int i = 0; i < TiposDoc.length; i++) {
					if (i > 0)
						where.append(" OR ");
					where.append(String.format("%s = ?", KEY_TIPO));
					WhereParams.add(TiposDoc[i]);
				}
				where.append(")");
			}
		}

		String[] vWhereParams = new String[WhereParams.size()];
		WhereParams.toArray(vWhereParams);

		// Passing null as the columns argument returns every column, with no ordering.
		Cursor cursor = mDb.query(
				DATABASE_TABLE,
				null,
				where.toString(),
				vWhereParams,
				null,
				null,
				null);

		if(cursor != null)
			cursor.moveToFirst();

		return cursor;
	}

	public Cursor fetchdocumentEnviarMantens(String IdsManten)throws SQLException {

		// IdsManten must be a comma-separated id list; it is spliced into the IN clause as given,
		// and only rows with TIPO 'manten' are returned.
		String mstrSQL = "SELECT * FROM "+DATABASE_TABLE+" WHERE ("+ KEY_ROW_ID + " IN ("+ IdsManten +")) AND " + KEY_TIPO + " = 'manten'";

		Cursor cursor = mDb.rawQuery(mstrSQL, null);


		if(cursor != null)
			cursor.moveToFirst();

		return cursor;
	}
	public Cursor fetchdocumentEnviarMantensWhereManten(String WhereManten)throws SQLException {

		// WhereManten is a condition on the manten table; its matching _id values select the rows
		// here through ROW_ID.
		String mstrSQL = "SELECT * FROM "+DATABASE_TABLE+" WHERE ("+ KEY_ROW_ID + " IN (select _id from manten where "+WhereManten +")) AND " + KEY_TIPO + " = 'manten'";

		Cursor cursor = mDb.rawQuery(mstrSQL, null);


		if(cursor != null)
			cursor.moveToFirst();

		return cursor;
	}

	public boolean update(int iRowID, String iColumna, String iValor) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(iColumna, iValor);
		// Stores iValor as text and matches the ROW_ID column, because of the hiding constant
		// above; updateByRowId below matches _id instead.
		return mDb.update(DATABASE_TABLE, initialValues,  KEY_ROW_ID + " = "+iRowID, null) > 0;
	}

	public boolean updateByRowId(int iRowID, String iColumna, String iValor) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(iColumna, iValor);
		return mDb.update(DATABASE_TABLE, initialValues,  KEY_ROWID + " = "+iRowID, null) > 0;
	}

	public boolean updateall(String iColumna, String iValor, String iDonde) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(iColumna, iValor);
		// iDonde is used as the raw WHERE clause; if it is null, every row is updated.
		return mDb.update(DATABASE_TABLE, initialValues,  iDonde, null) > 0;
	}
}
