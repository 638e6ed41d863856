/*
 * Links centres to billing contracts through centro_contrato_fact, with a DEFECTO value for each
 * link. create inserts one CentroContratoFactBE, fetchWhere returns a filtered and sorted list,
 * and fetchWhereArbol32 finds a contract for an arbol32 node by climbing through its ancestors.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.CentroContratoFactBE;

public class CENTRO_CONTRATO_FACTTble extends DataTableGIM

{
	public static final String DATABASE_TABLE = "centro_contrato_fact";

	public static final String KEY_ID = "ID";
	public static final String KEY_ID_CENTRO = "ID_CENTRO";
	public static final String KEY_ID_CONTRATO_FACT = "ID_CONTRATO_FACT";
	private static final String KEY_DEFECTO = "DEFECTO";

	static final String DATABASE_CREATE =
			"create table if not exists "
					+ DATABASE_TABLE
					+ " (_id integer primary key autoincrement, "
					+ KEY_ID + " integer, "
					+ KEY_ID_CENTRO + " integer, "
					+ KEY_ID_CONTRATO_FACT + " integer, "
					+ KEY_DEFECTO + " integer" + ");";


	public CENTRO_CONTRATO_FACTTble(Context context) {
		super(DATABASE_TABLE, context);
	}



	public long create(CentroContratoFactBE nuevo)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, nuevo.id);
		initialValues.put(KEY_ID_CENTRO, nuevo.id_centro);
		initialValues.put(KEY_ID_CONTRATO_FACT, nuevo.id_contrato_fact);
		initialValues.put(KEY_DEFECTO, nuevo.defecto);

		return insert(initialValues);
	}

	public Cursor fetchWhereArbol32(int aId) throws SQLException {

		// Recorre el árbol hacia arriba desde el nodo dado y toma el mayor contrato de facturación de sus centros
		String SQL_Linea = "WITH RECURSIVE CTE_Abre(Id, Id_orig) AS (" +
				"SELECT Id, Id_orig FROM ARBOL32 where ID=" + aId + " " +
				"UNION ALL " +
				"SELECT a.Id, a.Id_orig FROM ARBOL32 a " +
				"INNER JOIN CTE_Abre ON a.id = CTE_Abre.id_orig) " +
				" SELECT max(ID_CONTRATO_FACT) AS ID_CONTRATO_FACT from CENTRO_CONTRATO_FACT INNER JOIN CTE_Abre ON CTE_Abre.ID=CENTRO_CONTRATO_FACT.ID_CENTRO";
		Cursor c=mDb.rawQuery(SQL_Linea, null);
		if (c !=null)
			c.moveToFirst();
		return c;

	}
	public Cursor fetchWhere (String where,String order) throws SQLException {

		// Null or blank where and order leave their clauses out; other text is appended unchanged.
		// The cursor is moved to its first row.
		String mQuery = "select "+obtenerColumnas(mDb,DATABASE_TABLE,false)+" from   "+DATABASE_TABLE;

		if(where!= null)
			if (!where.trim().equals(""))
				mQuery = mQuery  +  " where " +where ;

		if(order!= null)
			if (!order.trim().equals(""))
				mQuery = mQuery  +  " order by " +order ;

		Cursor c=mDb.rawQuery(mQuery, null);

		if (c !=null)
			c.moveToFirst();
		return c;
	}


}
