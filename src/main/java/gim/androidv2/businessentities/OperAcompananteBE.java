/*
 * Built from a joined cursor row plus the maintenance ids the caller passes in, and exposes the
 * operario id and name through two getters.
 */
package gim.androidv2.businessentities;

import android.database.Cursor;

import gim.androidv2.util.FunctionsUtil;

public class OperAcompananteBE {
	
	public int rowId;
	public int ID_OPER;
	public int ID_NOPER;
	public int ID_MANTEN;
	public int ID_NMANTEN;
	public String NOMBRE;
	
	public OperAcompananteBE() {}
	
	public OperAcompananteBE(Cursor cursor, int idManten, int idNManten) {
		// The format yields the column name OPERACOMPANANTE__id, with a double underscore, because
		// the second part already starts with one.
		rowId = FunctionsUtil.safeCursorGetValueInt(cursor, String.format("%s_%s", "OPERACOMPANANTE", "_id"));
		ID_MANTEN = idManten;
		ID_NMANTEN = idNManten;
		ID_OPER = FunctionsUtil.safeCursorGetValueInt(cursor, "operaris_OPERARIO");
		// This constructor always sets ID_NOPER to 0, and ID_MANTEN and ID_NMANTEN come only from
		// the caller's arguments.
		ID_NOPER = 0;
		NOMBRE = FunctionsUtil.safeCursorGetValue(cursor, "operaris_NOMBRE");
		
	}
	
	public int getOperId() {
		return ID_OPER;
	}
	
	public String getNombre() {
		return NOMBRE;
	}
}
