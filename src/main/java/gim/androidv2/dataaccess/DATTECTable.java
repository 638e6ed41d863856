/*
 * Keeps dattec rows, each linking an ID to a TIPOCOMP value, a label and a TIPODATO code. It also
 * reads them back merged with the dattec_maq values stored for one idMaq. create copies a DattecBE
 * into the columns through the inherited insert. fetchByIdComponentType builds raw SQL that climbs
 * the tipocomp32 hierarchy, and it uses DATTEC_MAQTable's column names so that both halves of its
 * UNION ALL return the same columns.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.businessentities.DattecBE;

public class DATTECTable extends DataTableGIM 
{

	public static final String DATABASE_TABLE = "dattec";
	public static final String KEY_ID = "ID";
	private static final String KEY_ETIQUETA = "ETIQUETA";
	public static final String KEY_TIPOCOMP = "TIPOCOMP";
	private static final String KEY_TIPODATO = "TIPODATO";
	/**
	 * _id is the local autoincrement key, while ID carries the identifier that
	 * dattec_maq.id_dattec and the query below match on; no unique constraint is declared on ID.
	 */
	static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
			 																			+ KEY_ID + " integer, "
			 																			+ KEY_TIPOCOMP + " integer, "
			 																			+ KEY_ETIQUETA + " text, "
			 																			+ KEY_TIPODATO + " integer "
			 																			+ ")";
	
	public DATTECTable(Context context) 
	{
		super(DATABASE_TABLE, context);
	}	
	
	public long create(DattecBE objetoCrear) 
	{
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(DATTECTable.KEY_ID, objetoCrear.id);
		initialValues.put(DATTECTable.KEY_TIPOCOMP, objetoCrear.tipocomp);
		initialValues.put(DATTECTable.KEY_ETIQUETA, objetoCrear.etiqueta);
		initialValues.put(DATTECTable.KEY_TIPODATO, objetoCrear.tipodato);

		return insert(initialValues);
	}
	//Con este query, consigo listar todos los atributos asociados a un tipo/subtipo...
	//Consigo el listado sin repeticiones si no se han rellenado datos y con repeticiones si se han rellenado datos
	public Cursor fetchByIdComponentType(int idComp, int idMaq) throws SQLException{
		// The recursive CTE starts at the tipocomp32 row whose id is idComp and keeps adding the
		// row whose Id equals the previous row's Id_orig, so it holds the type and all its
		// ancestors; e.g. if row 7 has Id_orig 3 and no row has row 3's Id_orig as its Id,
		// CTE_ARBRE holds 7 and 3.
		StringBuffer cteRecursivo = new StringBuffer();
		cteRecursivo.append("WITH RECURSIVE CTE_ARBRE(Id, Id_orig) AS (");
		cteRecursivo.append(		"SELECT tipocomp32.Id, tipocomp32.Id_orig FROM tipocomp32 ");
		cteRecursivo.append(		"WHERE id = ");
		cteRecursivo.append( 	 	idComp);
		cteRecursivo.append(		" UNION ALL");
		cteRecursivo.append(		" SELECT a.Id, a.Id_orig ");
		cteRecursivo.append(		"FROM tipocomp32 a");
		cteRecursivo.append(		" INNER JOIN CTE_ARBRE e ");
		cteRecursivo.append(		"ON a.Id = e.Id_orig)");
		//Consulta principal sin repeticiones
		StringBuffer query = new StringBuffer();
		query.append(cteRecursivo);
		query.append("  select ");
		query.append("dattec.id as ID_DATTEC, ");
		query.append("dattec.etiqueta as ETIQUETA, ");
		query.append("dattec.tipodato as TIPODATO, ");
		// Entries with no stored value get placeholder columns (_id 0, number 0, date NULL, bool
		// 0, empty text), giving the same eight columns as the second branch.
		query.append("0 AS _id, ");
		query.append("0 as " + DATTEC_MAQTable.KEY_DATONUM + ", ");
		query.append("NULL as " +  DATTEC_MAQTable.KEY_DATOFECHA + ", ");
		query.append("0 as " + DATTEC_MAQTable.KEY_DATOBOOL + ", ");
		query.append("'' as " + DATTEC_MAQTable.KEY_DATO + " ");
		// Only entries attached to a type in the chain and not yet present in dattec_maq for idMaq
		// enter here, so a filled entry is not listed twice.
		query.append("from dattec inner join CTE_ARBRE on dattec.tipocomp=CTE_ARBRE.id and dattec.id not in ");
		query.append("(select id_dattec from dattec_maq where id_maq=" + idMaq + ") UNION ALL ");
		//Consulta principal con repeticiones
		query.append("SELECT DATTEC_MAQ.ID_DATTEC AS ID_DATTEC, ");
		query.append("dattec.etiqueta as ETIQUETA, ");
		query.append("dattec.tipodato as TIPODATO, ");
		query.append("DATTEC_MAQ._ID AS _id, ");
		query.append("DATTEC_MAQ." + DATTEC_MAQTable.KEY_DATONUM + ", ");
		query.append("DATTEC_MAQ." + DATTEC_MAQTable.KEY_DATOFECHA + ", ");
		query.append("DATTEC_MAQ." + DATTEC_MAQTable.KEY_DATOBOOL + ", ");
		query.append("DATTEC_MAQ." + DATTEC_MAQTable.KEY_DATO + " ");
		query.append(" FROM DATTEC_MAQ INNER JOIN " + DATABASE_TABLE + " on ");
		query.append("dattec.id = dattec_maq.id_dattec ");
		query.append("where  " + DATTEC_MAQTable.DATABASE_TABLE + "." + DATTEC_MAQTable.KEY_ID_MAQ + " = " + " " + idMaq);
		// The cursor is returned without moveToFirst, so callers must position it themselves.
		return mDb.rawQuery(query.toString(), null);
	}
	
}
