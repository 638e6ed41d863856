/*
 * Stores hour-type rows in a local SQLite table and builds the list of hour types offered for
 * labour entries. create writes one row per entity. fetchWhereSP joins the hour types to
 * TARIFA_TIPO_HORA and TARIFAS and puts a placeholder row in front of them.
 * getTiposDeHoraParaManoDeObra picks its source from the active customer flag in ValoresGenerales:
 * fixed, resource-backed entries, or the rows of fetchWhereSP copied into TipoHoraBE objects.
 */
package gim.androidv2.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.TipoHoraBE;
import gim.androidv2.businessentities.Tipo_HoraBE;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class TIPO_HORATables extends DataTableGIM {
	
	public static final String DATABASE_TABLE = "tipo_hora";
	public static final String KEY_ID 	= "ID";
	public static final String KEY_TIPO = "TIPO";
	public static final String KEY_TEXTO = "TEXTO";
	private static final String KEY_DEFECTO = "DEFECTO";
	private static final String KEY_ID_TARIFA_DEFECTO = "ID_TARIFA_DEFECTO";
	/**
	 * _id is the local autoincrement key, while ID holds the entity's own id; the tariff join in
	 * fetchWhereSP matches on ID, not on _id.
	 */
	static final String DATABASE_CREATE = 	"create table if not exists " + DATABASE_TABLE +
											" (" + "_id" + " integer primary key autoincrement," +
											" " + KEY_ID + " integer," +
											" " + KEY_TIPO + " integer," +
											" " + KEY_TEXTO + " text," +
											" " + KEY_DEFECTO + " integer," +
											" " +KEY_ID_TARIFA_DEFECTO + " integer" +
											" );";

	public TIPO_HORATables(Context context) {
		super(TIPO_HORATables.DATABASE_TABLE, context);
	}
	
	/**
	 * Maps every field of the entity onto its column and returns the result of
	 * SQLiteDatabase.insert, which is the new _id or -1 when the insert fails.
	 */
	public long create(Tipo_HoraBE tipo_hoba) {
		
		ContentValues vals = new ContentValues();
		
		vals.put(KEY_ID, tipo_hoba.id);
		vals.put(KEY_TIPO, tipo_hoba.tipo);
		vals.put(KEY_TEXTO, tipo_hoba.texto);
		vals.put(KEY_DEFECTO, tipo_hoba.defecto);
		vals.put(KEY_ID_TARIFA_DEFECTO, tipo_hoba.id_tarifa_defecto);

		return mDb.insert(DATABASE_TABLE, null, vals);
	}	
	
	/**
	 * The placeholder row with -1 ids comes from a SELECT with no FROM, and where is appended
	 * after the joins, so it filters only the tariff half of the UNION and the placeholder is kept
	 * whatever the filter. UNION also drops duplicate rows, so an hour type reached through
	 * several tariffs appears once. where must be non-null because it is trimmed before the blank
	 * check; orderby may be null.
	 */
	public Cursor fetchWhereSP(String where, String orderby) throws SQLException {
		String query;
		// The space inside the quotes, before the localized prompt, puts the placeholder ahead of
		// texts that begin with a letter or digit when the result is ordered by text ascending.
		query = "SELECT  -1 AS _id,-1 AS ID,' "
				+ ValoresGenerales.appContext.getString(R.string.str_seleccione_tipo_hora) + "'  AS TEXTO";
		
		query += " UNION ";
		query += " SELECT TIPO_HORA._id,TIPO_HORA.ID,TIPO_HORA.TEXTO FROM TARIFA_TIPO_HORA ";
		query += " INNER JOIN TIPO_HORA ON TARIFA_TIPO_HORA.ID_TIPO_HORA=TIPO_HORA.ID ";
		query += " INNER JOIN TARIFAS ON TARIFA_TIPO_HORA.ID_TARIFA=TARIFAS.ID ";
		
		if (!where.trim().equals("")) 
			query += " WHERE " + where;
		if ((orderby != null)&&(!orderby.trim().equals(""))) 
			query +=" order by " + orderby;
		
		
		Cursor mCursor =
				mDb.rawQuery(query, null);
		
		
		FunctionsUtil.cursorHasData(mCursor);
		
		return mCursor;		
	}	
	
	/**
	 * In the fixed branches the ids are just positions 0, 1, 2... within that branch, so one id
	 * names a different hour type for each customer. The three arguments are read only by the
	 * tariff-backed branch.
	 */
	public List<TipoHoraBE> getTiposDeHoraParaManoDeObra(int tipo_operario, int id_contrato, int id_operario){
		List<TipoHoraBE> listaTipoHoraParaTrabajosEnOT = new ArrayList<TipoHoraBE>();
		
		// Branches are tested in order and only the first matching customer flag applies; when
		// none matches, the final else supplies four generic entries with ids 0 to 3.
		if (ValoresGenerales.isCustomerEULEN()) {
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(0,ValoresGenerales.appContext.getString(R.string.str_eulen_laborable_diurna)));
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(1,ValoresGenerales.appContext.getString(R.string.str_eulen_laborable_nocturna)));
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(2,ValoresGenerales.appContext.getString(R.string.str_eulen_festiva_diurna)));
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(3,ValoresGenerales.appContext.getString(R.string.str_eulen_festiva_nocturna)));
			
		}else if (ValoresGenerales.isCustomerGEINSTAL()) {
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(0,ValoresGenerales.appContext.getString(R.string.str_hora_geinstal_lab)));		
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(1,ValoresGenerales.appContext.getString(R.string.str_hora_geinstal_extra)));
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(2,ValoresGenerales.appContext.getString(R.string.str_hora_geinstal_festiva)));
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(3,ValoresGenerales.appContext.getString(R.string.str_hora_geinstal_media_dieta)));
			
		}else if (ValoresGenerales.isCustomerPYRENEES()) {
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(0,ValoresGenerales.appContext.getString(R.string.str_trabjos_normal)));
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(1,ValoresGenerales.appContext.getString(R.string.str_trabajos_extra)));
			
		}else if (ValoresGenerales.isCustomerENFRIO()) {
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(0,ValoresGenerales.appContext.getString(R.string.str_trabjos_normal)));
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(1,ValoresGenerales.appContext.getString(R.string.str_desplazamiento_d)));
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(2,ValoresGenerales.appContext.getString(R.string.str_trabajos_festivo)));
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(3,ValoresGenerales.appContext.getString(R.string.str_trabajos_nocturna)));
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(4,ValoresGenerales.appContext.getString(R.string.str_sabado)));
		
		}else if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerEROM()) {			
		    // Restricts tariffs to the given operario and operario type. For one customer it also
		    // keeps only hour types that are linked to id_contrato in CATEG_CONTRATOS under the
		    // category type used in both subqueries, or that have no such link to any contract.
		    Cursor c = fetchWhereSP(" TARIFA_TIPO_HORA.ID_OPERARIO = "+ id_operario + " AND TARIFA_TIPO_HORA.TIPO=" + tipo_operario + (ValoresGenerales.isCustomerEROM()?" AND (TIPO_HORA.ID IN (SELECT CATEG FROM CATEG_CONTRATOS WHERE TIPOCATEG=358 AND CATEG_CONTRATOS.CONTRATO="+id_contrato+") OR TIPO_HORA.ID NOT IN (SELECT CATEG FROM CATEG_CONTRATOS WHERE TIPOCATEG=358))":""),
		    		" TIPO_HORA.TEXTO ASC ");
		    	
			
			if (c != null) {
				// Because the placeholder is always part of the union, a successful query has at
				// least one row, and the returned list then contains an entry with id -1 and the
				// prompt text.
				if (c.getCount() > 0) {				
					c.moveToFirst();

					// A union takes its column names from its first SELECT, whose aliases ID and
					// TEXTO match KEY_ID and KEY_TEXTO, so both lookups find their columns.
					int posiciongId 		= c.getColumnIndex(KEY_ID);
					int posiciongCodigo 	= c.getColumnIndex(KEY_TEXTO);				
		
					// The loop is bounded by the row count, not by the result of moveToNext;
					// moveToNext comes after each read, so every row is consumed exactly once.
					for(int i=0; i < c.getCount(); i++){			
						listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(c.getInt(posiciongId), c.getString(posiciongCodigo)));
						c.moveToNext();
					}
				}
				// Closed here because only the copied TipoHoraBE list leaves the method.
				c.close();
			}
		
		
		} else {
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(0, ValoresGenerales.appContext.getString(R.string.str_trabjos_normal)));
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(1,ValoresGenerales.appContext.getString(R.string.str_trabajos_extra)));
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(2,ValoresGenerales.appContext.getString(R.string.str_trabajos_festivo)));
			listaTipoHoraParaTrabajosEnOT.add(new TipoHoraBE(3,ValoresGenerales.appContext.getString(R.string.str_trabajos_nocturna)));
		}
			
		return listaTipoHoraParaTrabajosEnOT;
	}
}
