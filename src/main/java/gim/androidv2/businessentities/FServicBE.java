package gim.androidv2.businessentities;

import android.database.Cursor;

import gim.androidv2.util.FunctionsUtil;

/**
 * {@link Cursor} from DB -> FServicBE
 * */
public class FServicBE {

	public int id;
	public int tipo;
	public String texto;
	
	/**
	 * Reads the values from a DB cursor; an empty cursor leaves the defaults
	 * */
	public FServicBE(Cursor cursor) {
		// A null cursor is also accepted; id and tipo then stay 0 and texto stays null.
		if(cursor != null && cursor.getCount()>0) {
			id = FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
			tipo = FunctionsUtil.safeCursorGetValueInt(cursor, "TIPO");
			texto = FunctionsUtil.safeCursorGetValue(cursor, "TEXTO");
		}
	}
}
