/*
 * Keeps service-type rows in a local SQLite table. create inserts one entity, fetchAll reads every
 * column with an optional filter, and countfetchWherev3 returns the table's rows preceded by a
 * placeholder prompt row.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Tipo_ServBE;

public class TIPO_SERVTable extends DataTableGIM{
	
	public static final String DATABASE_TABLE = "tipo_serv";

    public static final String KEY_ID = "ID";
    public static final String KEY_TEXTO = "TEXTO";
    public static final String KEY_ID_ORIG = "ID_ORIG";
    public static final String KEY_TXTACUM = "TXTACUM";
    private static final String KEY_SECUEN = "SECUEN";
    private static final String KEY_DNIACUM = "DNIACUM";
    private static final String KEY_IDPADRE0 = "IDPADRE0";
    private static final String KEY_IDPRESUP = "IDPRESUP";

    /**
     * IDPADRE0 and IDPRESUP are the only integer columns besides _id and ID; every other column is
     * declared text.
     */
    static final String DATABASE_CREATE = 	"create table if not exists " + DATABASE_TABLE +
											" (" + "_id" + " integer primary key autoincrement," +
											" " + KEY_ID + " integer," +
											" " + KEY_TEXTO + " text," +
											" " + KEY_ID_ORIG + " text," +
											" " + KEY_TXTACUM + " text," +
											" " + KEY_SECUEN + " text," +
											" " + KEY_DNIACUM + " text," +
											" " + KEY_IDPADRE0 + " integer," +								
											" " + KEY_IDPRESUP + " integer" +
											");";

	public TIPO_SERVTable(Context context) {
		super(TIPO_SERVTable.DATABASE_TABLE, context);		
	}
	
	public long create(Tipo_ServBE tipoServ){
		ContentValues vals = new ContentValues();
		
		vals.put(KEY_ID, tipoServ.id);
		vals.put(KEY_TEXTO, tipoServ.texto);
		vals.put(KEY_ID_ORIG, tipoServ.id_orig);
		vals.put(KEY_TXTACUM, tipoServ.txtacum);
		vals.put(KEY_SECUEN, tipoServ.secuen);
		vals.put(KEY_DNIACUM, tipoServ.dniacum);
		vals.put(KEY_IDPADRE0, tipoServ.idpadre0);
		vals.put(KEY_IDPRESUP, tipoServ.idpresup);

		return mDb.insert(DATABASE_TABLE, null, vals);		
	}
	
	/**
	 * Despite its name, sort is appended as a WHERE condition rather than an ORDER BY, so it must
	 * be a filter expression; null or blank returns the whole table. The cursor is moved to its
	 * first row before it is returned.
	 */
	public Cursor fetchAll(String sort)throws SQLException{
			String query = "select " +obtenerColumnas(mDb,DATABASE_TABLE,false) +
				" from " + DATABASE_TABLE;
			if (sort != null) {
				if (!sort.trim().equals(""))
					query += " where " + sort;
			}
			Cursor mCursor = mDb.rawQuery(query,null);
			if(mCursor != null)
				mCursor.moveToFirst();

			return mCursor;		
	}
	/**
	 * The placeholder row uses 0 for _id, ID and ID_ORIG and a space-prefixed localized prompt for
	 * TEXTO. It has no FROM, so where filters only the table half of the UNION. group is appended
	 * as ORDER BY, not GROUP BY, and unlike fetchAll the cursor is returned unmoved.
	 */
	public Cursor countfetchWherev3(String where, String group) throws SQLException {
		String query;
        query = "SELECT  0 AS _id,0 AS ID,' " + ValoresGenerales.appContext.getString(R.string.str_seleccione)+ "'  AS TEXTO,0 AS ID_ORIG";
		query += " UNION ";
		
		query += " SELECT _id,ID,TEXTO,ID_ORIG FROM  "+TIPO_SERVTable.DATABASE_TABLE;
		
		if ((where != null)&&(!where.trim().equals("")))
			query+=" WHERE "+where;		
		if ((group != null)&&(!group.trim().equals("")))
			query+=" order by "+group;	
		
		Cursor mCursor =
				mDb.rawQuery(query, null);
		return mCursor;
	}
}
