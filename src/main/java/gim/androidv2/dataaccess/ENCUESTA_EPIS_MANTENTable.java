/*
 * Keeps the encuesta_epis_manten table, which links surveys (ID_ENCUESTA) to a maintenance row
 * through NOU_MANTEN, and turns those links into EPI assignments. Rows are added with create; rows
 * still holding NOU_MANTEN 0 can be deleted or rewritten in bulk. generarEpis takes each survey
 * linked to one maintenance row. For each survey it walks epis_encuesta and then the ID_ORIG chain
 * of ENCUESTA_EPIS, handing each EPI to FunctionsUtil.insertarEPIManten.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.Encuesta_Epis_MantenBE;
import gim.androidv2.util.FunctionsUtil;

public class ENCUESTA_EPIS_MANTENTable extends DataTableGIM {

	public static final String DATABASE_TABLE = "encuesta_epis_manten";
	public static final String KEY_ID_ENCUESTA = "ID_ENCUESTA";
	public static final String KEY_TEXTO = "TEXTO";
	public static final String KEY_NOU_MANTEN = "NOU_MANTEN";

	static final String DATABASE_CREATE = "create table if not exists "
			+ DATABASE_TABLE + " (_id integer primary key autoincrement, "
			+ "ID_ENCUESTA integer, " + "TEXTO integer, "
			+ "NOU_MANTEN text);";

	public ENCUESTA_EPIS_MANTENTable(Context context) {
		super(DATABASE_TABLE, context);
	}

	/**
	 * Copies the three entity fields into ContentValues under the column constants and returns the
	 * inherited insert's result; _id is not set here.
	 */
	public long create(Encuesta_Epis_MantenBE s) {
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_ID_ENCUESTA, s.id_encuesta);
		initialValues.put(KEY_TEXTO, s.texto);
		initialValues.put(KEY_NOU_MANTEN, s.nou_manten);

		return insert(initialValues);
	}

	public void deleteNOUMANTENCERO() {
		// Deletes every row whose NOU_MANTEN is 0, which are the same rows updateValueNouManten
		// rewrites.
		mDb.delete(DATABASE_TABLE, KEY_NOU_MANTEN + "= " + " 0 ", null);
	}

	public void deleteNOUMANTEN(int id_manten) {
		mDb.delete(DATABASE_TABLE, KEY_NOU_MANTEN + "= " + " " + id_manten,
				null);
	}

	/**
	 * Sets the given column to Value on every row still at NOU_MANTEN 0. For example,
	 * updateValueNouManten(KEY_NOU_MANTEN, 57) moves those rows to 57, and deleteNOUMANTENCERO
	 * then leaves them alone.
	 */
	public void updateValueNouManten(String Column, int Value) {
		ContentValues args = new ContentValues();
		args.put(Column, Value);
		mDb.update(DATABASE_TABLE, args, KEY_NOU_MANTEN + "= 0 ", null);
	}
	
	public Cursor fetchWhereall(String whereCondition, String orderTerms)
			throws SQLException {

		String MY_QUERY = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from "
				+ DATABASE_TABLE;

		// A null, empty or whitespace-only condition adds no where clause, so every row is
		// returned; orderTerms is handled the same way.
		if (whereCondition != null && !whereCondition.trim().equals("")) {
			MY_QUERY += " where " + whereCondition;
		}
		if (orderTerms != null && !orderTerms.trim().equals("")) {
			MY_QUERY += " order by " + orderTerms;
		}
		Log.d("SENTENCIA SQL = ", MY_QUERY);
		Cursor mCursor = mDb.rawQuery(MY_QUERY, null);

		// The cursor comes back on its first row, so callers read it before any moveToNext, or
		// they lose that row.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	public Cursor fetchWhere(String whereCondition, String orderTerms)
			throws SQLException {

		String MY_QUERY = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from "
				+ DATABASE_TABLE;

		if (whereCondition != null && !whereCondition.trim().equals("")) {
			MY_QUERY += " where " + whereCondition;
		}
		if (orderTerms != null && !orderTerms.trim().equals("")) {
			MY_QUERY += " order by " + orderTerms;
		}
		Log.d("SENTENCIA SQL = ", MY_QUERY);
		Cursor mCursor = mDb.rawQuery(MY_QUERY, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * The query cursor starts before the first row, so the moveToNext loop visits every survey
	 * linked to rowIdManten.
	 */
	public void generarEpis(int idManten, int rowIdManten) {
		Cursor cursor = mDb.query(getTableName(), new String[] { KEY_ID_ENCUESTA }, String.format("%s = ?",
				KEY_NOU_MANTEN), new String[] {Integer.toString(rowIdManten)}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int idEncuesta = cursor.getInt(cursor.getColumnIndex(KEY_ID_ENCUESTA));
				generarEPISEncuesta(idEncuesta, idManten, rowIdManten);
			}
			cursor.close();
		}
	}
	
	private void generarEPISEncuesta(int idEncuesta, int idManten, int rowIdManten){
		EPIS_ENCUESTATable eh = new EPIS_ENCUESTATable(this.getContext());
		eh.open();
		// moveToFirst is false so the moveToNext loop starts on row one; passing true would skip
		// the first EPI.
		Cursor c = eh.fetchWhereall(EPIS_ENCUESTATable.KEY_ID_ENCUESTA+ " = "
				+ idEncuesta, null,false);
		if(c!= null){
			while (c.moveToNext()){

				FunctionsUtil.insertarEPIManten(c.getInt(c.getColumnIndex("ID_EPI")),idManten,rowIdManten,c.getInt(c.getColumnIndex("OBLIGATORIO")),EPI_MANTENTable.IPE_TYPE_SURVEY);

			}
			c.close();
		}
		eh.close();
		
		// Also take the EPIs of the survey this one derives from (ID_ORIG)
		ENCUESTA_EPISTable ceh = new ENCUESTA_EPISTable(this.getContext());
		ceh.open();
		Cursor e = ceh.fetchAll("ID="+idEncuesta);
		if(e !=null){
			if(e.moveToFirst()){
				int idOrig = e.getInt(e.getColumnIndex("ID_ORIG"));
				// A negative ID_ORIG ends the chain. Any other value recurses with the same
				// idManten and rowIdManten, so an ancestor survey's EPIs join the same maintenance
				// row. With no matching row, moveToFirst fails and nothing recurses.
				if(idOrig>=0){
					generarEPISEncuesta(idOrig, idManten, rowIdManten);
				}
			}
			e.close();
		}
		ceh.close();
	}

}
