/*
 * Stores detalle_hoper rows, each tied to a hoper row either through ID_HOPER, matched to
 * hoper.id, or, when ID_HOPER is 0, through ID_NOU, matched to hoper._id. create inserts a
 * Detalle_HoperBE, and update rewrites only its work type and quantity. The fetch methods build
 * raw SQL joining tipotrabajo or hoper, and every one except fetchUnique places its cursor on the
 * first row. The delete methods also go through hoper, choosing hoper rows by idmant or by their
 * own id_nou.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.Detalle_HoperBE;

/**
 * 	Tabla que contiene los detalles de cada una de las operaciones.
 * 
 *  Esta clase es la que se encarga de gestionar esta tabla local dentro de la aplicación.
 */
public class DETALLE_HOPERTable extends DataTableGIM 
{

	public static final String DATABASE_TABLE = "detalle_hoper";

	public static final String KEY_ID = "ID";
	public static final String KEY_ID_HOPER = "ID_HOPER";
	public static final String KEY_TIPO_DETALLE = "TIPO_DETALLE";
	public static final String KEY_ID_TIPO_TRABAJO = "ID_TIPO_TRABAJO";
	public static final String KEY_CANTIDAD = "CANTIDAD";
	
	public static final String KEY_COSTE = "COSTE";
	
	private static final String KEY_NOU = "NOU";
	public static final String KEY_ID_NOU = "ID_NOU";
	
	/**
	 * NOU is private and written only by create; fetchUnique's column list leaves out both NOU and
	 * ID_NOU.
	 */
	static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
			 																				+ KEY_ID + " integer, "
			 																				+ KEY_ID_HOPER + " integer, "
			 																				+ KEY_TIPO_DETALLE + " integer, "
			 																				+ KEY_ID_TIPO_TRABAJO + " integer, "
			 																				+ KEY_CANTIDAD + " text, "
			 																				+ KEY_COSTE + " text, "
			 																				+ KEY_NOU + " text, "
			 																				+ KEY_ID_NOU + " text"
			 																				+ ");";

	public DETALLE_HOPERTable(Context context) 
	{
		super(DATABASE_TABLE, context);
	}
	
	public long create(Detalle_HoperBE objetoCrear) 
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(DETALLE_HOPERTable.KEY_ID, objetoCrear.id);
		initialValues.put(DETALLE_HOPERTable.KEY_ID_HOPER, objetoCrear.id_hoper);
		initialValues.put(DETALLE_HOPERTable.KEY_TIPO_DETALLE, objetoCrear.id_tipodetalle);
		initialValues.put(DETALLE_HOPERTable.KEY_ID_TIPO_TRABAJO, objetoCrear.id_tipotrabajo);
		initialValues.put(DETALLE_HOPERTable.KEY_CANTIDAD, objetoCrear.cantidad);
		initialValues.put(DETALLE_HOPERTable.KEY_COSTE, objetoCrear.coste);
		initialValues.put(DETALLE_HOPERTable.KEY_NOU, objetoCrear.nou);
		initialValues.put(DETALLE_HOPERTable.KEY_ID_NOU, objetoCrear.id_nou);

