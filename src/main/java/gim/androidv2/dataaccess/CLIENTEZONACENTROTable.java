/*
 * Reads and writes clientezonacentro, whose rows link to a parent row by storing that parent's ID
 * in ORIGEN; the queries here treat NIVEL 0 as the top and NIVEL 2 as two links below it. Most
 * query methods join the table to avisos, manten or contratos by matching TEXTO against a text
 * column, follow ORIGEN links up or down, and prepend a placeholder row with _id -1 so pick lists
 * start with a prompt. Callers pass SQL fragments that are pasted into the statements; only
 * fetchWhereclientezonacentro binds a parameter.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.ClienteZonaCentroBE;

public class CLIENTEZONACENTROTable extends DataTableGIM {
	public static final String KEY_ID = "ID";
	public static final String KEY_TEXTO = "TEXTO";
	
	private static final String KEY_ORIGEN = "ORIGEN";
	private static final String KEY_NIVEL = "NIVEL";

	private static final String TAG = "CLIENTEZONACENTROTable";
	/**
	 * Indexes ID and ORIGEN, the two columns the self-joins compare.
	 */
	static final String DATABASE_INDICE= " CREATE INDEX if not exists indice_clientezonacentro on clientezonacentro (ID , ORIGEN );";
	public static final String DATABASE_TABLE = "clientezonacentro";
	static final String DATABASE_TABLE_INDICE="indice_clientezonacentro";
	static final String DATABASE_CREATE = "create table if not exists clientezonacentro (_id integer primary key autoincrement,"+
	                                      " ID text," + 
			                              " TEXTO text," +
			                              " ORIGEN text,"+
			                              " NIVEL text "+

			                              ")";

	public CLIENTEZONACENTROTable(Context context){
		super(DATABASE_TABLE, context);
	}
	
	public long create(ClienteZonaCentroBE clienteZonaCentro ) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, clienteZonaCentro.id);
		initialValues.put(KEY_TEXTO, clienteZonaCentro.texto);
		initialValues.put(KEY_ORIGEN, clienteZonaCentro.origen);
		initialValues.put(KEY_NIVEL, clienteZonaCentro.nivel);

		Log.i(TAG, "cleinte zona centro.  ID,TEXTO,ORIGEN,NIVEL");
		return insert(initialValues);
	
	}
	public Cursor fetchWherecliente(String columns)  throws SQLException {
		String query = "";
		// columns completes the placeholder row after -1 AS _id and must add exactly two values,
		// such as an ID and a TEXTO, to match the three columns of each later SELECT.
		query="SELECT  -1 AS _id, "+columns;
		
		  query+= " UNION ";
		  // From manten, the czc row whose TEXTO equals EDIFICIO is followed two ORIGEN links up
		  // to its NIVEL 0 ancestor czccliente; the join with contratos drops maintenance rows
		  // whose contrato has no match there.
		  query  += " select  distinct czccliente._id as _id,czccliente.id as ID,  czccliente.texto AS TEXTO  from manten as man ";
		  query  += " inner join contratos as ct on man.contrato  = ct.id ";
		  query  += " inner join clientezonacentro as czc on  man.EDIFICIO = czc.texto ";
		  query  += " inner join clientezonacentro as czczona on  czc.origen = czczona.id ";
		  query  += " inner join clientezonacentro as czccliente on   czczona.origen  = czccliente.id where czccliente.nivel = 0 and czccliente.id != ''  and czccliente.texto != '' " ;
		  
		  query+= " union ";
		  // Same walk starting from avisos, matching cliente against TEXTO; UNION merges clients
		  // reached from both sources and drops duplicate rows.
		  query+= " SELECt distinct   czccliente._id as _id,czccliente.id as ID,  czccliente.texto AS TEXTO  from avisos as av ";
		query  += " inner join contratos as ct  on ct.id = av.contrato ";
		query  += " inner join clientezonacentro as czc on   av.cliente = czc.texto ";
		query  += " inner join clientezonacentro as czczona on  czc.origen = czczona.id ";
		query  += " inner join clientezonacentro as czccliente on   czczona.origen  = czccliente.id ";
		query  += " where czccliente.nivel = 0  and czccliente.id != '' and czccliente.texto != ''   ";
		
		query+=" order by TEXTO asc ";

		return mDb.rawQuery( query, null );
	}
	
	/**
	 * Obtiene el cursor con los clientes.
	 * @return
	 * @throws SQLException
	 */
	public Cursor fetchClients() throws SQLException
	{
		// The placeholder and the table query each yield _id, ID and TEXTO in that order so the
		// UNION lines up.
		String[][] columnsArray = {
				{ DATABASE_TABLE, "_id" },
				{ DATABASE_TABLE, "ID" },
				{ DATABASE_TABLE, "TEXTO" }
			};
		String columns = getQueryColumns(columnsArray);
		
		String queryInitial = String.format(
				"SELECT -1 AS %s, -1 AS %s, ' %s' AS %s"
				, "_id", "ID", ValoresGenerales.appContext.getString(R.string.str_seleccione_cliente), "TEXTO");
		
		// Keeps top-level rows with non-empty ID and TEXTO; unlike fetchWherecliente, no join with
		// avisos or manten limits the list.
		String strWhere = String.format("%s = 0 AND %s != '' AND %s != '' ", "NIVEL", "ID", "TEXTO");
		String query = String.format("SELECT %s FROM %s WHERE %s ORDER BY %s ASC"
				, columns, DATABASE_TABLE, strWhere, getColumnName(DATABASE_TABLE, "TEXTO", false));
		
		// The ORDER BY ends the combined string, so it sorts the whole union, placeholder
		// included.
		queryInitial = queryInitial + " UNION " + query;

		return mDb.rawQuery( queryInitial, null );
	}
	
	public Cursor fetchWhereZONA(String columns, String strWhere)  throws SQLException {
		String query = "";
		// As in fetchWherecliente, columns supplies the placeholder's remaining two values.
		query="SELECT  -1 AS _id, "+columns;

		query+= " UNION ";
		query+= " SELECt distinct czczona._id as _id , "
		+"czczona.id as ID ,  czczona.texto as texto     from avisos as av ";
		query +=" inner join contratos as ct  on ct.id = av.contrato ";
		query +=" inner join clientezonacentro as czc on  av.cliente = czc.texto ";
		query +=" inner join clientezonacentro as czczona on  czc.origen = czczona.id ";		
		
		// strWhere is appended to both SELECTs, so it may only use aliases they share (ct, czc,
		// czczona), and it must not be null because trim() is called on it.
		if (!strWhere.trim().equals("")) {
			query+=" WHERE "+strWhere;
			}
		
		query+= " UNION ";
		query+= " SELECt distinct czczona._id as _id , "
		+"czczona.id as ID ,  czczona.texto as texto     from manten as man ";
		query +=" inner join contratos as ct on man.contrato  = ct.id  ";
		query +=" inner join clientezonacentro as czc on man.EDIFICIO = czc.texto ";
		query +=" inner join clientezonacentro as czczona on  czc.origen = czczona.id ";		
		
		if (!strWhere.trim().equals("")) {
			query+=" WHERE "+strWhere;
			}
		
		query+=" order by TEXTO asc ";
			


		return mDb.rawQuery( query, null );
		
	}	
	
