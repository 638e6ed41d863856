/*
 * Stores FSERVIC rows (ID, TIPO, TEXTO) and lists the ones usable for a contract. create inserts
 * one FServicBE. fetchMachineServicesByContract returns a cursor led by a placeholder row and logs
 * the SQL it runs.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.FServicBE;
import gim.androidv2.util.FunctionsUtil;

public class FSERVICTable extends DataTableGIM {

	public static final String DATABASE_TABLE = "FSERVIC";

	/**
	 * Clave de la tabla
	 */
	public static final String KEY_ID = "ID";

	/**
	 * Tipo de la tabla
	 */
	public static final String KEY_TIPO = "TIPO";

	/**
	 * Texto de la tabla
	 */
	public static final String KEY_TEXTO = "TEXTO";

	public static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ DATABASE_TABLE + " (_id integer primary key autoincrement, "
			+ KEY_ID + " integer, " + KEY_TIPO + " integer, " + KEY_TEXTO
			+ " text );";
	
	/**
	 * Creamos la instancia a la base de datos.
	 * 
	 */
	public FSERVICTable(Context db_) {
		super(DATABASE_TABLE, db_);
	}

	/**
	 * Insertar un nuevo elemento en la base de datos.
	 * 
	 * @param fservicBE
	 *            elemento
	 * @return insert
	 */
	public long create(FServicBE fservicBE) {
		ContentValues _contentValues = new ContentValues();
		_contentValues.put(KEY_ID, fservicBE.id);
		_contentValues.put(KEY_TIPO, fservicBE.tipo);
		_contentValues.put(KEY_TEXTO, fservicBE.texto);
		return insert(_contentValues);
	}
	
	/**
	 * SELECT * relies on the table's column order _id, ID, TIPO, TEXTO matching the four
	 * placeholder columns. A service is kept when it is linked to this contract under tipocateg
	 * 75, or not linked under 75 to any contract. For contract 8, an ID linked only to contract 9
	 * is dropped. No ORDER BY is given, and the cursor is moved to its first row.
	 */
	public Cursor fetchMachineServicesByContract(int contract) {

		String sSQLCommand = "SELECT -1 AS _id, -1 AS ID, -1 AS TIPO, ' "+ ValoresGenerales.appContext.getString(R.string.str_seleccione_servicio)+"' AS TEXTO UNION ";
		sSQLCommand = sSQLCommand + "SELECT * FROM FSERVIC WHERE ID IN (SELECT CATEG FROM CATEG_CONTRATOS WHERE TIPOCATEG = 75 AND CONTRATO = "+contract+") OR ID NOT IN (SELECT CATEG FROM CATEG_CONTRATOS WHERE TIPOCATEG = 75)";
		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "FSERVICTable","fetchMachineServicesByContract ", logger, " SQL : "+sSQLCommand);
		Cursor mCursor = mDb.rawQuery(sSQLCommand, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
