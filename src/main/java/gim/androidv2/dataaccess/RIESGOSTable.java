/*
 * Holds labour risks and, through fetchDniAndAcciones, builds one list of the risks and actions
 * linked to a machine through maq_riesgos and maq_acciones. create inserts one RiesgosBE, and the
 * fetch returns an open cursor on its first row for the caller to close.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.RiesgosBE;

public class RIESGOSTable extends DataTableGIM {
	private static final String DATABASE_TABLE = "riesgos";

	public static final String KEY_ID = "ID";
	public static final String KEY_TIPO = "TIPO";
	public static final String KEY_TEXTO = "TEXTO";

	static final String DATABASE_CREATE = "create table if not exists "
			+ DATABASE_TABLE + " (" + "_id integer primary key autoincrement, "
			+ KEY_ID + " integer, " + KEY_TIPO + " text, " + KEY_TEXTO
			+ " text" + ");";

	public RIESGOSTable(Context context) {
		super(DATABASE_TABLE, context);
	}

	public long create(RiesgosBE be) {
		ContentValues values = new ContentValues();
		values.put(KEY_ID, be.id);
		values.put(KEY_TIPO, be.tipo);
		values.put(KEY_TEXTO, be.texto);
		return insert(values);
	}

	/**
	 * Joins four SELECTs: a risks header (num 1), the linked risks (num 2), an actions header (num
	 * 3) and the linked actions (num 4); both headers carry _id -1. Passing num as p_ordenBy puts
	 * each header above its items, since a union without order by has no fixed row order.
	 */
	public Cursor fetchDniAndAcciones(String p_ordenBy, int id_maq)
			throws SQLException {

		// COUNT without GROUP BY always yields one row, so the header exists even for a machine
		// with no risks, and a count of 0 picks the no-risks text. The WHERE on maq_riesgos.id_maq
		// drops unmatched rows, so the left join acts as an inner join.
		String sql = " select -1 as _id, case (count (riesgos.TEXTO)) when 0 then '"
				+ ValoresGenerales.appContext.getString(R.string.str_no_riesgos_laborales) + "' else '"+ValoresGenerales.appContext.getString(R.string.str_riesgos_laborales)+"' end as TEXTO , 1 as num ";

		sql += " from riesgos left join maq_riesgos  on  riesgos.id = maq_riesgos.id_riesgo where maq_riesgos.id_maq = "
				+ String.valueOf(id_maq);

		sql += " union  select riesgos._id, riesgos.TEXTO as TEXTO, 2 as num ";

		sql += " from riesgos left join maq_riesgos  on  riesgos.id = maq_riesgos.id_riesgo where maq_riesgos.id_maq = "
				+ String.valueOf(id_maq);

		sql += " union ";

		sql += " select -1 as _id, case (count (acciones.TEXTO)) when 0 then '"
				+ ValoresGenerales.appContext.getString(R.string.str_no_hay_acciones) + "' else '"+ValoresGenerales.appContext.getString(R.string.str_acciones)+"' end as TEXTO , 3 as num ";

		sql += " from acciones left join maq_acciones  on  acciones.id = maq_acciones.id_accion where maq_acciones.id_maq = "
				+ String.valueOf(id_maq);

		sql += " union  select acciones._id, acciones.TEXTO as TEXTO, 4 as num";

		sql += " from acciones left join maq_acciones  on  acciones.id = maq_acciones.id_accion where maq_acciones.id_maq = "
				+ String.valueOf(id_maq);

		if (p_ordenBy != null && !p_ordenBy.trim().equals("")) {
			sql += " order by " + p_ordenBy;
		}

		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

}