public Cursor fetchWhereZONAbuscarcentro(String columns, String strWhere)  throws SQLException {
		
		String query = "";
		query="SELECT  -1 AS _id, "+columns;

		query+= " UNION ";
		query+= " SELECt distinct czczona._id as _id , "
		+"czczona.id as ID ,  czczona.texto as texto     from contratos as ct ";
		// Matches contratos.descrip directly against TEXTO instead of going through avisos or
		// manten, then takes the parent row one ORIGEN link up.
		query +=" inner join clientezonacentro as czc on ct.descrip = czc.texto ";
		query +=" inner join clientezonacentro as czczona on  czc.origen = czczona.id ";		
		
		if (!strWhere.trim().equals("")) {
			query+=" WHERE "+strWhere;
			}
		
		query+=" order by TEXTO asc ";

		return mDb.rawQuery( query, null );
		
	}	

	public Cursor fetchWherecentro(String columns, String strWhere)  throws SQLException {
		String query = "";
		query="SELECT  -1 AS _id, "+columns;

		query+= " UNION ";
		// Returns the matched czc rows themselves without following ORIGEN; the third column has
		// no alias, since the result column names come from the first SELECT, that is, from
		// columns.
		query+= " SELECt distinct czc._id as _id , "
		+"czc.id as ID ,  czc.texto     from avisos as av ";
		query +=" inner join contratos as ct  on    ct.id = av.contrato  ";
		query +=" inner join clientezonacentro as czc on av.cliente = czc.texto";
		
		// Repeated in both SELECTs, so strWhere may only refer to ct and czc.
		if (!strWhere.trim().equals("")) {
			query+=" WHERE "+strWhere;
			}
		
		query+= " union ";
		query+= " SELECt distinct czc._id as _id , "
		+"czc.id as ID ,  czc.texto    from manten as man ";
		query +=" inner join contratos as ct on man.contrato  = ct.id  ";
		query +=" inner join clientezonacentro as czc on man.EDIFICIO = czc.texto";
		
		if (!strWhere.trim().equals("")) {
			query+=" WHERE "+strWhere;
			}
		
		query+=" order by TEXTO asc ";

		return mDb.rawQuery( query, null );
		
	}

	public Cursor fetchWherecentrobuscarcentro(String columns, String strWhere)  throws SQLException {
		
		String query = "";
		query="SELECT  -1 AS _id, "+columns;

		query+= " UNION ";
		query+= " SELECt distinct czc._id as _id , "
		+"czc.id as ID ,  czc.texto    from  contratos as ct   ";
		// Only contratos is joined here, so strWhere may refer to ct and czc.
		query +=" inner join clientezonacentro as czc on ct.descrip = czc.texto ";
		
		if (!strWhere.trim().equals("")) {
			query+=" WHERE "+strWhere;
			}
		
		query+=" order by TEXTO asc ";

		return mDb.rawQuery( query, null );
		
	}

	// b_clases: condicion SQL adicional que se anade tras el filtro por origen
	public Cursor fetchWhereclientezonacentro(String tipo,String b_clases)  throws SQLException {

		String strquery="select czc2.ID as czc2_ID "  ;
		strquery +="from "+DATABASE_TABLE+" as czc1";
		strquery +="   inner join "+DATABASE_TABLE+" as czc2  ";
		// b_clases sits between the bound filter and the following and, so it must be empty or
		// start with a connective such as and.
		strquery +="   where  czc1.origen = ? "+ b_clases ;
		// With the join condition in the WHERE, the result is the ID of each NIVEL 2 row whose
		// ORIGEN is the ID of a row whose ORIGEN equals tipo, two links down.
		strquery +=" and czc1.id = czc2.origen  and czc2.nivel = 2";

		return mDb.rawQuery( strquery, new String[] { String.valueOf(tipo) } );
	}
	
public Cursor fetchTextoClienteZonaCentro(int centro)  throws SQLException {
		
		String query = "";
		
		/*
		  SELECT cl.texto || ' - ' || z.texto || ' - ' || c.texto
		  AS nombreClienteZonaCentro FROM clientezonacentro AS c
		  INNER JOIN clientezonacentro AS z ON c.origen=z.id
		  INNER JOIN clientezonacentro AS cl on z.origen=cl.id
		  WHERE c.id=<idcentro>
		  */

		
		query = "select cl.texto || ' - ' || z.texto || ' - ' || c.texto as nombreClienteZonaCentro ";
		// For texts A, B and C on the top, middle and given rows the result is "A - B - C"; a row
		// lacking either parent gives no result.
		query += " from "+DATABASE_TABLE+" as c ";
		query += "inner join "+DATABASE_TABLE+" as z on c.origen=z.id ";
		query += "inner join "+DATABASE_TABLE+" as cl on z.origen=cl.id ";
		// centro is an int, so it is concatenated directly; several rows sharing that ID give
		// several results.
		query += " where c.id="+centro;

		return mDb.rawQuery(query, null);
	}
}
