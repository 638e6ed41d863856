/*
 * Reads the tarifas table to build the list of hour rates offered for labour at one centre.
 * TARIFA_CENTRO restricts a rate to certain centres.
 */
package gim.androidv2.dataaccess;

import android.content.Context;
import android.database.Cursor;

import gim.androidv2.businessentities.TipoHoraBE;

import java.util.ArrayList;
import java.util.List;

public class TARIFASTable extends DataTableGIM {
    public static final String DATABASE_TABLE = "tarifas";
    public static final String KEY_ID = "ID";
	private static final String KEY_NOM = "NOM";
    private static final String KEY_TARIFA = "TARIFA";
    private static final String KEY_CANTIDAD_DOLARES = "CANTIDAD_DOLARES";


    static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
		+ KEY_ID + " integer, "
		+ KEY_NOM + " text, "
        + KEY_TARIFA + " REAL, "
        + KEY_CANTIDAD_DOLARES + " text);";

		
	public TARIFASTable(Context ctx) {
		super(DATABASE_TABLE, ctx);
    }

    public List<TipoHoraBE> getTarifasParaManoDeObra(int idCentro) {

        List<TipoHoraBE> lista = new ArrayList<TipoHoraBE>();
        // A rate with no entry in TARIFA_CENTRO is offered at every centre. A rate with entries is
        // offered only where one of them has REF_CENTRO equal to idCentro.
        String sql = " select * from TARIFAS WHERE ID NOT IN (SELECT REF_TARIFA FROM TARIFA_CENTRO) " +
                " OR ID IN (SELECT REF_TARIFA FROM TARIFA_CENTRO WHERE REF_CENTRO="+idCentro+")";

        Cursor mCursor = mDb.rawQuery(sql, null);
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();

                int columnaID = mCursor.getColumnIndex(KEY_ID);
                int columnaNom = mCursor.getColumnIndex(KEY_NOM);
                int columnaTarifa = mCursor.getColumnIndex(KEY_TARIFA);
                for (int i = 0; i < mCursor.getCount(); i++) {
                    // The label joins the name with the rate read as text, so NOM "Normal" with
                    // TARIFA 12.5 becomes "Normal [12.5]".
                    TipoHoraBE tipoHora = new TipoHoraBE(mCursor.getInt(columnaID),
                            mCursor.getString(columnaNom) + " ["+mCursor.getString(columnaTarifa)+"]");
                    lista.add(tipoHora);
                    mCursor.moveToNext();
                }
            }
            // Rows are copied into the list first, so the cursor is closed here. An empty result
            // returns an empty list, never null.
            mCursor.close();
        }

        return lista;
    }
}
