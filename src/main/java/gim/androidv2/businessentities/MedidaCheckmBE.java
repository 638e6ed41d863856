/*
 * Copies one cursor row into public fields through the FunctionsUtil helpers, keeping the cursor's
 * _id in rowId apart from the ID column. The bounds, the assigned value and three measure and
 * calculated pairs are doubles, and nothing here compares or computes them.
 */
package gim.androidv2.businessentities;

import android.database.Cursor;

import gim.androidv2.util.FunctionsUtil;

public class MedidaCheckmBE {
	public int rowId;
	public int id;
	public int idCheck;
	public int orden;
	public double valorAsignado;
	public double valorMax;
	public double valorMin;
	public double medida;
	public double medida2;
	public double medida3;
	public double valorCalculado;
	public double valorCalculado2;
	public double valorCalculado3;

	/**
	 * Numbered columns feed numbered fields, so MEDIDA_3 goes to medida3 and VALOR_CALC_2 goes to
	 * valorCalculado2, while MEDIDA and VALOR_CALC fill the unnumbered ones.
	 */
	public MedidaCheckmBE(Cursor cursor) {
		rowId = FunctionsUtil.safeCursorGetValueInt(cursor, "_id");
		id = FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
		idCheck = FunctionsUtil.safeCursorGetValueInt(cursor, "ID_CHECK");
		orden = FunctionsUtil.safeCursorGetValueInt(cursor, "ORDEN");
		valorAsignado = FunctionsUtil.safeCursorGetValueDouble(cursor, "VALOR_ASIGNADO");
		valorMax = FunctionsUtil.safeCursorGetValueDouble(cursor, "VALOR_MAX");
		valorMin = FunctionsUtil.safeCursorGetValueDouble(cursor, "VALOR_MIN");
		medida = FunctionsUtil.safeCursorGetValueDouble(cursor, "MEDIDA");
		medida2 = FunctionsUtil.safeCursorGetValueDouble(cursor, "MEDIDA_2");
		medida3 = FunctionsUtil.safeCursorGetValueDouble(cursor, "MEDIDA_3");
		valorCalculado = FunctionsUtil.safeCursorGetValueDouble(cursor, "VALOR_CALC");
		valorCalculado2 = FunctionsUtil.safeCursorGetValueDouble(cursor, "VALOR_CALC_2");
		valorCalculado3 = FunctionsUtil.safeCursorGetValueDouble(cursor, "VALOR_CALC_3");
	}
}
