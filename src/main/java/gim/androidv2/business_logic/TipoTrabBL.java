/*
 * Opens the TIPOTRAB table on construction and returns cursors split on whether UNIDAD_MEDIDA
 * equals 'HORA'. The caller must close the returned cursors and call close when done.
 */
package gim.androidv2.business_logic;

import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.TIPOTRABTable;

public class TipoTrabBL {
	
	private final TIPOTRABTable tipoTrabTable;
    protected static final Logger logger = LoggerFactory.getLogger();
	
	public TipoTrabBL() {
		tipoTrabTable = new TIPOTRABTable(ValoresGenerales.appContext);
		tipoTrabTable.open();
	}
	
	public Cursor fetchTipoHoras(){
		return tipoTrabTable.fetchWhere("UNIDAD_MEDIDA='HORA'");
	}
	
	/**
	 * A row whose UNIDAD_MEDIDA is NULL matches neither query, because SQL comparisons with NULL
	 * are never true.
	 */
	public Cursor fetchTipoNoHoras(){
		return tipoTrabTable.fetchWhere("UNIDAD_MEDIDA!='HORA'");
	}
	
	public void close(){
		tipoTrabTable.close();
	}

}
