/*
 * Maps MantenAplazadoBE entities to rows of the MANTEN_APLAZADO table, whose schema is given as
 * ColumnDefinition objects instead of a create statement.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.MantenAplazadoBE;

public class MANTEN_APLAZADO_Table extends DataTableGIM {

    public static final String DATABASE_TABLE = "MANTEN_APLAZADO";
    public static final String KEY_ID = "ID";
    public static final String KEY_MANTEN_ID = "MANTEN_ID";
    public static final String KEY_NMANTEN = "NMANTEN";
    public static final String KEY_CONTRATO_ID = "CONTRATO_ID";
    public static final String KEY_CONTRATO_NOMBRE = "CONTRATO_NOMBRE";
    public static final String KEY_DESCRIPCION_ESM = "DESCRIPCION_ESM";
    public static final String KEY_DESCRIPCION_OT = "DESCRIPCION_OT";
    public static final String KEY_FECHA_FIN = "FECHA_FIN";
    public static final String KEY_FECHA_SOLICITUD_FIRMA = "FECHA_SOLICITUD_FIRMA";

    public MANTEN_APLAZADO_Table(Context context)
    {
        super(DATABASE_TABLE, context);
    }

    /**
     * ID is declared as an autoincrement primary key, so SQLite assigns it and create never writes
     * it.
     */
    public static ColumnDefinition[] getColumnsDefinition() {

        return new ColumnDefinition[] {
                new ColumnDefinition(KEY_ID, DataType.PRIMARY_KEY_AUTOINCREMENT),
                new ColumnDefinition(KEY_MANTEN_ID, DataType.INTEGER),
                new ColumnDefinition(KEY_NMANTEN, DataType.INTEGER),
                new ColumnDefinition(KEY_CONTRATO_ID, DataType.TEXT),
                new ColumnDefinition(KEY_CONTRATO_NOMBRE, DataType.TEXT),
                new ColumnDefinition(KEY_DESCRIPCION_ESM, DataType.TEXT),
                new ColumnDefinition(KEY_DESCRIPCION_OT, DataType.TEXT),
                new ColumnDefinition(KEY_FECHA_FIN, DataType.TEXT),
                new ColumnDefinition(KEY_FECHA_SOLICITUD_FIRMA, DataType.TEXT)
        };
    }

    /**
     * Writes every column except ID and FECHA_SOLICITUD_FIRMA, which are not among the values put
     * here; the result is whatever the inherited insert returns.
     */
    public long create(MantenAplazadoBE item) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_MANTEN_ID, item.getMantenId());
        initialValues.put(KEY_NMANTEN, item.getNManten());
        initialValues.put(KEY_CONTRATO_ID, item.getContratoId());
        initialValues.put(KEY_CONTRATO_NOMBRE, item.getContratoNombre());
        initialValues.put(KEY_DESCRIPCION_ESM, item.getDescripcionEsm());
        initialValues.put(KEY_DESCRIPCION_OT, item.getDescripcionOt());
        initialValues.put(KEY_FECHA_FIN, item.getFechaFin());
        return insert(initialValues);
    }

}
