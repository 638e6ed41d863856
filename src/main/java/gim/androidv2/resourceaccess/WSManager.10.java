package gim.androidv2.resourceaccess;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;
import java.util.List;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Static helpers that build SOAP requests for the web service and send them.
 */
public class WSManager {

	/**
	 * Llama al WS al metodo updateEsmCounterOnHistManten, que actualiza el contador de equipo
	 *  que se haya escrito en el formulario de finalizar ESM.
	 * @param mantenId id de la ESM
	 * @param workFinished indica si el trabajo se ha finalizado
	 * @param maquinaId id de la maquina
	 */
	public static void updateEsmCounterOnHistManten(int mantenId, boolean workFinished, int maquinaId) {

		// This string names the service operation the request is built for, so it must match that
		// operation exactly, case included. The property names added below go out as the parameter
		// names, and renaming one changes what the service receives.
		String methodName = "updateEsmCounterOnHistManten";

		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("mantenId", PropertyInfo.INTEGER_CLASS, mantenId, request);
		createAndAddProperty("workFinished", PropertyInfo.BOOLEAN_CLASS, workFinished, request);
		// This reads the logged-in user from ValoresGenerales.beanUsuario, which must be set
		// before this is called. If it is null, the field access throws a NullPointerException
		// before any request is sent.
		createAndAddProperty("userId", PropertyInfo.STRING_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("maquinaId", PropertyInfo.INTEGER_CLASS, maquinaId, request);
		// This fixed origin value is the same 2 that every method here sends as origenApk, so keep
		// them in step when changing it.
		createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, "", request);

		// The service's reply is dropped here, so callers of this method cannot see whether the
		// update succeeded.
		androidCallToWS(request);

	}

