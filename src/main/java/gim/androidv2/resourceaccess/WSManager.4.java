package gim.androidv2.resourceaccess;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.CHECKMTable;
import gim.androidv2.dataaccess.DATTEC_MAQTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.GIMCalendar;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Builds ksoap2 requests for the pda.gim namespace and packs local machine rows into
 * pipe-delimited strings for them.
 */
public class WSManager {


    private static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Sends a notification create or update to the createNotificationAndroid SOAP operation and
	 * returns the response body. addPropertyIfValue leaves null string arguments out of the
	 * request, while int and boolean arguments are always sent. Network and SOAP errors propagate
	 * to the caller.
	 */
	public static SoapObject CreateNotification(int userID,int workerID, String fecha,
			String hora, int centerID, int idMaq, int arbol32ID, int priorityId,
			String description, String identification,
			boolean notificationOverAsset, String location,
			String notifications, String observaciones, int groupID,
			String emisor,String emisorTelefono,int tipoinci,int interv,String email, int id_estado_esm,
			String num_cliente, int km_averia, String ubicacion_contacto, String  id_check_proviene , String id_ot_proviene,
			boolean actualizar_aviso,
			int idAviso,
			int segunda_ubicacion,
			String dateTxt,
			int marcar_leido, int maq_paro,String longitud, String latitud, int contrato_fact, String persona_contacto, String codigo_mobiliario) throws Exception {
		SoapObject request = null;

		request = new SoapObject("http://pda.gim/", "createNotificationAndroid");
		PropertyInfo UserID = new PropertyInfo();
		UserID.name = "UserID";
		UserID.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(UserID, Integer.valueOf(userID));

		PropertyInfo WorkerID = new PropertyInfo();
		WorkerID.name = "WorkerID";
		WorkerID.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(WorkerID, Integer.valueOf(workerID));

		PropertyInfo fechaProp = new PropertyInfo();
		fechaProp.name = "fecha";
		fechaProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(fechaProp, fecha);

		PropertyInfo horaProp = new PropertyInfo();
		horaProp.name = "Hora";
		horaProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(horaProp, hora);

		PropertyInfo centerIDProp = new PropertyInfo();
		centerIDProp.name = "CenterID";
		centerIDProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(centerIDProp, Integer.valueOf(centerID));

		PropertyInfo ID_MAQProp = new PropertyInfo();
		ID_MAQProp.name = "ID_MAQ";
		ID_MAQProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(ID_MAQProp, Integer.valueOf(idMaq));

		PropertyInfo arbol32IDProp = new PropertyInfo();
		arbol32IDProp.name = "Arbol32ID";
		arbol32IDProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(arbol32IDProp, Integer.valueOf(arbol32ID));

		PropertyInfo priorityIdProp = new PropertyInfo();
		priorityIdProp.name = "PriorityID";
		priorityIdProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(priorityIdProp, Integer.valueOf(priorityId));

		PropertyInfo descriptionProp = new PropertyInfo();
		descriptionProp.name = "Description";
		descriptionProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(descriptionProp, description);

		PropertyInfo identificationProp = new PropertyInfo();
		identificationProp.name = "Identification";
		identificationProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(identificationProp, identification);

		PropertyInfo msgProp = new PropertyInfo();
		msgProp.name = "Msg";
		msgProp.type = PropertyInfo.STRING_CLASS;
		// Msg is always sent as an empty string in this call.
		request.addPropertyIfValue(msgProp, "");

		PropertyInfo notificationOverAssetProp = new PropertyInfo();
		notificationOverAssetProp.name = "notificationOverAsset ";
		notificationOverAssetProp.type = PropertyInfo.BOOLEAN_CLASS;
		request.addPropertyIfValue(notificationOverAssetProp, Boolean.valueOf(notificationOverAsset));

		PropertyInfo locationProp = new PropertyInfo();
		locationProp.name = "Location";
		locationProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(locationProp, location);

		PropertyInfo notificationProp = new PropertyInfo();
		notificationProp.name = "Notifications";
		notificationProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(notificationProp, notifications);

		PropertyInfo observacionesProp = new PropertyInfo();
		observacionesProp.name = "Observaciones";
		observacionesProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(observacionesProp, observaciones);

		PropertyInfo EmisorProp = new PropertyInfo();
		EmisorProp.name = "Emisor";
		EmisorProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(EmisorProp, emisor);

		PropertyInfo EmisorTelefonoProp = new PropertyInfo();
		EmisorTelefonoProp.name = "EmisorTelefono";
		EmisorTelefonoProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(EmisorTelefonoProp, emisorTelefono);

		PropertyInfo groupIDProp = new PropertyInfo();
		groupIDProp.name = "Id_Grupo_Trab";
		groupIDProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(groupIDProp, Integer.valueOf(groupID));

		PropertyInfo tipoinciProp = new PropertyInfo();
		tipoinciProp.name = "tipoinci";
		tipoinciProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(tipoinciProp, Integer.valueOf(tipoinci));
		
		PropertyInfo intervProp = new PropertyInfo();
		intervProp.name = "interv";
		intervProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(intervProp, Integer.valueOf(interv));

		PropertyInfo emailProp = new PropertyInfo();
		emailProp.name = "email";
		emailProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(emailProp, email);

		PropertyInfo id_estado_esmProp = new PropertyInfo();
		id_estado_esmProp.name = "id_EstadoESM";
		id_estado_esmProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(id_estado_esmProp, Integer.valueOf(id_estado_esm));

		PropertyInfo num_clienteProp = new PropertyInfo();
		num_clienteProp.name = "num_cliente";
		num_clienteProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(num_clienteProp, num_cliente);

		PropertyInfo km_averiaProp = new PropertyInfo();
		km_averiaProp.name = "km_averia";
		km_averiaProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(km_averiaProp, Integer.valueOf(km_averia));

		PropertyInfo ubicacion_contactoProp = new PropertyInfo();
		ubicacion_contactoProp.name = "ubicacion_contacto";
		ubicacion_contactoProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(ubicacion_contactoProp, ubicacion_contacto);

		PropertyInfo id_check_provieneProp = new PropertyInfo();
		id_check_provieneProp.name = "id_check_proviene";
		id_check_provieneProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(id_check_provieneProp, id_check_proviene);

		PropertyInfo id_ot_provieneProp = new PropertyInfo();
		id_ot_provieneProp.name = "id_ot_proviene";
		id_ot_provieneProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(id_ot_provieneProp, id_ot_proviene);

		PropertyInfo actualizar_avisoProp = new PropertyInfo();
		actualizar_avisoProp.name = "actualizarAviso";
		actualizar_avisoProp.type = PropertyInfo.BOOLEAN_CLASS;
		request.addPropertyIfValue(actualizar_avisoProp, Boolean.valueOf(actualizar_aviso));

		PropertyInfo idAvisoProp = new PropertyInfo();
		idAvisoProp.name = "id_aviso";
		idAvisoProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(idAvisoProp, Integer.valueOf(idAviso));

		PropertyInfo segunda_ubicacionProp = new PropertyInfo();
		segunda_ubicacionProp.name = "segunda_ubicacion";
		segunda_ubicacionProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(segunda_ubicacionProp, Integer.valueOf(segunda_ubicacion));

		PropertyInfo dateTxtProp = new PropertyInfo();
		dateTxtProp.name = "dateTxt";
		dateTxtProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(dateTxtProp, dateTxt);

		PropertyInfo marcar_leidoProp = new PropertyInfo();
		marcar_leidoProp.name = "marcar_leido";
		marcar_leidoProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(marcar_leidoProp, Integer.valueOf(marcar_leido));

		PropertyInfo maq_paroProp = new PropertyInfo();
		maq_paroProp.name = "maq_paro";
		maq_paroProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(maq_paroProp, Integer.valueOf(maq_paro));

		PropertyInfo LongitudProp = new PropertyInfo();
		LongitudProp.name = "longitud";
		LongitudProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(LongitudProp, longitud);

		PropertyInfo LatitudProp = new PropertyInfo();
		LatitudProp.name = "latitud";
		LatitudProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(LatitudProp, latitud);

		PropertyInfo ContratoFactProp = new PropertyInfo();
		ContratoFactProp.name = "contrato_fact";
		ContratoFactProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(ContratoFactProp, Integer.valueOf(contrato_fact));

		PropertyInfo dateAndroidProp = new PropertyInfo();
		dateAndroidProp.name = "dateAndroid";
		dateAndroidProp.type = PropertyInfo.STRING_CLASS;
		// dateAndroid is the device clock when the request is built, independent of the fecha,
		// hora and dateTxt passed in.
		request.addPropertyIfValue(dateAndroidProp, new GIMCalendar().toDateTimeFormatS());

		PropertyInfo origenApkProp = new PropertyInfo();
		origenApkProp.name = "origenApk";
		origenApkProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(origenApkProp, Integer.valueOf(2));

		PropertyInfo customerProp = new PropertyInfo();
		customerProp.name = "customer";
		customerProp.type = PropertyInfo.STRING_CLASS;
		// Falls back to "" when no customer is stored. The empty string is still sent, not
		// omitted.
		request.addPropertyIfValue(customerProp, ValoresGenerales.sharedPrefs.getString("customer", ""));

		PropertyInfo persona_contactoProp = new PropertyInfo();
		persona_contactoProp.name = "personaContacto";
		persona_contactoProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(persona_contactoProp, persona_contacto);

		PropertyInfo codigo_mobiliarioProp = new PropertyInfo();
		codigo_mobiliarioProp.name = "codigoMobiliario";
		codigo_mobiliarioProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(codigo_mobiliarioProp, codigo_mobiliario);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				110);
		// Serializes in the form .NET SOAP services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = createHttpTransportSE();
		// The SOAP action is namespace plus operation name and has to match the SoapObject built
		// at the start of the method.
		transport.call("http://pda.gim/" + "createNotificationAndroid", envelope,generateHeaders());

