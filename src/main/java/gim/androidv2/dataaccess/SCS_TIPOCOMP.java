/*
 * Stores links between an SCS id and a TIPOCOMP id, one row per pair inserted from an
 * SCSTipocompBE. Unlike the other tables it has no autoincrement _id column, so a row is
 * identified only by its three integers and repeated pairs are not rejected by the schema.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;

import gim.androidv2.businessentities.SCSTipocompBE;

public class SCS_TIPOCOMP extends DataTableGIM {



	static final String DATABASE_TABLE = "SCS_TIPOCOMP";

    public static final String KEY_ID = "ID";
    public static final String KEY_ID_SCS = "ID_SCS";
    public static final String KEY_ID_TIPOCOMP = "ID_TIPOCOMP";
    
	static final String DATABASE_CREATE =
		"create table if not exists SCS_TIPOCOMP " +
		"(" + KEY_ID + " integer, " +
		KEY_ID_SCS + " integer, " +
		KEY_ID_TIPOCOMP + " integer" +
        ");";

    public SCS_TIPOCOMP(Context context){
        super(DATABASE_TABLE, context);
    }
    public long create(SCSTipocompBE scsTipocompBE) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, scsTipocompBE.id);
        initialValues.put(KEY_ID_SCS, scsTipocompBE.id_scs);
        initialValues.put(KEY_ID_TIPOCOMP, scsTipocompBE.id_tipocomp);
        return insert(initialValues);
    }
    






}