	/**
	 * Envía un email de alarma con los datos del usuario
	 */
	public static void sendAlarmEmail(int maintenanceNumber, int workCenterId) {

		String methodName = "sendAlarmEmail";

		SoapObject request = createNewRequest(methodName);
		// All user fields come from the shared session bean, so a null beanUsuario fails here
		// before the email request is sent.
		createAndAddProperty("user", PropertyInfo.STRING_CLASS, ValoresGenerales.beanUsuario.user, request);
		createAndAddProperty("userName", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.operario_nombre, request);
		createAndAddProperty("userPhoneNumber", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.movil, request);
		createAndAddProperty("operId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.operario, request);
		// The integer flag becomes a boolean, so any nonzero value is true. For example, 1 or 5
		// gives true and only 0 gives false.
		createAndAddProperty("operEmp", PropertyInfo.BOOLEAN_CLASS, ValoresGenerales.beanUsuario.OPER_EMP != 0, request);
		createAndAddProperty("maintenanceNumber", PropertyInfo.INTEGER_CLASS, maintenanceNumber, request);
		createAndAddProperty("workCenterId", PropertyInfo.STRING_CLASS, workCenterId, request);
		// If no customer is stored in the shared preferences, an empty string is sent instead. A
		// null sharedPrefs throws before the call.
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		androidCallToWS(request);

	}

	/**
	 * Descarga el historial de ubicaciones del usuario
	 */
	public static SoapObject downloadUbicationHistory() {

		String methodName = "downloadUbicationHistory";

		SoapObject request = createNewRequest(methodName);
		// This takes no arguments, so whose history is downloaded depends entirely on the session
		// user at the time of the call.
		createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("operId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.operario, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);
	}

	/**
	 * Llama al WS 'getSelectedSCSAverageTime', que obtiene las horas medias para un SCS dado por su id.
	 * @param scsId id del SCS para el que se quiere obtener el tiempo medio
	 * @return result
	 */
	public static SoapObject getSelectedSCSAverageTime(int scsId) {

		String methodName = "getSelectedSCSAverageTime";

		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("scsId", PropertyInfo.INTEGER_CLASS, scsId, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al WS 'cloneEsm' para duplicar un ESM
	 * @return result
	 */
	public static SoapObject cloneEsm(int arbolId, String newDni, String newMatric, String originalDni) {

		String methodName = "cloneEsm";

		SoapObject request = createNewRequest(methodName);
		// The Java parameters are declared as newDni, newMatric, originalDni, but the properties
		// go out as newDni, originalDni, newMatric. Callers must follow the declaration order,
		// with newMatric second.
		createAndAddProperty("arbolId", PropertyInfo.INTEGER_CLASS, arbolId, request);
		createAndAddProperty("newDni", PropertyInfo.STRING_CLASS, newDni, request);
		createAndAddProperty("originalDni", PropertyInfo.STRING_CLASS, originalDni, request);
		createAndAddProperty("newMatric", PropertyInfo.STRING_CLASS, newMatric, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al WS 'updateMaintenancesState'
	 */

	public static SoapObject updateMaintenancesState(List<Integer> mantenIdsList, int newState) {

		String methodName = "updateMaintenancesState";

		SoapObject request = createNewRequest(methodName);
		// The id list is sent as one JSON string, not as a SOAP array. For example, ids 12 and 15
		// become the text [12,15], and an empty list becomes [].
		createAndAddProperty("jsonMantenIDsList", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenIdsList), request);
		// newState is passed through as given, with no check on its range.
		createAndAddProperty("state", PropertyInfo.INTEGER_CLASS, newState, request);
		createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al WS 'generateWorkOrderReport'
	 */
	public static SoapObject generateWorkOrderReport(List<Integer> mantenIdsList) {

		String methodName = "generateWorkOrderReport";

		SoapObject request = createNewRequest(methodName);
		// This uses the same JSON-string encoding of the id list as updateMaintenancesState.
		createAndAddProperty("jsonMantenIDsList", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenIdsList), request);
		createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}



	/**
	 * Llama al ws para enviar el estado de una ESM
	 */
	public static SoapObject sendEstadoESM(int idmanten, int idEstadoESM) {

		String methodName = "sendEstadoESM";

		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("idmanten", PropertyInfo.INTEGER_CLASS, idmanten, request);
		createAndAddProperty("idEstadoESM", PropertyInfo.INTEGER_CLASS, idEstadoESM, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al ws para descargar los mantenimientos aplazados
	 */
	public static SoapObject downloadPostponedMaintenances(int contratoId) {

		String methodName = "downloadPostponedMaintenances";

		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("contratoId", PropertyInfo.STRING_CLASS, contratoId, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al ws para hacer la solicitud de firma del SMS
	 */
	public static SoapObject smsSignatureRequestCompletion(String PasswordToValidate, List<Integer> mantenIDsList, List<Integer> mantenNumbers, String signeeName, String signeePhoneNbr) {

		String methodName = "smsSignatureRequestCompletion";

		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("anchorId", PropertyInfo.STRING_CLASS, PasswordToValidate, request);
		// The two lists are serialized separately, so any pairing of an id with a number by
		// position is left to the caller.
		createAndAddProperty("jsonMantenIDsList", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenIDsList), request);
		createAndAddProperty("jsonMantenNumbers", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenNumbers), request);
		createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("signeeName", PropertyInfo.STRING_CLASS, signeeName, request);
		createAndAddProperty("mailAddress", PropertyInfo.STRING_CLASS, signeePhoneNbr, request);
		createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al ws para hacer la solicitud de firma del email
	 */
	public static SoapObject mailSignatureRequestCompletion(List<Integer> mantenIDsList, List<Integer> mantenNumbers, String signeeName, String mailAddress, String signatureURL) {

		String methodName = "mailSignatureRequestCompletion";

		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("jsonMantenIDsList", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenIDsList), request);
		createAndAddProperty("jsonMantenNumbers", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenNumbers), request);
		createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("signeeName", PropertyInfo.STRING_CLASS, signeeName, request);
		createAndAddProperty("mailAddress", PropertyInfo.STRING_CLASS, mailAddress, request);
		createAndAddProperty("signatureURL", PropertyInfo.STRING_CLASS, signatureURL, request);
		createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al WS 'setMaintenancesAsNonValidated' para marcar las incidencias como no validadas.
	 * @param mantenIdsList lista de ids de las incidencias a las que queremos poner como no validadas
	 * @return SoapObject respuesta del servidor
	 */
	public static SoapObject setMaintenancesAsNonValidated(List<Integer> mantenIdsList) {

		String methodName = "setMaintenancesAsNonValidated";

		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("jsonMantenIDsList", PropertyInfo.STRING_CLASS, FunctionsUtil.gsonSerialization(mantenIdsList), request);
		createAndAddProperty("userId", PropertyInfo.INTEGER_CLASS, ValoresGenerales.beanUsuario.id, request);
		createAndAddProperty("origenApk", PropertyInfo.INTEGER_CLASS, 2, request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al WS para enviar una nueva solicitud de vacaciones.
	 * PARAMETROS:
	 *  fechaIni: fecha de inicio
	 *  fechaFin: fecha de fin
	 *  idUser: id del usuario
	 *  idOper: id del operario
	 * @return result
	 */
	public static SoapObject solicitarVacaciones(String fechaIni, String fechaFin, int idUser, int idOper) {

		String methodName = "solicitarVacaciones";

		SoapObject request = createNewRequest(methodName);
		// The date strings are sent exactly as given, and nothing here checks their format or that
		// fechaIni comes before fechaFin.
		createAndAddProperty("fechaIni", PropertyInfo.STRING_CLASS, fechaIni, request);
		createAndAddProperty("fechaFin", PropertyInfo.STRING_CLASS, fechaFin, request);
		createAndAddProperty("idUser", PropertyInfo.INTEGER_CLASS, idUser, request);
		createAndAddProperty("idOper", PropertyInfo.INTEGER_CLASS, idOper, request);
		// errorMssg is always sent as an empty string from here.
		createAndAddProperty("errorMssg", PropertyInfo.STRING_CLASS, "", request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Llama al WS para enviar una nueva solicitud de cancelacion de vacaciones.
	 * PARAMETROS:
	 *  fechaIni: fecha de inicio
	 *  fechaFin: fecha de fin
	 *  idUser: id del usuario
	 *  idOper: id del operario
	 * @return result
	 */
	public static SoapObject solicitarCancelacionVacaciones(String fechaIni, String fechaFin, int idUser, int idOper) {

		String methodName = "solicitarCancelacionVacaciones";

		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("fechaIni", PropertyInfo.STRING_CLASS, fechaIni, request);
		createAndAddProperty("fechaFin", PropertyInfo.STRING_CLASS, fechaFin, request);
		createAndAddProperty("idUser", PropertyInfo.INTEGER_CLASS, idUser, request);
		createAndAddProperty("idOper", PropertyInfo.INTEGER_CLASS, idOper, request);
		// This is the same empty errorMssg that solicitarVacaciones sends.
		createAndAddProperty("errorMssg", PropertyInfo.STRING_CLASS, "", request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);

		return androidCallToWS(request);

	}

	/**
	 * Función para seleccionar un restaurante.
	 * @param fecha fecha de selección
	 * @param tipo accion a realizar
	 * @param idRest id del restaurante a seleccionar
	 */
	public static SoapObject seleccionarRestaurante(String fecha,String tipo, int idRest, int idUser, int idOper, int menuRestaurante) {

		String methodName = "seleccionarRestaurante";

		SoapObject request = createNewRequest(methodName);
		createAndAddProperty("fecha", PropertyInfo.STRING_CLASS, fecha, request);
		// The Java name and the request name differ here: tipo goes out as accion, and idRest goes
		// out as restaurante on the next line.
		createAndAddProperty("accion", PropertyInfo.STRING_CLASS, tipo, request);
		createAndAddProperty("restaurante", PropertyInfo.INTEGER_CLASS, idRest, request);
		createAndAddProperty("idUser", PropertyInfo.INTEGER_CLASS, idUser, request);
		createAndAddProperty("idOper", PropertyInfo.INTEGER_CLASS, idOper, request);
		createAndAddProperty("errorMssg", PropertyInfo.STRING_CLASS, "", request);
		createAndAddProperty("customer", PropertyInfo.STRING_CLASS, ValoresGenerales.sharedPrefs.getString("customer", ""), request);
		// Unlike the other methods, this one adds a property after customer, so keep this order
		// when adding parameters.
		createAndAddProperty("menuRestaurante", PropertyInfo.INTEGER_CLASS, menuRestaurante, request);

		return androidCallToWS(request);

	}

}
