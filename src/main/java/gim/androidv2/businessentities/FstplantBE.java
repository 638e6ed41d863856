package gim.androidv2.businessentities;

import android.database.Cursor;

import gim.androidv2.util.FunctionsUtil;

public class FstplantBE {

	/** Columna de clave local (_id) de la tabla fstplant */
	public static final String _ID = "_id";

	public int id;
	public String estado_esm_impl_paro;
	public String texto;
	
	/**
	 * Reads the values from a DB cursor
	 * */
	public FstplantBE(Cursor cursor) {
		// The cursor goes straight to the helpers, with no null or count check of its own.
		id = FunctionsUtil.safeCursorGetValueInt(cursor, "_id");
		estado_esm_impl_paro = FunctionsUtil.safeCursorGetValue(cursor, "ESTADO_ESM_IMPL_PARO");
		texto = FunctionsUtil.safeCursorGetValue(cursor, "TEXTO");
	}
}
