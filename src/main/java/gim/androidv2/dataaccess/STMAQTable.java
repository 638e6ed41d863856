/*
 * Stores, per technician DNI, how much of each stock item they hold in the SQLite table stmaq, and
 * reads those quantities back with the item's reference and description from magatzem.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.StmaqBE;

public class STMAQTable extends DataTableGIM {
    public static final String DATABASE_TABLE = "stmaq";
    public static final String KEY_ID = "ID"; // Identificador de central
    public static final String KEY_IDSTOCK = "IDSTOCK"; // Identificador del material en almacén
    public static final String KEY_DNI = "DNI"; // Dni del técnico
	public static final String KEY_CANTIDAD = "CANTIDAD";
 
	
    static final String DATABASE_CREATE =
		"create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
		+ KEY_ID + " integer, "
		+ KEY_IDSTOCK + " text, "
		+ KEY_DNI + " text, "
		+ KEY_CANTIDAD + " text);";
		
	public STMAQTable(Context ctx) 	{
		super(DATABASE_TABLE,ctx);
	}
	
	public long create(StmaqBE stmaqBE) {
		ContentValues cv = new ContentValues();
            cv.put(KEY_ID, stmaqBE.id);
            cv.put(KEY_IDSTOCK, stmaqBE.IDSTOCK);
	        cv.put(KEY_DNI, stmaqBE.DNI);
	        cv.put(KEY_CANTIDAD, stmaqBE.CANTIDAD);
	    return insert(cv);
	}
	
	/**
	 * The inner join drops stmaq rows whose IDSTOCK has no magatzem ID. DNI is bound as a
	 * parameter, and String.valueOf turns a null DNI into the text "null".
	 */
	public Cursor fetchByDNI(String DNI) throws SQLException	{
		String sql = "select magatzem.ref, magatzem.descrip, stmaq.cantidad from stmaq inner join magatzem on stmaq.idstock=magatzem.id where stmaq.dni=?";
		Cursor mCursor = mDb.rawQuery(sql, new String[] { String.valueOf(DNI) });
		if (mCursor != null)	{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
