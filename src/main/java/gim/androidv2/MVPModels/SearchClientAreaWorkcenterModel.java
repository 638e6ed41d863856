/*
 * Builds the three linked lists for choosing a client, an area and a work centre from the local
 * client/area/centre table. Areas are filtered by the chosen client text. Centres are filtered
 * either by the chosen area or by a text search. Both filtered queries also receive an expression
 * pairing ID -1 with a localized selection prompt. Each method walks getCount rows from
 * moveToFirst, maps ID and TEXTO to entries, and closes the cursor and the table.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.dataaccess.CLIENTEZONACENTROTable;

import java.util.ArrayList;
import java.util.List;

public class SearchClientAreaWorkcenterModel {

    public List<EstructuraGuellBE> getClients() {
        CLIENTEZONACENTROTable table = new CLIENTEZONACENTROTable(ValoresGenerales.appContext);
        table.open();
        Cursor cursor = table.fetchClients();
        List<EstructuraGuellBE> beans = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToFirst();
            // The loop runs exactly getCount times from the first row, so an empty cursor adds
            // nothing.
            for (int i = 0; i < cursor.getCount(); i++) {
                beans.add(new EstructuraGuellBE(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("TEXTO"))));
                cursor.moveToNext();
            }
            cursor.close();
        }
        table.close();
        return beans;
    }

    public List<EstructuraGuellBE> getAreas(String cliente) {
        CLIENTEZONACENTROTable table = new CLIENTEZONACENTROTable(ValoresGenerales.appContext);
        table.open();
        // Matches level-1 rows whose ORIGEN equals the client without regard to case. The client
        // text is upper-cased and its single quotes are doubled, so A'b becomes 'A''B' inside the
        // literal.
        Cursor cursor = table.fetchWhereZONAbuscarcentro(" -1 AS ID,' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_zona) + "'  AS TEXTO", " czczona.nivel = 1 and UPPER(czczona.ORIGEN) = '" + cliente.toUpperCase().replace("'", "''") + "' and czczona.TEXTO !=  ''  and czczona.id != '' ");
        List<EstructuraGuellBE> beans = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                beans.add(new EstructuraGuellBE(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("TEXTO"))));
                cursor.moveToNext();
            }
            cursor.close();
        }
        table.close();
        return beans;
    }

    public List<EstructuraGuellBE> getWorkcenters(String area, boolean esBuscarPorTexto) {
        CLIENTEZONACENTROTable table = new CLIENTEZONACENTROTable(ValoresGenerales.appContext);
        table.open();
        Cursor cursor;
        // Escape single quotes so the value stays inside the SQL literal
        String areaSql = String.valueOf(area).replace("'", "''");

        if (esBuscarPorTexto) {
            // The text search matches level-2 centres whose TEXTO contains the area string
            // anywhere. The other branch requires ORIGEN to equal the area exactly.
            cursor = table.fetchWherecentrobuscarcentro("-1 AS ID,' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_centro) + "'  AS TEXTO", " czc.nivel = 2 and czc.TEXTO !=  ''  and czc.TEXTO LIKE '%" + areaSql + "%'");
            cursor.moveToFirst();
        } else {
            cursor = table.fetchWherecentrobuscarcentro("-1 AS ID,' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_centro) + "'  AS TEXTO", " czc.nivel = 2 and czc.ORIGEN =  '" + areaSql + "' and czc.TEXTO !=  '' ");
        }

        List<EstructuraGuellBE> beans = new ArrayList<>();
        if (cursor != null) {
            // Rewinds to the first row in both branches before the counted loop.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                beans.add(new EstructuraGuellBE(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("TEXTO"))));
                cursor.moveToNext();
            }
            cursor.close();
        }
        table.close();
        return beans;
    }
}
