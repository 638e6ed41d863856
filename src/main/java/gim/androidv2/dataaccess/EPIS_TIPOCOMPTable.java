/*
 * Stores the EPIs required per component type (ID_TIPOCOMP). fetchWhereall gathers the EPIs of a
 * component type together with all its ancestors in TIPOCOMP32.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.Epis_TipoCompBE;

public class EPIS_TIPOCOMPTable extends DataTableGIM {

	public static final String DATABASE_TABLE = "epis_tipocomp";
	public static final String KEY_ID = "ID";
	private static final String KEY_ID_TIPOCOMP = "ID_TIPOCOMP";
	private static final String KEY_ID_EPI = "ID_EPI";
	private static final String KEY_OBLIGATORIO = "OBLIGATORIO";


	static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, " +
			"ID integer, " +
			"ID_TIPOCOMP integer, " +
			"ID_EPI integer, " +
			"OBLIGATORIO integer);";



	public EPIS_TIPOCOMPTable(Context context) {
		super(DATABASE_TABLE,context);
	}

	/**
	 * Writes ID, ID_TIPOCOMP, ID_EPI and OBLIGATORIO from the entity and returns the inherited
	 * insert's result.
	 */
	public long create(Epis_TipoCompBE et) {

		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_ID, et.id);
		initialValues.put(KEY_ID_TIPOCOMP, et.id_tipocomp);
		initialValues.put(KEY_ID_EPI, et.id_epi);
		initialValues.put(KEY_OBLIGATORIO, et.obligatorio);
		return insert(initialValues);
	}

	public Cursor fetchWhereall(String whereCondition, boolean moveToFirst) throws SQLException {
		
		// Walks up the TIPOCOMP32 hierarchy through Id_orig and returns the EPIs of every level
		String MY_QUERY = "WITH RECURSIVE CTE_Abre(Id, Id_orig) AS (SELECT Id, Id_orig FROM TIPOCOMP32" +
				" where "+ whereCondition +" UNION ALL " +
				"SELECT a.Id, a.Id_orig FROM TIPOCOMP32 a INNER JOIN CTE_Abre ON a.id = CTE_Abre.id_orig) " +
				"SELECT EPIS_TIPOCOMP.ID_EPI, EPIS_TIPOCOMP.OBLIGATORIO from EPIS_TIPOCOMP INNER JOIN CTE_Abre ON EPIS_TIPOCOMP.ID_TIPOCOMP = CTE_Abre.ID";
		Cursor mCursor = mDb.rawQuery(MY_QUERY, null);
		if (mCursor != null && moveToFirst)
			mCursor.moveToFirst();
		return mCursor; 

	}

}
