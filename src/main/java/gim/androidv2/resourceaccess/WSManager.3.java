package gim.androidv2.resourceaccess;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.DocumentoAdjuntoOfflineBE;
import gim.androidv2.businessentities.MagatzemBE;
import gim.androidv2.businessentities.MantenConsultaBE;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.businessentities.MultialmacenBE;
import gim.androidv2.businessentities.SolucionOtBE;
import gim.androidv2.businessentities.StmantBE;
import gim.androidv2.util.FunctionsUtil;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Maps ksoap2 responses to business entities by fixed field position, and builds requests for the
 * pda.gim SOAP service. A server change in field order shifts every field after it without any
 * error.
 */
public class WSManager {

	private static final Logger logger = LoggerFactory.getLogger();

	public static StmantBE[] RetrieveStmantFromSoap(SoapObject soapObject) {
		StmantBE[] stmantBeCalls = null;
		StmantBE stmantBe;
		// An empty response returns null, not an empty array, so callers must check for null. Each
		// child must be a SoapObject, or the cast throws and the exception reaches the caller.
		if (soapObject.getPropertyCount() > 0) {
			stmantBeCalls = new StmantBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				stmantBe = new StmantBE();
				stmantBe.id2 = validateFieldInt(rootSmo, 0);
				stmantBe.ref = validateFieldString(rootSmo, 1);
				stmantBe.descrip = validateFieldString(rootSmo, 2);
				// Field 2 fills both descrip and littleDescription with the same text.
				stmantBe.littleDescription = validateFieldString(rootSmo, 2);
				stmantBe.cantidad = validateFieldString(rootSmo, 3);
				stmantBe.precio2 = validateFieldString(rootSmo, 4);
				stmantBe.almacen = validateFieldInt(rootSmo, 5);
				stmantBe.idmant = validateFieldInt(rootSmo, 6);
				stmantBe.tipus = validateFieldString(rootSmo, 7);
				stmantBe.dateent = validateFieldString(rootSmo, 8);
				stmantBe.nou = validateFieldInt(rootSmo, 9);
				stmantBe.idstock = validateFieldInt(rootSmo, 10);
				stmantBe.id_nou = validateFieldInt(rootSmo, 11);
				stmantBe.coste = validateFieldString(rootSmo, 12);
				stmantBe.igic = validateFieldString(rootSmo, 13);
				stmantBe.idlocaliza = validateFieldString(rootSmo, 14);
				stmantBe.prec_venta = validateFieldString(rootSmo, 15);
				stmantBe.observaciones = validateFieldString(rootSmo, 16);
				stmantBe.nserie_lote = validateFieldString(rootSmo, 17);
				stmantBe.descuento = validateFieldString(rootSmo, 18);
				stmantBe.conduc_individual_id= validateFieldInt(rootSmo,19);
				stmantBe.checkItemId= validateFieldInt(rootSmo,20);
				stmantBeCalls[i] = stmantBe;
			}
		}
		return stmantBeCalls;
	}
	
	public static DocumentoAdjuntoOfflineBE[] RetrieveDoc_Adj_offlineFromSoap(SoapObject soapObject) {
		DocumentoAdjuntoOfflineBE[] docAdjuntoCalls = null;
		DocumentoAdjuntoOfflineBE docAdjunto;

		if (soapObject.getPropertyCount() > 0) {
			docAdjuntoCalls = new DocumentoAdjuntoOfflineBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				docAdjunto = new DocumentoAdjuntoOfflineBE();
				
				// Backslashes become forward slashes, e.g. "docs\a\b.pdf" becomes "docs/a/b.pdf".
				docAdjunto.url = validateFieldString(rootSmo, 0).replace("\\", "/");
				docAdjunto.nombre = validateFieldString(rootSmo, 1);
				docAdjunto.variable = validateFieldString(rootSmo, 2);
				docAdjunto.titulo = validateFieldString(rootSmo, 3);
				docAdjunto.id_manten = validateFieldInt(rootSmo, 4);
				docAdjunto.id_aviso = validateFieldInt(rootSmo, 5);

				docAdjunto.id_checkm = validateFieldInt(rootSmo, 6);
				docAdjunto.idMaq = validateFieldInt(rootSmo, 7);
				// Set to 0 for every row whatever the response holds. Field 7 is followed directly
				// by field 8, so the row has no slot for it.
				docAdjunto.descargado = 0;

				docAdjunto.id_siniestro = validateFieldInt(rootSmo, 8);
				
				docAdjunto.id_class = validateFieldInt(rootSmo, 9);
				docAdjunto.class_txt = validateFieldString(rootSmo, 10);
				
		       	docAdjunto.validado = validateFieldInt(rootSmo, 11);
				docAdjuntoCalls[i] = docAdjunto;
			}
		}
		return docAdjuntoCalls;
	}
	

	/**
	 * Obtenemos el array de MantenConsultas para el caso de WS << si el WS
	 * devuelve un campo vacío o "anyType{}" se hace una conversion manual para
	 * evitar fallo en los tipos de datos cuando sea "int".
	 */
	public static MantenConsultaBE[] RetrieveMantenConsultaFromSoap(SoapObject soapObject) {
		MantenConsultaBE[] mantenConsultaCalls = null;
		MantenConsultaBE mantenConsulta;
		// Unlike the other Retrieve methods, any exception here discards every row already parsed
		// and returns null. A child that is not a SoapObject is one such exception.
		try{
			if (soapObject.getPropertyCount() > 0) {
			mantenConsultaCalls = new MantenConsultaBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				mantenConsulta = new MantenConsultaBE();
				mantenConsulta.id = validateFieldInt(rootSmo, 0);
				mantenConsulta.descrip = validateFieldString(rootSmo, 1);
				mantenConsulta.dni = validateFieldString(rootSmo, 2);
				mantenConsulta.matric = validateFieldString(rootSmo, 3);
				mantenConsulta.denom = validateFieldString(rootSmo, 4);
				mantenConsulta.nmanten = validateFieldInt(rootSmo, 5);
				mantenConsulta.prioridad_texto = validateFieldString(rootSmo, 6);
				mantenConsulta.tipo = validateFieldInt(rootSmo, 7);
				mantenConsulta.operario_pda = validateFieldInt(rootSmo, 8);
				mantenConsulta.contrato_contrato = validateFieldString(rootSmo, 9);
				mantenConsulta.data = validateFieldString(rootSmo, 10);
				mantenConsulta.hora_sol = validateFieldInt(rootSmo, 11);
				mantenConsulta.tipus = validateFieldString(rootSmo, 12);
				mantenConsulta.estado_esm = validateFieldString(rootSmo, 13);
				mantenConsulta.interv_txtacum = validateFieldString(rootSmo, 14);
				mantenConsulta.fallos_txtacum = validateFieldString(rootSmo, 15);
				mantenConsulta.arboltxt = validateFieldString(rootSmo, 16);
				mantenConsulta.avisos_matrictxt = validateFieldString(rootSmo, 17);
				mantenConsulta.estadoot = validateFieldString(rootSmo, 18);
				mantenConsulta.observacions = validateFieldString(rootSmo, 19);
				mantenConsulta.aviso = validateFieldInt(rootSmo, 20);
				mantenConsulta.descripcio_treballs = validateFieldString(rootSmo, 21);
				mantenConsulta.contrato_id = validateFieldString(rootSmo, 22);
				mantenConsulta.nombre = validateFieldString(rootSmo, 23);
				mantenConsulta.tipocomp32_secuen = validateFieldString(rootSmo, 24);
				mantenConsulta.ubicacion_pda = validateFieldString(rootSmo, 25);
				// Index 26 is read only for these three customers. For others, ocas keeps whatever
				// MantenConsultaBE starts it with. Index 27 onward is still read at fixed
				// positions, so every customer's rows must keep slot 26.
				if(ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
					mantenConsulta.ocas = validateFieldInt(rootSmo, 26);
				}
				mantenConsulta.id_aviso = validateFieldInt(rootSmo, 27);
				mantenConsulta.nmantenTxt = validateFieldString(rootSmo, 28);
				mantenConsultaCalls[i] = mantenConsulta;
			}
		}

		}catch(Exception e){
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "WSManager", "RetrieveCheckmFromSoap", logger, e);
			return null;
		}
		return mantenConsultaCalls;
	}

	// ksoap2 returns "anyType{}" for empty values; these are mapped to a default before parsing
	public static int validateFieldInt(SoapObject rootSmo, int i) {
		// Stays 0 when the property is absent or null or the lookup fails. Every exception is
		// logged and swallowed, never rethrown.
		int value = 0;
		try {
			String str = rootSmo.getProperty(i).toString();
			// The swap happens before trim and parse, so an empty "anyType{}" gives 0. A blank,
			// decimal or non-numeric value such as "12.5" throws, is logged and also gives 0, so a
			// real zero cannot be told apart from a missing or bad field.
			str = str.replace("anyType{}", "0").trim();
			value = Integer.parseInt(str);
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "WSManager", "validateFieldInt", logger, e);
		}
		return value;
	}
	
	public static double validateFieldDouble(SoapObject rootSmo, int i) {
		double value = 0;
		try {
			String str = rootSmo.getProperty(i).toString();
			// Same rules as validateFieldInt: "anyType{}" maps to 0.0, and any lookup or parse
			// failure is logged and returns 0.0.
			str = str.replace("anyType{}", "0.0").trim();
			value = Double.parseDouble(str);
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "WSManager", "validateFieldDouble", logger, e);
		}
		return value;
	}

	public static String validateFieldString(SoapObject rootSmo, int i) {
		String value = "";
		try {
			Object obj = rootSmo.getProperty(i);
			if (obj != null) {
				// "anyType{}" is removed rather than replaced, so an empty field becomes "" and
				// the result is never null. Surrounding whitespace is trimmed as well.
				value = obj.toString().replace("anyType{}", "").trim();
			}
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "WSManager", "validateFieldString", logger, e);
		}
		return value;
	}

	/**
	 * Fields 0 to 32 are read in order. Null on an empty response, as in RetrieveStmantFromSoap.
	 */
	public static MaquinaBE[] RetrieveMaquinaFromSoap(SoapObject soapObject) {
		MaquinaBE[] maquina = null;
		MaquinaBE maquinaBE;
		if (soapObject.getPropertyCount() > 0) {
			maquina = new MaquinaBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				maquinaBE = new MaquinaBE();
				maquinaBE.dni = validateFieldString(rootSmo, 0);
				maquinaBE.matric = validateFieldString(rootSmo, 1);
				maquinaBE.descrip = validateFieldString(rootSmo, 2);
				maquinaBE.id_arbol32 = validateFieldInt(rootSmo, 3);
				maquinaBE.tipocomp = validateFieldInt(rootSmo, 4);
				maquinaBE.tipo = validateFieldString(rootSmo, 5);
				maquinaBE.descminusc = validateFieldString(rootSmo, 6);
				maquinaBE.descrip3 = validateFieldString(rootSmo, 7);
				maquinaBE.maq_comp = validateFieldInt(rootSmo, 8);
				maquinaBE.dniorig = validateFieldString(rootSmo, 9);
				maquinaBE.modelo = validateFieldString(rootSmo, 10);
				maquinaBE.num_serie = validateFieldString(rootSmo, 11);
				maquinaBE.localiza = validateFieldString(rootSmo, 12);
				maquinaBE.localizamaqtexto = validateFieldString(rootSmo, 13);
				maquinaBE.localizamaq = validateFieldString(rootSmo, 14);
				maquinaBE.localizamaq_secuen = validateFieldString(rootSmo, 15);
				maquinaBE.id = validateFieldInt(rootSmo, 16);
				maquinaBE.codigo_cristal = validateFieldString(rootSmo, 17);
				maquinaBE.estado = validateFieldInt(rootSmo, 18);
				maquinaBE.txtacum = validateFieldString(rootSmo, 19);
				maquinaBE.idpresup = validateFieldInt(rootSmo, 20);
				// update_matric and id_nou are set here, not read from the row. Field 20 is
				// followed directly by field 21, so neither has a position in the response.
				maquinaBE.update_matric = "";
				maquinaBE.id_nou = "0";
				maquinaBE.id_fabri = validateFieldInt(rootSmo, 21);
				maquinaBE.cod_nfc = validateFieldString(rootSmo, 22);
				maquinaBE.cc_latitud = validateFieldString(rootSmo, 23);
				maquinaBE.cc_longitud = validateFieldString(rootSmo, 24);
				maquinaBE.id_contrato_fact = validateFieldInt(rootSmo, 25);
				maquinaBE.id_contratista = validateFieldInt(rootSmo, 26); 
                maquinaBE.id_ceco_acciona = validateFieldInt(rootSmo, 27);

				maquinaBE.no_mto = validateFieldInt(rootSmo, 28);
				maquinaBE.codigo_cliente = validateFieldString(rootSmo, 29);
				maquinaBE.numero = validateFieldString(rootSmo, 30);
				maquinaBE.memo_maq = validateFieldString(rootSmo, 31);
				maquinaBE.datealta= validateFieldString(rootSmo, 32);
				maquina[i] = maquinaBE;
			}
		}
		return maquina;
	}

	/**
	 * Four fields per row, at positions 0 to 3. Null on an empty response.
	 */
	public static SolucionOtBE[] Retrievesolucion_ot_FVFromSoap(SoapObject soapObject) {
		SolucionOtBE[] solucionOtFalloCalls = null;
		SolucionOtBE solucionFalloOtBE;
		if (soapObject.getPropertyCount() > 0) {
			solucionOtFalloCalls = new SolucionOtBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				solucionFalloOtBE = new SolucionOtBE();
				solucionFalloOtBE.id = validateFieldInt(rootSmo, 0);
				solucionFalloOtBE.TEXTO = validateFieldString(rootSmo, 1);
				solucionFalloOtBE.ID_ORIG = validateFieldInt(rootSmo, 2);
				solucionFalloOtBE.TIPOCOMP = validateFieldInt(rootSmo, 3);
				solucionOtFalloCalls[i] = solucionFalloOtBE;
			}
		}
		return solucionOtFalloCalls;
	}
	
	public static MultialmacenBE[] RetrieveMultialmacenFromSoap(SoapObject soapObject) {
		MultialmacenBE[] mBE = null;
		MultialmacenBE m;

		// Same contract as RetrieveStmantFromSoap: null when empty, fields at positions 0 to 3.
		if (soapObject.getPropertyCount() > 0) {
			mBE = new MultialmacenBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				m = new MultialmacenBE();
				m.id = validateFieldInt(rootSmo, 0);
				m.idalmacen = validateFieldInt(rootSmo, 1);
				m.idlocaliza = validateFieldInt(rootSmo, 2);
				m.idstock = validateFieldInt(rootSmo, 3);
				mBE[i] = m;
			}
		}
		return mBE;
	}
	
	public static MagatzemBE[] RetrieveMagatzemFromSoap(SoapObject soapObject) {
		MagatzemBE[] mBE = null;
		MagatzemBE m;
		
		// Same contract: null when empty, fields at positions 0 to 6.
		if (soapObject.getPropertyCount() > 0) {
			mBE = new MagatzemBE[soapObject.getPropertyCount()];
			for (int i = 0, j = soapObject.getPropertyCount(); i < j; i++) {
				SoapObject rootSmo = (SoapObject) soapObject.getProperty(i);
				m = new MagatzemBE();
				m.id = validateFieldInt(rootSmo, 0);
				m.ref = validateFieldString(rootSmo, 1);
				m.descrip = validateFieldString(rootSmo, 2);
				m.idalmacen = validateFieldInt(rootSmo, 3);
				m.stock = validateFieldInt(rootSmo, 4);
				m.premed = validateFieldString(rootSmo, 5);
				m.tiporec = validateFieldInt(rootSmo, 6);
				mBE[i] = m;
			}
		}
		return mBE;
	}
	
	
	public static SoapObject ObtenerFechaUltimoCambioCon() throws Exception {
		// Builds the request for GetLastDatePasswordChange and returns the response body for the
		// caller to parse.
		SoapObject request = new SoapObject("http://pda.gim/", "GetLastDatePasswordChange");
		PropertyInfo propertyInfo;

		//Usuario
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("username");
		propertyInfo.setType(PropertyInfo.STRING_CLASS);
		// addPropertyIfValue leaves out a null value, so a null user means no username parameter
		// is sent.
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.beanUsuario.user);

		//Customer
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("customer");
		propertyInfo.setType(PropertyInfo.STRING_CLASS);
		// Falls back to "" when no customer is stored, so the customer parameter is still present.
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.sharedPrefs.getString("customer", ""));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Set on every request in this class, so ksoap2 encodes parameters in the form .NET web
		// services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// The SOAPAction is the namespace plus the method name given to the request; change both
		// together. bodyIn is cast to SoapObject, so a body of another type throws
		// ClassCastException to the caller.
		createHttpTransportSE().call("http://pda.gim/GetLastDatePasswordChange", envelope, generateHeaders());
		return (SoapObject) envelope.bodyIn;
	}
	
	public static SoapObject ObternerValorAnterior(String idCheck) throws Exception {
		SoapObject request = new SoapObject("http://pda.gim/", "getPreviousValue");
		PropertyInfo propertyInfo;

		propertyInfo = new PropertyInfo();
		propertyInfo.setName("idCheck");
		propertyInfo.setType(PropertyInfo.STRING_CLASS);
		request.addPropertyIfValue(propertyInfo, idCheck);

		propertyInfo = new PropertyInfo();
		propertyInfo.setName("Msg");
		// Msg is always sent as an empty string, as in every request in this class.
		request.addPropertyIfValue(propertyInfo, "");

		propertyInfo = new PropertyInfo();
		propertyInfo.setName("customer");
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.sharedPrefs.getString("customer", ""));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		createHttpTransportSE().call("http://pda.gim/getPreviousValue", envelope, generateHeaders());
		return (SoapObject) envelope.bodyIn;
	}


	public static SoapObject ObternerSimtoma(int id) throws Exception {
		SoapObject request = new SoapObject("http://pda.gim/", "getSCS");
		PropertyInfo propertyInfo;

		//String
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("Msg");
		request.addPropertyIfValue(propertyInfo, "");

		//Llamada
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("llamada");
		propertyInfo.setType(PropertyInfo.INTEGER_CLASS);
		// The id argument travels under the parameter name "llamada".
		request.addPropertyIfValue(propertyInfo, id);
		
		//Customer
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("customer");
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.sharedPrefs.getString("customer", ""));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		createHttpTransportSE().call("http://pda.gim/getSCS", envelope, generateHeaders());
		return (SoapObject) envelope.bodyIn;
	}
	
	public static SoapObject ObtenerMagatzem(int conMultialmacen) throws Exception {
		SoapObject request = new SoapObject("http://pda.gim/", "getStock");
		PropertyInfo propertyInfo;

		//String
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("Msg");
		request.addPropertyIfValue(propertyInfo, "");

		//WorkerID
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("WorkerID");
		propertyInfo.setType(PropertyInfo.INTEGER_CLASS);
		// WorkerID comes from beanUsuario.operario and UserID from beanUsuario.id.
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.beanUsuario.operario);
		
		//Comprobar si tenemos multialmacen
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("conMultialmacen");
		propertyInfo.setType(PropertyInfo.INTEGER_CLASS);
		// Passed through unchanged, so the value decides which kind of stock the server returns.
		request.addPropertyIfValue(propertyInfo, conMultialmacen);
		
		// UserID
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("UserID");
		propertyInfo.setType(PropertyInfo.INTEGER_CLASS);
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.beanUsuario.id);

		//Customer
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("customer");
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.sharedPrefs.getString("customer", ""));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		createHttpTransportSE().call("http://pda.gim/getStock", envelope, generateHeaders());
		return (SoapObject) envelope.bodyIn;
	}
	
	public static SoapObject DeleteStmantById(int id, int idStock) throws Exception {
		SoapObject request = new SoapObject("http://pda.gim/", "deleteStmantById");
		PropertyInfo propertyInfo;
		
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("stmantid");
		propertyInfo.setType(PropertyInfo.INTEGER_CLASS);
		// id travels as stmantid and idStock as stockid.
		request.addPropertyIfValue(propertyInfo, id);

		propertyInfo = new PropertyInfo();
		propertyInfo.setName("stockid");
		propertyInfo.setType(PropertyInfo.INTEGER_CLASS);
		request.addPropertyIfValue(propertyInfo, idStock);
		//String
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("Msg");
		request.addPropertyIfValue(propertyInfo, "");
		//Customer
		propertyInfo = new PropertyInfo();
		propertyInfo.setName("customer");
		request.addPropertyIfValue(propertyInfo, ValoresGenerales.sharedPrefs.getString("customer", ""));
				
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		createHttpTransportSE().call("http://pda.gim/deleteStmantById", envelope, generateHeaders());
		return (SoapObject) envelope.bodyIn;
	}

	private static SoapObject obternerStockDisponible(int stockId, int localizaId, int stock, int isEdicion) {
		SoapObject request = new SoapObject("http://pda.gim/",
				"getStockById");
		
	    createAndAddProperty("stockid", PropertyInfo.INTEGER_CLASS, stockId, request);
	    createAndAddProperty("localizaid", PropertyInfo.INTEGER_CLASS, localizaId, request);
		createAndAddProperty("stock", PropertyInfo.INTEGER_CLASS, stock, request);
		createAndAddProperty("isEdicion", PropertyInfo.INTEGER_CLASS, isEdicion, request);
		// stockMultialmacen and stockActual are always sent as 0.
		createAndAddProperty("stockMultialmacen", PropertyInfo.INTEGER_CLASS, 0, request);
		createAndAddProperty("stockActual", PropertyInfo.INTEGER_CLASS, 0, request);
	    createAndAddProperty("Msg", PropertyInfo.STRING_CLASS, "", request);
	    createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);
		
		// Sends the request through androidCallToWS rather than building the envelope inline as
		// the public methods do.
		return androidCallToWS(request);
	}
	
	private static SoapObject obternerStockDisponibleNoMulti(int stockId, int stock) {
		SoapObject request = new SoapObject("http://pda.gim/",
				"getStockByIdNoMulti");
		
	    // Unlike obternerStockDisponible, this omits localizaid, isEdicion and stockMultialmacen.
	    // stockActual is still sent as 0.
	    createAndAddProperty("stockid", PropertyInfo.INTEGER_CLASS, stockId, request);
		createAndAddProperty("stock", PropertyInfo.INTEGER_CLASS, stock, request);
		createAndAddProperty("stockActual", PropertyInfo.INTEGER_CLASS, 0, request);
	    createAndAddProperty("Msg", PropertyInfo.STRING_CLASS, "", request);
	    createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);
		
		return androidCallToWS(request);
	}

}
