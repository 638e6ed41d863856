/*
 * Maps the MEDIDA_CHECKM table of measurement rows that belong to a check. It supplies the column
 * schema, two cursor reads sorted by ORDEN ascending and a single-value lookup. One read filters
 * by check id and the other by maintenance id through a join with CHECKMTable. Each update method
 * builds a ContentValues with only the columns that kind of measurement writes and passes it, with
 * the entity's rowId, to the inherited update. Columns left out of an update keep their stored
 * values.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import gim.androidv2.businessentities.MedidaCheckmBE;
import gim.androidv2.util.FunctionsUtil;

public class MEDIDA_CHECKMTable extends DataTableGIM {
	public static final String DATABASE_TABLE = "MEDIDA_CHECKM";

	public static final String KEY_ID_CHECK = "ID_CHECK";
	public static final String KEY_ORDEN = "ORDEN";
	public static final String KEY_VALOR_ASIGNADO = "VALOR_ASIGNADO";
	public static final String KEY_VALOR_MAX = "VALOR_MAX";
	public static final String KEY_VALOR_MIN = "VALOR_MIN";
	public static final String KEY_MEDIDA = "MEDIDA";
	public static final String KEY_MEDIDA_2 = "MEDIDA_2";
	public static final String KEY_MEDIDA_3 = "MEDIDA_3";
	public static final String KEY_VALOR_CALC = "VALOR_CALC";
	public static final String KEY_VALOR_CALC_2 = "VALOR_CALC_2";
	public static final String KEY_VALOR_CALC_3 = "VALOR_CALC_3";

	public MEDIDA_CHECKMTable(Context context)
	{
		super(DATABASE_TABLE, context);
	}	

	/**
	 * The columns are listed in table order: the autoincrement _id used as rowId, the ID and
	 * ID_CHECK integers, ORDEN for sorting, then REAL columns for the assigned, max and min
	 * limits, three measurements and three calculated values.
	 */
	public static ColumnDefinition[] getColumnsDefinition() {
		return new ColumnDefinition[]{
				new ColumnDefinition("_id", DataType.PRIMARY_KEY_AUTOINCREMENT),
				new ColumnDefinition("ID", DataType.INTEGER),
				new ColumnDefinition(KEY_ID_CHECK, DataType.INTEGER),
				new ColumnDefinition(KEY_ORDEN, DataType.INTEGER),
				new ColumnDefinition(KEY_VALOR_ASIGNADO, DataType.REAL),
				new ColumnDefinition(KEY_VALOR_MAX, DataType.REAL),
				new ColumnDefinition(KEY_VALOR_MIN, DataType.REAL),
				new ColumnDefinition(KEY_MEDIDA, DataType.REAL),
				new ColumnDefinition(KEY_MEDIDA_2, DataType.REAL),
				new ColumnDefinition(KEY_MEDIDA_3, DataType.REAL),
				new ColumnDefinition(KEY_VALOR_CALC, DataType.REAL),
				new ColumnDefinition(KEY_VALOR_CALC_2, DataType.REAL),
				new ColumnDefinition(KEY_VALOR_CALC_3, DataType.REAL)
		};
	}


	public Cursor fetchByIdCheck(int pID_CHECKL_MANT) 
	{
		String strSQL = "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) +
				" from " + DATABASE_TABLE + " where " + KEY_ID_CHECK + " = " + pID_CHECKL_MANT;
		strSQL += " ORDER BY " + KEY_ORDEN + " ASC";
		Cursor mCursor = mDb.rawQuery(strSQL, null);
		if (mCursor != null) {
			// The cursor is positioned on its first row before it is returned. On an empty result
			// moveToFirst just returns false and the cursor stays open, so the caller has to check
			// it and close it.
			mCursor.moveToFirst();
		}		
		return mCursor;			
	}

	public Cursor fetchByIdManten(int pIDMANT) 
	{
		String strSQL = "select " + obtenerColumnas(mDb, DATABASE_TABLE, true) +
				" from " + DATABASE_TABLE + " inner join " + CHECKMTable.DATABASE_TABLE + " on " + KEY_ID_CHECK + " = " + CHECKMTable.DATABASE_TABLE + ".ID where IDMANT = " + pIDMANT;
		strSQL += " ORDER BY " + DATABASE_TABLE+"."+KEY_ORDEN + " ASC";		
		Cursor mCursor = mDb.rawQuery(strSQL, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}		
		return mCursor;			
	}	
	
	/**
	 * Reads VALOR_CALC from the row with the lowest MEDIDA_CHECKM.ORDEN among measurements of
	 * maintenance pIDMANT whose check has TIPO_MEDIDA 3 and a CHECKM.ORDEN below pOrden. For
	 * example, with pIDMANT 7 and pOrden 5, type-3 checks of maintenance 7 ordered 1 to 4 qualify,
	 * and LIMIT 1 keeps only one row.
	 */
	public double getMediaValores(int pIDMANT, int pOrden) 
	{
		double pMedia = 0;
		String strSQL = String.format("SELECT %s FROM %s INNER JOIN %s ON %s.%s = %s.%s WHERE %s.%s = %s AND %s.%s < %s"
				+ " AND %s.%s = 3 ORDER BY %s.%s ASC LIMIT 1", KEY_VALOR_CALC, DATABASE_TABLE, CHECKMTable.DATABASE_TABLE,
				DATABASE_TABLE, KEY_ID_CHECK, CHECKMTable.DATABASE_TABLE, "ID", CHECKMTable.DATABASE_TABLE, "IDMANT", pIDMANT, CHECKMTable.DATABASE_TABLE, KEY_ORDEN,
				pOrden, CHECKMTable.DATABASE_TABLE, "TIPO_MEDIDA", DATABASE_TABLE, KEY_ORDEN);
		Cursor cursor = mDb.rawQuery(strSQL, null);
		if (cursor != null)
		{
			cursor.moveToFirst();
		}
		pMedia = FunctionsUtil.safeCursorGetValueDouble(cursor, KEY_VALOR_CALC);
		if (cursor != null)
		{
			// The cursor is closed right after the single read because only the scalar value
			// leaves this method.
			cursor.close();
		}
		return pMedia;
	}

	/**
	 * MEDIDA is always written. Each flag adds columns only when it equals exactly 1, so 0 or 2
	 * leaves them untouched: pUpdateMedida2 adds MEDIDA_2, pUpdateMedida3 adds MEDIDA_3, and
	 * pUpdateTodosCampos adds the assigned, max and min values.
	 */
	public boolean updateMedidasEstandar(MedidaCheckmBE pMedidaCheck, int pUpdateTodosCampos, int pUpdateMedida2, int pUpdateMedida3)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_MEDIDA,pMedidaCheck.medida);

		if (pUpdateMedida2 == 1)
		{
			args.put(KEY_MEDIDA_2, pMedidaCheck.medida2);
		}

		if (pUpdateMedida3 == 1)
		{
			args.put(KEY_MEDIDA_3, pMedidaCheck.medida3);
		}

		if (pUpdateTodosCampos == 1)
		{
			args.put(KEY_VALOR_ASIGNADO, pMedidaCheck.valorAsignado);
			args.put(KEY_VALOR_MAX, pMedidaCheck.valorMax);
			args.put(KEY_VALOR_MIN,pMedidaCheck.valorMin);
		}

		return update(pMedidaCheck.rowId, args);
	}

	/**
	 * Only the row with orden 1 receives the assigned value and the three calculated values; every
	 * row, that one included, gets its MEDIDA.
	 */
	public boolean updatePipetas(MedidaCheckmBE pMedidaCheck)
	{
		ContentValues args = new ContentValues();

		if (pMedidaCheck.orden == 1)
		{
			args.put(KEY_VALOR_ASIGNADO, pMedidaCheck.valorAsignado);
			args.put(KEY_VALOR_CALC, pMedidaCheck.valorCalculado);
			args.put(KEY_VALOR_CALC_2, pMedidaCheck.valorCalculado2);
			args.put(KEY_VALOR_CALC_3, pMedidaCheck.valorCalculado3);
		}
		args.put(KEY_MEDIDA,pMedidaCheck.medida);
		return update(pMedidaCheck.rowId, args);
	}
	
	/**
	 * Follows the same pattern as updatePipetas with a single calculated value: VALOR_CALC is
	 * stored only when orden is 1, and MEDIDA is always stored.
	 */
	public boolean updateMediaValores(MedidaCheckmBE pMedidaCheck)
	{
		ContentValues args = new ContentValues();
		if (pMedidaCheck.orden == 1)
		{
			args.put(KEY_VALOR_CALC, pMedidaCheck.valorCalculado);
		}
		args.put(KEY_MEDIDA,pMedidaCheck.medida);
		return update(pMedidaCheck.rowId, args);
	}
	
	/**
	 * Writes the calculated value together with MEDIDA and MEDIDA_2, whatever the orden.
	 */
	public boolean updateDiferenciaCampos(MedidaCheckmBE pMedidaCheck)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_VALOR_CALC, pMedidaCheck.valorCalculado);
		args.put(KEY_MEDIDA, pMedidaCheck.medida);
		args.put(KEY_MEDIDA_2, pMedidaCheck.medida2);
		return update(pMedidaCheck.rowId, args);
	}
	
	/**
	 * Works like updateDiferenciaCampos but without MEDIDA_2, so a stored second measurement is
	 * kept.
	 */
	public boolean updateDiferenciaMedia(MedidaCheckmBE pMedidaCheck)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_VALOR_CALC, pMedidaCheck.valorCalculado);
		args.put(KEY_MEDIDA, pMedidaCheck.medida);
		return update(pMedidaCheck.rowId, args);
	}
}
