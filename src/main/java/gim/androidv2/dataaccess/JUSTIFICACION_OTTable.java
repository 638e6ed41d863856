/*
 * Stores work-order justification categories as ID and TEXTO pairs. Both query methods put a
 * localized prompt row with -1 ids ahead of the stored rows. fetchAll2 can limit the rows to the
 * categories that fit one contract, judged through categ_contratos.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.JustificacionOTBE;

public class JUSTIFICACION_OTTable extends DataTableGIM {

public static final String DATABASE_TABLE="JUSTIFICACION_OT";
	
public static final String KEY_ID="ID";
public static final String KEY_TEXTO="TEXTO";


static final String DATABASE_CREATE=
	        "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
	                + KEY_ID + " integer, "
	                + KEY_TEXTO + " text);";         
	

public JUSTIFICACION_OTTable(Context context) {
    super(DATABASE_TABLE,context);
   }

/**
 * Copies id and texto into their columns and returns the inherited insert's result.
 */
public long create(JustificacionOTBE justificacionOTBE) {
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_ID, justificacionOTBE.id);
    initialValues.put(KEY_TEXTO, justificacionOTBE.texto);
    
    return insert(initialValues);
}


public Cursor fetchWhere(String sWhere) {

// A null or blank sWhere returns every row after the prompt; any filter binds only to the second
// SELECT, so the prompt row is always kept.
String sql="SELECT  -1 AS _id,-1 AS ID," +
 "' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_clasificacion) + "'  AS TEXTO";
sql += " UNION ";
sql += "SELECT _id,ID,TEXTO" +" FROM " + DATABASE_TABLE;

if (sWhere != null && !sWhere.trim().isEmpty()) {
    sql += " WHERE ";
    sql += sWhere;
}

Cursor mCursor = mDb.rawQuery(sql, null);

if (mCursor != null && mCursor.getCount() > 0) {
    mCursor.moveToFirst();
}

return mCursor;
}

public Cursor fetchAll2(String sOrderBy, int contratoId) throws SQLException {

//Se muestran las categorías asignadas al contrato indicado
//y las que no están asignadas a ningún otro contrato
	String sql="SELECT  -1 AS _id,-1 AS ID," +
		 "' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_clasificacion) + "'  AS TEXTO";
		sql += " UNION ";
		sql += "SELECT _id,ID,TEXTO" +" FROM " + DATABASE_TABLE;
		
		// With a positive contratoId, a row is kept when its _id is linked to this contract, or is
		// not linked to any other contract, both under tipocateg 392. For contract 7: a row linked
		// only to 7 is kept, a row linked only to 9 is dropped, and an unlinked row is kept. Zero
		// or a negative value skips the filter.
		if (contratoId > 0) {
			sql += " where _id in (select categ from categ_contratos where contrato = " + contratoId + " and tipocateg = 392)" +
						" or _id not in (select categ from categ_contratos where contrato <> " + contratoId + " and tipocateg = 392)";
		}
		
		
		
		// The ORDER BY applies to the whole union, prompt row included.
		if ((sOrderBy!=null) && (!sOrderBy.trim().equals("")))
		    sql+=" order by " + sOrderBy;
		    
		Cursor mCursor=mDb.rawQuery(sql, null);
		
		if (mCursor!=null)
		    mCursor.moveToFirst();
		
		return mCursor;

		

}


}
