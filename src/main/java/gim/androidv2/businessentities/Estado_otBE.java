/*
 * Builds one record from the current row of a database Cursor through FunctionsUtil helpers,
 * reading _id, ACCION_ASOCIADA and DEFECTO as ints and TEXTO, TIPO_ESTADO_OT and CAMPOS_REQUERIDOS
 * as strings.
 */
package gim.androidv2.businessentities;

import android.database.Cursor;

import gim.androidv2.util.FunctionsUtil;

public class Estado_otBE {

    public int rowId;
    public String texto;
    public int accion_asociada;
    public String tipo_estado_ot;
    public int defecto;
    public String campos_requeridos;

    public Estado_otBE(Cursor obtainedCursor) {
        // rowId comes from the local _id column, not from an ID column.
        rowId = FunctionsUtil.safeCursorGetValueInt(obtainedCursor, "_id");
        texto = FunctionsUtil.safeCursorGetValue(obtainedCursor, "TEXTO");
        accion_asociada = FunctionsUtil.safeCursorGetValueInt(obtainedCursor, "ACCION_ASOCIADA");
        tipo_estado_ot = FunctionsUtil.safeCursorGetValue(obtainedCursor, "TIPO_ESTADO_OT");
        defecto = FunctionsUtil.safeCursorGetValueInt(obtainedCursor, "DEFECTO");
        campos_requeridos = FunctionsUtil.safeCursorGetValue(obtainedCursor, "CAMPOS_REQUERIDOS");
    }

}