		return insert(initialValues);
	}
	
	public void deleteByIdmanten(int idmant)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ");
		sql.append(DETALLE_HOPERTable.DATABASE_TABLE);
		sql.append(" where id_hoper in");
		// Only details linked through ID_HOPER are removed; details with ID_HOPER 0 linked through
		// ID_NOU stay. deleteDetalle runs the same statement.
		sql.append(" (select id from hoper where idmant=" + idmant + ")");	
		
		mDb.execSQL(sql.toString());
	}

	public boolean update(int rowId, Detalle_HoperBE objetoActualizar ) 
	{
		ContentValues values = new ContentValues();
		values.put(DETALLE_HOPERTable.KEY_ID_TIPO_TRABAJO, objetoActualizar.id_tipotrabajo);
		values.put(DETALLE_HOPERTable.KEY_CANTIDAD, objetoActualizar.cantidad);

		// The row is picked by its local _id, not by ID; true means at least one row changed.
		return mDb.update(DETALLE_HOPERTable.DATABASE_TABLE, values, "_id=" + rowId, null) > 0;
	}
	
	public Cursor fetchFromHoper(int idHoper, String order) throws SQLException{
		
		StringBuffer query = new StringBuffer();
		query.append("select " + DataTableGIM.obtenerColumnas(mDb, DETALLE_HOPERTable.DATABASE_TABLE, false) + ", " + DataTableGIM.obtenerColumnas(mDb, "tipotrabajo", true) );
		// LEFT JOIN keeps details whose ID_TIPO_TRABAJO matches no tipotrabajo row, with the
		// tipotrabajo columns NULL.
		query.append(" from " + DETALLE_HOPERTable.DATABASE_TABLE + " left join tipotrabajo on detalle_hoper.id_tipo_trabajo = tipotrabajo.id");
		query.append(" where " + KEY_ID_HOPER + " = " + idHoper);
		if (order != null && !order.trim().equals(""))
		{
			query.append(" order by " + order);
		}
		Cursor cursor = mDb.rawQuery(query.toString(), null);
		
		if (cursor != null) 
		{
			cursor.moveToFirst();
		}
		
		return cursor;
	}

	public Cursor fetchFromHoperRowID(int idNou, String order) throws SQLException{
		
		StringBuffer query = new StringBuffer();
		query.append("select " + DataTableGIM.obtenerColumnas(mDb, DETALLE_HOPERTable.DATABASE_TABLE, false) + ", " + DataTableGIM.obtenerColumnas(mDb, "tipotrabajo", true) );
		query.append(" from " + DETALLE_HOPERTable.DATABASE_TABLE + " left join tipotrabajo on detalle_hoper.id_tipo_trabajo = tipotrabajo.id");
		// Same as fetchFromHoper, but selects details by ID_NOU instead of ID_HOPER.
		query.append(" where " + KEY_ID_NOU + " = " + idNou);
		if (order != null && !order.trim().equals(""))
		{
			query.append(" order by " + order);
		}
		Cursor cursor = mDb.rawQuery(query.toString(), null);
		
		if (cursor != null) 
		{
			cursor.moveToFirst();
		}
		
		return cursor;
	}
	
	public Cursor fetch(int idmant){
		StringBuffer query = new StringBuffer();		
		// The first SELECT links details with a nonzero ID_HOPER to hoper by id; the second links
		// details with ID_HOPER 0 to hoper by _id through ID_NOU. E.g. a detail with ID_HOPER 12
		// joins the hoper row whose id is 12, while one with ID_HOPER 0 and ID_NOU 5 joins the
		// hoper row whose _id is 5. The unqualified idmant resolves to the hoper column, and UNION
		// drops duplicate rows.
		query.append("select dh.*, h1.idmant as IDMANT, h1._id as ID2");
		query.append(" from " + DETALLE_HOPERTable.DATABASE_TABLE + " dh, hoper h1 ");
		query.append(" where (h1.id=dh.id_hoper and dh.id_hoper<>0) and idmant=" + idmant);
		query.append(" union ");
		query.append("select dh.*, h2.idmant as IDMANT, h2._id as ID2");
		query.append(" from " + DETALLE_HOPERTable.DATABASE_TABLE + " dh, hoper h2 ");
		query.append(" where (h2._id=dh.id_nou and dh.id_hoper=0) and idmant=" + idmant);
		
		Cursor cursor = mDb.rawQuery(query.toString(), null);
		if (cursor != null){
			cursor.moveToFirst();
		}
		return cursor;
	}
	
	public Cursor fetch_id(int id_nou) {
		StringBuffer columnasRequeridas = new StringBuffer();
		columnasRequeridas.append(DataTableGIM.obtenerColumnas(mDb, DETALLE_HOPERTable.DATABASE_TABLE, false));
		
		// IDMANT and ID2 give the linked hoper row's idmant and _id, the same extra columns that
		// fetch(int) returns.
		columnasRequeridas.append(",  h.idmant as IDMANT , h._id as ID2" );
		
		StringBuffer sql = new StringBuffer();
		sql.append("select " + columnasRequeridas);
		sql.append(" from " + DETALLE_HOPERTable.DATABASE_TABLE);
		sql.append(" inner join hoper h on h._id = detalle_hoper.id_nou");
		// Rows are filtered by hoper's own id_nou column; detalle_hoper.id_nou serves only as the
		// join key to h._id.
		sql.append(" WHERE  h.id_nou=" + id_nou);

		Cursor cursor = mDb.rawQuery(sql.toString(), null);
	
		if (cursor != null){
			cursor.moveToFirst();
		}
		return cursor;
	}

	
	public Cursor fetchUnique(int id) throws SQLException {
		// Distinct query on the local _id; the cursor is returned unmoved.
		Cursor cursor =
			mDb.query(true, DATABASE_TABLE,
					new String[] {"_id", KEY_ID, KEY_ID_HOPER, KEY_TIPO_DETALLE, KEY_ID_TIPO_TRABAJO, KEY_CANTIDAD, KEY_COSTE},
					"_id=" + id, null,
					null, null, null, null);
		return cursor;
	}
	
	
	public void deleteDetalle(int id_manten) throws SQLException {
		StringBuffer query=new StringBuffer();	
		query.append("delete from ");
		query.append(DETALLE_HOPERTable.DATABASE_TABLE);
		query.append(" where id_hoper in");
		query.append(" (select id from hoper where idmant="+id_manten+")");	
		mDb.execSQL(query.toString());
	}
	
	public void deleteDetalleRowID(int id_nou) throws SQLException {
		StringBuffer query=new StringBuffer();	
		query.append("delete from ");
		query.append(DETALLE_HOPERTable.DATABASE_TABLE);
		query.append(" where id_nou in");
		// Deletes the details whose ID_NOU equals the _id of any hoper row carrying the given
		// id_nou, the same link that fetch_id follows.
		query.append(" (select _id from hoper where id_nou="+id_nou+")");	
		mDb.execSQL(query.toString());
	}
}