		SoapObject response = (SoapObject) envelope.bodyIn;

		return response;
	}
	
	/**
	 * Asks the CreateMaintenanceFromNotificationAndroid2 operation to create a maintenance order
	 * from notification notificationID for technician TecnicoID. It reads
	 * ValoresGenerales.beanUsuario, which must be non-null.
	 */
	public static SoapObject CreateMaintenanceFromNotification(int notificationID,
			int TecnicoID,int notificationOverAsset,int marcar_leido,int maq_paro,int tipo_operario, String latitud, String longitud) throws Exception {
		SoapObject request = null;

		request = new SoapObject("http://pda.gim/", "CreateMaintenanceFromNotificationAndroid2");
		PropertyInfo IDAviso = new PropertyInfo();
		IDAviso.name = "IDAviso";
		IDAviso.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(IDAviso, Integer.valueOf(notificationID));

		PropertyInfo WorkerID = new PropertyInfo();
		WorkerID.name = "WorkerID";
		WorkerID.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(WorkerID, Integer.valueOf(TecnicoID));

		PropertyInfo msgProp = new PropertyInfo();
		msgProp.name = "Msg";
		msgProp.type = PropertyInfo.STRING_CLASS;
		// Msg carries the logged-in user's id as text. The same id is sent again as UserId.
		request.addPropertyIfValue(msgProp, String.valueOf(ValoresGenerales.beanUsuario.id));

		
		PropertyInfo createCheckParamsPropFlag = new PropertyInfo();
		createCheckParamsPropFlag.name = "flag";
		createCheckParamsPropFlag.type = PropertyInfo.INTEGER_CLASS;
		// The notificationOverAsset argument travels under the name "flag".
		request.addPropertyIfValue(createCheckParamsPropFlag, Integer.valueOf(notificationOverAsset));

		PropertyInfo createCheckParamsPropDateGenerarOT = new PropertyInfo();
		createCheckParamsPropDateGenerarOT.name = "date_generar_ot";
		createCheckParamsPropDateGenerarOT.type = PropertyInfo.STRING_CLASS;
		// date_generar_ot is taken from the device clock at call time.
		request.addPropertyIfValue(createCheckParamsPropDateGenerarOT, FunctionsUtil.obtenerfechayhoraNormal());
		
		PropertyInfo marcar_leidoProp = new PropertyInfo();
		marcar_leidoProp.name = "marcar_leido";
		marcar_leidoProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(marcar_leidoProp, Integer.valueOf(marcar_leido));
		
		PropertyInfo maq_paroProp = new PropertyInfo();
		maq_paroProp.name = "maq_paro";
		maq_paroProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(maq_paroProp, Integer.valueOf(maq_paro));

		PropertyInfo tipoOperarioProp = new PropertyInfo();
		tipoOperarioProp.name = "tipo_operario";
		tipoOperarioProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(tipoOperarioProp, Integer.valueOf(tipo_operario));
		
		PropertyInfo userIDProp = new PropertyInfo();
		userIDProp.name = "UserId";
		userIDProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(userIDProp, Integer.valueOf(ValoresGenerales.beanUsuario.id));

		PropertyInfo OrigenProp = new PropertyInfo();
		OrigenProp.name = "origenApk";
		OrigenProp.type = PropertyInfo.INTEGER_CLASS;
		request.addPropertyIfValue(OrigenProp, Integer.valueOf(2));

		PropertyInfo latitudProp = new PropertyInfo();
		latitudProp.name = "latitud";
		latitudProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(latitudProp, latitud);
		
		PropertyInfo longitudProp = new PropertyInfo();
		longitudProp.name = "longitud";
		longitudProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(longitudProp, longitud);

		PropertyInfo dateProp = new PropertyInfo();
		dateProp.name = "dateAndroid";
		dateProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(dateProp, new GIMCalendar().toDateTimeFormatS());

		PropertyInfo customerProp = new PropertyInfo();
		customerProp.name = "customer";
		customerProp.type = PropertyInfo.STRING_CLASS;
		request.addPropertyIfValue(customerProp, ValoresGenerales.sharedPrefs.getString("customer", ""));

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				110);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = createHttpTransportSE();
		// Must use the same operation name as the SoapObject at the start of the method.
		transport.call("http://pda.gim/" + "CreateMaintenanceFromNotificationAndroid2", envelope,generateHeaders());

		SoapObject response = (SoapObject) envelope.bodyIn;

		return response;
	}

    /**
     * Marks the CHECKM row idCheckm with CREAR_CORRECTIVO = 1, opening and closing its own table
     * connection.
     */
    public static void UpdateChekmGenerada(int idCheckm) {
        CHECKMTable ctable = new CHECKMTable(ValoresGenerales.appContext);
        ctable.open();
        ctable.update(idCheckm, "CREAR_CORRECTIVO", 1);
        ctable.close();
    }

	/**
	 * Adds the "maquinas" record string and, for the first machine, its "Dattec_Maq" details to
	 * request. "customer" is always added, even when no machine matched. Returns true only when at
	 * least one machine row was found.
	 */
	private static boolean GetMaquinaDataSetv(SoapObject request, String IDS) {
		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, "WSManager", "GetMaquinaDataSetv", logger);
		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "WSManager", "GetMaquinaDataSetv", logger, "_ID: "+IDS);

		int id_maq= 0;
		String maquinas = "";

		MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
		maquinaTable.open();
		Cursor aux ;
		// An empty or "0" IDS sends every local machine with ID_NOU not '0' or UPDATE_MATRIC =
		// '1'. Any other value must parse as an int, or Integer.parseInt throws
		// NumberFormatException. A null IDS throws NullPointerException here.
		if (!IDS.equals("") && !IDS.equals("0"))
			aux = maquinaTable.fetch_id(Integer.parseInt(IDS));
		else
			aux = maquinaTable.fetchwhere("ID_NOU != '0' OR UPDATE_MATRIC = '1' ");

		boolean bmaquinas = false;
		if (aux.getCount()>0){
			aux.moveToFirst();
			// Only the first row's ID is kept, so the detail rows below cover that one machine
			// even when several machines are sent.
			id_maq = FunctionsUtil.safeCursorGetValueInt(aux, "ID");

			// Rewinds because concatenarMaquina counts getCount() rows from the current position.
			aux.moveToFirst();
			maquinas = concatenarMaquina("",aux);
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "WSManager", "GetMaquinaDataSetv", logger, "sMaquinas: "+maquinas);


			PropertyInfo otmdTrabs = new PropertyInfo();
			otmdTrabs.type = PropertyInfo.STRING_CLASS;
			otmdTrabs.name = "maquinas";

			request.addPropertyIfValue(otmdTrabs, maquinas);
			bmaquinas = true;
		}
		aux.close();
		maquinaTable.close();

		//Si existe alguna máquina los datos detalle
		if (bmaquinas && id_maq>0){
			DATTEC_MAQTable maquinaTableDettec = new DATTEC_MAQTable(ValoresGenerales.appContext);
			maquinaTableDettec.open();
			Cursor auxDettec = maquinaTableDettec.fetchByIdMaq(id_maq);

			if (auxDettec.getCount()>0){
				auxDettec.moveToFirst();
				String sOtDattec_Maq = concatenarDattec_Maq("", auxDettec);
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "WSManager", "GetMaquinaDataSetv", logger, "sOtDattec_Maq: " + sOtDattec_Maq);

				PropertyInfo otmdTrabs = new PropertyInfo();
				otmdTrabs.type = PropertyInfo.STRING_CLASS;
				otmdTrabs.name = "Dattec_Maq";

				request.addPropertyIfValue(otmdTrabs, sOtDattec_Maq);
			}
			auxDettec.close();
			maquinaTableDettec.close();
		}

		PropertyInfo cutomer = new PropertyInfo();
		cutomer.type = PropertyInfo.STRING_CLASS;
		cutomer.name = "customer";

		request.addPropertyIfValue(cutomer, ValoresGenerales.sharedPrefs.getString("customer", ""));

		return bmaquinas;
	}

	/**
	 * Adds "Dattec_Maq" for id_maq only when id_maq is positive and the detail table has rows for
	 * it. Otherwise request is left unchanged.
	 */
	private static void GetDattecMaqDataSet(SoapObject request, int id_maq) {
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, "WSManager", "GetDattecMaqDataSet", logger);
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "WSManager", "GetDattecMaqDataSet", logger, "_ID: "+id_maq);
		if (id_maq > 0){
			DATTEC_MAQTable maquinaTableDettec = new DATTEC_MAQTable(ValoresGenerales.appContext);
			maquinaTableDettec.open();
			Cursor auxDettec = maquinaTableDettec.fetchByIdMaq(id_maq);

			if (auxDettec.getCount()>0){
				auxDettec.moveToFirst();
				String sOtDattec_Maq = concatenarDattec_Maq("", auxDettec);
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "WSManager", "GetDattecMaqDataSet", logger, "sOtDattec_Maq: " + sOtDattec_Maq);

				PropertyInfo otmdTrabs = new PropertyInfo();
				otmdTrabs.type = PropertyInfo.STRING_CLASS;
				otmdTrabs.name = "Dattec_Maq";

				request.addPropertyIfValue(otmdTrabs, sOtDattec_Maq);
			}
			auxDettec.close();
			maquinaTableDettec.close();
		}
	}


    //Método para generar el String formateado de Máquinas
    private static String concatenarMaquina(String s, Cursor aux) {
		// Builds one record per cursor row, reading getCount() rows from the current position, so
		// the caller must call moveToFirst() first or the loop reads past the end. Each record
		// opens with "[" and every field, including the last, is followed by "|", giving 33
		// positional fields per record. Adding or removing a field shifts every later position.
		// Two rows yield "[f1|...|f33|[f1|...|f33|". The result is appended to s.
		String cNexo ="|"; // Sólo pongo [ al inicio de cada registro
		for(int k=0;k<aux.getCount();k++) {
			s+="[";

			if (ValoresGenerales.isCustomerTELEFONICA()){
				// For this customer any "[" inside DNI and DNIORIG is replaced with a fixed token,
				// so "[" stays reserved for record starts. Other customers send these values
				// unchanged.
				s+= FunctionsUtil.safeCursorGetValue(aux, "DNI").replace("[", "23917837-0D3A-4E49-BF15-A2D826DF8CAA");
				
				s+= cNexo;
				s+= FunctionsUtil.safeCursorGetValue(aux, "DNIORIG").replace("[", "23917837-0D3A-4E49-BF15-A2D826DF8CAA");
			}else{
				s+= FunctionsUtil.safeCursorGetValue(aux, "DNI");
				s+= cNexo;
				s+= FunctionsUtil.safeCursorGetValue(aux, "DNIORIG");
			}


			s+= cNexo;
			// A "|" inside this free-text value becomes "-", so the value cannot split into extra
			// fields and shift the positions after it.
			s+= FunctionsUtil.safeCursorGetValue(aux, "DESCRIP").replace(cNexo, "-");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "MATRIC").replace(cNexo, "-");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "MODELO").replace(cNexo, "-");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "NUM_SERIE").replace(cNexo, "-");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "LOCALIZA");
			s+= cNexo;
			String DATEALTA = FunctionsUtil.safeCursorGetValue(aux, "DATEALTA");
			if (ValoresGenerales.isCustomerTELEFONICA()){
				DATEALTA = FunctionsUtil.validarFormatoFechaFormatear(DATEALTA);
			}
			s += DATEALTA;
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "TIPOCOMP");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "MEMO_MAQ");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ID_ARBOL32");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "IDPRESUP");
			s+= cNexo;
			if (ValoresGenerales.isCustomerTELEFONICA()){
				s+= FunctionsUtil.safeCursorGetValue(aux, "CODIGO_ESM").replace("[", "23917837-0D3A-4E49-BF15-A2D826DF8CAA");
			}else{
				s+= FunctionsUtil.safeCursorGetValue(aux, "CODIGO_ESM");
			}

			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ADDPREVENTIVEMAINTENANCES");
			s+= cNexo;
			// Field 15 is the logged-in user's id, not a cursor column, so beanUsuario must be set
			// before this runs.
			s+= ValoresGenerales.beanUsuario.id;
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "CC_LONGITUD");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "CC_LATITUD");
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "UPDATE_MATRIC");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ID_NOU");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ID");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "_id");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ID_FABRI");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "COD_NFC");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "CODI_INVENTARIO");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ANY_FAB");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "SERVICIO");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "NO_MTO");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "CODIGO_CLIENTE");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "IP");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "ACTIVIDAD");
			
			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "FECHA_MODIF");

			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "VERIFICADO");

			s+= cNexo;
			s+= FunctionsUtil.safeCursorGetValue(aux, "HABITACION_IP");

			s+= cNexo;
			aux.moveToNext();

		}

		return s;
	}

	
	
	
}
