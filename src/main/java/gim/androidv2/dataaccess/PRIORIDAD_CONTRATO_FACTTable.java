package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import gim.androidv2.businessentities.Prioridad_contrato_FactBE;

/**
 * Data access for PRIORIDAD_CONTRATO_FACT: response and resolution times per priority and billing
 * contract.
 */
public class PRIORIDAD_CONTRATO_FACTTable extends DataTableGIM{

	/**
	 * Sentencia para crear la  base de datos 
	 */	
	static final String DATABASE_CREATE= "create table if not exists PRIORIDAD_CONTRATO_FACT (_id integer primary key autoincrement, ID integer, ID_CONTRATO_FACT integer, ID_PRIORIDAD integer, T_RESP_CLIENTE integer, T_RESOL_CLIENTE integer);";
	
	/**
	 * Constantes para modificar los datos de la tabla PRIORIDAD_CONTRATO_FACT
	 */
	//Nombre de la tabla
	public static final String DATABASE_TABLE = "PRIORIDAD_CONTRATO_FACT";

	//Nombre de las columnas de la tabla 
	public static final String KEY_ID = "ID";
	public static final String KEY_ID_CONTRATO_FACT= "ID_CONTRATO_FACT";
	private static final String KEY_ID_PRIORIDAD = "ID_PRIORIDAD";
	public static final String KEY_RESP_CLIENTE = "T_RESP_CLIENTE";
	public static final String KEY_RESOL_CLIENTE= "T_RESOL_CLIENTE";
	


	public PRIORIDAD_CONTRATO_FACTTable(Context context) {
		super(DATABASE_TABLE, context);
	}

	
	public long create(Prioridad_contrato_FactBE prioridad_contrato_fact)
	{
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(KEY_ID, prioridad_contrato_fact.id);
		initialValues.put(KEY_ID_CONTRATO_FACT, prioridad_contrato_fact.id_contrato_fact);
		initialValues.put(KEY_ID_PRIORIDAD, prioridad_contrato_fact.id_prioridad);
		initialValues.put(KEY_RESP_CLIENTE, prioridad_contrato_fact.t_resp_cliente);
		initialValues.put(KEY_RESOL_CLIENTE, prioridad_contrato_fact.t_resol_cliente);
		
		return( insert( initialValues));
	}
	/**
		* Obtenemos el tiempo de atencion de la prioridad y el contrato indicado
		* @param idPrioridad
		* @param idContrato
		* @return
		*/
	public int tiempoAtencionPrioridadContrato( int idPrioridad, int idContrato){
		
		// Returns 0 when no row matches the priority and contract. When several match, the first
		// row wins.
		int t_atencion=0;
		
		// Reads T_RESP_CLIENTE, filtered on ID_PRIORIDAD and ID_CONTRATO_FACT, with both ints
		// placed directly into the SQL.
		String sql = "SELECT " + KEY_RESP_CLIENTE + " FROM " + DATABASE_TABLE +
		" WHERE " + KEY_ID_PRIORIDAD  +"=" + idPrioridad  + " AND " + KEY_ID_CONTRATO_FACT + "=" + idContrato;
		
		Cursor cursor = mDb.rawQuery(sql, null);
		if (cursor!=null && cursor.moveToFirst()){
			t_atencion = cursor.getInt(0);
		}
		if (cursor!=null){
			cursor.close();
		}
		return(t_atencion);
	}
	
	/**
	* Obtenemos el tiempo de resolucion de la prioridad y el contrato indicado
	* @param idPrioridad
	* @param idContrato
	* @return
	*/
	public int tiempoResolucionPrioridadContrato( int idPrioridad, int idContrato){
	
		// Same lookup as the response time, but reads T_RESOL_CLIENTE. Returns 0 when nothing
		// matches.
		int t_resolucion=0;
		
		String sql = "SELECT " + KEY_RESOL_CLIENTE + " FROM " + DATABASE_TABLE +
		" WHERE " + KEY_ID_PRIORIDAD  +"=" + idPrioridad  + " AND " + KEY_ID_CONTRATO_FACT + "=" + idContrato;
		
		Cursor cursor = mDb.rawQuery(sql, null);
		if (cursor!=null && cursor.moveToFirst()){
			t_resolucion = cursor.getInt(0);
		}
		if (cursor!=null){
			cursor.close();
		}
		return  (t_resolucion);
	}

}
