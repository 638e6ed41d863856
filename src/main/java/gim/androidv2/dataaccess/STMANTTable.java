/*
 * Keeps the material lines of maintenance jobs in the SQLite table stmant, where IDMANT links a
 * row to its maintenance and ID_NOU links it to a header. create turns one StmantBE into one
 * inserted row, the delete methods remove rows by IDMANT or ID_NOU, and the update methods write a
 * single column as text under a given condition. Each fetch method builds SQL text from its
 * arguments, runs it on the inherited mDb and returns the cursor moved to its first row, left open
 * for the caller. fetchCargaListaMateriales adds left joins to magatzem, the checkm table and
 * MANTEN_DETAIL to show stock, check text and DNI next to each material.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.businessentities.StmantBE;

public class STMANTTable extends DataTableGIM {

    static final String DATABASE_TABLE = "stmant";
    static final String DATABASE_TABLE_INDICE = "indice_stmant";
    /**
     * The index covers ID2 only, and "if not exists" lets the statement run again on every start
     * without failing.
     */
    static final String DATABASE_INDICE = " CREATE INDEX if not exists " + DATABASE_TABLE_INDICE + " on " + DATABASE_TABLE + " (ID2 );";
    public static final String KEY_ID2 = "ID2"; // Identificador unico
    public static final String KEY_REF = "REF"; // Referencia
    public static final String KEY_DESCRIP = "DESCRIP"; // Descripcion
    public static final String KEY_CANTIDAD = "CANTIDAD"; // Cantidad
    public static final String KEY_PRECIO2 = "PRECIO2"; // Precio material original
    public static final String KEY_ALMACEN = "ALMACEN";
    public static final String KEY_IDMANT = "IDMANT"; // ID del mantenimiento
    private static final String KEY_TIPUS = "TIPUS"; // Tipo
    private static final String KEY_DATEENT = "DATEENT";
    public static final String KEY_NOU = "NOU"; // Nuevo
    public static final String KEY_ID_NOU = "ID_NOU"; // ID del mantemiento al qual pertenece el material
    public static final String KEY_COSTE="COSTE";// Coste del componente
    public static final String KEY_IDSTOCK="IDSTOCK";// Id del componente
    public static final String KEY_LITTLE_DESCRIP="LITTLE_DESCRIP";
    public static final String KEY_IGIC="IGIC";
    private static final String KEY_NOU_COTIZAR_MATERIALES="NOU_COTIZAR_MATERIALES";
    public static final String KEY_IDLOCALIZA="IDLOCALIZA";
	public static final String KEY_PREC_VENTA="PREC_VENTA";
    public static final String KEY_OBSERVACIONES="OBSERVACIONES";
	public static final String KEY_RETIRADA_MATERIAL="RETIRADA_MATERIAL";
    public static final String KEY_TIPO_RETIRADA="TIPO_RETIRADA"; //(0-->Devolución al almacen, 1-->Vuelve al cliente)
    public static final String KEY_ID_ALMACEN_RETIRADA="ID_ALMACEN_RETIRADA"; //(Almacen a donde vuelve el material)
    public static final String KEY_NSERIE_LOTE="NSERIE_LOTE";
    public static final String KEY_DESCUENTO="DESCUENTO"; // descuento del material
    public static final String KEY_CONDUC_INDIVIDUAL_ID="CONDUC_INDIVIDUAL_ID"; // ID de la conduccion a la que pertenece el material
    public static final String KEY_ID_CHECKM ="ID_CHECKM"; // ID de la tabla checkm

	
    /**
     * Quantities, prices, cost, IGIC and discount are stored as text, while ID2, the withdrawal
     * columns, CONDUC_INDIVIDUAL_ID and ID_CHECKM are integers. Because of "if not exists", a
     * column added here never reaches a table that was already created.
     */
    static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
		+ KEY_ID2 + " integer, "
		+ KEY_REF + " text, "
		+ KEY_DESCRIP + " text, "
		+ KEY_CANTIDAD + " text, "
		+ KEY_PRECIO2 + " text, "
        + KEY_ALMACEN + " text, "
        + KEY_IDMANT + " text, "
        + KEY_TIPUS + " text, "
        + KEY_DATEENT + " text, "
        + KEY_NOU + " text, "
        + KEY_IDSTOCK + " text, "
        + KEY_ID_NOU + " text, "
        + KEY_COSTE + " text, "
        + KEY_LITTLE_DESCRIP + " text, "
        + KEY_IGIC + " text, "
        + KEY_NOU_COTIZAR_MATERIALES + " text, "
        + KEY_IDLOCALIZA + " text, "
        + KEY_PREC_VENTA  + " text,"
        + KEY_OBSERVACIONES + " text, "
		+ KEY_RETIRADA_MATERIAL + " integer, "
        + KEY_TIPO_RETIRADA + " integer, "
        + KEY_ID_ALMACEN_RETIRADA + " integer, "
        + KEY_NSERIE_LOTE + " text,"
        + KEY_DESCUENTO + " text, "
        + KEY_CONDUC_INDIVIDUAL_ID + " integer, "
        + KEY_ID_CHECKM + " integer);";
		
	public STMANTTable(Context ctx)	{
		super(DATABASE_TABLE, ctx);
		
	}
	/**
	 * Copies every StmantBE field into a ContentValues keyed by column name and returns the result
	 * of the inherited insert. Two field names differ from their columns: littleDescription goes
	 * to LITTLE_DESCRIP and checkItemId goes to ID_CHECKM.
	 */
	public long create(StmantBE stmantBE) {
		ContentValues cv = new ContentValues();
			cv.put(KEY_ID2, stmantBE.id2);
			cv.put(KEY_REF, stmantBE.ref);
	        cv.put(KEY_DESCRIP, stmantBE.descrip);
	        cv.put(KEY_CANTIDAD, stmantBE.cantidad);
	        cv.put(KEY_PRECIO2, stmantBE.precio2);
	        cv.put(KEY_ALMACEN, stmantBE.almacen);
	        cv.put(KEY_IDMANT, stmantBE.idmant);
	        cv.put(KEY_TIPUS, stmantBE.tipus);
            cv.put(KEY_DATEENT, stmantBE.dateent);
	        cv.put(KEY_NOU, stmantBE.nou);
	        cv.put(KEY_IDSTOCK, stmantBE.idstock);
	        cv.put(KEY_ID_NOU, stmantBE.id_nou);
            cv.put(KEY_COSTE, stmantBE.coste);
            cv.put(KEY_LITTLE_DESCRIP, stmantBE.littleDescription);
            cv.put(KEY_IGIC, stmantBE.igic);
            cv.put(KEY_NOU_COTIZAR_MATERIALES, stmantBE.nou_cotizar_materiales);
            cv.put(KEY_IDLOCALIZA, stmantBE.idlocaliza);
            cv.put(KEY_PREC_VENTA, stmantBE.prec_venta);
            cv.put(KEY_OBSERVACIONES, stmantBE.observaciones);
			cv.put(KEY_REF, stmantBE.ref);
			cv.put(KEY_RETIRADA_MATERIAL, stmantBE.retirada_material);
			cv.put(KEY_TIPO_RETIRADA, stmantBE.tipo_retirada);
			cv.put(KEY_ID_ALMACEN_RETIRADA, stmantBE.id_almacen_retirada);
			cv.put(KEY_NSERIE_LOTE,stmantBE.nserie_lote);
            cv.put(KEY_DESCUENTO,stmantBE.descuento);
            cv.put(KEY_CONDUC_INDIVIDUAL_ID, stmantBE.conduc_individual_id);
            cv.put(KEY_ID_CHECKM, stmantBE.checkItemId);
			return insert(cv);
		
	}
	/**
	 * Despite the parameter name, this matches IDMANT, so it removes every material of that
	 * maintenance and returns true when at least one row went. rowId is pasted into the WHERE text
	 * as is, so it must be a plain number.
	 */
	public boolean delete(String rowId) {
		return mDb.delete(DATABASE_TABLE, KEY_IDMANT+"="+rowId, null) > 0;
	}
	
	/**
	 * Uses the same IDMANT filter as delete but ignores how many rows were removed.
	 */
	public void deleteByManten(int idManten) {
		mDb.delete(DATABASE_TABLE, KEY_IDMANT+"="+idManten, null);
	}
	
	/**
	 * Removes every material whose ID_NOU equals the value, that is all the lines under one
	 * header, not the row with that _id.
	 */
	public void deleteRowID(String rowId) {
		mDb.delete(DATABASE_TABLE, KEY_ID_NOU+"="+rowId, null);
	}
	
	/**
	 * Writes one column of the row whose _id matches and returns true if that row existed.
	 * fieldName must be a real column name, and the value is stored as a String.
	 */
	public boolean updateValue(int rowId, String fieldName, String value) {
		ContentValues args = new ContentValues();
		args.put(fieldName, value);
		return mDb.update(DATABASE_TABLE, args, "_id=" + rowId, null) > 0;
	}
	
	/**
	 * The where text goes straight to SQLiteDatabase.update, so a null where updates the field on
	 * every row of stmant.
	 */
	public boolean updateall(String field, String value, String where) {
		ContentValues args = new ContentValues();
		args.put(field, value);
		return mDb.update(DATABASE_TABLE, args, where, null) > 0;
	}


	/**
	 * With a blank sortOrder no ORDER BY is added. With sortOrder "REF" and id 7, the query ends
	 * "where IDMANT = 7 order by REF".
	 */
	public Cursor fetch(int idMantenimiento, String sortOrder) throws SQLException {
		String sql = sortOrder == null || sortOrder.trim().equals("") ?
						"select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from stmant where IDMANT = "+idMantenimiento				
						: "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from stmant where IDMANT = "+idMantenimiento + " order by " + sortOrder;
		Cursor mCursor = mDb.rawQuery(sql, null);
		// On an empty result moveToFirst finds no row, so callers must check getCount before
		// reading.
		if (mCursor != null) 	{ mCursor.moveToFirst(); }
		return mCursor;
	}

    public Cursor fetchEditMaterial(String whereClause) {
        // whereClause is appended after WHERE unchanged and must be a non-empty condition, or the
        // SQL is invalid and rawQuery throws. Only quantity, price and discount come back.
        String sql = "SELECT CANTIDAD, PRECIO2, DESCUENTO FROM STMANT WHERE "+ whereClause;
        Cursor mCursor = mDb.rawQuery(sql, null);
        if (mCursor != null) mCursor.moveToFirst();
        return mCursor;
    }

    /*
    * Obtiene los materiales de la cabecera de conducción si idCabecera > 0;
    * si no, los materiales del mantenimiento
    * **/
    public Cursor fetchCargaListaMateriales(int idMantenimiento, int idCabecera, String sortOrder) throws SQLException {

        // Each entry names a table and one of its columns, and the order here is the order of the
        // cursor's columns. _id and ALMACEN come first, and the checkm TEXTO comes last.
        String camposSelect = getQueryColumns(new String[][] {
                { DATABASE_TABLE, "_id" },
                { DATABASE_TABLE, KEY_ALMACEN },
                { DATABASE_TABLE, KEY_REF },
                { DATABASE_TABLE, KEY_DESCRIP },
                { DATABASE_TABLE, KEY_CANTIDAD },
                { DATABASE_TABLE, KEY_PRECIO2 },
                { DATABASE_TABLE, KEY_IDSTOCK },
                { DATABASE_TABLE, KEY_COSTE },
                { DATABASE_TABLE, KEY_IDLOCALIZA },
                { DATABASE_TABLE, KEY_ID2 },
                { DATABASE_TABLE, KEY_ID_NOU },
                { DATABASE_TABLE, KEY_NOU },
                { "magatzem", "ID" },
                { "magatzem", "LOCALIZA" },
                { DATABASE_TABLE, KEY_OBSERVACIONES },
                { DATABASE_TABLE, KEY_NSERIE_LOTE },
                { "MANTEN_DETAIL", "DNI" },
                { CHECKMTable.DATABASE_TABLE, "TEXTO" }
        });

        // A left join keeps materials whose IDSTOCK has no match in magatzem, with null ID and
        // LOCALIZA.
        String tablasJoin = String.format("%s LEFT JOIN %s on %s.%s = %s.%s",
                            DATABASE_TABLE,
                            "magatzem",
                            DATABASE_TABLE, KEY_IDSTOCK,
                            "magatzem", "ID");

        // checkm rows join only when their TIPO is 0, 2 or 5. Any other check row leaves TEXTO
        // null, but the material still appears.
        tablasJoin += String.format(" LEFT JOIN %s on %s.%s = %s.%s AND %s.%s in (0,2,5)",
                        CHECKMTable.DATABASE_TABLE,
                        DATABASE_TABLE, KEY_ID_CHECKM,
                        CHECKMTable.DATABASE_TABLE, "ID",
                        CHECKMTable.DATABASE_TABLE, "TIPO");

        // MANTEN_DETAIL must match both the maintenance and the conduction id, so a material with
        // no conduction gets a null DNI.
        tablasJoin = tablasJoin + String.format(" LEFT JOIN %s on %s.%s = %s.%s AND %s.%s = %s.%s",
                        "MANTEN_DETAIL",
                        DATABASE_TABLE, KEY_IDMANT,
                        "MANTEN_DETAIL", "ID_PARENT",
                        DATABASE_TABLE, KEY_CONDUC_INDIVIDUAL_ID,
                        "MANTEN_DETAIL", "ID_MANTEN");

        // With idCabecera 3 the filter is stmant.ID_NOU=3 and idMantenimiento is ignored. With
        // idCabecera 0 or below it becomes stmant.IDMANT=idMantenimiento.
        String filtros = idCabecera > 0 ? String.format("%s.%s=%s", DATABASE_TABLE, KEY_ID_NOU, idCabecera)
                                : String.format("%s.%s=%s", DATABASE_TABLE, KEY_IDMANT, idMantenimiento);

        // A null or blank sortOrder omits ORDER BY, as in fetch.
        String query = String.format("SELECT %s FROM %s WHERE %s %s",
                        camposSelect,
                        tablasJoin,
                        filtros,
                        sortOrder != null && !sortOrder.trim().equals("") ? String.format(" ORDER BY %s", sortOrder) : "");

        // Unlike the other fetch methods, a failing query is caught and logged here, so the method
        // returns null instead of throwing.
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }catch (Exception ex) {
            Log.e(this.getClass().getName(), ex.getMessage());
        }
        return cursor;
    }
    
    /**
     * Obtiene los materiales de un mantenimiento que pertenecen a la cabecera indicada
     * **/
    public Cursor fetch(int idMantenimiento, int idCabecera, String sortOrder) throws SQLException {
        // Both conditions must hold. For maintenance 10 and header 4 the filter reads "IDMANT = 10
        // AND ID_NOU=4".
        String sql = sortOrder == null || sortOrder.trim().equals("") ?
                "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from stmant where IDMANT = "+idMantenimiento+" AND "+KEY_ID_NOU+"="+idCabecera
                : "select " + obtenerColumnas(mDb, DATABASE_TABLE, false) + " from stmant where IDMANT = "+idMantenimiento+" AND "+KEY_ID_NOU+"="+idCabecera + " order by " + sortOrder;
        Cursor mCursor = mDb.rawQuery(sql, null);
        if (mCursor != null) { mCursor.moveToFirst(); }
        return mCursor;
    }

	/**
	 * Reads one row by _id with a DISTINCT query. LITTLE_DESCRIP, DESCUENTO, the three withdrawal
	 * columns, CONDUC_INDIVIDUAL_ID and ID_CHECKM are not selected, so getColumnIndex gives -1 for
	 * them.
	 */
	public Cursor fetchUnique(int rowId) throws SQLException	{
		Cursor mCursor = mDb.query(true, DATABASE_TABLE,
				                       new String[] {"_id", KEY_ID2, KEY_REF, KEY_DESCRIP, KEY_CANTIDAD, KEY_PRECIO2, KEY_ALMACEN, KEY_IDMANT,KEY_TIPUS, KEY_DATEENT,
				                       		KEY_NOU,KEY_IDSTOCK, KEY_ID_NOU, KEY_COSTE, KEY_IGIC, KEY_NOU_COTIZAR_MATERIALES,
				                       		KEY_IDLOCALIZA,KEY_PREC_VENTA,KEY_OBSERVACIONES, KEY_NSERIE_LOTE},
				                       "_id=" + rowId, null,
				                       null, null, null, null);
		if (mCursor != null) 	{
			mCursor.moveToFirst();
		}
		return mCursor;
	}

}
