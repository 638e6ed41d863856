/*
 * Applies business rules to one work order row in the local MANTEN table. closeOT and openOT write
 * its TANCAT flag only when it differs from the target value, and treat a row that already matches
 * as success. isPossibleToClose reads the row, its HOPER time records and, when the option is on,
 * its CHECKM checks. It returns 0 unless one of its checks sets another code. The static fetch
 * adds an MSGERROR filter to any query, and updateState writes ID_ESTADO_OT through the table that
 * the constructor opened.
 */
package gim.androidv2.business_logic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.widget.Toast;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.CHECKMTable;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.FunctionsUtil.TipoLog;

import static gim.androidv2.util.FunctionsUtil.obtenerHorasYMinutosDesdeMinutos;
import static gim.androidv2.util.FunctionsUtil.periodOfTimeInSec;
import static gim.androidv2.util.FunctionsUtil.showMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MantenBL {
	
	private final static String CLASS_NAME = "MANTENBL";
    protected static final Logger logger = LoggerFactory.getLogger();
	
	/**
	 * Opened by the constructor and used only by updateState and closeBD. closeOT, openOT and
	 * isPossibleToClose each open their own local MANTENTable, which shadows this field.
	 */
	protected MANTENTable mantenTable;

		
	/**
	 * Opens the shared table right away, so every instance holds it open until closeBD or
	 * updateState closes it.
	 */
	public MantenBL()
	{
		//Table
		mantenTable = new MANTENTable(ValoresGenerales.appContext);
		mantenTable.open();
	}
	
	/**
	 * Sets TANCAT to 1. A row with a nonzero TANCAT returns true with no write. A missing row
	 * leaves tancat at 0, so the update is still attempted and its result is returned. An
	 * SQLException is logged and shown as a toast, and the method returns false.
	 */
	public boolean closeOT(int id_manten)
	{
		boolean chc = false;
		
		try
		{
			MANTENTable mantenTable = new MANTENTable(ValoresGenerales.appContext);
			mantenTable.open();
			Cursor data = mantenTable.fetch(id_manten);		
	    	int tancat = 0;
	    	if(data.moveToFirst())
	    	{
	    	
	    		tancat = data.getInt(data.getColumnIndex("TANCAT"));
	    	}
	    	data.close();
	    	
	    	if (tancat == 0)
	    		chc = mantenTable.updateTancat(id_manten, 1);
	    	else
	    		chc = true;
			
			mantenTable.close();
		}
		catch (SQLException e)
		{
			FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "closeOT", logger, "Error: " + e);
			showMessage(ValoresGenerales.appContext.getString(R.string.str_error)+"  "+e.getMessage(), Toast.LENGTH_SHORT);
		}
		return chc;
	}
	
	/**
	 * Mirror of closeOT: only a TANCAT of exactly 1 is written back to 0. Any other value,
	 * including a missing row read as 0, returns true without touching the table.
	 */
	public boolean openOT(int id_manten)
	{
		boolean chc = false;
		
		try
		{
			MANTENTable mantenTable = new MANTENTable(ValoresGenerales.appContext);
			mantenTable.open();
			Cursor data = mantenTable.fetch(id_manten);		
	    	int tancat = 0;
	    	if(data.moveToFirst())
	    		tancat = data.getInt(data.getColumnIndex("TANCAT"));
	    	
	    	data.close();
	    	if (tancat == 1)
	    		chc = mantenTable.updateTancat(id_manten, 0);
	    	else
	    		chc = true;
			
			mantenTable.close();
		}
		catch (SQLException e)
		{
			FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "openOT", logger, "Error: " + e);
			showMessage(ValoresGenerales.appContext.getString(R.string.str_error)+"  "+e.getMessage(),Toast.LENGTH_SHORT);
		}
		
		return chc;
	}
	
	/**
	 * Codes 8 and 9 return at once. The other codes are stored in retorno, and later checks can
	 * overwrite them, so 3 or 11 replaces an earlier 7, 5, 6 or 1. A missing MANTEN row returns 0.
	 * An SQLException is logged and shown as a toast, and the method returns the code reached so
	 * far.
	 */
	public int isPossibleToClose(int id_manten)
	{
		int retorno = 0;
		try
		{
			MANTENTable mantenTable = new MANTENTable(ValoresGenerales.appContext);
			mantenTable.open();
			Cursor data = mantenTable.fetch(id_manten);
			if (!data.moveToFirst())
			{
				data.close();
				mantenTable.close();
				return retorno;
			}
			// Captured now because data is later reassigned to a HOPER cursor. The index is then
			// applied to a fresh MANTEN cursor to read id_hoper.
			int idColumn = data.getColumnIndex("ID");
	    	int id_hoper = 0;
	    	Date date_inicio = null;
	    	Date date_fin = null;
	    	Date date_solicitado = null;
	    	String m_date_ini = data.getString(data.getColumnIndex("DATE_INI"));
	    	String m_date_fin = data.getString(data.getColumnIndex("DATE_FIN"));
	    	String m_min_ini = data.getString(data.getColumnIndex("MIN_INI"));
	    	String m_min_fin = data.getString(data.getColumnIndex("MIN_FIN"));
	    	String m_intervenciones = data.getString(data.getColumnIndex("INTERV"));
	    	String m_tipo = data.getString(data.getColumnIndex("TIPO"));
	    	String m_date_sol = "";
	    	String m_hora_sol = "";
	    	
	    	// A missing column or any read failure leaves both DATE_SOL and HORA_SOL empty. That
	    	// in turn leaves date_solicitado null below.
	    	try{
	    		m_date_sol = data.getString(data.getColumnIndex("DATE_SOL"));
	    		m_hora_sol = data.getString(data.getColumnIndex("HORA_SOL"));
	    		m_date_sol = m_date_sol==null ? "" : m_date_sol;
	    		m_hora_sol = m_hora_sol==null ? "" : m_hora_sol;
	    	
	    	}
	    	catch (Exception e) {
	    		FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "isPossibleToClose", logger, "Error (m_date_sol/m_hora_sol): " + e);
				m_date_sol = ""; m_hora_sol="";
			}
	    	
	    	// The values 0 and 00 become 00:00 directly. Any other value goes through the same
	    	// helper used for MIN_INI and MIN_FIN before :00 is appended.
	    	if (!m_hora_sol.equals("")){
	    		if(m_hora_sol.equals("0") || m_hora_sol.equals("00")){
	    			m_hora_sol = "00:00";
	    		}
	    		else{
	    			m_hora_sol = obtenerHorasYMinutosDesdeMinutos(m_hora_sol);
	    		}
	    	}
	    	// An empty DATE_SOL gives an empty string. Otherwise the result is the date, a space,
	    	// the time and :00, e.g. a time of 08:30 yields "<DATE_SOL> 08:30:00".
	    	String solicitadoFecha = m_date_sol.trim().length()>0 ? m_date_sol+" "+m_hora_sol+":00" : "";
	    	
	    	// All three timestamps are parsed with this pattern. SimpleDateFormat is lenient by
	    	// default, so an out-of-range field rolls over instead of failing, e.g. a day of 32
	    	// moves into the next month.
	    	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	    	String dateTimePlan = m_date_ini+" "+obtenerHorasYMinutosDesdeMinutos(m_min_ini)+":00";
	    	String date_fin_str = m_date_fin+" "+obtenerHorasYMinutosDesdeMinutos(m_min_fin)+":00";
	    	
	    	// If the start or end fails to parse, it falls back to the current time, so the later
	    	// comparisons still run against now.
	    	try
	    	{
	    		date_inicio = sdf.parse(dateTimePlan);
	    	}
	    	catch(Exception e)
	    	{
	    		date_inicio = new Date();
	    		FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "isPossibleToClose", logger, "Error (date_inicio): " + e);
	    	}
	    	
	    	try
	    	{
	    		date_fin = sdf.parse(date_fin_str);
	    	}
	    	catch(Exception e)
	    	{
	    		date_fin = new Date();
	    		FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "isPossibleToClose", logger, "Error (date_fin): " + e);
	    	}
	    	
	    	if (!solicitadoFecha.equals("")){
	    		try
		    	{
		    		date_solicitado = sdf.parse(solicitadoFecha);
		    	}
		    	catch(Exception e)
		    	{
		    		date_solicitado = new Date();
		    		FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "isPossibleToClose", logger, "Error (date_inicial): " + e);
		    	}
	    	}
	    	
	    	//Solicitado < Plan < Realizado
	    	if ( ( ValoresGenerales.isCustomerHOSP_UNIVERSITARIO() ) && (!(data.getString(data.getColumnIndex("NMANTEN")).equals("0"))))
	    	{
	    		// Runs only for the hospital customer and only when NMANTEN is not "0". A negative
	    		// request-to-start period returns 8, and a negative start-to-end period returns 9.
	    		// Both paths close the cursor and the table first.
	    		double diff = periodOfTimeInSec(date_solicitado, date_inicio);
	    			
	    		//** Solicitado < Plan check
	    		if (diff < 0)
	    		{
	    			data.close();
	    			mantenTable.close();
	    			return 8;//Inicio > Solicitud
	    		}
	   			
	   			//** Plan < Realizado
	   			diff = periodOfTimeInSec(date_inicio, date_fin);
	   			if (diff < 0)
	   			{
	   				data.close();
	   				mantenTable.close();
	    			return 9;//Fin < Inicio
	   			}

	    		// Minutes elapsed between the request date and now
	    		try
		    	{
	    			// A ParseException here sets 0. The seconds from the request to now are
	    			// truncated to whole minutes, e.g. 90 s gives 1 and 59 s gives 0. Code 7
	    			// survives only when that count is 0, or, for ELYO_NISSAN and ENGIE4, when it
	    			// is at most 1.
	    			String fechaAAAYMM = FunctionsUtil.obtenerfechayhoraNormalSinSegundos();
		    		Date ahora = sdf.parse(fechaAAAYMM);
		    		
		    		double diffDates = periodOfTimeInSec(date_solicitado, ahora);
		    		long _diff = (long) diffDates;
		    		long diffInMinutes = TimeUnit.SECONDS.toMinutes(_diff);
		    		
		    		retorno = 7;
		    		if  ((ValoresGenerales.isCustomerELYO_NISSAN()==true) || 
		    				ValoresGenerales.isCustomerENGIE4())
		    		{
		    			if (diffInMinutes > 1)
				    		retorno = 0;
		    		}
		    		else if (diffInMinutes != 0)
			    		retorno = 0;
		    	}
		    	catch(ParseException e)
		    	{
		    		FunctionsUtil.generaLog(TipoLog.InicioMetodo, CLASS_NAME, "isPossibleToClose", logger, "Error: " + e);
		    		retorno = 0;
		    	}
	    	}
	    	
	    	//*** CONTROL GENERAL
	    	if(data.moveToFirst())
	    	{
	    		//* INTERVENCIONES
	    		HOPERTable hoperTable = new HOPERTable(ValoresGenerales.appContext);
	    		hoperTable.open();
	    		
	    		// id_hoper comes from the MANTEN row's ID column through a fresh cursor. When it
	    		// is 0, the HOPER rows are fetched through fetchUniqueNew(id_manten) instead.
	    		Cursor mantenData = mantenTable.fetch(id_manten);
	    		id_hoper = mantenData.getInt(idColumn);
	    		mantenData.close();
	    		data.close();
	    		
	    		if (id_hoper!=0)			    			
	    			data = hoperTable.fetch(id_hoper);
	    		else			    					    			
	    			data = hoperTable.fetchUniqueNew(id_manten);			    			
	    		
	    		data.moveToFirst();
	    		int intervenciones = 0;
	    		// Sums MINUTOS over the HOPER cursor. An empty cursor reports isAfterLast at once,
	    		// so the total stays 0 and the order goes into the empty-time checks.
	    		while(!data.isAfterLast())
	    		{
	    			int numMinutesRecord = FunctionsUtil.safeCursorGetValueInt(data, "MINUTOS");
	    			intervenciones += numMinutesRecord;
	    			data.moveToNext();
	    		}
	    		hoperTable.close();
	    		
	    		if(date_inicio == null || date_fin == null){
	    			data.close();
	    			mantenTable.close();
	    			return 10;
	    		}
	    		
	    		//** Inicio y Fin
	    		try 
	    		{
					// Repeats the start/end test for every customer, so a negative start-to-end
					// period returns 9 here as well.
					if (periodOfTimeInSec(date_inicio, date_fin) < 0)
					{
						data.close();
						mantenTable.close();
						return 9;//Fin < Inicio
					}
				} 
	    		catch (Exception e) 
	    		{
	    			FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "isPossibleToClose", logger, "Error: " + e);
				}
	    		
	    		// CIRCULOK and EROM skip the empty-time checks. With no HOPER minutes, types 5, 6
	    		// and 10 follow AutoInsertHOPERCorrectivos, and types 2, 3 and 8 follow
	    		// AutoInsertHOPERPreventivos. Other types leave the code unchanged, and an option
	    		// of 0 gives 1.
	    		if (!ValoresGenerales.isCustomerCIRCULOK() && !ValoresGenerales.isCustomerEROM())
	    		{
		    		if (intervenciones == 0)
		    		{				    				
						if (m_tipo.equals("5") || m_tipo.equals("6") || m_tipo.equals("10"))
						{
							if (ValoresGenerales.options.AutoInsertHOPERCorrectivos != 0)
			    			{
								// Null and empty both count as "no date". No start and no end
								// gives 5, a start without an end gives 6, and both dates set
								// leaves the code as it is. A null start with an empty end matches
								// neither case.
								if ((m_date_ini == null && m_date_fin == null) ||
				    					(m_date_ini != null && m_date_ini.equals("") && (m_date_fin == null || m_date_fin.equals(""))))
									retorno = 5;//Error de hoperXM vacio (parte abierto)
				    			else
				    			{
				    				if (m_date_ini != null && (!m_date_ini.equals("")) && (m_date_fin == null || m_date_fin.equals("")))
				    					retorno = 6;//Error de hoper abierto sin parte
				    			}
			    			}
							else
								retorno = 1;
						}
						else
						{
							if (m_tipo.equals("2") || m_tipo.equals("3") || m_tipo.equals("8"))
							{
								if (ValoresGenerales.options.AutoInsertHOPERPreventivos != 0)
				    			{
									// Neither date set gives 5, and a start without an end gives
									// 6. An end without a start, or both dates set, leaves the
									// code unchanged.
									if ((m_date_ini != null && (!m_date_ini.equals(""))) || (m_date_fin != null && (!m_date_fin.equals(""))))
				    				{
				    					if ((m_date_ini != null && (!m_date_ini.equals(""))) && (m_date_fin == null  || m_date_fin.equals("")))
				    						retorno = 6;//Error de hoper abierto sin parte
				    				}
				    				else
						    			retorno = 5;//Error de hoperXM vacio (parte abierto)
				    			}
								else
									retorno = 1;
							}									
						}
						data.close();
					} //if (intervenciones == 0)
	    		}
	    		else
	    			System.out.println("");
	    	}
	    	
	    	data.close();
		    
		    //*Control correcta intervalo
		    if ((ValoresGenerales.isCustomerACEUVE()==true) && ((m_intervenciones.equals("")) || (m_intervenciones.equals("0"))))
			    retorno = 3;
	    	
	    	// Si se controla el check no esencial, entonces no se deja cerrar la ot si algún check está no seleccionado.
	    	if (ValoresGenerales.options.CerrarOtvalidaTodosCheckm == 1) {
				// Se debe comprobar que todos los check estén OK.
				CHECKMTable checkTable = new CHECKMTable(ValoresGenerales.appContext);
				checkTable.open();
				// Code 11 if any non-title CHECKM row for id_hoper has VALOR 0. id_hoper is 0
				// when the MANTEN row's ID is 0.
				Cursor datos = checkTable.fetchNotTitulos(id_hoper);
				int valorColm = datos.getColumnIndex("VALOR");
				if (datos.moveToFirst()) {
		    		while(!datos.isAfterLast()) {
		    			if (datos.getInt(valorColm) == 0) {
		    				retorno = 11;
		    				break;
		    			}
		    			datos.moveToNext();
		    		}
		    	}
				datos.close();
				checkTable.close();
			}
	    	
			mantenTable.close();
		}
		catch (SQLException e)
		{
			FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "isPossibleToClose", logger, "Error: " + e);
			showMessage(ValoresGenerales.appContext.getString(R.string.str_error)+"  "+e.getMessage(),Toast.LENGTH_SHORT);
		}
		
		return retorno;
	}
	
	/**
	 * Closes only the shared table from the constructor. The tables that closeOT, openOT and
	 * isPossibleToClose open for themselves are not affected.
	 */
	public void closeBD()
	{
		mantenTable.close();
	}	
	
	/**
	 * Always restricts the query to MANTEN.MSGERROR = '0' and ANDs any caller filter after it,
	 * e.g. "TANCAT=0" becomes " MANTEN.MSGERROR = '0' AND TANCAT=0". The table is neither opened
	 * nor closed here. The caller owns the returned cursor, which is null after an SQLException.
	 */
	public static Cursor fetch(MANTENTable auxTable, String cWhere, String orden)
	{
		Cursor data=null;
		
		if (cWhere==null || cWhere.trim().equals("")){
			cWhere = " MANTEN.MSGERROR = '0'";	// No mostrar las que tengan marcado MSGERROR
		}
		else{
			cWhere = " MANTEN.MSGERROR = '0'" + " AND " + cWhere; // No mostrar las que tengan marcado MSGERROR
		}
		
		try{
			data=auxTable.fetchWhere2(cWhere, orden);
		}
		catch (SQLException e) 
		{
			FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "fetch", logger, "Error: " + e);
		}
		
		return data;
	}
	
	/**
	 * Writes stateId into ID_ESTADO_OT of row iD through the shared table and then closes that
	 * table. It must therefore be the last call on this instance that needs the table.
	 */
	public boolean updateState(int iD, int stateId)
	{		
		ContentValues dataToUpdate = new ContentValues();			
        dataToUpdate.put("ID_ESTADO_OT", stateId);
        boolean result = mantenTable.updateById(iD, dataToUpdate);
        closeBD();
		
		return result;
	}
}
