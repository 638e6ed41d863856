/*
 * Supplies operator and company lists for picking recipients. Each method opens one table and runs
 * one query. It then walks getCount rows from the first, mapping the OPERARIO and NOMBRE columns
 * into ID/text pairs, and closes the cursor and the table afterwards. The two company-table
 * queries are read through the same OPERARIO and NOMBRE column names, so those queries must expose
 * columns under those names.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.dataaccess.EMPRESATable;
import gim.androidv2.dataaccess.OPERARISTable;
import gim.androidv2.dataaccess.OPEREMPTable;

import java.util.ArrayList;
import java.util.List;

public class SendPDAToPDAModel {

    public List<EstructuraGuellBE> getOperatorsList(int emp, String centro, String dto, String op) {
        List<EstructuraGuellBE> estructuraGuells = new ArrayList<>();
        OPERARISTable operariosTable = new OPERARISTable(ValoresGenerales.appContext);
        operariosTable.open();
        // emp is passed to the query as text. centro, dto and op are passed unchanged, together
        // with an empty final argument.
        Cursor cursor = operariosTable.fetchAll3Filtro(String.valueOf(emp), centro, dto, op, "");
        if (cursor != null) {
            cursor.moveToFirst();
            // A counted loop from the first row. Zero rows leave the list empty, and a null cursor
            // skips straight to closing the table.
            for (int i = 0; i < cursor.getCount(); i++) {
                estructuraGuells.add(new EstructuraGuellBE(cursor.getInt(cursor.getColumnIndex("OPERARIO")), cursor.getString(cursor.getColumnIndex("NOMBRE"))));
                cursor.moveToNext();
            }
            cursor.close();
        }
        operariosTable.close();
        return estructuraGuells;
    }

    public List<EstructuraGuellBE> getCompanyList(String order) {
        List<EstructuraGuellBE> estructuraGuells = new ArrayList<>();
        EMPRESATable empresasTable = new EMPRESATable(ValoresGenerales.appContext);
        empresasTable.open();
        // order is handed to the query unchanged. The rows must carry OPERARIO and NOMBRE columns,
        // which become each entry's id and text.
        Cursor cursor = empresasTable.fetchWhereSpinner(order);
        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                estructuraGuells.add(new EstructuraGuellBE(cursor.getInt(cursor.getColumnIndex("OPERARIO")), cursor.getString(cursor.getColumnIndex("NOMBRE"))));
                cursor.moveToNext();
            }
            cursor.close();
        }
        empresasTable.close();
        return estructuraGuells;
    }

    public List<EstructuraGuellBE> getCompanyOperatorList(String order) {
        List<EstructuraGuellBE> estructuraGuells = new ArrayList<>();
        EMPRESATable empresasTable = new EMPRESATable(ValoresGenerales.appContext);
        empresasTable.open();
        // Same mapping as getCompanyList, but over the query that combines companies with
        // operators.
        Cursor cursor = empresasTable.fechAllConOperarioSpinner(order);
        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                estructuraGuells.add(new EstructuraGuellBE(cursor.getInt(cursor.getColumnIndex("OPERARIO")), cursor.getString(cursor.getColumnIndex("NOMBRE"))));
                cursor.moveToNext();
            }
            cursor.close();
        }
        empresasTable.close();
        return estructuraGuells;
    }

    public List<EstructuraGuellBE> getCompanyOperatorOperatorList(int emp) {
        List<EstructuraGuellBE> estructuraGuells = new ArrayList<>();
        OPEREMPTable opeRempTable = new OPEREMPTable(ValoresGenerales.appContext);
        opeRempTable.open();
        // Fetches the group for the given emp number, again mapped through OPERARIO and NOMBRE.
        Cursor cursor = opeRempTable.fetchGrupo(emp);
        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                estructuraGuells.add(new EstructuraGuellBE(cursor.getInt(cursor.getColumnIndex("OPERARIO")), cursor.getString(cursor.getColumnIndex("NOMBRE"))));
                cursor.moveToNext();
            }
            cursor.close();
        }
        opeRempTable.close();
        return estructuraGuells;
    }
}
