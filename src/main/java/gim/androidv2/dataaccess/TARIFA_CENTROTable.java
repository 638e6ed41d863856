/*
 * Describes the TARIFA_CENTRO table, which links rate ids to centre ids, through column
 * definitions rather than a create statement.
 */
package gim.androidv2.dataaccess;

import android.content.Context;

public class TARIFA_CENTROTable extends DataTableGIM {

    public static final String DATABASE_TABLE = "TARIFA_CENTRO";
    public static final String KEY_REF_TARIFA = "REF_TARIFA";
    public static final String KEY_REF_CENTRO = "REF_CENTRO";


    public TARIFA_CENTROTable(Context ctx) {
        super(DATABASE_TABLE, ctx);
    }

    /**
     * Returns a new array on each call, with an autoincrement _id and two integer reference
     * columns.
     */
    public static ColumnDefinition[] getColumnsDefinition(){
        ColumnDefinition[] columns = {
                new ColumnDefinition("_id", DataType.PRIMARY_KEY_AUTOINCREMENT),
                new ColumnDefinition(KEY_REF_TARIFA, DataType.INTEGER),
                new ColumnDefinition(KEY_REF_CENTRO, DataType.INTEGER)
        };
        return columns;
    }
}
