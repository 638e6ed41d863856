/*
 * Holds requesters as ID and text pairs, inserted from a SolicitanteBE, fetched by ID, and listed
 * per contract with a prompt row on top.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.SolicitanteBE;

public class SOLICITANTETable extends DataTableGIM {

    public static final String DATABASE_TABLE = "solicitante";
    public static final String KEY_ID = "ID";
    public static final String KEY_TEXTO = "TEXTO";

    static final String DATABASE_CREATE =
        "create table if not exists " + DATABASE_TABLE + " " +
        "(_id integer primary key autoincrement, " +
        KEY_ID + " integer, " +
        KEY_TEXTO + " text" +
       ");";


    public SOLICITANTETable(Context context){
    super(DATABASE_TABLE, context);
    }

    public long create(SolicitanteBE solicitanteBE) {
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_ID, solicitanteBE.id);
    initialValues.put(KEY_TEXTO, solicitanteBE.texto);
    return insert(initialValues);
    }

	/**
	 * Returns every column of rows with that ID, positioned on the first row.
	 */
	public Cursor fetchByID(int id){
		Cursor mCursor = mDb.query(DATABASE_TABLE,
									new String[] { "*" },
									KEY_ID + " = " + id,
									null,
									null,
									null,
		                            null);
		if(mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}

    public Cursor fetchWhereContrato(int id_contrato) throws SQLException {

        // The prompt row gets -1 ids and Rank 1 while real rows get Rank 2, so ORDER BY Rank keeps
        // the prompt first and then lists requesters by text descending.
        String sql = "SELECT  -1 AS " + KEY_ROWID + ", -1 AS " + KEY_ID + ",' " + ValoresGenerales.appContext.getString(R.string.str_seleccionar_solicitante) + "'  AS " + KEY_TEXTO + ", 1 as Rank";
        sql += " UNION ";
        sql += " SELECT " + KEY_ROWID + "," + KEY_ID + "," + KEY_TEXTO + ", 2 as Rank " + " FROM " + DATABASE_TABLE + " ";
        // With a contract, a requester is kept if linked to it under tipocateg 165 or not linked
        // to any other contract under 165; e.g. one linked only to contract 3 appears for contract
        // 3 but not for 5. Contract 0 lists all requesters.
        if (id_contrato != 0){
        	sql += " WHERE (id in (select categ from categ_contratos where contrato = " + id_contrato + " and tipocateg = 165) or ";
        	sql += "id not in (select categ from categ_contratos where contrato <> " + id_contrato + " and tipocateg = 165)) ";
        }   
        sql += " ORDER BY Rank asc, " + KEY_TEXTO + " desc ";

        Cursor c = null;
        c = mDb.rawQuery(sql, null);

        if (c != null) {
            c.moveToFirst();
        }
        return c;


    }

}
