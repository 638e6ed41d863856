package gim.androidv2.resourceaccess;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.SustitucionEsmBE;
import gim.androidv2.dataaccess.CHECKMTable;
import gim.androidv2.dataaccess.DATTEC_MAQTable;
import gim.androidv2.dataaccess.DETALLE_HOPERTable;
import gim.androidv2.dataaccess.EPI_MANTENTable;
import gim.androidv2.dataaccess.HIST_UBICACION_CPTable;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.HOPER_DELETETable;
import gim.androidv2.dataaccess.IMPLICAPAROESTADOESMTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MANTEN_DNI_CONTADORESTable;
import gim.androidv2.dataaccess.MANTEN_SERVICIOTable;
import gim.androidv2.dataaccess.MEDIDA_CHECKMTable;
import gim.androidv2.dataaccess.MOVIM_MAQ_WEBTable;
import gim.androidv2.dataaccess.OTPAUSASTable;
import gim.androidv2.dataaccess.PREGUNTASOTTable;
import gim.androidv2.dataaccess.SCS_MANTENTable;
import gim.androidv2.dataaccess.STMANTTable;
import gim.androidv2.dataaccess.TIEMPOPAROTable;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.FunctionsUtil.TipoLog;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WSManager {

	private static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Collects the location history rows not yet sent (ENVIADO = 0) into a single
	 * "hist_ubicacion_cp" property. Nothing is added when there are none, and the result is always
	 * true.
	 */
	private static boolean GetHist_ubicacion_cpDataSetv(SoapObject peticion) {

        StringBuilder sHist_ubicacion_cp = new StringBuilder();
        FunctionsUtil.generaLog(TipoLog.InicioMetodo,"WSManager","GetHist_ubicacion_cpDataSetv",logger);

        // ***************************************
		HIST_UBICACION_CPTable hist_ubicacion_cpTable = new HIST_UBICACION_CPTable(ValoresGenerales.appContext);
		hist_ubicacion_cpTable.open();
		Cursor hist_ubicacion_cpCursor = hist_ubicacion_cpTable.fetchwhereDistinct("ENVIADO = 0");

        if (hist_ubicacion_cpCursor.getCount() > 0){
            for (int j = 0; j < hist_ubicacion_cpCursor.getCount(); j++) {

                // One record per unsent row. Each record opens with "[" and every field, the last
                // one included, is followed by "|", with no closing bracket. Two rows give
                // "[a|b|...|][a|b|...|]". The field order is the wire layout, so reordering the
                // appends changes what the receiver reads.
                sHist_ubicacion_cp.append("[")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "ID_UBICACION_CP")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "ID_USUARIO")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "ID_OPERARIO")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "IN_OUT")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "FECHA")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "CODIGO_LEIDO")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "LONGITUD")).append("|")
                        .append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "LATITUD")).append("|")
						.append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "_id")).append("|")
						.append(FunctionsUtil.safeCursorGetValue(hist_ubicacion_cpCursor, "ID_MOTIVO_FICHAJE")).append("|");

                hist_ubicacion_cpCursor.moveToNext();
            }



            FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetHist_ubicacion_cpDataSetv",logger,
                    "sHist_ubicacion_cp : " + sHist_ubicacion_cp);

            PropertyInfo spHist_ubicacion_cp = new PropertyInfo();
            spHist_ubicacion_cp.type = PropertyInfo.STRING_CLASS;
            spHist_ubicacion_cp.name = "hist_ubicacion_cp";
            peticion.addPropertyIfValue(spHist_ubicacion_cp, sHist_ubicacion_cp.toString());

            PropertyInfo spCustomer = new PropertyInfo();
            spCustomer.type = PropertyInfo.STRING_CLASS;
            spCustomer.name = "customer";
			// The customer property is added only together with a non-empty history, with "" when
			// the preference is missing.
			peticion.addPropertyIfValue(spCustomer, ValoresGenerales.sharedPrefs.getString("customer", ""));
        }
        // Cursor and table are closed whether or not any rows were found.
        hist_ubicacion_cpCursor.close();
        hist_ubicacion_cpTable.close();
		return true;
	}

	/**
	 * Builds the SOAP properties for one maintenance record, chosen by its local SQLite _id. Each
	 * child table adds its property only when it returns rows, and properties are added in the
	 * order of the steps below. When bCerrandoAutomatico is true, the counters and the
	 * substitutions are left out. The method always returns true.
	 */
	private static boolean GetMaintenanceDataSetv2(SoapObject peticion, String sIdMantenSQLite, boolean bCerrandoAutomatico) {
		FunctionsUtil.generaLog(TipoLog.InicioMetodo,"WSManager","GetMaintenanceDataSetv2",logger);
		FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,"_ID: " + sIdMantenSQLite);
		/*
		 * Se devuelven por WS las firmas.
		 * Las firmas se guardan en el directorio de FIRMAS con
		 * el siguiente nombre: Nombremanten_tipo_operario.png
		 * (el tipo es cliente=1 operario=2)
		 */
        String firmaOperario = "";
        String firmaCliente = "";

		// The file name is id + "_2_" + operario + ".png", where 2 marks the operator and 1 the
		// client. With id "15" and operario "7" this gives "15_2_7.png". Both names use the logged
		// user's operario. When no file is loaded, the firma stays "" and is passed on that way.
		byte[] byteBitmapFirmaOperario = FunctionsUtil.loadImage(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS + sIdMantenSQLite + "_"+ "2_" +ValoresGenerales.beanUsuario.operario + ".png");
		if(byteBitmapFirmaOperario!=null){
			firmaOperario = Base64.encode(byteBitmapFirmaOperario);
			FunctionsUtil.generaLog(TipoLog.Info,"WSManager","GetMaintenanceDataSetv2",logger
					,"Existe firma de operario.");
		}

		byte[] byteBitmapFirmaCliente = FunctionsUtil.loadImage(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS + sIdMantenSQLite + "_"+ "1_" +ValoresGenerales.beanUsuario.operario + ".png");
		if(byteBitmapFirmaCliente!=null){
			firmaCliente = Base64.encode(byteBitmapFirmaCliente);
			FunctionsUtil.generaLog(TipoLog.Info,"WSManager","GetMaintenanceDataSetv2",logger
					,"Existe firma de cliente.");
		}



		MANTENTable mMantenTable = new MANTENTable(ValoresGenerales.appContext);
		mMantenTable.open();
		// Lookup by local id. A non-numeric sIdMantenSQLite throws NumberFormatException here.
		Cursor mCursorManten = mMantenTable.fetch(Long.parseLong(sIdMantenSQLite));

        if (mCursorManten.getCount() > 0) {
		
            mCursorManten.moveToFirst();

		String sMantens	= concatenarManten(firmaOperario, firmaCliente, mCursorManten, false);

		FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
				"sMantens: " + sMantens);

		PropertyInfo mPropertyInfo = new PropertyInfo();
		mPropertyInfo.type = PropertyInfo.STRING_CLASS;
		mPropertyInfo.name = "mantens";
		peticion.addPropertyIfValue(mPropertyInfo, sMantens);

        }

		// An ID of 0 means the record has no MANTEN_ID. As the comment further down says, each
		// child lookup below then searches by the local id mIdNuo instead of idManten.
		int idManten = mCursorManten.getInt(mCursorManten.getColumnIndex("ID"));

		// ***************************************
		PREGUNTASOTTable mTablePreguntasOT = new PREGUNTASOTTable(ValoresGenerales.appContext);
		mTablePreguntasOT.open();
		Cursor mCursorPreguntas = mTablePreguntasOT.fetchByIdManten(idManten);

        if (mCursorPreguntas.getCount() > 0) {

		String mPreguntas = concatenarPreguntas(mCursorPreguntas);

		FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
				"sPreguntas: " + mPreguntas);

		PropertyInfo mPropertyInfo = new PropertyInfo();
		mPropertyInfo.type = PropertyInfo.STRING_CLASS;
		mPropertyInfo.name = "preguntas";
		peticion.addPropertyIfValue(mPropertyInfo, mPreguntas);

        }
        mCursorPreguntas.close();
		mTablePreguntasOT.close();
		// ***************************************
		HOPERTable mHoperTable = new HOPERTable(ValoresGenerales.appContext);
		mHoperTable.open();
		String mDni = FunctionsUtil.safeCursorGetValue(mCursorManten, "DNI");
		String mNMantenCursor = FunctionsUtil.safeCursorGetValue(mCursorManten, "NMANTEN");
		// This parses the same string that was parsed as a long for the MANTEN fetch. A value
		// outside the int range throws NumberFormatException here.
		int mIdNuo = Integer.parseInt(sIdMantenSQLite);
		Cursor mCursorHoper = null;

		// With no MANTEN_ID, HOPER is fetched with the local id as well.
		if(idManten == 0) {
			mCursorHoper = mHoperTable.fetch(idManten,mIdNuo);
		}else{
			mCursorHoper = mHoperTable.fetch(idManten);
		}

        if (mCursorHoper.getCount() > 0) {
            mCursorHoper.moveToFirst();

            String sHopers = concatenarHoper("", mCursorHoper);

            FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
                    "sHopers: " + sHopers);

            PropertyInfo mPropertyInfo = new PropertyInfo();
            mPropertyInfo.type = PropertyInfo.STRING_CLASS;
            mPropertyInfo.name = "hopers";
            peticion.addPropertyIfValue(mPropertyInfo, sHopers);

        }

        mCursorHoper.close();
        mHoperTable.close();
		// ***************************************
		SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy");
		Date date = Calendar.getInstance().getTime();

		String sStmantsEstados = dfDate.format(date);

		STMANTTable mStmantTable = new STMANTTable(ValoresGenerales.appContext);
		mStmantTable.open();
		Cursor mCursorStmant = null;

		if(idManten == 0) {
			mCursorStmant = mStmantTable.fetch(idManten, mIdNuo, null);
		}else{
			mCursorStmant = mStmantTable.fetch(idManten, null);
		}

        if (mCursorStmant.getCount() > 0) {

            mCursorStmant.moveToFirst();

            String sStmants = concatenarStmants(sStmantsEstados, "", mCursorStmant);

            FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
                    "sStmants: " + sStmants);

            PropertyInfo mPropertyInfo = new PropertyInfo();
            mPropertyInfo.type = PropertyInfo.STRING_CLASS;
            mPropertyInfo.name = "stmants";
            peticion.addPropertyIfValue(mPropertyInfo, sStmants);

        }

        mCursorStmant.close();
        mStmantTable.close();

		// Tabla CheckM
		CHECKMTable mCheckmTable = new CHECKMTable(ValoresGenerales.appContext);
		mCheckmTable.open();
		Cursor mCursorCheckm = mCheckmTable.fetch(idManten);

        if (mCursorCheckm.getCount() > 0) {
            mCursorCheckm.moveToFirst();

            String sCheckms = concatenarCheckm("", mCursorCheckm);

            FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
                    "sCheckm: " + sCheckms);

            PropertyInfo mPropertyInfo = new PropertyInfo();
            mPropertyInfo.type = PropertyInfo.STRING_CLASS;
            mPropertyInfo.name = "checkm";
            peticion.addPropertyIfValue(mPropertyInfo, sCheckms);

        }

        mCursorCheckm.close();
        mCheckmTable.close();

		// ***************************************
		MEDIDA_CHECKMTable mMedidaChecmTable = new MEDIDA_CHECKMTable(ValoresGenerales.appContext);
		mMedidaChecmTable.open();
		Cursor mCursorMedidasChecm = mMedidaChecmTable.fetchByIdManten(idManten);

        if (mCursorMedidasChecm.getCount() > 0) {

            String sMedidas = concatenarMedidas(mCursorMedidasChecm);

            FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
                    "sMedidas: " + sMedidas);

            PropertyInfo mPropertyInfo = new PropertyInfo();
            mPropertyInfo.type = PropertyInfo.STRING_CLASS;
            mPropertyInfo.name = "medidas";
            peticion.addPropertyIfValue(mPropertyInfo, sMedidas);

        }

		mMedidaChecmTable.close();

		// ***************************************
		OTPAUSASTable mOtPausas = new OTPAUSASTable(ValoresGenerales.appContext);
		mOtPausas.open();
		Cursor mCursorOtPausas = null;
		// Sin MANTEN_ID se busca por el id local
		if(idManten == 0) {
			mCursorOtPausas = mOtPausas.fetch(idManten,mIdNuo,null);
		}else{
			mCursorOtPausas = mOtPausas.fetch(idManten);
		}
		if (mCursorOtPausas.getCount() > 0) {
			mCursorOtPausas.moveToFirst();

			String sR = concatenarOtPausas("", mCursorOtPausas);

			FunctionsUtil.generaLog(TipoLog.Debug, "WSManager",
					"GetMaintenanceDataSetv2", logger, "sOtPausas: " + sR);

			PropertyInfo mPropertyInfo = new PropertyInfo();
			mPropertyInfo.type = PropertyInfo.STRING_CLASS;
			mPropertyInfo.name = "OtPausas";
			peticion.addPropertyIfValue(mPropertyInfo, sR);

		}

		mCursorOtPausas.close();
		mOtPausas.close();

		// ***************************************
		DETALLE_HOPERTable mDetallehoper = new DETALLE_HOPERTable(ValoresGenerales.appContext);
		mDetallehoper.open();
		Cursor mCursorDetHoper = null;

		if(idManten == 0) {
			// Without a MANTEN_ID, detail rows are fetched by the local id alone.
			mCursorDetHoper = mDetallehoper.fetch_id(mIdNuo);
		}else{
			mCursorDetHoper = mDetallehoper.fetch(idManten);
		}

        if (mCursorDetHoper.getCount() > 0) {
			mCursorDetHoper.moveToFirst();

			String sR = concatenarDetalleHoper("", mCursorDetHoper);

			FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
					"sOtDetalleHoper: " + sR);

			PropertyInfo mPropertyInfo = new PropertyInfo();
			mPropertyInfo.type = PropertyInfo.STRING_CLASS;
			mPropertyInfo.name = "DetalleHoper";
			peticion.addPropertyIfValue(mPropertyInfo, sR);

        }
		mCursorDetHoper.close();
		mDetallehoper.close();

		// ***************************************
		DATTEC_MAQTable mDattec = new DATTEC_MAQTable(ValoresGenerales.appContext);
		mDattec.open();
		Cursor mCursorDattec_Maq = null;

		// Machine technical data is matched by the DNI of the maintenance record, whatever
		// idManten is.
		mCursorDattec_Maq = mDattec.fetchdni("", mDni);

        if (mCursorDattec_Maq.getCount() > 0) {
			mCursorDattec_Maq.moveToFirst();

			String sR = concatenarDattec_Maq("", mCursorDattec_Maq);

			FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
					"sOtDattec_Maq: " + sR);

			PropertyInfo mPropertyInfo = new PropertyInfo();
			mPropertyInfo.type = PropertyInfo.STRING_CLASS;
			mPropertyInfo.name = "Dattec_Maq";
			peticion.addPropertyIfValue(mPropertyInfo, sR);

        }

		mCursorDattec_Maq.close();
		mDattec.close();





		// ***************************************
		SCS_MANTENTable mScs_mantenTable = new SCS_MANTENTable(ValoresGenerales.appContext);
		mScs_mantenTable.open();
		Cursor mCursorScs_manten = null;

		if(idManten == 0) {
			mCursorScs_manten = mScs_mantenTable.fetch(idManten, mIdNuo, null);
		}else{
			mCursorScs_manten = mScs_mantenTable.fetch(idManten, null);
		}

		if (mCursorScs_manten.getCount() > 0) {
			mCursorScs_manten.moveToFirst();

			String sScs_Mantens = concatenarScs_Manten("", mCursorScs_manten);

			FunctionsUtil.generaLog(TipoLog.Debug,"WSManager","GetMaintenanceDataSetv2",logger,
					"Scs_Manten: " + sScs_Mantens);

			PropertyInfo mPropertyInfo = new PropertyInfo();
			mPropertyInfo.type = PropertyInfo.STRING_CLASS;
			mPropertyInfo.name = "Scs_manten";
			peticion.addPropertyIfValue(mPropertyInfo, sScs_Mantens);

		}

		mCursorScs_manten.close();
		mScs_mantenTable.close();

		// ***************************************
		EPI_MANTENTable mEpi_manten = new EPI_MANTENTable(ValoresGenerales.appContext);
		mEpi_manten.open();
		Cursor mCursorEpi_manten = null;

		// EPI rows are read only by MANTEN_ID. A record without one leaves the cursor null, so
		// nothing is sent and there is nothing to close.
		if(idManten == 0) {
			mCursorEpi_manten = null;
		}else{
			mCursorEpi_manten = mEpi_manten.fetch(idManten, null);
		}
		if (mCursorEpi_manten != null) {
			if (mCursorEpi_manten.getCount() > 0) {
				mCursorEpi_manten.moveToFirst();

				String sEpi_manten = concatenarEpi_Manten("", mCursorEpi_manten);

				FunctionsUtil.generaLog(TipoLog.Debug, "WSManager", "GetMaintenanceDataSetv2", logger,
						"Epi_ot_enterado: " + sEpi_manten);

				PropertyInfo mPropertyInfo = new PropertyInfo();
				mPropertyInfo.type = PropertyInfo.STRING_CLASS;
				mPropertyInfo.name = "Epi_ot_enterado";
				peticion.addPropertyIfValue(mPropertyInfo, sEpi_manten);

			}

			mCursorEpi_manten.close();
		}
		mEpi_manten.close();


		// ***************************************

		if (!bCerrandoAutomatico) { //Si se cierra en automatico, no se procesa el valor del contador.
			MANTEN_DNI_CONTADORESTable mDniContadoresTable = new MANTEN_DNI_CONTADORESTable(ValoresGenerales.appContext);
			mDniContadoresTable.open();
			Cursor mCursorOtMantenDniContadores=null;

			if (idManten != 0) {
				// Only counters marked MODIFICADO = 1 are sent. NMANTEN is inserted into the
				// filter exactly as read from the MANTEN cursor. This step runs only when the
				// record has a MANTEN_ID.
				mCursorOtMantenDniContadores = mDniContadoresTable.fetch("NMANTEN= " + mNMantenCursor + " AND MODIFICADO = 1 ", "");

				if (mCursorOtMantenDniContadores.getCount() > 0) {
					mCursorOtMantenDniContadores.moveToFirst();

					String sOtMantenDniContadores = concatenarMantenDniContadores("", mCursorOtMantenDniContadores);

					FunctionsUtil.generaLog(TipoLog.Debug, "WSManager",
							"GetMaintenanceDataSetv2", logger, "sOtMantenDniContadores: " + sOtMantenDniContadores);

					PropertyInfo mPropertyInfo = new PropertyInfo();
					mPropertyInfo.type = PropertyInfo.STRING_CLASS;
					mPropertyInfo.name = "MantenDniContadores";
					peticion.addPropertyIfValue(mPropertyInfo, sOtMantenDniContadores);
				}
				mCursorOtMantenDniContadores.close();
			}
			mDniContadoresTable.close();
		}
		// ***************************************
		if(idManten != 0) {
            IMPLICAPAROESTADOESMTable mImplicaEsmTable = new IMPLICAPAROESTADOESMTable(ValoresGenerales.appContext);
            mImplicaEsmTable.open();
            Cursor mCursorImplicaParoEDM = null;

            mCursorImplicaParoEDM = mImplicaEsmTable.fetch("MANTEN_ID = " + idManten, "");

            if (mCursorImplicaParoEDM.getCount() > 0) {
                mCursorImplicaParoEDM.moveToFirst();

                String sOtImplicaParoEstadoESM = concatenarImplicaParoEstadoESM("", mCursorImplicaParoEDM);

                FunctionsUtil.generaLog(TipoLog.Debug, "WSManager", "GetMaintenanceDataSetv2", logger,
                        "sOtImplicaParoEstadoESM: " + sOtImplicaParoEstadoESM);

                PropertyInfo mPropertyInfo = new PropertyInfo();
                mPropertyInfo.type = PropertyInfo.STRING_CLASS;
                mPropertyInfo.name = "ImplicaParoEstadoESM";
                peticion.addPropertyIfValue(mPropertyInfo, sOtImplicaParoEstadoESM);

            }

            mCursorImplicaParoEDM.close();
            mImplicaEsmTable.close();
        }
		// ***************************************
		MANTEN_SERVICIOTable mantenServicioTable = new MANTEN_SERVICIOTable(ValoresGenerales.appContext);
		// If open() fails, this whole step is skipped and no MantenServicios property is added.
		if(mantenServicioTable.open()){

			int idMantenFiltro = idManten == 0 ? mIdNuo : idManten;

			// With idManten 0 and mIdNuo 15 the filter is "ID_NOU = 15". With idManten 42 it is
			// "ID_MANTEN = 42".
			String filtro = String.format("%s = %s", idManten == 0 ? "ID_NOU" : "ID_MANTEN", idMantenFiltro);
			Cursor cursor = mantenServicioTable.fetchWhereall(filtro, "");

			if(FunctionsUtil.cursorHasData(cursor)){

				String mantenServicio = concatenarMantenServicio(cursor);
				FunctionsUtil.generaLog(TipoLog.Debug, "WSManager",
						"GetMaintenanceDataSetv2", logger, "mantenServicio: " + mantenServicio);

				PropertyInfo mPropertyInfo = new PropertyInfo();
				mPropertyInfo.type = PropertyInfo.STRING_CLASS;
				mPropertyInfo.name = "MantenServicios";
				peticion.addPropertyIfValue(mPropertyInfo, mantenServicio);
			}
			cursor.close();
			mantenServicioTable.close();
		}
		// ***************************************
		TIEMPOPAROTable mtiempoPaActual = new TIEMPOPAROTable(ValoresGenerales.appContext);
		mtiempoPaActual.open();
		Cursor mCursorTiempopa = null;

		// TIEMPOPARO stores the local id in NOU_MANTEN and the server id in IDMANT.
		if(idManten == 0) {
			mCursorTiempopa = mtiempoPaActual.fetchWhere("NOU_MANTEN = " +  mIdNuo, "");
		}else {
			mCursorTiempopa = mtiempoPaActual.fetchWhere("IDMANT = " +  idManten, "");
		}

		if (mCursorTiempopa.getCount() > 0) {
			mCursorTiempopa.moveToFirst();

			String splitter = concatenarTiempoParo("", mCursorTiempopa);
			FunctionsUtil.generaLog(TipoLog.Debug, "WSManager",
					"GetMaintenanceDataSetv2", logger, "splitter: " + splitter);

			PropertyInfo mPropertyInfo = new PropertyInfo();
			mPropertyInfo.type = PropertyInfo.STRING_CLASS;
			mPropertyInfo.name = "TiempoParo";
			peticion.addPropertyIfValue(mPropertyInfo, splitter);

		}

		mCursorTiempopa.close();
		mtiempoPaActual.close();

		// ***************************************
		HOPER_DELETETable mHoperDelete = new HOPER_DELETETable(ValoresGenerales.appContext);
		mHoperDelete.open();

		Cursor mCursorHoperDelete;
		// This test is idManten > 0, not != 0 as in the other steps, so a negative ID also skips
		// HoperDelete.
		if (idManten > 0)
		{
			mCursorHoperDelete = mHoperDelete.fetchWhere("IDMANT = " + idManten, "");
			if (mCursorHoperDelete.getCount() > 0)
			{
				mCursorHoperDelete.moveToFirst();
				String hoperDelete = concatenarHoperDelete("", mCursorHoperDelete);
				FunctionsUtil.generaLog(TipoLog.Debug, "WSManager", "GetMaintenanceDataSetv2", logger,
						"splitter: " + hoperDelete);

				PropertyInfo mPropertyInfo = new PropertyInfo();
				mPropertyInfo.type = PropertyInfo.STRING_CLASS;
				mPropertyInfo.name = "HoperDelete";
				peticion.addPropertyIfValue(mPropertyInfo, hoperDelete);
			}
			mCursorHoperDelete.close();
		}
		mHoperDelete.close();


		// ***************************************
		mCursorManten.close();
		mMantenTable.close();

		/* Las sustituciones solo se envian si no se cierra en automatico */
		if (!bCerrandoAutomatico) {
			if (idManten > 0) {
				MOVIM_MAQ_WEBTable sustitucionesAdapter = new MOVIM_MAQ_WEBTable(ValoresGenerales.appContext);
				if (sustitucionesAdapter.open()) {
					// cargando sustituciones;
					List<SustitucionEsmBE> listSustituciones = sustitucionesAdapter.getListOfSubstitutionsByMantenId(idManten);

					String sustituciones = concatenarSustituciones(listSustituciones);
					FunctionsUtil.generaLog(TipoLog.Debug, "WSManager",
							"GetMaintenanceDataSetv2", logger, "Sustituciones: " + sustituciones);

					PropertyInfo mPropertyInfo = new PropertyInfo();
					mPropertyInfo.type = PropertyInfo.STRING_CLASS;
					mPropertyInfo.name = "Sustituciones";
					peticion.addPropertyIfValue(mPropertyInfo, sustituciones);

					sustitucionesAdapter.close();
				}
			}
		}

		return true;
	}

	/**
	 * Joins each item's toStringWS() with no separator. An empty list returns "".
	 */
	private static String concatenarSustituciones(List<SustitucionEsmBE> listSustituciones) {

		String strSustitucion = "";

		for(SustitucionEsmBE item : listSustituciones){
			strSustitucion += item.toStringWS();
		}

		return strSustitucion;
	}

	/**
	 * Appends one EPI record per remaining row, in the same "[" and "|" layout. The operario comes
	 * from the logged user, and the date-time field is produced while building the string, not
	 * read from the row.
	 */
	private static String concatenarEpi_Manten(String sR, Cursor c) {
		StringBuilder sbr = new StringBuilder(sR);

		// The caller has already moved the cursor to the first row. Each pass reads the current
		// row and then advances.
		for (int i = 0; i < c.getCount(); i++) {
			sbr.append("[");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_EPI")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_EPI_MANTEN")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_MANTEN")).append("|");
			sbr.append(ValoresGenerales.beanUsuario.operario).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "TIPO_EPI")).append("|");
			sbr.append(FunctionsUtil.obtenerfechayhoraNormal()).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "CHECK_OK")).append("|");
			c.moveToNext();

		}

		return sbr.toString();
	}

	/**
	 * Appends one symptom/cause/solution record per remaining row, with eleven fields, each
	 * followed by "|". The caller must position the cursor on the first row.
	 */
	private static String concatenarScs_Manten(String sR, Cursor c) {
		StringBuilder sbr = new StringBuilder(sR);

		for (int i = 0; i < c.getCount(); i++) {
			sbr.append("[");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_SCS")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_SINTOMA")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "TXT_SINTOMA")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_CAUSA")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "TXT_CAUSA")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_SOLUCION")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "TXT_SOLUCION")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "TXT_SCS")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_MANTEN")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "ID_NOU")).append("|");
			sbr.append(FunctionsUtil.safeCursorGetValue(c, "NOU")).append("|");
			c.moveToNext();

		}

		return sbr.toString();
	}

	
}
