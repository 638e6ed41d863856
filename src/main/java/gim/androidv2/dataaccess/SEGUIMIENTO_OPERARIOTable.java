/*
 * Records operator position samples, each with a user id, longitude and latitude stored as text, a
 * date text and an ENVIADO marker. create inserts one sample, fetchWhere reads samples with an
 * optional filter and order, and updateall rewrites one column, such as ENVIADO, on matching rows.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.Seguimiento_operarioBE;

public class SEGUIMIENTO_OPERARIOTable extends DataTableGIM {

    public static final String DATABASE_TABLE = "seguimiento_operario";
    public static final String KEY_USERID = "USERID";
    public static final String KEY_LONGITUD = "LONGITUD";
    public static final String KEY_LATITUD = "LATITUD";
    public static final String KEY_FECHA = "FECHA";
    public static final String KEY_ENVIADO = "ENVIADO";
    
    static final String DATABASE_CREATE =
        "create table if not exists " + DATABASE_TABLE + " " +
        "(_id integer primary key autoincrement, " +
        KEY_USERID + " integer, " +
        KEY_LONGITUD + " text, " +
        KEY_LATITUD + " text, " +
        KEY_FECHA +" text, " +
        KEY_ENVIADO +" text" +
        ");";

	public SEGUIMIENTO_OPERARIOTable(Context context){
		super(DATABASE_TABLE, context);
	}



    public long create(Seguimiento_operarioBE seguimiento_operarioBE) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_USERID, seguimiento_operarioBE.userid);
        initialValues.put(KEY_LONGITUD, seguimiento_operarioBE.longitud);
        initialValues.put(KEY_LATITUD, seguimiento_operarioBE.latitud);
        initialValues.put(KEY_FECHA, seguimiento_operarioBE.fecha);
        initialValues.put(KEY_ENVIADO, seguimiento_operarioBE.enviado);
        return insert(initialValues);
    }

	/**
	 * Null or blank where and order are skipped, so passing both empty returns every row; the
	 * final SQL goes to the debug log and the cursor is moved to its first row before returning.
	 */
	public Cursor fetchWhere(String where, String order) throws SQLException {

		String sql = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from " + DATABASE_TABLE;
		if ((where != null) && (!where.trim().equals("")))
		{
			sql = sql + " where " + where;
		}
		if ((order != null) && (!order.trim().equals("")))
		{
			sql = sql + " order by " + order;
		}

		Log.d("SENTENCIA SQL = ", sql);
		Cursor mCursor = mDb.rawQuery(sql, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

  /**
   * Sets key to value on rows matching where, or on all rows when where is null; true when at
   * least one row changed.
   */
  public boolean updateall(String key, String value, String where) {
    ContentValues args = new ContentValues();
    args.put(key, value);
    return mDb.update(DATABASE_TABLE, args, where, null) > 0;
  }

}
